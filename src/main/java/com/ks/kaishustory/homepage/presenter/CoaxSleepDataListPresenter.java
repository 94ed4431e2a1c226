/*
 * Loads one page of a sleep-tab list and pushes it to CoaxSleepDataListView. The tab bean's type
 * chooses the source: coax_sleep_album loads the sleep story list, album loads the stories of the
 * tab's album, and tag loads recommended content. For tag tabs, the isAblume flag fixed at
 * construction decides whether albums or stories are unwrapped and shown. Each request turns the
 * caller's index into index + 1 as the page number, and every non-null response or error ends the
 * view's refresh indicator. analysisInteractionClick records a click event only for tag tabs.
 */
package com.ks.kaishustory.homepage.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CSBottomTabBean;
import com.ks.kaishustory.bean.QinziAblumBeanData;
import com.ks.kaishustory.bean.QinziStoryBeanData;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryBeanData;
import com.ks.kaishustory.homepage.presenter.view.CoaxSleepDataListView;
import com.ks.kaishustory.homepage.service.impl.BrocastStationServiceImpl;
import com.ks.kaishustory.homepage.ui.fragment.CoaxSleepTabStoryListFragment;
import com.ks.kaishustory.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class CoaxSleepDataListPresenter extends BasePresenter<CoaxSleepDataListView> {


    /**
     * Station service shared by the three list sources.
     */
    private final BrocastStationServiceImpl mService;

    /**
     * Chooses album output over story output, but only for tag tabs.
     */
    private boolean isAblume;

    /**
     * Tab description that supplies the type, the album id, the content id and the display name
     * used by the requests.
     */
    private CSBottomTabBean mCsBottomTabBean;

    private final String COAX_SELLP_ALBUM = "coax_sleep_album";
    private final String ALBUM = "album";
    private final String TAG = "tag";

    public CoaxSleepDataListPresenter(CoaxSleepTabStoryListFragment fragment, CoaxSleepDataListView mView,
                                      CSBottomTabBean mCsBottomTabBean, boolean isAblume) {
        super(fragment, mView);
        this.mCsBottomTabBean = mCsBottomTabBean;
        this.isAblume = isAblume;
        mService = new BrocastStationServiceImpl();
    }

    /**
     *  催睡歌单列表
     */
    public void requestDataList(int index, int pageCount) {
        if(mCsBottomTabBean != null){
            if(mCsBottomTabBean.type != null){
                // The null check above is needed because switching on a null String throws
                // NullPointerException. A type that matches none of the three cases sends no
                // request.
                switch (mCsBottomTabBean.type){
                    case COAX_SELLP_ALBUM :
                        coaxSleepStoryList(index, pageCount);
                        break;
                    case ALBUM :
                        requestWhiteNoiseList(index, pageCount);
                        break;
                    case TAG:
                        tagRecommandStoryAndAblumList(index, pageCount);
                        break;
                }
            }
        }else{
            // Without a tab bean nothing can be requested, so only the refresh indicator is ended.
            mView.onEndFreshingView();
        }


    }

    public void analysisInteractionClick(StoryBean sb){
        // mCsBottomTabBean must be non-null here, because this method does not check it. For a tag
        // tab, the event carries the display name, an empty string and the story id.
        if(mCsBottomTabBean.type != null && TAG.equals(mCsBottomTabBean.type)){
            AnalysisBehaviorPointRecoder.
                    radio_sleep_interaction_click(mCsBottomTabBean.displayName,"",sb.getStoryid());
        }
    }

    @SuppressLint("CheckResult")
    private void requestWhiteNoiseList(int index, int pageCount){
        if(mCsBottomTabBean == null){
            return;
        }
        bindLifecycleSchedulers(
                mService.requestWhiteNoiseList(mCsBottomTabBean.ablumId, index + 1, pageCount)
        ).subscribe(result -> {
            if(result != null) {
                // The refresh indicator ends as soon as a non-null response arrives, even when the
                // story list is missing and nothing is set.
                mView.onEndFreshingView();
                StoryBeanData storyBeanData = result.storylist;
                if(storyBeanData != null && storyBeanData.list != null){
                    List<StoryBean> dataList = storyBeanData.list;
                    if(mView != null){
                        // The total count, the more flag and the page number are passed through so
                        // the view can manage paging.
                        mView.setStoryDataList(dataList, storyBeanData.total_count,
                                storyBeanData.more, storyBeanData.page_no);
                    }
                }
            }
        }, throwable -> {
            mView.onEndFreshingView();
        });
    }


    /**
     *
     *根据内容类型（ABLUM、STORY）、推荐动作id，获取包含该item的推荐所有歌单、故事列表
     */
    @SuppressLint("CheckResult")
    private void tagRecommandStoryAndAblumList(int index, int pageCount){
        if(mCsBottomTabBean == null){
            return;
        }
        bindLifecycleSchedulers(
                mService.tagRecommandStoryAndAblumList(mCsBottomTabBean.contentId, index + 1, pageCount)
        ).subscribe(result -> {
            if(result != null){
                mView.onEndFreshingView();
                if (isAblume){ // 歌单列表
                    QinziAblumBeanData albumBeanData = result.albumlist;
                    if(albumBeanData != null && albumBeanData.list != null){
                        List<QinziAblumBeanData.AblumWrapper> dataList = albumBeanData.list;
                        // Each wrapper's inner album is copied out in order. A wrapper whose album
                        // is null adds a null entry.
                        List<AblumBean> mAblumBeanList = new ArrayList<>();
                        for (QinziAblumBeanData.AblumWrapper wrapper : dataList){
                            AblumBean bean = wrapper.ablum;
                            mAblumBeanList.add(bean);
                        }
                        if(mView != null){
                            mView.setAblumDataList(mAblumBeanList, albumBeanData.more, albumBeanData.page_no );
                        }
                    }
                }else{ // 故事列表
                    QinziStoryBeanData qinziStoryBeanData = result.storylist;
                    if(qinziStoryBeanData != null && qinziStoryBeanData.list != null){
                        List<QinziStoryBeanData.StoryWrapper> dataList = qinziStoryBeanData.list;
                        // Stories are unwrapped the same way, keeping the server's order.
                        List<StoryBean> mStoryBeanList = new ArrayList<>();
                        for (QinziStoryBeanData.StoryWrapper wrapper : dataList){
                            StoryBean bean = wrapper.story;
                            mStoryBeanList.add(bean);
                        }
                        if(mView != null){
                            mView.setStoryDataList(mStoryBeanList, qinziStoryBeanData.total_count,
                                    qinziStoryBeanData.more, qinziStoryBeanData.page_no );
                        }
                    }
                }
            }
        }, throwable -> {
            mView.onEndFreshingView();
        });
    }

    /**
     *   故事列表
     */
    @SuppressLint("CheckResult")
    private void coaxSleepStoryList(int index, int pageCount) {
        // Unlike the other two sources, this one reads nothing from the tab bean, so no null check
        // is needed.
        bindLifecycleSchedulers(
              mService.coaxSleepStoryList(index + 1, pageCount)
        ).subscribe(result -> {
            if (result != null) {
                mView.onEndFreshingView();
                StoryBeanData storyBeanData = result.storylist;
                if(storyBeanData != null && storyBeanData.list != null){
                    List<StoryBean> dataList = storyBeanData.list;
                    if(mView != null){
                            mView.setStoryDataList(dataList, storyBeanData.total_count,
                                    storyBeanData.more, storyBeanData.page_no);
                    }
                }
            }
        }, throwable -> {
            mView.onEndFreshingView();
        });
    }
}
