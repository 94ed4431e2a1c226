package com.g.bratanix.util;

import android.text.TextUtils;

/**
 * A cached sign-in configuration counts only when every one of its values is present.
 */
public final class ConfigValidator {
	public static boolean validate(String... values) {
		for (String value : values) {
			if (TextUtils.isEmpty(value)) {
				return false;
			}
		}
		return true;
	}
}
