// Stand-in for a helper of the Tencent TMS SDK that the app's statistics and database code call; no registry
// serves that SDK. It does the plain work on this device.
package com.tencent.tms.remote.utils;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class RemoteUtil {
    /** The name of the current process, e.g. "com.example.app" or "com.example.app:service". */
    public static String getProcessName() {
        return Application.getProcessName();
    }

    /** The app's package: the process name before any ":suffix". */
    public static String getAppPackageName() {
        String processName = getProcessName();
        if (processName == null) {
            return "";
        }
        int colon = processName.indexOf(':');
        return colon < 0 ? processName : processName.substring(0, colon);
    }

    /** The distribution channel set up for the SDK: none here. */
    public static String getChannel() {
        return null;
    }

    /** The statistics app key set up for the SDK: none here. */
    public static String getAppKey() {
        return null;
    }

    public static boolean isNetWorkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
