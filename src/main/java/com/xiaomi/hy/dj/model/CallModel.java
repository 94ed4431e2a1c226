package com.xiaomi.hy.dj.model;

import com.xiaomi.hy.dj.PayResultCallback;

import java.util.HashMap;
import java.util.Map;

/** The result callbacks waiting for a pay screen, by call id. */
public class CallModel {
    private static final Map<Long, PayResultCallback> CALLS = new HashMap<>();

    /** Takes out the callback of callId (null if there is none), so it is told only once. */
    public static synchronized PayResultCallback pop(long callId) {
        return CALLS.remove(callId);
    }
}
