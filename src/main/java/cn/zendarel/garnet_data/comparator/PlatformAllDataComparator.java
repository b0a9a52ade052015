/*
 * Orders PlatformAllDataBean rows by one of six columns, in a direction set at construction.
 * Column 0 is special: the constructor's moduleId, kept in category, decides whether it compares
 * getUserLive (37 or 40) or getInformationFee (51). Columns 1 to 5 compare getCircleRatio,
 * getSameRatio, getAggSameRatio, getPreMonthUserLive and getLastYearMonthUserLive regardless of
 * category. compare casts both arguments and delegates to compareFields. Unmatched combinations
 * return 0.
 */
package cn.zendarel.garnet_data.comparator;

import cn.zendarel.garnet_data.bean.bas.control.Bas2SortControl;
import cn.zendarel.garnet_data.bean.bas.second.PlatformAllDataBean;

import java.util.Comparator;

/**
 * 比较器，决定排列方式
 */
public class PlatformAllDataComparator implements Comparator{

    /**
     * Zero-based column, 0 to 5, read on every comparison.
     */
    public int sortIndex;
    /**
     * Only Bas2SortControl.SORT_ASC gives ascending order; every other value is descending.
     */
    public int sortType;
    /**
     * Consulted only when sortIndex is 0. 37 and 40 select getUserLive, 51 selects
     * getInformationFee, and any other value leaves column 0 without a comparison.
     */
    public int category;


    @Override
    public int compare(Object o1, Object o2) {
        // A non-PlatformAllDataBean element fails here with ClassCastException.
        PlatformAllDataBean o11 = (PlatformAllDataBean) o1;
        PlatformAllDataBean o21 = (PlatformAllDataBean) o2;
        return compareFields(o11, o21);
    }

    /**
     * moduleId is stored as category. Its three recognised values only affect column 0.
     */
    public PlatformAllDataComparator(int index, int type,int moduleId) {
        sortIndex = index;
        sortType = type;
        category = moduleId;
    }

    public int compareFields(PlatformAllDataBean o1, PlatformAllDataBean o2) {
        if (sortType == Bas2SortControl.SORT_ASC) {//升序

            if(sortIndex == 0){
                // Every case branch ends in a return, so 37 and 40 never fall through into 51. A
                // category outside 37, 40 and 51 leaves the switch and ends at the final return 0.
                switch (category){
                    case 37:
                    case 40:
                        // Ascending example: getUserLive 50 against 20 returns 1, so 20 sorts
                        // first.
                        if(o1.getUserLive() > o2.getUserLive()){
                            return 1;
                        }else{
                            return o1.getUserLive() ==  o2.getUserLive() ? 0 : -1;
                        }
                    case 51:
                        if(o1.getInformationFee() > o2.getInformationFee()){
                            return 1;
                        }else{
                            return o1.getInformationFee() ==  o2.getInformationFee() ? 0 : -1;
                        }
                }
            }else  if(sortIndex == 1){
                // From column 1 onward, category is ignored.
                if(o1.getCircleRatio() > o2.getCircleRatio()){
                    return 1;
                }else{
                    return o1.getCircleRatio() ==  o2.getCircleRatio() ? 0 : -1;
                }
            }else  if(sortIndex == 2){
                if(o1.getSameRatio() > o2.getSameRatio()){
                    return 1;
                }else{
                    return o1.getSameRatio() ==  o2.getSameRatio() ? 0 : -1;
                }
            }else  if(sortIndex == 3){
                if(o1.getAggSameRatio() > o2.getAggSameRatio()){
                    return 1;
                }else{
                    return o1.getAggSameRatio() ==  o2.getAggSameRatio() ? 0 : -1;
                }
            }else  if(sortIndex == 4){
                if(o1.getPreMonthUserLive() > o2.getPreMonthUserLive()){
                    return 1;
                }else{
                    return o1.getPreMonthUserLive() ==  o2.getPreMonthUserLive() ? 0 : -1;
                }
            }else  if(sortIndex == 5){
                if(o1.getLastYearMonthUserLive() > o2.getLastYearMonthUserLive()){
                    return 1;
                }else{
                    return o1.getLastYearMonthUserLive() ==  o2.getLastYearMonthUserLive() ? 0 : -1;
                }
            }

        } else {//降序
            if(sortIndex == 0){
                // Same category dispatch as the ascending branch, with the comparisons inverted.
                switch (category){
                    case 37:
                    case 40:
                        // Descending example: getUserLive 50 against 20 returns -1, so 50 sorts
                        // first; equal values return 0.
                        if(o1.getUserLive() < o2.getUserLive()){
                            return 1;
                        }else{
                            return o1.getUserLive() ==  o2.getUserLive() ? 0 : -1;
                        }
                    case 51:
                        if(o1.getInformationFee() < o2.getInformationFee()){
                            return 1;
                        }else{
                            return o1.getInformationFee() ==  o2.getInformationFee() ? 0 : -1;
                        }
                }
            }else  if(sortIndex == 1){
                // Descending mirrors the ascending tests: the smaller value returns 1 and moves
                // back.
                if(o1.getCircleRatio() < o2.getCircleRatio()){
                    return 1;
                }else{
                    return o1.getCircleRatio() ==  o2.getCircleRatio() ? 0 : -1;
                }
            }else  if(sortIndex == 2){
                if(o1.getSameRatio() < o2.getSameRatio()){
                    return 1;
                }else{
                    return o1.getSameRatio() ==  o2.getSameRatio() ? 0 : -1;
                }
            }else  if(sortIndex == 3){
                if(o1.getAggSameRatio() < o2.getAggSameRatio()){
                    return 1;
                }else{
                    return o1.getAggSameRatio() ==  o2.getAggSameRatio() ? 0 : -1;
                }
            }else  if(sortIndex == 4){
                if(o1.getPreMonthUserLive() < o2.getPreMonthUserLive()){
                    return 1;
                }else{
                    return o1.getPreMonthUserLive() ==  o2.getPreMonthUserLive() ? 0 : -1;
                }
            }else  if(sortIndex == 5){
                if(o1.getLastYearMonthUserLive() < o2.getLastYearMonthUserLive()){
                    return 1;
                }else{
                    return o1.getLastYearMonthUserLive() ==  o2.getLastYearMonthUserLive() ? 0 : -1;
                }
            }
        }
        // Covers an unknown sortIndex, and column 0 with an unrecognised category. In both cases
        // all rows tie and a stable sort leaves them in place.
        return 0;
    }
}
