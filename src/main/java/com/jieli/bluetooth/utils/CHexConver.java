package com.jieli.bluetooth.utils;

/**
 * Conversions between bytes, ints, hex text and Bluetooth addresses.
 */
public final class CHexConver {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private CHexConver() {
    }

    /**
     * @return the first len bytes as hex text without separators, e.g. "0A1B"
     */
    public static String byte2HexStr(byte[] data, int len) {
        if (data == null) {
            return "";
        }
        int n = Math.min(len, data.length);
        StringBuilder sb = new StringBuilder(n * 2);
        for (int i = 0; i < n; i++) {
            sb.append(HEX[(data[i] >> 4) & 0x0F]).append(HEX[data[i] & 0x0F]);
        }
        return sb.toString();
    }

    public static int byteToInt(byte b) {
        return b & 0xFF;
    }

    /**
     * @return the int of up to four bytes, big-endian
     */
    public static int bytesToInt(byte[] data) {
        int value = 0;
        if (data != null) {
            for (int i = 0; i < data.length && i < 4; i++) {
                value = (value << 8) | (data[i] & 0xFF);
            }
        }
        return value;
    }

    /**
     * @return the four bytes of the int, big-endian
     */
    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    /**
     * @return the six bytes as a Bluetooth address, e.g. "00:11:22:AA:BB:CC"
     */
    public static String byteToMacAddress(byte[] data) {
        if (data == null || data.length < 6) {
            return null;
        }
        StringBuilder sb = new StringBuilder(17);
        for (int i = 0; i < 6; i++) {
            if (i > 0) {
                sb.append(':');
            }
            sb.append(HEX[(data[i] >> 4) & 0x0F]).append(HEX[data[i] & 0x0F]);
        }
        return sb.toString();
    }
}
