/*
 * Declares the layer below IBluetoothManager that works the adapter and the links themselves, and
 * reports back through the IBluetoothCallback registered here. DeviceReConnectManager drives its
 * reconnect attempts through three of these methods: connectBLEDevice for bound devices,
 * connectBtDevice for the last or updating device, and unPair to make a device pair anew.
 */
package com.jieli.bluetooth.interfaces.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;

import com.jieli.bluetooth.bean.BluetoothOption;
import com.jieli.bluetooth.bean.HistoryBluetoothDevice;
import com.jieli.bluetooth.interfaces.IActionCallback;

import java.util.ArrayList;
import java.util.UUID;

/**
 * The Bluetooth link under the manager: the adapter, scanning, pairing, the classic profiles, the
 * BLE and SPP connections with their data, the device's authentication and the device history.
 * Scan and write calls answer 0 on success, else an error code.
 */
public interface IBluetoothOperation {
    void setBluetoothOption(BluetoothOption option);

    /**
     * Events of the link go to the callback registered here, which extends the event listener.
     */
    void registerBluetoothCallback(IBluetoothCallback callback);

    boolean isBluetoothEnabled();

    boolean enableBluetooth();

    boolean disableBluetooth();

    int startBLEScan(long timeoutMs);

    int stopBLEScan();

    int startDeviceScan(long timeoutMs);

    int stopDeviceScan();

    boolean isScanning();

    ArrayList<BluetoothDevice> getDiscoveredBluetoothDevices();

    /**
     * DeviceReConnectManager ignores the returned code when it drops the pairing of the device to
     * reconnect.
     */
    int unPair(BluetoothDevice device);

    /**
     * @return the classic profiles' connection state (BluetoothProfile.STATE_*)
     */
    int isConnectedByProfile(BluetoothDevice device);

    int isConnectedByA2dp(BluetoothDevice device);

    int isConnectedByHfp(BluetoothDevice device);

    boolean disconnectByProfiles(BluetoothDevice device);

    void startConnectByBreProfiles(BluetoothDevice edrDevice);

    BluetoothDevice getCacheEdrDevice(BluetoothDevice device);

    /**
     * DeviceReConnectManager calls this once per bound device and moves on to the next only when
     * called again.
     */
    void connectBLEDevice(BluetoothDevice device);

    int disconnectBLEDevice(BluetoothDevice device);

    boolean isConnectedBLEDevice(BluetoothDevice device);

    BluetoothGatt getConnectedBluetoothGatt();

    BluetoothGatt getDeviceGatt(BluetoothDevice device);

    int writeDataToBLEDevice(BluetoothDevice device, UUID serviceUUID, UUID characteristicUUID, byte[] data);

    void disconnectSPPDevice(BluetoothDevice device);

    boolean writeDataToSppDevice(BluetoothDevice device, byte[] data);

    void checkBleIsConnected();

    boolean checkDeviceIsCertify(BluetoothDevice device);

    int startCertifying(BluetoothDevice device);

    /**
     * DeviceReConnectManager uses this for the fast and update reconnects, with a device built
     * from a checked address.
     */
    void connectBtDevice(BluetoothDevice device);

    void connectEdrDevice(BluetoothDevice device);

    void disconnectBtDevice(BluetoothDevice device);

    boolean fastConnect();

    BluetoothDevice getConnectedDevice();

    boolean isConnecting();

    void removeHistoryDevice(HistoryBluetoothDevice device, IActionCallback<HistoryBluetoothDevice> callback);

    void syncHistoryBtDeviceRecord();

    void synchronizationBtDeviceStatus();
}
