// Stand-in for the China Unicom one-click sign-in SDK (com.unicom.xiaowo.login), which no registry serves.
// Carrier sign-in is not available here; the app falls back to SMS login. Only the callback types are needed.
package com.unicom.xiaowo.login;

public interface ResultListener {
    void onResult(String result);
}
