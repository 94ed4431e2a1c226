/*
 * Receives trace messages from the sign-in SDK's logger interface and writes each of them,
 * whatever its level, with its tag to Logger2's temporary log.
 */
package com.bratanix.cta;

import cn.com.chinatelecom.account.api.TraceLogger;

import com.g.bratanix.util.Logger2;

/**
 * Trace output of the telecom sign-in init, written to the temporary log.
 */
final class CtInitCallback implements TraceLogger {
	final AuthConfigStore config;

	CtInitCallback(AuthConfigStore config) {
		this.config = config;
	}

	@Override
	public final void debug(String tag, String message) {
		Logger2.logTemp(tag, message);
	}

	@Override
	public final void info(String tag, String message) {
		Logger2.logTemp(tag, message);
	}

	@Override
	public final void warn(String tag, String message, Throwable throwable) {
		// Warnings also pass their throwable on.
		Logger2.logTemp(tag, message, throwable);
	}
}
