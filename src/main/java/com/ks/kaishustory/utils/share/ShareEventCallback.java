/*
 * Receives the platform a user picked, or the closing of the dialog.
 */
package com.ks.kaishustory.utils.share;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface ShareEventCallback {
    void onStartShare(SHARE_MEDIA shareMedia);

    void onCancelShare();//取消分享时回调
}
