/*
 * Shows a full-screen, bottom-anchored calendar dialog for choosing one day or a start/end range,
 * then hands the result to a listener as a CalendarVal. Callers construct it and then call
 * setCalendarVal, which sets the mode and first draws the month; until then nothing in this class
 * gives the day view a date. Arrow, year and month clicks move the shown month
 * (displayYear/displayMonth) through updateDisplay. Day taps in DayDisplayView arrive at
 * onDateSelected and write into the start or end fields, as picked by the left and right tabs. The
 * confirm button copies those fields out, checks the range order and closes.
 */
package com.zendarel.impression.dialog;

import aiven.calender.view.DayDisplayView;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zendarel.frame.view.recyclerview.HeaderFooterAdapter;
import com.zendarel.frame.view.recyclerview.ItemRenderer;
import com.zendarel.impression.R;
import com.zendarel.impression.bean.CalendarVal;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 *
 * 类名称：CalendarDialog <br/>
 * 类描述: 日历的弹出窗口
 */
public class CalendarDialog extends Dialog implements DayDisplayView.OnDateSelectListener, View.OnClickListener {

    //关闭窗口的图标
    private ImageView mCloseIv;
    // 选择的日期段（针对type2）
    private int selectionMode = SELECT_MODE_LEFT;
    /**
     * End date of a range; -1 means not chosen yet, which makes the right tab fall back to today's
     * month.
     */
    private int endYear = -1;
    private int endMonth = -1;
    private int endDay = -1;
    //范围选择时的开始和结束日期
    private View leftTab, rightTab;
    /**
     * Year and MM/dd texts of the range start (left) and end (right) tabs, filled by
     * updateDateText and recolored by updateTabColors to mark which side day taps will change.
     */
    private TextView leftYearText, leftDetailText;
    private TextView rightYearText, rightDetailText;
    //确认按钮
    private ImageView okButton;
    /**
     * Month arrows; updateDisplay enables or disables them at the January 1990 limit and at
     * today's month.
     */
    private ImageView nextArrow;
    private ImageView prevArrow;
    //日历的日
    private DayDisplayView daySelector;

    //年和月的选择列表
    private TextView yearText;
    private TextView monthText;
    /**
     * One list serves both the year and month pickers; it replaces the day grid while visible, and
     * setupPicker gives it a new adapter each time.
     */
    private RecyclerView yearMonthList;
    //默认日历的显示，显示今天日期月份
    private int displayYear = -1;
    /**
     * Shown month (0-based as in Calendar) and remembered day; -1 means not set, and
     * setCalendarVal then falls back to resetToToday.
     */
    private int displayMonth = -1;
    private int displayDay = -1;
    //日历的日期选择类型，单天或者范围
    private int type = 101;
    //日历的可选模式，日和月和年
    private int pickerMode = MODE_DAY;
    // 为true时，右箭头不能翻过今天所在的月份
    private boolean futureSelectable = true;
    //日期选择的回调
    private CalendarSelectListener selectListener;
    //在选择日回调之前，可以参与对选择的日期逻辑判断
    private CalendarSelectInterceptor interceptor;
    //开始时间
    private int startYear;
    /**
     * Start date, which is also the single day in one-day mode; initView fills it with today, so
     * confirming without a tap returns today's date.
     */
    private int startMonth;
    private int startDay;
    //范围选择的布局
    private View rangeContainer;

    /**
     * 日历对象
     */
    private Calendar today;
    /**
     * Adapter of the picker currently shown, rebuilt by every setupPicker call.
     */
    private HeaderFooterAdapter<Integer> adapter;

    /**
     * 显示展示日期选择的接口
     * @param context 上下文
     * @param listener 日期选择的回调
     */
    public CalendarDialog(Context context, CalendarSelectListener listener) {
        // The dialog theme is applied here; setup then fills the window, with no interceptor.
        super(context, R.style.sol_CalendarDialog);
        setup(context, listener, null);
    }

    /**
     * The layout must be set before the window attributes and initView, because initView finds
     * every widget in the decor view and findViewById would return null otherwise.
     */
    private void setup(Context context, CalendarSelectListener selectListener, CalendarSelectInterceptor interceptor) {
        today = Calendar.getInstance();
        today.setTimeInMillis(System.currentTimeMillis());
        this.selectListener = selectListener;
        this.interceptor = interceptor;
        setContentView(R.layout.sol_dialog_select_calender);
        int result = 0;
        // The system status bar height is looked up by resource name; if it is not found, result
        // stays 0 and the window gets no offset.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        //设置窗口的位置和动画
        Window window = this.getWindow();
        window.setWindowAnimations(R.style.sol_dialogWindowAnim);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        // With bottom gravity, y is an offset from the bottom edge, here the negative status bar
        // height.
        lp.y = -result;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        //查找控件信息
        initView(window.getDecorView());
    }

    private void initView(View parent) {
        yearMonthList = (RecyclerView) parent.findViewById(R.id.sol_rcv);
        yearMonthList.setLayoutManager(new LinearLayoutManager(parent.getContext(), LinearLayoutManager.VERTICAL, false));
        daySelector = (DayDisplayView) parent.findViewById(R.id.sol_daySelector);
        mCloseIv = (ImageView) parent.findViewById(R.id.sol_closeIv);
        okButton = (ImageView) parent.findViewById(R.id.sol_okIv);
        prevArrow = (ImageView) parent.findViewById(R.id.sol_arrowLeftIv);
        nextArrow = (ImageView) parent.findViewById(R.id.sol_arrowRightIv);
        yearText = (TextView) parent.findViewById(R.id.sol_yearTv);
        monthText = (TextView) parent.findViewById(R.id.sol_monthTv);

        rangeContainer = parent.findViewById(R.id.sol_type2_cont);
        leftTab = parent.findViewById(R.id.sol_mm_left);
        rightTab = parent.findViewById(R.id.sol_mm_right);
        leftYearText = (TextView) parent.findViewById(R.id.sol_leftYearTv);
        leftDetailText = (TextView) parent.findViewById(R.id.sol_leftDetailDate);
        rightYearText = (TextView) parent.findViewById(R.id.sol_rightYearTv);
        rightDetailText = (TextView) parent.findViewById(R.id.sol_rightDetailDate);
        // Today is the default start date, used until setCalendarVal or a day tap replaces it.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        startYear = calendar.get(Calendar.YEAR);
        startMonth = calendar.get(Calendar.MONTH);
        startDay = calendar.get(Calendar.DAY_OF_MONTH);
        // One listener object handles every click and day tap; onClick dispatches on view id.
        daySelector.setOnDateSelectListener(this);
        mCloseIv.setOnClickListener(this);
        okButton.setOnClickListener(this);
        prevArrow.setOnClickListener(this);
        nextArrow.setOnClickListener(this);
        yearText.setOnClickListener(this);
        monthText.setOnClickListener(this);
        leftTab.setOnClickListener(this);
        rightTab.setOnClickListener(this);
    }

    /**
     * Chooses the day to highlight after the arrows move the shown month. It returns displayDay
     * only when the shown month is the start date's month, or the end date's month on the right
     * tab, and -1 otherwise. E.g. with day 15 of month 3 stored, paging to month 4 gives -1 and
     * paging back to month 3 gives 15 again.
     */
    private int currentSelectedDay() {
        int selectedDay = -1;
        if (type == SELECTION_TYPE_ONE_DAY) {
            if (displayYear == startYear && displayMonth == startMonth) {
                selectedDay = displayDay;
            }
        } else {
            if (selectionMode == SELECT_MODE_LEFT) {
                if (displayYear == startYear && displayMonth == startMonth) {
                    selectedDay = displayDay;
                }
            } else {
                if (displayYear == endYear && displayMonth == endMonth) {
                    selectedDay = displayDay;
                }
            }
        }
        return selectedDay;
    }

    /**
     * 具体的点击处理
     * @param view 点击的UI
     */
    @Override
    public void onClick(View view) {
        // The click is first reported to UEMAgent, then dispatched on view id.
        UEMAgent.onClick(view);
        int resId = view.getId();
        if (resId == R.id.sol_closeIv) {//关闭日历按钮
            dismiss();
        } else if (resId == R.id.sol_okIv) {//日期选择的确认按钮
            // The result copies every start and end field plus the type; in one-day mode the end
            // fields are passed through as they are.
            CalendarVal val = new CalendarVal();
            val.startYear = startYear;
            val.startMonth = startMonth;
            val.startDay = startDay;
            val.endYear = endYear;
            val.endMonth = endMonth;
            val.endDay = endDay;
            val.type = type;
            if (type == SELECTION_TYPE_RANGE) {
                // Each date becomes year*366 + month*31 + day so two dates compare as one number.
                // E.g. year Y, month 0, day 15 gives Y*366+15, and year Y, month 1, day 1 gives
                // Y*366+32, so that range passes. An end still at -1 gives a negative number, so
                // with a start set the error toast shows and the dialog stays open.
                long start = val.startYear * 366L + val.startMonth * 31L + val.startDay;
                long end = val.endYear * 366 + val.endMonth * 31L + val.endDay;
                if (end < start) {
                    Toast.makeText(view.getContext(), R.string.sol_bas_calendar_select_error,
                            Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // The interceptor is asked only when a listener exists; returning true skips both the
            // callback and the dismiss, so the dialog stays open.
            if (selectListener != null) {
                if (interceptor != null && interceptor.intercept(val)) {
                    return;
                }
                selectListener.onCalendarSelected(val);
            }
            dismiss();
        } else if (resId == R.id.sol_arrowLeftIv) {//左边按钮按下
            // Months are 0-based, so going below 0 wraps to 11 of the previous year; the right
            // arrow likewise wraps 11 to 0 of the next year.
            displayMonth--;
            if (displayMonth < 0) {
                displayMonth = 11;
                displayYear--;
            }
            int selected = currentSelectedDay();
            updateDisplay(displayYear, displayMonth, selected);
        } else if (resId == R.id.sol_arrowRightIv) {//右边按钮按下
            displayMonth++;
            if (displayMonth > 11) {
                displayMonth = 0;
                displayYear++;
            }
            int selected = currentSelectedDay();
            updateDisplay(displayYear, displayMonth, selected);
        } else if (resId == R.id.sol_yearTv) {//年按钮按下
            // The tapped header gets the active color and the other the normal one; setupPicker's
            // callback resets both once a value is picked.
            yearText.setTextColor(getContext().getResources().getColor(R.color.sol_main_color));
            monthText.setTextColor(getContext().getResources().getColor(R.color.sol_text_prominent));
            showYearPicker();
        } else if (resId == R.id.sol_monthTv) {//月按钮按下
            yearText.setTextColor(getContext().getResources().getColor(R.color.sol_text_prominent));
            monthText.setTextColor(getContext().getResources().getColor(R.color.sol_main_color));
            showMonthPicker();
        } else if (resId == R.id.sol_mm_left) {//选择左边日期按下
            // Switching to the start tab shows the start month with its day selected. An open year
            // or month picker is reopened so its list is built for the new shown year and month.
            selectionMode = SELECT_MODE_LEFT;
            displayYear = startYear;
            displayMonth = startMonth;
            displayDay = startDay;
            updateTabColors(selectionMode);
            updateDisplay(displayYear, displayMonth, displayDay);
            if (pickerMode == MODE_MONTH) {
                showMonthPicker();
            } else if (pickerMode == MODE_YEAR) {
                showYearPicker();
            }
        } else if (resId == R.id.sol_mm_right) {//选择右边日期按下
            selectionMode = SELECT_MODE_RIGHT;
            // The end tab shows the end month, or today's month with no day selected while the end
            // date is still -1.
            displayYear = endYear;
            displayMonth = endMonth;
            displayDay = endDay;
            updateTabColors(selectionMode);
            if (displayYear != -1 && displayMonth != -1) {
                updateDisplay(displayYear, displayMonth, displayDay);
            } else {
                resetToToday();
            }
            if (pickerMode == MODE_MONTH) {
                showMonthPicker();
            } else if (pickerMode == MODE_YEAR) {
                showYearPicker();
            }
        }
    }

    /**
     * The tab being edited gets the prominent color and the other the secondary one; any mode
     * other than SELECT_MODE_RIGHT counts as the left tab.
     */
    private void updateTabColors(int selectMode) {
        if (selectMode == SELECT_MODE_RIGHT) {
            leftYearText.setTextColor(getContext().getResources().getColor(R.color.sol_text_secondary));
            leftDetailText.setTextColor(getContext().getResources().getColor(R.color.sol_text_secondary));
            rightYearText.setTextColor(getContext().getResources().getColor(R.color.sol_text_prominent));
            rightDetailText.setTextColor(getContext().getResources().getColor(R.color.sol_text_prominent));
        } else {
            leftYearText.setTextColor(getContext().getResources().getColor(R.color.sol_text_prominent));
            leftDetailText.setTextColor(getContext().getResources().getColor(R.color.sol_text_prominent));
            rightYearText.setTextColor(getContext().getResources().getColor(R.color.sol_text_secondary));
            rightDetailText.setTextColor(getContext().getResources().getColor(R.color.sol_text_secondary));
        }
    }

    /**
     * Draws the given month in the day view, then refreshes the arrows and the header texts from
     * the same year and month.
     */
    private void updateDisplay(int year, int month, int day) {
        daySelector.setDate(year, month, day);
        // January 1990 is the earliest month the left arrow can reach.
        if (year == 1990 && month == 0) {
            prevArrow.setEnabled(false);
        } else {
            prevArrow.setEnabled(true);
        }
        // When futureSelectable is false, the right arrow is always enabled and has no upper
        // limit.
        if (!isFutureSelectable()) {
            nextArrow.setEnabled(true);
        } else {
            // Here the limit applies: the right arrow is disabled once the shown month reaches
            // today's month or lies beyond it.
            if (year > today.get(Calendar.YEAR)
                    || (year == today.get(Calendar.YEAR) && month >= today.get(Calendar.MONTH))) {
                nextArrow.setEnabled(false);
            } else {
                nextArrow.setEnabled(true);
            }
        }
        // The month is shown 1-based and padded to two digits, e.g. month 0 gives 01月 and month 9
        // gives 10月.
        yearText.setText(year + "年");
        String moonString = (month + 1) > 9 ? (month + 1) + "月" : "0" + (month + 1) + "月";
        monthText.setText(moonString);
    }

    /**
     * 设置日历的日期
     * @param val 日期
     */
    public void setCalendarVal(CalendarVal val) {
        // The whole value is copied, so start, end and type all come from val; a null val throws
        // on the first field access.
        startYear = val.startYear;
        startMonth = val.startMonth;
        startDay = val.startDay;
        endYear = val.endYear;
        endMonth = val.endMonth;
        endDay = val.endDay;
        type = val.type;
        // Any type other than SELECTION_TYPE_ONE_DAY is handled as a range. The tab bar is shown,
        // the side chosen by selectionMode is displayed, and both tab texts are filled even if one
        // side is still -1.
        if (val.type == SELECTION_TYPE_ONE_DAY) {//一天的Layout
            displayYear = startYear;
            displayMonth = startMonth;
            displayDay = startDay;
            rangeContainer.setVisibility(View.GONE);
        } else { //有范围的可选择Layout
            rangeContainer.setVisibility(View.VISIBLE);
            if (selectionMode == SELECT_MODE_LEFT) {
                displayYear = startYear;
                displayMonth = startMonth;
                displayDay = startDay;
            } else {
                displayYear = endYear;
                displayMonth = endMonth;
                displayDay = endDay;
            }
            updateTabColors(selectionMode);
            updateDateText(startYear, startMonth, startDay, SELECT_MODE_LEFT);
            updateDateText(endYear, endMonth, endDay, SELECT_MODE_RIGHT);
        }
        // An unset shown month (-1) falls back to today's month with no day selected.
        if (displayYear != -1 && displayMonth != -1) {
            updateDisplay(displayYear, displayMonth, displayDay);
        } else {
            resetToToday();
        }
    }

    /**
     * Shows today's month with day -1; the start and end fields stay untouched, so confirming
     * still returns what was stored.
     */
    private void resetToToday() {
        displayYear = today.get(Calendar.YEAR);
        displayMonth = today.get(Calendar.MONTH);
        displayDay = -1;
        updateDisplay(displayYear, displayMonth, displayDay);
    }

    /**
     *日历的具体日期选择处理
     * @param year 选择的年
     * @param month 月
     * @param day 选择的日
     */
    @Override
    public void onDateSelected(int year, int month, int day) {
        // A tap records the day and the date fields but does not change the shown month. One-day
        // mode writes only the start fields; a range writes the side chosen by the tabs and
        // refreshes that tab's text.
        displayDay = day;
        if (type == SELECTION_TYPE_ONE_DAY) {
            startYear = year;
            startMonth = month;
            startDay = day;
        } else {
            if (selectionMode == SELECT_MODE_LEFT) {
                startYear = year;
                startMonth = month;
                startDay = day;
                updateDateText(startYear, startMonth, startDay, selectionMode);
            } else {
                endYear = year;
                endMonth = month;
                endDay = day;
                updateDateText(endYear, endMonth, endDay, selectionMode);
            }
        }
    }

    /**
     * Formats month and day as MM/dd with zero padding, e.g. month 2 and day 5 give 03/05, and
     * writes it with the year to the tab chosen by selectionMode.
     */
    private void updateDateText(int year, int month, int day, int selectionMode) {
        StringBuilder sb = new StringBuilder();
        if (month + 1 < 10) {
            sb.append(0);
        }
        sb.append(month + 1);
        sb.append("/");
        if (day < 10) {
            sb.append(0);
        }
        sb.append(day);
        if (selectionMode == SELECT_MODE_LEFT) {
            leftYearText.setText(String.valueOf(year));
            leftDetailText.setText(sb.toString());
        } else {
            rightYearText.setText(String.valueOf(year));
            rightDetailText.setText(sb.toString());
        }
    }

    /**
     * The year list counts down from the current year for (current year - 2017 + 10) entries; for
     * a current year Y that is Y down to 2008. The current year is passed as the highlight and the
     * shown year as the current value.
     */
    private void showYearPicker() {
        pickerMode = MODE_YEAR;
        yearMonthList.setVisibility(View.VISIBLE);
        daySelector.setVisibility(View.GONE);
        final List<Integer> list = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int maxYear = calendar.get(Calendar.YEAR);
        int minYear = 2017;
        int gap = maxYear - minYear + 10;
        for (int i = 0; i < gap; i++) {
            list.add(maxYear - i);
        }
        setupPicker(list, maxYear, displayYear);
    }

    /**
     * The month list holds 0 to 11. The highlight value is 12, or the current 0-based month when
     * the shown year is this year or later; the shown month is passed as the current value.
     */
    private void showMonthPicker() {
        pickerMode = MODE_MONTH;
        yearMonthList.setVisibility(View.VISIBLE);
        daySelector.setVisibility(View.GONE);
        final List<Integer> list = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            list.add(i);
        }
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        int maxMonth = 12;
        int currentYear = displayYear;
        if (currentYear >= now.get(Calendar.YEAR)) {
            maxMonth = now.get(Calendar.MONTH);
        }
        setupPicker(list, maxMonth, displayMonth);
    }

    /**
     * Each item view gets the picker mode, the highlight and current values, and a callback.
     * Picking a value closes the list, shows the day view again, resets both header colors, stores
     * the year or month, redraws and returns to MODE_DAY.
     */
    private void setupPicker(final List<Integer> list, final int highlight, final int current) {
        adapter = new HeaderFooterAdapter<Integer>(list) {
            @Override
            public ItemRenderer<Integer> getItemView(Object type) {
                CalendarDayItem view = new CalendarDayItem(pickerMode, highlight,
                        current, new YearMonthPickListener() {
                    @Override
                    public void onYearMonthPicked(int mode, int result) {
                        yearMonthList.setVisibility(View.GONE);
                        daySelector.setVisibility(View.VISIBLE);
                        yearText.setTextColor(CalendarDialog.this.getContext().getResources().getColor(R.color.sol_text_prominent));
                        monthText.setTextColor(CalendarDialog.this.getContext().getResources().getColor(R.color.sol_text_prominent));
                        if (mode == MODE_YEAR) {
                            displayYear = result;
                            // The day is passed as -1, so no day stays selected after a year or
                            // month change, while the start and end fields keep their values.
                            updateDisplay(displayYear, displayMonth, -1);
                        } else {
                            displayMonth = result;
                            updateDisplay(displayYear, displayMonth, -1);
                        }
                        pickerMode = MODE_DAY;
                    }
                });
                return view;
            }
        };
        yearMonthList.setAdapter(adapter);
    }


    /**
     * 右箭头是否不能翻过今天所在的月份
     * @return 为true时右箭头受今天所在月份的限制
     */
    public boolean isFutureSelectable() {
        return futureSelectable;
    }

    /**
     * 设置右箭头是否不能翻过今天所在的月份
     * @param futureSelectable 为true时右箭头受今天所在月份的限制
     */
    public void setFutureSelectable(boolean futureSelectable) {
        this.futureSelectable = futureSelectable;
    }

    /**
     * Mode and type codes are distinct numbers compared only for equality.
     */
    private static final int MODE_YEAR = 666;
    private static final int MODE_MONTH = 777;
    private static final int MODE_DAY = 545;

    private static final int SELECT_MODE_LEFT = 222;
    private static final int SELECT_MODE_RIGHT = 444;

    /**
     * The type field starts at 101, so a new dialog is in one-day mode until setCalendarVal sets
     * another type.
     */
    private final static int SELECTION_TYPE_ONE_DAY = 101;
    private final static int SELECTION_TYPE_RANGE = 202;

    /**
     * 日历的选择回调接口
     */
    public interface CalendarSelectListener {
        /**
         *具体选择的日处理
         * @param val 选择的日期
         */
        void onCalendarSelected(CalendarVal val);
    }
    /**
     * 做日期处理时候的逻辑处理
     */
    public interface CalendarSelectInterceptor {
        /**
         * 日期处理的具体逻辑
         * @param val 选择的时间
         * @return 如果返回否，是可以接受到选择的Callback回调
         */
        boolean intercept(CalendarVal val);
    }

    /**
     * 选择年份或月份的回调
     */
    public interface YearMonthPickListener {
        /**
         * setupPicker's handler treats mode MODE_YEAR as a year in result and any other mode as a
         * 0-based month.
         */
        void onYearMonthPicked(int mode, int result);
    }


}
