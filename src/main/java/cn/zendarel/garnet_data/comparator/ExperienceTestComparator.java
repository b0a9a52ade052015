/*
 * Orders ExperienceTestDataBean rows for a table with ten sortable columns, indexes 0 to 9, each
 * mapped to one getter. The columns run from getGongneng through total, solved, unsolved, solved
 * rate and monthAdded. compare casts both items and passes them to compareBeans. Ascending order
 * applies only when sortType equals Bas2SortControl.SORT_ASC, and any other value sorts
 * descending.
 */
package cn.zendarel.garnet_data.comparator;

import cn.zendarel.garnet_data.bean.bas.control.Bas2SortControl;
import cn.zendarel.garnet_data.bean.bas.experience_test.ExperienceTestDataBean;

import java.util.Comparator;

public class ExperienceTestComparator implements Comparator {
    /**
     * Column index 0 to 9; outside that range every pair compares equal.
     */
    public int sortIndex;
    /**
     * Matched against Bas2SortControl.SORT_ASC, not the SORT_ASE constant that the other
     * comparators here test.
     */
    public int sortType;

    public ExperienceTestComparator(int sortIndex, int sortType){
        this.sortIndex = sortIndex;
        this.sortType = sortType;
    }

    @Override
    public int compare(Object o, Object t1) {

        // The casts are unchecked, so any other element type throws ClassCastException.
        return compareBeans((ExperienceTestDataBean) o, (ExperienceTestDataBean)t1);
    }

    /**
     * Each column uses a greater-than test, then an equality test, then falls back to -1.
     * Ascending on column 5 with totals 8 and 12, the first test fails and the totals differ, so
     * it returns -1 and the 8 row comes first.
     */
    public int compareBeans(ExperienceTestDataBean bean1, ExperienceTestDataBean bean2){
        if(sortType == Bas2SortControl.SORT_ASC){
            if(sortIndex == 0){
                return bean1.getGongneng() > bean2.getGongneng() ? 1
                        : bean1.getGongneng() == bean2.getGongneng()? 0
                        : -1;
            }else if(sortIndex == 1){
                return bean1.getTiyan() > bean2.getTiyan() ? 1
                        : bean1.getTiyan() == bean2.getTiyan()? 0
                        : -1;
            }else if(sortIndex == 2){
                return bean1.getYemian() > bean2.getYemian() ? 1
                        : bean1.getYemian() == bean2.getYemian()? 0
                        : -1;
            }else if(sortIndex == 3){
                return bean1.getYunying() > bean2.getYunying() ? 1
                        : bean1.getYunying() == bean2.getYunying()? 0
                        : -1;
            }else if(sortIndex == 4){
                return bean1.getWuxiao() > bean2.getWuxiao() ? 1
                        : bean1.getWuxiao() == bean2.getWuxiao()? 0
                        : -1;
            }else if(sortIndex == 5){
                return bean1.getTotal() > bean2.getTotal() ? 1
                        : bean1.getTotal() == bean2.getTotal()? 0
                        : -1;
            }else if(sortIndex == 6){
                return bean1.getSolved() > bean2.getSolved() ? 1
                        : bean1.getSolved() == bean2.getSolved()? 0
                        : -1;
            }else if(sortIndex == 7){
                return bean1.getUnsolved() > bean2.getUnsolved() ? 1
                        : bean1.getUnsolved() == bean2.getUnsolved()? 0
                        : -1;
            }else if(sortIndex == 8) {
                // Equal solved rates give 0, so such rows keep their input order under a stable
                // sort.
                return bean1.getSolvedRate() > bean2.getSolvedRate() ? 1
                        : bean1.getSolvedRate() == bean2.getSolvedRate() ? 0
                        : -1;
            }else if(sortIndex == 9){
                return bean1.getMonthAdded() > bean2.getMonthAdded() ? 1
                        : bean1.getMonthAdded() == bean2.getMonthAdded()? 0
                        : -1;
            }
        }else {
            // The descending branch mirrors the ascending one with < in place of >. For the same
            // totals 8 and 12 it returns 1, so the 12 row comes first.
            if(sortIndex == 0){
                return bean1.getGongneng() < bean2.getGongneng() ? 1
                        : bean1.getGongneng() == bean2.getGongneng()? 0
                        : -1;
            }else if(sortIndex ==1){
                return bean1.getTiyan() < bean2.getTiyan() ? 1
                        : bean1.getTiyan() == bean2.getTiyan()? 0
                        : -1;
            }else if(sortIndex == 2){
                return bean1.getYemian() < bean2.getYemian() ? 1
                        : bean1.getYemian() == bean2.getYemian()? 0
                        : -1;
            }else if(sortIndex == 3){
                return bean1.getYunying() < bean2.getYunying() ? 1
                        : bean1.getYunying() == bean2.getYunying()? 0
                        : -1;
            }else if(sortIndex == 4){
                return bean1.getWuxiao() < bean2.getWuxiao() ? 1
                        : bean1.getWuxiao() == bean2.getWuxiao()? 0
                        : -1;
            }else if(sortIndex == 5){
                return bean1.getTotal() < bean2.getTotal() ? 1
                        : bean1.getTotal() == bean2.getTotal()? 0
                        : -1;
            }else if(sortIndex == 6){
                return bean1.getSolved() < bean2.getSolved() ? 1
                        : bean1.getSolved() == bean2.getSolved()? 0
                        : -1;
            }else if(sortIndex == 7){
                return bean1.getUnsolved() < bean2.getUnsolved() ? 1
                        : bean1.getUnsolved() == bean2.getUnsolved()? 0
                        : -1;
            }else if(sortIndex == 8) {
                return bean1.getSolvedRate() < bean2.getSolvedRate() ? 1
                        : bean1.getSolvedRate() == bean2.getSolvedRate() ? 0
                        : -1;
            }else if(sortIndex == 9){
                return bean1.getMonthAdded() < bean2.getMonthAdded() ? 1
                        : bean1.getMonthAdded() == bean2.getMonthAdded()? 0
                        : -1;
            }
        }
        // Reached only for an index outside 0 to 9.
        return 0;
    }
}
