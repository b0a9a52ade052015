/*
 * Callbacks through which the presenter delivers filter groups, filter-load failures and
 * no-network notices to the income screen.
 */
package com.zendarel.datamarket.module.tab_income;

import com.zendarel.datamarket.bean.FilterGroupBean;
import com.zendarel.datamarket.common.IBaseView;

import java.util.List;

/**
 * 功能描述：收入
 */

public interface IIncomeView<T> extends IBaseView<T> {
    void OnGetFilterDataSuccess(List<FilterGroupBean> list);
    void OnGetFilterDataFail(String message);
    void OnNoNetWork();
}
