/*
 * Implements every CameraVideoRecordTextListener method with an empty body, so a subclass can
 * override only the duration or size text callbacks it needs.
 */
package com.calvetix.app.libmedia.inter;

public class CameraVideoRecordTextAdapter implements CameraVideoRecordTextListener {
    @Override
    public void setRecordDurationText(String text) {

    }

    @Override
    public void setRecordDurationTextVisible(boolean visible) {

    }

    @Override
    public void setRecordSizeText(long size, String text) {

    }

    @Override
    public void setRecordSizeTextVisible(boolean visible) {

    }
}
