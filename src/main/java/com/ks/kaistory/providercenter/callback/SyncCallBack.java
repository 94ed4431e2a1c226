/*
 * Callback carrying a boolean result on success, or a separate failure notice.
 */
package com.ks.kaistory.providercenter.callback;

public interface SyncCallBack {
     void onSuccess(boolean flag);

     void onFailed();
}
