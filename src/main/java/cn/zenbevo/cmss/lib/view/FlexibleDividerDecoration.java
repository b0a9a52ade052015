package cn.zenbevo.cmss.lib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** A divider below each row of a RecyclerView, painted by a PaintProvider or in one colour. */
public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {

    public interface PaintProvider {
        Paint dividerPaint(int position, RecyclerView parent);
    }

    protected final PaintProvider mPaintProvider;

    protected FlexibleDividerDecoration(Builder<?> builder) {
        if (builder.mPaintProvider != null) {
            mPaintProvider = builder.mPaintProvider;
        } else {
            final Paint paint = new Paint();
            paint.setColor(builder.mColor);
            paint.setStrokeWidth(builder.mSize);
            mPaintProvider = (position, parent) -> paint;
        }
    }

    protected abstract void drawDivider(Canvas c, RecyclerView parent, View child, Paint paint);

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            drawDivider(c, parent, child, mPaintProvider.dividerPaint(position, parent));
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        outRect.set(0, 0, 0, (int) mPaintProvider.dividerPaint(position, parent).getStrokeWidth());
    }

    @SuppressWarnings("unchecked")
    public static class Builder<T extends Builder> {
        protected final Context mContext;
        PaintProvider mPaintProvider;
        int mColor = 0xFFDDDDDD;
        int mSize = 1;

        public Builder(Context context) {
            mContext = context;
        }

        public T paintProvider(PaintProvider provider) {
            mPaintProvider = provider;
            return (T) this;
        }

        public T colorResId(int colorId) {
            mColor = ContextCompat.getColor(mContext, colorId);
            return (T) this;
        }

        public T sizeResId(int sizeId) {
            mSize = mContext.getResources().getDimensionPixelSize(sizeId);
            return (T) this;
        }
    }
}
