/*
 * Shows one month of server-target figures as a combined chart and a sortable fixed table, with a
 * month picker above them. show starts a load through BasDataPresenter.fetchByKey, keyed by year
 * and month. If a month comes back empty or its first item's complain is zero, a load not started
 * by the picker steps back one month at a time, up to three times; otherwise the callback draws
 * the data. Loaded rows live in mDataList, which feeds the chart adapter, the table adapter
 * (directly or through the sorted copy) and the tap-to-inspect detail view. setModel must be
 * called before show.
 */
package cn.zendarel.garnet_data.mvp.bas.view.second;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.zendarel.garnet_data.adapter.bas.Bas2StCombinedAdapter;
import cn.zendarel.garnet_data.adapter.bas.BasServerTargetAdapter;
import cn.zendarel.garnet_data.bas.net.ResultSubscriber;
import cn.zendarel.garnet_data.bean.bas.control.Bas2SortControl;
import cn.zendarel.garnet_data.bean.bas.second.Bas2ServerTargetBean;
import cn.zendarel.garnet_data.comparator.Bas2ServerTargetComparator;
import cn.zendarel.garnet_data.mvp.bas.model.BasDataPresenter;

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
import com.zendarel.impression.view.date_picker.DatePickerDialog;
import com.zendarel.impression.view.fix_table.FixTableView;
import com.zendarel.impression.view.widgets.ChartDataShowView;
import com.zendarel.uem.amberio.UEMAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class BasServerTargetView extends LinearLayout  implements View.OnClickListener, BasServerTargetAdapter.SortChangeListener, OnChartValueSelectedListener, DatePickerDialog.OnDateSelectListener{

    private CombinedChart chart;
    private TextView calendarText;
    private ImageView switcher;
    /**
     * True while barChartLayout is hidden. It starts false and each switcher click flips it.
     */
    private boolean showingChart;
    private RelativeLayout barChartLayout;
    private DatePickerDialog datePicker;
    /**
     * Month cursor that goToPreviousMonth moves back, rewriting monthText from it.
     */
    private Date currentDate;
    /**
     * Selected month as "yyyy/MM"; show, requestData and updatePickerDate all split it on the
     * slash.
     */
    private String monthText;
    private FixTableView fixTable;
    private BasServerTargetAdapter listAdapter;
    private Bas2SortControl sortControl;
    /**
     * Sorted copy of mDataList, empty until the first sortData. refreshTable prefers it when it
     * has rows, and sortData swaps it under its own monitor.
     */
    private List<Bas2ServerTargetBean> sortedList;
    private TextView chartNoDataText;
    private TextView listNoDataText;
    private ChartDataShowView dataShowView;
    private LoadingDialog mLoadingDialog;
    /**
     * Month last chosen in the picker. show skips the request when monthText equals it, and
     * onError clears it.
     */
    private String lastQueriedMonth;
    /**
     * Months stepped back during the current load; show resets it to 0 and fallbacks stop at 3.
     */
    private int monthsBack = 0;
    private Bas2StCombinedAdapter combinedAdapter;
    private Context mContext;
    /**
     * After a load this is the fetched list itself, not a copy, so the chart, the table and
     * onValueSelected share it.
     */
    private List<Bas2ServerTargetBean> mDataList;
    private BasDataPresenter model;

    public BasServerTargetView(Context context) {
        this(context, null);
    }

    public BasServerTargetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BasServerTargetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(context);
    }

    // 初始化数据
    private void init(Context context) {
        View view = inflate(context, R.layout.sol_layout_bas_server_target, this);
        calendarText = view.findViewById(R.id.sol_tv_calendar);
        switcher = view.findViewById(R.id.sol_panel_switcher);
        barChartLayout = view.findViewById(R.id.sol_bar_chart_layout);
        chart = view.findViewById(R.id.sol_server_target_chart);
        fixTable = view.findViewById(R.id.sol_server_target_fix_table);
        chartNoDataText = view.findViewById(R.id.sol_chart_no_data_tv);
        listNoDataText = view.findViewById(R.id.sol_list_no_data_tv);
        mLoadingDialog = new LoadingDialog(mContext, R.style.sol_LoadingDialog);

        // 初始化图表
        ChartStyles.setupCombinedChartWithLegend(chart, false, false);

        // 设置监听
        calendarText.setOnClickListener(this);
        switcher.setOnClickListener(this);

        // 初始化选择月份弹框
        initDatePicker();

        // One sort state shared with the table adapter, which receives it in refreshTable, and
        // read by sortData for its comparator.
        sortControl = new Bas2SortControl(-1);

        sortedList = new ArrayList<>();
        mDataList = new ArrayList<>();

        // 添加图表点击监听
        chart.setOnChartValueSelectedListener(this);
        dataShowView = (ChartDataShowView) view.findViewById(R.id.sol_chart_data_show_view);
    }

    // 初始化选择月份弹框
    private void initDatePicker() {
        // Starts the month cursor at the current time and opens the picker preset to that month.
        currentDate = new Date(System.currentTimeMillis());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);

        int currMonth = calendar.get(Calendar.MONTH);
        calendar.set(Calendar.MONTH, currMonth);
        currentDate = calendar.getTime();
        SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy/MM");
        monthText = monthFormat.format(currentDate);
        datePicker = DatePickerDialog.create(mContext, monthText, this);
    }

    private void goToPreviousMonth() {
        monthsBack++;

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);
        // Day is set to 1 before the month is decremented. Otherwise lenient Calendar would roll a
        // day 31 in a month whose predecessor has 30 days forward again. From January, MONTH
        // becomes -1, which normalizes to December of the previous year.
        calendar.set(Calendar.DAY_OF_MONTH, 1);

        int currMonth = calendar.get(Calendar.MONTH);
        calendar.set(Calendar.MONTH, --currMonth);
        currentDate = calendar.getTime();
        SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy/MM");
        monthText = monthFormat.format(currentDate);
    }

    /**
     * A non-blank calendar label overrides monthText here, so the label and picker keep that
     * month. monthText from a fallback reaches them only while the label is blank.
     */
    private void updatePickerDate() {
        if (TextUtil.isNotBlank(calendarText.getText().toString())) {
            monthText = calendarText.getText().toString();
        }
        if (TextUtil.isNotBlank(monthText)) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            // Needs "yyyy/MM". MONTH is zero-based, so "/01" becomes 0, and a non-numeric part
            // would throw NumberFormatException.
            int calYear = Integer.parseInt(monthText.split("/")[0]);
            int calMonth = Integer.parseInt(monthText.split("/")[1]);
            calendar.set(Calendar.YEAR, calYear);
            calendar.set(Calendar.MONTH, calMonth - 1);
            datePicker.setDate(calendar);
        }
        updateCalendarText();
    }

    public void setModel(BasDataPresenter model){
        this.model = model;
    }

    /**
     * show(true) turns off the empty-month fallback in requestData, while false allows it.
     */
    public void show(boolean isfirst) {
        //重置页面
        monthsBack = 0;

        dataShowView.setVisibility(View.GONE);

        // onTimeSelect sets lastQueriedMonth only after calling show, so a new pick is compared
        // with the previous pick, and picking the same month again loads nothing.
        if (!(TextUtil.isNotBlank(lastQueriedMonth)
                && lastQueriedMonth.equals(monthText))) {
            // Without a slash the split in requestData would fail, so only a toast is shown and no
            // request is made.
            if (!monthText.contains("/")) {
                showToast("内部错误");
            } else {
                mLoadingDialog.show();
                requestData(isfirst);
            }
        }
    }

    private void requestData(final boolean isFirstTime) {
        // Key is the year and month joined without the slash: "yyyy/MM" becomes "yyyyMM".
        String key = monthText.split("/")[0] + monthText.split("/")[1];
        model.fetchByKey(new ResultSubscriber(){

            @Override
            protected void onSuccess(Object result) {
                handleList((List<Bas2ServerTargetBean>)result);
            }

            protected void handleList(List<Bas2ServerTargetBean> beanList) {
                // On an empty result, a picker load shows the no-data text at once. Otherwise
                // monthsBack values 0, 1 and 2 each step back and retry, so at most four months
                // are asked before the recent-three-months message.
                if (beanList == null || beanList.size() == 0) {
                    if (isFirstTime) {
                        showNoData(mContext.getString(R.string.sol_no_data_temp));
                        return;
                    }

                    // 无数据时回退到上个月重新请求，最多回退3个月
                    if (monthsBack < 3) {
                        goToPreviousMonth();
                        requestData(false);
                    } else {
                        showNoData(mContext.getString(R.string.sol_no_data_recently_3month));
                    }
                } else {
                    // A non-empty result whose first item has complain 0 is skipped in favour of
                    // the previous month, for at most 3 months back.
                    if (beanList.size() > 0 && beanList.get(0).complain == 0.0f
                            && !isFirstTime && monthsBack < 3) {
                        goToPreviousMonth();
                        requestData(false);
                        return;
                    }

                    // Reached with rows when the first complain is nonzero, when the load came
                    // from the picker, or when three fallbacks are used up.
                    updatePickerDate();
                    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                    showChartContent();
                    // The old list is emptied before the reference moves to beanList.
                    mDataList.clear();
                    mDataList = beanList;
                    // sortedList has rows only once a sort has run, so later loads keep the chosen
                    // order; before that the table gets mDataList as it arrived.
                    if (sortedList.size() > 0) {
                        sortData();
                    } else {
                        refreshTable();
                    }
                    if (combinedAdapter == null){
                        combinedAdapter = new Bas2StCombinedAdapter(mContext);
                    }
                    combinedAdapter.setItems(mDataList);
                    // min starts at 0, so it ends at the lowest negative sameRatio or at 0, then
                    // gets padding. For example, ratios 12 and -30 give -40, all-positive ratios
                    // give -10, and a low of exactly -100 gives -105.
                    float min = 0.0f;
                    for (Bas2ServerTargetBean obj : beanList) {
                        min = min > obj.sameRatio ? obj.sameRatio : min;
                    }
                    if (min == -100.0f) {
                        min += -5.0f;
                    } else {
                        min += -10.0f;
                    }
                    combinedAdapter.bindChartWithRightAxis(chart, min, false);
                }
            }

            @Override
            public void onError(HttpError err) {
                // Clearing lastQueriedMonth lets a later show request the same month again.
                showNoData(err.getErrorMessage());
                lastQueriedMonth = "";
            }

            @Override
            public void handleWaitProgress(boolean show) {
                super.handleWaitProgress(show);
                if (show) {
                    mLoadingDialog.show(getResources()
                            .getString(R.string.sol_loading_analysis));
                }
            }
        }, key);
    }

    private void showNoData(String errMsg) {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }

        // Picker and label are synced on failure as well as on success.
        updatePickerDate();

        showToast(errMsg);
        chartNoDataText.setVisibility(VISIBLE);
        listNoDataText.setVisibility(VISIBLE);
        chart.setVisibility(View.GONE);
        fixTable.setVisibility(View.GONE);
    }

    private void showChartContent() {
        chartNoDataText.setVisibility(View.GONE);
        listNoDataText.setVisibility(View.GONE);
        chart.setVisibility(VISIBLE);
        fixTable.setVisibility(VISIBLE);
    }

    protected void showToast(String str) {
        Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);
        int i = v.getId();
        // When showingChart is true, barChartLayout is GONE, and each tap flips the flag, the icon
        // and that layout together.
        if (i == R.id.sol_panel_switcher) {
            if (showingChart) {
                switcher.setImageResource(R.mipmap.sol_dmr_show_list);
                showingChart = false;
                barChartLayout.setVisibility(View.VISIBLE);
            } else {
                switcher.setImageResource(R.mipmap.sol_dmr_show_chart);
                showingChart = true;
                barChartLayout.setVisibility(View.GONE);
            }

        } else if (i == R.id.sol_tv_calendar) {
            showDatePicker();

        }
    }

    private void updateCalendarText() {
        calendarText.setText(monthText);
    }

    private void showDatePicker() {
        datePicker.show();
    }

    /**
     * The picked month becomes monthText and loads with show(true), so an empty month shows no
     * data instead of stepping back; lastQueriedMonth is set only afterwards.
     */
    @Override
    public void onTimeSelect(Date date, View v) {
        SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy/MM");
        monthText = monthFormat.format(date);
        updateCalendarText();
        show(true);
        lastQueriedMonth = monthText;
    }

    @Override
    public void onSortChanged() {
        sortData();
    }

    /**
     * Sorts a copy, so mDataList keeps its fetched order and the chart indexes used in
     * onValueSelected still match it. The result replaces sortedList under its own lock.
     */
    private void sortData() {
        synchronized (sortedList) {
            List<Bas2ServerTargetBean> sortList = new ArrayList<>();
            sortList.addAll(mDataList);
            Collections.sort(sortList, new Bas2ServerTargetComparator(
                    sortControl.sortIndex, sortControl.sortType));
            sortedList.clear();
            sortedList.addAll(sortList);
        }
        refreshTable();
    }

    /**
     * The first call builds the adapter with mDataList, and later calls feed it sortedList when
     * that has rows. The adapter is set on fixTable on every call.
     */
    private void refreshTable() {
        if (listAdapter == null) {
            listAdapter = new BasServerTargetAdapter(mContext, sortControl, mDataList, this);
            listAdapter.setSortListener(this);
        } else {
            if (sortedList.size() > 0) {
                listAdapter.setDataList(sortedList);
            } else {
                listAdapter.setDataList(mDataList);
            }
        }
        fixTable.setAdapter(listAdapter);
    }

    /**
     * Uses e.getXIndex() as a position in mDataList, so it must fall within the current list. Shows that
     * item's name, complain and sameRatio in dataShowView.
     */
    @Override
    public void onValueSelected(Entry e, int dataSetIndex, com.github.mikephil.charting_old.highlight.Highlight h) {
        int index = e.getXIndex();
        Integer[] colors;
        List<ChartDataBean> dataBeanList = new ArrayList<>();

        String customerName = mDataList.get(index).name;
        String[] colorList;
        ArrayList<Float> mData = new ArrayList<>();
        colorList = new String[2];
        mData.add(mDataList.get(index).complain);
        colorList[0] = mContext.getString(R.string.sol_bas2_month_complain);
        mData.add(mDataList.get(index).sameRatio);
        colorList[1] = mContext.getString(R.string.sol_bas2_month_basis);
        List<Integer> colorIntList = new ArrayList<>();
        for (int i = 0; i < colorList.length; i++) {
            // index2 differs only in type, since Integer and String print the same digits. The
            // resource names are therefore sol_histogram_color_0 and sol_histogram_color_1.
            Object index2 = i < mDataList.size() ? Integer.valueOf(i) : String.valueOf(i);
            int colorId = AndroidUtils.get(mContext, "sol_histogram_color_" + index2, "color");
            int color = getResources().getColor(colorId);
            colorIntList.add(color);
            ChartDataBean bean = new ChartDataBean();
            bean.dataName = colorList[i];
            float data = mData.get(i);
            // The first value (complain) goes through dataDealWan and the second (sameRatio)
            // through toPercent.
            if (i == 0) {
                bean.data = MiguDataUtil.dataDealWan(data);
            } else {
                bean.data = MiguDataUtil.toPercent(data);
            }
            dataBeanList.add(bean);
        }
        colors = colorIntList.toArray(new Integer[colorList.length]);

        dataShowView.showData(customerName, dataBeanList,  colors);
        dataShowView.setVisibility(VISIBLE);
    }

    /**
     * The detail view stays as it is, and only show hides it again.
     */
    @Override
    public void onNothingSelected() {

    }
}
