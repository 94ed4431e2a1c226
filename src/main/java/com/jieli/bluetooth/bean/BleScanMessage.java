package com.jieli.bluetooth.bean;

/**
 * What a device's BLE advertisement tells: the raw advertisement and the device's classic address.
 */
public class BleScanMessage {
    private byte[] rawData;
    private String edrAddr;

    public byte[] getRawData() {
        return rawData;
    }

    public void setRawData(byte[] rawData) {
        this.rawData = rawData;
    }

    public String getEdrAddr() {
        return edrAddr;
    }

    public void setEdrAddr(String edrAddr) {
        this.edrAddr = edrAddr;
    }
}
