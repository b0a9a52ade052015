/*
 * Binds the index screen's widgets from its layout and relays presenter calls to them. The widgets
 * are a two-option popup, two date texts that share a click listener, an index title, a combined
 * chart with its data-show view, and a fixed table fed by an AutoDatsTableAdapter. initView
 * assigns every field and styles the chart, so it must run before any method other than
 * getLayoutId. The chart and the table each pair with their own no-data text, toggled
 * independently by setChartNoData and setTableNoData. Selections come back through the chart value
 * listener and the table item click listener, both supplied by the caller.
 */
package cn.zendarel.garnet_data.mvp.dats.view.impl;

import android.view.View;
import android.widget.TextView;

import cn.zendarel.garnet_data.mvp.dats.view.contract.AutoDatsIndexView;
import cn.zendarel.garnet_data.view.dats.adapter.AutoDatsTableAdapter;

import com.github.mikephil.charting_old.charts.CombinedChart;
import com.github.mikephil.charting_old.listener.OnChartValueSelectedListener;
import com.zendarel.impression.R;
import com.zendarel.impression.view.charts.style.ChartStyles;
import com.zendarel.impression.view.fix_table.FixTableView;
import com.zendarel.impression.view.fix_table.FixItemClickListener;
import com.zendarel.impression.view.option.uncontact_filter_option.OptionControlListener;
import com.zendarel.impression.view.option.uncontact_filter_option.TwoOptionPop;
import com.zendarel.impression.view.widgets.ChartDataShowView;

public class AutoDatsIndexViewImpl implements AutoDatsIndexView {
    /**
     * Popup with a left and a right option; its texts and listener are set through this class.
     */
    private TwoOptionPop optionPop;
    private TextView leftDateText;
    private TextView rightDateText;
    private TextView indexTitle;
    private FixTableView table;
    private CombinedChart chart;
    private TextView chartNoDataText;
    private TextView tableNoDataText;
    private ChartDataShowView dataShowView;

    @Override
    public int getLayoutId() {
        return R.layout.sol_activity_auto_dats_index;
    }

    @Override
    public void initView(View parent) {
        // The detail screen binds this same id to a OneItemOptionHeader. In this layout it must be
        // a TwoOptionPop, or the assignment fails with ClassCastException.
        optionPop = parent.findViewById(R.id.sol_dats_rur_options);
        leftDateText = parent.findViewById(R.id.sol_tv_calendar_left);
        rightDateText = parent.findViewById(R.id.sol_tv_calendar_right);
        indexTitle = parent.findViewById(R.id.sol_auto_dats_index_title);
        chart = parent.findViewById(R.id.sol_auto_dats_index_chart);
        // Styling runs right after the chart lookup because it needs the chart instance; placed
        // above the lookup, it would receive null. The two false flags are passed as they stand.
        ChartStyles.setupCombinedChartWithLegend(chart, false, false);
        chartNoDataText = parent.findViewById(R.id.sol_chart_no_data_tv);
        dataShowView = parent.findViewById(R.id.sol_chart_data_show_view);
        table = parent.findViewById(R.id.sol_auto_dats_index_fix_table);
        tableNoDataText = parent.findViewById(R.id.sol_list_no_data_tv);
    }

    @Override
    public void setOnOptionListener(OptionControlListener onOptionListener) {
        optionPop.setOnOptionListener(onOptionListener);
    }

    @Override
    public boolean isOptionShowing() {
        // Returns the popup's dismissPopup result, so calling it also runs that dismissal.
        return optionPop.dismissPopup();
    }

    @Override
    public void setOptionLeftText(String leftText) {
        optionPop.setLeftText(leftText);
    }

    @Override
    public void setOptionRightText(String rightText) {
        optionPop.setRightText(rightText);
    }

    @Override
    public void setOnDateClickListener(View.OnClickListener onDateClickListener) {
        // One listener serves both texts. It can tell them apart by comparing the clicked view
        // with getLeftDateText or getRightDateText.
        leftDateText.setOnClickListener(onDateClickListener);
        rightDateText.setOnClickListener(onDateClickListener);
    }

    @Override
    public void setDateText(int index, String date) {
        // For example, index 0 writes leftDateText. With no default branch, an index of 2 leaves
        // both texts unchanged.
        switch (index) {
            case 0:
                leftDateText.setText(date);
                break;
            case 1:
                rightDateText.setText(date);
                break;
        }
    }

    @Override
    public TextView getLeftDateText() {
        return leftDateText;
    }

    @Override
    public TextView getRightDateText() {
        return rightDateText;
    }

    @Override
    public void setIndexTitle(String indexTitle) {
        // The parameter shadows the field, so this. is needed to reach the TextView.
        this.indexTitle.setText(indexTitle);
    }

    @Override
    public void setChartNoData(boolean isNodata) {
        // Swaps the chart and its message only; the table and its message are untouched.
        if (isNodata) {
            chart.setVisibility(View.GONE);
            chartNoDataText.setVisibility(View.VISIBLE);
        } else {
            chart.setVisibility(View.VISIBLE);
            chartNoDataText.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTableNoData(boolean isNodata) {
        // Does the same swap for the table and its own message, independent of the chart. For
        // example, a chart with data can sit above an empty-table message.
        if (isNodata) {
            table.setVisibility(View.GONE);
            tableNoDataText.setVisibility(View.VISIBLE);
        } else {
            table.setVisibility(View.VISIBLE);
            tableNoDataText.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTableAdapter(AutoDatsTableAdapter adapter) {
        // Sets the adapter on the fixed table. Visibility stays governed separately by
        // setTableNoData, so setting an adapter does not reveal a hidden table.
        table.setAdapter(adapter);
    }

    @Override
    public void setOnTableItemClickListener(FixItemClickListener onTableItemClickListener) {
        // Forwards the listener to the table, so item clicks reach it as FixItemClickListener
        // callbacks.
        table.setOnItemClickListener(onTableItemClickListener);
    }

    @Override
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener onChartValueSelectedListener) {
        // Attaches the listener to the chart itself. The chart was styled in initView, but this
        // registration is independent of that setup.
        chart.setOnChartValueSelectedListener(onChartValueSelectedListener);
    }

    @Override
    public CombinedChart getChart() {
        return chart;
    }

    @Override
    public ChartDataShowView getDataShowView() {
        return dataShowView;
    }
}
