package com.easemob.easeui.timing.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/** A vertical list that can be kept from scrolling (inside a scrolling screen). */
public class CustomLinearLayoutManager extends LinearLayoutManager {
    private boolean scrollEnabled = true;

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }
}
