/*
 * Builds the data market tabs on a custom fragment tab host. initView finds the host and binds it
 * to the presenter's support fragment manager and content container, and setupTabs then adds one
 * tab for each chosen enum entry. Each tab gets an inflated icon-and-title indicator and a touch
 * listener that turns a press on the already selected tab into a refresh of its fragment.
 */
package cn.zendarel.garnet_data.mvp.datafragcontainermarket.view;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import cn.zendarel.garnet_data.mvp.datafragcontainermarket.DataMarketTab;
import cn.zendarel.garnet_data.mvp.datafragcontainermarket.TabReselectable;
import cn.zendarel.garnet_data.mvp.datafragcontainermarket.presenter.DataFragContainerMarketPresenter;
import cn.zendarel.garnet_data.mvp.datafragcontainermarket.view.contract.DataFragContainerView;

import com.zendarel.impression.R;

/**
 * DataFragContainerViewImpl
 *
 */
public class DataFragContainerViewImpl implements DataFragContainerView {

    private DataFragContainerMarketPresenter presenter;
    private DataMarketFragmentTabHost tabHost;
    private String[] tabTitles;
    private CharSequence mTitle;//初始化title

    public DataFragContainerViewImpl(DataFragContainerMarketPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.sol_activity_datafragcontainermarket;
    }

    @Override
    public void initView(View root) {
        tabHost = (DataMarketFragmentTabHost) root.findViewById(R.id.sol_mf_tabhost);
        mTitle = presenter.getResources().getString(R.string.sol_main_str_oper);
        tabTitles = presenter.getResources().getStringArray(R.array.sol_datafragmarket_titles_arrays);
        // setup must run before any addTab call, so initView has to come before setupTabs.
        tabHost.setup(presenter, presenter.getSupportFragmentManager(), R.id.sol_fl_realtabcontent);
    }

    @Override
    public void setupTabs(int tabindex) {

        DataMarketTab[] values = DataMarketTab.values();
        // Only index 3 shows the tab widget; for every other index the tabs exist but the bar is
        // hidden.
        if (tabindex != 3) {
            tabHost.getTabWidget().setVisibility(View.GONE);
        } else {
            tabHost.getTabWidget().setVisibility(View.VISIBLE);
        }
        // Index 1 or 2 builds one tab, and any other value builds all of them. For example, index
        // 1 gives length 1 and the loop takes values[1], NEWS, while index 2 gives length 1 and
        // takes values[0], TWEET.
        int length = 0 == tabindex ? values.length :(1 == tabindex ? 1 : (2 == tabindex ? 1 :values.length));
        for (int i = 0; i < length; i++) {
            DataMarketTab mainTab;
            if (1 == tabindex) {
                mainTab = values[i + 1];
            } else {
                mainTab = values[i];
            }

            // The tag joins the tab title with this view's toString, so tags differ between
            // container instances; the same tag later finds the tab's fragment.
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(
                    presenter.getString(mainTab.getTitleRes()) + this.toString());

            View view = View.inflate(presenter, R.layout.sol_tab_datafragmarket_indicator, null);
            TextView tv_tab = (TextView) view.findViewById(R.id.sol_tab_title);
            ImageView iv_tab = (ImageView) view.findViewById(R.id.sol_iv_user_flow_icon);

            Drawable drawable = presenter.getResources().getDrawable(mainTab.getIconRes());
            iv_tab.setImageDrawable(drawable);
            tv_tab.setText(presenter.getString(mainTab.getTitleRes()));
            tabSpec.setIndicator(view);

            tabHost.addTab(tabSpec, mainTab.getFragmentClass(), null);
            view.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only a press on the tab that is already current counts. If its fragment
                    // implements TabReselectable the touch is consumed; otherwise returning false
                    // lets the host handle the touch as usual.
                    if (event.getAction() == MotionEvent.ACTION_DOWN
                            && v.equals(tabHost.getCurrentTabView())) {
                        Fragment currentFragment = getCurrentFragment();
                        if (currentFragment != null && currentFragment instanceof TabReselectable) {
                            ((TabReselectable) currentFragment).onTabReselected();
                            return true;
                        }
                    }
                    return false;
                }
            });
        }
        // Selects the first built tab whatever the index, since every index fills the tabs from
        // position 0.
        tabHost.setCurrentTab(0);
    }

    @Override
    public void setOnTabChangedListener(TabHost.OnTabChangeListener listener) {
        tabHost.setOnTabChangedListener(listener);
    }

    @Override
    public DataMarketFragmentTabHost getTabHost() {
        return tabHost;
    }

    // 获得当前显示fragment
    private Fragment getCurrentFragment() {
        // FragmentTabHost adds each tab's fragment under the tab's tag, so the current tag finds
        // the visible fragment; the lookup gives null when no fragment has that tag.
        return presenter.getSupportFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag());
    }
}
