/*
 * Turns login-flow events into LogRecords, hands them to SensorHelper for upload, and drains a
 * list of stored LogEntry rows. Every entry point catches all throwables, so a logging failure
 * never propagates to the caller. Each event helper builds a record, sets a fixed tag and calls
 * send, which attaches an UploadCallback so that a failed upload is written to the log store.
 * uploadPending takes stored entries one at a time from the head of the list and drops expired
 * ones.
 */
package com.bratanix.cta;

import com.g.bratanix.storage.ConfigStoreManager;
import com.g.bratanix.storage.LogDao.LogEntry;
import com.g.bratanix.upload.SensorHelper;

import java.util.List;

public final class LogUploader {
    public static volatile boolean enabled;

    /**
     * A generic event with an empty process id, zero codes and success false, so the message is
     * kept as given; the timestamp is the current time.
     */
    public static void logTagged(Object message, String extra, String tag) {
        try {
            LogRecord record = LogRecord.create("", 0, 0, false,
                    String.valueOf(message), "", System.currentTimeMillis(), extra);
            record.tag = tag;
            send(record);
        } catch (Throwable ignored) {
        }
    }

    public static void logPreLogin(boolean success, Object message, String requestTime, String extra) {
        try {
            // The operator type from LoginController2 fills the process-id field (as its operator
            // name) and code, and the subtype fills subCode; requestTime and extra pass through
            // unchanged.
            LogRecord record = LogRecord.create(
                    LoginReporter.getOperatorName(LoginController2.getInstance().operatorType),
                    LoginController2.getInstance().operatorType,
                    LoginController2.getInstance().operatorSubType,
                    success, String.valueOf(message), requestTime, System.currentTimeMillis(), extra);
            record.tag = "preLogin";
            send(record);
        } catch (Throwable ignored) {
        }
    }

    public static void logELogin(boolean success, Object message, String requestTime, String extra) {
        try {
            LogRecord record = LogRecord.create(
                    LoginReporter.getOperatorName(LoginController2.getInstance().operatorType),
                    LoginController2.getInstance().operatorType,
                    LoginController2.getInstance().operatorSubType,
                    success, String.valueOf(message), requestTime, System.currentTimeMillis(), extra);
            record.tag = "eLogin";
            send(record);
        } catch (Throwable ignored) {
        }
    }

    /**
     * success is true, so LogRecord replaces the empty message with "200"; extra is empty.
     */
    public static void logOpenAuthPage(String requestTime) {
        try {
            LogRecord record = LogRecord.create(
                    LoginReporter.getOperatorName(LoginController2.getInstance().operatorType),
                    LoginController2.getInstance().operatorType,
                    LoginController2.getInstance().operatorSubType,
                    true, "", requestTime, System.currentTimeMillis(), "");
            record.tag = "openAuthPage";
            send(record);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Same record shape as logOpenAuthPage; only the tag differs.
     */
    public static void logClickOnLogin(String requestTime) {
        try {
            LogRecord record = LogRecord.create(
                    LoginReporter.getOperatorName(LoginController2.getInstance().operatorType),
                    LoginController2.getInstance().operatorType,
                    LoginController2.getInstance().operatorSubType,
                    true, "", requestTime, System.currentTimeMillis(), "");
            record.tag = "clickOnLogin";
            send(record);
        } catch (Throwable ignored) {
        }
    }

    /**
     * On failure the message is String.valueOf of the code, so Integer 10008 becomes "10008" and a
     * String code stays as it is; on success LogRecord replaces it with "200".
     */
    public static void logGetAccessCode(boolean success, Object message, String requestTime, String extra) {
        try {
            LogRecord record = LogRecord.create(
                    LoginReporter.getOperatorName(LoginController2.getInstance().operatorType),
                    LoginController2.getInstance().operatorType,
                    LoginController2.getInstance().operatorSubType,
                    success, String.valueOf(message), requestTime, System.currentTimeMillis(), extra);
            record.tag = "getAccessCode";
            send(record);
        } catch (Throwable ignored) {
        }
    }

    private static void send(LogRecord record) {
        try {
            StringBuilder stringBuilder = new StringBuilder("准备上传日志:");
            stringBuilder.append(record);
            // The record itself goes to UploadCallback, which serializes it again with toJson and
            // stores it if the upload fails.
            SensorHelper.getInstance().upload(record.toJson(), new UploadCallback(record));
        } catch (Throwable ignored) {
        }
    }

    public static void uploadPending(List<LogEntry> entries) {
        try {
            // A null or empty list ends the recursion.
            if (entries == null || entries.isEmpty()) {
                return;
            }
            StringBuilder stringBuilder = new StringBuilder("");
            stringBuilder.append(entries.size());
            stringBuilder.append("");
            // Removes the head from the caller's list, so the list shrinks as entries are
            // processed and must be mutable.
            LogEntry entry = entries.remove(0);
            // Expired entries are dropped instead of uploaded
            if (System.currentTimeMillis() > entry.logTime + LogEntry.RETENTION_MS) {
                // An expired entry is deleted from the store and the next one is tried at once;
                // each consecutive expired entry adds one level of recursion.
                deleteEntry(entry);
                uploadPending(entries);
            } else {
                // Only the head entry is uploaded here; the remaining list is passed along with it
                // to PendingUploadCallback.
                SensorHelper.getInstance().upload(entry.logText, new PendingUploadCallback(entry, entries));
            }
        } catch (Throwable ignored) {
        }
    }

    static void deleteEntry(LogEntry entry) {
        try {
            // Deletes by logId; any failure is swallowed and leaves the row in the store.
            ConfigStoreManager.getInstance().getLogDao().deleteLog(entry.logId);
        } catch (Throwable ignored) {
        }
    }
}
