/*
 * Holds the app's distribution channel in a static field and answers whether it matches particular
 * store channels. getUmengChannel returns the set value, or "ks" when none is set, and setChannel
 * ignores empty ids so an earlier value survives. Each overload taking accountStatus returns false
 * when the status is 1 and otherwise behaves like its no-argument form.
 */
package com.ks.kaishustory.utils;

import android.text.TextUtils;
import android.util.Log;

public class ChannelUtils {
    private static String sChannel;

    public static boolean isHuweiChanel() {
        String channel = getUmengChannel();
        // Lower-casing the channel makes this match "Huawei" or "HUAWEI" as well.
        return !TextUtils.isEmpty(channel) &&  "huawei".equals(channel.toLowerCase());
    }

    public static boolean isHuweiChanel(int accountStatus) {
        if(accountStatus == 1){
            return false;
        }
        String channel = getUmengChannel();
        return !TextUtils.isEmpty(channel) &&  "huawei".equals(channel.toLowerCase());
    }

    public static String getUmengChannel() {
        // Returns "ks" when the channel is null or empty, so callers never receive null.
        if(!TextUtils.isEmpty(sChannel)){
            return sChannel;
        }else if(TextUtils.isEmpty(sChannel)){
            return "ks";
        }else{
            return sChannel;
        }
    }

    public static void setChannel(String channelId){
        if(!TextUtils.isEmpty(channelId)) {
            sChannel = channelId;
            LogUtil.e("渠道为：" + channelId);
        }
        // Logs every call, including empty ids that were not stored.
        Log.e("ChannelUtils", "setChannel: "+channelId );
    }

    public static boolean isOppoChannel() {
        String channel = getUmengChannel();
        return !TextUtils.isEmpty(channel) &&  "oppo".equals(channel.toLowerCase());
    }

    public static boolean isOppoChannel(int accountStatus) {
        if(accountStatus == 1){
            return false;
        }
        String channel = getUmengChannel();
        return !TextUtils.isEmpty(channel) &&  "oppo".equals(channel.toLowerCase());
    }

    public static boolean isMeizuChannel() {
        String channel = getUmengChannel();
        return !TextUtils.isEmpty(channel) &&  "meizu".equals(channel.toLowerCase());
    }

    public static boolean isMeizuChannel(int accountStatus) {
        if(accountStatus == 1){
            return false;
        }
        String channel = getUmengChannel();
        return !TextUtils.isEmpty(channel) &&  "meizu".equals(channel.toLowerCase());
    }

    public static boolean isXiaoMiChanel() {
        String channel = getUmengChannel();
        Log.e("ChannelUtils", "isXiaoMiChanel: "+channel);
        // Unlike the huawei, oppo and meizu checks, this comparison is exact and case-sensitive.
        if("xiaomi-fenbao".equals(channel)){
            return true;
        }else {
            return false;
        }

    }

    public static boolean isXiaoMiChanel(int accountStatus) {
        if(accountStatus == 1){
            return false;
        }
        String channel = getUmengChannel();
        Log.e("ChannelUtils", "isXiaoMiChanel: "+channel);
        if("xiaomi-fenbao".equals(channel)){
            return true;
        }else {
            return false;
        }

    }

    /**
     * Channels searched by isLianYunFenBao; adding an entry here extends that check.
     */
    private static String[] mLianyunChannels = {
            "xiaomi-fenbao" ,
    };
    public static boolean isLianYunFenBao() {
        String channel = getUmengChannel();
        for(String ch : mLianyunChannels) {
            // Exact, case-sensitive match against each listed channel.
            if (ch.equals(channel)) {
                return true;
            }
        }
        return false;
    }


}
