/*
 * Declares the contract for a screen that shows either a fixed table or charts, together with a
 * filter option control. The presenter fills the table through an adapter, fills each filter group
 * through its own typed list setter, and draws on the CombinedChart and LineChart it gets back.
 * The tab index and the option state can be read back.
 */
package cn.zendarel.garnet_data.mvp.bas.view.contract2;

import android.view.View;

import cn.zendarel.garnet_data.bean.bas.BasAppData;
import cn.zendarel.garnet_data.bean.bas.news.ActiveItem;
import cn.zendarel.garnet_data.bean.bas.news.CpyBeans;
import cn.zendarel.garnet_data.bean.bas.news.PayItem;

import com.github.mikephil.charting_old.charts.CombinedChart;
import com.github.mikephil.charting_old.charts.LineChart;
import com.github.mikephil.charting_old.listener.OnChartValueSelectedListener;
import com.zendarel.frame.mvp.MvpView;
import com.zendarel.impression.view.fix_table.FixItemClickListener;
import com.zendarel.impression.view.fix_table.FixTableAdapter;
import com.zendarel.impression.view.option.filter_option.bean.FilterOptionItemControl;
import com.zendarel.impression.view.widgets.ChartDataShowView;
import com.zendarel.impression.view.widgets.MyTab;

import java.util.List;

public interface TabListView extends MvpView{
    void setOnTableItemClickListener(FixItemClickListener onItemClickListener);
    void setTableData(FixTableAdapter adapter, boolean closeAnim);
    /**
     * Text, color, left icon and click handling of the header link are all set in a single call,
     * so none of them can be set without the others.
     */
    void setHeaderLink(String text, int color, int drawableLeft, View.OnClickListener onClickListener);
    void setOnSwitchClickListener(View.OnClickListener onSwitchClickListener);
    void showListPanel();
    void showChartPanel();

    //筛选
    void setOnOptionSelectedListener(FilterOptionItemControl.OnOptionSelectedListener onOptionSelectedListener);
    /**
     * Each setter fills one filter group with its own element type, so the list type decides which
     * setter a caller must use.
     */
    void setCpyOptions(List<CpyBeans> list);
    void setActiveOptions(List<ActiveItem> list);
    void setCpyFilterOptions(List<CpyBeans> list);
    void setPayOptions(List<PayItem> list);
    void setStringOptions(List<String> list);
    void setAppOptions(List<BasAppData> list);
    void setCategoryOptions(List<String> list);
    void setAppFilterOptions(List<BasAppData> list);
    void setYearOptions(List<String> list);
    void resetAllOptions();
    boolean hasOptionSelected();

    //tab
    void setOnSwitchListener(MyTab.OnTabSwitchListener onSwitchListener);
    /**
     * Exactly three labels are taken, so the tab strip this contract drives has three tabs to
     * name.
     */
    void setTabItems(String item1, String item2, String item3);
    void resetTab();
    int getTabIndex();

    //chart
    CombinedChart getCombinedChart();
    ChartDataShowView getDataShowView();
    /**
     * The combined chart and the line chart have separate setters, so each chart's selection can
     * go to a different listener.
     */
    void setOnChartValueSelectedListener(OnChartValueSelectedListener onChartValueSelectedListener);
    void setOnLineChartValueSelectedListener(OnChartValueSelectedListener onChartValueSelectedListener);

    //fullscreen
    LineChart getLineChart();
    void setOnFullscreenClickListener(View.OnClickListener onFullscreenClickListener);
    /**
     * A third display state alongside showListPanel and showChartPanel.
     */
    void showFullscreenChart();
    void setNoDataVisible(boolean isShow);

    void setAppListOptions(List<BasAppData> list);
    void setMonthOptions(List<String> list);
}
