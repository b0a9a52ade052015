/*
 * Android implementation of CalendarView. initView finds the calendar, weekday header, title text,
 * toolbar and the four clickable controls in the inflated layout. The other methods forward
 * presenter calls to the MaterialCalendarView, so initView must run before any of them. The title
 * shows year and one-based month, both when the adapter is attached and whenever the presenter
 * relays a month change.
 */
package cn.zendarel.worldcup.mvp.cup_calendar;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.acalendar.MaterialCalendarView;
import com.library.acalendar.WeekDayView;
import com.library.acalendar.adapter.BaseDayAdapter;
import com.library.acalendar.core.CalendarDay;
import com.library.acalendar.listener.OnDateSelectedListener;
import com.library.acalendar.listener.OnMonthChangedListener;
import com.zendarel.impression.R;
import com.zendarel.impression.view.actionbar.MiGuActionBar;

import java.util.Locale;

public class WorldCupCalendarView implements CalendarView {


    private MaterialCalendarView calendarView;
    private TextView closeView;
    private TextView todayView;
    private ImageView leftArrow;
    private ImageView rightArrow;
    private MiGuActionBar toolbar;
    private TextView titleView;



    @Override
    public int getLayoutId() {
        return R.layout.sol_activity_worldcup_calendar;
    }

    @Override
    public void initView(View view) {
        calendarView = view.findViewById(R.id.sol_calendar);
        WeekDayView weekDayView = view.findViewById(R.id.sol_week_view);
        calendarView.setWeekDay(weekDayView);
        titleView = view.findViewById(R.id.sol_calendar_title_tv);

        toolbar = view.findViewById(R.id.sol_calendar_toolbar);
        toolbar.setDividerVisible(View.GONE);
        toolbar.setTitleTextSizeDp(18);
        closeView = view.findViewById(R.id.sol_close_tv);
        todayView = view.findViewById(R.id.sol_today_tv);
        leftArrow = view.findViewById(R.id.sol_month_page_left_iv);
        rightArrow = view.findViewById(R.id.sol_month_page_right_iv);
    }

    @Override
    public void setAdapter(BaseDayAdapter adapter) {
        // Attaching the adapter also resets the page and title to today, so a later setCurrentDate
        // from the presenter has to come after this call to take effect.
        calendarView.setDayAdapter(adapter);
        calendarView.setCurrentDate(CalendarDay.today());
        showMonthTitle(CalendarDay.today());
    }


    public void showMonthTitle(CalendarDay day){
        // Integer addition runs before the concatenation, so a zero-based month of 5 gives "6月",
        // and year 2018 then formats as "2018年6月".
        String monthStr = day.getMonth() + 1 + "月";
        String str = String.format(Locale.CHINA,"%d年%s",day.getYear(),monthStr);
        titleView.setText(str);
    }

    @Override
    public void setSelectedDate(CalendarDay calendarDay) {
        calendarView.setSelectedDate(calendarDay);

    }

    @Override
    public void setCurrentDate(CalendarDay calendarDay) {
        calendarView.setCurrentDate(calendarDay);
    }

    @Override
    public void setOnDateSelectedListener(OnDateSelectedListener dateSelectedListener) {
        calendarView.setOnDateChangedListener(dateSelectedListener);
    }

    @Override
    public void setOnMonthChangedListener(OnMonthChangedListener monthChangedListener) {
        calendarView.setOnMonthChangedListener(monthChangedListener);
    }

    @Override
    public void updateTitle(CalendarDay date) {
        showMonthTitle(date);
    }

    /**
     * The same listener goes on all four controls; the presenter branches on the clicked view's
     * id.
     */
    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        closeView.setOnClickListener(onClickListener);
        todayView.setOnClickListener(onClickListener);
        leftArrow.setOnClickListener(onClickListener);
        rightArrow.setOnClickListener(onClickListener);

    }

    @Override
    public void slipToNextMonth() {
        calendarView.slipToNextMonth();
    }

    @Override
    public void slipToPreviousMonth() {
        calendarView.slipToPreNextMonth();
    }
}
