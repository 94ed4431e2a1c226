/*
 * Entry point for client error reports: each narrower overload fills in what it lacks with -1, an
 * empty message or a null platform. It then delegates to the widest overload, which hands
 * everything to one shared WupReporter.
 */
package com.tencent.ai.tvs.base.report;

import com.tencent.ai.tvs.base.report.sink.ReportSink;
import com.tencent.ai.tvs.base.report.sink.WupReporter;
import com.tencent.ai.tvs.env.ELoginPlatform;

public class ReportManager {
    /**
     * A single sink, created when the class loads, serves every call.
     */
    private static final ReportSink sink = new WupReporter();

    public static void reportClientError(String module, String act, int errCode, String errMsg) {
        reportClientError(module, act, errCode, errMsg, -1, -1, -1);
    }

    /**
     * Used when only the three status integers are known; the error code becomes -1 and the
     * message becomes empty.
     */
    public static void reportClientError(String module, String act, int iCode, int iTokenOk, int iBindOk) {
        reportClientError(module, act, -1, "", iCode, iTokenOk, iBindOk);
    }

    public static void reportClientError(String module, String act, int errCode, String errMsg, int iCode, int iTokenOk, int iBindOk) {
        reportClientError(module, act, null, errCode, errMsg, iCode, iTokenOk, iBindOk);
    }

    public static void reportClientError(String module, String act, final ELoginPlatform platform, final int errCode, String errMsg, final int iCode, final int iTokenOk, final int iBindOk) {
        sink.reportError(module, act, platform, errCode, errMsg, iCode, iTokenOk, iBindOk);
    }

}
