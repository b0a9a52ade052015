package com.shuyu.gsyvideoplayer.model;

/** Stand-in for GSYVideoPlayer (not served): a video of a play list, its address and title. */
public class GSYVideoModel {
    private final String url;
    private final String title;

    public GSYVideoModel(String url, String title) {
        this.url = url;
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
