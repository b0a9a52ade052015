/*
 * Formats epoch milliseconds with a date pattern and converts week counts to milliseconds.
 */
package com.zendarel.impression.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间转换工具类
 */
public class TimeUtils {

    public static final String FORMAT_1 = "yyyy-MM-dd";
    public static final String FORMAT_2 = "MM-dd";
    public static final String FORMAT_3 = "yyyy/MM/dd";

    public static String formatByMillis(String format, long mills) {
        // A value of 0 is treated as no time and gives ""; other values are formatted in the
        // default time zone.
        return mills == 0 ? "" : new SimpleDateFormat(format).format(new Date(mills));
    }

    public static long calculateMillisByWeek(int week) {
        // The 1000L literal makes the product long, so week = 4 gives 2,419,200,000 without int
        // overflow.
        return 7 * 24 * 60 * 60 * 1000L * week;
    }

}
