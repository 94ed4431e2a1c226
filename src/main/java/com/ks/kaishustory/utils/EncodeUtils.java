package com.ks.kaishustory.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashes and encodings of request values.
 */
public class EncodeUtils {

    /**
     * MD5 of the UTF-8 bytes, as 32 lower-case hex digits.
     */
    public static String md5(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    /**
     * The mobile number as the SMS requests send it: Base64 of its UTF-8 bytes.
     */
    public static String getEncodeMobile(String mobile) {
        if (mobile == null) {
            return null;
        }
        return Base64Local.encode(mobile.getBytes(Charset.forName("UTF-8")));
    }
}
