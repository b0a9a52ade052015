/*
 * Adds spacing between RecyclerView items and paints divider bars into it. getItemOffsets reserves
 * decoration pixels after every item except the last: below it for VERTICAL, to its right
 * otherwise. It does this only for a LinearLayoutManager that is not a GridLayoutManager. onDraw
 * then paints bars lineSize thick with a ColorDrawable, across the width for VERTICAL or down the
 * height otherwise.
 */
package com.zendarel.train.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class NormalDecoration extends RecyclerView.ItemDecoration {


    public final static int HORIZONTAL = 0;
    public final static int VERTICAL = 1;

    /**
     * Any value other than VERTICAL is handled as horizontal.
     */
    private int orientation;
    /**
     * Gap in pixels reserved by getItemOffsets; lineSize is the separate thickness that onDraw
     * paints.
     */
    private final int decoration;
    private int lineSize;
    private ColorDrawable mDivider;

    public NormalDecoration(int type, int decoration, int lineSize) {
        orientation = type;
        this.decoration = decoration;
        this.lineSize = lineSize;
        // The color string is #AARRGGBB with alpha 00, so this divider is fully transparent and
        // only the gap shows.
        mDivider = new ColorDrawable(Color.parseColor("#00000000"));
    }

    public NormalDecoration(int type, int decoration, int lineSize, String color) {
        orientation = type;
        this.decoration = decoration;
        this.lineSize = lineSize;
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        mDivider = new ColorDrawable(Color.parseColor(color));
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Index of the last adapter item; with 5 items it is 4, so positions 0 to 3 get the gap
        // and position 4 gets none.
        int childAdapterPosition = state.getItemCount() - 1;
        int childAdapterPosition2 = parent.getChildLayoutPosition(view);
        // -1 means the view has no layout position yet, so the zero offsets set by super stay.
        if (childAdapterPosition2 == -1) {
            return;
        }
        if (layoutManager instanceof LinearLayoutManager) {
            // Grid layouts fall into the empty branch and keep zero offsets.
            if (layoutManager instanceof GridLayoutManager) {
            } else {
                if (orientation == VERTICAL) {
                    if (childAdapterPosition2 == childAdapterPosition) {
                        outRect.set(0, 0, 0, 0);
                    } else {
                        outRect.set(0, 0, 0, decoration);
                    }
                } else {
                    if (childAdapterPosition2 == childAdapterPosition) {
                        outRect.set(0, 0, 0, 0);
                    } else {
                        outRect.set(0, 0, decoration, 0);
                    }
                }
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (orientation == VERTICAL) {
            // A VERTICAL list stacks its items, so its dividers are horizontal lines under each
            // child.
            drawHorizontalLines(c, parent);
        } else {
            drawVerticalLines(c, parent);
        }
    }


    private void drawVerticalLines(Canvas c, RecyclerView parent) {
        int count = parent.getChildCount();
        final int top = parent.getPaddingTop();

        for (int i = 0; i < count; i++) {
            final View child = parent.getChildAt(i);
            if ( child == null){
                break;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top2 = parent.getHeight() - parent.getPaddingBottom();
            // Each bar starts at the child's right edge plus its right margin and spans the
            // parent's height between its top and bottom padding.
            final int left2 = child.getRight() + lp.rightMargin;
            final int right2 = left2 + lineSize;
            if (mDivider == null)
                break;
            mDivider.setBounds(left2, top, right2 , top2);
            mDivider.draw(c);
        }
    }

    private void drawHorizontalLines(Canvas c, RecyclerView parent) {
        int count = parent.getChildCount();
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        // Stops one short of the child count, so the last visible child gets no bar, whereas
        // drawVerticalLines draws one after every visible child.
        for (int i = 0; i < count - 1; i++) {
            final View child = parent.getChildAt(i);
            if ( child == null){
                break;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + lp.bottomMargin;
            final int bottom = top + lineSize ;
            if (mDivider == null)
                break;
            mDivider.setBounds(left , top, right , bottom);
            mDivider.draw(c);
        }
    }
}
