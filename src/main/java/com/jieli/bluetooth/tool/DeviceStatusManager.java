/*
 * Keeps one DeviceStatus per device address in a map guarded by this object. Readers return a
 * default (0, false or null) when the device is null or has no entry, and never create one. Every
 * updater ignores a null device and otherwise creates the entry on first use through obtain.
 * Entries remain until removeDeviceStatus, so their values carry over to a later connection of the
 * same address.
 */
package com.jieli.bluetooth.tool;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.DeviceStatus;
import com.jieli.bluetooth.bean.response.TargetInfoResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * What is known of each connected device (DeviceStatus), by address.
 */
public class DeviceStatusManager {
    private static volatile DeviceStatusManager instance;
    /**
     * Keyed by BluetoothDevice.getAddress(), so two device objects with the same address share an
     * entry.
     */
    private final Map<String, DeviceStatus> statusMap = new HashMap<>();

    private DeviceStatusManager() {
    }

    public static DeviceStatusManager getInstance() {
        if (instance == null) {
            synchronized (DeviceStatusManager.class) {
                if (instance == null) {
                    instance = new DeviceStatusManager();
                }
            }
        }
        return instance;
    }

    public synchronized DeviceStatus getDeviceStatus(BluetoothDevice device) {
        return device == null ? null : statusMap.get(device.getAddress());
    }

    /**
     * The caller must pass a non-null device; the public updaters check for this before calling.
     */
    private synchronized DeviceStatus obtain(BluetoothDevice device) {
        DeviceStatus status = statusMap.get(device.getAddress());
        if (status == null) {
            status = new DeviceStatus();
            statusMap.put(device.getAddress(), status);
        }
        return status;
    }

    public synchronized void removeDeviceStatus(BluetoothDevice device) {
        if (device != null) {
            statusMap.remove(device.getAddress());
        }
    }

    public int getDeviceConnectStatus(BluetoothDevice device) {
        DeviceStatus status = getDeviceStatus(device);
        return status == null ? 0 : status.getConnectStatus();
    }

    public void updateDeviceConnectStatus(BluetoothDevice device, int connectStatus) {
        if (device != null) {
            // Only the map lookup is under this object's lock; the setter on the returned
            // DeviceStatus runs outside it.
            obtain(device).setConnectStatus(connectStatus);
        }
    }

    public boolean isAuthBtDevice(BluetoothDevice device) {
        DeviceStatus status = getDeviceStatus(device);
        return status != null && status.isAuth();
    }

    public void updateDeviceIsAuth(BluetoothDevice device, boolean isAuth) {
        if (device != null) {
            obtain(device).setAuth(isAuth);
        }
    }

    public boolean isAuthProgressResult(BluetoothDevice device) {
        DeviceStatus status = getDeviceStatus(device);
        return status != null && status.isAuthProgressResult();
    }

    public void updateAuthProgressResult(BluetoothDevice device, boolean result) {
        if (device != null) {
            obtain(device).setAuthProgressResult(result);
        }
    }

    public boolean isEnterLowPowerMode(BluetoothDevice device) {
        DeviceStatus status = getDeviceStatus(device);
        return status != null && status.isEnterLowPowerMode();
    }

    public void updateDeviceIsEnterLowPowerMode(BluetoothDevice device, boolean isEnterLowPowerMode) {
        if (device != null) {
            obtain(device).setEnterLowPowerMode(isEnterLowPowerMode);
        }
    }

    public String getReconnectEdrAddress(BluetoothDevice device) {
        DeviceStatus status = getDeviceStatus(device);
        // Null both when the device is unknown and when no address was ever stored.
        return status == null ? null : status.getReconnectEdrAddress();
    }

    public void updateDeviceReConnectEdrAddress(BluetoothDevice device, String edrAddress) {
        if (device != null) {
            obtain(device).setReconnectEdrAddress(edrAddress);
        }
    }

    public void updateDeviceTargetInfo(BluetoothDevice device, TargetInfoResponse targetInfo) {
        if (device != null) {
            obtain(device).setTargetInfo(targetInfo);
        }
    }

    /**
     * Whether the device updates into a second firmware copy (so it need not reconnect for it).
     */
    public boolean isDoubleBackupUpgrade(BluetoothDevice device) {
        DeviceStatus status = getDeviceStatus(device);
        // False until updateDeviceTargetInfo has stored a target info for the device.
        return status != null && status.getTargetInfo() != null && status.getTargetInfo().isSupportDoubleBackup();
    }

    /**
     * Whether the device must be updated before anything else.
     */
    public boolean isMandatoryUpgrade(BluetoothDevice device) {
        DeviceStatus status = getDeviceStatus(device);
        // Only a flag value of 1 counts as mandatory; any other value reads as false.
        return status != null && status.getTargetInfo() != null && status.getTargetInfo().getMandatoryUpgradeFlag() == 1;
    }
}
