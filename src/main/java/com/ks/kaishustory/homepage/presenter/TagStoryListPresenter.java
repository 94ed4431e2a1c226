/*
 * Loads the stories and albums for a tag and flattens them into one list of
 * StoryAblumRecommendSection rows for a sectioned list, made of header rows and item rows. The
 * first page is fetched by tagRecommandStoryAndAblumList and mapped by apply, which emits an album
 * block and then a story block. Later pages come through tagRecommandStoryAndAblumListLoadMore and
 * apply2, which emit story rows only. Both mappers push paging flags to the view inside the map
 * step, before the list itself is delivered on the main thread.
 */
package com.ks.kaishustory.homepage.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.QinziAblumBeanData;
import com.ks.kaishustory.bean.QinziStoryBeanData;
import com.ks.kaishustory.bean.StoryAblumRecommend;
import com.ks.kaishustory.bean.StoryAblumRecommendDataV490;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.section.StoryAblumRecommendSection;
import com.ks.kaishustory.homepage.presenter.view.TagStoryListView;
import com.ks.kaishustory.homepage.service.impl.BrocastStationServiceImpl;
import com.ks.kaishustory.homepage.ui.activity.TagStoryListActivity;
import com.ks.kaishustory.presenter.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class TagStoryListPresenter extends BasePresenter<TagStoryListView> {
    private final BrocastStationServiceImpl mService;
    /**
     * Header titles. A story header carries its total after TAGDIVDER; for example, a total of 12
     * gives the title 故事;12.
     */
    public static final String TAGSUM_STORY_ABLUM = "专辑";
    public static final String TAGONE_STORY = "故事";
    public static final String TAGDIVDER = ";";
    /**
     * Set by apply only when an album list is present. Otherwise it keeps the value from an
     * earlier call, and the empty-story check reads that value.
     */
    private boolean isAlbumHasMore; // 记录专辑是否有更多标志

    public TagStoryListPresenter(TagStoryListActivity mActivity, TagStoryListView mView) {
        super(mActivity, mView);
        mService = new BrocastStationServiceImpl();
    }

    @SuppressLint("CheckResult")
    public void tagRecommandStoryAndAblumList(int pageNo, String objTypeId, int objType) {
        if(!isNetworkAvailableNoTip()){
            mView.onNetworkError();
            return;
        }
        // objTypeId is parsed with Integer.valueOf, so a null or non-numeric id throws
        // NumberFormatException here, before any subscription, instead of reaching onLoadFail.
        mService.tagRecommandStoryAndAblumList(Integer.valueOf(objTypeId), pageNo, objType)
                .compose(lifecycleProvider.bindToLifecycle()).subscribeOn(Schedulers.io())
                .map(this::apply).observeOn(AndroidSchedulers.mainThread()).subscribe(list -> {
                            mView.onLoadFirstPageSuccess(list);
                        }, (throwable) -> {
                            mView.onLoadFail();
                        }
                );
    }

    /**
     * Builds the first-page rows: albums come first under one 专辑 header, which is added only when
     * the album list has at least one entry, and stories follow. Example: 2 albums and 3 stories
     * with a total of 3 give [专辑 header, album, album, 故事;3 header, story, story, story].
     */
    private List<StoryAblumRecommendSection> apply(StoryAblumRecommendDataV490 data) throws Exception {
        List<StoryAblumRecommendSection> list = new ArrayList<>();
        if (data == null) {
            return list;
        }
        QinziAblumBeanData albumlist = data.albumlist;
        QinziStoryBeanData storylist = data.storylist;
        if (albumlist != null && albumlist.list != null) {
            isAlbumHasMore = albumlist.more;
            if (mView != null) {
                mView.setAlbumMore(isAlbumHasMore);
            }
            for (int i = 0; i < albumlist.list.size(); i++) {
                if (i == 0) {
                    list.add(new StoryAblumRecommendSection(true, TAGSUM_STORY_ABLUM));
                }
                // Each album row wraps the entry's ablum with a null story; story rows do the
                // reverse.
                AblumBean ablum = albumlist.list.get(i).ablum;
                StoryAblumRecommendSection section =
                        new StoryAblumRecommendSection(new StoryAblumRecommend(null, ablum));
                list.add(section);
            }
        }
        if (storylist != null && storylist.list != null) {
            // storylist.list is already known to be non-null here, so hasMore means more is true
            // and the page is not empty.
            boolean hasMore = storylist.more && storylist.list != null && storylist.list.size() > 0;
            int pageNo = storylist.page_no;
            int mStoryListTotal = storylist.total_count;
            if (mView != null) {
                mView.onLoadMoreInfo(hasMore, pageNo);
            }
            // When this page has no stories, the loop below adds nothing. This header is then the
            // only story header, so the story section still appears with its total.
            if (storylist.list.isEmpty() && isAlbumHasMore) { // 故事为空，专辑有更多
                if (mView != null) {
                    mView.setStoryIsEmpty();
                }
                list.add(new StoryAblumRecommendSection(true, TAGONE_STORY + TAGDIVDER + mStoryListTotal));
                if (mView != null) {
                    mView.setStoryListStatusTrue();
                }
            }
            for (int i = 0; i < storylist.list.size(); i++) {
                if (i == 0) {
                    list.add(new StoryAblumRecommendSection(true, TAGONE_STORY + TAGDIVDER + mStoryListTotal));
                }
                StoryBean story = storylist.list.get(i).story;
                StoryAblumRecommendSection section =
                        new StoryAblumRecommendSection(new StoryAblumRecommend(story, null));
                list.add(section);
            }
        } else {  // 数据为空
            // A missing story block still yields a story header with a count of 0 (故事;0), placed
            // after any album rows.
            list.add(new StoryAblumRecommendSection(true, TAGONE_STORY + TAGDIVDER + 0));
            if (mView != null) {
                mView.setStoryListStatue();
            }
        }
        return list;
    }


    /**
     * 加载更多
     */
    @SuppressLint("CheckResult")
    public void tagRecommandStoryAndAblumListLoadMore(int pageNo, String albumIid, int pageSize) {
        // Unlike the first-page call, there is no network check here. The same service method is
        // used, and albumIid is parsed with Integer.valueOf in the same way.
        mService.tagRecommandStoryAndAblumList(Integer.valueOf(albumIid), pageNo, pageSize).compose(lifecycleProvider.bindToLifecycle())
                .subscribeOn(Schedulers.io()).map(this::apply2)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(list -> {
                            mView.onLoadMorePageSuccess(list);
                        }
                        , (throwable) -> {
                            mView.onLoadFail();
                        }
                );
    }

    /**
     * Maps a later page to story rows only, with no headers, so they can follow the rows apply
     * produced. Albums in the response are ignored. A null response or story block gives an empty
     * list and no paging update.
     */
    private List<StoryAblumRecommendSection> apply2(StoryAblumRecommendDataV490 data) throws Exception {
        List<StoryAblumRecommendSection> list = new ArrayList<>();
        if (data != null) {
            QinziStoryBeanData storylist = data.storylist;
            if (storylist != null) {
                boolean hasMore = storylist.more && storylist.list != null && storylist.list.size() > 0;
                int pageNo = storylist.page_no;
                if (mView != null) {
                    mView.onLoadMoreInfo(hasMore, pageNo);
                }
                if (storylist.list != null) {
                    for (int i = 0; i < storylist.list.size(); i++) {
                        StoryBean story = storylist.list.get(i).story;
                        StoryAblumRecommendSection section =
                                new StoryAblumRecommendSection(new StoryAblumRecommend(story, null));
                        list.add(section);
                    }
                }
            }
        }
        return list;
    }
}
