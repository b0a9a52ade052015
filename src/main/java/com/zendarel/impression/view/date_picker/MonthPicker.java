package com.zendarel.impression.view.date_picker;

import android.content.Context;

/** A DatePickerDialog of year and month. */
public class MonthPicker extends DatePickerDialog {

    public static MonthPicker create(Context context, String month, OnDateSelectListener listener) {
        return new MonthPicker(context, month, listener);
    }

    private MonthPicker(Context context, String month, OnDateSelectListener listener) {
        super(context, month, "", "", 2, true, listener);
    }
}
