// Stand-in for the old Tencent crash-report SDK (com.tencent.feedback, "RQD"), which no registry serves. Crash
// reporting: nothing is collected or uploaded; the calls keep working.
package com.tencent.feedback.anr;

import android.content.Context;

public class ANRReport {
    public static void startANRMonitor(Context context) {
    }

    public static void stopANRMonitor() {
    }
}
