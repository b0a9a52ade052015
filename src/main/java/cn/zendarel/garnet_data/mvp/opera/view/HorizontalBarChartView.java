/*
 * Declares the horizontal bar chart screen: the presenter registers a value-selected listener,
 * gets the chart and its data display view to fill them itself, and toggles the empty state.
 */
package cn.zendarel.garnet_data.mvp.opera.view;

import com.github.mikephil.charting_old.charts.HorizontalBarChart;
import com.github.mikephil.charting_old.listener.OnChartValueSelectedListener;
import com.zendarel.frame.mvp.MvpView;
import com.zendarel.impression.view.widgets.ChartDataShowView;

public interface HorizontalBarChartView extends MvpView {

    void setOnChartValueSelectedListener(OnChartValueSelectedListener listener);

    HorizontalBarChart getHorizontalBarChart();

    ChartDataShowView getChartDataShowView();

    void setEmptyVisible(boolean empty);
}
