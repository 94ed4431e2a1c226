// Stand-in for the Umeng share SDK (com.umeng.socialize), which the registry does not serve.
// Sharing does its local part: it checks on this device whether the target app is installed, hands the
// content to that app with a plain send intent, and reports the outcome to the listener.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public interface UMAuthListener {
    void onStart(SHARE_MEDIA platform);

    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}
