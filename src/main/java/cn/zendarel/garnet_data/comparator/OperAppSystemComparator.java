/*
 * Sorts OperAppData items by getSystemCount(): ascending when sortType equals
 * OperSortControl.SORT_ASE, and descending otherwise. Only index 0 is handled; any other index
 * makes all items compare equal, so a stable sort keeps their input order.
 */
package cn.zendarel.garnet_data.comparator;

import cn.zendarel.garnet_data.bean.opera.control.OperSortControl;
import cn.zendarel.garnet_data.bean.opera.request.OperAppData;

import java.util.Comparator;

public class OperAppSystemComparator implements Comparator {

    public int sortIndex;
    public int sortType;

    public OperAppSystemComparator(int sortIndex, int sortType){
        this.sortIndex = sortIndex;
        this.sortType = sortType;
    }

    @Override
    public int compare(Object o, Object t1) {

        // The casts are unchecked, so any other element type throws ClassCastException.
        return compareSystemCount((OperAppData) o, (OperAppData)t1);
    }

    public int compareSystemCount(OperAppData t, OperAppData t1){
        if(sortType == OperSortControl.SORT_ASE){
            if(sortIndex == 0){
                return t.getSystemCount() > t1.getSystemCount() ? 1
                        : t.getSystemCount() == t1.getSystemCount()? 0
                        : -1;
            }
        }else {
            if(sortIndex == 0){
                return t.getSystemCount() < t1.getSystemCount() ? 1
                        : t.getSystemCount() == t1.getSystemCount()? 0
                        : -1;
            }
        }
        // Reached for any index other than 0.
        return 0;
    }
}
