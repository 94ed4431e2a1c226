/*
 * Drives the heart-listening story list: it pages stories from the broadcast-station service and
 * toggles a story's favourite state through a second service. addToMyLove checks the story, the
 * network (with a tip) and login, in that order, before it calls favoriteStory or
 * favoriteStoryCancel. Both of those create the second service on demand. checkLickStatus asks for
 * a story's current favourite state.
 */
package com.ks.kaishustory.homepage.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.homepage.presenter.view.ListenToHeartView;
import com.ks.kaishustory.homepage.service.impl.BrocastStationServiceImpl;
import com.ks.kaishustory.homepage.ui.fragment.ListenToHeartFragmentBase;
import com.ks.kaishustory.presenter.BasePresenter;
import com.ks.kaishustory.service.KaishuService;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;

public class ListenToHeartPresenter extends BasePresenter<ListenToHeartView> {
    private final BrocastStationServiceImpl mService;
    /**
     * Created on demand by checkKasiService, so it is null until the first favourite or cancel
     * request.
     */
    private KaishuService mKaiShuService;

    public ListenToHeartPresenter(ListenToHeartFragmentBase context,
                                     ListenToHeartView view) {
        super(context, view);
        mService = new BrocastStationServiceImpl();
    }

    @SuppressLint("CheckResult")
    public void requestStoryList(int pageNO, int pageSize) {
        // When offline it returns without any view callback, so the view gets neither success nor
        // error.
        if (!isNetworkAvailableNoTip()) {
            return;
        }
        bindLifecycleSchedulers(mService.requestLisenttoHeartStoryList(pageNO, pageSize))
                .subscribe(bean -> {
                    if (null != bean) {
                        mView.requestDatasSuccess(bean);
                    }
                }, e -> {
                    if (mView != null) {
                        mView.requestDatasError();
                    }
                });
    }


    /**
     * 添加至我的喜欢
     */
    public void addToMyLove(StoryBean storyBean, boolean isLove) {
        if (storyBean == null) {
            return;
        }

        // 检查网络
        if (!isNetWorkAvailableWithTip()) {
            return;
        }

        // 检查过程中，可能会拉出登录
        if (!isLoginAndJump()) {
            return;
        }

        if (!isLove) {
            favoriteStory(storyBean.getStoryid());
        } else {
            favoriteStoryCancel(storyBean.getStoryid());
        }
    }

    /**
     * 收藏故事
     */
    @SuppressLint("CheckResult")
    private void favoriteStory(int StoryId) {
        checkKasiService();
        bindLifecycleSchedulers(mKaiShuService.favoriteStory(StoryId))
                .subscribe(bean -> {
                    if (bean != null && mView != null) {
                        mView.favortStorySuccess(bean, StoryId);
                    }
                }, throwable -> {
                    if (mView != null) {
                        mView.favortStoryError();
                    }
                });
    }

    /**
     * Creates the service once and reuses it for later favourite calls.
     */
    private void checkKasiService() {
        if (mKaiShuService == null) {
            mKaiShuService = new KaishuServiceImpl();
        }
    }

    /**
     * 取消收藏故事
     */
    @SuppressLint("CheckResult")
    private void favoriteStoryCancel(int StoryId) {
        checkKasiService();
        bindLifecycleSchedulers(mKaiShuService.favoriteStoryCancel(StoryId))
                .subscribe(bean -> {
                    if (bean != null && mView != null) {
                        mView.favortStoryCancelSuccess(bean, StoryId);
                    }
                }, throwable -> {
                    if (mView != null) {
                        mView.favortStoryCancelError();
                    }
                });
    }

    /**
     * 检查状态
     */
    @SuppressLint("CheckResult")
    public void checkLickStatus(StoryBean item) {
        if (item == null) {
            return;
        }
        bindLifecycleSchedulers(mService.checkLickStatus(item))
                .subscribe(result
                        -> {
                    mView.loadStoryFavortStatus(result);
                }, t
                        -> {
                    mView.loadStoryFavortStatus(false);
                });
    }

}
