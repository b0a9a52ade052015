package com.library.acalendar.core.format;

/**
 * 日期文字格式，DEFAULT为默认格式。
 */
public class DefaultDayFormatter {

    public static final DefaultDayFormatter DEFAULT = new DefaultDayFormatter();
}
