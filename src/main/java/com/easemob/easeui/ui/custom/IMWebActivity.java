package com.easemob.easeui.ui.custom;

import android.os.Bundle;

import com.easemob.easeui.R;
import com.easemob.easeui.ui.EaseBaseActivity;

/** Tells the user that the chat is signed in on the web as well. */
public class IMWebActivity extends EaseBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ease_activity_im_web);
    }
}
