/*
 * Tracks which list column is sorted and in which direction, and flips the direction when the same
 * column is chosen again.
 */
package cn.zendarel.garnet_data.bean.amber.control;

/**
 * Description： 用于用列表排序
 */
public class UdpgSortControl {
    /**
     * 降序：Descending order：1001
     */
    public static final int SORT_DESC = 1001;
    /**
     * 升序：Ascending Order:-1001
     */
    public static final int SORT_ASC = -1001;
    /**
     * 排序规则（升序/降序）
     */
    public int sortType = SORT_DESC;
    /**
     * 排序索引
     */
    public int sortIndex;

    /**
     * 反转排序,用于已经有排序状态的时候,点击该索引列表,对排序进行反转.
     */
    private void reverse() {
        // Switches between SORT_DESC and SORT_ASC, because 1001 times -1 is -1001 and -1001 times
        // -1 is 1001.
        sortType *= -1;
    }


    /**
     * 设置排序索引<br/>
     * 与当前排序索引相同时对排序类型进行反转,否则重置为降序
     *
     * @param sortIndex 排序索引
     */
    public void setSortIndex(int sortIndex) {
        // Example: selecting index 2 twice gives ascending order. Because sortIndex starts at 0,
        // the first selection of index 0 also gives ascending order.
        if (this.sortIndex == sortIndex)
            reverse();
        else
            this.sortType = SORT_DESC;
        this.sortIndex = sortIndex;
    }

}
