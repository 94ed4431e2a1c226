/*
 * Loads pages of the latest albums list for a list screen and ends the view's refresh indicator on
 * every outcome, including offline, success and error.
 */
package com.ks.kaishustory.homepage.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.homepage.presenter.view.LatestAblumView;
import com.ks.kaishustory.homepage.service.HomeCommonService;
import com.ks.kaishustory.homepage.service.impl.HomeCommonServiceImpl;
import com.ks.kaishustory.homepage.ui.activity.LatestAblumListActivity;
import com.ks.kaishustory.presenter.BasePresenter;

public class LatestAblumPresenter extends BasePresenter<LatestAblumView> {

    private final HomeCommonService mService;

    public LatestAblumPresenter(LatestAblumListActivity impl, LatestAblumView mView) {
        super(impl, mView);
        mService = new HomeCommonServiceImpl();
    }



    /**
     * 获取最新歌单列表
     */
    @SuppressLint("CheckResult")
    public void requestNavList(int pageNo, int pageSize) {
        if(!isNetWorkAvailableWithTip()){
            mView.onEndFreshingView();
            // Only the first page switches to the network-error screen. For a later page, such as
            // pageNo 3, the loaded list stays and only the refresh indicator stops.
            if(pageNo == 1){ // 刷新回来  显示网络错误界面
                mView.onNetworkError();
            }
            return;
        }

        bindLifecycleSchedulers(
                mService.navStoryBeanList(pageNo, pageSize)
        ).subscribe(result -> {
            mView.onEndFreshingView();
            // pageNo is handed back with the result, so the view can tell page 1 from later pages.
            // The result is passed without a null check.
            mView.onLoadStoryListSuccess(result, pageNo);
        }, throwable -> {
            mView.onEndFreshingView();
        });
    }
}
