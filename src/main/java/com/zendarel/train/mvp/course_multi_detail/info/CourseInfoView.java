/*
 * Declares what the course-content presenter needs from its screen: rendering course info and
 * recommendations, exposing the label layout so label clicks can be wired, enabling and updating
 * the like button, and toggling the empty and bottom-bar areas.
 */
package com.zendarel.train.mvp.course_multi_detail.info;

import android.view.View;

import com.zendarel.frame.mvp.MvpView;
import com.zendarel.impression.callback.LikeStateListener;
import com.zendarel.train.bean.CourseMultiDetailBean;
import com.zendarel.train.view.FlexLayout;
import com.zendarel.train.wrapper.MultiItemTypeAdapter;

import java.util.List;

public interface CourseInfoView extends MvpView {

    void showCourseInfo(String courseTitle,CourseMultiDetailBean bean);

    FlexLayout getLabelLayout();

    void showRecommendCourses(List<CourseMultiDetailBean.CourseRecommendCourse> data,final MultiItemTypeAdapter.OnItemClickListener itemListener);

    void setListeners(View.OnClickListener onClickListener, LikeStateListener likeButtonStateListener);

    void setLikeEnabled(boolean enable);

    /**
     * Takes the new liked state; the implementation also moves the shown count by one.
     */
    void updateLikeState(boolean likeState);

    void setEmptyVisible(boolean isVisible);

    void showEmptyState();

    void setBottomVisible(boolean isVisible);
}
