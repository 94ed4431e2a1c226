/*
 * Takes the device's lyrics-stop notice, which has no parameter object, and stores its first
 * payload byte as the status.
 */
package com.jieli.bluetooth.bean.command;

import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.constant.Command;

/**
 * The device stopped sending the lyrics (status 0: normally).
 */
public class StopLrcGetCmd extends CommandBase {

    public StopLrcGetCmd() {
        super(Command.CMD_LRC_GET_STOP, "StopLrcGetCmd");
    }

    @Override
    public void parseData(byte[] data) {
        // A null or empty payload leaves the status as it was. The mask makes 0x80 read as 128
        // rather than -128.
        if (data != null && data.length > 0) {
            setStatus(data[0] & 0xFF);
        }
    }
}
