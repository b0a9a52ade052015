/*
 * Declares the operations a presenter uses to drive the test index screen. It can set up and read
 * the four tabs, obtain a chart while making its section visible, attach chart and table
 * listeners, toggle per-chart data panels and no-data states, and reach the weekly and monthly pop
 * triggers. In BasTestIndexView, positions 0, 1 and 2 name the bar, weekly trend and monthly trend
 * panels.
 */
package cn.zendarel.garnet_data.mvp.bas.view.contract;

import com.github.mikephil.charting_old.charts.CombinedChart;
import com.github.mikephil.charting_old.charts.PieChart;
import com.github.mikephil.charting_old.listener.OnChartValueSelectedListener;
import com.zendarel.frame.mvp.MvpView;
import com.zendarel.impression.view.filter_pop.PopTrigger;
import com.zendarel.impression.view.fix_table.FixItemClickListener;
import com.zendarel.impression.view.fix_table.FixTableAdapter;
import com.zendarel.impression.view.widgets.ChartDataShowView;
import com.zendarel.impression.view.widgets.FourItemTab;

public interface BasTestIndexContract extends MvpView {
    /**
     * @param tab1 第一个tab标题
     * @param tab2 第二个tab标题
     * @param tab3 第三个tab标题
     * @param tab4 第四个tab标题
     */
    void setTabs(String tab1, String tab2, String tab3, String tab4);

    /**
     * @param l tab的点击监听事件
     */
    void setOnSwitchListener(FourItemTab.OnSwitchListener l);

    /**
     * @param position 设置当前哪个tab被选中。
     */
    void setTabIndex(int position);

    /**
     * 设置周间趋势图选择监听事件
     */
    void setTrendWeekChartValueSelectedListener(OnChartValueSelectedListener l);

    /**
     * 设置月间趋势图选择监听事件
     */
    void setTrendMonthChartValueSelectedListener(OnChartValueSelectedListener l);

    /**
     * The position selects which chart's data panel is returned; BasTestIndexView falls back to
     * the bar chart's panel for unknown values.
     */
    ChartDataShowView getChartDataShowView(int position);

    /**
     * 展示柱状图
     */
    CombinedChart showBarChart();

    /**
     * 展示周间体验变化状况
     */
    CombinedChart showTrendWeekChart();

    /**
     * 展示月间体验变化状况
     */
    CombinedChart showTrendMonthChart();

    /**
     * 展示圆饼图
     */
    PieChart showPieChart();


    /**
     * The adapter and flag are passed on together to the bottom FixTableView in one call.
     */
    void setBottomTableOption(FixTableAdapter bottomDataAdapter, boolean isReulst);

    /**
     * @param l 柱状图结果选择的监听事件
     */
    void setOnChartValueSelectedListener(OnChartValueSelectedListener l);

    /**
     * @param listener 底部表格的点击事件
     */
    void setBottomTableItemClickListener(FixItemClickListener listener);

    /**
     * @return 选中的Tab
     */
    int getTabIndex();

    void setChartDataShowVisible(boolean visable, int position);

    /**
     * In BasTestIndexView a true hasData argument shows the no-data labels and hides the chart,
     * not the other way round.
     */
    void showBarNoData(boolean hasData);

    void showPieNoData(boolean hasData);

    void showTrendNoData(boolean hasData);

    PopTrigger getWeekPopTrigger();

    PopTrigger getMonthPopTrigger();
}
