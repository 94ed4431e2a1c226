/*
 * Fetches a per-channel discount list from the server and caches, in static fields, the discount
 * and whether a rebate applies to this app's channel. getRebateNum returns 1.0 and starts a fetch
 * until a non-null response has arrived, then returns the cached discount. needRebate2 reads the
 * flag set by the same response and is false until then. A failed request or a null response
 * resets the discount to 1.0 and the flag to false.
 */
package com.ks.kaishustory.utils;

import android.annotation.SuppressLint;

import com.ks.kaishustory.bean.RebateRightData;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;

import java.util.List;

/**
 * 渠道返利折扣工具类
 */

public class ChannelRebateManager {

    //判断是否可能返利
    private static boolean thisChannelNeed;

    //当前渠道的折扣，全局
    private static float thisChannelDiscount = 1.0f;
    /**
     * Set only by a non-null response; the error path leaves it false, so the next getRebateNum
     * call sends the request again.
     */
    private static boolean bRequestInit = false;
    private static List<RebateRightData.ChannelDiscountInfo> sChannels = null;

    public static float getRebateNum() {
        if(!bRequestInit) {
            setRebateNum();
            // 1.0 means no discount while the first response is pending.
            return 1.0f;
        }else {
            return thisChannelDiscount;
        }
    }

    /**
     * true：需要走返利流程
     */
    public static boolean needRebate2() {
        return thisChannelNeed;
    }

    @SuppressLint("CheckResult")
    public static void setRebateNum() {
        // Returning here leaves bRequestInit false, so each later getRebateNum call comes back
        // through this check.
        if(DeviceUtils.getVersionCode()<=380){
            //低版本环境，不发任何请求
            return;
        }
        if(!CommonBaseUtils.isNetworkAvailableNoTip()){
            //无网络，不发任何请求
            return;
        }

        //有网络，发返利渠道请求
        new KaishuServiceImpl().getChannelRightsInfo().compose(CustomSchedulers.getInstance().applyDefaultSchedulers()).subscribe(rebateRightData -> {
            if(rebateRightData !=null){
                bRequestInit = true;
                // If the list is empty or no entry matches this channel, the discount and flag
                // keep their previous values, initially 1.0 and false.
                if(rebateRightData.channels !=null && rebateRightData.channels.size()>0) {
                    sChannels = rebateRightData.channels;
                    // Falls back to "ks" when no channel has been set.
                    String channel = ChannelUtils.getUmengChannel();
                    for(int i=0;i<sChannels.size();i++){
                        RebateRightData.ChannelDiscountInfo cnl = sChannels.get(i);
                        if(cnl !=null && channel.equals(cnl.channelid)){
                                thisChannelDiscount = cnl.discount;
                                // 折扣不等于1时才需要返利
                                if(Math.abs(thisChannelDiscount - 1.0f) > 0.0001){
                                    thisChannelNeed = true;
                                    break;
                                }else {
                                    thisChannelNeed = false;
                                    break;
                                }
                        }
                    }
                }

            }else{
                //服务器返回的是异常
                sChannels = null;
                thisChannelDiscount = 1.0f;
                thisChannelNeed = false;
            }
        },err -> {
            sChannels = null;
            thisChannelDiscount = 1.0f;
            thisChannelNeed = false;
            err.printStackTrace();
        });
    }
}
