/*
 * Callbacks that ActivePresenter uses to deliver filter groups, header data, filter failures and
 * loss of network to the screen; chart results use the methods inherited from IBaseView.
 */
package com.zendarel.datamarket.module.tab_avtive;

import com.zendarel.datamarket.bean.ClientGroupDataBean;
import com.zendarel.datamarket.bean.FilterGroupBean;
import com.zendarel.datamarket.common.IBaseView;

import java.util.List;

public interface IActiveView <T> extends IBaseView<T> {
    /**筛选项加载*/
    void OnGetFilterDataSuccess(List<FilterGroupBean> filterGroupBeen);
    void OnGetFilterDataFail(String error);
    /**客户数据*/
    void OnGetClientDetailDataSuccess(ClientGroupDataBean clientGroupDataBean);
    void OnNoNetWork();
}
