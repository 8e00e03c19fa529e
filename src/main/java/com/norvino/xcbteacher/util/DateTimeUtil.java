/*
 * Formats, parses and compares dates. Strings in yyyy-MM-dd or HH:mm are turned into Date objects
 * or minutes, Dates are formatted with caller patterns, and two Dates are reduced to a millisecond
 * or day difference or a relative-age label. Each method builds its own SimpleDateFormat, so no
 * formatter is shared between calls or threads.
 */
package com.norvino.xcbteacher.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期时间转换<br/>
 * 
 */
@SuppressLint("SimpleDateFormat")
public class DateTimeUtil {
	@SuppressWarnings("unused")
	private static final String TAG = DateTimeUtil.class.getSimpleName();

	/**
	 * 获取当前时间
	 * 
	 * @param format
	 *            时间格式 例如：yyyy-MM-dd HH:mm:ss
	 * @return String 当前时间的字符
	 */
	public static String getCurrentTime(String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(new Date());
	}

	/**
	 * 获取当前时间
	 * 
	 * @param format
	 *            时间格式 例如：yyyy-MM-dd HH:mm:ss
	 * @param date
	 *            日期时间的毫秒数
	 * @return String 当前时间的字符
	 */
	public static String getCurrentTime(long date, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(new Date(date));
	}

	/**
	 * 转换字符串时间格式
	 * 
	 * @param date
	 *            字符串日期 格式yyyy-MM-dd
	 * @param format
	 *            日期格式
	 * @return 字符串日期
	 */
	public static String getDateWithFormate(String date, String format) {
		Date d = getDateFromYYYYmmdd(date);
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(d);

	}
	
	/**
	 * 根据日期字符串获取星期
	 * @param date
	 * @return
	 */
	public String getWeek(String date) {
		Date d = getDateFromYYYYmmdd(date);
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		// "EEEE" yields the full weekday name in the device's default locale.
		DateFormat df = new SimpleDateFormat("EEEE");
		return df.format(c.getTime());
	}

	/**
	 * 转换字符串
	 * 
	 * @param couldDateStr
	 *            格式yyyy-MM-dd的日期字符串
	 * @return 转化为Date，解析失败返回null
	 */
	@SuppressWarnings("deprecation")
	public static Date getDateFromYYYYmmdd(String couldDateStr) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date d = null;
		try {
			// Parse errors are caught and logged, leaving d null. The default formatter is
			// lenient, so "2020-13-01" rolls over into the next January instead of failing.
			d = sdf.parse(couldDateStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return d;
	}

	/**
	 * 转换Date类型数据
	 * 
	 * @param newsDateTime
	 *            Date类型 yyyy-MM-dd HH:mm:ss类型数据
	 * @param requestType
	 *            所需时间的格式
	 *            yyyy-MM-dd HH:mm:ss For Requirement: <br/>
	 *            Y 年<br/>
	 *            M 月<br/>
	 *            D 日<br/>
	 *            H 小时<br/>
	 *            m 分钟<br/>
	 *            S 秒<br/>
	 * @return 转化为String类型的时间
	 */
	public static String getDateForSpecialFormat(Date newsDateTime,
			String requestType) {
		SimpleDateFormat sdf = new SimpleDateFormat(requestType);
		return sdf.format(newsDateTime);
	}


	/**
	 * 
	 * @param startDate
	 * @param endDate
	 * @return 两个日期的时间跨度
	 */
	public static String twoDateDistance(Date startDate, Date endDate) {

		if (startDate == null || endDate == null) {
			return null;
		}
		// The difference is positive when endDate is later. A negative difference falls into the
		// first branch and yields the just-now text.
		long timeLong = endDate.getTime() - startDate.getTime();
		if (timeLong < 60 * 1000) {
			if (timeLong < 1000) {
				return "刚刚";
			}
			// Division truncates: 45,500 ms shows 45 seconds, and 90,000 ms already fails the
			// check above and shows 1 minute.
			return timeLong / 1000 + "秒前";
		} else if (timeLong < 60 * 60 * 1000) {
			timeLong = timeLong / 1000 / 60;
			return timeLong + "分钟前";
		} else if (timeLong < 60 * 60 * 24 * 1000) {
			timeLong = timeLong / 60 / 60 / 1000;
			return timeLong + "小时前";
		} else if (timeLong < 1000L * 60 * 60 * 24 * 28) {
			timeLong = timeLong / 1000 / 60 / 60 / 24;
			return timeLong + "天前";
		} else {
			// Ages of 28 days or more show the start date itself, without the year.
			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
			return sdf.format(startDate);
		}
	}

	/**
	 * 公告列表用，超过一周显示日期
	 * 
	 * @param startDate
	 * @param endDate
	 * @return 两个日期的时间跨度
	 */
	public static String twoDateDistanceForBulletin(Date startDate, Date endDate) {

		if (startDate == null || endDate == null) {
			return null;
		}
		long timeLong = endDate.getTime() - startDate.getTime();
		if (timeLong < 60 * 1000) {
			// Unlike twoDateDistance, anything under 10 seconds counts as just now, and the cutoff
			// for showing a date is 7 days, with the year.
			if (timeLong < 10 * 1000) {
				return "刚刚";
			}
			return timeLong / 1000 + "秒前";
		} else if (timeLong < 60 * 60 * 1000) {
			timeLong = timeLong / 1000 / 60;
			return timeLong + "分钟前";
		} else if (timeLong < 60 * 60 * 24 * 1000) {
			timeLong = timeLong / 60 / 60 / 1000;
			return timeLong + "小时前";
		} else if (timeLong < 1000l * 60 * 60 * 24 * 7) {
			timeLong = timeLong / 1000 / 60 / 60 / 24;
			return timeLong + "天前";
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			return sdf.format(startDate);
		}

	}

	/**
	 * 二个日期的跨度 日
	 * 
	 * @param startDate
	 *            开始日期
	 * @param endDate
	 *            结束日期
	 * @return long型天数
	 */
	public static long twoDateDistanceForDay(Date startDate, Date endDate) {
		if (startDate == null || endDate == null) {
			return 0;
		}
		// The order is start minus end, the reverse of the relative-age methods, so a start later
		// than end gives a positive count. Division truncates toward zero: 36 hours gives 1 and
		// -36 hours gives -1.
		long timeLong = startDate.getTime() - endDate.getTime();
		return timeLong / 1000 / 60 / 60 / 24;
	}

	/**
	 * 两个日期之间的跨度
	 * 
	 * @param startDate
	 * @param endDate
	 * @return
	 */
	public static long rangeForDay(Date startDate, Date endDate) {
		if (startDate == null || endDate == null) {
			return 0;
		}
		// This is the same truncated day count but always non-negative, so argument order does not
		// matter.
		return Math.abs((startDate.getTime() - endDate.getTime()) / 1000 / 60
				/ 60 / 24);
	}

	/**
	 * 比较两个日期大小
	 * 
	 * @param startDate
	 * @param endDate
	 * @return startDate 是否比endDate小，如果是 返回true，否则返回false
	 */
	public static boolean compareTwoDate(Date startDate, Date endDate) {
		if (startDate == null || endDate == null) {
			return false;
		}
		long timeLong = startDate.getTime() - endDate.getTime();
		// Only a strictly earlier start returns true; equal dates give false.
		return timeLong < 0;
	}

	/**
	 * 比较两个日期大小
	 * 
	 * @param startDate
	 * @param endDate
	 * @return startDate 与 endDate 相差的毫秒数，任一为null时返回0
	 */
	public static long compareTwoDateStr(Date startDate, Date endDate) {
		if (startDate == null || endDate == null) {
			return 0;
		}
		return startDate.getTime() - endDate.getTime();
	}

	/**
	 * 时间(HH:mm)间隔
	 * 
	 * @param start
	 *            开始时间(HH:mm)
	 * @param end
	 *            结束时间(HH:mm)
	 * @return 间隔分钟
	 */
	public static int timeInternal(String start, String end) {
		int internal = 0;
		if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
			String[] startTimes = start.split("\\:");
			int startHour = 0;
			int startMinute = 0;
			// A string without a colon leaves the time at 00:00, and non-numeric parts make
			// Integer.parseInt throw NumberFormatException.
			if (startTimes.length > 1) {
				startHour = Integer.parseInt(startTimes[0]);
				startMinute = Integer.parseInt(startTimes[1]);
			}

			String[] endTimes = end.split("\\:");
			int endHour = 0;
			int endMinute = 0;
			if (endTimes.length > 1) {
				endHour = Integer.parseInt(endTimes[0]);
				endMinute = Integer.parseInt(endTimes[1]);
			}

			// Example: "08:30" to "10:15" gives 615 - 510 = 105. An end earlier than the start
			// gives a negative count, with no wrap past midnight.
			internal = endHour * 60 + endMinute - (startHour * 60 + startMinute);
		}
		return internal;
	}
}
