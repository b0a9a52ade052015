/*
 * Callbacks a main-tab view implements to receive a TabMainBean, a failure message or a no-network
 * signal.
 */
package com.zendarel.datamarket.module.tab_main;

import com.zendarel.datamarket.bean.TabMainBean;

public interface ITabMainView {
    public void OnNoNetWork();
    public void OnGetDataSuccess(TabMainBean tabMainBean);
    public void OnGetDataFailed(String msg);
}
