/*
 * Adapts the library's IBluetoothCallback to BluetoothClient.BluetoothCallback. Of all these
 * events, only discovery, connection, device command and error are forwarded to the wrapped
 * callback, each with a log line. Bond, BLE connection and scan-status events are only logged, and
 * every other event is ignored. Forwarding calls mCallback with no null check, so a null
 * constructor argument makes the first forwarded event throw.
 */
package com.ks.kaishustory.utils.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattService;
import android.os.ParcelUuid;
import android.util.Log;

import com.jieli.bluetooth.bean.BleScanMessage;
import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.interfaces.bluetooth.IBluetoothCallback;

import java.util.List;
import java.util.UUID;

public class IBluetoothCallbackImp implements IBluetoothCallback {
    private static final String TAG = IBluetoothCallbackImp.class.getSimpleName();
    /**
     * The receiver for forwarded events, fixed at construction.
     */
    private BluetoothClient.BluetoothCallback mCallback;

    public IBluetoothCallbackImp(BluetoothClient.BluetoothCallback callback) {
        mCallback = callback;
    }

    /**
     * Left empty: adapter on/off changes are not reported to BluetoothCallback.
     */
    @Override
    public void onAdapterStatus(boolean bEnabled, boolean bBle) {

    }

    /**
     * Only logged. BluetoothCallback.onConnection is fed from onConnection below, not from this
     * BLE-level event.
     */
    @Override
    public void onBleConnection(BluetoothDevice device, int status) {
        Log.d(TAG, "蓝牙设备的连接状态通知:" + status);
    }

    @Override
    public void onBleDataBlockChanged(BluetoothDevice device, int block, int status) {

    }

    @Override
    public void onBleDataNotification(BluetoothDevice device, UUID uuid, UUID uuid1, byte[] bytes) {

    }

    @Override
    public void onBleNotificationStatus(BluetoothDevice device, UUID uuid, UUID uuid1, boolean bEnabled) {

    }

    @Override
    public void onBleServiceDiscovery(BluetoothDevice device, int status, List<BluetoothGattService> gattServices) {

    }

    @Override
    public void onBleWriteStatus(BluetoothDevice device, UUID uuid, UUID uuid1, byte[] bytes, int status) {

    }

    @Override
    public void onBondStatus(BluetoothDevice device, int status) {
        Log.d(TAG, "蓝牙设备的配对状态通知:" + status);
    }

    @Override
    public void onBtDeviceConnectStatus(BluetoothDevice device, int status) {

    }

    @Override
    public void onConnection(BluetoothDevice device, int status) {
        Log.d(TAG, "蓝牙设备的连接状态通知:" + status);
        // The status is passed through unchanged, so its meaning is defined by the library's
        // connection constants.
        mCallback.onConnection(device, status);
    }

    @Override
    public void onDeviceCommand(BluetoothDevice device, CommandBase commandBase) {
        // Commands pushed by the device are forwarded untouched. To answer one, use
        // BluetoothClient.tryToResponse.
        mCallback.onDeviceCommand(device, commandBase);
    }

    @Override
    public void onDeviceData(BluetoothDevice device, byte[] bytes) {

    }

    @Override
    public void onDeviceUuidsDiscovery(BluetoothDevice device, ParcelUuid[] parcelUuids) {

    }

    @Override
    public void onDeviceVadEnd(BluetoothDevice device) {

    }

    @Override
    public void onDeviceVoiceData(BluetoothDevice device, byte[] bytes) {

    }

    @Override
    public void onDiscovery(BluetoothDevice device) {
        // On Android getName() may return null, which is then logged as the text "null".
        Log.d(TAG, "发现蓝牙设备:" + device.getName() + ", address:" + device.getAddress());
        mCallback.onDiscovery(device);
    }

    @Override
    public void onDiscoveryStatus(boolean bBle, boolean bStart) {
        // Scan start/stop is not forwarded, so callers see only each discovered device, not when a
        // scan ends.
        Log.d(TAG, "搜索状态回调,bBle:" + bBle + ",bStart:" + bStart);
    }

    @Override
    public void onError(BaseError error) {
        // Logged at error level before forwarding; error.toString() throws if the library passes
        // null.
        Log.e(TAG, "错误事件回调:" + error.toString());
        mCallback.onError(error);
    }

    @Override
    public void onHfpStatus(BluetoothDevice device, int status) {

    }

    @Override
    public void onShowDialog(BluetoothDevice device, BleScanMessage bleScanMessage) {

    }

    @Override
    public void onA2dpStatus(BluetoothDevice device, int status) {

    }

    @Override
    public void onSppDataNotification(BluetoothDevice device, byte[] data) {

    }

    @Override
    public void onSppStatus(BluetoothDevice device, int status) {

    }
}
