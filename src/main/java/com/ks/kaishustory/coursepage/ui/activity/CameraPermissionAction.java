/*
 * Permission callback passed to requestPermission; when invoked, it calls openCamera on the
 * activity it holds.
 */
package com.ks.kaishustory.coursepage.ui.activity;

import com.yanzhenjie.permission.Action;

import java.util.List;

class CameraPermissionAction implements Action<List<String>> {
    final PublishActivity activity;
    CameraPermissionAction(PublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(List<String> permissions) {
        activity.openCamera();
    }
}
