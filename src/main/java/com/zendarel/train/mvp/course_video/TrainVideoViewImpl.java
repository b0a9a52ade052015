/*
 * Implements TrainVideoView2 on a UniversalVideoView and its media controller. It keeps a resume
 * position, which setSecondCategoryId seeds and pause updates. On resume it seeks to that position
 * only when the duration stored in the "video" preferences under the course name is more than 2000
 * ms beyond it, and then starts playback. Display mode 1 switches the player to fullscreen after
 * the layout is stretched to fill its parent.
 */
package com.zendarel.train.mvp.course_video;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.zendarel.impression.R;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

public class TrainVideoViewImpl implements TrainVideoView2 {

    private UniversalVideoView videoView;
    /**
     * Position to resume from. A value of 0 or less makes resume start without seeking.
     */
    private int currentPosition;
    private UniversalMediaController mediaController;
    private View videoLayout;
    private String mCourseName;
    SharedPreferences preferences;
    //视频播放模式
    private int displayMode = 0;

    @Override
    public int getLayoutId() {
        return R.layout.sol_activity_train_video;
    }

    @Override
    public void initView(View view) {
        videoLayout = view.findViewById(R.id.sol_video_layout);
        videoView = (UniversalVideoView) view.findViewById(R.id.sol_videoView);
        mediaController = (UniversalMediaController) view.findViewById(R.id.sol_media_controller);
        videoView.setMediaController(mediaController);
        mediaController.show();
        preferences = view.getContext().getSharedPreferences("video", Context.MODE_PRIVATE);
    }

    private void adjustLayoutForMode(int mDisplayMode) {
        // The posted runnable runs after the current call returns and reads the displayMode field
        // at that point, not the argument. So a setDisplayMode call made right after setPlayInfo
        // is already in effect, and any mode other than 1 leaves fullscreen off.
        videoLayout.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams videoLayoutParams = videoLayout.getLayoutParams();
                videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                videoLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                videoLayout.setLayoutParams(videoLayoutParams);
                if (displayMode == 1) videoView.setFullscreen(true);
                else videoView.setFullscreen(false);
                videoView.requestFocus();
            }
        });
    }


    @Override
    public void setPlayInfo(String url, String title,int displayMode) {
        Log.i("TEST", "setPlayInfo===========ur: " + url + " ========title: " + title + " ========displayMode: " + displayMode);
        mediaController.setTitle(title);
        videoView.setVideoPath(url);
        adjustLayoutForMode(displayMode);
    }

    @Override
    public void pause() {
        // A position is saved only while the video is playing. A second pause, or a pause before
        // playback starts, keeps the earlier value.
        if (null != videoView && videoView.isPlaying()) {
            currentPosition = videoView.getCurrentPosition();
            videoView.pause();
        }
    }

    @Override
    public void resume() {
        if (currentPosition > 0) {
            //记录的视频总时长
            int currentTime = preferences.getInt(mCourseName, 0);
            // Example: with 60000 stored and a position of 30000, the gap is 30000, so it seeks.
            // With a position of 59000 the gap is 1000, so it does not seek. With no stored
            // duration the read gives 0, the gap is negative, and it never seeks.
            if (currentTime - currentPosition > 2000) //存在大于2s的差值
                videoView.seekTo(currentPosition);
        }
        videoView.start();
    }

    @Override
    public void setVideoViewCallback(UniversalVideoView.VideoViewCallback videoViewCallback) {
        videoView.setVideoViewCallback(videoViewCallback);
    }

    @Override
    public int getDuration() {
        return videoView.getDuration();
    }

    @Override
    public void setBackClickListener(View.OnClickListener listener) {
        mediaController.getVideoBackView().setOnClickListener(listener);
    }

    @Override
    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    @Override
    public void setSecondCategoryId(int secondCategoryId) {
        // The value passed in is used as the resume position, not kept as an id.
        this.currentPosition = secondCategoryId;
    }

    @Override
    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    @Override
    public void setCourseName(String mCourseName) {
        this.mCourseName = mCourseName;
    }
}
