package com.ks.ksurirouter.core;

import android.support.annotation.NonNull;

/**
 * A handler of uri requests: takes the requests it should handle, passes the others on.
 */
public abstract class UriHandler {

    /**
     * Handles the request if it should, else tells the callback to go on.
     */
    public void handle(@NonNull UriRequest request, @NonNull UriCallback callback) {
        if (shouldHandle(request)) {
            Debugger.d(this + " handles " + request);
            handleInternal(request, callback);
        } else {
            callback.onNext();
        }
    }

    protected abstract boolean shouldHandle(@NonNull UriRequest request);

    protected abstract void handleInternal(@NonNull UriRequest request, @NonNull UriCallback callback);
}
