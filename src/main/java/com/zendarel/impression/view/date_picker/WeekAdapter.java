/*
 * Serves week strings to a picker from a list of DatsOrderBeanWeeks beans by reading each bean's
 * week field; setNewData swaps the list in place and notifies nothing.
 */
package com.zendarel.impression.view.date_picker;

import com.zendarel.impression.bean.DatsOrderBeanWeeks;

import java.util.List;

public class WeekAdapter implements PickerAdapter<String> {

    private List<DatsOrderBeanWeeks> weekList;


    public WeekAdapter(List<DatsOrderBeanWeeks> weekList) {
        this.weekList = weekList;
    }

    @Override
    public String getItem(int index) {
        // A null list gives null items and a count of 0.
        if (weekList == null) return null;
        DatsOrderBeanWeeks week = weekList.get(index);
        return week.week;
    }


    @Override
    public int indexOf(String o) {
        String it;
        // Linear scan on the week text; the match's position comes from List.indexOf, and an
        // unmatched string returns 0, the first row.
        for (DatsOrderBeanWeeks week : weekList) {
            it = week.week;
            if (it.equals(o)) {
                return weekList.indexOf(week);
            }
        }
        return 0;
    }

    @Override
    public int getItemsCount() {
        return weekList == null ? 0 : weekList.size();
    }

    public void setNewData(List<DatsOrderBeanWeeks> weekList) {
        this.weekList = weekList;
    }

}
