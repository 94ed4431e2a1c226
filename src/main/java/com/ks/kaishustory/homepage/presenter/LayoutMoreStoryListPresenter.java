/*
 * Loads one page of story sets and albums for a cluster label and keyword, and hands the result to
 * the view. Offline, it reports a load failure and returns; otherwise the service call goes
 * through bindLifecycleSchedulers and the page number is passed back with the data.
 */
package com.ks.kaishustory.homepage.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.homepage.presenter.view.LayoutMoreStoryView;
import com.ks.kaishustory.homepage.service.HomeCommonService;
import com.ks.kaishustory.homepage.service.impl.HomeCommonServiceImpl;
import com.ks.kaishustory.homepage.ui.activity.LayoutMoreStoryListActivity;
import com.ks.kaishustory.presenter.BasePresenter;

public class LayoutMoreStoryListPresenter extends BasePresenter<LayoutMoreStoryView> {
    private final HomeCommonService mService;

    public LayoutMoreStoryListPresenter(LayoutMoreStoryListActivity context,
                                         LayoutMoreStoryView view) {
        super(context, view);
        mService = new HomeCommonServiceImpl();
    }

    //根据蔟标签获取故事集和专辑列表
    @SuppressLint("CheckResult")
    public void layoutStoryAndAblumList(int clusterlabelId, String keyword, int page, int pageSize, boolean readCacheFirst) {
        if (!isNetworkAvailableNoTip()) {
            // Only the first page also gets onNetworkError; for later pages the view receives
            // onLoadFail alone.
            if (page == 1){
                mView.onNetworkError();
            }
            mView.onLoadFail();
            return;
        }

        bindLifecycleSchedulers(mService.layoutStoryAndAblumListMore(clusterlabelId,keyword,page,pageSize,readCacheFirst))
                .subscribe(layoutMoreStoryList -> {
                            // The page is passed along so the view can tell a first load (page 1)
                            // from an appended page.
                            mView.onLoadDataSuccess(layoutMoreStoryList,page);

                        }, throwable -> {
                    mView.onLoadFail();

                });
    }
}
