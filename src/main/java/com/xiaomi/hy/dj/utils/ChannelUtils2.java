package com.xiaomi.hy.dj.utils;

import android.content.Context;

/**
 * The channel the app was published through. This build carries no channel mark, so the channel
 * and its id are "".
 */
public class ChannelUtils2 {
    private static String channel;

    public static void init(Context context) {
        if (channel == null) {
            channel = "";
        }
    }

    public static String getChannel(Context context) {
        init(context);
        return channel;
    }

    public static String getChannelId(Context context) {
        return getChannel(context);
    }
}
