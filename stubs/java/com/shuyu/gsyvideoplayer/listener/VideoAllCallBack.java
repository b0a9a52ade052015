package com.shuyu.gsyvideoplayer.listener;

/** Stand-in for GSYVideoPlayer (not served): told of the user's actions on the player (url, title, player). */
public interface VideoAllCallBack {
    void onClickStop(String url, Object... objects);

    void onClickStopFullscreen(String url, Object... objects);

    void onClickResume(String url, Object... objects);

    void onClickResumeFullscreen(String url, Object... objects);

    void onClickSeekbar(String url, Object... objects);

    void onClickSeekbarFullscreen(String url, Object... objects);

    void onTouchScreenSeekVolume(String url, Object... objects);

    void onTouchScreenSeekLight(String url, Object... objects);
}
