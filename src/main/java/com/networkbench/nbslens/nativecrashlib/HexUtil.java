/*
 * Turns each byte into two lower-case hex digits, high nibble first; null gives an empty string.
 */
package com.networkbench.nbslens.nativecrashlib;

/**
 * Bytes as lower-case hex text.
 */
public class HexUtil {
    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The mask removes sign extension: byte 0xA5 shifts to -6, and masking gives 10, 'a';
            // its low nibble gives '5', so the pair is "a5".
            out[i * 2] = DIGITS[(bytes[i] >> 4) & 0x0f];
            out[i * 2 + 1] = DIGITS[bytes[i] & 0x0f];
        }
        return new String(out);
    }
}
