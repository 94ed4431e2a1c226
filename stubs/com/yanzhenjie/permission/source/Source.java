// Stand-in for AndPermission 2.0.x (com.yanzhenjie.permission): not served by Maven Central (JCenter only).
package com.yanzhenjie.permission.source;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** Where a request comes from: an activity, a fragment or another context. */
public abstract class Source {
    public abstract Context getContext();

    /** The activity to ask in, or null when there is none. */
    public Activity getActivity() {
        return getContext() instanceof Activity ? (Activity) getContext() : null;
    }

    public void startActivity(Intent intent) {
        if (!(getContext() instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        getContext().startActivity(intent);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            startActivity(intent);
        }
    }

    public boolean isShowRationalePermission(String permission) {
        Activity activity = getActivity();
        return activity != null && activity.shouldShowRequestPermissionRationale(permission);
    }
}
