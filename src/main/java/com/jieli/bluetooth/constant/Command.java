/*
 * Holds the op codes used across the command classes. It also keeps a fixed list of those accepted
 * from the device, which getValidCommandList hands out without copying.
 */
package com.jieli.bluetooth.constant;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The op codes of the device protocol.
 */
public final class Command {
    public static final int CMD_DATA = 1;
    public static final int CMD_GET_TARGET_INFO = 3;
    public static final int CMD_VOICE_START = 4;
    public static final int CMD_VOICE_STOP = 5;
    public static final int CMD_GET_SYS_INFO = 7;
    public static final int CMD_SYS_INFO_AUTO_UPDATE = 9;
    public static final int CMD_SWITCH_DEVICE_REQUEST = 11;
    public static final int CMD_STOP_FILE_BROWSE = 13;
    public static final int CMD_LRC_GET_STOP = 16;
    public static final int CMD_SETTINGS_COMMUNICATION_MTU = 209;
    public static final int CMD_VOICE_VAD_END = 210;
    public static final int CMD_OTA_INQUIRE_CAN_UPDATE = 226;
    public static final int CMD_OTA_ENTER_UPDATE_MODE = 227;
    public static final int CMD_OTA_UPDATE_FINISHED = 229;
    public static final int CMD_REBOOT_DEVICE = 231;
    public static final int CMD_PRIVATE = 240;
    public static final int CMD_EXTRA_CUSTOM = 255;

    /**
     * Op codes the phone only sends, such as CMD_GET_SYS_INFO, are left out. A new op code that
     * the device sends must be added here to appear in the valid list.
     */
    private static final List<Integer> VALID_COMMANDS = Collections.unmodifiableList(Arrays.asList(
            CMD_VOICE_START, CMD_VOICE_STOP, CMD_SYS_INFO_AUTO_UPDATE, CMD_STOP_FILE_BROWSE, CMD_LRC_GET_STOP,
            CMD_VOICE_VAD_END, CMD_OTA_UPDATE_FINISHED, CMD_EXTRA_CUSTOM));

    private Command() {
    }

    /**
     * @return the op codes of the commands that the device may send to the phone
     */
    public static List<Integer> getValidCommandList() {
        // Every call returns the same unmodifiable list, so callers share it, and any attempt to
        // change it throws UnsupportedOperationException.
        return VALID_COMMANDS;
    }
}
