package com.shuyu.gsyvideoplayer;

import android.content.Context;

/** Stand-in for GSYVideoPlayer (a video player, not served): the player core to use. */
public class GSYVideoManager {
    private static final GSYVideoManager INSTANCE = new GSYVideoManager();
    private int videoType;

    public static GSYVideoManager instance() {
        return INSTANCE;
    }

    public void setVideoType(Context context, int type) {
        videoType = type;
    }
}
