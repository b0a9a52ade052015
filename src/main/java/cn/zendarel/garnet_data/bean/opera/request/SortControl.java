/*
 * Pairs a sort column index with a sort direction, SORT_ASE (-1) or SORT_DESC (1). Both fields are
 * public as well as having accessors, so callers can change them directly.
 */
package cn.zendarel.garnet_data.bean.opera.request;

public class SortControl {


    public static final int SORT_ASE = -1;
    public static final int SORT_DESC = 1;

    public SortControl(int sortIndex, int sortType) {
        this.sortIndex = sortIndex;
        this.sortType = sortType;
    }

    public int sortIndex;
    public int sortType;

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
