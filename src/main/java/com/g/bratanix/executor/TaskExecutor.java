/*
 * One worker thread, so tasks run in the order they were submitted and never overlap. The
 * getInstance object holds no state; work goes through the static execute.
 */
package com.g.bratanix.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the SDK's background tasks one after the other.
 */
public final class TaskExecutor {
	private static final TaskExecutor instance = new TaskExecutor();
	private static final ExecutorService executor = Executors.newSingleThreadExecutor();

	public static TaskExecutor getInstance() {
		return instance;
	}

	public static void execute(Runnable runnable) {
		executor.execute(runnable);
	}
}
