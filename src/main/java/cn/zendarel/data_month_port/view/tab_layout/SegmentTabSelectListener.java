package cn.zendarel.data_month_port.view.tab_layout;

public interface SegmentTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
