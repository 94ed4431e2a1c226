/*
 * Turns the combined album-and-story response for a cluster label into a flat list of header and
 * item sections for a sectioned list. The first request runs apply, which builds an album block
 * and a story block and pushes paging flags to the view. Load-more requests run apply2, which
 * keeps only stories. The two paths share the service and the isAlbumHasMore flag that apply sets.
 */
package com.ks.kaishustory.homepage.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.AblumBeanData;
import com.ks.kaishustory.bean.StoryAblumRecommend;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryBeanData;
import com.ks.kaishustory.bean.section.StoryAblumRecommendSection;
import com.ks.kaishustory.homepage.data.protocol.StoryAblumRecommendDataV230;
import com.ks.kaishustory.homepage.presenter.view.LayoutStoryView;
import com.ks.kaishustory.homepage.service.HomeCommonService;
import com.ks.kaishustory.homepage.service.impl.HomeCommonServiceImpl;
import com.ks.kaishustory.homepage.ui.activity.LayoutStoryListActivity;
import com.ks.kaishustory.presenter.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class LayoutStoryListPresenter extends BasePresenter<LayoutStoryView> {
    private final HomeCommonService mService;
    /**
     * Set only by apply from the album block's more flag. Later in the same call it decides
     * whether an empty story list still gets a story header; apply2 never changes it.
     */
    private boolean isAlbumHasMore;


    public LayoutStoryListPresenter(LayoutStoryListActivity context,
                                         LayoutStoryView view) {
        super(context, view);
        mService = new HomeCommonServiceImpl();
    }

    //专辑详情的一级标签故事列表
    @SuppressLint("CheckResult")
    public void reqeustFirstTagRecommandStoryAndAblumList(int clusterlabelId, int page, int pageSize, boolean readCacheFirst){
        // Offline on the first load shows the network error state, while the load-more path
        // reports onLoadDataFail instead.
        if (!isNetworkAvailableNoTip()) {
            mView.onNetworkError();
            return;
        }
        bindLifecycleSchedulers(mService.layoutStoryAndAblumList(clusterlabelId,page,pageSize,readCacheFirst))
                .compose(lifecycleProvider.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .map(this::apply)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> mView.onLoadFirstDataSuccess(list),throwable -> mView.onLoadDataFail());
    }

    /**
     * Builds the first-page sections. Example: 2 albums, 3 stories and total_count 40 give [header
     * "专辑", album, album, header "故事;40", story, story, story], 7 entries. Null data yields an
     * empty list and no view callbacks.
     */
    private List<StoryAblumRecommendSection> apply(StoryAblumRecommendDataV230 data) {
        List<StoryAblumRecommendSection> recommendSections = new ArrayList<>();
        if (data != null){
            AblumBeanData albumlist = data.albumlist;
            StoryBeanData stroylist = data.storylist;

            if (albumlist != null && albumlist.list != null){
                isAlbumHasMore = albumlist.more;
                mView.onSetAblumDataHasMore(isAlbumHasMore);

                for (int i = 0; i < albumlist.list.size() ; i++) {
                    // The album header is added only before the first album, so an empty album
                    // list adds no header.
                    if (i == 0){
                        recommendSections.add(new StoryAblumRecommendSection(true,"专辑"));
                    }
                    AblumBean ablumBean = albumlist.list.get(i);
                    recommendSections.add(new StoryAblumRecommendSection(new StoryAblumRecommend(null,ablumBean)));
                }
            }

            if (stroylist != null && stroylist.list != null){
                // The server's more flag counts only when the page holds at least one story;
                // more=true with an empty list is treated as the end.
                boolean isStoryMore = stroylist.more && (stroylist.list != null) && (stroylist.list.size() > 0);
                int page = stroylist.page_no;
                if (mView != null)
                    mView.onSetStoryDataInfo(isStoryMore,page);
                int totalCount = stroylist.total_count;
                // With no stories but more albums to come, a story header with the total count is
                // still shown. Because the loop below then runs zero times, the header appears
                // exactly once.
                if (stroylist.list.isEmpty() && isAlbumHasMore) {
                    // The header text joins the title and the total count with a semicolon, e.g.
                    // "故事;40".
                    recommendSections.add(new StoryAblumRecommendSection(true, "故事;" + totalCount));
                    if (mView != null)
                        mView.onSetStoryDataIsEmpty();
                }
                for (int j = 0; j < stroylist.list.size(); j++) {
                    if (j == 0){
                        recommendSections.add(new StoryAblumRecommendSection(true,"故事;" + totalCount));
                    }

                    StoryBean storyBean = stroylist.list.get(j);
                    recommendSections.add(new StoryAblumRecommendSection(new StoryAblumRecommend(storyBean,null)));
                }
            } else {
                // A missing story list still gets a story header, with a count of 0, and the view
                // is told through onSetStoryListStatus.
                recommendSections.add(new StoryAblumRecommendSection(true,"故事;" + 0));
                if (mView != null)
                    mView.onSetStoryListStatus();
            }

        }

        return recommendSections;
    }

    /**
     * Fetches the next page and converts it with apply2, which adds no headers and no albums.
     */
    @SuppressLint("CheckResult")
    public void layoutStoryAndAblumListLoadMore(int clusterlabelId, int page, int pageSize, boolean readCacheFirst){
        if (!isNetworkAvailableNoTip()) {
            mView.onLoadDataFail();
            return;
        }
        bindLifecycleSchedulers(mService.layoutStoryAndAblumList(clusterlabelId,page,pageSize,readCacheFirst))
                .compose(lifecycleProvider.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .map(this::apply2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> mView.onLoadMoreSuccess(list),throwable -> mView.onLoadDataFail());
    }

    /**
     * Example: storylist with more=true, page_no 3 and 5 stories calls onSetStoryDataInfo(true, 3)
     * and returns 5 story sections. If data or storylist is null, it returns an empty list with no
     * callback.
     */
    private List<StoryAblumRecommendSection> apply2(StoryAblumRecommendDataV230 data) {
        List<StoryAblumRecommendSection> recommendSections2 = new ArrayList<>();
        if (data != null){
            StoryBeanData stroylist = data.storylist;

            if ((stroylist != null)){
                boolean isStoryMore2 = stroylist.more && (stroylist.list != null) && (stroylist.list.size() > 0);
                int page = stroylist.page_no;
                if (mView != null)
                    mView.onSetStoryDataInfo(isStoryMore2,page);

                if (stroylist.list != null){
                    for (int j = 0; j < stroylist.list.size(); j++) {
                        StoryBean storyBean = stroylist.list.get(j);
                        recommendSections2.add(new StoryAblumRecommendSection(new StoryAblumRecommend(storyBean,null)));
                    }
                }
            }
        }
        return recommendSections2;
    }

}
