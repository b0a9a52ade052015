/*
 * Clickable text span drawn in a fixed color without an underline; a click only passes the view to
 * UEMAgent.onClick.
 */
package cn.zendarel.spms.utils;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zendarel.uem.amberio.UEMAgent;

/**
 * 指定文字颜色、无下划线的可点击文字
 */

public class ColorClickableSpan extends ClickableSpan {
    private Context mContext;
    private int mTextColor;

    public ColorClickableSpan(Context context, int textColor) {
        this.mContext = context;
        this.mTextColor = textColor;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The super call applies the default link styling first, so the color and underline set
        // here override it.
        super.updateDrawState(ds);
        ds.setColor(mTextColor);
        ds.setUnderlineText(false);   //去掉下划线
    }

    @Override
    public void onClick(View widget) {
        UEMAgent.onClick(widget);
    }
}
