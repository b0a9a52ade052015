/*
 * Implements the training home screen over a tab layout, a view pager, an empty/error view and a
 * toolbar shadow. initView binds every widget, so it must run before any other method. showTabs
 * attaches the adapter and then gives each tab a custom title view, with the selected title
 * enlarged. The shadow's alpha follows the home tab's scrolling, and the shadow is hidden on every
 * other tab.
 */
package com.zendarel.train.mvp.home;

import android.content.res.Resources;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendarel.impression.R;
import com.zendarel.impression.view.EmptyErrorView;
import com.zendarel.train.adapter.CategoryPagerAdapter;
import com.zendarel.train.http.TrainFirstLeverBean;

import java.util.List;

public class TrainHomeViewImpl implements TrainHomeView {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private EmptyErrorView emptyErrorView;
    private View toolbarShadow;
    private View backButton;
    private ImageView searchButton;
    /**
     * Overwritten by every tab setup and every selection callback, so it only holds the title view
     * touched most recently.
     */
    private TabHolder tabHolder = null;

    @Override
    public int getLayoutId() {
        return R.layout.sol_fragment_train_home2;
    }

    @Override
    public void initView(View root) {
        tabLayout = (TabLayout) root.findViewById(R.id.sol_tl_contain_course_home);
        viewPager = (ViewPager) root.findViewById(R.id.sol_vp_contain_course_home);
        emptyErrorView = (EmptyErrorView) root.findViewById(R.id.sol_eev_course_train_home);
        toolbarShadow = root.findViewById(R.id.sol_view_toolbar_shadow);
        backButton = root.findViewById(R.id.sol_iv_report_back);
        searchButton = (ImageView) root.findViewById(R.id.sol_iv_train_search);

        // The shadow starts fully transparent; onScrolled raises its alpha.
        toolbarShadow.setAlpha(0);// 初始化
    }

    @Override
    public void showTabs(List<TrainFirstLeverBean> list, CategoryPagerAdapter adapter) {
        // Fewer than four tabs share the width, while four or more scroll. For example, home plus
        // two categories makes 3 tabs, which gives fixed mode.
        tabLayout.setTabMode(list.size() < 4 ? TabLayout.MODE_FIXED : TabLayout.MODE_SCROLLABLE);
        viewPager.setAdapter(adapter);
        // The limit equals the tab count, so every page stays alive once created instead of being
        // destroyed when it leaves the screen.
        viewPager.setOffscreenPageLimit(list.size());
        // setupWithViewPager creates the tabs from the adapter, so initTabs must run after it.
        tabLayout.setupWithViewPager(viewPager);
        initTabs(list);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // All three views share one listener, and the presenter tells them apart by view id.
        emptyErrorView.setOnClickListener(listener);
        backButton.setOnClickListener(listener);
        searchButton.setOnClickListener(listener);
    }

    @Override
    public void setEmptyViewVisible(boolean visible) {
        emptyErrorView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setEmptyViewState(boolean state) {
        // Connectivity selects one of two empty-view states; showEmpty uses a third state for an
        // empty list.
        emptyErrorView.setState(state ? 2 : 4);
    }

    @Override
    public void showEmpty() {
        emptyErrorView.setState(3);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        float scaleAlpha;
        // Alpha rises linearly with dx up to 50dp and is capped at 1 beyond that. At density 2,
        // 50dp is 100px, so a dx of 25 gives 0.25.
        if (dx >= dp2px(50)) {
            scaleAlpha = 1;
        } else {
            scaleAlpha = dx * 1f / dp2px(50);
        }
        toolbarShadow.setAlpha(scaleAlpha);
    }

    @Override
    public ViewPager getViewPager() {
        return viewPager;
    }


    private void initTabs(List<TrainFirstLeverBean> list) {
        for (int i = 0; i < list.size(); i++) {
            // This assumes there are as many tabs as list entries, that is, one adapter page per
            // entry.
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.sol_item_tablayout_child);
            tabHolder = new TabHolder(tab.getCustomView());
            tabHolder.tvTabName.setText(list.get(i).getCategoryName());
            // Tab 0 is styled by hand because the listener is registered after the tabs exist and
            // is not called for the initial selection.
            if (0 == i) {
                tabHolder.tvTabName.setSelected(true);
                tabHolder.tvTabName.setTextSize(20);
            }
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tabHolder = new TabHolder(tab.getCustomView());
                // The selected title is 20sp and the unselected title is 14sp, since
                // setTextSize(float) uses sp.
                tabHolder.tvTabName.setTextSize(20);
                tabHolder.tvTabName.setSelected(true);
                // The shadow is shown only on the home tab, the one whose scrolling sets its
                // alpha.
                if (tab.getPosition() != 0) {
                    toolbarShadow.setVisibility(View.GONE);
                } else {
                    toolbarShadow.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tabHolder = new TabHolder(tab.getCustomView());
                tabHolder.tvTabName.setTextSize(14);
                tabHolder.tvTabName.setSelected(false);
            }


            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Finds the title TextView inside a tab's custom view.
     */
    class TabHolder {
        TextView tvTabName;

        public TabHolder(View view) {
            tvTabName = (TextView) view.findViewById(R.id.sol_tv_tab_name_tablayout);
        }
    }

    /**
     * Converts dp to px using the system display metrics, truncating to an int.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                Resources.getSystem().getDisplayMetrics());
    }

}
