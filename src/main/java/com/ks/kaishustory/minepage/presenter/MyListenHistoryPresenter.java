/*
 * Drives the listen-history screens: it fetches paged story and album history and deletes story or
 * album entries, one at a time or in batches, all through a MyLastPlayServiceImpl created in every
 * constructor. The constructor used decides which view gets results: the first serves
 * MyListenHistoryView through mView, the second MyListenAblumView, the third
 * MyBatchDeleteAblumView. Each request is composed with the caller's bindToLifecycle before
 * subscribing, so its callbacks are tied to that screen's lifecycle.
 */
package com.ks.kaishustory.minepage.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.trainingcamp.LatestPlayItem;
import com.ks.kaishustory.minepage.presenter.view.MyBatchDeleteAblumView;
import com.ks.kaishustory.minepage.presenter.view.MyListenAblumView;
import com.ks.kaishustory.minepage.presenter.view.MyListenHistoryView;
import com.ks.kaishustory.minepage.service.MyLastPlayService;
import com.ks.kaishustory.minepage.service.impl.MyLastPlayServiceImpl;
import com.ks.kaishustory.minepage.ui.fragment.MyListenHistoryFragmentBak;
import com.ks.kaishustory.presenter.BasePresenter;
import com.ks.kaishustory.utils.KsRouterHelper;

import java.util.List;

public class MyListenHistoryPresenter extends BasePresenter<MyListenHistoryView> {
    private MyLastPlayService mService;
    /**
     * Set only by the second constructor; the album query and single album delete report through
     * it, guarded by null checks.
     */
    private MyListenAblumView mAblumView;
    /**
     * Set only by the third constructor; only the two batch deletes report through it.
     */
    private MyBatchDeleteAblumView mDeleteView;

    /**
     * The only constructor that hands a host and view to super; queryStoryListenHistory and
     * deleteStoryHistory call mView without a null check, so they suit a presenter built here.
     */
    public MyListenHistoryPresenter(MyListenHistoryFragmentBak mKSXMPlayerFragment, MyListenHistoryView view) {
        super(mKSXMPlayerFragment, view);
        mService = new MyLastPlayServiceImpl();
    }

    public MyListenHistoryPresenter(MyListenAblumView view) {
        mAblumView = view;
        mService = new MyLastPlayServiceImpl();
    }

    public MyListenHistoryPresenter(MyBatchDeleteAblumView view) {
        mDeleteView = view;
        mService = new MyLastPlayServiceImpl();
    }

    /**
     * 从Db查询
     */
    @SuppressLint("CheckResult")
    public void queryStoryListenHistory(AbstractFatherFragment fragment, int page) {
        // Each public method starts this way: a logged-out user is sent to phone login and the
        // method returns with no request and no view callback, so any loading view is left as the
        // caller set it.
        if (!LoginController.isLogined()) {
            KsRouterHelper.loginByPhone(0);
            return;
        }
        mService.queryStoryListenHistory(page).compose(fragment.bindToLifecycle()).subscribe(
                dbResult -> {
                    // The loading view is dismissed before the result is checked, so a null result
                    // still clears it and then reports failure for that page.
                    mView.dismissLoadingView();
                    if (dbResult != null) {
                        // The requested page is echoed back so the view knows which page these
                        // rows belong to; isMore says whether another page exists.
                        mView.onLoadListenedStoryFromDbSuccess(page, dbResult.getList(), dbResult.isMore());
                    } else {
                        mView.onLoadFailed(page);
                    }
                },
                error -> {
                    mView.onLoadFailed(page);
                    error.printStackTrace();
                }
        );
    }


    public void queryListenHistoryAblum(AbstractFatherFragment fragment, int page) {
        if (!LoginController.isLogined()) {
            KsRouterHelper.loginByPhone(0);
            return;
        }
        mService.queryListenHistoryAblum(page).compose(fragment.bindToLifecycle()).subscribe(
                ablumBeanData -> {
                    // Every album view call is guarded because a presenter built with another
                    // constructor has no album view.
                    if(mAblumView != null){
                        mAblumView.dismissLoadingView();
                    }
                    if (ablumBeanData != null) {
                        List<AblumBean> ablumList = ablumBeanData.getList();
                        if(mAblumView != null){
                            mAblumView.refreshAblumList(ablumList, page, ablumBeanData.isMore());
                        }
                    } else {
                        mAblumView.loadmoreFailed(page);
                    }
                },
                error -> {
                    // On a stream error the loading view is cleared and the same page is reported
                    // as failed.
                    if(mAblumView != null){
                        mAblumView.dismissLoadingView();
                        mAblumView.loadmoreFailed(page);
                    }
                    error.printStackTrace();
                }
        );
    }

    public void deleteAlbumHistory(AbstractFatherFragment fragment, String[] storyId) {
        if (!LoginController.isLogined()) {
            KsRouterHelper.loginByPhone(0);
            return;
        }
        mService.deleteAlbumsHistory(storyId).compose(fragment.bindToLifecycle()).subscribe(
                publicUseBean -> {
                    // Only errcode 0 counts as success; any other code, and any stream error,
                    // changes nothing on screen beyond the printed stack trace.
                    if (publicUseBean.errcode == 0) {
                        if(mAblumView != null){
                            mAblumView.refreshDeleteSuccess();
                        }
                    }
                },
                error -> {
                    error.printStackTrace();
                }
        );
    }


    public void deleteStoryHistory(AbstractFatherFragment fragment, String[] storyId) {
        if (!LoginController.isLogined()) {
            KsRouterHelper.loginByPhone(0);
            return;
        }
        mService.deleteStoryHistory(storyId).compose(fragment.bindToLifecycle()).subscribe(
                publicUseBean -> {
                    // Same rule as album deletion, but the success goes to mView.
                    if (publicUseBean.errcode == 0) {
                        mView.refreshStoryDeleteSuccess();
                    }
                },
                error -> {
                    error.printStackTrace();
                }
        );
    }





    public void deleteAlbumHistoryBatch(KSAbstractActivity fragment, List<String> albumIds, List<AblumBean> deleteAlbumList, boolean isClear) {
        if (!LoginController.isLogined()) {
            KsRouterHelper.loginByPhone(0);
            return;
        }

        // The list is copied into an exactly sized array for the service, keeping its order; for
        // example ids "7" and "9" become a String[2], and an empty list sends an empty array.
        String[] albumIdsStr = new String[albumIds.size()];
        albumIds.toArray(albumIdsStr);

        mService.deleteAlbumsHistory(albumIdsStr).compose(fragment.bindToLifecycle()).subscribe(
                publicUseBean -> {
                    // The loading view is dismissed for every errcode; only errcode 0 reports
                    // success.
                    if(mDeleteView != null){
                        mDeleteView.dismissLoadingView();
                    }
                    if (publicUseBean.errcode == 0) {
                        if(mDeleteView != null){
                            // The caller's deleteAlbumList and isClear are handed back unchanged
                            // for the view to apply once the server confirms.
                            mDeleteView.refreshAlbumBatchDeleteSuccess(deleteAlbumList, isClear);
                        }
                    }
                },
                error -> {
                    // A failed request only clears the loading view; no success callback is made,
                    // so the view keeps its rows.
                    if(mDeleteView != null){
                        mDeleteView.dismissLoadingView();
                    }
                    error.printStackTrace();
                }
        );
    }


    /**
     * Same flow as the album batch, except the ids go to deleteStoryHistory and success is
     * reported with refreshStoryBatchDeleteSuccess.
     */
    public void deleteStoryHistoryBatch(KSAbstractActivity fragment, List<String> albumIds, List<LatestPlayItem> deleteList, boolean isClear) {
        if (!LoginController.isLogined()) {
            KsRouterHelper.loginByPhone(0);
            return;
        }

        String[] albumIdsStr = new String[albumIds.size()];
        albumIds.toArray(albumIdsStr);

        mService.deleteStoryHistory(albumIdsStr).compose(fragment.bindToLifecycle()).subscribe(
                publicUseBean -> {
                    if(mDeleteView != null){
                        mDeleteView.dismissLoadingView();
                    }
                    if (publicUseBean.errcode == 0) {
                        if(mDeleteView != null){
                            mDeleteView.refreshStoryBatchDeleteSuccess(deleteList, isClear);
                        }
                    }
                },
                error -> {
                    if(mDeleteView != null){
                        mDeleteView.dismissLoadingView();
                    }
                    error.printStackTrace();
                }
        );
    }

}
