package com.jieli.bluetooth.bean.command;

import com.jieli.bluetooth.bean.parameter.CustomCommonParam;
import com.jieli.bluetooth.constant.PrivateCommand;

/**
 * Answers the device that tells its SPP connection state.
 */
public class NotifySppStatusCmd extends CustomCmdBase {

    public NotifySppStatusCmd() {
        super("NotifySppStatusCmd", new CustomCommonParam(PrivateCommand.NOTIFY_SPP_STATUS));
    }
}
