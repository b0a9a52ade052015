package com.library.acalendar.listener;

import com.library.acalendar.MaterialCalendarView;
import com.library.acalendar.core.CalendarDay;

/**
 * 翻月回调，date为该月1日。
 */
public interface OnMonthChangedListener {
    void onMonthChanged(MaterialCalendarView widget, CalendarDay date);
}
