/*
 * Loads about a year of time-series statistics for one app chosen from the BundleBean list in the
 * intent extras, then charts it and shows the values of a tapped point in a detail panel. The
 * extra "type" string, kept in mType, chooses the three tab labels, which fetch method runs, and
 * whether the data is drawn as a single series (drawBarChart) or as one line per name
 * (drawLineChart). The flow starts in initData, which wires the listeners, reads the extras, sets
 * the default date range and calls loadData. loadData dispatches to one loader, whose
 * ResultSubscriber turns the response into LineBean rows in mDataList and then draws. Switching
 * tabs only redraws from the cached mDataList, while choosing a date range or another app fetches
 * again.
 */
package cn.zendarel.garnet_data.mvp.bas.presenter.news;

import android.os.Bundle;
import android.view.View;

import cn.zendarel.garnet_data.bas.net.ResultSubscriber;
import cn.zendarel.garnet_data.bean.bas.BundleBean;
import cn.zendarel.garnet_data.bean.bas.LineBean;
import cn.zendarel.garnet_data.bean.bas.ListItemBean;
import cn.zendarel.garnet_data.bean.bas.MonthlyOrder;
import cn.zendarel.garnet_data.bean.bas.news.ActiveItem;
import cn.zendarel.garnet_data.bean.bas.news.ActiveItemType;
import cn.zendarel.garnet_data.bean.bas.news.PayItem;
import cn.zendarel.garnet_data.bean.bas.news.PayItemType;
import cn.zendarel.garnet_data.bean.bas.request.DayTypeRequest;
import cn.zendarel.garnet_data.bean.bas.request.TrendListRequest;
import cn.zendarel.garnet_data.comparator.DataFormatter;
import cn.zendarel.garnet_data.mvp.bas.model.BasDataPresenter;
import cn.zendarel.garnet_data.mvp.bas.view.contract2.LineChartView;
import cn.zendarel.garnet_data.mvp.bas.view.impl2.BasLineChartView;
import cn.zendarel.garnet_data.view.bas.adapter.BasLineChartAdapter;

import com.github.mikephil.charting_old.charts.LineChart;
import com.github.mikephil.charting_old.data.Entry;
import com.github.mikephil.charting_old.listener.OnChartValueSelectedListener;
import com.zendarel.frame.http.HttpError;
import com.zendarel.frame.log.Logs;
import com.zendarel.frame.mvp.MvpView;
import com.zendarel.impression.R;
import com.zendarel.impression.bean.CalendarVal;
import com.zendarel.impression.bean.ChartDataBean;
import com.zendarel.impression.dialog.CalendarDialog;
import com.zendarel.impression.dialog.LoadingDialog;
import com.zendarel.impression.presenter.MiguBasePresenter;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.utils.MiguDataUtil;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.impression.view.charts.style.ChartStyles;
import com.zendarel.impression.view.option.one_item_option.OptionItemListener;
import com.zendarel.impression.view.option.one_item_option.OptionListProvider;
import com.zendarel.impression.view.option.one_item_option.StringOptionList;
import com.zendarel.impression.view.widgets.MyTab;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Presenter that is also its own listener for view clicks, tab switches, chart point selection and
 * the app option panel, so all of these events update the same shared fields.
 */
public class BasLinePresenter extends MiguBasePresenter implements View.OnClickListener,
        OnChartValueSelectedListener, OptionItemListener, MyTab.OnTabSwitchListener {

    /**
     * Chart rows, one LineBean per x position, replaced after each response. Trend and monthly
     * rows hold one value triple each; active and pay rows hold one triple per type entry.
     * tabIndex picks the column of each triple.
     */
    private List<LineBean> mDataList;
    /**
     * Holds zero-based months as Calendar does, so every caller of formatDate and updateDateText
     * adds 1 to the month.
     */
    private CalendarVal dateRange;
    /**
     * One of STRATEGIC, FULL_CALIBER, EMPHASIS_CLIENT, ACTIVE_CLASS, PAY_TYPE or
     * MONTHLY_ORDER_TYPE. Any other value, or null, leaves the tabs unset and makes loadData do
     * nothing.
     */
    private String mType;
    /**
     * Selected tab, 0 to 2, used as the column index into each value triple and into the
     * single-series labels in onValueSelected.
     */
    private int tabIndex;
    private LoadingDialog loadingDialog;
    private CalendarDialog calendarDialog;
    private CalendarClickListener calendarClickListener;
    private BasDataPresenter dataRepository;
    /**
     * Distinct pay names, compared case-insensitively and kept in order of first appearance. Each
     * name becomes one chart line and one detail label. Rebuilt by processPayData.
     */
    private List<String> payNames;
    /**
     * Distinct active user names, built the same way as payNames by processActiveData.
     */
    private List<String> activeNames;
    /**
     * Apps passed in the "data" extra. selectedIndex points into this list, and optionPanel lists
     * the same apps in the same order.
     */
    private ArrayList<BundleBean> bundles;
    /**
     * Index of the current app in bundles. It starts from the "item_index" extra, defaulting to 0,
     * and onParentChanged changes it.
     */
    private int selectedIndex;
    /**
     * Stays null when there are no extras or the bundle list is empty, so the option callbacks
     * below check for null.
     */
    private StringOptionList optionPanel;

    @Override
    public MvpView createView() {
        return createLineChartView();
    }

    /**
     * Builds the view bound to this presenter. createView hands it to the MVP base as mView, and
     * every other method casts mView back to LineChartView.
     */
    public LineChartView createLineChartView() {
        return new BasLineChartView(this);
    }

    @Override
    public int getToolbarId() {
        return R.id.sol_toolbar;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        ((LineChartView) mView).setOnClickListener(this);
        ((LineChartView) mView).setOnSwitchListener(this);
        ((LineChartView) mView).setOnChartValueSelectedListener(this);
        ((LineChartView) mView).setOnOptionItemListener(this);
        // The repository must exist before loadData runs at the end of this method. The loaders
        // for every type except monthly orders also recreate it if it is null.
        dataRepository = new BasDataPresenter(lifecycle);
        calendarClickListener = new CalendarClickListener();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {

            // mType must be read before setTabTitles, because the tab labels depend on it.
            mType = bundle.getString("type");
            setTabTitles();

            bundles = bundle.getParcelableArrayList("data");
            // With no app data the header is hidden and the method returns before the date range
            // is set and before any load. dateRange then stays null until the calendar listener
            // creates it.
            if (bundles == null || bundles.size() == 0) {
                //没有服务数据
                ((LineChartView) mView).setHeaderVisibility(View.GONE);
                return;
            }
            // item_index is used without a range check, so it must be a valid index into bundles.
            selectedIndex = bundle.getInt("item_index", 0);
            BundleBean bean = bundles.get(selectedIndex);
            String beanName = bean.getAppName();
            // An empty app name hides the header and leaves the screen title unchanged.
            if (!TextUtil.isEmpty(beanName)) {
                setTitle(beanName);
                ((LineChartView) mView).setHeaderTitle(beanName);
                ((LineChartView) mView).setHeaderVisibility(View.VISIBLE);
            } else {
                ((LineChartView) mView).setHeaderVisibility(View.GONE);
            }
            // The option list is built from every app name in bundle order, so a position chosen
            // in the panel is also a valid index into bundles in onParentChanged.
            List<String> list = new ArrayList<>(bundles.size());
            for (BundleBean name : bundles) {
                list.add(name.getAppName());
            }
            optionPanel = new StringOptionList(list, beanName);
        }
        // initDateRange puts the start 365 days back in milliseconds. The lines below then reset
        // the start to the same month and day one calendar year earlier, so a February 29 in
        // between cannot shift it by a day. For example, day 15 of month index 2 in year Y gives a
        // range from Y-1/03/15 to Y/03/15.
        initDateRange();
        Calendar localCalendar = Calendar.getInstance();
        localCalendar.setTimeInMillis(System.currentTimeMillis());
        dateRange.endYear = localCalendar.get(Calendar.YEAR);
        dateRange.endMonth = localCalendar.get(Calendar.MONTH);
        dateRange.endDay = localCalendar.get(Calendar.DAY_OF_MONTH);
        dateRange.startYear = dateRange.endYear - 1;
        dateRange.startMonth = dateRange.endMonth;
        dateRange.startDay = dateRange.endDay;
        // Called again because initDateRange already showed its own start date, which the lines
        // above have just replaced.
        updateDateText();
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The order of the three labels defines what each tabIndex means: it matches the order of the
     * values put into each triple by the matching converter. An unknown type leaves the tabs
     * untouched.
     */
    private void setTabTitles() {
        if ("STRATEGIC".equals(mType) || "FULL_CALIBER".equals(mType)
                || "EMPHASIS_CLIENT".equals(mType)) {
            ((LineChartView) mView).setTabItems(
                    getResources().getString(R.string.sol_average_day),
                    getResources().getString(R.string.sol_active_month),
                    getResources().getString(R.string.sol_active_rate)
            );
        } else if ("ACTIVE_CLASS".equals(mType)) {
            ((LineChartView) mView).setTabItems(
                    getResources().getString(R.string.sol_bas_active_num),
                    getResources().getString(R.string.sol_bas_core_active_num),
                    getResources().getString(R.string.sol_bas_pv)
            );
        } else if ("PAY_TYPE".equals(mType)) {
            ((LineChartView) mView).setTabItems(
                    getResources().getString(R.string.sol_bas_pay_users),
                    getResources().getString(R.string.sol_bas_pay_times),
                    getResources().getString(R.string.sol_bas_pay_money)
            );
        } else if ("MONTHLY_ORDER_TYPE".equals(mType)) {
            ((LineChartView) mView).setTabItems(
                    getResources().getString(R.string.sol_bas_monthly_order_users_short),
                    getResources().getString(R.string.sol_bas_monthly_cancel_order_users_short),
                    getResources().getString(R.string.sol_bas_monthly_increase_users_short)
            );
        }
    }

    @Override
    public void onClick(View view) {
        UEMAgent.onClick(view);
        // Only the calendar text view is handled here; clicks on other views are ignored.
        if (view.getId() == R.id.sol_tv_calendar) {
            calendarClickListener.onClick(view);
        }
    }

    /**
     * 切换图表Tab
     *
     * @param type Tab 序号
     */
    @Override
    public void onTabSwitch(int type) {
        ((LineChartView) mView).getDataShowView().setVisibility(View.GONE);
        // The detail panel is hidden because it shows a value from the old tab. The chart is
        // redrawn from cached rows with no request. Before the first response mDataList is null,
        // so only the index is stored, and the loader then draws with it.
        tabIndex = type;
        if (mDataList != null) {
            if ("STRATEGIC".equals(mType) || "FULL_CALIBER".equals(mType)
                    || "EMPHASIS_CLIENT".equals(mType)) {
                // The three trend types and MONTHLY_ORDER_TYPE draw one series, while the active
                // and pay types draw one line per collected name.
                drawBarChart(tabIndex);
            } else if ("ACTIVE_CLASS".equals(mType)) {
                drawLineChart(tabIndex, activeNames);
            } else if ("PAY_TYPE".equals(mType)) {
                drawLineChart(tabIndex, payNames);
            } else if ("MONTHLY_ORDER_TYPE".equals(mType)) {
                drawBarChart(tabIndex);
            }
        }
    }

    /**
     * 更新日期文本显示
     */
    private void updateDateText() {
        // Builds "yyyy/MM/dd-yyyy/MM/dd" with zero padding. For example, startMonth 0 and startDay
        // 5 give "/01/05" for the start part.
        StringBuilder strb = new StringBuilder();
        strb.append(dateRange.startYear).append("/");
        if (dateRange.startMonth + 1 < 10) {
            strb.append(0);
        }
        strb.append(dateRange.startMonth + 1).append("/");
        if (dateRange.startDay < 10) {
            strb.append(0);
        }
        strb.append(dateRange.startDay).append("-")
                .append(dateRange.endYear).append("/");
        if (dateRange.endMonth + 1 < 10) {
            strb.append(0);
        }
        strb.append(dateRange.endMonth + 1).append("/");
        if (dateRange.endDay < 10) {
            strb.append(0);
        }
        strb.append(dateRange.endDay);
        ((LineChartView) mView).setCalendarText(strb.toString());
    }

    /**
     * 日历选择器点击事件
     */
    class CalendarClickListener implements View.OnClickListener {

        /**
         * The dialog is created once and reused. Its callback replaces dateRange with the chosen
         * value, refreshes the label and fetches again for the current type.
         */
        @Override
        public void onClick(View v) {
            UEMAgent.onClick(v);
            if (calendarDialog == null) {
                calendarDialog = new CalendarDialog(BasLinePresenter.this,
                        new CalendarDialog.CalendarSelectListener() {
                            @Override
                            public void onCalendarSelected(CalendarVal val) {
                                dateRange = val;
                                updateDateText();
                                loadData();
                            }
                        });
            }
            // dateRange is null only when initData returned early for an empty app list, so a
            // default one-year range is built before the dialog opens.
            if (dateRange != null) {
                calendarDialog.setCalendarVal(dateRange);
            } else {
                initDateRange();
                calendarDialog.setCalendarVal(dateRange);
            }
            calendarDialog.show();
        }
    }

    /**
     * The detail panel is hidden before fetching because its selection points at rows that are
     * about to be replaced.
     */
    private void loadData() {
        ((LineChartView) mView).getDataShowView().setVisibility(View.GONE);
        if ("STRATEGIC".equals(mType) || "FULL_CALIBER".equals(mType)
                || "EMPHASIS_CLIENT".equals(mType)) {
            loadTrendData();
        } else if ("ACTIVE_CLASS".equals(mType)) {
            loadActiveData();
        } else if ("PAY_TYPE".equals(mType)) {
            loadPayData();
        } else if ("MONTHLY_ORDER_TYPE".equals(mType)) {
            loadMonthlyOrderData();
        }
    }

    private void loadTrendData() {
        // This also guards against an empty list and an out-of-range selectedIndex.
        if (bundles == null || bundles.size() <= selectedIndex) {
            return;
        }
        BundleBean bundle = bundles.get(selectedIndex);

        // Maps each trend type to the dtype string the request sends. The else branch is reached
        // only when the method is called for another type, and then it sends nothing.
        String dtype;
        if ("STRATEGIC".equals(mType)) {
            dtype = "strategy";
        } else if ("FULL_CALIBER".equals(mType)) {
            dtype = "mainbizactive";
        } else if ("EMPHASIS_CLIENT".equals(mType)) {
            dtype = "mainbiz";
        } else {
            return;
        }
        TrendListRequest request = new TrendListRequest();
        // Day 0 makes formatDate drop the day, so trend requests are month-based. For example,
        // month index 2 gives a four-digit year followed by "03".
        request.setStartTime(formatDate(dateRange.startYear, dateRange.startMonth + 1, 0));
        request.setEndTime(formatDate(dateRange.endYear, dateRange.endMonth + 1, 0));
        // The app name is sent only when it is not empty, but the app id is always set.
        if (!TextUtil.isEmpty(bundle.getAppName())) {
            request.setAppName(bundle.getAppName());
        }
        request.setAppId(bundle.getAppId());
        request.setDtype(dtype);

        // The untyped List from onSuccess is passed on as a list of ListItemBean without a check,
        // so the response must hold that type.
        dataRepository.fetchTrendListLogged(new ResultSubscriber() {
            @Override
            protected void onSuccess(Object data) {
                handleTrendList((List) data);
            }

            @Override
            public void onError(HttpError e) {
                showToast(e.getErrorMessage());
            }

            // One loadingDialog is shared by every loader and created on first use. It shows the
            // analysis text while a request runs and is dismissed when the request ends.
            @Override
            public void handleWaitProgress(boolean isLoading) {
                super.handleWaitProgress(isLoading);
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(BasLinePresenter.this);
                }
                if (isLoading) {
                    loadingDialog.show(
                            getResources().getString(R.string.sol_bas_loading_analysis));
                } else {
                    loadingDialog.dismiss();
                }
            }

            // Draws with the current tabIndex, so a tab chosen while the request was running is
            // the one shown.
            protected void handleTrendList(List<ListItemBean> data) {
                updateData(data);
                drawBarChart(tabIndex);
            }

        }, request);
    }

    /**
     * Turns each trend item into one LineBean holding a single triple: average active users,
     * monthly active users and average active rate, in the order of the tab labels. Any exception,
     * including one from a null list, is logged and leaves mDataList empty, because the list is
     * cleared first and filled only at the end.
     */
    private void updateData(List<ListItemBean> list) {
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        try {
            // Locks on the current list object while it is cleared and refilled.
            synchronized (mDataList) {
                mDataList.clear();
                List<LineBean> lineBeanList = new ArrayList<>();
                // An empty response leaves mDataList empty, so the chart is drawn with no rows.
                if (list.size() > 0) {
                    int length = list.size();
                    for (int i = 0; i < length; i++) {
                        ListItemBean item = list.get(i);
                        float valueLines[] = {0, 0, 0};
                        valueLines[0] = item.getAvgActiveUsers();
                        valueLines[1] = item.getActiveUsersM();
                        valueLines[2] = item.getAvgActiveRate();

                        LineBean line = new LineBean(item.getAppName(),
                                DataFormatter.dealTimeString(item.getDataDate()));
                        line.addValueLines(valueLines);
                        lineBeanList.add(line);
                    }
                }
                mDataList.addAll(lineBeanList);
            }
        } catch (Exception e) {
            Logs.logE(e);
        }
    }

    private void loadActiveData() {
        // Active requests send the full year, month and day plus the company id and app id of the
        // selected app.
        DayTypeRequest request = new DayTypeRequest();

        // Returns early when bundles is missing or selectedIndex is out of range.
        if (bundles == null || bundles.size() <= selectedIndex) {
            return;
        }
        BundleBean bean = bundles.get(selectedIndex);
        // A null entry in bundles skips the request, and the previous rows stay in place.
        if (bean != null) {
            request.setStartTime(formatDate(dateRange.startYear, dateRange.startMonth + 1,
                    dateRange.startDay));
            request.setEndTime(formatDate(dateRange.endYear, dateRange.endMonth + 1,
                    dateRange.endDay));
            request.setCompanyId(bean.getCpyId());
            request.setAppId(bean.getAppId());
            if (dataRepository == null) {
                dataRepository = new BasDataPresenter(lifecycle);
            }
            // The response must be a list of ActiveItem. processActiveData has to run before
            // drawing, because it also rebuilds activeNames, which gives one chart line per name.
            dataRepository.fetchDayTypeTrend(new ResultSubscriber() {
                @Override
                protected void onSuccess(Object data) {
                    handleActiveItems((List) data);
                }

                protected void handleActiveItems(List<ActiveItem> items) {
                    processActiveData(items);
                    drawLineChart(tabIndex, activeNames);
                }

                @Override
                public void onError(HttpError e) {
                    showToast(e.getErrorMessage());
                }

                @Override
                public void handleWaitProgress(boolean isLoading) {
                    super.handleWaitProgress(isLoading);
                    if (loadingDialog == null) {
                        loadingDialog = new LoadingDialog(BasLinePresenter.this);
                    }
                    if (isLoading) {
                        loadingDialog.show(
                                getResources().getString(R.string.sol_bas_loading_analysis));
                    } else {
                        loadingDialog.dismiss();
                    }
                }
            }, request);
        }
    }

    /**
     * Works in two passes over items, which must not be null. The first pass collects distinct
     * user names, case-insensitively and in first-seen order. For example, "Core", "core" and
     * "New" give ["Core", "New"]. The second pass builds one LineBean per item that has type
     * entries, holding one triple per entry: active users, core users and pv.
     */
    private void processActiveData(List<ActiveItem> items) {
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        synchronized (mDataList) {
            mDataList.clear();
            activeNames = new ArrayList<>();
            for (ActiveItem item : items) {
                boolean check = item.getTypeInfoList() != null;
                check = check && item.getTypeInfoList().size() > 0;
                if (check) {
                    for (ActiveItemType itemType : item.getTypeInfoList()) {
                        if (!TextUtil.isEmpty(itemType.getUserName())) {
                            // The first non-empty name is added directly; later names are checked
                            // against every name already collected.
                            if (activeNames.size() == 0) {
                                activeNames.add(itemType.getUserName());
                            } else {
                                boolean add = true;
                                for (String name : activeNames) {
                                    // 若已经存在，则不添加
                                    if (name.toLowerCase().equals(
                                            itemType.getUserName().toLowerCase())) {
                                        add = false;
                                        break;
                                    }
                                }
                                if (add) {
                                    activeNames.add(itemType.getUserName());
                                }
                            }
                        }
                    }
                }
            }
            List<LineBean> lineBeans = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                ActiveItem item = items.get(i);
                List<ActiveItemType> infoList = item.getTypeInfoList();
                // Items with no type entries produce no row, so the row count can be smaller than
                // items.size(). The x index in onValueSelected counts only the kept rows.
                if (infoList == null || infoList.isEmpty()) {
                    continue;
                }
                // A row is dated by its first type entry, since the item itself gives no date
                // here.
                String date = items.get(i).getTypeInfoList().get(0).getDataDate();
                LineBean bean = new LineBean(item.getAppName(), date);
                for (ActiveItemType data : infoList) {
                    float valueLines[] = {data.getActiveUsers(), data.getCoreUsers(), data.getPv()};
                    bean.addValueLines(valueLines);
                }
                lineBeans.add(bean);
            }
            // mDataList now points to a new list object instead of being refilled in place.
            mDataList = lineBeans;
        }
    }

    private void loadPayData() {
        // Builds the same company, app and day-level request as loadActiveData, but sends it to
        // fetchDayTypeRank.
        DayTypeRequest request = new DayTypeRequest();
        if (bundles == null || bundles.size() <= selectedIndex) {
            return;
        }
        BundleBean bean = bundles.get(selectedIndex);
        if (bean != null) {
            request.setStartTime(formatDate(dateRange.startYear, dateRange.startMonth + 1,
                    dateRange.startDay));
            request.setEndTime(formatDate(dateRange.endYear, dateRange.endMonth + 1,
                    dateRange.endDay));
            request.setCompanyId(bean.getCpyId());
            request.setAppId(bean.getAppId());
            if (dataRepository == null) {
                dataRepository = new BasDataPresenter(lifecycle);
            }
            dataRepository.fetchDayTypeRank(new ResultSubscriber() {
                @Override
                protected void onSuccess(Object data) {
                    // The response must be a list of PayItem. processPayData rebuilds payNames,
                    // which drawLineChart then uses for labels and line count.
                    handlePayItems((List) data);
                }

                protected void handlePayItems(List<PayItem> items) {
                    processPayData(items);
                    drawLineChart(tabIndex, payNames);
                }

                @Override
                public void onError(HttpError e) {
                    showToast(e.getErrorMessage());
                }

                @Override
                public void handleWaitProgress(boolean isLoading) {
                    super.handleWaitProgress(isLoading);
                    if (loadingDialog == null) {
                        loadingDialog = new LoadingDialog(BasLinePresenter.this);
                    }
                    if (isLoading) {
                        loadingDialog.show(
                                getResources().getString(R.string.sol_bas_loading_analysis));
                    } else {
                        loadingDialog.dismiss();
                    }
                }
            }, request);
        }
    }

    /**
     * Works like processActiveData, keyed by pay name, with each triple holding pay users, pay
     * times and fee in the order of the PAY_TYPE tab labels.
     */
    private void processPayData(List<PayItem> items) {
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        synchronized (mDataList) {
            mDataList.clear();
            payNames = new ArrayList<>();
            for (PayItem item : items) {
                boolean check = item.getPayInfoList() != null;
                check = check && item.getPayInfoList().size() > 0;
                if (check) {
                    for (PayItemType itemType : item.getPayInfoList()) {
                        if (!TextUtil.isEmpty(itemType.getPayName())) {
                            // The first non-empty pay name is added directly; later ones are
                            // compared case-insensitively against every name already kept.
                            if (payNames.size() == 0) {
                                payNames.add(itemType.getPayName());
                            } else {
                                boolean add = true;
                                for (String name : payNames) {
                                    // 若已经存在，则不添加
                                    if (name.toLowerCase().equals(
                                            itemType.getPayName().toLowerCase())) {
                                        add = false;
                                        break;
                                    }
                                }
                                if (add) {
                                    payNames.add(itemType.getPayName());
                                }
                            }

                        }
                    }
                }
            }
            List<LineBean> lineBeans = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                PayItem item = items.get(i);
                List<PayItemType> infoList = item.getPayInfoList();
                if (infoList == null || infoList.isEmpty()) {
                    continue;
                }
                // A row is dated by its first pay entry. Items with no entries were skipped just
                // above, so get(0) has an element.
                String date = items.get(i).getPayInfoList().get(0).getDataDate();
                LineBean bean = new LineBean(item.getAppName(), date);
                for (PayItemType data : infoList) {
                    float valueLines[] = {data.getPayUsers(), data.getPayTimes(), data.getFee()};
                    bean.addValueLines(valueLines);
                }
                lineBeans.add(bean);
            }
            mDataList = lineBeans;
        }
    }

    private void loadMonthlyOrderData() {
        // This request does not use bundles or selectedIndex and sends only the date range. When
        // dateRange is null, no times are set at all.
        DayTypeRequest request = new DayTypeRequest();
        if (dateRange != null) {
            request.setStartTime(formatDate(dateRange.startYear, dateRange.startMonth + 1,
                    dateRange.startDay));
            request.setEndTime(formatDate(dateRange.endYear, dateRange.endMonth + 1,
                    dateRange.endDay));
        }
        dataRepository.fetchDayTypeDetail(new ResultSubscriber() {
            @Override
            protected void onSuccess(Object data) {
                handleMonthlyOrders((List) data);
            }

            @Override
            public void onError(HttpError e) {
                showToast(e.getErrorMessage());
            }

            // This loader shows the dialog with its own style and no text, and only when it is not
            // already showing. If the shared dialog was already made by another loader, that
            // dialog is reused.
            @Override
            public void handleWaitProgress(boolean isLoading) {
                super.handleWaitProgress(isLoading);
                if (isLoading) {
                    if (loadingDialog == null) {
                        loadingDialog = new LoadingDialog(BasLinePresenter.this,
                                R.style.sol_LoadingDialog);
                    }
                    if (!loadingDialog.isShowing()) {
                        loadingDialog.show();
                    }
                } else {
                    loadingDialog.dismiss();
                }
            }

            // A null list leaves the previous rows and chart as they are. Each order becomes a row
            // named and dated by its dataDate, holding order users, unsubscribes and added users
            // in the order of the tab labels.
            protected void handleMonthlyOrders(List<MonthlyOrder> monthlyOrders) {
                if (monthlyOrders != null) {
                    List<LineBean> lineBeans = new ArrayList<>();
                    for (int i = 0; i<monthlyOrders.size(); i++) {
                        MonthlyOrder order = monthlyOrders.get(i);
                        float valueLines[] = {0, 0, 0};

                        LineBean line = new LineBean(order.dataDate, order.dataDate);
                        valueLines[0] = order.getOrderUsers();
                        valueLines[1] = order.getUnsubscribeUsers();
                        valueLines[2] = order.getAddUsers();
                        line.addValueLines(valueLines);
                        lineBeans.add(line);
                    }

                    if (mDataList == null) {
                        mDataList = new ArrayList<>();
                    }
                    // The chart is drawn while the lock is held, so it reads the list just filled.
                    synchronized (mDataList) {
                        mDataList.clear();
                        mDataList.addAll(lineBeans);
                        drawBarChart(tabIndex);
                    }
                }
            }
        }, request);
    }

    /**
     * 图表ValueSelectedListener
     */
    @Override
    public void onValueSelected(Entry e, int dataSetIndex, com.github.mikephil.charting_old.highlight.Highlight h) {
        // The entry's getXIndex() value is used as the row index into mDataList, so the rows must be in
        // the same order as the chart's x positions.
        int index = e.getXIndex();
        // The tapped row gives the panel title; its triples give the values listed under it.
        String title = mDataList.get(index).getDisplayName();
        List<ChartDataBean> datas = new ArrayList<>();
        // The number of triples in the row: 1 for trend and monthly rows, and one per type entry
        // for active and pay rows.
        int size = mDataList.get(index).getValuesList().size();
        List<Integer> colors = new ArrayList<>();
        // Colors are read from resources named "sol_histogram_color_" plus the triple index, the
        // same names drawLineChart uses, so each panel entry matches its line's color.
        for (int i = 0; i < size; i++) {
            int resId = AndroidUtils.get(this, "sol_histogram_color_"
                            + (i < size ? i : String.valueOf(i)),
                    "color");
            colors.add(getResources().getColor(resId));
        }
        Integer integers[] = colors.toArray(new Integer[size]);
        // Labels for the panel entries. The single-series types keep only the label of the current
        // tab, so tabIndex 1 gives just the monthly-active label.
        String[] sNames = {""};
        if ("STRATEGIC".equals(mType) || "FULL_CALIBER".equals(mType)
                || "EMPHASIS_CLIENT".equals(mType)) {
            sNames = new String[]{
                    getResources().getString(R.string.sol_average_day),
                    getResources().getString(R.string.sol_active_month),
                    getResources().getString(R.string.sol_active_rate)};
            sNames = new String[]{sNames[tabIndex]};
        } else if ("ACTIVE_CLASS".equals(mType)) {
            // The active and pay types label entries with the collected names, in the same order
            // the lines were drawn.
            sNames = activeNames.toArray(new String[activeNames.size()]);
        } else if ("PAY_TYPE".equals(mType)) {
            sNames = payNames.toArray(new String[payNames.size()]);
        } else if ("MONTHLY_ORDER_TYPE".equals(mType)) {
            sNames = new String[]{
                    getResources().getString(R.string.sol_bas_monthly_order_users_short),
                    getResources().getString(R.string.sol_bas_monthly_cancel_order_users_short),
                    getResources().getString(R.string.sol_bas_monthly_increase_users_short)
            };

            sNames = new String[]{
                    sNames[tabIndex]
            };
        }
        for (int i = 0; i < mDataList.get(index).getValuesList().size(); i++) {
            ChartDataBean bean = new ChartDataBean();
            // A row with more triples than labels gets empty labels for the extra entries.
            bean.dataName = i < sNames.length ? sNames[i] : "";
            // On tab 2 of the three trend types the value is a rate and is shown as a percent;
            // every other value goes through dataDeal.
            if (tabIndex == 2 && ("STRATEGIC".equals(mType) || "FULL_CALIBER".equals(mType)
                    || "EMPHASIS_CLIENT".equals(mType))) {
                bean.data = MiguDataUtil.toPercent(mDataList.get(index).getEntry(index, i).getVal());
            } else {
                bean.data = MiguDataUtil.dataDeal(mDataList.get(index).getEntry(index, i).getVal());
            }
            datas.add(bean);
        }
        ((LineChartView) mView).getDataShowView().showData(title, datas, integers);
        ((LineChartView) mView).getDataShowView().setVisibility(View.VISIBLE);
    }

    /**
     * 图表ValueSelectedListener
     */
    @Override
    public void onNothingSelected() {
    }

    @Override
    public void reset() {
        // optionPanel is null when no app list was passed, so reset and confirm then do nothing.
        if (optionPanel != null) {
            optionPanel.reset();
        }
    }

    @Override
    public void confirm() {
        if (optionPanel != null) {
            optionPanel.confirm();
        }
    }

    @Override
    public void onParentChanged(int position) {
        // position is an index in the option list, which was built in bundles order. The new app
        // is loaded with the current date range and tab.
        selectedIndex = position;
        BundleBean bean = bundles.get(selectedIndex);
        ((LineChartView) mView).setHeaderTitle(bean.getAppName());
        setTitle(bean.getAppName());
        loadData();
    }

    @Override
    public OptionListProvider getListProvider() {
        // May return null when the intent had no app list.
        return optionPanel;
    }

    private void initDateRange() {
        dateRange = new CalendarVal();
        dateRange.type = 202;
        Calendar localCalendar = Calendar.getInstance();
        long currentTime = System.currentTimeMillis();
        // 减去一年
        long lastYear = currentTime - 86400 * 365 * 1000L;
        localCalendar.setTimeInMillis(lastYear);
        dateRange.startYear = localCalendar.get(Calendar.YEAR);
        dateRange.startMonth = localCalendar.get(Calendar.MONTH);
        dateRange.startDay = localCalendar.get(Calendar.DAY_OF_MONTH);
        localCalendar.setTimeInMillis(currentTime);
        dateRange.endYear = localCalendar.get(Calendar.YEAR);
        dateRange.endMonth = localCalendar.get(Calendar.MONTH);
        dateRange.endDay = localCalendar.get(Calendar.DAY_OF_MONTH);
        // The label shows this 365-day start; initData then replaces it with the calendar-year
        // start and updates the label again.
        updateDateText();
    }

    /**
     * Draws through the same LineChart as drawLineChart, but passes false to the adapter and adds
     * mDataList once, with the bar color, an empty label and series index 0. The tab index picks
     * the column. Any exception is only logged.
     */
    private void drawBarChart(int index) {
        try {
            LineChart chart = ((LineChartView) mView).getLineChart();
            ChartStyles.setupLineChartDefault(chart);
            BasLineChartAdapter adapter = new BasLineChartAdapter(false, index, mType);
            adapter.addLineData(mDataList, getResources().getColor(R.color.sol_char_bar),
                    "", 0);
            adapter.render(chart);
        } catch (Exception e) {
            Logs.logE(e);
        }
    }

    /**
     * Adds mDataList once per name, with series index i and color "sol_histogram_color_" plus i,
     * so line i takes its color from the same resource as panel entry i. A null names list throws
     * inside the try and is only logged.
     */
    private void drawLineChart(int index, List<String> names) {
        try {
            LineChart chart = ((LineChartView) mView).getLineChart();
            ChartStyles.setupLineChartDefault(chart);
            BasLineChartAdapter adapter = new BasLineChartAdapter(true, index, mType);
            for (int i = 0; i < names.size(); i++) {
                int resId = AndroidUtils.get(this, "sol_histogram_color_"
                                + (i < names.size() ? i : String.valueOf(i)),
                        "color");
                adapter.addLineData(mDataList, getResources().getColor(resId),
                        names.get(i), i);
            }
            adapter.render(chart);
        } catch (Exception e) {
            Logs.logE(e);
        }
    }

    /**
     * Joins the year, the zero-padded month and, when day is above 0, the zero-padded day. For
     * example, (Y, 3, 7) gives Y0307 and (Y, 11, 0) gives Y11. month must already be 1-based.
     */
    private String formatDate(int year, int month, int day) {
        StringBuilder strb = new StringBuilder();
        strb.append(year);
        if (month < 10) {
            strb.append(0);
        }
        strb.append(month);
        if (day > 0) {
            if (day < 10) {
                strb.append(0);
            }
            strb.append(day);
        }
        return strb.toString();
    }

    @Override
    public void onBackPressed() {
        // Back leaves the screen only when the view reports no option selected; otherwise this
        // method does not call super and the press goes no further.
        if (!((LineChartView) mView).isOptionSelected()) {
            super.onBackPressed();
        }
    }
}
