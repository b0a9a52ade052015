package cn.zendarel.garnet_data.view.amber.dashboard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 270 degree dial: the arc fills to start / end (the share of the end value reached), growing
 * in an animation that reports its progress; the start and end texts stand at the arc's ends.
 */
public class MiguDashboardProgressbar extends View {
    public interface OnAnimationListener {
        void onAnimationUpdate(float progress);

        void onAnimationFinish();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();
    private List<Integer> mProgressColors = new ArrayList<>();
    private OnAnimationListener mAnimationListener;
    private String startText = "";
    private String endText = "";
    private float ratio;
    private float progress;
    private boolean isNeedOverShoot = true;
    private boolean isNewStart;

    public MiguDashboardProgressbar(Context context) {
        this(context, null);
    }

    public MiguDashboardProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmProgressColors(List<Integer> colors) {
        mProgressColors = colors;
        invalidate();
    }

    /** Whether the share may pass the whole (the arc itself stops at its end). */
    public void setIsNeedOverShoot(boolean isNeedOverShoot) {
        this.isNeedOverShoot = isNeedOverShoot;
    }

    public void setIsNewStart(boolean isNewStart) {
        this.isNewStart = isNewStart;
    }

    public void setmAnimationListener(OnAnimationListener listener) {
        mAnimationListener = listener;
    }

    public void setStartText(String text) {
        startText = text;
        invalidate();
    }

    public void setEndText(String text) {
        endText = text;
        invalidate();
    }

    public void setProgress(double end, double start) {
        ratio = end <= 0 ? 0 : (float) Math.max(0, isNeedOverShoot ? start / end : Math.min(1, start / end));
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(800);
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            if (mAnimationListener != null) {
                mAnimationListener.onAnimationUpdate(progress);
            }
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mAnimationListener != null) {
                    mAnimationListener.onAnimationFinish();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = getHeight() / 12f;
        float size = Math.min(getWidth(), getHeight()) - stroke;
        arc.set((getWidth() - size) / 2, stroke / 2, (getWidth() + size) / 2, stroke / 2 + size);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(arc, 135, 270, false, paint);
        paint.setColor(mProgressColors.isEmpty() ? Color.BLUE : mProgressColors.get(0));
        canvas.drawArc(arc, 135, 270 * Math.min(ratio, 1f) * progress, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.GRAY);
        paint.setTextSize(stroke);
        canvas.drawText(startText, arc.left, arc.bottom - stroke, paint);
        canvas.drawText(endText, arc.right - paint.measureText(endText), arc.bottom - stroke, paint);
    }
}
