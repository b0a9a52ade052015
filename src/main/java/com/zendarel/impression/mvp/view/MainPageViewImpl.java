/*
 * Drives the main screen: a paged container, an empty/error overlay and a NavigationView tab bar.
 * initView sets up the pager and the overlay, and attach creates navigation. Every tab method
 * (setTabs, setupPager, onSaveInstanceState, getCurrentIndex, showLoading, getTabTitle and
 * setScrollable) goes through navigation, so attach must come before any of them. showLoading is
 * handled by navigation, while hideLoading switches the pager and overlay directly.
 */
package com.zendarel.impression.mvp.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import com.zendarel.impression.R;
import com.zendarel.impression.bean.TabControlBean;
import com.zendarel.impression.mvp.view.tab.TabControlView;
import com.zendarel.impression.view.EmptyErrorView;
import com.zendarel.impression.view.MViewPager;
import com.zendarel.impression.view.navigation.NavigationView;
import com.zendarel.solution.ApplicationService;

public class MainPageViewImpl implements TabControlView {

    private NavigationView navigation;

    private MViewPager viewPager;
    private EmptyErrorView emptyErrorView;

    @Override
    public int getLayoutId() {
        return R.layout.sol_activity_main;
    }

    @Override
    public void initView(View view) {

        viewPager = (MViewPager) view.findViewById(R.id.sol_mainPager);
        emptyErrorView = (EmptyErrorView) view.findViewById(R.id.sol_eev_main);

        viewPager.setTouchLocked(true);
        // The overlay starts with its loading state off.
        emptyErrorView.hideLoading();
    }

    @Override
    public void attach(Activity activity, Bundle savedInstanceState) {
        // savedInstanceState is passed so navigation can restore what onSaveInstanceState stored
        // through it.
        navigation = NavigationView.create(activity, savedInstanceState);
    }

    @Override
    public void setTabs(TabControlBean bean) {
        // The bean supplies parallel arrays of names, icon ids and text colors, one entry per tab.
        navigation.addTabs(bean.name,bean.iconIds,bean.textColors);
    }

    @Override
    public void setupPager(PagerAdapter adapter, int initialIndex, int tabCount, NavigationView.OnTabSelectedListener callback) {
        navigation.setupPager(adapter,initialIndex,tabCount,callback);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        navigation.onSaveInstanceState(outState);
    }

    @Override
    public int getCurrentIndex() {
        return navigation.getCurrentIndex();
    }

    @Override
    public void showLoading() {
        navigation.showLoading();
    }

    @Override
    public void setCurrentIndex(int currentItem) {
        // This moves the pager directly and does not go through navigation.
        viewPager.setCurrentItem(currentItem,false);
    }

    @Override
    public void hideLoading() {
        // GONE takes the overlay out of the layout, so the pager fills the space.
        viewPager.setVisibility(View.VISIBLE);
        emptyErrorView.setVisibility(View.GONE);
    }

    @Override
    public String getTabTitle(int index) {
        return navigation.getTabTitle(index);
    }

    @Override
    public void setScrollable(boolean canScroll) {
        // canScroll is not used. The call puts a dot on the badge of the tab titled from
        // sol_index_self (the Me tab) through navigation.
        navigation.addTab(ApplicationService.getService().getApplication().getString(R.string.sol_index_self),1,true);

    }

}
