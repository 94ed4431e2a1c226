/*
 * Sends one feedback entry (type, content and contact) to UserFeedbackService and tells the view
 * only when the server answers with an OK response. When offline, the base class shows its network
 * tip and nothing is sent. Errors and non-OK responses are swallowed, so the view never gets a
 * failure callback.
 */
package com.ks.kaishustory.homepage.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.homepage.presenter.view.UserFeedbackView;
import com.ks.kaishustory.homepage.service.UserFeedbackService;
import com.ks.kaishustory.homepage.service.impl.UserFeedbackServiceImpl;
import com.ks.kaishustory.homepage.ui.activity.UsersFeedbackActivity;
import com.ks.kaishustory.presenter.BasePresenter;

public class UserFeedbackPresenter extends BasePresenter<UserFeedbackView> {
    private final UserFeedbackService mService;

    public UserFeedbackPresenter(UsersFeedbackActivity mActivity, UserFeedbackView mView) {
        super(mActivity, mView);
        mService = new UserFeedbackServiceImpl();
    }

    @SuppressLint("CheckResult")
    public void saveFeedback(int feedbackType, String feedbackContent, String contactWay) {
        if (!isNetWorkAvailableWithTip()) {
            return;
        }
        // The arguments are passed through unchanged; no empty or length check is made here.
        bindLifecycleSchedulers(mService.userFeedback(feedbackType, feedbackContent, contactWay)).subscribe(
                publicUseBean -> {
                    if (publicUseBean != null && publicUseBean.isOK()) {
                        mView.onSaveSuccess();
                    }
                }, throwable -> {

                });
    }

}
