/*
 * Shows the user's favourited stories as a paged list in tab 0 of MyCollectionActivity, with
 * header buttons to play all, download all and batch delete. initView wires those buttons and
 * starts the first load straight away. onRefresh resets to page 1 with 10 items, and
 * requestCollecStroyList fetches through HomeMineCollectServiceImpl. Page 1 goes to handlerRefesh,
 * which also shows or hides the header, and later pages go to handlerLoadMore. Purchase,
 * story-switch and batch-delete bus events reload from page 1, and onDestroyView unregisters from
 * the bus and detaches the adapter's download listener.
 */
package com.ks.kaishustory.minepage.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.rendara.filedownloaderfinal.DownloaderManager;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.fragment.impl.AbstractLinearRecycleViewFregmengTwinkling;
import com.ks.kaishustory.bean.NotifyStoryPlayingBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryBeanData;
import com.ks.kaishustory.event.BatchDeleteFavoriteEvent;
import com.ks.kaishustory.event.NotifyChangeEvent;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.minepage.service.impl.HomeMineCollectServiceImpl;
import com.ks.kaishustory.minepage.ui.activity.MyBatchDeleteActivity;
import com.ks.kaishustory.minepage.ui.activity.MyCollectionActivity;
import com.ks.kaishustory.minepage.ui.adapter.CollectionStoryRecyclerAdapter;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.OuterMemberStoryPlayUtils;
import com.ks.kaishustory.view.NoScrollViewPager;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 故事收藏
 */
public class CollctionStoryFragment extends AbstractLinearRecycleViewFregmengTwinkling<StoryBean> {

    /**
     * Assigned in createAdapter; the click handlers and onDestroyView check it for null.
     */
    private CollectionStoryRecyclerAdapter adapter;
    private HomeMineCollectServiceImpl mSerice;
    /**
     * Header views are looked up in initView; handlerRefesh shows them when stories exist and
     * hides them otherwise.
     */
    private ImageView mIvDownLoad;
    private RelativeLayout mPlayAll;
    private RelativeLayout mCollectPlayAllLayout;
    private ImageView mDelete;

    @Override
    protected int getLayoutId() {
        return R.layout.rececleview_collectiondownload_fragment;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // Keeps page, bCanloadMore and the adapter across configuration changes.
        setRetainInstance(true);
        // Needed for the four @Subscribe handlers below; it is undone in onDestroyView.
        BusProvider.getInstance().register(this);
        // Pull-to-refresh is off; reloads come from onRefresh and the bus events.
        refreshLayout.setEnableRefresh(false);
        mSerice = new HomeMineCollectServiceImpl();
        mCollectPlayAllLayout = (RelativeLayout) rootView.findViewById(R.id.mycollections_view_play_all);
        mIvDownLoad = (ImageView) rootView.findViewById(R.id.iv_download);
        mIvDownLoad.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            AnalysisBehaviorPointRecoder.my_collect_button_click("download");
            // Returns early if the host is gone or finishing, or if no adapter exists yet.
            if (getActivity() == null||getActivity().isFinishing()||adapter == null) {
                return;
            }
            // Keeps only the loaded rows that OuterMemberStoryPlayUtils reports as playable;
            // stories on pages not yet fetched are not included.
            ArrayList<StoryBean> allPlayDatas = OuterMemberStoryPlayUtils.getCanPlayData(adapter.getData());
            // Checks the host again after filtering, because the activity cast that follows needs
            // a live MyCollectionActivity.
            if (allPlayDatas == null || getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            ((MyCollectionActivity)getActivity()).downloadAllStep1(allPlayDatas);
        });
        mPlayAll = (RelativeLayout) rootView.findViewById(R.id.rl_play_all);
        mPlayAll.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            AnalysisBehaviorPointRecoder.my_collect_button_click("play_all");
            if (adapter == null || getActivity() == null||getActivity().isFinishing()) {
                return;
            }
            // Uses the same playable filter as download, then hands the result to the activity's
            // playAll.
            ArrayList<StoryBean> allPlayDatas = OuterMemberStoryPlayUtils.getCanPlayData(adapter.getData());
            if (allPlayDatas == null || getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            ((MyCollectionActivity)getActivity()).playAll(allPlayDatas);
        });
        mDelete = (ImageView) rootView.findViewById(R.id.iv_delete);
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                AnalysisBehaviorPointRecoder.my_collect_button_click("delete");
                if (adapter != null) {
                    ArrayList<StoryBean> storyBeens = new ArrayList<>();
                    // Copies the loaded rows into a new list and passes them through the static
                    // MyBatchDeleteActivity.finishStorys field, not through the intent.
                    storyBeens.addAll(adapter.getData());
                    MyBatchDeleteActivity.finishStorys = storyBeens;
                    Intent intent = new Intent(getContext(), MyBatchDeleteActivity.class);
                    // The extras mark the source as favourites of type "1" and pass the current
                    // page and bCanloadMore, so the delete screen can carry on paging from here.
                    intent.putExtra("source_delete", 1);
                    intent.putExtra("source_delete_favorite_type", "1");
                    intent.putExtra("source_delete_favorite_page", page);
                    intent.putExtra("source_delete_favorite_can_load_more", bCanloadMore);
                    // The transition call that follows needs getContext() to be an Activity.
                    CommonUtils.startActivity(getContext(), intent);
                    ((Activity) getContext()).overridePendingTransition(R.anim.popup_enter, R.anim.popup_exit);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Unlike the album and topic tabs, this tab loads immediately in initView with the spinner
        // shown, rather than on becoming visible.
        showFreshingView();
        onRefresh();
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        adapter = new CollectionStoryRecyclerAdapter();
        adapter.setOnLoadMoreListener(this);
        // Row taps go through the adapter's own item touch listener.
        getRecyclerView().addOnItemTouchListener(adapter.innerItemListner);
        return adapter;
    }

    @Override
    public void onDestroyView() {
        // Both cleanups run before super.onDestroyView.
        BusProvider.getInstance().unregister(this);
        // Removes the adapter's file-download listener from the DownloaderManager singleton, so
        // download callbacks stop reaching this adapter.
        DownloaderManager.getInstance().removeFileDownloadListener(adapter != null ? adapter.getFileDownloadListener() : null);
        super.onDestroyView();
    }

    @Override
    public void onLoadMore() {
        // No further data is known, so only the footer is closed.
        if (!bCanloadMore) {
            adapterLoadComplete();
            return;
        }
        // Incremented first and restored to pageIndex - 1 if the request fails.
        page++;
        requestCollecStroyList(page);
    }

    @SuppressLint("CheckResult")
    private void requestCollecStroyList(int pageIndex) {
        // Offline, page 1 shows the retry view, while a later page puts page back to pageIndex -
        // 1; for example, an offline load-more of page 2 leaves page at 1.
        if (!CommonBaseUtils.isNetworkAvailable()) {
            if (pageIndex == 1) {
                adapterNetworkError(v -> {
                    VdsAgent.lambdaOnClick(v);
                    onRefresh();
                });
            } else {
                page = pageIndex - 1;
                adapterLoadComplete();
            }
            endFreshingView();
            return;
        }
        // Bound to the lifecycle, so results after the view is gone are dropped; errors close the
        // spinner and show the retry view or close the load-more footer.
        mSerice.requestCollectStoryList(pageIndex, page_size)
                .compose(bindToLifecycle())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(storyBeanData -> {
                    // The spinner is closed whichever branch handles the result.
                    endFreshingView();
                    if (pageIndex == 1) {
                        //刷新
                        handlerRefesh(storyBeanData);
                    } else {
                        //加载更多
                        handlerLoadMore(storyBeanData);
                    }
                }, throwable -> {
                    endFreshingView();
                    if (pageIndex == 1) {
                        adapterNetworkError(v -> {
                            VdsAgent.lambdaOnClick(v);
                            onRefresh();
                        });
                    } else {
                        page = pageIndex - 1;
                        adapterLoadComplete();
                    }
                });
    }

    private void handlerLoadMore(StoryBeanData storyBeanData) {
        if (storyBeanData != null) {
            List<StoryBean> list = storyBeanData.list;
            adapterLoadMore(list);
            // Rows are appended first. Paging then continues only if the server reports more and
            // this page was non-empty.
            bCanloadMore = storyBeanData.more && list != null && list.size() > 0;
            // The server's page number drives the next load-more request.
            page = storyBeanData.page_no;
        } else {
            adapterLoadComplete();
        }
    }

    private void handlerRefesh(StoryBeanData storyBeanData) {
        if (storyBeanData != null) {
            List<StoryBean> list = storyBeanData.list;
            // The same stop rule as load-more: more=true with an empty page still ends paging.
            bCanloadMore = storyBeanData.more && list != null && list.size() > 0;
            page = storyBeanData.page_no;
            if (list != null && list.size() > 0) {
                adapterFresh(list);
                // The header is shown only once at least one story is loaded.
                if(mCollectPlayAllLayout!=null) {
                    mCollectPlayAllLayout.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(mCollectPlayAllLayout, View.VISIBLE);
                }
                mDelete.setVisibility(View.VISIBLE);
                mPlayAll.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mPlayAll, View.VISIBLE);
            } else if (list == null || list.size() == 0) {
                // Clears any old rows before the empty view, so stale stories do not stay under
                // it.
                adapterFresh(null);
                adapterEmpty(getActivity(), "收听电台", R.drawable.ic_my_liked, "还没有喜欢的故事哦~");
                if(mCollectPlayAllLayout!=null){
                    mCollectPlayAllLayout.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(mCollectPlayAllLayout, View.GONE);
                }
                mDelete.setVisibility(View.GONE);
                mPlayAll.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mPlayAll, View.GONE);
            }
        } else {
            // A null response is handled like an empty list: the empty view is shown and the
            // header is hidden.
            adapterEmpty(getActivity(), "收听电台", R.drawable.ic_my_liked, "还没有喜欢的故事哦~");
            if(mCollectPlayAllLayout!=null) {
                mCollectPlayAllLayout.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mCollectPlayAllLayout, View.GONE);
            }
            mDelete.setVisibility(View.GONE);
            mPlayAll.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mPlayAll, View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        // Pages are 10 items here, against 50 in the album and topic tabs, so this list needs more
        // load-more calls.
        page_size = 10;
        page = 0;
        page++;
        requestCollecStroyList(page);
    }

    @Subscribe
    public void onEventNotifyData(NotifyChangeEvent event) {
        MyCollectionActivity colletion = (MyCollectionActivity) getActivity();
        if (colletion != null && !colletion.isFinishing()) {
            NoScrollViewPager vp = colletion.getVp();
            // Index 0 is this story tab. Along with the empty view, the play-all header is hidden.
            if(vp != null && vp.getCurrentItem() == 0){
                if (adapter == null || adapter.getData() == null || adapter.getData().size() == 0) {
                    mCollectPlayAllLayout.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(mCollectPlayAllLayout, View.GONE);
                    endFreshingView();
                    adapterEmpty(getActivity(), "收听电台", R.drawable.ic_my_liked, "还没有喜欢的故事哦~");
                }
            }
        }
    }

    /**
     * 购买后重新刷新
     */
    @Subscribe
    public void onEventPayOk(PayOkEvent event) {
        if (event == null) {
            return;
        }
        // A purchase event with no product ids is ignored. Any id triggers a full reload from page
        // 1 so bought state comes fresh from the server.
        List<Integer> productidlist = event.productids;
        if (productidlist == null || productidlist.size() == 0) {
            return;
        }
        onRefresh();
    }

    /**
     * 切换了故事
     */
    @Subscribe
    public void onEventFavourChange(NotifyStoryPlayingBean event) {
        // Every NotifyStoryPlayingBean event reloads page 1, which drops any rows that load-more
        // had added.
        onRefresh();
    }

    /**
     * 删除收藏
     */
    @Subscribe
    public void onEventDeleteFavorite(BatchDeleteFavoriteEvent event) {
        // After a batch delete, the list is fetched again rather than edited in place.
        onRefresh();
    }

    @Override
    public String getTitleStr() {
        return "";
    }

    @Override
    protected String getUmengPageName() {
        return "收藏的故事";
    }
}
