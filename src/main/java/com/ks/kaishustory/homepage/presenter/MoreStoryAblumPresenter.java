/*
 * Presenter that loads paged story and album lists for a view, by keyword search or by keyword
 * listing. Both request methods share one guard: with no network they stop the refresh indicator
 * and raise a network error only for the first page. On success they stop the refresh and pass
 * results with the requested page number. The listing path also reports "has more" and the page
 * number from its response before it delivers the albums.
 */
package com.ks.kaishustory.homepage.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.QinziAblumBeanData;
import com.ks.kaishustory.bean.StoryAblumRecommendDataV490;
import com.ks.kaishustory.homepage.presenter.view.MoreStoryAblumView;
import com.ks.kaishustory.homepage.service.HomeCommonService;
import com.ks.kaishustory.homepage.service.impl.HomeCommonServiceImpl;
import com.ks.kaishustory.homepage.ui.activity.MoreStoryAblumListActivity;
import com.ks.kaishustory.presenter.BasePresenter;
import com.ks.kaishustory.service.KaishuService;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:获取故事列表，专辑列表
 */

public class MoreStoryAblumPresenter extends BasePresenter<MoreStoryAblumView> {
    private final HomeCommonService mService;
    /**
     * Stays null until checkKaishuService runs, so it must be set before each listing request uses
     * it.
     */
    private KaishuService mKaishuService;

    public MoreStoryAblumPresenter(MoreStoryAblumListActivity context,
                                    MoreStoryAblumView view) {
        super(context, view);
        mService = new HomeCommonServiceImpl();

    }


    @SuppressLint("CheckResult")
    public void requestSearchMoreAblumStoryList(String keyword, int page, int pagesize) {
        if (!isNetWorkAvailableWithTip()) {
            mView.onEndFreshingView();
            // Only the first page gets the full network-error view; a failed later page just ends
            // the refresh.
            if (page == 1) {
                mView.onNetWorkError();
            }
            return;
        }

        bindLifecycleSchedulers(mService.searchMoreAblumStoryList(keyword, page, pagesize))
                .subscribe(searchMoreAblumStoryBean -> {
                    mView.onEndFreshingView();
                    mView.onLoadSearchMoreAblumStoryListSuccess(searchMoreAblumStoryBean, page);
                }, throwable -> {
                    mView.onLoadFail(page);
                });
    }

    @SuppressLint("CheckResult")
    public void requestMoreAblumStoryList(String keyword, int page, int pagesize) {

        if (!isNetWorkAvailableWithTip()) {
            mView.onEndFreshingView();
            if (page == 1) {
                mView.onNetWorkError();
            }
            return;
        }

        // Builds a new KaishuServiceImpl on each call, replacing the previous one, so the next
        // line never sees null.
        checkKaishuService();
        // Unlike the search request, this uses manual schedulers so apply, which hands the paging
        // state to the view, runs on the main thread and maps the wrappers to plain albums.
        mKaishuService.requestMoreAblumStoryList(keyword, page, pagesize)
                .compose(lifecycleProvider.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(this::apply)
                .subscribe(ablumBeans -> {
                    mView.onEndFreshingView();
                    mView.onMoreAblumStoryListSuccess(ablumBeans, page);

                }, throwable -> {
                    mView.onLoadFail(page);
                });
    }

    private void checkKaishuService() {
        mKaishuService = new KaishuServiceImpl();
    }

    /**
     * Runs inside map on the main thread, so the page-info callback reaches the view before
     * onMoreAblumStoryListSuccess gets the list. A null response or null albumlist yields an empty
     * list and sends no page info.
     */
    private List<AblumBean> apply(StoryAblumRecommendDataV490 v490) {
        ArrayList<AblumBean> ablumBeans = new ArrayList<>();
        if (v490 != null && v490.albumlist != null) {
            QinziAblumBeanData albumlist = v490.albumlist;
            List<QinziAblumBeanData.AblumWrapper> arraylist = albumlist.list;
            // "More" needs both the server flag and a non-empty list; for example more=true with
            // zero albums gives false, which stops further paging.
            boolean ismore = albumlist.more && arraylist != null && arraylist.size() > 0;
            int page = albumlist.page_no;
            mView.onRequestMoreAblumStoryListPageInfo(ismore, page);
            if (arraylist != null && arraylist.size() > 0) {
                for (QinziAblumBeanData.AblumWrapper ablum : arraylist) {
                    // Unwraps each wrapper to its inner album and keeps the server's order.
                    ablumBeans.add(ablum.ablum);
                }
            }

        }
        return ablumBeans;

    }


}
