// Stand-in for the Tencent Beacon statistics SDK (com.tencent.beacon), which no registry serves. Analytics:
// nothing is recorded or uploaded; the calls keep working.
package com.tencent.beacon.event;

import android.content.Context;

import com.tencent.beacon.upload.UploadHandleListener;

import java.util.Map;

public class UserAction {
    public static void initUserAction(Context context, boolean isAutoLaunch, long delay,
            UploadHandleListener listener) {
    }

    public static void setLogAble(boolean logAble, boolean detail) {
    }

    public static void setAppKey(Context context, String appKey) {
    }

    public static void setChannelID(String channelId) {
    }

    public static void setUploadMode(boolean open) {
    }

    public static void onAppExited() {
    }

    /** The device id that the statistics server assigns: none here. */
    public static String getQIMEI() {
        return "";
    }

    /** Records an event: nothing is recorded here, so it answers false. */
    public static boolean onUserAction(String eventName, boolean isSucceed, long elapse, long size,
            Map<String, String> params, boolean isRealTime, boolean isImmediatelyUpload) {
        return false;
    }
}
