package cn.zenbevo.cmss.mcoa.verify.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** A 3 x 3 grid of dots: the user draws a gesture through them. */
public class LockPatternView extends View {

    public enum DisplayMode {
        DEFAULT, ERROR
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternComplete(List<Cell> pattern);
    }

    /** One dot of the grid. */
    public static final class Cell {
        private static final Cell[][] CELLS = new Cell[3][3];

        static {
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    CELLS[i][j] = new Cell(i, j);
                }
            }
        }

        private final int row;
        private final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public static Cell of(int row, int column) {
            return CELLS[row][column];
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        /** 0 to 8, row by row. */
        public int getIndex() {
            return row * 3 + column;
        }
    }

    private static final int COLOR_NORMAL = 0xFFCCCCCC;
    private static final int COLOR_SELECTED = 0xFF3F88E8;
    private static final int COLOR_ERROR = 0xFFE64340;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Cell> mPattern = new ArrayList<>();
    private final Runnable mClearPatternRunnable = () -> setPattern(DisplayMode.DEFAULT);
    private OnPatternListener mListener;
    private DisplayMode mDisplayMode = DisplayMode.DEFAULT;
    private float mTouchX = -1;
    private float mTouchY = -1;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        mListener = listener;
    }

    /** DEFAULT clears the drawn gesture; ERROR shows it in red. */
    public void setPattern(DisplayMode mode) {
        mDisplayMode = mode;
        if (mode == DisplayMode.DEFAULT) {
            mPattern.clear();
        }
        invalidate();
    }

    public void postClearPatternRunnable(long delay) {
        postDelayed(mClearPatternRunnable, delay);
    }

    public void removePostClearPatternRunnable() {
        removeCallbacks(mClearPatternRunnable);
    }

    private float cellSize() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int column) {
        return (getWidth() - cellSize() * 3) / 2 + cellSize() * (column + 0.5f);
    }

    private float centerY(int row) {
        return (getHeight() - cellSize() * 3) / 2 + cellSize() * (row + 0.5f);
    }

    private Cell hit(float x, float y) {
        float radius = cellSize() / 3;
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                float dx = x - centerX(column);
                float dy = y - centerY(row);
                if (dx * dx + dy * dy <= radius * radius) {
                    return Cell.of(row, column);
                }
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                removePostClearPatternRunnable();
                mPattern.clear();
                mDisplayMode = DisplayMode.DEFAULT;
                if (mListener != null) {
                    mListener.onPatternStart();
                }
                addCell(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                addCell(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                mTouchX = -1;
                mTouchY = -1;
                invalidate();
                if (!mPattern.isEmpty() && mListener != null) {
                    mListener.onPatternComplete(new ArrayList<>(mPattern));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void addCell(float x, float y) {
        mTouchX = x;
        mTouchY = y;
        Cell cell = hit(x, y);
        if (cell != null && !mPattern.contains(cell)) {
            mPattern.add(cell);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = cellSize();
        int active = mDisplayMode == DisplayMode.ERROR ? COLOR_ERROR : COLOR_SELECTED;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(size / 20);
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                boolean selected = mPattern.contains(Cell.of(row, column));
                mPaint.setColor(selected ? active : COLOR_NORMAL);
                canvas.drawCircle(centerX(column), centerY(row), size / 4, mPaint);
                if (selected) {
                    mPaint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(centerX(column), centerY(row), size / 12, mPaint);
                    mPaint.setStyle(Paint.Style.STROKE);
                }
            }
        }
        if (mPattern.isEmpty()) {
            return;
        }
        Path path = new Path();
        Cell first = mPattern.get(0);
        path.moveTo(centerX(first.getColumn()), centerY(first.getRow()));
        for (int i = 1; i < mPattern.size(); i++) {
            path.lineTo(centerX(mPattern.get(i).getColumn()), centerY(mPattern.get(i).getRow()));
        }
        if (mTouchX >= 0) {
            path.lineTo(mTouchX, mTouchY);
        }
        mPaint.setColor(active);
        canvas.drawPath(path, mPaint);
    }
}
