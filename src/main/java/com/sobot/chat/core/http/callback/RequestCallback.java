package com.sobot.chat.core.http.callback;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Result of a request, delivered on the main thread.
 */
public abstract class RequestCallback {

    /** Called with the built request, before it is sent. */
    public void onBefore(Request request) {
    }

    public abstract void onError(Exception e);

    public abstract void onResponse(Response response);
}
