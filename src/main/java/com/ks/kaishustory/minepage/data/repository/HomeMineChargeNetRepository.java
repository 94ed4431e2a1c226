/*
 * Network side of the recharge and purchase screens. Every method fetches the HomeMineApiService
 * proxy from KsApiManager and returns its Observable directly, adding no caching, threading or
 * error handling. Arguments such as paging values are forwarded unchanged, so the server decides
 * what out-of-range pages return.
 */
package com.ks.kaishustory.minepage.data.repository;

import com.ks.kaishustory.bean.ChargePlanItemData;
import com.ks.kaishustory.bean.MyBuyedInfo;
import com.ks.kaishustory.bean.MyBuyedResultData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.minepage.data.api.HomeMineApiService;
import com.ks.kaishustory.minepage.data.protocol.ChargeRecordItemData;
import com.ks.kaishustory.network.KsApiManager;

import io.reactivex.Observable;

public class HomeMineChargeNetRepository {

    /**
     * Asks KsApiManager for the proxy on every call instead of holding it in a field.
     */
    private HomeMineApiService getApiService() {
        return KsApiManager.getInstance().getProxy(HomeMineApiService.class);
    }
    //查询产品列表
    public Observable<PublicUseBean<ChargePlanItemData>> rechargePlanlist(String userid) {
        return getApiService().rechargePlanlist(userid);
    }

    //充值记录列表
    public Observable<PublicUseBean<ChargeRecordItemData>> rechargeRecordlist(String userId, int page_no, int page_size, String ordered) {
        // page_no, page_size and ordered are passed straight through; nothing here validates them.
        return getApiService().rechargeRecordlist(userId, page_no, page_size, ordered);
    }

    //查询各个部分课程数量（作品的新数量提示）
    public Observable<PublicUseBean<MyBuyedInfo>> getMyBuyedCount(String userId) {
        return getApiService().getMyBuyedCount(userId);
    }

    //上次查看时间更新
    public Observable<PublicUseBean> mybuyUpdate(String userid) {
        // Uses the raw PublicUseBean type, so the result carries no typed payload.
        return getApiService().mybuyUpdate(userid);
    }

    //查询购买列表
    public Observable<PublicUseBean<MyBuyedResultData>> getMyBuyedList(String userid, int page_no, int page_size, int isProduction, int readstate) {
        // isProduction and readstate are sent as ints exactly as the caller gives them.
        return getApiService().getMyBuyedList(userid, page_no, page_size, isProduction, readstate);
    }

    /**
     * 我的礼包
     */
    public Observable<PublicUseBean<MyBuyedResultData>> getMyGiftPackList(String userid, int page_no, int page_size) {
        // Returns the same result type as the purchase list, MyBuyedResultData.
        return getApiService().getMyGiftPackList(userid, page_no, page_size);
    }
}
