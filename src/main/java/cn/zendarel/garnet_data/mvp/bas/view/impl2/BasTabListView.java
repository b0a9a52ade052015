/*
 * Implements the table-or-chart screen on one layout, generic over any ResourceProvider presenter.
 * The screen has three display states, each set by one method: the table panel; the chart panel
 * with tabs and a combined chart; or the chart panel with a line chart, its label and a fullscreen
 * button. The filter setters each pass their list to one method of the filter option view, and the
 * chart getters hand the charts out for the presenter to draw on. initView assigns every field, so
 * it must run before any other method.
 */
package cn.zendarel.garnet_data.mvp.bas.view.impl2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zendarel.garnet_data.bean.bas.BasAppData;
import cn.zendarel.garnet_data.bean.bas.news.ActiveItem;
import cn.zendarel.garnet_data.bean.bas.news.CpyBeans;
import cn.zendarel.garnet_data.bean.bas.news.PayItem;
import cn.zendarel.garnet_data.mvp.bas.view.contract2.TabListView;
import cn.zendarel.garnet_data.view.bas.option.BasFilterOptionView;

import com.github.mikephil.charting_old.charts.CombinedChart;
import com.github.mikephil.charting_old.charts.LineChart;
import com.github.mikephil.charting_old.listener.OnChartValueSelectedListener;
import com.zendarel.frame.mvp.BasePresenter2;
import com.zendarel.frame.mvp.ResourceProvider;
import com.zendarel.impression.R;
import com.zendarel.impression.view.charts.style.ChartStyles;
import com.zendarel.impression.view.fix_table.FixItemClickListener;
import com.zendarel.impression.view.fix_table.FixTableAdapter;
import com.zendarel.impression.view.fix_table.FixTableView;
import com.zendarel.impression.view.option.filter_option.bean.FilterOptionItemControl;
import com.zendarel.impression.view.widgets.ChartDataShowView;
import com.zendarel.impression.view.widgets.MyTab;

import java.util.List;

public class BasTabListView<T extends ResourceProvider> extends BasePresenter2<T> implements TabListView {
    private FixTableView tableView;
    private BasFilterOptionView filterOptionView;
    private TextView flagText, lineChartText, noDataText;
    private ImageView panelSwitchButton, fullscreenButton;
    private View listPanel, chartPanel;
    private MyTab tabSwitcher;
    private CombinedChart combinedChart;
    private ChartDataShowView dataShowView;
    private LineChart lineChart;


    public BasTabListView(T presenter) {
        super(presenter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.sol_activity_bas_tab_list;
    }

    @Override
    public void initView(View contentView) {
        tableView = contentView.findViewById(R.id.sol_scrollPanel);
        filterOptionView = contentView.findViewById(R.id.sol_dropOption);
        flagText = contentView.findViewById(R.id.sol_tvFlag);
        listPanel = contentView.findViewById(R.id.sol_list_panel);
        chartPanel = contentView.findViewById(R.id.sol_chart_panel);
        panelSwitchButton = contentView.findViewById(R.id.sol_panel_switcher);
        tabSwitcher = contentView.findViewById(R.id.sol_tabSwitcher);
        combinedChart = contentView.findViewById(R.id.sol_barchart);
        dataShowView = contentView.findViewById(R.id.sol_chart_data_show_view);
        lineChart = contentView.findViewById(R.id.sol_bas_line_chart);
        // Styling and no-data text are applied right after the charts are found, since both calls
        // need the assigned fields. Both charts use the same string resource, so an empty combined
        // chart and an empty line chart show the same message.
        ChartStyles.setupLineChartDefault(lineChart);
        lineChart.setNoDataText(getResources().getString(R.string.sol_no_chart_data));
        combinedChart.setNoDataText(getResources().getString(R.string.sol_no_chart_data));
        lineChartText = contentView.findViewById(R.id.sol_bas_line_chart_tv);
        noDataText = contentView.findViewById(R.id.sol_bas_line_chart_tv_no_data);
        fullscreenButton = contentView.findViewById(R.id.sol_bas_fullscreen_img);
    }

    @Override
    public void setTableData(FixTableAdapter adapter, boolean closeAnim) {
        tableView.setAdapterAndReset(adapter, closeAnim);
    }

    @Override
    public void setOnTableItemClickListener(FixItemClickListener onItemClickListener) {
        tableView.setOnItemClickListener(onItemClickListener);
    }

    @Override
    public void setOnOptionSelectedListener(FilterOptionItemControl.OnOptionSelectedListener onOptionSelectedListener) {
        filterOptionView.setOnOptionSelectedListener(onOptionSelectedListener);
    }

    /**
     * The interface and filter-view names differ, so the pairing is visible only here.
     * setCpyOptions and setActiveOptions fill the active class pair, and setCpyFilterOptions and
     * setPayOptions fill the pay type pair. setStringOptions and setAppOptions fill the strategic
     * pair, setCategoryOptions and setAppFilterOptions the emphasis client pair, setYearOptions
     * the full caliber companies, and setMonthOptions with setAppListOptions the daily trend pair.
     */
    @Override
    public void setCpyOptions(List<CpyBeans> list) {
        filterOptionView.setActiveClassCompanies(list);
    }

    @Override
    public void setActiveOptions(List<ActiveItem> list) {
        filterOptionView.setActiveClassProducts(list);
    }

    @Override
    public void setCpyFilterOptions(List<CpyBeans> list) {
        filterOptionView.setPayTypeCompanies(list);
    }

    @Override
    public void setPayOptions(List<PayItem> list) {
        filterOptionView.setPayTypeProducts(list);
    }

    @Override
    public void setStringOptions(List<String> list) {
        filterOptionView.setStrategicCompanies(list);
    }

    @Override
    public void setAppOptions(List<BasAppData> list) {
        filterOptionView.setStrategicProducts(list);
    }

    @Override
    public void setCategoryOptions(List<String> list) {
        filterOptionView.setEmphasisClientCompanies(list);
    }

    @Override
    public void setAppFilterOptions(List<BasAppData> list) {
        filterOptionView.setEmphasisClientProducts(list);
    }

    /**
     * The full caliber group gets only a companies list; no setter here fills a full caliber
     * products list.
     */
    @Override
    public void setYearOptions(List<String> list) {
        filterOptionView.setFullCaliberCompanies(list);
    }

    /**
     * drawableLeft is a drawable resource id shown on the left, and the zeros mean no drawable on
     * top, right or bottom. Passing 0 as drawableLeft clears the left icon too; text, color, icon
     * and listener are all replaced on each call.
     */
    @Override
    public void setHeaderLink(String text, int color, int drawableLeft, View.OnClickListener onClickListener) {
        flagText.setText(text);
        flagText.setTextColor(color);
        flagText.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, 0, 0, 0);
        flagText.setOnClickListener(onClickListener);
    }

    @Override
    public void setOnSwitchClickListener(View.OnClickListener onSwitchClickListener) {
        // This only attaches the listener; the panels and this button's icon change only through
        // showListPanel, showChartPanel and showFullscreenChart.
        panelSwitchButton.setOnClickListener(onSwitchClickListener);
    }

    @Override
    public void showListPanel() {
        // The tab switcher and combined chart visibility are left untouched here, and the button
        // icon becomes the show-chart image, the opposite of the state now on screen.
        listPanel.setVisibility(View.VISIBLE);
        chartPanel.setVisibility(View.GONE);
        lineChart.setVisibility(View.GONE);
        lineChartText.setVisibility(View.GONE);
        fullscreenButton.setVisibility(View.GONE);
        panelSwitchButton.setImageResource(R.mipmap.sol_dmr_show_chart);
    }

    @Override
    public void showChartPanel() {
        // Tab switcher and combined chart are set visible explicitly because showFullscreenChart
        // turns them GONE. After showFullscreenChart and then showChartPanel, both reappear, and
        // the line chart, its label and the fullscreen button are hidden again.
        listPanel.setVisibility(View.GONE);
        chartPanel.setVisibility(View.VISIBLE);
        lineChart.setVisibility(View.GONE);
        lineChartText.setVisibility(View.GONE);
        fullscreenButton.setVisibility(View.GONE);
        tabSwitcher.setVisibility(View.VISIBLE);
        combinedChart.setVisibility(View.VISIBLE);
        panelSwitchButton.setImageResource(R.mipmap.sol_dmr_show_list);
    }

    @Override
    public void setOnSwitchListener(MyTab.OnTabSwitchListener onSwitchListener) {
        tabSwitcher.setOnSwitchListener(onSwitchListener);
    }

    @Override
    public void setTabItems(String item1, String item2, String item3) {
        tabSwitcher.setTabTexts(item1, item2, item3);
    }

    @Override
    public void resetTab() {
        tabSwitcher.reset();
    }

    @Override
    public boolean hasOptionSelected() {
        // The answer is whether the filter view reports its options as showing.
        return filterOptionView.isOptionShowing();
    }

    @Override
    public int getTabIndex() {
        return tabSwitcher.getIndex();
    }

    @Override
    public CombinedChart getCombinedChart() {
        return combinedChart;
    }

    @Override
    public void resetAllOptions() {
        filterOptionView.resetAll();
    }

    @Override
    public ChartDataShowView getDataShowView() {
        return dataShowView;
    }

    @Override
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener onChartValueSelectedListener) {
        // This reaches only the combined chart; the line chart gets its listener through
        // setOnLineChartValueSelectedListener, so the two are set independently.
        combinedChart.setOnChartValueSelectedListener(onChartValueSelectedListener);
    }

    @Override
    public void showFullscreenChart() {
        // The chart panel stays visible but shows the line chart, its label and the fullscreen
        // button in place of the tab switcher and combined chart. The switch icon matches the
        // chart state's show-list image.
        lineChart.setVisibility(View.VISIBLE);
        lineChartText.setVisibility(View.VISIBLE);
        fullscreenButton.setVisibility(View.VISIBLE);
        listPanel.setVisibility(View.GONE);
        chartPanel.setVisibility(View.VISIBLE);
        tabSwitcher.setVisibility(View.GONE);
        combinedChart.setVisibility(View.GONE);
        panelSwitchButton.setImageResource(R.mipmap.sol_dmr_show_list);
    }

    @Override
    public LineChart getLineChart() {
        return lineChart;
    }

    @Override
    public void setNoDataVisible(boolean isShow) {
        // Only the message changes here, unlike the full-screen view: the line chart keeps
        // whatever visibility the current display state gave it, so with true the message and the
        // chart can both be visible.
        if (isShow) {
            noDataText.setVisibility(View.VISIBLE);
        } else {
            noDataText.setVisibility(View.GONE);
        }
    }

    @Override
    public void setOnFullscreenClickListener(View.OnClickListener onFullscreenClickListener) {
        fullscreenButton.setOnClickListener(onFullscreenClickListener);
    }

    @Override
    public void setAppListOptions(List<BasAppData> list) {
        filterOptionView.setDailyTrendProducts(list);
    }

    @Override
    public void setMonthOptions(List<String> list) {
        filterOptionView.setDailyTrendCompanies(list);
    }

    @Override
    public void setOnLineChartValueSelectedListener(OnChartValueSelectedListener onChartValueSelectedListener) {
        lineChart.setOnChartValueSelectedListener(onChartValueSelectedListener);
    }
}
