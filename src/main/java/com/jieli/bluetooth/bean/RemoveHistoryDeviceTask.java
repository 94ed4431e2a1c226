package com.jieli.bluetooth.bean;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.interfaces.IActionCallback;

/**
 * A removal of a history device under way: the record, its device, the device mapped to it (the
 * other of its BLE and classic addresses) and who waits for the result.
 */
public class RemoveHistoryDeviceTask {
    private final HistoryBluetoothDevice historyBluetoothDevice;
    private final BluetoothDevice historyDevice;
    private final BluetoothDevice mappedDevice;
    private final IActionCallback<HistoryBluetoothDevice> callback;

    public RemoveHistoryDeviceTask(HistoryBluetoothDevice historyBluetoothDevice, BluetoothDevice historyDevice,
                                   BluetoothDevice mappedDevice, IActionCallback<HistoryBluetoothDevice> callback) {
        this.historyBluetoothDevice = historyBluetoothDevice;
        this.historyDevice = historyDevice;
        this.mappedDevice = mappedDevice;
        this.callback = callback;
    }

    public HistoryBluetoothDevice getHistoryBluetoothDevice() {
        return historyBluetoothDevice;
    }

    public BluetoothDevice getHistoryDevice() {
        return historyDevice;
    }

    public BluetoothDevice getMappedDevice() {
        return mappedDevice;
    }

    public IActionCallback<HistoryBluetoothDevice> getCallback() {
        return callback;
    }
}
