package com.jieli.bluetooth.bean.parameter;

import com.jieli.bluetooth.bean.base.BaseParameter;
import com.jieli.bluetooth.utils.CHexConver;

/**
 * Which system info to get: the function (0xFF: public) and the attribute mask.
 */
public class GetSysInfoParam extends BaseParameter {
    private final byte function;
    private final int mask;

    public GetSysInfoParam(byte function, int mask) {
        this.function = function;
        this.mask = mask;
    }

    @Override
    public byte[] getParamData() {
        byte[] m = CHexConver.intToBytes(mask);
        byte[] out = new byte[5];
        out[0] = function;
        System.arraycopy(m, 0, out, 1, 4);
        return out;
    }
}
