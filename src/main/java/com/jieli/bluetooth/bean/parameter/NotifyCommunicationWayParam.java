package com.jieli.bluetooth.bean.parameter;

import com.jieli.bluetooth.bean.base.BaseParameter;

/**
 * The way the phone talks to the device (0 BLE, 1 SPP) or the device's state in that answer.
 */
public class NotifyCommunicationWayParam extends BaseParameter {
    private final int way;

    public NotifyCommunicationWayParam(int way) {
        this.way = way;
    }

    public int getWay() {
        return way;
    }

    @Override
    public byte[] getParamData() {
        return new byte[]{(byte) way};
    }
}
