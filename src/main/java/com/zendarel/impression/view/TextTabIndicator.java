/*
 * Lays out a horizontal row of equal-width text tabs and draws a bar under the selected one.
 * setTabTitle replaces the child TextViews, and setupTabs attaches click handlers and sets the
 * starting colours. A tap or setCurrentTab recolours every tab, updates selectedIndex and position
 * together, requests a redraw and notifies the OnSwitchListener. dispatchDraw draws the children
 * and then the bar, centred in the selected tab's slot and sized to either the measured title text
 * or a fixed width. The view size comes from onSizeChanged, and no bar is drawn until titles are
 * set.
 */
package com.zendarel.impression.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendarel.impression.R;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.List;

public class TextTabIndicator extends LinearLayout {
	private OnSwitchListener switchListener;
	private int selectedIndex;
	/**
	 * These colours and sizes are defaults that matching XML attributes replace in
	 * parseAttributes.
	 */
	private int selectedColor = Color.parseColor("#489EFB");
	private int normalColor = Color.parseColor("#999999");
	private List<String> tabTitles;
	private int tabCount;
	private float mTextSize = 12f;
	private Paint mPaint;
	private int viewWidth;
	private int viewHeight;
	private int position;
	private int indicatorHeight = 1;
	/**
	 * Field initialisers run after the superclass constructor, so getContext is already available
	 * for this conversion.
	 */
	private int indicatorWidth = dp2px(10);
	private int textGravity = Gravity.CENTER;
	/**
	 * 是否使用固定的indicator宽度，默认否，即使用文字宽度
	 */
	private boolean resetIndicatorWidth;


	/**
	 * indicator画的方块
	 */
	private RectF indicatorRect = new RectF();
	/**
	 * indicator顶部与底部的距离
	 */
	private int indicatorOffset;

	/**
	 * Receives the index of the newly selected tab, both from taps and from setCurrentTab.
	 */
	public interface OnSwitchListener {
		public void onTabSelected(int index);
	}
	
	private int sp2px(float spValue) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, getContext().getResources().getDisplayMetrics());
	}

	public TextTabIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attributes are parsed first so that initPaint and indicatorOffset use the configured
		// text size, colour and bar height.
		parseAttributes(context,attrs);
		this.setGravity(Gravity.CENTER_VERTICAL);
		this.setOrientation(LinearLayout.HORIZONTAL);
		initPaint();
        // The bar's thickness is fixed here from indicatorHeight in dp, so the default of 1 gives
        // a 1 dp bar.
        indicatorOffset = dp2px(indicatorHeight);
	}

    private int dp2px( float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getContext().getResources().getDisplayMetrics());
    }

	private void initPaint() {
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// Uses the same sp size as createTabView, so the measured title width matches the text
		// drawn in the tab.
		mPaint.setTextSize(sp2px(mTextSize));
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(selectedColor);
	}

	private void parseAttributes(Context context, AttributeSet attrs) {
		if(attrs!=null){
			TypedArray typedArray = context.obtainStyledAttributes(attrs,
					R.styleable.sol_textTabIndicator);
			if(typedArray!=null){
				// Only attributes actually present in the XML are visited, so the field defaults
				// above stay for anything not set.
				int nAttrs = typedArray.getIndexCount();  
		        for(int i = 0; i < nAttrs; i++)  
		        {  
		            int nIndex = typedArray.getIndex(i);  
		            if(nIndex == R.styleable.sol_textTabIndicator_sol_tti_indicatorHeight){
		            	indicatorHeight = typedArray.getInteger(nIndex, 1);
		            } else if(nIndex == R.styleable.sol_textTabIndicator_sol_tti_indicatorWidth){
                        indicatorWidth = typedArray.getInteger(nIndex, dp2px(10));
                    } else if(nIndex == R.styleable.sol_textTabIndicator_sol_tti_selectedColor){
                        // Colours and the text size are read with getInteger, so they are taken as
                        // whole numbers, and the text size is treated as sp.
                        selectedColor = typedArray.getInteger(nIndex, Color.parseColor("#489EFB"));
                    } else if(nIndex == R.styleable.sol_textTabIndicator_sol_tti_normalColor){
                        normalColor = typedArray.getInteger(nIndex, Color.parseColor("#999999"));
                    } else if(nIndex == R.styleable.sol_textTabIndicator_sol_tti_textSize){
                        mTextSize = typedArray.getInteger(nIndex, 12);
                    } else if(nIndex == R.styleable.sol_textTabIndicator_sol_tti_resetIndicatorWidth){
                        resetIndicatorWidth = typedArray.getBoolean(nIndex, false);
                    }
		        }  
				typedArray.recycle();
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Cached for dispatchDraw, which splits the width evenly among the tabs.
		viewWidth = w;
		viewHeight = h;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Children are drawn first, so the bar is painted on top of them.
		super.dispatchDraw(canvas);
		if (tabTitles == null || tabCount <= 0) {
			return;
		}

		// position picks the selected title, and its measured width sets the bar length unless a
		// fixed width is chosen.
		String text = tabTitles.get(position);
		int mIndicatorWidth = (int) mPaint
				.measureText(text);
		// 每个tab的宽度
		int tabWidth = viewWidth / tabCount;
		if (resetIndicatorWidth){
			mIndicatorWidth = indicatorWidth;
		}
		// Centres the bar in the selected tab's slot along the bottom edge: with a 1080 px view, 3
		// tabs and an 80 px title, tab 1 runs from 500 to 580 and rises indicatorOffset above the
		// bottom.
		indicatorRect.set(((position * tabWidth) + (tabWidth / 2) - mIndicatorWidth / 2), viewHeight - indicatorOffset,
				(position * tabWidth) + (tabWidth / 2) + mIndicatorWidth / 2, viewHeight);
		if (resetIndicatorWidth) {
			// Fixed-width bars get rounded corners, with radii of the bar width and
			// indicatorHeight; text-width bars stay square.
			canvas.drawRoundRect(indicatorRect, mIndicatorWidth, indicatorHeight, mPaint);
		} else {
			canvas.drawRect(indicatorRect, mPaint);
		}
	}

	/**
	 * Earlier tab views are removed and views are appended in title order; setupTabs and
	 * setCurrentTab treat child i as the tab for title i. A selection past the new titles goes
	 * back to the first tab.
	 */
	public void setTabTitle(final List<String> tabTitles) {
		if (tabTitles == null) {
			return;
		}

		this.tabTitles = tabTitles;
		tabCount = tabTitles.size();
		if (position >= tabCount) {
			selectedIndex = 0;
			position = 0;
		}

		this.removeAllViews();
		for (int i = 0; i < tabCount; i++) {
			TextView textView = createTabView(tabTitles.get(i));
			this.addView(textView);
		}
		setupTabs();

	}
	
	public TextView createTabView(String str) {
		TextView textView = new TextView(this.getContext());
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
		textView.setTextColor(normalColor);
		textView.setGravity(textGravity);
		textView.setText(str);
		// Zero width with weight 1 makes every tab take an equal share of the row, matching the
		// viewWidth / tabCount slots used for the bar.
		textView.setLayoutParams(new LinearLayout.LayoutParams(0,
				LayoutParams.MATCH_PARENT, 1.0f));
		return textView;
	}

	public void setupTabs() {
		if (tabTitles == null) {
			return;
		}
		for (int i = 0; i < tabCount; i++) {
			TextView textView = (TextView) this.getChildAt(i);
			// Each listener finds the tapped tab with indexOfChild rather than the loop variable,
			// then recolours all tabs.
			textView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
                    UEMAgent.onClick(v);
                    for (int i = 0; i < tabCount; i++) {
						TextView textView = ((TextView) TextTabIndicator.this
								.getChildAt(i));
						if (i == TextTabIndicator.this.indexOfChild(v)) {
							textView.setTextColor(selectedColor);
							selectedIndex = i;
							position = selectedIndex;
						} else {
							textView.setTextColor(normalColor);
						}
					}
					// The redraw moves the bar to the newly selected tab.
					TextTabIndicator.this.postInvalidate();
					if (switchListener != null) {
						switchListener.onTabSelected(selectedIndex);
					}
				}
			});

			// Every tab first gets the selected colour and is then reset to normalColor unless it
			// is the current selection.
			textView.setTextColor(selectedColor);
			if (this.selectedIndex != i) {
				textView.setTextColor(normalColor);
			}
			this.postInvalidate();
		}
	}

	public int getIndex() {
		return selectedIndex;
	}

	public void setOnSwitchListener(OnSwitchListener switchListener) {
		this.switchListener = switchListener;
	}

	/**
	 * Takes effect on the next draw; no redraw is requested here.
	 */
	public void setmResetIndictorWidth(boolean value){
	    resetIndicatorWidth = value;
    }

	/**
	 * An index outside 0..tabCount-1 turns every tab normalColor, leaves selectedIndex and
	 * position unchanged, and still notifies the listener with the old index.
	 */
	public void setCurrentTab(int index) {
		if (tabTitles == null) {
			return;
		}

		for (int i = 0; i < tabCount; i++) {
			TextView textView = (TextView) this.getChildAt(i);
			if (i == index) {
				textView.setTextColor(selectedColor);
				selectedIndex = i;
				position = selectedIndex;
			} else {
				textView.setTextColor(normalColor);
			}
		}
		this.postInvalidate();

		// The listener is called even when index equals the current selection.
		if (switchListener != null) {
			switchListener.onTabSelected(selectedIndex);
		}
	}

	/**
	 * Only the paint is updated; tabs already created keep their old text size until setTabTitle
	 * rebuilds them.
	 */
	public void setTabTextSize(int mTextSize) {
		this.mTextSize = mTextSize;
		initPaint();
	}
	
	/**
	 * 设置text的gravity
	 */
	public void setTextGravity(int gravity){
		// Applies only to tabs created afterwards by createTabView.
		this.textGravity = gravity;
	}

}
