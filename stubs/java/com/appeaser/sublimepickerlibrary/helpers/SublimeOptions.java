package com.appeaser.sublimepickerlibrary.helpers;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for SublimePicker (not served): which pickers to show and their first values.
 */
public class SublimeOptions implements Parcelable {
    public static final int ACTIVATE_DATE_PICKER = 1;
    public static final int ACTIVATE_TIME_PICKER = 2;

    public enum Picker { DATE_PICKER, TIME_PICKER, REPEAT_OPTION_PICKER }

    public Picker pickerToShow = Picker.DATE_PICKER;
    public int displayOptions;
    public int year = -1, month, day, hour = -1, minute;
    public boolean is24Hour = true;
    public boolean canPickDateRange;

    public SublimeOptions() {
    }

    public SublimeOptions setPickerToShow(Picker picker) {
        pickerToShow = picker;
        return this;
    }

    public SublimeOptions setDateParams(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
        return this;
    }

    public SublimeOptions setTimeParams(int hour, int minute, boolean is24Hour) {
        this.hour = hour;
        this.minute = minute;
        this.is24Hour = is24Hour;
        return this;
    }

    public SublimeOptions setDisplayOptions(int displayOptions) {
        this.displayOptions = displayOptions;
        return this;
    }

    public SublimeOptions setCanPickDateRange(boolean canPickDateRange) {
        this.canPickDateRange = canPickDateRange;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pickerToShow.ordinal());
        dest.writeIntArray(new int[]{displayOptions, year, month, day, hour, minute, is24Hour ? 1 : 0, canPickDateRange ? 1 : 0});
    }

    public static final Creator<SublimeOptions> CREATOR = new Creator<SublimeOptions>() {
        @Override
        public SublimeOptions createFromParcel(Parcel in) {
            SublimeOptions o = new SublimeOptions();
            o.pickerToShow = Picker.values()[in.readInt()];
            int[] v = in.createIntArray();
            o.displayOptions = v[0];
            o.year = v[1];
            o.month = v[2];
            o.day = v[3];
            o.hour = v[4];
            o.minute = v[5];
            o.is24Hour = v[6] == 1;
            o.canPickDateRange = v[7] == 1;
            return o;
        }

        @Override
        public SublimeOptions[] newArray(int size) {
            return new SublimeOptions[size];
        }
    };
}
