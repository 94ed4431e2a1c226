package com.jieli.bluetooth.bean.base;

/**
 * One attribute of the device's system info: its type and its data.
 */
public class AttrBean {
    private byte type;
    private byte[] attrData;

    public AttrBean(byte type, byte[] attrData) {
        this.type = type;
        this.attrData = attrData;
    }

    public byte getType() {
        return type;
    }

    public byte[] getAttrData() {
        return attrData;
    }
}
