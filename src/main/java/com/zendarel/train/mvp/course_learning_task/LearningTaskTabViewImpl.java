/*
 * Binds the learning-task activity layout: a ViewPager of task tabs with a
 * ChangeableIndicatorLayout, plus one EmptyErrorView for failed loads. initView must run before
 * the other methods, because they use the views it finds.
 */
package com.zendarel.train.mvp.course_learning_task;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.zendarel.impression.R;
import com.zendarel.impression.view.ChangeableIndicatorLayout;
import com.zendarel.impression.view.EmptyErrorView;
import com.zendarel.impression.view.actionbar.MiGuActionBar;
import com.zendarel.train.adapter.CourseLearningTaskPagerAdapter;

public class LearningTaskTabViewImpl implements LearningTaskTabView {

  private ViewPager viewPager;
  private EmptyErrorView emptyView;
  private ChangeableIndicatorLayout indicatorLayout;

  @Override public int getLayoutId() {
    return R.layout.sol_activity_train_progress;
  }

  @Override public void initView(View rootView) {
    MiGuActionBar actionBar = (MiGuActionBar) rootView.findViewById(R.id.sol_myToolbar);
    indicatorLayout = (ChangeableIndicatorLayout) rootView.findViewById(R.id.sol_stl_contain_progress);
    viewPager = (ViewPager) rootView.findViewById(R.id.sol_vp_train_progress_contain);
    emptyView = (EmptyErrorView) rootView.findViewById(R.id.sol_eev_list_train_progress);

    actionBar.setDividerVisible(View.GONE);
    // Keeps up to three pages on each side of the current one, so with three tabs every fragment
    // stays created while the presenter pushes data into all of them.
    viewPager.setOffscreenPageLimit(3);
  }

  @Override public void setTabs(String[] titles, CourseLearningTaskPagerAdapter adapter) {
    viewPager.setAdapter(adapter);
    // The adapter is set on the pager first, so setupWithViewPager can read the pages from it.
    indicatorLayout.resetSpacing();
    indicatorLayout.setupWithViewPager(viewPager);
  }

  @Override public void setRetryListener(View.OnClickListener listener) {
    emptyView.setRefreshClickListener(listener);
  }

  @Override public void setEmptyVisible(boolean visible) {
    emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  @Override public void setEmptyState(boolean state) {
    // true maps to state 2 and false to state 4, the same mapping the label search view uses.
    emptyView.setState(state ? 2 : 4);
  }

}
