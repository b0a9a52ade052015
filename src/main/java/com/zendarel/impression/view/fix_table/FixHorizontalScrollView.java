/*
 * Horizontal scroll view that reports every scroll change to one settable listener. The listener
 * gets the new left offset, the view's current scroll X and Y, and the view itself, so a table can
 * copy the position to its other scroll views.
 */
package com.zendarel.impression.view.fix_table;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class FixHorizontalScrollView extends HorizontalScrollView {
	public FixHorizontalScrollView(Context context) {
		super(context);
	}

	public FixHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FixHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if(scrollChangeListener != null){
			// The view's scroll offsets are read after the parent call has handled the change.
			scrollChangeListener.onFixScrollChanged(l,getScrollX(),getScrollY(),this);
		}
	}

	/**
	 * Only one listener is held. Setting another one replaces it, and setting null stops the
	 * reports.
	 */
	private OnFixScrollChangeListener scrollChangeListener;

	public void setOnFixScrollChangeListener(OnFixScrollChangeListener listener){
		this.scrollChangeListener = listener;
	}

	public  interface OnFixScrollChangeListener{
		/**
		 * @param scrollX 横向滚动的距离

		 * @param widgetX 控件横向滚动的距离

		 * @param widgetY 控件纵向滚动的距离
		 */
		void onFixScrollChanged(int scrollX, int widgetX, int widgetY, FixHorizontalScrollView widget);
	}
}
