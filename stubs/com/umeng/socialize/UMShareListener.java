// Stand-in for the Umeng share SDK (com.umeng.socialize), which the registry does not serve.
// Sharing does its local part: it checks on this device whether the target app is installed, hands the
// content to that app with a plain send intent, and reports the outcome to the listener.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {
    void onStart(SHARE_MEDIA platform);

    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    void onCancel(SHARE_MEDIA platform);
}
