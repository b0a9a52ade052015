package com.appeaser.sublimepickerlibrary.datepicker;

import java.util.Calendar;

/** Stand-in for SublimePicker (not served): the picked date. */
public class SelectedDate {
    private final Calendar startDate;

    public SelectedDate(Calendar startDate) {
        this.startDate = startDate;
    }

    public Calendar getStartDate() {
        return startDate;
    }
}
