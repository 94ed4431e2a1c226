/*
 * Presenter for batch editing of collections. It loads collected stories or lessons page by page,
 * deletes a selection of collected items, and runs an album action on selected stories. Each
 * request first checks the network, is bound to the lifecycle by bindLifecycleSchedulers, and
 * reports back through MyBatchDeleteView. Both the delete and the album action end in
 * onDeleteCollectListSuccess, so the view updates its list the same way after either one.
 */
package com.ks.kaishustory.minepage.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.minepage.presenter.view.MyBatchDeleteView;
import com.ks.kaishustory.minepage.service.HomeMineCollectService;
import com.ks.kaishustory.minepage.service.impl.HomeMineCollectServiceImpl;
import com.ks.kaishustory.minepage.service.impl.HomeMineServiceImpl;
import com.ks.kaishustory.minepage.ui.activity.MyBatchDeleteActivity;
import com.ks.kaishustory.presenter.BasePresenter;

import java.util.List;

public class MyBatchDeletePresenter extends BasePresenter<MyBatchDeleteView> {

    private final HomeMineCollectService mService = new HomeMineCollectServiceImpl();

    public MyBatchDeletePresenter(MyBatchDeleteActivity activity, MyBatchDeleteView view) {
        super(activity, view);
    }

    @SuppressLint("CheckResult")
    public void deleteCollectList(int position, List<Integer> item, List<StoryBean> list, final boolean isAllSel, String playType, boolean allSel) {
        if (!isNetWorkAvailableWithTip()) {
            mView.onDismissLoadingDialog();
            return;
        }
        // On failure the refresh view is ended and the loading dialog is dismissed.
        bindLifecycleSchedulers(mService.deleteCollectStoryList(item, isAllSel, playType)).subscribe(publicUseBean -> {
            mView.onDeleteCollectListSuccess(position, item, list, allSel);
        }, throwable -> {
            mView.onEndFreshingView();
            mView.onDismissLoadingDialog();
        });
    }

    @SuppressLint("CheckResult")
    public void requestCollectStoryList(int pageNum, int pageSize) {
        if (!isNetWorkAvailableWithTip()) {
            mView.onEndFreshingView();
            return;
        }
        bindLifecycleSchedulers(mService.requestCollectStoryList(pageNum, pageSize)).subscribe(collectList -> {
            mView.onLoadCollectionStoryList(collectList);
        }, throwable -> mView.onEndFreshingView());
    }

    @SuppressLint("CheckResult")
    public void requestCollectWeiKeList(int pageNum, int pageSize) {
        if (!isNetWorkAvailableWithTip()) {
            mView.onEndFreshingView();
            return;
        }
        bindLifecycleSchedulers(mService.requestCollectWeiKeList(pageNum, pageSize)).subscribe(collectList -> {
            mView.onLoadCollectionStoryList(collectList);
        }, throwable -> mView.onEndFreshingView());
    }

    @SuppressLint("CheckResult")
    public void ablumAction(int position, List<Integer> item, List<StoryBean> list, boolean allSel, String ablumid, String ablumName, String actionType, List<StoryBean> selectedStoryBeans) {
        if (!isNetWorkAvailableWithTip()) {
            mView.onDismissLoadingDialog();
            return;
        }
        if (!isLoginAndJump()) {
            return;
        }
        bindLifecycleSchedulers(new HomeMineServiceImpl().ablumAction(ablumid, ablumName, actionType, selectedStoryBeans))
                .subscribe(userDetailData -> {
                    if (userDetailData != null) {
                        mView.onDeleteCollectListSuccess(position, item, list, allSel);
                    } else {
                        mView.onDismissLoadingDialog();
                    }
                }, throwable -> mView.onDismissLoadingDialog());
    }
}
