/*
 * Runs 500 ms after a successful communication-way reply for a BLE-type device during a mandatory
 * update. It clears the connected device, gives the reconnect manager the target address and the
 * waiting-for-update flag, then starts its OTA fast-connect task.
 */
package com.jieli.bluetooth.impl;

import com.jieli.bluetooth.utils.JL_Log;

class ReconnectSppUpgradeTask implements Runnable {
    final NotifyCommunicationCallback callback;

    ReconnectSppUpgradeTask(NotifyCommunicationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        JL_Log.w(callback.operationImpl.TAG, "-notifyDeviceCommunicationWay- re-connect spp to upgrade.");
        callback.operationImpl.setConnectedDevice(null);
        callback.operationImpl.reConnectManager.setReconnectAddress(callback.address);
        // Address and flag are set before otaFastConnectTask starts, so the task starts with both
        // in place.
        callback.operationImpl.reConnectManager.setWaitingForUpdate(true);
        callback.operationImpl.reConnectManager.otaFastConnectTask();
    }
}
