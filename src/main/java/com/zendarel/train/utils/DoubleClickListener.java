/*
 * Treats a click as a double click when it comes no more than 300 ms after the last recorded
 * click, and then runs the callback; every click is first reported to UEMAgent.
 */
package com.zendarel.train.utils;

import android.view.View;

import com.zendarel.uem.amberio.UEMAgent;

public class DoubleClickListener implements View.OnClickListener {
    /**
     * 两次点击间隔在300毫秒以内时视为双击
     */
    private static final int DELAY_TIME = 300;
    /**
     * 声明上次点击的时间
     */
    private long mLastClickTime = 0;
    private OnCallBack mOnCallBack;

    public DoubleClickListener(OnCallBack onCallBack) {
        this.mOnCallBack = onCallBack;
    }

    @Override
    public void onClick(View v) {

        UEMAgent.onClick(v);

        // A double click does not update the stored time, so a third quick click fires too. Clicks
        // at 0, 200 and 280 ms fire at 200 and 280, and a click exactly 300 ms later still counts.
        long currentTime = System.currentTimeMillis();
        //距上次点击超过间隔时只记录本次点击时间，不触发回调
        if (currentTime > mLastClickTime + DELAY_TIME) {
            mLastClickTime = currentTime;
        } else {
            if (null != mOnCallBack) {
                mOnCallBack.callback();
            }
        }

    }

    //回调接口
    public interface OnCallBack {
        void callback();
    }
}
