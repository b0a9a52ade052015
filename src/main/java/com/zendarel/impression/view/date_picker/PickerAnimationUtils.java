/*
 * Maps a dialog gravity to its slide animation resources; only Gravity.BOTTOM has entries.
 */
package com.zendarel.impression.view.date_picker;

import android.view.Gravity;

import com.zendarel.impression.R;

public class PickerAnimationUtils {

    /**
     * 获取Dialog的弹出和隐藏的动画资源ID
     */
    public static int getAnimationResource(int gravity, boolean isInAnimation) {
        switch (gravity) {
            case Gravity.BOTTOM:
                return isInAnimation ? R.anim.sol_pickerview_slide_in_bottom : R.anim.sol_pickerview_slide_out_bottom;

            default:
        }
        // Any other gravity, including CENTER, gets -1 for both directions.
        return -1;
    }

}
