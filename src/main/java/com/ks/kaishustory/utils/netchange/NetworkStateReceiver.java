/*
 * Broadcast receiver that, on each connectivity-change intent, refreshes the stored network type
 * from NetworkUtils and tells the optional listener whether the network is up.
 */
package com.ks.kaishustory.utils.netchange;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.utils.CommonBaseUtils;

/**
 * Description: 网络监听
 */

public class NetworkStateReceiver extends BroadcastReceiver {

    private static final String TAG = "NetworkStateReceiver";

    // 网络类型
    private KSNetType mKSNetType = KSNetType.NONE;

    private KSNetChangeListener listener;

    public void setListener(KSNetChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        VdsAgent.onBroadcastReceiver(this, context, intent);
        // Null intents and null actions are logged and ignored, so the equals call below never
        // runs on a null action.
        if (intent == null || intent.getAction() == null) {
            Log.e(TAG, "onReceive: 异常");
            return ;
        }
        if (intent.getAction().equals(Constants.ANDROID_NET_CHANGE_ACTION)) {
            Log.d(TAG, "onReceive: 网络发生变化");
            //网络改变
            mKSNetType = NetworkUtils.getNetType();

            if (CommonBaseUtils.isNetworkAvailable()) {
                Log.d(TAG, "onReceive: 网络连接成功");
                // The listener is optional; without one, the broadcast only updates the stored
                // type.
                if (null != listener) {
                    listener.onConnect(mKSNetType);
                }
            } else {
                Log.e(TAG, "onReceive: 网络连接失败");
                if (null != listener) {
                    listener.onDisConnect();
                }
            }

        }
    }
}
