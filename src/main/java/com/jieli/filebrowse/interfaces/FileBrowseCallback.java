package com.jieli.filebrowse.interfaces;

import com.jieli.filebrowse.bean.SDCardBean;

import java.util.List;

/**
 * The app's side of the device's file browsing: the file data, the storage cards and the
 * browsing's state.
 */
public interface FileBrowseCallback {
    void onFileDataReceive(byte[] data);

    void onSdCardChange(List<SDCardBean> list);

    void onBluetoothConnectionChange(int status);

    /**
     * @param isUser whether the user stopped the reading
     */
    void onFileReadStop(boolean isUser);

    void OnFlayCallback(boolean success);

    void onFileReadFailed(int reason);
}
