package com.zendarel.impression.utils.timepicker;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.appeaser.sublimepickerlibrary.datepicker.SelectedDate;
import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions;
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker;

import java.util.Calendar;

/**
 * The date/time dialog DTimePicker shows: the pickers its "SUBLIME_OPTIONS" ask for, and the
 * picked values handed to the Callback on OK.
 */
public class SublimePickerFragment extends DialogFragment {
    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        SublimeOptions options = getArguments() == null ? null : (SublimeOptions) getArguments().getParcelable("SUBLIME_OPTIONS");
        if (options == null) {
            options = new SublimeOptions();
        }
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        final DatePicker datePicker = (options.displayOptions & SublimeOptions.ACTIVATE_DATE_PICKER) != 0 ? new DatePicker(getActivity()) : null;
        final TimePicker timePicker = (options.displayOptions & SublimeOptions.ACTIVATE_TIME_PICKER) != 0 ? new TimePicker(getActivity()) : null;
        if (datePicker != null) {
            if (options.year >= 0) {
                datePicker.updateDate(options.year, options.month, options.day);
            }
            layout.addView(datePicker);
        }
        if (timePicker != null) {
            timePicker.setIs24HourView(options.is24Hour);
            if (options.hour >= 0) {
                timePicker.setHour(options.hour);
                timePicker.setMinute(options.minute);
            }
            layout.addView(timePicker);
        }
        return new AlertDialog.Builder(getActivity())
                .setView(layout)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar date = Calendar.getInstance();
                        if (datePicker != null) {
                            date.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                        }
                        int hour = timePicker == null ? -1 : timePicker.getHour();
                        int minute = timePicker == null ? -1 : timePicker.getMinute();
                        if (callback != null) {
                            callback.onDateTimeRecurrenceSet(new SelectedDate(date), hour, minute,
                                    SublimeRecurrencePicker.RecurrenceOption.DOES_NOT_REPEAT, null);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onCancelled();
                        }
                    }
                })
                .create();
    }

    public interface Callback {
        void onCancelled();

        boolean onDateTimeRecurrenceSet(SelectedDate selectedDate, int hourOfDay, int minute,
                                        SublimeRecurrencePicker.RecurrenceOption recurrenceOption,
                                        String recurrenceRule);
    }
}
