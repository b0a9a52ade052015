/*
 * Orders Bas2ServerTargetBean rows by one of four numeric public fields. Column and direction are
 * fixed at construction and consulted on each compare call, which casts both arguments and
 * delegates to compareFields. Indexes 0 to 3 select complain, sameRatio, sumComplainForInputYM and
 * aggSameRatio. Any other index returns 0 for every pair, so the list keeps its order under a
 * stable sort.
 */
package cn.zendarel.garnet_data.comparator;

import cn.zendarel.garnet_data.bean.bas.control.Bas2SortControl;
import cn.zendarel.garnet_data.bean.bas.second.Bas2ServerTargetBean;

import java.util.Comparator;

/**
 * 比较器，决定排列方式
 */
public class Bas2ServerTargetComparator implements Comparator{

    /**
     * Zero-based column, 0 to 3, read on every comparison.
     */
    public int sortIndex;
    /**
     * Equal to Bas2SortControl.SORT_ASC for ascending; every other value gives descending.
     */
    public int sortType;


    @Override
    public int compare(Object o1, Object o2) {
        // A wrong element type fails here with ClassCastException.
        Bas2ServerTargetBean o11 = (Bas2ServerTargetBean) o1;
        Bas2ServerTargetBean o21 = (Bas2ServerTargetBean) o2;
        return compareFields(o11, o21);
    }

    public Bas2ServerTargetComparator(int index, int type) {
        sortIndex = index;
        sortType = type;
    }

    public int compareFields(Bas2ServerTargetBean o1, Bas2ServerTargetBean o2) {
        if (sortType == Bas2SortControl.SORT_ASC) {//升序

            // Ascending: the greater field returns 1 and the equal field returns 0. For example,
            // complain 2 against 6 returns -1, putting 2 first.
            if(sortIndex == 0){
                if(o1.complain > o2.complain){
                    return 1;
                }else{
                    return o1.complain ==  o2.complain ? 0 : -1;
                }
            }else  if(sortIndex == 1){
                if(o1.sameRatio > o2.sameRatio){
                    return 1;
                }else{
                    return o1.sameRatio ==  o2.sameRatio ? 0 : -1;
                }
            }else  if(sortIndex == 2){
                if(o1.sumComplainForInputYM > o2.sumComplainForInputYM){
                    return 1;
                }else{
                    return o1.sumComplainForInputYM ==  o2.sumComplainForInputYM ? 0 : -1;
                }
            }else  if(sortIndex == 3){
                if(o1.aggSameRatio > o2.aggSameRatio){
                    return 1;
                }else{
                    return o1.aggSameRatio ==  o2.aggSameRatio ? 0 : -1;
                }
            }

        } else {//降序
            // Descending swaps the first test, so complain 2 against 6 returns 1 and 6 goes first;
            // ties still return 0.
            if(sortIndex == 0){
                if(o1.complain < o2.complain){
                    return 1;
                }else{
                    return o1.complain ==  o2.complain ? 0 : -1;
                }
            }else  if(sortIndex == 1){
                if(o1.sameRatio < o2.sameRatio){
                    return 1;
                }else{
                    return o1.sameRatio ==  o2.sameRatio ? 0 : -1;
                }
            }else  if(sortIndex == 2){
                if(o1.sumComplainForInputYM < o2.sumComplainForInputYM){
                    return 1;
                }else{
                    return o1.sumComplainForInputYM ==  o2.sumComplainForInputYM ? 0 : -1;
                }
            }else  if(sortIndex == 3){
                if(o1.aggSameRatio < o2.aggSameRatio){
                    return 1;
                }else{
                    return o1.aggSameRatio ==  o2.aggSameRatio ? 0 : -1;
                }
            }
        }
        // Default result when no column matches.
        return 0;
    }
}
