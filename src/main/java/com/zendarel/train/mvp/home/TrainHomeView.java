/*
 * Declares what the training home presenter needs from its screen: category tabs with a pager
 * adapter, empty and error states, forwarded home-tab scroll offsets, access to the pager, and one
 * shared click listener.
 */
package com.zendarel.train.mvp.home;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.zendarel.frame.mvp.MvpView;
import com.zendarel.train.adapter.CategoryPagerAdapter;
import com.zendarel.train.http.TrainFirstLeverBean;

import java.util.List;

public interface TrainHomeView extends MvpView {
    void showTabs(List<TrainFirstLeverBean> list, CategoryPagerAdapter adapter);

    void setEmptyViewVisible(boolean visible);

    void setEmptyViewState(boolean state);

    ViewPager getViewPager();

    void onScrolled(int dx, int dy);

    void showEmpty();

    void setOnClickListener(View.OnClickListener listener);
}
