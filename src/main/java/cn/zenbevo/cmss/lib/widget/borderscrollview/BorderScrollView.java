package cn.zenbevo.cmss.lib.widget.borderscrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/** A ScrollView that tells its listener each scroll and when it reaches the top or the bottom. */
public class BorderScrollView extends ScrollView {

    private OnScrollChangedListener mListener;

    public BorderScrollView(Context context) {
        super(context);
    }

    public BorderScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener == null) {
            return;
        }
        mListener.onScrollChanged(l, t, oldl, oldt);
        View content = getChildAt(0);
        if (t == 0) {
            mListener.onScrollTop();
        } else if (content != null && t + getHeight() >= content.getHeight()) {
            mListener.onScrollBottom();
        }
    }
}
