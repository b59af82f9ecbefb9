package com.evvinia.EvviniaClient.util;

import java.util.Calendar;
import java.util.Date;

/**
 * Begin of a record range that ends on a given day.
 */
public final class DateShifter {
	/** Three months before date. */
	public static Date shift(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// The day is clamped when needed: going back from the 31st into a 30-day month gives the
		// 30th.
		calendar.add(Calendar.MONTH, -3);
		return calendar.getTime();
	}
}
