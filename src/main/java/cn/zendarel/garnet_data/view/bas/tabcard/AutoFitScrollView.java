/*
 * Measures the one child at its full content height and limits the scroll view's height to the
 * value DisplayUtil.dip2px returns for 300. Short content makes the view shrink, and longer
 * content scrolls inside a box of fixed height.
 */
package cn.zendarel.garnet_data.view.bas.tabcard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.zendarel.impression.utils.DisplayUtil;

public class AutoFitScrollView extends ScrollView {

    public AutoFitScrollView(Context context) {
        super(context);
    }

    public AutoFitScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoFitScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View c = getChildAt(0);
        // An UNSPECIFIED height spec lets the child report its whole content height rather than a
        // height clipped to the parent.
        c.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int w = c.getMeasuredWidth();
        int h = c.getMeasuredHeight();
        // The content height is fitted to the parent's spec before the cap is applied. For
        // example, with 1200 px of content, a parent that allows 1500 px and a cap of 900 px, the
        // height is 900. The width is the child's measured width as it is.
        setMeasuredDimension(w, Math.min(resolveSize(h, heightMeasureSpec), DisplayUtil.dip2px(this.getContext(), 300.0F)));
    }
}
