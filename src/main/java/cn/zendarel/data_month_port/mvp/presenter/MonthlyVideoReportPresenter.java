/*
 * Presenter for a fragment that shows one video report as a table or as a bar chart, with one tab
 * per category in tabNameResIds and a date picker that reloads the data. initData reads the type,
 * the initial date text and any preloaded rows from the arguments, then shows the preloaded rows
 * at once. Choosing a new month or day goes through refreshData to loadReportData, whose callback
 * refills the shared dataList and rebuilds the table and the tabs. Building the tabs checks the
 * first one, whose listener draws the chart. When type is 2 every date is handled to the day;
 * otherwise it is handled to the month.
 */
package cn.zendarel.data_month_port.mvp.presenter;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.zendarel.data_month_port.adapter.ReportMultiBarAdapter;
import cn.zendarel.data_month_port.adapter.VideoReportAdapter;
import cn.zendarel.data_month_port.api.HttpResultSubscriber;
import cn.zendarel.data_month_port.bean.VideoReprtDataFormart;
import cn.zendarel.data_month_port.mvp.model.DataPresenter;
import cn.zendarel.data_month_port.mvp.view.DetailFragmentView;
import cn.zendarel.data_month_port.mvp.view.DetailView;

import com.github.mikephil.charting_old.charts.BarChart;
import com.github.mikephil.charting_old.data.Entry;
import com.zendarel.frame.http.HttpError;
import com.zendarel.frame.log.Logs;
import com.zendarel.frame.mvp.MvpView;
import com.zendarel.frame.util.ActivityNavigator;
import com.zendarel.frame.util.EventBusManager;
import com.zendarel.frame.util.NetworkUtils2;
import com.zendarel.impression.R;
import com.zendarel.impression.bean.ChartDataBean;
import com.zendarel.impression.dialog.LoadingDialog;
import com.zendarel.impression.event.FinishLoadingEvent;
import com.zendarel.impression.mvp.presenter.MainPresenter;
import com.zendarel.impression.presenter.LazyFragmentPresenter;
import com.zendarel.impression.utils.DisplayUtil;
import com.zendarel.impression.utils.MiguDataUtil;
import com.zendarel.impression.view.date_picker.DatePickerDialog;
import com.zendarel.impression.view.fix_table.FixTableAdapter;
import com.zendarel.solution.ApplicationService;
import com.zendarel.uem.amberio.UEMAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MonthlyVideoReportPresenter extends LazyFragmentPresenter implements View.OnClickListener,
        com.github.mikephil.charting_old.listener.OnChartValueSelectedListener {

    /**
     * Tab order matters: selectedIndex indexes this array, and the chosen resource id is passed to
     * the chart, to the full-screen page and to the three format methods as the key that selects
     * which fields of a row to show.
     */
    public static final int[] tabNameResIds = new int[]{
            R.string.sol_dmr_all_hold,
            R.string.sol_dmr_video,
            R.string.sol_dmr_live_play,
            R.string.sol_dmr_cinema_play};

    /**
     * When 2, dates are picked, sent and shown down to the day; any other value works by month.
     */
    private int type;

    /**
     * Rows currently shown by the table, the chart and the chart popup; it is cleared before each
     * fetch and refilled only in the fetch callback.
     */
    private ArrayList<VideoReprtDataFormart> dataList;
    /**
     * Stays null until the user picks a date or a date string is parsed; while null, refreshData
     * falls back to the time argument.
     */
    private Calendar selectedDate;
    private FixTableAdapter tableAdapter;
    private DataPresenter dataModel;
    private LoadingDialog loadingDialog;
    private DatePickerDialog monthPicker;
    private DatePickerDialog dayPicker;
    @Override
    public MvpView createView() {
        return createPresenter();
    }

    @Override
    protected String getPageName() {
        return "";
    }

    public DetailView createPresenter() {
        DetailView detailView = new DetailFragmentView();
        return detailView;
    }
    /**
     * Initial date text from the arguments, with "/" separators, such as yyyy/MM or yyyy/MM/dd.
     */
    private String time;
    private Map<String, String> labelMap = new HashMap();
    private String allHoldLabel =  ApplicationService.getService().getApplication().getString(R.string.sol_dmr_all_hold);
    private String videoLabel =  ApplicationService.getService().getApplication().getString(R.string.sol_dmr_video);
    private String livePlayLabel =  ApplicationService.getService().getApplication().getString(R.string.sol_dmr_live_play);
    private String cinemaPlayLabel =  ApplicationService.getService().getApplication().getString(R.string.sol_dmr_cinema_play);
    /**
     * Index into tabNameResIds of the checked tab, updated by the tab listener.
     */
    private int selectedIndex = 0;
    private ArrayList<VideoReprtDataFormart> initialData = new ArrayList();
    /**
     * Becomes true after the first successful fetch; from then on, each response's own date
     * rewrites the date label.
     */
    private boolean hasLoaded;


    @Override
    public void initData(Bundle arguments, Bundle saveInstanceState) {
        // These argument keys must match what the caller puts in the Bundle; preloaded rows may be
        // absent, which loadInitialData handles by skipping the preload.
        type = arguments.getInt("type");
         time = arguments.getString("time");
        initialData = arguments.getParcelableArrayList("data");
        // Created before loadInitialData so that the preloaded rows can be added to it.
        dataList = new ArrayList();
        ((DetailView)mView).showTableView();
        ((DetailView)mView).setOnClickListener(this);
        labelMap.put(allHoldLabel, allHoldLabel);
        labelMap.put(videoLabel, videoLabel);
        labelMap.put(livePlayLabel, livePlayLabel);
        labelMap.put(cinemaPlayLabel, cinemaPlayLabel);
        ((DetailView)mView).setOnChartValueSelectedListener(this);
        // Runs last because it needs mView, dataList and the listeners to be set up already.
        loadInitialData();
    }



    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
    }

    /**
     * Turns selectedDate into the request key yyyyMM, or yyyyMMdd when type is 2, updates the
     * label, then fetches. With no selected date it reuses the time argument with the slashes
     * removed.
     */
    private void refreshData(boolean isFirst) {

        if (selectedDate != null) {

            int year = selectedDate.get(Calendar.YEAR);
            int month = selectedDate.get(Calendar.MONTH);
            int day = selectedDate.get(Calendar.DAY_OF_MONTH);

            // Calendar months start at 0, so month index 2 becomes "03" and index 11 becomes "12";
            // the padding keeps the key at a fixed width.
            String monthStr = String.valueOf(month + 1);
            if (month < 9) {//0,1,2,3,4,5,6,7,8
                monthStr = "0" + String.valueOf(month + 1);
            } else {
                monthStr = String.valueOf(month + 1);
            }

            String dayStr = String.valueOf(day);
            if (day < 10) {
                dayStr = "0" + String.valueOf(day);
            } else {
                dayStr = String.valueOf(day);
            }

            // For month index 2 and day 5 this gives year + "03", plus "05" when type is 2.
            String date = year + monthStr;
            if (type == 2) {
                date = date + dayStr;
            }

            updateDateText( year, month, day, isFirst);
            loadReportData(date, isFirst);
        } else {
            loadReportData(time.replace("/", ""), isFirst);
        }

    }

    /**
     * Parses an 8-digit yyyyMMdd or 6-digit yyyyMM string, where the 6-digit form is read as the
     * first of the month, and updates the date label. Any other length returns without a change,
     * and parse errors are only logged.
     */
    private void setDateFromString(String date, boolean isFirst) {
            try {
                if (null != date) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                    Calendar calendar = Calendar.getInstance();
                    if (date.trim().length() == 8) {
                        calendar.setTime(sdf.parse(date));
                    } else if (date.trim().length() == 6) {
                        calendar.setTime(sdf.parse(date + "01"));
                    } else {
                        return;
                    }
                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH);
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    // Only fills selectedDate when it is empty, so a date the user picked is never
                    // replaced here; the label is still rewritten below.
                    if (selectedDate == null) {
                        selectedDate = Calendar.getInstance();
                        selectedDate.set(year, month, day);
                    }
                    updateDateText( year, month, day, isFirst);

                }
            } catch (Exception e) {
                Logs.logE(e);
            }
    }

    /**
     * Writes the date label as yyyy/MM, or yyyy/MM/dd when type is 2, zero-padding as refreshData
     * does; month is the 0-based Calendar value.
     */
    private void updateDateText( int year, int month, int day, boolean isFirst){
        String monthStr = String.valueOf(month + 1);
        if (month < 9) {//0,1,2,3,4,5,6,7,8
            monthStr = "0" + String.valueOf(month + 1);
        } else {
            monthStr = String.valueOf(month + 1);
        }
        if (type == 2) {
            String dayStr = null;
            if(day<10){
                dayStr = "0"+String.valueOf(day);
            }else{
                dayStr =String.valueOf(day);
            }
            ((DetailView)mView).setCalendarText(year+"/"+ monthStr+"/"+dayStr, isFirst);
        }else {
            ((DetailView)mView).setCalendarText(year+"/"+ monthStr, isFirst);
        }
    }

    /**
     * A new adapter is built on each call, so the table always reflects the current contents of
     * dataList.
     */
    private void setupTable() {
        tableAdapter = new VideoReportAdapter(dataList);
        ((DetailView)mView).setTableData(tableAdapter);

    }

    /**
     * The calendar button opens the day or month picker to match type. The switch button toggles
     * between table and chart. The full-screen button opens the full-screen page with the current
     * rows.
     */
    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);
        int id = v.getId();
        if (id == R.id.sol_tv_calendar_left) {
            if (type == 2) {
                showDayPicker();
            } else {
                showMonthPicker();
            }
        } else if (id == R.id.switch_iv) {
            if (((DetailView)mView).isTableVisible()) {
                ((DetailView)mView).showChartView();
            } else {
                ((DetailView)mView).showTableView();
            }
        } else if (id == R.id.full_screen_iv) {
            Bundle b = new Bundle();
            b.putParcelableArrayList("data", dataList);
            b.putInt("type", type);
            // Passes the resource id of the checked tab, not its index, so the full-screen page
            // can pick the same fields.
            b.putInt("pip", tabNameResIds[selectedIndex]);
            b.putString("phone_legend", getResources().getString(R.string.sol_dmr_phone));
            ActivityNavigator.startActivity( VideoReportFullScreenPresenter.class, MonthlyVideoReportPresenter.this, b);
        }
    }

    /**
     * Shows rows passed in through the arguments without a network call; with none, only the date
     * label is set and the page waits for a fetch.
     */
    private void loadInitialData() {
        ((DetailView)mView).setCalendarText(time, true);
        if (initialData != null && initialData.size() > 0) {
            ((DetailView)mView).getEmptyView().setRefreshClickListener(null);
            ((DetailView)mView).hideEmptyView();
            dataList.addAll(initialData);
            setupTable();
            buildTabs();
            // Parsing the time argument here fills selectedDate, so the first network response,
            // which comes while hasLoaded is still false, does not rewrite the label.
            setDateFromString(time.replace("/",""), true);

        }
    }




    /**
     * Fetches rows for a yyyyMM or yyyyMMdd key through DataPresenter, which is created once and
     * tied to lifecycle. Results arrive in the subscriber below.
     */
    private void loadReportData(String date, boolean isFirst) {
        if(dataModel == null) {
            dataModel = new DataPresenter(lifecycle);
        }
        ((DetailView)mView).hideEmptyView();

         // A new dialog is made per call; during the app's first load it is not shown, and the
         // first-load path in handleWaitProgress never dismisses it.
         loadingDialog = new LoadingDialog(getActivity());
        if(!MainPresenter.isFirstLoading){
            loadingDialog.show();
        }
        // Cleared before the request, so on error dataList stays empty and buildTabs hides the tab
        // bar.
        dataList.clear();
        dataModel.fetchData(type, date, new HttpResultSubscriber() {
            @Override
            protected void onSuccess(Object data) {
                handleData((List<VideoReprtDataFormart>) data);
            }

            // Empty or null results show the empty state, yet the table and tabs are still rebuilt
            // from the now empty list.
            protected void handleData(List<VideoReprtDataFormart> list) {
                ArrayList temp = new ArrayList();
                if (list != null && list.size() > 0) {
                    VideoReprtDataFormart bean = list.get(0);
                    String beanTime = bean.getTime();
                    // The first row's time becomes the label when the date is not yet known or
                    // after the first load, keeping the label in line with what the server
                    // returned.
                    if(hasLoaded || selectedDate == null) {
                        setDateFromString(beanTime,isFirst);
                    }
                    temp.addAll(list);
                    ((DetailView)mView).getEmptyView().setRefreshClickListener((View.OnClickListener)null);
                    ((DetailView)mView).hideEmptyView();
                } else {
                    showEmptyState();
                }

                dataList.addAll(temp);
                setupTable();
                buildTabs();

                hasLoaded = true;
            }

            // Tabs are rebuilt first so the tab bar hides for the emptied list; error code -10000
            // shows the empty state instead of the load-error view.
            @Override
            public void onError(HttpError e) {
                buildTabs();
                if(e.getCode() ==  -10000 ) {
                    showEmptyState();
                }else{
                    showLoadError();
                }
            }

            // The global first-loading flag is cleared here, so only one fetch app-wide posts
            // FinishLoadingEvent; later fetches dismiss their own dialog when waiting ends.
            @Override
            public void handleWaitProgress(boolean needWaiting) {
                super.handleWaitProgress(needWaiting);

                if(MainPresenter.isFirstLoading){
                    EventBusManager.getInstance().post(new FinishLoadingEvent());
                    MainPresenter.isFirstLoading = false;
                } else if (!needWaiting) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Chooses the empty-view state from network availability; both branches set a retry listener
     * that calls onFirstVisible.
     */
    private void showLoadError() {
        boolean isNetworkAvailable = NetworkUtils2.isNetworkConnected(ApplicationService.getService().getApplication());
        if (!isNetworkAvailable) {
            ((DetailView)mView).getEmptyView().setState(4);
            ((DetailView)mView).getEmptyView().setRefreshClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UEMAgent.onClick(v);
                    MonthlyVideoReportPresenter.this.onFirstVisible();
                }
            });
        } else {
            ((DetailView)mView).getEmptyView().setRefreshClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UEMAgent.onClick(v);
                    MonthlyVideoReportPresenter.this.onFirstVisible();
                }
            });
            ((DetailView)mView).getEmptyView().setState(2);
        }

        ((DetailView)mView).showEmptyView();
    }

    /**
     * Removes the retry listener so the empty state has no refresh action.
     */
    private void showEmptyState() {
        ((DetailView)mView).getEmptyView().setState(3);
        ((DetailView)mView).getEmptyView().setRefreshClickListener((View.OnClickListener)null);
        ((DetailView)mView).showEmptyView();
    }

    /**
     * Clears and rebuilds one radio button per tab when there are rows; with none, the tab bar is
     * hidden.
     */
    private void buildTabs() {
        ((DetailView)mView).clearRadioButtons();
        if (dataList.size() > 0) {
            ((DetailView)mView).setScrollVisibility(View.VISIBLE);
            // Usable width is the screen width minus 10 dp on each side.
            int width = DisplayUtil.getScreeWidth(getActivity()) - (DisplayUtil.dip2px(ApplicationService.getService().getApplication(),  10.0F)) * 2;

            for(int i = 0; i < tabNameResIds.length; ++i) {
                RadioButton btn = null;
                // Tab width is the usable screen width divided by the number of tabs, capped at 4.
                // For a usable width of 1020 px and 4 tabs, each tab gets 255 px before its own
                // margin is taken off.
                if (tabNameResIds.length <= 4) {
                    btn = createTabButton(width / tabNameResIds.length, this.getAppContext().getString(tabNameResIds[i]));
                } else {
                    btn = createTabButton(width / 4, this.getAppContext().getString(tabNameResIds[i]));
                }

                ((DetailView)mView).addRadioButton(btn);
                // Checking the first button fires its listener, which sets selectedIndex to 0 and
                // draws that tab's chart; so each rebuild resets the chart to the first tab.
                if (i == 0) {
                    btn.setChecked(true);
                }
            }
        } else {
            ((DetailView)mView).setScrollVisibility(View.GONE);
        }

    }

    /**
     * Builds a tab button whose slot is width px: 10 dp is taken from the button and added back as
     * 5 dp margins on both sides. At density 2, a 255 px slot gives a 235 px button with 10 px
     * margins.
     */
    private RadioButton createTabButton(int width, String text) {
        RadioButton btn = new RadioButton(getActivity());
        btn.setButtonDrawable(0);
        btn.setGravity(Gravity.CENTER);
        btn.setText(text);
        int radioW = width - DisplayUtil.dip2px(ApplicationService.getService().getApplication(), 10.0F);
        int radioMaigin = DisplayUtil.dip2px(ApplicationService.getService().getApplication(), 5.0F);
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(radioW, RadioGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(radioMaigin, 0, radioMaigin, 0);
        btn.setLayoutParams(params);
        btn.setTextColor(-6710887);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0F);
        btn.setBackgroundResource(R.drawable.sol_drm_selector_round_radio);
        btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UEMAgent.onCheckedChanged(this, buttonView, isChecked);
                if (isChecked) {
                    // The tab is found by comparing its text with each resource string, so two
                    // tabs with the same text would both match and the last one would win.
                    String label = buttonView.getText().toString();

                    for(int i = 0; i < tabNameResIds.length; ++i) {
                        if (MonthlyVideoReportPresenter.this.getAppContext().getString(tabNameResIds[i]).equals(label)) {
                            selectedIndex = i;
                            renderChart(tabNameResIds[selectedIndex], ((DetailView)mView).getBarChart());
                        }
                    }

                    buttonView.setTextColor(-65794);
                } else {
                    buttonView.setTextColor(-6710887);
                }

            }
        });
        return btn;
    }

    /**
     * Opens a month picker bounded by a fixed earliest month and the current month, starting at
     * selectedDate or today. A selection stores the date and reloads.
     */
    private void showMonthPicker() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        String endDate = calendar.get(Calendar.YEAR) + "/" + (calendar.get(Calendar.MONTH) + 1);
        String startDate = endDate;
        String date = startDate;
        if (this.selectedDate != null) {
            date = this.selectedDate.get(Calendar.YEAR) + "/" + (this.selectedDate.get(Calendar.MONTH) + 1);
        }

        monthPicker = DatePickerDialog.createMonthPicker(this.getContext(), date, "2018/01", endDate, new DatePickerDialog.OnDateSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (MonthlyVideoReportPresenter.this.selectedDate == null) {
                    MonthlyVideoReportPresenter.this.selectedDate = Calendar.getInstance();
                }

                // The picked Date replaces selectedDate in full; refreshData then builds the
                // request key from it.
                MonthlyVideoReportPresenter.this.selectedDate.setTimeInMillis(date.getTime());
                refreshData(false);
            }
        });
        if (this.selectedDate == null) {
            monthPicker.setDate(calendar);
        } else {
            monthPicker.setDate(this.selectedDate);
        }

        monthPicker.show();
    }

    /**
     * Same as showMonthPicker but to the day, with a fixed earliest day and today as the upper
     * bound.
     */
    private void showDayPicker() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        String endDate = calendar.get(Calendar.YEAR) + "/" + (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.DAY_OF_MONTH);
        String startDate = endDate;
        String date = startDate;
        if (this.selectedDate != null) {
            date = this.selectedDate.get(Calendar.YEAR) + "/" + (this.selectedDate.get(Calendar.MONTH) + 1) + "/" + this.selectedDate.get(Calendar.DAY_OF_MONTH);
        }

        dayPicker = DatePickerDialog.createDayPicker(this.getContext(), date, "2018/01/01", endDate, new DatePickerDialog.OnDateSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (MonthlyVideoReportPresenter.this.selectedDate == null) {
                    MonthlyVideoReportPresenter.this.selectedDate = Calendar.getInstance();
                }

                MonthlyVideoReportPresenter.this.selectedDate.setTimeInMillis(date.getTime());
                refreshData(false);
            }
        });
        if (this.selectedDate == null) {
            dayPicker.setDate(calendar);
        } else {
            dayPicker.setDate(this.selectedDate);
        }

        dayPicker.show();
    }

    /**
     * Fills the chart popup for the tapped bar with phone, tourist and total values for the
     * selected tab, each paired with a legend color at the same index.
     */
    @Override
    public void onValueSelected(Entry e, int dataSetIndex, com.github.mikephil.charting_old.highlight.Highlight h) {
        // The index taken from e.getXIndex() is used to look up dataList, so it must be below
        // dataList.size(); otherwise no detail popup is shown.
        if (this.dataList != null && e.getXIndex() < this.dataList.size()) {
            List<ChartDataBean> datas = new ArrayList<>();
            VideoReprtDataFormart bean = dataList.get(e.getXIndex());
            Integer[] legendColors = new Integer[3];
            ChartDataBean chartDataBean = new ChartDataBean(this.getAppContext().getString(R.string.sol_dmr_phone),
                    formatPhoneValue(this.tabNameResIds[this.selectedIndex], bean));
            legendColors[0] = ContextCompat.getColor(this.getAppContext(), R.color.sol_dmr_blue);
            datas.add(chartDataBean);
            chartDataBean = new ChartDataBean(this.getAppContext().getString(R.string.sol_dmr_kr),
                    formatTouristValue(this.tabNameResIds[this.selectedIndex], bean));
            legendColors[1] = ContextCompat.getColor(this.getAppContext(), R.color.sol_dmr_yellow);
            datas.add(chartDataBean);
            chartDataBean = new ChartDataBean( this.getAppContext().getString(R.string.sol_dmr_all),
                    formatTotalValue(this.tabNameResIds[this.selectedIndex], bean));
            legendColors[2] = ContextCompat.getColor(this.getAppContext(), R.color.sol_dmr_green);
            datas.add(chartDataBean);

            ((DetailView)mView).getChartDataView().setVisibility(View.VISIBLE);
            ((DetailView)mView).getChartDataView().showData(bean.getSupplyApp(), datas, legendColors);
        }
    }

    /**
     * Picks the phone count field matching the tab's resource id and formats it with
     * MiguDataUtil.dataDealMinusOne; an id that is not one of the four tabs gives "".
     */
    public static String formatPhoneValue(int dataInt, VideoReprtDataFormart bean) {
        return dataInt == R.string.sol_dmr_all_hold ? MiguDataUtil.dataDealMinusOne(bean.getWholeTelNum()) : (dataInt == R.string.sol_dmr_video ? MiguDataUtil.dataDealMinusOne(bean.getVideoTelNum()) : (dataInt == R.string.sol_dmr_live_play ? MiguDataUtil.dataDealMinusOne(bean.getLiveTelNum()) : (dataInt == R.string.sol_dmr_cinema_play ? MiguDataUtil.dataDealMinusOne(bean.getCinemaTelNum()) : "")));
    }

    /**
     * Same selection as formatPhoneValue, applied to the tourist count fields.
     */
    public static String formatTouristValue(int dataInt, VideoReprtDataFormart bean) {
        return dataInt == R.string.sol_dmr_all_hold ? MiguDataUtil.dataDealMinusOne(bean.getWholeTouristsNum()) : (dataInt == R.string.sol_dmr_video ? MiguDataUtil.dataDealMinusOne(bean.getVideoTouristsNum()) : (dataInt == R.string.sol_dmr_live_play ? MiguDataUtil.dataDealMinusOne(bean.getLiveTouristsNum()) : (dataInt == R.string.sol_dmr_cinema_play ? MiguDataUtil.dataDealMinusOne(bean.getCinemaTouristsNum()) : "")));
    }

    /**
     * Same selection as formatPhoneValue, applied to the total fields.
     */
    public static String formatTotalValue(int dataInt, VideoReprtDataFormart bean) {
        return dataInt == R.string.sol_dmr_all_hold ? MiguDataUtil.dataDealMinusOne(bean.getWholeTotleNum()) : (dataInt == R.string.sol_dmr_video ? MiguDataUtil.dataDealMinusOne(bean.getVideoTotleNum()) : (dataInt == R.string.sol_dmr_live_play ? MiguDataUtil.dataDealMinusOne(bean.getLiveTotleNum()) : (dataInt == R.string.sol_dmr_cinema_play ? MiguDataUtil.dataDealMinusOne(bean.getCinemaTotleNum()) : "")));
    }

    @Override
    public void onNothingSelected() {
    }

    /**
     * Hides any popup left open, for example on returning from the full-screen page.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((DetailView)mView).getChartDataView().setVisibility(View.GONE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before mView exists, hence the null checks; the detail popup is
        // hidden whenever the page leaves view.
        if (!isVisibleToUser && this.mView != null && ((DetailView)this.mView).getChartDataView() != null) {
            ((DetailView)this.mView).getChartDataView().setVisibility(View.GONE);
        }

    }

    /**
     * Hides the popup, since it refers to the previous chart, redraws the bar chart for the given
     * tab from dataList, and shows the full-screen button only when there are rows.
     */
    private void renderChart(int labelResId, BarChart barChart) {
        ((DetailView)mView).getChartDataView().setVisibility(View.GONE);
        ReportMultiBarAdapter dataAdapter = new ReportMultiBarAdapter(ApplicationService.getService().getApplication(), 5);
        dataAdapter.setReportData(dataList);
        dataAdapter.showChart(barChart, labelResId);
        if (dataList != null && dataList.size() > 0) {
            ((DetailView)mView).setFullScreenVisibility(View.VISIBLE);
        } else {
            ((DetailView)mView).setFullScreenVisibility(View.GONE);
        }
    }


}
