/*
 * Result callback: typed chart data on success, a message on failure.
 */
package com.zendarel.datamarket.common;

public interface IBaseView<T> {
    void OnGetChartDataSuccess(T aT);
    void OnGetChartDataFailed(String aMessage);
}
