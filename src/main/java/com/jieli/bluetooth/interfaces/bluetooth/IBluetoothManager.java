/*
 * Declares what the rest of the library asks of the Bluetooth manager, from the adapter through
 * scanning and connection to commands and the device history. DataHandler runs its whole data path
 * through three of these methods: getConnectedDevice, sendDataToDevice and receiveDataFromDevice.
 */
package com.jieli.bluetooth.interfaces.bluetooth;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.BluetoothOption;
import com.jieli.bluetooth.bean.HistoryBluetoothDevice;
import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.interfaces.IActionCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The Bluetooth manager: configuration, scanning, connection, the device history, commands and
 * data to and from the device, and the event listeners.
 */
public interface IBluetoothManager {
    void configure(BluetoothOption option);

    /**
     * DataHandler asks for this before every send and after every received block; a null result
     * makes a send fail.
     */
    BluetoothDevice getConnectedDevice();

    void connect(BluetoothDevice device);

    void disconnect();

    void disconnect(BluetoothDevice device);

    String getMappedDeviceAddress(String deviceAddress);

    boolean openOrCloseBluetooth(boolean enable);

    boolean isBluetoothEnabled();

    boolean isConnectedByProfile(BluetoothDevice device);

    boolean disconnectByProfiles(BluetoothDevice device);

    int scan(int type, int timeoutMs);

    int scan(int timeoutMs);

    int stopScan();

    ArrayList<BluetoothDevice> getFoundedBluetoothDevices();

    boolean addEventListener(IBluetoothEventListener listener);

    boolean removeEventListener(IBluetoothEventListener listener);

    void sendCommandAsync(CommandBase cmd, int tm, CommandCallback cb);

    void sendCommandResponse(CommandBase cmd);

    void sendData(CommandBase cmd, byte[] sendData);

    /**
     * DataHandler treats false as a failed send and at once answers the waiting command's callback
     * with an error.
     */
    boolean sendDataToDevice(BluetoothDevice device, byte[] data);

    /**
     * DataHandler calls this on its worker thread, in arrival order, with each received block and
     * the device connected at that moment, which may be null.
     */
    void receiveDataFromDevice(BluetoothDevice device, byte[] data);

    void errorEventCallback(BaseError error);

    boolean fastConnect();

    int unPair(BluetoothDevice device);

    List<HistoryBluetoothDevice> getHistoryBluetoothDeviceList();

    void removeHistoryDevice(HistoryBluetoothDevice historyDevice, IActionCallback<HistoryBluetoothDevice> callback);

    void clearHistoryDeviceRecord();

    void startConnectByBreProfiles(BluetoothDevice device);

    void synchronizationBtDeviceStatus();
}
