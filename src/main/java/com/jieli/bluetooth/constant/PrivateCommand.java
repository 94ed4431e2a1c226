package com.jieli.bluetooth.constant;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The private commands (op code CMD_PRIVATE): the first parameter byte.
 */
public final class PrivateCommand {
    public static final int CUSTOM_DATA = 1;
    public static final int DEVICE_PRIVATE_DATA = 2;
    public static final int NOTIFY_COMMUNICATION_WAY = 3;
    public static final int NOTIFY_SPP_STATUS = 4;
    public static final int DEVICE_BLUETOOTH_NOTIFY = 5;
    public static final int NOTIFY_DEVICE_UPDATE_MODE = 6;
    public static final int CLASSIC_BLUETOOTH_WAKE_UP = 7;
    public static final int NOTIFY_CANCEL_PAIR = 8;
    public static final int DISCONNECT_CLASSIC_BLUETOOTH = 9;

    private static final List<Integer> DEVICE_COMMANDS = Collections.unmodifiableList(Arrays.asList(
            CUSTOM_DATA, DEVICE_PRIVATE_DATA, NOTIFY_COMMUNICATION_WAY, NOTIFY_SPP_STATUS, DEVICE_BLUETOOTH_NOTIFY,
            NOTIFY_CANCEL_PAIR));

    private PrivateCommand() {
    }

    /**
     * @return the private commands that the device may send to the phone
     */
    public static List<Integer> getPrivateCommandList() {
        return DEVICE_COMMANDS;
    }
}
