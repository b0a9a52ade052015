/*
 * Declares a line chart screen contract with an option header, a tab switcher, a calendar label
 * and a chart. The caller wires listeners through setters and fills the chart and data-display
 * widget it gets back.
 */
package cn.zendarel.garnet_data.mvp.bas.view.contract2;

import android.view.View;

import com.github.mikephil.charting_old.charts.LineChart;
import com.github.mikephil.charting_old.listener.OnChartValueSelectedListener;
import com.zendarel.frame.mvp.MvpView;
import com.zendarel.impression.view.option.one_item_option.OptionItemListener;
import com.zendarel.impression.view.widgets.ChartDataShowView;
import com.zendarel.impression.view.widgets.MyTab;

public interface LineChartView extends MvpView{
    void setHeaderTitle(String title);
    void setOnOptionItemListener(OptionItemListener onItemListener);
    void setHeaderVisibility(int visibility);

    void setOnSwitchListener(MyTab.OnTabSwitchListener onSwitchListener);
    /**
     * Takes exactly three labels, so callers of this contract always supply text for three tabs.
     */
    void setTabItems(String item1, String item2, String item3);

    void setCalendarText(String text);
    void setOnClickListener(View.OnClickListener onClickListener);

    ChartDataShowView getDataShowView();
    LineChart getLineChart();
    void setOnChartValueSelectedListener(OnChartValueSelectedListener onChartValueSelectedListener);

    boolean isOptionSelected();
}
