/*
 * Orders AutoDatsDetailData rows for a sortable table. The sort column and direction are fixed in
 * the constructor and read again on every call. compare casts both arguments and hands them to
 * compareFields, which picks one numeric getter by column. Column 1 uses getAll, 2 getSucc, 3
 * getFailed and 4 getSuccRate. Any other column number yields 0 for every pair, so a stable sort
 * such as List.sort keeps the input order.
 */
package cn.zendarel.garnet_data.comparator;

import cn.zendarel.garnet_data.bean.dats.SortControl;
import cn.zendarel.garnet_data.bean.dats.auto_dats.AutoDatsDetailData;

import java.util.Comparator;

/**
 * 比较器，决定排列方式
 */
public class AutoDatsDetailComparator implements Comparator {

    /**
     * Column selector, meaningful only for 1 to 4 here. It is public and read on each comparison,
     * so reassigning it changes how the same instance sorts next time.
     */
    public int sortIndex;
    /**
     * Direction flag. Only a value equal to SortControl.SORT_ASC gives ascending order; every
     * other value falls into the descending branch.
     */
    public int sortType;


    @Override
    public int compare(Object o1, Object o2) {
        // Both casts throw ClassCastException if the sorted collection holds anything other than
        // AutoDatsDetailData.
        AutoDatsDetailData o11 = (AutoDatsDetailData) o1;
        AutoDatsDetailData o21 = (AutoDatsDetailData) o2;
        return compareFields(o11, o21);
    }

    public AutoDatsDetailComparator(int index, int type) {
        sortIndex = index;
        sortType = type;
    }

    public int compareFields(AutoDatsDetailData o1, AutoDatsDetailData o2) {
        if (sortType == SortControl.SORT_ASC) {//升序

            if(sortIndex == 1){
                // Ascending: the smaller value returns -1 and sorts first, and equal values return
                // 0. For example, getAll 3 against 7 gives -1, and 7 against 3 gives 1.
                if(o1.getAll() <= o2.getAll()){
                    return o1.getAll() ==  o2.getAll() ? 0 : -1;
                }else{
                    return 1;
                }
            }else  if(sortIndex == 2){
                if(o1.getSucc() <= o2.getSucc()){
                    return o1.getSucc() ==  o2.getSucc() ? 0 : -1;
                }else{
                    return 1;
                }
            }else  if(sortIndex == 3){
                if(o1.getFailed() <= o2.getFailed()){
                    return o1.getFailed() ==  o2.getFailed() ? 0 : -1;
                }else{
                    return 1;
                }
            }else  if(sortIndex == 4){
                // Written as "not greater" rather than "less or equal", but for ordinary numbers
                // it selects the same pairs as the three branches above.
                if(!(o1.getSuccRate() > o2.getSuccRate())){
                    return o1.getSuccRate() ==  o2.getSuccRate() ? 0 : -1;
                }else{
                    return 1;
                }
            }

        } else {//降序
            // Descending mirrors the tests so the larger value returns -1 and comes first. For
            // example, getAll 7 against 3 gives -1, and 3 against 7 gives 1.
            if(sortIndex == 1){
                if(o1.getAll() >= o2.getAll()){
                    return o1.getAll() ==  o2.getAll() ? 0 : -1;
                }else{
                    return 1;
                }
            }else  if(sortIndex == 2){
                if(o1.getSucc() >= o2.getSucc()){
                    return o1.getSucc() ==  o2.getSucc() ? 0 : -1;
                }else{
                    return 1;
                }
            }else  if(sortIndex == 3){
                if(o1.getFailed() >= o2.getFailed()){
                    return o1.getFailed() ==  o2.getFailed() ? 0 : -1;
                }else{
                    return 1;
                }
            }else  if(sortIndex == 4){
                if(!(o1.getSuccRate() < o2.getSuccRate())){
                    return o1.getSuccRate() ==  o2.getSuccRate() ? 0 : -1;
                }else{
                    return 1;
                }
            }
        }
        // Reached when sortIndex matches no column, which makes all rows compare equal.
        return 0;
    }
}
