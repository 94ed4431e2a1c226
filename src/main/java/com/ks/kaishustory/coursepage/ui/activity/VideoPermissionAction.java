/*
 * Permission callback passed to requestPermission for video capture. When invoked, it starts
 * AdvancedCameraCaptureActivity with the VIDEO capture mode's ordinal as the "method" extra, the
 * same intent picSelectSheet builds when both permissions are already held.
 */
package com.ks.kaishustory.coursepage.ui.activity;

import android.content.Intent;

import com.ks.kaishustory.pages.publish.AdvancedCameraCaptureActivity;
import com.ks.kaishustory.view.CaptureView.CaptureMode;
import com.yanzhenjie.permission.Action;

import java.util.List;

class VideoPermissionAction implements Action<List<String>> {
    final PublishActivity activity;
    VideoPermissionAction(PublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(List<String> permissions) {
        Intent intent = new Intent(activity.getContext(), AdvancedCameraCaptureActivity.class);
        intent.putExtra("method", CaptureMode.VIDEO.ordinal());
        activity.startActivity(intent);
    }
}
