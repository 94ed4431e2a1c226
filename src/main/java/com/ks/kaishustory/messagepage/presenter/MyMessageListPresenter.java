/*
 * Loads one page of system or letter messages through MyMessageService and sends the result to
 * MyMessageListView. Both request methods check the network first, then subscribe to the stream
 * returned by bindLifecycleSchedulers. An empty page 1 shows the empty page, an empty later page
 * ends the refresh, and any error calls onLoadError.
 */
package com.ks.kaishustory.messagepage.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.base.activity.AbstractLifecycleActivity;
import com.ks.kaishustory.messagepage.data.protocol.MessageBeanData;
import com.ks.kaishustory.messagepage.presenter.view.MyMessageListView;
import com.ks.kaishustory.messagepage.service.MyMessageService;
import com.ks.kaishustory.messagepage.service.impl.MyMessageServiceImpl;
import com.ks.kaishustory.presenter.BasePresenter;

public class MyMessageListPresenter extends BasePresenter<MyMessageListView> {

    private final MyMessageService mService = new MyMessageServiceImpl();

    public MyMessageListPresenter(AbstractLifecycleActivity activity, MyMessageListView view) {
        super(activity, view);
    }

    /**
     * The lint check is suppressed because the Disposable returned by subscribe is discarded.
     */
    @SuppressLint("CheckResult")
    public void requestSystemMessage(String userId, String type, int pageNo) {
        // With no network, the empty page is shown even when pageNo is above 1, and no request is
        // made.
        if (!isNetWorkAvailableWithTip()) {
            mView.onShowEmptyPage();
            return;
        }

        bindLifecycleSchedulers(mService.getSystemMessageList(userId, type, pageNo))
                .subscribe(data -> {
                    // A null body, a null msginfo, a null list or zero items all count as empty.
                    // For example, pageNo 3 with an empty list calls onEndFreshingView, while
                    // pageNo 1 calls onShowEmptyPage.
                    if (data == null || data.msginfo == null || data.msginfo.list == null || data.msginfo.list.size() == 0) {
                        if(pageNo == 1){
                            mView.onShowEmptyPage();
                        }else{
                            mView.onEndFreshingView();
                        }
                        return ;
                    }
                    mView.onLoadMgsListSuccess(data);
                }, throwable -> {
                    mView.onLoadError();
                });
    }

    @SuppressLint("CheckResult")
    public void requestLetterMessage(String userId, String type, int pageNo) {
        if (!isNetWorkAvailableWithTip()) {
            mView.onShowEmptyPage();
            return;
        }

        // Same flow as requestSystemMessage; only the service call differs.
        bindLifecycleSchedulers(mService.getLetterMessageList(userId, type, pageNo))
                .subscribe(data -> {
                    if (data == null || data.msginfo == null || data.msginfo.list == null || data.msginfo.list.size() == 0) {
                        if(pageNo == 1){
                            mView.onShowEmptyPage();
                        }else{
                            mView.onEndFreshingView();
                        }
                        return ;
                    }
                    mView.onLoadMgsListSuccess(data);
                }, throwable -> {
                    mView.onLoadError();
                });
    }
}
