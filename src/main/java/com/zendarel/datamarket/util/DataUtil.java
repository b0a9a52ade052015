/*
 * Turns float values into short display strings, scaling large numbers to 亿 (10^8) or 万 (10^4)
 * units. It also offers UTF-8 Base64 encoding and decoding and thousands grouping. The two digits
 * methods pick a decimal count from the value's range and then delegate to exchangeData.
 */
package com.zendarel.datamarket.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;

public class DataUtil {

    /**
     * 功能描述:数据转换 >=1亿，使用亿为单位；>=1万，使用万为单位。
     *
     * @param value
     * @param accuracy 保留的小数位数（1-3，其他为0）
     * @return String
     */
    public static String exchangeData (Float value, int accuracy) {
        // Any accuracy outside 1 to 3 falls to the whole-number pattern; DecimalFormat rounds
        // half-even, so 123456f with accuracy 1 is 12.3456 in 万 and prints "12.3万".
        DecimalFormat df;
        if (accuracy == 1) {
            df = new DecimalFormat("0.0");
        } else if (accuracy == 2) {
            df = new DecimalFormat("0.00");
        } else if (accuracy == 3) {
            df = new DecimalFormat("0.000");
        } else {
            df = new DecimalFormat("0");
        }
        // The 亿 test must come first so 2e8 prints "2亿" rather than "20000万"; a null value throws
        // on unboxing here.
        if (value >= 100000000) {
            return df.format(value / 100000000f) + "亿";
        } else if (value >= 10000) {
            return df.format(value / 10000f) + "万";
        }
        return "" + df.format(value);
    }

    /**
     * 功能描述:通用数据转换
     *
     * @param value
     * @return String
     */
    public static String exchangeCommonDigitsData (Float value) {
        if (value == null) {
            return "";
        }
        // Only the open ranges (10^4, 10^6) and (10^8, 10^10) get one decimal; exactly 10000 or
        // values from 10^6 up to 10^8 drop to whole numbers, e.g. 2500000 prints "250万".
        if ((value > 100000000 && value < 10000000000L) || (value > 10000 && value < 1000000)) {
            return exchangeData(value, 1);
        } else if (value > 100f || value == 0) {
            return exchangeData(value, 0);
        }
        // Reached for nonzero values up to 100, including negatives. Float's own text is kept
        // unless three or more characters follow the dot: "3.14" stays, while "3.14159" is redone
        // as "3.1".
        String finalString = value + "";
        if (finalString.contains(".")) {
            int index = finalString.indexOf(".");
            if (index < finalString.length() - 3) {
                return exchangeData(value, 1);
            }
        }
        return finalString;
    }

    /**
     * 功能描述：数据转换，整数按整数显示
     *
     * @param value
     * @return String
     */
    public static String exchangeDigitsData (Float value) {
        if (value == null) {
            return "";
        }
        if ((value > 100000000 && value < 10000000000L) || (value > 10000 && value < 1000000)) {
            return exchangeData(value, 1);
        } else if (value == (float) value.intValue() || value == 0 || value > 10000) {
            return exchangeData(value, 0);
        }
        // Non-integers up to 10000 use the same trimming as exchangeCommonDigitsData, so 1234.5
        // stays "1234.5".
        String finalString = value + "";
        if (finalString.contains(".")) {
            int index = finalString.indexOf(".");
            if (index < finalString.length() - 3) {
                return exchangeData(value, 1);
            }
        }
        return finalString;
    }

    //Base64编码
    public static String encodeByBase64 (String s) {
        // NO_WRAP keeps the output on one line; the empty string is returned only if UTF-8 is
        // unavailable.
        String encode = "";
        try {
            byte[] encodeByte = s.getBytes("utf-8");
            encode = Base64.encodeToString(encodeByte, Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            LogUtil.e("error", e.getMessage());
        }
        return encode;

    }

    //Base64解码
    public static String decodeByBase64 (String s) {
        String decode = "";
        try {
            byte[] encodeByte = Base64.decode(s, Base64.NO_WRAP);
            decode = new String(encodeByte, "utf-8");
        } catch (UnsupportedEncodingException e) {
            LogUtil.e("error", e.getMessage());
        }
        return decode;
    }

    /**
     * ",###" groups thousands and keeps no fraction, so "1234567.8" rounds to "1,234,568";
     * non-numeric input throws NumberFormatException.
     */
    public static String addComma (String num) {
        DecimalFormat df = new DecimalFormat(",###");
        return df.format(Double.parseDouble(num));
    }


}
