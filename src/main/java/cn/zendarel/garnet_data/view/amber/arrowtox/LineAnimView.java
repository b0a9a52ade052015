/*
 * Custom view that draws a list of line segments whose coordinates are fractions of the padded
 * content area, and lets each segment move itself for an animation progress value. Progress
 * arrives through onAnimationUpdate, is inverted when revert is set, and is passed to every
 * segment's update. The view then invalidates, so onDraw paints the new positions. Subclasses
 * supply segments with addLine or setLines.
 */
package cn.zendarel.garnet_data.view.amber.arrowtox;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class LineAnimView extends View implements ValueAnimator.AnimatorUpdateListener {

    private boolean revert = false;
    private Paint mPaint = new Paint();

    private List<LineSegment> lines;
    private int duration = 1000;


    public LineAnimView(Context context) {
        super(context);
    }

    public LineAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(android.graphics.Canvas canvas) {
        if (lines == null)
            return;
        // Content size excluding padding; segment coordinates are multiplied by these, so (0.5,
        // 0.5) lands in the middle of the content box.
        int width = this.getMeasuredWidth() - this.getPaddingLeft() - this.getPaddingRight();
        int height = this.getMeasuredHeight() - this.getPaddingTop() - this.getPaddingBottom();
        // Shift the origin past the padding so scaled coordinates start at the content's top-left
        // corner.
        canvas.translate(getPaddingLeft(), getPaddingTop());

        for (LineSegment line : lines) {
            mPaint.setColor(line.color);
            mPaint.setStyle(Paint.Style.FILL);
            // Stroke width scales with content width only: a 0.1 segment on 200px of content draws
            // 20px thick.
            mPaint.setStrokeWidth(width * line.width);
            canvas.drawLine(line.startX * width, line.startY * height, line.endX * width, height * line.endY, mPaint);
        }

    }

    private ValueAnimator animator;
    private TimeInterpolator interpolator;

    public void setTimeInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
    }

    /**
     * Cancels a running animation if one is held; with no animator this does nothing.
     */
    public void stop() {
        if (animator != null)
            animator.cancel();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
        animator = null;
    }

    /**
     * A segment holds its endpoints in content-relative units, plus a width fraction and a color
     * int; subclasses implement update to move the endpoints for a given progress.
     */
    public static abstract class LineSegment {
        private float startX;
        private float startY;
        private float endX;
        private float endY;
        private float width;
        private int color;

        public LineSegment() {
            super();
        }

        public LineSegment(float startX, float startY, float endX, float endY,
                           float width, int color) {
            super();
            this.startX = startX;
            this.startY = startY;
            this.endX = endX;
            this.endY = endY;
            this.width = width;
            this.color = color;
        }

        public abstract void update(float animatedValue);

        public void setStartX(float startX) {
            this.startX = startX;
        }

        public void setStartY(float startY) {
            this.startY = startY;
        }

        public void setEndX(float endX) {
            this.endX = endX;
        }

        public void setEndY(float endY) {
            this.endY = endY;
        }

        public float getStartX() {
            return startX;
        }
    }

    public void addLine(LineSegment l) {
        // Creates the list lazily, so a view with no segments keeps lines null and onDraw returns
        // early.
        if (lines == null)
            lines = new ArrayList<LineAnimView.LineSegment>();
        lines.add(l);
    }

    public void setLines(List<LineSegment> lines) {
        this.lines = lines;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    private Animator.AnimatorListener listener;

    public void setListener(Animator.AnimatorListener listener) {
        this.listener = listener;
    }

    public void setRevert(boolean revert) {
        this.revert = revert;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Expects a float animator; any other animated value type throws ClassCastException.
        applyProgress((Float) animation.getAnimatedValue());
    }

    private void applyProgress(float progress) {
        if (lines == null || lines.size() == 0)
            return;
        for (LineSegment line : lines) {
            // With revert on, progress 0.25 reaches the segments as 0.75, playing the morph
            // backwards.
            float v_progress = revert ? 1 - progress : progress;
            line.update(v_progress);
        }
        this.invalidate();
    }
}
