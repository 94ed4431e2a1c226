/*
 * Envelope with itself as the payload type, adding a token, a device id, a session code and a
 * refresh token as strings. These four fields exist both on the envelope and on the payload object
 * that result() returns, and which of the two is filled depends on the response.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class SessionTokenDeviceIdBean extends PublicUseBean<SessionTokenDeviceIdBean> {
    private String token;
    private String deviceid;
    private String sessioncode;
    private String refreshToken;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getSessioncode() {
        return sessioncode;
    }

    public void setSessioncode(String sessioncode) {
        this.sessioncode = sessioncode;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

}
