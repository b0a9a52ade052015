package com.library.acalendar;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.library.acalendar.adapter.BaseDayAdapter;
import com.library.acalendar.adapter.DefaultAdapter;
import com.library.acalendar.core.CalendarDay;
import com.library.acalendar.core.MonthPagerAdapter;
import com.library.acalendar.listener.OnDateSelectedListener;
import com.library.acalendar.listener.OnMonthChangedListener;

/**
 * 月历：一页一月，每页6行7列，日格由BaseDayAdapter生成；单选日期，左右翻月。
 */
public class MaterialCalendarView extends ViewPager {

    /** 只显示本月、范围内的日期 */
    public static final int SHOW_NONE = 0;
    /** 显示其他月的日期 */
    public static final int SHOW_OTHER_MONTHS = 1;
    /** 显示范围外的日期 */
    public static final int SHOW_OUT_OF_RANGE = 2;
    /** 显示被装饰禁用的日期 */
    public static final int SHOW_DECORATED_DISABLED = 4;

    private static final int ROWS = 6;

    private BaseDayAdapter dayAdapter;
    private MonthPagerAdapter pagerAdapter;
    private WeekDayView weekDayView;
    private CalendarDay selectedDate;
    private OnDateSelectedListener dateSelectedListener;
    private OnMonthChangedListener monthChangedListener;

    public MaterialCalendarView(Context context) {
        this(context, null);
    }

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (null != monthChangedListener) {
                    monthChangedListener.onMonthChanged(MaterialCalendarView.this, pagerAdapter.getMonth(position));
                }
            }
        });
        setDayAdapter(new DefaultAdapter());
    }

    public static boolean showOtherMonths(int showOtherDates) {
        return (showOtherDates & SHOW_OTHER_MONTHS) != 0;
    }

    public static boolean showOutOfRange(int showOtherDates) {
        return (showOtherDates & SHOW_OUT_OF_RANGE) != 0;
    }

    public static boolean showDecoratedDisabled(int showOtherDates) {
        return (showOtherDates & SHOW_DECORATED_DISABLED) != 0;
    }

    /** 换日格适配器，回到今天所在月 */
    public void setDayAdapter(BaseDayAdapter adapter) {
        dayAdapter = adapter;
        pagerAdapter = new MonthPagerAdapter(adapter, SHOW_DECORATED_DISABLED, new BaseDayAdapter.OnClickListener() {
            @Override
            public void onClick(BaseDayAdapter.DayViewHolder holder) {
                CalendarDay date = holder.getDate();
                if (!date.equals(selectedDate)) {
                    setSelectedDate(date);
                    if (null != dateSelectedListener) {
                        dateSelectedListener.onDateSelected(MaterialCalendarView.this, date, true);
                    }
                }
            }
        });
        pagerAdapter.setSelected(selectedDate);
        setAdapter(pagerAdapter);
        setCurrentDate(CalendarDay.today());
        applyWeekDay();
        requestLayout();
    }

    /** 星期栏随适配器的首日、字号、颜色 */
    public void setWeekDay(WeekDayView weekDayView) {
        this.weekDayView = weekDayView;
        applyWeekDay();
    }

    private void applyWeekDay() {
        if (null != weekDayView) {
            weekDayView.setWeekDayStart(dayAdapter.firstDayOfWeek());
            weekDayView.setTextSize(dayAdapter.weekTxtSizeByDp());
            weekDayView.setTextColor(dayAdapter.weekTxtColor());
        }
    }

    /** 翻到date所在月 */
    public void setCurrentDate(CalendarDay date) {
        setCurrentItem(pagerAdapter.indexOf(date), false);
    }

    public void setSelectedDate(CalendarDay date) {
        selectedDate = date;
        pagerAdapter.setSelected(date);
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        dateSelectedListener = listener;
    }

    public void setOnMonthChangedListener(OnMonthChangedListener listener) {
        monthChangedListener = listener;
    }

    public void slipToNextMonth() {
        setCurrentItem(getCurrentItem() + 1, true);
    }

    public void slipToPreNextMonth() {
        setCurrentItem(getCurrentItem() - 1, true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = ROWS * (dayAdapter.dayItemHeight(getContext()) + 2 * dayAdapter.itemPadding());
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
