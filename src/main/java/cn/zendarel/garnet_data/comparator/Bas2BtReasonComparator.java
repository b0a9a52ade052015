/*
 * Sorts Bas2BtReasonBean rows by fee (index 0) or ratio (index 1), ascending or descending. The
 * column and direction are set in the constructor. compare casts and delegates to compareFields.
 */
package cn.zendarel.garnet_data.comparator;

import cn.zendarel.garnet_data.bean.bas.control.Bas2SortControl;
import cn.zendarel.garnet_data.bean.bas.second.Bas2BtReasonBean;

import java.util.Comparator;

/**
 * 比较器，决定排列方式
 */
public class Bas2BtReasonComparator implements Comparator {

    /**
     * 0 selects fee and 1 selects ratio; other values make all rows equal.
     */
    public int sortIndex;
    /**
     * Any value other than Bas2SortControl.SORT_ASC means descending.
     */
    public int sortType;


    @Override
    public int compare(Object o1, Object o2) {
        Bas2BtReasonBean o11 = (Bas2BtReasonBean) o1;
        Bas2BtReasonBean o21 = (Bas2BtReasonBean) o2;
        return compareFields(o11, o21);
    }

    public Bas2BtReasonComparator(int index, int type) {
        sortIndex = index;
        sortType = type;
    }

    public int compareFields(Bas2BtReasonBean o1, Bas2BtReasonBean o2) {
        if (sortType == Bas2SortControl.SORT_ASC) {//升序

            // Ascending example: fee 8 against 3 returns 1, so 3 sorts first.
            if(sortIndex == 0){
                if(o1.fee > o2.fee){
                    return 1;
                }else{
                    return o1.fee ==  o2.fee ? 0 : -1;
                }
            }else  if(sortIndex == 1){
                if(o1.ratio > o2.ratio){
                    return 1;
                }else{
                    return o1.ratio ==  o2.ratio ? 0 : -1;
                }
            }

        } else {//降序
            // Descending example: fee 8 against 3 returns -1, so 8 sorts first.
            if(sortIndex == 0){
                if(o1.fee < o2.fee){
                    return 1;
                }else{
                    return o1.fee ==  o2.fee ? 0 : -1;
                }
            }else  if(sortIndex == 1){
                if(o1.ratio < o2.ratio){
                    return 1;
                }else{
                    return o1.ratio ==  o2.ratio ? 0 : -1;
                }
            }
        }
        // Reached only for an index other than 0 or 1.
        return 0;
    }
}
