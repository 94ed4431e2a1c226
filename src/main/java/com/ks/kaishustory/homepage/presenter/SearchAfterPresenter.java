/*
 * Drives the search results page and the playing of a special topic. loadSpecialData fetches a
 * topic by id, and dealSpecialDetails flattens its layouts into a play list, opening the topic
 * page instead when it holds no stories. requestStroySearch loads one page of story results. The
 * first page is routed through requestShoppingSearch so that the view gets the stories together
 * with a shopping total, while later pages go straight to the load-more callback. mTotalCount
 * keeps the last shopping total between searches.
 */
package com.ks.kaishustory.homepage.presenter;

import android.annotation.SuppressLint;
import android.content.Context;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.SearchResultBean;
import com.ks.kaishustory.bean.SpecialDetailsData;
import com.ks.kaishustory.bean.SpecialDetailsLayout;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.shopping.ShoppingSearchResultBean;
import com.ks.kaishustory.homepage.presenter.view.SearchAfterView;
import com.ks.kaishustory.homepage.service.HomeSearchService;
import com.ks.kaishustory.homepage.service.impl.HomeSearchServiceImpl;
import com.ks.kaishustory.homepage.service.impl.MainTabServiceImpl;
import com.ks.kaishustory.homepage.ui.activity.SpecialActivity;
import com.ks.kaishustory.homepage.ui.fragment.SearchAfterFragment;
import com.ks.kaishustory.network.exception.ApiException;
import com.ks.kaishustory.presenter.BasePresenter;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.StarterUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果页
 *
 */
public class SearchAfterPresenter extends BasePresenter<SearchAfterView>{

    /**
     * Last shopping total received. It is never reset, so a null shopping response passes on the
     * count from an earlier search.
     */
    private int mTotalCount;
    private final HomeSearchService mService = new HomeSearchServiceImpl();
    
    public SearchAfterPresenter(SearchAfterFragment context, SearchAfterView iView) {
        super(context, iView);
    }

    public void loadSpecialData(int id, Context con) {
        final Context tContext = con;
        // Ids of zero or less make no request and give the caller no callback.
        if (id <= 0) return;
        MainTabServiceImpl mainTabService = new MainTabServiceImpl();
        bindLifecycleSchedulers(mainTabService.getSpecialDetails(id)).subscribe(new Consumer<SpecialDetailsData>() {
            @Override
            public void accept(SpecialDetailsData data) throws Exception {
                // A null topic is dropped with no feedback to the view.
                if(data != null){
                    dealSpecialDetails(data,tContext);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                if(e instanceof ApiException){
//                    todo  失败
                }

            }
        });
    }


    /**
     * Stories are gathered in layout order and then in content order within each layout, so the
     * play list follows the topic's on-screen order.
     */
    public void dealSpecialDetails(SpecialDetailsData data, Context context) {
        if(data == null) return;
        ArrayList<StoryBean> storys = new ArrayList<StoryBean>();
        if (data.getList() != null && data.getList().size() > 0) {
            List<SpecialDetailsLayout> layouts = data.getList();
            for (int i = 0; i < layouts.size(); i++) {
                SpecialDetailsLayout layout = layouts.get(i);
                // Null layouts and layouts without a content list are skipped instead of ending
                // the scan.
                if (layout == null || layout.getContentlist() == null) {
                    continue;
                }
                List<SpecialDetailsLayout.ContentlistBean> contentlistBeans = layout.getContentlist();
                for (int j = 0; j < contentlistBeans.size(); j++) {
                    SpecialDetailsLayout.ContentlistBean contentlistBean = contentlistBeans.get(j);
                    // Only items whose content type is exactly "story" and that carry a story are
                    // kept; all other content types are ignored.
                    if (contentlistBean != null && contentlistBean.getContenttype() != null
                            && contentlistBean.getContenttype().equals("story")) {
                        if (contentlistBean.getStory() != null) storys.add(contentlistBean.getStory());
                    }
                }
            }
        }
        // For example, a layout holding one story item and one non-story item gives a one-story
        // list that starts playing at index 0 under the topic's name. A topic with no story items
        // opens SpecialActivity instead, but only when a context is given and the id is positive.
        if (storys.size() > 0) {
            // Any exception while setting up playback is printed. The topic page is then not
            // opened as a fallback.
            try {
                PlayingControlHelper.setPlayingList(storys, 0, null, null);
                PlayingControlHelper.setTitle(data.getName());
                PlayingControlHelper.play(null);
                StarterUtils.startStoryPlayer(null, null, false, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (context != null && data.getId() > 0) {
                SpecialActivity.startActivity(context, data.getId());
            }
        }
    }

    @SuppressLint("CheckResult")
    public void requestStroySearch(String keywords, int mPageNum, int type){

        // Offline, page 1 shows the network error state, while later pages only end the load-more
        // footer.
        if (!isNetWorkAvailableWithTip()) {
            if(mPageNum == 1){
                mView.onNetworkError();
            }else{
                mView.onLoadMoreEnd();
            }
            return;
        }

        bindLifecycleSchedulers(mService.stroySearch(keywords,mPageNum,type))
                .subscribe(data -> {
                    // The first page waits for the shopping count before anything is shown, so the
                    // end of the refresh and the first results are both reported from the shopping
                    // callbacks.
                    if(mPageNum == 1){
                        requestShoppingSearch(data,keywords);
                    }else{
                        mView.onEndFreshingView();
                        mView.onLoadDataLoadMoreSuccess(data);
                    }
                },new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The refresh indicator is always stopped, but a failed later page gets no
                        // onLoadMoreEnd call.
                        mView.onEndFreshingView();
                        if(mPageNum == 1){
                            mView.onNetworkError();
                        }
                        throwable.printStackTrace();
                    }
                });

    }

    public void requestShoppingSearch(SearchResultBean storyBean, String keyword) {
        // The shopping total count is fetched on its own; on a network error the story results
        // are delivered with no shopping count.
        ShoppingHttpRequestHelper.shoppingSearchListResult(0, keyword, 1, 1, 8, 1,
                new StringCallbackRequestCall<ShoppingSearchResultBean>() {
                    @Override
                    public PublicUseBean onResponse(ShoppingSearchResultBean response) {
                        mView.onEndFreshingView();
                        if (null != response) {
                            mTotalCount = response.getTotalCount();
                        }
                        // The story results are delivered even when the shopping response is null,
                        // together with the stored mTotalCount.
                        mView.onLoadDataFristSuccess(storyBean, mTotalCount);
                        return super.onResponse(response);
                    }

                    @Override
                    public void netError() {
                        super.netError();
                        mView.onEndFreshingView();
                        // A network failure reports a count of 0 but leaves mTotalCount unchanged.
                        mView.onLoadDataFristSuccess(storyBean, 0);
                    }
                });
    }
}
