/*
 * Routes the CU SDK's TraceLogger output to Logger2.logTemp under the fixed tag "uniaccount",
 * formatted as "source:message". Verbose, debug and info make the same call, so their levels are
 * not told apart. warn and error also pass the Throwable through.
 */
package com.bratanix.cta;

import com.g.bratanix.util.Logger2;
import com.unicom.xiaowo.login.TraceLogger;

/**
 *  适配类
 */
final class TraceLoggerAdapter implements TraceLogger {
	final TokenCache tokenCache;
	private String tag;

	TraceLoggerAdapter(TokenCache tokenCache) {
		this.tokenCache = tokenCache;
		this.tag = "uniaccount";
	}

	@Override
	public final void verbose(String source, String message) {
		// For example, source "auth" and message "start" log as "auth:start".
		Logger2.logTemp(this.tag, source + ":" + message);
	}

	@Override
	public final void debug(String source, String message) {
		Logger2.logTemp(this.tag, source + ":" + message);
	}

	@Override
	public final void info(String source, String message) {
		Logger2.logTemp(this.tag, source + ":" + message);
	}

	@Override
	public final void warn(String source, String message, Throwable throwable) {
		Logger2.logTemp(this.tag, source + ":" + message, throwable);
	}

	@Override
	public final void error(String source, String message, Throwable throwable) {
		Logger2.logTemp(this.tag, source + ":" + message, throwable);
	}

}
