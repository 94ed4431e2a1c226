// Stand-in for the China Telecom one-click sign-in SDK (cn.com.chinatelecom), which no registry serves. Carrier
// sign-in is not available here, so no pre-login code or token ever comes; the app falls back to SMS login.
package cn.com.chinatelecom.account.api;

public interface TraceLogger {
    void debug(String tag, String message);

    void info(String tag, String message);

    void warn(String tag, String message, Throwable throwable);
}
