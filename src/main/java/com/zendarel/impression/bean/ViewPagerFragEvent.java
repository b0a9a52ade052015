/*
 * Carries a single page index that can be read or replaced after construction.
 */
package com.zendarel.impression.bean;

public class ViewPagerFragEvent {

    public ViewPagerFragEvent(int index) {
        mIndex = index;
    }

    private int mIndex;

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        mIndex = index;
    }
}
