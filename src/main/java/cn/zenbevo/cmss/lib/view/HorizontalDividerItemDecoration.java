package cn.zenbevo.cmss.lib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** A horizontal line below each row, inset by the left and right margins. */
public class HorizontalDividerItemDecoration extends FlexibleDividerDecoration {

    private final int mLeftMargin;
    private final int mRightMargin;

    protected HorizontalDividerItemDecoration(Builder builder) {
        super(builder);
        mLeftMargin = builder.mLeftMargin;
        mRightMargin = builder.mRightMargin;
    }

    @Override
    protected void drawDivider(Canvas c, RecyclerView parent, View child, Paint paint) {
        float y = child.getBottom() + paint.getStrokeWidth() / 2;
        c.drawLine(parent.getPaddingLeft() + mLeftMargin, y, parent.getWidth() - parent.getPaddingRight() - mRightMargin, y, paint);
    }

    public static class Builder extends FlexibleDividerDecoration.Builder<Builder> {
        int mLeftMargin;
        int mRightMargin;

        public Builder(Context context) {
            super(context);
        }

        public Builder marginResId(int leftMarginId, int rightMarginId) {
            mLeftMargin = mContext.getResources().getDimensionPixelSize(leftMarginId);
            mRightMargin = mContext.getResources().getDimensionPixelSize(rightMarginId);
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
