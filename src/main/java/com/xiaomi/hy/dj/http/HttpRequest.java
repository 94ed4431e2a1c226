/*
 * Holds one outgoing HTTP request built through create, which rejects a null url or a POST without
 * a body and gives a POST a form-urlencoded content type. The constructor copies the body and
 * promotes GET to POST whenever a body is present. Headers are set by name, with a later value
 * replacing an earlier one, and release drops headers and body, after which their getters return
 * null.
 */
package com.xiaomi.hy.dj.http;

import com.xiaomi.hy.dj.net.util.NameValuePair;

import java.util.ArrayList;
import java.util.Iterator;

public final class HttpRequest {
    /**
     * 请求参数
     */
    byte[] body;

    String url;

    public String getUrl() {
        return url;
    }

    public byte[] getBody() {
        return body;
    }

    public ArrayList<NameValuePair<String, String>> getHeaders() {
        return headers;
    }

    public String getContentType() {
        return contentType;
    }

    public boolean getFollowRedirect() {
        return this.followRedirect;
    }

    public int getTimeout() {
        return timeout;
    }

    /**
     * 请求方法
     */
    public enum HttpMethod {
        GET,
        POST,
        HEAD
    }

    HttpMethod method = HttpMethod.GET;

    ArrayList<NameValuePair<String, String>> headers;

    String tag = "";

    String contentType;

    private HttpRequest(String url, byte[] body, HttpMethod method,
                        String contentType, boolean cacheable) {

        this.url = url;

        this.method = method;

        // A body of any length, even zero, counts as present: it gets a form-urlencoded content
        // type when none was given and turns GET into POST, while HEAD keeps its method.
        if (body != null) {
            if (contentType == null || contentType.length() == 0) {
                contentType = "application/x-www-form-urlencoded";
            }

            // Copies the caller's array so later changes to it do not alter this request.
            this.body = new byte[body.length];
            System.arraycopy(body, 0, this.body, 0, this.body.length);
            if (this.method == HttpMethod.GET) {
                this.method = HttpMethod.POST;
            }
        }

        this.contentType = contentType;

        this.cacheable = cacheable;
    }

    /**
     * 创建HttpRequest对象
     *
     * @param url         		url
     * @param method      		请求方法
     * @param body        		请求参数
     * @param contentType 		ContentType
     * @return HttpRequest的新实例，如果url == null， 或者中参数body == null且请求方法为POST，则返回null
     */
    public static HttpRequest create(String url, HttpMethod method, byte[] body, String contentType,boolean cacheable) {
        if (url == null) {
            return null;
        }

        if (method == HttpMethod.POST && body == null) {
            return null;
        }

        // Only null is replaced here; an empty content type on a POST is replaced in the
        // constructor instead, because the body is non-null by then.
        if (method == HttpMethod.POST && contentType == null) {
            contentType = "application/x-www-form-urlencoded";
        }

        return new HttpRequest(url, body, method, contentType,cacheable);
    }

    /**
     * Names are compared with case-sensitive equals, so "Accept" and "accept" become two headers;
     * a match keeps its place in the list and only its value changes.
     */
    private void putHeader(NameValuePair<String, String> header) {
        Iterator<NameValuePair<String, String>> pairIt = this.headers.iterator();
        while (pairIt.hasNext()) {
            NameValuePair<String, String> p = pairIt.next();
            if (header.getKey().equals(p.getKey())) {
                p.setValue(header.getValue());
                return;
            }
        }
        this.headers.add(header);
    }

    private void ensureHeaders() {
        if (this.headers == null) {
            // Created lazily, so getHeaders returns null until the first header is added and again
            // after release.
            this.headers = new ArrayList<NameValuePair<String, String>>(3);
        }
    }

    /**
     * 释放资源
     */
    public final void release() {
        if (this.headers != null) {
            this.headers.clear();
        }
        this.headers = null;
        this.body = null;
    }

    /**
     * 设置请求超时时间,默认为20000ms
     *
     * @param timeout 超时时间(ms)
     */
    public final void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /**
     * 添加请求头信息
     *
     * @param name  头信息名称
     * @param value 头信息内容
     */
    public final void addHeader(String name, String value) {
        ensureHeaders();
        putHeader(new NameValuePair<String, String>(name, value));
    }

    boolean cacheable = false;

    /**
     * Milliseconds; 20000 unless setTimeout changes it.
     */
    private int timeout = 20000;

    boolean followRedirect = true;

    /**
     * 设置是否允许http重定向，默认true
     *
     * @param followRedirect 设置
     */
    public final void setFollowRedirect(boolean followRedirect) {
        this.followRedirect = followRedirect;
    }
}
