/*
 * Converts between millisecond timestamps and fixed-pattern date strings, and moves a DatePicker
 * to preset dates. Every formatter and parser goes through the private format and parse helpers.
 * These use Locale.CHINA and the device's default time zone. Each picker method builds a Calendar
 * from the current time, shifts it, and hands it to setDate.
 */
package com.quadania.tw.utils;

import android.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化与日期选择
 */
public class DateUtils {

	private static final String[] WEEKS = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	/**
	 * Builds a new SimpleDateFormat on each call, because instances hold mutable state and are not
	 * thread-safe.
	 */
	private static String format(String pattern, long time) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
	}

	/**
	 * Null, empty and unparseable input all return 0 instead of throwing.
	 */
	private static long parse(String pattern, String date) {
		if (date == null || date.length() == 0) {
			return 0;
		}
		try {
			// The formatter is lenient and parse(String) reads from the start, so a month of 13
			// rolls into the next year and text after a full match is ignored.
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(date).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	/**
	 * @return yyyy-MM-dd
	 */
	public static String getFormatDateFromLong(long time) {
		return format("yyyy-MM-dd", time);
	}

	/**
	 * @return yyyy/MM/dd
	 */
	public static String getFromatDateFromLong2(long time) {
		return format("yyyy/MM/dd", time);
	}

	/**
	 * @return yyyy-MM-dd HH:mm:ss
	 */
	public static String getFromatAllDayDateFromLong(long time) {
		return format("yyyy-MM-dd HH:mm:ss", time);
	}

	/**
	 * @return yyyy-MM-dd HH:mm
	 */
	public static String getFormatData(long time) {
		return format("yyyy-MM-dd HH:mm", time);
	}

	/**
	 * @return yyyy.MM.dd HH:mm:ss
	 */
	public static String getFormatDataThree(long time) {
		return format("yyyy.MM.dd HH:mm:ss", time);
	}

	/**
	 * @return yyyy年MM月
	 */
	public static String getYearAndMonthFromLong(long time) {
		return format("yyyy年MM月", time);
	}

	/**
	 * @return HH:mm
	 */
	public static String getFromatHourAndMinute(long time) {
		return format("HH:mm", time);
	}

	/**
	 * @return HH:mm:ss
	 */
	public static String getFromatHourAndMinuteAndSecond(long time) {
		return format("HH:mm:ss", time);
	}

	/**
	 * @return 周几，如 "周一"
	 */
	public static String getWeekStr(long time) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		// DAY_OF_WEEK runs from 1 (SUNDAY) to 7 (SATURDAY); subtracting 1 maps Sunday to index 0,
		// the first entry of WEEKS.
		return WEEKS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
	}

	/**
	 * 七天前的日期，yyyyMMdd
	 */
	public static String getLastWeekStr(long time) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		// Calendar carries the negative offset across month and year boundaries: the 3rd of a
		// month that follows a 30-day month becomes the 26th of that earlier month.
		calendar.add(Calendar.DAY_OF_MONTH, -7);
		return format("yyyyMMdd", calendar.getTimeInMillis());
	}

	/**
	 * 某月的最后一天，yyyy-MM-dd
	 *
	 * @param month
	 *            从 0 起的月份（Calendar.MONTH）
	 */
	public static String getCurrentMonthEnd(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		// Day 1 is set first so getActualMaximum measures the target month; with month 1 in a leap
		// year it returns 29, and the string ends in -02-29.
		calendar.set(year, month, 1);
		calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		return getFormatDateFromLong(calendar.getTimeInMillis());
	}

	public static boolean isSameYear(long time1, long time2) {
		Calendar c1 = Calendar.getInstance();
		c1.setTimeInMillis(time1);
		Calendar c2 = Calendar.getInstance();
		c2.setTimeInMillis(time2);
		return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR);
	}

	/**
	 * yyyy-MM-dd HH:mm 转毫秒，格式不对时为 0
	 */
	public static long getDateToLong(String date) {
		return parse("yyyy-MM-dd HH:mm", date);
	}

	/**
	 * yyyy-MM-dd HH:mm:ss 转毫秒，格式不对时为 0
	 */
	public static long getDateToLongHMS(String date) {
		return parse("yyyy-MM-dd HH:mm:ss", date);
	}

	/**
	 * yyyy-MM-dd 转毫秒，格式不对时为 0
	 */
	public static long formatDateToLong2(String date) {
		return parse("yyyy-MM-dd", date);
	}

	private static void setDate(DatePicker picker, Calendar calendar) {
		// DatePicker.updateDate takes a 0-based month, the same convention as Calendar.MONTH, so
		// the value passes through unchanged.
		picker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * 选择今天
	 */
	public static void setToday(DatePicker picker) {
		setDate(picker, Calendar.getInstance());
	}

	/**
	 * 选择明天
	 */
	public static void setTomorrow(DatePicker picker) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		setDate(picker, calendar);
	}

	/**
	 * 选择本周最后一天（周日）
	 */
	public static void setWeek(DatePicker picker) {
		Calendar calendar = Calendar.getInstance();
		int day = calendar.get(Calendar.DAY_OF_WEEK);
		// The days until Sunday are 8 - DAY_OF_WEEK: Monday (2) moves 6 days ahead and Saturday
		// (7) moves 1; on a Sunday today is kept.
		if (day != Calendar.SUNDAY) {
			calendar.add(Calendar.DAY_OF_MONTH, 8 - day);
		}
		setDate(picker, calendar);
	}

	/**
	 * 选择七天后
	 */
	public static void setNextWeek(DatePicker picker) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, 7);
		setDate(picker, calendar);
	}

	/**
	 * 选择本月最后一天
	 */
	public static void setMonth(DatePicker picker) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		setDate(picker, calendar);
	}

	/**
	 * 选择一个月后
	 */
	public static void setNextMonth(DatePicker picker) {
		Calendar calendar = Calendar.getInstance();
		// Calendar.add keeps the day of month when it can and clamps it otherwise, so the 31st
		// followed by a 30-day month selects the 30th.
		calendar.add(Calendar.MONTH, 1);
		setDate(picker, calendar);
	}
}
