/*
 * Adds the OnNoNetWork callback to the IBaseView contract for type T.
 */
package com.zendarel.datamarket.chart;

import com.zendarel.datamarket.common.IBaseView;

/**
 * @Package :com.zendarel.datamarket.chart
 * @ClassName: IFullScreenView
 */

public interface IFullScreenView<T> extends IBaseView<T> {
    void OnNoNetWork();
}
