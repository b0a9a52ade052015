package com.zendarel.impression.view.widgets;

import android.content.Context;
import android.util.AttributeSet;

/** A picture shown in a circle, as RoundImageView draws it. */
public class CircleImageView extends RoundImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
