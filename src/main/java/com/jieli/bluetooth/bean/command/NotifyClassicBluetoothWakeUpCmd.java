package com.jieli.bluetooth.bean.command;

import com.jieli.bluetooth.bean.parameter.CustomCommonParam;
import com.jieli.bluetooth.constant.PrivateCommand;

/**
 * Asks the device to wake its classic Bluetooth up.
 */
public class NotifyClassicBluetoothWakeUpCmd extends CustomCmdBase {

    public NotifyClassicBluetoothWakeUpCmd() {
        super("NotifyClassicBluetoothWakeUpCmd", new CustomCommonParam(PrivateCommand.CLASSIC_BLUETOOTH_WAKE_UP));
    }
}
