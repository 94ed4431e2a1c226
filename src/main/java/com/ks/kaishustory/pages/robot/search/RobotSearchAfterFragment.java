package com.ks.kaishustory.pages.robot.search;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.adapter.robot.RobotStoryListAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.RobotAbstractLinearRecycleViewFregmengTwinkling;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.AblumBeanData;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.robot.RobotStoryAblumRecommend;
import com.ks.kaishustory.bean.robot.RobotStoryAblumRecommendData;
import com.ks.kaishustory.bean.robot.RobotStoryAblumRecommendSection;
import com.ks.kaishustory.bean.robot.RobotStoryBeanData;
import com.ks.kaishustory.storymachine.R;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class RobotSearchAfterFragment extends RobotAbstractLinearRecycleViewFregmengTwinkling implements SearchContract.SearchView {
    private RobotStoryListAdapter adapter;
    private SearchAfterPresenter mPresenter;
    /**
     * Starts as "" so trim() is safe before a keyword is set; an empty keyword blocks both refresh
     * and load-more requests.
     */
    private String keywork = "";
    /**
     * Total story count from the last response, embedded in the story header text.
     */
    private int sumStoryCount;
    /**
     * True when the server sent more than five albums, of which only the first five are listed.
     */
    private boolean isAlbumHasMore;
    @Override
    protected int getLayoutId() {
        return R.layout.robot_activity_searchafter_fragment;
    }

    @Override
    protected void setContentViewBefore() {
        // The presenter is created before the base setup, so it exists when initView calls
        // onRefresh.
        mPresenter = new SearchAfterPresenter(this);
        super.setContentViewBefore();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        // Keeps this instance across configuration changes, matching the activity's reuse of a
        // single results fragment.
        setRetainInstance(true);
        AnalysisBehaviorPointRecoder.search_result_show("");
        showFreshingView();
        onRefresh();
        LogUtil.w("----- queryCurrentKBbalance()");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected String getUmengPageName() {
        return "搜索页结果";
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onLoadMore() {
        // page is raised before the request; from page 1 the presenter is asked for page "2" with
        // size "10". Otherwise the loading indicators are simply ended.
        if (bCanloadMore && !TextUtils.isEmpty(keywork.trim())) {
            page++;
            mPresenter.searchMore(((KSAbstractActivity) getActivity()), keywork.trim(), "" + (page), "" + 10);
        } else {
            adapterLoadComplete();
            endFreshingView();
        }
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        adapter = new RobotStoryListAdapter();
        adapter.setSearchType(true, keywork);
        adapter.setOnLoadMoreListener(this);
        // Item touches are routed through the adapter's own listener on the recycler view.
        getRecyclerView().addOnItemTouchListener(adapter.innerItemListener);
        return adapter;
    }

    public void setKeywork(String keywork) {
        this.keywork = keywork;
        // Before the view exists the adapter is null; createAdapter then picks up the stored
        // keyword.
        if (adapter != null) {
            adapter.setSearchType(true, this.keywork);
        }
    }

    @Override
    public void onRefresh() {
        if (TextUtils.isEmpty(keywork.trim())) {
            return;
        }
        // Each refresh restarts from page 1; onResponse later overwrites page with the server's
        // page_no.
        page = 1;
        mPresenter.searchKey(((KSAbstractActivity) getActivity()), keywork.trim(), "" + (page), "" + 10);
    }

    @Override
    public String getTitleStr() {
        return "";
    }

    private void setHeaderViewGone(){
        if (headerView != null) {
            headerView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(headerView, View.GONE);
        }
    }
    @Override
    public void onError(String errorMsg, boolean isRefresh) {
        // A failure flagged as refresh shows a plain toast and steps page back by one; any other
        // failure ends the refresh indicator and shows the custom toast.
        if (isRefresh) {
            ToastUtil.showMessage(errorMsg);
            page--;
        } else {
            endFreshingView();
            ToastUtil.showCustom(errorMsg);
        }
    }

    @Override
    public void dismissRequestLoading() {
        endFreshingView();
    }

    @Override
    public void onResponse(RobotStoryAblumRecommendData data) {

        if (null != this.adapter) {
            // Clears the current list before the new result is built.
            adapterFresh(null);
        }
        // errcode 0 is taken as success; any other code shows errmsg and leaves the list cleared.
        if (data.errcode == 0) {
            if (data != null && data.result != null) {
                AblumBeanData ablumBeanData = data.result.albumlist;
                RobotStoryBeanData storyBeansData = data.result.storylist;
                // When both lists are missing or empty, the header view is hidden and the empty
                // state is shown.
                if ((storyBeansData == null || storyBeansData.list == null || storyBeansData.list.isEmpty())&&(ablumBeanData == null || ablumBeanData.list == null || ablumBeanData.list.isEmpty())){
                    // nothing found
                    setHeaderViewGone();
                    adapterEmpty(R.drawable.robot_ic_search, "没有找到相关的故事哦~",false);
                    return;
                }

                List<RobotStoryAblumRecommendSection> sectionLists = new ArrayList<>();
                if (ablumBeanData != null&&ablumBeanData.list != null) {
                    // With 8 albums, isAlbumHasMore is true and the list gets a header plus albums
                    // 0 to 4, as the loop stops at i == 4; with 3 albums it gets a header plus all
                    // 3.
                    isAlbumHasMore = ablumBeanData.list.size() > 5;
                    if(adapter!=null) {
                        adapter.setAlbumMore(isAlbumHasMore);
                    }
                    for(int i = 0;i<ablumBeanData.list.size();i++) {
                        if(i== 0) {
                            sectionLists.add(new RobotStoryAblumRecommendSection(true, RobotSearchActivity.TAGSUM_STORY_ABLUM));
                        }
                        AblumBean ablumBean = ablumBeanData.list.get(i);
                        if(i<5) {
                            sectionLists.add(new RobotStoryAblumRecommendSection(new RobotStoryAblumRecommend(null, ablumBean)));
                        }
                        if(i==4) {
                            break;
                        }
                    }
                }
                if(storyBeansData != null&&storyBeansData.list != null) {
                    // Further pages need both the server's more flag and a non-empty list.
                    bCanloadMore = storyBeansData.more && storyBeansData.list != null && storyBeansData.list.size() > 0;
                    page = storyBeansData.page_no;
                    sumStoryCount = storyBeansData.total_count;
                    // No stories but more albums: only a story header with the count is added, and
                    // the adapter is told via setStoryListStatus(true).
                    if(storyBeansData.list.isEmpty() && isAlbumHasMore) {
                        if(adapter!=null) {
                            sectionLists.add(new RobotStoryAblumRecommendSection(true, RobotSearchActivity.TAGONE_STORY + RobotSearchActivity.TAGDIVDER + sumStoryCount));
                            adapter.setStoryListStatus(true);
                        }
                    }
                    for (int i = 0; i < storyBeansData.list.size(); i++) {
                        if(i==0) {
                            sectionLists.add(new RobotStoryAblumRecommendSection(true, RobotSearchActivity.TAGONE_STORY+RobotSearchActivity.TAGDIVDER+sumStoryCount));
                        }
                        StoryBean bean = storyBeansData.list.get(i);
                        sectionLists.add(new RobotStoryAblumRecommendSection(new RobotStoryAblumRecommend(bean,null)));
                    }
                } else {
                    if(adapter!=null) {
                        // With no story list, the header shows the count kept from an earlier
                        // response, or 0 if none came.
                        sectionLists.add(new RobotStoryAblumRecommendSection(true, RobotSearchActivity.TAGONE_STORY+RobotSearchActivity.TAGDIVDER+sumStoryCount));
                        adapter.setStoryListStatus(true);
                    }
                }
                if (sectionLists.size() > 0) {
                    adapterFresh(sectionLists);
                }
            } else {
                adapterEmpty(R.drawable.robot_ic_search, "没有找到相关的故事哦~",false);
            }
        } else {
            ToastUtil.showCustom(data.errmsg);
        }
    }

    @Override
    public void onMoreResponse(RobotStoryAblumRecommendData data) {
        // Reads storylist straight from data rather than from data.result, and appends only
        // stories, with no headers.
        RobotStoryBeanData storyBeansData = data.storylist;
        bCanloadMore = storyBeansData.more && storyBeansData.list != null && storyBeansData.list.size() > 0;
        page = storyBeansData.page_no;
        List<RobotStoryAblumRecommendSection> sectionLists = new ArrayList<>();
        if (storyBeansData.list != null) {
            sumStoryCount = storyBeansData.total_count;
            for (int i = 0; i < storyBeansData.list.size(); i++) {

                StoryBean bean = storyBeansData.list.get(i);
                sectionLists.add(new RobotStoryAblumRecommendSection(new RobotStoryAblumRecommend(bean,null)));
            }
        }
        // Called even with an empty list, so the adapter still ends its load-more state.
        adapterLoadMore(sectionLists);
    }
}
