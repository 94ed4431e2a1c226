/*
 * Builds an OkHttp request in fixed steps. The constructor sets url, tag and headers on the
 * builder. generateRequest then asks the subclass for a body, lets wrapBody replace it, and passes
 * the result to buildRequest, which picks the method. build wraps this request in a RequestCall.
 */
package com.sobot.chat.core.http.request;

import com.sobot.chat.core.http.callback.RequestCallback;

import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A request to url with params and headers; subclasses give the body and the method.
 */
public abstract class BaseRequest {
    protected String url;
    protected Object tag;
    protected Map<String, String> params;
    protected Map<String, String> headers;

    protected Request.Builder builder = new Request.Builder();

    protected BaseRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers) {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
        builder.url(url).tag(tag);
        // A null headers map adds no headers.
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
        }
    }

    protected abstract RequestBody createBody();

    /**
     * Returns the body unchanged by default; a subclass can override it to return a wrapper such
     * as CallbackRequestBody.
     */
    protected RequestBody wrapBody(RequestBody body, RequestCallback callback) {
        return body;
    }

    protected abstract Request buildRequest(RequestBody body);

    public RequestCall build() {
        return new RequestCall(this);
    }

    public Request generateRequest(RequestCallback callback) {
        // createBody has to run first, because wrapBody works on its result and buildRequest on
        // the wrapped body.
        RequestBody body = wrapBody(createBody(), callback);
        return buildRequest(body);
    }
}
