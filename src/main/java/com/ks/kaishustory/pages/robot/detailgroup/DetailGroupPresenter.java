/*
 * Fetches album and channel data through RobotService and hands each result to the View given at
 * construction. Each request is tied to the passed activity's lifecycle, filtered for usable data,
 * then delivered to the matching View callback. Errors are only printed, so the View gets no
 * callback when a request fails.
 */
package com.ks.kaishustory.pages.robot.detailgroup;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.pages.robot.service.RobotService;
import com.ks.kaishustory.pages.robot.service.impl.RobotServiceImpl;

public class DetailGroupPresenter implements DetailGroupContract.Presenter {
    private DetailGroupContract.View mView;
    private RobotService mService;

    public DetailGroupPresenter(DetailGroupContract.View view){
        mView = view;
        mService = new RobotServiceImpl();
    }

    @Override
    public void getProductList(KSAbstractActivity activity,int productGroupId) {
        mService.getProductDetailList(productGroupId)
                .compose(activity.bindToLifecycle())
                .subscribe(data->mView.onProductListResponse(data),
                        e->e.printStackTrace());
    }

    @Override
    public void getAlbumDetail(KSAbstractActivity activity,int id) {
        // The int id is sent as a String. Only a non-null, OK response with a result reaches the
        // View, and the View receives the inner result rather than the wrapper.
        mService.getRobotAlbumDetailData(String.valueOf(id))
                .compose(activity.bindToLifecycle())
                .filter(data->data!=null
                        &&data.isOK()
                        &&data.result!=null)
                .subscribe(data->mView.onAlbumResponse(data.result),
                        e->e.printStackTrace());
    }

    @Override
    public void getAlbumList(KSAbstractActivity activity,String ablumId) {
        // Unlike getAlbumDetail, the whole response wrapper is passed on after the same null,
        // result and OK checks.
        mService.getSystemAblumBeanByAblumId(ablumId)
                .compose(activity.bindToLifecycle())
                .filter(data->data!=null
                        &&data.result!=null
                        &&data.isOK())
                .subscribe(data->mView.onAlbumListResponse(data),
                        e->e.printStackTrace());
    }

    @Override
    public void getChannelDeatailWithAlbumId(KSAbstractActivity activity,int fixedChannelId, int albumId) {
        // Both ids are sent as Strings. Only null responses are dropped, and the full response
        // goes to the View.
        mService.getAlbumChannelDetailData(String.valueOf(fixedChannelId), String.valueOf(albumId))
                .compose(activity.bindToLifecycle())
                .filter(data->data!=null)
                .subscribe(data->mView.onChannelDetailResponse(data),
                        e->e.printStackTrace());
    }
}
