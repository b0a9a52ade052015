package com.easemob.easeui.ui.custom.activities;

import android.os.Bundle;

import com.easemob.easeui.ui.EaseBaseActivity;

/**
 * Base of the chat's own screens: onCreate sets the layout of getContentId(), then calls bindView,
 * initData, initView and initEvent in that order.
 */
public class BaseActivity extends EaseBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getContentId() != 0) {
            setContentView(getContentId());
        }
        bindView();
        initData();
        initView();
        initEvent();
    }

    /** The layout of the screen; 0 where the screen sets its own. */
    protected int getContentId() {
        return 0;
    }

    protected void bindView() {
    }

    protected void initData() {
    }

    protected void initView() {
    }

    protected void initEvent() {
    }
}
