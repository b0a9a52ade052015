/*
 * The operations a presenter drives on the video course detail screen. It covers the brief (with a
 * seek time), related courses, likes, and empty and error states. It also gives access to the
 * video player, its setup and its teardown through releaseVideo. It extends MvpView.
 */
package com.zendarel.train.mvp.course_detail;

import android.view.View;

import com.zendarel.frame.mvp.MvpView;
import com.zendarel.gsyvideoplayer.view.TrainVideoView;
import com.zendarel.impression.callback.LikeStateListener;
import com.zendarel.train.http.CourseBriefIntroduction;
import com.zendarel.train.http.CourseRecommendCourse;
import com.zendarel.train.wrapper.MultiItemTypeAdapter;

import java.util.List;

public interface VideoCourseDetailContract extends MvpView {
    void showCourseBrief(String url, CourseBriefIntroduction briefIntroduction, int seekTime);
    void showRelevance(List<CourseRecommendCourse> list, MultiItemTypeAdapter.OnItemClickListener itemClickListener);
    void setListeners(View.OnClickListener listener, LikeStateListener likeListener);
    void setLikeEnabled(boolean enable);
    void updateLike(boolean isPraise);

    void setEmptyVisible(boolean isShow);
    void setEmptyState(boolean isVideoEnd);

    void setErrorState();
    void releaseVideo();

    void showPreviewUrls(List<String> previewUrls);
    TrainVideoView getVideoView();
    /**
     * Sizes refer to the course last passed to showCourseBrief.
     */
    double getVideoSize();
    double getAudioFileSize();
    void setUp();
}
