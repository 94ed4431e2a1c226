// Stand-in for the old Tencent crash-report SDK (com.tencent.feedback, "RQD"), which no registry serves. Crash
// reporting: nothing is collected or uploaded; the calls keep working.
package com.tencent.feedback.eup;

import android.content.Context;

import com.tencent.beacon.upload.UploadHandleListener;

public class CrashReport {
    private static final CrashStrategyBean RUNTIME_STRATEGY = new CrashStrategyBean();

    public static void initCrashReport(Context context, CrashHandleListener crashHandleListener,
            UploadHandleListener uploadHandleListener, boolean logAble, CrashStrategyBean strategy) {
    }

    public static void setCrashReportAble(boolean able) {
    }

    public static void setLogAble(boolean logAble, boolean detail) {
    }

    public static CrashStrategyBean getCrashRuntimeStrategy() {
        return RUNTIME_STRATEGY;
    }

    public static void setUserId(Context context, String userId) {
    }

    /** The number of stored crash records: none are kept here. */
    public static int countExceptionDatas(Context context) {
        return 0;
    }

    /** Reports a caught exception: nothing is reported here, so it answers false. */
    public static boolean handleCatchException(Thread thread, Throwable throwable, String extraMessage,
            byte[] extraData) {
        return false;
    }
}
