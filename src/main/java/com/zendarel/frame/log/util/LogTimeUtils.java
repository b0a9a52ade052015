/*
 * Lazily created singleton that reuses one Calendar to format the current moment as zero-padded
 * "year-month-day" or "year-month-day hour:minute:second".
 */
package com.zendarel.frame.log.util;

import java.util.Calendar;

public class LogTimeUtils {

	private Calendar calendar;
	private static LogTimeUtils mInstance = null;

	private LogTimeUtils() {

	}

	public static LogTimeUtils getInstance() {
		if (mInstance == null) {
			mInstance = new LogTimeUtils();
		}
		return mInstance;
	}

	/**
	 * getDate() runs first and resets the calendar to now, so hour, minute and second come from
	 * that same instant; values under 10 get a leading zero, e.g. 7 becomes "07".
	 */
	public String getTime() {
		if (calendar == null) {
			calendar = Calendar.getInstance();
		}
		return getDate() + " "
				+ (calendar.get(Calendar.HOUR_OF_DAY) < 10 ? ("0" + calendar.get(Calendar.HOUR_OF_DAY)) 
				: calendar.get(Calendar.HOUR_OF_DAY)) + ":"
				+ (calendar.get(Calendar.MINUTE) < 10 ? ("0" + calendar.get(Calendar.MINUTE)) : calendar.get(Calendar.MINUTE)) + ":"
				+ (calendar.get(Calendar.SECOND) < 10 ? ("0" + calendar.get(Calendar.SECOND)) : calendar.get(Calendar.SECOND));
	}

	public String getDate() {
		if (calendar == null) {
			calendar = Calendar.getInstance();
		}
		calendar.setTimeInMillis(System.currentTimeMillis());
		// Calendar months start at 0, so the index is shown plus one and padded while below 9:
		// index 8 becomes "09", index 9 becomes "10".
		return calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) < 9 ? ("0" + (calendar.get(Calendar.MONTH) + 1)) : (calendar.get(Calendar.MONTH) + 1))
				+ "-" + (calendar.get(Calendar.DAY_OF_MONTH) < 10 ? ("0" + calendar.get(Calendar.DAY_OF_MONTH)) : calendar.get(Calendar.DAY_OF_MONTH));
	}

}
