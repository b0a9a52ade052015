/*
 * Sorts ExperienceQuestionBean items by num: ascending when sortType equals SortControl.SORT_ASE,
 * and descending for any other value. Column 0 is the only index handled; every other index makes
 * all items compare equal.
 */
package cn.zendarel.garnet_data.comparator;

import cn.zendarel.garnet_data.bean.bas.control.SortControl;
import cn.zendarel.garnet_data.bean.bas.experience_test.ExperienceQuestionBean;

import java.util.Comparator;

public class ExperienceQuestionComparator implements Comparator {

    public int sortIndex;
    public int sortType;

    public ExperienceQuestionComparator(int sortIndex, int sortType){
        this.sortIndex = sortIndex;
        this.sortType = sortType;
    }

    @Override
    public int compare(Object o, Object t1) {

        // The casts are unchecked, so any other element type throws ClassCastException.
        return compareBeans((ExperienceQuestionBean) o, (ExperienceQuestionBean)t1);
    }

    public int compareBeans(ExperienceQuestionBean bean1, ExperienceQuestionBean bean2){
        if(sortType == SortControl.SORT_ASE){
            if(sortIndex == 0){
                return bean1.getNum() > bean2.getNum() ? 1
                        : bean1.getNum() == bean2.getNum()? 0
                        : -1;
            }
        }else {
            if(sortIndex == 0){
                // The test is flipped here, so the item with the larger num returns -1 and sorts
                // first.
                return bean1.getNum() < bean2.getNum() ? 1
                        : bean1.getNum() == bean2.getNum()? 0
                        : -1;
            }
        }
        return 0;
    }
}
