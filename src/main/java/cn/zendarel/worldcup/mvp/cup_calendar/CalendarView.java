/*
 * Contract the calendar presenter drives: the view takes a day adapter and listeners, moves the
 * shown month and the selected day, pages months, and rewrites its month title when the presenter
 * relays a month change.
 */
package cn.zendarel.worldcup.mvp.cup_calendar;

import android.view.View;

import com.library.acalendar.adapter.BaseDayAdapter;
import com.library.acalendar.core.CalendarDay;
import com.library.acalendar.listener.OnDateSelectedListener;
import com.library.acalendar.listener.OnMonthChangedListener;
import com.zendarel.frame.mvp.MvpView;

public interface CalendarView extends MvpView {
    void setSelectedDate(CalendarDay calendarDay);
    void setOnDateSelectedListener(OnDateSelectedListener dateSelectedListener);

    void updateTitle(CalendarDay date);

    void slipToNextMonth();

    void slipToPreviousMonth();

    void setAdapter(BaseDayAdapter adapter);

    void setCurrentDate(CalendarDay day);

    /**
     * One listener serves every clickable control; the presenter tells them apart by view id.
     */
    void setOnClickListener(View.OnClickListener onClickListener);

    void setOnMonthChangedListener(OnMonthChangedListener monthChangedListener);
}
