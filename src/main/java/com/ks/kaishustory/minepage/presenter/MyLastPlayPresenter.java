/*
 * Presenter for the recently played screen, bound to MyLatestPlayActivity and MyLastPlayView
 * through BasePresenter, with a MyLastPlayServiceImpl created once at construction.
 */
package com.ks.kaishustory.minepage.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.minepage.presenter.view.MyLastPlayView;
import com.ks.kaishustory.minepage.service.impl.MyLastPlayServiceImpl;
import com.ks.kaishustory.minepage.ui.activity.MyLatestPlayActivity;
import com.ks.kaishustory.presenter.BasePresenter;

public class MyLastPlayPresenter extends BasePresenter<MyLastPlayView> {

    private final MyLastPlayServiceImpl mService;
    private final String SPLIT_OPERATOR = ":";

    public MyLastPlayPresenter(MyLatestPlayActivity activity, MyLastPlayView view) {

        super(activity, view);
        mService = new MyLastPlayServiceImpl();
    }

    @SuppressLint("CheckResult")
    public void initCollectionCount(final KSAbstractActivity ksActivity, boolean resetSelectCount) {
    }
}
