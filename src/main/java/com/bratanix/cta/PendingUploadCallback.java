package com.bratanix.cta;

import com.g.bratanix.GYResponse;
import com.g.bratanix.GyCallBack;
import com.g.bratanix.storage.LogDao.LogEntry;

import java.util.List;

/**
 * Result of uploading one stored log entry: an uploaded entry is deleted; either way the rest of
 * the list follows.
 */
final class PendingUploadCallback implements GyCallBack {
	final LogEntry entry;
	final List<LogEntry> rest;

	PendingUploadCallback(LogEntry entry, List<LogEntry> rest) {
		this.entry = entry;
		this.rest = rest;
	}

	@Override
	public final void onSuccess(GYResponse response) {
		LogUploader.deleteEntry(entry);
		LogUploader.uploadPending(rest);
	}

	@Override
	public final void onFailed(GYResponse response) {
		LogUploader.uploadPending(rest);
	}
}
