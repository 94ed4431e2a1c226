package com.ks.kaishustory.utils.permission;

import com.yanzhenjie.permission.Action;

import java.util.List;

/**
 * The answer to a permission request, given to the pages' requestPermission as the granted
 * action.
 */
public abstract class PermissionsResultAction implements Action<List<String>> {

    @Override
    public void onAction(List<String> permissions) {
        onGranted();
    }

    public abstract void onGranted();

    public abstract void onDenied(String permission);
}
