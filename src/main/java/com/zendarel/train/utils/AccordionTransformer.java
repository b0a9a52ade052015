/*
 * Squeezes a page sideways as it moves off centre, pivoting on the left edge for negative
 * positions; -0.25 gives scale 0.75.
 */
package com.zendarel.train.utils;

import android.view.View;

public class AccordionTransformer extends ABaseTransformer {

    @Override
    protected void onTransform(View view, float position) {
        view.setPivotX(position < 0 ? 0 : view.getWidth());
        view.setScaleX(position < 0 ? 1f + position : 1f - position);
    }

}
