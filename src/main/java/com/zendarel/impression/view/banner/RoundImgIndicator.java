/*
 * Indicator dot that shows its state through size and background: when focused it becomes a 17x5dp
 * pill with the selected image, otherwise a 5x5dp dot with the normal image. onDraw draws nothing,
 * so only the background is visible.
 */
package com.zendarel.impression.view.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.zendarel.impression.R;

public class RoundImgIndicator extends BaseIndicator {
    public RoundImgIndicator(Context context) {
        super(context);
    }

    public RoundImgIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImgIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setState(boolean isFocused) {
        // Layout params must already be set, as setIndicators does before adding the dot, or this
        // call returns null.
        ViewGroup.LayoutParams params = getLayoutParams();
        if (isFocused) {
            params.width = dp2px(getContext(), 17);
            params.height = dp2px(getContext(),5);
            setBackground(getResources().getDrawable(R.mipmap.sol_banner_indicator_selected));
        } else {
            params.width = params.height = dp2px(getContext(), 5);
            setBackground(getResources().getDrawable(R.mipmap.sol_banner_indicator_normal));
        }
        // Reassigning the params requests a new layout, so the new size takes effect.
        setLayoutParams(params);
    }

    @Override
    protected void onDraw(Canvas canvas) {
    }
}
