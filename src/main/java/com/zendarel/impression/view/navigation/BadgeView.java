/*
 * Draws a notification badge that shows nothing, a small plain dot, a filled circle holding a
 * count, or a rounded pill reading "99+". The constructor converts dp defaults to pixels, then
 * reads XML attributes, then builds the two paints, so colours and font size must be settled
 * before initPaints runs. onMeasure asks for a box three radii wide and two radii tall, onLayout
 * stores the final size and drawing rectangle, and onDraw centres the shape and text in it.
 * updateBadge changes the count or dot mode and schedules a redraw.
 */
package com.zendarel.impression.view.navigation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zendarel.impression.R;
import com.zendarel.impression.utils.DisplayUtil;

public class BadgeView extends View {

    /**
     * 数字
     */
    private int number;
    /**
     * 背景颜色
     */
    private int dotColor = Color.RED;
    /**
     * 圆点背景的半径
     */
    private int radius;
    /**
     * 数字字体大小
     */
    private int fontSize;
    /**
     * 数字字体颜色
     */
    private int fontColor = Color.WHITE;
    /**
     * 只是展示普通的红点
     */
    private boolean showDot = false;
    /**
     * 画图的区域
     */
    private RectF mRectF;
    /**
     * Built once in initPaints from dotColor, fontColor and fontSize, so later changes to those
     * fields do not reach the paints.
     */
    private Paint dotPaint, textPaint;

    private static int defaultRadius;
    private static int dotRadius;
    /**
     * Stay zero until onLayout sees a positive height, and the shapes are centred on half of them.
     */
    private int mWidth, mHeight;

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    /**
     * Order matters: dp defaults first, then readAttributes may override them, then initPaints
     * copies the final values into the paints.
     */
    public BadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        fontSize = DisplayUtil.dip2px(context, 10);
        defaultRadius = DisplayUtil.dip2px(context, 12);
        dotRadius = DisplayUtil.dip2px(context, 4);
        radius = defaultRadius;
        readAttributes(context, attrs);
        initPaints();
    }

    public void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // getIndexCount covers only the attributes actually set, so any attribute left out
            // keeps the default set in the field or the constructor.
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.sol_BadgeView);
            int attrCount = ta.getIndexCount();
            for (int i = 0; i < attrCount; i++) {
                int attr = ta.getIndex(i);
                if (attr == R.styleable.sol_BadgeView_sol_BDot_color) {
                    dotColor = ta.getColor(attr, Color.RED);
                } else if (attr == R.styleable.sol_BadgeView_sol_BDot_font_size) {
                    fontSize = ta.getDimensionPixelSize(attr, DisplayUtil.dip2px(context, 10));
                } else if (attr == R.styleable.sol_BadgeView_sol_BDot_radius) {
                    radius = ta.getDimensionPixelOffset(attr, defaultRadius);
                } else if (attr == R.styleable.sol_BadgeView_sol_BDot_font_color) {
                    fontColor = ta.getColor(attr, Color.WHITE);
                }
            }
            // The TypedArray goes back to the framework here and must not be read afterwards.
            ta.recycle();
        }
    }


    private void initPaints() {
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setColor(dotColor);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(fontColor);
        textPaint.setTextSize(fontSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Zero or negative counts draw nothing unless dot mode is on.
        if (!(number >= 1 || showDot)) {
            return;
        }
        // Skips drawing until a layout with positive height has produced the rectangle.
        if (mRectF == null) {
            return;
        }
        canvas.save();
        //画背景图
        drawBadgeShape(canvas);
        // draw Number
        drawNumber(canvas);
        canvas.restore();
        super.onDraw(canvas);
    }

    private void drawBadgeShape(Canvas canvas) {
        // A plain dot appears whenever showDot is set. drawNumber skips text whenever
        // showDot is set.
        if (showDot) {
            //画实心圆
            canvas.drawCircle(mWidth / 2f, mHeight / 2f, dotRadius, dotPaint);
        } else {
            // Counts 1 to 99 get a circle of the configured radius, while 100 and above get a pill
            // filling the whole view, its corner radius of half the height making the ends
            // semicircles.
            if (number > 0 && number < 100) {
                //画实心圆
                canvas.drawCircle(mWidth / 2f, mHeight / 2f, radius, dotPaint);
            } else if (number > 99) {
                //三位数及以上绘制成圆角矩形
                canvas.drawRoundRect(mRectF, mHeight / 2f, mHeight / 2f, dotPaint);
            }
        }
    }

    private void drawNumber(Canvas canvas) {
        if (this.number > 0 && !showDot) {
            Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
            // Centres the text's top-to-bottom box vertically: with a height of 24, fm.top -11 and
            // fm.bottom 3, (24-3-11)/2 = 5, so baseline = 5+11 = 16 and the glyphs span 5 to 19,
            // leaving 5 pixels above and below.
            float baseline = mRectF.top + (mRectF.bottom - mRectF.top - fm.bottom + fm.top) / 2 - fm.top;
            if (number < 100) {
                canvas.drawText(String.valueOf(number), mWidth / 2f, baseline, textPaint);
            } else {
                canvas.drawText("99+", mWidth / 2f, baseline, textPaint);
            }
        }

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A zero-height layout leaves the previous size and rectangle in place.
        if (bottom - top > 0) {
            mWidth = right - left;
            mHeight = bottom - top;
            mRectF = new RectF(0, 0, mWidth, mHeight);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width, height;
        // get Width
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        width = widthSize;
        if (widthMode != MeasureSpec.EXACTLY) {
            if (widthMode == MeasureSpec.AT_MOST) {
                // With AT_MOST the width is padding plus three radii, capped by the parent's
                // limit, e.g. a 12px radius and no padding gives min(36, widthSize).
                width = getPaddingLeft() + getPaddingRight() + getContentWidth();
                width = Math.min(width, widthSize);
            } else {
                width = defaultRadius;
            }
        }

        // get Height
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        height = heightSize;
        // With UNSPECIFIED the height is the padding plus the content height.
        if (heightMode != MeasureSpec.EXACTLY) {
            int h = getPaddingTop() + getPaddingBottom() + getContentHeight();
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(h, heightSize);
            } else {
                //小红点状态
                height = h;
            }
        }
        setMeasuredDimension(width, height);
    }

    private int getContentWidth() {
        // Three radii wide leaves room for the pill shape used for counts above 99.
        return radius * 2 + radius;
    }

    private int getContentHeight() {
        return radius * 2;
    }

    /**
     * Uses postInvalidate, so it can be called off the UI thread, but it never requests a new
     * layout, so the view keeps its measured size when the mode changes.
     */
    public void updateBadge(int number, boolean showDot) {
        this.number = number;
        this.showDot = showDot;
        postInvalidate();
    }


    public int getNumber() {
        return number;
    }
}
