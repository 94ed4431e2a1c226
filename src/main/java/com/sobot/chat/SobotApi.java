package com.sobot.chat;

import android.content.Context;

import com.sobot.chat.utils.SobotChatManager;

/**
 * Entry of the customer-service module: the app hands it its key and the current user at start.
 */
public class SobotApi {

    public static void initSobotSDK(Context context, String appKey, String partnerId) {
        SobotChatManager.get().init(context, appKey, partnerId);
    }
}
