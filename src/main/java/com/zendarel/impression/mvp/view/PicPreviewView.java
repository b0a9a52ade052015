/*
 * Contract for the gallery pager: the presenter hands in the page adapter and picks the page
 * shown.
 */
package com.zendarel.impression.mvp.view;

import android.support.v4.app.FragmentPagerAdapter;

import com.zendarel.frame.mvp.MvpView;

public interface PicPreviewView extends MvpView {

    void setAdapter(FragmentPagerAdapter fragmentPagerAdapter);

    void setCurrentIndex(int currentIndex);
}
