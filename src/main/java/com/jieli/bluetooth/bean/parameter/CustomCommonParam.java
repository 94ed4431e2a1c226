package com.jieli.bluetooth.bean.parameter;

import com.jieli.bluetooth.bean.base.BaseParameter;

/**
 * A parameter given as its bytes, or as one command byte.
 */
public class CustomCommonParam extends BaseParameter {
    private final byte[] data;

    public CustomCommonParam(byte[] data) {
        this.data = data == null ? new byte[0] : data;
    }

    public CustomCommonParam(int customCmd) {
        this(new byte[]{(byte) customCmd});
    }

    @Override
    public byte[] getParamData() {
        return data;
    }
}
