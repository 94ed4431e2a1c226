/*
 * Adds a replaceable parameter to a command and turns it into the sent bytes. The constructor
 * marks the command TYPE_PARAM, and CommandWithParamAndResponse then overrides that with
 * TYPE_PARAM_RESPONSE.
 */
package com.jieli.bluetooth.bean.base;

/**
 * A command that carries a parameter.
 */
public abstract class CommandWithParam<P extends BaseParameter> extends CommandBase {
    private P param;

    public CommandWithParam(int id, String name, P param) {
        super(id, name);
        this.param = param;
        setType(TYPE_PARAM);
    }

    public P getParam() {
        return param;
    }

    public void setParam(P param) {
        this.param = param;
    }

    @Override
    public byte[] getParamData() {
        // A null parameter sends no bytes rather than failing.
        return param == null ? new byte[0] : param.getParamData();
    }
}
