package com.zendarel.train.utils;

import android.support.v4.view.ViewPager;
import android.view.View;

/** A ViewPager page transformer; subclasses change a page by its position (-1 left, 0 centre, 1 right). */
public abstract class ABaseTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        onTransform(page, position);
    }

    protected abstract void onTransform(View view, float position);
}
