/*
 * Tracks the sorted column index and its direction. Choosing the same index again flips between
 * SORT_DESC and SORT_ASC by negation, while a new index restarts at descending. Since sortIndex
 * starts at 0, a first call with 0 switches straight to ascending.
 */
package cn.zendarel.garnet_data.bean.opera.control;

public class OperAlertSortControl {
    public static final int SORT_DESC = 1001;// 降序
    public static final int SORT_ASC = -1001;// 升序

    public int sortIndex;// 排序的标志位
    public int sortType = SORT_DESC;// 排序类型

    private void reverse() {
        sortType *= -1;
    }

    public void setSortIndex(int sortIndex) {
        if (this.sortIndex == sortIndex) {
            reverse();
        } else {
            sortType = SORT_DESC;
        }
        this.sortIndex = sortIndex;
    }
}
