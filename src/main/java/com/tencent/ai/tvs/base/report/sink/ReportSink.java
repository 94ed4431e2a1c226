/*
 * Destination for error reports; platform may be null, which ReportManager passes when none is
 * given.
 */
package com.tencent.ai.tvs.base.report.sink;

import android.support.annotation.Nullable;

import com.tencent.ai.tvs.env.ELoginPlatform;

public interface ReportSink {
    void reportError(String module, String act, @Nullable ELoginPlatform platform, int errCode, String errMsg, int iCode, int iTokenOk, int iBindOk);
}
