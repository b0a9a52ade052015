/*
 * Shows active-user figures for a list of clients for one month: a three-bar summary chart for the
 * overall row, a grouped per-client chart with a ratio axis, and a sortable table, with a month
 * picker and a two-tab switch. setModel, the tab switch and the date picker all go through show
 * and loadTabData, which sends the month code to fetchByName (tab 0, type 40) or fetchByCode (tab
 * 1, type 37) on the presenter. On an automatic load, each subscriber's handleData steps back one
 * month and retries when the result is empty, stopping after three steps back. currentMonth
 * ("yyyy/MM") is the state every request reads, selectedDate is the base for stepping back, and
 * monthsBack counts the steps. mDataList holds the last good result and feeds both charts, the
 * table and the two tap listeners; setModel must run before any load because it supplies the
 * presenter.
 */
package cn.zendarel.garnet_data.mvp.bas.view.second;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.zendarel.garnet_data.adapter.bas.EmphasisBarChartAdapter;
import cn.zendarel.garnet_data.adapter.bas.EmphasisClientBarAdapter;
import cn.zendarel.garnet_data.adapter.bas.EmphasisClientGroupedBarAdapter;
import cn.zendarel.garnet_data.adapter.bas.EmphasisClientTableAdapter;
import cn.zendarel.garnet_data.bas.net.ResultSubscriber;
import cn.zendarel.garnet_data.bean.bas.BasShowType;
import cn.zendarel.garnet_data.bean.bas.control.Bas2SortControl;
import cn.zendarel.garnet_data.bean.bas.second.EmphasisClientChartBean;
import cn.zendarel.garnet_data.bean.bas.second.EmphasisClientDataBean;
import cn.zendarel.garnet_data.comparator.EmphasisClientDataComparator;
import cn.zendarel.garnet_data.mvp.bas.model.BasDataPresenter;
import cn.zendarel.garnet_data.view.bas.widgets.Bas2ChartLegendView;

import com.github.mikephil.charting_old.charts.CombinedChart;
import com.github.mikephil.charting_old.data.Entry;
import com.github.mikephil.charting_old.listener.OnChartValueSelectedListener;
import com.zendarel.frame.http.HttpError;
import com.zendarel.impression.R;
import com.zendarel.impression.bean.ChartDataBean;
import com.zendarel.impression.dialog.LoadingDialog;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.utils.MiguDataUtil;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.impression.view.charts.style.ChartStyles;
import com.zendarel.impression.view.date_picker.MonthPicker;
import com.zendarel.impression.view.fix_table.FixTableView;
import com.zendarel.impression.view.widgets.ChartDataShowView;
import com.zendarel.impression.view.widgets.TwoItemTab;
import com.zendarel.uem.amberio.UEMAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own listener for clicks, table sort changes, month picks and tab switches, so every
 * user action comes back into this class and ends in a reload or a re-sort.
 */
public class BasEmphasisClientView extends LinearLayout implements View.OnClickListener, EmphasisClientTableAdapter.SortChangeListener, MonthPicker.OnDateSelectListener, TwoItemTab.OnSwitchListener {
    private Context mContext;
    private TextView dateText;
    private ImageView panelSwitcher;
    private MonthPicker datePicker;
    private TwoItemTab tabSwitcher;
    private View chartPanel;

    private BasDataPresenter presenter;
    private LoadingDialog mLoadingDialog;

    private TextView noDataTotalText, noDataMonthText, noDataBottomText;
    private CombinedChart totalActiveBarChart;
    private Bas2ChartLegendView monthActiveLegend;
    private CombinedChart monthActiveLineChart;
    private FixTableView bottomTable;

    /**
     * Month as "yyyy/MM". It is shown in the date label and turned into the request code by
     * dropping the slash, so "yyyy/MM" becomes "yyyyMM".
     */
    private String currentMonth;
    /**
     * Base date that goToPreviousMonth steps back from. loadTabData resets it to the start of
     * currentMonth before each load.
     */
    private Date selectedDate;
    /**
     * Latest non-empty result. The field is reassigned to the list returned by the request, and
     * the tap listeners index into it by chart x position.
     */
    private List<EmphasisClientDataBean> mDataList;
    private Bas2SortControl sortControl;
    private EmphasisClientGroupedBarAdapter lineChartAdapter;
    private EmphasisBarChartAdapter tableAdapter;
    private EmphasisClientBarAdapter barChartAdapter;
    private EmphasisClientTableAdapter listAdapter;
    /**
     * Sorted copy made by sortData. It is only handed to the table when the existing listAdapter
     * is reused.
     */
    private List<EmphasisClientDataBean> sortedDataList;
    /**
     * Set to 40 by tab 0 and 37 by tab 1. It picks the legend texts in lineChartListener and is
     * passed to the chart and table adapters.
     */
    private int activeType;
    private boolean listShown;
    /**
     * Number of automatic one-month steps taken in the current load. It is reset to 0 by
     * loadTabData and checked against 3 before each further step.
     */
    private int monthsBack = 0;

    /**
     * Larger of the two ratios, written as a side effect of computeMinRatio and read right after
     * it in bindTotalBarChart.
     */
    private float minRatio;

    private ChartDataShowView activeDataView;//用于底部2个view的点击数据显示
    private ChartDataShowView totalDataView;//用于底部2个view的点击数据显示
    private TextView totalActiveTitle;//月，日活总
    private TextView activeTitle;//日，日均活


    /**
     * Delegates to the three-argument constructor with no attributes and default style 0, so every
     * path runs init.
     */
    public BasEmphasisClientView(Context context) {
        this(context, null);
    }

    public BasEmphasisClientView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BasEmphasisClientView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Runs inside the constructor body, after the field initializers, so barChartListener and
        // lineChartListener already exist when initListener attaches them.
        init(context);
    }

    /**
     * 初始化
     *
     * @param context
     */
    private void init(Context context) {
        // Inflates the layout straight into this LinearLayout, so every findViewById below
        // searches this widget's own children.
        View view = inflate(context, R.layout.sol_layout_bas_emphasis_client, this);
        initBaseView(view);
        // Must follow initBaseView, because resetToCurrentMonth builds the month picker and later
        // steps rely on views found there. initListener also needs dateText and both charts.
        initData();
        initListener();
        initGraphics(view, context);
    }

    private void initBaseView(View view) {
        bottomTable = view.findViewById(R.id.sol_bas2_emphasis_bottom_scrollPanel);
        dateText = view.findViewById(R.id.sol_bas2_emphasis_tvFlag);
        panelSwitcher = view.findViewById(R.id.sol_bas2_emphasis_panel_switcher);

        // 月度活跃总数图例
        Bas2ChartLegendView totalLegend = view.findViewById(R.id.sol_bas2_emphasis_month_active_total_legend);
        // 月度活跃图例
        monthActiveLegend = view.findViewById(R.id.sol_bas2_emphasis_month_active_legend);
        // One dialog reused for every load. It is shown in loadTabData and handleWaitProgress and
        // dismissed only on the success and no-data paths.
        mLoadingDialog = new LoadingDialog(mContext, R.style.sol_LoadingDialog);
        totalActiveBarChart = view.findViewById(R.id.sol_bas2_emphasis_month_total_active_barchart);

        // Both charts get the same combined-chart styling here; their data and axes are bound
        // later by the adapters.
        ChartStyles.setupCombinedChartWithLegend(totalActiveBarChart, false, false);
        totalLegend.setDescriptions(getContext().getString(R.string.sol_bas2_emphasis_legend_user_count), getContext().getString(R.string.sol_bas2_month_to_month), getContext().getString(R.string.sol_bas2_year_on_year));
        totalLegend.setIcon2(ContextCompat.getDrawable(getContext(), R.drawable.sol_bas2_legend_point_red));
        totalLegend.setIcon3(ContextCompat.getDrawable(getContext(), R.drawable.sol_bas2_legend_point_yellow));

        totalActiveTitle = view.findViewById(R.id.sol_bas2_emphasis_month_active_total_tv);
        totalActiveTitle.setText(getContext().getString(R.string.sol_bas2_emphasis_client_active_total_month));
        activeTitle = view.findViewById(R.id.sol_bas2_emphasis_month_active_tv);
        activeTitle.setText(getContext().getString(R.string.sol_bas2_emphasis_client_active_each_month));

        monthActiveLegend.setDescriptions(getContext().getString(R.string.sol_bas2_emphasis_legend_month_active), getContext().getString(R.string.sol_bas2_emphasis_legend_last_active), getContext().getString(R.string.sol_bas2_year_on_year));
        monthActiveLegend.setIcon2(ContextCompat.getDrawable(getContext(), R.drawable.sol_bas2_legend_red));
        monthActiveLegend.setSign2Color(ContextCompat.getColor(getContext(), R.color.sol_histogram_color_2));
        monthActiveLineChart = view.findViewById(R.id.sol_bas2_emphasis_month_active_linechart);
        ChartStyles.setupCombinedChartWithLegend(monthActiveLineChart, false, false);
        tabSwitcher = view.findViewById(R.id.sol_bas2_emphasis_tabSwitcher);
        tabSwitcher.setOnSwitchListener(this);
        chartPanel = view.findViewById(R.id.sol_bas2_emphasis_chart_panel);

        noDataTotalText = view.findViewById(R.id.sol_total_active_barchart_no_data_tv);
        noDataMonthText = view.findViewById(R.id.sol_month_active_barchart_no_data_tv);
        noDataBottomText = view.findViewById(R.id.sol_bottom_scrollPanel_no_data_tv);

        // Tab index 0 is the monthly tab and index 1 the daily-average tab; loadTabData switches
        // on this index.
        tabSwitcher.setTabTexts(getContext().getResources().getString(R.string.sol_active_month), getContext().getResources().getString(R.string.sol_active_day_avg));
    }

    private void initData() {
        // Starts at 40 to match tab 0, which is the tab shown first.
        activeType = 40;
        resetToCurrentMonth();
        // Sort state shared with the table adapter. sortData reads its sortIndex and sortType
        // whenever the table reports a change.
        sortControl = new Bas2SortControl(-1);
        mDataList = new ArrayList<>();
        sortedDataList = new ArrayList<>();
    }

    private void initListener() {
        dateText.setOnClickListener(this);
        panelSwitcher.setOnClickListener(this);
        // The listeners update totalDataView and activeDataView, which initGraphics finds
        // afterwards; a tap can only arrive after init has finished.
        totalActiveBarChart.setOnChartValueSelectedListener(barChartListener);
        monthActiveLineChart.setOnChartValueSelectedListener(lineChartListener);
    }

    private void initGraphics(View view, Context context) {

        activeDataView = view.findViewById(R.id.sol_chart_data_show_view);
        totalDataView = view.findViewById(R.id.sol_month_total_data_show_view);
    }

    /**
     * 重置新月份
     */
    private void resetToCurrentMonth() {
        // Starts from the current time, so the first automatic load asks for the current month and
        // steps back from there.
        selectedDate = new Date(System.currentTimeMillis());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(selectedDate);
        calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
        selectedDate = calendar.getTime();
        currentMonth = new SimpleDateFormat("yyyy/MM").format(selectedDate);
        // Builds the picker already set to the current month, with this view as its selection
        // listener.
        datePicker = MonthPicker.create(mContext, currentMonth, this);
    }

    // 【关键】智能回退到上一月
    private void goToPreviousMonth() {
        monthsBack++;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(selectedDate);
        // Steps back from selectedDate, not from currentMonth, then rewrites currentMonth from the
        // result. Calendar.add rolls the year and keeps the day inside the month, so January steps
        // back to December of the year before.
        calendar.add(Calendar.MONTH, -1);
        selectedDate = calendar.getTime();
        currentMonth = new SimpleDateFormat("yyyy/MM").format(selectedDate);
    }

    // 同步datepicker到当前数据月份
    private void syncDatePicker() {
        if (TextUtil.isNotBlank(currentMonth)) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            // Field 1 is Calendar.YEAR. The month is reduced by one because Calendar months count
            // from zero, so "yyyy/03" sets MONTH to 2; the day is fixed to 1 first.
            calendar.set(1, Integer.parseInt(currentMonth.split("/")[0]));
            calendar.set(Calendar.MONTH, Integer.parseInt(currentMonth.split("/")[1]) - 1);
            datePicker.setDate(calendar);
        }
        updateDateText();
    }

    /**
     * Final state when a load gives up. The loading dialog closes, the picker is synced, a toast
     * shows msg, and each of the three data areas is replaced by its no-data text.
     */
    private void showNoData(String msg) {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        syncDatePicker();
        showToast(msg);
        noDataTotalText.setVisibility(VISIBLE);
        noDataMonthText.setVisibility(VISIBLE);
        noDataBottomText.setVisibility(VISIBLE);
        totalActiveBarChart.setVisibility(GONE);
        monthActiveLineChart.setVisibility(GONE);
        bottomTable.setVisibility(GONE);
    }

    /**
     * Exact reverse of the visibility changes in showNoData; it is called on every successful
     * load.
     */
    private void showDataViews() {
        noDataTotalText.setVisibility(GONE);
        noDataMonthText.setVisibility(GONE);
        noDataBottomText.setVisibility(GONE);
        totalActiveBarChart.setVisibility(VISIBLE);
        monthActiveLineChart.setVisibility(VISIBLE);
        bottomTable.setVisibility(VISIBLE);
    }

    /**
     * Builds one chart bean per row of mDataList, in list order, so x index i of the grouped chart
     * matches mDataList.get(i) in lineChartListener.
     */
    private void bindChartData(int activeType) {
        switch (activeType) {
            case 37:
                // Both branches create the same two adapters only when they are still null. They
                // keep the type they were created with, and later calls reuse them.
                if (lineChartAdapter == null) {
                    lineChartAdapter = new EmphasisClientGroupedBarAdapter(mContext, activeType);
                }
                if (tableAdapter == null) {
                    tableAdapter = new EmphasisBarChartAdapter(mContext, activeType);
                }
                break;
            case 40:
                if (lineChartAdapter == null) {
                    lineChartAdapter = new EmphasisClientGroupedBarAdapter(mContext, activeType);
                }
                if (tableAdapter == null) {
                    tableAdapter = new EmphasisBarChartAdapter(mContext, activeType);
                }
                break;
        }
        List<EmphasisClientChartBean> list = new ArrayList<>();
        EmphasisClientChartBean temp = new EmphasisClientChartBean();
        // Floor for the ratio axis. It stays 0 unless some same ratio is negative, and the int
        // cast truncates toward zero, so a lowest ratio of -37.8 gives -37.
        int minYPoint = 0;
        for (EmphasisClientDataBean data : mDataList) {
            temp = new EmphasisClientChartBean();
            temp.setXName(data.getName());
            temp.setYPoint((float) data.getSameRatio());
            temp.setYNum((float) data.getUserLive());
            temp.setYNum2((float) data.getPreMonthUserLive());
            if ((float) minYPoint > (float) data.getSameRatio()) {
                minYPoint = (int) data.getSameRatio();
            }
            List<BasShowType> list1 = new ArrayList<>();
            // Each bar group has two series: key "1" is this period's users and key "2" is the
            // previous month's users.
            list1.add(new BasShowType("1", (float) data.getUserLive()));
            list1.add(new BasShowType("2", (float) data.getPreMonthUserLive()));
            temp.setList(list1);
            list.add(temp);
        }
        lineChartAdapter.setData(list);
        // An exact floor of -100 is lowered to -105 before the axis is bound.
        if (minYPoint == -100) {
            minYPoint = -105;
        }
        lineChartAdapter.bindChartWithRightAxis(monthActiveLineChart, minYPoint, false);
        // The same bean list also goes to tableAdapter, so both adapters describe identical rows.
        tableAdapter.setData(list);
    }

    /**
     * Binds the three-bar summary for the overall row: this month's users with ratio 0, the
     * previous month's users with the circle ratio, and the same month last year with the same
     * ratio.
     */
    private void bindTotalBarChart() {
        if (barChartAdapter == null) {
            barChartAdapter = new EmphasisClientBarAdapter(mContext, 0);
        }
        List<EmphasisClientChartBean> list = new ArrayList<>();
        int position = 0;
        // Finds the row whose name equals the fixed overall label. The last match wins, and
        // position stays 0 when no row matches.
        for (int i = 0; i < mDataList.size(); i++) {
            if ("咪咕整体".equals(mDataList.get(i).getName())) {
                position = i;
            }
        }
        list.add(new EmphasisClientChartBean(
                getResources().getString(R.string.sol_bas2_data_this_month),
                (float) mDataList.get(position).getUserLive(), 0f));

        list.add(new EmphasisClientChartBean(
                getResources().getString(R.string.sol_bas2_date_month_to_month),
                mDataList.get(position).getPreMonthUserLive(), mDataList.get(position).getCircleRatio()));

        list.add(new EmphasisClientChartBean(
                getResources().getString(R.string.sol_bas2_date_year_on_year),
                mDataList.get(position).getLastYearMonthUserLive(), mDataList.get(position).getSameRatio()));
        barChartAdapter.setData(list);

        // Java evaluates arguments left to right, so computeMinRatio has already stored the larger
        // ratio in minRatio before minRatio is read as the next argument.
        barChartAdapter.bindChartWithAxisRange(totalActiveBarChart,
                computeMinRatio(mDataList.get(position).getCircleRatio(), mDataList.get(position).getSameRatio()),
                minRatio, false);
    }

    /**
     * Returns the smaller ratio, raised to 0 when it is positive, and stores the larger ratio in
     * minRatio. For circle 12.5 and same -3.0 it returns -3.0 and sets minRatio to 12.5; for 5 and
     * 8 it returns 0 and sets minRatio to 8.
     */
    private float computeMinRatio(double circleRatio, double sameRatio) {
        float minimum = (float) ((circleRatio < sameRatio) ? circleRatio : sameRatio);
        minRatio = (float) ((circleRatio < sameRatio) ? sameRatio : circleRatio);
        if (minimum > 0) {
            minimum = 0;
        }
        return minimum;
    }

    /**
     * Hides the chart panel so only the table area remains, and changes the switcher icon to the
     * one for going back to charts.
     */
    public void showListPanel() {
        chartPanel.setVisibility(GONE);
        panelSwitcher.setImageResource(R.mipmap.sol_dmr_show_chart);
        tabSwitcher.setFocusableInTouchMode(true);
        bottomTable.setFocusableInTouchMode(false);
    }

    public void showChartPanel() {
        chartPanel.setVisibility(VISIBLE);
        panelSwitcher.setImageResource(R.mipmap.sol_dmr_show_list);
        tabSwitcher.setFocusableInTouchMode(true);
        bottomTable.setFocusableInTouchMode(false);
    }

    private void focusTabSwitcher() {
        tabSwitcher.setFocusableInTouchMode(true);
    }

    /**
     * The panel switcher flips listShown and shows the other panel. The date label opens the month
     * picker.
     */
    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);
        int id = v.getId();
        if (id == R.id.sol_bas2_emphasis_panel_switcher) {
            if (listShown) {
                showChartPanel();
                listShown = false;
            } else {
                showListPanel();
                listShown = true;
            }
        } else if (id == R.id.sol_bas2_emphasis_tvFlag) {
            showDatePicker();

        }
    }

    private void updateDateText() {
        dateText.setText(currentMonth);
    }

    private void showDatePicker() {
        datePicker.show();
    }

    /**
     * A month picked by hand loads with isUsercmd true, so an empty result shows the no-data
     * message at once instead of stepping back.
     */
    @Override
    public void onTimeSelect(Date date, View view) {
        currentMonth = new SimpleDateFormat("yyyy/MM").format(date);
        updateDateText();
        show(true);
    }

    /**
     * Stores the presenter and starts the first automatic load, which may step back up to three
     * months.
     */
    public void setModel(BasDataPresenter presenter) {
        this.presenter = presenter;
        show(false);
    }

    /**
     * Both detail views are hidden because their figures belong to the data being replaced.
     */
    public void show(boolean isUsercmd) {
        loadTabData(isUsercmd);
        activeDataView.setVisibility(GONE);
        totalDataView.setVisibility(GONE);
    }

    private void loadTabData(boolean isUsercmd) {
        monthsBack = 0;// 重置回退计数
        // selectedDate, the base for automatic stepping back, is reset to the start of currentMonth
        // whenever the date text has content. currentMonth is left as it is.
        if (TextUtil.isNotBlank(dateText.getText().toString())) {
            try {
                selectedDate = new SimpleDateFormat("yyyy/MM").parse(currentMonth);
            } catch (ParseException e) {
                selectedDate = new Date(System.currentTimeMillis());
            }
        }
        // Both loaders split and rewrite currentMonth on "/", so a value without it stops here
        // with a toast and sends no request.
        if (!currentMonth.contains("/")) {
            showToast("内部错误");
        } else {
            mLoadingDialog.show();
            // Each tab first sets activeType and the titles and legend texts that match it, then
            // loads. The data arrives later in the subscriber.
            switch (tabSwitcher.getIndex()) {
                case 0:
                    activeType = 40;
                    totalActiveTitle.setText(mContext.getString(R.string.sol_bas2_emphasis_client_active_total_month));
                    activeTitle.setText(mContext.getString(R.string.sol_bas2_emphasis_client_active_each_month));
                    monthActiveLegend.setDescriptions(mContext.getString(R.string.sol_bas2_emphasis_legend_month_active), mContext.getString(R.string.sol_bas2_emphasis_legend_last_active), mContext.getString(R.string.sol_bas2_year_on_year));
                    monthActiveLegend.setIcon2(ContextCompat.getDrawable(mContext, R.drawable.sol_bas2_legend_red));
                    monthActiveLegend.setSign2Color(ContextCompat.getColor(mContext, R.color.sol_histogram_color_2));
                    loadMonthlyData(isUsercmd);
                    break;
                case 1:
                    activeType = 37;
                    totalActiveTitle.setText(mContext.getString(R.string.sol_bas2_emphasis_client_active_total_day));
                    activeTitle.setText(mContext.getString(R.string.sol_bas2_emphasis_client_active_each_day));
                    monthActiveLegend.setDescriptions(mContext.getString(R.string.sol_bas2_emphasis_legend_day_active), mContext.getString(R.string.sol_bas2_emphasis_legend_last_active), mContext.getString(R.string.sol_bas2_year_on_year));
                    monthActiveLegend.setIcon2(ContextCompat.getDrawable(mContext, R.drawable.sol_bas2_legend_red));
                    monthActiveLegend.setSign2Color(ContextCompat.getColor(mContext, R.color.sol_histogram_color_2));
                    loadDailyData(isUsercmd);
                    break;
            }
        }
    }

    protected void showToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * A fresh load rebuilds the adapter from mDataList in request order. A sort change reuses the
     * adapter and passes sortedDataList instead.
     */
    private void refreshTable(boolean isNeedRefreshInstance) {
        if (listAdapter == null || isNeedRefreshInstance) {
            listAdapter = new EmphasisClientTableAdapter(mContext, mDataList, sortControl, activeType);
            listAdapter.setListener(this);
        } else {
            listAdapter.updateData(sortedDataList, activeType);
        }
        // Attaches the adapter to the fixed table after either branch, so the table redraws in
        // both cases.
        bottomTable.updateAdapter(listAdapter, true, false);
    }

    /**
     * Sorts a copy and replaces the contents of sortedDataList while holding its lock. mDataList
     * keeps request order, so chart x indexes still match it.
     */
    private void sortData() {
        synchronized (sortedDataList) {
            List<EmphasisClientDataBean> dataList = new ArrayList<EmphasisClientDataBean>();
            dataList.addAll(mDataList);
            Collections.sort(dataList, new EmphasisClientDataComparator(sortControl.sortIndex, sortControl.sortType));
            sortedDataList.clear();
            sortedDataList.addAll(dataList);
        }
        refreshTable(false);
    }

    @Override
    public void onSortChanged() {
        sortData();
    }

    /**
     * A tab switch reloads with isUsercmd false, so an empty month on the new tab is stepped back
     * automatically.
     */
    @Override
    public void selectTab(int columnIndex) {
        show(false);
    }

    // 【关键】动态加载日活跃数据
    private void loadDailyData(boolean isUserClick) {
        String code = currentMonth.replace("/", "");
        presenter.fetchByCode(new ResultSubscriber() {
            @Override
            protected void onSuccess(Object data) {
                handleData((List<EmphasisClientDataBean>) data);
            }

            /**
             * 处理数据逻辑
             * @param data
             */
            protected void handleData(List<EmphasisClientDataBean> data) {
                // An empty or null result shows no data at once for a user pick. For an automatic
                // load it steps back: with monthsBack 0 and every month empty, requests go to the
                // current month and three earlier ones, then the 3-month message appears.
                if (data == null || data.size() == 0) {
                    if (isUserClick) {
                        showNoData(mContext.getString(R.string.sol_no_data_temp));
                    } else {
                        if (monthsBack >= 3) {// 自动回退检查，超过3个月无数据则停止
                            showNoData(mContext.getString(R.string.sol_no_data_recently_3month));
                        } else {
                            goToPreviousMonth();
                            loadDailyData(false);
                        }
                    }
                } else {
                    // On automatic loads only, a first row with zero users counts as empty and
                    // takes the same step-back path.
                    if (data.size() > 0&&data.get(0).getUserLive()==0.0&&!isUserClick) {// 自动回退检查，第一条数据用户数为0时也当做无数据
                        if (monthsBack >= 3) {
                            showNoData(mContext.getString(R.string.sol_no_data_recently_3month));
                        } else {
                            goToPreviousMonth();
                            loadDailyData(false);
                        }
                    } else {
                        // The picker sync comes first so the label shows the month that finally
                        // returned data.
                        syncDatePicker();
                        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                            mLoadingDialog.dismiss();
                        }
                        // clear runs on the previous list object, then the field is pointed at the
                        // new result list.
                        mDataList.clear();
                        mDataList = data;
                        showDataViews();
                        refreshTable(true);//刷新底部表格
                        // Both chart binders read mDataList, so they must run after the assignment
                        // above.
                        bindTotalBarChart();//绑定顶部柱状图
                        bindChartData(activeType);//绑定下部图表
                        focusTabSwitcher(); //（刷新默认focuse到tabSwitcher）
                    }
                }
            }

            @Override
            public void onError(HttpError e) {
                // Errors never step back: the error message is shown and the no-data state is set.
                showNoData(e.getErrorMsg());
            }

            @Override
            public void handleWaitProgress(boolean show) {
                super.handleWaitProgress(show);
                if (show) {
                    mLoadingDialog.show(getResources().getString(R.string.sol_loading_analysis));
                }
            }
        }, code);
    }

    // 【关键】动态加载月活跃数据
    private void loadMonthlyData(boolean isUserClick) {
        String code = currentMonth.replace("/", "");
        presenter.fetchByName(new ResultSubscriber() {
            @Override
            protected void onSuccess(Object data) {
                handleData((List<EmphasisClientDataBean>) data);
            }

            @Override
            public void onError(HttpError e) {
                showNoData(e.getErrorMsg());
            }

            /**
             * 处理数据逻辑
             * @param data
             */
            protected void handleData(List<EmphasisClientDataBean> data) {
                if (data == null || data.size() == 0) {
                    if (isUserClick) {
                        showNoData(mContext.getString(R.string.sol_no_data_temp));
                    } else {
                        // Same limit as the daily path: after three automatic steps back it shows
                        // the 3-month message.
                        if (monthsBack >= 3) { // 自动回退检查，超过3个月无数据则停止
                            showNoData(mContext.getString(R.string.sol_no_data_recently_3month));
                        } else {
                            goToPreviousMonth();
                            loadMonthlyData(false);
                        }
                    }
                } else {
                    // On automatic loads only, a zero-user first row is treated like an empty
                    // result.
                    if (data.size() > 0&&data.get(0).getUserLive()==0.0&&!isUserClick) { // 自动回退检查，第一条数据用户数为0时也当做无数据
                        if (monthsBack >= 3) {
                            showNoData(mContext.getString(R.string.sol_no_data_recently_3month));
                        } else {
                            goToPreviousMonth();
                            loadMonthlyData(false);
                        }
                    } else {
                        syncDatePicker();
                        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                            mLoadingDialog.dismiss();
                        }
                        showDataViews();
                        mDataList.clear();
                        // The field now refers to the returned list, which the table, both charts
                        // and the tap listeners read.
                        mDataList = data;
                        refreshTable(true);//刷新底部表格
                        bindTotalBarChart();//绑定顶部柱状图
                        bindChartData(activeType);//绑定下部图表
                        focusTabSwitcher(); //（刷新默认focuse到tabSwitcher）
                    }
                }
            }

            @Override
            public void handleWaitProgress(boolean show) {
                super.handleWaitProgress(show);
                if (show) {
                    mLoadingDialog.show(getResources().getString(R.string.sol_loading_analysis));
                }
            }
        }, code);
    }

    /**
     * 总用户量柱状图的点击监听
     */
    OnChartValueSelectedListener barChartListener = new OnChartValueSelectedListener() {

        @Override
        public void onValueSelected(Entry e, int dataSetIndex, com.github.mikephil.charting_old.highlight.Highlight h) {
            int x = e.getXIndex();
            List<ChartDataBean> list = new ArrayList<>();
            int position = 0;
            String title = null;
            String[] legendStr = null;
            List<Double> data = new ArrayList<>();
            List<Integer> color = new ArrayList<>();
            // Uses the same overall-row search as bindTotalBarChart, so the figures match the bars
            // that were drawn.
            for (int i = 0; i < mDataList.size(); i++) {
                if ("咪咕整体".equals(mDataList.get(i).getName())) {
                    position = i;
                }
            }
            switch (x) {
                case 0:
                    title = mContext.getString(R.string.sol_bas2_data_this_month);
                    legendStr = new String[]{mContext.getString(R.string.sol_bas2_emphasis_legend_user_count)};
                    data.add(mDataList.get(position).getUserLive());
                    color.add(getResources().getColor(R.color.sol_histogram_color_0));
                    break;
                // 0.0 fills the unused ratio slot, so the three values line up with the three
                // legend labels and colours.
                case 1:
                    title = mContext.getString(R.string.sol_bas2_date_month_to_month);
                    legendStr = new String[]{mContext.getString(R.string.sol_bas2_emphasis_legend_user_count), mContext.getString(R.string.sol_bas2_month_to_month), mContext.getString(R.string.sol_bas2_year_on_year)};
                    data.add(mDataList.get(position).getPreMonthUserLive());
                    data.add(mDataList.get(position).getCircleRatio());
                    data.add(0.0);
                    color.add(getResources().getColor(R.color.sol_histogram_color_0));
                    color.add(getResources().getColor(R.color.sol_histogram_color_1));
                    color.add(getResources().getColor(R.color.sol_histogram_color_2));
                    break;
                case 2:
                    title = mContext.getString(R.string.sol_bas2_date_year_on_year);
                    legendStr = new String[]{mContext.getString(R.string.sol_bas2_emphasis_legend_user_count), mContext.getString(R.string.sol_bas2_month_to_month), mContext.getString(R.string.sol_bas2_year_on_year)};
                    data.add(mDataList.get(position).getLastYearMonthUserLive());
                    data.add(0.0);
                    data.add(mDataList.get(position).getSameRatio());
                    color.add(getResources().getColor(R.color.sol_histogram_color_0));
                    color.add(getResources().getColor(R.color.sol_histogram_color_1));
                    color.add(getResources().getColor(R.color.sol_histogram_color_2));
                    break;
                default:// 上边位置没有匹配到的话重置为默认
                    title = mContext.getString(R.string.sol_bas2_data_this_month);
                    legendStr = new String[]{mContext.getString(R.string.sol_bas2_emphasis_legend_user_count), mContext.getString(R.string.sol_bas2_month_to_month), mContext.getString(R.string.sol_bas2_year_on_year)};
                    data.add(mDataList.get(position).getUserLive());
                    break;
            }
            // The first value is a user count formatted by dataDealWan; the remaining values are
            // ratios formatted by toPercent.
            for (int i = 0; i < legendStr.length; i++) {
                ChartDataBean chartDataBean = new ChartDataBean();
                chartDataBean.dataName = legendStr[i];
                Double data1 = data.get(i);
                if (i == 0) {
                    chartDataBean.data = MiguDataUtil.dataDealWan(data1);
                } else {
                    chartDataBean.data = MiguDataUtil.toPercent(data1);
                }
                list.add(chartDataBean);
            }
            // The colour list is copied into an array sized to the legend count to match the
            // showData signature.
            Integer[] colorsss = color.toArray(new Integer[legendStr.length]);
            totalDataView.showData(title, list, colorsss);
            totalDataView.setVisibility(VISIBLE);
            activeDataView.setVisibility(GONE);
        }

        @Override
        public void onNothingSelected() {
        }
    };

    /**
     * Shows one client's figures in activeDataView. The tapped x index is used directly as a row
     * of mDataList, which matches because bindChartData builds entries in that order.
     */
    OnChartValueSelectedListener lineChartListener = new OnChartValueSelectedListener() {
        @Override
        public void onValueSelected(Entry e, int dataSetIndex, com.github.mikephil.charting_old.highlight.Highlight h) {
            int pos = e.getXIndex();
            List<ChartDataBean> list = new ArrayList<>();
            String title = mDataList.get(pos).getDisplayName();
            List<Double> datas = new ArrayList<>();
            datas.add(mDataList.get(pos).getUserLive());
            datas.add(mDataList.get(pos).getPreMonthUserLive());
            datas.add(mDataList.get(pos).getSameRatio());
            String[] legendStr;
            // Type 40 (monthly tab) uses the monthly active label; any other type uses the daily
            // one.
            if (activeType == 40) {
                legendStr = new String[]{mContext.getString(R.string.sol_bas2_emphasis_legend_month_active), mContext.getString(R.string.sol_bas2_emphasis_legend_last_active), mContext.getString(R.string.sol_bas2_year_on_year)};
            } else {
                legendStr = new String[]{mContext.getString(R.string.sol_bas2_emphasis_legend_day_active), mContext.getString(R.string.sol_bas2_emphasis_legend_last_active), mContext.getString(R.string.sol_bas2_year_on_year)};
            }
            List<Integer> color = new ArrayList<>();
            for (int i = 0; i < legendStr.length; i++) {
                // Looks up the colour resource by name, "sol_histogram_color_" followed by the
                // series index, through AndroidUtils.get.
                int resValue = AndroidUtils.get(mContext, "sol_histogram_color_" + ((i < mDataList.size()) ? i : "" + i), "color");
                color.add(getResources().getColor(resValue));
                ChartDataBean chartDataBean = new ChartDataBean();
                chartDataBean.dataName = legendStr[i];
                Double data = datas.get(i);
                // Index 2 is the same ratio and is shown as a percent. Indexes 0 and 1 are user
                // counts.
                if (i == 2) {
                    chartDataBean.data = MiguDataUtil.toPercent(data);
                } else {
                    chartDataBean.data = MiguDataUtil.dataDealWan(data);
                }
                list.add(chartDataBean);
            }
            Integer[] colorsss = color.toArray(new Integer[legendStr.length]);
            activeDataView.showData(title, list, colorsss);
            activeDataView.setVisibility(VISIBLE);
            totalDataView.setVisibility(GONE);
        }

        @Override
        public void onNothingSelected() {
        }
    };

}
