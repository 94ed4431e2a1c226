/*
 * Packs the device's private id behind the DEVICE_PRIVATE_DATA byte into a five-byte parameter.
 */
package com.jieli.bluetooth.bean.parameter;

import com.jieli.bluetooth.bean.base.BaseParameter;
import com.jieli.bluetooth.constant.PrivateCommand;
import com.jieli.bluetooth.utils.CHexConver;

/**
 * The device's private id: [DEVICE_PRIVATE_DATA, id (4 bytes, big-endian)].
 */
public class DevicePrivateDataParam extends BaseParameter {
    private final int deviceId;

    public DevicePrivateDataParam(int deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public byte[] getParamData() {
        byte[] id = CHexConver.intToBytes(deviceId);
        byte[] out = new byte[5];
        out[0] = (byte) PrivateCommand.DEVICE_PRIVATE_DATA;
        // Copies four bytes from the start of intToBytes' result. In the big-endian order the
        // class comment gives, id 0x01020304 becomes {DEVICE_PRIVATE_DATA, 1, 2, 3, 4}.
        System.arraycopy(id, 0, out, 1, 4);
        return out;
    }
}
