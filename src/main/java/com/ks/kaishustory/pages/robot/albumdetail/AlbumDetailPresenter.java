/*
 * Fetches robot album data from a RobotServiceImpl built in the constructor and forwards each
 * response to the view given there. Every request composes the service stream with the activity's
 * bindToLifecycle transformer and then subscribes. Errors are only printed to the stack trace, so
 * the view gets no callback on failure.
 */
package com.ks.kaishustory.pages.robot.albumdetail;

import android.annotation.SuppressLint;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.ProdocutListBean33;
import com.ks.kaishustory.bean.robot.RobotAblumBeanDataStoryList;
import com.ks.kaishustory.bean.robot.RobotAlbumDetailBean;
import com.ks.kaishustory.pages.robot.service.RobotService;
import com.ks.kaishustory.pages.robot.service.impl.RobotServiceImpl;
import com.ks.kaishustory.utils.RobotLog;

public class AlbumDetailPresenter implements AlbumDetailContract.Presenter {

    private AlbumDetailContract.View mView;
    private RobotService mService;

    public AlbumDetailPresenter(AlbumDetailContract.View view) {
        this.mView = view;
        this.mService = new RobotServiceImpl();
    }

    /**
     * Lint's CheckResult warning is suppressed because each request discards the Disposable
     * returned by subscribe.
     */
    @SuppressLint("CheckResult")
    @Override
    public void getAlbumDetail(KSAbstractActivity activity, int panelId) {
        // The int id is sent as a string. The filter drops responses that are null, not OK or lack
        // a result, and only the inner result reaches the view.
        mService.getRobotAlbumDetailData(String.valueOf(panelId))
                .compose(activity.<RobotAlbumDetailBean>bindToLifecycle())
                .filter(robotAlbumDetailBean -> robotAlbumDetailBean != null && robotAlbumDetailBean.isOK() && robotAlbumDetailBean.result != null)
                .subscribe(robotAlbumDetailBean -> mView.onAlbumDetailResponse(robotAlbumDetailBean.result)
                        , throwable -> throwable.printStackTrace());
    }

    @SuppressLint("CheckResult")
    @Override
    public void getAlbumList(KSAbstractActivity activity, String searchName) {
        // Uses the same checks as getAlbumDetail, but the whole response wrapper is passed to the
        // view, not its result.
        mService.getSystemAblumBeanByAblumId(searchName)
                .compose(activity.<RobotAblumBeanDataStoryList>bindToLifecycle())
                .filter(robotAblumBeanData -> robotAblumBeanData != null && robotAblumBeanData.result != null && robotAblumBeanData.isOK())
                .subscribe(robotAblumBeanData -> mView.onAlbumListResponse(robotAblumBeanData)
                        , throwable -> throwable.printStackTrace());
    }

    @SuppressLint("CheckResult")
    @Override
    public void getProductList(KSAbstractActivity activity, int id) {
        mService.getProductDetailList(id)
                .compose(activity.<ProdocutListBean33>bindToLifecycle())
                .subscribe(productListBean -> {
                    RobotLog.d("getProductDetailList:" + productListBean.errcode + "--result:" + productListBean);
                    mView.onProductListResponse(productListBean);
                }
                , throwable -> throwable.printStackTrace());
    }
}
