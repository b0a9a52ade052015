/*
 * Reads the requested tab index from the launching intent and asks the view to build the tabs for
 * it. It then registers a listener that keeps each tab indicator's selected state in step with the
 * current tab and refreshes the action bar menu on every switch.
 */
package cn.zendarel.garnet_data.mvp.datafragcontainermarket.presenter;

import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;

import cn.zendarel.garnet_data.mvp.datafragcontainermarket.view.DataFragContainerViewImpl;
import cn.zendarel.garnet_data.mvp.datafragcontainermarket.view.contract.DataFragContainerView;

import com.zendarel.frame.mvp.MvpView;
import com.zendarel.impression.presenter.MiguBasePresenter;

/**
 * 数据集市 tab 容器界面
 *
 */
public class DataFragContainerMarketPresenter extends MiguBasePresenter {
    private int tabIndex;

    @Override
    public MvpView createView() {
        return createContainerView();
    }

    public DataFragContainerView createContainerView() {
        return new DataFragContainerViewImpl(this);
    }

    @Override
    public void initData(Bundle savedInstance) {
        // A missing extra defaults to 0, which builds every tab; 1 and 2 build a single tab, and
        // only 3 shows the tab bar.
        tabIndex = getIntent().getIntExtra("redseayunwei", 0);
        ((DataFragContainerView) mView).setupTabs(tabIndex);
        ((DataFragContainerView) mView).setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                //点击某个tab执行的回调，设置tab选中状态会调用该方法
                int childTabcnt = ((DataFragContainerView) mView).getTabHost().getTabWidget().getTabCount();
                for (int i = 0; i < childTabcnt; i++) {
                    View tabview = ((DataFragContainerView) mView).getTabHost().getTabWidget().getChildAt(i);
                    if (i == ((DataFragContainerView) mView).getTabHost().getCurrentTab()) {
                        tabview.setSelected(true);
                    } else {
                        tabview.setSelected(false);
                    }
                }

                // tab 切换时重新刷新 actionbar 菜单
                supportInvalidateOptionsMenu();
            }
        });
    }
}
