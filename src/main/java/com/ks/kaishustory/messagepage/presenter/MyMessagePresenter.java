/*
 * Loads the message overview for MyMessageView after a network check and then a login check. The
 * result or the error goes to the view.
 */
package com.ks.kaishustory.messagepage.presenter;

import com.ks.kaishustory.base.activity.AbstractLifecycleActivity;
import com.ks.kaishustory.messagepage.data.protocol.MessageInfoBean;
import com.ks.kaishustory.messagepage.presenter.view.MyMessageView;
import com.ks.kaishustory.messagepage.service.MyMessageService;
import com.ks.kaishustory.messagepage.service.impl.MyMessageServiceImpl;
import com.ks.kaishustory.presenter.BasePresenter;

public class MyMessagePresenter extends BasePresenter<MyMessageView> {

    private final MyMessageService mService = new MyMessageServiceImpl();

    public MyMessagePresenter(AbstractLifecycleActivity activity, MyMessageView view) {
        super(activity, view);
    }

    public void getMessageData () {
        if (!isNetWorkAvailableWithTip()) {
            mView.onShowEmptyPage();
            return;
        }
        // Runs after the network check, so an offline user sees the empty page first. When
        // isLoginAndJump returns false, this method updates nothing.
        if(!isLoginAndJump()){
            return;
        }

        bindLifecycleSchedulers(mService.getMessageData())
                .subscribe(data -> {
                    // The result goes to the view without the null or empty checks that the list
                    // presenter applies.
                    mView.onLoadMgsDataInfoSuccess(data);
                }, throwable -> {
                    mView.onLoadError();
                });
    }

}
