package com.jieli.bluetooth.interfaces.bluetooth;

import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.base.CommandBase;

/**
 * The answer to a command sent to the device: the command with its response, or an error.
 */
public interface CommandCallback {
    void onCommandResponse(CommandBase cmd);

    void onErrCode(BaseError error);
}
