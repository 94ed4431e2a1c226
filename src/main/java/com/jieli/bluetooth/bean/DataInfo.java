package com.jieli.bluetooth.bean;

import com.jieli.bluetooth.bean.base.BasePacket;
import com.jieli.bluetooth.interfaces.bluetooth.CommandCallback;

/**
 * One unit of work of the data handler: a packet to send (type 0), with its timeout and who waits
 * for its answer, or bytes received from the device (type 1).
 */
public class DataInfo {
    public static final int TYPE_SEND = 0;
    public static final int TYPE_RECEIVE = 1;

    private int type = TYPE_SEND;
    private BasePacket basePacket;
    private int timeoutMs;
    private CommandCallback callback;
    private byte[] recvData;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public BasePacket getBasePacket() {
        return basePacket;
    }

    public void setBasePacket(BasePacket basePacket) {
        this.basePacket = basePacket;
    }

    public int getTimeoutMs() {
        return timeoutMs;
    }

    public void setTimeoutMs(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    public CommandCallback getCallback() {
        return callback;
    }

    public void setCallback(CommandCallback callback) {
        this.callback = callback;
    }

    public byte[] getRecvData() {
        return recvData;
    }

    public void setRecvData(byte[] recvData) {
        this.recvData = recvData;
    }
}
