package com.g.bratanix.device.util;

import com.g.bratanix.util.CryptoUtils;

/**
 * Encrypts the device values kept in settings, files and preferences under a password.
 */
public final class CipherUtil {
	public static String encrypt(String password, String text) {
		return CryptoUtils.encrypt(text, password);
	}

	public static String decrypt(String password, String text) {
		return CryptoUtils.decrypt(text, password);
	}
}
