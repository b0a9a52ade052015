/*
 * Binds the widgets of the dats index screen to the BarChartView contract: a filter option bar, an
 * order button with two texts, a list panel holding a fixed table, and a chart panel with a tab
 * switcher and bar chart. initView fills every field and must run first; the other methods forward
 * texts, data and listeners to those widgets. resetTabs and resetFilters swap which of the list
 * and chart panels is visible and change the switcher icon to match.
 */
package cn.zendarel.garnet_data.mvp.dats.view.main;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zendarel.garnet_data.bean.dats.index.DatsCpyBean;
import cn.zendarel.garnet_data.bean.dats.index.DatsProductBean;
import cn.zendarel.garnet_data.mvp.dats.view.contract.BarChartView;
import cn.zendarel.garnet_data.view.dats.option.DatsFilterOptionView;

import com.github.mikephil.charting_old.charts.BarChart;
import com.zendarel.impression.R;
import com.zendarel.impression.view.fix_table.FixItemClickListener;
import com.zendarel.impression.view.fix_table.FixTableAdapter;
import com.zendarel.impression.view.fix_table.FixTableView;
import com.zendarel.impression.view.option.filter_option.bean.FilterOptionItemControl;
import com.zendarel.impression.view.widgets.MyTab;

import java.util.List;

public class DatsIndexView implements BarChartView {
    private DatsFilterOptionView filterOption;
    private ImageView panelSwitcher;
    private TextView orderNoView;
    private TextView orderTimeView;
    private RelativeLayout orderButton;
    private FixTableView fixTable;
    private MyTab tabSwitcher;
    private BarChart barChart;
    private RelativeLayout listPanel;
    private RelativeLayout chartPanel;
    private TextView noDataView;
    private Context mContext;

    @Override
    public int getLayoutId() {
        return R.layout.sol_activity_dats_index;
    }

    public DatsIndexView(Context context) {
        mContext = context;
    }

    /**
     * Precondition for every other method, since each widget field is null until it is found here.
     */
    @Override
    public void initView(View view) {
        filterOption = view.findViewById(R.id.sol_dats_drop_option);
        panelSwitcher = view.findViewById(R.id.sol_panel_switcher);
        orderButton = view.findViewById(R.id.sol_dats_order_btn);
        orderNoView = view.findViewById(R.id.sol_dats_order_no);
        orderTimeView = view.findViewById(R.id.sol_dats_order_time);
        fixTable = view.findViewById(R.id.sol_dats_fix_table);
        listPanel = view.findViewById(R.id.sol_list_panel);
        chartPanel = view.findViewById(R.id.sol_chart_panel);
        tabSwitcher = view.findViewById(R.id.sol_tab_switcher);
        barChart = view.findViewById(R.id.sol_dats_bar_chart);
        noDataView = view.findViewById(R.id.sol_dats_tv_no_data);
    }

    @Override
    public void setFilterTexts(String orderNo, String orderTime, boolean enableFilter) {
        // Only the button is enabled or disabled; the two texts are set either way.
        orderButton.setEnabled(enableFilter);
        orderNoView.setText(orderNo);
        orderTimeView.setText(orderTime);
    }

    @Override public void bindTable(FixTableAdapter tableAdapter, boolean forceReset) {
        // forceReset goes to the table unchanged; this view keeps no copy of the adapter.
        fixTable.setAdapterAndReset(tableAdapter, forceReset);
    }

    /**
     * Exactly one of the no-data text and the chart is visible after each call.
     */
    @Override public void setNoData(boolean noData) {
        if (noData) {
            noDataView.setVisibility(View.VISIBLE);
            barChart.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.GONE);
            barChart.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setRangeTexts(String tab0Text, String tab1Text, String tab2Text) {
        // The three range texts are handed to filterOption through setBothItemsUnable; this class
        // stores none of them.
        filterOption.setBothItemsUnable(tab0Text, tab1Text, tab2Text);
    }

    @Override
    public void setSummaryTexts(String serverNumberText, String menuText, String productSmsText) {
        // The summary texts go to filterOption through setThirdItemsUnable, the same widget that
        // holds the range texts.
        filterOption.setThirdItemsUnable(serverNumberText, menuText, productSmsText);
    }

    @Override
    public void setOnTableItemClickListener(FixItemClickListener onTableItemClickListener) {
        fixTable.setOnItemClickListener(onTableItemClickListener);
    }

    @Override
    public void setOnOptionSelectedListener(FilterOptionItemControl.OnOptionSelectedListener
                                                    onOptionSelectedListener) {
        filterOption.setOnOptionSelectedListener(onOptionSelectedListener);
    }

    @Override
    public void setCompanyData(List<DatsCpyBean> companyData, String selectedCpyId) {
        // The selected id travels with the list so filterOption can mark the current company among
        // the options.
        filterOption.setCompanyOptions(companyData, selectedCpyId);
    }

    @Override
    public void setProductData(List<DatsProductBean> productData, String selectedProdCode) {
        filterOption.setProductOptions(productData, selectedProdCode);
    }

    @Override public void setOnDateClickListener(View.OnClickListener onDateClickedListener) {
        // The "date" listener is attached to the panel switcher image, so it fires when the
        // list/chart toggle is tapped.
        panelSwitcher.setOnClickListener(onDateClickedListener);
    }

    @Override
    public void setOnSwitchClickListener(View.OnClickListener onSwitchClickedListener) {
        // The "switch" listener is attached to the order button, whose enabled state
        // setFilterTexts controls.
        orderButton.setOnClickListener(onSwitchClickedListener);
    }

    /**
     * Shows the list panel and hides the chart panel, setting the switcher to the show_chart
     * image; it changes the icon and both panels together, so one panel stays visible.
     */
    @Override
    public void resetTabs() {
        panelSwitcher.setImageResource(R.mipmap.sol_dmr_show_chart);
        listPanel.setVisibility(View.VISIBLE);
        chartPanel.setVisibility(View.GONE);
    }

    @Override
    public void resetFilters() {
        // Mirror of resetTabs: the chart panel is shown, the list panel hidden, and the icon
        // becomes show_list.
        panelSwitcher.setImageResource(R.mipmap.sol_dmr_show_list);
        listPanel.setVisibility(View.GONE);
        chartPanel.setVisibility(View.VISIBLE);
    }

    @Override public void setOnSwitchListener(MyTab.OnTabSwitchListener onSwitchListener) {
        tabSwitcher.setOnSwitchListener(onSwitchListener);
    }

    @Override public void clearSelection() {
        tabSwitcher.reset();
    }

    @Override public void setTabTitles(String leftText, String rightText, String centerText) {
        tabSwitcher.setTabTexts(leftText, rightText, centerText);
    }

    /**
     * Reports whether the option dropdown is open, as judged by filterOption.
     */
    @Override public boolean isFilterShowing() {
        return filterOption.isOptionShowing();
    }

    @Override public BarChart getChart() {
        return barChart;
    }
}
