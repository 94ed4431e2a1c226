package com.jieli.bluetooth.bean.parameter;

import com.jieli.bluetooth.bean.base.BaseParameter;
import com.jieli.bluetooth.utils.CHexConver;

/**
 * Which parts of the target info to get, as a bit mask (-1: all).
 */
public class GetTargetInfoParam extends BaseParameter {
    private final int mask;

    public GetTargetInfoParam(int mask) {
        this.mask = mask;
    }

    @Override
    public byte[] getParamData() {
        return CHexConver.intToBytes(mask);
    }
}
