package com.jieli.bluetooth.bean.command;

import com.jieli.bluetooth.bean.parameter.CustomCommonParam;
import com.jieli.bluetooth.constant.PrivateCommand;

/**
 * Answers the device that tells its Bluetooth state (operation 0: low power, 1: awake).
 */
public class DeviceBluetoothNotifyCmd extends CustomCmdBase {

    public DeviceBluetoothNotifyCmd(int operation) {
        super("DeviceBluetoothNotifyCmd", new CustomCommonParam(new byte[]{(byte) PrivateCommand.DEVICE_BLUETOOTH_NOTIFY, (byte) operation}));
    }
}
