/*
 * The contract for the province screen: table and chart modes, where chart mode is entered through
 * a numeric type; table data with an optional scroll flag; an empty or error view; calendar text
 * with a default-date flag; the combined chart and its data widget; legend text; a client
 * radio-group listener; and full-screen visibility. ProvinceChartView implements it.
 */
package cn.zendarel.data_month_port.mvp.view;

import android.view.View;
import android.widget.RadioGroup;

import com.github.mikephil.charting_old.charts.CombinedChart;
import com.github.mikephil.charting_old.listener.OnChartValueSelectedListener;
import com.zendarel.frame.mvp.MvpView;
import com.zendarel.impression.view.EmptyErrorView;
import com.zendarel.impression.view.fix_table.FixTableAdapter;
import com.zendarel.impression.view.widgets.ChartDataShowView;

public interface ProvinceView extends MvpView {
    void showTableView();

    boolean isTableVisible();

    void hideEmptyView();

    void setCalendarText(String str,boolean isDefaultDate);

    void setOnClickListener(View.OnClickListener onClickListener);

    void setTableData(FixTableAdapter adapter,boolean needScroll);

    void setOnChartValueSelectedListener(OnChartValueSelectedListener l);

    void showChartByType(int type);

    EmptyErrorView getEmptyView();

    void showEmptyView();

    ChartDataShowView getChartDataView();

    CombinedChart getCombinedChart();

    void setFullScreenVisibility(int visibility);

    void setLegendText(String legent);

    void setClientCheckedListener(RadioGroup.OnCheckedChangeListener listener);
}
