/*
 * Relative layout whose height follows its width: the width minus left and right padding, times
 * the sol_heightPercentWidth attribute, becomes an exact height passed to super.
 */
package com.zendarel.frame.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zendarel.impression.R;

public class FramePercent extends RelativeLayout {

  private float heightPercent;

  public FramePercent(Context context) {
    this(context, null);
  }

  public FramePercent(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public FramePercent(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.sol_PercentLayout);
    // 1.0 when the attribute is absent, which makes the height equal to the width without padding.
    heightPercent = ta.getFloat(R.styleable.sol_PercentLayout_sol_heightPercentWidth, 1.0f);
    ta.recycle();
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    int heightMode = MeasureSpec.getMode(heightMeasureSpec);

    int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
    int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingBottom() - getPaddingTop();

    // The incoming height spec is ignored. For example, width 400, paddings of 20 each and ratio
    // 0.5 give 360 × 0.5 = 180, and the cast drops any fraction.
    int heightSpec = MeasureSpec.makeMeasureSpec((int) (width * 1.0f * heightPercent), MeasureSpec.EXACTLY);

    super.onMeasure(widthMeasureSpec, heightSpec);
  }
}
