/*
 * A ViewPager whose swiping can be switched off: with the flag set, both touch handlers skip the
 * pager's logic and return false, so touches neither page nor get taken from children.
 */
package cn.zendarel.data_month_port.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.zendarel.frame.log.Logs;

public class ForbiddenViewPager extends ViewPager {

	/**
	 * Starts false, so the pager swipes normally; true disables touch paging.
	 */
	private boolean interceptScroll;

	public ForbiddenViewPager(Context context) {
		super(context);
	}

	public ForbiddenViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!interceptScroll) {
			try {
				return super.onTouchEvent(ev);
			} catch (IllegalArgumentException e) {
				// An IllegalArgumentException from the pager's touch handling is logged and the
				// event reported as unhandled instead of propagating.
				e.printStackTrace();
				Logs.logE(e);
			}
		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!interceptScroll) {
			try {
				return super.onInterceptTouchEvent(ev);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				Logs.logE(e);
			}
		}
		return false;
	}

	public void setInterceptScroll(boolean canScroll) {
		this.interceptScroll = canScroll;
	}

}
