/*
 * Draws a row of page dots for a ViewPager, with a selected drawable that slides between dots as
 * the pager scrolls. setupWithViewPager reads the adapter count and registers pageListener, whose
 * callbacks store the page index and scroll fraction and redraw. onMeasure sizes the view from
 * item size, spacing and count, and onDraw centres the row in the view. Both drawables must be set
 * before the first draw, since onDraw uses them without a null check.
 */
package com.zendarel.impression.view.banner.refine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 默认可以设置item的样式 {@link #setItemSize(int, int)}, spacing {@link #setItemSpacing(int)}, drawable color (or drawable. {@link #setDrawableColors(int, int)}
 */
public class ViewPagerIndicator extends View {

  private int mPosition;
  private int mItemCount;
  private Drawable selectedDrawable;
  private Drawable normalDrawable;
  /**
   * Scroll fraction past mPosition as the pager reports it; reset to 0 when a page is selected.
   */
  private float positionOffset = 0;
  private int itemWidth, itemHeight;
  private int itemSpacing;

  public ViewPagerIndicator(Context context) {
    super(context);
    init(context, null);
  }

  public ViewPagerIndicator(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context, attrs);
  }

  private void init(Context context, AttributeSet attrs) {


  }

  int mWidth = 0;
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    // 设置整体宽度和高度
    if (mItemCount > 1) {
      // Every item but the last adds one gap, e.g. width 20, spacing 10 and three items give 30 *
      // 3 - 10 = 80.
      mWidth = (itemWidth + itemSpacing) * mItemCount - itemSpacing;
    } else if (mItemCount == 1) {
      mWidth = itemWidth;
    } else {
      mWidth = 0;
    }
    // The measure specs are ignored here, so the view is always mWidth wide and one item high.
    setMeasuredDimension(mWidth, itemHeight);
  }

  @Override protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // Save our state before drawing
    int canvasBackUpFloor = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);

    // Reduces to itemHeight + itemSpacing because normal dots are itemHeight square; width 20,
    // height 10 and spacing 10 put dots 20 pixels apart.
    int itemStep = itemWidth + itemSpacing - (itemWidth - itemHeight); // 步长
    int mStartX = (getWidth() - mWidth) / 2; // 开始绘制的
    // Centres each square dot in its itemWidth slot, 5 pixels in for the numbers above.
    int itemInnerStartX = (itemWidth - itemHeight) / 2;
    int firstX = mStartX + itemInnerStartX;
    int y = (getHeight() - itemHeight) / 2;

    // Draw the normal dots
    normalDrawable.setBounds(0, 0, itemHeight, itemHeight);
    selectedDrawable.setBounds(0, 0, itemWidth, itemHeight);
    for (int i = 0; i < mItemCount; i++) {
      canvas.save();
      int startLeft = firstX + itemStep * i;
      canvas.translate(startLeft, y);
      normalDrawable.draw(canvas);
      canvas.restore();
    }

    // Draw our selected dot
    canvas.save();
    // 绘每一个的时候，要平移两边的空白
    canvas.translate(firstX + itemStep * (mPosition + positionOffset) - (itemWidth - itemHeight) / 2.0F, y);
    // The canvas was shifted back by half the extra width, so the wider selected drawable is
    // centred on the interpolated slot; an offset of 0.5 places it halfway between two dots.
    selectedDrawable.draw(canvas);
    canvas.restore();

    // Now restore our state
    canvas.restoreToCount(canvasBackUpFloor);


  }

  ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

    @Override public void onPageScrolled(int position, float positionOffSet, int positionOffsetPixels) {
      mPosition = position;
      positionOffset = positionOffSet;
      invalidate();
    }

    @Override public void onPageSelected(int position) {
      mPosition = position;
      positionOffset = 0;
      invalidate();
    }

    @Override public void onPageScrollStateChanged(int state) {

    }
  };


  public void setupWithViewPager(ViewPager viewPager) {
    mItemCount = viewPager.getAdapter().getCount();
    // Removing first keeps a repeated call from registering the listener twice.
    viewPager.removeOnPageChangeListener(pageListener);
    viewPager.addOnPageChangeListener(pageListener);
    requestLayout();
  }

  /**
   * positionOffset is left unchanged, so a stored scroll fraction still moves the drawn position.
   */
  public void setPosition(int position) {
    this.mPosition = position;
    invalidate();
  }

  /**
   * These setters only store values and request no layout or redraw, so call them before
   * setupWithViewPager or the next layout pass.
   */
  public ViewPagerIndicator setItemSize(int width, int height) {
    this.itemWidth = width;
    this.itemHeight = height;
    return this;
  }

  public ViewPagerIndicator setItemSpacing(int spacing) {
    this.itemSpacing = spacing;
    return this;
  }

  public ViewPagerIndicator setDrawableColors(int normalColor, int highlightColor) {
    normalDrawable = createDot(normalColor);
    selectedDrawable = createDot(highlightColor);
    return this;
  }

  public ViewPagerIndicator setDrawables(Drawable normalDrawable, Drawable selectedDrawable) {
    this.normalDrawable = normalDrawable;
    this.selectedDrawable = selectedDrawable;
    return this;
  }

  Drawable createDot(int color) {
    ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
    Paint paint = drawable.getPaint();
    paint.setColor(color);
    paint.setAntiAlias(true);
    return drawable;
  }
}
