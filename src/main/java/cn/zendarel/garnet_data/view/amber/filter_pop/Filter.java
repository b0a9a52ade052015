/*
 * A Spinner subclass that forwards each of the three standard view constructors to Spinner and
 * adds no behaviour of its own.
 */
package cn.zendarel.garnet_data.view.amber.filter_pop;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

public class Filter extends Spinner {
    public Filter(Context context) {
        super(context);
    }

    public Filter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Filter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
