/*
 * Turns timestamps into relative labels for lists and chat. Every entry point first passes times
 * through checkMillTimeStamp, so seconds and milliseconds can be mixed. Then daysBetween decides
 * between today, yesterday and older by calendar day, and isSameYear decides whether the year is
 * shown. Chat ids that start with a 14-digit time are parsed strictly and fed to the same list
 * formatter.
 */
package com.quadania.tw.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 列表、聊天中显示的时间
 */
public class TimeUtils {

	private static final long MINUTE = 60 * 1000;
	private static final long HOUR = 60 * MINUTE;
	//小于它的时间戳以秒计
	private static final long MILL_TIMESTAMP_MIN = 100000000000L;

	/**
	 * 以秒计的时间戳转为毫秒，已是毫秒的不变
	 */
	public static long checkMillTimeStamp(long timeStamp) {
		// Positive values below 10^11 are taken as seconds, so 1,000 becomes 1,000,000; zero and
		// negative values pass through unchanged.
		if (timeStamp > 0 && timeStamp < MILL_TIMESTAMP_MIN) {
			return timeStamp * 1000;
		}
		return timeStamp;
	}

	public static String genDateFormatByFormatStr(long time, String format) {
		return new SimpleDateFormat(format, Locale.CHINA).format(new Date(checkMillTimeStamp(time)));
	}

	/**
	 * 0 今天，1 昨天，其他为更早（负数为将来）
	 */
	private static int daysBetween(long time, long now) {
		Calendar c1 = Calendar.getInstance();
		c1.setTimeInMillis(time);
		Calendar c2 = Calendar.getInstance();
		c2.setTimeInMillis(now);
		if (c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)) {
			// Within one year the DAY_OF_YEAR difference counts calendar days whatever the clock
			// time, so 23:59 and 00:01 of the next day are 1 apart.
			return c2.get(Calendar.DAY_OF_YEAR) - c1.get(Calendar.DAY_OF_YEAR);
		}
		c1.set(Calendar.HOUR_OF_DAY, 0);
		c1.set(Calendar.MINUTE, 0);
		c1.set(Calendar.SECOND, 0);
		c1.set(Calendar.MILLISECOND, 0);
		c2.set(Calendar.HOUR_OF_DAY, 0);
		c2.set(Calendar.MINUTE, 0);
		c2.set(Calendar.SECOND, 0);
		c2.set(Calendar.MILLISECOND, 0);
		// Across years both ends are set to midnight and the result is rounded, so a 23- or
		// 25-hour daylight-saving day still counts as one. The last day of a year and the first
		// day of the next give 1.
		return (int) Math.round((c2.getTimeInMillis() - c1.getTimeInMillis()) / (24.0 * HOUR));
	}

	private static boolean isSameYear(long time, long now) {
		return genDateFormatByFormatStr(time, "yyyy").equals(genDateFormatByFormatStr(now, "yyyy"));
	}

	/**
	 * 列表中的时间：刚刚、x分钟前、今天的 HH:mm、昨天、今年的 MM-dd、更早的 yyyy-MM-dd
	 */
	public static String genTimeList(long time, long now) {
		time = checkMillTimeStamp(time);
		now = checkMillTimeStamp(now);
		long diff = now - time;
		// Future times (negative diff) skip both relative labels and fall through to the day-based
		// ones.
		if (diff >= 0 && diff < MINUTE) {
			return "刚刚";
		}
		if (diff >= 0 && diff < HOUR) {
			// Integer division floors, so 150000 ms gives 2分钟前.
			return diff / MINUTE + "分钟前";
		}
		int days = daysBetween(time, now);
		if (days == 0) {
			return genDateFormatByFormatStr(time, "HH:mm");
		} else if (days == 1) {
			return "昨天";
		} else if (isSameYear(time, now)) {
			return genDateFormatByFormatStr(time, "MM-dd");
		}
		return genDateFormatByFormatStr(time, "yyyy-MM-dd");
	}

	/**
	 * 聊天中的时间：今天的 HH:mm、昨天 HH:mm、今年的 MM-dd HH:mm、更早的 yyyy-MM-dd HH:mm
	 */
	public static String genTimeDetail(long time, long now) {
		time = checkMillTimeStamp(time);
		now = checkMillTimeStamp(now);
		int days = daysBetween(time, now);
		if (days == 0) {
			return genDateFormatByFormatStr(time, "HH:mm");
		} else if (days == 1) {
			return "昨天 " + genDateFormatByFormatStr(time, "HH:mm");
		} else if (isSameYear(time, now)) {
			return genDateFormatByFormatStr(time, "MM-dd HH:mm");
		}
		return genDateFormatByFormatStr(time, "yyyy-MM-dd HH:mm");
	}

	/**
	 * 日期 yyyy-MM-dd，now 不参与
	 */
	public static String genTimeData3(long time, long now) {
		return genDateFormatByFormatStr(time, "yyyy-MM-dd");
	}

	/**
	 * 以时间命名，如录音的名称：yyyyMMddHHmmss
	 */
	public static String genTimeDataName(long time, long now) {
		return genDateFormatByFormatStr(time, "yyyyMMddHHmmss");
	}

	/**
	 * 时间戳（秒或毫秒）在列表中的显示
	 */
	public static String getTimeString(long timeStamp) {
		return genTimeList(timeStamp, System.currentTimeMillis());
	}

	/**
	 * 消息id以 yyyyMMddHHmmss 开头，取它的时间在列表中显示；不是这个格式时为空串
	 */
	public static String getTimeListByChatId(String chatId, long now) {
		if (chatId == null || chatId.length() < 14) {
			return "";
		}
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
			// Strict parsing rejects out-of-range fields, such as a month of 13, instead of
			// rolling them over.
			format.setLenient(false);
			Date date = format.parse(chatId.substring(0, 14));
			return genTimeList(date.getTime(), now);
		} catch (ParseException e) {
			return "";
		}
	}
}
