/*
 * Tracks the device's connection type in a static field and acts only when that type changes.
 * syncNetState sets the field directly and posts no events. onReceive compares the new connection
 * with the stored one and posts one event per change. Moving to Wi-Fi starts all queued downloads,
 * moving to 3G shows a download tip, and losing the network posts a disconnected event.
 */
package com.ks.kaishustory.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cn.rendara.filedownloaderfinal.AliyunKsDownManager;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.event.NetWorkChangeEvent;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.LogUtil;

public class NetWorkChangeReceiver extends BroadcastReceiver {

    private static final int NET_NONE = -1;
    public static final int NET_WIFI = 1;
    public static final int NET_3G = 2;
    public static final int NET_NO = 0;

    /**
     * This field starts at NET_NONE, which matches no real state. So unless syncNetState runs
     * first, the first broadcast always counts as a change.
     */
    public static int netState = NET_NONE;

    public static void syncNetState() {
        if (CommonBaseUtils.isWifiConnected()) {
            netState = NET_WIFI;
        } else if (CommonBaseUtils.is3GConnected()) {
            netState = NET_3G;
        } else {
            netState = NET_NO;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        VdsAgent.onBroadcastReceiver(this, context, intent);
        // Wi-Fi is checked before 3G, so when both report connected the state becomes Wi-Fi.
        if (CommonBaseUtils.isWifiConnected()) {
            if (netState != NET_WIFI) {
                String situation;
                // For example, 3G to Wi-Fi gives "3gtowifi", while a start from NET_NO or NET_NONE
                // gives "nonetowifi".
                if (netState == NET_3G) {
                    situation = "3gtowifi";
                } else {
                    situation = "nonetowifi";
                }
                netState = NET_WIFI;
                LogUtil.e("切换到wifi" + situation);
                BusProvider.getInstance().post(new NetWorkChangeEvent(true));
                // Downloads start only when the download manager is ready and its jump-tip flag is
                // set.
                if (context != null && AliyunKsDownManager.getInstance().isReady()) {
                    if (AliyunKsDownManager.getInstance().isDownloadJumpTip()) {
                        AliyunKsDownManager.getInstance().startAllTaskInOrder();
                    }
                }
            }
        }else  if (CommonBaseUtils.is3GConnected()) {
            if (netState != NET_3G) {
                String situation ;
                if (netState == NET_WIFI) {
                    situation = "wifito3g";
                } else {
                    situation = "noneto3g";
                }
                netState = NET_3G;
                LogUtil.e("切换到3G");
                BusProvider.getInstance().post(new NetWorkChangeEvent(true));
                if (context != null && AliyunKsDownManager.getInstance().isReady()) {
                    if (AliyunKsDownManager.getInstance().isDownloadJumpTip()){
                        // The tip receives the situation text, for example "wifito3g" after a move
                        // away from Wi-Fi.
                        KsRouterHelper.downloadTip(situation);
                    }
                }
            }
        }else  if (netState != NET_NO) {
            netState = NET_NO;
            LogUtil.e("断网了");
            BusProvider.getInstance().post(new NetWorkChangeEvent(false));
        }
    }
}
