/*
 * Signs text or bytes with HMAC-SHA1 under a UTF-8 key and returns the 20-byte result as 40
 * lower-case hex characters.
 */
package com.xiaomi.hy.dj.utils;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** HMAC-SHA1 signatures, in lower-case hex. */
public class SignUtil {
    public static String sign(String text, String key) throws Exception {
        return sign(text.getBytes("UTF-8"), key);
    }

    public static String sign(byte[] data, String key) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(data)) {
            // %02x keeps leading zeros, so the byte 0x05 prints as 05, not 5.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
