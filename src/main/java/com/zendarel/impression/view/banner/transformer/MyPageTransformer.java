package com.zendarel.impression.view.banner.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/** Banner cards: the page in the middle at full size, the pages beside it smaller. */
public class MyPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View page, float position) {
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position) * (1 - MIN_SCALE));
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
