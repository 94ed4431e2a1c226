/*
 * Receives the info and debug lines that DMLog forwards after writing them to QRomLog.
 */
package com.tencent.ai.tvs.base.log;

public interface DebugHandler {
    void i(String tag, String msg);

    void d(String tag, String msg);

}
