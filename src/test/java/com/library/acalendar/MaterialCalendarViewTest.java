package com.library.acalendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.acalendar.core.CalendarDay;
import com.library.acalendar.core.LunarCalendar;
import com.library.acalendar.listener.OnDateSelectedListener;
import com.library.acalendar.listener.OnMonthChangedListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MaterialCalendarViewTest {

    /** The month shows its days with lunar text; a click selects, the arrows turn the month. */
    @Test
    public void showsMonthSelectsDayAndTurnsMonth() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        WeekDayView week = new WeekDayView(activity);
        MaterialCalendarView calendar = new MaterialCalendarView(activity);
        root.addView(week);
        root.addView(calendar);
        activity.setContentView(root);
        calendar.setWeekDay(week);
        final List<CalendarDay> picked = new ArrayList<>();
        calendar.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
                picked.add(date);
            }
        });
        calendar.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                picked.add(date);
            }
        });
        calendar.setCurrentDate(CalendarDay.from(2018, 5, 14));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("日", ((TextView) week.findViewById(R.id.week_one)).getText().toString());
        ViewGroup month = (ViewGroup) calendar.getChildAt(0);
        for (int i = 1; i < calendar.getChildCount(); i++) {
            if (calendar.getChildAt(i).getLeft() == calendar.getScrollX()) {
                month = (ViewGroup) calendar.getChildAt(i);
            }
        }
        // June 2018 starts on a Friday: the row begins with 27..31 May, hidden.
        ViewGroup firstWeek = (ViewGroup) month.getChildAt(0);
        assertEquals(View.INVISIBLE, firstWeek.getChildAt(0).getVisibility());
        View june14 = ((ViewGroup) month.getChildAt(2)).getChildAt(4);
        assertEquals("14", ((TextView) june14.findViewById(R.id.tv)).getText().toString());
        assertEquals("五月", ((TextView) june14.findViewById(R.id.tv2)).getText().toString());

        june14.performClick();
        calendar.slipToNextMonth();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CalendarDay.from(2018, 5, 1), picked.get(0));
        assertEquals(CalendarDay.from(2018, 5, 14), picked.get(1));
        assertEquals(CalendarDay.from(2018, 6, 1), picked.get(2));
    }

    /** Festivals by solar and lunar date, New Year's Eve as the last lunar day, plain day names. */
    @Test
    public void lunarTextNamesFestivals() {
        LunarCalendar lunar = new LunarCalendar();
        lunar.setHoliday(true);
        assertEquals("国庆节", lunar.getLunarDate(2018, 10, 1, false));
        assertEquals("春节", lunar.getLunarDate(2018, 2, 16, false));
        assertEquals("除夕", lunar.getLunarDate(2018, 2, 15, false));
        assertEquals("端午节", lunar.getLunarDate(2018, 6, 18, false));
        assertEquals("初五", lunar.getLunarDate(2018, 6, 18, true));
        assertEquals("廿九", lunar.getLunarDate(2018, 2, 14, true));
    }
}
