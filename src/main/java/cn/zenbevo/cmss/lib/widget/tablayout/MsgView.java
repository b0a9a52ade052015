package cn.zenbevo.cmss.lib.widget.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

/** The round red badge of a tab, showing a count. */
public class MsgView extends AppCompatTextView {

    private final GradientDrawable mBackground = new GradientDrawable();

    public MsgView(Context context) {
        this(context, null);
    }

    public MsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        mBackground.setColor(Color.RED);
        mBackground.setCornerRadius(1000);
        setBackground(mBackground);
    }

    public void setStrokeWidth(int width) {
        mBackground.setStroke(width, Color.WHITE);
    }
}
