/*
 * Handles the reply to the communication-way notification and picks the next connection step. It
 * does nothing more when the reply fails or when the operation object uses BLE. Otherwise the
 * choice depends on the mandatory-update flag and on whether the device is BLE-type. For a
 * mandatory update, a BLE-type device gets a delayed ReconnectSppUpgradeTask, and any other device
 * is set as connected. Without the flag, a BLE-type device gets a delayed ConnectSppTask, and any
 * other device is passed to onSppStatus. Both tasks read this object's fields.
 */
package com.jieli.bluetooth.impl;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.interfaces.bluetooth.CommandCallback;
import com.jieli.bluetooth.utils.BluetoothUtil;
import com.jieli.bluetooth.utils.CommonUtil;
import com.jieli.bluetooth.utils.JL_Log;

/**
 * Handles the device's reply to the communication-way notification and switches to SPP when needed.
 */
class NotifyCommunicationCallback implements CommandCallback {
    final BluetoothDevice device;
    /**
     * Address the posted tasks reconnect to; it may differ from device's own address.
     */
    final String address;
    /**
     * True routes a BLE-type device through the OTA fast-connect path instead of a plain SPP
     * connect.
     */
    final boolean isMandatoryUpdate;
    final BluetoothOperationImpl operationImpl;

    NotifyCommunicationCallback(BluetoothOperationImpl operationImpl, boolean isMandatoryUpdate, BluetoothDevice device, String address) {
        this.operationImpl = operationImpl;
        this.isMandatoryUpdate = isMandatoryUpdate;
        this.device = device;
        this.address = address;
    }


    @Override
    public void onCommandResponse(CommandBase command) {
        if (command.getStatus() == 0) {
            JL_Log.i(operationImpl.TAG, "-notifyDeviceCommunicationWay- isUseBle : " + operationImpl.isUseBle() + " :>:>:> isMandatoryUpdate : " + isMandatoryUpdate);
            // With BLE in use, a successful reply ends here with no callback or status change.
            if (!operationImpl.isUseBle()) {
                if (isMandatoryUpdate) {
                    boolean isBleDevice = BluetoothUtil.isBleDevice(device);
                    if (isBleDevice) {
                        // After 500 ms, ReconnectSppUpgradeTask clears the connected device and
                        // starts the fast-connect task for address.
                        CommonUtil.getMainHandler().postDelayed(new ReconnectSppUpgradeTask(this), 500);
                    } else {
                        // A device that is not BLE-type is recorded as connected right away and
                        // reported with status 1.
                        operationImpl.setConnectedDevice(device);
                        operationImpl.notifyConnectionStatus(device, 1);
                    }
                } else {
                    if (BluetoothUtil.isBleDevice(device)) {
                        CommonUtil.getMainHandler().postDelayed(new ConnectSppTask(this), 500);
                    } else {
                        // Not BLE-type: SPP status 1 is reported for this device directly, with no
                        // delay.
                        operationImpl.onSppStatus(device, 1);
                    }
                }
            }
        } else {
            JL_Log.i(operationImpl.TAG, "-notifyDeviceCommunicationWay- status : " + command.getStatus());
            // Every non-zero status maps to the same error, so the exact status only appears in
            // the log line above.
            operationImpl.notifyDeviceError(device, new BaseError(3, 12292, "response is error."));
        }
    }

    @Override
    public void onErrCode(BaseError error) {
        JL_Log.w(operationImpl.TAG, "-notifyDeviceCommunicationWay- onErrCode >>>>> " + error);
        operationImpl.notifyDeviceError(device, new BaseError(3, 12290, "send cmd failed."));
    }
}
