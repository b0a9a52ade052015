/*
 * Horizontal progress bar view: a white outline around the whole view and a filled bar inside it
 * whose width follows a progress value clamped to 0..1. Its size comes from onLayout. setProgress
 * and setGressColor each request a redraw with postInvalidate.
 */
package cn.zendarel.pk.view.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.view.View;

import cn.zendarel.pk.util.PkLog;
import cn.zendarel.pk.util.PkUtils;

public class DownloadProgressView extends View {

	private float progress;
	
	private int width,height;
	
	private Paint paint;

	private float strokeWidth;
	
	private int progressColor = -1409609;
	
	public DownloadProgressView(Context context) {
		super(context);
		initPaint(context);
	}
	
	public DownloadProgressView(Context context,AttributeSet attrs){
		super(context, attrs);
		initPaint(context);
	}
	
	public DownloadProgressView(Context context,AttributeSet attrs,int defStyle){
		super(context, attrs, defStyle);
		initPaint(context);
	}
	
	private void initPaint(Context context){
		strokeWidth = PkUtils.dpToPx(context, 3);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}
	
	private void drawBorder(Canvas canvas){
		try {
			// One Paint serves both drawings, so each sets its own style and color before drawing.
			paint.setStrokeWidth(strokeWidth);
			paint.setStyle(Style.STROKE);
			paint.setColor(Color.WHITE);
			canvas.drawRect(0, 0, width , height, paint);
		} catch (Exception e) {PkLog.logException(e);}
	}

	private void drawProgress(Canvas canvas){
		try {
			// The fill is inset by strokeWidth on every side. With width 300 and strokeWidth 9, w
			// is 282, and progress 0.5 puts the right edge at 9 + 141 = 150.
			float w = width - 2 * strokeWidth;
			paint.setStyle(Style.FILL);
			paint.setColor(progressColor);
			canvas.drawRect(strokeWidth, strokeWidth, strokeWidth + w * progress, height - strokeWidth, paint);
		} catch (Exception e) {PkLog.logException(e);}
	}
	
	public void setProgress(float progress){
		this.progress = progress;
		// Out-of-range input is clamped, e.g. 1.3 becomes 1 and -0.2 becomes 0, so the fill never
		// runs past the border.
		if(this.progress < 0.0f){
			this.progress = 0.0f;
		}else if(this.progress > 1f){
			this.progress = 1f;
		}
		postInvalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		drawBorder(canvas);
		drawProgress(canvas);
		canvas.restore();
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		width = right - left;
		height = bottom- top;
		postInvalidate();
	}
	
	public void setGressColor(int color){
		this.progressColor = color;
		postInvalidate();
	}
	
}
