// Stand-in for AndPermission 2.0.x (com.yanzhenjie.permission): not served by Maven Central (JCenter only).
package com.yanzhenjie.permission;

import android.content.Context;

/** Explains to the user why permissions are needed before they are asked for again. */
public interface Rationale<T> {
    void showRationale(Context context, T data, RequestExecutor executor);
}
