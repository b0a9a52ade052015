package cn.zenbevo.cmss.lib.utils;

import java.util.Calendar;

public final class CalendarHelper {

    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final String[] WEEK = {"", " 周日", " 周一", " 周二", " 周三", " 周四", " 周五", " 周六"};

    private CalendarHelper() {
    }

    public static Calendar getCalendarByMilliseconds(long milliseconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliseconds);
        return calendar;
    }

    private static long startOfDay(long milliseconds) {
        Calendar calendar = getCalendarByMilliseconds(milliseconds);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** Whole calendar days from start's day to end's day. */
    public static int getDiffDayByTimeStamp(long start, long end) {
        return (int) Math.round((startOfDay(end) - startOfDay(start)) / (double) DAY);
    }

    /** Calendar months from start's month to end's month. */
    public static int getDiffMonthByTimeStampForCalc(long start, long end) {
        Calendar s = getCalendarByMilliseconds(start);
        Calendar e = getCalendarByMilliseconds(end);
        return (e.get(Calendar.YEAR) - s.get(Calendar.YEAR)) * 12 + e.get(Calendar.MONTH) - s.get(Calendar.MONTH);
    }

    public static int getDiffYearByTimeStamp(long start, long end) {
        return getCalendarByMilliseconds(end).get(Calendar.YEAR) - getCalendarByMilliseconds(start).get(Calendar.YEAR);
    }

    /** Milliseconds since the start of the day. */
    public static int getHHMMMillis(long milliseconds) {
        return (int) (milliseconds - startOfDay(milliseconds));
    }

    /** " 周x" for a Calendar.DAY_OF_WEEK value. */
    public static String getDayOfWeek(int dayOfWeek) {
        return dayOfWeek >= 1 && dayOfWeek <= 7 ? WEEK[dayOfWeek] : "";
    }
}
