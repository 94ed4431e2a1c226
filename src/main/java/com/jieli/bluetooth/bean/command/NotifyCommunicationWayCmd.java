/*
 * Tells the device, over CMD_SWITCH_DEVICE_REQUEST, which way the phone talks to it as a single
 * byte (0 BLE, 1 SPP). The reply is kept only as raw bytes in a CommonResponse.
 */
package com.jieli.bluetooth.bean.command;

import com.jieli.bluetooth.bean.base.CommandWithParamAndResponse;
import com.jieli.bluetooth.bean.parameter.NotifyCommunicationWayParam;
import com.jieli.bluetooth.bean.response.CommonResponse;
import com.jieli.bluetooth.constant.Command;

/**
 * Tells the device which way (BLE or SPP) the phone talks to it.
 */
public class NotifyCommunicationWayCmd extends CommandWithParamAndResponse<NotifyCommunicationWayParam, CommonResponse> {

    public NotifyCommunicationWayCmd(NotifyCommunicationWayParam param) {
        super(Command.CMD_SWITCH_DEVICE_REQUEST, "NotifyCommunicationWayCmd", param);
    }

    @Override
    protected CommonResponse createResponse() {
        return new CommonResponse();
    }
}
