/*
 * Presenter for the user's album list screen. It loads the album list page by page and adds a
 * story to an album. Each request is bound to the screen lifecycle by bindLifecycleSchedulers, and
 * its outcome is reported through MyAblumView callbacks.
 */
package com.ks.kaishustory.minepage.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.minepage.presenter.view.MyAblumView;
import com.ks.kaishustory.minepage.service.HomeMineService;
import com.ks.kaishustory.minepage.service.impl.HomeMineServiceImpl;
import com.ks.kaishustory.minepage.ui.activity.MyAblumListActivity;
import com.ks.kaishustory.presenter.BasePresenter;

import io.reactivex.functions.Consumer;

public class MyAblumPresenter extends BasePresenter<MyAblumView> {

    private final HomeMineService mService = new HomeMineServiceImpl();

    public MyAblumPresenter(MyAblumListActivity activity, MyAblumView view) {
        super(activity, view);
    }

    @SuppressLint("CheckResult")
    public void getUserAblumList(int pageNum, int pageSize){
        if (!isNetWorkAvailableWithTip()) {
            mView.onEndReshingView();
            if (pageNum == 1) {
                mView.onNetworkError();
            }
        }
        bindLifecycleSchedulers(mService.getUserAblumList(pageNum,pageSize)).subscribe(ablumList -> {
            mView.onLoadDataSuccess(ablumList, pageNum);
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                mView.onEndReshingView();
            }
        });
    }

    @SuppressLint("CheckResult")
    public void addStoryToAblumAction(String entityid, int ablumid){
        if (!isNetWorkAvailableWithTip()) {
            return;
        }
        if (!isLoginAndJump()) return;
        bindLifecycleSchedulers(mService.addStoryToAblumAction(entityid, ablumid)).subscribe(publicUseBean -> {
            mView.onaddStoryToAblumSuccess();
        }, throwable -> mView.onaddStoryToAblumFail());
    }

}
