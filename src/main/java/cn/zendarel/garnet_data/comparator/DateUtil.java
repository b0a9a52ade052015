/*
 * Date helpers that produce yyyyMM month keys and split yyyyMMdd strings into year, zero-based
 * month and day.
 */
package cn.zendarel.garnet_data.comparator;

import com.zendarel.impression.utils.AndroidUtils;

import java.text.SimpleDateFormat;

public class DateUtil {

    public static String format(long time){
        // Formats in the device's default time zone, with a new formatter built on each call.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");
        return sdf.format(time);
    }

    /**
     * 格式yyyyMM, 1 2 3 4 5 6
     */
    public static String[] getRecentMonths(long month){
        long currentTime = System.currentTimeMillis();
        if(month > 0){
            month -= 1;
        }
        // Treats each month as 30 days: month 3 steps back 2 × 30 days, and month 0 or 1 gives the
        // current month twice.
        long time = currentTime - 30L * month * 24L * 60L * 60L * 1000L;
        return new String[]{format(time), format(currentTime)};
    }

    public static int[] parseYearMonthDay(String yearMonthDay) {
        // These defaults come back whenever the input is not exactly eight characters; on an
        // exception, fields already parsed stay set.
        int[] result = new int[]{2017, 0, 0};

        try {
            if(yearMonthDay != null && yearMonthDay.length() == 8){
                result[0] =  AndroidUtils.strToInteger(yearMonthDay.substring(0, 4));
                // The month is stored zero-based, so a month part of "03" is stored as 2.
                result[1] =   AndroidUtils.strToInteger(yearMonthDay.substring(4, 6)) - 1;
                if(yearMonthDay.length() > 6) {
                    result[2] = AndroidUtils.strToInteger(yearMonthDay.substring(6, 8));
                }
            }
        }catch(Exception e){

        }

        return result;
    }
}
