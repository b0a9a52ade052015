/*
 * Drives one tab of a video report screen. It fills an OptionView with channel and type options,
 * fetches report data through DataPresenter, and turns the chosen channel, type and segment tab
 * into one headline number with a progress bar. initData sets up lists, listeners and the option
 * control. onFirstVisible then builds tab titles and calls reloadTab, which sets the date mode for
 * the tab position and starts either the week list load (tab 0) or a channel or province load.
 * Each load stores its result in shared fields that refreshSummary later reads, and date pickers,
 * the week picker and touches on the bottom area feed back into the same loads or open a detail
 * page.
 */
package cn.zendarel.data_month_port.mvp.presenter;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.zendarel.data_month_port.api.HttpResultSubscriber;
import cn.zendarel.data_month_port.bean.ProvenceData;
import cn.zendarel.data_month_port.bean.ReportTargetAdapterBean;
import cn.zendarel.data_month_port.bean.ReportTargetBean;
import cn.zendarel.data_month_port.bean.VideoReprtDataFormart;
import cn.zendarel.data_month_port.bean.option.BaseOptionBean;
import cn.zendarel.data_month_port.bean.option.OptionChannel;
import cn.zendarel.data_month_port.bean.option.OptionControl;
import cn.zendarel.data_month_port.bean.option.OptionType;
import cn.zendarel.data_month_port.mvp.model.DataPresenter;
import cn.zendarel.data_month_port.mvp.view.OptionView;
import cn.zendarel.data_month_port.mvp.view.ReportIndexFragmentImpl;
import cn.zendarel.data_month_port.option.OptionPanelCallback;
import cn.zendarel.data_month_port.view.tab_layout.SegmentTabLayout;

import com.zendarel.frame.http.HttpError;
import com.zendarel.frame.mvp.MvpView;
import com.zendarel.frame.util.ActivityNavigator;
import com.zendarel.frame.util.InstanceCache;
import com.zendarel.frame.util.NetworkUtils2;
import com.zendarel.impression.R;
import com.zendarel.impression.bean.DatsOrderBeanWeeks;
import com.zendarel.impression.dialog.LoadingDialog;
import com.zendarel.impression.presenter.LazyFragmentPresenter;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.utils.MiguDataUtil;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.impression.view.date_picker.DatePickerDialog;
import com.zendarel.impression.view.date_picker.WeekPickerView;
import com.zendarel.solution.ApplicationService;
import com.zendarel.uem.amberio.UEMAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class VideoReportPresenter extends LazyFragmentPresenter<OptionView> implements View.OnClickListener, View.OnTouchListener {
    /**
     * Holds the channel and type lists and the current selection. Each successful load rebuilds
     * its lists, and refreshSummary reads its selection.
     */
    private OptionControl optionControl;
    private DataPresenter dataModel;
    /**
     * Date granularity: 1 makes keys and labels year and month only, and 2 adds the day (see
     * formatDateKey and formatDateSlash). reloadTab sets it per tab.
     */
    private int dateMode = 1;
    private LoadingDialog loadingDialog;
    /**
     * Last channel response for tabs 1 and 2. refreshSummary reads it and openDetailPage passes it
     * on.
     */
    private ArrayList<VideoReprtDataFormart> channelDataList;
    private List<OptionChannel> channelOptions;
    private List<OptionType> typeOptions;
    /**
     * Touch state for onTouch. tapEnabled is re-armed on each down event, scrolled is set by a
     * fast move and cleared on each up event, and the two Y values hold the down point and the
     * previous event.
     */
    private boolean tapEnabled = true;
    private boolean scrolled = false;
    private float lastTouchY;
    private float downTouchY;
    /**
     * Date the month and day pickers start from and write into. parseAndSetDate also overwrites it
     * from server data, so it must not be null when that runs.
     */
    private Calendar selectedDate;
    private DatePickerDialog monthPicker;
    private DatePickerDialog dayPicker;
    private String dateText;
    private ArrayList<ProvenceData> provinceDataList;
    /**
     * Unit suffix written as a side effect of formatNumber and read right after it in
     * refreshSummary.
     */
    private String unitText;
    private String tabName;
    /**
     * Tab index 0 to 4 from the arguments. It selects the date mode, the option sets, the data
     * source and the detail page.
     */
    private int tabPosition;
    /**
     * Year label mapped to that year's week entries. It is a TreeMap, so the keys are in string
     * order, and it stays null until loadWeekList succeeds.
     */
    private Map<String, List<DatsOrderBeanWeeks>> weekMap;
    /**
     * Index of the selected week inside its year's list in weekMap. It is handed to the week
     * picker and the detail page.
     */
    private int weekPosition;
    private WeekPickerView.WeekPickerBuilder weekPickerBuilder;
    private String startDate;
    private String endDate;
    /**
     * Year and week labels of the chosen week, in the forms yyyy年 and MM月dd日. getSelectedDateText
     * joins them into the request date.
     */
    private String selectedYear;
    private String selectedWeek;
    /**
     * Target rows for tab 0. loadReportTargets replaces this list, and refreshSummary scans it by
     * client type.
     */
    private List<ReportTargetAdapterBean> reportTargetList;

    /**
     * Delegates to buildView, which is public and not final, so a subclass can supply another
     * OptionView.
     */
    @Override
    public OptionView createView() {
        return buildView();
    }

    public OptionView buildView() {
        return new ReportIndexFragmentImpl(this);
    }

    @Override
    public void initData(Bundle args, Bundle savedInstanceState) {
        tabPosition = args.getInt("tab_pos");
        tabName = args.getString("tab_name");
        // The lists are created before initOptionControl because that method may hand
        // channelOptions to the control and fill typeOptions through initTypeOptions.
        channelOptions = new ArrayList<OptionChannel>();
        typeOptions = new ArrayList<OptionType>();
        channelDataList = new ArrayList<VideoReprtDataFormart>();
        provinceDataList = new ArrayList<ProvenceData>();
        reportTargetList = new ArrayList<>();
        // The presenter receives clicks and touches from the view, and optionListener receives the
        // option panel's callbacks.
        mView.setOnClickListener(this);
        mView.setOnTouchListener(this);
        mView.setOnOptionRestListener(optionListener);
        initOptionControl();
        selectedDate = Calendar.getInstance();
        // Sets the first day of the fixed start year (Calendar months are zero-based), which is
        // the same lower bound the pickers use.
        selectedDate.set(2018, 0, 1);

    }


    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        initTabTitles();
        reloadTab(true);
    }

    /**
     * Fixed channels for tab 0. In refreshSummary ids 0, 1 and 2 select the day-new, month-new and
     * month-active fields of a target row.
     */
    private void initChannelOptions() {
        channelOptions.clear();
        channelOptions.add(new OptionChannel(0, getString(R.string.sol_dmr_target_day_increased)));
        channelOptions.add(new OptionChannel(1, getString(R.string.sol_dmr_target_month_increased)));
        channelOptions.add(new OptionChannel(2, getString(R.string.sol_dmr_target_month_active)));
        optionControl.initChannels(channelOptions);
        optionControl.reset();
    }

    /**
     * Builds a fresh OptionControl and calls restory. If the static INSTANCE already has a channel
     * list, that list is copied into this control's list. Otherwise the control starts from
     * channelOptions, still empty at this point, and the type options are built. In both cases
     * reset follows.
     */
    private void initOptionControl() {
        optionControl = new OptionControl(getContext());
        mView.setDateRange(getString(R.string.sol_dmr_channel), null);
        optionControl.restory();
        if (OptionControl.INSTANCE != null && OptionControl.INSTANCE.getChannelList() != null) {
            // clear and addAll act on the list returned by getChannelList, so the shared channels
            // end up in this control.
            List<BaseOptionBean> limitChannelList = optionControl.getChannelList();
            limitChannelList.clear();
            limitChannelList.addAll(OptionControl.INSTANCE.getChannelList());
        } else {
            optionControl.initChannels(channelOptions);
            initTypeOptions();
        }
        optionControl.reset();
    }

    /**
     * Type ids must match the branches in refreshSummary: four types (0 to 3) for province tabs 3
     * and 4, three (0 to 2) for channel tabs 1 and 2, and two for tab 0. Any other position adds
     * no types but still refreshes the indicators.
     */
    private void initTypeOptions() {
        typeOptions.clear();
        switch (tabPosition) {
            case 3:
            case 4:
                typeOptions.add(new OptionType(0, getString(R.string.sol_dmr_sort_phone)));
                typeOptions.add(new OptionType(1, getString(R.string.sol_dmr_ip)));
                typeOptions.add(new OptionType(2, getString(R.string.sol_dmr_unkown_ip)));
                typeOptions.add(new OptionType(3, getString(R.string.sol_dmr_all)));
                optionControl.initTypes(typeOptions);
                break;
            case 0:
                // Tab 0 also resets the channel list to its three fixed entries before its types
                // are added.
                initChannelOptions();
                typeOptions.add(new OptionType(0, getString(R.string.sol_dmr_user_number)));
                String channelString = getString(R.string.sol_dmr_compare_yesterday);
                typeOptions.add(new OptionType(1, channelString));
                optionControl.initTypes(typeOptions);
                // On the first call reportTargetList is still empty, so the summary shows a total
                // of 0 until targets arrive.
                refreshSummary();
                break;
            case 1:
            case 2:
                typeOptions.add(new OptionType(0, getString(R.string.sol_dmr_phone)));
                typeOptions.add(new OptionType(1, getString(R.string.sol_dmr_kr)));
                typeOptions.add(new OptionType(2, getString(R.string.sol_dmr_all)));
                optionControl.initTypes(typeOptions);
                break;

        }
        refreshTabIndicators();
    }

    /**
     * Title order matters: refreshSummary maps the current segment index of the tab's layout to
     * data fields by position.
     */
    private void initTabTitles() {
        String[] titles1 = new String[]{getString(R.string.sol_dmr_all_hold), getString(R.string.sol_dmr_video), getString(R.string.sol_dmr_live_play), getString(R.string.sol_dmr_cinema_play)};
        String[] titles2 = new String[]{getString(R.string.sol_dmr_video), getString(R.string.sol_dmr_live_play), getString(R.string.sol_dmr_cinema_play)};
        String[] titles3 = new String[]{getString(R.string.sol_dmr_video), getString(R.string.sol_dmr_cinema_play), getString(R.string.sol_dmr_live_play), getString(R.string.sol_dmr_report_target_video)};
        mView.setOptionItems(titles1, titles2, titles3);
        refreshTabIndicators();
    }

    @Override
    protected String getPageName() {
        return "大视频周报";
    }

    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);

        int id = v.getId();
        if (id == R.id.sol_video_report_bottom_container) {
            openDetailPage();
        } else if (id == R.id.sol_video_report_index2_tv_calendar_left) {
            if (tabPosition == 0) {
                // The week picker needs weekMap from loadWeekList. Until that has loaded, a tap on
                // the calendar does nothing on tab 0.
                if (weekMap != null && weekMap.size() > 0) {
                    weekPickerBuilder = new WeekPickerView.WeekPickerBuilder(getActivity(), new WeekPickerView.OnSubmitListener() {
                        @Override
                        public void onSubmit(String weekDetail, DatsOrderBeanWeeks selectedItem, int pos, View v) {
                            // Stores the chosen week's start, end, year label, index and week
                            // label, then reloads targets with true. That true resets the type
                            // options and header after binding.
                            if (selectedItem != null) {
                                startDate = selectedItem.startTime;
                                endDate = selectedItem.endTime;
                                selectedYear = weekDetail;
                                weekPosition = pos;
                                selectedWeek = selectedItem.week;
                                setDateLabel(weekDetail, selectedItem.week, true, false);
                                loadReportTargets(true);
                            }
                        }
                    })
                            .setWeekData(weekMap)
                            .setPickerEnabled(true)
                            .setViewType(Color.parseColor("#99000000"))
                            .setInitialWeekPos(weekPosition)
                            .setLabels("", "")
                            .setSelectedDate(selectedYear);
                    // The builder gets the last weekPosition and selectedYear, so the picker
                    // reopens at the previous choice.
                    weekPickerBuilder.build().show();
                }
            } else {
                if (dateMode == 2) {
                    showDayPicker();
                } else {
                    showMonthPicker();
                }
            }
        } else if (id == R.id.sol_img_report_target_help) {
            showToast(getActivity().getResources().getString(R.string.sol_dmr_report_help_toast));
        }
    }

    /**
     * Offers months from the fixed start month up to the current one. The selection text is
     * year/month without zero padding, for example yyyy/3 for March. A pick overwrites
     * selectedDate and calls refreshData(false, false), so the request carries a date key.
     */
    private void showMonthPicker() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        String endDateText = calendar.get(Calendar.YEAR) + "/" + (calendar.get(Calendar.MONTH) + 1);
        String selectedText = endDateText;
        if (selectedDate != null) {
            selectedText = selectedDate.get(Calendar.YEAR) + "/" + (selectedDate.get(Calendar.MONTH) + 1);
        }

        monthPicker = DatePickerDialog.createMonthPicker(getContext(), selectedText, "2018/01", endDateText, new DatePickerDialog.OnDateSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (selectedDate == null) {
                    selectedDate = Calendar.getInstance();
                }
                // The existing Calendar instance is reused, so anything else holding selectedDate
                // sees the new time.
                selectedDate.setTimeInMillis(date.getTime());
                refreshData(false, false);
            }
        });
        if (selectedDate == null) {
            monthPicker.setDate(calendar);
        } else {
            monthPicker.setDate(selectedDate);
        }
        monthPicker.show();
    }

    /**
     * Same flow as showMonthPicker, but the range and text include the day, and the range runs to
     * today.
     */
    private void showDayPicker() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        String endDateText = calendar.get(Calendar.YEAR) + "/" + (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.DAY_OF_MONTH);
        String selectedText = endDateText;
        if (selectedDate != null) {
            selectedText = selectedDate.get(Calendar.YEAR) + "/" + (selectedDate.get(Calendar.MONTH) + 1) + "/" + selectedDate.get(Calendar.DAY_OF_MONTH);
        }

        dayPicker = DatePickerDialog.createDayPicker(getContext(), selectedText, "2018/01/01", endDateText, new DatePickerDialog.OnDateSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (selectedDate == null) {
                    selectedDate = Calendar.getInstance();
                }
                selectedDate.setTimeInMillis(date.getTime());
                refreshData(false, false);
            }
        });
        if (selectedDate == null) {
            dayPicker.setDate(calendar);
        } else {
            dayPicker.setDate(selectedDate);
        }
        dayPicker.show();
    }

    /**
     * Every case passes title, cur_pos and the view's date text. Tab 0 adds the request-form week
     * date and week index for ReportTargetDetailPresenter. Tabs 1 and 2 pass the channel list and
     * tabs 3 and 4 the province list to ReportDetailPresenter. Any other position starts nothing.
     */
    private void openDetailPage() {
        Bundle bundle = new Bundle();
        bundle.putString("title", tabName);
        bundle.putInt("cur_pos", tabPosition);
        bundle.putString("cur_date", mView.getDateText());
        switch (tabPosition) {
            case 0:
                bundle.putString("select_date", getSelectedDateText());
                bundle.putInt("current_week_pos", weekPosition);
                ActivityNavigator.startActivity(ReportTargetDetailPresenter.class, getActivity(), bundle);
                break;
            case 1:
            case 2:
                bundle.putSerializable("data_channel", channelDataList);
                ActivityNavigator.startActivity(ReportDetailPresenter.class, getActivity(), bundle);
                break;
            case 3:
            case 4:
                bundle.putSerializable("data_province", provinceDataList);
                ActivityNavigator.startActivity(ReportDetailPresenter.class, getActivity(), bundle);
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                tapEnabled = true;
                downTouchY = event.getY();
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // The coordinates are relative to v, and only the right and bottom edges are
                // tested. An up event at y = -50 still counts as inside.
                if (event.getX() < v.getMeasuredWidth() && event.getY() < v.getMeasuredHeight()) {
                    int id = v.getId();
                    if ((id == R.id.sol_video_report_bottom_out_container || id == R.id.sol_video_report_bottom_container)
                            && !mView.getEmptyView().isShown()) {
                        openDetailPage();
                    }
                    tapEnabled = false;
                } else {
                    if (tapEnabled && scrolled) {
                        float curY = event.getY();
                        // Example: down at y 400 and up at y 250 outside the bounds gives -150,
                        // below -100, so a drag up on the bottom area opens the detail page. A
                        // drag down past 100 only disables the tap.
                        if (curY - downTouchY > 100) {
                            tapEnabled = false;
                        } else if (curY - downTouchY < -100) {
                            int id = v.getId();
                            if ((id == R.id.sol_video_report_bottom_out_container || id == R.id.sol_video_report_bottom_container)
                                    && !mView.getEmptyView().isShown()) {
                                openDetailPage();
                            }
                            tapEnabled = false;
                        }
                    }
                }
                // Cleared on every up event so that a fast move in one gesture does not carry into
                // the next.
                scrolled = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // dy is measured between consecutive move events, not from the down point, so only
                // a jump of more than 25 px in one step sets scrolled.
                float dy = event.getY() - lastTouchY;
                lastTouchY = event.getY();
                if (dy > 25) {
                    scrolled = true;
                } else if (dy < -25) {
                    scrolled = true;
                }
                break;
        }
        return true;
    }

    /**
     * Bridges the option panel to the control. setEnabled ignores its flag and calls confirm, and
     * setPosition ignores the position and recomputes the summary from the current selection.
     */
    OptionPanelCallback optionListener = new OptionPanelCallback() {
        @Override
        public void onReset() {
            optionControl.reset();
        }

        @Override
        public void setEnabled(boolean isEnable) {
            optionControl.confirm();
        }

        @Override
        public OptionControl getOptionControl() {
            return optionControl;
        }

        @Override
        public void setPosition(int position) {
            refreshSummary();
        }
    };

    /**
     * With a date, this builds the request key and label from selectedDate. With isFirstLoad or no
     * date, it requests with an empty key, and the response's first item then sets the date.
     */
    private void refreshData(boolean isFirstLoad, boolean isFirstInit) {
        if (selectedDate != null) {
            if (!isFirstLoad) {
                int year = selectedDate.get(Calendar.YEAR);
                int month = selectedDate.get(Calendar.MONTH) + 1;
                int day = selectedDate.get(Calendar.DAY_OF_MONTH);
                String monthText = month < 10 ? "0" + month : month + "";
                String dayText = day < 10 ? "0" + day : day + "";
                // Example with dateMode 2: month 3 and day 5 of year Y give Y0305. With dateMode 1
                // the same date gives Y03.
                String dateKey = year + monthText;
                if (dateMode == 2) {
                    dateKey += dayText;
                }
                // The label is updated before the request, so it shows the chosen date even if the
                // load fails.
                updateDateText(year, month, day, isFirstInit);
                if (tabPosition == 1 || tabPosition == 2) {
                    loadChannelData(dateKey, isFirstInit);
                } else {
                    // Province tabs build the same key through formatDateKey and pass the slash
                    // form for the label.
                    loadProvinceData(formatDateKey(selectedDate), formatDateSlash(selectedDate), isFirstInit);
                }
            } else {
                if (tabPosition == 1 || tabPosition == 2) {
                    loadChannelData("", isFirstInit);
                } else {
                    // This label is ignored, because loadProvinceData shows it only when the key
                    // is not empty.
                    loadProvinceData("", formatDateSlash(Calendar.getInstance()), isFirstInit);
                }
            }
        } else {
            if (tabPosition == 1 || tabPosition == 2) {
                loadChannelData("", isFirstInit);
            } else {
                loadProvinceData("", formatDateSlash(Calendar.getInstance()), isFirstInit);
            }
        }

    }

    /**
     * Builds yyyyMM, plus dd when dateMode is 2, with zero padding. For example month 7 and day 9
     * give yyyy0709 in day mode.
     */
    private String formatDateKey(Calendar date) {
        int year = date.get(Calendar.YEAR);
        int month = date.get(Calendar.MONTH) + 1;
        int day = date.get(Calendar.DAY_OF_MONTH);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(year);
        if (month < 10) {
            stringBuilder.append("0").append(month);
        } else {
            stringBuilder.append(month);
        }
        if (dateMode == 2) {
            if (day < 10) {
                stringBuilder.append("0").append(day);
            } else {
                stringBuilder.append(day);
            }
        }
        return stringBuilder.toString();
    }

    /**
     * month is one-based here. The label becomes yyyy/MM or yyyy/MM/dd depending on dateMode, and
     * first is passed through to the view.
     */
    private void updateDateText(int year, int month, int day, boolean first) {
        String monthText = String.valueOf(month);
        if (month < 10) {
            monthText = "0" + month;
        }
        if (dateMode == 2) {
            String dayText = String.valueOf(day);
            if (day < 10) {
                dayText = "0" + day;
            }
            dateText = year + "/" + monthText + "/" + dayText;
            mView.setCalendarText(dateText, first);
        } else {
            dateText = year + "/" + monthText;
            mView.setCalendarText(dateText, first);
        }
    }

    /**
     * DataPresenter is created on first use and bound to lifecycle. Each call shows a new
     * LoadingDialog, and the loads in this file all reuse the same loadingDialog field.
     */
    private void loadChannelData(final String date, final boolean first) {
        if (dataModel == null) {
            dataModel = new DataPresenter(lifecycle);
        }
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.show();
        dataModel.fetchData(dateMode, date, new HttpResultSubscriber<List<VideoReprtDataFormart>>() {
            @Override
            protected void onSuccess(List<VideoReprtDataFormart> dataList) {
                bindData(dataList);
            }

            @Override
            public void onError(HttpError error) {
                mView.setOptionEnable(false);
                // -10000 leads to the retry view; any other error code goes to showNetworkError,
                // which looks at connectivity.
                if (error.getCode() == -10000) {
                    showRetryView();
                } else {
                    showNetworkError();
                }
            }

            @Override
            public void handleWaitProgress(boolean show) {
                super.handleWaitProgress(show);
                if (!show) {
                    loadingDialog.dismiss();
                }
            }


            // With a non-empty response this copies the items into channelDataList, takes the date
            // from the first item when none was sent, rebuilds the channels with ids 0 to n-1 in
            // response order, resets, and recomputes the summary. A null or empty response
            // disables the options and shows the empty view instead.
            protected void bindData(List<VideoReprtDataFormart> dataList) {
                List<VideoReprtDataFormart> sortList = new ArrayList<>();
                if (dataList != null && dataList.size() > 0) {
                    channelDataList.clear();
                    channelDataList.addAll(dataList);
                    mView.setOptionEnable(true);
                    if (TextUtils.isEmpty(date)) {
                        if (dataList.size() > 0) {
                            String dateStr = dataList.get(0).getTime();
                            parseAndSetDate(dateStr, first);
                        }
                        refreshTabIndicators();
                    }
                    sortList.addAll(dataList);

                    channelOptions.clear();
                    for (int i = 0; i < dataList.size(); i++) {
                        channelOptions.add(new OptionChannel(i, dataList.get(i).getSupplyApp()));
                    }
                    // refreshSummary matches items by comparing getSupplyApp to the selected
                    // channel's display text, so these names must match exactly.
                    optionControl.initChannels(channelOptions);
                    optionControl.reset();
                    refreshSummary();
                    mView.getEmptyView().setVisibility(View.GONE);
                    mView.setDateRange(getString(R.string.sol_dmr_channel), null);
                } else {
                    mView.setOptionEnable(false);
                    showEmptyView();
                }
            }
        });
    }

    /**
     * Same fields as formatDateKey, joined with slashes. For example year Y, month 7 and day 9
     * give Y/07/09 when dateMode is 2.
     */
    private String formatDateSlash(Calendar date) {
        int year = date.get(Calendar.YEAR);
        int month = date.get(Calendar.MONTH) + 1;
        int day = date.get(Calendar.DAY_OF_MONTH);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(year).append("/");
        if (month < 10) {
            stringBuilder.append("0").append(month);
        } else {
            stringBuilder.append(month);
        }
        if (dateMode == 2) {
            if (day < 10) {
                stringBuilder.append("/").append("0").append(day);
            } else {
                stringBuilder.append("/").append(day);
            }
        }
        return stringBuilder.toString();
    }

    /**
     * The label is shown before the request only when a key is sent. The token is read from the
     * file_main InstanceCache under user_auth_token and passed to fetchData with the date mode and
     * key.
     */
    private void loadProvinceData(String date, String dateStr, final boolean first) {
        if (dataModel == null) {
            dataModel = new DataPresenter(lifecycle);
        }
        loadingDialog = new LoadingDialog(getActivity());
        if (!TextUtils.isEmpty(date)) {
            mView.setCalendarText(dateStr, first);
        }
        loadingDialog.show();
        InstanceCache cache = InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main");
        String token = cache.getString("user_auth_token");
        dataModel.fetchData(dateMode, token, date, new HttpResultSubscriber<List<ProvenceData>>() {
            @Override
            protected void onSuccess(List<ProvenceData> dataList) {
                bindProvinceData(dataList);
            }

            @Override
            public void onError(HttpError error) {
                mView.setOptionEnable(false);
                if (error.getCode() == -10000) {
                    showRetryView();
                } else {
                    showNetworkError();
                }
            }

            @Override
            public void handleWaitProgress(boolean show) {
                super.handleWaitProgress(show);
                if (!show) {
                    loadingDialog.dismiss();
                }
            }

            // Works like bindData for channels, but with province names. The options are reordered
            // by name length, and the header shows the province caption.
            protected void bindProvinceData(List<ProvenceData> dataList) {
                if (dataList != null && dataList.size() != 0) {
                    provinceDataList.clear();
                    provinceDataList.addAll(dataList);
                    channelOptions.clear();
                    for (int i = 0; i < dataList.size(); i++) {
                        channelOptions.add(new OptionChannel(i, dataList.get(i).getProvince()));
                    }
                    // The names are sorted in place, so channelOptions itself is reordered too.
                    optionControl.initChannels(sortByNameLength(channelOptions));
                    optionControl.reset();
                    mView.setOptionEnable(true);
                    mView.getEmptyView().setVisibility(View.GONE);
                    if (TextUtils.isEmpty(date)) {
                        if (dataList.size() > 0) {
                            String dateStr = dataList.get(0).getTime();
                            parseAndSetDate(dateStr, first);
                        }
                    }
                    refreshSummary();
                    mView.setDateRange(getString(R.string.sol_dmr_provence), null);
                } else {
                    mView.setOptionEnable(false);
                    showEmptyView();
                }

            }
        });
    }


    /**
     * With dateMode 1 this expects a yyyyMM string and with dateMode 2 a yyyyMMdd string. parse
     * yields the time for selectedDate, and substring slicing builds the label, so an eight-digit
     * key becomes yyyy/MM/dd. On a ParseException the trace is printed and both selectedDate and
     * the label keep their previous values.
     */
    private void parseAndSetDate(String date, boolean first) {
        try {
            Date d;
            String dateStr;
            if (dateMode == 1) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMM", Locale.CHINA);
                d = dateFormat.parse(date);
                dateStr = date.substring(0, 4) + "/" + date.substring(4);
            } else {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
                d = dateFormat.parse(date);
                dateStr = date.substring(0, 4) + "/" + date.substring(4, 6) + "/" + date.substring(6);
            }
            selectedDate.setTimeInMillis(d.getTime());
            mView.setCalendarText(dateStr, first);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Bubble sort by name length that stops when a pass makes no swap. Only the name strings are
     * swapped, so each position keeps its id. Example: names of length 3, 1, 2 at ids 0, 1, 2 end
     * as lengths 1, 2, 3 with ids still 0, 1, 2. Equal lengths keep their order.
     */
    private List<OptionChannel> sortByNameLength(List<OptionChannel> list) {
        int i, j, len;
        boolean flag;
        len = list.size();
        flag = true;
        for (i = len; i >= 1 && flag; i--) {
            flag = false;
            for (j = 1; j < i; j++) {
                if ((list.get(j - 1).name).length() > (list.get(j).name).length()) {
                    String temp = list.get(j - 1).name;
                    list.get(j - 1).name = list.get(j).name;
                    list.get(j).name = temp;
                    flag = true;
                }
            }
        }

        return list;
    }

    /**
     * Rebuilds the types, then sets the date mode, the channel row visibility and the header for
     * the tab. After that it resets the label and starts the tab's data load.
     */
    private void reloadTab(boolean now) {
        initTypeOptions();
        mView.setTargetVisible(false);
        switch (tabPosition) {
            case 0:
                mView.setTargetVisible(true);
                dateMode = 2;
                mView.setChannelVisible(false);
                // getSelectedType must be non-null here. initTypeOptions has just given tab 0 its
                // two types.
                mView.setDateRange(getString(R.string.sol_dmr_target_day_increased),
                        AndroidUtils.getString(optionControl.getSelectedType().getDisplay()));
                break;
            case 1:
                dateMode = 1;
                mView.setChannelVisible(false);
                mView.setDateRange(getString(R.string.sol_dmr_channel), null);
                break;
            case 2:
                dateMode = 2;
                mView.setChannelVisible(false);
                mView.setDateRange(getString(R.string.sol_dmr_channel), null);
                break;
            case 3:
                dateMode = 1;
                mView.setChannelVisible(true);
                mView.setDateRange(getString(R.string.sol_dmr_provence), null);
                break;
            case 4:
                dateMode = 2;
                mView.setChannelVisible(true);
                mView.setDateRange(getString(R.string.sol_dmr_provence), null);
                break;
        }
        // Runs after dateMode is set, so the placeholder label has the format of the new mode,
        // either yyyy/01 or yyyy/01/01.
        updateDateText(2018, 1, 1, true);
        if (tabPosition == 0) {
            loadWeekList();
        } else {
            refreshData(now, true);
        }
    }


    /**
     * Requests the list of week date strings, builds weekMap from it, and then loads the targets
     * for the newest selection. This creates dataModel, which loadReportTargets relies on.
     */
    public void loadWeekList() {
        if (dataModel == null) {
            dataModel = new DataPresenter(lifecycle);
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.show();
        dataModel.subscribe(new HttpResultSubscriber<List<String>>() {

            @Override
            protected void onSuccess(List<String> list) {
                bindWeekList(list);
            }
            @Override
            public void onError(HttpError error) {
                // Dismisses here as well as in handleWaitProgress. dismiss is called on the same
                // dialog in both places.
                loadingDialog.dismiss();
                mView.setOptionEnable(false);
                if (error.getCode() == -10000) {
                    showRetryView();
                } else {
                    showNetworkError();
                }
            }

            @Override
            public void handleWaitProgress(boolean show) {
                super.handleWaitProgress(show);
                if (!show) {
                    loadingDialog.dismiss();
                }
            }

            // Each string must be yyyy-MM-dd, since index 2 of the split is read. Each entry gets
            // the label MM月dd日 and its list index as orderName. All entries share one start and
            // one end: the first and last strings of the list with slashes.
            protected void bindWeekList(List<String> date) {
                loadingDialog.dismiss();
                if (date != null && date.size() != 0) {
                    Map<String, List<DatsOrderBeanWeeks>> weekMapTemp = new TreeMap<>();

                    List<DatsOrderBeanWeeks> aWeeks = new ArrayList<>();

                    for (int j = 0; j < date.size(); j++) {
                        startDate = date.get(0).replace("-", "/");
                        endDate = date.get(date.size() - 1).replace("-", "/");
                        String[] split = date.get(j).split("-");
                        DatsOrderBeanWeeks datsOrderBeanWeeks = new DatsOrderBeanWeeks();
                        datsOrderBeanWeeks.week = (split[1] + "月" + split[2] + "日");
                        datsOrderBeanWeeks.startTime = startDate;
                        datsOrderBeanWeeks.endTime = endDate;
                        datsOrderBeanWeeks.orderName = String.valueOf(j);
                        // The first entry opens the first group and sets the label. A list of one
                        // string is stored here, because the block below never runs for it.
                        if (j == 0) {
                            aWeeks.add(datsOrderBeanWeeks);
                            setDateLabel((split[0] + "年"), (split[1] + "月" + split[2] + "日"), true, true);
                            if (date.size() == 1) {
                                weekMapTemp.put(split[0] + "年", aWeeks);
                            }
                        }
                        if (j < date.size() - 1) {
                            String[] split1 = date.get(j + 1).split("-");
                            // Each step adds the next entry to the current group. The group is
                            // stored when the list ends or the year changes, and a new group
                            // starts after a year change.
                            if (!split1[0].equals(split[0])) {
                                weekMapTemp.put(split[0] + "年", aWeeks);
                                aWeeks = new ArrayList<>();
                            }
                            DatsOrderBeanWeeks datsOrderBeanWeeks1 = new DatsOrderBeanWeeks();
                            datsOrderBeanWeeks1.week = (split1[1] + "月" + split1[2] + "日");
                            datsOrderBeanWeeks1.startTime = startDate;
                            datsOrderBeanWeeks1.endTime = endDate;
                            datsOrderBeanWeeks1.orderName = String.valueOf(j + 1);
                            aWeeks.add(datsOrderBeanWeeks1);

                            // Example with years A, A, B: j=0 adds e0, and the next year is the
                            // same, so e1 is added. j=1 sees B, stores A as [e0, e1], starts a new
                            // group and adds e2. Since that is the last index, B is stored as
                            // [e2].
                            if (j + 1 == date.size() - 1) {
                                weekMapTemp.put(split1[0] + "年", aWeeks);
                            }
                        }
                    }
                    // The map is assigned only when complete, so the picker never sees a
                    // half-built map. Targets then load with false, which keeps the channel and
                    // type header.
                    weekMap = weekMapTemp;
                    refreshTabIndicators();
                    loadReportTargets(false);
                } else {
                    // An empty or null list shows the retry view with options disabled, and
                    // weekMap stays as it was.
                    mView.setOptionEnable(false);
                    showRetryView();
                }

            }
        });
    }


    /**
     * Turns yyyy年 and MM月dd日 into yyyy-MM-dd by replacing 年 and 月 with a dash and dropping 日. It
     * returns an empty string until both labels are set, so the first target request sends no
     * date.
     */
    private String getSelectedDateText() {
        StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtil.isEmpty(selectedYear) && !TextUtil.isEmpty(selectedWeek)) {
            String selectedYearTemp = selectedYear.replace("年", "-");
            String selectedMonthTemp = selectedWeek.replace("月", "-").replace("日", "");
            stringBuilder.append(selectedYearTemp).append(selectedMonthTemp);
        }
        return stringBuilder.toString();
    }


    /**
     * Requires dataModel, which loadWeekList creates before this is reached. isVideoResume is true
     * when called from the week picker and false after the initial week list.
     */
    private void loadReportTargets(boolean isVideoResume) {
        dataModel.subscribeRequest(getSelectedDateText(), new HttpResultSubscriber<ReportTargetBean>() {
            @Override
            protected void onSuccess(ReportTargetBean reportTargetBean) {
                bindTargets(reportTargetBean);
            }

            @Override
            public void onError(HttpError error) {
                mView.setOptionEnable(false);
                if (error.getCode() == -10000) {
                    showRetryView();
                } else {
                    showNetworkError();
                }
            }

            @Override
            public void handleWaitProgress(boolean show) {
                super.handleWaitProgress(show);
                if (!show) {
                    loadingDialog.dismiss();
                }
            }


            // A null bean or result shows the retry view. When no week has been chosen yet, the
            // response date sets the labels, and weekPosition becomes the last matching index in
            // that year's list. The year must be a key of weekMap.
            protected void bindTargets(ReportTargetBean reportTargetBean) {
                if (reportTargetBean == null || reportTargetBean.result == null) {
                    showRetryView();
                } else {
                    if (TextUtil.isEmpty(getSelectedDateText()) && TextUtil.isNotBlank(reportTargetBean.date)) {
                        String[] split1 = reportTargetBean.date.split("-");
                        selectedYear = (split1[0] + "年");
                        selectedWeek = (split1[1] + "月" + split1[2] + "日");
                        setDateLabel(selectedYear, selectedWeek, true, true);
                        for (int j = 0; j < weekMap.get(selectedYear).size(); j++) {
                            if (selectedWeek.equals(weekMap.get(selectedYear).get(j).week)) {
                                weekPosition = j;
                            }
                        }
                    }
                    // The list is swapped before refreshSummary, so the summary reads the new
                    // rows.
                    reportTargetList = reportTargetBean.result;
                    mView.setOptionEnable(true);
                    mView.getEmptyView().setVisibility(View.GONE);
                    refreshSummary();
                    // After a picker choice the header resets to the day-increased caption, and
                    // for tab 0 initTypeOptions rebuilds the three channels and runs
                    // refreshSummary again. The initial load shows the current channel and type
                    // instead.
                    if (isVideoResume) {
                        mView.setDateRange(getString(R.string.sol_dmr_target_day_increased), null);
                        initTypeOptions();
                        optionControl.reset();
                    } else {
                        mView.setDateRange(AndroidUtils.getString(optionControl.getSelectedChannel().getDisplay()),
                                AndroidUtils.getString(optionControl.getSelectedType().getDisplay()));
                    }
                }
            }
        });
    }

    /**
     * With both parts empty, this shows today's date as year/month/day without padding. Otherwise
     * year yyyy年 (or yyyy) becomes yyyy/ and week MM月dd日 becomes MM/dd, so the label reads
     * yyyy/MM/dd. The type row visibility is applied in both cases.
     */
    public void setDateLabel(String year, String week, boolean typeVisible, boolean isVideoResume) {
        if (TextUtil.isEmpty(year) && TextUtil.isEmpty(week)) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            String temp = calendar.get(Calendar.YEAR) + "/" + (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.DAY_OF_MONTH);
            mView.setCalendarText(temp, true);
        } else {
            if (year.contains("年")) {
                year = year.replace("年", "/");
            } else {
                year = year + "/";
            }
            String monthTemp = week;
            if (monthTemp.contains("月")) {
                monthTemp = monthTemp.replace("月", "/");
            }
            String dayTemp = monthTemp;
            if (monthTemp.contains("日")) {
                dayTemp = monthTemp.replace("日", "");
            }

            // isVideoResume is passed as the view's first flag.
            mView.setCalendarText(year + dayTemp, isVideoResume);
        }

        mView.setTypeVisible(typeVisible);
    }

    /**
     * Skipped when no channel is selected. pos is the current segment of the tab's layout. Tabs 1
     * and 2 read a count by type and segment from the channel item with the selected name. Tab 0
     * reads a target row by client type and takes a count, or a percentage for type 1. Other tabs
     * read a count from the province item. Any case without a match leaves the total at 0.
     */
    public void refreshSummary() {
        int total = 0;
        String fields = "";
        String info = getActivity().getResources().getString(R.string.sol_video_report_user_total);
        if (optionControl.getSelectedChannel() != null) {
            int pos = mView.getTabLayout(tabPosition).getCurrentTab();
            String channel = optionControl.getSelectedChannel().getDisplay();
            if (tabPosition == 1 || tabPosition == 2) {
                for (int i = 0; i < channelDataList.size(); i++) {
                    if (channelDataList.get(i).getSupplyApp().equals(channel)) {
                        // If several items share the name, the last one wins, because the loop
                        // does not break.
                        if (optionControl.getSelectedType().getId() == 0 && pos == 0) {
                            total = channelDataList.get(i).getWholeTelNum();
                        } else if (optionControl.getSelectedType().getId() == 0 && pos == 1) {
                            total = channelDataList.get(i).getVideoTelNum();
                        } else if (optionControl.getSelectedType().getId() == 0 && pos == 2) {
                            total = channelDataList.get(i).getLiveTelNum();
                        } else if (optionControl.getSelectedType().getId() == 0 && pos == 3) {
                            total = channelDataList.get(i).getCinemaTelNum();
                        } else if (optionControl.getSelectedType().getId() == 1 && pos == 0) {
                            total = channelDataList.get(i).getWholeTouristsNum();
                        } else if (optionControl.getSelectedType().getId() == 1 && pos == 1) {
                            total = channelDataList.get(i).getVideoTouristsNum();
                        } else if (optionControl.getSelectedType().getId() == 1 && pos == 2) {
                            total = channelDataList.get(i).getLiveTouristsNum();
                        } else if (optionControl.getSelectedType().getId() == 1 && pos == 3) {
                            total = channelDataList.get(i).getCinemaTouristsNum();
                        } else if (optionControl.getSelectedType().getId() == 2 && pos == 0) {
                            total = channelDataList.get(i).getWholeTotleNum();
                        } else if (optionControl.getSelectedType().getId() == 2 && pos == 1) {
                            total = channelDataList.get(i).getVideoTotleNum();
                        } else if (optionControl.getSelectedType().getId() == 2 && pos == 2) {
                            total = channelDataList.get(i).getLiveTotleNum();
                        } else if (optionControl.getSelectedType().getId() == 2 && pos == 3) {
                            total = channelDataList.get(i).getCinemaTotleNum();
                        }
                    }
                }
            } else if (tabPosition == 0) {

                // The types are rebuilt for the channel first, so the type read next, and the
                // caption taken from it, fit that channel.
                updateTypeOptions(optionControl.getSelectedChannel().getId());
                info = optionControl.getSelectedType().getDisplay();

                for (int i = 0; i < reportTargetList.size(); i++) {
                    // Each segment 0 to 3 matches one fixed client-type label, and only a row with
                    // that label is read.
                    if (pos == 0 && reportTargetList.get(i).clientType.equals("咪咕视频")) {
                        if (optionControl.getSelectedChannel().getId() == 0 && optionControl.getSelectedType().getId() == 0) {
                            total = reportTargetList.get(i).dayNewCount;
                        } else if (optionControl.getSelectedChannel().getId() == 0 && optionControl.getSelectedType().getId() == 1) {
                            fields = reportTargetList.get(i).dtd;
                            // The integer part of the percentage feeds the bar. For example -12.5%
                            // parses as -12.5 and the cast gives -12.
                            total = (int) Float.parseFloat(fields.replace("%", ""));
                        } else if (optionControl.getSelectedChannel().getId() == 1 && optionControl.getSelectedType().getId() == 0) {
                            total = reportTargetList.get(i).monthNewCount;
                        } else if (optionControl.getSelectedChannel().getId() == 1 && optionControl.getSelectedType().getId() == 1) {
                            fields = reportTargetList.get(i).mtmNew;
                            total = (int) Float.parseFloat(fields.replace("%", ""));
                        } else if (optionControl.getSelectedChannel().getId() == 2 && optionControl.getSelectedType().getId() == 0) {
                            total = reportTargetList.get(i).monthActiveCount;
                        } else if (optionControl.getSelectedChannel().getId() == 2 && optionControl.getSelectedType().getId() == 1) {
                            fields = reportTargetList.get(i).mtmActive;
                            total = (int) Float.parseFloat(fields.replace("%", ""));
                        }
                    } else if (pos == 1 && reportTargetList.get(i).clientType.equals("咪咕影院")) {
                        if (optionControl.getSelectedChannel().getId() == 0 && optionControl.getSelectedType().getId() == 0) {
                            total = reportTargetList.get(i).dayNewCount;
                        } else if (optionControl.getSelectedChannel().getId() == 0 && optionControl.getSelectedType().getId() == 1) {
                            fields = reportTargetList.get(i).dtd;
                            total = (int) Float.parseFloat(fields.replace("%", ""));
                        } else if (optionControl.getSelectedChannel().getId() == 1 && optionControl.getSelectedType().getId() == 0) {
                            total = reportTargetList.get(i).monthNewCount;
                        } else if (optionControl.getSelectedChannel().getId() == 1 && optionControl.getSelectedType().getId() == 1) {
                            fields = reportTargetList.get(i).mtmNew;
                            total = (int) Float.parseFloat(fields.replace("%", ""));
                        } else if (optionControl.getSelectedChannel().getId() == 2 && optionControl.getSelectedType().getId() == 0) {
                            total = reportTargetList.get(i).monthActiveCount;
                        } else if (optionControl.getSelectedChannel().getId() == 2 && optionControl.getSelectedType().getId() == 1) {
                            fields = reportTargetList.get(i).mtmActive;
                            total = (int) Float.parseFloat(fields.replace("%", ""));
                        }
                    } else if (pos == 2 && reportTargetList.get(i).clientType.equals("咪咕直播")) {
                        if (optionControl.getSelectedChannel().getId() == 0 && optionControl.getSelectedType().getId() == 0) {
                            total = reportTargetList.get(i).dayNewCount;
                        } else if (optionControl.getSelectedChannel().getId() == 0 && optionControl.getSelectedType().getId() == 1) {
                            fields = reportTargetList.get(i).dtd;
                            total = (int) Float.parseFloat(fields.replace("%", ""));
                        } else if (optionControl.getSelectedChannel().getId() == 1 && optionControl.getSelectedType().getId() == 0) {
                            total = reportTargetList.get(i).monthNewCount;
                        } else if (optionControl.getSelectedChannel().getId() == 1 && optionControl.getSelectedType().getId() == 1) {
                            fields = reportTargetList.get(i).mtmNew;
                            total = (int) Float.parseFloat(fields.replace("%", ""));
                        } else if (optionControl.getSelectedChannel().getId() == 2 && optionControl.getSelectedType().getId() == 0) {
                            total = reportTargetList.get(i).monthActiveCount;
                        } else if (optionControl.getSelectedChannel().getId() == 2 && optionControl.getSelectedType().getId() == 1) {
                            fields = reportTargetList.get(i).mtmActive;
                            total = (int) Float.parseFloat(fields.replace("%", ""));
                        }
                    } else if (pos == 3 && reportTargetList.get(i).clientType.equals("大视频合计")) {
                        if (optionControl.getSelectedChannel().getId() == 0 && optionControl.getSelectedType().getId() == 0) {
                            total = reportTargetList.get(i).dayNewCount;
                        } else if (optionControl.getSelectedChannel().getId() == 0 && optionControl.getSelectedType().getId() == 1) {
                            fields = reportTargetList.get(i).dtd;
                            total = (int) Float.parseFloat(fields.replace("%", ""));
                        } else if (optionControl.getSelectedChannel().getId() == 1 && optionControl.getSelectedType().getId() == 0) {
                            total = reportTargetList.get(i).monthNewCount;
                        } else if (optionControl.getSelectedChannel().getId() == 1 && optionControl.getSelectedType().getId() == 1) {
                            fields = reportTargetList.get(i).mtmNew;
                            total = (int) Float.parseFloat(fields.replace("%", ""));
                        } else if (optionControl.getSelectedChannel().getId() == 2 && optionControl.getSelectedType().getId() == 0) {
                            total = reportTargetList.get(i).monthActiveCount;
                        } else if (optionControl.getSelectedChannel().getId() == 2 && optionControl.getSelectedType().getId() == 1) {
                            fields = reportTargetList.get(i).mtmActive;
                            total = (int) Float.parseFloat(fields.replace("%", ""));
                        }
                    }
                }
            } else {
                for (int i = 0; i < provinceDataList.size(); i++) {
                    if (provinceDataList.get(i).getProvince().equals(channel)) {
                        if (optionControl.getSelectedType().getId() == 0 && pos == 0) {
                            total = provinceDataList.get(i).getVideoTelNum();
                        } else if (optionControl.getSelectedType().getId() == 0 && pos == 1) {
                            total = provinceDataList.get(i).getLiveTelNum();
                        } else if (optionControl.getSelectedType().getId() == 0 && pos == 2) {
                            total = provinceDataList.get(i).getCinemaTelNum();
                        } else if (optionControl.getSelectedType().getId() == 1 && pos == 0) {
                            total = provinceDataList.get(i).getVideoIpNum();
                        } else if (optionControl.getSelectedType().getId() == 1 && pos == 1) {
                            total = provinceDataList.get(i).getLiveIpNum();
                        } else if (optionControl.getSelectedType().getId() == 1 && pos == 2) {
                            total = provinceDataList.get(i).getCinemaIpNum();
                        } else if (optionControl.getSelectedType().getId() == 2 && pos == 0) {
                            total = provinceDataList.get(i).getVideoUnknownIpNum();
                        } else if (optionControl.getSelectedType().getId() == 2 && pos == 1) {
                            total = provinceDataList.get(i).getLiveUnknownIpNum();
                        } else if (optionControl.getSelectedType().getId() == 2 && pos == 2) {
                            total = provinceDataList.get(i).getCinemaUnknownIpNum();
                        } else if (optionControl.getSelectedType().getId() == 3 && pos == 0) {
                            total = provinceDataList.get(i).getVideoTotalNum();
                        } else if (optionControl.getSelectedType().getId() == 3 && pos == 1) {
                            total = provinceDataList.get(i).getLiveTotalNum();
                        } else if (optionControl.getSelectedType().getId() == 3 && pos == 2) {
                            total = provinceDataList.get(i).getCinemaTotalNum();
                        }
                    }
                }
            }
            // info is the generic total caption, except on tab 0, where it is the selected type's
            // text.
            mView.setEndText(info);

            // The start label is 0, or the total itself when it is negative. For example a total
            // of -300 gives -300.
            String start = "0";
            if (total < 0) {
                start = String.valueOf(total);
            }

            // fields is set only on tab 0 with type 1. The percentage is then shown with a % unit,
            // its own string becomes the start label when negative, and the total becomes the
            // truncated percentage.
            if (TextUtil.isNotBlank(fields)) {
                fields = fields.replace("%", "");
                if (Float.valueOf(fields) < 0) {
                    //负数
                    start = fields;
                }
                int progress = (int) Float.parseFloat(fields);
                mView.setOptionValue(fields, "%");
                mView.setSearchVisible(true);
                total = progress;
            } else {
                // Java evaluates arguments left to right, so formatNumber sets unitText before it
                // is read in this same call.
                mView.setOptionValue(formatNumber(total), unitText);
                mView.setSearchVisible(false);
            }


            mView.getProgressBar().setStartText(start);

            // The bar's end label and maximum come from roundUpScale, so the bar always ends at a
            // value above the total.
            mView.getProgressBar().setEndText(MiguDataUtil.dataDealMinusOne(Float.valueOf(roundUpScale(total))));
            final ArrayList<Integer> colors = new ArrayList<Integer>();
            colors.add(Color.parseColor("#489EFB"));
            mView.getProgressBar().setmProgressColors(colors);

            // Passes the rounded scale and the raw total to the bar.
            mView.getProgressBar().setProgress(roundUpScale(total), total);

            boolean isPercent = false;
            if (TextUtil.isNotBlank(fields)) {
                isPercent = true;
            }
            // By now fields has lost its % sign, so percentages show as the bare number in the
            // start text.
            String percentText = AndroidUtils.getString(fields);
            if(isPercent){
                mView.setStartText(percentText);
            }else{
                mView.setStartText(formatNumber(total));
            }
        }
    }

    /**
     * Rounds up to the next value of the leading digit: 347 gives 4*100 = 400, 950 gives 1000,
     * 1000 gives 2000 and 9 gives 10. Zero and negatives give 1. For 2147483647 the result is 3e9,
     * which the int cast clamps to Integer.MAX_VALUE.
     */
    private int roundUpScale(int total) {
        if (total <=0 ) {
            total = 1;
        } else {
            int rate = Integer.parseInt(String.valueOf(String.valueOf(total).charAt(0))) + 1;
            total = (int)(rate * Math.pow(10, String.valueOf(total).length() - 1));
        }
        return total;
    }

    /**
     * Clears unitText, then scales by ten thousand above 10000 and by a hundred million from
     * 100000000 on, mirrored for negatives. For example 25000 becomes 2.5 with the ten-thousand
     * unit. Exactly 10000 stays unscaled and has no unit. The value passes through remain1dec and
     * then coreDeal.
     */
    private String formatNumber(float amount) {
        unitText = "";
        String result;
        if (amount > 10000 && amount < 100000000) {
            unitText = getString(R.string.sol_video_report_unit, "万");
            result = MiguDataUtil.coreDeal(MiguDataUtil.remain1dec(amount / 10000));
        } else if (amount >= 100000000) {
            unitText = getString(R.string.sol_video_report_unit, "亿");
            result = MiguDataUtil.coreDeal(MiguDataUtil.remain1dec(amount / 100000000));
        } else if (amount < -10000 && amount > -100000000) {
            unitText = getString(R.string.sol_video_report_unit, "万");
            result = MiguDataUtil.coreDeal(MiguDataUtil.remain1dec(amount / 10000));
        } else if (amount <= -100000000) {
            unitText = getString(R.string.sol_video_report_unit, "亿");
            result = MiguDataUtil.coreDeal(MiguDataUtil.remain1dec(amount / 100000000));
        } else {
            result = MiguDataUtil.coreDeal(MiguDataUtil.remain1dec(amount));
        }
        return result;
    }

    /**
     * Rebuilds tab 0's two types. Type 1 is worded as compared with yesterday for channel 0 and
     * compared with last month otherwise. The previously selected type id is restored before
     * reset, and the header shows the channel and type.
     */
    private void updateTypeOptions(int channelId) {
        int typeId = optionControl.getSelectedType().getId();
        typeOptions.clear();
        typeOptions.add(new OptionType(0, getString(R.string.sol_dmr_user_number)));
        String yesterday = getString(R.string.sol_dmr_compare_yesterday);
        String monthly = getString(R.string.sol_dmr_compare_last_month);
        String channelString = monthly;
        if (channelId == 0) channelString = yesterday;
        typeOptions.add(new OptionType(1, channelString));
        optionControl.initTypes(typeOptions);
        optionControl.setSelectedType(typeId);
        optionControl.reset();
        mView.setDateRange(optionControl.getSelectedChannel().getDisplay(), optionControl.getSelectedType().getDisplay());
    }

    /**
     * State 3 with no refresh action. It is used when a load returns no data.
     */
    private void showEmptyView() {
        mView.getEmptyView().setState(3);
        mView.getEmptyView().setRefreshClickListener(null);
        mView.getEmptyView().setVisibility(View.VISIBLE);
    }

    /**
     * Shows the same state 3 view as showEmptyView, also with no refresh action.
     */
    private void showRetryView() {
        mView.getEmptyView().setState(3);
        mView.getEmptyView().setRefreshClickListener(null);
        mView.getEmptyView().setVisibility(View.VISIBLE);
    }

    /**
     * Offline shows state 4 and otherwise state 2. Both retry by rebuilding the titles and
     * reloading the tab with now true, which requests the latest data.
     */
    private void showNetworkError() {
        if (!NetworkUtils2.isNetworkConnected(ApplicationService.getService().getApplication())) {
            mView.getEmptyView().setState(4);
            mView.getEmptyView().setRefreshClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UEMAgent.onClick(v);
                    initTabTitles();
                    reloadTab(true);
                }
            });
        } else {
            mView.getEmptyView().setRefreshClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UEMAgent.onClick(v);
                    initTabTitles();
                    reloadTab(true);
                }
            });
            mView.getEmptyView().setState(2);
        }
        mView.getEmptyView().setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds the row under the segment tabs with one ImageView per tab. The current tab gets a
     * blue block one tab wide plus 10dp. The others become 1dp separators placed by left margins
     * of about one tab width. The sizes come from the layout's current width and the container's
     * height, which are 0 before layout.
     */
    public void refreshTabIndicators() {
        mView.getOptionContainer().removeAllViews();
        final SegmentTabLayout tabLayout = mView.getTabLayout(tabPosition);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            final ImageView indiView = new ImageView(getActivity());
            mView.getOptionContainer().addView(indiView);
            // The view is added first, so the container has given it layout params. Before addView
            // getLayoutParams would be null, and the cast expects the container to be a
            // LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) indiView.getLayoutParams();
            if (i == tabLayout.getCurrentTab()) {
                // The blue shape appears 260 ms later, after any row rebuilt in that time has
                // replaced this view.
                indiView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        indiView.setImageResource(R.drawable.sol_shape_rectangel_5_blue);
                    }
                }, 260);

                params.width = tabLayout.getWidth() / tabLayout.getTabCount() + AndroidUtils.dip2px(getActivity(), 10f);
                params.height = mView.getOptionContainer().getHeight();
            } else {
                params.width = AndroidUtils.dip2px(getActivity(), 1f);
                params.height = mView.getOptionContainer().getHeight() - AndroidUtils.dip2px(getActivity(), 5f);
                params.gravity = Gravity.CENTER;
                // Example with 4 tabs and tab 2 current: i0 gets a separator with margin w+5dp,
                // and i1, just before the current tab, gets an empty image with margin w-7dp. i2
                // is the block and i3, the last tab, gets an empty image. Here w is the tab width.
                if (i == 0) {
                    if (i == tabLayout.getCurrentTab() - 1) {
                        indiView.setImageResource(R.drawable.sol_bg_null);
                        params.leftMargin = tabLayout.getWidth() / tabLayout.getTabCount() - AndroidUtils.dip2px(getActivity(), 1);
                    } else {
                        indiView.setImageResource(R.drawable.sol_tab_indicator_right);
                        params.leftMargin = tabLayout.getWidth() / tabLayout.getTabCount() + AndroidUtils.dip2px(getActivity(), 5);
                    }

                } else if (i >= tabLayout.getCurrentTab() || i == 0) {
                    if (i > tabLayout.getCurrentTab()) {
                        if (i == tabLayout.getTabCount() - 1) {
                            indiView.setImageResource(R.drawable.sol_bg_null);
                        } else {
                            indiView.setImageResource(R.drawable.sol_tab_indicator_right);
                            if (i == tabLayout.getCurrentTab() + 1) {
                                params.leftMargin = tabLayout.getWidth() / tabLayout.getTabCount() - AndroidUtils.dip2px(getActivity(), 6f);
                            } else {
                                params.leftMargin = tabLayout.getWidth() / tabLayout.getTabCount() - AndroidUtils.dip2px(getActivity(), 1);
                            }
                        }
                    }
                } else if (i == tabLayout.getCurrentTab() - 1) {
                    indiView.setImageResource(R.drawable.sol_bg_null);
                    params.leftMargin = tabLayout.getWidth() / tabLayout.getTabCount() - AndroidUtils.dip2px(getActivity(), 7);
                } else {
                    indiView.setImageResource(R.drawable.sol_tab_indicator_right);
                    params.leftMargin = tabLayout.getWidth() / tabLayout.getTabCount() - AndroidUtils.dip2px(getActivity(), 1);
                }
            }
            indiView.setLayoutParams(params);
        }
    }

}
