/*
 * Holds a shared formatter for dates as year-month-day, built with the device's default locale.
 */
package com.sobot.chat.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateUtil {
    /** year-month-day, e.g. 2019-05-01 */
    public static final SimpleDateFormat DATE_FORMAT2 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
}
