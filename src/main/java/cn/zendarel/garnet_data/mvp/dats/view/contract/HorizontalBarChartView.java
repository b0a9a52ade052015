/*
 * Contract for a horizontal bar chart screen. It offers setters for secondary, filter and
 * left-right texts and a no-data switch. It exposes the chart, its data-show view and a content
 * view. It also takes hooks for date clicks, tab clicks, a two-item tab switch and chart value
 * selection.
 */
package cn.zendarel.garnet_data.mvp.dats.view.contract;

import android.view.View;

import com.github.mikephil.charting_old.charts.HorizontalBarChart;
import com.github.mikephil.charting_old.listener.OnChartValueSelectedListener;
import com.zendarel.frame.mvp.MvpView;
import com.zendarel.impression.view.widgets.ChartDataShowView;
import com.zendarel.impression.view.widgets.TwoItemTab;

public interface HorizontalBarChartView extends MvpView {
    void setSecondaryTexts(String accessed, String unaccessed);

    /**
     * The ability filter text is paired with a flag saying whether that filter is enabled.
     */
    void setFilterTexts(String categoryFilterText, String abilityFilterText, boolean abilityFilterEnabled);

    void setLeftRightTexts(String left, String right);

    void setNoData(boolean isNoData);

    HorizontalBarChart getChart();

    View getContentView();

    ChartDataShowView getDataShowView();

    void clearSelection();

    void setOnDateClickListener(View.OnClickListener listener);

    void setOnTabClickListener(View.OnClickListener listener);

    /**
     * Takes TwoItemTab's listener type, not the MyTab listener used by the other tabbed contracts
     * here.
     */
    void setOnSwitchListener(TwoItemTab.OnSwitchListener listener);

    void setOnChartValueSelectedListener(OnChartValueSelectedListener listener);
}
