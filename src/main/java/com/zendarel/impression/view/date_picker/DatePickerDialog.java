package com.zendarel.impression.view.date_picker;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * A dialog of number wheels to pick a date. The texts given ("2018/5", "2018/01/01", "2018-05-01 13:00")
 * decide the wheels: year and month, a day with a third part, an hour after a space. Optional bounds
 * keep the choice within them; OK hands the date to the listener.
 */
public class DatePickerDialog extends Dialog implements View.OnClickListener {
    private final NumberPicker[] wheels = new NumberPicker[4];
    private final TextView titleView;
    private final OnDateSelectListener listener;
    private final boolean closeOnSelect;
    private Calendar min, max;

    public interface OnDateSelectListener {
        void onTimeSelect(Date date, View v);
    }

    /** Picks at the precision of the selected text (a day when it is empty). */
    public static DatePickerDialog create(Context context, String selected, OnDateSelectListener listener) {
        return new DatePickerDialog(context, selected, "", "", 0, true, listener);
    }

    /** Picks within min and max (empty: no bound). */
    public static DatePickerDialog create(Context context, String selected, String min, String max, OnDateSelectListener listener) {
        return new DatePickerDialog(context, selected, min, max, 0, true, listener);
    }

    /** Picks a year and month within min and max. */
    public static DatePickerDialog createMonthPicker(Context context, String selected, String min, String max, OnDateSelectListener listener) {
        return new DatePickerDialog(context, selected, min, max, 2, true, listener);
    }

    /** Picks a day within min and max. */
    public static DatePickerDialog createDayPicker(Context context, String selected, String min, String max, OnDateSelectListener listener) {
        return new DatePickerDialog(context, selected, min, max, 3, true, listener);
    }

    /** The picker of a range's start or end (isEnd); the listener checks the range and closes it. */
    public static DatePickerDialog create(Context context, String min, String max, String selected, boolean isEnd, OnDateSelectListener listener) {
        return new DatePickerDialog(context, selected, min, max, 0, false, listener);
    }

    /** parts: the wheels shown (2 month, 3 day, 4 hour), 0 to take them from the selected text. */
    protected DatePickerDialog(Context context, String selected, String min, String max, int parts, boolean closeOnSelect, OnDateSelectListener listener) {
        super(context);
        this.listener = listener;
        this.closeOnSelect = closeOnSelect;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(context);
        titleView.setPadding(24, 24, 24, 0);
        root.addView(titleView);
        LinearLayout row = new LinearLayout(context);
        if (parts == 0) {
            parts = fieldCount(selected);
        }
        int[] ranges = {2100, 12, 31, 23};
        for (int i = 0; i < wheels.length; i++) {
            wheels[i] = new NumberPicker(context);
            wheels[i].setMinValue(i == 0 ? 1970 : i == 3 ? 0 : 1);
            wheels[i].setMaxValue(ranges[i]);
            wheels[i].setVisibility(i < parts ? View.VISIBLE : View.GONE);
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(row);
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(this);
        root.addView(ok);
        setContentView(root);
        this.min = parse(min);
        this.max = parse(max);
        Calendar c = parse(selected);
        setDate(c == null ? Calendar.getInstance() : c);
    }

    /** 2 for a month, 3 for a day, 4 with the hour. */
    private static int fieldCount(String text) {
        if (text == null || text.trim().isEmpty()) {
            return 3;
        }
        return Math.min(text.trim().split("[-/ :]").length, 4);
    }

    private static Calendar parse(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        String[] parts = text.trim().split("[-/ :]");
        try {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(Integer.parseInt(parts[0]), parts.length > 1 ? Integer.parseInt(parts[1]) - 1 : 0,
                    parts.length > 2 ? Integer.parseInt(parts[2]) : 1, parts.length > 3 ? Integer.parseInt(parts[3]) : 0, 0);
            return c;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public void setDate(Calendar c) {
        wheels[0].setValue(c.get(Calendar.YEAR));
        wheels[1].setValue(c.get(Calendar.MONTH) + 1);
        wheels[2].setValue(c.get(Calendar.DAY_OF_MONTH));
        wheels[3].setValue(c.get(Calendar.HOUR_OF_DAY));
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    @Override
    public void onClick(View v) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(wheels[0].getValue(), wheels[1].getValue() - 1, 1);
        int day = Math.min(wheels[2].getValue(), c.getActualMaximum(Calendar.DAY_OF_MONTH));
        c.set(Calendar.DAY_OF_MONTH, wheels[2].getVisibility() == View.VISIBLE ? day : 1);
        if (wheels[3].getVisibility() == View.VISIBLE) {
            c.set(Calendar.HOUR_OF_DAY, wheels[3].getValue());
        }
        if (min != null && c.before(min)) {
            c = (Calendar) min.clone();
        } else if (max != null && c.after(max)) {
            c = (Calendar) max.clone();
        }
        setDate(c);
        if (closeOnSelect) {
            dismiss();
        }
        listener.onTimeSelect(c.getTime(), v);
    }
}
