/*
 * Formats the current local date and reduces the device's default time zone to a signed whole-hour
 * offset string, for callers that need compact date and zone fields.
 */
package com.zendarel.uem.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

@SuppressLint("SimpleDateFormat")
public class DateTimeUtils
{
    static
    {
        DateTimeUtils.class.getSimpleName();
    }

    /**
     * Uses the default time zone and locale, giving eight digits of year, month and day with no
     * separators.
     */
    public static String getCurrentDate()
    {
        String currentDate = "";
        currentDate =  new SimpleDateFormat("yyyyMMdd").format(new Date());
        return currentDate;
    }

    public static String getTimeZoneOffset()
    {
        // Fallback returned when the name has no sign or no colon, or when parsing throws.
        String timeZoneOffset = "+8";
        try
        {
            // The short, non-daylight display name is parsed, e.g. "GMT+05:30": the sign at index
            // 3 and the colon at index 6 give "+05", then "+5", so minutes are dropped.
            String tempTimeZoneOffset = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
            int index1 = tempTimeZoneOffset.indexOf("+");
            if (-1 == index1)
            {
                index1 = tempTimeZoneOffset.indexOf("-");
            }
            if (-1 == index1)
            {
                return timeZoneOffset;
            }
            else
            {
                int index = tempTimeZoneOffset.indexOf(":");
                if (-1 == index)
                {
                    return timeZoneOffset;
                }
                tempTimeZoneOffset = tempTimeZoneOffset.substring(index1, index);
                timeZoneOffset = tempTimeZoneOffset.replace("+0", "+").replace("-0", "-");
                if (timeZoneOffset.length() == 1)
                {
                    timeZoneOffset = "0";
                }
            }
        } catch (Exception e)
        {
            timeZoneOffset = "+8";
        }
        return timeZoneOffset;
    }
}
