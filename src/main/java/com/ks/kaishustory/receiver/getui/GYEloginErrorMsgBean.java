package com.ks.kaishustory.receiver.getui;

import java.io.Serializable;

/**
 * The message of a failed one-click login.
 */
public class GYEloginErrorMsgBean implements Serializable {
    private String errorCode;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
}
