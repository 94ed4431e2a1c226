// Stand-in for AndPermission 2.0.x (com.yanzhenjie.permission): not served by Maven Central (JCenter only).
package com.yanzhenjie.permission.runtime.setting;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.yanzhenjie.permission.source.Source;

/** The app's page in the system settings, where the user can turn permissions on. */
public class RuntimeSettingPage {
    private final Source mSource;

    public RuntimeSettingPage(Source source) {
        mSource = source;
    }

    public void start(int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", mSource.getContext().getPackageName(), null));
        mSource.startActivityForResult(intent, requestCode);
    }
}
