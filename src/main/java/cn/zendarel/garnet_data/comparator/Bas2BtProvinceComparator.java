/*
 * Sorts Bas2BtProvinceBean rows by one of five numeric public fields, in a direction chosen at
 * construction. compare casts both arguments and passes them to compareFields. Indexes from 0 map
 * to ysFee, ssFee, hjFee, circleRatio and sameRatio. There is no ssRatio column, so index 2 here
 * means hjFee.
 */
package cn.zendarel.garnet_data.comparator;

import cn.zendarel.garnet_data.bean.bas.control.Bas2SortControl;
import cn.zendarel.garnet_data.bean.bas.second.Bas2BtProvinceBean;

import java.util.Comparator;

/**
 * 比较器，决定排列方式
 */
public class Bas2BtProvinceComparator implements Comparator {

    /**
     * Zero-based column, 0 to 4. It is read freshly on each comparison.
     */
    public int sortIndex;
    /**
     * Ascending only when it equals Bas2SortControl.SORT_ASC; any other value sorts descending.
     */
    public int sortType;


    @Override
    public int compare(Object o1, Object o2) {
        // Throws ClassCastException if either element is not a Bas2BtProvinceBean.
        Bas2BtProvinceBean o11 = (Bas2BtProvinceBean) o1;
        Bas2BtProvinceBean o21 = (Bas2BtProvinceBean) o2;
        return compareFields(o11, o21);
    }

    public Bas2BtProvinceComparator(int index, int type) {
        sortIndex = index;
        sortType = type;
    }

    public int compareFields(Bas2BtProvinceBean o1, Bas2BtProvinceBean o2) {
        if (sortType == Bas2SortControl.SORT_ASC) {//升序

            // Ascending test: the greater value returns 1, an equal value returns 0, otherwise -1.
            // For example, hjFee 4 against 9 gives -1, so the row with 4 comes first.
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
                if(o1.hjFee > o2.hjFee){
                    return 1;
                }else{
                    return o1.hjFee ==  o2.hjFee ? 0 : -1;
                }
            }else  if(sortIndex == 3){
                if(o1.circleRatio > o2.circleRatio){
                    return 1;
                }else{
                    return o1.circleRatio ==  o2.circleRatio ? 0 : -1;
                }
            }else  if(sortIndex == 4){
                if(o1.sameRatio > o2.sameRatio){
                    return 1;
                }else{
                    return o1.sameRatio ==  o2.sameRatio ? 0 : -1;
                }
            }

        } else {//降序
            // Descending flips the first test, so the smaller value returns 1. For example, hjFee
            // 4 against 9 gives 1, so the row with 9 comes first.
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
                if(o1.hjFee < o2.hjFee){
                    return 1;
                }else{
                    return o1.hjFee ==  o2.hjFee ? 0 : -1;
                }
            }else  if(sortIndex == 3){
                if(o1.circleRatio < o2.circleRatio){
                    return 1;
                }else{
                    return o1.circleRatio ==  o2.circleRatio ? 0 : -1;
                }
            }else  if(sortIndex == 4){
                if(o1.sameRatio < o2.sameRatio){
                    return 1;
                }else{
                    return o1.sameRatio ==  o2.sameRatio ? 0 : -1;
                }
            }
        }
        // An unmatched index makes every pair equal, and the input order survives a stable sort.
        return 0;
    }
}
