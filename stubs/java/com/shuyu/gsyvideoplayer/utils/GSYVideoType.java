package com.shuyu.gsyvideoplayer.utils;

/** Stand-in for GSYVideoPlayer: how videos are fitted to the screen. */
public class GSYVideoType {
    private static int showType;

    public static void setShowType(int type) {
        showType = type;
    }

    public static int getShowType() {
        return showType;
    }
}
