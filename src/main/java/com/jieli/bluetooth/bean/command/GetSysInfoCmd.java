/*
 * Asks the device for the system info a GetSysInfoParam describes. When the answer arrives, the
 * base class's parseData calls createResponse for a new SysInfoResponse and lets it read the
 * answer bytes.
 */
package com.jieli.bluetooth.bean.command;

import com.jieli.bluetooth.bean.base.CommandWithParamAndResponse;
import com.jieli.bluetooth.bean.parameter.GetSysInfoParam;
import com.jieli.bluetooth.bean.response.SysInfoResponse;
import com.jieli.bluetooth.constant.Command;

/**
 * Gets the device's system info.
 */
public class GetSysInfoCmd extends CommandWithParamAndResponse<GetSysInfoParam, SysInfoResponse> {

    public GetSysInfoCmd(GetSysInfoParam param) {
        super(Command.CMD_GET_SYS_INFO, "GetSysInfoCmd", param);
    }

    @Override
    protected SysInfoResponse createResponse() {
        return new SysInfoResponse();
    }
}
