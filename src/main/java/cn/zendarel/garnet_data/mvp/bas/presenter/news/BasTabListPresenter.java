/*
 * Drives a tabbed data screen that shows per-app metrics as a table, a chart panel or a
 * full-screen line chart, switching among the data type strings it checks against BasDataManager's
 * current type. On start it requests the option groups, which then trigger the detail option lists
 * and the current type's rows, while the daily trend loads alongside. Each loader turns its
 * response into BasAppData rows, stores them in appDataList, binds them into the view through the
 * data manager, and redraws the chart when the chart panel is up. The filter, tab, calendar, month
 * picker and chart-tap callbacks all read that shared cache and the data manager's type and update
 * interval.
 */
package cn.zendarel.garnet_data.mvp.bas.presenter.news;

import android.os.Bundle;
import android.view.View;

import cn.zendarel.garnet_data.bas.net.ResultSubscriber;
import cn.zendarel.garnet_data.bean.bas.ActiveItemValue;
import cn.zendarel.garnet_data.bean.bas.BasAppData;
import cn.zendarel.garnet_data.bean.bas.ListItemBean;
import cn.zendarel.garnet_data.bean.bas.MonthlyOrder;
import cn.zendarel.garnet_data.bean.bas.container.BasCpyGroup;
import cn.zendarel.garnet_data.bean.bas.container.BasCpyGroupByDay;
import cn.zendarel.garnet_data.bean.bas.news.ActiveItem;
import cn.zendarel.garnet_data.bean.bas.news.ActiveItemType;
import cn.zendarel.garnet_data.bean.bas.news.CpyBeans;
import cn.zendarel.garnet_data.bean.bas.news.DailyTrendDataBean;
import cn.zendarel.garnet_data.bean.bas.news.DailyTrendItem;
import cn.zendarel.garnet_data.bean.bas.news.PayItem;
import cn.zendarel.garnet_data.bean.bas.news.PayItemType;
import cn.zendarel.garnet_data.bean.bas.request.DayTypeRequest;
import cn.zendarel.garnet_data.bean.bas.request.TrendListRequest;
import cn.zendarel.garnet_data.business.bas.BasDataManager;
import cn.zendarel.garnet_data.business.bas.Sorter;
import cn.zendarel.garnet_data.comparator.DataFormatter;
import cn.zendarel.garnet_data.comparator.DateUtil;
import cn.zendarel.garnet_data.mvp.bas.model.BasDataPresenter;
import cn.zendarel.garnet_data.mvp.bas.view.contract2.TabListView;
import cn.zendarel.garnet_data.mvp.bas.view.impl2.BasTabListView;

import com.github.mikephil.charting_old.data.Entry;
import com.github.mikephil.charting_old.highlight.Highlight;
import com.github.mikephil.charting_old.listener.OnChartValueSelectedListener;
import com.zendarel.frame.http.HttpError;
import com.zendarel.frame.log.Logs;
import com.zendarel.frame.mvp.MvpView;
import com.zendarel.frame.util.ActivityNavigator;
import com.zendarel.impression.R;
import com.zendarel.impression.bean.CalendarVal;
import com.zendarel.impression.bean.ChartDataBean;
import com.zendarel.impression.dialog.CalendarDialog;
import com.zendarel.impression.dialog.LoadingDialog;
import com.zendarel.impression.presenter.MiguBasePresenter;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.utils.MiguDataUtil;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.impression.view.date_picker.DatePickerDialog;
import com.zendarel.impression.view.fix_table.FixItemClickListener;
import com.zendarel.impression.view.option.filter_option.bean.FilterAbstractItem;
import com.zendarel.impression.view.option.filter_option.bean.FilterOptionItemControl;
import com.zendarel.impression.view.widgets.MyTab;
import com.zendarel.uem.amberio.UEMAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The presenter is itself the listener for panel clicks, bar-chart taps, month picks, filter
 * selections and tab switches, so every view callback comes back here and branches on the data
 * manager's current type string.
 */
public  class BasTabListPresenter extends MiguBasePresenter implements View.OnClickListener,
        OnChartValueSelectedListener, DatePickerDialog.OnDateSelectListener,
        FilterOptionItemControl.OnOptionSelectedListener, MyTab.OnTabSwitchListener {
    /**
     * Labels for the daily trend span, rebuilt from each daily trend response's start and end
     * dates and passed to bindDailyTrendAdapter both when the data loads and when it is filtered.
     */
    private List<String> monthRange = new ArrayList<>();//日期范围
    /**
     * Holds the current data type string and an update interval value that tracks the shown panel:
     * onClick sets 101 with the list panel, 202 with the chart panel and 302 with the full-screen
     * chart. Created first in initData because every callback reads it.
     */
    private BasDataManager dataManager;
    /**
     * Created on the first calendar header click and reused afterwards.
     */
    private CalendarDialog calendarDialog;
    /**
     * Attached to the day header link of the active class, pay type and monthly order types.
     */
    private CalendarClickListener calendarClickListener;
    /**
     * Attached to the month header link of the full caliber type; opens the month picker.
     */
    private PickerClickListener pickerClickListener;

    /**
     * Issues every network request of this screen; built with the presenter's lifecycle.
     */
    private BasDataPresenter dataPresenter;
    /**
     * Created by loadStrategyGroups; the trend, active, pay and monthly loaders create it again if
     * it is still null.
     */
    private LoadingDialog loadingDialog;
    /**
     * The single day sent as both start and end of the day-based requests; while null those
     * requests carry no times. Set by the calendar dialog or from the first response row's date.
     */
    private CalendarVal selectedDate;
    /**
     * Month in "yyyy/MM" form for full caliber requests; stays empty until the first full caliber
     * load picks a default month.
     */
    private String selectedMonth;
    private DatePickerDialog datePicker;
    /**
     * Rows of whichever type was loaded last; null until the first response. Filters start from
     * it, and bar-chart taps read the row at the tapped bar's x index.
     */
    private ArrayList<BasAppData> appDataList;
    /**
     * Daily trend rows after the latest filter; the full-screen page and line-chart taps read this
     * list, not appDataList.
     */
    private ArrayList<BasAppData> filteredDataList = new ArrayList<>();//过滤完以后的数据


    @Override
    public MvpView createView() {
        return createBasView();
    }

    /**
     * Builds the TabListView implementation bound to this presenter; the rest of the class casts
     * mView to TabListView throughout.
     */
    public TabListView createBasView() {
        return new BasTabListView<>(this);
    }

    @Override
    public int getToolbarId() {
        return R.id.sol_toolbar;
    }

    @Override
    public boolean shouldEnableHomeAsUp() {
        return true;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The data manager has to exist before anything else, since the listeners registered next
        // and every async callback read its type and interval. The full-screen chart is shown at
        // once because the daily trend starts loading in this method.
        dataManager = new BasDataManager(this, (TabListView) mView);
        ((TabListView) mView).showFullscreenChart();
        ((TabListView) mView).setOnOptionSelectedListener(this);
        ((TabListView) mView).setOnChartValueSelectedListener(this);
        ((TabListView) mView).setOnLineChartValueSelectedListener(chartSelectListener);
        ((TabListView) mView).setOnFullscreenClickListener(this);
        // The data presenter and the month picker are created before loadStrategyGroups because
        // its callback chain reaches loadTrendList, which may call datePicker.setDate for the full
        // caliber type.
        dataPresenter = new BasDataPresenter(lifecycle);
        datePicker = DatePickerDialog.create(this, "", this);
        // loadStrategyGroups creates loadingDialog synchronously, and loadDailyTrend's wait
        // handler then uses that dialog directly, so these two calls must keep this order.
        loadStrategyGroups();
        loadDailyTrend();
        ((TabListView) mView).setOnSwitchClickListener(this);
        ((TabListView) mView).setOnSwitchListener(this);
        ((TabListView) mView).setOnTableItemClickListener(new FixItemClickListener() {
            @Override
            public void onFixItemClicked(int position) {
                // Row clicks open the line detail screen with the clicked index, the type and the
                // data manager's bundles, for every type except the daily trend.
                if (!"DAILYTREND".equals(dataManager.getDataType())) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("item_index", position);
                    bundle.putString("type", dataManager.getDataType());
                    bundle.putParcelableArrayList("data", dataManager.getBundles());
                    ActivityNavigator.startActivity(BasLinePresenter.class, BasTabListPresenter.this, bundle);
                }
            }

            @Override
            public int itemBackGroundResource() {
                // Daily trend rows get -1 and no selector background, matching that their clicks
                // are ignored above.
                return "DAILYTREND".equals(dataManager.getDataType()) ?
                        -1 : R.drawable.sol_selector_base_list_item;
            }
        });
        // Built once here and reused by every header link set later by the loaders and
        // setupCurrentTab.
        calendarClickListener = new CalendarClickListener();
        pickerClickListener = new PickerClickListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void loadStrategyGroups() {
        // Requests the option group summary. Only a non-null response goes on: it fills up to
        // three option lists, then starts the detail option request and the current tab's load. An
        // error hides the dialog and shows the message, and then the current tab is never loaded.
        loadingDialog = new LoadingDialog(this, R.style.sol_LoadingDialog);
        dataPresenter.fetchSummary(new ResultSubscriber<BasCpyGroup>() {
            @Override
            protected void onSuccess(BasCpyGroup groups) {
                handleGroups(groups);
            }

            @Override
            public void handleWaitProgress(boolean waiting) {
                super.handleWaitProgress(waiting);
                if (waiting) {
                    loadingDialog.show(getResources().getString(R.string.sol_bas_loading_analysis));
                } else {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onError(HttpError error) {
                if(loadingDialog != null){
                    if(loadingDialog.isShowing()){
                        loadingDialog.dismiss();
                    }
                }
                showToast(error.getMessage());
            }

            // Each option list is applied only when the response has it. A null response skips the
            // option lists and both follow-up loads.
            protected void handleGroups(BasCpyGroup groupData) {
                if (groupData != null) {
                    List<String> strategics = groupData.getStrategy();
                    if (strategics != null) {
                        ((TabListView) mView).setStringOptions(strategics);
                    }
                    List<String> categories = groupData.getMainbiz();
                    if (categories != null) {
                        ((TabListView) mView).setCategoryOptions(categories);
                    }
                    List<String> years = groupData.getMainbizactive();
                    if (years != null) {
                        ((TabListView) mView).setYearOptions(years);
                    }
                    // The day option request and the tab data load run independently; neither
                    // waits for the other's response.
                    loadDayGroups();//设置附加条件
                    setupCurrentTab();
                }
            }
        });
    }

    private void loadDayGroups() {
        // Fetches the active-user and pay-user company option lists. Errors are dropped silently
        // and no loading dialog is shown for this request.
        dataPresenter.fetchDetail(new ResultSubscriber<BasCpyGroupByDay>() {
            @Override
            protected void onSuccess(BasCpyGroupByDay groupData) {
                handleDayGroups(groupData);
            }

            @Override
            public void onError(HttpError error) {
            }

            protected void handleDayGroups(BasCpyGroupByDay groupData) {
                List<CpyBeans> options = groupData.getActiveuser();
                if (options != null) {
                    ((TabListView) mView).setCpyOptions(options);
                }
                List<CpyBeans> filters = groupData.getPayuser();
                if (filters != null) {
                    ((TabListView) mView).setCpyFilterOptions(filters);
                }
            }
        });
    }

    /**
     * Called by the filter control. If the source id equals the current data type, the selection
     * is a filter on the cached rows and goes to that type's apply method; monthly order has none,
     * so nothing changes there. Otherwise it is a type change: the type becomes the source id, and
     * unless the list panel (101) is up, the matching chart view is shown and the interval updated
     * before the new data loads.
     */
    @Override
    public void onSelected(FilterAbstractItem source, List<FilterAbstractItem> appOptions, List<FilterAbstractItem> appFilters) {
        ((TabListView) mView).getDataShowView().setVisibility(View.GONE);
        // Example: current type PAY_TYPE with source id PAY_TYPE runs applyPayTypeFilter; a source
        // id of DAILYTREND instead switches the type, shows the full-screen chart with interval
        // 302 unless the list is shown, and calls loadDailyTrend.
        if (dataManager.getDataType().equals(source.getId())) {
            if ("STRATEGIC".equals(dataManager.getDataType()) ||
                    "FULL_CALIBER".equals(dataManager.getDataType()) ||
                    "EMPHASIS_CLIENT".equals(dataManager.getDataType())) {
                applyStrategyFilter(appOptions, appFilters);
            } else if ("ACTIVE_CLASS".equals(dataManager.getDataType())) {
                applyActiveClassFilter(appOptions, appFilters);
            } else if ("PAY_TYPE".equals(dataManager.getDataType())) {
                applyPayTypeFilter(appOptions, appFilters);
            } else if ("DAILYTREND".equals(dataManager.getDataType())) {
                applyDailyTrendFilter(appOptions, appFilters);
            }
        } else {
            dataManager.setDataType(source.getId());
            if ("DAILYTREND".equals(dataManager.getDataType())) {
                if (dataManager.getUpdateInterval() != 101) {
                    ((TabListView) mView).showFullscreenChart();
                    dataManager.setUpdateInterval(302);
                }
                loadDailyTrend();
            } else {
                if (dataManager.getUpdateInterval() != 101) {
                    ((TabListView) mView).showChartPanel();
                    dataManager.setUpdateInterval(202);
                }
                setupCurrentTab();
            }
        }
    }

    /**
     * Keeps the cached daily trend rows whose company name matches a selected company item and
     * whose app name matches a selected app item, both compared by display() text. A null or empty
     * selection on either side keeps no rows. Does nothing while appDataList is null. The result
     * also replaces filteredDataList.
     */
    private void applyDailyTrendFilter(List<FilterAbstractItem> appOptions, List<FilterAbstractItem> appFilters) {
        ((TabListView) mView).getDataShowView().setVisibility(View.GONE);
        if (appDataList != null) {
            // Keyed by display text; duplicate display texts collapse into one key, which is
            // harmless since only presence is checked.
            Map<String, FilterAbstractItem> cpys = new HashMap<>();
            Map<String, FilterAbstractItem> apps = new HashMap<>();
            if (appOptions != null && appOptions.size() > 0) {
                for (int i = 0; i < appOptions.size(); i++) {
                    FilterAbstractItem item = appOptions.get(i);
                    cpys.put(item.display(), item);
                }
            }
            if (appFilters != null && appFilters.size() > 0) {
                for (int i = 0; i < appFilters.size(); i++) {
                    FilterAbstractItem item = appFilters.get(i);
                    apps.put(item.display(), item);
                }
            }
            List<BasAppData> dataList = new ArrayList<>();
            for (int i = 0; i < appDataList.size(); i++) {
                BasAppData data = appDataList.get(i);
                FilterAbstractItem cpy = cpys.get(data.getCpyName());
                FilterAbstractItem app = apps.get(data.getAppName());
                // Example: rows (A, x), (A, y), (B, z) with companies {A} and apps {x, z} keep
                // only (A, x); both names must match.
                if (cpy != null && app != null) {
                    dataList.add(data);
                }
            }
            ((TabListView) mView).setTableData(dataManager.bindDailyTrendAdapter(dataList, monthRange), dataManager.isForceUpdate());
            filteredDataList.clear();
            filteredDataList.addAll(dataList);
        }
    }

    /**
     * Applies the same company-and-app match to the strategic, emphasis client and full caliber
     * rows and rebinds the table with no sorter. Unlike the daily trend filter, it leaves
     * filteredDataList untouched.
     */
    public void applyStrategyFilter(List<FilterAbstractItem> appOptions, List<FilterAbstractItem> appFilters) {
        if (appDataList != null) {
            Map<String, FilterAbstractItem> cpys = new HashMap<>();
            Map<String, FilterAbstractItem> apps = new HashMap<>();
            if (appOptions != null && appOptions.size() > 0) {
                for (int i = 0; i < appOptions.size(); i++) {
                    FilterAbstractItem item = appOptions.get(i);
                    cpys.put(item.display(), item);
                }
            }
            if (appFilters != null && appFilters.size() > 0) {
                for (int i = 0; i < appFilters.size(); i++) {
                    FilterAbstractItem item = appFilters.get(i);
                    apps.put(item.display(), item);
                }
            }
            List<BasAppData> dataList = new ArrayList<>();
            for (int i = 0; i < appDataList.size(); i++) {
                BasAppData data = appDataList.get(i);
                FilterAbstractItem cpy = cpys.get(data.getCpyName());
                FilterAbstractItem app = apps.get(data.getAppName());
                if (cpy != null && app != null) {
                    dataList.add(data);
                }
            }
            // FULL_CALIBER keeps its own table (its header and sorting), as loadTrendList binds it.
            if ("FULL_CALIBER".equals(dataManager.getDataType())) {
                ((TabListView) mView).setTableData(dataManager.bindFullCaliberAdapter(dataList, null), dataManager.isForceUpdate());
            } else {
                ((TabListView) mView).setTableData(dataManager.bindStrategicAdapter(dataList, null), dataManager.isForceUpdate());
            }
            // The chart is redrawn at the current tab only in chart panel mode (202); in list mode
            // just the table changes, and the full-screen mode 302 is only set for the daily
            // trend.
            if (dataManager.getUpdateInterval() == 202) {
                onChartTypeSwitched(((TabListView) mView).getTabIndex());
            }
        }
    }

    /**
     * Same matching rule, but the company and app names come from each row's active data, the
     * ActiveItemValue built in handleActiveList.
     */
    public void applyActiveClassFilter(List<FilterAbstractItem> appOptions, List<FilterAbstractItem> appFilters) {
        if (appDataList != null) {
            Map<String, FilterAbstractItem> cpys = new HashMap<>();
            Map<String, FilterAbstractItem> apps = new HashMap<>();
            if (appOptions != null && appOptions.size() > 0) {
                for (int i = 0; i < appOptions.size(); i++) {
                    FilterAbstractItem item = appOptions.get(i);
                    cpys.put(item.display(), item);
                }
            }
            if (appFilters != null && appFilters.size() > 0) {
                for (int i = 0; i < appFilters.size(); i++) {
                    FilterAbstractItem item = appFilters.get(i);
                    apps.put(item.display(), item);
                }
            }
            List<BasAppData> dataList = new ArrayList<>();
            for (int i = 0; i < appDataList.size(); i++) {
                BasAppData data = appDataList.get(i);
                // Rows stored by handleActiveList always get a freshly built ActiveItemValue, so
                // this read is made on every row.
                ActiveItemValue value = data.getActiveData();
                FilterAbstractItem cpy = cpys.get(value.getCompanyName());
                FilterAbstractItem app = apps.get(value.getAppName());
                if (cpy != null && app != null) {
                    dataList.add(data);
                }
            }
            ((TabListView) mView).setTableData(dataManager.bindActiveClassAdapter(dataList), dataManager.isForceUpdate());
            if (dataManager.getUpdateInterval() == 202) {
                onChartTypeSwitched(((TabListView) mView).getTabIndex());
            }
        }
    }

    /**
     * Same matching rule for pay rows, reading the company and app names from each row's PayItem.
     */
    public void applyPayTypeFilter(List<FilterAbstractItem> appOptions, List<FilterAbstractItem> appFilters) {
        if (appDataList != null) {
            Map<String, FilterAbstractItem> cpys = new HashMap<>();
            Map<String, FilterAbstractItem> apps = new HashMap<>();
            if (appOptions != null && appOptions.size() > 0) {
                for (int i = 0; i < appOptions.size(); i++) {
                    FilterAbstractItem item = appOptions.get(i);
                    cpys.put(item.display(), item);
                }
            }
            if (appFilters != null && appFilters.size() > 0) {
                for (int i = 0; i < appFilters.size(); i++) {
                    FilterAbstractItem item = appFilters.get(i);
                    apps.put(item.display(), item);
                }
            }
            List<BasAppData> dataList = new ArrayList<>();
            for (int i = 0; i < appDataList.size(); i++) {
                BasAppData data = appDataList.get(i);
                PayItem value = data.getPayData();
                FilterAbstractItem cpy = cpys.get(value.getCompanyName());
                FilterAbstractItem app = apps.get(value.getAppName());
                if (cpy != null && app != null) {
                    dataList.add(data);
                }
            }
            ((TabListView) mView).setTableData(dataManager.bindPayTypeAdapter(dataList), dataManager.isForceUpdate());
            if (dataManager.getUpdateInterval() == 202) {
                onChartTypeSwitched(((TabListView) mView).getTabIndex());
            }
        }
    }

    /**
     * Resets the tabs, sets the three tab titles and the header for the current type, then starts
     * its load. Strategic, emphasis client and full caliber share tab titles and differ only in
     * the dtype sent to loadTrendList. The three day-based types also get a calendar icon header
     * and an empty table bound right away. Daily trend and any other type match no branch and
     * change nothing here.
     */
    private void setupCurrentTab() {
        ((TabListView) mView).getDataShowView().setVisibility(View.GONE);
        ((TabListView) mView).resetTab();
        if ("STRATEGIC".equals(dataManager.getDataType())) {
            ((TabListView) mView).setTabItems(getResources().getString(R.string.sol_average_day),
                    getResources().getString(R.string.sol_active_month),
                    getResources().getString(R.string.sol_active_rate));
            loadTrendList("strategy");
        } else if ("EMPHASIS_CLIENT".equals(dataManager.getDataType())) {
            ((TabListView) mView).setTabItems(getResources().getString(R.string.sol_average_day),
                    getResources().getString(R.string.sol_active_month),
                    getResources().getString(R.string.sol_active_rate));
            loadTrendList("mainbiz");
        } else if ("FULL_CALIBER".equals(dataManager.getDataType())) {
            ((TabListView) mView).setTabItems(getResources().getString(R.string.sol_average_day),
                    getResources().getString(R.string.sol_active_month),
                    getResources().getString(R.string.sol_active_rate));
            loadTrendList("mainbizactive");
        } else if ("ACTIVE_CLASS".equals(dataManager.getDataType())) {
            ((TabListView) mView).setHeaderLink("", getResources().getColor(R.color.sol_text_prominent), R.mipmap.sol_dmr_icon_calendar, calendarClickListener);
            ((TabListView) mView).setTabItems(getResources().getString(R.string.sol_bas_active_num),
                    getResources().getString(R.string.sol_bas_core_active_num),
                    getResources().getString(R.string.sol_bas_pv));
            loadActiveClass();
            ((TabListView) mView).setTableData(dataManager.bindActiveClassAdapter(new ArrayList<BasAppData>()), dataManager.isForceUpdate());
        } else if ("PAY_TYPE".equals(dataManager.getDataType())) {
            ((TabListView) mView).setTabItems(getResources().getString(R.string.sol_bas_pay_users),
                    getResources().getString(R.string.sol_bas_pay_times),
                    getResources().getString(R.string.sol_bas_pay_money));
            ((TabListView) mView).setHeaderLink("", getResources().getColor(R.color.sol_text_prominent), R.mipmap.sol_dmr_icon_calendar, calendarClickListener);
            loadPayType();
            ((TabListView) mView).setTableData(dataManager.bindPayTypeAdapter(new ArrayList<BasAppData>()), dataManager.isForceUpdate());
        } else if ("MONTHLY_ORDER_TYPE".equals(dataManager.getDataType())) {
            ((TabListView) mView).setTabItems(getResources().getString(R.string.sol_bas_monthly_order_users),
                    getResources().getString(R.string.sol_bas_monthly_cancel_order_users),
                    getResources().getString(R.string.sol_bas_monthly_increase_users));
            ((TabListView) mView).setHeaderLink("", getResources().getColor(R.color.sol_text_prominent), R.mipmap.sol_dmr_icon_calendar, calendarClickListener);
            loadMonthlyOrder();
            ((TabListView) mView).setTableData(dataManager.bindMonthlyOrderAdapter(new ArrayList<BasAppData>(),null), dataManager.isForceUpdate());
        }
    }

    /**
     * Shows a fixed header with no icon or click, then fetches the ranking detail. On success it
     * rebuilds monthRange, groups the per-company client records into one BasAppData per client
     * name with its daily points, publishes company and app option lists, and replaces both
     * appDataList and filteredDataList before binding the daily trend table.
     */
    private void loadDailyTrend() {
        ((TabListView) mView).getDataShowView().setVisibility(View.GONE);
        ((TabListView) mView).setHeaderLink(getString(R.string.sol_bas_data_nearly_a_month), getResources().getColor(R.color.sol_text_common), 0, null);
        dataPresenter.fetchRankingDetail(new ResultSubscriber<DailyTrendDataBean>() {
            @Override
            protected void onSuccess(DailyTrendDataBean dailyTrendDataBean) {
                handleDailyTrend(dailyTrendDataBean);
            }

            @Override
            public void handleWaitProgress(boolean waiting) {
                super.handleWaitProgress(waiting);
                if (waiting) {
                    loadingDialog.show(getResources().getString(R.string.sol_bas_loading_analysis));
                } else {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onError(HttpError error) {
                if(loadingDialog != null){
                    if(loadingDialog.isShowing()){
                        loadingDialog.dismiss();
                    }
                }
                showToast(error.getMessage());
            }

            // A null response is ignored; the previous table, caches and monthRange stay.
            protected void handleDailyTrend(DailyTrendDataBean dailyTrendDataBean) {
                if (dailyTrendDataBean != null) {
                    monthRange.clear();
                    monthRange.addAll(AndroidUtils.getLastMonthRange(dailyTrendDataBean.startDate, dailyTrendDataBean.endDate));
                    List<DailyTrendDataBean.DailyTrendDataDetail> trendData = dailyTrendDataBean.activeUsersForClient;
                    List<String> cpyNames = new ArrayList<>();
                    List<String> appNames = new ArrayList<>();
                    List<BasAppData> lineList = new ArrayList<>();
                    List<DailyTrendItem> list = new ArrayList<>();
                    // Grouping trace: company A records x, x, y, y make series X when x is first
                    // seen, close X when y first appears, and close Y at A's last record, giving
                    // [X, Y]. Records of one client are appended to whichever series is open, so
                    // they are grouped correctly only when they sit together in the company's
                    // list.
                    for (DailyTrendDataBean.DailyTrendDataDetail dailyTrendDataDetail : trendData) {
                        cpyNames.add(dailyTrendDataDetail.companyName);
                        List<DailyTrendDataBean.DailyTrendDataDetail.DailyTrendCompanyData> activeUserData = dailyTrendDataDetail.companyData;
                        BasAppData apps=null;
                        for (DailyTrendDataBean.DailyTrendDataDetail.DailyTrendCompanyData app : activeUserData) {
                            // Names are deduplicated across all companies, so a client name opens
                            // a new series only the first time it is seen anywhere in the
                            // response.
                            if (!appNames.contains(app.clientName)) {
                                appNames.add(app.clientName);//去重
                                if (apps!=null){
                                    lineList.add(apps);
                                }
                                apps= new BasAppData();
                                list = new ArrayList<>();
                                apps.setAppId(app.clientType);
                                apps.setAppName(app.clientName);
                                apps.setCpyName(app.companyName);
                            }
                            String mdate = app.mdate;
                            // Drops the first four characters of mdate and joins the next two
                            // pairs with a slash, so mdate needs at least eight characters; for
                            // digits d0 to d7 the label is d4d5/d6d7.
                            String strMdate = mdate.substring(4, 6) + "/" + mdate.substring(6, 8);
                            DailyTrendItem dailyTrendItem = new DailyTrendItem(strMdate, app.activeUsers);
                            list.add(dailyTrendItem);
                            // Set again on every record, but it is the same list object, so the
                            // open series simply keeps growing.
                            apps.setDailyData(list);
                            // Closes the open series at the company's last record, found by
                            // comparing with equals against that record.
                            if (app.equals(activeUserData.get(activeUserData.size() - 1))) {
                                lineList.add(apps);
                            }
                        }
                    }
                    ((TabListView) mView).setMonthOptions(cpyNames);
                    ((TabListView) mView).setAppListOptions(lineList);
                    // Created on first use and then emptied and refilled in place, so other
                    // holders of this list see the new rows.
                    if (appDataList == null) {
                        appDataList = new ArrayList<>();
                    }
                    appDataList.clear();
                    appDataList.addAll(lineList);
                    filteredDataList.clear();//缓存过滤后的数据 给全屏页面的
                    filteredDataList.addAll(lineList);
                    ((TabListView) mView).setTableData(dataManager.bindDailyTrendAdapter(lineList, monthRange), dataManager.isForceUpdate());
                }
            }
        });
    }

    /**
     * For "mainbizactive" the request carries only a start month: the selected month, or on first
     * use the first entry of getRecentMonths(2L), which then also becomes selectedMonth and the
     * picker's position. Every other dtype sends the first two entries of getRecentMonths(4L) as
     * start and end.
     */
    private void loadTrendList(final String dtype) {
        TrendListRequest request = new TrendListRequest();
        request.setDtype(dtype);
        if (dtype.equals("mainbizactive") ? true : false) {
            if (TextUtil.isEmpty(selectedMonth)) {
                String[] months = DateUtil.getRecentMonths(2L);
                request.setStartTime(months[0]);
                // Inserts a slash after the first four characters, so a six-digit months[0] abcdef
                // becomes abcd/ef; the splits below read the parts back, and the second part is
                // reduced by one for Calendar's zero-based MONTH.
                selectedMonth = months[0].substring(0, 4) + "/" + months[0].substring(4, months[0].length());
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                calendar.set(Calendar.YEAR, Integer.parseInt(selectedMonth.split("/")[0]));//设置年
                calendar.set(Calendar.MONTH, Integer.parseInt(selectedMonth.split("/")[1]) - 1);//设置月
                datePicker.setDate(calendar);
            } else {
                // Removes the slash again, so abcd/ef is sent as abcdef; a value from onTimeSelect
                // follows the same "yyyy/MM" form.
                request.setStartTime(selectedMonth.split("/")[0] + selectedMonth.split("/")[1]);
            }
        } else {
            String[] months = DateUtil.getRecentMonths(4L);
            request.setStartTime(months[0]);
            request.setEndTime(months[1]);
        }
        dataPresenter.fetchTrendList(new ResultSubscriber<List<ListItemBean>>() {
            @Override
            protected void onSuccess(List<ListItemBean> listItemBeans) {
                handleTrendList(listItemBeans);
            }

            @Override
            public void handleWaitProgress(boolean waiting) {
                super.handleWaitProgress(waiting);
                if (waiting) {
                    // Creates the dialog if needed and does not show it a second time while
                    // another request already keeps it up.
                    if(loadingDialog == null){
                        loadingDialog = new LoadingDialog(BasTabListPresenter.this, R.style.sol_LoadingDialog);
                    }
                    if (!loadingDialog.isShowing()) {
                        loadingDialog.show();
                    }
                } else {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onError(HttpError error) {
                showToast(error.getMessage());
            }

            // Builds one row per item with app name, average daily actives, monthly actives,
            // average rate, company, data date and app id, then replaces appDataList. An empty or
            // null list only shows a toast and keeps the previous rows. Any exception is logged
            // and swallowed, so a failure partway leaves the last successful table shown.
            protected void handleTrendList(List<ListItemBean> strategies) {
                try {
                    if (strategies != null && strategies.size() != 0) {
                        List<BasAppData> dataList = new ArrayList<>();
                        for (int i = 0; i < strategies.size(); i++) {
                            ListItemBean strategy = strategies.get(i);
                            BasAppData data = new BasAppData(strategy.getAppName(), strategy.getAvgActiveUsers(), strategy.getActiveUsersM(), strategy.getAvgActiveRate());
                            data.setCpyName(strategy.getCompanyName());
                            data.setTime(strategy.getDataDate());
                            data.setAppId(strategy.getAppId());
                            dataList.add(data);
                        }
                        if (appDataList == null) {
                            appDataList = new ArrayList<>();
                        }
                        appDataList.clear();
                        appDataList.addAll(dataList);
                        //mainbizactive与strategy等区分表的排序不同
                        if(dtype.equals("mainbizactive")){
                            ((TabListView) mView).setTableData(dataManager.bindFullCaliberAdapter(dataList, new Sorter<BasAppData>() {
                                @Override
                                public void sort(List<BasAppData> list) {
                                    ((TabListView) mView).setTableData(dataManager.bindFullCaliberAdapter(list, null), false);
                                }
                            }), true);
                            ((TabListView) mView).setHeaderLink(selectedMonth, getResources().getColor(R.color.sol_text_prominent), R.mipmap.sol_dmr_icon_calendar, pickerClickListener);
                        }else{
                            ((TabListView) mView).setTableData(dataManager.bindStrategicAdapter(dataList, new Sorter<BasAppData>() {
                                @Override
                                public void sort(List<BasAppData> list) {
                                    ((TabListView) mView).setTableData(dataManager.bindStrategicAdapter(list, null), false);
                                }
                            }), true);
                            //设置最后更新时间
                            if(appDataList!=null&&appDataList.size()>0){
                                // The first row's data date fills the deadline text, replacing the
                                // "%d" placeholder in the string resource.
                                BasAppData data=appDataList.get(0);
                                String timeText=getString(R.string.sol_deadle_line_to).replace("%d", DataFormatter.dealTimeString(data.getTime()));
                                ((TabListView) mView).setHeaderLink(timeText, getResources().getColor(R.color.sol_text_common), 0, null);
                            }
                            //设置筛选数据
                            if ("STRATEGIC".equals(dataManager.getDataType())) {
                                ((TabListView) mView).setAppOptions(appDataList);
                            } else if ("EMPHASIS_CLIENT".equals(dataManager.getDataType())) {
                                ((TabListView) mView).setAppFilterOptions(appDataList);
                            }
                        }
                        // Redraw only in chart panel mode; done for full caliber rows too, since
                        // this sits after both branches.
                        if (dataManager.getUpdateInterval() == 202) {
                            onChartTypeSwitched(((TabListView) mView).getTabIndex());
                        }
                    } else {
                        showToast(getString(R.string.sol_no_data_temp));
                    }
                } catch (Exception t) {
                    Logs.logE(t);
                }
            }
        }, request);
    }

    /**
     * Requests the "activeuser" day-type data. With a selected day, that one day is sent as both
     * start and end through formatDateKey, adding one to the stored month.
     */
    private void loadActiveClass() {
        DayTypeRequest request = new DayTypeRequest();
        request.setType("activeuser");
        if (selectedDate != null) {
            request.setStartTime(formatDateKey(selectedDate.startYear, selectedDate.startMonth + 1, selectedDate.startDay));
            request.setEndTime(formatDateKey(selectedDate.startYear, selectedDate.startMonth + 1, selectedDate.startDay));
        }
        dataPresenter.fetchDayType(new ResultSubscriber<List<ActiveItem>>() {
            @Override
            protected void onSuccess(List<ActiveItem> activeItems) {
                handleActiveList(activeItems);
            }

            @Override
            public void handleWaitProgress(boolean waiting) {
                super.handleWaitProgress(waiting);
                if (waiting) {
                    if(loadingDialog == null){
                        loadingDialog = new LoadingDialog(BasTabListPresenter.this, R.style.sol_LoadingDialog);
                    }
                    if (!loadingDialog.isShowing()) {
                        loadingDialog.show();
                    }
                } else {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onError(HttpError error) {
                showToast(error.getMessage());
            }

            protected void handleActiveList(List<ActiveItem> activeItems) {
                // A null or empty list still runs through: the table and the cached rows are cleared.
                if (activeItems == null || activeItems.size() == 0) {
                    showToast(getString(R.string.sol_no_data_now));
                    activeItems = new ArrayList<>();
                }
                List<BasAppData> dataList = new ArrayList<>();
                for (int i = 0; i < activeItems.size(); i++) {
                    ActiveItem app = activeItems.get(i);
                    ActiveItemValue value = new ActiveItemValue();
                    value.setAppName(app.getAppName());
                    value.setAppId(app.getAppId());
                    value.setCompanyId(app.getCompanyId());
                    value.setCompanyName(app.getCompanyName());
                    // Item type codes 1, 2, 4 and 3 fill the phone-type, tourist, non-mobile and
                    // all entries, in that order.
                    value.setPhoneType(app.getItemType(1));
                    value.setTourist(app.getItemType(2));
                    value.setNonMobile(app.getItemType(4));
                    value.setAll(app.getItemType(3));
                    dataList.add(new BasAppData(app.getAppName(), value));
                }
                if (appDataList == null) {
                    appDataList = new ArrayList<>();
                }
                appDataList.clear();
                appDataList.addAll(dataList);
                ((TabListView) mView).setActiveOptions(activeItems);
                ((TabListView) mView).setTableData(dataManager.bindActiveClassAdapter(dataList), dataManager.isForceUpdate());
                if (dataManager.getUpdateInterval() == 202) {
                    onChartTypeSwitched(((TabListView) mView).getTabIndex());
                }
                // The first item's first type entry must exist to take its date. When it does,
                // selectedDate becomes that single day and the header shows it; otherwise an
                // existing selected day is just shown again.
                if (activeItems.size() > 0 && activeItems.get(0).getTypeInfoList().get(0) != null) {
                    //日期和第一行数据日期保持一致
                    setCalendarFromDate(((ActiveItemType) activeItems.get(0).getTypeInfoList().get(0)).getDataDate());
                } else {
                    // 保持日历控件及时更新
                    if (selectedDate != null) {
                        updateDateLabel();
                    }
                }
            }
        }, request);
    }

    /**
     * Same flow as loadActiveClass, for "payuser" data through fetchDayTypeSummary; an empty or
     * null response still clears the table and the cached rows.
     */
    private void loadPayType() {
        DayTypeRequest request = new DayTypeRequest();
        request.setType("payuser");
        if (selectedDate != null) {
            request.setStartTime(formatDateKey(selectedDate.startYear, selectedDate.startMonth + 1, selectedDate.startDay));
            request.setEndTime(formatDateKey(selectedDate.startYear, selectedDate.startMonth + 1, selectedDate.startDay));
        }
        dataPresenter.fetchDayTypeSummary(new ResultSubscriber<List<PayItem>>() {
            @Override
            protected void onSuccess(List<PayItem> payItems) {
                handlePayList(payItems);
            }

            @Override
            public void handleWaitProgress(boolean waiting) {
                super.handleWaitProgress(waiting);
                if (waiting) {
                    if(loadingDialog == null){
                        loadingDialog = new LoadingDialog(BasTabListPresenter.this, R.style.sol_LoadingDialog);
                    }
                    if (!loadingDialog.isShowing()) {
                        loadingDialog.show();
                    }
                } else {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onError(HttpError error) {
                showToast(error.getMessage());
            }

            protected void handlePayList(List<PayItem> payItems) {
                if (payItems == null || payItems.size() == 0) {
                    showToast(getString(R.string.sol_no_data_now));
                    payItems = new ArrayList<>();
                }
                List<BasAppData> dataList = new ArrayList<>();
                for (int i = 0; i < payItems.size(); i++) {
                    PayItem pay = payItems.get(i);
                    dataList.add(new BasAppData(pay.getAppName(), pay));
                }
                ((TabListView) mView).setTableData(dataManager.bindPayTypeAdapter(dataList), dataManager.isForceUpdate());
                ((TabListView) mView).setPayOptions(payItems);
                if (appDataList == null) {
                    appDataList = new ArrayList<>();
                }
                appDataList.clear();
                appDataList.addAll(dataList);
                if (dataManager.getUpdateInterval() == 202) {
                    onChartTypeSwitched(((TabListView) mView).getTabIndex());
                }
                // Date sync as in handleActiveList, reading the first pay entry's dataDate field.
                if (payItems.size() > 0 && payItems.get(0).getPayInfoList().get(0) != null) {
                    //日期和第一行数据日期保持一致
                    setCalendarFromDate(((PayItemType) payItems.get(0).getPayInfoList().get(0)).dataDate);
                } else {
                    // 保持日历控件及时更新
                    if (selectedDate != null) {
                        updateDateLabel();
                    }
                }
            }
        }, request);
    }

    /**
     * Same flow as the other day loaders, but the request gets no type string and goes through
     * fetchDayTypeDetail.
     */
    private void loadMonthlyOrder() {
        DayTypeRequest request = new DayTypeRequest();
        if (selectedDate != null) {
            request.setStartTime(formatDateKey(selectedDate.startYear, selectedDate.startMonth + 1, selectedDate.startDay));
            request.setEndTime(formatDateKey(selectedDate.startYear, selectedDate.startMonth + 1, selectedDate.startDay));
        }
        dataPresenter.fetchDayTypeDetail(new ResultSubscriber<List<MonthlyOrder>>() {
            @Override
            protected void onSuccess(List<MonthlyOrder> monthlyOrder) {
                handleMonthlyList(monthlyOrder);
            }

            @Override
            public void handleWaitProgress(boolean waiting) {
                super.handleWaitProgress(waiting);
                if (waiting) {
                    if(loadingDialog == null){
                        loadingDialog = new LoadingDialog(BasTabListPresenter.this, R.style.sol_LoadingDialog);
                    }
                    if (!loadingDialog.isShowing()) {
                        loadingDialog.show();
                    }
                } else {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onError(HttpError error) {
                showToast(error.getMessage());
            }

            // An empty or null response shows a toast, re-shows any selected day and returns,
            // leaving the table and appDataList as they were.
            protected void handleMonthlyList(List<MonthlyOrder> monthlyOrders) {
                if (monthlyOrders == null || monthlyOrders.size() == 0) {
                    showToast(getString(R.string.sol_no_data_now));
                    if (selectedDate != null) {
                        // 保持日历控件及时更新
                        updateDateLabel();
                    }
                    return;
                }
                List<BasAppData> dataList = new ArrayList<>();
                for (int i = 0; i < monthlyOrders.size(); i++) {
                    MonthlyOrder pay = monthlyOrders.get(i);
                    // Monthly rows carry an empty display name; their content is the MonthlyOrder
                    // itself.
                    dataList.add(new BasAppData("", pay));
                }
                if (monthlyOrders.size() > 0) {
                    //日期和第一行数据日期保持一致
                    setCalendarFromDate(monthlyOrders.get(0).dataDate);
                }
                ((TabListView) mView).setTableData(dataManager.bindMonthlyOrderAdapter(dataList,null), dataManager.isForceUpdate());
                if (dataManager.getUpdateInterval() == 202) {
                    onChartTypeSwitched(((TabListView) mView).getTabIndex());
                }
            }
        }, request);
    }

    @Override
    public void onClick(View view) {
        UEMAgent.onClick(view);
        // Two click sources are handled here: the panel switcher and the full-screen image; other
        // views do nothing past the tracking call.
        int viewId = view.getId();
        if (viewId == R.id.sol_panel_switcher) {
            // Leaving the list (101) resets the tab and shows the chart for the current type, with
            // 302 and full screen for the daily trend and 202 and the panel otherwise, then draws
            // tab 0. From either chart mode the click returns to the list with 101.
            if (dataManager.getUpdateInterval() == 101) {
                ((TabListView) mView).resetTab();
                if ("DAILYTREND".equals(dataManager.getDataType())) {
                    dataManager.setUpdateInterval(302);
                    ((TabListView) mView).showFullscreenChart();
                } else {
                    dataManager.setUpdateInterval(202);
                    ((TabListView) mView).showChartPanel();
                }
                onChartTypeSwitched(0);
            } else {
                dataManager.setUpdateInterval(101);
                ((TabListView) mView).showListPanel();
            }
        } else if (viewId == R.id.sol_bas_fullscreen_img) {//全屏点击事件
            Bundle bundle = new Bundle();
            // Passes only the filtered daily trend rows; the full-screen page gets nothing from
            // the other types.
            bundle.putSerializable("line_data", filteredDataList);
            ActivityNavigator.startActivity(BasFullScreenChartPresenter.class, this, bundle);
        }
    }

    /**
     * Flag of the last drawn chart; the daily trend leaves it at 0. Bar taps read it to choose
     * which measure to show.
     */
    private int chartValueType;

    /**
     * Maps the tab index to a flag for showDataChart. Each type group has three distinct powers of
     * two: 1, 2, 4; 8, 16, 32; 64, 128, 256; 512, 1024, 2048. Tab 0 and any unlisted index take
     * the group's first flag. Example: PAY_TYPE with tab 2 gives 256, tab 5 gives 64. The daily
     * trend draws its own chart instead.
     */
    @Override
    public void onChartTypeSwitched(int typeIndex) {
        ((TabListView) mView).getDataShowView().setVisibility(View.GONE);
        int flag=0;
        if ("STRATEGIC".equals(dataManager.getDataType()) ||
                "EMPHASIS_CLIENT".equals(dataManager.getDataType()) || "FULL_CALIBER".equals(dataManager.getDataType())) {
            switch (typeIndex) {
                case 1:
                    flag = 2;//当月活跃用户
                    break;
                case 2:
                    flag = 4;//活跃率
                    break;
                case 0:
                default:
                    flag = 1;//平均日活跃
            }
            dataManager.showDataChart(flag);
        } else if ("ACTIVE_CLASS".equals(dataManager.getDataType())) {
            switch (typeIndex) {
                case 1:
                    flag = 16;//核心活跃用户数量
                    break;
                case 2:
                    flag = 32;//访问量PV
                    break;
                case 0:
                default:
                    flag = 8;//活跃用户
            }
            dataManager.showDataChart(flag);
        } else if ("PAY_TYPE".equals(dataManager.getDataType())) {
            switch (typeIndex) {
                case 1:
                    flag = 128;//订购次数
                    break;
                case 2:
                    flag = 256;//订购费用
                    break;
                case 0:
                default:
                    flag = 64;//订购用户数
            }
            dataManager.showDataChart(flag);
        } else if ("MONTHLY_ORDER_TYPE".equals(dataManager.getDataType())) {
            switch (typeIndex) {
                case 1:
                    flag = 1024;//取消订购用户数
                    break;
                case 2:
                    flag = 2048;//订购增加用户数
                    break;
                case 0:
                default:
                    flag = 512;//订购用户数
            }
            dataManager.showDataChart(flag);
        } else if ("DAILYTREND".equals(dataManager.getDataType())) {
            dataManager.drawDailyTrendChart();
        }
        //保存值方便点击柱状图对应
        chartValueType=flag;
    }

    @Override
    public void onBackPressed() {
        // While the view reports a selected option, back is consumed here and the screen stays
        // open.
        if (!((TabListView) mView).hasOptionSelected()) {
            super.onBackPressed();
        }
    }

    //柱状图接口
    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
        // Handles bar taps for pay type and active class only; other types show nothing. The bar's
        // x index picks the row in appDataList. It builds three name and value pairs, takes colors
        // from the resources named sol_histogram_color_ plus the index, formats values with
        // dataDeal, and shows the panel titled with the app name.
        int position = e.getXIndex();
        ArrayList<ChartDataBean> chartDataBeans = new ArrayList<>();
        ArrayList data = new ArrayList();
        if("PAY_TYPE".equals(dataManager.getDataType())){
            PayItem item = appDataList.get(position).getPayData();
            String name = item.getAppName();
            List<PayItemType> payData = item.getPayInfoList();
            String[] strings=null;
            // Three pay entries supply their own names. With two, a fixed label resource goes
            // first and a PayItemType of type 0 is inserted at index 0 of the list from
            // getPayInfoList so values line up with names. Any other count leaves strings null and
            // the panel hidden.
            if (payData.size() == 3) {
                strings =new String[]{payData.get(0).getPayName(), payData.get(1).getPayName(), payData.get(2).getPayName()};
            } else if (payData.size() == 2) {
                strings =new String[]{getString(R.string.sol_bas_pay_demand), payData.get(0).getPayName(), payData.get(1).getPayName()};
                PayItemType data0 = new PayItemType();
                data0.setPayType(0);
                payData.add(0,data0);
            }
            // Flag 64 selects pay users and 128 pay times; any other value selects the fee.
            for (int i = 0; i < payData.size(); i++) {
                if (chartValueType==64){
                    data.add(Float.valueOf(payData.get(i).getPayUsers()));
                }else if (chartValueType==128){
                    data.add(Float.valueOf(payData.get(i).getPayTimes()));
                }else{
                    data.add(Float.valueOf(payData.get(i).getFee()));
                }
            }

            List<Integer> colors = new ArrayList<>();
            //开始填充显示数据
            if (null!=strings){
                for (int j = 0; j < strings.length; j++) {
                    // Both branches of the conditional give the same text, so index j always maps
                    // to "sol_histogram_color_" + j, e.g. j = 1 gives sol_histogram_color_1.
                    int resId = AndroidUtils.get(BasTabListPresenter.this, "sol_histogram_color_" + (j < data.size() ? j : String.valueOf(j)), "color");
                    int color = getResources().getColor(resId);
                    colors.add(color);

                    ChartDataBean chartDataBean = new ChartDataBean();
                    chartDataBean.dataName = strings[j];
                    chartDataBean.data = MiguDataUtil.dataDeal(((Float) data.get(j)).floatValue());
                    chartDataBeans.add(chartDataBean);
                }
                Integer[] intColors = colors.toArray(new Integer[strings.length]);
                ((TabListView) mView).getDataShowView().showData(name, chartDataBeans, intColors);
                ((TabListView) mView).getDataShowView().setVisibility(View.VISIBLE);//显示
            }
        }else if("ACTIVE_CLASS".equals(dataManager.getDataType())){
            ActiveItemValue item = appDataList.get(position).getActiveData();
            String name = item.getAppName();
            // A missing category falls back to a default label and a zero value below, so three
            // pairs are always shown; the non-mobile entry is not part of this panel.
            String[] strings= {
                    item.getPhoneType() == null ? getString(R.string.sol_bas_number_type_phone) : item.getPhoneType().getUserName(),
                    item.getTourist() == null ? getString(R.string.sol_bas_number_type_tourist) : item.getTourist().getUserName(),
                    item.getAll() == null ? getString(R.string.sol_bas_number_type_all) : item.getAll().getUserName()
            };
            // Flag 8 selects active users, 16 core users, and any other value page views.
            if (chartValueType==8){
                if(item.getPhoneType()!=null){ data.add(Float.valueOf(item.getPhoneType().getActiveUsers())); }else{ data.add(0f); }
                if(item.getTourist()!=null){ data.add(Float.valueOf(item.getTourist().getActiveUsers())); }else{ data.add(0f); }
                if(item.getAll()!=null){ data.add(Float.valueOf(item.getAll().getActiveUsers())); }else{ data.add(0f); }
            }else if (chartValueType==16){
                if(item.getPhoneType()!=null){ data.add(Float.valueOf(item.getPhoneType().getCoreUsers())); }else{ data.add(0f); }
                if(item.getTourist()!=null){ data.add(Float.valueOf(item.getTourist().getCoreUsers())); }else{ data.add(0f); }
                if(item.getAll()!=null){ data.add(Float.valueOf(item.getAll().getCoreUsers())); }else{ data.add(0f); }
            }else{
                if(item.getPhoneType()!=null){ data.add(Float.valueOf(item.getPhoneType().getPv())); }else{ data.add(0f); }
                if(item.getTourist()!=null){ data.add(Float.valueOf(item.getTourist().getPv())); }else{ data.add(0f); }
                if(item.getAll()!=null){ data.add(Float.valueOf(item.getAll().getPv())); }else{ data.add(0f); }
            }

            List<Integer> colors = new ArrayList<>();
            //开始填充显示数据
            for (int j = 0; j < strings.length; j++) {
                int resId = AndroidUtils.get(BasTabListPresenter.this, "sol_histogram_color_" + (j < data.size() ? j : String.valueOf(j)), "color");
                int color = getResources().getColor(resId);
                colors.add(color);
                ChartDataBean chartDataBean = new ChartDataBean();
                chartDataBean.dataName = strings[j];
                chartDataBean.data = MiguDataUtil.dataDeal(((Float) data.get(j)).floatValue());
                chartDataBeans.add(chartDataBean);
            }
            Integer[] intColors = colors.toArray(new Integer[strings.length]);
            ((TabListView) mView).getDataShowView().showData(name, chartDataBeans, intColors);
            ((TabListView) mView).getDataShowView().setVisibility(View.VISIBLE);//显示
        }
    }


    @Override
    public void onNothingSelected() {
    }

    @Override
    public void onTimeSelect(Date date, View v) {
        // Formats with the default locale into the same "yyyy/MM" form loadTrendList splits, then
        // reloads the full caliber list for that month.
        selectedMonth = new SimpleDateFormat("yyyy/MM").format(date);
        ((TabListView) mView).setHeaderLink(selectedMonth, getResources().getColor(R.color.sol_text_prominent), R.mipmap.sol_dmr_icon_calendar, pickerClickListener);
        loadTrendList("mainbizactive");
    }

    /**
     * Does nothing until selectedDate exists, which a response date or an earlier dialog pick
     * provides. The dialog is built once; a pick stores the day, updates the label, clears all
     * filter options and reloads whichever day-based type is current.
     */
    private class CalendarClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            UEMAgent.onClick(view);
            if (selectedDate == null) {
                return;
            }
            if(calendarDialog == null){
                calendarDialog = new CalendarDialog(BasTabListPresenter.this, new CalendarDialog.CalendarSelectListener() {
                    @Override
                    public void onCalendarSelected(CalendarVal calendarVal) {
                        selectedDate = calendarVal;
                        updateDateLabel();
                        ((TabListView) mView).resetAllOptions();
                        if ("ACTIVE_CLASS".equals(dataManager.getDataType())) {
                            loadActiveClass();
                        } else if ("PAY_TYPE".equals(dataManager.getDataType())) {
                            loadPayType();
                        }else if ("MONTHLY_ORDER_TYPE".equals(dataManager.getDataType())) {
                            loadMonthlyOrder();
                        }
                    }
                });
            }
            if (selectedDate != null) {
                calendarDialog.setCalendarVal(selectedDate);
            }else{
                selectedDate = new CalendarVal();
                selectedDate.type = 101;
                Calendar currentCal = Calendar.getInstance();
                currentCal.setTimeInMillis(System.currentTimeMillis());
                selectedDate.startYear = currentCal.get(Calendar.YEAR);
                selectedDate.startMonth = currentCal.get(Calendar.MONTH);
                selectedDate.startDay = currentCal.get(Calendar.DAY_OF_MONTH);
                selectedDate.endYear = currentCal.get(Calendar.YEAR);
                selectedDate.endMonth = currentCal.get(Calendar.MONTH);
                selectedDate.endDay = currentCal.get(Calendar.DAY_OF_MONTH);
                calendarDialog.setCalendarVal(selectedDate);
            }
            calendarDialog.show();
        }
    }

    /**
     * Opens the month picker, whose choice comes back through onTimeSelect.
     */
    private class PickerClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            UEMAgent.onClick(view);
            datePicker.show();
        }
    }

    /**
     * Shows the day as year/month/day with the month raised by one and no zero padding, e.g.
     * startMonth 2 and startDay 5 give .../3/5. Needs selectedDate to be non-null.
     */
    private void updateDateLabel() {
        ((TabListView) mView).setHeaderLink(
                selectedDate.startYear + "/" + (selectedDate.startMonth + 1) + "/" + selectedDate.startDay,
                getResources().getColor(R.color.sol_text_prominent),
                R.mipmap.sol_dmr_icon_calendar,
                calendarClickListener);
    }

    /**
     * Turns a response date into a single-day selection with matching start and end, then shows
     * it. The month is stored as parseYearMonthDay returns it, and both the label and
     * formatDateKey add one to it.
     */
    private void setCalendarFromDate(String date) {
        selectedDate = new CalendarVal();
        selectedDate.type = 101;
        int[] dates = DateUtil.parseYearMonthDay(date);
        selectedDate.startYear = dates[0];
        selectedDate.startMonth = dates[1];
        selectedDate.startDay = dates[2];
        selectedDate.endYear = dates[0];
        selectedDate.endMonth = dates[1];
        selectedDate.endDay = dates[2];
        updateDateLabel();
    }

    /**
     * Joins year, month and day with month and day zero-padded to two digits: month 3 and day 7
     * give the suffix 0307, month 11 and day 25 give 1125.
     */
    private String formatDateKey(int year, int month, int day) {
        final StringBuilder dateValue = new StringBuilder();
        dateValue.append(year);
        if (month < 10) {
            dateValue.append(0);
        }
        dateValue.append(month);
        if (day < 10) {
            dateValue.append(0);
        }
        dateValue.append(day);
        return dateValue.toString();
    }

    /**
     * Handles taps on the daily trend line chart, reading filteredDataList so the panel matches
     * the rows currently drawn.
     */
    OnChartValueSelectedListener chartSelectListener = new OnChartValueSelectedListener() {
        @Override
        public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
            int position = e.getXIndex();
            ArrayList<ChartDataBean> chartDataBeans = new ArrayList<>();
            String name = "";
            ArrayList data = new ArrayList();
            ArrayList list = new ArrayList();
            // No filtered rows means nothing is drawn, so the tap is ignored.
            if (filteredDataList.size() == 0) {
                return;
            } else {
                for (int i = 0; i < filteredDataList.size(); i++) {
                    List<DailyTrendItem> dailyTrendItem = filteredDataList.get(i).getDailyData();
                    // Collects distinct app names in row order; they become the panel's entry
                    // names.
                    if (!list.contains(filteredDataList.get(i).getAppName())) {
                        list.add(filteredDataList.get(i).getAppName());
                    }
                    for (int j = 0; j < dailyTrendItem.size(); j++) {
                        // Each row adds its point at the tapped index as text, with -1 shown as a
                        // placeholder string. The panel title becomes that point's date label, and
                        // the last row visited sets it.
                        if (j==position){
                            name = dailyTrendItem.get(j).getDate();
                            if (-1 == dailyTrendItem.get(j).getActiveUsers()){
                                data.add(getResources().getString(R.string.sol_no_name));
                            }else {
                                data.add(dailyTrendItem.get(j).getActiveUsers()+"");
                            }
                        }
                    }
                }
                List<Integer> colors = new ArrayList<>();
                //填充颜色
                for (int i = 0; i < list.size(); i++) {
                    int resId = AndroidUtils.get(BasTabListPresenter.this, "sol_histogram_color_" + (i < list.size() ? i : String.valueOf(i)), "color");
                    int color = getResources().getColor(resId);
                    colors.add(color);

                    ChartDataBean chartDataBean = new ChartDataBean();
                    chartDataBean.dataName = (String) list.get(i);
                    chartDataBean.data = (String) data.get(i);
                    chartDataBeans.add(chartDataBean);
                }
                Integer[] intColors = colors.toArray(new Integer[list.size()]);
                ((TabListView) mView).getDataShowView().showData(name, chartDataBeans, intColors);
                ((TabListView) mView).getDataShowView().setVisibility(View.VISIBLE);
            }
        }
        @Override
        public void onNothingSelected() {

        }
    };
}
