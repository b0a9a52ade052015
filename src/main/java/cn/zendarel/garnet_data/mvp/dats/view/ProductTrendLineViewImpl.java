/*
 * Binds the product trend screen's widgets from its layout and hands them to a presenter through
 * the ProductTrendLineView contract. Every widget field is assigned only in initView, and each
 * setter dereferences one, so initView must run before any method other than getLayoutId.
 * Listeners passed in go straight to the header, the tab or the chart. The chart and the data-show
 * view are returned for the caller to fill.
 */
package cn.zendarel.garnet_data.mvp.dats.view;

import android.view.View;
import android.widget.TextView;

import cn.zendarel.garnet_data.mvp.dats.view.contract.ProductTrendLineView;

import com.github.mikephil.charting_old.charts.LineChart;
import com.github.mikephil.charting_old.listener.OnChartValueSelectedListener;
import com.zendarel.impression.R;
import com.zendarel.impression.view.option.one_item_option.OptionItemListener;
import com.zendarel.impression.view.option.one_item_option.OneItemOptionHeader;
import com.zendarel.impression.view.widgets.ChartDataShowView;
import com.zendarel.impression.view.widgets.MyTab;

public class ProductTrendLineViewImpl implements ProductTrendLineView {

    /**
     * Header widget that carries the title text and the option popup.
     */
    private OneItemOptionHeader header;
    private MyTab tab;
    private LineChart chart;
    private TextView noDataText;
    private ChartDataShowView dataShowView;

    @Override
    public int getLayoutId() {
        return R.layout.sol_activity_dats_product_trend_line;
    }

    /**
     * Looks up each widget by id under parent. If an id is absent from the inflated layout,
     * findViewById returns null and the first setter that uses that field throws
     * NullPointerException.
     */
    @Override
    public void initView(View parent) {
        header = parent.findViewById(R.id.sol_product_header);
        tab = parent.findViewById(R.id.sol_detail_tab);
        chart = parent.findViewById(R.id.sol_dats_line_chart);
        noDataText = parent.findViewById(R.id.sol_dats_tv_no_data);
        dataShowView = parent.findViewById(R.id.sol_chart_data_show_view);
    }

    @Override
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener valueSelectedListener) {
        chart.setOnChartValueSelectedListener(valueSelectedListener);
    }

    @Override
    public void setTitle(String text) {
        header.setTitleTv(text);
    }

    @Override
    public void setOnOptionItemListener(OptionItemListener optionItemListener) {
        header.setOnOptionItemListener(optionItemListener);
    }

    @Override
    public void setOnSwitchListener(MyTab.OnTabSwitchListener onTabSwitchListener) {
        tab.setOnSwitchListener(onTabSwitchListener);
    }

    /**
     * Exactly one of the chart and the no-data text is visible afterward. GONE rather than
     * INVISIBLE also frees the chart's layout space, so the message can take its place.
     */
    @Override
    public void setNoData(boolean isNodata) {
        if (isNodata) {
            chart.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
        } else {
            chart.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTabTitles(String lastMonth, String month, String nextWeek) {
        tab.setTabTexts(lastMonth, month, nextWeek);
    }

    @Override
    public LineChart getChart() {
        return chart;
    }

    /**
     * Returns whatever the header's dismissPopup call returns, so every call also runs that
     * dismissal.
     */
    @Override
    public boolean isOptionShowing() {
        return header.dismissPopup();
    }

    @Override
    public ChartDataShowView getDataShowView() {
        return dataShowView;
    }
}
