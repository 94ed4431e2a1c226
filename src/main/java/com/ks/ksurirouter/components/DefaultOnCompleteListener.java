/*
 * Logs how requests end: successes at debug level and failures, with their code, at warning level.
 * Only CODE_NOT_FOUND also shows a short toast. INSTANCE is one shared object that can serve as a
 * request's listener or as the global one.
 */
package com.ks.ksurirouter.components;

import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.Toast;

import com.ks.ksurirouter.core.Constant;
import com.ks.ksurirouter.core.OnCompleteListener;
import com.ks.ksurirouter.core.UriRequest;

/**
 * Logs how requests end; a request that found no page tells the user.
 */
public class DefaultOnCompleteListener implements OnCompleteListener {

    public static final DefaultOnCompleteListener INSTANCE = new DefaultOnCompleteListener();

    @Override
    public void onSuccess(@NonNull UriRequest request) {
        Log.d(Constant.NAME, "opened " + request);
    }

    @Override
    public void onError(@NonNull UriRequest request, int code) {
        Log.w(Constant.NAME, "failed (" + code + ") " + request);
        // Only a not-found ending reaches the user; every other code stays in the log.
        if (code == CODE_NOT_FOUND) {
            Toast.makeText(request.getContext(), "不支持的跳转链接", Toast.LENGTH_SHORT).show();
        }
    }
}
