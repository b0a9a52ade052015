/*
 * Sets up the status bar for every activity that extends this class. onCreate lets content draw
 * under the bar, then initStatusBar picks a colour. setStatusBarColor applies it through the
 * window on API 22 and later, or on API 19 to 21 by laying a coloured view over the top of the
 * decor view. Subclasses steer the result by overriding isLightStatusBar and
 * isTranslucentStateBar, which both onCreate and initStatusBar read.
 */
package com.zendarel.datamarket.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.zendarel.datamarket.R;
import com.zendarel.datamarket.util.LogUtil;
import com.zendarel.datamarket.util.StatusAdapterUtil;
import com.zendarel.impression.utils.holo.SystemBarTintManager;

public class BaseActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		if (Build.VERSION.SDK_INT >= 21) {
			View decorView = getWindow().getDecorView();
			if(isLightStatusBar()){
				// Dark status icons are requested by default; the light flag only takes effect
				// from API 23, so on 21 and 22 only the fullscreen layout applies.
				decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			}else{
				decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			}
			if (!isTranslucentStateBar()) { //非透明状态栏
				// With a coloured bar the content is padded below it instead of drawn underneath.
				decorView.setFitsSystemWindows(true);
			}
		}

		initStatusBar();
	}

	protected boolean isLightStatusBar(){
		return true;
	}

	private void initStatusBar() {
		// Only API 19 and 20 use the tint manager, which colours both the status and navigation
		// bars; the colour choice below still runs on these levels as well.
		if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 21) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setNavigationBarTintEnabled(true);

			if (isTranslucentStateBar()) {
				tintManager.setTintColor(Color.TRANSPARENT);
			} else {
				tintManager.setTintColor(getResources().getColor(R.color.dm_colorPrimaryDark));
			}
		}
		// A translucent bar gets transparent. Otherwise white is used only where StatusAdapterUtil
		// reports that the bar colour can be set, and semi-transparent black is the fallback.
		if (isTranslucentStateBar()) {
			setStatusBarColor(this, Color.TRANSPARENT);
		} else {
			//Redmi 3 使用黑色半透明状态栏颜色
			if (Build.MODEL.equals("Redmi 3")) {
				setStatusBarColor(this, 0x55000000);

			} else {
				if (StatusAdapterUtil.statusBarCanSetColor(this)) {

					setStatusBarColor(this, Color.WHITE);

				} else {

					setStatusBarColor(this, 0x55000000);
				}
			}
		}
	}

	public boolean isTranslucentStateBar() {
		return false;
	}

    protected void setStatusBarColor(Activity activity, int color) {
        try {

            // The comparison is strict: API 21 itself takes the overlay-view branch, and only 22
            // and later call Window.setStatusBarColor.
            if (Build.VERSION.SDK_INT > 21) {
                activity.getWindow().setStatusBarColor(color);
            } else {
                if (Build.VERSION.SDK_INT >= 19) {
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    View statusBarView = getStatusBarView(activity);
                    statusBarView.setBackgroundColor(color);
                    ViewGroup contentView = (ViewGroup) activity.getWindow().getDecorView();
                    // The height is 0 when the status bar dimen is not found.
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, getStatusBarHeigh(activity));
                    params.gravity = Gravity.TOP;
                    statusBarView.setLayoutParams(params);
                    contentView.addView(statusBarView);
                }
            }

        } catch (Exception e) {
            LogUtil.e("error", e.getMessage());
        }
    }

    public View getStatusBarView(Activity activity) {
        return new View(activity);
    }


    public int getStatusBarHeigh(Context context) {
        int result = 0;
        // getIdentifier returns 0 when the platform dimen is absent, and the check below keeps the
        // height at 0 in that case.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

}
