package com.ks.kaishustory.utils;

import android.util.Pair;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates and durations as the screens show them.
 */
public class DateTimeUtil {
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    public static String getDateStringByPattern(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    public static String getDateStringByPattern(long timeMs, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(timeMs));
    }

    /**
     * A duration in seconds as mm:ss, or hh:mm:ss from one hour on.
     */
    public static String getDuration(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        long h = seconds / 3600;
        long m = (seconds % 3600) / 60;
        long s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.CHINA, "%02d:%02d", m, s);
    }

    /**
     * A time of a list item: "刚刚", minutes or hours ago today, "昨天", else the date.
     */
    public static String getCommonItemTime(long timeMs) {
        long now = System.currentTimeMillis();
        long diff = now - timeMs;
        if (diff < 60 * 1000) {
            return "刚刚";
        }
        if (diff < 60 * 60 * 1000) {
            return diff / (60 * 1000) + "分钟前";
        }
        if (isSameDate(new Date(timeMs), new Date(now))) {
            return diff / (60 * 60 * 1000) + "小时前";
        }
        if (isSameDate(new Date(timeMs + DAY_MS), new Date(now))) {
            return "昨天";
        }
        return getDateStringByPattern(timeMs, "yyyy-MM-dd");
    }

    /**
     * Seconds as m'ss" (a voice clip's length).
     */
    public static String getMinuteSecondFormatTime(long seconds) {
        long m = seconds / 60;
        long s = seconds % 60;
        if (m > 0) {
            return m + "'" + s + "\"";
        }
        return s + "\"";
    }

    /**
     * A position in milliseconds as mm:ss.
     */
    public static String timeExchange(long timeMs) {
        return getDuration(timeMs / 1000);
    }

    /**
     * Seconds as mm:ss; minutes go to hms[0] and seconds to hms[1].
     */
    public static String timeExchangeV2(long seconds, Integer[] hms) {
        if (seconds < 0) {
            seconds = 0;
        }
        int m = (int) (seconds / 60);
        int s = (int) (seconds % 60);
        if (hms != null && hms.length >= 2) {
            hms[0] = m;
            hms[1] = s;
        }
        return String.format(Locale.CHINA, "%02d:%02d", m, s);
    }

    /**
     * The time left of a track (total minus position, in ms) as mm:ss, filling time like
     * timeExchangeV2.
     */
    public static String timeExchangeV3(long totalMs, long positionMs, Integer[] time) {
        return timeExchangeV2((totalMs - positionMs) / 1000, time);
    }

    public static boolean isSameDay(long timeMs) {
        return isSameDate(new Date(timeMs), new Date());
    }

    /**
     * True when the date is today; a null date is not.
     */
    public static boolean isSameDay(Date date) {
        return date != null && isSameDate(date, new Date());
    }

    public static boolean isSameDate(Date d1, Date d2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTime(d1);
        Calendar c2 = Calendar.getInstance();
        c2.setTime(d2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Remaining seconds as "d天hh:mm:ss", the days only when there are any.
     */
    public static String formatRemainingTimeByTimestamp(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        long d = seconds / (24 * 3600);
        long h = (seconds % (24 * 3600)) / 3600;
        long m = (seconds % 3600) / 60;
        long s = seconds % 60;
        String hms = String.format(Locale.CHINA, "%02d:%02d:%02d", h, m, s);
        return d > 0 ? d + "天" + hms : hms;
    }

    /**
     * Milliseconds as mm:ss.
     */
    public static String parseString(int timeMs) {
        return getDuration(timeMs / 1000);
    }

    private static Date parseDay(String day) {
        if (day == null || day.length() == 0) {
            return null;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(day);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Age in whole years from a birthday "yyyy-MM-dd"; 0 when it can't be read.
     */
    public static int getAge(String birthday) throws ParseException {
        Date birth = parseDay(birthday);
        if (birth == null) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        Calendar b = Calendar.getInstance();
        b.setTime(birth);
        int age = now.get(Calendar.YEAR) - b.get(Calendar.YEAR);
        if (now.get(Calendar.DAY_OF_YEAR) < b.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        return Math.max(age, 0);
    }

    /**
     * Whether a day "yyyy-MM-dd" is after today.
     */
    public static boolean dateLateNow(String day) {
        Date date = parseDay(day);
        return date != null && date.getTime() > System.currentTimeMillis();
    }

    /**
     * Whole days from start to end (milliseconds).
     */
    public static long calculationDayDiff(long startMs, long endMs) {
        return (endMs - startMs) / DAY_MS;
    }

    /**
     * The time a number of days ago, in milliseconds.
     */
    public static long getOldDate(long days) {
        return System.currentTimeMillis() - days * DAY_MS;
    }

    /**
     * Month (1..12) and day of month of a time in milliseconds.
     */
    public static Pair<Integer, Integer> getMonthAndDay(long timeMs) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeMs);
        return new Pair<>(c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Today as "M月d日 EEEE".
     */
    public static String getDay() {
        return new SimpleDateFormat("M月d日 EEEE", Locale.CHINA).format(new Date());
    }
}
