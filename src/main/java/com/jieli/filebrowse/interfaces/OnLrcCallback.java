package com.jieli.filebrowse.interfaces;

/**
 * The app's side of the device's lyrics: their data, or why they could not be read.
 */
public interface OnLrcCallback {
    void onLrcDataReceive(byte[] data);

    void onLrcReadFailed(int reason);
}
