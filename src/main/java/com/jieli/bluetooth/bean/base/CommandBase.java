package com.jieli.bluetooth.bean.base;

/**
 * A command of the device protocol: its op code (id), a name, its sequence number and, for a
 * response, its status. type tells its shape: TYPE_NO_PARAM, TYPE_PARAM or TYPE_PARAM_RESPONSE.
 */
public class CommandBase {
    public static final int TYPE_NO_PARAM = 0;
    public static final int TYPE_PARAM = 1;
    public static final int TYPE_PARAM_RESPONSE = 2;

    private final int id;
    private final String name;
    private int opCodeSn;
    private int status;
    private int type = TYPE_NO_PARAM;

    public CommandBase(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getOpCodeSn() {
        return opCodeSn;
    }

    public void setOpCodeSn(int opCodeSn) {
        this.opCodeSn = opCodeSn;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    protected void setType(int type) {
        this.type = type;
    }

    /**
     * @return the bytes sent after the sequence number; none by default
     */
    public byte[] getParamData() {
        return new byte[0];
    }

    /**
     * Takes the parameter bytes of a command or response the device sent; ignored by default.
     */
    public void parseData(byte[] data) {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{id=" + id + ", name='" + name + "', opCodeSn=" + opCodeSn + ", status=" + status + "}";
    }
}
