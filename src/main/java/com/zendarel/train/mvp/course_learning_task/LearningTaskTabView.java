/*
 * Calls LearningTaskPresenter makes on its screen: installing the tab pager, wiring the retry
 * button, and toggling the shared empty view and its connectivity state.
 */
package com.zendarel.train.mvp.course_learning_task;

import android.view.View;

import com.zendarel.frame.mvp.MvpView;
import com.zendarel.train.adapter.CourseLearningTaskPagerAdapter;

public interface LearningTaskTabView extends MvpView {

  void setTabs(String[] titles, CourseLearningTaskPagerAdapter adapter);

  void setRetryListener(View.OnClickListener listener);

  void setEmptyVisible(boolean visible);

  void setEmptyState(boolean state);
}
