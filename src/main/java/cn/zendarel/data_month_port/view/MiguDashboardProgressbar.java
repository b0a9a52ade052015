package cn.zendarel.data_month_port.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * A 270 degree dial: the arc fills to progress / max in the first progress colour; the start and
 * end texts stand at the arc's ends.
 */
public class MiguDashboardProgressbar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();
    private List<Integer> mProgressColors;
    private String startText = "";
    private String endText = "";
    private float ratio;
    private boolean isNeedOverShoot = true;
    private boolean isNewStart;

    public MiguDashboardProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsNeedOverShoot(boolean isNeedOverShoot) {
        this.isNeedOverShoot = isNeedOverShoot;
    }

    public void setIsNewStart(boolean isNewStart) {
        this.isNewStart = isNewStart;
    }

    public void setStartText(String text) {
        startText = text;
        invalidate();
    }

    public void setEndText(String text) {
        endText = text;
        invalidate();
    }

    public void setmProgressColors(List<Integer> colors) {
        mProgressColors = colors;
        invalidate();
    }

    public void setProgress(int max, int progress) {
        ratio = max <= 0 ? 0 : (float) progress / max;
        if (!isNeedOverShoot) {
            ratio = Math.min(ratio, 1f);
        }
        invalidate();
    }

    public float getRatio() {
        return ratio;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight()), stroke = size / 12;
        arc.set(stroke, stroke, size - stroke, size - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(arc, 135, 270, false, paint);
        paint.setColor(mProgressColors == null || mProgressColors.isEmpty() ? Color.BLUE : mProgressColors.get(0));
        canvas.drawArc(arc, 135, 270 * Math.min(ratio, 1f), false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(stroke);
        paint.setColor(Color.DKGRAY);
        canvas.drawText(startText, stroke, size - stroke / 2, paint);
        canvas.drawText(endText, size - stroke - paint.measureText(endText), size - stroke / 2, paint);
    }
}
