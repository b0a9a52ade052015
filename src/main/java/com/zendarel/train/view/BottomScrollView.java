/*
 * ScrollView that tells a listener whether its content is at the bottom, judging from over-scroll
 * callbacks. It remembers the largest clamped scrollY as the bottom offset and counts positions
 * within 8dp of it as bottom too. At scrollY 0 it reports nothing.
 */
package com.zendarel.train.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.zendarel.impression.utils.DisplayUtil;

public class BottomScrollView extends ScrollView {

    private ScrollToBottomListener listener;
    // 滚动到底部时记录的最大滚动距离
    private int maxScrollY = -1;

    public BottomScrollView(Context context) {
        super(context);
    }

    public BottomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        if (scrollY == 0) {
            return;
        }
        if (listener != null) {
            if (clampedY && scrollY > maxScrollY) {
                maxScrollY = scrollY;
            }
            // With maxScrollY 1200 and 8dp equal to 24px, scrollY 1185 is 15px away and counts as
            // bottom, but 1170 does not.
            listener.onBottomStateChanged(clampedY || (maxScrollY > 0 && maxScrollY - scrollY < DisplayUtil.dip2px(getContext(), 8.0F)));
        }
    }

    public void setOnScrollToBottomLintener(ScrollToBottomListener listener) {
        this.listener = listener;
    }

    public interface ScrollToBottomListener {
        void onBottomStateChanged(boolean atBottomState);
    }
}
