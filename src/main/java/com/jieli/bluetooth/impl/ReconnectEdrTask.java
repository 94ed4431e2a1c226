/*
 * Runs one second after a successful disconnect reply and chooses how to reconnect. It first looks
 * up the cached EDR device for the callback's device. When the operation object uses BLE, it
 * connects that EDR device by BR profiles. Otherwise it sends the communication-way notification
 * again, which leads to NotifyCommunicationCallback.
 */
package com.jieli.bluetooth.impl;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.utils.JL_Log;

class ReconnectEdrTask implements Runnable {
    final DisconnectReconnectCallback callback;

    ReconnectEdrTask(DisconnectReconnectCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        BluetoothDevice edrDevice = callback.operationImpl.getCacheEdrDevice(callback.device);
        if (callback.operationImpl.isUseBle()) {
            JL_Log.i(callback.operationImpl.TAG, "-disconnectClassicBluetoothDeviceAndReconnect- startConnectByBreProfiles");
            callback.operationImpl.startConnectByBreProfiles(edrDevice);
        } else {
            JL_Log.w(callback.operationImpl.TAG, "-disconnectClassicBluetoothDeviceAndReconnect- notifyDeviceCommunicationWay...");
            // A missing cached EDR device is passed as an empty address, and false means a
            // non-mandatory update.
            callback.operationImpl.notifyDeviceCommunicationWay(callback.device, (edrDevice == null ? "" : edrDevice.getAddress()), false);
        }
    }
}
