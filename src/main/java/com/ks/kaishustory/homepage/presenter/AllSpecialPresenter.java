/*
 * Requests one page of the special-topic list from HomeCommonService and reports the result to
 * AllSpecialView, bound to the activity lifecycle through BasePresenter. Success passes the data
 * and page number; a failure passes the page number.
 */
package com.ks.kaishustory.homepage.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.homepage.presenter.view.AllSpecialView;
import com.ks.kaishustory.homepage.service.HomeCommonService;
import com.ks.kaishustory.homepage.service.impl.HomeCommonServiceImpl;
import com.ks.kaishustory.homepage.ui.activity.AllSpecialActivity;
import com.ks.kaishustory.presenter.BasePresenter;

public class AllSpecialPresenter extends BasePresenter<AllSpecialView> {

    private final HomeCommonService mService;

    public AllSpecialPresenter(AllSpecialActivity mActivity, AllSpecialView mView) {
        super(mActivity, mView);
        mService = new HomeCommonServiceImpl();
    }

    /**
     * 请求所有专题列表
     * @param isFirst 首次进页面
     * @param page 请求页数  1 开始
     * @param pageSize 每页条数
     */
    @SuppressLint("CheckResult")
    public void requestAllSpecials(boolean isFirst, int page, int pageSize) {
        // Offline, only page 1 gets the error view, and later pages keep what is shown;
        // onEndReshing runs in both cases so the refresh indicator stops.
        if (!isNetworkAvailableNoTip()) {
            if(page == 1){
                mView.onNetworkError();
            }
            mView.onEndReshing();
            return;
        }

        // The page number is passed back in both callbacks so the view can tell a first load from
        // an appended page.
        bindLifecycleSchedulers(mService.getAllSpecials(isFirst, page, pageSize))
            .subscribe(data -> mView.onLoadDataSuccess(data, page),
                o -> mView.onLoadDataFail(page));
    }
}
