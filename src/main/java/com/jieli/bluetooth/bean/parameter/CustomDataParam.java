/*
 * Encodes a function's custom data as a private command parameter. Each getParamData call builds a
 * fresh array from the stored function id and payload.
 */
package com.jieli.bluetooth.bean.parameter;

import com.jieli.bluetooth.bean.base.BaseParameter;
import com.jieli.bluetooth.constant.PrivateCommand;

/**
 * Custom data of a function: [CUSTOM_DATA, functionId, data...].
 */
public class CustomDataParam extends BaseParameter {
    private final int functionId;
    private final byte[] data;

    public CustomDataParam(int functionId, byte[] data) {
        this.functionId = functionId;
        // Null data becomes empty, so the encoding always has at least its two header bytes.
        this.data = data == null ? new byte[0] : data;
    }

    public int getFunctionId() {
        return functionId;
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public byte[] getParamData() {
        // Two header bytes come before the payload, e.g. function 3 with data {9, 8} gives
        // {CUSTOM_DATA, 3, 9, 8}. Only the low byte of functionId is kept.
        byte[] out = new byte[data.length + 2];
        out[0] = (byte) PrivateCommand.CUSTOM_DATA;
        out[1] = (byte) functionId;
        System.arraycopy(data, 0, out, 2, data.length);
        return out;
    }
}
