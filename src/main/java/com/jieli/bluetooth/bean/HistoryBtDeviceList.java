package com.jieli.bluetooth.bean;

import java.util.List;

/**
 * The devices the phone was connected to, as stored.
 */
public class HistoryBtDeviceList {
    private List<HistoryBluetoothDevice> list;

    public List<HistoryBluetoothDevice> getList() {
        return list;
    }

    public void setList(List<HistoryBluetoothDevice> list) {
        this.list = list;
    }
}
