package com.jieli.filebrowse.bean;

/**
 * A storage card of the device: its index, type, whether it is in and its handle.
 */
public class SDCardBean {
    private int index;
    private int type;
    private boolean online;
    private int devHandler;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public int getDevHandler() {
        return devHandler;
    }

    public void setDevHandler(int devHandler) {
        this.devHandler = devHandler;
    }
}
