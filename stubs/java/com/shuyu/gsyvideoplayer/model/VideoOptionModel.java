package com.shuyu.gsyvideoplayer.model;

/** Stand-in for GSYVideoPlayer (not served): one player option, e.g. (4, "seek-at-start", ms). */
public class VideoOptionModel {
    private final int category;
    private final String name;
    private final int value;

    public VideoOptionModel(int category, String name, int value) {
        this.category = category;
        this.name = name;
        this.value = value;
    }

    public int getCategory() {
        return category;
    }

    public String getName() {
        return name;
    }

    public int getValueInt() {
        return value;
    }
}
