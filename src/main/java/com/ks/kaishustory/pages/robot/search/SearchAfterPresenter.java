/*
 * Runs keyword story searches through a RobotService, bound to the calling activity's lifecycle,
 * and reports to a SearchView: searchKey loads a first page, searchMore a later one, passing false
 * or true respectively to onError.
 */
package com.ks.kaishustory.pages.robot.search;

import android.annotation.SuppressLint;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.pages.robot.service.RobotService;
import com.ks.kaishustory.pages.robot.service.impl.RobotServiceImpl;

public class SearchAfterPresenter implements SearchContract.SearchPresenter{
    private SearchContract.SearchView mView ;
    private RobotService mService;

    public SearchAfterPresenter(SearchContract.SearchView view) {
        mView = view;
        mService = new RobotServiceImpl();
    }

    @SuppressLint("CheckResult")
    @Override
    public void searchKey(KSAbstractActivity activity, String s, String pageNo, String pageSize) {
        // Integer.parseInt throws NumberFormatException here, before any request starts, if pageNo
        // or pageSize is not a decimal integer, so onError is never called then.
        mService.stroySearch(s, Integer.parseInt(pageNo),  Integer.parseInt(pageSize))
                .compose(activity.bindToLifecycle())
                .subscribe(data -> {
                    // Loading is dismissed only on success, and data reaches the view without the
                    // errcode or result checks that searchMore makes.
                    mView.dismissRequestLoading();
                    mView.onResponse(data);
                }, e -> {
                    mView.onError(e.getMessage(), false);
                    e.printStackTrace();
                });;
    }

    @SuppressLint("CheckResult")
    @Override
    public void searchMore(KSAbstractActivity activity, String keyword, String pageNo, String pageSize) {
        mService.stroySearch(keyword, Integer.parseInt(pageNo), Integer.parseInt(pageSize))
                .compose(activity.bindToLifecycle())
                .subscribe((baseResponse) -> {
                    // Only errcode 0 with a non-null result counts as more data; anything else is
                    // reported as an error with an empty message.
                    if(baseResponse != null && baseResponse.result != null && baseResponse.errcode == 0){
                        mView.onMoreResponse(baseResponse.result);
                    }else{
                        mView.onError("", true);
                    }
                }, e -> {
                    mView.onError(e.getMessage(), true);
                    e.printStackTrace();
                });;
    }
}
