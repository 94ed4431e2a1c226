package com.jieli.bluetooth.bean.command;

import com.jieli.bluetooth.bean.base.CommandWithParamAndResponse;
import com.jieli.bluetooth.bean.parameter.CustomCommonParam;
import com.jieli.bluetooth.bean.response.CommonResponse;
import com.jieli.bluetooth.constant.Command;

/**
 * The app's own command (op code CMD_EXTRA_CUSTOM): free data both ways. A custom command the
 * device sends carries its data as the parameter.
 */
public class CustomCmd extends CommandWithParamAndResponse<CustomCommonParam, CommonResponse> {

    public CustomCmd(CustomCommonParam param) {
        super(Command.CMD_EXTRA_CUSTOM, "CustomCmd", param);
    }

    @Override
    protected CommonResponse createResponse() {
        return new CommonResponse();
    }

    @Override
    public void parseData(byte[] data) {
        super.parseData(data);
        setParam(new CustomCommonParam(data));
    }
}
