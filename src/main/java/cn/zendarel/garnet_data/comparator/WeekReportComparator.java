/*
 * Sorts WeekReportBean rows by last week's value (index 0), this week's value (1) or the change
 * (2). OperSortControl.SORT_ASE orders the two week columns ascending. The change column runs the
 * other way: larger first under SORT_ASE and smaller first otherwise. Unknown indexes compare
 * equal.
 */
package cn.zendarel.garnet_data.comparator;

import cn.zendarel.garnet_data.bean.opera.WeekReportBean;
import cn.zendarel.garnet_data.bean.opera.control.OperSortControl;

import java.util.Comparator;

public class WeekReportComparator implements Comparator {
    public int sortIndex;
    public int sortType;

    public WeekReportComparator(int sortIndex, int sortType) {
        this.sortIndex = sortIndex;
        this.sortType = sortType;
    }

    @Override
    public int compare(Object o, Object t1) {
        // The casts are unchecked, so any other element type throws ClassCastException.
        return compareWeekReport((WeekReportBean) o, (WeekReportBean) t1);
    }

    public int compareWeekReport(WeekReportBean t, WeekReportBean t1) {
        if (sortType == OperSortControl.SORT_ASE) {

            if (sortIndex == 0) {
                return t.getLastWeek() > t1.getLastWeek() ? 1
                        : t.getLastWeek() == t1.getLastWeek() ? 0
                        : -1;
            } else if (sortIndex == 1) {
                return t.getThisWeek() > t1.getThisWeek() ? 1
                        : t.getThisWeek() == t1.getThisWeek() ? 0
                        : -1;
            } else if (sortIndex == 2) {
                // The test here is reversed from columns 0 and 1: changes 5 and -2 return -1 for
                // the 5 row, so it sorts first.
                return t.getChange() < t1.getChange() ? 1
                        : t.getChange() == t1.getChange() ? 0
                        : -1;
            }
        } else {
            if (sortIndex == 0) {
                return t.getLastWeek() < t1.getLastWeek() ? 1
                        : t.getLastWeek() == t1.getLastWeek() ? 0
                        : -1;
            } else if (sortIndex == 1) {
                return t.getThisWeek() < t1.getThisWeek() ? 1
                        : t.getThisWeek() == t1.getThisWeek() ? 0
                        : -1;
            } else if (sortIndex == 2) {
                // Changes 5 and -2 give 1 here, so the -2 row sorts first when sortType is
                // anything but SORT_ASE.
                return t.getChange() > t1.getChange() ? 1
                        : t.getChange() == t1.getChange() ? 0
                        : -1;
            }
        }
        return 0;
    }
}
