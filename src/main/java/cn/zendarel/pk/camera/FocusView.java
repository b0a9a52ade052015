/*
 * Draws a focus marker on a transparent surface that sits above other views: a bitmap centred on
 * the given point if one was set, otherwise a translucent green stroked circle. The constructor
 * makes the surface translucent, puts it on top and sets a 25 dp circle radius. drawFocus wipes
 * the whole surface before drawing one marker, and clearCanvas only wipes it. Both draw through
 * the holder's locked canvas, and any failure is logged.
 */
package cn.zendarel.pk.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.zendarel.pk.util.PkLog;
import cn.zendarel.pk.util.PkUtils;

public class FocusView extends SurfaceView implements SurfaceHolder.Callback {

	private Context context;
	private Bitmap bitmap;
	private float radius;
	private Paint clearPaint;
	private Paint strokePaint;
	protected SurfaceHolder holder;
	
	public FocusView(Context context) {
		this(context, null);
	}
	
	public FocusView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		final float scale = context.getResources().getDisplayMetrics().density;
		// Converts 25 dp to whole pixels with rounding, e.g. at density 2.0 it is 25 * 2 + 0.5 =
		// 50.5, truncated to 50.
		radius = (int) (25.0f * scale + 0.5f);
		holder = getHolder();
		holder.addCallback(this);
		holder.setFormat(PixelFormat.TRANSPARENT);
		setZOrderOnTop(true);
		initPaints(context);
	}
	
	private void initPaints(Context context) {
		clearPaint = new Paint(32);
		clearPaint.setColor(Color.TRANSPARENT);
		
		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		strokePaint.setStrokeWidth(PkUtils.dpToPx(context, 2.0f));
		strokePaint.setStyle(Paint.Style.STROKE);
		// ARGB colour with alpha 0x66 out of 0xFF, so the ring is a partly see-through green.
		strokePaint.setColor(0x6600FF00);
		strokePaint.clearShadowLayer();
		strokePaint.setAntiAlias(true);
	}

	/**
	 * Synchronized with clearCanvas so the two never lock the surface at once. lockCanvas returns
	 * null until the surface exists, and the exception that follows is caught and logged.
	 */
	public synchronized void drawFocus(float x, float y) {
		try {
			Canvas canvas = holder.lockCanvas();
			canvas.drawColor(Color.TRANSPARENT);
			// CLEAR resets every pixel to fully transparent, which erases the previous marker.
			clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			canvas.drawPaint(clearPaint);
			if (bitmap != null) {
				// SRC copies the bitmap's pixels as they are, including its own transparency.
				clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
				// Centres the bitmap on the point, e.g. a 60x40 bitmap at (100, 100) has its
				// top-left corner at (70, 80).
				canvas.drawBitmap(bitmap, x - bitmap.getWidth() / 2, y - bitmap.getHeight() / 2, clearPaint);
			} else {
				canvas.drawCircle(x, y, radius, strokePaint);
			}
			// Posting releases the lock and shows the frame. Until then the surface stays locked.
			holder.unlockCanvasAndPost(canvas);
		} catch (Exception e) {
			PkLog.logException(e);
		}
	}
	
	synchronized void clearCanvas() {
		try {
			Canvas canvas = holder.lockCanvas();
			Paint paint = new Paint();
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			canvas.drawPaint(paint);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
			canvas.drawColor(Color.TRANSPARENT);
			holder.unlockCanvasAndPost(canvas);
		} catch (Exception e) {
			PkLog.logException(e);
		}
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder arg0) {}

	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {}

	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {}
	
	/**
	 * Once a bitmap is set, drawFocus draws it instead of the circle.
	 */
	public void setBitmap(int resId) {
		bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
	}
	
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	
	/**
	 * Takes the size in dp and rounds it to pixels like the constructor does. It only affects the
	 * circle, not a bitmap marker.
	 */
	public void setRectWidth(int width) {
		final float scale = context.getResources().getDisplayMetrics().density;
		radius = (int) (width * scale + 0.5f);
	}
	
}
