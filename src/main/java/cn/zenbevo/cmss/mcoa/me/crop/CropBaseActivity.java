package cn.zenbevo.cmss.mcoa.me.crop;

import android.os.Bundle;

import cn.zenbevo.cmss.lib.base.AppBaseActivity;

/** The crop screens: content, views and events set up in that order; pictures go in and out under the crop library's keys. */
public abstract class CropBaseActivity extends AppBaseActivity {

    public static final String EXTRA_INPUT_URI = "com.kevin.crop.InputUri";
    public static final String EXTRA_OUTPUT_URI = "com.kevin.crop.OutputUri";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView();
        initViews();
        initEvents();
    }

    protected abstract void initContentView();

    protected abstract void initViews();

    protected abstract void initEvents();
}
