/*
 * Binds the widgets of a detail screen that has one sortable list and one combined chart, and
 * routes the WeekChartView calls to them. A host inflates getLayoutId(), then calls initView with
 * the root; every other method reads fields set there, so initView must run first. Adapters,
 * decorations and layout managers go to the single RecyclerView. hideLineChart and hideBarChart
 * swap which of the list and chart panels is visible and change the switcher icon. showLineChart
 * and showBarChart only flip the sort arrow on the count title between down and up.
 */
package cn.zendarel.garnet_data.mvp.opera.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zendarel.garnet_data.mvp.opera.view.widgets.base.BorderLinearLayout;

import com.github.mikephil.charting_old.charts.CombinedChart;
import com.github.mikephil.charting_old.listener.OnChartValueSelectedListener;
import com.zendarel.frame.view.recyclerview.DividerItemDecoration;
import com.zendarel.impression.R;
import com.zendarel.impression.view.option.one_item_option.OneItemOptionHeader;
import com.zendarel.impression.view.option.one_item_option.OptionItemListener;
import com.zendarel.impression.view.widgets.ChartDataShowView;

/**
 * 网络设备详细页面
 */

public class OperNetEquipDetailView implements WeekChartView{

    private OneItemOptionHeader header;
    private CombinedChart chart;
    private RecyclerView recyclerView;
    private View listPanel;
    private View chartPanel;
    private View listHeader;
    private ImageView panelSwitcher;
    private TextView noDataView;
    private TextView leftServerName;
    private TextView countTitle;
    private LinearLayout countTitleLayout;

    private ImageView waterMark;
    private Context mContext;


    /**
     * Keeps the context that initView uses to resolve the header border color, so a non-null
     * context must be set before initView runs.
     */
    public OperNetEquipDetailView(Context context){
        this.mContext = context;
    }


    @Override
    public int getLayoutId() {
        // The ids looked up in initView must exist in this layout, or findViewById returns null
        // and later calls fail.
        return R.layout.sol_activity_oper_server_detial;
    }

    @Override
    public void initView(View view) {

        header = (OneItemOptionHeader) view.findViewById(R.id.sol_server_header);
        panelSwitcher = (ImageView) view.findViewById(R.id.sol_panel_switcher);
        noDataView = (TextView) view.findViewById(R.id.sol_oper_server_no_data);
        chart = (CombinedChart) view.findViewById(R.id.sol_oper_server_bar_chart);
        waterMark = (ImageView) view.findViewById(R.id.sol_recl_waterIv);
        recyclerView = (RecyclerView) view.findViewById(R.id.sol_recyclerView);
        listPanel = view.findViewById(R.id.sol_list_panel);
        chartPanel = view.findViewById(R.id.sol_chart_panel);

        // The header must be a BorderLinearLayout, or the cast on the next line throws; the count
        // title, its row and the name cell are then searched only inside this header.
        listHeader = view.findViewById(R.id.sol_recyclerHeader);
        ((BorderLinearLayout)listHeader).setBorderColor(mContext.getResources().getColor(R.color.sol_divide_line));
        countTitle = (TextView) listHeader.findViewById(R.id.sol_opert_tv_item_server_count_title);
        countTitleLayout = (LinearLayout) listHeader.findViewById(R.id.sol_opert_ll_item_server_count_title);
        leftServerName = (TextView) listHeader.findViewById(R.id.sol_oper_tv_left_server_name);
    }

    @Override
    public void setContext(Context context) {
        this.mContext = context;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    /**
     * The setters below wire the one list; the host should set a layout manager as well as an
     * adapter, or RecyclerView lays out no rows.
     */
    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void addItemDecoration(DividerItemDecoration itemDecoration) {

        recyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void setListAdapter(RecyclerView.Adapter adapter) {

    }

    @Override
    public void addHeaderDecoration(DividerItemDecoration itemDecoration) {

    }

    @Override
    public void setListLayoutManager(RecyclerView.LayoutManager layoutManager) {

    }

    @Override
    public void setResourceCounts(int phyAllo, int phyRec, int phyChg, int virAllo, int virRec, int virChg) {

    }

    /**
     * Touches only the count title: a down arrow drawn to the right of the text, with the
     * prominent color; panel visibility is left alone.
     */
    @Override
    public void showLineChart() {
        countTitle.setCompoundDrawablesWithIntrinsicBounds(0,0, R.mipmap.sol_sort_small_arraw_down,0);
        countTitle.setTextColor(countTitle.getResources().getColor(R.color.sol_text_prominent));


    }

    /**
     * Same as showLineChart but with the up arrow, so the two calls toggle the arrow direction.
     */
    @Override
    public void showBarChart() {
        countTitle.setCompoundDrawablesWithIntrinsicBounds(0,0, R.mipmap.sol_sort_small_arraw_up,0);
        countTitle.setTextColor(countTitle.getResources().getColor(R.color.sol_text_prominent));

    }



    /**
     * The listener is set on the whole title row rather than the text view, so a tap anywhere in
     * that row triggers it.
     */
    @Override
    public void setListClickListener(View.OnClickListener clickListener) {
        countTitleLayout.setOnClickListener(clickListener);
    }

    @Override
    public void setTitle(String title) {
        header.setTitleTv(title);
    }

    @Override
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        chart.setOnChartValueSelectedListener(listener);

    }


    @Override
    public void setOnOptionItemListener(OptionItemListener listener) {
        header.setOnOptionItemListener(listener);
    }

    /**
     * Writes into the name cell inside the list header, not into the top option header.
     */
    @Override
    public void setSubtitle(String subtitle) {
        leftServerName.setText(subtitle);
    }

    @Override
    public void setSecondListVisible(boolean isVisible) {

    }

    /**
     * Always returns null here, so callers must null-check before using the result.
     */
    @Override
    public ChartDataShowView getChartDataShowView() {
        return null;
    }

    @Override
    public void setChartVisible(boolean visible) {

    }


    @Override
    public void selectTabTwo() {

    }

    @Override
    public void selectTabThree() {

    }

    @Override
    public void selectTabOne() {

    }

    @Override
    public void deselectTabOne() {

    }

    @Override
    public void deselectTabTwo() {

    }

    @Override
    public void deselectTabThree() {

    }

    @Override
    public CombinedChart getCombinedChart() {
        return chart;
    }

    /**
     * Returns whatever the header's dismissPopup reports, and calling it also runs that dismiss
     * call.
     */
    @Override
    public boolean isOptionHeaderReady() {
        return header.dismissPopup();
    }

    /**
     * Clicks land on the switcher icon, whose image is chosen by hideLineChart and hideBarChart.
     */
    @Override
    public void setHeaderClickListener(View.OnClickListener clickListener) {
        panelSwitcher.setOnClickListener(clickListener);
    }

    /**
     * Shows the list and removes the chart panel from layout with GONE; the icon changes to the
     * show-chart image, so the switcher offers the other panel.
     */
    @Override
    public void hideLineChart() {
        listPanel.setVisibility(View.VISIBLE);
        chartPanel.setVisibility(View.GONE);
        panelSwitcher.setImageResource(R.mipmap.sol_dmr_show_chart);


    }

    /**
     * Mirror of hideLineChart: chart panel shown, list gone, icon set to the show-list image.
     */
    @Override
    public void hideBarChart() {
        listPanel.setVisibility(View.GONE);
        chartPanel.setVisibility(View.VISIBLE);
        panelSwitcher.setImageResource(R.mipmap.sol_dmr_show_list);

    }
}
