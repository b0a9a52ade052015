/*
 * A bar chart that, on the first touch of a gesture, asks its parents not to intercept the rest,
 * so drags stay with the chart instead of scrolling a container.
 */
package cn.zendarel.data_month_port.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting_old.charts.BarChart;

public class InterceptorBarChart extends BarChart {

    private PointF mPointF = new PointF();

    public InterceptorBarChart(Context context) {
        super(context);
    }

    public InterceptorBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptorBarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // keep the parent from taking over the gesture once the chart is touched
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            default:
                break;
        }
        // Every event, ACTION_DOWN included, still goes through the chart's own handling; Android
        // drops the disallow request when a gesture ends, so each new down sets it again.
        return super.onTouchEvent(event);
    }

}
