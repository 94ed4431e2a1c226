/*
 * Shows a short toast through the application context; a null context shows nothing.
 */
package com.sobot.chat.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void showToast(Context context, String str) {
        if (context == null) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), str, Toast.LENGTH_SHORT).show();
    }
}
