/*
 * Draws a Border on the edges of a LinearLayout after its children are drawn. The setters forward
 * to the Border and then invalidate, because Border does not trigger a redraw on its own.
 */
package cn.zendarel.garnet_data.mvp.opera.view.widgets.base;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BorderLinearLayout extends LinearLayout {

    private Border border;

    public BorderLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        border = new Border(getContext(), attrs);
    }

    public BorderLinearLayout(Context context) {
        super(context);

        border = new Border(getContext());
    }

    public void setBorderColor(int color) {
        border.setBorderColor(color);
        invalidate();
    }

    public void setBorderEnable(boolean enable) {
        // Skips invalidate when the flag already matches, avoiding a needless redraw.
        if (enable != border.isBorderEnable()) {
            border.setBorderEnable(enable);

            invalidate();
        }
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The border is drawn after the children, so it appears on top of any child that reaches
        // the edges.
        super.dispatchDraw(canvas);

        border.drawBorder(getWidth(), getHeight(), canvas);
    }
}
