/*
 * Maps pager positions to the first day of each month from start to end, inclusive. Both ends are
 * normalized to day 1. The count comes from indexOf, and each month is built lazily and cached by
 * position.
 */
package com.library.acalendar.core;

import android.support.v4.util.SparseArrayCompat;

class MonthRange {

	private final CalendarDay startMonth;
	private final int count;

	private SparseArrayCompat<CalendarDay> monthCache = new SparseArrayCompat<>();

	public MonthRange(CalendarDay start, CalendarDay end) {
		this.startMonth = CalendarDay.from(start.getYear(), start.getMonth(), 1);
		this.count = indexOf(CalendarDay.from(end.getYear(), end.getMonth(), 1)) + 1;
	}

	public int getCount() {
		return count;
	}

	/**
	 * Worked example: if the start month is 10 (November, zero-based), position 3 gives yearOffset
	 * 0 and month 13, which rolls over to month 1 of the next year. The result is cached.
	 */
	public CalendarDay getItem(int position) {
		CalendarDay day = monthCache.get(position);
		if (day == null) {
			int yearOffset = position / 12;
			int monthOffset = position % 12;
			int year = startMonth.getYear() + yearOffset;
			int month = startMonth.getMonth() + monthOffset;
			if (month >= 12) {
				year += 1;
				month -= 12;
			}
			day = CalendarDay.from(year, month, 1);
			monthCache.put(position, day);
		}
		return day;
	}

	/**
	 * This is the inverse of getItem. The day of month is ignored, so any date in a month gives
	 * that month's position.
	 */
	public int indexOf(CalendarDay position) {
		return (position.getYear() - startMonth.getYear()) * 12 + (position.getMonth() - startMonth.getMonth());
	}
}
