/*
 * Shows the user's collected weike stories as a recycler list, fetched page by page from
 * HomeMineCollectServiceImpl. onRefresh always restarts at page 1 with 50 items per page.
 * requestWeiKeList sends page 1 results to handlerRefesh and later pages to handlerLoadMore, and
 * both take the next page number and the can-load-more flag from the response. The download,
 * play-all and delete buttons pass the adapter's current rows to the host MyCollectionActivity or
 * to MyBatchDeleteActivity. Event-bus subscriptions, registered in initView and removed in
 * onDestroyView, reload the list after payments, favourite changes and batch deletes.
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
import com.ks.kaishustory.minepage.ui.adapter.CollectionWeikeRecyclerAdapter;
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
 * 收藏页片段
 */
public class CollctionWeikeFragment extends AbstractLinearRecycleViewFregmengTwinkling<StoryBean> {

    /**
     * Assigned in createAdapter; the click handlers check it for null before reading its rows.
     */
    private CollectionWeikeRecyclerAdapter adapter;
    private RelativeLayout mCollectPlayAllLayout;
    private ImageView mIvDownLoad,mDelete;
    private RelativeLayout mPlayAll;
    /**
     * Used for every page request, so requestWeiKeList relies on initView having run first.
     */
    private HomeMineCollectServiceImpl mSerice;


    @Override
    protected int getLayoutId() {
        return R.layout.rececleview_collectiondownload_fragment;
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        // Keeps the fragment instance across configuration changes, so paging fields survive while
        // the view is rebuilt.
        setRetainInstance(true);
        // Paired with the unregister in onDestroyView; the @Subscribe methods below only receive
        // events between the two calls.
        BusProvider.getInstance().register(this);

        mSerice = new HomeMineCollectServiceImpl();

        mCollectPlayAllLayout = v.findViewById(R.id.mycollections_view_play_all);
        mIvDownLoad = v.findViewById(R.id.iv_download);
        // Pull-to-refresh is off, so reloads come only from explicit onRefresh calls: becoming
        // visible, the retry view, or bus events.
        refreshLayout.setEnableRefresh(false);

        mIvDownLoad.setOnClickListener(v1 -> {
            VdsAgent.lambdaOnClick(v1);
            AnalysisBehaviorPointRecoder.my_collect_button_click("download");
            // Checked before the host activity is cast and used.
            if(getActivity() == null || getActivity().isFinishing()){
                return;
            }
            if (adapter != null) {
                // Only rows that getCanPlayData returns are passed on; a null result means nothing
                // is downloaded.
                ArrayList<StoryBean> canPlayData = OuterMemberStoryPlayUtils.getCanPlayData(adapter.getData());
                // The host must be MyCollectionActivity, or the cast below throws
                // ClassCastException.
                if(canPlayData != null){
                    ((MyCollectionActivity)getActivity()).downloadAllStep1(canPlayData);
                }
            }
        });

        mPlayAll = v.findViewById(R.id.rl_play_all);
        mPlayAll.setOnClickListener(v1 -> {
            VdsAgent.lambdaOnClick(v1);
            AnalysisBehaviorPointRecoder.my_collect_button_click("play_all");
            if(adapter == null || getActivity() == null || getActivity().isFinishing()){
                return;
            }
            if (adapter != null) {
                // Play-all receives the same filtered rows as download-all.
                ArrayList<StoryBean> canPlayData = OuterMemberStoryPlayUtils.getCanPlayData(adapter.getData());
                if(canPlayData != null){
                    ((MyCollectionActivity)getActivity()).playAll(canPlayData);
                }
            }
        });

        mDelete = v.findViewById(R.id.iv_delete);
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                VdsAgent.onClick(this, view);
                AnalysisBehaviorPointRecoder.my_collect_button_click("delete");
                if(adapter != null){
                    // The rows are copied into a new list, so the adapter's own list is not the
                    // object handed over.
                    ArrayList<StoryBean> storys = new ArrayList<>();
                    storys.addAll(adapter.getData());
                    // The list reaches the batch-delete screen through a static field instead of
                    // an intent extra.
                    MyBatchDeleteActivity.finishStorys = storys;

                    Intent intent = new Intent(getContext(),MyBatchDeleteActivity.class);
                    // The extras carry the paging state (current page and whether more can load)
                    // along with the source markers.
                    intent.putExtra("source_delete", 1);
                    intent.putExtra("source_delete_favorite_type", "2");
                    intent.putExtra("source_delete_favorite_page", page);
                    intent.putExtra("source_delete_favorite_can_load_more", bCanloadMore);
                    CommonUtils.startActivity(getContext(),intent);
                    ((Activity)getContext()).overridePendingTransition(R.anim.popup_enter,R.anim.popup_exit);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });



    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        adapter = new CollectionWeikeRecyclerAdapter();
        // Load-more callbacks from the adapter go to this fragment's onLoadMore.
        adapter.setOnLoadMoreListener(this);
        getRecyclerView().addOnItemTouchListener(adapter.innerItemListner);
        return adapter;
    }


    @Override
    public void onDestroyView() {
        BusProvider.getInstance().unregister(this);
        // Removes the adapter's listener from the DownloaderManager singleton; if there is no
        // adapter, null is passed.
        DownloaderManager.getInstance().removeFileDownloadListener(adapter == null ? null : adapter.getFileDownloadListener());
        super.onDestroyView();
    }

    @Override
    public void onLoadMore() {
        // When the last response reported no more data, the load-more ends without a request.
        if(!bCanloadMore){
            adapterLoadComplete();
            return;
        }
        // The page is advanced before the request; requestWeiKeList steps it back when the device
        // is offline or the request fails.
        page ++;
        requestWeiKeList(page);
    }

    /**
     * 请求微课数据
     */
    @SuppressLint("CheckResult")
    private void requestWeiKeList(int pageNo){
        // Offline on the first page shows a retry view that calls onRefresh; offline on a later
        // page steps the page back and completes the load-more.
        if(!CommonBaseUtils.isNetworkAvailable()){
            if(pageNo == 1){
                adapterNetworkError(v -> {
                    VdsAgent.lambdaOnClick(v);
                    onRefresh();
                });
            }else{
                page = pageNo - 1;
                adapterLoadComplete();
            }
            // Runs in both offline branches, so the spinner never stays up without a request in
            // flight.
            endFreshingView();
            return;
        }
        // Results are routed by the pageNo captured at call time, not by the page field, which the
        // handlers overwrite from the response.
        mSerice.requestCollectWeiKeList(pageNo,page_size)
                .compose(bindToLifecycle())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(data-> {
                    endFreshingView();
                    if(pageNo == 1){
                        handlerRefesh(data);
                    }else{
                        handlerLoadMore(data);
                    }
                },e->{
                    endFreshingView();
                    if(pageNo == 1){
                        adapterNetworkError(v -> {
                            VdsAgent.lambdaOnClick(v);
                            onRefresh();
                        });
                    }else{
                        // The page is stepped back only if it still equals the failed request. For
                        // example, if a load-more for page 3 fails with page still 3, page becomes
                        // 2 and the next onLoadMore asks for 3 again; if a refresh has meanwhile
                        // reset page to 1, it is left alone.
                        if(page == pageNo){
                            page = pageNo - 1;
                        }
                        adapterLoadComplete();
                    }
                });
    }

    /**
     * 加载更多
     */
    private void handlerLoadMore(StoryBeanData data) {
        if(data == null){
            adapterLoadComplete();
        }else{
            List<StoryBean> list = data.list;
            // More data is expected only if the server flag is set and this page had rows;
            // more=true with an empty list still stops paging.
            bCanloadMore = data.more && list != null && list.size()>0;
            // The server's page_no replaces the local counter.
            page = data.page_no;
            adapterLoadMore(list);
        }

    }



    private void handlerRefesh(StoryBeanData data){
        if(data == null){
            // A null first-page response is treated like an empty collection: the empty view shows
            // and the play-all, delete and play-all layout are hidden.
            adapterEmpty(R.drawable.ic_my_liked,"还没有喜欢的微课哦~", true,true, false);
            if(mCollectPlayAllLayout != null){
                mCollectPlayAllLayout.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mCollectPlayAllLayout, View.GONE);
            }
            mDelete.setVisibility(View.GONE);
            mPlayAll.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mPlayAll, View.GONE);
        }else{
            List<StoryBean> list = data.list;
            bCanloadMore = data.more && list != null && list.size() > 0;
            page = data.page_no;
            if(list != null && list.size() > 0){
                adapterFresh(list);
                if(mCollectPlayAllLayout != null){
                    mCollectPlayAllLayout.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(mCollectPlayAllLayout, View.VISIBLE);
                }
                mDelete.setVisibility(View.VISIBLE);
                mPlayAll.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mPlayAll, View.VISIBLE);
            }else if(list == null || list.size() == 0){
                // Old rows are cleared before the empty view is shown, so stale items do not
                // remain under it.
                adapterFresh(null);
                adapterEmpty(R.drawable.ic_my_liked,"还没有喜欢的微课哦~", true,true, false);
                if(mCollectPlayAllLayout != null){
                    mCollectPlayAllLayout.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(mCollectPlayAllLayout, View.GONE);
                }
                mDelete.setVisibility(View.GONE);
                mPlayAll.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mPlayAll, View.GONE);
            }
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads when the tab becomes visible after creation, unless bfresh is already set.
        if(isVisibleToUser){
            if(isCreated()){
                if(!bfresh){
                    onRefresh();
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        if(!bfresh){
            // The spinner is shown only when bfresh was false; later calls reload without showing
            // it again.
            bfresh = true;
            showFreshingView();
        }
        // The page is reset to 0 and then incremented, so a refresh always requests page 1 of size
        // 50 and is routed to handlerRefesh.
        page = 0;
        page_size = 50;
        page++;
        requestWeiKeList(page);
    }

    @Subscribe
    public void onEventNotifyData(NotifyChangeEvent event) {
        //-----------------检测当前页面显示-----------------
        MyCollectionActivity activity = (MyCollectionActivity) getActivity();
        if(activity == null || activity.isFinishing()){
            return;
        }
        NoScrollViewPager vp =activity.getVp();
        if(vp == null){
            return;
        }
        // Acts only while the host pager is on item 3 and the adapter holds no rows; it then shows
        // the empty state and hides the play-all layout.
        if(vp.getCurrentItem() == 3 && ((adapter.getData() == null || adapter.getData().size() == 0))){
            mCollectPlayAllLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mCollectPlayAllLayout, View.GONE);
            endFreshingView();
            adapterEmpty(R.drawable.ic_my_liked,"还没有喜欢的微课哦~", true,true,false);
        }
    }

    /**
     * 付费成功后Event
     */
    @Subscribe
    public void onEventPayOk(PayOkEvent event){
        if(event == null){
            return;
        }
        // Only payment events that carry at least one product id trigger a reload.
        List<Integer> productids = event.productids;
        if(productids == null || productids.size() == 0){
            return;
        }
        onRefresh();
    }

    @Subscribe
    public void onEventFavourChange(NotifyStoryPlayingBean bean){
        // Any favourite change reloads from page 1.
        onRefresh();
    }

    @Subscribe
    public void onEventDeleteFavorite(BatchDeleteFavoriteEvent event){
        // After a batch delete the list is fetched again rather than edited in place.
        onRefresh();
    }
    
    @Override
    public String getTitleStr() {
        return "";
    }

    @Override
    protected String getUmengPageName() {
        return "收藏的微课";
    }
}
