package cn.zendarel.data_month_port.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The report index's pager.
 */
public class ScrollerableViewpager extends ViewPager {
    public ScrollerableViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
