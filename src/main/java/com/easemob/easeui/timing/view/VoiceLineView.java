package com.easemob.easeui.timing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** The loudness of a recording as a bar from the middle, redrawn at each setVolume (0 to 100). */
public class VoiceLineView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int volume;

    public VoiceLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#1E88E5"));
    }

    public void setVolume(int volume) {
        this.volume = Math.max(0, Math.min(100, volume));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = getWidth() / 2f * volume / 100f;
        float middle = getHeight() / 2f;
        canvas.drawRect(getWidth() / 2f - half, middle - 2, getWidth() / 2f + half, middle + 2, paint);
    }
}
