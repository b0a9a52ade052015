/*
 * Animated loading indicator drawn in three layers at the bottom of the view: a rounded bar whose
 * color blends between two colors, a white circle with a black dot sliding inside it, and a bitmap
 * running across the bar. start drives a ValueAnimator from 0 to 1 every 2000 ms and stores the
 * value in progress. Each repeat bumps cycleCounter, whose parity flips the direction of motion,
 * the blend order and which bitmap is drawn. dismiss stops the animator and recycles the bitmaps.
 */
package cn.zendarel.pk.view.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import cn.zendarel.pk.util.PkLog;
import cn.zendarel.pk.util.PkUtils;
import cn.zendarel.tsg.pk.R;

import java.util.concurrent.atomic.AtomicInteger;

public class LoadingView extends View
{

	private int width, height; // 测量的宽高

	private RectF barRect; // 进度条的绘制范围

	private OnTermListener termListener;

	/* 尺寸配置 */
	private int padding, cornerRadius, outerRadius, innerRadius;

	/* 画笔 */
	private Paint circlePaint, bitmapPaint;

	/* bitmap */
	private Bitmap primaryBitmap, secondaryBitmap, currentBitmap;

	private float progress;// 移动距离比率

	private ValueAnimator animator;

	/**
	 * Cycles 0, 1, 2, 3, 0, and so on. Even values move right to left with primaryBitmap; odd
	 * values move left to right with secondaryBitmap.
	 */
	private AtomicInteger cycleCounter;

	public LoadingView(Context context)
	{
		super(context);
		this.initResources(context);
	}

	public LoadingView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.initResources(context);
	}

	public LoadingView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.initResources(context);
	}

	private void initResources(Context context)
	{
		try
		{
			cycleCounter = new AtomicInteger(0);
			bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			padding = PkUtils.dpToPx(context, 6);
			outerRadius = PkUtils.dpToPx(context, 16);
			// Integer division: an outerRadius of 48 gives an innerRadius of 16. cornerRadius is
			// half of padding in the same way.
			innerRadius = outerRadius / 3;
			cornerRadius = padding / 2;
			final int actualBitmapSize = PkUtils.dpToPx(context, 30);
			// Both source images are scaled to the same square size, so either can be swapped in
			// at the same position.
			primaryBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.mg_pk_loading_mb);
			primaryBitmap = Bitmap.createScaledBitmap(primaryBitmap, actualBitmapSize,
					actualBitmapSize, true);
			secondaryBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.mg_pk_loading_qm);
			secondaryBitmap = Bitmap.createScaledBitmap(secondaryBitmap, actualBitmapSize,
					actualBitmapSize, true);
		} catch (Exception e)
		{
			PkLog.logException(e);
		}
	}

	/**
	 * 绘制进度块
	 * 
	 * @param canvas
	 */
	private void drawIndicator(Canvas canvas, int zoomFactor)
	{
		try
		{
			float centerY = height - PkUtils.dpToPx(getContext(), 42);
			// draw shadow
			circlePaint.setColor(Color.BLACK);
			circlePaint.setAlpha(55);
			// The shadow is a larger, translucent black circle shifted down by shadowDistance. It
			// is drawn first, so the white circle covers all but its lower rim.
			float shadowDistance = PkUtils.dpToPx(getContext(), 2);
			canvas.drawCircle(width / 2f, centerY + shadowDistance, outerRadius + shadowDistance,
					circlePaint);
			circlePaint.setAlpha(255);
			circlePaint.setColor(Color.WHITE);
			canvas.drawCircle(width / 2f, centerY, outerRadius, circlePaint);
			circlePaint.setColor(Color.BLACK);
			// The dot travels between touching the left and right insides of the outer circle.
			// With outerRadius 48 and innerRadius 16, it starts 32 left of center and moves 64. At
			// zoomFactor -1, progress 0 puts it at the right end, so it moves right to left.
			float fixedX = width / 2f - outerRadius + innerRadius;
			float maxDistance = 2 * (outerRadius - innerRadius);
			float actualX = fixedX;
			if (zoomFactor == -1)
			{
				// 从右到左移动，那么计算反向的x坐标
				float offset = (1f - progress) * maxDistance;
				actualX = fixedX + offset;
			} else
			{
				float offset = progress * maxDistance;
				actualX = fixedX + offset;
			}
			canvas.drawCircle(actualX, centerY, innerRadius, circlePaint);
		} catch (Exception e)
		{
			PkLog.logException(e);
		}
	}

	private void onAnimationUpdate(ValueAnimator animation)
	{
		Float value = (Float) animation.getAnimatedValue();
		progress = value;
		postInvalidate();
	}

	/**
	 * 绘制进度背景颜色
	 * 
	 * @param canvas
	 */
	private void drawBackground(Canvas canvas)
	{
		try
		{
			// The rect is built from the first drawn size and rebuilt whenever the view is
			// resized.
			if (barRect == null || barRect.right != width || barRect.bottom != height)
				barRect = new RectF(0, height - padding, width, height);
			int color;
			// Odd cycles swap the two colors, so the bar starts each cycle at the color where the
			// last one ended.
			if (cycleCounter.get() % 2 == 0)
				color = blendColor(progress, -6451910, -1013403);
			else
				color = blendColor(progress, -1013403, -6451910);
			circlePaint.setColor(color);
			canvas.drawRoundRect(barRect, cornerRadius, cornerRadius, circlePaint);
		} catch (Exception e)
		{
			PkLog.logException(e);
		}
	}

	/**
	 * 绘制跑动的图标
	 * 
	 * @param canvas
	 */
	private void drawSwingBitmap(Canvas canvas)
	{
		try
		{
			if (cycleCounter.get() % 2 == 0)
				currentBitmap = primaryBitmap;
			else
				currentBitmap = secondaryBitmap;
			// Skips drawing once dismiss has recycled the bitmaps.
			if (currentBitmap != null && !currentBitmap.isRecycled())
			{
				// The bitmap runs from fully off one side to fully off the other. On even cycles,
				// progress 0 puts it at x = width and progress 1 at x = -bitmapWidth. Its bottom
				// rests on the top of the bar.
				float fixedx = -currentBitmap.getWidth();
				float fixedY = height - padding - currentBitmap.getHeight();
				float actualX = fixedx;
				if (cycleCounter.get() % 2 == 0)
				{
					// 从右到左移动，那么计算反向的x坐标
					float offset = (1f - progress) * (width + currentBitmap.getWidth());
					actualX = fixedx + offset;
				} else
				{
					float offset = progress * (width + currentBitmap.getWidth());
					actualX = fixedx + offset;
				}
				// 绘制图形
				canvas.drawBitmap(currentBitmap, actualX, fixedY, bitmapPaint);
			}
		} catch (Exception e)
		{
			PkLog.logException(e);
		}
	}

	public int blendColor(float ratio, int startColor, int endColor)
	{
		try
		{
			int startRed = Color.red(startColor);
			int startBlue = Color.blue(startColor);
			int startGreen = Color.green(startColor);

			int endRed = Color.red(endColor);
			int endBlue = Color.blue(endColor);
			int endGreen = Color.green(endColor);

			// 计算中间值
			int currentRed = (int) (startRed + ((endRed - startRed) * ratio + 0.5));
			int currentGreen = (int) (startGreen + ((endGreen - startGreen) * ratio + 0.5));
			int currentBlue = (int) (startBlue + ((endBlue - startBlue) * ratio + 0.5));
			return Color.argb(255, currentRed, currentGreen, currentBlue);
		} catch (Exception e)
		{
			PkLog.logException(e);
		}
		return startColor;
	}

	public void dismiss()
	{
		try
		{
			if (animator != null)
			{
				// pause exists only from API 19, so older devices go straight to cancel.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
				{
					animator.pause();
				}
				animator.cancel();
			}
			if (secondaryBitmap != null && !secondaryBitmap.isRecycled())
			{
				secondaryBitmap.recycle();
			}
			if (primaryBitmap != null && !primaryBitmap.isRecycled())
			{
				primaryBitmap.recycle();
			}
			if (currentBitmap != null && !currentBitmap.isRecycled())
			{
				currentBitmap.recycle();
			}
		} catch (Exception e)
		{
			PkLog.logException(e);
		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		try
		{
			canvas.save();
			// Nothing is drawn until onLayout has given a size of at least 10 px in each
			// direction.
			if (width < 10 || height < 10)
			{
				return;
			}
			// 绘制背景
			this.drawBackground(canvas);
			// 绘制当前帧的进度
			this.drawIndicator(canvas, cycleCounter.get() % 2 == 0 ? -1 : 1);
			// 绘制可交换的图标
			this.drawSwingBitmap(canvas);
			canvas.restore();
		} catch (Exception e)
		{
			PkLog.logException(e);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		// Every drawing step reads width and height; both stay 0 until the first layout.
		width = right - left;
		height = bottom - top;
		postInvalidate();
	}

	public void setOnTermListener(OnTermListener listener)
	{
		this.termListener = listener;
	}

	public void start()
	{
		try
		{
			animator = ValueAnimator.ofFloat(0, 1f);
			animator.setDuration(2000);
			// 1,000,000,000 repeats of 2000 ms each, so the animator keeps cycling until dismiss
			// cancels it.
			animator.setRepeatCount(1000000000);
			animator.addUpdateListener(animation -> LoadingView.this.onAnimationUpdate(animation));
			animator.addListener(new Animator.AnimatorListener()
			{
				@Override
				public void onAnimationStart(Animator animation)
				{
				}

				@Override
				public void onAnimationEnd(Animator animation)
				{
				}

				@Override
				public void onAnimationCancel(Animator animation)
				{
				}

				@Override
				public void onAnimationRepeat(Animator animation)
				{
					// The counter runs 1, 2, 3, 4, and 4 is reset to 0 at once, which keeps the
					// parity alternating. The listener gets the value before the reset, so it sees
					// 1 to 4 repeating.
					int value = cycleCounter.incrementAndGet();
					if (value > 3)
					{
						cycleCounter.set(0);
					}
					if (termListener != null)
					{
						termListener.onRepeat(value);
					}
				}
			});
			animator.start();
		} catch (Exception e)
		{
			PkLog.logException(e);
		}
	}

	public interface OnTermListener
	{
		public void onRepeat(int cycle);
	}
}
