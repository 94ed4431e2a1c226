package com.jieli.bluetooth.bean.base;

/**
 * The response data of a command, read from the bytes the device sent.
 */
public abstract class BaseResponse {
    private byte[] rawData;

    public byte[] getRawData() {
        return rawData;
    }

    /**
     * Reads the response from the device's bytes; subclasses read their fields.
     */
    public void parse(byte[] data) {
        this.rawData = data;
    }
}
