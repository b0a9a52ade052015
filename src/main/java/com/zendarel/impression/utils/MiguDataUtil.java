/*
 * Formats numbers as display strings. Most methods scale a value by one of the constants and
 * append a unit suffix, round it with a DecimalFormat helper, then pass the text through coreDeal
 * to trim trailing zeros. Other methods format a second count as minutes and seconds, or insert a
 * slash into a string.
 */
package com.zendarel.impression.utils;

import java.text.DecimalFormat;

public class MiguDataUtil {

    public static final int QWAN = 10000000;
    public static final int WAN = 10000;
    public static final int YI = 100000000;
    public static final int HWAN = 1000000;
    public static final int GB = 1024 * 1024;
    public static final int MB = 1024;
    public static final int TB = 1024 * 1024 * 1024;
    public static final int THOUSAND = 100;
    public static final int HUNDRED = 100;

    /**
     * 处理容量，按MB、GB、TB为单位
     */
    public static String volumeDeal(double data) {
        // Ranges are open below and closed above. For example, 1536 / MB = 1.5, which is formatted
        // as "1.50" and trimmed to "1.5MB". Exactly 1024 falls to the last branch and gets no
        // suffix.
        if (data > MB && data <= GB) {
            return coreDeal(doubleRemain2dec(data / MB)) + "MB";
        } else if (data > GB && data <= TB) {
            return coreDeal(doubleRemain2dec(data / GB)) + "GB";
        } else if (data > TB) {
            return coreDeal(doubleRemain2dec(data / TB)) + "TB";
        } else {
            return coreDeal(doubleRemain2dec(data));
        }
    }

    /**
     * 数据处理函数：按万、千万、亿为单位处理
     */
    public static String dataDeal(float data) {
        // Lower bounds are inclusive: 25000 / WAN = 2.5, remain gives "2.50", and coreDeal yields
        // "2.5万". Values under WAN are only rounded.
        if (data >= WAN && data < QWAN) {
            return coreDeal(remain(data / WAN)) + "万";
        } else if (data >= QWAN && data < YI) {
            return coreDeal(remain(data / QWAN)) + "千万";
        } else if (data >= YI) {
            return coreDeal(remain(data / YI)) + "亿";
        } else {
            return coreDeal(remain(data));
        }
    }
    /**
     * Works like dataDeal but with one decimal, no 千万 tier, a strict bound at WAN, and mirrored
     * negative ranges. For example, 123456 gives 12.3456, then "12.3", then "12.3万", while exactly
     * 10000 stays unscaled as "10000".
     */
    public static String dataDealMinusOne(float data) {
        if (data > WAN && data < YI) {
            return coreDeal(remain1dec(data / WAN)) + "万";
        } else if (data >= YI ) {
            return coreDeal(remain1dec(data / YI)) + "亿";
        } else if (data < -WAN && data > -(YI)) {
            return coreDeal(remain1dec(data / WAN)) + "万";
        } else if (data <= -(YI) ) {
            return coreDeal(remain1dec(data / YI)) + "亿";
        }else{
            return coreDeal(remain1dec(data));
        }
    }

    public static String dataDealtoMillion(float data) {
        // Divides by one million and keeps two decimals, with no suffix: 2500000 becomes "2.50",
        // then "2.5".
        return coreDeal(remain2dec(data / 1000000));
    }

    /**
     * Uses the same ranges as dataDealMinusOne, but with two decimals and digit grouping, so
     * exactly 10000 comes out as "10,000".
     */
    public static String dataDealMinus(float data) {
        if (data > WAN && data < YI) {
            return coreDeal(remain2dec(data / WAN)) + "万";
        } else if (data >= YI ) {
            return coreDeal(remain2dec(data / YI)) + "亿";
        } else if (data < -WAN && data > -(YI)) {
            return coreDeal(remain2dec(data / WAN)) + "万";
        } else if (data <= -(YI) ) {
            return coreDeal(remain2dec(data / YI)) + "亿";
        }else{
            return coreDeal(remain2dec(data));
        }
    }

    /**
     * 处理成亿的单位，保留四位小数
     */
    public static String dataDealHundredMillion(float data){
        return coreDeal(remain4dec(data / YI));
    }
    public static String dataDealHundredMillion(Double data){
        // A null value is formatted as zero instead of being unboxed.
        return data == null ? coreDeal(remain4dec(0f)) :coreDeal(remain4dec(data / YI));
    }

    /**
     * There is no 亿 tier here; everything from QWAN up is expressed in 千万.
     */
    public static String dataDeal(Double data) {
        if (data >= WAN && data < QWAN) {
            return coreDeal(remain(data / WAN)) + "万";
        } else if (data >= QWAN) {
            return coreDeal(remain(data / QWAN)) + "千万";
        } else {
            return coreDeal(remain(data));
        }
    }

    /**
     * 处理成万的单位
     */
    public static String dataDealWan(float data) {
        return coreDeal(remain2dec(data / WAN));
    }

    public static String dataDealWan(Double data) {
        return data == null ? "0" : coreDeal(doubleRemain2dec(data / WAN));
    }

    /**
     * 将原数据处理成百分比
     */
    public static String toPercent(float source) {
        // The percent sign goes after dataDeal's output, so 25000 becomes "2.5万%".
        return dataDeal(source) + "%";
    }

    public static String toPercent(Double source) {
        return source == null ? "0%" : dataDeal(source) + "%";
    }

    /**
     * 处理上述结果中的最后 “.00”的统一
     * 例如：处理成 “111.00”需要统一处理成：”111“
     * 例如：处理成 “111.0”需要统一处理成：”111“
     */
    public static String coreDeal(String result) {
        // Checks run in order and at most one applies: "12.00" becomes "12", "3.0" becomes "3",
        // "12.50" becomes "12.5", and "12.05" is returned unchanged.
        if (".00".equals(result)) {
            result = "0.0";
        } else if (result.endsWith(".00")) {
            result = result.replace(".00", "");
        } else if (result.endsWith(".0")) {
            result = result.replace(".0", "");
        } else if (result.endsWith("0") && result.length() > 1) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    /**
     * 主要用于处理时间
     */
    public static String dealTimeSecond(float second) {

        // Rounds to whole seconds first; for example, 125.4 gives 125, which is 2分5秒, 120 gives
        // 2分, and 45 gives 45秒.
        int seconds = Math.round(second);

        int minute = seconds / 60;
        int remainder_second = seconds % 60;

        String result;
        if (minute > 0 && remainder_second > 0) {
            result = minute + "分" + remainder_second + "秒";
        } else if (minute > 0 && remainder_second == 0) {
            result = minute + "分";
        } else if (minute <= 0) {
            result = remainder_second + "秒";
        } else {
            result = seconds + "秒";
        }
        return result;
    }

    /**
     * 将数字处理成四位小数的格式
     */
    public static String remain4dec(float data) {
        DecimalFormat formatter = new DecimalFormat();
        // Grouped integer part with four fixed decimals, e.g. 12345 gives "12,345.0000".
        formatter.applyPattern("###,###,##0.0000");
        return formatter.format(data);
    }
    public static String remain4dec(Double data){
        DecimalFormat formatter = new DecimalFormat();
        formatter.applyPattern("###,###,##0.0000");
        return formatter.format(data);
    }
    /**
     * 保留两位有效小数
     */
    public static String remain2dec(float data) {
        DecimalFormat formatter = new DecimalFormat();
        formatter.applyPattern("###,###,##0.00");
        return formatter.format(data);
    }

    public static String remain1dec(float data) {
        DecimalFormat formatter = new DecimalFormat();
        // No grouping and one fixed decimal: 12.34 gives "12.3".
        formatter.applyPattern("0.0");
        return formatter.format(data);
    }
    /**
     * 保留俩位小数，前面没有千分符
     */
    public static String remain(double data) {
        DecimalFormat formatter = new DecimalFormat();
        // Two fixed decimals without grouping: 12345.678 gives "12345.68".
        formatter.applyPattern("########0.00");
        return formatter.format(data);
    }
    public static String reain(float data) {
        DecimalFormat formatter = new DecimalFormat();
        formatter.applyPattern("########0.00");
        return formatter.format(data);
    }
    public static String doubleRemain2dec(double data) {
        DecimalFormat formatter = new DecimalFormat();
        // Grouped double variant, used by volumeDeal and dataDealWan(Double).
        formatter.applyPattern("###,###,##0.00");
        return formatter.format(data);
    }

    /*
     * 将时间进行处理
     */
    public static String dealTimeString(String dateStr) {
        String resultDate = "";
        // The trimmed length is only a guard. The slash goes after the first four characters of
        // the untrimmed string, so "abcdef" becomes "abcd/ef"; null or short input gives "".
        if (dateStr != null && dateStr.trim().length() > 4) {
            StringBuilder dateBuilder = new StringBuilder();
            dateBuilder.append(dateStr);
            dateBuilder.insert(4, "/");
            resultDate = dateBuilder.toString();
        }
        return resultDate;
    }
}
