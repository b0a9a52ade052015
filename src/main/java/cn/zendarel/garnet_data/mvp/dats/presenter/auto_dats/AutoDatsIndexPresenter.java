/*
 * Drives a screen that shows success and failure counts for a 24-hour window as both a sortable
 * table and a bar chart. On start it presets an hour-aligned window, fetches two option lists for
 * the filter panel and, once the product list arrives, issues the first data request. Each data
 * response replaces mDataList, which is then copied into a table order (set by SortControl) and a
 * chart order (descending by comparator index 1). Date picks, filter submits and table sort
 * changes all feed back into loadData or sortData. Tapping a bar shows a detail panel, and tapping
 * a non-"total" table row opens AutoDatsDetailPresenter with the current rows and window.
 */
package cn.zendarel.garnet_data.mvp.dats.presenter.auto_dats;

import android.os.Bundle;
import android.view.View;

import cn.zendarel.garnet_data.bean.dats.SortControl;
import cn.zendarel.garnet_data.bean.dats.auto_dats.AutoDatsDetailData;
import cn.zendarel.garnet_data.bean.dats.auto_dats.AutoDatsFilterBean;
import cn.zendarel.garnet_data.bean.dats.auto_dats.AutoDatsIndexChartBean;
import cn.zendarel.garnet_data.bean.dats.request.AutoDatsRequest;
import cn.zendarel.garnet_data.dats.DatsSubscriber;
import cn.zendarel.garnet_data.mvp.dats.model.DatsRequestModel;
import cn.zendarel.garnet_data.mvp.dats.view.contract.AutoDatsIndexView;
import cn.zendarel.garnet_data.mvp.dats.view.impl.AutoDatsIndexViewImpl;
import cn.zendarel.garnet_data.comparator.AutoDatsDetailComparator;
import cn.zendarel.garnet_data.view.dats.adapter.AutoDatsBarAdapter;
import cn.zendarel.garnet_data.view.dats.adapter.AutoDatsTableAdapter;

import com.github.mikephil.charting_old.data.Entry;
import com.github.mikephil.charting_old.listener.OnChartValueSelectedListener;
import com.zendarel.frame.http.HttpError;
import com.zendarel.frame.mvp.MvpView;
import com.zendarel.frame.util.ActivityNavigator;
import com.zendarel.impression.R;
import com.zendarel.impression.bean.ChartDataBean;
import com.zendarel.impression.dialog.LoadingDialog;
import com.zendarel.impression.presenter.MiguBasePresenter;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.impression.view.date_picker.DatePickerDialog;
import com.zendarel.impression.view.fix_table.FixItemClickListener;
import com.zendarel.impression.view.option.uncontact_filter_option.FilterOption;
import com.zendarel.impression.view.option.uncontact_filter_option.FilterOptionData;
import com.zendarel.impression.view.option.uncontact_filter_option.OptionControlListener;
import com.zendarel.impression.view.option.uncontact_filter_option.TwoOptionControl;
import com.zendarel.uem.amberio.UEMAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class AutoDatsIndexPresenter extends MiguBasePresenter implements View.OnClickListener, AutoDatsTableAdapter.OnSortChangedListener, OnChartValueSelectedListener, DatePickerDialog.OnDateSelectListener, OptionControlListener {
    /**
     * Rows exactly as returned by the last successful data request; both the table order and the
     * chart order are copied from here.
     */
    private List<AutoDatsDetailData> mDataList = new ArrayList<>();
    /**
     * Table order of mDataList; the same list object is always refilled in place, and table click
     * positions index into it.
     */
    private List<AutoDatsDetailData> sortedDataList = new ArrayList<>();

    /**
     * Which picker is open: 0 for the start picker and 1 for the end picker; onTimeSelect branches
     * on it.
     */
    private int pickerType;

    private DatsRequestModel model;

    /**
     * Hour-aligned "yyyy-MM-dd HH:00" strings; onClick re-reads them from the date text views
     * before rebuilding the end picker.
     */
    private String startTime, endTime;

    /**
     * Shared with the table adapter; sortData reads its sortIndex and sortType when building the
     * comparator.
     */
    private SortControl sortControl;

    private AutoDatsTableAdapter listAdapter;
    private AutoDatsBarAdapter barAdapter;

    private TwoOptionControl filterControl;

    private DatePickerDialog startTimePicker, endTimePicker;

    private LoadingDialog loadingDialog;

    // 筛选框
    private List<FilterOptionData> loginTypeOptions = new ArrayList<>();
    private List<FilterOptionData> productOptions = new ArrayList<>();

    /**
     * Comma-joined option ids sent as the target key; blank is sent as "".
     */
    private String targetIds;
    private String productIds;

    /**
     * Search type for requests: 1 after a 1002 submit, 2 after a 2002 submit; also passed to the
     * detail screen.
     */
    private int filterType;

    /**
     * Start time in effect the last time the end picker was opened; empty until the first opening.
     */
    private String lastSelectedTime;
    /**
     * Rows in bar order, so a bar's x index maps to the row it was drawn from.
     */
    private List<AutoDatsDetailData> sortedChartData;

    @Override
    public MvpView createView() {
        return createDataView();
    }

    public AutoDatsIndexView createDataView() {
        return new AutoDatsIndexViewImpl();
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
    public void initData(Bundle bundle) {
        setTitle(getResources().getString(R.string.sol_auto_dats_title));
        ((AutoDatsIndexView) mView).setOptionLeftText(getResources().getString(R.string.sol_auto_dats_option_filter_target));
        ((AutoDatsIndexView) mView).setOptionRightText(getResources().getString(R.string.sol_auto_dats_option_filter_products));
        // Must exist before requestFilterOptions, which uses it to issue the option requests.
        model = new DatsRequestModel(lifecycle);
        // 设置排序对象
        sortControl = new SortControl();
        // Table starts sorted by comparator column 0.
        sortControl.sortIndex = 0;
        ((AutoDatsIndexView) mView).setOnOptionListener(this);
        ((AutoDatsIndexView) mView).setOnDateClickListener(this);
        // Created before the option requests because their callbacks add options to it.
        filterControl = new TwoOptionControl(this);
        ((AutoDatsIndexView) mView).setIndexTitle(getResources().getString(R.string.sol_auto_dats_collections_login_type));
        ((AutoDatsIndexView) mView).setChartNoData(true);
        ((AutoDatsIndexView) mView).setTableNoData(true);
        // Sets the date text views that loadData later reads for the request window.
        initDateRange();
        requestFilterOptions();
        // filterType is assigned after the option requests are issued; the product callback's
        // loadData reads whatever value it holds when the callback runs.
        filterType = 1;
        ((AutoDatsIndexView) mView).setOnTableItemClickListener(fixTableListener);
        ((AutoDatsIndexView) mView).setOnChartValueSelectedListener(this);
        ((AutoDatsIndexView) mView).getDataShowView().setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Builds a window ending at the current whole hour and starting exactly 24 hours earlier, then
     * creates both pickers preset to those ends.
     */
    private void initDateRange() {
        // 24小时制 整点截止时间
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(curDate);
        Date endDate = calendar.getTime();
        endTime = new SimpleDateFormat("yyyy-MM-dd HH").format(endDate) + ":00";
        int curHour = calendar.get(Calendar.HOUR_OF_DAY);
        // Relies on Calendar's lenient rollover: at 09:41, HOUR_OF_DAY is set to -15, which moves
        // back to 09 of the previous day.
        calendar.set(Calendar.HOUR_OF_DAY,  curHour- 24);
        Date startDate = calendar.getTime();
        startTime = new SimpleDateFormat("yyyy-MM-dd HH").format(startDate) + ":00";
        // The start picker gets false and the end picker true as their fifth argument; both report
        // to onTimeSelect.
        startTimePicker = DatePickerDialog.create(this, "", "", startTime, false, this);
        endTimePicker = DatePickerDialog.create(this, "", "", endTime, true, this);
        ((AutoDatsIndexView) mView).getLeftDateText().setText(startTime);
        ((AutoDatsIndexView) mView).getRightDateText().setText(endTime);
    }

    @Override
    public void onBackPressed() {
        // Back only leaves the screen when the option panel is not showing; otherwise the call
        // does nothing here.
        if(!((AutoDatsIndexView) mView).isOptionShowing()) {
            super.onBackPressed();
        }
    }

    @Override
    public void reset() {
        filterControl.reset();
    }

    @Override
    public void commit(boolean filter) {
        filterControl.commit(filter);
    }

    @Override
    public TwoOptionControl getControl() {
        return filterControl;
    }

    /**
     * Turns the selected options on one side of the panel into a comma-joined id string, switches
     * the search type and reloads. For example, selections with ids 3 and 7 give "3,7". Any other
     * filterId still reloads with the current filterType.
     */
    @Override
    public void onSubmit(int filterId) {
        if(filterControl != null) {

            StringBuilder buffer = new StringBuilder();
            if (filterId == 1002) {
                filterType = 1;
                ((AutoDatsIndexView) mView).setIndexTitle(getResources().getString(R.string.sol_auto_dats_collections_login_type));
                // For 1002 the right-side selections, which are filled from productOptions, become
                // targetIds.
                List<FilterOption> targets = filterControl.getSelectedRight();
                for (int i = 0; i < targets.size(); i++) {
                    buffer.append(targets.get(i).getId());
                    if (i < targets.size() - 1) {
                        buffer.append(",");
                    }
                }
                targetIds = buffer.toString();

            } else if (filterId == 2002) {
                filterType = 2;
                ((AutoDatsIndexView) mView).setIndexTitle(getResources().getString(R.string.sol_auto_dats_collections_products));
                // For 2002 the left-side selections, which are filled from loginTypeOptions,
                // become productIds.
                List<FilterOption> products = filterControl.getSelectedLeft();
                for (int i = 0; i < products.size(); i++) {
                    buffer.append(products.get(i).getId());
                    if (i < products.size() - 1) {
                        buffer.append(",");
                    }
                }
                productIds = buffer.toString();
            }
            // Runs even if no options were selected, sending "" for that field.
            loadData(filterType);
        }
    }

    private void requestFilterOptions() {
        // Fills the left side of the panel; this response never triggers a data load, and errors
        // are ignored.
        model.fetchIndexData(new DatsSubscriber<List<AutoDatsFilterBean>>() {
            @Override
            protected void onSuccess(List<AutoDatsFilterBean> autoDatsFilterBeans) {
                handleResult(autoDatsFilterBeans);
            }

            protected void handleResult(List<AutoDatsFilterBean> autoDatsFilterBeans) {
                if (autoDatsFilterBeans != null) {
                    loginTypeOptions.clear();
                    for (AutoDatsFilterBean filterBean : autoDatsFilterBeans) {
                        FilterOptionData optionData = new FilterOptionData();
                        optionData.id = filterBean.getId();
                        optionData.name = filterBean.getName();
                        loginTypeOptions.add(optionData);
                    }
                    filterControl.addLeftOptions(loginTypeOptions);
                }
            }

            @Override
            public void onError(HttpError error) {
            }
        });

        // Fills the right side of the panel and then triggers the first data load; errors are
        // ignored, so on failure no data is loaded until another trigger.
        model.fetchProductList(new DatsSubscriber<List<AutoDatsFilterBean>>() {
            @Override
            protected void onSuccess(List<AutoDatsFilterBean> t) {
                handleResult(t);
            }
            protected void handleResult(List<AutoDatsFilterBean> t) {
                if(t != null) {
                    productOptions.clear();
                    StringBuilder buffer = new StringBuilder();
                    for (AutoDatsFilterBean filterBean : t) {
                        FilterOptionData optionData = new FilterOptionData();
                        optionData.id = filterBean.getId();
                        // Each id is followed by a comma, so ids 3 and 7 give "3,7," with a
                        // trailing comma, unlike onSubmit's "3,7".
                        buffer.append(filterBean.getId() + ",");
                        optionData.name = filterBean.getName();
                        productOptions.add(optionData);
                    }
                    filterControl.addRightOptions(productOptions);
                    // Before any submit, every listed option id is sent as the target key.
                    targetIds = buffer.toString();
                    loadData(filterType);
                }
            }

            @Override
            public void onError(HttpError error) {
            }
        });
    }

    /**
     * Requests rows for the window shown in the two date text views with the given search type; on
     * success it refreshes both the table and the chart.
     */
    private void loadData(int type) {
        // A fresh dialog per request, captured as final so each callback shows and dismisses its
        // own dialog; loadingDialog only keeps the latest.
        final LoadingDialog dialog = new LoadingDialog(this, R.style.sol_LoadingDialog);
        loadingDialog = dialog;
        AutoDatsRequest request = new AutoDatsRequest();
        // The request uses the displayed texts, not the startTime and endTime fields.
        request.setStartDate(((AutoDatsIndexView) mView).getLeftDateText().getText().toString());
        request.setEndDate(((AutoDatsIndexView) mView).getRightDateText().getText().toString());
        request.setSearchType(type);
        // getText turns null or empty ids into "".
        request.setProduct(getText(productIds));
        request.setTargetKey(getText(targetIds));
        model.fetchAutoDats(new DatsSubscriber<List<AutoDatsDetailData>>() {
            @Override
            protected void onSuccess(List<AutoDatsDetailData> t) {
                handleResult(t);
            }

            protected void handleResult(List<AutoDatsDetailData> t) {

                // A null result leaves the previous rows, table and chart unchanged.
                if(t != null) {
                    mDataList.clear();
                    mDataList.addAll(t);
                    sortData();
                    updateChart();
                }
            }

            @Override
            public void onError(HttpError error) {
                // Dismisses only if still showing, since handleWaitProgress may already have
                // closed it.
                if(dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                showToast(error.getErrorMessage());
            }

            @Override
            public void handleWaitProgress(boolean isProgress) {
                // true shows the loading dialog, false dismisses it.
                super.handleWaitProgress(isProgress);
                if (isProgress) {
                    dialog.show(getResources().getString(R.string.sol_loading_analysis));
                } else {
                    dialog.dismiss();
                }
            }
        }, request);
    }

    /**
     * Opens the start picker, or rebuilds and opens the end picker with the currently shown start
     * time as its second argument.
     */
    @Override
    public void onClick(View view) {
        UEMAgent.onClick(view);

        int viewId = view.getId();
        if (viewId == R.id.sol_tv_calendar_left) {
            pickerType = 0;
            startTimePicker.show();
        } else if (viewId == R.id.sol_tv_calendar_right) {
            // 24小时制 整点截止时间
            endTime = getText(((AutoDatsIndexView) mView).getRightDateText().getText().toString());
            startTime = getText(((AutoDatsIndexView) mView).getLeftDateText().getText().toString());
            // First opening: preset to the shown end time. Later openings depend on how the
            // previous start compares with the current start and end.
            if (TextUtil.isEmpty(lastSelectedTime)) {
                endTimePicker = DatePickerDialog.create(this, startTime, "", endTime, true, this);
            } else {
                Date lastDate = AndroidUtils.strToDate("yyyy-MM-dd HH", lastSelectedTime);
                Date startDate = AndroidUtils.strToDate("yyyy-MM-dd HH", startTime);
                // Date.compareTo returns -1, 0 or 1, so -1 means strictly earlier. If the previous
                // start is earlier than the current start, the picker is preset to the start time.
                if (lastDate.compareTo(startDate) == -1) {
                    endTimePicker = DatePickerDialog.create(this, startTime, "", startTime, true, this);
                } else {
                    Date endDate = AndroidUtils.strToDate("yyyy-MM-dd HH", endTime);
                    // If the previous start is not before the current start but is before the end,
                    // the picker is also preset to the start; otherwise the existing end picker is
                    // reused.
                    if (lastDate.compareTo(endDate) == -1) {
                        endTimePicker = DatePickerDialog.create(this, startTime, "", startTime, true, this);
                    }
                }
            }
            pickerType = 1;
            endTimePicker.show();
            // Recorded after opening, so the next opening compares against this start time.
            lastSelectedTime = startTime;
        }
    }

    /**
     * 日期选中
     * @param date
     */
    @Override
    public void onTimeSelect(Date date, View v) {
        // 24小时制 整点截止时间
        String start = ((AutoDatsIndexView) mView).getLeftDateText().getText().toString();
        String end = ((AutoDatsIndexView) mView).getRightDateText().getText().toString();
        // Any minutes in the picked date are dropped from the displayed text: 14:37 is shown as
        // "14:00".
        String selectedTime = new SimpleDateFormat("yyyy-MM-dd HH").format(date) + ":00";
        // 当前时间
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        // End pick: rejected with a toast if before the shown start or after now; otherwise shown
        // and reloaded only when the text changed.
        if (pickerType == 1) {
            // Compares the raw picked date, minutes included, with the start parsed from its text.
            if(date.compareTo(AndroidUtils.strToDate("yyyy-MM-dd HH", ((AutoDatsIndexView) mView).getLeftDateText().getText().toString())) == -1){
                showToast(getResources().getString(R.string.sol_endtime_should_be_later_than_starttime));
            } else if (date.compareTo(curDate) == 1){
                showToast(getResources().getString(R.string.sol_endtime_cannot_later_than_curtime));
            }else {
                ((AutoDatsIndexView) mView).setDateText(pickerType, selectedTime);
                endTimePicker.dismiss();
                // Picking the same hour again closes the picker without a new request.
                if (!selectedTime.equals(end)) {
                    // 如果选择的时间发生了变化才刷新
                    loadData(filterType);
                }
            }
        } else {
            // Start pick: only a time after now is rejected; the new start is always shown if
            // accepted.
            if (date.compareTo(curDate) == 1){
                showToast(getResources().getString(R.string.sol_starttime_cannot_later_than_curtime));
            } else  {
                ((AutoDatsIndexView) mView).setDateText(pickerType, selectedTime);
                startTimePicker.dismiss();
                // A changed start reloads only when its hour is not after the shown end; a start
                // later than the end is displayed but not requested.
                if (!selectedTime.equals(start)) {
                    // 如果选择的时间发生了变化才刷新
                    if (truncateToHour(date).compareTo(AndroidUtils.strToDate("yyyy-MM-dd HH", end))
                            != 1) {
                        loadData(filterType);
                    }
                }
            }
        }
    }

    /**
     * Keeps the date and hour and zeroes the smaller fields: 14:37:12.500 becomes 14:00:00.000.
     */
    private Date truncateToHour(Date someDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(someDate);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * Sorts a copy of mDataList and refills sortedDataList in place, so the adapter holding that
     * list object sees the new order.
     */
    private void sortData() {
        synchronized (sortedDataList) {
            List<AutoDatsDetailData> tempList = new ArrayList<>();
            tempList.addAll(mDataList);
            // Reads the current sortIndex and sortType, which the adapter shares through
            // sortControl.
            Collections.sort(tempList, new AutoDatsDetailComparator(sortControl.sortIndex, sortControl.sortType));
            // Clearing only after the sort keeps sortedDataList full while the comparator runs.
            sortedDataList.clear();
            sortedDataList.addAll(tempList);
        }
        refreshAdapter();
    }

    /**
     * Creates the table adapter once and afterwards just hands it the list; the presenter is
     * registered as its sort listener, so header sort changes come back through onSortChanged.
     */
    private void refreshAdapter() {
        if (listAdapter == null) {
            // The adapter receives the same SortControl instance that sortData reads.
            listAdapter = new AutoDatsTableAdapter(sortControl, sortedDataList, AutoDatsIndexPresenter.this);
            listAdapter.setSortListener(AutoDatsIndexPresenter.this);
        } else {
            listAdapter.setDataList(sortedDataList);
        }
        ((AutoDatsIndexView) mView).setTableAdapter(listAdapter);
        ((AutoDatsIndexView) mView).setTableNoData(false);
    }

    /**
     * Returns "" when TextUtil.isEmpty reports the content as empty, so requests never carry a
     * null field.
     */
    public String getText(String content) {
        return TextUtil.isEmpty(content) ? "" : content;
    }

    @Override
    public void onSortChanged() {
        // Re-sorts the current rows without a new request.
        sortData();
    }

    /**
     * Rebuilds the bar chart from mDataList and hides the detail panel, since a previous selection
     * may no longer match the new bars.
     */
    private void updateChart() {
        ((AutoDatsIndexView) mView).getDataShowView().setVisibility(View.GONE);
        if (barAdapter == null) {
            barAdapter = new AutoDatsBarAdapter(this);
        }
        List<AutoDatsDetailData> sortedList = new ArrayList<>();
        sortedChartData = new ArrayList<>();
        sortedChartData.addAll(mDataList);
        // Chart order is fixed to comparator index 1 descending, independent of the table's sort
        // settings.
        Collections.sort(sortedChartData, new AutoDatsDetailComparator(1, SortControl.SORT_DESC));
        synchronized (sortedList) {
            sortedList.clear();
            sortedList.addAll(sortedChartData);
        }
        List<AutoDatsIndexChartBean> datasets = new ArrayList<>();
        AutoDatsIndexChartBean chartBean = new AutoDatsIndexChartBean();
        // Each row becomes one bar: name on the x axis, success rate as the point value, success
        // and failure counts as the two numbers.
        for (AutoDatsDetailData sortedBean : sortedList) {
            chartBean = new AutoDatsIndexChartBean();
            chartBean.setXName(sortedBean.getName());
            chartBean.setYPoint(sortedBean.getSuccRate());
            chartBean.setYNum(sortedBean.getSucc());
            chartBean.setYNum2(sortedBean.getFailed());
            datasets.add(chartBean);
        }
        barAdapter.setData(datasets);
        // Binds with the right axis, passing 0 and false as its other arguments.
        barAdapter.bindChartWithRightAxis(((AutoDatsIndexView) mView).getChart(), 0, false);
        ((AutoDatsIndexView) mView).setChartNoData(false);
    }

    @Override
    public void onValueSelected(Entry entry, int position, com.github.mikephil.charting_old.highlight.Highlight highlight) {
        // If no chart data has been built yet, falls back to mDataList in request order.
        if (sortedChartData == null) {
            sortedChartData = new ArrayList<>();
            sortedChartData.addAll(mDataList);
        }
        // entry.getXIndex() 获取x轴下标。标记哪一个柱体被点击
        int index = entry.getXIndex();
        List<ChartDataBean> chartDataBeans = new ArrayList<>();
        // The entry's x index is used directly as an index into sortedChartData, so bar order and
        // list order must match.
        String title = sortedChartData.get(index).getName();
        List<String> datas = new ArrayList<>();
        datas.add(sortedChartData.get(index).getSucc() + "");
        datas.add(sortedChartData.get(index).getFailed() + "");
        // Three values in fixed order: success count, failure count, then the rate with "%"
        // appended.
        datas.add(sortedChartData.get(index).getSuccRate() + "%");

        String[] dataNames = {
                getResources().getString(R.string.sol_auto_dats_success),
                getResources().getString(R.string.sol_auto_dats_fail),
                getResources().getString(R.string.sol_auto_dats_range_of_success)
        };
        // Colour i comes from the color resource named "sol_histogram_color_" plus i, for i from 0
        // to 2, looked up by name.
        List<Integer> colors = new ArrayList<>();
        // 将数据放到图示下方
        for (int i =0; i <  dataNames.length; i++ ) {
            int index2 = i < sortedChartData.size() ? i : i;
            int colorId = AndroidUtils.get(this, "sol_histogram_color_" + index2, "color");
            colors.add(getResources().getColor(colorId));
            ChartDataBean dataBean = new ChartDataBean();
            dataBean.dataName = dataNames[i];
            dataBean.data = datas.get(i);
            chartDataBeans.add(dataBean);
        }

        // One colour per label, matching the three data beans.
        Integer[] allColors = colors.toArray(new Integer[dataNames.length]);
        ((AutoDatsIndexView) mView).getDataShowView().showData(title, chartDataBeans, allColors);
        ((AutoDatsIndexView) mView).getDataShowView().setVisibility(View.VISIBLE);
    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * Handles table row taps: a row whose id is "total" opens nothing; any other row opens the
     * detail screen with all non-total rows in table order, the tapped row, the search type and
     * the shown window.
     */
    FixItemClickListener fixTableListener = new FixItemClickListener() {
        @Override
        public void onFixItemClicked(int position) {
            // position indexes sortedDataList, which has the same order as the table.
            AutoDatsDetailData selected = sortedDataList.get(position);

            // 以刚点击的 item 做为默认选中项来算
            ArrayList<AutoDatsDetailData> list = new ArrayList<>();
            // "total" rows are excluded so the detail screen only receives selectable entries.
            for (int i = 0; i < sortedDataList.size(); i++) {
                if (!"total".equals(sortedDataList.get(i).getId())) {
                    list.add(sortedDataList.get(i));
                }
            }

            if (!"total".equals(sortedDataList.get(position).getId())) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("filter_list", list);
                bundle.putSerializable("cur_selected_option", selected);
                bundle.putInt("filter_id", filterType);
                bundle.putString("start_time", ((AutoDatsIndexView) mView).getLeftDateText().getText().toString());
                bundle.putString("end_time", ((AutoDatsIndexView) mView).getRightDateText().getText().toString());

                // The bundle keys filter_list, cur_selected_option, filter_id, start_time and
                // end_time are what the detail presenter receives.
                ActivityNavigator.startActivity(AutoDatsDetailPresenter.class, AutoDatsIndexPresenter.this, bundle);
            }
        }

        @Override
        public int itemBackGroundResource() {
            return R.drawable.sol_selector_base_list_item;
        }
    };
}
