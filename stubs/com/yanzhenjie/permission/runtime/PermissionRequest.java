// Stand-in for AndPermission 2.0.x (com.yanzhenjie.permission): not served by Maven Central (JCenter only).
package com.yanzhenjie.permission.runtime;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.source.Source;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks for runtime permissions: those not granted yet are asked for in the activity (after the
 * rationale, when the user refused them before); onGranted gets the whole list when all are
 * granted, onDenied the refused ones otherwise.
 */
public class PermissionRequest implements RequestExecutor {
    private final Source mSource;
    private final List<String> mPermissions;
    private Rationale<List<String>> mRationale;
    private Action<List<String>> mGranted;
    private Action<List<String>> mDenied;

    PermissionRequest(Source source, String... permissions) {
        mSource = source;
        mPermissions = Arrays.asList(permissions);
    }

    public PermissionRequest rationale(Rationale<List<String>> rationale) {
        mRationale = rationale;
        return this;
    }

    public PermissionRequest onGranted(Action<List<String>> granted) {
        mGranted = granted;
        return this;
    }

    public PermissionRequest onDenied(Action<List<String>> denied) {
        mDenied = denied;
        return this;
    }

    public void start() {
        List<String> denied = deniedPermissions();
        // Without an activity, this stub answers at once from the current grants and never asks;
        // the library can ask from any context through its own activity.
        if (denied.isEmpty() || mSource.getActivity() == null) {
            answer();
            return;
        }
        List<String> rationaleList = new ArrayList<>();
        for (String permission : denied) {
            if (mSource.isShowRationalePermission(permission)) {
                rationaleList.add(permission);
            }
        }
        if (!rationaleList.isEmpty() && mRationale != null) {
            mRationale.showRationale(mSource.getContext(), rationaleList, this);
        } else {
            execute();
        }
    }

    @Override
    public void execute() {
        Activity activity = mSource.getActivity();
        List<String> denied = deniedPermissions();
        if (activity == null || denied.isEmpty()) {
            answer();
            return;
        }
        BridgeFragment.requestPermissions(activity, denied.toArray(new String[0]), new BridgeFragment.Callback() {
            @Override
            public void onResult() {
                answer();
            }
        });
    }

    @Override
    public void cancel() {
        answer();
    }

    private List<String> deniedPermissions() {
        List<String> denied = new ArrayList<>();
        for (String permission : mPermissions) {
            if (ContextCompat.checkSelfPermission(mSource.getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    private void answer() {
        List<String> denied = deniedPermissions();
        if (denied.isEmpty()) {
            if (mGranted != null) {
                mGranted.onAction(mPermissions);
            }
        } else if (mDenied != null) {
            mDenied.onAction(denied);
        }
    }
}
