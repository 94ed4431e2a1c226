/*
 * Declares the recharge and purchase-record operations of the mine page, each returning an RxJava
 * Observable that the caller subscribes to. Some calls fetch lists and others store them, so a
 * result from one call can be handed to another.
 */
package com.ks.kaishustory.minepage.service;

import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.ChargePlanItemData;
import com.ks.kaishustory.bean.MyBuyedInfo;
import com.ks.kaishustory.bean.MyBuyedItem;
import com.ks.kaishustory.bean.MyBuyedResultData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.minepage.data.protocol.ChargeRecordItemData;

import io.reactivex.Observable;

import java.util.List;

public interface HomeMineChargeService {
    /**
     * B 课列表	缓存
     */
    Observable<ChargePlanItemData> restoreBkListFromeCache();

    /**
     * B 课列表	请求
     */
    Observable<ChargePlanItemData> rechargePlanlist();

    /**
     * Takes the same ChargePlanItemData type that restoreBkListFromeCache and rechargePlanlist
     * emit, so a fetched plan list can be stored and read back later.
     */
    Observable<String> saveKbListToLocal(ChargePlanItemData chargePlanItemDataData);

    /**
     * 充值记录
     */
    Observable<ChargeRecordItemData> rechargeRecordlist(int currentPage, int pageSize);

    /**
     * 购买记录
     */
    Observable<MyBuyedInfo> getMyBuyedCount();

    Observable<PublicUseBean> mybuyUpdate();

    /**
     * type and recourseType are plain ints passed through unchanged; this interface sets no
     * allowed range for them.
     */
    Observable<MyBuyedResultData> getMyBuyedList(int currentPage, int pageSize, int type, int recourseType);

    /**
     * Takes the item list from a MyBuyedResultData result and emits a Boolean for the outcome of
     * the write.
     */
    Observable<Boolean> asyncMyBuyedListToDataBase(List<MyBuyedItem> data);

    /**
     * 购买记录-大礼包
     */
    Observable<MyBuyedResultData> getMyGiftPackList(int currentPage, int pageSize);

    Observable<Boolean> asyncToLocalCache(AblumBean ablumBeanData, String cacheKey);
}
