package com.jieli.bluetooth.utils;

import com.jieli.bluetooth.bean.command.GetSysInfoCmd;
import com.jieli.bluetooth.bean.parameter.GetSysInfoParam;

/**
 * Builds the commands the link sends.
 */
public final class CommandBuilder {
    /** the public (not function-bound) system info */
    private static final byte FUNCTION_PUBLIC = (byte) 0xFF;

    private CommandBuilder() {
    }

    /**
     * @param mask which attributes of the public system info to get
     */
    public static GetSysInfoCmd buildGetPublicSysInfoCmd(int mask) {
        return new GetSysInfoCmd(new GetSysInfoParam(FUNCTION_PUBLIC, mask));
    }
}
