/*
 * Loads the list of interest tags and saves the tag ids the user chose, each as one
 * lifecycle-bound request to TageSelectServiceImpl. Both calls stop early when offline, after the
 * base class shows its network tip. Both ignore errors, so the view only ever hears about success.
 */
package com.ks.kaishustory.homepage.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.homepage.presenter.view.TagSelectView;
import com.ks.kaishustory.homepage.service.impl.TageSelectServiceImpl;
import com.ks.kaishustory.homepage.ui.activity.TagSelectActivity;
import com.ks.kaishustory.presenter.BasePresenter;

public class TagSelectPresenter extends BasePresenter<TagSelectView> {
    private final TageSelectServiceImpl mService;

    public TagSelectPresenter(TagSelectActivity mActivity, TagSelectView mView) {
        super(mActivity, mView);
        mService = new TageSelectServiceImpl();
    }

    @SuppressLint("CheckResult")
    public void loadInterestTag() {
        if (!isNetWorkAvailableWithTip()) {
            return;
        }
        bindLifecycleSchedulers(mService.getInterestTage()).subscribe(
                interestTagList -> {
                    // A null tag list is dropped without telling the view.
                    if (interestTagList != null) {
                        mView.onLoadInterestTagSuccess(interestTagList);
                    }
                }, throwable -> {
                });
    }

    /**
     * tagIds is passed to the service unchanged as one string. Success needs a non-null response
     * whose isOK() is true.
     */
    @SuppressLint("CheckResult")
    public void saveInterestTag(String tagIds) {
        if (!isNetWorkAvailableWithTip()) {
            return;
        }
        bindLifecycleSchedulers(mService.saveInterestTag(tagIds)).subscribe(
                publicUseBean -> {
                    if (publicUseBean != null && publicUseBean.isOK()) {
                        mView.onSaveInterestTagSuccess();
                    }
                }, throwable -> {
                });
    }
}
