/*
 * Shows a SublimePickerFragment for a date, a time or both, hosted by an activity or a fragment,
 * and reports the pick as a PickerResult through OnTimeChangeListener. show builds SublimeOptions
 * from the flag and an optional preset, passes them in the fragment's arguments, and opens the
 * fragment with the host's fragment manager. The callback converts the selection, clamps negative
 * hour and minute to 0, and lets filter veto delivery. PickerResult months are 1-based and are
 * converted to and from Calendar's 0-based months.
 */
package com.zendarel.impression.utils.timepicker;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Pair;
import android.widget.Toast;

import com.appeaser.sublimepickerlibrary.datepicker.SelectedDate;
import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions;
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker;

import java.util.Calendar;

public class DTimePicker {
    public static final int TYPE_DATE = 101;
    public static final int TYPE_TIME = 102;
    public static final int TYPE_DATE_ADN_TIME = 103;

    /**
     * The activity constructor sets mActivity; the fragment constructor leaves it null, so at most
     * one host is set.
     */
    private FragmentActivity mActivity = null;
    private Fragment mFragment;
    private OnTimeChangeListener mCallBack;


    public DTimePicker(Fragment fragment, OnTimeChangeListener callback) {
        mFragment = fragment;
        mCallBack = callback;
    }

    public DTimePicker(FragmentActivity activity, OnTimeChangeListener callback) {
        mActivity = activity;
        mFragment = null;
        mCallBack = callback;
    }

    public void show(int flag) {
        show(flag, null);
    }

    /**
     * Returns false here, so every result is delivered; returning true suppresses the listener
     * call and is passed back to the picker as the callback's result.
     */
    public boolean filter(PickerResult result) {
        return false;
    }

    public void show(int flag, PickerResult result) {

        // Built with a null host, show does nothing.
        if (mActivity == null && mFragment == null) {
            return;
        }

        SublimePickerFragment pickerFragment = new SublimePickerFragment();
        pickerFragment.setCallback(mFragmentCallback);

        // Options
        Pair<Boolean, SublimeOptions> optionsPair = getOptions(flag, result);

        // A flag other than the three constants leaves pickerFlag at 0, e.g. show(0) only shows
        // this toast.
        if (!optionsPair.first) { // If no date & time pickers have been activated
            // No options selected error
            Toast.makeText(mActivity == null ? mFragment.getActivity() : mActivity, "No pickers activated", Toast.LENGTH_SHORT).show();
            return;
        }

        // Valid options
        Bundle bundle = new Bundle();
        bundle.putParcelable("SUBLIME_OPTIONS", optionsPair.second);
        pickerFragment.setArguments(bundle);

        pickerFragment.setStyle(SublimePickerFragment.STYLE_NO_TITLE, 0);

        // An activity host uses its own manager; a fragment host uses its child manager, which
        // ties the picker to that fragment.
        if (mActivity != null) {
            pickerFragment.show(mActivity.getSupportFragmentManager(), "SUBLIME_PICKER");
        } else if (mFragment != null) {
            pickerFragment.show(mFragment.getChildFragmentManager(), "SUBLIME_PICKER");
        }

    }

    /**
     * Bit 1 marks the date picker and bit 2 the time picker. TYPE_DATE_ADN_TIME gives 3 and opens
     * on the date picker; TYPE_TIME gives 2 and opens on the time picker. The Boolean reports
     * whether any bit was set.
     */
    Pair<Boolean, SublimeOptions> getOptions(int flag, PickerResult result) {
        SublimeOptions options = new SublimeOptions();

        // If date should be selected
        int pickerFlag = 0;
        if (flag == TYPE_DATE || flag == TYPE_DATE_ADN_TIME) {
            pickerFlag |= 1;
            options.setPickerToShow(SublimeOptions.Picker.DATE_PICKER);

            // Converts to Calendar's 0-based month, e.g. 3 becomes 2.
            if (result != null)
                options.setDateParams(result.year, result.month - 1, result.day);
        }

        // If time should be selected
        if (flag == TYPE_TIME || flag == TYPE_DATE_ADN_TIME) {
            pickerFlag |= 2;
            // With both pickers active, the date picker stays the one shown first.
            if (flag == TYPE_TIME)
                options.setPickerToShow(SublimeOptions.Picker.TIME_PICKER);

            if (result != null)
                options.setTimeParams(result.hour, result.minute, false);
        }

        options.setDisplayOptions(pickerFlag);
        // Ranges are off, so the callback reads only the start date.
        options.setCanPickDateRange(false);
        return new Pair<>(pickerFlag != 0, options);
    }

    SublimePickerFragment.Callback mFragmentCallback = new SublimePickerFragment.Callback() {
        // Cancelling never reaches the listener.
        @Override
        public void onCancelled() {
        }

        @Override
        public boolean onDateTimeRecurrenceSet(SelectedDate selectedDate,
                                               int hourOfDay, int minute,
                                               SublimeRecurrencePicker.RecurrenceOption recurrenceOption,
                                               String recurrenceRule) {
            PickerResult result = new PickerResult();
            result.year = selectedDate.getStartDate().get(Calendar.YEAR);
            // Calendar months are 0-based, so 1 is added to keep PickerResult 1-based.
            result.month = selectedDate.getStartDate().get(Calendar.MONTH) + 1;
            result.day = selectedDate.getStartDate().get(Calendar.DAY_OF_MONTH);
            result.hour = hourOfDay;
            result.minute = minute;

            // Negative values are clamped, e.g. -1 becomes 0.
            if (result.hour < 0) {
                result.hour = 0;
            }
            if (result.minute < 0) {
                result.minute = 0;
            }
            boolean isLimit = filter(result);
            if (mCallBack != null && !isLimit) {
                mCallBack.timeChanged(result);
            }
            return isLimit;
        }
    };

    public interface OnTimeChangeListener {
        public void timeChanged(PickerResult result);
    }
}
