package com.library.acalendar.listener;

import com.library.acalendar.MaterialCalendarView;
import com.library.acalendar.core.CalendarDay;

/**
 * 日期点选回调。
 */
public interface OnDateSelectedListener {
    void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected);
}
