/*
 * Runs on the main handler 500 ms after a successful communication-way reply for a BLE-type device
 * that is not being force-updated. It clears the connected device, resolves the callback's address
 * into the connecting device, then opens SPP to it.
 */
package com.jieli.bluetooth.impl;

import com.jieli.bluetooth.utils.JL_Log;

class ConnectSppTask implements Runnable {
    final NotifyCommunicationCallback callback;

    ConnectSppTask(NotifyCommunicationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        JL_Log.w(callback.operationImpl.TAG, "-notifyDeviceCommunicationWay- connect spp, reset mConnectedDevice.");
        callback.operationImpl.setConnectedDevice(null);
        callback.operationImpl.setConnectingDevice(callback.operationImpl.getRemoteDevice(callback.address));
        // Reads the field the previous line set instead of resolving the address a second time.
        callback.operationImpl.connectSPPDevice(callback.operationImpl.mConnectingDevice);
    }
}
