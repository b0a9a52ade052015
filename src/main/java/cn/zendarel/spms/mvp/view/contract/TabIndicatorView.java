/*
 * Contract for a pager with a text tab indicator: set the adapter, titles and current tab, and
 * observe tab switches.
 */
package cn.zendarel.spms.mvp.view.contract;

import android.support.v4.view.PagerAdapter;

import cn.zendarel.spms.view.OperationTextTabIndicator;

import com.zendarel.frame.mvp.MvpView;

import java.util.List;

public interface TabIndicatorView extends MvpView {
    void setPagerAdapter(PagerAdapter adapter);
    void setCurrentTab(int index);
    void setOnSwitchListener(OperationTextTabIndicator.OnSwitchListener listener);

    void setTabTitle(List<String> titles);
}
