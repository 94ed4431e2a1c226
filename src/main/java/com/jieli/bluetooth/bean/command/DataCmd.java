/*
 * Builds a CMD_DATA command whose parameter puts one byte, the op code the data belongs to, in
 * front of the payload, matching how BasePacket reads xmOpCode from the first parameter byte.
 */
package com.jieli.bluetooth.bean.command;

import com.jieli.bluetooth.bean.base.CommandWithParam;
import com.jieli.bluetooth.bean.parameter.CustomCommonParam;
import com.jieli.bluetooth.constant.Command;

/**
 * Data for a command (op code CMD_DATA): [the command's op code, data...].
 */
public class DataCmd extends CommandWithParam<CustomCommonParam> {

    public DataCmd(int xmOpCode, byte[] data) {
        super(Command.CMD_DATA, "DataCmd", new CustomCommonParam(join(xmOpCode, data)));
    }

    /**
     * A null payload is sent as the op code byte alone. Only the op code's low byte is kept, e.g.
     * 0x1E2 becomes 0xE2.
     */
    private static byte[] join(int xmOpCode, byte[] data) {
        byte[] d = data == null ? new byte[0] : data;
        byte[] out = new byte[d.length + 1];
        out[0] = (byte) xmOpCode;
        System.arraycopy(d, 0, out, 1, d.length);
        return out;
    }
}
