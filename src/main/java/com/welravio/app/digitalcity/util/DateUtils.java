/*
 * Parses date strings into Date objects or epoch milliseconds, and renders an elapsed time as a
 * Chinese "… ago" phrase. Every call builds a fresh SimpleDateFormat, so no formatter is shared
 * between threads, and parsing uses the device's default time zone.
 */
package com.welravio.app.digitalcity.util;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    /**
     * Throws ParseException when the start of the string does not match; text after the minutes is
     * ignored.
     */
    public static long parseMinuteTimeMillis(String time) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
        return sdf.parse(time).getTime();
    }


    public static Date parseDateTime(String dateval){
        SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
        // The ParsePosition overload returns null on failure instead of throwing; trailing text
        // after the seconds is ignored.
        return formatter.parse(dateval, new ParsePosition(0));
    }

    public static Date parseDateWithPattern(String dateStr, String pattern){
        // An invalid pattern makes the SimpleDateFormat constructor throw
        // IllegalArgumentException.
        SimpleDateFormat formatter = new SimpleDateFormat (pattern, Locale.CHINESE);
        return formatter.parse(dateStr, new ParsePosition(0));
    }

    /**
     * 以自然语言的形式显示已逝去的时间<br>
     * 例如：刚刚，5小时前，10天前
     * @param startTime 起始时间
     * @return 已逝去的时间
     */
    public static String formatTimeAgo(long startTime){
        StringBuffer sb = new StringBuffer();
        // A startTime in the future makes every unit negative, so the result is 刚刚 ("just now").
        long time = System.currentTimeMillis() - startTime;
        // time/1000 is already integer division, so the floor changes nothing here.
        long mill = (long)Math.floor(time/1000);//秒前
        long minute = (long)Math.floor(time/60/1000.0f);// 分钟前
        long hour = (long)Math.floor(time/60/60/1000.0f);// 小时
        long day = (long)Math.floor(time/24/60/60/1000.0f);// 天前
            // Each "x - 1 > 0" test needs at least 2 whole units. With exactly 1 unit, control
            // falls to the next smaller unit, whose >= 24 or >= 60 check caps it at one of the
            // larger unit. For example, 30 hours gives day 1 and hour 30, printing "1天前"; 90
            // seconds gives "1分钟前"; under 2 seconds gives 刚刚.
            if (day - 1 > 0) {
                sb.append(day + "天");
            } else if (hour - 1 > 0) {
                if (hour >= 24) {
                    sb.append("1天");
                } else {
                    sb.append(hour + "小时");
                }
            } else if (minute - 1 > 0) {
                if (minute >= 60) {
                    sb.append("1小时");
                } else {
                    sb.append(minute + "分钟");
                }
            } else if (mill - 1 > 0) {
                if (mill >= 60) {
                    sb.append("1分钟");
                } else {
                    sb.append(mill + "秒");
                }
            } else {
                sb.append("刚刚");
            }
            // The 前 ("ago") suffix is appended to every result except 刚刚.
            if(!sb.toString().equals("刚刚")){
                sb.append("前");
            }
            return sb.toString();
    }
}
