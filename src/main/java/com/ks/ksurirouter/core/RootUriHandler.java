/*
 * Entry point of routing: startUri checks the request, runs it through the child chain and turns
 * the outcome into listener calls. The request's own listener is told first, then the global one.
 * A chain whose children all pass becomes CODE_NOT_FOUND, and any completion code other than
 * CODE_SUCCESS goes to onError.
 */
package com.ks.ksurirouter.core;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * The first handler of every request: runs its children and tells the request's listener and
 * the global listener how the request ended (not found when no child completed it).
 */
public class RootUriHandler extends ChainedHandler {
    private final Context mContext;
    @Nullable
    private OnCompleteListener mGlobalOnCompleteListener;

    public RootUriHandler(Context context) {
        // Keeps the application context when there is one, so this long-lived handler does not
        // hold on to an activity.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return mContext;
    }

    public void setGlobalOnCompleteListener(@Nullable OnCompleteListener listener) {
        mGlobalOnCompleteListener = listener;
    }

    public void startUri(@NonNull final UriRequest request) {
        // Debugger.fatal throws when debugging is on, so this return only runs when it is off.
        if (request == null) {
            Debugger.fatal("UriRequest为空");
            return;
        }
        // A request built from a null string parses to an empty uri, so it is caught here as
        // CODE_BAD_REQUEST before any child runs.
        if (request.getUri() == null || request.getUri().toString().isEmpty()) {
            onError(request, UriResult.CODE_BAD_REQUEST);
            return;
        }
        handle(request, new UriCallback() {
            @Override
            public void onNext() {
                // onNext reaching the root means no child completed the request.
                onError(request, UriResult.CODE_NOT_FOUND);
            }

            @Override
            public void onComplete(int code) {
                if (code == UriResult.CODE_SUCCESS) {
                    onSuccess(request);
                } else {
                    onError(request, code);
                }
            }
        });
    }

    private void onSuccess(UriRequest request) {
        OnCompleteListener listener = request.getOnCompleteListener();
        if (listener != null) {
            listener.onSuccess(request);
        }
        if (mGlobalOnCompleteListener != null) {
            mGlobalOnCompleteListener.onSuccess(request);
        }
    }

    private void onError(UriRequest request, int code) {
        OnCompleteListener listener = request.getOnCompleteListener();
        if (listener != null) {
            listener.onError(request, code);
        }
        if (mGlobalOnCompleteListener != null) {
            mGlobalOnCompleteListener.onError(request, code);
        }
    }
}
