package com.jieli.bluetooth.bean.base;

/**
 * The parameter of a command, as the bytes it is sent as.
 */
public abstract class BaseParameter {

    public abstract byte[] getParamData();
}
