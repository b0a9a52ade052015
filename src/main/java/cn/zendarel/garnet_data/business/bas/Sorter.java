/*
 * Callback that reorders a list of rows; BasDataManager hands it to the table adapters.
 */
package cn.zendarel.garnet_data.business.bas;

import java.util.List;

public interface Sorter<T> {
    /**
     * 对list进行排序
     */
    void sort(List<T> list);
}
