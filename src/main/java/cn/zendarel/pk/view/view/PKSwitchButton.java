package cn.zendarel.pk.view.view;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

/**
 * The watermark on/off switch of the result screen.
 */
public class PKSwitchButton extends SwitchCompat {

    public PKSwitchButton(Context context) {
        super(context);
    }

    public PKSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
