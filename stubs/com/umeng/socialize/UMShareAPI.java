// Stand-in for the Umeng share SDK (com.umeng.socialize), which the registry does not serve.
// Sharing does its local part: it checks on this device whether the target app is installed, hands the
// content to that app with a plain send intent, and reports the outcome to the listener.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;

public class UMShareAPI {
    /** Action codes handed to UMAuthListener. */
    public static final int ACTION_AUTH = 0;
    public static final int ACTION_DELETE = 1;
    public static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;
    private final Context context;

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context);
        }
        return instance;
    }

    /** Whether the app behind the platform is installed on this device. */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return isInstalled(activity != null ? activity : context, platform);
    }

    static boolean isInstalled(Context context, SHARE_MEDIA platform) {
        try {
            context.getPackageManager().getPackageInfo(platform.getPackageName(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Sign-in through the platform's app: it needs that app, so without it the listener gets an error. */
    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        if (!isInstall(activity, platform)) {
            listener.onError(platform, ACTION_AUTH, new Throwable(platform + " is not installed"));
        } else {
            listener.onError(platform, ACTION_AUTH, new Throwable(platform + " sign-in is not available"));
        }
    }

    /** The user's profile on the platform: it needs the platform's app too, so without it the listener gets an error. */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        if (!isInstall(activity, platform)) {
            listener.onError(platform, ACTION_GET_PROFILE, new Throwable(platform + " is not installed"));
        } else {
            listener.onError(platform, ACTION_GET_PROFILE, new Throwable(platform + " sign-in is not available"));
        }
    }

    /** Drops the local sign-in of the platform (this stand-in keeps none). */
    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        listener.onComplete(platform, ACTION_DELETE, new HashMap<String, String>());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
