// Stand-in for the Umeng share SDK (com.umeng.socialize), which the registry does not serve.
// Sharing does its local part: it checks on this device whether the target app is installed, hands the
// content to that app with a plain send intent, and reports the outcome to the listener.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private String text;
    private BaseMediaObject media;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        if (platform == null) {
            if (callback != null) {
                callback.onError(null, new Throwable("no platform"));
            }
            return;
        }
        if (callback != null) {
            callback.onStart(platform);
        }
        if (activity == null || !UMShareAPI.isInstalled(activity, platform)) {
            if (callback != null) {
                callback.onError(platform, new Throwable(platform + " is not installed"));
            }
            return;
        }
        StringBuilder body = new StringBuilder();
        if (media != null && !TextUtils.isEmpty(media.getTitle())) {
            body.append(media.getTitle());
        }
        if (!TextUtils.isEmpty(text)) {
            appendLine(body, text);
        } else if (media != null && !TextUtils.isEmpty(media.getDescription())) {
            appendLine(body, media.getDescription());
        }
        if (media != null && !TextUtils.isEmpty(media.toUrl())) {
            appendLine(body, media.toUrl());
        }
        // The stub sends a plain-text send intent holding only the title, the text or description,
        // and the link, so a UMImage's picture or a thumbnail never reaches the target app, unlike
        // the Umeng SDK, which passes the media itself.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(platform.getPackageName());
        intent.putExtra(Intent.EXTRA_TEXT, body.toString());
        try {
            activity.startActivity(intent);
            // Here onResult fires as soon as the target app is started, before the user sends
            // anything, whereas the Umeng SDK reports the outcome the platform app returns.
            if (callback != null) {
                callback.onResult(platform);
            }
        } catch (ActivityNotFoundException e) {
            if (callback != null) {
                callback.onError(platform, e);
            }
        }
    }

    private static void appendLine(StringBuilder body, String line) {
        if (body.length() > 0) {
            body.append('\n');
        }
        body.append(line);
    }
}
