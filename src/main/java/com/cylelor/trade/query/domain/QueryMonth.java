/*
 * Builds the first and last day of a calendar month as yyyyMMdd strings, computed once in the
 * constructor from a 1-based month number. The first day sets the day of month to 1. The last day
 * steps one day back from the first of the next month. The year and month are also kept as
 * unpadded strings, so month 3 is stored as "3", not "03".
 */
package com.cylelor.trade.query.domain;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class QueryMonth {

	private String year;
	private String month;
	private String firstDay;
	private String lastDay;
	private final String DAY_FORMAT = "yyyyMMdd";

	/**
	 * Month is 1-based here; both helper calendars start from the current time, but only the date
	 * part reaches the formatted strings.
	 */
	public QueryMonth(int year, int month) {
		this.year = String.valueOf(year);
		this.month = String.valueOf(month);
		firstDay = getStringFormat(getFirstDayCalendar(year, month));
		lastDay = getStringFormat(getLastDayCalendar(year, month));
	}

	public String getYear() {
		return year;
	}

	public String getMonth() {
		return month;
	}

	private String getStringFormat(Calendar calendar) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(DAY_FORMAT);
		return dateFormat.format(calendar.getTime());
	}

	private Calendar getFirstDayCalendar(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, year);
		// Calendar months are 0-based, so the 1-based month is lowered by one.
		calendar.set(Calendar.MONTH, month - 1);
		calendar.set(Calendar.DAY_OF_MONTH, 1);

		return calendar;
	}

	private Calendar getLastDayCalendar(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, year);
		// Passing the 1-based month unchanged selects the following month. For month 12 this is
		// MONTH 12, which the lenient Calendar rolls into January of the next year, and stepping
		// back one day below lands on the 31st of December.
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.add(Calendar.DAY_OF_MONTH, -1);

		return calendar;
	}

	public String getFirstDay() {
		return firstDay;
	}

	public String getLastDay() {
		return lastDay;
	}
}
