/*
 * Contract for the index screen. It covers a two-option popup with left and right texts, a pair of
 * clickable date texts, an index title, a combined chart with a data-show view, and a table backed
 * by an AutoDatsTableAdapter. The chart and the table have separate no-data states, so one can be
 * empty while the other shows data.
 */
package cn.zendarel.garnet_data.mvp.dats.view.contract;

import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting_old.charts.CombinedChart;
import com.github.mikephil.charting_old.listener.OnChartValueSelectedListener;
import com.zendarel.frame.mvp.MvpView;
import com.zendarel.impression.view.fix_table.FixItemClickListener;
import com.zendarel.impression.view.option.uncontact_filter_option.OptionControlListener;
import com.zendarel.impression.view.widgets.ChartDataShowView;
import cn.zendarel.garnet_data.view.dats.adapter.AutoDatsTableAdapter;

public interface AutoDatsIndexView extends MvpView {
    void setOnOptionListener(OptionControlListener onOptionListener);

    boolean isOptionShowing();

    void setOptionLeftText(String leftText);

    void setOptionRightText(String rightText);

    /**
     * The same listener is attached to both date texts; getLeftDateText and getRightDateText let
     * it identify the clicked one.
     */
    void setOnDateClickListener(View.OnClickListener onDateClickListener);

    /**
     * index is 0 for the left date and 1 for the right. Other values are ignored by the
     * implementation.
     */
    void setDateText(int index, String date);

    TextView getLeftDateText();

    TextView getRightDateText();

    void setIndexTitle(String indexTitle);

    void setChartNoData(boolean isNodata);

    CombinedChart getChart();

    ChartDataShowView getDataShowView();

    void setOnChartValueSelectedListener(OnChartValueSelectedListener onChartValueSelectedListener);

    /**
     * Toggles only the table and its empty message. The chart's state is set separately through
     * setChartNoData.
     */
    void setTableNoData(boolean noData);

    void setTableAdapter(AutoDatsTableAdapter adapter);

    void setOnTableItemClickListener(FixItemClickListener onTableItemClickListener);
}
