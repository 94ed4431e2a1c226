/*
 * Holds reconnect state that the connection code reads and sets, and starts reconnect attempts
 * through IBluetoothOperation. There are three routes. fastConnectTask and otaFastConnectTask turn
 * an address into a device and call connectBtDevice. tryToStartBleBondDeviceRecConnect walks the
 * list filled by addBoundDeviceTask, one connectBLEDevice per call, so the caller must call it
 * again after a failed attempt to move on. needReconnect is true while a route is under way, and
 * becomes false when a route finds nothing to connect or stopReconnectTask runs.
 */
package com.jieli.bluetooth.tool;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.jieli.bluetooth.interfaces.bluetooth.IBluetoothOperation;
import com.jieli.bluetooth.utils.BluetoothUtil;
import com.jieli.bluetooth.utils.JL_Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Reconnects the device: the last device (fast connect), the device that restarts for an update
 * (its address set with setReconnectAddress), or the bound BLE devices one after another.
 */
public class DeviceReConnectManager {
    private static final String TAG = "DeviceReConnectManager";
    private static volatile DeviceReConnectManager instance;

    private final IBluetoothOperation operation;
    /**
     * Bound BLE devices in the order added, with no duplicates; boundTaskIndex points at the next
     * one to try.
     */
    private final List<BluetoothDevice> boundDeviceTasks = new ArrayList<>();
    private int boundTaskIndex;
    /**
     * The bound device of the current attempt; null when no bound-device attempt is running.
     */
    private volatile BluetoothDevice taskDevice;
    private volatile boolean needReconnect;
    private volatile boolean enterUpdateMode;
    private volatile boolean waitingForUpdate;
    /**
     * Starts true; within this class only its setter changes it.
     */
    private volatile boolean firstReConnect = true;
    /**
     * Null or empty means no device is set for reconnection.
     */
    private volatile String reconnectAddress;

    private DeviceReConnectManager(IBluetoothOperation operation) {
        this.operation = operation;
    }

    /**
     * The operation passed on the first call is the one kept.
     */
    public static DeviceReConnectManager getInstance(IBluetoothOperation operation) {
        if (instance == null) {
            synchronized (DeviceReConnectManager.class) {
                if (instance == null) {
                    instance = new DeviceReConnectManager(operation);
                }
            }
        }
        return instance;
    }

    public boolean isNeedReconnect() {
        return needReconnect;
    }

    public boolean isEnterUpdateMode() {
        return enterUpdateMode;
    }

    public void setEnterUpdateMode(boolean enterUpdateMode) {
        this.enterUpdateMode = enterUpdateMode;
    }

    public boolean isWaitingForUpdate() {
        return waitingForUpdate;
    }

    public void setWaitingForUpdate(boolean waitingForUpdate) {
        this.waitingForUpdate = waitingForUpdate;
    }

    public boolean isFirstReConnect() {
        return firstReConnect;
    }

    public void setFirstReConnect(boolean firstReConnect) {
        this.firstReConnect = firstReConnect;
    }

    public void setReconnectAddress(String reconnectAddress) {
        this.reconnectAddress = reconnectAddress;
    }

    /**
     * Whether the device is the one to reconnect (by its address or the address mapped to it).
     */
    public boolean checkIsReconnectDevice(BluetoothDevice device) {
        String address = reconnectAddress;
        if (device == null || TextUtils.isEmpty(address)) {
            return false;
        }
        // A direct match is tried first; otherwise the address that DeviceAddrManager maps the
        // device's address to is compared, so a device seen under another address still matches.
        if (address.equals(device.getAddress())) {
            return true;
        }
        String mapped = DeviceAddrManager.getInstance().getDeviceAddr(device.getAddress());
        return address.equals(mapped);
    }

    /**
     * Whether the device is the bound device being reconnected now.
     */
    public boolean checkIsTaskDevice(BluetoothDevice device) {
        return BluetoothUtil.deviceEquals(taskDevice, device);
    }

    public synchronized void addBoundDeviceTask(BluetoothDevice device) {
        if (device == null) {
            return;
        }
        // A device already queued, by BluetoothUtil.deviceEquals, is not added again.
        for (BluetoothDevice item : boundDeviceTasks) {
            if (BluetoothUtil.deviceEquals(item, device)) {
                return;
            }
        }
        boundDeviceTasks.add(device);
    }

    /**
     * Connects the next bound device, or the first again when restart is set; when none is left
     * the task ends.
     */
    public synchronized void tryToStartBleBondDeviceRecConnect(boolean restart) {
        // With two bound devices, calls without restart try index 0, then index 1, and the third
        // call ends the task; passing restart starts again from index 0.
        if (restart) {
            boundTaskIndex = 0;
        }
        if (boundTaskIndex >= boundDeviceTasks.size()) {
            JL_Log.i(TAG, "-tryToStartBleBondDeviceRecConnect- no more bound device.");
            taskDevice = null;
            needReconnect = false;
            return;
        }
        // The index advances before connecting, so the next call tries the following device
        // instead of retrying this one.
        taskDevice = boundDeviceTasks.get(boundTaskIndex++);
        needReconnect = true;
        operation.connectBLEDevice(taskDevice);
    }

    /**
     * Connects the last device (its cached BLE address).
     */
    public void fastConnectTask() {
        connectAddress(DeviceAddrManager.getInstance().getCacheBleDeviceAddr());
    }

    /**
     * Connects the device that restarted for an update.
     */
    public void otaFastConnectTask() {
        // Falls back to the cached BLE address when no reconnect address has been set.
        connectAddress(TextUtils.isEmpty(reconnectAddress)
                ? DeviceAddrManager.getInstance().getCacheBleDeviceAddr() : reconnectAddress);
    }

    private void connectAddress(String address) {
        BluetoothDevice device = remoteDevice(address);
        // An unusable address ends the task at once instead of leaving needReconnect set.
        if (device == null) {
            JL_Log.w(TAG, "-connectAddress- no device for address : " + address);
            needReconnect = false;
            return;
        }
        needReconnect = true;
        operation.connectBtDevice(device);
    }

    /**
     * Drops the pairing of the device to reconnect, so that it pairs anew.
     */
    public void tryToUnPairReconnectDevice() {
        BluetoothDevice device = remoteDevice(reconnectAddress);
        if (device != null) {
            // Nothing happens when no valid reconnect address is set.
            operation.unPair(device);
        }
    }

    /**
     * The bound list is cleared too, so later attempts need addBoundDeviceTask again;
     * reconnectAddress and the update flags are kept.
     */
    public synchronized void stopReconnectTask() {
        needReconnect = false;
        taskDevice = null;
        boundDeviceTasks.clear();
        boundTaskIndex = 0;
    }

    private static BluetoothDevice remoteDevice(String address) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Checks for an adapter and a well-formed address first, because getRemoteDevice throws on
        // a malformed address.
        if (adapter == null || TextUtils.isEmpty(address) || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return null;
        }
        return adapter.getRemoteDevice(address);
    }
}
