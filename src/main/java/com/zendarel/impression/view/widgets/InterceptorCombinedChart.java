package com.zendarel.impression.view.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting_old.charts.CombinedChart;

/** A CombinedChart inside a scrolling parent: while a finger is on the chart the parent does not take the gesture. */
public class InterceptorCombinedChart extends CombinedChart {

    public InterceptorCombinedChart(Context context) {
        super(context);
    }

    public InterceptorCombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        getParent().requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        return super.dispatchTouchEvent(ev);
    }
}
