/*
 * Implements the gallery view with a single ViewPager taken from sol_activity_picpreview. initView
 * must run first, because setAdapter and setCurrentIndex both use that pager.
 */
package com.zendarel.impression.mvp.view;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zendarel.impression.R;

public class PicPreviewViewImpl implements PicPreviewView{

    private ViewPager mViewPager;

    @Override
    public int getLayoutId() {
        return R.layout.sol_activity_picpreview;
    }

    @Override
    public void initView(View view) {
        mViewPager = (ViewPager) view.findViewById(R.id.sol_pic_preview_viewpager);
    }

    @Override
    public void setAdapter(FragmentPagerAdapter fragmentPagerAdapter) {
        mViewPager.setAdapter(fragmentPagerAdapter);
    }

    @Override
    public void setCurrentIndex(int currentIndex) {
        // The ViewPager clamps the index to the available pages, so an out-of-range start index
        // lands on the first or last picture.
        mViewPager.setCurrentItem(currentIndex);
    }
}
