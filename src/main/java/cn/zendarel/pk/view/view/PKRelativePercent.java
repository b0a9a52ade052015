/*
 * RelativeLayout whose height is forced to a fixed multiple of its content width. The multiple is
 * read once from the pk_heightPercentWidth attribute, with a default of 1 that makes the height
 * equal the width minus horizontal padding.
 */
package cn.zendarel.pk.view.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import cn.zendarel.pk.util.PkLog;
import cn.zendarel.tsg.pk.R;

public class PKRelativePercent extends RelativeLayout {

    private float heightRatio;

    public PKRelativePercent(Context context) {
        this(context, null);
    }

    public PKRelativePercent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PKRelativePercent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MGPercentLayout);
        // The default 1 applies when the attribute is absent or attrs is null.
        heightRatio = a.getFloat(R.styleable.MGPercentLayout_pk_heightPercentWidth, 1);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {

            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int widthSize = MeasureSpec.getSize(widthMeasureSpec) - this.getPaddingLeft() - this.getPaddingRight();
            int heightSize = MeasureSpec.getSize(heightMeasureSpec) - this.getPaddingBottom() - this.getPaddingTop();
            // height follows the width by the configured ratio
            int height = (int)((float)widthSize * 1.0F * heightRatio);
            // Example: a 1080 px width spec with 20 px padding on each side and a ratio of 0.5
            // gives 1040 * 0.5 = 520. This is passed as EXACTLY, so the parent's height spec is
            // discarded and the padding is not added back.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

        } catch (Exception e) {
            // The height spec is reassigned only at the end of the try block, so on an exception
            // the parent's original spec is passed on unchanged.
            PkLog.logException(e);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
