// Stand-in for AndPermission 2.0.x (com.yanzhenjie.permission): not served by Maven Central (JCenter only).
package com.yanzhenjie.permission.runtime;

import android.app.Activity;
import android.content.Intent;

import com.yanzhenjie.permission.Setting;
import com.yanzhenjie.permission.runtime.setting.SettingRequest;
import com.yanzhenjie.permission.source.Source;

/** The runtime-permission part of AndPermission.with(...). */
public class Runtime {
    private final Source mSource;

    public Runtime(Source source) {
        mSource = source;
    }

    public PermissionRequest permission(String... permissions) {
        return new PermissionRequest(mSource, permissions);
    }

    public Setting setting() {
        return new SettingRequest(mSource);
    }

    /** Starts intent from activity and runs comeback when its result comes back. */
    public static void startForResult(Activity activity, Intent intent, final Setting.Action comeback) {
        BridgeFragment.startForResult(activity, intent, new BridgeFragment.Callback() {
            @Override
            public void onResult() {
                if (comeback != null) {
                    comeback.onAction();
                }
            }
        });
    }
}
