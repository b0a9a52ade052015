/*
 * Sorts BasAppData rows by one of three getters, in a direction chosen at construction. compare
 * casts both arguments and delegates to compareFields. Columns are numbered from 1: getDayAverage,
 * getMouthActive and getRate. Index 0 or any other value compares every pair as equal.
 */
package cn.zendarel.garnet_data.comparator;

import cn.zendarel.garnet_data.bean.bas.BasAppData;
import cn.zendarel.garnet_data.bean.bas.control.SortControl;

import java.util.Comparator;

/**
 * 比较器，决定排列方式
 */
public class BasAppDataComparator implements Comparator{

    /**
     * One-based column, 1 to 3, unlike the zero-based Bas2 comparators.
     */
    public int sortIndex;
    /**
     * Ascending only when equal to SortControl.SORT_ASE from the bas.control package; anything
     * else sorts descending.
     */
    public int sortType;


    @Override
    public int compare(Object o1, Object o2) {
        // Throws ClassCastException for elements that are not BasAppData.
        BasAppData o11 = (BasAppData) o1;
        BasAppData o21 = (BasAppData) o2;
        return compareFields(o11, o21);
    }

    public BasAppDataComparator(int index, int type) {
        sortIndex = index;
        sortType = type;
    }

    public int compareFields(BasAppData o1, BasAppData o2) {
        if (sortType == SortControl.SORT_ASE) {//升序

            // Ascending example: getDayAverage 10 against 4 returns 1, so 4 comes first.
            if(sortIndex == 1){
                if(o1.getDayAverage() > o2.getDayAverage()){
                    return 1;
                }else{
                    return o1.getDayAverage() ==  o2.getDayAverage() ? 0 : -1;
                }
            }else  if(sortIndex == 2){
                if(o1.getMouthActive() > o2.getMouthActive()){
                    return 1;
                }else{
                    return o1.getMouthActive() ==  o2.getMouthActive() ? 0 : -1;
                }
            }else  if(sortIndex == 3){
                if(o1.getRate() > o2.getRate()){
                    return 1;
                }else{
                    return o1.getRate() ==  o2.getRate() ? 0 : -1;
                }
            }

        } else {//降序
            // Descending example: getDayAverage 10 against 4 returns -1, so 10 comes first.
            if(sortIndex == 1){
                if(o1.getDayAverage() < o2.getDayAverage()){
                    return 1;
                }else{
                    return o1.getDayAverage() ==  o2.getDayAverage() ? 0 : -1;
                }
            }else  if(sortIndex == 2){
                if(o1.getMouthActive() < o2.getMouthActive()){
                    return 1;
                }else{
                    return o1.getMouthActive() ==  o2.getMouthActive() ? 0 : -1;
                }
            }else  if(sortIndex == 3){
                if(o1.getRate() < o2.getRate()){
                    return 1;
                }else{
                    return o1.getRate() ==  o2.getRate() ? 0 : -1;
                }
            }
        }
        // Returned for an index outside 1 to 3, leaving rows tied.
        return 0;
    }
}
