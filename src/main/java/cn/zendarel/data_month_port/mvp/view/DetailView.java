/*
 * The contract for the detail screen: it switches between table and chart modes, shows or hides
 * the empty or error view, fills the table, sets calendar text with a default-date flag, manages a
 * group of radio buttons, and exposes the bar chart and its data widget.
 */
package cn.zendarel.data_month_port.mvp.view;

import android.view.View;
import android.widget.RadioButton;

import com.github.mikephil.charting_old.charts.BarChart;
import com.github.mikephil.charting_old.listener.OnChartValueSelectedListener;
import com.zendarel.frame.mvp.MvpView;
import com.zendarel.impression.view.EmptyErrorView;
import com.zendarel.impression.view.fix_table.FixTableAdapter;
import com.zendarel.impression.view.widgets.ChartDataShowView;

public interface DetailView extends MvpView {
    void showTableView();
    void showEmptyView();
    void hideEmptyView();

    EmptyErrorView getEmptyView();
    boolean isTableVisible();
    void setOnClickListener(View.OnClickListener onClickListener);
    void setCalendarText(String timeString, boolean isDefaultDate);
    void setTableData(FixTableAdapter adapter);

    void showChartView();

    BarChart getBarChart();

    void setOnChartValueSelectedListener(OnChartValueSelectedListener l);

    void addRadioButton(RadioButton radioButton);

    void setScrollVisibility(int visibility);

    void clearRadioButtons();

    void setFullScreenVisibility(int visibility);

    ChartDataShowView getChartDataView();
}
