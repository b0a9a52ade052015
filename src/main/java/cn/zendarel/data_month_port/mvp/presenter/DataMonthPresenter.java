/*
 * Presenter for a fragment that shows one of three report tables, picked by the "tab_pos" extra: 0
 * is the target report, 1 is active growth and 2 is members. initData reads the extras and calls
 * loadWeekList, which fetches the available report dates, builds a per-year week map and picks a
 * default date. After that it calls loadData, which sends the request for the current tab. Each
 * response fills a data field, and refreshAdapter puts a new adapter into the ErrorTableView. Tab
 * 0 keeps its selected date as the text pair selectedYear/selectedMonthDay and uses a week picker,
 * while tabs 1 and 2 keep it in selectedCalendar and use a date picker. Failed or empty loads show
 * the view's empty view, whose retry button runs loadWeekList again.
 */
package cn.zendarel.data_month_port.mvp.presenter;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import cn.zendarel.data_month_port.adapter.ActiveIncreaseAdapter;
import cn.zendarel.data_month_port.adapter.MemberReportAdapter;
import cn.zendarel.data_month_port.adapter.TargetReportAdapter;
import cn.zendarel.data_month_port.api.HttpResultSubscriber;
import cn.zendarel.data_month_port.bean.ActiveIncreaseLeftBean;
import cn.zendarel.data_month_port.bean.ReportActiveIncreaseAdapterBean;
import cn.zendarel.data_month_port.bean.ReportActiveIncreaseBean;
import cn.zendarel.data_month_port.bean.ReportMemberBean;
import cn.zendarel.data_month_port.bean.ReportTargetBean;
import cn.zendarel.data_month_port.mvp.model.DataPresenter;
import cn.zendarel.data_month_port.mvp.view.ErrorTableView;
import cn.zendarel.data_month_port.mvp.view.TargetListImpl;

import com.zendarel.frame.http.HttpError;
import com.zendarel.frame.log.Logs;
import com.zendarel.frame.mvp.MvpView;
import com.zendarel.frame.util.ActivityNavigator;
import com.zendarel.frame.util.NetworkUtils2;
import com.zendarel.impression.R;
import com.zendarel.impression.bean.DatsOrderBeanWeeks;
import com.zendarel.impression.dialog.LoadingDialog;
import com.zendarel.impression.presenter.LazyFragmentPresenter;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.impression.view.date_picker.DatePickerDialog;
import com.zendarel.impression.view.date_picker.WeekPickerView;
import com.zendarel.impression.view.fix_table.FixTableAdapter;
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

/**
 * Registered as the click listener of the report view in initData, so the calendar label and
 * fullscreen button both arrive in onClick.
 */
public class DataMonthPresenter extends LazyFragmentPresenter implements View.OnClickListener{

    /**
     * Rebuilt on every click of the calendar label in tab 0, so it always uses the current weekMap
     * and selection.
     */
    private WeekPickerView.WeekPickerBuilder datePicker;
    /**
     * Both are set to the first and last fetched dates with "-" changed to "/", and every week
     * item carries the same pair; the week picker overwrites them with the chosen item's range.
     */
    private String startDate, endDate;
    /**
     * currentWeekPos starts from the extras and is updated from each week-picker submit, so
     * reopening the picker starts on the last chosen position.
     */
    private int tabPos, currentWeekPos;
    /**
     * Date handed in through the extras, split on "-" into year, month and day; when not blank it
     * wins over the first date from the server.
     */
    private String selectDate;
    private ReportTargetBean targetData;//指标
    /**
     * Grouped rows for tab 1; cleared on each response, refilled by groupByChannel, and passed
     * both to the adapter and to the fullscreen page.
     */
    private ArrayList<ActiveIncreaseLeftBean> activeIncreaseList;
    private ReportMemberBean memberData;//目标会员
    private DataPresenter mModel;
    /**
     * TreeMap keyed by strings such as "2019年", so the years come out in ascending string order.
     */
    private Map<String, List<DatsOrderBeanWeeks>> weekMap;
    /**
     * Only written by showDate, always in padded "yyyy/MM/dd" form.
     */
    private String selectedDate;
    private TargetReportAdapter targetAdapter;
    private FixTableAdapter activeAdapter;
    private MemberReportAdapter memberAdapter;
    private LoadingDialog mLoadingDialog;
    /**
     * Holds "2019年" after a successful date fetch, but only "2019" on the error path;
     * showSelectedDate accepts both forms.
     */
    private String selectedYear;
    /**
     * Month and day in the form "03月05日", as built from the fetched dates or the extras.
     */
    private String selectedMonthDay;
    /**
     * Only created in initData when tabPos is not 0, or in the date picker callback, so it stays
     * null on tab 0.
     */
    private Calendar selectedCalendar;
    private DatePickerDialog timePicker;

    @Override
    public MvpView createView() {
        // Every later cast of mView to ErrorTableView depends on this returning a TargetListImpl.
        return createReportView();
    }

    @Override
    protected String getPageName() {
        return "";
    }

    public ErrorTableView createReportView() {
        return new TargetListImpl();
    }

    @Override
    public void initData(Bundle extras, Bundle savedInstanceState) {
        // Locks the host activity to portrait.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//设置竖向
        // extras must be non-null here; a missing int key reads as 0, which selects the target
        // tab.
        tabPos = extras.getInt("tab_pos");
        selectDate = extras.getString("select_date");
        currentWeekPos = extras.getInt("current_week_pos");
        activeIncreaseList = new ArrayList<>();
        ((ErrorTableView) mView).setOnClickListener(this);
        // Tabs 1 and 2 start with the calendar at the current time, while the label first shows
        // "2018/01/01" from showDate(2018, 1, 1, …).
        if (tabPos != 0) {
            selectedCalendar = Calendar.getInstance();
            selectedCalendar.setTimeInMillis(System.currentTimeMillis());
            showDate(2018, 1, 1, true);
        }
        // Runs on every tab, because the date-list callbacks are what trigger the first loadData.
        loadWeekList();
    }

    /**
     * Also the retry action of the error view, so it creates the model and dialog lazily and
     * reuses them on later calls.
     */
    private void loadWeekList() {
        if (mModel == null) {
            mModel = new DataPresenter(lifecycle);
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(getActivity());
        }
        // Dismissed by handleDates, or when the subscriber reports through handleWaitProgress that
        // progress has ended.
        mLoadingDialog.show();
        mModel.subscribe(new HttpResultSubscriber() {
            @Override
            protected void onSuccess(Object result) {
                // The result is cast unchecked to a list of date strings; each must split on "-"
                // into at least year, month and day, or the indexing in handleDates throws.
                handleDates((List<String>) result);
            }

            @Override
            public void onError(HttpError error) {
                // On failure the extras date still sets the label, with no "年" suffix on the year;
                // if it is blank, whatever selection was already held is shown.
                if (TextUtil.isNotBlank(selectDate)) {
                    selectedYear = selectDate.split("-")[0];
                    selectedMonthDay = selectDate.split("-")[1] + "月" + selectDate.split("-")[2] + "日";
                }
                showSelectedDate(selectedYear, selectedMonthDay, true, true);
                loadData(true);
            }

            protected void handleDates(List<String> result) {
                // An empty or null list returns after hiding the dialog, leaving weekMap and the
                // label as they were and loading no report.
                mLoadingDialog.dismiss();
                if (result == null || result.size() == 0) {
                    return;
                }
                Map<String, List<DatsOrderBeanWeeks>> map = new TreeMap<>();
                List<DatsOrderBeanWeeks> weekList = new ArrayList<>();
                // Example: ["2019-12-30", "2020-01-06"]. When i is 0, "12月30日" goes into the list
                // and "2019年" becomes the default year. The next year differs, so "2019年" maps to
                // [12月30日] and a new list receives "01月06日" with orderName "1". That entry is
                // last, so "2020年" maps to it, and i == 1 adds nothing.
                for (int i = 0; i < result.size(); i++) {
                    String[] items = result.get(i).split("-");
                    // Recomputed on each pass but always the first and last entries of the
                    // response.
                    startDate = result.get(0).replace("-", "/");
                    endDate = result.get(result.size() - 1).replace("-", "/");
                    DatsOrderBeanWeeks item = new DatsOrderBeanWeeks();
                    item.week = items[1] + "月" + items[2] + "日";
                    item.startTime = startDate;
                    item.endTime = endDate;
                    // orderName is the date's index in the response, stored as text.
                    item.orderName = i + "";
                    if (i == 0) {
                        weekList.add(item);
                        selectedYear = items[0] + "年";
                        selectedMonthDay = items[1] + "月" + items[2] + "日";
                    }
                    // Each later date is appended while handling the date before it. A year's list
                    // goes into the map when the next date has a different year, when the final
                    // date has just been appended to it, or when the response holds a single date.
                    if (i < result.size() - 1) {
                        String[] subItems = result.get(i + 1).split("-");
                        if (!subItems[0].equals(items[0])) {
                            map.put(items[0] + "年", weekList);
                            weekList = new ArrayList<>();
                        }
                        DatsOrderBeanWeeks subItem = new DatsOrderBeanWeeks();
                        subItem.week = subItems[1] + "月" + subItems[2] + "日";
                        subItem.startTime = startDate;
                        subItem.endTime = endDate;
                        subItem.orderName = (i + 1) + "";
                        weekList.add(subItem);
                        if (i + 1 == result.size() - 1) {
                            map.put(subItems[0] + "年", weekList);
                        }
                    } else if (result.size() == 1) {
                        map.put(items[0] + "年", weekList);
                    }
                }
                // Replaces the whole map; the week picker reads it on the next click.
                weekMap = map;
                // An extras date overrides the first fetched date chosen above.
                if (TextUtil.isNotBlank(selectDate)) {
                    selectedYear = selectDate.split("-")[0] + "年";
                    selectedMonthDay = selectDate.split("-")[1] + "月" + selectDate.split("-")[2] + "日";
                }
                // Only after the default selection is settled is the report requested, with
                // isCurrData true so tab 0 can use the extras date directly.
                showSelectedDate(selectedYear, selectedMonthDay, true, true);
                loadData(true);
            }

            @Override
            public void handleWaitProgress(boolean isShow) {
                super.handleWaitProgress(isShow);
                if (!isShow) {
                    mLoadingDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
    }

    /**
     * 显示当前选中的日期
     */
    public void showSelectedDate(String selectedYear, String selectedMonthDay, boolean enabled, boolean needReloadData) {
        // A blank label is shown only when both parts are empty; otherwise both are read as
        // strings below.
        if (TextUtil.isEmpty(selectedYear) && TextUtil.isEmpty(selectedMonthDay)) {
            ((ErrorTableView) mView).setCalendarText("", needReloadData);
        } else {
            // Example: "2019年" and "03月05日" give y "2019/", m "03/05日", d "03/05", so the label
            // reads "2019/03/05"; a bare "2019" also becomes "2019/".
            String y = selectedYear.contains("年") ? selectedYear.replace("年", "/") : selectedYear + "/";
            String m = selectedMonthDay.contains("月") ? selectedMonthDay.replace("月", "/") : selectedMonthDay;
            String d = m.contains("日") ? m.replace("日", "") : m;
            ((ErrorTableView) mView).setCalendarText(y + d, needReloadData);
        }
        ((ErrorTableView) mView).getTitleText().setEnabled(enabled);
    }

    /**
     * 显示日期选择器
     */
    private void showDatePicker() {
        // Today's text is not zero-padded, for example "2019/3/5"; it serves both as the default
        // value and as the upper bound of the picker.
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTimeInMillis(System.currentTimeMillis());
        String nowDateText = nowCalendar.get(Calendar.YEAR) + "/" +
                (nowCalendar.get(Calendar.MONTH) + 1) + "/" +
                nowCalendar.get(Calendar.DATE);
        String currDateText = nowDateText;
        // With a date already chosen, the picker opens on it instead of today.
        if (selectedCalendar != null) {
            currDateText = selectedCalendar.get(Calendar.YEAR) + "/" +
                    (selectedCalendar.get(Calendar.MONTH) + 1) + "/" +
                    selectedCalendar.get(Calendar.DAY_OF_MONTH);
        }
        // The picker range runs from 2018/01/01 to today.
        timePicker = DatePickerDialog.
                create(getContext(), currDateText, "2018/01/01", nowDateText, new DatePickerDialog.OnDateSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // The chosen date becomes the selection, and refreshData(false, false)
                        // shows it and requests the report for it.
                        if (selectedCalendar == null) {
                            selectedCalendar = Calendar.getInstance();
                        }
                        selectedCalendar.setTimeInMillis(date.getTime());
                        refreshData(false, false);
                    }
                });
        // Sets the wheel position as well, matching the text passed to create.
        if (selectedCalendar == null) {
            timePicker.setDate(nowCalendar);
        } else {
            timePicker.setDate(selectedCalendar);
        }
        timePicker.show();
    }

    /**
     * With a calendar and isRefreshCurrentData false, shows the calendar date and loads that date;
     * in every other case it loads the current data, meaning no explicit date.
     */
    private void refreshData(boolean isRefreshCurrentData, boolean needLoadData) {
        if (selectedCalendar != null) {
            if (!isRefreshCurrentData) {
                int year = selectedCalendar.get(Calendar.YEAR);
                int month = selectedCalendar.get(Calendar.MONTH) + 1;
                int day = selectedCalendar.get(Calendar.DAY_OF_MONTH);
                String mmText = month < 10 ? "0" + month : String.valueOf(month);
                String ddText = day < 10 ? "0" + day : String.valueOf(day);
                String dateText = year + mmText + ddText;
                showDate(year, month, day, needLoadData);
                loadData(false);
            } else {
                loadData(true);
            }
        } else {
            loadData(true);
        }
    }

    /**
     * Zero-pads month and day: (2018, 1, 1) gives "2018/01/01".
     */
    private void showDate(int year, int month, int day, boolean needLoadData) {
        String mmText = month < 10 ? "0" + month : String.valueOf(month);
        String ddText = day < 10 ? "0" + day : String.valueOf(day);
        selectedDate = year + "/" + mmText + "/" + ddText;
        ((ErrorTableView) mView).setCalendarText(selectedDate, needLoadData);
    }

    /**
     * Only shows the dialog if loadWeekList has created it and it is not already showing; a tabPos
     * outside 0 to 2 sends no request.
     */
    private void loadData(boolean isCurrData) {
        if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
        switch (tabPos) {
            case 0:
                // Tab 0 uses the extras date only for the current-data load; null makes
                // loadTargetReport build the date from selectedYear/selectedMonthDay.
                if (isCurrData && TextUtil.isNotBlank(selectDate)) {
                    loadTargetReport(selectDate);
                } else {
                    loadTargetReport(null);
                }
                break;
            case 1:
                // Passing true yields "", so the server chooses the date and the handler shows it
                // through parseAndShowDate.
                loadActiveReport(formatSelectedDate(isCurrData));
                break;
            case 2:
                loadMemberReport(formatSelectedDate(isCurrData));
                break;
        }
    }

    /**
     * Returns "" for the current-data case or when no calendar is set; otherwise returns a padded
     * date, e.g. year 2019, month 3, day 5 gives "2019/03/05". The local selectDate shadows the
     * field.
     */
    private String formatSelectedDate(boolean isCurrDate) {
        String selectDate = "";
        if (!isCurrDate && selectedCalendar != null) {
            int year = selectedCalendar.get(Calendar.YEAR);
            int month = selectedCalendar.get(Calendar.MONTH) + 1;
            int day = selectedCalendar.get(Calendar.DAY_OF_MONTH);
            StringBuilder sb = new StringBuilder();
            sb.append(year).append("/");
            if (month < 10) {
                sb.append("0").append(month).append("/");
            } else {
                sb.append(month).append("/");
            }
            if (day < 10) {
                sb.append("0").append(day);
            } else {
                sb.append(day);
            }
            selectDate = sb.toString();
        }
        return selectDate;
    }

    /**
     * Expects "yyyy-MM-dd". On success the calendar moves to that day and the label shows it with
     * slashes; on a parse failure the error is logged, and neither the calendar nor the label
     * changes.
     */
    private void parseAndShowDate(String date, boolean needLoadData) {
        try {
            String showDateText = date.replace("-", "/");
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            java.util.Date tddate = format.parse(date);
            // Needs selectedCalendar to exist; only tabs 1 and 2 reach this, and initData creates
            // it for them.
            selectedCalendar.setTimeInMillis(tddate.getTime());
            ((ErrorTableView) mView).setCalendarText(showDateText, needLoadData);
        } catch (ParseException e) {
            e.printStackTrace();
            Logs.logE(e);
        }
    }

    /**
     * 加载会员报表
     */
    private void loadMemberReport(String selectDate) {
        // The model receives hyphenated dates, so "2019/03/05" becomes "2019-03-05"; "" passes
        // through unchanged.
        if (TextUtil.isNotBlank(selectDate)) {
            selectDate = selectDate.replace("/", "-");
        }
        // The parameter is reassigned above, so this effectively final copy is what the anonymous
        // subscriber can capture.
        String selectDate2 = selectDate;
        mModel.subscribeList(selectDate2, new HttpResultSubscriber() {
            @Override
            protected void onSuccess(Object result) {
                handleMemberReport((ReportMemberBean) result);
            }

            @Override
            public void onError(HttpError error) {
                showErrorView();
            }

            protected void handleMemberReport(ReportMemberBean result) {
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                // An empty response shows the empty view and leaves memberData untouched.
                if (result == null || result.result == null || result.result.size() == 0) {
                    showEmptyView();
                    return;
                }
                // After a load with no date, the server's date is adopted, so the label and later
                // picker openings match the data shown.
                if (TextUtil.isEmpty(selectDate2) && TextUtil.isNotBlank(result.date)) {
                    parseAndShowDate(result.date, true);
                }
                ((ErrorTableView) mView).getEmptyView().setVisibility(View.GONE);
                memberData = result;
                refreshAdapter();
            }

            @Override
            public void handleWaitProgress(boolean isShow) {
                super.handleWaitProgress(isShow);
                if (!isShow) {
                    mLoadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * 加载活跃增长报表
     */
    private void loadActiveReport(String selectDate) {
        if (TextUtil.isNotBlank(selectDate)) {
            selectDate = selectDate.replace("/", "-");
        }
        String selectDate2 = selectDate;
        mModel.subscribeChart(selectDate2, new HttpResultSubscriber() {

            @Override
            protected void onSuccess(Object result) {
                handleActiveReport((ReportActiveIncreaseBean) result);
            }

            @Override
            public void onError(HttpError error) {
                showErrorView();
            }

            protected void handleActiveReport(ReportActiveIncreaseBean result) {
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                // Cleared before the empty check, so an empty response leaves no earlier rows in
                // the list.
                activeIncreaseList.clear();
                if (result == null || result.result == null || result.result.size() == 0) {
                    showEmptyView();
                    return;
                }
                if (TextUtil.isEmpty(selectDate2) && TextUtil.isNotBlank(result.date)) {
                    parseAndShowDate(result.date, true);
                }
                ((ErrorTableView) mView).getEmptyView().setVisibility(View.GONE);
                // Must run before refreshAdapter, which builds its adapter straight from
                // activeIncreaseList.
                groupByChannel(result.result);
                refreshAdapter();
            }

            @Override
            public void handleWaitProgress(boolean isShow) {
                super.handleWaitProgress(isShow);
                if (!isShow) {
                    mLoadingDialog.dismiss();
                }
            }
        });
    }

    private void loadTargetReport(String targetDate) {
        String transSelectedDate;
        // Without an explicit date, the request date is rebuilt from the picker text: "2019年" and
        // "03月05日" give "2019-03-05". If either field is unset, the error view is shown instead.
        if (TextUtil.isEmpty(targetDate)) {
            if (TextUtil.isEmpty(selectedYear) || TextUtil.isEmpty(selectedMonthDay)) {
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                showErrorView();
                return;
            }
            transSelectedDate = selectedYear.replace("年", "-") + selectedMonthDay.replace("月", "-").replace("日", "");
        } else {
            // An explicit date only needs its slashes changed: "2019/03/05" becomes "2019-03-05".
            transSelectedDate = targetDate.replace("/", "-");
        }
        mModel.subscribeRequest(transSelectedDate, new HttpResultSubscriber() {
            @Override
            protected void onSuccess(Object result) {
                handleTargetReport((ReportTargetBean) result);
            }

            @Override
            public void onError(HttpError error) {
                showErrorView();
            }

            protected void handleTargetReport(ReportTargetBean result) {
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                // An empty response keeps the previous targetData, which the fullscreen button
                // would still pass on.
                if (result == null || result.result == null || result.result.size() == 0) {
                    showEmptyView();
                    return;
                }
                ((ErrorTableView) mView).getEmptyView().setVisibility(View.GONE);
                targetData = result;
                refreshAdapter();
            }

            @Override
            public void handleWaitProgress(boolean isShow) {
                super.handleWaitProgress(isShow);
                if (!isShow) {
                    mLoadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Groups rows by channellevel1 in order of first appearance, keeping response order inside
     * each group; rows with levels A, B, A give [A: rows 0 and 2, B: row 1]. firstChannelList
     * holds the keys already seen, and the groups are appended to activeIncreaseList, which the
     * caller has just cleared.
     */
    private void groupByChannel(List<ReportActiveIncreaseAdapterBean> result) {
        List<String> firstChannelList = new ArrayList<>();
        for (int i = 0; i < result.size(); i++) {
            if (!firstChannelList.contains(result.get(i).channellevel1)) {
                firstChannelList.add(result.get(i).channellevel1);
                ActiveIncreaseLeftBean beanList = new ActiveIncreaseLeftBean();
                beanList.firstType = result.get(i).channellevel1;
                beanList.secondTypeList = new ArrayList<>();
                beanList.secondTypeList.add(result.get(i));
                activeIncreaseList.add(beanList);
            } else {
                for (int k = 0; k < activeIncreaseList.size(); k++) {
                    if (result.get(i).channellevel1.equals(activeIncreaseList.get(k).firstType)) {
                        activeIncreaseList.get(k).secondTypeList.add(result.get(i));
                    }
                }
            }
        }
    }

    /**
     * A fresh adapter is built on each call; tab 1 sets one even for an empty list, while tabs 0
     * and 2 skip it until data exists.
     */
    private void refreshAdapter() {
        switch (tabPos) {
            case 0:
                if (targetData != null && targetData.result != null) {
                    targetAdapter = new TargetReportAdapter(targetData.result);
                    ((ErrorTableView) mView).setTableData(targetAdapter);
                }
                break;
            case 1:
                activeAdapter = new ActiveIncreaseAdapter(activeIncreaseList);
                ((ErrorTableView) mView).setTableData(activeAdapter);
                break;
            case 2:
                if (memberData != null && memberData.result != null) {
                    memberAdapter = new MemberReportAdapter(memberData.result);
                    ((ErrorTableView) mView).setTableData(memberAdapter);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The click is reported to the analytics agent before it is handled.
        UEMAgent.onClick(v);
        int id = v.getId();
        if (id == R.id.sol_tv_calendar_left_fragment_target_list) {
            if (tabPos == 0) {
                // On submit, the chosen week's range, year, position and label text are stored;
                // the label changes without a reload flag, and loadData(false) then requests tab 0
                // from the selectedYear/selectedMonthDay just set. A null week does nothing.
                datePicker = new WeekPickerView.WeekPickerBuilder(getActivity(), new WeekPickerView.OnSubmitListener() {

                    @Override
                    public void onSubmit(String year, DatsOrderBeanWeeks weeks, int initialWeekPos, View v) {
                        if (weeks != null) {
                            startDate = weeks.startTime;
                            endDate = weeks.endTime;
                            selectedYear = year;
                            currentWeekPos = initialWeekPos;
                            selectedMonthDay = weeks.week;
                            showSelectedDate(year, weeks.week, true, false);
                            loadData(false);
                        }
                    }
                }).setWeekData(weekMap).setPickerEnabled(true).
                        setViewType(Color.parseColor("#99000000")).
                        setInitialWeekPos(currentWeekPos).setLabels("", "").setSelectedDate(selectedYear);
                // The picker opens on the stored year and week position, with the current weekMap.
                datePicker.build().show();
            } else {
                // Tabs 1 and 2 pick a single day, not a week.
                showDatePicker();
            }
        } else if (id == R.id.sol_img_fullscreen_left_fragment_target_list) {
            // The fullscreen page gets the tab index and only that tab's data, which may still be
            // null if nothing has loaded; the data must be Serializable to go into the Bundle.
            Bundle bundle = new Bundle();
            bundle.putInt("tab_pos", tabPos);
            if (tabPos == 0) {
                bundle.putSerializable("target_data", targetData);
            } else if (tabPos == 1) {
                bundle.putSerializable("active_data", activeIncreaseList);
            } else if (tabPos == 2) {
                bundle.putSerializable("member_data", memberData);
            }
            ActivityNavigator.startActivity(ReportTargetFullScreenPresenter.class, getActivity(), bundle);
        }
    }

    /**
     * State 3 is the empty-data display, with no retry action.
     */
    private void showEmptyView() {
        ((ErrorTableView) mView).getEmptyView().setState(3);
        ((ErrorTableView) mView).getEmptyView().setRefreshClickListener(null);
        ((ErrorTableView) mView).getEmptyView().setVisibility(View.VISIBLE);
    }

    /**
     * Uses state 4 when there is no network connection and state 2 otherwise; both retry through
     * loadWeekList, which fetches the dates again and then reloads the current tab's report.
     */
    private void showErrorView() {
        if (!NetworkUtils2.isNetworkConnected(ApplicationService.getService().getApplication())) {
            ((ErrorTableView) mView).getEmptyView().setState(4);
            ((ErrorTableView) mView).getEmptyView().setRefreshClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UEMAgent.onClick(v);
                    loadWeekList();
                }
            });
        } else {
            ((ErrorTableView) mView).getEmptyView().setRefreshClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UEMAgent.onClick(v);
                    loadWeekList();
                }
            });
            ((ErrorTableView) mView).getEmptyView().setState(2);
        }
        ((ErrorTableView) mView).getEmptyView().setVisibility(View.VISIBLE);
    }
}
