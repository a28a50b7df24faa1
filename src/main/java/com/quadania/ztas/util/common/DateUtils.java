/*
 * Formats times for display. One method gives the time since a timestamp as a relative phrase, and
 * the other gives a whole-year age from a yyyy-MM-dd birthday.
 */
package com.quadania.ztas.util.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间显示
 */
public class DateUtils {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    /**
     * These are in milliseconds, the same unit as System.currentTimeMillis.
     */
    private static final long DAY = 24 * HOUR;

    /**
     * 距现在的时间：刚刚、x分钟前、x小时前、x天前，一个月以上为 yyyy-MM-dd
     */
    public static String getShortTime(long time) {
        // A time in the future gives a negative difference, which falls into the first case.
        long diff = System.currentTimeMillis() - time;
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            // Whole units are cut off, not rounded. For example, a difference of 90 minutes falls
            // to the next branch and gives 1 hour.
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        } else if (diff < 30 * DAY) {
            return diff / DAY + "天前";
        }
        // From 30 days on, the absolute date is shown instead. A new formatter is made for each
        // call.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    /**
     * 按生日（yyyy-MM-dd）算的周岁，生日无效时为 0
     */
    public static int getAge(String birthday) {
        Date date;
        try {
            // A null birthday makes the parse throw a NullPointerException. That exception is
            // caught with the parse error, so both give 0.
            date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(birthday);
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        Calendar birth = Calendar.getInstance();
        birth.setTime(date);
        // A birthday later than now gives 0, not a negative age.
        if (birth.after(now)) {
            return 0;
        }
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        // The age drops by one when this year's birthday has not yet come. For example, born in
        // June and now in March, with a year difference of 24, the result is 23.
        if (now.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        return age;
    }
}
