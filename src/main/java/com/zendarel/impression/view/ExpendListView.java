/*
 * Makes the list take its full content height: onMeasure swaps the parent's height spec for an
 * AT_MOST spec with a fixed large size, so the list doesn't scroll within a limited height.
 */
package com.zendarel.impression.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ExpendListView extends ListView {
    public ExpendListView(Context context) {
        super(context);
    }
    public ExpendListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //重写onMeasure方法，改变高度
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0xFFFFFF,MeasureSpec.AT_MOST));
    }

}
