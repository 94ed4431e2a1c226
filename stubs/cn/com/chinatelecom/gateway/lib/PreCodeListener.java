// Stand-in for the China Telecom one-click sign-in SDK (cn.com.chinatelecom), which no registry serves. Carrier
// sign-in is not available here, so no pre-login code or token ever comes; the app falls back to SMS login.
package cn.com.chinatelecom.gateway.lib;

public interface PreCodeListener {
    void onResult(String result);
}
