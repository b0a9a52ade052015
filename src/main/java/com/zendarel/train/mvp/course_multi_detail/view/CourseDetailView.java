/*
 * View contract that adds one call for attaching a RecyclerView adapter.
 */
package com.zendarel.train.mvp.course_multi_detail.view;

import android.support.v7.widget.RecyclerView;

import com.zendarel.frame.mvp.MvpView;

public interface CourseDetailView extends MvpView{
    void setAdapter(RecyclerView.Adapter adapter);
}
