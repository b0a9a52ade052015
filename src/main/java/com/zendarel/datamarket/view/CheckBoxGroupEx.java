/*
 * A LinearLayout that places its children in rows that wrap. onMeasure adds up each child's width
 * plus margins and starts a new row when the next child would pass the available width; onLayout
 * repeats the same test to position each child. Layout reads the sizes set during measure, so it
 * depends on measure having run first, and every child's params must be MarginLayoutParams.
 */
package com.zendarel.datamarket.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class CheckBoxGroupEx extends LinearLayout {

    private static final String TAG = "CheckBoxGroupEx";

    public CheckBoxGroupEx(Context context) {
        super(context);
    }

    public CheckBoxGroupEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //1、判断模式和获取宽度、高度
        int widthSpecModel = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecModel = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        // Measures every child before any measured size is read below, so those sizes are current.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        //2、定义自己的宽度、高度
        int selfWidth = 0;
        int selfHeight = 0;
        //3、定义每一行的宽度、高度
        int lineWidth = 0;
        int lineHeight = 0;
        //4、遍历子view，获得宽度、高度
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = getChildAt(i);
            // LinearLayout's own params extend MarginLayoutParams; any other params type would
            // throw ClassCastException here.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) childView.getLayoutParams();
            int childW = childView.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childH = childView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            //如果其宽度加入后大于父亲宽度，不累加，另起一行开始累加
            if (lineWidth + childW + getPaddingLeft() + getPaddingRight() > widthSpecSize) {
                selfWidth = Math.max(lineWidth, selfWidth);
                selfHeight = lineHeight + selfHeight;
                //换行
                lineWidth = childW;
                lineHeight = childH;
            } else {//如果其宽度加入后还小于父亲宽度，累加
                lineWidth += childW;
                lineHeight = Math.max(childH, lineHeight);
            }
            // The last row is never closed by the wrap branch, so it is added here; with no
            // children the size is padding alone.
            if (i == count - 1) {
                selfHeight = lineHeight + selfHeight;
                selfWidth = Math.max(lineWidth, selfWidth);
            }
        }
        //宽度
        selfWidth += getPaddingLeft() + getPaddingRight();
        //高度
        selfHeight += getPaddingTop() + getPaddingBottom();
        // An EXACTLY spec wins; otherwise the content size is used, even when it is larger than an
        // AT_MOST limit.
        setMeasuredDimension(widthSpecModel == MeasureSpec.EXACTLY ? widthSpecSize : selfWidth,
                heightSpecModel == MeasureSpec.EXACTLY ? heightSpecSize : selfHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int rowWidth = getPaddingLeft();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < count; i++) {
            View childView = getChildAt(i);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) childView.getLayoutParams();
            //换行判断参考onMeasure()
            if (lp.leftMargin + rowWidth + childView.getMeasuredWidth() + lp.rightMargin + getPaddingRight() > r - l) {
                rowWidth = getPaddingLeft();
                top += lineHeight;
                lineHeight = getChildAt(i).getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            } else {
                lineHeight = Math.max(lineHeight, childView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }
            // Each child gets its measured size at its row's top plus its top margin, so children
            // in one row line up at the top.
            left = rowWidth + lp.leftMargin;
            int childTop = top + lp.topMargin;
            childView.layout(left, childTop, left + childView.getMeasuredWidth(), childTop + childView.getMeasuredHeight());
            //拼接横向坐标，为下次放置view做准备
            rowWidth += lp.leftMargin + childView.getMeasuredWidth() + lp.rightMargin;
        }
    }
}
