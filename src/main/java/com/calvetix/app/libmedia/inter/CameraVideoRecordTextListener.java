/*
 * Setters for the recording duration text and size text and their visibility; the size setter also
 * receives the raw size as a long.
 */
package com.calvetix.app.libmedia.inter;

public interface CameraVideoRecordTextListener {
    void setRecordDurationText(String text);

    void setRecordDurationTextVisible(boolean visible);

    void setRecordSizeText(long size, String text);

    void setRecordSizeTextVisible(boolean visible);
}
