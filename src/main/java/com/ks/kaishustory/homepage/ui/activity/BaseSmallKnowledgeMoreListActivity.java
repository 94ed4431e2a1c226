/*
 * Shows the list page of one knowledge column, with a header card, a day-grouped item list, sort,
 * subscribe and share. The column id, column name and a story-mode flag come in through intent
 * extras that the static start methods set, and the story-mode flag picks the toolbar style, the
 * header style and the share text. Refresh and load-more go through the presenter, which calls
 * back into refreshHeaderInfo, onLoadSpecialAndCategoryListSuccess and refreshKnowledgeListData.
 * Page number, sort order, subscribe state and the first day's sale time (lastTimeForPoint) are
 * shared state. lastTimeForPoint gates analytics and sharing until the first ascending page has
 * loaded.
 */
package com.ks.kaishustory.homepage.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.cn.rendara.filedownloaderfinal.DownloaderManager;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnRecycleViewActivity;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.XZSBaseInfo;
import com.ks.kaishustory.event.EXOPlayStateEvent;
import com.ks.kaishustory.event.LoginOrOutEvent;
import com.ks.kaishustory.event.SubscribeQinziCourse;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.data.protocol.SKHeaderData;
import com.ks.kaishustory.homepage.data.protocol.SmallKnowledgeMoreTypeSection;
import com.ks.kaishustory.homepage.data.protocol.XZSDay;
import com.ks.kaishustory.homepage.data.protocol.XZSOne;
import com.ks.kaishustory.homepage.data.protocol.XZSStroyWhole;
import com.ks.kaishustory.homepage.presenter.SmallKnowledgePresenter;
import com.ks.kaishustory.homepage.presenter.view.SmallKnowledgeConstract;
import com.ks.kaishustory.homepage.ui.adapter.SmallKnowledgeMoreAdapter;
import com.ks.kaishustory.homepage.widgets.SmallknowledgeHeaderLayout;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.share.CommonShareCleanUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/ks_home_center/small_knowledge_list")
@NBSInstrumented
public class BaseSmallKnowledgeMoreListActivity extends BaseCommonAudioColumnRecycleViewActivity<SmallKnowledgeMoreTypeSection> implements View.OnClickListener, SmallKnowledgeConstract.View{
    /**
     * Field of the NBS trace instrumentation; this class never reads or writes it.
     */
    public NBSTraceUnit _nbs_trace;

    /**
     * Stays -1 when the intent lacks the extra, and every load, sort and share path is skipped
     * unless this is above zero.
     */
    private int mColumnid = -1;//专栏ID
    private String mColumnName = "小知识";

    private boolean isStoryXZS = true;//是否新版知识的详情

    private LinearLayout mContainer;//HeadView容器
    private SmallknowledgeHeaderLayout mSmallKnowledgeLayout;//头部布局

    private View mToolBar;//自定义标题栏
    private ImageView iv_sort;//排序图标
    private ImageView backIcon;
    private ImageView shareIcon;
    private TextView midTextview;

    private SmallKnowledgeConstract.Presenter mPresenter;

    //--------- 订阅按钮   ---------
    private ImageView mIvSubscribe;
    private TextView mTvSubscribe;
    private View mLlViewSubscribe;

    //是否已经订阅
    private boolean bDingyue;

    /**
     * Set only from the first day of page 1 when msort is 1, so it stays empty until such a page
     * arrives, and the analytics and share calls that need it do nothing until then.
     */
    private String lastTimeForPoint = "";// 打点后不再打点，尽重新加载页面才更新

    private String mCurrentPageCode = "zhishi_deatil";
    /**
     * True while the list sits at its top and the toolbar is transparent; the scroll listener
     * flips it so each style change runs once per crossing.
     */
    private boolean bEXPANDED = true;//toolBar展开标记

    /**
     * 1 or 0, toggled by netSort and passed to every list request; it starts at 1, which is also
     * the value that records lastTimeForPoint.
     */
    private int msort = 1;//排序

    private TextView tv_sum_story_count;

    /**
     * Last header info from refreshHeaderInfo; popShareSheet and getShareJson return early while
     * it is null.
     */
    private XZSBaseInfo mXzsBaseInfo = null;

    /**
     * Built lazily by getAdapter and cast to SmallKnowledgeMoreAdapter wherever its touch or
     * download listeners are needed.
     */
    private BaseSectionQuickAdapter adapter;

    /**
     * Total item count from the latest page-1 response; it is 0 before any data, so the header
     * first reads 已更新0条.
     */
    private int sumStoryCount;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_xiaozhishi_more_new;
    }


    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected void setContentViewBefore() {
        // The presenter is made before the content view exists because initHeader, run from
        // initContentView, already starts a refresh through it.
        mPresenter = new SmallKnowledgePresenter(this);
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return false;
    }

    private void setSumStoryCount(int sumStoryCount){
        // Fills the count label, e.g. 25 gives 已更新25条.
        tv_sum_story_count.setText(String.format("已更新%d条", sumStoryCount));
    }

    public void todetail(View view) {
        // Opens the detail list for the same column id and name.
        SmallKnowledgeDetailListActivity.startActivity(this, mColumnid, mColumnName);
    }

    public void tospeciall(View view) {
        AllSpecialActivity.startActivity(getContext(), true);
    }

    @Override
    protected void initView(Bundle savedInstanceState){
        // Extras are read before calling super.initView so they are set before the base class's
        // initView runs; a missing id gives -1 and a missing flag keeps true.
        mColumnid = getIntent().getIntExtra("zzz1", -1);
        mColumnName = getIntent().getStringExtra("zzz2");
        isStoryXZS = getIntent().getBooleanExtra("zzz3",isStoryXZS);
        super.initView(savedInstanceState);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // initViews must run before initHeader because the header refresh path writes to the
        // toolbar title set up here.
        initViews(); //初始化当前界面title
        initHeader(); //创建headview，并初始化headview
    }

    private void initViews(){
        setStatusBarColor(Color.parseColor("#F8F9F8"));
        setLightBarColor(true);
        mToolBar = findViewById(R.id.toolbar);
        backIcon = (ImageView) findViewById(R.id.iv_back);
        midTextview = (TextView) findViewById(R.id.bar_title_detais_pro_detail);
        // This text is overwritten by the next line only when mColumnName is set, so a missing
        // name keeps the default title.
        midTextview.setText(getTitleName());
        if (mColumnName != null) midTextview.setText(mColumnName);
        backIcon.setImageResource(R.drawable.title_back);
        mLlViewSubscribe = findViewById(R.id.ll_dingyue);

        // Story mode gets a solid toolbar with the title and subscribe button; column mode gets a
        // transparent toolbar with white icons and a share button, and the scroll listener below
        // switches it to solid.
        if (isStoryXZS){
            mToolBar.setBackgroundColor(Color.parseColor("#F8F9F8"));
            midTextview.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(midTextview, View.VISIBLE);
            mIvSubscribe = (ImageView) findViewById(R.id.iv_add);
            mTvSubscribe = (TextView) findViewById(R.id.tv_dingyue);
            mLlViewSubscribe.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mLlViewSubscribe, View.VISIBLE);
            //订阅点击
            mLlViewSubscribe.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                // Not logged in sends the user to phone login; otherwise the click is logged only
                // once lastTimeForPoint exists, then subscribe or the cancel dialog follows.
                if(!LoginController.isLogined()){
                    KsRouterHelper.loginByPhone(5);
                } else {
                    if(!TextUtils.isEmpty(lastTimeForPoint)){
                        AnalysisBehaviorPointRecoder.v350_rss_click(mColumnid, bDingyue, lastTimeForPoint);
                    }
                    showDingyueDialog();
                }
            });
        } else {
            mToolBar.setBackgroundColor(Color.TRANSPARENT);
            midTextview.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(midTextview, View.INVISIBLE);
            mLlViewSubscribe.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mLlViewSubscribe, View.GONE);
            backIcon.setImageResource(R.drawable.title_back_white);
            shareIcon = (ImageView) findViewById(R.id.view_share_pro_detail);
            shareIcon.setImageResource(R.drawable.more_share_white);
            shareIcon.setVisibility(View.VISIBLE);
            // the share and its word (their wrapper is gone until a column's page shows them)
            ((View) shareIcon.getParent()).setVisibility(View.VISIBLE);
            shareIcon.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                // Share needs a real column id and a loaded first page; popShareSheet further
                // needs header info.
                if(mColumnid > 0 && !TextUtils.isEmpty(lastTimeForPoint)){
                    popShareSheet();
                }
            });
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // In story mode the refresh layout starts 50dp down so the list sits below the solid
        // toolbar; in column mode it fills the screen so the header shows under the transparent
        // toolbar.
        if (isStoryXZS){
            layoutParams.setMargins(0, ScreenUtil.dp2px(50), 0, 0);
        } else {
            layoutParams.setMargins(0, 0, 0, 0);
        }

        refreshLayout.setLayoutParams(layoutParams);

        if (!isStoryXZS) {
            if (getRecyclerView() != null) {
                getRecyclerView().setBackgroundColor(Color.WHITE);
                getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
                    int firstVisibleItem;

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);

                        // The header view counts as item 0, so the toolbar turns solid once the
                        // header scrolls off (first visible item is 1 or more) and turns transparent
                        // again at the top. bEXPANDED stops the icons being reset on every scroll event.
                        // Scrolling fast past item 1 still makes the switch.
                        firstVisibleItem = ((LinearLayoutManager) getRecyclerView().getLayoutManager()).findFirstVisibleItemPosition();
                        if (firstVisibleItem == 0 && !bEXPANDED) {
                            //展开
                            bEXPANDED = true;
                            mToolBar.setBackgroundColor(Color.TRANSPARENT);
                            midTextview.setVisibility(View.INVISIBLE);
                            VdsAgent.onSetViewVisibility(midTextview, View.INVISIBLE);
                            backIcon.setImageResource(R.drawable.title_back_white);
                            shareIcon.setImageResource(R.drawable.more_share_white);
                            // The playing icon is refreshed after each style swap so it matches
                            // the new toolbar colour.
                            freshPlayingIcon();
                        } else if (firstVisibleItem >= 1 && bEXPANDED) {
                            //收缩
                            bEXPANDED = false;
                            mToolBar.setBackgroundColor(Color.WHITE);
                            midTextview.setVisibility(View.VISIBLE);
                            VdsAgent.onSetViewVisibility(midTextview, View.VISIBLE);
                            backIcon.setImageResource(R.drawable.title_back);
                            shareIcon.setImageResource(R.drawable.more_share);
                            freshPlayingIcon();
                        }
                    }
                });
            }
        }
    }

    private void initHeader(){
        // The header view is built from its own layout and is added to the list by addHeader
        // below.
        headervvv = LayoutInflater.from(getContext()).inflate(R.layout.activity_xiaozhishi_more_new_header, null, false);
        iv_sort = headervvv.findViewById(R.id.iv_sort);
        mContainer = headervvv.findViewById(R.id.header_container);

        // The guard keeps a second call from adding a second header card to the container.
        if (mSmallKnowledgeLayout == null) {
            mSmallKnowledgeLayout = new SmallknowledgeHeaderLayout(this, isStoryXZS);
            LinearLayout.LayoutParams layoutParamsTmp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            layoutParamsTmp.setMargins(0, 0, 0, ScreenUtil.dp2px(1f));
            mSmallKnowledgeLayout.setLayoutParams(layoutParamsTmp);
            mContainer.addView(mSmallKnowledgeLayout);
        }

        mSmallKnowledgeLayout.setSubName(mColumnName);

        // Tapping the sort row flips the order and reloads from page 1.
        headervvv.findViewById(R.id.relativeLayout_sort_all).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            netSort();
        });

        tv_sum_story_count = headervvv.findViewById(R.id.tv_sum_story_count);
        TextView tv_sort = headervvv.findViewById(R.id.tv_sort);
        TextView tv = headervvv.findViewById(R.id.tv);
        View viewline = headervvv.findViewById(R.id.view_line);
        // The extra label shows only in story mode; the two modes also differ in divider, text
        // colour and size.
        int tvVisibility = isStoryXZS ? View.VISIBLE : View.GONE;
        tv.setVisibility(tvVisibility);
        VdsAgent.onSetViewVisibility(tv, tvVisibility);

        if (isStoryXZS){
            viewline.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(viewline, View.GONE);
            tv_sort.setTextColor(Color.parseColor("#4a4a4a"));
            tv_sum_story_count.setTextColor(Color.parseColor("#9b9b9b"));
            tv_sort.setTextSize(13);
            tv_sum_story_count.setTextSize(12);
        } else {
            viewline.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(viewline, View.VISIBLE);
            tv_sort.setTextColor(Color.parseColor("#666666"));
            tv_sum_story_count.setTextColor(Color.parseColor("#666666"));
            tv_sort.setTextSize(16);
            tv_sum_story_count.setTextSize(16);
        }

        // Order matters: the header is attached, the count label is filled, the loading view is
        // shown, and only then is the first refresh sent.
        addHeader();
        initStroyCountAndSort();
        showFreshingView();
        onRefresh();
    }

    private void requestBaseInfo(){
        // The header info comes back through refreshHeaderInfo; in story mode a second query with
        // the fixed argument 1 fills onLoadSpecialAndCategoryListSuccess.
        mPresenter.querySmallKnowledgeHeaderInfo(this, mColumnid);

        if (isStoryXZS){
            mPresenter.querySmallKnowledgeHeaderInfo2(this, 1);
        }

    }

    @Override
    public void endRefreshView() {
        endFreshingView();
        dismissLoadingDialog();
    }

    @Override
    public void refreshHeaderInfo(XZSBaseInfo xzsBaseInfo) {
        // A null answer leaves the old header, title and subscribe state untouched.
        if (xzsBaseInfo == null) return;
        mXzsBaseInfo = xzsBaseInfo;

        //刷新XZSHeader
        if (mSmallKnowledgeLayout != null) {
            mSmallKnowledgeLayout.setHeaderInfo(mColumnid, mXzsBaseInfo);
        }
        // The assignment inside the test replaces mColumnName with the server name even when that
        // name is empty, so later adapter and detail calls use it; the title changes only when it
        // is not empty.
        if (!TextUtils.isEmpty(mColumnName = mXzsBaseInfo.name)) {
            if (isStoryXZS) {
                midTextview.setText(mXzsBaseInfo.name);
            } else {
                midTextview.setText(mXzsBaseInfo.name);
            }
        }

        // Subscribe state is kept only in story mode; in column mode bDingyue and the button are
        // left alone.
        if (isStoryXZS && mXzsBaseInfo.usersubstatus) {
            //已订阅
            bDingyue = true;
            subscribed();
        } else if (isStoryXZS) {
            //未订阅
            bDingyue = false;
            unSubscribed();
        }
    }

    @Override
    public void refreshEmptyList(int state) {
        // State 1 shows the empty placeholder; any other value just ends the load-more spinner.
        if (state == 1){
            adapterEmpty(R.drawable.ic_my_album, "没有数据", true);
        }else {
            adapterLoadComplete();
        }
    }

    //初始化SmallKnowledgeList数量
    private void initStroyCountAndSort() {
        // With sumStoryCount at 0 this shows the zero count; later counts come from
        // refreshKnowledgeListData.
        if (tv_sum_story_count != null && sumStoryCount >= 0) {
            setSumStoryCount(sumStoryCount);
        }
    }

    //排序
    private void netSort() {
        // Without a column id the tap does nothing, not even the icon change.
        if(mColumnid > 0){
            // Each tap toggles, so from the start value 1 the first tap gives 0 and the
            // ic_sort_dao icon, and the next tap gives 1 and the ic_sort_zheng icon.
            if(msort == 0){
                msort = 1;
                iv_sort.setImageResource(R.drawable.ic_sort_zheng);
            } else {
                msort = 0;
                iv_sort.setImageResource(R.drawable.ic_sort_dao);
            }
            // The click is logged with true when the new order is 1.
            if(!TextUtils.isEmpty(lastTimeForPoint))  AnalysisBehaviorPointRecoder.v350_ranking_click(mColumnid, lastTimeForPoint, msort == 1 ? true : false);
            showFreshingView();
            requestStroyXZSList(true, msort);
        }
    }
    //已订阅
    private void subscribed() {
        // These views exist only in story mode, so in column mode both subscribed and unSubscribed
        // return at once.
        if (mTvSubscribe == null) return;
        mIvSubscribe.setVisibility(View.GONE);
        mTvSubscribe.setText("已订阅");
        mTvSubscribe.setTextColor(Color.parseColor("#d8d8d8"));
        mLlViewSubscribe.setBackgroundDrawable(getResources().getDrawable(R.drawable.xiaozhishi_more_dingyue_bg_title_subscribe_new));

    }

    //未订阅
    private void unSubscribed() {
        if (mTvSubscribe == null) return;
        mIvSubscribe.setVisibility(View.VISIBLE);
        mTvSubscribe.setText("订阅");
        mTvSubscribe.setTextColor(Color.parseColor("#82ce6a"));
        mLlViewSubscribe.setBackgroundDrawable(getResources().getDrawable(R.drawable.xiaozhishi_more_dingyue_bg_title_new));
    }

    private void showDingyueDialog() {
        // Subscribing needs no confirmation; only cancelling asks first.
        if (!bDingyue) {
            subscribeXiaozhishi();
            return;
        }
        final MaterialDialog dialog = new MaterialDialog(getContext());
        dialog.setMessage("取消订阅后，将无法收到内容更新提醒。真的要取消吗？");
        // The negative button confirms the cancel and makes the same service call, which toggles
        // the state.
        dialog.setNegativeButton("是的", v -> {
            VdsAgent.lambdaOnClick(v);
            if (dialog != null) {
                dialog.dismiss();
            }
            subscribeXiaozhishi();
        });
        dialog.setPositiveButton("先不取消", v -> {
            VdsAgent.lambdaOnClick(v);
            if (dialog != null) {
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.getPositiveButton().setTextColor(Color.parseColor("#ffac2d"));
    }

    @SuppressLint("CheckResult")
    private void subscribeXiaozhishi() {
        (new KaishuServiceImpl()).subscribeSmallKnowledge(mColumnid).subscribe(listBean -> {
            if (listBean.result) {
                if (bDingyue) {
                    ToastUtil.showMessage("已取消订阅");
                } else {
                    ToastUtil.showMessage("订阅成功，内容更新时将提醒你");
                }

                //订阅成功更改图标
                bDingyue = !bDingyue;
                // The event carries the new state; when it is subscribed, this activity's
                // onSubscribeSuccessEvent, if it is registered on the bus, reloads the header
                // info.
                BusProvider.getInstance().post(new SubscribeQinziCourse(mColumnid, bDingyue));

                if (bDingyue) {
                    subscribed();
                } else {
                    unSubscribed();
                }

            }
        }, e -> {
            e.printStackTrace();
            ToastUtil.showMessage("网络异常，请稍后重试");
        });
    }


    @Override
    protected BaseQuickAdapter getAdapter() {
        // Made once; the item touch listener is attached at the same time so repeated calls do not
        // stack listeners.
        if(adapter == null){
            adapter = new SmallKnowledgeMoreAdapter(mColumnid, mColumnName, isStoryXZS);
            adapter.setOnLoadMoreListener(this);
            getRecyclerView().addOnItemTouchListener(((SmallKnowledgeMoreAdapter) adapter).innerItemListner);
        }
        return adapter;
    }

    @Override
    protected String getTitleName() {
        // Used as the initial title; the stored name wins when present.
        return mColumnName != null ? mColumnName : "蓝鲸小知识";
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Refreshed on every resume so the playing icon matches playback changes made on other
        // pages.
        freshPlayingIcon();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onLoadMore() {
        requestStroyXZSList(false, msort);
    }

    @Override
    public void onRefresh() {
        // A refresh reloads both the list from page 1 with the current sort and the header info.
        if (mColumnid > 0) {
            requestStroyXZSList(true, msort);
            requestBaseInfo();
        }
    }

    private void requestStroyXZSList(boolean isRefresh, int sort) {
        // Refresh resets the inherited page counter to 1 and load-more adds 1, e.g. after two
        // load-mores the next request asks for page 3.
        if (isRefresh) {
            page = 1;
        } else {
            page += 1;
        }
        mPresenter.querySmallKnowledgeList(this, mColumnid, page, sort);
    }

    @Override
    public void refreshAdapterError() {
        // The error view's retry runs a full refresh, not a repeat of the failed page.
        adapterNetworkError(v -> {
            VdsAgent.lambdaOnClick(v);
            onRefresh();
        });
    }

    @Override
    public void onLoadSpecialAndCategoryListSuccess(SKHeaderData result) {
        if (mSmallKnowledgeLayout != null) {
            mSmallKnowledgeLayout.setHeaderInfo2(result);
        }
    }

    @Override
    public void refreshKnowledgeListData(XZSStroyWhole item, int page, int msort) {
        // An empty or missing answer shows the placeholder on page 1 and ends load-more on later
        // pages.
        if (item == null || item.list == null || item.list.size() <= 0) {
            if (page == 1) {
                adapterEmpty(R.drawable.ic_my_album, "没有数据", true);
            } else {
                adapterLoadComplete();
            }
            return;
        }

        // The total is taken from the activity's own page counter, while the branches below use
        // the page passed back with the data.
        if (BaseSmallKnowledgeMoreListActivity.this.page == 1) {
            sumStoryCount = item.total_count;
            setSumStoryCount(sumStoryCount);
        }

        ArrayList<SmallKnowledgeMoreTypeSection> newList = new ArrayList<>();
        for (int i = 0; i < item.list.size(); i++) {
            XZSDay day = item.list.get(i);
            // Only the first day of page 1 in order 1 sets lastTimeForPoint and logs the page
            // view.
            if (page == 1 && msort == 1 && i == 0) {
                lastTimeForPoint = day.saletime;
                if (mColumnid > 0 && !TextUtils.isEmpty(lastTimeForPoint)) {
                    AnalysisBehaviorPointRecoder.zhishi_deatil_show(mColumnid, lastTimeForPoint);
                }
            }
            if (mSmallKnowledgeLayout != null) {
                mSmallKnowledgeLayout.setlastTimeForPoint(lastTimeForPoint);
            }
            // Each day gives one section header followed by one entry per item, e.g. two days with
            // 3 and 2 items give 7 sections.
            newList.add(new SmallKnowledgeMoreTypeSection(true, day.grouptitle, day.saletime, day.hascolumncard));
            for (int j = 0; j < day.list.size(); j++) {
                XZSOne xzsOne = day.list.get(j);
                newList.add(new SmallKnowledgeMoreTypeSection(xzsOne, day.saletime));
            }
        }

        // Page 1 replaces the adapter data; later pages append.
        if (page == 1) {
            //刷新
            adapterFresh(newList);
        } else {
            if (newList.size() == 0) {
                adapterLoadComplete();
            } else {
                adapterLoadMore(newList);
            }
        }
    }

    public static void startActivity(Context context, int columnId, String columnName, boolean isStoryXZS) {
        Intent intent = new Intent(context, BaseSmallKnowledgeMoreListActivity.class);
        // Starting an activity from a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK
        // under Android rules.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        Bundle bundle = new Bundle();
        // These keys must match the ones initView reads.
        bundle.putInt("zzz1", columnId);
        bundle.putString("zzz2", columnName);
        bundle.putBoolean("zzz3", isStoryXZS);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void startActivityByNewTask(Context context, int columnId, String columnName, boolean isStoryXZS) {
        Intent intent = new Intent(context, BaseSmallKnowledgeMoreListActivity.class);

        Bundle bundle = new Bundle();
        bundle.putInt("zzz1", columnId);
        bundle.putString("zzz2", columnName);
        bundle.putBoolean("zzz3", isStoryXZS);
        intent.putExtras(bundle);

        // setFlags replaces any flags instead of adding to them, so NEW_TASK is the only flag set.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }

    private void popShareSheet() {
        if (mXzsBaseInfo == null) return;
        String referId = "";
        MasterUser userInfo = LoginController.getMasterUser();
        // The referrer id is added only for a logged-in user with a nickname; otherwise referid is
        // left empty.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getNickname())) {
            referId = userInfo.getUserid();
        }
        String url;
        String shareType = "";
            // The share URL type is stips in story mode and mtips otherwise, e.g. column 12 with
            // no referrer gives ?type=stips&id=12&referid= after the share base URL.
            shareType = isStoryXZS ? "stips" : "mtips" ;
        url = HttpRequestHelper.getH5ShareRequestUrl() + "?type=" + shareType + "&id=" + mXzsBaseInfo.columnid + "&referid=" + referId;

        UMImage image;
        // Without an icon URL the launch icon is shared instead.
        if (TextUtils.isEmpty(mXzsBaseInfo.iconurl)) {
            image = new UMImage(context, R.mipmap.launch_icon);
        } else {
            image = new UMImage(context, mXzsBaseInfo.iconurl);
        }
        String name = mXzsBaseInfo.name;
        String desc = mXzsBaseInfo.subhead;
        String title = "";
        String shareContent = "";

        // Story mode fills in a default name and subtitle, so the title always has the bracket
        // form, e.g. name 恐龙 with no subtitle gives 【恐龙】小朋友都爱听的百科小知识; the share text still uses
        // the raw server name.
        if (isStoryXZS){
            if (TextUtils.isEmpty(name)) {
                name = "蓝鲸小知识";
            }
            if (TextUtils.isEmpty(desc)) {
                desc = "小朋友都爱听的百科小知识";
            }
            title = !TextUtils.isEmpty(name) && !TextUtils.isEmpty(desc) ? "【" + name + "】" + desc : "【蓝鲸小知识】小朋友都爱听的百科小知识";
            shareContent = "我家宝贝很喜欢#蓝鲸听书#上的《" + mXzsBaseInfo.name + "》，推荐给各位宝爸宝妈！（分享自@蓝鲸听书）";
        } else {
            // Column mode sets desc and shareContent to one fixed sentence, then overwrites
            // shareContent with the column-name version on the next lines.
            shareContent = desc = "蓝鲸听书的这个专栏讲得真好，推荐给各位宝爸宝妈！";
            title = "蓝鲸听书的《" + mXzsBaseInfo.name + "》讲得真好，推荐给各位宝爸宝妈！";
            shareContent = "#蓝鲸听书#的《" + mXzsBaseInfo.name + "》讲得真好，推荐给各位宝爸宝妈！（分享自@蓝鲸听书）";

        }

        CommonShareCleanUtils.shareCommonDialog(this, mCurrentPageCode, url, name, desc, title, shareContent, image,
                getShareJson(), CommonShareCleanUtils.ShortType.TYPE_COMMON);
    }

    private String getShareJson() {
        if (mXzsBaseInfo == null) return "";
        JSONObject jsonObject = new JSONObject();
        try {
            // Extra share data holds the column id as a string and the last update date formatted
            // as yyyy-MM-dd.
            jsonObject.put("ablum_id", "" + mXzsBaseInfo.columnid);
            jsonObject.put("zhishi_date", DateTimeUtil.getDateStringByPattern(mXzsBaseInfo.lasterupdatedate, "yyyy-MM-dd"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A JSONObject always passes the instanceof test, so the NBS toString is the branch taken.
        return !(jsonObject instanceof JSONObject) ? jsonObject.toString()
                : NBSJSONObjectInstrumentation.toString(jsonObject);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the share SDK so it can finish share flows that returned
        // through this activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe
    public void onEventLoginOrOut(LoginOrOutEvent loginEvent) {
        // A login or logout reloads the list from page 1 and the header, which also resets the
        // subscribe state.
        onRefresh();
    }

    @Subscribe
    @Override
    public void onEventPlayState(EXOPlayStateEvent stateEvent) {
        freshPlayingIcon();
    }

    @Subscribe
    public void onSubscribeSuccessEvent(SubscribeQinziCourse subScribeQinziCourse) {
        // Only a new subscription triggers a header reload; unsubscribe events are ignored here.
        if (subScribeQinziCourse != null && subScribeQinziCourse.mSubscribe) {
            requestBaseInfo();
        }
    }

    @Override
    public void onDestroy() {
        //移除子控件防止内存泄露
        if (mContainer != null) {
            // The header card is taken out of its container before the activity goes away.
            mContainer.removeAllViews();
        }

        AnalysisBehaviorPointRecoder.album_back();
        BusProvider.getInstance().unregister(this);
        // The adapter's download listener is removed from the shared download manager before
        // super.onDestroy.
        if (adapter != null){
            DownloaderManager.getInstance().removeFileDownloadListener(
                    ((SmallKnowledgeMoreAdapter) adapter).getFileDownloadListener());
        }
        super.onDestroy();
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "zhishi_deatil";
    }

    @Override
    protected String getUmPageName() {
        return "故事小知识";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each lifecycle override wraps the super call with the NBS instrumentation begin and end
        // calls, keeping super in the middle.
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
