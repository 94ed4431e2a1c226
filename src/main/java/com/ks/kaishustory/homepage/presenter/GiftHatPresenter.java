/*
 * Backs a gift and wake-up-call screen. It queries the user's current gift (hat), the wake-up
 * subscription status, the wake-up times and a paged gift list, subscribes to wake-up messages,
 * and sets whether a gift is worn. Most requests go through the station service; the hat query
 * goes through a general service created lazily on first use. Each non-null result goes to its own
 * GiftHatView callback. Most queries return silently when offline and ignore errors.
 */
package com.ks.kaishustory.homepage.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.GiftHatInfo;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.homepage.presenter.view.GiftHatView;
import com.ks.kaishustory.homepage.service.impl.BrocastStationServiceImpl;
import com.ks.kaishustory.homepage.ui.fragment.GiftHatFragment;
import com.ks.kaishustory.presenter.BasePresenter;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;

public class GiftHatPresenter extends BasePresenter<GiftHatView> {

    private final BrocastStationServiceImpl mService;

    /**
     * Null until queryHat first calls checkKaishuService.
     */
    private KaishuServiceImpl mKaiShuService;

    public GiftHatPresenter(GiftHatFragment fragment, GiftHatView mView) {
        super(fragment, mView);
        mService = new BrocastStationServiceImpl();
    }

    /**获取当前用户的礼品，礼物展示，叫早礼物，礼物墙
     * 帽子列表
     */
    @SuppressLint("CheckResult")
    public void queryHat() {
        if(!isNetworkAvailableNoTip()){
            return;
        }
        // The logged-in user supplies the id and is also handed to the view with the result;
        // without a user, no request is sent.
        MasterUser masetUser = LoginController.getMasterUser();
        if(masetUser == null){
            return;
        }
        // Must run before the request so that mKaiShuService is not null.
        checkKaishuService();
        bindLifecycleSchedulers(
                mKaiShuService.getGiftHatInfo(masetUser.getUserid())
        ).subscribe(result -> {
            if(result != null){
                mView.onQequeryCurrentHat(result,masetUser);
            }
        }, throwable -> {
            // do nothing
        });
    }

    private void checkKaishuService(){
        if(mKaiShuService == null){
            mKaiShuService = new KaishuServiceImpl();
        }
    }


    /**
     * 查询叫早订阅状态
     */
    @SuppressLint("CheckResult")
    public void querySubStatus() {
        if(!isNetworkAvailableNoTip()){
            return;
        }
        bindLifecycleSchedulers(
                mService.queryCallEarlySubStatus()
        ).subscribe(result -> {
            if(result != null){
                mView.onQueryCallEarlySubStatus(result);
            }
        }, throwable -> {
            // do nothing
        });
    }

    /**
     * 叫早时间
     */
    @SuppressLint("CheckResult")
    public void requestMorningCallTime(){
        if(!isNetworkAvailableNoTip()){
            return;
        }
        bindLifecycleSchedulers(
                mService.getWakeUpHistoryList()
        ).subscribe(result -> {
            if(result != null){
                mView.onRequestMoringCallTime(result);
            }
        }, throwable -> {
            // do nothing
        });
    }


    /**
     *早起礼物
     */
    @SuppressLint("CheckResult")
    public void requestGifList(int pageNo, int pageSize){
        if(!isNetworkAvailableNoTip()){
            return;
        }
        // pageNo and pageSize are passed to the service unchanged, with no offset. Unlike the
        // other queries, errors here are reported through onLoadGiftListFail.
        bindLifecycleSchedulers(
                mService.morningCallGiftList(pageNo, pageSize)
        ).subscribe(result -> {
            if(result != null){
                mView.onLoadGiftListSuccess(result);
            }
        }, throwable -> {
            mView.onLoadGiftListFail();
        });
    }

    /**
     * 叫早订阅消息
     */
    @SuppressLint("CheckResult")
    public void morningcallSubMessage(boolean isReSub) {
        // There is no connectivity check. isReSub is sent to the server and echoed back to the
        // view with the result.
        bindLifecycleSchedulers(
                mService.morningcallSubMessage(isReSub)
        ).subscribe(result -> {
            if(result != null){
                mView.onMorningCallSubSuccess(result,isReSub);
            }
        }, throwable -> {
            mView.onLoadGiftListFail();
        });

    }



    @SuppressLint("CheckResult")
    public void oprateGift(GiftHatInfo info) {
        // The view gets onOprateGiftSuccess on every path: offline, null info, success and error.
        // The view is therefore always told that the operation ended.
        if(!isNetWorkAvailableWithTip()) {
            mView.onOprateGiftSuccess();
            return;
        }
        if(info == null){
            mView.onOprateGiftSuccess();
            return;
        }
        long giftId = info.giftId;
        // The boolean adorn flag is sent as a number: true becomes 1 and false becomes 0.
        long isAdornInt = info.adorn ? 1 : 0;
        bindLifecycleSchedulers(
                mService.oprateGift(giftId, isAdornInt)
        ).subscribe(result -> {
            // After success, the cached logged-in user's gift image is set to this gift's image,
            // so other screens reading the user see the new gift.
            MasterUser user = LoginController.getMasterUser();
            if(user != null){
                user.setGiftImgUrl(info.giftImgUrl);
            }
            mView.onOprateGiftSuccess();
        }, throwable -> {
            mView.onOprateGiftSuccess();
        });
    }
}
