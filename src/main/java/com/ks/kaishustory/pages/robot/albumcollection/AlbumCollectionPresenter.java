package com.ks.kaishustory.pages.robot.albumcollection;

import android.annotation.SuppressLint;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.pages.robot.service.RobotService;
import com.ks.kaishustory.pages.robot.service.impl.RobotServiceImpl;
import com.trello.rxlifecycle2.android.ActivityEvent;

/**
 * Each request is subscribed without keeping the subscription; the detail request (made on resume)
 * is bound to the activity lifecycle, and the add and recommendation requests end when the activity
 * is destroyed.
 */
public class AlbumCollectionPresenter implements AlbumCollectionContract.Presenter {

    private AlbumCollectionContract.View mView;
    private RobotService mService;

    public AlbumCollectionPresenter(AlbumCollectionContract.View view) {
        mView = view;
        mService = new RobotServiceImpl();
    }


    @SuppressLint("CheckResult")
    @Override
    public void getAlbumCollectionDetail(KSAbstractActivity activity) {
        // The loading dialog is dismissed inside the filter so it closes even when a null detail
        // is dropped; the error branch dismisses it as well.
        mService.getAlbumnCollectDetail()
                .compose(activity.bindToLifecycle())
                .filter(albumnCollectDetailBean -> {
                    mView.dismissRequestLoading();
                    return albumnCollectDetailBean != null;
                })
                .subscribe(albumnCollectDetailBean -> mView.onDetailResponse(albumnCollectDetailBean), throwable -> {mView.dismissRequestLoading(); throwable.printStackTrace();});
    }

    @SuppressLint("CheckResult")
    @Override
    public void addToWantListenList(KSAbstractActivity activity, String goodsIds, String productIds) {
        // An error is passed on as a null response, which the view reports as a failed add.
        mService.addRecommendWantToListenList(goodsIds, productIds)
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(publicUseBean -> mView.onAddWantResponse(publicUseBean), throwable -> {mView.onAddWantResponse(null); throwable.printStackTrace();});
    }

    @SuppressLint("CheckResult")
    @Override
    public void getWantListenList(KSAbstractActivity activity) {
        mService.getRecommendWantToListenList()
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(cateProductsBean -> {
                    // Only a list of exactly nine items is passed on; any other size, null or
                    // empty response is ignored and the dialog never opens.
                    if (cateProductsBean == null || cateProductsBean.list == null || cateProductsBean.list.size() != 9){
                        return;
                    }
                    mView.onWantListResponse(cateProductsBean.list);
                }, throwable -> {
                });
    }


}
