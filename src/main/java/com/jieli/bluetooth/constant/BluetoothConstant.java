/*
 * Holds the UUIDs used to reach the device. These are a BLE service with a write and a
 * notification characteristic, the standard descriptor for turning notifications on, and the
 * standard serial port profile service.
 */
package com.jieli.bluetooth.constant;

import java.util.UUID;

/**
 * The device's BLE service and characteristics, and the SPP service.
 */
public final class BluetoothConstant {
    public static final UUID UUID_SERVICE = UUID.fromString("0000ae00-0000-1000-8000-00805f9b34fb");
    public static final UUID UUID_WRITE = UUID.fromString("0000ae01-0000-1000-8000-00805f9b34fb");
    public static final UUID UUID_NOTIFICATION = UUID.fromString("0000ae02-0000-1000-8000-00805f9b34fb");
    public static final UUID UUID_CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    public static final UUID UUID_SPP = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");

    private BluetoothConstant() {
    }
}
