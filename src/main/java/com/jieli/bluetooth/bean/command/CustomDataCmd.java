/*
 * Wraps a function's custom data as a private command. The sent bytes come from the
 * CustomDataParam's encoding, made once at construction, while getDataParam keeps the original
 * parameter for callers.
 */
package com.jieli.bluetooth.bean.command;

import com.jieli.bluetooth.bean.parameter.CustomCommonParam;
import com.jieli.bluetooth.bean.parameter.CustomDataParam;

/**
 * Custom data of a function, from or to the device.
 */
public class CustomDataCmd extends CustomCmdBase {
    private final CustomDataParam dataParam;

    public CustomDataCmd(CustomDataParam param) {
        super("CustomDataCmd", new CustomCommonParam(param.getParamData()));
        this.dataParam = param;
    }

    public CustomDataParam getDataParam() {
        return dataParam;
    }
}
