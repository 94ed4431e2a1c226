/*
 * Each event names the BluetoothDevice it concerns, and the BLE notification, notification-state
 * and write events also carry the service and characteristic UUIDs.
 * IBluetoothOperation.registerBluetoothCallback takes an implementation, so the link's events
 * reach whatever is registered there.
 */
package com.jieli.bluetooth.interfaces.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattService;
import android.os.ParcelUuid;

import java.util.List;
import java.util.UUID;

/**
 * The Bluetooth link's callback: the event listener's events plus the BLE and SPP link events.
 */
public interface IBluetoothCallback extends IBluetoothEventListener {
    void onBleConnection(BluetoothDevice device, int status);

    void onBleDataBlockChanged(BluetoothDevice device, int block, int status);

    void onBleDataNotification(BluetoothDevice device, UUID serviceUuid, UUID characteristicsUuid, byte[] data);

    void onBleNotificationStatus(BluetoothDevice device, UUID serviceUuid, UUID characteristicsUuid, boolean bEnabled);

    void onBleServiceDiscovery(BluetoothDevice device, int status, List<BluetoothGattService> services);

    void onBleWriteStatus(BluetoothDevice device, UUID serviceUuid, UUID characteristicsUuid, byte[] data, int status);

    void onBtDeviceConnectStatus(BluetoothDevice device, int status);

    void onDeviceUuidsDiscovery(BluetoothDevice device, ParcelUuid[] uuids);

    /**
     * Unlike the BLE data event, SPP data arrives with no service or characteristic UUID.
     */
    void onSppDataNotification(BluetoothDevice device, byte[] data);
}
