/*
 * Used to hash bytes into a fixed-length hex text.
 */
package com.g.bratanix.app.cache;

import java.security.MessageDigest;

/**
 * MD5 of the bytes as lower-case hex.
 */
public final class ByteEncoder {
	public static String encode(byte[] bytes) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff maps a negative byte into 0 to 255 and %02x pads it to two
				// digits, so the result is 32 characters; if MD5 is unavailable the method returns
				// "".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
