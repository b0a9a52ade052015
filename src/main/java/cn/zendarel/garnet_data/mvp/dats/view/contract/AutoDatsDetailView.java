/*
 * Contract a presenter uses to drive the detail screen. It covers a titled header with an option
 * listener, a time-option popup, two clickable date texts, an index title, and a combined chart
 * with a data-show view and a no-data state. Implementations bind the widgets, and the presenter
 * supplies text, listeners and chart data.
 */
package cn.zendarel.garnet_data.mvp.dats.view.contract;

import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting_old.charts.CombinedChart;
import com.github.mikephil.charting_old.listener.OnChartValueSelectedListener;
import com.zendarel.frame.mvp.MvpView;
import com.zendarel.impression.view.filter_pop.PopTrigger;
import com.zendarel.impression.view.option.OptionItem;
import com.zendarel.impression.view.option.one_item_option.OptionItemListener;
import com.zendarel.impression.view.widgets.ChartDataShowView;

import java.util.List;

public interface AutoDatsDetailView extends MvpView {
    void setOnOptionItemListener(OptionItemListener optionItemListener);

    /**
     * Supplies the time choices and the callback for a selection in one call.
     */
    void setTimeOptions(List<OptionItem> options, PopTrigger.OnTriggerItemSelectedListener listener1);

    boolean isOptionShowing();

    void setTitle(String title);

    /**
     * One listener serves both date texts. It receives the clicked view, which it can compare with
     * getLeftDateText or getRightDateText to tell the two apart.
     */
    void setOnDateClickListener(View.OnClickListener onDateClickListener);

    /**
     * index is 0 for the left date and 1 for the right. Other values have no defined effect.
     */
    void setDateText(int index, String date);

    TextView getLeftDateText();

    TextView getRightDateText();

    void setIndexTitle(String indexTitle);

    void setChartNoData(boolean isNodata);

    CombinedChart getChart();

    ChartDataShowView getDataShowView();

    void setOnChartValueSelectedListener(OnChartValueSelectedListener onChartValueSelectedListener);
}
