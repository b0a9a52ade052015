package com.zendarel.impression.view.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zendarel.impression.utils.DisplayUtil;

/** A banner page dot; setState shows whether its page is the current one. */
public abstract class BaseIndicator extends View {

    public BaseIndicator(Context context) {
        super(context);
    }

    public BaseIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void setState(boolean isFocused);

    protected int dp2px(Context context, int dp) {
        return DisplayUtil.dip2px(context, dp);
    }
}
