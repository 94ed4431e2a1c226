/*
 * Static logging facade: i and d write each message through QRomLog and then pass the same tag and
 * text to a DebugHandler if one has been set. The p-prefixed methods write through QRomLog only.
 * LogLineBuilder assembles a one-line error record and logs it through i or d, so these lines also
 * reach the handler.
 */
package com.tencent.ai.tvs.base.log;

import android.util.Log;

import qrom.component.log.QRomLog;

public final class DMLog {
    /**
     * Read into a local in i and d so that the null check and the call use the same reference even
     * if setDebugHandler runs in between.
     */
    private static DebugHandler handler;

    private DMLog() {
    }

    /**
     * Passing null turns forwarding off, and later i and d calls then reach QRomLog only.
     */
    public static void setDebugHandler(DebugHandler handler) {
        DMLog.handler = handler;
    }

    public static void i(String tag, String msg) {
        pi(tag, msg);
        DebugHandler handler = DMLog.handler;
        if (handler != null) {
            handler.i(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        pd(tag, msg);
        DebugHandler handler = DMLog.handler;
        if (handler != null) {
            handler.d(tag, msg);
        }
    }

    /**
     * Starts an INFO-level builder under the fixed tag "DMSDK"; nothing is written until log() is
     * called.
     */
    public static LogLineBuilder i() {
        return i("DMSDK");
    }

    public static LogLineBuilder i(String tag) {
        return new LogLineBuilder(Log.INFO, tag);
    }

    public static class LogLineBuilder {
        private final int logLevel;
        private final String tag;

        /**
         * Defaults mark unset fields: -1 for the integers, an empty message, and "Common error"
         * until transport() or business() replaces it.
         */
        private String category = "Common error";
        private int errCode = -1;
        private String errMsg = "";
        private int iCodeValue = -1;
        private int iTokenOkValue = -1;
        private int iBindOkValue = -1;

        private LogLineBuilder(int logLevel, String tag) {
            this.logLevel = logLevel;
            this.tag = tag;
        }

        public LogLineBuilder transport() {
            category = "Transport error";
            return this;
        }

        public LogLineBuilder business() {
            category = "Business error";
            return this;
        }

        public LogLineBuilder err(int code, String msg) {
            errCode = code;
            errMsg = msg;
            return this;
        }

        public LogLineBuilder iCode(int iCode) {
            iCodeValue = iCode;
            return this;
        }

        public LogLineBuilder iTokenOk(int iTokenOk) {
            iTokenOkValue = iTokenOk;
            return this;
        }

        public LogLineBuilder iBindOk(int iBindOk) {
            iBindOkValue = iBindOk;
            return this;
        }

        /**
         * Example: i().transport().err(5, "timeout").log() writes "Transport error: ErrCode = 5,
         * ErrMsg = timeout, iCode = -1, iTokenOk = -1, iBindOk = -1" under tag DMSDK. Only the
         * DEBUG and INFO levels produce output.
         */
        public void log() {
            String line = category + ": ErrCode = " + errCode
                    + ", ErrMsg = " + errMsg
                    + ", iCode = " + iCodeValue
                    + ", iTokenOk = " + iTokenOkValue
                    + ", iBindOk = " + iBindOkValue;

            switch (logLevel) {
                case Log.DEBUG:
                    d(tag, line);
                    break;

                case Log.INFO:
                    i(tag, line);
                    break;
            }
        }
    }

    // ---------直接使用QRomLog输出日志，不经过DebugHandler---------
    public static void pv(String tag, String msg) {
        QRomLog.v(tag, msg);
    }

    public static void pi(String tag, String msg) {
        QRomLog.i(tag, msg);
    }

    public static void pd(String tag, String msg) {
        QRomLog.d(tag, msg);
    }

    public static void pw(String tag, String msg) {
        QRomLog.w(tag, msg);
    }
}
