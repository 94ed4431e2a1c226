// Stand-in for AndPermission 2.0.x (com.yanzhenjie.permission): not served by Maven Central (JCenter only).
package com.yanzhenjie.permission.runtime.setting;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.yanzhenjie.permission.Setting;
import com.yanzhenjie.permission.runtime.Runtime;
import com.yanzhenjie.permission.source.Source;

/** Opens the app's settings page; onComeback runs when the user comes back to the activity. */
public class SettingRequest implements Setting {
    private final Source mSource;
    private Setting.Action mComeback;

    public SettingRequest(Source source) {
        mSource = source;
    }

    @Override
    public Setting onComeback(Setting.Action comeback) {
        mComeback = comeback;
        return this;
    }

    @Override
    public void start() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", mSource.getContext().getPackageName(), null));
        Activity activity = mSource.getActivity();
        if (activity == null) {
            mSource.startActivity(intent);
            return;
        }
        Runtime.startForResult(activity, intent, mComeback);
    }
}
