/*
 * Base request callback with empty default hooks, so subclasses override only what they need;
 * onResponse returns null unless overridden, and onError has two overloads.
 */
package com.ks.kaishustory.request;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.network.exception.ApiException;

import okhttp3.Call;
import okhttp3.Request;

public abstract class StringCallbackRequestCall<T> {
    public PublicUseBean onResponse(T response) {
        return null;
    }

    public void onError(ApiException apiException) {

    }

    public void onBefore(Request request, int id) {

    }

    public void onError(Call call, Exception e, int id) {

    }

    public void netError() {

    }

    public void netOk() {

    }
}
