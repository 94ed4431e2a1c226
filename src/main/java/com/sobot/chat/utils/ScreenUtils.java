/*
 * Converts dp to pixels by screen density and checks text against a simple email pattern.
 */
package com.sobot.chat.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.regex.Pattern;

public class ScreenUtils {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel, so 3dp at density 1.5 gives 5.
        return (int) (dpValue * scale + 0.5f);
    }

    public static boolean isEmail(String email) {
        return !TextUtils.isEmpty(email) && EMAIL.matcher(email).matches();
    }
}
