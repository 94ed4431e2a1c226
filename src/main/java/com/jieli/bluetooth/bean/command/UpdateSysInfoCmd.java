/*
 * Receives the device's system-info-changed notice. parseData swaps in a new UpdateSysInfoParam
 * built from the bytes, replacing whatever parameter the constructor was given.
 */
package com.jieli.bluetooth.bean.command;

import com.jieli.bluetooth.bean.base.CommandWithParam;
import com.jieli.bluetooth.bean.parameter.UpdateSysInfoParam;
import com.jieli.bluetooth.constant.Command;

/**
 * The device tells that its system info changed.
 */
public class UpdateSysInfoCmd extends CommandWithParam<UpdateSysInfoParam> {

    public UpdateSysInfoCmd(UpdateSysInfoParam param) {
        super(Command.CMD_SYS_INFO_AUTO_UPDATE, "UpdateSysInfoCmd", param);
    }

    @Override
    public void parseData(byte[] data) {
        setParam(new UpdateSysInfoParam(data));
    }
}
