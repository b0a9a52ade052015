package com.zendarel.impression.view.navigation;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.zendarel.impression.R;
import com.zendarel.impression.view.EmptyErrorView;
import com.zendarel.impression.view.navigation.tab.NavigationTab;
import com.zendarel.impression.view.navigation.tab.TabItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's bottom tab bar (the sol_navigation_tabs row of the activity): one
 * NavigationTab per page of the pager; tapping a tab shows its page and tells the listener.
 */
public class NavigationView {
    private static final String KEY_INDEX = "navigation_index";
    private final Activity activity;
    private final LinearLayout tabBar;
    private final List<NavigationTab> tabs = new ArrayList<>();
    private ViewPager pager;
    private OnTabSelectedListener listener;
    private int currentIndex;

    private NavigationView(Activity activity, Bundle savedInstanceState) {
        this.activity = activity;
        tabBar = (LinearLayout) activity.findViewById(R.id.sol_navigation_tabs);
        if (savedInstanceState != null) {
            currentIndex = savedInstanceState.getInt(KEY_INDEX, 0);
        }
    }

    public static NavigationView create(Activity activity, Bundle savedInstanceState) {
        return new NavigationView(activity, savedInstanceState);
    }

    public void addTabs(String title, int[] iconIds, int[] textColors) {
        addTab(new TabItem(title, iconIds, textColors), tabs.size());
    }

    /** Puts the number on the badge of the tab with that title (a plain dot when showDot is set). */
    public void addTab(String title, int number, boolean showDot) {
        for (NavigationTab tab : tabs) {
            if (title.equals(tab.getTabItem().title)) {
                tab.setBadgeNumber(number, showDot);
            }
        }
    }

    private void addTab(TabItem item, int index) {
        final NavigationTab tab = new NavigationTab(activity, item);
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(tabs.indexOf(tab), true);
            }
        });
        tabs.add(index, tab);
        tabBar.addView(tab, index, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setIndex(i);
        }
    }

    /** Shows the adapter's pages in the pager with that id, starting at currentIndex. */
    public void setupPager(PagerAdapter adapter, int pagerId, int currentIndex, OnTabSelectedListener listener) {
        this.listener = listener;
        pager = (ViewPager) activity.findViewById(pagerId);
        pager.setOffscreenPageLimit(Math.max(1, adapter.getCount()));
        pager.setAdapter(adapter);
        select(currentIndex, false);
    }

    private void select(int index, boolean notify) {
        if (index < 0 || index >= tabs.size()) {
            return;
        }
        currentIndex = index;
        for (NavigationTab tab : tabs) {
            tab.setTabSelected(tab.getIndex() == index);
        }
        if (pager != null) {
            pager.setCurrentItem(index, false);
        }
        if (notify && listener != null) {
            listener.onTabSelected(index, tabs.get(index).getTabItem());
        }
    }

    /** Marks the current tab (the restored one, else the first) once the tabs are in. */
    public void init() {
        select(currentIndex, false);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public String getTabTitle(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index).getTabItem().title : "";
    }

    /** Hides the pager and shows the loading state while it has no page (a mode with one tab shows that page). */
    public void showLoading() {
        if (pager != null && pager.getAdapter() != null && pager.getAdapter().getCount() > 0) {
            return;
        }
        if (pager != null) {
            pager.setVisibility(View.GONE);
        }
        EmptyErrorView loading = (EmptyErrorView) activity.findViewById(R.id.sol_eev_main);
        if (loading != null) {
            loading.setVisibility(View.VISIBLE);
            loading.setState(1);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(KEY_INDEX, currentIndex);
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int position, TabItem tab);
    }
}
