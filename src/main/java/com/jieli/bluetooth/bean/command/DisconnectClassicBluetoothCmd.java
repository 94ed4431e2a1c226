package com.jieli.bluetooth.bean.command;

import com.jieli.bluetooth.bean.parameter.CustomCommonParam;
import com.jieli.bluetooth.constant.PrivateCommand;

/**
 * Asks the device to drop its classic Bluetooth link.
 */
public class DisconnectClassicBluetoothCmd extends CustomCmdBase {

    public DisconnectClassicBluetoothCmd() {
        super("DisconnectClassicBluetoothCmd", new CustomCommonParam(PrivateCommand.DISCONNECT_CLASSIC_BLUETOOTH));
    }
}
