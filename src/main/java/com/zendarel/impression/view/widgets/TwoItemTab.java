package com.zendarel.impression.view.widgets;

import android.content.Context;
import android.util.AttributeSet;

/** Two text tabs. */
public class TwoItemTab extends MyTab {
    private OnSwitchListener switchListener;

    /** Told of the chosen tab; screens of several versions override one of the two names. */
    public interface OnSwitchListener {
        default void selectTab(int index) {
            switchChartType(index);
        }

        default void switchChartType(int index) {
        }
    }

    public TwoItemTab(Context context) {
        super(context);
    }

    public TwoItemTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSwitchListener(OnSwitchListener listener) {
        switchListener = listener;
    }

    @Override
    protected void onSwitched(int index) {
        if (switchListener != null) {
            switchListener.selectTab(index);
        }
    }
}
