/*
 * A RecyclerView that measures its height against a very large AT_MOST bound instead of its
 * parent's limit, so it grows to the full height of its content.
 */
package com.zendarel.datamarket.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class AutoHeightRecycleView extends RecyclerView {
    public AutoHeightRecycleView(Context context) {
        super(context);
    }

    public AutoHeightRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoHeightRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Integer.MAX_VALUE >> 2 keeps the size inside the bits MeasureSpec keeps for size, since
        // its top two bits hold the mode.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
