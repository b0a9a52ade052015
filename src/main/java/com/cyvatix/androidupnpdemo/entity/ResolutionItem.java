package com.cyvatix.androidupnpdemo.entity;

/** One resolution of a video: its label, its type (e.g. "720P"), its address and size, and whether it is the one chosen. */
public class ResolutionItem {
    private String name;
    private String resolution;
    private String url;
    private double videoSize;
    private boolean selected;

    public ResolutionItem(String name, String resolution, String url, double videoSize) {
        this.name = name;
        this.resolution = resolution;
        this.url = url;
        this.videoSize = videoSize;
    }

    public String getName() {
        return name;
    }

    public String getResolution() {
        return resolution;
    }

    public String getUrl() {
        return url;
    }

    public double getVideoSize() {
        return videoSize;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
