/*
 * Paints a progress bar behind TextView text. onLayout builds a background drawable and a progress
 * drawable, either rounded or plain rectangles, and layout records the width. onDraw fills the
 * whole view with the background, draws the progress part scaled by current over max, and then
 * lets TextView draw its text. setMax has to come before setProgress, because setProgress clamps
 * to the max stored at that moment; with percentage display on, onDraw also writes the percentage
 * as the text.
 */
package com.zendarel.impression.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import java.util.Arrays;

public class CustomProgress extends TextView {

    private ShapeDrawable backgroundDrawable;
    private ShapeDrawable progressDrawable;

    private int progressColor;
    private int progressBackgroundColor;

    private int max;
    private int current;
    private int mWidth;

    // 0: 矩形，1: 圆角矩形
    private int shapeType = 1;
    private float cornerRadius = 20f;

    private boolean showingPercentage = false;
    private boolean enabledFlag = false;

    public CustomProgress(Context context, AttributeSet arg1, int arg2) {
        super(context, arg1, arg2);
        initColors();
    }

    public CustomProgress(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initColors();
    }

    public CustomProgress(Context context) {
        super(context);
        initColors();
    }

    private void initColors() {
        this.progressColor = 0xfff3985e;
        this.progressBackgroundColor = 0xff3985ec;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Drawables are rebuilt only when the bounds change, so a new shape type, corner radius or
        // percentage text style applies from the next layout that changes the size.
        if (changed)
            createDrawables();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        backgroundDrawable.setBounds(0, 0, getWidth(), getHeight());
        backgroundDrawable.draw(canvas);
        // Progress width is current / max * mWidth; for example, max 200, current 50 and width 400
        // give 100 px. With max 0, current is clamped to 0 and 0/0 is NaN, which the int cast
        // turns into 0.
        progressDrawable.setBounds(0, 0, (int)(current * 1.f / max * mWidth), getHeight());
        progressDrawable.draw(canvas);
        // The text is replaced only once current exceeds 1, so progress 0 or 1 keeps the existing
        // text.
        if (isShowingPercentage() && current > 1) {
            setText(getCurrentPercent());
        }
        super.onDraw(canvas);
    }

    private String getCurrentPercent() {
        // The cast truncates: current 37 of 200 gives 18.5, shown as 18%.
        return "已下载 " + (int)(current * 1.f * 100 / max) + "%";
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setProgress(int progress) {
        if (progress < 0)
            progress = 0;

        // Negative input becomes 0 and anything above max becomes max.
        this.current = progress > this.max ? this.max : progress;

        invalidate();
    }

    @Override
    public void layout(int l, int t, int r, int b) {
        super.layout(l, t, r, b);
        // The width comes from the bounds passed to layout and is the full length the progress
        // part is scaled against.
        mWidth = r - l;
    }

    private void createDrawables() {
        RectShape backgroundShape = null;
        RectShape progressShape = null;

        switch (shapeType) {
            case 1:
                // 圆角矩形
                float[] radius = new float[8];
                // The eight entries are the x and y radius of each of the four corners, so every
                // corner is rounded equally.
                Arrays.fill(radius, cornerRadius);
                progressShape = new RoundRectShape(radius, null, null);
                backgroundShape = new RoundRectShape(radius, null, null);
                break;
            case 0:
                // 矩形
                progressShape = new RectShape();
                backgroundShape = new RectShape();
                break;

        }

        progressDrawable = new ShapeDrawable(progressShape);
        progressDrawable.getPaint().setColor(progressColor);

        backgroundDrawable = new ShapeDrawable(backgroundShape);
        backgroundDrawable.getPaint().setColor(progressBackgroundColor);
        backgroundDrawable.setBounds(0, 0, getWidth(), getHeight());

        setBackgroundColor(Color.TRANSPARENT);
        if (isShowingPercentage()) {
            setTextColor(Color.WHITE);
            setGravity(Gravity.CENTER);
        }
    }

    public void setProgressColor(int color) {
        this.progressColor = color;
        // Before the first layout the colour is only stored, and createDrawables applies it later.
        if (progressDrawable != null)
            progressDrawable.getPaint().setColor(this.progressColor);
    }

    public void setProgressBackgroundColor(int color) {
        this.progressBackgroundColor = color;
        if (backgroundDrawable != null) {
            backgroundDrawable.getPaint().setColor(this.progressBackgroundColor);
            setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public void setCornerRadius(float radius) {
        this.shapeType = 1;
        this.cornerRadius = radius;
    }

    public boolean isShowingPercentage() {
        return showingPercentage;
    }

    public void setShowingPercentage(boolean showingPercentage) {
        this.showingPercentage = showingPercentage;
    }
}
