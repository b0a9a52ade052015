/*
 * Contract for a bar chart screen that pairs a BarChart with a table of company or product rows.
 * It also exposes tabs, range and summary texts, category and ability filters, and hooks for date
 * and switch clicks. The presenter feeds rows through setCompanyData or setProductData. It
 * restores tabs, filters or the selection through resetTabs, resetFilters and clearSelection.
 */
package cn.zendarel.garnet_data.mvp.dats.view.contract;

import android.view.View;

import cn.zendarel.garnet_data.bean.dats.index.DatsCpyBean;
import cn.zendarel.garnet_data.bean.dats.index.DatsProductBean;

import com.github.mikephil.charting_old.charts.BarChart;
import com.zendarel.frame.mvp.MvpView;
import com.zendarel.impression.view.fix_table.FixTableAdapter;
import com.zendarel.impression.view.fix_table.FixItemClickListener;
import com.zendarel.impression.view.option.filter_option.bean.FilterOptionItemControl;
import com.zendarel.impression.view.widgets.MyTab;

import java.util.List;

public interface BarChartView extends MvpView {
    void setOnTableItemClickListener(FixItemClickListener onTableItemClickListener);

    void setTabTitles(String leftText, String rightText, String centerText);

    /**
     * Company and product lists are set through separate methods, and each call carries the box
     * day that goes with its list.
     */
    void setCompanyData(List<DatsCpyBean> data, String boxDay);

    /**
     * noUnit is passed together with the adapter; its effect on the table is left to the
     * implementation.
     */
    void bindTable(FixTableAdapter columns, boolean noUnit);

    void setProductData(List<DatsProductBean> data, String boxDay);

    void resetTabs();

    void resetFilters();

    void setRangeTexts(String left, String right, String mWeek);

    /**
     * The ability filter text comes with a flag saying whether that filter is enabled.
     */
    void setFilterTexts(String categoryFilterText, String abilityFilterText, boolean abilityFilterEnabled);

    void clearSelection();

    void setOnDateClickListener(View.OnClickListener listener);

    void setSummaryTexts(String title, String topN, String uncontact);

    void setOnSwitchClickListener(View.OnClickListener listener);

    void setOnSwitchListener(MyTab.OnTabSwitchListener listener);

    boolean isFilterShowing();

    void setNoData(boolean isNoData);

    BarChart getChart();

    void setOnOptionSelectedListener(FilterOptionItemControl.OnOptionSelectedListener listener);
}
