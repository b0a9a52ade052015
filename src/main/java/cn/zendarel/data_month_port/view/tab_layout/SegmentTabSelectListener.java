package cn.zendarel.data_month_port.view.tab_layout;

import cn.zenbevo.cmss.lib.widget.tablayout.OnTabSelectListener;

/** The shell's segment-tab listener, under the name the report screens use. */
public interface SegmentTabSelectListener extends OnTabSelectListener {
}
