/*
 * Shows one tag's content as a single mixed list of courses, then columns, then micro-lessons,
 * fetched page by page through the presenter. initView takes the tag from the serialized "Bean"
 * extra or from a deep link's id/title query parameters, closes the screen if the id or name is
 * missing, then registers for bus events and loads the first page. The presenter answers through
 * refreshTagData: with mRefleshAll == 1 the whole list is rebuilt, otherwise one page of
 * micro-lessons is appended. The fields page, bCanloadMore, isStoryEmpty and isAlbumHasMore are
 * written by those callbacks and read by onLoadMore to decide whether to request the next page.
 */
package com.ks.kaishustory.coursepage.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.rendara.filedownloaderfinal.DownloaderManager;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.RecycleViewActivityTwinklingRefresh;
import com.ks.kaishustory.bean.QinziAblumBeanData;
import com.ks.kaishustory.bean.QinziCampBeanData;
import com.ks.kaishustory.bean.QinziStoryBeanData;
import com.ks.kaishustory.bean.QinziTagData;
import com.ks.kaishustory.bean.StoryAblumCampMultiForQinzi;
import com.ks.kaishustory.bean.TagBean;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.coursepage.presenter.ViewMoreListPresenter;
import com.ks.kaishustory.coursepage.presenter.view.ViewMoreListConstract;
import com.ks.kaishustory.coursepage.ui.adapter.TagQinziListAdapterMulti;
import com.ks.kaishustory.event.EXOPlayStateEvent;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.utils.BusProvider;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.umeng.socialize.UMShareAPI;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 标签故事列表
 */
@Route(path = "/ks_course_center/tag_qinzi")
@NBSInstrumented
public class TagQinziListActivity extends RecycleViewActivityTwinklingRefresh implements ViewMoreListConstract.TagQinziView {

    public NBSTraceUnit _nbs_trace;
    private TagQinziListAdapterMulti adapter;
    /**
     * Section header titles passed to StoryAblumCampMultiForQinzi by refreshFirstPageData, one
     * each for the course and micro-lesson sections; TAGSUM_WEIKE_ABLUM below titles the column
     * section.
     */
    public static final String TAGONE_CAMP = "课程";
    public static final String TAGONE_WEIKE = "微课";
    //是否有更多专栏
    private boolean isAlbumHasMore;
    //微课列表为空
    private boolean isStoryEmpty;
    private View view_share;
    /**
     * Micro-lesson total_count from the server, shown in the micro-lesson header text; it is not
     * the number of rows loaded.
     */
    private int sumStoryCount;
    /**
     * Icon of the first column, or, when there is none, of the first micro-lesson; set only in
     * refreshFirstPageData.
     */
    private String mTempShareImgUrl;
    public static final String TAGSUM_WEIKE_ABLUM = "专栏";
    private ViewMoreListConstract.Presenter mPresenter;
    private TagBean tagBean;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_twinkling_storylist;
    }

    @Override
    protected void setContentViewBefore() {
        mPresenter = new ViewMoreListPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        AnalysisBehaviorPointRecoder.tag_show();
        AnalysisBehaviorPointRecoder.nav_detail_show();
        // Set by startActivity under the same "Bean" key.
        Serializable s = getIntent().getSerializableExtra("Bean");
        if (s != null)
            tagBean = (TagBean) s;

        // Deep-link fallback: a tag is built only when the URI carries a non-empty id; title may
        // be absent, which the name check below then rejects.
        if (tagBean == null) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                String id = uri.getQueryParameter("id");
                if (!TextUtils.isEmpty(id)) {
                    String title = uri.getQueryParameter("title");
                    tagBean = new TagBean(id, title);
                }
            }
        }
        if (tagBean == null) {
            finish();
            return;
        }
        if(tagBean.getTagid() == null || "".equals(tagBean.getTagid())
                || tagBean.getTagname() == null || "".equals(tagBean.getTagname())){
            finish();
            return;
        }
        // Base setup runs only once tagBean is known valid, because getAdapter builds the adapter
        // from it and getTitleName reads its name.
        super.initView(savedInstanceState);
        BusProvider.getInstance().register(this);
        //隐藏分享按钮
        view_share = findViewById(R.id.view_share);
        if(view_share != null) {
            view_share.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(view_share, View.GONE);
        }
        // Shows the refresh indicator, then requests page 1 through onRefresh.
        showFreshingView();
        onRefresh();
    }

    private void setHeaderViewGone() {
        if (headervvv != null) {
            headervvv.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(headervvv, View.GONE);
        }
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // Created once, so the item touch listener is added to the RecyclerView only once.
        if(adapter == null) {
            adapter = new TagQinziListAdapterMulti(tagBean);
            adapter.setOnLoadMoreListener(this);
            getRecyclerView().addOnItemTouchListener(adapter.innerItemListener);
        }
        return adapter;
    }

    @Override
    protected String getTitleName() {
        if(tagBean != null) {
            return tagBean.getTagname();
        }
        return "故事列表";
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "tag";
    }

    @Override
    protected String getUmPageName() {
        return "专辑展示内容页";
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        freshPlayingIcon();

        // Redraws every row on return, so row state changed while the screen was hidden is shown.
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onLoadMore() {
        // Micro-lessons came back empty while more columns exist: the empty "load more" footer is
        // shown instead of another request.
        if (isStoryEmpty && isAlbumHasMore) {
            adapterLoadEmptyMoreView();
            adapterLoadComplete();
            return;
        }

        // Nothing left at any level, so loading just stops.
        if (isStoryEmpty && !isAlbumHasMore) {
            //上一级没有，当前界面也是空，流程结束
            adapterLoadComplete();
            return;
        }

        // bCanloadMore comes from the last micro-lesson page; once it is false no request is made.
        if (!bCanloadMore) {
            adapterLoadComplete();
            endFreshingView();
            return;
        }
        // page holds the page_no of the last reply, so after page 1 this asks for page 2.
        mPresenter.queryTagRecommandStoryAndAblumList(this,tagBean.getTagid(), page + 1);
    }

    @Override
    public void onRefresh() {
        // Reset to 0 so the request below asks for page 1.
        page = 0;
        if(tagBean != null) {
            mPresenter.queryTagRecommandStoryAndAblumList(this,tagBean.getTagid(), page + 1);
        }else{
            endFreshingView();
        }
    }

    @Override
    public void endRefreshView() {
        this.endFreshingView();
    }

    @Override
    public void refreshTagData(QinziTagData data, int mRefleshAll) {
        // A null reply changes nothing, not even the load-more state.
        if(data == null)return;
        if(mRefleshAll == 1) { //全部更新
            refreshFirstPageData(data);
        }else{
            QinziStoryBeanData storylist = data.storylist;
            if (storylist == null) {
                adapterLoadComplete();
                return;
            }
            // More pages only when the server says so and this page had rows; e.g. more = true
            // with an empty list stops paging.
            bCanloadMore = storylist.more && storylist.list != null && storylist.list.size() > 0;
            page = storylist.page_no;
            List<StoryAblumCampMultiForQinzi> storyAblumList = new ArrayList<>();
            if (storylist.list != null) {
                sumStoryCount = storylist.total_count;

                for (int i = 0; i < storylist.list.size(); i++) {
                    QinziStoryBeanData.StoryWrapper wrapper = storylist.list.get(i);
                    // Null wrappers or stories are skipped, so a page can add fewer rows than its
                    // list size.
                    if (wrapper != null && wrapper.story != null) {
                        storyAblumList.add(new StoryAblumCampMultiForQinzi(wrapper.story, null));
                    }
                }
            }
            super.adapterLoadMore(storyAblumList);
        }
    }

    /**
     * Rebuilds the full list in this order: course header and courses, a course "more" row (type
     * 2), column header and columns, a column "more" row (type 1), then micro-lesson header and
     * micro-lessons. isAlbumHasMore is not reset here, so when both course and column lists are
     * absent it keeps its value from an earlier reply.
     */
    private void refreshFirstPageData(QinziTagData data){
        QinziAblumBeanData ablumlist = data.albumlist;
        QinziStoryBeanData storylist = data.storylist;
        QinziCampBeanData camplist = data.camplist;


        List<StoryAblumCampMultiForQinzi> storyAblumList = new ArrayList<>();
        if (camplist != null && camplist.list != null) {
            int totalCount = camplist.total_count;

            for (int i = 0; i < camplist.list.size(); i++) {
                // The header is added just before the first item, so an empty list gets no header;
                // its count is total_count, e.g. "共12个课程" even when only 3 courses came back.
                if(i == 0){
                    storyAblumList.add(new StoryAblumCampMultiForQinzi(TAGONE_CAMP,"共"+totalCount+"个课程"));
                }
                QinziCampBeanData.CampWrapper wrapper = camplist.list.get(i);
                if(wrapper!= null && wrapper.camp != null){
                    storyAblumList.add(new StoryAblumCampMultiForQinzi(wrapper.camp));
                }
            }

            isAlbumHasMore = camplist.more;
        }
        //课程的更多项
        if (isAlbumHasMore) {
            storyAblumList.add(new StoryAblumCampMultiForQinzi(2));
        }

        //专栏列表
        if(ablumlist != null && ablumlist.list != null) {
            int totalCount = ablumlist.total_count;

            for (int i = 0; i < ablumlist.list.size(); i++) {
                if (i == 0) {
                    storyAblumList.add(new StoryAblumCampMultiForQinzi(TAGSUM_WEIKE_ABLUM, "共" + totalCount + "个专栏"));
                    //取第一个专栏的图片作为分享图片
                    QinziAblumBeanData.AblumWrapper wrapper = ablumlist.list.get(0);
                    if(wrapper != null && wrapper.ablum != null) {
                        mTempShareImgUrl = wrapper.ablum.getIconurl();
                    }
                }
                QinziAblumBeanData.AblumWrapper wrapper = ablumlist.list.get(i);
                if(wrapper != null && wrapper.ablum != null) {
                    storyAblumList.add(new StoryAblumCampMultiForQinzi(null, wrapper.ablum));
                }

            }

            // Overwrites the course value, so the column "more" row below follows the column flag
            // when a column list came back and the course flag otherwise.
            isAlbumHasMore = ablumlist.more;
        }
        //专栏的更多项
        if (isAlbumHasMore) {
            storyAblumList.add(new StoryAblumCampMultiForQinzi(1));
        }

        if (storylist != null && storylist.list != null) {
            // Same paging rule as the append path in refreshTagData.
            bCanloadMore = storylist.more && storylist.list != null && storylist.list.size() > 0;
            page = storylist.page_no;
            sumStoryCount = storylist.total_count;
            isStoryEmpty = false;
            //第三级全部微课

            if (storylist.list.isEmpty() && isAlbumHasMore && adapter != null) {
                isStoryEmpty = true;
            }


            for (int i = 0; i < storylist.list.size(); i++) {
                if (i == 0) {
                    storyAblumList.add(new StoryAblumCampMultiForQinzi(TAGONE_WEIKE, "共" + sumStoryCount + "个微课"));
                    //取第一个微课的图片作为分享图片
                    QinziStoryBeanData.StoryWrapper wrapper = storylist.list.get(0);
                    // A column icon, when present, takes priority as the share image.
                    if (TextUtils.isEmpty(mTempShareImgUrl) && wrapper != null && wrapper.story != null) {
                        mTempShareImgUrl = wrapper.story.getIconurl();
                    }
                }
                QinziStoryBeanData.StoryWrapper wrapper = storylist.list.get(i);
                if(wrapper != null && wrapper.story != null) {
                    storyAblumList.add(new StoryAblumCampMultiForQinzi(wrapper.story, null));
                }
            }
        }else{
            // No micro-lesson list at all: onLoadMore will only end loading.
            isStoryEmpty = true;
        }

        // An empty result leaves the rows already shown in place.
        if (storyAblumList.size() > 0) {
            super.adapterFresh(storyAblumList);
        }

        // Empty state needs a micro-lesson list that is present but empty and no columns; courses
        // alone do not stop it.
        if(storylist != null && (storylist.list == null || storylist.list.size() == 0) &&
                (ablumlist == null || ablumlist.list == null || ablumlist.list.size() == 0)){
            setHeaderViewGone();
            adapterEmptyWithoutTabLayout(R.drawable.ic_my_album, "还没有相关的专辑哦~", false, null);
        }
    }

    @Override
    public void refreshAdapterNetError(){
        // Tapping the network error view retries from page 1.
        adapterNetworkError(v -> {
            VdsAgent.lambdaOnClick(v);
            onRefresh();
        });
    }

    /**
     * Opens this screen for a tag; outside an Activity the intent needs FLAG_ACTIVITY_NEW_TASK,
     * which Android requires when starting an activity from a non-activity context.
     */
    public static void startActivity(Context context, TagBean bean) {
        Intent i = new Intent(context, TagQinziListActivity.class);
        if(!(context instanceof Activity)){
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("Bean" , bean);
        i.putExtras(bundle);
        context.startActivity(i);
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }
    /**
     * 友盟分享回调
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to the Umeng share SDK so its share callbacks fire.
        UMShareAPI.get(this).onActivityResult(requestCode , resultCode, data);
    }

    @Subscribe
    public void onEventPayOk(PayOkEvent event){
        //有新的商品分享更新支付成功状态
        List<Integer> productids = event.productids;
        // Only a non-empty list of paid product ids updates the adapter.
        if(productids == null || productids.size() == 0)return;

        if(adapter != null)adapter.notifyItemChangeBuyed(productids);
    }

    @Subscribe
    public void onEventPlayState(EXOPlayStateEvent event){
        // Any playback state change refreshes the playing indicator.
        freshPlayingIcon();
    }

    @Override
    public void onDestroy() {
        BusProvider.getInstance().unregister(this);
        AnalysisBehaviorPointRecoder.tag_back();
        // Detaches the adapter's download listener from the DownloaderManager singleton so the
        // closed screen gets no more download callbacks.
        if(adapter != null)DownloaderManager.getInstance().removeFileDownloadListener(adapter.getFileDownloadListener());
        super.onDestroy();
    }

    /**
     * These lifecycle overrides only bracket the super call with NBS tracing hooks.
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
