/*
 * Drives a statistics page that shows success counts, failure counts and success rates for items,
 * both as a sortable table and as a bar chart, filtered by an hour range and two option lists.
 * initData sets up the view, the date pickers and the filter control, then fetches both option
 * lists, and the first detail request waits until both lists have arrived. Each detail response
 * replaces mDataList, which feeds a sorted copy for the table and a separately sorted copy for the
 * chart. Submitting filters, picking a new start or end hour and changing the table sort each
 * re-run part of this path, and tapping a table row opens a detail page.
 */
package cn.zendarel.garnet_data.mvp.dats.presenter.auto_dats;

import android.os.Bundle;
import android.view.View;

import cn.zendarel.garnet_data.dats.DatsSubscriber;
import cn.zendarel.garnet_data.bean.dats.SortControl;
import cn.zendarel.garnet_data.bean.dats.auto_dats.AutoDatsDetailData;
import cn.zendarel.garnet_data.bean.dats.auto_dats.AutoDatsFilterBean;
import cn.zendarel.garnet_data.bean.dats.auto_dats.AutoDatsIndexChartBean;
import cn.zendarel.garnet_data.bean.dats.request.AutoDatsRequest;
import cn.zendarel.garnet_data.comparator.AutoDatsDetailComparator;
import cn.zendarel.garnet_data.mvp.dats.model.DatsRequestModel;
import cn.zendarel.garnet_data.mvp.dats.view.contract.AutoDatsIndexView;
import cn.zendarel.garnet_data.mvp.dats.view.impl.AutoDatsIndexViewImpl;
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
import com.zendarel.impression.presenter.LazyFragmentPresenter;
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

/**
 * One object serves as the click, sort, chart-selection, date-selection and filter-option
 * listener, so the view and its dialogs all call back into this presenter.
 */
public class AutoDatsPresenter extends LazyFragmentPresenter
        implements
        View.OnClickListener,
        AutoDatsTableAdapter.OnSortChangedListener,
        OnChartValueSelectedListener,
        DatePickerDialog.OnDateSelectListener, OptionControlListener {
    /**
     * Holds the last detail response in server order; sortAndRefresh and updateChart each sort
     * their own copy, so this list itself is never reordered.
     */
    private List<AutoDatsDetailData> mDataList = new ArrayList<>();
    /**
     * Holds the table rows in displayed order and is shared by reference with tableAdapter, so a
     * clicked row position indexes straight into this list.
     */
    private List<AutoDatsDetailData> sortedList = new ArrayList<>();

    /**
     * The left side is filled from fetchIndexData results and the right side from fetchProductList
     * results.
     */
    private TwoOptionControl filterControl;
    private List<FilterOptionData> targetOptions = new ArrayList<>();
    private List<FilterOptionData> productOptions = new ArrayList<>();

    /**
     * The end picker may be rebuilt on a right-date click, with bounds taken from the current
     * start date.
     */
    private DatePickerDialog startTimePicker, endTimePicker;
    /**
     * Hour strings in the form "yyyy-MM-dd HH:00"; lastSelectedDate keeps the start date seen at
     * the previous right-date click.
     */
    private String lastSelectedDate, startDate, endDate;
    /**
     * pickerType is 0 for the start picker and 1 for the end picker and picks the branch in
     * onTimeSelect; searchType is 1 or 2 and goes with every detail request.
     */
    private int pickerType, searchType;

    /**
     * Comma-joined id lists sent as request parameters; an empty value is sent as "" through
     * getText.
     */
    private String targetKeys, productKeys;

    // loading
    private boolean targetLoaded, productLoaded;
    /**
     * A new dialog replaces this one on every loadData call, so the progress callbacks act on the
     * dialog of the latest request.
     */
    private LoadingDialog loadingDialog;

    /**
     * Created in initData with the presenter lifecycle; all four network fetches go through it.
     */
    private DatsRequestModel dataModel;
    private AutoDatsTableAdapter tableAdapter;
    /**
     * Sort column and direction, shared with the table adapter; sortIndex starts at column 0.
     */
    private SortControl sortControl;
    private AutoDatsBarAdapter barAdapter;
    /**
     * Copy of the data in bar order, kept so that a tapped bar's x index can be mapped back to its
     * item.
     */
    private List<AutoDatsDetailData> chartSourceList;

    @Override
    public MvpView createView() {
        return createViewImpl();
    }

    public AutoDatsIndexView createViewImpl() {
        return (new AutoDatsIndexViewImpl());
    }

    @Override
    protected String getPageName() {
        return getClass().getSimpleName();
    }

    /**
     * Order matters: dataModel and filterControl must exist before resetFilters, which uses both
     * and starts network requests, and initDatePickers must fill the date texts before loadData
     * reads them.
     */
    @Override
    public void initData(Bundle savedInstanceState, Bundle extras) {
        ((AutoDatsIndexView) mView).setOptionLeftText(this.getResources().getString(R.string.sol_auto_dats_option_filter_target));
        ((AutoDatsIndexView) mView).setOptionRightText(this.getResources().getString(R.string.sol_auto_dats_option_filter_products));
        dataModel = new DatsRequestModel(lifecycle);
        sortControl = new SortControl();
        sortControl.sortIndex = 0;
        ((AutoDatsIndexView) mView).setOnOptionListener(this);
        ((AutoDatsIndexView) mView).setOnDateClickListener(this);

        filterControl = new TwoOptionControl(getContext());
        // set the tittle
        ((AutoDatsIndexView) mView).setIndexTitle(getResources().getString(R.string.sol_auto_dats_collections_login_type));
        ((AutoDatsIndexView) mView).setChartNoData(true);
        ((AutoDatsIndexView) mView).setTableNoData(true);
        initDatePickers();
        // searchType 1 matches the login-type title set above.
        searchType = 1;
        // set the table item click
        ((AutoDatsIndexView) mView).setOnTableItemClickListener(fixTableListener);
        ((AutoDatsIndexView) mView).setOnChartValueSelectedListener(this);
        // hide the value chart item
        ((AutoDatsIndexView) mView).getDataShowView().setVisibility(View.GONE);
        // Starts the option-list fetches, which in turn trigger the first detail load.
        resetFilters();
    }

    /**
     * Loading starts from initData, so nothing waits for first visibility.
     */
    @Override
    public void onFirstVisible() {

    }

    /**
     * Clearing both loaded flags before refetching makes the next detail request wait for both
     * option lists again.
     */
    private void resetFilters() {
        filterControl.init(null);
        targetKeys = productKeys = null;
        pickerType = 0;
        searchType = 1;
        targetLoaded = productLoaded = false;
        // set the tittle
        ((AutoDatsIndexView) mView).setIndexTitle(getResources().getString(R.string.sol_auto_dats_collections_login_type));
        loadFilterOptions();
    }


    private void initDatePickers() {
        Date curDate = new Date(System.currentTimeMillis());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(curDate);
        Date endTime = calendar.getTime();
        // At 14:37 this gives today's date with "14:00", dropping the minutes.
        endDate = new SimpleDateFormat("yyyy-MM-dd HH").format(endTime) + ":00";

        // Calendar is lenient by default, so an hour of 14 - 24 = -10 rolls back to 14:00 of the
        // previous day, which makes the default range exactly 24 hours.
        calendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY) - 24);
        Date start = calendar.getTime();
        startDate = new SimpleDateFormat("yyyy-MM-dd HH").format(start) + ":00";
        // Empty strings go in the first two arguments here, while onClick passes the start date as
        // the second argument when it rebuilds the end picker.
        startTimePicker = DatePickerDialog.create(getContext(), "", "", startDate, false, this);
        endTimePicker = DatePickerDialog.create(getContext(), "", "", endDate, true, this);
        ((AutoDatsIndexView) mView).getLeftDateText().setText(startDate);
        ((AutoDatsIndexView) mView).getRightDateText().setText(endDate);

    }

    @Override
    public boolean isLazyLoadDisabled() {
        // Lazy loading is held off while the filter option panel is open.
        return ((AutoDatsIndexView) mView).isOptionShowing();
    }

    @Override
    public void reset() {
        // Only delegates to the filter control and does not reload data.
        filterControl.reset();
    }

    /**
     * commit the filters
     */
    @Override
    public void commit(boolean isShowy) {
        filterControl.commit(isShowy);
    }

    /**
     * get the control
     *
     * @return
     */
    @Override
    public TwoOptionControl getControl() {
        return this.filterControl;
    }

    /**
     * set the selected options
     *
     * @param code
     */
    @Override
    public void onSubmit(int code) {
        // set the index title
        if (filterControl != null) {
            // The ids are joined with commas and no trailing comma, so selected ids 3, 7 and 9
            // give "3,7,9".
            StringBuilder sb = new StringBuilder();
            // Code 1002 stores the right-side selection in targetKeys with searchType 1, and code
            // 2002 stores the left-side selection in productKeys with searchType 2. The other key
            // field keeps its earlier value.
            if (code == 1002) {
                this.searchType = 1;
                ((AutoDatsIndexView) mView).setIndexTitle(getResources().getString(R.string.sol_auto_dats_collections_login_type));

                List<FilterOption> selectedRight = filterControl.getSelectedRight();
                for (int i = 0; i < selectedRight.size(); i++) {
                    sb.append(selectedRight.get(i).getId());
                    if (i < selectedRight.size() - 1) sb.append(",");
                }
                this.targetKeys = sb.toString();
            } else if (code == 2002) {
                this.searchType = 2;
                ((AutoDatsIndexView) mView).setIndexTitle(getResources().getString(R.string.sol_auto_dats_collections_products));

                List<FilterOption> selectedLeft = filterControl.getSelectedLeft();
                for (int i = 0; i < selectedLeft.size(); i++) {
                    sb.append(selectedLeft.get(i).getId());
                    if (i < selectedLeft.size() - 1) sb.append(",");
                }
                this.productKeys = sb.toString();
            }
            // Any other code still reloads, using the unchanged searchType and keys.
            loadData(searchType);
        }
    }


    /**
     * --------------- get filter Options-----------------
     */

    private void loadFilterOptions() {
        // The two fetches are issued back to back, and each success handler sets its own flag and
        // loads data only if the other flag is already set, so whichever list arrives second
        // triggers the detail request.
        dataModel.fetchIndexData(new DatsSubscriber() {
            @Override
            protected void onSuccess(Object data) {
                handleResult((List<AutoDatsFilterBean>) data);
            }

            protected void handleResult(List<AutoDatsFilterBean> data) {
                // A null payload leaves targetLoaded false, so no detail data loads until
                // resetFilters runs again.
                if (data != null) {
                    // Cleared before refilling so that a repeated fetch does not duplicate entries
                    // in this list.
                    targetOptions.clear();
                    for (AutoDatsFilterBean item : data) {
                        FilterOptionData option = new FilterOptionData();
                        option.id = item.getId();
                        option.name = item.getName();
                        targetOptions.add(option);
                    }
                    filterControl.addLeftOptions(targetOptions);
                    targetLoaded = true;
                    if (productLoaded) {
                        loadData(searchType);
                    }
                }
            }

            @Override
            public void onError(HttpError error) {
                // On error the flag stays false, so the initial detail load does not happen.
                showToast(error.getErrorMessage());
            }
        });
        dataModel.fetchProductList(new DatsSubscriber() {
            @Override
            protected void onSuccess(Object data) {
                handleResult((List<AutoDatsFilterBean>) data);
            }

            protected void handleResult(List<AutoDatsFilterBean> data) {
                if (data != null) {
                    productOptions.clear();
                    StringBuilder sb = new StringBuilder();
                    for (AutoDatsFilterBean item : data) {
                        FilterOptionData option = new FilterOptionData();
                        option.id = item.getId();
                        option.name = item.getName();
                        // Each id is followed by a comma, so ids 4 and 5 give "4,5,".
                        sb.append(item.getId() + ",");
                        productOptions.add(option);
                    }
                    filterControl.addRightOptions(productOptions);
                    // This product-id string is stored as targetKeys and is sent as the target key
                    // by loadData until onSubmit replaces it.
                    targetKeys = sb.toString();
                    productLoaded = true;
                    if (targetLoaded) {
                        loadData(searchType);
                    }
                }
            }

            @Override
            public void onError(HttpError error) {
                showToast(error.getErrorMessage());
            }
        });
    }


    /**
     * -------------- get the index detail data -----------------------
     */

    private void loadData(int searchType) {
        // A fresh dialog for each request; handleWaitProgress below shows and dismisses it.
        loadingDialog = new LoadingDialog(getContext(), R.style.sol_LoadingDialog);
        AutoDatsRequest request = new AutoDatsRequest();
        // Dates come from the on-screen text, not from startDate and endDate, so the range sent is
        // whatever setDateText last displayed.
        request.setStartDate(((AutoDatsIndexView) mView).getLeftDateText().getText().toString());
        request.setEndDate(((AutoDatsIndexView) mView).getRightDateText().getText().toString());
        request.setSearchType(searchType);

        // Null or empty keys are sent as empty strings.
        request.setProduct(getText(productKeys));
        request.setTargetKey(getText(targetKeys));
        dataModel.fetchAutoDats(new DatsSubscriber() {
            @Override
            protected void onSuccess(Object data) {
                handleResult((List<AutoDatsDetailData>) data);
            }

            protected void handleResult(List<AutoDatsDetailData> response) {
                // A null response leaves the previous table and chart as they were.
                if (response != null) {
                    mDataList.clear();
                    mDataList.addAll(response);
                    // then show
                    sortAndRefresh();
                    // Runs after sortAndRefresh but sorts its own copy of mDataList, so the table
                    // sort does not change the bar order.
                    updateChart();
                }
            }

            @Override
            public void onError(HttpError error) {
                // The dialog may already be closed when the error arrives, so it is dismissed only
                // while showing.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                showToast(error.getErrorMessage());
            }

            @Override
            public void handleWaitProgress(boolean showOrDismiss) {
                super.handleWaitProgress(showOrDismiss);
                // Receives true when the request starts and false when it ends, and acts on the
                // loadingDialog field, which holds the dialog made by the latest loadData call.
                if (showOrDismiss) {
                    loadingDialog.show(getResources().getString(R.string.sol_loading_analysis));
                } else {
                    loadingDialog.dismiss();
                }
            }
        }, request);
    }

    /**
     * --------- show the data picker dialog--------------------
     */

    @Override
    public void onClick(View v) {
        // Reports the click to UEMAgent before handling it.
        UEMAgent.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.sol_tv_calendar_left) {
            // Marks the start picker so that onTimeSelect applies the start-time rules.
            pickerType = 0;
            startTimePicker.show();
        } else if (viewId == R.id.sol_tv_calendar_right) {
            // The current start and end are read from the displayed texts.
            startDate = getText(((AutoDatsIndexView) mView).getLeftDateText().getText().toString());
            endDate = getText(((AutoDatsIndexView) mView).getRightDateText().getText().toString());
            // On the first right-date click the end picker is rebuilt with the start date as its
            // second argument and the current end as its initial value. Later clicks rebuild it
            // only when lastSelectedDate is strictly earlier (compareTo returns -1) than the start
            // or end date, and otherwise reuse the earlier picker.
            if (TextUtil.isEmpty(lastSelectedDate)) {
                endTimePicker = DatePickerDialog.create(getContext(), startDate, "", endDate, true, this);
            } else if (AndroidUtils.strToDate("yyyy-MM-dd HH", lastSelectedDate)
                    .compareTo(AndroidUtils.strToDate("yyyy-MM-dd HH", startDate)) == -1) {
                endTimePicker = DatePickerDialog.create(getContext(), startDate, "", startDate, true, this);
            } else if (AndroidUtils.strToDate("yyyy-MM-dd HH", lastSelectedDate)
                    .compareTo(AndroidUtils.strToDate("yyyy-MM-dd HH", endDate)) == -1) {
                endTimePicker = DatePickerDialog.create(getContext(), startDate, "", startDate, true, this);
            }
            pickerType = 1;
            endTimePicker.show();
            // Remembers the start date for the comparison on the next right-date click.
            lastSelectedDate = startDate;
        }
    }

    @Override
    public void onTimeSelect(Date date, View clickView) {
        // Both texts are captured before any update, so the reload check below can tell whether
        // the chosen hour really changed.
        String lastStart = ((AutoDatsIndexView) mView).getLeftDateText().getText().toString();
        String lastEnd = ((AutoDatsIndexView) mView).getRightDateText().getText().toString();

        // The chosen time is cut to the hour as text, so 09:45 becomes "09:00".
        String currentTime = new SimpleDateFormat("yyyy-MM-dd HH").format(date) + ":00";
        Date curTime = new Date(System.currentTimeMillis());
        if (pickerType == 1) {
            // the end time must not be earlier than the start time
            if (date.compareTo(AndroidUtils.strToDate("yyyy-MM-dd HH",
                    ((AutoDatsIndexView) mView).getLeftDateText().getText().toString())) == -1) {
                // The full picked time is compared with the start hour, so with a start of "10:00"
                // an end of 10:30 passes and 09:59 is rejected.
                showToast(getResources().getString(R.string.sol_endtime_should_be_later_than_starttime));
                return;
            }
            // The future check uses the picked time with its minutes against the current clock.
            if (date.compareTo(curTime) == 1) {
                showToast(getResources().getString(R.string.sol_endtime_cannot_later_than_curtime));
                return;
            }
            ((AutoDatsIndexView) mView).setDateText(pickerType, currentTime);
            endTimePicker.dismiss();
            // Reloads only if the displayed end hour changed; picking 14:20 while the end shows
            // "14:00" gives the same text and sends no request.
            if (!currentTime.equals(lastEnd)) loadData(searchType);
        } else {
            // Start-picker branch; a start in the future is rejected first.
            if (date.compareTo(curTime) == 1) {
                showToast(getResources().getString(R.string.sol_starttime_cannot_later_than_curtime));
                return;
            }
            // The start is cut to the hour before the comparison, so with an end of "10:00" a
            // start of 10:45 becomes 10:00, counts as equal and is accepted.
            if (truncateToHour(date).compareTo(AndroidUtils.strToDate("yyyy-MM-dd HH", lastEnd)) == 1) {
                showToast(getResources().getString(R.string.sol_starttime_cannot_later_than_endtime));
                return;
            }
            ((AutoDatsIndexView) mView).setDateText(pickerType, currentTime);
            startTimePicker.dismiss();
            // only reload when the start time changed and is not after the end time
            if (!currentTime.equals(lastStart)
                    && truncateToHour(date).compareTo(AndroidUtils.strToDate("yyyy-MM-dd HH", lastEnd)) != 1)
                loadData(searchType);
        }
    }

    /**
     * Drops minutes, seconds and milliseconds in the default time zone, matching the precision of
     * the "yyyy-MM-dd HH" strings.
     */
    private Date truncateToHour(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * 点击进入下一级
     */

    FixItemClickListener fixTableListener = new FixItemClickListener() {
        @Override
        public int itemBackGroundResource() {
            // Background selector used for each table row.
            return R.drawable.sol_selector_base_list_item;
        }

        @Override
        public void onFixItemClicked(int position) {
            // get the current selected option
            AutoDatsDetailData optionData = sortedList.get(position);
            // Collects every displayed row except any whose id is "total", in table order, for the
            // detail page to use.
            ArrayList<AutoDatsDetailData> filterList = new ArrayList<>();
            for (int i = 0; i < sortedList.size(); i++) {
                if (!"total".equals(sortedList.get(i).getId())) {
                    filterList.add(sortedList.get(i));
                }
            }
            // Clicking the "total" row does nothing.
            if (!"total".equals(sortedList.get(position).getId())) {
                Bundle data = new Bundle();
                // The detail page receives the rows, the chosen row, searchType and the displayed
                // time range.
                data.putSerializable("filter_list", filterList);
                data.putSerializable("cur_selected_option", optionData);
                data.putInt("filter_id", searchType);
                data.putString("start_time", ((AutoDatsIndexView) mView).getLeftDateText().getText().toString());
                data.putString("end_time", ((AutoDatsIndexView) mView).getRightDateText().getText().toString());
                ActivityNavigator.startActivityNewTask(AutoDatsDetailPresenter.class, getContext(), data);
            }
        }
    };

    /**
     * Returns "" whenever TextUtil.isEmpty reports the text empty; otherwise returns the text
     * unchanged.
     */
    public String getText(String text) {
        return TextUtil.isEmpty(text) ? "" : text;
    }

    // sort anc refresh view
    private void sortAndRefresh() {
        // Sorting is done on a temporary copy, and the shared list is refilled in one locked step,
        // so code holding the same lock never sees a half-sorted list.
        synchronized (sortedList) {
            List<AutoDatsDetailData> tempList = new ArrayList<>();

            tempList.addAll(mDataList);
            // Uses the current column and direction in sortControl, the same object the table
            // adapter holds.
            Collections.sort(tempList, new AutoDatsDetailComparator(sortControl.sortIndex, sortControl.sortType));
            sortedList.clear();
            sortedList.addAll(tempList);
        }
        // refresh the adapter
        refreshAdapter();
    }

    private void refreshAdapter() {
        // The adapter is created once around the same sortedList instance, and later calls hand
        // that list over again through setDataList.
        if (tableAdapter == null) {
            tableAdapter = new AutoDatsTableAdapter(sortControl, sortedList, this);
            tableAdapter.setSortListener(this);
        } else {
            tableAdapter.setDataList(sortedList);
        }

        ((AutoDatsIndexView) mView).setTableAdapter(tableAdapter);

        ((AutoDatsIndexView) mView).setTableNoData(false);
    }

    /**
     * Re-sorts with the values now in sortControl and redraws the table.
     */
    @Override
    public void onSortChanged() {
        sortAndRefresh();
    }

    private void updateChart() {
        ((AutoDatsIndexView) mView).getDataShowView().setVisibility(View.GONE);
        // The bar adapter is created once and reused across responses.
        if (barAdapter == null) {
            barAdapter = new AutoDatsBarAdapter(getContext());
        }
        List<AutoDatsDetailData> dataList = new ArrayList<>();
        // Rebuilt on every response and sorted by column 1 in descending order, apart from the
        // table sort, so bar positions line up with this list for onValueSelected.
        chartSourceList = new ArrayList<AutoDatsDetailData>();
        chartSourceList.addAll(mDataList);
        Collections.sort(chartSourceList, new AutoDatsDetailComparator(1, SortControl.SORT_DESC));
        synchronized (dataList) {
            dataList.clear();
            dataList.addAll(chartSourceList);
        }
        List<AutoDatsIndexChartBean> chartSourceDatas = new ArrayList<>();
        // One bar entry per item: the name as the x label, the success rate as the point value,
        // and the success and failed counts as the two numeric values.
        for (AutoDatsDetailData item : dataList) {
            AutoDatsIndexChartBean data = new AutoDatsIndexChartBean();
            data.setXName(item.getName());
            data.setYPoint(item.getSuccRate());
            data.setYNum(item.getSucc());
            data.setYNum2(item.getFailed());
            chartSourceDatas.add(data);
        }
        barAdapter.setData(chartSourceDatas);
        barAdapter.bindChartWithRightAxis(((AutoDatsIndexView) mView).getChart(), 0, false);
        ((AutoDatsIndexView) mView).setChartNoData(false);
    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, com.github.mikephil.charting_old.highlight.Highlight h) {
        // If no chart has been built yet, falls back to an unsorted copy of mDataList.
        if (chartSourceList == null) {
            chartSourceList = new ArrayList<AutoDatsDetailData>();
            chartSourceList.addAll(mDataList);

        }
        // The x index is the item's position in chartSourceList, because the bars were added in
        // that order.
        int i = e.getXIndex();
        List<ChartDataBean> datas = new ArrayList<ChartDataBean>();
        String Xname = chartSourceList.get(i).getName();
        List<String> data = new ArrayList<String>();
        data.add(chartSourceList.get(i).getSucc() + "");
        data.add(chartSourceList.get(i).getFailed() + "");
        // The rate is shown with "%" appended, so a rate of 87 reads "87%".
        data.add(chartSourceList.get(i).getSuccRate() + "%");
        String[] dataName = {
                getResources().getString(R.string.sol_auto_dats_success),
                getResources().getString(R.string.sol_auto_dats_fail),
                getResources().getString(R.string.sol_auto_dats_range_of_success)};

        // One color per label, looked up by the resource name "sol_histogram_color_" plus the
        // label index 0, 1 or 2.
        List<Integer> colors = new ArrayList<>();
        for (int index = 0; index < dataName.length; index++) {
            int id = AndroidUtils.get(getContext(),
                    "sol_histogram_color_" + (index < chartSourceList.size() ? index : String.valueOf(index)), "color");
            colors.add(this.getResources().getColor(id));
            ChartDataBean dataBean = new ChartDataBean();
            dataBean.dataName = dataName[index];
            dataBean.data = data.get(index);
            datas.add(dataBean);
        }
        // The array is sized to the three labels, matching the three values in data.
        Integer[] colorArray = colors.toArray(new Integer[dataName.length]);
        ((AutoDatsIndexView) mView).getDataShowView().showData(Xname, datas, colorArray);
        ((AutoDatsIndexView) mView).getDataShowView().setVisibility(View.VISIBLE);
    }

    /**
     * Deselecting leaves the detail panel as it is; updateChart hides it again on the next
     * response.
     */
    @Override
    public void onNothingSelected() {

    }

}
