// Stand-in for AndPermission 2.0.x (com.yanzhenjie.permission): not served by Maven Central (JCenter only).
package com.yanzhenjie.permission;

import android.Manifest;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class Permission {
    /** The names shown to the user for the groups of these permissions, each once. */
    public static List<String> transformText(Context context, List<String> permissions) {
        List<String> textList = new ArrayList<>();
        for (String permission : permissions) {
            String text = text(permission);
            if (!textList.contains(text)) {
                textList.add(text);
            }
        }
        return textList;
    }

    public static List<String> transformText(Context context, String... permissions) {
        return transformText(context, java.util.Arrays.asList(permissions));
    }

    /**
     * The context goes unused, because the group names here are fixed Chinese text; the library
     * reads them from its string resources for the current language.
     */
    private static String text(String permission) {
        switch (permission) {
            case Manifest.permission.READ_CALENDAR:
            case Manifest.permission.WRITE_CALENDAR:
                return "日历";
            case Manifest.permission.CAMERA:
                return "相机";
            case Manifest.permission.READ_CONTACTS:
            case Manifest.permission.WRITE_CONTACTS:
            case Manifest.permission.GET_ACCOUNTS:
                return "通讯录";
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                return "位置信息";
            case Manifest.permission.RECORD_AUDIO:
                return "麦克风";
            case Manifest.permission.READ_PHONE_STATE:
            case Manifest.permission.CALL_PHONE:
                return "电话";
            case Manifest.permission.SEND_SMS:
            case Manifest.permission.RECEIVE_SMS:
            case Manifest.permission.READ_SMS:
                return "短信";
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return "存储空间";
            default:
                return permission;
        }
    }
}
