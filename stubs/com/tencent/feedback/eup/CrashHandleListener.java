// Stand-in for the old Tencent crash-report SDK (com.tencent.feedback, "RQD"), which no registry serves. Crash
// reporting: nothing is collected or uploaded; the calls keep working.
package com.tencent.feedback.eup;

public interface CrashHandleListener {
    byte[] getCrashExtraData(boolean isNative, String errorNo, String errorType, String errorStack, int crashLine,
            long timeOfLastCrash);

    String getCrashExtraMessage(boolean isNative, String errorNo, String errorType, String errorStack,
            int crashLine, long timeOfLastCrash);

    boolean onCrashSaving(boolean isNative, String errorNo, String errorType, String errorStack, int crashLine,
            long timeOfLastCrash, String extraInfo, String errorSymbolTable, String errorMessage);

    void onCrashHandleStart(boolean isNative);

    boolean onCrashHandleEnd(boolean isNative);
}
