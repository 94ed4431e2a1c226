package com.jieli.bluetooth.bean.command;

import com.jieli.bluetooth.bean.base.CommandWithParam;
import com.jieli.bluetooth.bean.parameter.StopFileBrowseParam;
import com.jieli.bluetooth.constant.Command;

/**
 * The device stopped the file browsing, for the reason in the parameter.
 */
public class StopFileBrowseCmd extends CommandWithParam<StopFileBrowseParam> {

    public StopFileBrowseCmd(StopFileBrowseParam param) {
        super(Command.CMD_STOP_FILE_BROWSE, "StopFileBrowseCmd", param);
    }

    @Override
    public void parseData(byte[] data) {
        setParam(new StopFileBrowseParam(data != null && data.length > 0 ? data[0] : 0));
    }
}
