package com.appeaser.sublimepickerlibrary.recurrencepicker;

/** Stand-in for SublimePicker (not served): the repeat options. */
public class SublimeRecurrencePicker {
    public enum RecurrenceOption { DOES_NOT_REPEAT, DAILY, WEEKLY, MONTHLY, YEARLY, CUSTOM }
}
