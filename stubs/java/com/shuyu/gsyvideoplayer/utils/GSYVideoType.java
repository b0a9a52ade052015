package com.shuyu.gsyvideoplayer.utils;

/** Stand-in for GSYVideoPlayer (not served): how the picture fills the player (0 default, 1 16:9, 2 4:3, 4 full, -4 full crop). */
public class GSYVideoType {
    private static int showType = 0;
    private static int renderType = 0;

    public static void setShowType(int type) {
        showType = type;
    }

    public static void setRenderType(int type) {
        renderType = type;
    }
}
