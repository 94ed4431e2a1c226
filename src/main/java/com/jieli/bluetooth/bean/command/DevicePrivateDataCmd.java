package com.jieli.bluetooth.bean.command;

import com.jieli.bluetooth.bean.parameter.CustomCommonParam;
import com.jieli.bluetooth.bean.parameter.DevicePrivateDataParam;

/**
 * Answers the device that sends its private id.
 */
public class DevicePrivateDataCmd extends CustomCmdBase {

    public DevicePrivateDataCmd(DevicePrivateDataParam param) {
        super("DevicePrivateDataCmd", new CustomCommonParam(param.getParamData()));
    }
}
