package com.jieli.bluetooth.bean.command;

import com.jieli.bluetooth.bean.base.CommandWithParamAndResponse;
import com.jieli.bluetooth.bean.parameter.CustomCommonParam;
import com.jieli.bluetooth.bean.response.SettingsMtuResponse;
import com.jieli.bluetooth.constant.Command;

/**
 * Asks the device to take an MTU (2 bytes, big-endian); it answers with the MTU it took.
 */
public class SettingsMtuCmd extends CommandWithParamAndResponse<CustomCommonParam, SettingsMtuResponse> {

    public SettingsMtuCmd(int mtu) {
        super(Command.CMD_SETTINGS_COMMUNICATION_MTU, "SettingsMtuCmd", new CustomCommonParam(new byte[]{(byte) (mtu >> 8), (byte) mtu}));
    }

    @Override
    protected SettingsMtuResponse createResponse() {
        return new SettingsMtuResponse();
    }
}
