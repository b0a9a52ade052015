/*
 * Contract for the product trend screen, implemented by ProductTrendLineViewImpl. It covers a
 * titled header with an option listener, a three-label tab, and a line chart with a data-show view
 * and a no-data state.
 */
package cn.zendarel.garnet_data.mvp.dats.view.contract;

import com.github.mikephil.charting_old.charts.LineChart;
import com.github.mikephil.charting_old.listener.OnChartValueSelectedListener;
import com.zendarel.frame.mvp.MvpView;
import com.zendarel.impression.view.option.one_item_option.OptionItemListener;
import com.zendarel.impression.view.widgets.ChartDataShowView;
import com.zendarel.impression.view.widgets.MyTab;

public interface ProductTrendLineView extends MvpView {
    void setNoData(boolean isNodata);

    void setTitle(String title);

    LineChart getChart();

    /**
     * Takes three labels in a fixed order; the implementation forwards them to its tab as given.
     */
    void setTabTitles(String lastMonth, String month, String nextWeek);

    ChartDataShowView getDataShowView();

    boolean isOptionShowing();

    void setOnChartValueSelectedListener(OnChartValueSelectedListener valueSelectedListener);

    void setOnOptionItemListener(OptionItemListener optionItemListener);

    void setOnSwitchListener(MyTab.OnTabSwitchListener onTabSwitchListener);
}
