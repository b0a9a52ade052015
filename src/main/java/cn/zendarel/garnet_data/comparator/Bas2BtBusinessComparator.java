/*
 * Sorts Bas2BtBusinessBean rows by one of six numeric public fields, in a direction chosen at
 * construction. compare casts both arguments and delegates to compareFields. Columns are numbered
 * from 0: ysFee, ssFee, ssRatio, hjFee, circleRatio and sameRatio. Any other index makes every
 * pair compare equal.
 */
package cn.zendarel.garnet_data.comparator;

import cn.zendarel.garnet_data.bean.bas.control.Bas2SortControl;
import cn.zendarel.garnet_data.bean.bas.second.Bas2BtBusinessBean;

import java.util.Comparator;

/**
 * 比较器，决定排列方式
 */
public class Bas2BtBusinessComparator implements Comparator {

    /**
     * Zero-based column number, 0 to 5. It is read on every comparison, so changing it between
     * sorts changes the order the same instance produces.
     */
    public int sortIndex;
    /**
     * Only a value equal to Bas2SortControl.SORT_ASC sorts ascending; any other value gives
     * descending order.
     */
    public int sortType;


    @Override
    public int compare(Object o1, Object o2) {
        // A ClassCastException here means the list holds a type other than Bas2BtBusinessBean.
        Bas2BtBusinessBean o11 = (Bas2BtBusinessBean) o1;
        Bas2BtBusinessBean o21 = (Bas2BtBusinessBean) o2;
        return compareFields(o11, o21);
    }

    public Bas2BtBusinessComparator(int index, int type) {
        sortIndex = index;
        sortType = type;
    }

    public int compareFields(Bas2BtBusinessBean o1, Bas2BtBusinessBean o2) {
        if (sortType == Bas2SortControl.SORT_ASC) {//升序

            // Ascending: a greater field returns 1 and goes after, an equal one returns 0, and a
            // smaller one returns -1. For example, ysFee 5 against 2 gives 1.
            if(sortIndex == 0){
                if(o1.ysFee > o2.ysFee){
                    return 1;
                }else{
                    return o1.ysFee ==  o2.ysFee ? 0 : -1;
                }
            }else  if(sortIndex == 1){
                if(o1.ssFee > o2.ssFee){
                    return 1;
                }else{
                    return o1.ssFee ==  o2.ssFee ? 0 : -1;
                }
            }else  if(sortIndex == 2){
                if(o1.ssRatio > o2.ssRatio){
                    return 1;
                }else{
                    return o1.ssRatio ==  o2.ssRatio ? 0 : -1;
                }
            }else  if(sortIndex == 3){
                if(o1.hjFee > o2.hjFee){
                    return 1;
                }else{
                    return o1.hjFee ==  o2.hjFee ? 0 : -1;
                }
            }else  if(sortIndex == 4){
                if(o1.circleRatio > o2.circleRatio){
                    return 1;
                }else{
                    return o1.circleRatio ==  o2.circleRatio ? 0 : -1;
                }
            }else  if(sortIndex == 5){
                if(o1.sameRatio > o2.sameRatio){
                    return 1;
                }else{
                    return o1.sameRatio ==  o2.sameRatio ? 0 : -1;
                }
            }

        } else {//降序
            // Descending inverts only the first test: the smaller field returns 1 and moves back,
            // while a larger one returns -1 and comes first. For example, ysFee 5 against 2 gives
            // -1.
            if(sortIndex == 0){
                if(o1.ysFee < o2.ysFee){
                    return 1;
                }else{
                    return o1.ysFee ==  o2.ysFee ? 0 : -1;
                }
            }else  if(sortIndex == 1){
                if(o1.ssFee < o2.ssFee){
                    return 1;
                }else{
                    return o1.ssFee ==  o2.ssFee ? 0 : -1;
                }
            }else  if(sortIndex == 2){
                if(o1.ssRatio < o2.ssRatio){
                    return 1;
                }else{
                    return o1.ssRatio ==  o2.ssRatio ? 0 : -1;
                }
            }else  if(sortIndex == 3){
                if(o1.hjFee < o2.hjFee){
                    return 1;
                }else{
                    return o1.hjFee ==  o2.hjFee ? 0 : -1;
                }
            }else  if(sortIndex == 4){
                if(o1.circleRatio < o2.circleRatio){
                    return 1;
                }else{
                    return o1.circleRatio ==  o2.circleRatio ? 0 : -1;
                }
            }else  if(sortIndex == 5){
                if(o1.sameRatio < o2.sameRatio){
                    return 1;
                }else{
                    return o1.sameRatio ==  o2.sameRatio ? 0 : -1;
                }
            }
        }
        // Fallback for an unknown sortIndex. All rows tie, so a stable sort leaves them in place.
        return 0;
    }
}
