/*
 * Binds the today-warning screen layout to a horizontal bar chart, a no-data text and a chart data
 * display widget, and exposes them through HorizontalBarChartView. getLayoutId names the layout to
 * inflate, and initView must then be given that inflated view before the other methods run,
 * because every field stays null until initView looks them up.
 */
package cn.zendarel.garnet_data.mvp.opera.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting_old.charts.HorizontalBarChart;
import com.zendarel.impression.R;
import com.zendarel.impression.view.widgets.ChartDataShowView;

/**
 * 今日预警
 */
public class OpenTodayWarnView implements HorizontalBarChartView {

    private HorizontalBarChart busChart;

    private TextView noDataText;

    private ChartDataShowView dataShowView;

    private RelativeLayout titleLayout;


    @Override
    public int getLayoutId() {
        return R.layout.sol_activity_open_today_warn;
    }

    /**
     * Each lookup relies on the ids existing in the layout from getLayoutId; a view from another
     * layout yields null fields, and later calls such as setOnChartValueSelectedListener would
     * then throw NullPointerException.
     */
    @Override
    public void initView(View view) {
        busChart = (HorizontalBarChart) view.findViewById(R.id.sol_oper_today_bus_chart);
        noDataText = (TextView) view.findViewById(R.id.sol_oper_str_no_data);
        dataShowView = (ChartDataShowView) view.findViewById(R.id.sol_oper_today_chart_view);
        titleLayout = (RelativeLayout) view.findViewById(R.id.sol_common_title_lyt);
    }

    @Override
    public void setEmptyVisible(boolean hasData) {
        if (hasData) {
            noDataText.setVisibility(View.VISIBLE);
        } else {
            noDataText.setVisibility(View.GONE);
        }
    }

    @Override
    public HorizontalBarChart getHorizontalBarChart() {
        return busChart;
    }

    /**
     * Forwards straight to the chart, so it works only after initView has assigned busChart.
     */
    @Override
    public void setOnChartValueSelectedListener(com.github.mikephil.charting_old.listener.OnChartValueSelectedListener listener) {
        busChart.setOnChartValueSelectedListener(listener);
    }

    @Override
    public ChartDataShowView getChartDataShowView() {
        return dataShowView;
    }
}
