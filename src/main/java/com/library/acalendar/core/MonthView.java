package com.library.acalendar.core;

import android.content.Context;
import android.widget.LinearLayout;

import com.library.acalendar.adapter.BaseDayAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 一个月的日格：6行7列，从该月1日所在周的首日起；其他月的日期不在范围内。
 */
class MonthView extends LinearLayout {

    private final List<BaseDayAdapter.DayViewHolder> holders = new ArrayList<>();

    MonthView(Context context, BaseDayAdapter adapter, CalendarDay month, int showOtherDates,
              BaseDayAdapter.OnClickListener clickListener) {
        super(context);
        setOrientation(VERTICAL);
        Calendar calendar = month.getCalendar();
        int offset = (calendar.get(Calendar.DAY_OF_WEEK) - adapter.firstDayOfWeek() + 7) % 7;
        calendar.add(Calendar.DAY_OF_MONTH, -offset);
        int height = adapter.dayItemHeight(context);
        int padding = adapter.itemPadding();
        for (int row = 0; row < 6; row++) {
            LinearLayout week = new LinearLayout(context);
            addView(week, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            for (int col = 0; col < 7; col++) {
                CalendarDay day = CalendarDay.from(calendar);
                BaseDayAdapter.DayViewHolder holder = adapter.instanceItemView(context, day);
                boolean inMonth = day.getYear() == month.getYear() && day.getMonth() == month.getMonth();
                holder.setupSelection(showOtherDates, inMonth, true);
                holder.setOnClickListener(clickListener);
                LayoutParams lp = new LayoutParams(0, height, 1);
                lp.setMargins(padding, padding, padding, padding);
                week.addView(holder.getView(), lp);
                holders.add(holder);
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
    }

    void check(CalendarDay selected) {
        for (BaseDayAdapter.DayViewHolder holder : holders) {
            holder.setChecked(holder.getDate().equals(selected));
        }
    }
}
