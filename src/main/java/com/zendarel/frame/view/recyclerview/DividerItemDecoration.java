/*
 * Draws divider drawables between RecyclerView children and reserves room for them. getItemOffsets
 * adds mHeight of spacing before every item except adapter position 0: above or to the left for
 * linear lists, and by row and column for grids. onDrawOver walks the attached children after they
 * are drawn and sets the shared drawable's bounds to a strip beside each child. For linear lists
 * the strip is above or left of the child, and for grids it is below or right of it. offsetStart
 * and offsetEnd inset each full-length line from its two ends.
 */
package com.zendarel.frame.view.recyclerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zendarel.frame.log.Logs;

/**
 * <p>
 * <
 * code>
 * DividerItemDecoration
 * </code>
 * </p>
 *
 * @Description 分割线
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {


    /**
     * One drawable is reused for every line; getItemOffsets and onDrawOver do nothing while it is
     * null.
     */
    private Drawable divider;
    /**
     * Pixel insets at the start edge of a line (left for vertical lists, top for horizontal) and
     * at its end edge; the constructor sets both to 0.
     */
    private int offsetStart;
    private int offsetEnd;
    /**
     * Thickness of each line and of the space reserved for it, read once from the drawable's
     * intrinsic height; it is the height of horizontal lines and the width of vertical ones.
     */
    private int mHeight;


    public DividerItemDecoration(Drawable divider) {
        this.divider = divider;
        // 默认不用偏移
        this.offsetStart = 0;
        this.offsetEnd = 0;
        mHeight = divider.getIntrinsicHeight();
    }


    /**
     * Reserves mHeight pixels in front of each item so that onDrawOver has room to draw into;
     * items left with zero offsets get no gap.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {


        if (divider == null) {
            return;
        }
        // Adapter position 0 gets no space; a view with no position (RecyclerView.NO_POSITION, -1)
        // is also skipped here.
        if (parent.getChildLayoutPosition(view) < 1) {
            return; // 第一个ItemView 不需要绘制
        }
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        int viewLayoutPosition = layoutParams.getViewLayoutPosition();
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // GridLayoutManager is tested first because it extends LinearLayoutManager and would
        // otherwise take the linear branch.
        if (layoutManager instanceof GridLayoutManager) {
            int spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
            // Items after the first row get top spacing and items outside the first column get
            // left spacing. Example with span 3: position 3 gets top, position 4 gets top and left.
            if (viewLayoutPosition >= spanCount) {
                outRect.top = mHeight;
            }
            if (viewLayoutPosition % spanCount != 0) {
                outRect.left = mHeight;
            }

        } else if (layoutManager instanceof LinearLayoutManager) {

            // For a linear manager this is its orientation: vertical lists get space above each
            // item, and horizontal ones get space to its left.
            int orientation = getItemOrientation(parent, viewLayoutPosition);
            if (orientation == LinearLayoutManager.VERTICAL) {
                outRect.top = mHeight;
            } else if (orientation == LinearLayoutManager.HORIZONTAL) {
                outRect.left = mHeight;
            }
        }

    }

    /**
     * Runs after the children are drawn, so the lines paint over item content; any exception is
     * logged rather than thrown out of the draw pass.
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        try {

            if (divider == null) {
                return;
            }

            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            if (layoutManager == null) {
                return;
            }


            int left, right, top, bottom;
            boolean isLinearLayoutManager = false;
            boolean isGridLayoutManager = false;
            if (layoutManager instanceof GridLayoutManager) {
                isGridLayoutManager = true;
            } else if (layoutManager instanceof LinearLayoutManager) {
                isLinearLayoutManager = true;
            }


            int orientation = -1;
            // Only attached children are visited, so i is a child index, not an adapter position.
            int itemCount = parent.getChildCount();
            int firstVisibleItemPosition = -1;
            if (isLinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                orientation = getLayoutOrientation(linearLayoutManager);
                // Adapter position of the first visible item, used to tell whether child 0 is the
                // very first item of the list.
                firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            }

            for (int i = 0; i < itemCount; ++i) {
                //获取item的View
                View view = parent.getChildAt(i);
                //获取RecyclerView.LayoutParams
                RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) view.getLayoutParams();
                //如果是垂直方向的判断。第一个item高度不需要绘制分隔线


                if (isLinearLayoutManager) {

                    // The first child is skipped only when it is adapter position 0, so a scrolled
                    // list still gets a line above its top child.
                    if (i == 0 && firstVisibleItemPosition == 0) {
                        continue;
                    }


                    //垂直方向的分割线是画上下;
                    if (orientation == LinearLayoutManager.VERTICAL) {
                        // The line spans the width inside padding, inset by the start and end
                        // offsets, and is mHeight tall, placed just above the child's top
                        // margin.
                        left = parent.getPaddingLeft() + offsetStart;
                        right = parent.getWidth() - parent.getPaddingRight() - offsetEnd;
                        bottom = view.getTop() - param.topMargin;
                        top = bottom - mHeight;
                        //如果是水平则把分割线画在左边
                    } else {
                        // Horizontal lists get a vertical line just left of the child's left
                        // margin, from the top padding plus offsetStart down to the child's bottom
                        // minus offsetEnd.
                        top = parent.getPaddingTop() + offsetStart;
                        bottom = view.getBottom() - offsetEnd;
                        right = view.getLeft() - param.leftMargin;
                        left = right - mHeight;
                    }

                } else if (isGridLayoutManager) {


                    int spanCount = ((GridLayoutManager) layoutManager).getSpanCount();


                    // A child whose index plus one is a multiple of spanCount gets a full-width
                    // line below it; every other child gets a line mHeight wide along its right
                    // edge. Example with span 3: children 2 and 5 get lines below, and children 0,
                    // 1, 3 and 4 get lines to the right.
                    if (isLastInSpan(spanCount, i) == LinearLayoutManager.VERTICAL) {
                        left = parent.getPaddingLeft() + offsetStart;
                        right = parent.getWidth() - parent.getPaddingRight() - offsetEnd;
                        top = view.getBottom() + param.bottomMargin;
                        bottom = top + mHeight;
                    } else {
                        top = view.getTop();
                        bottom = view.getBottom();
                        left = view.getRight();
                        right = left + mHeight;
                    }
                } else {

                    // Other layout managers get no lines; returning here also skips every
                    // remaining child.
                    return;
                }


                // Bounds are set again for each child because the one drawable is shared by every
                // line.
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        } catch (Exception e) {
            Logs.logE(e);
        }

    }

    /**
     * Returns a LinearLayoutManager orientation constant, or -1 when there is no layout manager or
     * it is neither linear nor grid.
     */
    private int getItemOrientation(RecyclerView parent, int viewLayoutPosition) {

        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        if (layoutManager == null) {
            return -1;
        }


        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            return linearLayoutManager.getOrientation();

        } else if (layoutManager instanceof GridLayoutManager) {
            int spanCount = ((GridLayoutManager) layoutManager).getSpanCount();

            return isLastInSpan(spanCount, viewLayoutPosition);

        } else {
            return -1;
        }


    }

    // 是否是一行中的最后一个
    private int isLastInSpan(int spanCount, int position) {
        // Example with span 3: position 5 gives (5+1)%3 == 0, so VERTICAL; position 4 gives
        // HORIZONTAL.
        return (position + 1) % spanCount == 0 ? LinearLayoutManager.VERTICAL : LinearLayoutManager.HORIZONTAL;
    }


    // 获取方向
    private int getLayoutOrientation(LinearLayoutManager layoutManager) {
        // -1 means there is no manager and matches neither VERTICAL nor HORIZONTAL.
        int orientation = -1;
        if (layoutManager != null) {
            orientation = layoutManager.getOrientation();
        }
        return orientation;
    }

}
