package com.jieli.bluetooth.bean.command;

import com.jieli.bluetooth.bean.base.CommandWithParam;
import com.jieli.bluetooth.bean.parameter.CustomCommonParam;
import com.jieli.bluetooth.constant.Command;

/**
 * A private command (op code CMD_PRIVATE): its parameter starts with the private command byte.
 */
public class CustomCmdBase extends CommandWithParam<CustomCommonParam> {

    public CustomCmdBase(String name, CustomCommonParam param) {
        super(Command.CMD_PRIVATE, name, param);
    }
}
