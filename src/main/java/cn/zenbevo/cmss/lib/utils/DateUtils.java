package cn.zenbevo.cmss.lib.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {

    private DateUtils() {
    }

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** The day of a time in milliseconds, "yyyy-MM-dd". */
    public static String formatDate(long milliseconds) {
        return format(new Date(milliseconds), "yyyy-MM-dd");
    }

    /** A time in seconds in the given pattern. */
    public static String formatDate(long seconds, String pattern) {
        return format(new Date(seconds * 1000), pattern);
    }

    /** Milliseconds of a date text in the given pattern, 0 where it does not parse. */
    public static long getTime(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(date).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /** Milliseconds of a "yyyy-MM-dd" day. */
    public static long getTimeTamp(String day) {
        return getTime(day, "yyyy-MM-dd");
    }

    public static String getHourAndMinutesShow(long milliseconds) {
        return format(new Date(milliseconds), "HH:mm");
    }

    /** "HH:mm" for today, "MM-dd" for this year, else "yyyy-MM-dd". */
    public static String getTimeDisplay(long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            return format(then.getTime(), "yyyy-MM-dd");
        }
        if (now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR)) {
            return format(then.getTime(), "MM-dd");
        }
        return format(then.getTime(), "HH:mm");
    }

    /** The minute of the day now (hours * 60 + minutes). */
    public static int getUndisturbFormatData() {
        Calendar now = Calendar.getInstance();
        return now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
    }

    public static String getWaterMaskDay(long milliseconds) {
        return format(new Date(milliseconds), "yyyy-MM-dd");
    }
}
