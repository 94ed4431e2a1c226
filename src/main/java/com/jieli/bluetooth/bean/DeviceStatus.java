package com.jieli.bluetooth.bean;

import com.jieli.bluetooth.bean.response.TargetInfoResponse;

/**
 * What is known of a connected device: its connection state, whether it is authenticated (and
 * the authentication's progress), whether it sleeps (low power mode), the classic address to
 * reconnect and its target info.
 */
public class DeviceStatus {
    private int connectStatus;
    private boolean isAuth;
    private boolean authProgressResult;
    private boolean enterLowPowerMode;
    private String reconnectEdrAddress;
    private TargetInfoResponse targetInfo;

    public int getConnectStatus() {
        return connectStatus;
    }

    public void setConnectStatus(int connectStatus) {
        this.connectStatus = connectStatus;
    }

    public boolean isAuth() {
        return isAuth;
    }

    public void setAuth(boolean auth) {
        isAuth = auth;
    }

    public boolean isAuthProgressResult() {
        return authProgressResult;
    }

    public void setAuthProgressResult(boolean authProgressResult) {
        this.authProgressResult = authProgressResult;
    }

    public boolean isEnterLowPowerMode() {
        return enterLowPowerMode;
    }

    public void setEnterLowPowerMode(boolean enterLowPowerMode) {
        this.enterLowPowerMode = enterLowPowerMode;
    }

    public String getReconnectEdrAddress() {
        return reconnectEdrAddress;
    }

    public void setReconnectEdrAddress(String reconnectEdrAddress) {
        this.reconnectEdrAddress = reconnectEdrAddress;
    }

    public TargetInfoResponse getTargetInfo() {
        return targetInfo;
    }

    public void setTargetInfo(TargetInfoResponse targetInfo) {
        this.targetInfo = targetInfo;
    }
}
