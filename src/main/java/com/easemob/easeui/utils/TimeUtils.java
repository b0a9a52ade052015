package com.easemob.easeui.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Times of the chat screens as text. */
public class TimeUtils {
    public static String millisToStringDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    public static String getDateYMD(long millis) {
        return millisToStringDate(millis, "yyyy-MM-dd");
    }
}
