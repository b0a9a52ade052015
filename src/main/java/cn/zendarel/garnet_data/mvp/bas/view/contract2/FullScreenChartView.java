/*
 * Declares a full-screen line chart contract: the caller gets the chart, its data-display widget
 * and the title view. It sets the title, a click listener and a value-selection listener, and can
 * switch a no-data state on or off.
 */
package cn.zendarel.garnet_data.mvp.bas.view.contract2;

import android.view.View;

import com.github.mikephil.charting_old.charts.LineChart;
import com.github.mikephil.charting_old.listener.OnChartValueSelectedListener;
import com.zendarel.frame.mvp.MvpView;
import com.zendarel.impression.view.widgets.ChartDataShowView;

public interface FullScreenChartView extends MvpView{
    View getTitleView();
    void setOnClickListener(View.OnClickListener onClickListener);
    void setTitle(String text);
    LineChart getLineChart();
    ChartDataShowView getDataShowView();
    void setOnChartValueSelectedListener(OnChartValueSelectedListener onChartValueSelectedListener);
    void setNoDataVisible(boolean isShow);
}
