/*
 * Closes a possibly null stream, swallowing any error from close.
 */
package com.g.bratanix.util;

import java.io.Closeable;

public final class IoUtils {
	public static void close(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Exception ignored) {
			}
		}
	}
}
