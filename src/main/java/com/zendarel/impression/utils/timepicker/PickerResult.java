package com.zendarel.impression.utils.timepicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Holds a picked date and time with a 1-based month. Its helpers format the date as zero-padded
 * text, parse such text back, fill the date from epoch milliseconds, and turn the date into
 * midnight milliseconds. Only year, month and day take part in the helpers; hour and minute are
 * carried along.
 */
public class PickerResult {
    public int year;
    public int month;
    public int day;
    public int hour = 0;
    public int minute = 0;

    @Override
    public String toString() {
        return "PickerResult{" +
                "year=" + year +
                ", month=" + month +
                ", day=" + day +
                ", hour=" + hour +
                ", minute=" + minute +
                '}';
    }

    public String getDateByFlag(String split) {
        StringBuilder sb = new StringBuilder();
        sb.append(year)
                .append(split);
        // Month and day are padded to two digits, e.g. 3 and 7 become "03" and "07"; the year is
        // written as is.
        if (month < 10) {
            sb.append(0);
        }
        sb.append(month)
                .append(split);
        if (day < 10) {
            sb.append(0);
        }
        sb.append(day);
        return sb.toString();
    }

    public void splitDateByFlag(String split, String date) {
        // Input must be exactly 10 characters and contain split; otherwise the fields stay
        // unchanged. split is used as a regular expression, and non-numeric parts throw
        // NumberFormatException.
        if (!date.contains(split) || date.length() != 10) {
            return;
        }
        String[] times = date.split(split);
        if (times == null || times.length != 3) {
            return;
        }
        year = Integer.parseInt(times[0]);
        month = Integer.parseInt(times[1]);
        day = Integer.parseInt(times[2]);
    }

    /**
     * 拆分时间
     */
    public String splitDateByFlag(String split, long time) {

        // Uses the default time zone, and the month is shifted to 1-based before formatting.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(time));
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        return getDateByFlag(split);
    }

    public long getTimeLong() {
        long dataTimeLong = 0;
        try {
            // Parsing the "-" joined date gives midnight in the default time zone; any failure
            // leaves the result at 0.
            dataTimeLong = new SimpleDateFormat("yyyy-MM-dd").parse(getDateByFlag("-")).getTime();
        } catch (Exception e) {
        }
        return dataTimeLong;
    }

}
