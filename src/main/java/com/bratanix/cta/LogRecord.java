/*
 * Builds one log line for upload. createBaseRecord fills the app- and device-wide fields, create
 * adds the per-event values, and the caller then sets tag directly before the record is
 * serialized. toString joins all fourteen fields with "|", and toJson wraps that line under the
 * key "log", which is the form LogUploader sends and UploadCallback stores.
 */
package com.bratanix.cta;

import com.g.bratanix.GYManager;
import com.g.bratanix.core.AppConfig;
import com.g.bratanix.device.util.DeviceIdUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

@NBSInstrumented
public final class LogRecord {
    private String appId;
    private String deviceId;
    private String appVersion;
    private String platform;
    private String sdkVersion;
    /**
     * Package-private and not set by create, so callers in this package assign it afterwards; an
     * unset tag prints as "null".
     */
    String tag;
    private String processId;
    private int code;
    private int subCode;
    private boolean success;
    private String message;
    private String requestTime;
    private long timestamp;
    private String extra;

    private static LogRecord createBaseRecord() {
        LogRecord record = new LogRecord();
        // The assignments run in order, so a throw partway leaves the remaining fields null; the
        // record is still returned and those fields print as "null".
        try {
            record.appId = AppConfig.getAppId();
            record.deviceId = DeviceIdUtil.getDeviceId(AppConfig.getContext());
            record.appVersion = AppConfig.getAppVersion();
            record.platform = "android";
            record.sdkVersion = GYManager.getInstance().getVersion();
        } catch (Throwable ignored) {
        }
        return record;
    }

    public static LogRecord create(String processId, int code, int subCode,
                                   boolean success, String message,
                                   String requestTime, long timestamp, String extra) {
        LogRecord record = createBaseRecord();
        record.processId = processId;
        record.code = code;
        record.subCode = subCode;
        record.success = success;
        // Successful events always carry "200" as their message, so the caller's message survives
        // only when success is false.
        record.message = success ? "200" : message;
        record.requestTime = requestTime;
        record.timestamp = timestamp;
        record.extra = extra;
        return record;
    }

    @Override
    public final String toString() {
        // Field order defines the line layout, and string concatenation renders any null field as
        // the text "null".
        return appId + "|"
                + deviceId + "|"
                + appVersion + "|"
                + platform + "|"
                + sdkVersion + "|"
                + tag + "|"
                + processId + "|"
                + code + "|"
                + subCode + "|"
                + success + "|"
                + message + "|"
                + requestTime + "|"
                + timestamp + "|"
                + extra;
    }

    public final String toJson() {
        JSONObject json = new JSONObject();
        try {
            // If put fails, the object stays empty and "{}" is returned.
            json.put("log", toString());
        } catch (Throwable ignored) {
        }
        return !(json instanceof JSONObject) ? json.toString()
                : NBSJSONObjectInstrumentation.toString(json);
    }
}
