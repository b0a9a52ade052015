package com.github.mikephil.charting.data;

/**
 * Stand-in for the chart library (MPAndroidChart 3.x, a renderer): one radar point: its value is kept as y.
 */
public class RadarEntry extends Entry {
    public RadarEntry(float value, Object data) {
        super(0f, value, data);
    }

    public float getValue() {
        return getY();
    }
}
