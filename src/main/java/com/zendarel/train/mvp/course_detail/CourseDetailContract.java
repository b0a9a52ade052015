/*
 * The operations a presenter calls on the course detail screen: showing the thumbnail and brief,
 * filling the related-course list, wiring click and like listeners, toggling the like, and
 * switching between empty and error states. It extends MvpView, so implementers also supply
 * getLayoutId and initView.
 */
package com.zendarel.train.mvp.course_detail;

import android.view.View;

import com.zendarel.frame.mvp.MvpView;
import com.zendarel.impression.callback.LikeStateListener;
import com.zendarel.train.http.CourseBriefIntroduction;
import com.zendarel.train.http.CourseRecommendCourse;
import com.zendarel.train.wrapper.MultiItemTypeAdapter;

import java.util.List;

public interface CourseDetailContract extends MvpView {
    void showDataSizeContainer(boolean isVideo);
    void loadThumbnail(String url);
    void setTransitionName(int pos);
    void showCourseBrief(String url, CourseBriefIntroduction briefIntroduction);
    void hideDataSize();
    void showRelevance(List<CourseRecommendCourse> list, MultiItemTypeAdapter.OnItemClickListener itemClickListener);
    void setListeners(View.OnClickListener listener, LikeStateListener likeListener);
    void setLikeEnabled(boolean enable);
    void updateLike(boolean isPraise);

    void setEmptyVisible(boolean isShow);
    /**
     * Implementations map true and false to two different EmptyErrorView states.
     */
    void setEmptyState(boolean isVideoEnd);

    void setErrorState();
}
