package cn.zendarel.data_month_port.view.tab_layout;

import android.content.Context;
import android.util.AttributeSet;

/** The shell's segment tabs, under the name the report screens use. */
public class SegmentTabLayout extends cn.zenbevo.cmss.lib.widget.tablayout.SegmentTabLayout {

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
