/*
 * Sends update data bytes under CMD_OTA_INQUIRE_CAN_UPDATE and reads the reply into an
 * InquireUpdateResponse. Its flag stays -1 when the reply is empty, so callers can tell no answer
 * from a 0 (can update) answer.
 */
package com.jieli.bluetooth.bean.command;

import com.jieli.bluetooth.bean.base.CommandWithParamAndResponse;
import com.jieli.bluetooth.bean.parameter.CustomCommonParam;
import com.jieli.bluetooth.bean.response.InquireUpdateResponse;
import com.jieli.bluetooth.constant.Command;

/**
 * Asks the device whether it can be updated with the given update data.
 */
public class InquireUpdateCmd extends CommandWithParamAndResponse<CustomCommonParam, InquireUpdateResponse> {

    public InquireUpdateCmd(CustomCommonParam param) {
        super(Command.CMD_OTA_INQUIRE_CAN_UPDATE, "InquireUpdateCmd", param);
    }

    @Override
    protected InquireUpdateResponse createResponse() {
        return new InquireUpdateResponse();
    }
}
