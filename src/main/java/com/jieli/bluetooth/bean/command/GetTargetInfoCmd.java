/*
 * Requests target info under CMD_GET_TARGET_INFO with a bit mask parameter. Each call of the base
 * class's parseData builds a fresh TargetInfoResponse through createResponse and fills it from the
 * answer.
 */
package com.jieli.bluetooth.bean.command;

import com.jieli.bluetooth.bean.base.CommandWithParamAndResponse;
import com.jieli.bluetooth.bean.parameter.GetTargetInfoParam;
import com.jieli.bluetooth.bean.response.TargetInfoResponse;
import com.jieli.bluetooth.constant.Command;

/**
 * Gets the device's target info.
 */
public class GetTargetInfoCmd extends CommandWithParamAndResponse<GetTargetInfoParam, TargetInfoResponse> {

    public GetTargetInfoCmd(GetTargetInfoParam param) {
        super(Command.CMD_GET_TARGET_INFO, "GetTargetInfoCmd", param);
    }

    @Override
    protected TargetInfoResponse createResponse() {
        return new TargetInfoResponse();
    }
}
