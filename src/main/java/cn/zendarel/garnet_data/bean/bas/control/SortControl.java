/*
 * Holds a sort column and direction as public fields that are also reachable through getters and
 * setters; neither value is checked.
 */
package cn.zendarel.garnet_data.bean.bas.control;

/**
 * 排序控制类，
 * 保存排序列与排序方向
 */

public class SortControl {

    /**
     * The constructor and setSortType accept any int, not only these two values.
     */
    public static final int SORT_ASE = -1;
    public static final int SORT_DESC = 1;


    public int sortIndex;
    public int sortType;


    public SortControl(int sortIndex, int sortType) {
        this.sortIndex = sortIndex;
        this.sortType = sortType;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public int getSortType() {
        return sortType;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }
}
