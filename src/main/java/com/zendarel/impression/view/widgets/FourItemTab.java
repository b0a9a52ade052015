package com.zendarel.impression.view.widgets;

import android.content.Context;
import android.util.AttributeSet;

/** Four text tabs. */
public class FourItemTab extends MyTab {
    private OnSwitchListener switchListener;

    public interface OnSwitchListener {
        void onTabSelected(int position);
    }

    public FourItemTab(Context context) {
        super(context);
    }

    public FourItemTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSwitchListener(OnSwitchListener listener) {
        switchListener = listener;
    }

    @Override
    protected void onSwitched(int index) {
        if (switchListener != null) {
            switchListener.onTabSelected(index);
        }
    }
}
