/*
 * A RelativeLayout that can force one dimension to a fraction of the incoming size before the
 * normal RelativeLayout measuring runs. onMeasure replaces the width or the height spec with an
 * EXACTLY spec and then hands both specs to super.onMeasure, so the children are measured against
 * the adjusted size.
 */
package cn.zendarel.fd.feedback.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import cn.zendarel.fd.log.Logger2;

public class FdRelativePercent extends RelativeLayout {
    private float heightPercent;
    private float widthPercent;

    public FdRelativePercent(Context context) {
        this(context, null);
    }

    public FdRelativePercent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FdRelativePercent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);

            // Setting a provisional size first lets getMeasuredHeight below return the height
            // taken from the incoming spec; super.onMeasure replaces it later.
            int width = getDefaultSize(0, widthMeasureSpec);
            int height = getDefaultSize(0, heightMeasureSpec);
            setMeasuredDimension(width, height);

            // measureHeight starts from the width spec size, measureWidth from the measured height
            int measureHeight = MeasureSpec.getSize(widthMeasureSpec);
            int measureWidth = getMeasuredHeight();
            // A percent at or below 0.01 counts as unset. When both are set, only one spec is
            // replaced: the width if measureHeight is at least measureWidth, otherwise the height.
            if (this.heightPercent > 0.01f && this.widthPercent > 0.01f) {
                if (measureHeight >= measureWidth) {
                    measureWidth = (int) (1.f * measureWidth * this.widthPercent);
                    widthMeasureSpec = MeasureSpec.makeMeasureSpec(measureWidth, MeasureSpec.EXACTLY);
                } else {
                    measureHeight = (int) (1.f * measureHeight * this.heightPercent);
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(measureHeight, MeasureSpec.EXACTLY);
                }
            } else if (this.heightPercent > 0.01f) {
                // Example: a width spec of 1000 px with heightPercent 0.5 gives an exact height of
                // 500, so the height follows the width.
                measureHeight = (int) (1.f * measureHeight * this.heightPercent);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(measureHeight, MeasureSpec.EXACTLY);
            } else if (this.widthPercent > 0.01f) {
                measureWidth = (int) (1.f * measureWidth * this.widthPercent);
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(measureWidth, MeasureSpec.EXACTLY);
            }
        } catch (Exception e) {
            // On an exception the specs keep whatever was assigned before it, and super.onMeasure
            // still runs.
            Logger2.logException(e);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Sets the height as a fraction of the width spec size; it applies at the next measure pass.
     */
    public void setHeightPercentWidth(float heightPercent) {
        this.heightPercent = heightPercent;
    }
}
