package com.xiaomi.gamecenter.sdk.entry;

/** Which of the service's environments the requests go to. */
public enum DebugMode {
    ONLINE, SANDBOX
}
