package com.ks.kaishustory.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Common response envelope. The server answers either {errcode, errmsg, result} or
 * {code, message, data}; errCode(), message() and result() read whichever form was filled.
 */
public class PublicUseBean<T> implements Serializable {
    public int errcode;
    public String errmsg;
    public T result;
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public int errCode() {
        return errcode != 0 ? errcode : code;
    }

    public String message() {
        return !TextUtils.isEmpty(errmsg) ? errmsg : message;
    }

    public T result() {
        return result != null ? result : data;
    }

    public boolean isOK() {
        return errCode() == 0;
    }
}
