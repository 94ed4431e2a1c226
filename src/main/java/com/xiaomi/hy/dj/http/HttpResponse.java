/*
 * Holds the result of one HTTP request: body, content type, charset, status code, cookies,
 * headers, timestamp, url and an error message. These are filled in through package-private fields
 * and read through the getters.
 */
package com.xiaomi.hy.dj.http;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpResponse {
    /**
     * 返回内容
     */
    byte[] body;
    long timestamp;
    /**
     * 返回内容类型
     */
    String contentType;
    /**
     * 服务端设置的编码
     */
    String charset;
    String errorMessage = "";
    /**
     * HTTP状态码
     */
    int statusCode = -1;
    /**
     * 服务端设置的cookies
     */
    ArrayList<String> cookies = new ArrayList<String>(1);
    /**
     * 所请求url
     */
    String url;

    public byte[] getBody() {
        return body;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getContentType() {
        return contentType;
    }

    public String getCharset() {
        return charset;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String[] getCookies() {
        // Copies the list into a new array on each call, so changes to the returned array do not
        // reach the response.
        return cookies.toArray(new String[0]);
    }

    HashMap<String, List<String>> headers = new HashMap<String, List<String>>(6);

    /**
     * 释放资源
     */
    public void release() {
        // After this, getBody and getHeaders return null and getCookies throws
        // NullPointerException, so release has to be the last call on a response.
        cookies.clear();
        cookies = null;

        body = null;
        if (headers != null) {
            headers.clear();
        }
        headers = null;
    }

    /**
     * 返回HTTP header
     *
     * @return HTTP header
     */
    public final Map<String, List<String>> getHeaders() {
        return headers;
    }
}
