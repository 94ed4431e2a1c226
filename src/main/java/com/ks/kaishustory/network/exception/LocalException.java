/*
 * Defines the local error codes 2000 to 2005 and 2019, and turns any Throwable from a request into
 * an ApiException through handleException. Parse failures, connection failures and lookup or
 * timeout failures get fixed codes and messages. An existing ApiException is returned unchanged,
 * and everything else becomes UNKNOWN carrying the original message.
 */
package com.ks.kaishustory.network.exception;

import android.net.ParseException;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;

public class LocalException extends Exception {
    /**
     * 未知错误
     */
    public static final int UNKNOWN = 2000;
    /**
     * 解析(服务器)数据错误
     */
    public static final int PARSE_ERROR = 2001;
    /**
     * 网络连接错误
     */
    public static final int NETWORK_ERROR = 2002;
    /**
     * 协议（服务器）出错
     */
    public static final int HTTP_ERROR = 2003;
    /**
     * 数据错误
     */
    public static final int DATA_ERROR = 2004;
    /**
     * 参数错误
     */
    public static final int PARAM_ERROR = 2005;

    //token错误
    public static final int TOKEN_ERROR = 2019;

    public LocalException() {
    }

    protected LocalException(String message) {
        super(message);
    }

    /**
     * The message to show the user.
     */
    public String getDisplayMessage() {
        // Null when built with the no-argument constructor.
        return getMessage();
    }

    public static ApiException handleException(Throwable e) {
        ApiException ApiException;
        // Checks run in order and the first match wins; for example, a SocketTimeoutException gets
        // NETWORK_ERROR with the second network message, the same code as ConnectException but
        // different text.
        if (e instanceof JsonParseException || e instanceof JSONException || e instanceof ParseException) {
            ApiException = new ApiException(PARSE_ERROR, "解析错误");
        } else if (e instanceof ConnectException) {
            ApiException = new ApiException(NETWORK_ERROR, "网络错误");
        } else if (e instanceof UnknownHostException || e instanceof SocketTimeoutException) {
            ApiException = new ApiException(NETWORK_ERROR, "连接错误");
        } else if (e instanceof ApiException) {
            ApiException = (ApiException) e;
        } else {
            // e.getMessage() may be null, so the resulting message can be null.
            ApiException = new ApiException(UNKNOWN, e.getMessage());
        }
        return ApiException;
    }
}
