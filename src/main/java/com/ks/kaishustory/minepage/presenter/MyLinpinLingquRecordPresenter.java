/*
 * Fetches pages of records from queryMyLipinLingquRecord for a given typecode and passes each page
 * to the contract's View. Unlike the other presenters here, it does not extend BasePresenter, so
 * lifecycle binding comes from the activity passed into each call.
 */
package com.ks.kaishustory.minepage.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.minepage.presenter.view.MyLinpinLingquRecordRecordContract;
import com.ks.kaishustory.service.KaishuService;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;

public class MyLinpinLingquRecordPresenter implements MyLinpinLingquRecordRecordContract.Presenter {

    private MyLinpinLingquRecordRecordContract.View mView;
    private KaishuService mKaiShuService;

    public MyLinpinLingquRecordPresenter(MyLinpinLingquRecordRecordContract.View view) {
        mView = view;
        mKaiShuService = new KaishuServiceImpl();
    }

    @Override
    @SuppressLint("CheckResult")
    public void getMyLipinLingquRecord(KSAbstractActivity activity, String typecode, int pageNum, int pageSize) {
        mKaiShuService.queryMyLipinLingquRecord(pageNum, pageSize, typecode)
                .compose(activity.bindToLifecycle())
                .subscribe(recordBeanData -> {
                    mView.hideLoading();
                    mView.refreshData(pageNum, recordBeanData);
                }, throwable -> {
                    mView.hideLoading();
                    // A failure on the first page shows the network layout; a failed later page
                    // only hides loading, so the records already loaded stay on screen.
                    if (pageNum == 1) {
                        mView.showNetLayout();
                    }
                    throwable.printStackTrace();
                });
    }
}
