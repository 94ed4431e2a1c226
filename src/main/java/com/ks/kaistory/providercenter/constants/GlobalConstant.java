package com.ks.kaistory.providercenter.constants;

/**
 * Constants that the app's modules share.
 */
public class GlobalConstant {
    /** Cache file of the logged-in user (under the cache dir, so it starts with "/"). */
    public static final String MASTER_FILE_NAME = "/master_user";
    /** Cache file of a user's membership, after the user id. */
    public static final String MEMBER_FILE_NAME = "_member_info";
    /** Prefix of a local file's address. */
    public static final String LOCAL_FILE = "file://";
    /** Default free listening time of a story, in seconds. */
    public static final int DEFAULT_AUDITIDURATION = 30;
    /** Version code of app version 4.8.0. */
    public static final int KAISHU_VERION_480 = 480;

    public static final String KEY_HOMELAYOUT = "key_home_layout";
    public static final String KEY_LOG_COUNT = "key_log_count";
    public static final String KEY_MAX_COUNT = "key_max_count";
    public static final String KEY_TIME_INTERVAL = "key_time_interval";
    public static final String KEY_USE_RN_OPEN_MEMBER_PAGE = "key_use_rn_open_member_page";

    public static final String NOTIFICATION_CHANNEL_ID_PLAY = "ks_channel_play";
    public static final String NOTIFICATION_CHANNEL_NAME_PLAY = "播放";
    public static final String NOTIFICATION_CHANNEL_ID_PUSH = "ks_channel_push";
    public static final String NOTIFICATION_CHANNEL_NAME_PUSH = "消息推送";
    public static final String NOTIFICATION_CHANNEL_ID_UPDATE = "ks_channel_update";
    public static final String NOTIFICATION_CHANNEL_NAME_UPDATE = "版本更新";

    /** Placeholder of the game SDK's secret: the SDK is a stand-in here. */
    public static final String OPPO_APP_SECRET = "YOUR_OPPO_APP_SECRET";

    /** Whether the membership being bought is a package. */
    public static boolean isPerPack;

    /** Guide dialogs showing now. */
    public static int sGuideDialogVisableCnt;

    public static synchronized void increaseGuideCnt() {
        sGuideDialogVisableCnt++;
    }

    public static synchronized void reduceGuideCnt() {
        if (sGuideDialogVisableCnt > 0) {
            sGuideDialogVisableCnt--;
        }
    }
}
