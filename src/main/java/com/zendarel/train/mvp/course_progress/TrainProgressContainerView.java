/*
 * Shows the training progress screen as a tabbed ViewPager with an indicator, plus one empty or
 * error view that covers the tabs when loading fails. setErrorState turns the connected flag from
 * the presenter into one of two empty-view states.
 */
package com.zendarel.train.mvp.course_progress;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.zendarel.impression.R;
import com.zendarel.impression.view.ChangeableIndicatorLayout;
import com.zendarel.impression.view.EmptyErrorView;
import com.zendarel.impression.view.actionbar.MiGuActionBar;
import com.zendarel.train.adapter.CoursePagerAdapter;

public class TrainProgressContainerView implements TrainProgressView {

    private ChangeableIndicatorLayout tabIndicator;
    private ViewPager viewPager;
    private EmptyErrorView emptyErrorView;

    @Override
    public int getLayoutId() {
        return R.layout.sol_activity_train_progress;
    }

    @Override
    public void initView(View view) {
        MiGuActionBar myToolbar = view.findViewById(R.id.sol_myToolbar);
        tabIndicator = view.findViewById(R.id.sol_stl_contain_progress);
        viewPager = view.findViewById(R.id.sol_vp_train_progress_contain);
        emptyErrorView = view.findViewById(R.id.sol_eev_list_train_progress);
        myToolbar.setDividerVisible(View.GONE);
        // Keeps up to three pages on each side of the current one alive, so the three progress
        // tabs keep their fragments while the user switches tabs.
        viewPager.setOffscreenPageLimit(3);
    }

    @Override
    public void setTabAdapter(String[] titles, CoursePagerAdapter activeParticipate) {
        viewPager.setAdapter(activeParticipate);
        // Spacing is reset before the indicator is bound to the pager's adapter.
        tabIndicator.resetSpacing();
        tabIndicator.setupWithViewPager(viewPager);
    }

    @Override
    public void setRetryListener(View.OnClickListener onClickListener) {
        emptyErrorView.setRefreshClickListener(onClickListener);
    }

    @Override
    public void setEmptyVisible(boolean b) {
        emptyErrorView.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setErrorState(boolean b) {
        // true gives state 2 and false gives state 4, and the presenter passes whether the network
        // is connected.
        emptyErrorView.setState(b ? 2 : 4);
    }
}
