package com.xiaomi.gamecenter.sdk;

/** Device facts kept for the service's requests; the IMSI is read from the SIM when needed. */
public class GeneralStatInfo {
    private static String imsi;

    /** The IMSI found earlier, or null when none was kept. */
    public static String getImsi() {
        return imsi;
    }
}
