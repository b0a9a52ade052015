/*
 * Operations LearningTaskFragment calls on its list: building it once over a shared list with a
 * click listener, refreshing it after that list changes, showing the empty state, and wiring
 * pull-to-refresh.
 */
package com.zendarel.train.mvp.course_learning_task;

import com.zendarel.frame.mvp.MvpView;
import com.zendarel.train.bean.LearnTaskBean;
import com.zendarel.train.wrapper.MultiItemTypeAdapter;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public interface LearningTaskView extends MvpView {

  void showTaskList(List<LearnTaskBean> dataList,
      MultiItemTypeAdapter.OnItemClickListener listener) ;

  void notifyDataChanged() ;

  void showEmpty();

  void setRefreshListener(OnRefreshListener listener);
}
