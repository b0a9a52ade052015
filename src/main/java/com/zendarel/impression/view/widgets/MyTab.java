package com.zendarel.impression.view.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A row of text tabs, one of them chosen (the first at the start); a tap on another chooses it and tells the listener. */
public class MyTab extends LinearLayout implements View.OnClickListener {
    private static final int CHOSEN_BG = 0xFFE9435A, CHOSEN_TEXT = Color.WHITE, OTHER_BG = 0xFFF2F2F2, OTHER_TEXT = 0xFF333333;
    private int index;
    private OnTabSwitchListener listener;

    /**
     * Told of the chosen tab. The screens of several versions name the call differently; each overrides one name,
     * and the call runs down the names to the one it overrides.
     */
    public interface OnTabSwitchListener {
        default void onTabSwitch(int index) {
            selectTab(index);
        }

        default void selectTab(int index) {
            onTabChanged(index);
        }

        default void onTabChanged(int index) {
            onChartTypeSwitched(index);
        }

        default void onChartTypeSwitched(int index) {
        }
    }

    public MyTab(Context context) {
        this(context, null);
    }

    public MyTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** One tab for each text. */
    public void setTabTexts(String... texts) {
        removeAllViews();
        for (String text : texts) {
            TextView tab = new TextView(getContext());
            tab.setText(text);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 12, 0, 12);
            tab.setOnClickListener(this);
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        setTabIndex(index < texts.length ? index : 0);
    }

    public void setOnSwitchListener(OnTabSwitchListener listener) {
        this.listener = listener;
    }

    public int getIndex() {
        return index;
    }

    /** Chooses the tab without telling the listener. */
    public void setTabIndex(int index) {
        this.index = index;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setBackgroundColor(i == index ? CHOSEN_BG : OTHER_BG);
            tab.setTextColor(i == index ? CHOSEN_TEXT : OTHER_TEXT);
        }
    }

    /** Back to the first tab. */
    public void reset() {
        setTabIndex(0);
    }

    @Override
    public void onClick(View v) {
        int i = indexOfChild(v);
        if (i == index) {
            return;
        }
        setTabIndex(i);
        onSwitched(i);
    }

    protected void onSwitched(int index) {
        if (listener != null) {
            listener.onTabSwitch(index);
        }
    }
}
