/*
 * Receives the upload outcome for one LogRecord sent by LogUploader.send. On failure it writes the
 * record's JSON and the current time to the log store; on success it does nothing, so a delivered
 * record leaves nothing stored.
 */
package com.bratanix.cta;

import com.g.bratanix.GYResponse;
import com.g.bratanix.GyCallBack;
import com.g.bratanix.storage.ConfigStoreManager;

final class UploadCallback implements GyCallBack {
    final LogRecord record;

    UploadCallback(LogRecord record) {
        this.record = record;
    }

    // Keeps the record for a later retry
    @Override
    public final void onFailed(GYResponse response) {
        try {
            // The stored time is the moment of failure, not the record's own timestamp.
            ConfigStoreManager.getInstance().getLogDao().addLog(record.toJson(), System.currentTimeMillis());
        } catch (Throwable ignored) {
        }
    }

    @Override
    public final void onSuccess(GYResponse response) {
    }
}
