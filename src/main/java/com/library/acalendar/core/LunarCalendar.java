package com.library.acalendar.core;

import android.icu.util.ChineseCalendar;

import java.util.Calendar;

/**
 * 农历：公历日期转农历文字（初一……三十、每月初一显示月名），可显示节日名。
 */
public class LunarCalendar {

    private static final String[] MONTHS = {"正月", "二月", "三月", "四月", "五月", "六月",
            "七月", "八月", "九月", "十月", "冬月", "腊月"};
    private static final String[] DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    /** 公历节日，键为 月*100+日 */
    private static final int[] SOLAR_DAYS = {101, 308, 501, 601, 1001};
    private static final String[] SOLAR_NAMES = {"元旦", "妇女节", "劳动节", "儿童节", "国庆节"};
    /** 农历节日，键为 月*100+日 */
    private static final int[] LUNAR_DAYS = {101, 115, 505, 707, 815, 909, 1208};
    private static final String[] LUNAR_NAMES = {"春节", "元宵节", "端午节", "七夕", "中秋节", "重阳节", "腊八节"};

    private final ChineseCalendar chinese = new ChineseCalendar();

    private boolean holiday;

    /** 是否显示节日名 */
    public void setHoliday(boolean holiday) {
        this.holiday = holiday;
    }

    /**
     * @param month     公历月，1起
     * @param lunarOnly true时只显示农历日（不显示月名和节日）
     */
    public String getLunarDate(int year, int month, int day, boolean lunarOnly) {
        Calendar solar = Calendar.getInstance();
        solar.clear();
        solar.set(year, month - 1, day, 12, 0);
        chinese.setTimeInMillis(solar.getTimeInMillis());
        int lunarMonth = chinese.get(ChineseCalendar.MONTH) + 1;
        int lunarDay = chinese.get(ChineseCalendar.DAY_OF_MONTH);
        boolean leap = chinese.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
        if (lunarOnly) {
            return dayName(lunarDay);
        }
        if (holiday) {
            String name = find(SOLAR_DAYS, SOLAR_NAMES, month * 100 + day);
            if (null == name && !leap) {
                name = find(LUNAR_DAYS, LUNAR_NAMES, lunarMonth * 100 + lunarDay);
                if (null == name && lunarMonth == 12 && lunarDay == chinese.getActualMaximum(ChineseCalendar.DAY_OF_MONTH)) {
                    name = "除夕";
                }
            }
            if (null != name) {
                return name;
            }
        }
        if (lunarDay == 1) {
            return (leap ? "闰" : "") + MONTHS[lunarMonth - 1];
        }
        return dayName(lunarDay);
    }

    private static String dayName(int day) {
        if (day <= 10) {
            return "初" + DIGITS[day - 1];
        }
        if (day < 20) {
            return "十" + DIGITS[day - 11];
        }
        if (day == 20) {
            return "二十";
        }
        if (day < 30) {
            return "廿" + DIGITS[day - 21];
        }
        return "三十";
    }

    private static String find(int[] days, String[] names, int key) {
        for (int i = 0; i < days.length; i++) {
            if (days[i] == key) {
                return names[i];
            }
        }
        return null;
    }
}
