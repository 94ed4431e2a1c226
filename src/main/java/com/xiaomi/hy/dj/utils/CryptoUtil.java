/*
 * Encrypts and decrypts text with AES, using as the key the MD5 digest of a seed string, made by
 * generateKey.
 */
package com.xiaomi.hy.dj.utils;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** AES of the order messages, with a 128-bit key made from a seed (its MD5). */
public class CryptoUtil {
    public static byte[] generateKey(String seed) throws Exception {
        // MD5 gives 16 bytes, which is exactly the 128-bit AES key size.
        return MessageDigest.getInstance("MD5").digest(seed.getBytes("UTF-8"));
    }

    public static byte[] encrypt(String text, byte[] key) throws Exception {
        // PKCS5 padding fills out the last block, so a 5-byte text encrypts to 16 bytes and a
        // 16-byte text to 32.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(text.getBytes("UTF-8"));
    }

    public static byte[] decrypt(byte[] data, byte[] key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(data);
    }
}
