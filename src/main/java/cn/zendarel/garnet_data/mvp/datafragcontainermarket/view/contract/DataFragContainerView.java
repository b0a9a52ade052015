/*
 * Declares what the container presenter needs from its view: building the tabs for an index,
 * registering a tab change listener and exposing the underlying tab host.
 */
package cn.zendarel.garnet_data.mvp.datafragcontainermarket.view.contract;

import android.widget.TabHost;

import cn.zendarel.garnet_data.mvp.datafragcontainermarket.view.DataMarketFragmentTabHost;

import com.zendarel.frame.mvp.MvpView;

public interface DataFragContainerView extends MvpView {

    /**
     * 根据tab索引,设置tabs
     *
     * @param tabIndex
     */
    public void setupTabs(int tabIndex);

    /**
     * 设置tab改变监听器
     *
     * @param listener
     */
    public void setOnTabChangedListener(TabHost.OnTabChangeListener listener);

    /**
     * 获取 tabHost
     *
     * @return
     */
    public DataMarketFragmentTabHost getTabHost();
}
