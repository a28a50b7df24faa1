/*
 * Builds display strings for dates, times, durations and silver amounts; the date methods share
 * format, which makes a new Chinese-locale SimpleDateFormat on every call, in the device's default
 * time zone.
 */
package com.quadania.ztas.util.ui;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间、银子的显示格式
 */
public class FormatUtil {

    //1两 = 100文
    public static final int WEN_OF_LIANG = 100;

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * 不足两位的前面补0，如 5 为 "05"
     */
    public static String unitFormat(int i) {
        // Negative numbers are not padded: -5 gives "-5", and 12 gives "12".
        return i >= 0 && i < 10 ? "0" + i : String.valueOf(i);
    }

    /**
     * 秒数显示为 HH:mm:ss，不足一小时为 mm:ss
     */
    public static String secToTime(int time) {
        // Zero or negative seconds both show as "00:00".
        if (time <= 0) {
            return "00:00";
        }
        int minute = time / 60;
        int second = time % 60;
        // Under an hour the result stays mm:ss, e.g. 59 gives "00:59"; 3725 gives minute 62, so
        // hour 1, minute 2 and "01:02:05".
        if (minute < 60) {
            return unitFormat(minute) + ":" + unitFormat(second);
        }
        int hour = minute / 60;
        minute = minute % 60;
        return unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
    }

    /**
     * @return yyyy-MM-dd
     */
    public static String formatDate(long time) {
        return format("yyyy-MM-dd", time);
    }

    /**
     * @return yyyy年MM月dd日
     */
    public static String formatDate1(long time) {
        return format("yyyy年MM月dd日", time);
    }

    /**
     * @return HH:mm
     */
    public static String formatTime1(long time) {
        return format("HH:mm", time);
    }

    /**
     * 红包的时间（秒）显示为 MM-dd HH:mm
     */
    public static String formatRedBagTime(long seconds) {
        // The input is in seconds and is turned into milliseconds for Date.
        return format("MM-dd HH:mm", seconds * 1000L);
    }

    /**
     * 银子（两）的显示，如 "100两"
     */
    public static String formatSilver(long liang) {
        return liang + "两";
    }

    /**
     * 银子（文）的显示，如 12345 为 "123两45文"
     */
    public static String formatSilverWen(long wen) {
        long liang = wen / WEN_OF_LIANG;
        long rest = wen % WEN_OF_LIANG;
        // Below one liang only wen shows, e.g. 5 gives "5文"; an exact amount drops the wen, e.g.
        // 300 gives "3两".
        if (liang == 0) {
            return rest + "文";
        }
        return rest == 0 ? liang + "两" : liang + "两" + rest + "文";
    }
}
