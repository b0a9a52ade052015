/*
 * Gives the list an unlimited height in every measure pass, so it measures all items at full
 * height and relies on an enclosing container for scrolling.
 */
package cn.zendarel.spms.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView的高度重载 方案
 * 获取全部高度
 *
 */
public class OperationMultiRecyclerView extends RecyclerView {

    public OperationMultiRecyclerView(Context context) {
        super(context);
    }

    public OperationMultiRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The shift by two keeps the size inside the bits a MeasureSpec has for size, because the
        // top two bits hold the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.UNSPECIFIED);
        super.onMeasure(widthSpec, expandSpec);
    }
}
