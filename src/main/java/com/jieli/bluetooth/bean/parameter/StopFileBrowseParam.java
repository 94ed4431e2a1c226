/*
 * Holds the one reason byte of a file-browse stop, sent as a one-byte parameter. StopFileBrowseCmd
 * builds it from the first payload byte, or 0 when there is none.
 */
package com.jieli.bluetooth.bean.parameter;

import com.jieli.bluetooth.bean.base.BaseParameter;

/**
 * Why the device stopped the file browsing.
 */
public class StopFileBrowseParam extends BaseParameter {
    private final byte reason;

    public StopFileBrowseParam(byte reason) {
        this.reason = reason;
    }

    public byte getReason() {
        return reason;
    }

    @Override
    public byte[] getParamData() {
        return new byte[]{reason};
    }
}
