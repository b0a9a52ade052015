/*
 * Orders EmphasisClientDataBean rows by one of six getters. The column and direction are set in
 * the constructor and read on every compare call. compare casts both arguments and delegates to
 * compareFields. Indexes 0 to 5 select getUserLive, getCircleRatio, getSameRatio, getAggSameRatio,
 * getPreMonthUserLive and getLastYearMonthUserLive. An index outside that range makes every pair
 * compare equal, so a stable sort keeps the incoming order.
 */
package cn.zendarel.garnet_data.comparator;

import cn.zendarel.garnet_data.bean.bas.control.Bas2SortControl;
import cn.zendarel.garnet_data.bean.bas.second.EmphasisClientDataBean;

import java.util.Comparator;

/**
 * 比较器，决定排列方式
 */
public class EmphasisClientDataComparator implements Comparator{

    /**
     * Zero-based column, 0 to 5. It is public and consulted on each comparison, so reassigning it
     * alters later sorts by the same instance.
     */
    public int sortIndex;
    /**
     * Ascending only when equal to Bas2SortControl.SORT_ASC; every other value sorts descending.
     */
    public int sortType;


    @Override
    public int compare(Object o1, Object o2) {
        // Both elements must be EmphasisClientDataBean, or the cast throws ClassCastException.
        EmphasisClientDataBean o11 = (EmphasisClientDataBean) o1;
        EmphasisClientDataBean o21 = (EmphasisClientDataBean) o2;
        return compareFields(o11, o21);
    }

    public EmphasisClientDataComparator(int index, int type) {
        sortIndex = index;
        sortType = type;
    }

    public int compareFields(EmphasisClientDataBean o1, EmphasisClientDataBean o2) {
        if (sortType == Bas2SortControl.SORT_ASC) {//升序

            // Ascending: a greater getter value returns 1 and moves back, equal values return 0,
            // and smaller values return -1. For example, getUserLive 30 against 12 returns 1, so
            // 12 comes first.
            if(sortIndex == 0){
                if(o1.getUserLive() > o2.getUserLive()){
                    return 1;
                }else{
                    return o1.getUserLive() ==  o2.getUserLive() ? 0 : -1;
                }
            }else  if(sortIndex == 1){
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
            // Descending flips only the first test, so the smaller value returns 1. For example,
            // getUserLive 30 against 12 returns -1, putting 30 first, while equal values still
            // return 0.
            if(sortIndex == 0){
                if(o1.getUserLive() < o2.getUserLive()){
                    return 1;
                }else{
                    return o1.getUserLive() ==  o2.getUserLive() ? 0 : -1;
                }
            }else  if(sortIndex == 1){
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
        // Reached only when sortIndex matches none of the six columns.
        return 0;
    }
}
