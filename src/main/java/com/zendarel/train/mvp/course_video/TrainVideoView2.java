/*
 * Contract the course video presenter uses to drive the player screen. The presenter passes in
 * playback info, the display mode, listeners and a start position, controls pause and resume, and
 * reads position and duration back.
 */
package com.zendarel.train.mvp.course_video;

import android.view.View;

import com.zendarel.frame.mvp.MvpView;
import com.universalvideoview.UniversalVideoView;

public interface TrainVideoView2 extends MvpView {

    void setPlayInfo(String url, String title, int displayMode);

    void setDisplayMode(int displayMode);

    void pause();

    void resume();

    void setVideoViewCallback(UniversalVideoView.VideoViewCallback videoViewCallback);

    int getDuration();

    int getCurrentPosition();

    void setBackClickListener(View.OnClickListener listener);

    void setCourseName(String mCourseName);

    void setSecondCategoryId(int secondCategoryId);
}
