package com.scwang.smartrefresh.layout.internal.pathview;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for SmartRefreshLayout 1.x: a drawable of SVG paths. It keeps the colours and paths it is
 * given and draws a plain triangle (an arrow) in the first colour.
 */
public class PathsDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] paths = new String[0];

    public void parserColors(int... colors) {
        if (colors.length > 0) {
            paint.setColor(colors[0]);
        }
    }

    public boolean parserPaths(String... paths) {
        this.paths = paths;
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        if (paths.length == 0) {
            return;
        }
        android.graphics.Rect b = getBounds();
        android.graphics.Path arrow = new android.graphics.Path();
        arrow.moveTo(b.left, b.top + b.height() / 2f);
        arrow.lineTo(b.right, b.top + b.height() / 2f);
        arrow.lineTo(b.exactCenterX(), b.bottom);
        arrow.close();
        canvas.drawPath(arrow, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
