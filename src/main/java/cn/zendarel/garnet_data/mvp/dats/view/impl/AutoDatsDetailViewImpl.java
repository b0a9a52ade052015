/*
 * Binds the detail screen's widgets from its layout and forwards presenter calls to them. initView
 * assigns every field, so it must run before any method other than getLayoutId; otherwise the
 * first widget access throws NullPointerException. The header carries the title and the option
 * popup, timePop holds the time choices, and the two date texts share one click listener.
 * setChartNoData swaps the chart and its no-data text. This class applies no styling or data to
 * the chart; both come from whoever calls getChart.
 */
package cn.zendarel.garnet_data.mvp.dats.view.impl;

import android.view.View;
import android.widget.TextView;

import cn.zendarel.garnet_data.mvp.dats.view.contract.AutoDatsDetailView;

import com.github.mikephil.charting_old.charts.CombinedChart;
import com.github.mikephil.charting_old.listener.OnChartValueSelectedListener;
import com.zendarel.impression.R;
import com.zendarel.impression.view.filter_pop.PopTrigger;
import com.zendarel.impression.view.option.OptionItem;
import com.zendarel.impression.view.option.one_item_option.OptionItemListener;
import com.zendarel.impression.view.option.one_item_option.OneItemOptionHeader;
import com.zendarel.impression.view.widgets.ChartDataShowView;

import java.util.List;

public class AutoDatsDetailViewImpl implements AutoDatsDetailView {
    private OneItemOptionHeader optionHeader;
    /**
     * Popup trigger for choosing a time option, filled by setTimeOptions.
     */
    private PopTrigger timePop;
    private TextView leftDateText;
    private TextView rightDateText;
    private TextView indexTitle;
    private CombinedChart chart;
    private TextView chartNoDataText;
    private ChartDataShowView dataShowView;
    private TextView listNoDataText;

    @Override
    public int getLayoutId() {
        return R.layout.sol_activity_auto_dats_detail;
    }

    @Override
    public void initView(View parent) {
        // This id is also bound by the index screen, where it is a TwoOptionPop. In this layout it
        // must be a OneItemOptionHeader, or the generic findViewById result fails the cast with
        // ClassCastException.
        optionHeader = parent.findViewById(R.id.sol_dats_rur_options);
        leftDateText = parent.findViewById(R.id.sol_tv_calendar_left);
        rightDateText = parent.findViewById(R.id.sol_tv_calendar_right);
        indexTitle = parent.findViewById(R.id.sol_auto_dats_index_title);
        chart = parent.findViewById(R.id.sol_auto_dats_index_chart);
        chartNoDataText = parent.findViewById(R.id.sol_chart_no_data_tv);
        dataShowView = parent.findViewById(R.id.sol_chart_data_show_view);
        listNoDataText = parent.findViewById(R.id.sol_list_no_data_tv);
        // timePop is looked up last, but no lookup depends on another, so the order within
        // initView does not matter.
        timePop = parent.findViewById(R.id.sol_show_pop_time);
    }

    @Override
    public void setOnOptionItemListener(OptionItemListener optionItemListener) {
        optionHeader.setOnOptionItemListener(optionItemListener);
    }

    @Override
    public void setTimeOptions(List<OptionItem> options, PopTrigger.OnTriggerItemSelectedListener optionItemListener) {
        timePop.setData(options, optionItemListener);
    }

    @Override
    public boolean isOptionShowing() {
        // Returns the header's dismissPopup result, so each call also performs that dismissal.
        return optionHeader.dismissPopup();
    }

    @Override
    public void setTitle(String title) {
        optionHeader.setTitleTv(title);
    }

    @Override
    public void setOnDateClickListener(View.OnClickListener onDateClickListener) {
        // Both texts get the same listener instance. It receives the clicked view and can compare
        // it with getLeftDateText or getRightDateText.
        leftDateText.setOnClickListener(onDateClickListener);
        rightDateText.setOnClickListener(onDateClickListener);
    }

    @Override
    public void setDateText(int index, String date) {
        // For example, index 1 sets only the right text. An index such as 2 or -1 matches no case,
        // the switch has no default branch, and both texts stay as they were.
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
        // The parameter shadows the field of the same name, so this. is needed to reach the
        // TextView.
        this.indexTitle.setText(indexTitle);
    }

    @Override
    public void setChartNoData(boolean isNodata) {
        // Afterward exactly one of the chart and its message is visible. GONE rather than
        // INVISIBLE lets the message take the chart's space.
        if (isNodata) {
            chart.setVisibility(View.GONE);
            chartNoDataText.setVisibility(View.VISIBLE);
        } else {
            chart.setVisibility(View.VISIBLE);
            chartNoDataText.setVisibility(View.GONE);
        }
    }

    @Override
    public CombinedChart getChart() {
        return chart;
    }

    @Override
    public ChartDataShowView getDataShowView() {
        return dataShowView;
    }

    @Override
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener onChartValueSelectedListener) {
        // Hands the listener to the chart directly; this class keeps no reference to it.
        chart.setOnChartValueSelectedListener(onChartValueSelectedListener);
    }
}
