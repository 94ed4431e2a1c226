/*
 * Serves three kinds of list screens: the Qinzi more list of a layout, tag pages of recommended
 * stories or albums, and tag pages of camps. Each constructor stores one view and creates only the
 * service its queries use. The layout and camp queries therefore need a presenter built with View
 * or MoreCampView, and the story and album queries need one built with TagQinziView. Every query
 * binds to the activity lifecycle and filters out responses that lack the list it needs, ending
 * the refresh before passing data on. On failure, the tag and camp queries share one handler that
 * shows a network error only for the first page.
 */
package com.ks.kaishustory.coursepage.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.QinziTagData;
import com.ks.kaishustory.coursepage.data.bean.QinziLayoutPageNextData;
import com.ks.kaishustory.coursepage.presenter.view.ViewMoreListConstract;
import com.ks.kaishustory.coursepage.service.HomeWeikeService;
import com.ks.kaishustory.coursepage.service.impl.HomeWeikeServiceImpl;
import com.ks.kaishustory.service.KaishuService;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;

public class ViewMoreListPresenter implements ViewMoreListConstract.Presenter {
    private ViewMoreListConstract.View mView;
    private ViewMoreListConstract.MoreCampView mCampView;
    private HomeWeikeService mService;
    private ViewMoreListConstract.TagQinziView mTagView;
    private KaishuService mKaishuService;

    public final static String TAGONE_CAMP = "课程";
    public final static String TAGONE_WEIKE = "微课";
    public final static String TAGSUM_WEIKE_ABLUM = "专栏";

    public ViewMoreListPresenter(ViewMoreListConstract.View view) {
        this.mView = view;
        mService = new HomeWeikeServiceImpl();
    }


    public ViewMoreListPresenter(ViewMoreListConstract.TagQinziView tagView) {
        this.mTagView = tagView;
        mKaishuService = new KaishuServiceImpl();

    }


    public ViewMoreListPresenter(ViewMoreListConstract.MoreCampView campView) {
        this.mCampView = campView;
        mService = new HomeWeikeServiceImpl();

    }

    @Override
    @SuppressLint("CheckResult")
    public void queryLayoutQinziMoreList(KSAbstractActivity activity, int layoutId, String headType, int pageNo, boolean isDaily) {
        // layoutId, headType, pageNo and isDaily are passed to the service unchanged. A response
        // whose result is null ends the refresh without reaching the view's data or error methods.
        mService.queryLayoutQinziMoreList(layoutId, headType, pageNo, isDaily)
                .compose(activity.bindToLifecycle())
                .filter(data -> {
                    boolean isErr = data == null || data.result == null;
                    if (isErr && mView != null) {
                        mView.endRefreshView();
                    }
                    return !isErr;
                })
                .subscribe(data ->
                {
                    if (mView != null) {
                        mView.endRefreshView();
                        mView.refreshQinziListData(data.result);
                    }
                }, e -> {
                    if (mView != null) {
                        mView.endRefreshView();
                        // Unlike the tag and camp queries, any failure here shows the network
                        // error, whatever page was requested.
                        mView.refreshAdapterNetError();
                    }
                    e.printStackTrace();
                });
    }

    @Override
    @SuppressLint("CheckResult")
    public void queryTagRecommandStoryAndAblumList(KSAbstractActivity activity, String tagId, int pageIndex) {
        mKaishuService.queryTagRecommandStoryAndAblumList(tagId, pageIndex)
                .compose(activity.bindToLifecycle())
                .filter(data -> {
                    // Both result and its storylist must be present; a response without them only
                    // ends the refresh and leaves the view's current data untouched.
                    boolean isErr = data == null || data.result == null || data.result.storylist == null;
                    if (isErr && mTagView != null) {
                        mTagView.endRefreshView();
                    }
                    return !isErr;
                }).subscribe(data ->
        {
            if (mTagView != null) {
                // Here the data is handed over before the refresh ends, and only result is passed,
                // whereas the album query passes the whole response.
                mTagView.refreshTagData(data.result, pageIndex);
                mTagView.endRefreshView();
            }
        }, e -> {
            refreshErrorStatus(mTagView, pageIndex);
            e.printStackTrace();
        });
    }

    @Override
    @SuppressLint("CheckResult")
    public void queryMoreCampList(KSAbstractActivity activity, String tagId, int pageIndex) {
        mService.queryMoreCampList(tagId, pageIndex)
                .compose(activity.bindToLifecycle())
                .filter(data -> {
                    // camplist must be present. mCampView is null unless the MoreCampView
                    // constructor was used, so other presenters neither refresh nor show anything
                    // here.
                    boolean isErr = data == null || data.result == null || data.result.camplist == null;
                    if (isErr && mCampView != null) {
                        mCampView.endRefreshView();
                    }
                    return !isErr;
                })
                .subscribe(data ->
                {
                    if (mCampView != null) {
                        mCampView.endRefreshView();
                        mCampView.refreshTagData(data.result, pageIndex);
                    }
                }, e -> {
                    // mCampView is accepted where a TagQinziView is expected, so MoreCampView is
                    // that type or a subtype of it.
                    refreshErrorStatus(mCampView, pageIndex);
                    e.printStackTrace();
                });
    }

    /**
     * Ends the refresh of any non-null view but shows the network error only for the first page.
     * With pageIndex 1, refreshAdapterNetError runs; a failure at pageIndex 3 runs only
     * endRefreshView, so pages already loaded stay as the view had them.
     */
    private void refreshErrorStatus(ViewMoreListConstract.TagQinziView view, int pageIndex) {
        if (view != null) {
            view.endRefreshView();
            if (pageIndex == 1) {
                view.refreshAdapterNetError();
            }
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void queryMoreAblumStoryList(KSAbstractActivity activity, String tagId, int pageIndex) {
        mKaishuService.queryMoreAblumStoryList(tagId, pageIndex)
                .compose(activity.bindToLifecycle())
                .filter(data -> {
                    // albumlist must be present inside result; a response without it only ends the
                    // refresh.
                    boolean isErr = data == null || data.result == null || data.result.albumlist == null;
                    if (isErr && mTagView != null) {
                        mTagView.endRefreshView();
                    }
                    return !isErr;
                })
                .subscribe(data ->
                {
                    if (mTagView != null) {
                        mTagView.endRefreshView();
                        mTagView.refreshTagData(data, pageIndex);
                    }
                }, e -> {
                    refreshErrorStatus(mTagView, pageIndex);
                    e.printStackTrace();
                });

    }
}
