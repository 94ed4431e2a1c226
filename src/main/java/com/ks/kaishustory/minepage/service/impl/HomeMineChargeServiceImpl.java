/*
 * Implements the recharge and purchase-record service by handing each call to one of two
 * repositories. Calls that need the logged-in user read its id from LoginController and go to
 * HomeMineChargeNetRepository; the other calls forward their arguments unchanged to
 * HomeMineChargeCacheRepository. Most results from the net repository pass through
 * CustomResponseTransformer.handleResult before reaching the subscriber, while mybuyUpdate returns
 * its repository Observable as it is.
 */
package com.ks.kaishustory.minepage.service.impl;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.ChargePlanItemData;
import com.ks.kaishustory.bean.MyBuyedInfo;
import com.ks.kaishustory.bean.MyBuyedItem;
import com.ks.kaishustory.bean.MyBuyedResultData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.minepage.data.protocol.ChargeRecordItemData;
import com.ks.kaishustory.minepage.data.repository.HomeMineChargeCacheRepository;
import com.ks.kaishustory.minepage.data.repository.HomeMineChargeNetRepository;
import com.ks.kaishustory.minepage.service.HomeMineChargeService;
import com.ks.kaishustory.network.response.CustomResponseTransformer;

import io.reactivex.Observable;

import java.util.List;

/**
 * Holds no state of its own beyond the two repositories, so it can be reused for any number of
 * calls.
 */
public class HomeMineChargeServiceImpl implements HomeMineChargeService {
    private final HomeMineChargeNetRepository mHomeMineChargeNetRepository;
    private final HomeMineChargeCacheRepository mHomeMineChargeCacheRepository;

    /**
     * Each service instance builds its own pair of repositories; the fields are final, so they
     * never change afterwards.
     */
    public HomeMineChargeServiceImpl() {
        mHomeMineChargeNetRepository = new HomeMineChargeNetRepository();
        mHomeMineChargeCacheRepository = new HomeMineChargeCacheRepository();
    }

    /**
     * B 课列表	缓存
     */
    @Override
    public Observable<ChargePlanItemData> restoreBkListFromeCache() {
        return mHomeMineChargeCacheRepository.restoreBkListFromeCache();
    }

    /**
     * B 课列表	请求
     */
    @Override
    public Observable<ChargePlanItemData> rechargePlanlist() {
        // The user id is read on every call rather than stored, so a later login or logout changes
        // which user the next request is for.
        String userId = LoginController.getMasterUserId();
        return mHomeMineChargeNetRepository.rechargePlanlist(userId).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<String> saveKbListToLocal(ChargePlanItemData chargePlanItemDataData) {
        return mHomeMineChargeCacheRepository.saveKbListToLocal(chargePlanItemDataData);
    }

    /**
     * 充值记录
     */
    @Override
    public Observable<ChargeRecordItemData> rechargeRecordlist(int currentPage, int pageSize) {
        String masterUserId = LoginController.getMasterUserId();
        // Sends the fixed platform string "android" along with the paging arguments, so callers
        // cannot choose the platform.
        return mHomeMineChargeNetRepository.rechargeRecordlist(masterUserId, currentPage, pageSize, "android").compose(CustomResponseTransformer.handleResult());
    }

    /**
     * 购买记录
     */
    @Override
    public Observable<MyBuyedInfo> getMyBuyedCount() {
        String masterUserId = LoginController.getMasterUserId();
        return mHomeMineChargeNetRepository.getMyBuyedCount(masterUserId).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<PublicUseBean> mybuyUpdate() {
        String userId = LoginController.getMasterUserId();
        // handleResult is not applied here, so the subscriber receives the whole PublicUseBean
        // rather than an unwrapped result.
        return mHomeMineChargeNetRepository.mybuyUpdate(userId);
    }

    @Override
    public Observable<MyBuyedResultData> getMyBuyedList(int currentPage, int pageSize, int type, int category) {
        String masterUserId = LoginController.getMasterUserId();
        // The interface names the last parameter recourseType; it arrives here as category and is
        // passed on as the fifth argument, after type.
        return mHomeMineChargeNetRepository.getMyBuyedList(masterUserId,currentPage, pageSize , type , category)
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<Boolean> asyncMyBuyedListToDataBase(List<MyBuyedItem> listItems) {
        // Forwards the list as it is, with no user id attached.
        return mHomeMineChargeCacheRepository.asyncMyBuyedListToDataBase(listItems);
    }

    /**
     * 购买记录-大礼包
     */
    @Override
    public Observable<MyBuyedResultData> getMyGiftPackList(int currentPage, int pageSize) {
        String masterUserId = LoginController.getMasterUserId();
        return mHomeMineChargeNetRepository.getMyGiftPackList(masterUserId, currentPage, pageSize)
                .compose(CustomResponseTransformer.handleResult());
    }


    @Override
    public Observable<Boolean> asyncToLocalCache(AblumBean ablumBean, String localCacheFileName) {
        // The second argument is used as the cache key under which the album is stored.
        return mHomeMineChargeCacheRepository.asyncToLocalCache(ablumBean,localCacheFileName);
    }



}
