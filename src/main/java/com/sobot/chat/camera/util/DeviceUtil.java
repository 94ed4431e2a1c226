/*
 * Tells device brands apart: Flyme by the build display string, Oppo by the manufacturer, ignoring
 * case.
 */
package com.sobot.chat.camera.util;

import android.os.Build;

public class DeviceUtil {

    public static boolean isFlyme() {
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }

    public static boolean isOppo() {
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
