package com.melraro.framework.types.helpers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date helpers: the current time and the text forms used for logs, for the database and for
 * display. A new formatter is made for each call, as SimpleDateFormat is not thread safe.
 */
public class DateHelper {

	/**
	 * The form dates are stored in: UTC, to the millisecond.
	 */
	private static final String SQL_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";
	private static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
	private static final String DATE_FORMAT = "MM/dd/yyyy";
	
	public static Date getCurrentDateTime() {
		return new Date();
	}
	
	/**
	 * Local date and time for log entries, e.g. "2014-03-05 17:04:12".
	 */
	public static String getDateTimeStr(Date date) {
		return new SimpleDateFormat(DATE_TIME_FORMAT, Locale.US).format(date);
	}
	
	/**
	 * The text stored in the database, e.g. "2014-03-06 00:04:12.345" (UTC).
	 */
	public static String getSQLDateStr(Date date) {
		return _sqlDateFormat().format(date);
	}
	
	/**
	 * The inverse of getSQLDateStr. Unparsable text throws IllegalArgumentException.
	 */
	public static Date getDateFromSQLDateStr(String value) {
		try {
			return _sqlDateFormat().parse(value);
		}
		catch (ParseException e) {
			throw new IllegalArgumentException("Not a SQL date: " + value, e);
		}
	}
	
	/**
	 * Local date for display, e.g. "03/05/2014"; null gives "".
	 */
	public static String getDateStr(Date date) {
		return (date == null) ? "" : new SimpleDateFormat(DATE_FORMAT, Locale.US).format(date);
	}
	
	/**
	 * The inverse of getDateStr. Unparsable text throws IllegalArgumentException.
	 */
	public static Date getDateFromString(String value) {
		try {
			return new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(value);
		}
		catch (ParseException e) {
			throw new IllegalArgumentException("Not a date: " + value, e);
		}
	}
	
	/**
	 * Local midnight of the given day. The month is zero-based, as DatePicker gives it.
	 */
	public static Date getDateFromValues(int year, int month, int day) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month, day);
		return calendar.getTime();
	}
	
	public static long GetDateInMilliseconds(Date date) {
		return date.getTime();
	}
	
	private static SimpleDateFormat _sqlDateFormat() {
		SimpleDateFormat format = new SimpleDateFormat(SQL_DATE_FORMAT, Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format;
	}
}
