/*
 * A view contract for screens that expose a bar chart and its data-display widget, set a chart
 * title, and route value-selection and click listeners to their widgets.
 */
package cn.zendarel.data_month_port.mvp.view;

import android.view.View;

import com.github.mikephil.charting_old.charts.BarChart;
import com.github.mikephil.charting_old.listener.OnChartValueSelectedListener;
import com.zendarel.frame.mvp.MvpView;
import com.zendarel.impression.view.widgets.ChartDataShowView;

public interface BarChartView extends MvpView {
    BarChart getBarChart();

    ChartDataShowView getChartDataView();

    void setChartTitle(String titleString);

    /**
     * 设置柱状图监听
     * @param listener
     */
    void setOnChartValueSelectedListener(OnChartValueSelectedListener listener);

    void setOnClickListener(View.OnClickListener clickListener);
}
