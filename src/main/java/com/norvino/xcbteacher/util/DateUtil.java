/*
 * Turns a yyyy-MM-dd string into a weekday name or a year-month label, parsing both through
 * DateTimeUtil.getDateFromYYYYmmdd; an unparsable date gives an empty string.
 */
package com.norvino.xcbteacher.util;

import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * yyyy-MM-dd 的日期是星期几，如 "周一"
     */
    public static String getWeekofDateStr(String date) {
        Date d = DateTimeUtil.getDateFromYYYYmmdd(date);
        if (d == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one indexes WEEK_DAYS,
        // which starts with Sunday.
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * yyyy-MM-dd 的日期所在年月，如 "2016年05月"
     */
    public static String getYearMonthByDate(String date) {
        Date d = DateTimeUtil.getDateFromYYYYmmdd(date);
        if (d == null) {
            return "";
        }
        return DateTimeUtil.getDateForSpecialFormat(d, "yyyy年MM月");
    }
}
