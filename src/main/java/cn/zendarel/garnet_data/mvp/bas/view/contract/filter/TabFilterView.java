/*
 * Declares what a presenter can ask of a screen that combines a tab indicator, a multiple-choice
 * filter and a line chart. The chart and its data-display widget are handed out through getters
 * for the caller to fill, and everything else is set through titles, listeners, and enable or
 * reset calls.
 */
package cn.zendarel.garnet_data.mvp.bas.view.contract.filter;

import android.view.View;

import com.github.mikephil.charting_old.charts.LineChart;
import com.github.mikephil.charting_old.listener.OnChartValueSelectedListener;
import com.zendarel.frame.mvp.MvpView;
import com.zendarel.impression.view.TextTabIndicator;
import com.zendarel.impression.view.option.filter_multiple_choice.FilterCallback;
import com.zendarel.impression.view.widgets.ChartDataShowView;

import java.util.List;

public interface TabFilterView extends MvpView {
    String getSelectedTab();
    LineChart getLineChart();
    ChartDataShowView getDataShowView();

    void setTabTitle(List<String> titleList);
    void setOnSwitchListener(TextTabIndicator.OnSwitchListener onSwitchListener);
    void setMultipleChoiceListener(FilterCallback callback);
    void resetMultipleChoice();

    void setOnChartValueSelectedListener(OnChartValueSelectedListener onChartValueSelectedListener);

    boolean hasSelection();
    void setFilterEnabled(boolean enabled);

    void setTitleText(String titleText);
    void setOnClickListener(View.OnClickListener onCalendarClickListener);
}
