/*
 * Holds a sort index and type given at construction, with no toggle. SORT_DESC and SORT_ASE are
 * not negations of each other, so flipping by negation does not map between them.
 */
package cn.zendarel.garnet_data.bean.opera.control;

public class OperSortControl {
    public static final int SORT_DESC = 0xff01;// 降序
    public static final int SORT_ASE = 0xff02;// 升序

    public int sortIndex;// 排序的标志位
    public int sortType;// 排序类型

    public OperSortControl(int sortIndex, int sortType) {
        this.sortIndex = sortIndex;
        this.sortType = sortType;
    }
}
