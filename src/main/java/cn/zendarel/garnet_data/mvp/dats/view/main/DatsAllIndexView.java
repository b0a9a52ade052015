/*
 * Holds the widgets of the "all" index screen and exposes them through HorizontalBarChartView, so
 * a presenter can set texts, listeners and empty state without touching views directly. initView
 * must run first, because it fills every widget field from the layout returned by getLayoutId;
 * each other method then forwards one call to one or two of those widgets.
 */
package cn.zendarel.garnet_data.mvp.dats.view.main;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zendarel.garnet_data.mvp.dats.view.contract.HorizontalBarChartView;

import com.github.mikephil.charting_old.charts.HorizontalBarChart;
import com.github.mikephil.charting_old.listener.OnChartValueSelectedListener;
import com.zendarel.impression.R;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.impression.view.widgets.ChartDataShowView;
import com.zendarel.impression.view.widgets.TwoItemTab;

public class DatsAllIndexView implements HorizontalBarChartView {
    private TextView accessedView;
    private RelativeLayout chartPanel;
    private TextView unaccessedView;
    private TextView calendarView;
    private Button toDatsButton;

    private TwoItemTab tabSwitcher;
    private HorizontalBarChart barChart;
    private TextView noDataView;

    private Context mContext;
    /**
     * Looked up in initView with the same id as barChart, so both fields hold one chart: the
     * value-selected listener is set on the chart that getChart returns.
     */
    private HorizontalBarChart valueBarChart;
    private ChartDataShowView chartDataShowView;
    private View chartPanelContainer;


    @Override public int getLayoutId() {
        return R.layout.sol_activity_dats_index_all;
    }

    public DatsAllIndexView(Context context) {
        mContext = context;
    }

    /**
     * Every other method depends on this running first, since the widget fields stay null until
     * they are looked up here in the inflated layout.
     */
    @Override public void initView(View view) {
        calendarView = view.findViewById(R.id.sol_tv_calendar);
        chartPanel = view.findViewById(R.id.sol_chart_panel);
        tabSwitcher = view.findViewById(R.id.sol_tab_switcher);
        barChart = view.findViewById(R.id.sol_dats_bar_chart);
        noDataView = view.findViewById(R.id.sol_dats_tv_no_data);
        accessedView = view.findViewById(R.id.sol_tv_accessed);
        unaccessedView = view.findViewById(R.id.sol_tv_unaccessed);
        toDatsButton = view.findViewById(R.id.sol_bt_toDats);
        valueBarChart = view.findViewById(R.id.sol_dats_bar_chart);
        chartDataShowView = view.findViewById(R.id.sol_chart_data_show_view);
        chartPanelContainer = view.findViewById(R.id.sol_dats_index_chart_container);

        valueBarChart.setNoDataText(mContext.getResources().getString(R.string.sol_no_chart_data));
        barChart.setNoDataText(mContext.getResources().getString(R.string.sol_no_chart_data));

    }

    @Override
    public void setFilterTexts(String start, String end, boolean enableFilter) {
        // When both parts are empty the no-data string is shown; otherwise the two are joined with
        // no separator, so start "A" with an empty end shows "A", and "A" with "B" shows "AB".
        if (TextUtil.isEmpty(start) && TextUtil.isEmpty(end)) {
            calendarView.setText(mContext.getResources().getString(R.string.sol_no_data));
        } else {
            calendarView.setText(start + end);
        }
        // A disabled view gets no click events, so the listener from setOnDateClickListener stops
        // firing while filtering is off.
        calendarView.setEnabled(enableFilter);
    }

    /**
     * Exactly one of the no-data text and the chart is visible after each call.
     */
    @Override public void setNoData(boolean noData) {
        if (noData) {
            noDataView.setVisibility(View.VISIBLE);
            barChart.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.GONE);
            barChart.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setOnDateClickListener(View.OnClickListener onDateClickedListener) {
        calendarView.setOnClickListener(onDateClickedListener);
    }

    @Override public void setOnSwitchListener(TwoItemTab.OnSwitchListener onSwitchListener) {
        tabSwitcher.setOnSwitchListener(onSwitchListener);
    }

    @Override public void clearSelection() {
        tabSwitcher.reset();
    }

    /**
     * The listener goes on toDatsButton, not on tabSwitcher, whose clicks are reported through
     * setOnSwitchListener.
     */
    @Override public void setOnTabClickListener(View.OnClickListener onClickListener) {
        toDatsButton.setOnClickListener(onClickListener);
    }

    @Override public void setLeftRightTexts(String leftText, String rightText) {
        tabSwitcher.setTabTexts(leftText, rightText);
    }

    @Override public HorizontalBarChart getChart() {
        return barChart;
    }

    @Override public void setSecondaryTexts(String accessed, String unaccessed) {
        accessedView.setText(accessed);
        unaccessedView.setText(unaccessed);
    }

    @Override public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        valueBarChart.setOnChartValueSelectedListener(l);
    }

    @Override public ChartDataShowView getDataShowView() {
        return chartDataShowView;
    }

    /**
     * Returns the chart container found in initView, not the root view passed to it.
     */
    @Override public View getContentView() {
        return chartPanelContainer;
    }
}
