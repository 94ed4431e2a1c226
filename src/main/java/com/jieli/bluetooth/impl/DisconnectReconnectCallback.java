/*
 * Turns the device's reply to the classic-Bluetooth disconnect command into the next step. A zero
 * status posts a ReconnectEdrTask to the main handler one second later, and that task works
 * through the shared operation object. A non-zero status and a failure to send both end as a
 * device error against the same device, with different codes.
 */
package com.jieli.bluetooth.impl;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.interfaces.bluetooth.CommandCallback;
import com.jieli.bluetooth.utils.CommonUtil;
import com.jieli.bluetooth.utils.JL_Log;

/**
 * Handles the reply to the request to disconnect classic Bluetooth and schedules the reconnection.
 */
class DisconnectReconnectCallback implements CommandCallback {
    /**
     * The device the command was sent for; errors are reported against it, and ReconnectEdrTask
     * uses it to look up the cached EDR device.
     */
    final BluetoothDevice device;
    final BluetoothOperationImpl operationImpl;

    DisconnectReconnectCallback(BluetoothOperationImpl operationImpl, BluetoothDevice device) {
        this.operationImpl = operationImpl;
        this.device = device;
    }

    @Override
    public void onCommandResponse(CommandBase command) {
        JL_Log.i(operationImpl.TAG, "-disconnectClassicBluetoothDeviceAndReconnect- status : " + command.getStatus());
        if (command.getStatus() == 0) {
            // The reconnect runs later on the main thread, one second after this reply, not inside
            // this callback.
            CommonUtil.getMainHandler().postDelayed(new ReconnectEdrTask(this), 1000);
        } else {
            JL_Log.i(operationImpl.TAG, "-disconnectClassicBluetoothDeviceAndReconnect- response failed. status : " + command.getStatus());
            operationImpl.notifyDeviceError(device, new BaseError(2, 8197, "classic bluetooth is connected."));
        }
    }

    @Override
    public void onErrCode(BaseError error) {
        JL_Log.w(operationImpl.TAG, "-disconnectClassicBluetoothDeviceAndReconnect- error : " + error);
        // A send failure is reported with its own code, separate from the non-zero-status error
        // above.
        operationImpl.notifyDeviceError(device, new BaseError(3, 12290, "send cmd failed."));
    }
}
