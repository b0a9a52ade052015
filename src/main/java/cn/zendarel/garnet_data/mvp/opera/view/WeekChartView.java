/*
 * Declares the weekly chart screen the presenter drives: two lists with their own adapters, layout
 * managers and decorations, a title and subtitle, a line chart and a bar chart shown or hidden
 * separately, physical and virtual resource counts, and three tabs selected and deselected one by
 * one. It also hands out the combined chart, the chart data display and the context so the
 * presenter can draw into them.
 */
package cn.zendarel.garnet_data.mvp.opera.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.github.mikephil.charting_old.charts.CombinedChart;
import com.github.mikephil.charting_old.listener.OnChartValueSelectedListener;
import com.zendarel.frame.mvp.MvpView;
import com.zendarel.frame.view.recyclerview.DividerItemDecoration;
import com.zendarel.impression.view.option.one_item_option.OptionItemListener;
import com.zendarel.impression.view.widgets.ChartDataShowView;

public interface WeekChartView extends MvpView {

    void setListAdapter(RecyclerView.Adapter adapter);

    void setListLayoutManager(RecyclerView.LayoutManager layoutManager);

    void setLayoutManager(RecyclerView.LayoutManager layoutManager);

    void setAdapter(RecyclerView.Adapter optionAdapter);

    void addItemDecoration(DividerItemDecoration ddv);

    void setTitle(String title);

    void setSubtitle(String subTitle);

    /** true shows the first list and its header, false the second. */
    void setSecondListVisible(boolean isVisible);

    boolean isOptionHeaderReady();

    void setContext(Context context);

    void setOnChartValueSelectedListener(OnChartValueSelectedListener listener);

    void setOnOptionItemListener(OptionItemListener listener);

    ChartDataShowView getChartDataShowView();

    void addHeaderDecoration(DividerItemDecoration ddv);

    /**
     * Line and bar charts have their own show and hide calls besides setChartVisible, so the
     * caller keeps their states consistent.
     */
    void showLineChart();

    void showBarChart();

    void hideLineChart();

    void hideBarChart();

    void setChartVisible(boolean show);

    /**
     * Takes the physical allocation, recycle and change counts, then the same three for virtual
     * machines.
     */
    void setResourceCounts(int phyAllo, int phyRec, int phyChg, int virAllo, int virRec, int virChg);

    void setListClickListener(View.OnClickListener listener);

    /**
     * Tabs have separate select and deselect calls and no single-choice method, so the caller
     * deselects the other tabs itself.
     */
    void selectTabOne();

    void selectTabTwo();

    void selectTabThree();

    void deselectTabOne();

    void deselectTabTwo();

    void deselectTabThree();

    void setHeaderClickListener(View.OnClickListener listener);

    CombinedChart getCombinedChart();

    Context getContext();
}
