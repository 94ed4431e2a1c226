/*
 * Callback for an int progress value, a Throwable error or a File result.
 */
package com.ks.kaishustory.request;

import java.io.File;

public interface FileCallBack {
    public void inProgress(int progress);

    public void onError(Throwable throwable);

    public void onResponse(File response);

}
