/*
 * Callbacks through which the add-new presenter hands filter, client-summary and no-network
 * results to the screen; chart results come through inherited IBaseView methods.
 */
package com.zendarel.datamarket.module.tab_addnew;

import com.zendarel.datamarket.bean.ClientGroupDataBean;
import com.zendarel.datamarket.bean.FilterGroupBean;
import com.zendarel.datamarket.common.IBaseView;

import java.util.List;

public interface IAddNewView<T> extends IBaseView<T> {

    public void OnGetFilterDataSuccess(List<FilterGroupBean> filterGroupBeans);

    public void OnGetFilterDataFail(String errorMsg);

    public void OnGetClientDetailDataSuccess(ClientGroupDataBean dataBean);

    public void OnNoNetWork();
}
