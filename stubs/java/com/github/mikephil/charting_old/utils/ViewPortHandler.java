package com.github.mikephil.charting_old.utils;

/** Stand-in for MPAndroidChart 2.x: the chart's drawing area and its zoom. */
public class ViewPortHandler {
    private float scaleX = 1f, scaleY = 1f;

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setZoom(float scaleX, float scaleY) {
        this.scaleX = Math.max(1f, scaleX);
        this.scaleY = Math.max(1f, scaleY);
    }
}
