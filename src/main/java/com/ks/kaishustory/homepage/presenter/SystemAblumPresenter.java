/*
 * Drives the series album screen. It loads one album by id and tells the view about success,
 * failure or no network. It also reads and toggles that album's want-to-listen flag through the
 * WantToListenManager singleton. The status and toggle methods take an AblumBean of the kind
 * requestAblumList delivers through onLoadSuccess, and every result reaches the view only through
 * its callbacks.
 */
package com.ks.kaishustory.homepage.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.homepage.presenter.view.SystemAblumView;
import com.ks.kaishustory.homepage.service.HomeCommonService;
import com.ks.kaishustory.homepage.service.impl.HomeCommonServiceImpl;
import com.ks.kaishustory.homepage.ui.activity.SystemAblumListActivity;
import com.ks.kaishustory.homepage.utils.WantToListenManager;
import com.ks.kaishustory.presenter.BasePresenter;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;

public class SystemAblumPresenter extends BasePresenter<SystemAblumView> {
    private final HomeCommonService mService;

    public SystemAblumPresenter(SystemAblumListActivity mActivity, SystemAblumView mView) {
        super(mActivity, mView);
        mService = new HomeCommonServiceImpl();
    }

    @SuppressLint("CheckResult")
    public void requestAblumList(int ablumId) {
        // When offline, no request is made and the view gets onNetworkError without a toast, so
        // the view decides how to show it.
        if(!isNetworkAvailableNoTip()){
            mView.onNetworkError();
            return;
        }
        // The request goes through the BasePresenter lifecycle wrapper. A null album produces no
        // callback at all, so in that case the view hears neither success nor failure.
        bindLifecycleSchedulers(new KaishuServiceImpl().getSystemAblumBeanByAblumId(ablumId)).subscribe(ablumBean -> {
            if(ablumBean != null){
                mView.onLoadSuccess(ablumBean);
            }
        }, throwable -> {
            mView.onLoadFail();
        });
    }

    /**
     * 获取系列专辑是否想听状态
     */
    public void getCollections(AblumBean ablumBean) {
        if (ablumBean == null) {
            return;
        }
        // The boolean result from the manager is forwarded straight to the view, and a null album
        // gives no callback.
        WantToListenManager.getInstance().queryDesiredStatus(false, ablumBean.getAblumid(), isWant -> mView.onWantoToListenStatus(isWant));
    }

    /**
     * 想听
     */
    public void toLike(AblumBean mCurrentAblum) {
        if (mCurrentAblum == null) {
            return;
        }
        // With no logged-in user id the request is skipped silently and the view receives no
        // callback.
        if (TextUtils.isEmpty(LoginController.getMasterUserId())) {//未登录
            return;
        }
        int ablumId = mCurrentAblum.getAblumid();
        WantToListenManager.getInstance().addDesirToList(false, ablumId, () -> mView.onWantoListenSuccess());
    }

    /**
     * 取消想听
     */
    public void toUnLike(AblumBean mCurrentAblum) {
        if (mCurrentAblum == null) {
            return;
        }
        if (TextUtils.isEmpty(LoginController.getMasterUserId())) {//未登录
            return;
        }
        // Mirrors toLike: onCancelWantoToListenSuccess fires only if the manager invokes its
        // callback.
        WantToListenManager.getInstance().removDesirFromList(false, mCurrentAblum.getAblumid(), () -> mView.onCancelWantoToListenSuccess());
    }

}
