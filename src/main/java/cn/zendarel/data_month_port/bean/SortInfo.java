/*
 * Tracks which column the user sorted and in which direction, along with the three arrow icon
 * resources to show for the unsorted, ascending and descending states.
 */
package cn.zendarel.data_month_port.bean;

import com.zendarel.impression.R;

public class SortInfo {
    public final static int UP = 1;//升序
    public final static int DOWN = -1;//降序

    /**
     * Stays -1 until a column has been picked.
     */
    private int currentSortIndex = -1;//当前用户点击事件触发的排序列索引
    private int sortType = 0;//0：不排序 1：升序 -1：降序
    private int unSortRes = R.mipmap.sol_sort_small_arraw_down_default;//未排序小箭头icon资源
    private int sortResUp = R.mipmap.sol_sort_small_arraw_up;//上升小箭头icon资源
    private int sortResDown = R.mipmap.sol_sort_small_arraw_down;//下降小箭头icon资源

    /**
     * Static accessors that return the same values as the UP and DOWN constants.
     */
    public static int getUP() {
        return UP;
    }

    public static int getDOWN() {
        return DOWN;
    }

    /**
     * Flips ascending (1) to descending (-1) and back by negating the value. When sortType is 0 it
     * stays 0, so the first sort on a column must set the type explicitly, for example with
     * setSortType(UP).
     */
    public void reverse() {
        sortType *= -1;
    }

    public int getCurrentSortIndex() {
        return currentSortIndex;
    }

    public void setCurrentSortIndex(int currentSortIndex) {
        this.currentSortIndex = currentSortIndex;
    }

    public int getSortType() {
        return sortType;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public int getUnSortRes() {
        return unSortRes;
    }

    public void setUnSortRes(int unSortRes) {
        this.unSortRes = unSortRes;
    }

    public int getSortResUp() {
        return sortResUp;
    }

    public void setSortResUp(int sortResUp) {
        this.sortResUp = sortResUp;
    }

    public int getSortResDown() {
        return sortResDown;
    }

    public void setSortResDown(int sortResDown) {
        this.sortResDown = sortResDown;
    }
}
