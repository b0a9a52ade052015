/*
 * Loads per-province counts for one month or one day and shows them both as a table and as a
 * combined chart, with a popup of four breakdown values for a tapped bar. Arguments give the
 * period type, an optional start date and preloaded rows; the first visible moment triggers a
 * network fetch through DataPresenter. Each fetch result fills provinceList and a sorted copy,
 * sortedList: the table adapter gets provinceList, while the chart, the popup and the full-screen
 * screen read sortedList. The radio group picks the metric (categoryIndex) and resorts, and the
 * calendar pickers write selectedCalendar and refetch for it. initData must run before any other
 * method, since it creates the lists, sortInfo and selectedCalendar that the other methods use
 * without null checks.
 */
package cn.zendarel.data_month_port.mvp.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;

import cn.zendarel.data_month_port.adapter.DmrProviceCombinedAdapter;
import cn.zendarel.data_month_port.adapter.ProvenceAdapter;
import cn.zendarel.data_month_port.api.HttpResultSubscriber;
import cn.zendarel.data_month_port.bean.ProvenceData;
import cn.zendarel.data_month_port.bean.SortInfo;
import cn.zendarel.data_month_port.format.DataFormatter;
import cn.zendarel.data_month_port.mvp.model.DataPresenter;
import cn.zendarel.data_month_port.mvp.view.ProvinceChartView;
import cn.zendarel.data_month_port.mvp.view.ProvinceView;

import com.github.mikephil.charting_old.data.Entry;
import com.zendarel.frame.http.HttpError;
import com.zendarel.frame.log.Logs;
import com.zendarel.frame.util.ActivityNavigator;
import com.zendarel.frame.util.EventBusManager;
import com.zendarel.frame.util.InstanceCache;
import com.zendarel.frame.util.NetworkUtils2;
import com.zendarel.impression.R;
import com.zendarel.impression.bean.ChartDataBean;
import com.zendarel.impression.dialog.LoadingDialog;
import com.zendarel.impression.event.FinishLoadingEvent;
import com.zendarel.impression.mvp.presenter.MainPresenter;
import com.zendarel.impression.presenter.LazyFragmentPresenter;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.impression.view.charts.style.ChartStyles;
import com.zendarel.impression.view.date_picker.DatePickerDialog;
import com.zendarel.solution.ApplicationService;
import com.zendarel.uem.amberio.UEMAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Province tab presenter. It shows per-province totals as a table or a combined chart. Type 1
 * works with months and any other type with days. It also receives chart value selections through
 * the chart library's OnChartValueSelectedListener.
 */
public class DmrProvinceChartPresenter extends LazyFragmentPresenter<ProvinceView> implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, com.github.mikephil.charting_old.listener.OnChartValueSelectedListener {
    /**
     * Metric in use: 0 video, 1 live, 2 cinema. It chooses the chart series, the sort key and the
     * popup rows, and is kept equal to the sort index in onCheckedChanged.
     */
    private int categoryIndex;
    private DataPresenter dataModel;
    private ProvenceAdapter adapter;
    private LoadingDialog loadingDialog;
    private DatePickerDialog monthPicker;
    private DatePickerDialog dayPicker;
    private Calendar selectedCalendar;
    /**
     * Sort key index and direction read by ProvinceSortComparator; a sort type of -1 gives
     * descending order.
     */
    private SortInfo sortInfo;
    /**
     * Rows passed in the arguments; they are shown at once by showLocalData, before any fetch.
     */
    private ArrayList<ProvenceData> sourceData = new ArrayList<>();
    /**
     * Rows in the order they came in; feeds the table adapter and the size checks.
     */
    private ArrayList<ProvenceData> provinceList;
    /**
     * Same rows as provinceList, reordered by sortInfo; its positions match the chart's x indexes.
     */
    private ArrayList<ProvenceData> sortedList;
    /**
     * 1 selects month periods (yyyyMM); any other value selects day periods (yyyyMMdd).
     */
    private int type = 1;
    /**
     * Start date from the arguments, possibly written with slashes; when blank, the fetch goes
     * without a date and the date shown is taken from the result.
     */
    private String time;

    @Override
    public ProvinceView createView() {
        return new ProvinceChartView();
    }

    @Override
    protected String getPageName() {
        return "";
    }

    /**
     * Sets up state and listeners in a fixed order: the lists and sortInfo must exist before
     * showLocalData binds them, and selectedCalendar must exist before setDateFromString writes
     * into it.
     */
    @Override
    public void initData(Bundle icicle, Bundle savedInstanceState) {
        // Falls back to month mode when the arguments carry no type.
        type = icicle.getInt("type",1);
        time = icicle.getString("time");
        sourceData = icicle.getParcelableArrayList("data");
        this.provinceList = new ArrayList<>();
        this.sortedList = new ArrayList<>();
        this.sortInfo = new SortInfo();
        // Starts sorted by the video total, largest first, matching categoryIndex 0.
        sortInfo.setCurrentSortIndex(0);
        sortInfo.setSortType(-1);
        mView.showTableView();
        mView.setOnClickListener(this);
        mView.setClientCheckedListener(this);
        selectedCalendar = Calendar.getInstance();
        selectedCalendar.setTimeInMillis(System.currentTimeMillis());
        mView.setOnChartValueSelectedListener(this);
        mView.setLegendText(getResources().getString(R.string.sol_dmr_sort_phone));
        // Shows any bundled rows right away; the fetch in onFirstVisible later replaces them.
        showLocalData();
    }

    @Override
    public void onFirstVisible() {
        loadData();
    }

    /**
     * Starts a fetch, either for the date from the arguments or, with no date, for whatever the
     * server returns.
     */
    private void loadData() {
        // Created once and reused by later retries.
        if (dataModel == null) {
            dataModel = new DataPresenter(lifecycle);
        }
        mView.hideEmptyView();
        // A new dialog on each call, so a retry never reuses one already dismissed.
        loadingDialog = new LoadingDialog(getActivity());
        if (TextUtil.isNotBlank(time)) {
            // Slashes are removed so the string fits the compact yyyyMM or yyyyMMdd parse; this
            // also sets selectedCalendar and the calendar label before the request is built from
            // it.
            setDateFromString(time.replace("/",""), true);
            reloadForCurrentDate(true);
            return;
        }
        // An empty date asks for the server default; the label is then filled in from the first
        // returned row.
        requestProvinceData("", "", true);
    }

    /**
     * Copies the bundled rows into both lists without sorting, so the chart shows them in the
     * order they came in. Null or empty data leaves the view as it is.
     */
    private void showLocalData() {
        if (sourceData != null && sourceData.size() > 0) {
            provinceList.clear();
            sortedList.clear();
            provinceList.addAll(sourceData);
            sortedList.addAll(provinceList);
            mView.hideEmptyView();
            bindAdapter(true);
            refreshChartAndList();
        }
    }

    /**
     * Fetches rows for a compact date string, with an empty string meaning the default period.
     * displayDate is the label text and isLast is passed on to the view. When MainPresenter.flagCA
     * is set, no dialog is shown, and handleWaitProgress posts a FinishLoadingEvent and clears the
     * flag, so only that one request goes without the dialog.
     */
    private void requestProvinceData(final String date, String displayDate, final boolean isLast) {
        if (!TextUtil.isEmpty(date)) {
            mView.setCalendarText(displayDate, isLast);
        }
        if (! MainPresenter.flagCA) {
            loadingDialog.show();
        }
        // The auth token is read from the shared store named "file_main" on every request.
        String token = InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main").getString("user_auth_token");
        dataModel.fetchData(type, token,date, new HttpResultSubscriber() {
            @Override
            protected void onSuccess(Object data) {
                applyProvinceList((List<ProvenceData>) data);
            }

            // Both lists are refilled from the same result, so they always have the same size; the
            // chart tap handler relies on this when it checks one list and reads the other.
            protected void applyProvinceList(List<ProvenceData> newAreas) {
                provinceList.clear();
                sortedList.clear();
                provinceList.addAll(newAreas);
                sortedList.addAll(provinceList);

                // Sorting happens before the chart is built, so the chart and the full-screen
                // screen get the sorted order.
                sortProvinces();
                if (provinceList.size() < 1) {
                    showEmptyState();
                } else {
                    mView.hideEmptyView();
                    bindAdapter(true);
                    refreshChartAndList();
                    // With no date requested, the label and selectedCalendar come from the first
                    // row's time, taken in server order.
                    if (TextUtils.isEmpty(date)) {
                        setDateFromString(provinceList.get(0).getTime(), isLast);
                    }
                }
            }

            @Override
            public void onError(HttpError error) {
                Log.i("TS", "============= "+error.getMessage());
                // Code -10000 is treated as no data and shows the plain empty state without a
                // retry; every other error goes to showErrorState.
                if(error.getCode() == -10000){
                    showEmptyState();
                } else {
                    showErrorState();
                }
            }

            @Override
            public void handleWaitProgress(boolean isFinished) {
                super.handleWaitProgress(isFinished);
                // The flag is cleared here, so later requests show and dismiss the dialog as
                // usual.
                if (MainPresenter.flagCA) {
                    EventBusManager.getInstance().post(new FinishLoadingEvent());
                    MainPresenter.flagCA = false;
                } else {
                    if (!isFinished)
                        loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Empty state 3 with the refresh listener cleared, so tapping it does nothing.
     */
    private void showEmptyState() {
        mView.getEmptyView().setState(3);
        mView.getEmptyView().setRefreshClickListener(null);
        mView.showEmptyView();
    }

    /**
     * Picks state 4 when the network is down and 2 otherwise. Both retry through onFirstVisible,
     * which reloads the argument date or the server default, not a date picked since.
     */
    private void showErrorState() {
        if (!NetworkUtils2.isNetworkConnected(ApplicationService.getService().getApplication())) {
            mView.getEmptyView().setState(4);
            mView.getEmptyView().setRefreshClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UEMAgent.onClick(view);
                    onFirstVisible();
                }
            });
        } else {
            mView.getEmptyView().setRefreshClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UEMAgent.onClick(view);
                    onFirstVisible();
                }
            });
            mView.getEmptyView().setState(2);
        }
        mView.showEmptyView();
    }

    /**
     * A new table adapter is built on every call; isLast is passed on to the view unchanged.
     */
    private void bindAdapter(boolean isLast) {
        adapter = new ProvenceAdapter(getContext(), provinceList);
        mView.setTableData(adapter,isLast);
    }

    private void sortProvinces() {
        Collections.sort(sortedList, new ProvinceSortComparator());
    }

    /**
     * Orders rows by the metric at sortInfo's current index. An index other than 0, 1 or 2 leaves
     * both keys at 0, so every pair compares equal and the stable Collections.sort keeps the
     * order.
     */
    class ProvinceSortComparator implements Comparator {

        @Override
        public int compare(Object arg0, Object arg1) {
            int result;
            result = compareProvinces((ProvenceData) arg0, (ProvenceData) arg1);
            return result;
        }

        public int compareProvinces(ProvenceData company1, ProvenceData company2) {
            int num1 = 0;
            int num2 = 0;
            switch (sortInfo.getCurrentSortIndex()) {
                case 0:
                    num1 = company1.getVideoTotalNum();
                    num2 = company2.getVideoTotalNum();
                    break;
                case 1:
                    num1 = company1.getLiveTotalNum();
                    num2 = company2.getLiveTotalNum();
                    break;
                case 2:
                    num1 = company1.getCinemaTotalNum();
                    num2 = company2.getCinemaTotalNum();
                    break;
            }
            // -1 means descending order
            if (sortInfo.getSortType() == -1) {
                // Descending: for video totals 5 and 9, compare(9, 5) is positive, so the row with
                // 9 comes first. Integer.compare avoids the overflow that subtracting large counts
                // could cause.
                return Integer.compare(num2, num1);
            } else {
                return Integer.compare(num1, num2);
            }
        }
    }

    /**
     * Rebuilds the combined chart from sortedList and the current metric, restyling it each time.
     * The full-screen button shows only for more than five provinces: six rows make it visible,
     * five hide it.
     */
    private void refreshChartAndList() {
        ChartStyles.setupCombinedChartWithLegend(mView.getCombinedChart(), true, true);
        DmrProviceCombinedAdapter adapter = new DmrProviceCombinedAdapter(getActivity());
        adapter.setProvinces(sortedList);
        adapter.setDataType(categoryIndex);
        adapter.bindChart(mView.getCombinedChart());
        if (provinceList != null && provinceList.size() > 5) {
            mView.setFullScreenVisibility(View.VISIBLE);
        } else {
            mView.setFullScreenVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        UEMAgent.onClick(view);
        int i = view.getId();
        // The calendar label opens a month picker in type 1 and a day picker for any other type.
        if (i == R.id.sol_tv_calendar_left) {
            if (type == 1) {
                showMonthPicker();
            } else {
                showDayPicker();
            }

        } else if (i == R.id.switch_iv) {
            // Switches between table and chart; the chart is rebuilt before it is shown so it
            // reflects the current sort and metric.
            if (mView.isTableVisible()) {
                refreshChartAndList();
                mView.showChartByType(categoryIndex);
            } else {
                mView.showTableView();
            }
        } else if (i == R.id.full_screen_iv) {
            // Hands the sorted rows and the current metric to the full-screen screen. Only types 1
            // and 2 set a title, so any other type sends none.
            Bundle bundle = new Bundle();
            bundle.putInt("province_cur_index", categoryIndex);
            bundle.putParcelableArrayList("data", sortedList);
            bundle.putString("phone_legend", getResources().getString(R.string.sol_dmr_sort_phone));
            if (type == 1) {
                bundle.putString("title", getResources().getString(R.string.sol_dmr_prov_chart_info_month_count));
            } else if (type == 2) {
                bundle.putString("title", getResources().getString(R.string.sol_dmr_prov_chart_info_day_avg));
            }
            ActivityNavigator.startActivity(ProvinceFullScreenPresenter.class, this, bundle);
        }
    }

    /**
     * Hides the value popup so a selection from before the pause does not stay on screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        mView.getChartDataView().setVisibility(View.GONE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before the view exists, hence the null checks; the popup is hidden
        // when the tab leaves view.
        if (!isVisibleToUser && mView != null && mView.getChartDataView() != null) {
            mView.getChartDataView().setVisibility(View.GONE);
        }
    }

    /**
     * Builds the label text: year, a slash and a two-digit month, plus a slash and a two-digit day
     * only when type is 2. A month index of 2 becomes "03" and day 5 becomes "05".
     */
    private String formatDateWithSlash(Calendar c) {
        int month = c.get(Calendar.MONTH) + 1;
        int year = c.get(Calendar.YEAR);
        int day = c.get(Calendar.DAY_OF_MONTH);
        StringBuilder builder = new StringBuilder();
        builder.append(year).append("/");
        if (month < 10) {
            builder.append("0").append(month);
        } else {
            builder.append(month);
        }
        if (type == 2) {
            if (day < 10) {
                builder.append("/").append("0").append(day);
            } else {
                builder.append("/").append(day);
            }
        }
        return builder.toString();
    }

    /**
     * Same fields as formatDateWithSlash without separators; this yyyyMM or yyyyMMdd form is what
     * the request takes and what setDateFromString parses.
     */
    private String formatDateCompact(Calendar c) {
        int month = c.get(Calendar.MONTH) + 1;
        int year = c.get(Calendar.YEAR);
        int day = c.get(Calendar.DAY_OF_MONTH);
        StringBuilder builder = new StringBuilder();
        builder.append(year);
        if (month < 10) {
            builder.append("0").append(month);
        } else {
            builder.append(month);
        }
        if (type == 2) {
            if (day < 10) {
                builder.append("0").append(day);
            } else {
                builder.append(day);
            }
        }
        return builder.toString();
    }

    /**
     * Opens a month picker that runs from a fixed earliest month up to the current month, with the
     * previous choice preselected. Its strings use unpadded months, unlike the request format.
     */
    private void showMonthPicker() {
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTimeInMillis(System.currentTimeMillis());
        String currDateStr = "" + startCalendar.get(Calendar.YEAR) + "/" + (startCalendar.get(Calendar.MONTH) + 1);
        String selectedDateStr = null;
        if (selectedCalendar != null) {
            selectedDateStr = "" + selectedCalendar.get(Calendar.YEAR) + "/" + (selectedCalendar.get(Calendar.MONTH) + 1);
        } else {
            selectedDateStr = currDateStr;
        }
        monthPicker = DatePickerDialog.createMonthPicker(
                getContext(), selectedDateStr, "2018/01", currDateStr,
                (date, v) -> onMonthPicked(date, v));
        if (selectedCalendar == null) {
            monthPicker.setDate(startCalendar);
        } else {
            monthPicker.setDate(selectedCalendar);
        }
        monthPicker.show();
    }

    /**
     * Stores the picked month and fetches again with isLast false.
     */
    private void onMonthPicked(final Date date, View v) {
        if (selectedCalendar == null) {
            selectedCalendar = Calendar.getInstance();
        }
        selectedCalendar.setTimeInMillis(date.getTime());

        reloadForCurrentDate(false);
    }

    /**
     * The day version of showMonthPicker, with the range ending today.
     */
    private void showDayPicker() {
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTimeInMillis(System.currentTimeMillis());
        String currDateStr = "" + startCalendar.get(Calendar.YEAR) + "/" + (startCalendar.get(Calendar.MONTH) + 1) + "/" + startCalendar.get(Calendar.DAY_OF_MONTH);
        String selectedDateStr = null;
        if (selectedCalendar != null) {
            selectedDateStr = "" + selectedCalendar.get(Calendar.YEAR) + "/" + (selectedCalendar.get(Calendar.MONTH) + 1) + "/" + selectedCalendar.get(Calendar.DAY_OF_MONTH);
        } else {
            selectedDateStr = currDateStr;
        }
        dayPicker = DatePickerDialog.createDayPicker(
                getContext(), selectedDateStr, "2018/01/01", currDateStr,
                (date, v) -> onDayPicked(date, v));
        if (selectedCalendar == null) {
            dayPicker.setDate(startCalendar);
        } else {
            dayPicker.setDate(selectedCalendar);
        }
        dayPicker.show();
    }

    /**
     * Stores the picked day and fetches again with isLast false.
     */
    private void onDayPicked(final Date date, View v) {
        if (selectedCalendar == null) {
            selectedCalendar = Calendar.getInstance();
        }
        selectedCalendar.setTimeInMillis(date.getTime());

        reloadForCurrentDate(false);
    }

    /**
     * Parses a compact date into selectedCalendar and sets the calendar label with slashes added.
     * Strings too short for the mode (4 characters or fewer in month mode, 6 or fewer in day mode)
     * leave the calendar unchanged and set an empty label. A parse failure is logged and leaves
     * both the calendar and the label unchanged. A null string does nothing.
     */
    private void setDateFromString(String dateStr, boolean isLast) {
        if (dateStr != null) {
            try {
                SimpleDateFormat dateFormat = null;
                Date date = null;
                String displayDate = "";
                if (type == 1) {
                    if (dateStr.length() > 4) {
                        dateFormat = new SimpleDateFormat("yyyyMM", Locale.CHINA);
                        date = dateFormat.parse(dateStr);
                        // For "202103"-shaped input the label reads year "/" rest, so the month
                        // keeps any zero padding.
                        displayDate = dateStr.substring(0, 4) + "/" + dateStr.substring(4);
                    }
                } else {
                    if (dateStr.length() > 6) {
                        dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
                        date = dateFormat.parse(dateStr);
                        displayDate = dateStr.substring(0, 4) + "/" + dateStr.substring(4, 6) + "/" + dateStr.substring(6);
                    }
                }
                if (date != null) {
                    selectedCalendar.setTimeInMillis(date.getTime());
                }
                mView.setCalendarText(displayDate, isLast);
            } catch (ParseException e) {
                e.printStackTrace();
                Logs.logE(e);
            }
        }
    }


    /**
     * Fetches for selectedCalendar, or for the current time if it is null, building the request
     * string and the label from the same calendar.
     */
    private void reloadForCurrentDate(boolean isLast) {
        if (selectedCalendar != null) {
            requestProvinceData(formatDateCompact(selectedCalendar),
                    formatDateWithSlash(selectedCalendar), isLast);
        } else {
            requestProvinceData(formatDateCompact(Calendar.getInstance()),
                    formatDateWithSlash(Calendar.getInstance()), isLast);
        }
    }

    /**
     * Shows the popup for a tapped chart entry. The x index points into sortedList, the list the
     * chart was built from; an index outside the list is ignored.
     */
    @Override
    public void onValueSelected(Entry entry, int i, com.github.mikephil.charting_old.highlight.Highlight highlight) {
        if (provinceList != null) {
            if (entry.getXIndex() < provinceList.size()) {
                ProvenceData provenceData = sortedList.get(entry.getXIndex());
                mView.getChartDataView().setVisibility(View.VISIBLE);
                ChartDataBean b1 = null;
                ChartDataBean b2 = null;
                ChartDataBean b3 = null;
                ChartDataBean b4 = null;
                List<ChartDataBean> bs = new ArrayList<>();
                Integer[] colors = new Integer[4];
                // The four rows for the current metric are total, phone, IP and unknown IP. Any
                // other categoryIndex leaves them null.
                switch (categoryIndex) {
                    case 0:
                        b1 = new ChartDataBean(provideResources().getString(R.string.sol_dmr_all), DataFormatter.formatMinusOne(provenceData.getVideoTotalNum()));
                        b2 = new ChartDataBean(provideResources().getString(R.string.sol_dmr_sort_phone), DataFormatter.formatMinusOne(provenceData.getVideoTelNum()));
                        b3 = new ChartDataBean(provideResources().getString(R.string.sol_dmr_ip), DataFormatter.formatMinusOne(provenceData.getVideoIpNum()));
                        b4 = new ChartDataBean(provideResources().getString(R.string.sol_dmr_unkown_ip),DataFormatter.formatMinusOne(provenceData.getVideoUnknownIpNum()));

                        break;
                    case 1:
                        b1 = new ChartDataBean(provideResources().getString(R.string.sol_dmr_all), DataFormatter.formatMinusOne(provenceData.getLiveTotalNum()));
                        b2 = new ChartDataBean(provideResources().getString(R.string.sol_dmr_sort_phone), DataFormatter.formatMinusOne(provenceData.getLiveTelNum()));
                        b3 = new ChartDataBean(provideResources().getString(R.string.sol_dmr_ip), DataFormatter.formatMinusOne(provenceData.getLiveIpNum()));
                        b4 = new ChartDataBean(provideResources().getString(R.string.sol_dmr_unkown_ip), DataFormatter.formatMinusOne(provenceData.getLiveUnknownIpNum()));

                        break;
                    case 2:
                        b1 = new ChartDataBean(provideResources().getString(R.string.sol_dmr_all), DataFormatter.formatMinusOne(provenceData.getCinemaTotalNum()));
                        b2 = new ChartDataBean(provideResources().getString(R.string.sol_dmr_sort_phone), DataFormatter.formatMinusOne(provenceData.getCinemaTelNum()));
                        b3 = new ChartDataBean(provideResources().getString(R.string.sol_dmr_ip), DataFormatter.formatMinusOne(provenceData.getCinemaIpNum()));
                        b4 = new ChartDataBean(provideResources().getString(R.string.sol_dmr_unkown_ip), DataFormatter.formatMinusOne(provenceData.getCinemaUnknownIpNum()));
                        break;
                }

                // colors[i] is the color of the i-th added row, so the adds and color assignments
                // must stay in step.
                colors[0] = provideResources().getColor(R.color.sol_dmr_z);
                bs.add(b1);
                colors[1] = provideResources().getColor(R.color.sol_dmr_blue);
                bs.add(b2);
                colors[2] = provideResources().getColor(R.color.sol_dmr_yellow);
                bs.add(b3);
                colors[3] = provideResources().getColor(R.color.sol_dmr_green);
                bs.add(b4);

                mView.getChartDataView().showData(provenceData.getProvince(), bs, colors);
            }
        }
    }

    @Override
    public void onNothingSelected() {
    }

    /**
     * Maps each radio button to a metric and the matching sort key, resorts sortedList and
     * redraws. An unknown id keeps the old metric but still redraws.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        UEMAgent.onCheckedChanged((RadioGroup.OnCheckedChangeListener)(this), group, checkedId);
        // Hides the popup because its values belong to the previous metric.
        mView.getChartDataView().setVisibility(View.GONE);
        if (checkedId == R.id.sol_rb_data_video_client) {
            categoryIndex = 0;
            sortInfo.setCurrentSortIndex(0);
            sortProvinces();
        } else if (checkedId == R.id.sol_rb_data_live_client) {
            categoryIndex = 1;
            sortInfo.setCurrentSortIndex(1);
            sortProvinces();
        } else if (checkedId == R.id.sol_rb_data_film_client) {
            categoryIndex = 2;
            sortInfo.setCurrentSortIndex(2);
            sortProvinces();
        }
        refreshChartAndList();

        // Rebuilds the table adapter from provinceList with isLast false.
        bindAdapter(false);
    }
}
