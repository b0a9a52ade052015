/*
 * Same index-and-direction toggle as OperAlertSortControl, plus a constructor that sets both
 * values directly. Example: after (2, SORT_DESC), setSortIndex(2) gives SORT_ASC, and then
 * setSortIndex(5) resets to SORT_DESC with index 5.
 */
package cn.zendarel.garnet_data.bean.opera.control;

public class OperServerSortControl {
    public static final int SORT_DESC = 1001;// 降序
    public static final int SORT_ASC = -1001;// 升序

    public int sortIndex;// 排序的标志位
    public int sortType = SORT_DESC;// 排序类型

    public OperServerSortControl() {

    }

    public OperServerSortControl(int sortIndex, int sortType) {
        this.sortIndex = sortIndex;
        this.sortType = sortType;
    }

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
