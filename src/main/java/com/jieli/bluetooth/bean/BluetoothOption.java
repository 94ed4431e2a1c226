/*
 * A plain holder of link settings, with getters and setters that check nothing, so every value is
 * used exactly as set. Fields left unset keep Java's defaults: priority 0, no reconnect, an
 * interval, timeout and MTU of 0, no filter data, no low power mode and no callbacks. toString
 * prints the seven simple settings and leaves out the two callbacks.
 */
package com.jieli.bluetooth.bean;

import com.jieli.filebrowse.interfaces.FileBrowseCallback;
import com.jieli.filebrowse.interfaces.OnLrcCallback;

/**
 * How the Bluetooth link works: the preferred way (priority 0: BLE, 1: SPP), whether it
 * reconnects, the BLE connection interval, the command timeout, the MTU, the advertisement data
 * that marks the devices to find, whether the device may sleep, and the app's file browsing and
 * lyrics callbacks.
 */
public class BluetoothOption {
    private int priority;
    private boolean reconnect;
    /**
     * Milliseconds, as are timeoutMs; a negative or zero value is stored as given.
     */
    private int bleIntervalMs;
    private int timeoutMs;
    private int mtu;
    /**
     * Null means no filter data has been set; this class does not parse the text.
     */
    private String scanFilterData;
    private boolean enterLowPowerMode;
    /**
     * The callbacks are kept only as references, so a registered listener stays reachable for as
     * long as this option object is.
     */
    private FileBrowseCallback fileBrowse;
    private OnLrcCallback onLrcCallback;

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public boolean isReconnect() {
        return reconnect;
    }

    public void setReconnect(boolean reconnect) {
        this.reconnect = reconnect;
    }

    public int getBleIntervalMs() {
        return bleIntervalMs;
    }

    public void setBleIntervalMs(int bleIntervalMs) {
        this.bleIntervalMs = bleIntervalMs;
    }

    public int getTimeoutMs() {
        return timeoutMs;
    }

    public void setTimeoutMs(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    public int getMtu() {
        return mtu;
    }

    public void setMtu(int mtu) {
        this.mtu = mtu;
    }

    public String getScanFilterData() {
        return scanFilterData;
    }

    public void setScanFilterData(String scanFilterData) {
        this.scanFilterData = scanFilterData;
    }

    public boolean isEnterLowPowerMode() {
        return enterLowPowerMode;
    }

    public void setEnterLowPowerMode(boolean enterLowPowerMode) {
        this.enterLowPowerMode = enterLowPowerMode;
    }

    public FileBrowseCallback getFileBrowse() {
        return fileBrowse;
    }

    public void setFileBrowse(FileBrowseCallback fileBrowse) {
        this.fileBrowse = fileBrowse;
    }

    public OnLrcCallback getOnLrcCallback() {
        return onLrcCallback;
    }

    public void setOnLrcCallback(OnLrcCallback onLrcCallback) {
        this.onLrcCallback = onLrcCallback;
    }

    @Override
    public String toString() {
        // scanFilterData is quoted, so an empty value prints as '' and a null one as 'null', which
        // tells the two apart.
        return "BluetoothOption{priority=" + priority + ", reconnect=" + reconnect + ", bleIntervalMs=" + bleIntervalMs
                + ", timeoutMs=" + timeoutMs + ", mtu=" + mtu + ", scanFilterData='" + scanFilterData + "', enterLowPowerMode="
                + enterLowPowerMode + "}";
    }
}
