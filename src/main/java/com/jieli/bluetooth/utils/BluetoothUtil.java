package com.jieli.bluetooth.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.jieli.bluetooth.bean.HistoryBluetoothDevice;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.command.DataCmd;
import com.jieli.bluetooth.tool.DeviceAddrManager;

import java.lang.reflect.Method;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Helpers of the Bluetooth link: device comparison and look-ups, addresses and sequence numbers.
 */
public final class BluetoothUtil {
    private static final AtomicInteger SN = new AtomicInteger(0);

    private BluetoothUtil() {
    }

    /**
     * @return the next command sequence number, 0 to 255 in turn
     */
    public static int autoIncSN() {
        return SN.getAndIncrement() & 0xFF;
    }

    /**
     * @return a data command that carries the data for the command's op code, or null without a
     * command
     */
    public static CommandBase createDataCmd(CommandBase cmd, byte[] data) {
        if (cmd == null) {
            return null;
        }
        return new DataCmd(cmd.getId(), data);
    }

    public static boolean deviceEquals(BluetoothDevice a, BluetoothDevice b) {
        return a != null && b != null && TextUtils.equals(a.getAddress(), b.getAddress());
    }

    /**
     * Whether the two are the same device: the same address, or one's BLE address mapped to the
     * other's classic address.
     */
    public static boolean isMatchDevice(BluetoothDevice a, BluetoothDevice b) {
        if (deviceEquals(a, b)) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        String mapped = DeviceAddrManager.getInstance().getDeviceAddr(a.getAddress());
        return !TextUtils.isEmpty(mapped) && mapped.equals(b.getAddress());
    }

    /**
     * Whether the two addresses are the same device: equal, or one mapped to the other.
     */
    public static boolean isMatchDevice(String address1, String address2) {
        if (TextUtils.isEmpty(address1) || TextUtils.isEmpty(address2)) {
            return false;
        }
        return address1.equals(address2) || address2.equals(DeviceAddrManager.getInstance().getDeviceAddr(address1));
    }

    public static boolean isBleDevice(BluetoothDevice device) {
        return device != null && device.getType() == BluetoothDevice.DEVICE_TYPE_LE;
    }

    /**
     * @return the device of the history that the device is, or is mapped to; null if it is none
     */
    public static BluetoothDevice findDeviceFromHistoryList(BluetoothDevice device) {
        if (device == null) {
            return null;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        List<HistoryBluetoothDevice> history = DeviceAddrManager.getInstance().getCacheBleDeviceList();
        if (adapter == null || history == null) {
            return null;
        }
        String mapped = DeviceAddrManager.getInstance().getDeviceAddr(device.getAddress());
        for (HistoryBluetoothDevice item : history) {
            String address = item.getAddress();
            if (address == null) {
                continue;
            }
            if (address.equals(device.getAddress()) || address.equals(mapped)) {
                try {
                    return adapter.getRemoteDevice(address);
                } catch (IllegalArgumentException e) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * @return the paired devices that the system has connected now
     */
    public static List<BluetoothDevice> getSystemConnectedBtDeviceList() {
        List<BluetoothDevice> list = new ArrayList<>();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return list;
        }
        try {
            Set<BluetoothDevice> bonded = adapter.getBondedDevices();
            if (bonded == null) {
                return list;
            }
            for (BluetoothDevice device : bonded) {
                Method isConnected = device.getClass().getMethod("isConnected");
                Object connected = isConnected.invoke(device);
                if (connected instanceof Boolean && (Boolean) connected) {
                    list.add(device);
                }
            }
        } catch (Exception e) {
            JL_Log.w("BluetoothUtil", "getSystemConnectedBtDeviceList : " + e);
        }
        return list;
    }

    public static String getBluetoothMacAddress() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        try {
            return adapter == null ? null : adapter.getAddress();
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * @return six random bytes for the phone's virtual address, first bit pair as a local address
     */
    public static byte[] getVirtualAddress() {
        byte[] addr = new byte[6];
        new SecureRandom().nextBytes(addr);
        addr[0] = (byte) ((addr[0] & 0xFC) | 0x02);
        return addr;
    }

    /**
     * @return the bytes of an address like "00:11:22:AA:BB:CC", or null
     */
    public static byte[] addressCovertToByteArray(String address) {
        if (TextUtils.isEmpty(address)) {
            return null;
        }
        return hexStringCovertToByteArray(address.replace(":", ""));
    }

    /**
     * @return the bytes of hex text like "0A1B", or null when it is no such text
     */
    public static byte[] hexStringCovertToByteArray(String hex) {
        if (hex == null || hex.length() % 2 != 0) {
            return null;
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(hex.charAt(2 * i), 16);
            int lo = Character.digit(hex.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                return null;
            }
            out[i] = (byte) ((hi << 4) | lo);
        }
        return out;
    }

    public static String printBtDeviceInfo(BluetoothDevice device) {
        if (device == null) {
            return "null";
        }
        String name;
        try {
            name = device.getName();
        } catch (SecurityException e) {
            name = null;
        }
        return "[" + name + ", " + device.getAddress() + ", type=" + device.getType() + "]";
    }
}
