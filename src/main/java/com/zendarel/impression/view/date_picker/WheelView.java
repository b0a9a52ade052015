package com.zendarel.impression.view.date_picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

/**
 * A scrolling wheel of texts from a PickerAdapter: the centre row is the selected item; a drag
 * moves the wheel and it settles on the nearest row, telling the listener.
 */
public class WheelView extends View {
    public enum DividerType { FILL, WRAP }

    private int visibleItems = 7;
    private PickerAdapter adapter;
    private OnWheelItemSelectedListener listener;
    private int currentItem;
    private int gravity = Gravity.CENTER;
    private float textSize;
    private int textColorOut = 0xFFA8A8A8;
    private int textColorCenter = 0xFF2A2A2A;
    private int dividerColor = 0xFFD5D5D5;
    private DividerType dividerType = DividerType.FILL;
    private float lineSpacingMultiplier = 1.6F;
    private boolean cyclic;
    private String label;
    private boolean centerLabel = true;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downY;
    private float offset;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = 20 * getResources().getDisplayMetrics().scaledDensity;
    }

    /** How many rows the wheel shows. */
    public void setVisibleCount(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void setAdapter(PickerAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public PickerAdapter getAdapter() {
        return adapter;
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setOnItemSelectedListener(OnWheelItemSelectedListener listener) {
        this.listener = listener;
    }

    /** The text size in sp. */
    public void setTextSize(float size) {
        if (size > 0) {
            textSize = size * getResources().getDisplayMetrics().scaledDensity;
            invalidate();
        }
    }

    public void setTextColorOut(int color) {
        if (color != 0) {
            textColorOut = color;
        }
    }

    public void setTextColorCenter(int color) {
        if (color != 0) {
            textColorCenter = color;
        }
    }

    public void setDividerColor(int color) {
        if (color != 0) {
            dividerColor = color;
        }
    }

    public void setDividerType(DividerType type) {
        if (type != null) {
            dividerType = type;
        }
    }

    public void setLineSpacingMultiplier(float multiplier) {
        if (multiplier > 0) {
            lineSpacingMultiplier = multiplier;
        }
    }

    /** A unit (such as "year") drawn after the centre item, or after every item when not centreLabel. */
    public void setLabel(String label) {
        this.label = label;
    }

    public void isCenterLabel(Boolean centerLabel) {
        this.centerLabel = centerLabel;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    private float itemHeight() {
        return textSize * lineSpacingMultiplier;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight() * visibleItems);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        if (count == 0) {
            return;
        }
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        paint.setTextSize(textSize);
        for (int i = -visibleItems / 2 - 1; i <= visibleItems / 2 + 1; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = String.valueOf(adapter.getItem(index));
            if (label != null && (i == 0 || !centerLabel)) {
                text += label;
            }
            float y = centerY + i * h + offset;
            paint.setColor(i == 0 && offset == 0 ? textColorCenter : textColorOut);
            float textWidth = paint.measureText(text);
            float x = gravity == Gravity.LEFT ? 0 : gravity == Gravity.RIGHT ? getWidth() - textWidth : (getWidth() - textWidth) / 2;
            canvas.drawText(text, x, y + textSize / 3, paint);
        }
        paint.setColor(dividerColor);
        float left = dividerType == DividerType.FILL ? 0 : getWidth() / 4f;
        float right = getWidth() - left;
        canvas.drawLine(left, centerY - h / 2, right, centerY - h / 2, paint);
        canvas.drawLine(left, centerY + h / 2, right, centerY + h / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = count();
        if (count == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                offset = event.getY() - downY;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int moved = Math.round(-offset / itemHeight());
                if (moved == 0 && event.getAction() == MotionEvent.ACTION_UP) {
                    moved = Math.round((event.getY() - getHeight() / 2f) / itemHeight());
                }
                offset = 0;
                int target = currentItem + moved;
                currentItem = cyclic ? ((target % count) + count) % count : Math.max(0, Math.min(count - 1, target));
                invalidate();
                if (listener != null) {
                    listener.onItemSelected(currentItem);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
