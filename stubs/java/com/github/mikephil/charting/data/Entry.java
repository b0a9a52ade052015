package com.github.mikephil.charting.data;

/**
 * Stand-in for the chart library (MPAndroidChart 3.x, a renderer): a chart entry, its x and y values and an attached object.
 */
public class Entry {
    private float x;
    private float y;
    private Object data;

    public Entry() {
    }

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Entry(float x, float y, Object data) {
        this(x, y);
        this.data = data;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public Object getData() {
        return data;
    }
}
