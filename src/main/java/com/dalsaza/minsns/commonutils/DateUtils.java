/*
 * Parses server time strings and formats them, or millisecond timestamps, into display text for
 * timelines, chats and conversation lists. Server strings are tried against three patterns in
 * turn. The relative formats count calendar days through daysBefore in the device's default time
 * zone. A new SimpleDateFormat is made for each call, so no formatter is shared between threads.
 */
package com.dalsaza.minsns.commonutils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期时间工具类。服务端时间格式为 "yyyy-MM-dd HH:mm:ss"，聊天时间为毫秒时间戳。
 */
@SuppressLint("SimpleDateFormat")
public class DateUtils {

	/**
	 * 服务端时间可能带秒、只到分钟或只有日期
	 */
	private static final String[] SERVER_FORMATS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" };

	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus 1; Sunday is 1, so it maps to index 0.
	 */
	private static final String[] WEEKDAYS = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

	private static Date parse(String time, String format) {
		try {
			// A ParseException or a NullPointerException both give null, so callers only need to
			// check for null.
			return new SimpleDateFormat(format).parse(time);
		} catch (ParseException e) {
			return null;
		} catch (NullPointerException e) {
			return null;
		}
	}

	private static Date parseServerTime(String time) {
		// The longest pattern goes first because parse accepts a matching prefix: "yyyy-MM-dd"
		// alone would accept "2015-03-08 12:30:00" and drop the time.
		for (String format : SERVER_FORMATS) {
			Date date = parse(time, format);
			if (date != null) {
				return date;
			}
		}
		return null;
	}

	private static String format(Date date, String format) {
		return new SimpleDateFormat(format).format(date);
	}

	/**
	 * 当前时间，如 "2015-03-08 12:30"
	 */
	public static String getCurrentTime() {
		return format(new Date(), "yyyy-MM-dd HH:mm");
	}

	/**
	 * 当前年份，如 "2015"
	 */
	public static String getCurrentYear() {
		return format(new Date(), "yyyy");
	}

	/**
	 * 时间的年份，如 "2015-03-08 12:30:00" 得到 "2015"
	 */
	public static String getYear(String time) {
		Date date = parseServerTime(time);
		return date == null ? "" : format(date, "yyyy");
	}

	/**
	 * 时间的月份，不补零，如 "2015-03-08 12:30:00" 得到 "3"
	 */
	public static String getMonth(String time) {
		Date date = parseServerTime(time);
		return date == null ? "" : format(date, "M");
	}

	/**
	 * 年月，如 "2015-03-08 12:30:00" 得到 "201503"，用作分组id
	 */
	public static String getYearMonth(String time) {
		Date date = parseServerTime(time);
		// An unparseable time gives "0" rather than "", so the group id is never empty.
		return date == null ? "0" : format(date, "yyyyMM");
	}

	/**
	 * 月日和时间，如 "2015-03-08 12:30:00" 得到 "03-08 12:30"
	 */
	public static String getMonthDayTime(String time) {
		Date date = parseServerTime(time);
		return date == null ? "" : format(date, "MM-dd HH:mm");
	}

	/**
	 * 相对时间：刚刚、N分钟前、N小时前、昨天、MM-dd（今年）、yyyy-MM-dd。无法解析时原样返回
	 */
	public static String formatRelativeDate(String time, String pattern) {
		// Parsed with the caller's pattern, not the server patterns.
		Date date = parse(time, pattern);
		if (date == null) {
			return time;
		}
		long diff = System.currentTimeMillis() - date.getTime();
		int days = daysBefore(date.getTime());
		// For a time earlier today, 45 minutes ago gives "45分钟前" and 3 hours 20 minutes ago gives
		// "3小时前" through integer division. A later time today fails the diff check and falls
		// through to the date formats.
		if (days == 0 && diff >= 0) {
			if (diff < 60 * 1000L) {
				return "刚刚";
			} else if (diff < 60 * 60 * 1000L) {
				return diff / (60 * 1000L) + "分钟前";
			}
			return diff / (60 * 60 * 1000L) + "小时前";
		} else if (days == 1) {
			return "昨天";
		} else if (isThisYear(date.getTime())) {
			return format(date, "MM-dd");
		}
		return format(date, "yyyy-MM-dd");
	}

	/**
	 * 聊天时间：今天 "HH:mm"，昨天 "昨天 HH:mm"，今年 "MM-dd HH:mm"，更早 "yyyy-MM-dd HH:mm"
	 */
	public static String formatChatTime(long time) {
		Date date = new Date(time);
		int days = daysBefore(time);
		// Future days give a negative count, so they fall through to the date formats.
		if (days == 0) {
			return format(date, "HH:mm");
		} else if (days == 1) {
			return "昨天 " + format(date, "HH:mm");
		} else if (isThisYear(time)) {
			return format(date, "MM-dd HH:mm");
		}
		return format(date, "yyyy-MM-dd HH:mm");
	}

	/**
	 * 会话列表时间：今天 "HH:mm"，昨天 "昨天"，一周内 "星期X"，更早 "yyyy-MM-dd"
	 */
	public static String formatWeekdayOrDate(long time) {
		Date date = new Date(time);
		int days = daysBefore(time);
		if (days == 0) {
			return format(date, "HH:mm");
		} else if (days == 1) {
			return "昨天";
		} else if (days > 1 && days < 7) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			return WEEKDAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
		}
		return format(date, "yyyy-MM-dd");
	}

	/**
	 * 距今天的天数（按日历日计算），今天为0，昨天为1，将来为负数
	 */
	private static int daysBefore(long time) {
		Calendar today = startOfDay(System.currentTimeMillis());
		Calendar day = startOfDay(time);
		// Rounding takes in 23 or 25 hour days at daylight saving changes; for example, 23 hours
		// over 24 is 0.958, which rounds to 1.
		return (int) Math.round((today.getTimeInMillis() - day.getTimeInMillis()) / (24 * 60 * 60 * 1000.0));
	}

	private static Calendar startOfDay(long time) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar;
	}

	private static boolean isThisYear(long time) {
		Calendar now = Calendar.getInstance();
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		return now.get(Calendar.YEAR) == calendar.get(Calendar.YEAR);
	}
}
