/*
 * Backs album selection with tabs: it loads a tag group's recommended list and lets the user
 * create an album, update one with a story list, or add items to the robot sleep list. Each method
 * checks connectivity first, and the album writes also require login. Requests are built on one
 * shared HomeMineService, passed through bindLifecycleSchedulers, and their result or error is
 * mapped to an AlbumSelectView callback. No state besides the service is kept between calls.
 */
package com.ks.kaishustory.minepage.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.TagGroupBeanData;
import com.ks.kaishustory.minepage.presenter.view.AlbumSelectView;
import com.ks.kaishustory.minepage.service.HomeMineService;
import com.ks.kaishustory.minepage.service.impl.HomeMineServiceImpl;
import com.ks.kaishustory.minepage.ui.activity.AlbumSelectWithTabActivity;
import com.ks.kaishustory.presenter.BasePresenter;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述：选定专辑
 */
public class AlbumSelectPresenter extends BasePresenter<AlbumSelectView> {
    /**
     * Built once in the constructor and shared by all four requests.
     */
    private final HomeMineService mService;

    public AlbumSelectPresenter(AlbumSelectWithTabActivity ablumRecommendActivity, AlbumSelectView view) {
        super(ablumRecommendActivity, view);
        mService = new HomeMineServiceImpl();
    }

    /**
     * Fetches the recommended list for the tag group id. When offline, the view is also told
     * through onNetworkError. A failed request makes no view call, so the view keeps whatever it
     * showed before.
     */
    @SuppressLint("CheckResult")
    public void tagGroupRecommandList(String id) {
        if (!isNetWorkAvailableWithTip()) {
            mView.onNetworkError();
            return;
        }
        Observable<TagGroupBeanData> observable = mService.tagGroupRecommandList(id);
        bindLifecycleSchedulers(observable).subscribe(new Consumer<TagGroupBeanData>() {
            @Override
            public void accept(TagGroupBeanData data) throws Exception {
                mView.onLoadTagGroupRecommentListSuccess(data);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {


            }
        });
    }


    /**
     * Creates or changes an album depending on type. It returns without touching the view when
     * offline or not logged in, and reports the outcome to createAblumSuccess or
     * onCreateAblumFail.
     */
    @SuppressLint("CheckResult")
    public void ablumAction(String remark, String ablumName, String type, List<StoryBean> cacheStoryList) {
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

    /**
     * Same request as ablumAction with type fixed to "update"; the outcome goes to the update
     * callbacks instead of the create ones.
     */
    @SuppressLint("CheckResult")
    public void ablumUpdate(String remark, String ablumName, List<StoryBean> list) {
        if (!isNetWorkAvailableWithTip()) {
            return;
        }
        if (!isLoginAndJump()) {
            return;
        }
        Observable<AblumBean> observable = mService.ablumAction(remark, ablumName, "update", list);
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
     * Success needs a non-null bean with isOK() true. A non-OK body and a thrown error are both
     * reported through onAblumUpdataFail, and no login check is done.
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
