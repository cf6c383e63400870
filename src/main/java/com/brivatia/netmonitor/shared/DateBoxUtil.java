/*
 * Helpers for GWT DateBox widgets and dates, all using one "dd.MM.yyyy HH:mm:ss" pattern for
 * display, formatting and parsing. They set a box's format and set it to today or the current
 * hour. They also shift a box's value by whole hours or days, adding fixed millisecond counts to
 * the stored time.
 */
package com.brivatia.netmonitor.shared;

import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.user.datepicker.client.CalendarUtil;
import com.google.gwt.user.datepicker.client.DateBox;

import java.util.Date;

public class DateBoxUtil {

	private static final DateTimeFormat FULL_DATE_FORMAT = DateTimeFormat.getFormat("dd.MM.yyyy HH:mm:ss");
	private static final int HOUR_IN_MS = 60*60*1000;
	private static final long DAY_IN_MS = HOUR_IN_MS * 24;
	private static final String ZEROS = "00:00";

	public static void initDateBox(DateBox dateBox) {
		dateBox.setFormat(new DateBox.DefaultFormat(FULL_DATE_FORMAT));
	}

	public static String format(Date date) {
		return FULL_DATE_FORMAT.format(date);
	}

	public static void setDateBoxToCurrentDay(DateBox dateBox) {
		Date date = new Date();
		// Clears the time part, so the box shows today at midnight.
		CalendarUtil.resetTime(date);
		dateBox.setValue(date);
	}

	public static Date getCurrentHour() {
		Date date = new Date();
		String dateStr = FULL_DATE_FORMAT.format(date);
		// Drops the last five characters ("mm:ss") and appends "00:00", so a time of 14:37:12 is
		// parsed back as 14:00:00 on the same day.
		dateStr = dateStr.substring(0, dateStr.length() - 5) + ZEROS;
		return  FULL_DATE_FORMAT.parse(dateStr);
	}

	public static void setDateBoxToCurrentHour(DateBox dateBox) {
		dateBox.setValue(getCurrentHour());
	}

	public static void addHourToDateBox(DateBox dateBox, int hours) {
		Date value = dateBox.getValue();
		// An empty box is left unchanged.
		if (value == null)
			return;

		Date newDate = new Date(value.getTime() + (HOUR_IN_MS * hours));
		dateBox.setValue(newDate);
	}

	public static void addDayToDateBox(DateBox dateBox, int days) {
		Date value = dateBox.getValue();
		if (value == null)
			return;

		// A day is a fixed 24 hours of milliseconds, so the wall-clock hour can differ from the
		// original across a daylight-saving change.
		Date newDate = new Date(value.getTime() + (DAY_IN_MS * days));
		dateBox.setValue(newDate);
	}
}
