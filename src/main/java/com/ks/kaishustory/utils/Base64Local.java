/*
 * Thin wrappers over Android's Base64 using NO_WRAP, so encoded text has no line breaks; null
 * passes through as null.
 */
package com.ks.kaishustory.utils;

import android.util.Base64;

/**
 * Base64 without line breaks.
 */
public class Base64Local {
    public static String encode(byte[] data) {
        return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String data) {
        return data == null ? null : Base64.decode(data, Base64.NO_WRAP);
    }
}
