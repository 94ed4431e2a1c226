package com.jieli.bluetooth.bean.command;

import com.jieli.bluetooth.bean.parameter.CustomCommonParam;
import com.jieli.bluetooth.constant.PrivateCommand;

/**
 * Answers the device that asks the phone to cancel the pairing.
 */
public class NotifyCancelPairCmd extends CustomCmdBase {

    public NotifyCancelPairCmd() {
        super("NotifyCancelPairCmd", new CustomCommonParam(PrivateCommand.NOTIFY_CANCEL_PAIR));
    }
}
