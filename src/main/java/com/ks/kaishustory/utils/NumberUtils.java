package com.ks.kaishustory.utils;

import android.text.TextUtils;

public class NumberUtils {
    /**
     * Whether the text is a whole number (digits, with an optional minus).
     */
    public static boolean isNumber(String text) {
        return !TextUtils.isEmpty(text) && text.matches("-?\\d+");
    }

    /**
     * The text as a long; 0 when it is none.
     */
    public static long toLong(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0L;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
