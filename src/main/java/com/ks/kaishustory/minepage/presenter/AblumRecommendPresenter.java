/*
 * Drives an album screen's network actions: loading one system album, creating or updating a user
 * album from a story list, and adding items to the robot sleep list. Each public method first
 * checks connectivity (and, for album writes, login), then builds an Observable from a service,
 * passes it through bindLifecycleSchedulers and sends the result or error to a view callback.
 * HomeMineService is created once and shared by the write calls, while the album lookup uses a new
 * KaishuServiceImpl on each call.
 */
package com.ks.kaishustory.minepage.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.minepage.presenter.view.AblumRecommendView;
import com.ks.kaishustory.minepage.service.HomeMineService;
import com.ks.kaishustory.minepage.service.impl.HomeMineServiceImpl;
import com.ks.kaishustory.minepage.ui.activity.AblumRecommendActivity;
import com.ks.kaishustory.presenter.BasePresenter;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.utils.CommonBaseUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class AblumRecommendPresenter extends BasePresenter<AblumRecommendView> {
    /**
     * Created in the constructor and reused for every create, update and robot request from this
     * presenter.
     */
    private final HomeMineService mService;

    public AblumRecommendPresenter(AblumRecommendActivity context, AblumRecommendView view) {
        super(context, view);
        mService = new HomeMineServiceImpl();
    }


    /**
     * CheckResult is suppressed because the Disposable returned by subscribe is not kept. Loads
     * the full album for the given album's id; offline, the view gets onNetworkError and no
     * request is made, and ablum must be non-null because its id is read directly.
     */
    @SuppressLint("CheckResult")
    public void getSystemAblumBeanByAblumId(final AblumBean ablum) {
        if (!CommonBaseUtils.isNetworkAvailable()) {
            mView.onNetworkError();
            return;
        }
        Observable<AblumBean> ablumObservable = new KaishuServiceImpl().getSystemAblumBeanByAblumId(ablum.getAblumid());
        bindLifecycleSchedulers(ablumObservable).subscribe(new Consumer<AblumBean>() {
            @Override
            public void accept(AblumBean ablumBean) throws Exception {
                // The view's refreshing state is ended on success and on error, so it never stays
                // active after the request finishes.
                mView.onEndFreshingView();
                mView.onLoadAblumInfoSuccess(ablumBean);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                mView.onEndFreshingView();
            }
        });
    }

    /**
     * Creates or changes an album according to type, sending the cached story list. It returns
     * without calling the view when offline or not logged in.
     */
    @SuppressLint("CheckResult")
    public void ablumAction(String remark, String ablumName, String type, ArrayList<StoryBean> cacheStoryList) {
        if (!isNetWorkAvailableWithTip()) {
            return;
        }
        if (!isLoginAndJump()) {
            return;
        }
        Observable<AblumBean> observable = mService.ablumAction(remark, ablumName, type, cacheStoryList);
        bindLifecycleSchedulers(observable).subscribe(new Consumer<AblumBean>() {
            @Override
            public void accept(AblumBean bean) throws Exception {
                mView.createAblumSuccess(bean);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                mView.onCreateAblumFail();
            }
        });
    }

    @SuppressLint("CheckResult")
    public void ablumUpdate(List<StoryBean> cacheStoryList, String ablumName, String remark) {
        if (!isNetWorkAvailableWithTip()) {
            return;
        }
        if (!isLoginAndJump()) {
            return;
        }
        // Fixes type to "update"; the outcome is reported through the update callbacks rather than
        // the create ones used by ablumAction.
        Observable<AblumBean> observable = mService.ablumAction(ablumName, remark, "update", cacheStoryList);
        bindLifecycleSchedulers(observable).subscribe(new Consumer<AblumBean>() {
            @Override
            public void accept(AblumBean bean) throws Exception {
                mView.onAblumUpdataSuccess();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                mView.onAblumUpdataFail();
            }
        });
    }

    /**
     * Only a non-null bean whose isOK() is true counts as success; a null or non-OK body and a
     * thrown error both go to onAblumUpdataFail. No login check is made here.
     */
    @SuppressLint("CheckResult")
    public void addStroryToRobotSleepy(ArrayList<String> ablumList) {
        if (!isNetWorkAvailableWithTip()) {
            return;
        }
        Observable<PublicUseBean> observable = mService.addStoryToRobotSleepy(ablumList);
        bindLifecycleSchedulers(observable).subscribe(new Consumer<PublicUseBean>() {
            @Override
            public void accept(PublicUseBean bean) throws Exception {
                if (bean != null && bean.isOK()) {
                    mView.onRobotAddSuc();
                } else {
                    mView.onAblumUpdataFail();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                mView.onAblumUpdataFail();
            }
        });
    }
}
