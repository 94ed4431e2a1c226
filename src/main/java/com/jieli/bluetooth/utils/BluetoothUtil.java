package com.jieli.bluetooth.utils;

public class BluetoothUtil {
}
