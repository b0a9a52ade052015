/*
 * Extends the bar chart contract with a combined chart, a client radio-group listener, legend and
 * title text, and chart setup from a date type plus a title. It redeclares getChartDataView and
 * the value-selected setter with unchanged signatures.
 */
package cn.zendarel.data_month_port.mvp.view;

import android.widget.RadioGroup;

import com.github.mikephil.charting_old.charts.CombinedChart;
import com.github.mikephil.charting_old.listener.OnChartValueSelectedListener;
import com.zendarel.impression.view.widgets.ChartDataShowView;

public interface DataChartView extends BarChartView {
    void setChartData(int dateType, String titleStr);

    void setClientCheckedListener(RadioGroup.OnCheckedChangeListener listener);

    CombinedChart getCombinedChart();

    @Override
    ChartDataShowView getChartDataView();

    void setLegendText(String legent);

    @Override
    void setOnChartValueSelectedListener(OnChartValueSelectedListener l);

    void setTitleText(String title);
}
