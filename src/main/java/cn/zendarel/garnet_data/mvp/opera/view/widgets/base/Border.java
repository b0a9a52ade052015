/*
 * Keeps a border colour, an on/off flag and a thickness in pixels for each of the four sides, and
 * paints those sides as filled rectangles onto a canvas for a given width and height. Values come
 * from the sol_BorderLinearLayout attributes or from defaults of a light grey colour, 1 px per
 * side and enabled. Border never redraws by itself: the owning view calls drawBorder from its draw
 * pass and must invalidate after changing the colour or the flag.
 */
package cn.zendarel.garnet_data.mvp.opera.view.widgets.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.zendarel.impression.R;

public class Border {

    /**
     * Default thickness in pixels for any side whose attribute is absent, and for all sides when
     * built without attributes.
     */
    private final int defaultSize = 1;

    private int borderColor = 0;

    private int leftSize = defaultSize;

    private int topSize = defaultSize;

    private int rightSize = defaultSize;

    private int bottomSize = defaultSize;

    private boolean borderEnable = true;

    private Paint mBorderPaint;
    private Rect borderRect = new Rect();

    public Border(Context context, AttributeSet attrs) {

        // Colour used when the border colour attribute is not set.
        borderColor = Color.parseColor("#dbdbdb");
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.sol_BorderLinearLayout, 0, 0);
        borderColor = ta.getColor(R.styleable.sol_BorderLinearLayout_sol_border_line_color, borderColor);

        leftSize = ta.getDimensionPixelSize(R.styleable.sol_BorderLinearLayout_sol_border_left_size, leftSize);
        topSize = ta.getDimensionPixelSize(R.styleable.sol_BorderLinearLayout_sol_border_top_size, topSize);
        rightSize = ta.getDimensionPixelSize(R.styleable.sol_BorderLinearLayout_sol_border_right_size, rightSize);
        bottomSize = ta.getDimensionPixelSize(R.styleable.sol_BorderLinearLayout_sol_border_bottom_size, bottomSize);
        borderEnable = ta.getBoolean(R.styleable.sol_BorderLinearLayout_sol_border_enable, true);
        // The TypedArray is recycled only after every value is read; it must not be used after
        // this call.
        ta.recycle();

        init();
    }

    /**
     * Built in code, the border keeps the field defaults: 1 px on every side and enabled.
     */
    public Border(Context context) {
        borderColor = Color.parseColor("#dbdbdb");

        init();
    }

    /**
     * Runs after borderColor is final in both constructors, so the paint starts with the chosen
     * colour.
     */
    private void init() {
        mBorderPaint = new Paint();
        mBorderPaint.setColor(borderColor);
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        mBorderPaint.setColor(this.borderColor);
    }

    /**
     * Only stores the flag; the caller has to invalidate the view for the change to show.
     */
    public void setBorderEnable(boolean enable) {
        if (enable != borderEnable) {
            borderEnable = enable;

        }
    }

    public boolean isBorderEnable() {
        return borderEnable;
    }


    /**
     * Each side with a size above 0 is filled inward from its edge, reusing one Rect; for width
     * 100, height 40 and right size 2 the right rectangle is (98, 0, 100, 40). Corners are painted
     * twice with the same paint.
     */
    public void drawBorder(int width, int height, Canvas canvas) {

        if (borderEnable) {
            if (leftSize > 0) {
                borderRect.setEmpty();
                borderRect.set(0, 0, leftSize, height);
                canvas.drawRect(borderRect, mBorderPaint);
            }
            if (topSize > 0) {
                borderRect.setEmpty();
                borderRect.set(0, 0, width, topSize);
                canvas.drawRect(borderRect, mBorderPaint);
            }
            if (rightSize > 0) {
                borderRect.setEmpty();
                borderRect.set(width - rightSize, 0, width, height);
                canvas.drawRect(borderRect, mBorderPaint);
            }
            if (bottomSize > 0) {
                borderRect.setEmpty();
                borderRect.set(0, height - bottomSize, width, height);
                canvas.drawRect(borderRect, mBorderPaint);
            }
        }
    }
}
