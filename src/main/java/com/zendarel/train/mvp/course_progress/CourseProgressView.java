/*
 * Declares the view contract for one course progress tab: show a list with a click listener,
 * redraw it, show the empty state, and attach a pull-to-refresh listener.
 */
package com.zendarel.train.mvp.course_progress;

import com.zendarel.frame.mvp.MvpView;
import com.zendarel.train.http.UserCourseProgressBean;
import com.zendarel.train.wrapper.MultiItemTypeAdapter;

import java.util.List;

public interface CourseProgressView extends MvpView {

    void showCourses(List<UserCourseProgressBean> list, MultiItemTypeAdapter.OnItemClickListener onItemClickListener);

    void notifyDataChanged();

    void showEmptyError();

    void setRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener refreshListener);
}
