// Stand-in for the old Tencent crash-report SDK (com.tencent.feedback, "RQD"), which no registry serves. Crash
// reporting: nothing is collected or uploaded; the calls keep working.
package com.tencent.feedback.eup;

public class CrashStrategyBean {
    private int maxUploadNumGprs;

    public int getMaxUploadNum_GPRS() {
        return maxUploadNumGprs;
    }

    public void setMaxUploadNum_GPRS(int maxUploadNum) {
        this.maxUploadNumGprs = maxUploadNum;
    }
}
