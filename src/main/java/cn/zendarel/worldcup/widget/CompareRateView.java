/*
 * Draws a horizontal bar split into a left and a right colored part whose widths follow the ratio
 * of two counts, with a slanted gap between them. setCounts turns the counts into rate and starts
 * a ValueAnimator that moves animatedRate toward it. Each frame invalidates the view, and
 * drawRateBars rebuilds both parts as closed paths inside the padding box. The first animation
 * grows each part from its own edge toward the split point. Once it reaches its end,
 * mAnimationType switches to 1 and later changes slide a single split point instead.
 */
package cn.zendarel.worldcup.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;

import com.zendarel.impression.utils.DisplayUtil;

/**
 * 左右两段按比例显示的对比条
 */
public class CompareRateView extends RelativeLayout {

    private Paint leftPaint, rightPaint;
    private float divideWidth;
    /**
     * Size inside the padding, set in onLayout; both are 0 before the first layout.
     */
    private int contentWidth, contentHeight;
    /**
     * Pixel width of the left part at the final rate: contentWidth * rate, truncated to an int.
     */
    private int leftWidth;
    /**
     * Final share of the left count, as set by setCounts; it is 0.5 when both counts are 0.
     */
    float rate;
    /**
     * Value animated from its previous value toward rate; drawing uses it, so it lags behind rate
     * while an animation runs.
     */
    private float animatedRate;
    private ValueAnimator rateAnimator;
    private int offset;//斜着划线时，上下距离空一点距离
    private int mAnimationType = 0;// 0 表示左右两边按比例绘制，例如 36：65 占比，animatedRate：rate则表示占比，
    //1 表示直接按animatedRate分割，注意rate才是最终的值，animatedRate是中间动画的值

    public CompareRateView(Context context) {
        this(context, null);
    }

    public CompareRateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CompareRateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        offset = DisplayUtil.dip2px(context, 5);
        leftPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        leftPaint.setColor(0xFF0863C5);
        rightPaint.setColor(0xFFCE2B36);
    }

    public void setLeftColor(int color) {
        if (leftPaint != null) {
            leftPaint.setColor(color);
        }

        postInvalidate();
    }

    public void setRightColor(int color) {
        if (rightPaint != null) {
            rightPaint.setColor(color);
        }

        postInvalidate();
    }

    /**
     * Gap width in pixels between the two parts; no redraw is requested here, so the change
     * appears on the next draw.
     */
    public void setDivideWidth(float divide) {
        divideWidth = divide;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Until an animation moves animatedRate off 0, the view is filled light gray so the empty
        // bar is still visible.
        if (animatedRate <= 0.001) {
            canvas.drawColor(0xFFE0E0E0);
        }

        canvas.save();
        drawRateBars(canvas);
        canvas.restore();

        // Child views are drawn after the bars, so they appear on top of them.
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // leftWidth is reset here and recomputed from rate in drawRateBars once contentWidth is
        // known.
        leftWidth = 0;
        contentWidth = right - left - getPaddingLeft() - getPaddingRight();
        contentHeight = bottom - top - getPaddingTop() - getPaddingBottom();

        postInvalidate();
    }

    private void drawRateBars(Canvas canvas) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = left + contentWidth;
        int bottom = top + contentHeight;

        Path path = new Path();
        Path rightPath = new Path();

        if (mAnimationType == 0) {//左右两边都按照比例关系占用
            if (contentWidth != 0) {
                leftWidth = (int) (contentWidth * rate);
            }
            // With contentWidth 200, rate 0.25 and divideWidth 10, leftWidth is 50. When
            // animatedRate equals rate, the left part ends at left + 45 and the right part starts
            // at right - 145, which is left + 55, leaving a 10 px gap centered on the split. At
            // half of rate, both parts are half those lengths, each grown from its own edge.
            float middlePos = left + (leftWidth - divideWidth / 2) * (animatedRate / rate);
            float rightMiddlePos = right - (contentWidth - leftWidth - divideWidth / 2)
                    * (animatedRate / rate);
            path.moveTo(left, top);
            // The top vertex sits offset pixels left of the bottom one, which slants the edge
            // between the two parts.
            path.lineTo(middlePos - offset, top);
            path.lineTo(middlePos, bottom);
            path.lineTo(left, bottom);
            path.close();

            rightPath.moveTo(right, top);
            rightPath.lineTo(right, bottom);
            rightPath.lineTo(rightMiddlePos, bottom);
            rightPath.lineTo(rightMiddlePos - offset, top);
            rightPath.close();
        } else {//按animatedRate直接分割
            // With contentWidth 200, divideWidth 10 and animatedRate 0.25, the split is at left +
            // 47.5 and the right part starts at left + 57.5; here the position does not depend on
            // rate.
            float middlePos = (contentWidth - divideWidth) * animatedRate;
            // Near zero, middlePos is clamped to offset so the top point middlePos - offset stays
            // at the left edge instead of going past it.
            if (middlePos <= 0.001f) {
                middlePos = offset;
            }
            middlePos += left;
            path.moveTo(left, top);
            path.lineTo(middlePos - offset, top);
            path.lineTo(middlePos, bottom);
            path.lineTo(left, bottom);
            path.close();

            // The right path uses the same slant, so the gap stays divideWidth wide from top to
            // bottom.
            float rightMiddlePos = middlePos + divideWidth;
            rightPath.moveTo(right, top);
            rightPath.lineTo(right, bottom);
            rightPath.lineTo(rightMiddlePos, bottom);
            rightPath.lineTo(rightMiddlePos - offset, top);
            rightPath.close();
        }

        canvas.drawPath(path, leftPaint);
        canvas.drawPath(rightPath, rightPaint);
    }

    public void setCounts(int left, int right) {
        // Two zero counts give an even split instead of dividing zero by zero; otherwise counts of
        // 36 and 64, for example, give a rate of 0.36.
        if (left == 0 && right == 0) {
            rate = 0.5f;
        } else {
            rate = left * 1.f / ((left + right) * 1.f);
        }
        leftWidth = (int) (contentWidth * rate);
        // The animation starts from the value now shown, so a call made during a running animation
        // continues from where the bar currently is.
        animateRate(animatedRate, rate);
    }

    private void animateRate(float from, float to) {
        // Duration scales with the distance at 1000 ms per full unit: going from 0 to 0.36 takes
        // 360 ms, and an unchanged rate gives 0 ms.
        long animationTime = (int) (1000 * Math.abs(from - to));
        // Any running animation is cancelled so that only one animator writes animatedRate.
        if (rateAnimator != null) {
            rateAnimator.cancel();
        }
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        rateAnimator = animator;
        animator.setDuration(animationTime);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animatedRate = (float) animation.getAnimatedValue();
                long currenttime = animation.getCurrentPlayTime();
                postInvalidate();
                // The switch is taken on a frame within one millisecond of the duration;
                // mAnimationType is never set back to 0 in this class, so only the first animation
                // uses the grow-from-edges drawing.
                if (mAnimationType == 0 && currenttime >= animation.getDuration() - 1) {
                    mAnimationType = 1;//动画结束后改为直接分割
                }
            }
        });

        animator.start();
    }

}
