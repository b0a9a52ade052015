package com.github.mikephil.charting_old.components;

/** Stand-in for MPAndroidChart 2.x: the axis of the x labels. */
public class XAxis extends AxisBase {
    public enum XAxisPosition { TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE }

    private XAxisPosition position = XAxisPosition.TOP;
    private int labelsToSkip = -1;
    private int spaceBetweenLabels = 4;
    private float labelRotationAngle;
    private boolean needChangeLine;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }

    /** Draws every (count + 1)-th label; a negative count lets the chart choose. */
    public void setLabelsToSkip(int count) {
        labelsToSkip = count;
    }

    public int getLabelsToSkip() {
        return labelsToSkip;
    }

    public void setSpaceBetweenLabels(int characters) {
        spaceBetweenLabels = characters;
    }

    public void setLabelRotationAngle(float angle) {
        labelRotationAngle = angle;
    }

    public float getLabelRotationAngle() {
        return labelRotationAngle;
    }

    /** Whether long labels wrap onto a second line (the app's addition). */
    public void setNeedChangeLine(boolean need) {
        needChangeLine = need;
    }

    public boolean isNeedChangeLine() {
        return needChangeLine;
    }
}
