/*
 * Wraps another request body and forwards its content type, length and bytes to it, so the request
 * sends exactly what the delegate would. It also carries the request's callback and a headers map
 * for code that gets the body back from the request.
 */
package com.sobot.chat.core.http.request;

import com.sobot.chat.core.http.callback.RequestCallback;

import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * A request body that writes the wrapped body and keeps the request's callback and headers with it.
 */
public class CallbackRequestBody extends RequestBody {
    private final RequestBody delegate;
    private final RequestCallback callback;
    /**
     * Not final and null until setHeaders is called.
     */
    private Map<String, String> headers;

    public CallbackRequestBody(RequestBody delegate, RequestCallback callback) {
        this.delegate = delegate;
        this.callback = callback;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public RequestCallback getCallback() {
        return callback;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        // Passes on the delegate's length, which by OkHttp convention is -1 when unknown.
        return delegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        delegate.writeTo(sink);
    }
}
