package cn.zendarel.worldcup.mvp.ball_match_race.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a divider after each child of a LinearLayoutManager list and reserves space for it. When a
 * StickyHeaderDecoration is set, it decides which vertical dividers are left out.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[] { android.R.attr.listDivider };

    private Drawable       divider;
    protected StickyHeaderDecoration stickyDecoration;
    private int startOffset = 0, endOffset = 0;

    /**
     * Default divider will be used
     */
    public DividerDecoration(Context context) {
        // Reads the theme's listDivider drawable. The TypedArray must be recycled once the
        // drawable has been read.
        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        divider = styledAttributes.getDrawable(0);
        styledAttributes.recycle();
    }

    /**
     * Custom divider will be used
     */
    public DividerDecoration(Context context, Drawable divider) {
        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);

        this.divider = divider;

        styledAttributes.recycle();
    }

    public void setStartOffset(int startOffset) {
        this.startOffset = startOffset;
    }

    public void setEndOffset(int endOffset) {
        this.endOffset = endOffset;
    }

    public void setStickyDecoration(StickyHeaderDecoration stickyDecoration) {
        this.stickyDecoration = stickyDecoration;
    }

    /**
     * Any other layout manager fails the cast, which is rethrown as IllegalStateException. Both
     * onDraw and getItemOffsets depend on this.
     */
    private int getOrientation(RecyclerView parent) {
        LinearLayoutManager layoutManager;
        try {
            layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        } catch (ClassCastException e) {
            throw new IllegalStateException(
                "DividerDecoration can only be used with a LinearLayoutManager.", e);
        }
        return layoutManager.getOrientation();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        if (getOrientation(parent) == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        // Vertical dividers span the padded width, inset by startOffset and endOffset. Example:
        // width 1080, no padding, both offsets 16 gives left 16 and right 1064.
        final int left = parent.getPaddingLeft() + startOffset;
        final int right = parent.getWidth() - parent.getPaddingRight() - endOffset;
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            //如果下一个item和当前item属于同一个sticky组,过滤掉不画分割线
            View currentChild = parent.getChildAt(i);
            boolean skip = false;
            // The last visible child has no next child, so it always gets a divider.
            if (i < childCount - 1) {
                View nextChild = parent.getChildAt(i + 1);
                int nextchildPosition = parent.getChildAdapterPosition(nextChild);
                // The test uses the next child's adapter position. No divider is drawn under the
                // current row when shouldSkipChild reports a header for the following row.
                if (stickyDecoration != null && stickyDecoration.shouldSkipChild(nextchildPosition, parent, currentChild)) {
                    skip = true;
                }
            }
            if(!skip) {
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) currentChild
                    .getLayoutParams();
                final int childLeft = left;
                final int childRight = (right);
                // The divider starts below the child's bottom margin and is one intrinsic height
                // tall. Both edges are clamped to the padded area so it never draws into the
                // padding.
                final int childTop = Math.max(top,
                    params.bottomMargin + currentChild.getBottom());
                final int childBottom = Math.min(bottom, childTop + divider.getIntrinsicHeight());
                divider.setBounds(childLeft, childTop, childRight, childBottom);
                divider.draw(c);
            }
        }
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        // In horizontal lists, startOffset and endOffset inset the top and bottom instead of the
        // left and right.
        final int top = parent.getPaddingTop() + startOffset ;
        final int bottom = parent.getHeight() - parent.getPaddingBottom() - endOffset;
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {

            View currentChild = parent.getChildAt(i);
            int adapterPosition = parent.getChildAdapterPosition(currentChild);

            if(stickyDecoration != null && !stickyDecoration.shouldSkipChild(adapterPosition, parent, currentChild)) {
                continue;
            }

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) currentChild
                .getLayoutParams();
            final int childLeft = Math.max(left,
                params.rightMargin + currentChild.getRight());
            final int childRight = Math.min(right, childLeft + divider.getIntrinsicHeight());
            final int childTop = top;
            final int childBottom = bottom;

            divider.setBounds(childLeft, childTop, childRight, childBottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        if (getOrientation(parent) == LinearLayoutManager.VERTICAL) {
            // Space is reserved for every item, including those whose divider is skipped in
            // drawVertical.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }
}
