/*
 * Callback interface that reports the end of a URI request, either as a success or as an error
 * with a code.
 */
package com.ks.ksurirouter.core;

import android.support.annotation.NonNull;

/**
 * 在uri请求流程完成后回调
 *
 */
public interface OnCompleteListener extends UriResult {

    void onSuccess(@NonNull UriRequest request);

    void onError(@NonNull UriRequest request, int code);

}
