/*
 * Pairs a Bluetooth device with a connected flag taken at construction; the flag does not change
 * if the connection later changes.
 */
package com.ks.kaishustory.utils.bluetooth;

import android.bluetooth.BluetoothDevice;

public class YxgBluetoothEntity {

    private boolean isConnected;
    private BluetoothDevice mBluetoothDevice;
    public YxgBluetoothEntity(BluetoothDevice bluetoothDevice, boolean isConnected) {
        mBluetoothDevice = bluetoothDevice;
        this.isConnected = isConnected;
    }

    public boolean isConnected() {
        return isConnected;
    }

    public BluetoothDevice getBluetoothDevice() {
        return mBluetoothDevice;
    }
}
