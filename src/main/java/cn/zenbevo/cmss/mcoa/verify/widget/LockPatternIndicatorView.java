package cn.zenbevo.cmss.mcoa.verify.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** A small 3 x 3 grid that shows the dots of the gesture drawn so far. */
public class LockPatternIndicatorView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<LockPatternView.Cell> mPattern = new ArrayList<>();

    public LockPatternIndicatorView(Context context) {
        this(context, null);
    }

    public LockPatternIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndicator(List<LockPatternView.Cell> pattern) {
        mPattern.clear();
        mPattern.addAll(pattern);
        invalidate();
    }

    public void setDefaultIndicator() {
        mPattern.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight()) / 3f;
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                boolean selected = mPattern.contains(LockPatternView.Cell.of(row, column));
                mPaint.setStyle(selected ? Paint.Style.FILL : Paint.Style.STROKE);
                mPaint.setColor(selected ? 0xFF3F88E8 : 0xFFCCCCCC);
                canvas.drawCircle(size * (column + 0.5f), size * (row + 0.5f), size / 4, mPaint);
            }
        }
    }
}
