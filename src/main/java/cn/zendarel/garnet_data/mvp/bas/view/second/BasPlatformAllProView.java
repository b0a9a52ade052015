/*
 * A LinearLayout screen that shows platform-wide figures for one month as a combined bar chart and
 * a sortable fixed table. It has three tabs, which the class comment lists as monthly active
 * users, daily active users and message revenue. setModel must be called before show. show reads
 * the tab, sets chartType and the legend, then calls one of three loaders on BasDataPresenter with
 * the month as yyyyMM digits. Each loader's subscriber either steps back a month and retries, or
 * stores the rows in mDataList and rebuilds the chart and the table. The date picker, the tab
 * switcher and the table's sort header all lead back into show or sortData, and tapping a bar
 * fills ChartDataShowView from the same mDataList.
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

import cn.zendarel.garnet_data.bas.net.ResultSubscriber;
import cn.zendarel.garnet_data.adapter.bas.BarChartAdapter;
import cn.zendarel.garnet_data.adapter.bas.BasSortTableAdapter;
import cn.zendarel.garnet_data.bean.bas.control.Bas2SortControl;
import cn.zendarel.garnet_data.bean.bas.second.EmphasisClientChartBean;
import cn.zendarel.garnet_data.bean.bas.second.PlatformAllDataBean;
import cn.zendarel.garnet_data.comparator.PlatformAllDataComparator;
import cn.zendarel.garnet_data.mvp.bas.model.BasDataPresenter;
import cn.zendarel.garnet_data.view.bas.widgets.Bas2ChartLegendView;

import com.github.mikephil.charting_old.charts.CombinedChart;
import com.github.mikephil.charting_old.data.Entry;
import com.github.mikephil.charting_old.highlight.Highlight;
import com.github.mikephil.charting_old.listener.OnChartValueSelectedListener;
import com.zendarel.frame.http.HttpError;
import com.zendarel.impression.R;
import com.zendarel.impression.bean.ChartDataBean;
import com.zendarel.impression.dialog.LoadingDialog;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.utils.MiguDataUtil;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.impression.view.charts.style.ChartStyles;
import com.zendarel.impression.view.date_picker.DatePickerDialog;
import com.zendarel.impression.view.fix_table.FixTableView;
import com.zendarel.impression.view.widgets.ChartDataShowView;
import com.zendarel.impression.view.widgets.MyTab;
import com.zendarel.uem.amberio.UEMAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * ① 月度 显示 本月月活跃和环比
 * ② 日均 显示 日均活跃和环比
 * ③ 消息 显示 消息收入环比 和同比
 */
public class BasPlatformAllProView extends LinearLayout implements View.OnClickListener, BasSortTableAdapter.SortChangeListener, OnChartValueSelectedListener, DatePickerDialog.OnDateSelectListener, MyTab.OnTabSwitchListener {
    private FixTableView bottomTable;

    /**
     * Rows of the last successful load, in the order the server returned them. The chart entries
     * are built in this order, so a bar's x index in onValueSelected is also an index into this
     * list.
     */
    private List<PlatformAllDataBean> mDataList;
    /**
     * Sorted copy of mDataList that the table uses after a sort change. It is only filled in
     * sortData, under a lock on the list itself.
     */
    private List<PlatformAllDataBean> sortedDataList;

    /**
     * Set by show from the tab: 40 for tab 0, 37 for tab 1 and 51 for tab 2. It is passed to the
     * table adapter and chooses which fields onValueSelected reports.
     */
    private int chartType;
    /**
     * Lowest ratio found during the last refreshChart, given to the chart as the lower bound for
     * the right axis. It starts at 0, so it is never above 0.
     */
    private float minRatio;
    /**
     * Number of months the current query has stepped back from the month the user chose. show
     * resets it to 0, and the loaders stop stepping back once it reaches 3.
     */
    private int monthOffset = 0;

    private BarChartAdapter chartAdapter;
    private BasSortTableAdapter listAdapter;

    private TextView dateFlagView, activeTotalView, chartNoDataView, bottomNoDataView;
    private ImageView panelSwitcher;
    private CombinedChart totalActiveChart;

    private Bas2SortControl sortControl;
    private BasDataPresenter dataModel;
    /**
     * True while the chart panel is hidden by the panel switcher; onClick flips it on each tap.
     */
    private boolean panelExpanded;
    private Context mContext;
    /**
     * Month being queried, as "yyyy/MM". show, syncDatePicker and the loaders all parse or strip
     * this text, so it must keep the single "/" separator.
     */
    private String dateText;
    private Date currentDate;
    private LoadingDialog mLoadingDialog;
    private MyTab tabSwitcher;
    private View chartPanel;
    private Bas2ChartLegendView monthLegend, costLegend;
    private DatePickerDialog datePicker;
    private ChartDataShowView chartDataShowView;

    public BasPlatformAllProView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public BasPlatformAllProView(Context context) {
        this(context, null);
    }

    public BasPlatformAllProView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout, finds the views, and wires the listeners for the date label, the panel
     * switcher, the tabs and chart selection. Only the monthly legend is visible at first, to
     * match tab 0.
     */
    private void init(Context context) {
        mContext = context;
        sortControl = new Bas2SortControl(-1);
        mDataList = new ArrayList<>();
        sortedDataList = new ArrayList<>();
        View view = inflate(context, R.layout.sol_layout_bas_platform_all_pro, this);
        bottomTable = (FixTableView) view.findViewById(R.id.sol_bas2_platform_bottom_scrollPanel);
        dateFlagView = (TextView) view.findViewById(R.id.sol_bas2_platform_tvFlag);
        panelSwitcher = (ImageView) view.findViewById(R.id.sol_bas2_platform_panel_switcher);
        activeTotalView = (TextView) view.findViewById(R.id.sol_bas2_platform_month_active_total_tv);
        totalActiveChart = (CombinedChart) view.findViewById(R.id.sol_bas2_platform_month_total_active_barchart);
        ChartStyles.setupCombinedChartWithLegend(totalActiveChart, false, false);
        mLoadingDialog = new LoadingDialog(mContext, R.style.sol_LoadingDialog);
        tabSwitcher = (MyTab) view.findViewById(R.id.sol_bas2_platform_tabSwitcher);
        chartPanel = view.findViewById(R.id.sol_bas2_platform_chart_panel);

        costLegend = (Bas2ChartLegendView) view.findViewById(R.id.sol_bas2_platform_msg_cost_legend);
        costLegend.setVisibility(GONE);
        monthLegend = (Bas2ChartLegendView) view.findViewById(R.id.sol_bas2_platform_month_active_total_legend);
        monthLegend.setDescriptions(
                context.getString(R.string.sol_bas2_platform_legend_month_act_user),
                context.getString(R.string.sol_bas2_month_to_month), null
        ).setSign1Color(ContextCompat.getColor(context, R.color.sol_histogram_color_1));

        chartNoDataView = (TextView) view.findViewById(R.id.sol_total_active_barchart_no_data_tv);
        bottomNoDataView = (TextView) view.findViewById(R.id.sol_bottom_scrollPanel_no_data_tv);

        tabSwitcher.setTabTexts(
                mContext.getResources().getString(R.string.sol_active_month),
                mContext.getResources().getString(R.string.sol_average_day),
                mContext.getResources().getString(R.string.sol_bas2_platform_cost_of_msg));
        tabSwitcher.setOnSwitchListener(this);
        // Starts at 40, which is the value show assigns for tab 0, the tab shown at first.
        chartType = 40;
        // initCurrentDate fills dateText, and that must happen before the next line, which creates
        // the picker from dateText.
        initCurrentDate();
        datePicker = DatePickerDialog.create(mContext, dateText, this);
        dateFlagView.setOnClickListener(this);
        panelSwitcher.setOnClickListener(this);
        totalActiveChart.setOnChartValueSelectedListener(this);
        chartDataShowView = (ChartDataShowView) view.findViewById(R.id.sol_chart_data_show_view);
    }

    /**
     * Sets currentDate to now and dateText to that month as "yyyy/MM", then creates a date picker
     * for that month.
     */
    private void initCurrentDate() {
        currentDate = new Date(System.currentTimeMillis());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);
        calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
        currentDate = calendar.getTime();
        dateText = new SimpleDateFormat("yyyy/MM").format(currentDate);
        datePicker = DatePickerDialog.create(mContext, dateText, this);
    }

    /**
     * Moves currentDate back one month, adds one to monthOffset and rewrites dateText. The day is
     * set to 1 first because Calendar is lenient: on the 31st, going back into a 30-day month
     * would overflow into the following month and undo the step. From month index 0, setting month
     * -1 rolls over to December of the previous year.
     */
    private void shiftDateBack() {
        monthOffset++;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) - 1);
        currentDate = calendar.getTime();
        dateText = new SimpleDateFormat("yyyy/MM").format(currentDate);
    }

    /**
     * Parses dateText back into a Calendar on day 1 and moves the picker to it. The month text is
     * 1-based and Calendar months are 0-based, so the month text for July (7) becomes index 6. It
     * then updates the label, so after retries the picker and the label show the month that was
     * actually loaded.
     */
    private void syncDatePicker() {
        if (TextUtil.isNotBlank(dateText)) {
            Calendar c = Calendar.getInstance();
            c.set(Calendar.DAY_OF_MONTH, 1);
            c.set(Calendar.YEAR, Integer.parseInt(dateText.split("/")[0]));
            c.set(Calendar.MONTH, Integer.parseInt(dateText.split("/")[1]) - 1);
            datePicker.setDate(c);
        }
        updateDateFlag();
    }

    /**
     * 无数据时，弹窗并交互
     */
    private void showNoData(String msg) {
        // Closes the loader and syncs the picker first, so the label shows the last month that was
        // tried. It then swaps the chart and table for their no-data text views.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        syncDatePicker();
        showToast(msg);
        chartNoDataView.setVisibility(View.VISIBLE);
        bottomNoDataView.setVisibility(View.VISIBLE);
        totalActiveChart.setVisibility(View.GONE);
        bottomTable.setVisibility(View.GONE);
    }

    /**
     * Shows the chart and table and hides both no-data text views; this is the opposite of the
     * last four steps of showNoData.
     */
    private void showDataViews() {
        chartNoDataView.setVisibility(View.GONE);
        bottomNoDataView.setVisibility(View.GONE);
        totalActiveChart.setVisibility(View.VISIBLE);
        bottomTable.setVisibility(View.VISIBLE);
    }

    public void setModel(BasDataPresenter model) {
        dataModel = model;
    }

    /**
     * isFirstQuery is true from the date picker and false from a tab switch. Only a false value
     * lets an empty result step back to earlier months. monthOffset is reset here, so every call
     * starts with a fresh three-month limit.
     */
    public void show(boolean isFirstQuery) {
        monthOffset = 0;
        // When the label has text, currentDate is rebuilt from dateText at day 1. Calling clear
        // first removes the current time of day from the result.
        if (TextUtil.isNotBlank(dateFlagView.getText().toString()) && dateText.contains("/")) {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(Integer.parseInt(dateText.split("/")[0]), Integer.parseInt(dateText.split("/")[1]) - 1, 1);
            currentDate = c.getTime();
        }
        // Without a "/", the split calls in the loaders and in syncDatePicker would fail, so the
        // call stops here with a toast before the loading dialog opens.
        if (!(dateText.contains("/"))) {
            showToast("内部错误");
            return;
        }
        mLoadingDialog.show();
        // Each tab sets chartType and its legend before loading, because refreshTable and
        // onValueSelected read chartType when the data arrives. Tab 2 uses the revenue legend with
        // two colored signs and hides the monthly legend.
        switch (tabSwitcher.getIndex()) {
            case 0:
                chartType = 40;
                applyLegend(mContext.getString(R.string.sol_bas2_platform_legend_month_act_user), mContext.getString(R.string.sol_bas2_paltform_title_month_active_num));
                loadMonthlyActive(isFirstQuery);
                break;
            case 1:
                chartType = 37;
                applyLegend(mContext.getString(R.string.sol_bas2_platform_legend_day_act_user), mContext.getString(R.string.sol_bas2_paltform_title_day_active_num));
                loadDailyActive(isFirstQuery);
                break;
            case 2:
                chartType = 51;
                monthLegend.setVisibility(GONE);
                costLegend.setVisibility(VISIBLE);
                costLegend.setDescriptions(
                        mContext.getString(R.string.sol_bas2_platform_msg_revenue),
                        mContext.getString(R.string.sol_bas2_month_to_month),
                        mContext.getString(R.string.sol_bas2_year_on_year)).
                        setSign1Color(ContextCompat.getColor(mContext, R.color.sol_histogram_color_1)).
                        setSign2Color(ContextCompat.getColor(mContext, R.color.sol_histogram_color_2));
                activeTotalView.setText(mContext.getString(R.string.sol_bas2_platform_title_msg_revenue));
                loadRevenue(isFirstQuery);
                break;
        }
        // The detail box is hidden on every reload; only onValueSelected shows it again.
        chartDataShowView.setVisibility(GONE);
    }

    /**
     * Loads the daily active rows for dateText through fetchByChannel. Each step-back calls this
     * method again, so dateInt is recomputed from the shifted dateText.
     */
    private void loadDailyActive(final boolean isFirstQuery) {
        // "yyyy/MM" becomes six digits yyyyMM, the month parameter passed to the presenter.
        final String dateInt = dateText.replace("/", "");
        dataModel.fetchByChannel(
                new ResultSubscriber() {
                    @Override
                    protected void onSuccess(Object o) {
                        onDailyDataLoaded((List<PlatformAllDataBean>) o);
                    }

                    protected void onDailyDataLoaded(List<PlatformAllDataBean> dataBeanList) {
                        // For an empty or null result, a first query stops at once with the
                        // temporary no-data message. Otherwise it steps back while monthOffset is
                        // below 3. Example: after a tab switch with empty results each time,
                        // offsets 0, 1 and 2 each shift and retry; at offset 3 the
                        // recent-three-months message is shown. That makes four queries in total.
                        if (dataBeanList == null || dataBeanList.size() == 0) {
                            if (isFirstQuery) {
                                showNoData(mContext.getString(R.string.sol_no_data_temp));
                            } else {
                                if (monthOffset >= 3) {
                                    showNoData(mContext.getString(R.string.sol_no_data_recently_3month));
                                } else {
                                    shiftDateBack();
                                    loadDailyActive(false);
                                }
                            }
                        } else {
                            // A non-empty result whose first row has a zero userLive is treated
                            // like an empty one. On a non-first query it steps back a month and
                            // retries while monthOffset is below 3.
                            if (dataBeanList.size() > 0 && dataBeanList.get(0).getUserLive() == 0 && !isFirstQuery && monthOffset < 3) {
                                shiftDateBack();
                                loadDailyActive(false);
                                return;
                            }
                            // Reached on a first query, or once monthOffset is 3, even if the
                            // first row is zero. The label is synced before rendering so it names
                            // the month whose rows are shown.
                            syncDatePicker();
                            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                                mLoadingDialog.dismiss();
                            }
                            showDataViews();
                            // mDataList must point at the new rows before refreshChart and
                            // refreshTable run, because both read it. Passing true to refreshTable
                            // builds a fresh adapter over the unsorted new rows.
                            mDataList.clear();
                            mDataList = dataBeanList;
                            refreshChart();
                            refreshTable(true);
                        }
                    }

                    @Override
                    public void onError(HttpError httpError) {
                        // Errors never step back; they end the query with the server's message.
                        showNoData(httpError.getErrorMessage());
                    }

                    @Override
                    public void handleWaitProgress(boolean showOrHide) {
                        super.handleWaitProgress(showOrHide);
                        if (showOrHide)
                            mLoadingDialog.show(getResources().getString(R.string.sol_loading_analysis));
                    }
                }
                ,
                dateInt);
    }

    /**
     * Monthly active version of the same flow, using fetchByPeriod. It uses the same step-back
     * limit and the same zero-userLive check on the first row.
     */
    private void loadMonthlyActive(final boolean isFirstQuery) {
        final String dateInt = dateText.replace("/", "");
        dataModel.fetchByPeriod(
                new ResultSubscriber() {
                    @Override
                    protected void onSuccess(Object o) {
                        onMonthlyDataLoaded((List<PlatformAllDataBean>) o);
                    }


                    protected void onMonthlyDataLoaded(List<PlatformAllDataBean> dataBeanList) {
                        if (dataBeanList == null || dataBeanList.size() == 0) {
                            if (isFirstQuery) {
                                showNoData(mContext.getString(R.string.sol_no_data_temp));
                            } else {
                                if (monthOffset >= 3) {
                                    showNoData(mContext.getString(R.string.sol_no_data_recently_3month));
                                } else {
                                    shiftDateBack();
                                    loadMonthlyActive(false);
                                }
                            }
                        } else {
                            //看下第一条有没有数据
                            if (dataBeanList.size() > 0 && dataBeanList.get(0).getUserLive() == 0 && !isFirstQuery && monthOffset < 3) {
                                shiftDateBack();
                                loadMonthlyActive(false);
                                return;
                            }
                            syncDatePicker();
                            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                                mLoadingDialog.dismiss();
                            }
                            showDataViews();
                            mDataList.clear();
                            mDataList = dataBeanList;
                            refreshChart();
                            refreshTable(true);
                        }
                    }

                    @Override
                    public void onError(HttpError httpError) {
                        showNoData(httpError.getErrorMessage());
                    }

                    @Override
                    public void handleWaitProgress(boolean showOrHide) {
                        super.handleWaitProgress(showOrHide);
                        if (showOrHide)
                            mLoadingDialog.show(getResources().getString(R.string.sol_loading_analysis));
                    }
                }
                ,
                dateInt);
    }

    /**
     * Message revenue version, using fetchByGroup. The first-row test checks getInformationFee
     * instead of getUserLive, because revenue is the figure this tab charts.
     */
    private void loadRevenue(final boolean isFirstQuery) {
        final String dateInt = dateText.replace("/", "");
        dataModel.fetchByGroup(
                new ResultSubscriber() {
                    @Override
                    protected void onSuccess(Object o) {
                        onRevenueDataLoaded((List<PlatformAllDataBean>) o);
                    }


                    protected void onRevenueDataLoaded(List<PlatformAllDataBean> dataBeanList) {
                        if (dataBeanList == null || dataBeanList.size() == 0) {
                            if (isFirstQuery) {
                                showNoData(mContext.getString(R.string.sol_no_data_temp));
                            } else {
                                if (monthOffset >= 3) {
                                    showNoData(mContext.getString(R.string.sol_no_data_recently_3month));
                                } else {
                                    shiftDateBack();
                                    loadRevenue(false);
                                }
                            }
                        } else {
                            //看下第一条有没有数据
                            if (dataBeanList.size() > 0 && dataBeanList.get(0).getInformationFee() == 0 && !isFirstQuery && monthOffset < 3) {
                                shiftDateBack();
                                loadRevenue(false);
                                return;
                            }
                            syncDatePicker();
                            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                                mLoadingDialog.dismiss();
                            }
                            showDataViews();
                            mDataList.clear();
                            mDataList = dataBeanList;
                            refreshChart();
                            refreshTable(true);
                        }
                    }

                    @Override
                    public void onError(HttpError httpError) {
                        showNoData(httpError.getErrorMessage());
                    }

                    @Override
                    public void handleWaitProgress(boolean showOrHide) {
                        super.handleWaitProgress(showOrHide);
                        if (showOrHide)
                            mLoadingDialog.show(getResources().getString(R.string.sol_loading_analysis));
                    }
                }
                , dateInt);
    }

    protected void showToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * A forced call builds a new adapter over mDataList with the current sortControl and
     * chartType. An unforced call, used after a sort change, reuses the adapter and feeds it
     * sortedDataList. The adapter is not given to the table until the last line.
     */
    private void refreshTable(boolean forceNewAdapter) {
        if (listAdapter == null || forceNewAdapter) {
            listAdapter = new BasSortTableAdapter(mContext, mDataList, sortControl, chartType);
            listAdapter.setSortListener(this);
        } else {
            listAdapter.updateData(sortedDataList, chartType);
        }
        bottomTable.updateAdapter(listAdapter, true, false);
    }

    /**
     * Sorts a copy of mDataList with the comparator. The comparator takes the sort column and
     * direction from sortControl, which the table adapter also holds, and the tab index. The copy
     * then replaces the contents of sortedDataList. The lock covers only the list swap, and the
     * table refresh runs after it.
     */
    private void sortData() {
        synchronized (sortedDataList) {
            List<PlatformAllDataBean> temp = new ArrayList<>();
            temp.addAll(mDataList);
            Collections.sort(temp, new PlatformAllDataComparator(sortControl.sortIndex, sortControl.sortType, tabSwitcher.getIndex()));
            sortedDataList.clear();
            sortedDataList.addAll(temp);
        }
        refreshTable(false);
    }

    /**
     * The chart adapter is made once with the tab index at that time. Later calls pass the current
     * index through setData instead. One EmphasisClientChartBean is built for each row, in
     * mDataList order, so bar x indexes match list positions.
     */
    private void refreshChart() {
        if (chartAdapter == null) {
            chartAdapter = new BarChartAdapter(mContext, tabSwitcher.getIndex());
        }
        List<EmphasisClientChartBean> emphasisClientChartBeen = new ArrayList<>();
        minRatio = 0;
        for (int i = 0; i < mDataList.size(); i++) {
            emphasisClientChartBeen.add(new EmphasisClientChartBean(mDataList.get(i).getName(), mDataList.get(i).getUserLive(), mDataList.get(i).getInformationFee(), mDataList.get(i).getCircleRatio(), mDataList.get(i).getSameRatio(),tabSwitcher.getIndex()));
            // Keeps the smallest circle or same ratio seen in this refresh. minRatio is reset to 0
            // before the loop.
            minRatio = minRatio > (mDataList.get(i).getCircleRatio() < mDataList.get(i).getSameRatio() ? mDataList.get(i).getCircleRatio() : mDataList.get(i).getSameRatio()) ? (float) (mDataList.get(i).getCircleRatio() < mDataList.get(i).getSameRatio() ? mDataList.get(i).getCircleRatio() : mDataList.get(i).getSameRatio()) : minRatio;
        }
        // Example for the minimum ratio: rows with ratios (circle 3.2, same -12.5) and (circle -4,
        // same 8) give minRatio -12.5. If no ratio is below 0, it stays 0.
        chartAdapter.setData(emphasisClientChartBeen, tabSwitcher.getIndex());

        // An exact -100 is widened to -105, so the right axis lower bound passed next is -105
        // rather than -100.
        if (minRatio == -100f)
            minRatio = -105f;
        chartAdapter.bindChartWithRightAxis(
                totalActiveChart,
                minRatio,
                false
        );
    }

    private void updateDateFlag() {
        dateFlagView.setText(dateText);
    }

    /**
     * Despite its name, this hides the chart panel and sets the icon for showing the chart again.
     * It also moves touch focus to the tab switcher and takes it from the table.
     */
    public void showChartPanel() {
        chartPanel.setVisibility(GONE);
        panelSwitcher.setImageResource(R.mipmap.sol_dmr_show_chart);
        tabSwitcher.setFocusableInTouchMode(true);
        bottomTable.setFocusableInTouchMode(false);
    }

    /**
     * Makes the chart panel visible again and sets the icon for switching to the list.
     */
    public void showListPanel() {
        chartPanel.setVisibility(VISIBLE);
        panelSwitcher.setImageResource(R.mipmap.sol_dmr_show_list);
    }

    private void openDatePicker() {
        datePicker.show();
    }

    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);
        int id = v.getId();
        if (id == R.id.sol_bas2_platform_panel_switcher) {
            {
                if (panelExpanded) {
                    showListPanel();
                    panelExpanded = false;
                } else {
                    showChartPanel();
                    panelExpanded = true;
                }
            }
        } else if (id == R.id.sol_bas2_platform_tvFlag) {
            openDatePicker();
        }
    }

    @Override
    public void onTimeSelect(Date date, View v) {
        dateText = new SimpleDateFormat("yyyy/MM").format(date);
        updateDateFlag();
        show(true);
    }

    @Override
    public void onSortChanged() {
        sortData();
    }

    @Override
    public void onTabChanged(int index) {
        show(false);
    }

    /**
     * Used for tabs 0 and 1: it shows the monthly legend with the given first line and a
     * month-to-month second line, hides the cost legend, and sets the title.
     */
    private void applyLegend(String monthLine1Txt, String mainTitleTxt) {
        monthLegend.setVisibility(VISIBLE);
        costLegend.setVisibility(GONE);
        monthLegend.setDescriptions(monthLine1Txt, mContext.getString(R.string.sol_bas2_month_to_month), null).
                setSign1Color(ContextCompat.getColor(mContext, R.color.sol_histogram_color_1));
        activeTotalView.setText(mainTitleTxt);
    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
        int position = e.getXIndex();
        String entryTitle = mDataList.get(position).getDisplayName();
        ArrayList<Number> dataList = new ArrayList<>();
        List<ChartDataBean> dataBeans = new ArrayList<>();
        String[] itemNames = new String[]{mContext.getString(R.string.sol_bas2_platform_legend_month_act_user), mContext.getString(R.string.sol_bas2_month_to_month)};
        switch (chartType) {
            case 40:
                dataList.add(mDataList.get(position).getUserLive());
                dataList.add(mDataList.get(position).getCircleRatio());
                break;
            case 37:
                itemNames = new String[]{mContext.getString(R.string.sol_bas2_platform_legend_day_act_user), mContext.getString(R.string.sol_bas2_month_to_month)};
                dataList.add(mDataList.get(position).getUserLive());
                dataList.add(mDataList.get(position).getCircleRatio());
                break;
            case 51:
                itemNames = new String[]{mContext.getString(R.string.sol_bas2_platform_msg_revenue), mContext.getString(R.string.sol_bas2_month_to_month), mContext.getString(R.string.sol_bas2_year_on_year)};
                dataList.add(mDataList.get(position).getInformationFee());
                dataList.add(mDataList.get(position).getCircleRatio());
                dataList.add(mDataList.get(position).getSameRatio());
                break;
        }
        List<Integer> colorList = new ArrayList<>();
        for (int i = 0; i < itemNames.length; i++) {
            // Builds the color resource name "sol_histogram_color_" followed by i. Both sides of
            // the condition give the same digits, so item 1 uses sol_histogram_color_1. The id
            // comes from AndroidUtils.get for that name with the type "color".
            colorList.add(getResources().getColor(AndroidUtils.get(mContext, "sol_histogram_color_" + (i < mDataList.size() ? i : String.valueOf(i) + ""), "color")));
            ChartDataBean dataBean = new ChartDataBean();
            dataBean.dataName = itemNames[i];
            Number data = dataList.get(i);
            if (i == 0) {//userLive,informationFee,不是比例
                if (chartType == 51) {//消息收入不为整数并按照万为单位来算
                    dataBean.data = MiguDataUtil.dataDealWan(data.floatValue());
                } else {
                    dataBean.data = MiguDataUtil.dataDealWan((Double) data);
                }
            } else {
                // Items after the first are ratios and are formatted by MiguDataUtil.toPercent.
                dataBean.data = MiguDataUtil.toPercent((Double) data);
            }
            dataBeans.add(dataBean);
        }
        // The colors are passed in the same order as dataBeans, so each value box matches its
        // legend color; the detail view is then made visible.
        Integer[] colors = colorList.toArray(new Integer[]{});
        chartDataShowView.showData(entryTitle, dataBeans, colors);
        chartDataShowView.setVisibility(VISIBLE);

    }

    @Override
    public void onNothingSelected() {

    }


}
