package com.xiaomi.gamecenter.sdk.entry;

/** The app as the service knows it: its app id. */
public class MiAppEntry {
    private String appId;

    public MiAppEntry(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
