package com.shuyu.gsyvideoplayer.listener;

/** Stand-in for GSYVideoPlayer (not served): told the play progress about once a second. */
public interface GSYVideoProgressListener {
    void onProgress(int progress, int secProgress, int currentPosition, int duration);
}
