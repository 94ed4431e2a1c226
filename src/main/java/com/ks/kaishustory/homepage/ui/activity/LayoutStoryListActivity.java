/*
 * Shows a paged list of stories and recommended albums for the layout id passed in the launching
 * intent, with pull-to-refresh and load-more provided by the RecycleViewActivityTwinklingRefresh
 * base. initView reads the extras, records a show event, registers on the event bus, creates the
 * presenter and starts the first refresh. The presenter reports back through the LayoutStoryView
 * callbacks, which update page, bCanloadMore, isStoryEmpty and isAlbumHasMore. onLoadMore reads
 * those flags to choose between requesting another page and just closing the footer. Bus events
 * for payment and playback refresh bought marks and playing icons.
 */
package com.ks.kaishustory.homepage.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.rendara.filedownloaderfinal.DownloaderManager;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.RecycleViewActivityTwinklingRefresh;
import com.ks.kaishustory.bean.section.StoryAblumRecommendSection;
import com.ks.kaishustory.event.EXOPlayStateEvent;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.presenter.LayoutStoryListPresenter;
import com.ks.kaishustory.homepage.presenter.view.LayoutStoryView;
import com.ks.kaishustory.homepage.ui.adapter.LayoutStoryListAdapter;
import com.ks.kaishustory.utils.BusProvider;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.umeng.socialize.UMShareAPI;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

@Route(path = "/ks_home_center/layout_story_list")
@NBSInstrumented
public class LayoutStoryListActivity extends RecycleViewActivityTwinklingRefresh implements LayoutStoryView {

    public NBSTraceUnit _nbs_trace;
    private LayoutStoryListAdapter adapter;
    private LayoutStoryListPresenter mPresenter;
    /**
     * Any value of 0 or below, including the -1 default when the extra is missing, makes initView
     * finish the screen and keeps onRefresh from requesting data.
     */
    private int layoutid;
    private String layoutString;
    private boolean isFromMemberCenter;

    private View view_share;
    // 标识是否有推荐专辑更多数据
    private boolean isAlbumHasMore;
    // 标识是否有故事为空
    private boolean isStoryEmpty;

    /**
     * Holds {"title": layoutString}, built once in initView and sent with both the show event and
     * the back event in onDestroy, so both records carry the same title.
     */
    private String layoutTileJsonText;
    private String layouttype;

    @Override
    protected void initView(Bundle savedInstanceState) {
        layoutid = getIntent().getIntExtra("layoutid",-1);
        layoutString = getIntent().getStringExtra("layoutString");
        layouttype = getIntent().getStringExtra("layouttype");
        isFromMemberCenter = getIntent().getBooleanExtra("isFromMemberCenter", false);
        // This check runs before super.initView, so an invalid id finishes the screen without
        // building the list, registering on the bus or creating the presenter.
        if(layoutid <= 0){
            finish();
            return;
        }
        if(TextUtils.isEmpty(layoutString))
            layoutString = "故事列表";
        JSONObject jsonData = new JSONObject();
        jsonData.put("title",layoutString);
        layoutTileJsonText = jsonData.toString();
        AnalysisBehaviorPointRecoder.layout_show(layoutTileJsonText);
        super.initView(savedInstanceState);
        BusProvider.getInstance().register(this);
        // 状态栏 和标题部分
        view_share = findViewById(R.id.view_share);
        if (view_share != null) {
            view_share.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(view_share, View.GONE);
        }

        // The presenter must exist before onRefresh, because onRefresh sends nothing while
        // mPresenter is null.
        mPresenter = new LayoutStoryListPresenter(this,this);
        // 开始刷新，设置当前为刷新状态
        showFreshingView();
        onRefresh();
    }

    /**
     * Called only when the first load returns no sections, so the header does not sit above the
     * empty view.
     */
    private void setHeaderViewGone(){
        if(headervvv != null) {
            headervvv.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(headervvv, View.GONE);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_system_storylist;
    }


    @Override
    protected BaseQuickAdapter getAdapter() {
        // The adapter is created once, from the values layoutid, layoutString and
        // isFromMemberCenter hold at the first call. Those fields must be set before anything asks
        // for the adapter. The item touch listener is added only at creation, so it is not
        // attached twice.
        if(adapter == null){
            adapter = new LayoutStoryListAdapter(layoutid,layoutString,isFromMemberCenter);
            adapter.setOnLoadMoreListener(LayoutStoryListActivity.this);
            getRecyclerView().addOnItemTouchListener(adapter.innerItemListner);
        }
        return adapter;
    }

    @Override
    protected String getTitleName() {
        if(layoutString != null)
            return layoutString;
        return "故事列表";
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // 刷新播放状态和播放图标
        freshPlayingIcon();
        // Redraws every row when the screen comes back, after freshPlayingIcon has refreshed the
        // play state.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }


    @Override
    public void onLoadMore() { // 上拉加载更多
        // For example, if the stories are empty and albums have more, the empty-more footer is
        // shown and closed. If the stories are empty and albums have no more, the footer is just
        // closed. If bCanloadMore is false, the footer and refresh state end. Otherwise the next
        // page is requested: with page 1, page becomes 2 before the call.
        if(isStoryEmpty && isAlbumHasMore) {
            adapterLoadEmptyMoreView();
            adapterLoadComplete();
        }else if(isStoryEmpty && !isAlbumHasMore){
            adapterLoadComplete();
        }else if (!bCanloadMore) {
            adapterLoadComplete();
            endFreshingView();
        } else {
            if (mPresenter != null)
                mPresenter.layoutStoryAndAblumListLoadMore(layoutid, ++page, page_size,isFromMemberCenter);
        }
    }

    @Override
    public void onRefresh() { // 下拉刷新
        // Resetting to 0 and then pre-incrementing means the first request always asks for page 1.
        // Clearing isStoryEmpty lets load-more request pages again unless the new load reports
        // empty.
        page = 0;
        isStoryEmpty = false;
        if(layoutid > 0) {
            if (mPresenter != null)
                mPresenter.reqeustFirstTagRecommandStoryAndAblumList(layoutid, ++page, page_size,isFromMemberCenter);
        }else{
            endFreshingView();
        }

    }

    /*** 启动故事列表
     *
     */
    public static void startActivity(Context context, int layoutid, String layoutString , String layouttype,boolean isFromMemberCenter) {
        Intent intent = new Intent(context, LayoutStoryListActivity.class);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK on
        // Android. The bundle keys below must match the ones initView reads.
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putInt("layoutid", layoutid);
        bundle.putString("layoutString", layoutString);
        bundle.putString("layouttype",layouttype);
        bundle.putBoolean("isFromMemberCenter", isFromMemberCenter);
        intent.putExtras(bundle);
        context.startActivity(intent);
     }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe
    public void onEventPayOk(PayOkEvent event) {
        List<Integer> productids = event.productids;
        // Skips the update when no product ids arrived or the list has not been built yet.
        if(productids != null && productids.size() != 0 && adapter != null){
            adapter.notifyItemChangeBuyed(productids);
        }
    }

    @Subscribe
    public void onEventPlayState(EXOPlayStateEvent event) {
        freshPlayingIcon();
    }

    @Override
    public void onDestroy() {
        // The back event reuses the same title JSON that was sent in initView.
        AnalysisBehaviorPointRecoder.layout_back(layoutTileJsonText);
        //注销event监听
        BusProvider.getInstance().unregister(this);
        //注销下载监听
        DownloaderManager.getInstance().removeFileDownloadListener(adapter != null ? adapter.getFileDownloadListener():null);
        super.onDestroy();
    }


    @Override
    public void onNetworkError() {
        endFreshingView();
        // The retry click runs onRefresh, which restarts from page 1 rather than retrying the
        // failed page.
        adapterNetworkError(view -> {
            VdsAgent.lambdaOnClick(view);
            onRefresh();
        });
    }

    @Override
    public void onLoadDataFail() {
        endFreshingView();
    }

    @Override
    public void onSetAblumDataHasMore(boolean isHasMore) {
        this.isAlbumHasMore = isHasMore;
        if(adapter != null) adapter.setAlbumMore(isHasMore);
    }

    @Override
    public void onSetStoryDataInfo(boolean isCanLoadMore, int page) {
        this.bCanloadMore = isCanLoadMore;
        this.page = page;
    }

    @Override
    public void onSetStoryDataIsEmpty() {
        // This flag is cleared again on each refresh, so only an empty latest load keeps
        // onLoadMore on the empty-story branches.
        isStoryEmpty = true;
        if(adapter != null) adapter.setStoryListStatus(true);
    }

    @Override
    public void onSetStoryListStatus() {
        if(adapter != null) adapter.setStoryListStatus(true);
    }

    @Override
    public void onLoadFirstDataSuccess(List<StoryAblumRecommendSection> sections) {
        endFreshingView();
        // A non-empty result replaces the list. An empty one hides the header and shows the empty
        // view with its fixed message.
        if (sections.size() > 0) adapterFresh(sections);
        else {
            setHeaderViewGone();
            adapterEmpty(-1, "该标签下没有故事", false);
        }
    }

    @Override
    public void onLoadMoreSuccess(List<StoryAblumRecommendSection> moreList) {
        // The refresh state is ended here as well, in case a pull-to-refresh overlapped the
        // load-more request.
        endFreshingView();
        adapterLoadMore(moreList);
    }

    @Override
    protected String getUmPageName() {
        return "专辑展示内容页";
    }

    /**
     * Swipe-back is enabled for this screen, and it is not treated as a fragment container.
     */
    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    /**
     * The instrumentation calls bracket each lifecycle super call with start and end markers, so
     * they must stay around the super calls in this order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
