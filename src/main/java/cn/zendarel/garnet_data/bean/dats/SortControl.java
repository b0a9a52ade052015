/*
 * Tracks the sorted column and its direction; picking the same index again flips between SORT_DESC
 * and SORT_ASC, while a new index resets to descending.
 */
package cn.zendarel.garnet_data.bean.dats;

public class SortControl {
    public static final int SORT_ASC = -1001;
    public static final int SORT_DESC = 1001;
    public int sortType = SORT_DESC;
    public int sortIndex;

    private void reverse() {
        sortType = sortType * -1;
    }

    public void setSortIndex(int sortIndex) {
        if (this.sortIndex == sortIndex) {
            reverse();
        } else {
            this.sortType = SORT_DESC;
        }
        this.sortIndex = sortIndex;
    }
}
