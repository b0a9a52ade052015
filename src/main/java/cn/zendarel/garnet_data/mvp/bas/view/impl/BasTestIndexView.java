/*
 * Drives the visibility of one screen. The screen holds a four-tab strip, a main combined bar
 * chart with its data panel and bottom table, a pie chart, and separate weekly and monthly trend
 * charts, each trend chart with its own data panel and pop trigger. initView caches every widget.
 * The remaining methods toggle layouts, or hand a chart back so the caller can load data into it.
 * The show methods and the three no-data methods each touch a different set of layouts, so the
 * visible state after several calls depends on their order.
 */
package cn.zendarel.garnet_data.mvp.bas.view.impl;

import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting_old.charts.CombinedChart;
import com.github.mikephil.charting_old.charts.PieChart;
import com.github.mikephil.charting_old.listener.OnChartValueSelectedListener;
import com.zendarel.frame.mvp.BasePresenter2;
import com.zendarel.frame.mvp.ResourceProvider;
import com.zendarel.impression.R;
import com.zendarel.impression.view.charts.style.ChartStyles;
import com.zendarel.impression.view.filter_pop.PopTrigger;
import com.zendarel.impression.view.fix_table.FixItemClickListener;
import com.zendarel.impression.view.fix_table.FixTableAdapter;
import com.zendarel.impression.view.fix_table.FixTableView;
import com.zendarel.impression.view.widgets.ChartDataShowView;
import com.zendarel.impression.view.widgets.FourItemTab;

import cn.zendarel.garnet_data.mvp.bas.view.contract.BasTestIndexContract;

public class BasTestIndexView<T extends ResourceProvider> extends BasePresenter2<T> implements BasTestIndexContract {

    private FourItemTab tabs;
    private CombinedChart barChart;
    /**
     * 周间体验和月间体验趋势图
     */
    private CombinedChart trendWeekBarChart;
    private CombinedChart trendMonthBarChart;
    private PieChart pieChart;
    private FixTableView bottomDataList;
    private TextView pieChartNoDataTv;
    private TextView barChartNoDataTv;
    private TextView trendWeekNoDataTv;
    private TextView trendMonthNoDataTv;
    private TextView bottomNoDataTv;
    private View combineChartLayout;
    private View trendWeekCombineChartLayout;
    private View trendMonthCombineChartLayout;
    private View pieChartLayout;
    private View bottomLayout;
    private ChartDataShowView chartDataShowView;
    private ChartDataShowView trendWeekChartDataShowView;
    private ChartDataShowView trendMonthChartDataShowView;
    private PopTrigger weekPopTrigger;
    private PopTrigger monthPopTrigger;

    public BasTestIndexView(T resource) {
        super(resource);
    }

    @Override
    public int getLayoutId() {
        return R.layout.sol_activity_bas_test_index;
    }

    /**
     * Every other method dereferences fields assigned only here, so initView must run on the
     * inflated layout before any of them. The casts assume each id names a widget of the cast
     * type; a mismatch fails here with ClassCastException.
     */
    @Override
    public void initView(View rootView) {

        tabs = (FourItemTab) rootView.findViewById(R.id.sol_bas_test_index_tab);

        barChart = (CombinedChart) rootView.findViewById(R.id.sol_bas_test_index_barchart);
        trendWeekBarChart = (CombinedChart) rootView.findViewById(R.id.sol_bas_test_index_trend_week_barchart);
        trendMonthBarChart = (CombinedChart) rootView.findViewById(R.id.sol_bas_test_index_trend_month_barchart);
        // Only the main bar chart gets this combined-chart styling here; both trend charts are
        // left as the layout creates them.
        ChartStyles.setupCombinedChartWithLegend(barChart, false, false);

        chartDataShowView = (ChartDataShowView) rootView.findViewById(R.id.sol_bas_test_index_cdsv);
        trendMonthChartDataShowView = (ChartDataShowView) rootView.findViewById(R.id.sol_bas_test_index_trend_month_cdsv);
        trendWeekChartDataShowView = (ChartDataShowView) rootView.findViewById(R.id.sol_bas_test_index_trend_week_cdsv);

        pieChart = (PieChart) rootView.findViewById(R.id.sol_bas_test_index_pie_chart);
        ChartStyles.setupPieChartLegend(pieChart);

        bottomDataList = (FixTableView) rootView.findViewById(R.id.sol_bas_test_index_bottom_datalist);

        pieChartNoDataTv = (TextView) rootView.findViewById(R.id.sol_bas_test_index_pie_chart_no_data_tv);
        barChartNoDataTv = (TextView) rootView.findViewById(R.id.sol_bas_test_index_barchart_no_data_tv);
        trendWeekNoDataTv = (TextView) rootView.findViewById(R.id.sol_bas_test_index_trend_week_barchart_no_data_tv);
        trendMonthNoDataTv = (TextView) rootView.findViewById(R.id.sol_bas_test_index_trend_month_barchart_no_data_tv);
        bottomNoDataTv = (TextView) rootView.findViewById(R.id.sol_bas_test_index_bottom_scrollPanel_no_data_tv);
        combineChartLayout = rootView.findViewById(R.id.sol_bas_test_index_combinechart_layout);
        pieChartLayout = rootView.findViewById(R.id.sol_bas_test_index_pie_chart_layout);
        trendMonthCombineChartLayout = rootView.findViewById(R.id.sol_bas_test_index_trend_month_combinechart_layout);
        trendWeekCombineChartLayout = rootView.findViewById(R.id.sol_bas_test_index_trend_week_combinechart_layout);
        bottomLayout = rootView.findViewById(R.id.sol_bas_test_index_bottom_layout);
        weekPopTrigger = (PopTrigger) rootView.findViewById(R.id.sol_show_pop_week);
        monthPopTrigger = (PopTrigger) rootView.findViewById(R.id.sol_show_pop_month);

    }

    @Override
    public void setTabs(String tab1, String tab2, String tab3, String tab4) {
        tabs.setTabTexts(tab1, tab2, tab3, tab4);
    }

    @Override
    public void setOnSwitchListener(FourItemTab.OnSwitchListener listener) {
        tabs.setOnSwitchListener(listener);
    }

    @Override
    public void setTabIndex(int index) {
        tabs.setTabIndex(index);
    }

    @Override
    public void setTrendWeekChartValueSelectedListener(OnChartValueSelectedListener l) {
        trendWeekBarChart.setOnChartValueSelectedListener( l);
    }
    @Override
    public void setTrendMonthChartValueSelectedListener(OnChartValueSelectedListener l) {
        trendMonthBarChart.setOnChartValueSelectedListener( l);
    }

    /**
     * Maps a panel position to its data panel: 0 is the main bar chart's, 1 the weekly trend's, 2
     * the monthly trend's.
     */
    @Override
    public ChartDataShowView getChartDataShowView(int position) {
        switch (position){
            case 0:
                return chartDataShowView;
            case 1:
                return trendWeekChartDataShowView;
            case 2:
                return trendMonthChartDataShowView;
            // Any other position, such as -1 or 3, falls back to the main bar chart's panel, so
            // this never returns a different panel for bad input.
            default:
                return chartDataShowView;
        }

    }

    /**
     * Hides the pie layout and shows the bar and bottom table layouts, then returns the bar chart
     * for the caller to fill. The trend layouts are not touched, so hiding them is left to
     * showBarNoData or showPieNoData.
     */
    @Override
    public CombinedChart showBarChart() {
        pieChartLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.VISIBLE);
        combineChartLayout.setVisibility(View.VISIBLE);
        return barChart;
    }

    /**
     * Hides the pie, bar and bottom table layouts and shows the weekly trend layout. The monthly
     * trend layout keeps whatever visibility it had, so moving from the monthly view needs another
     * call to hide it.
     */
    @Override
    public CombinedChart showTrendWeekChart() {
        pieChartLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        combineChartLayout.setVisibility(View.GONE);
        trendWeekCombineChartLayout.setVisibility(View.VISIBLE);
        return trendWeekBarChart;
    }

    /**
     * Mirror of showTrendWeekChart for the monthly trend; the weekly trend layout is left as it
     * was.
     */
    @Override
    public CombinedChart showTrendMonthChart() {
        pieChartLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        combineChartLayout.setVisibility(View.GONE);
        trendMonthCombineChartLayout.setVisibility(View.VISIBLE);
        return trendMonthBarChart;
    }

    /**
     * Swaps the bar layout for the pie layout but leaves the bottom table and both trend layouts
     * unchanged, so the table stays shown if it was shown before.
     */
    @Override
    public PieChart showPieChart() {
        pieChartLayout.setVisibility(View.VISIBLE);
        combineChartLayout.setVisibility(View.GONE);
        return pieChart;
    }

    @Override
    public void setBottomTableOption(FixTableAdapter bottomDataAdapter, boolean isReulst) {
        bottomDataList.setAdapterAndReset(bottomDataAdapter, isReulst);
    }

    /**
     * The listener goes on the main bar chart only; the trend charts take theirs through the two
     * trend setters.
     */
    @Override
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        barChart.setOnChartValueSelectedListener(l);
    }

    @Override
    public void setBottomTableItemClickListener(FixItemClickListener listener) {
        bottomDataList.setOnItemClickListener(listener);
    }

    /**
     * Read from the tab widget itself, since no index is kept in this class.
     */
    @Override
    public int getTabIndex() {
        return tabs.getIndex();
    }

    /**
     * With visable true, positions 0 to 2 show the matching panel and any other value does
     * nothing. With it false, position 0 and any unknown position hide all three panels, while 1
     * or 2 hide only the matching trend panel. For example, setChartDataShowVisible(false, 1)
     * leaves the bar chart's panel visible.
     */
    @Override
    public void setChartDataShowVisible(boolean visable, int position) {
        if (visable){
            switch (position){
                case 0:
                    chartDataShowView.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    trendWeekChartDataShowView.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    trendMonthChartDataShowView.setVisibility(View.VISIBLE);
                    break;
            }
        }else {
            switch (position){
                case 0:
                    chartDataShowView.setVisibility(View.GONE);
                    trendWeekChartDataShowView.setVisibility(View.GONE);
                    trendMonthChartDataShowView.setVisibility(View.GONE);
                    break;
                case 1:
                    trendWeekChartDataShowView.setVisibility(View.GONE);
                    break;
                case 2:
                    trendMonthChartDataShowView.setVisibility(View.GONE);
                    break;
                default:
                    chartDataShowView.setVisibility(View.GONE);
                    trendWeekChartDataShowView.setVisibility(View.GONE);
                    trendMonthChartDataShowView.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * A true flag swaps the bar chart and table for their no-data labels, keeps the bar and bottom
     * layouts visible and hides the pie layout. A false flag restores the chart and table and
     * hides those two labels, without changing any layout.
     */
    @Override
    public void showBarNoData(boolean hasData) {
        if (hasData){
            barChartNoDataTv.setVisibility(View.VISIBLE);
            bottomNoDataTv.setVisibility(View.VISIBLE);
            barChart.setVisibility(View.GONE);
            bottomDataList.setVisibility(View.GONE);
            pieChartLayout.setVisibility(View.GONE);

            combineChartLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
        }else {
            barChartNoDataTv.setVisibility(View.GONE);
            bottomNoDataTv.setVisibility(View.GONE);
            barChart.setVisibility(View.VISIBLE);
            bottomDataList.setVisibility(View.VISIBLE);
        }

        // Both branches end here, so either call leaves the trend layouts hidden and the bottom
        // layout shown.
        trendWeekCombineChartLayout.setVisibility(View.GONE);
        trendMonthCombineChartLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.VISIBLE);
    }

    /**
     * True replaces the pie chart and table with no-data labels, shows the pie and bottom layouts
     * and hides the bar layout. False restores the pie chart and table and hides the pie, bottom
     * and both trend no-data labels, without changing any layout.
     */
    @Override
    public void showPieNoData(boolean hasData) {
        if (hasData){
            pieChartNoDataTv.setVisibility(View.VISIBLE);
            bottomNoDataTv.setVisibility(View.VISIBLE);
            pieChart.setVisibility(View.GONE);
            bottomDataList.setVisibility(View.GONE);

            pieChartLayout.setVisibility(View.VISIBLE);
            combineChartLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
        }else {
            pieChartNoDataTv.setVisibility(View.GONE);
            trendMonthNoDataTv.setVisibility(View.GONE);
            trendWeekNoDataTv.setVisibility(View.GONE);
            bottomNoDataTv.setVisibility(View.GONE);
            pieChart.setVisibility(View.VISIBLE);
            bottomDataList.setVisibility(View.VISIBLE);
        }

        // As in showBarNoData, both branches end with the trend layouts hidden and the bottom
        // layout shown.
        trendWeekCombineChartLayout.setVisibility(View.GONE);
        trendMonthCombineChartLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.VISIBLE);
    }

    /**
     * True hides the pie, bar and bottom layouts, shows both trend layouts at once and replaces
     * both trend charts with their no-data labels. False clears the pie, trend and bottom no-data
     * labels, hides the pie chart and table, and shows both trend charts without changing any
     * layout. After false, a prior showTrendWeekChart or showTrendMonthChart call decides which
     * trend layout is on screen.
     */
    @Override
    public void showTrendNoData(boolean hasData) {
        if (hasData){
            pieChartNoDataTv.setVisibility(View.GONE);
            trendMonthNoDataTv.setVisibility(View.VISIBLE);
            trendWeekNoDataTv.setVisibility(View.VISIBLE);
            bottomNoDataTv.setVisibility(View.GONE);
            pieChart.setVisibility(View.GONE);
            trendWeekBarChart.setVisibility(View.GONE);
            trendMonthBarChart.setVisibility(View.GONE);
            bottomDataList.setVisibility(View.GONE);

            pieChartLayout.setVisibility(View.GONE);
            combineChartLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);

            trendWeekCombineChartLayout.setVisibility(View.VISIBLE);
            trendMonthCombineChartLayout.setVisibility(View.VISIBLE);
        }else {
            pieChartNoDataTv.setVisibility(View.GONE);
            trendMonthNoDataTv.setVisibility(View.GONE);
            trendWeekNoDataTv.setVisibility(View.GONE);
            bottomNoDataTv.setVisibility(View.GONE);
            pieChart.setVisibility(View.GONE);
            bottomDataList.setVisibility(View.GONE);
            trendMonthBarChart.setVisibility(View.VISIBLE);
            trendWeekBarChart.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public PopTrigger getWeekPopTrigger() {
        return weekPopTrigger;
    }

    @Override
    public PopTrigger getMonthPopTrigger() {
        return monthPopTrigger;
    }


}
