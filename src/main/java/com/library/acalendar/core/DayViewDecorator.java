package com.library.acalendar.core;

import android.content.Context;

/**
 * Allow customization of a day's representation.
 */
public interface DayViewDecorator {

    /**
     * Determine if a day should be decorated.
     *
     * @param day a date to check
     * @return true if this decorator should decorate the date
     */
    boolean shouldDecorate(CalendarDay day);

    /**
     * Customize the appearance of a day.
     *
     * @param view    a view to customize
     * @param context a context to use
     */
    void decorate(DayFacade view, Context context);

}
