/*
 * Shows a paged list of stories for one knowledge column, opened with a column id and name passed
 * as intent extras. It builds a white toolbar and a list header with a story count and a sort
 * toggle, then asks SmallKnowledgePresenter for pages. The presenter answers through the
 * DetailView callbacks refreshKnowledgeListData, endRefreshView and refreshAdapterError. The
 * fields page, msort and bCanloadMore carry paging state between refresh, sort and load-more
 * calls. Playback events from the event bus refresh the playing icon, and onDestroy unregisters
 * from the bus and the download manager.
 */
package com.ks.kaishustory.homepage.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.rendara.filedownloaderfinal.DownloaderManager;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnRecycleViewActivity;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryBeanData;
import com.ks.kaishustory.event.EXOPlayStateEvent;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.presenter.SmallKnowledgePresenter;
import com.ks.kaishustory.homepage.presenter.view.SmallKnowledgeConstract;
import com.ks.kaishustory.homepage.ui.adapter.SmallKnowledgeDetailAdapter;
import com.ks.kaishustory.utils.BusProvider;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import org.greenrobot.eventbus.Subscribe;

@Route(path = "/ks_home_center/small_knowledge_detail")
@NBSInstrumented
public class SmallKnowledgeDetailListActivity extends BaseCommonAudioColumnRecycleViewActivity<StoryBean> implements View.OnClickListener,
        SmallKnowledgeConstract.DetailView {

    public NBSTraceUnit _nbs_trace;

    /**
     * Stays -1 when no "zzz1" extra is given. onRefresh and netSort only request when it is above
     * zero, so with -1 neither of them loads anything.
     */
    private int mColumnid = -1;
    private String mColumnName = "小知识";
    /**
     * Sort order sent with every request from this screen: 0 ascending, 1 descending, as the
     * request method's doc states. netSort flips it between the two.
     */
    private int msort = 0;

    private TextView tv_sum_story_count;
    private ImageView iv_sort;
    /**
     * Total from the last non-empty first page. It is 0 until one arrives, so the header first
     * reads as zero.
     */
    private int sumStoryCount;

    private View mToolBar;
    private ImageView backIcon;
    private ImageView shareIcon;
    private TextView midTextview;

    private BaseQuickAdapter adapter;
    private SmallKnowledgeConstract.Presenter mPresenter;


    /**
     * Packs the column id under "zzz1" and the name under "zzz2"; initView reads the same keys, so
     * both sides must change together.
     */
    public static void startActivity(Context mContext, int zhishi_column_id, String zhishi_column_name) {
        Intent intent = new Intent(mContext, SmallKnowledgeDetailListActivity.class);
        // Android requires a new task when starting an activity from a context that is not an
        // Activity, such as an application or service context.
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Bundle mBundle = new Bundle();
        mBundle.putInt("zzz1", zhishi_column_id);
        mBundle.putString("zzz2", zhishi_column_name);
        intent.putExtras(mBundle);
        mContext.startActivity(intent);
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_xiaozhishi_detail;
    }

    @Override
    protected void setContentViewBefore() {
        mPresenter = new SmallKnowledgePresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The extras are read before delegating to super.initView, so any setup it triggers
        // already sees the column id and the title.
        mColumnid = getIntent().getIntExtra("zzz1", -1);
        // This can be null when the extra is absent; getTitleName then falls back to a fixed
        // title.
        mColumnName = getIntent().getStringExtra("zzz2");
        AnalysisBehaviorPointRecoder.zhishi_category_show(mColumnName);
        super.initView(savedInstanceState);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        initViews();
        initHeader();
    }

    private void initViews() {
        mToolBar = findViewById(R.id.toolbar);
        mToolBar.setBackgroundColor(Color.WHITE);
        backIcon = (ImageView) findViewById(R.id.iv_back);
        midTextview = (TextView) findViewById(R.id.bar_title_detais_pro_detail);
        midTextview.setText(getTitleName());
        midTextview.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(midTextview, View.VISIBLE);
        backIcon.setImageResource(R.drawable.title_back);
        shareIcon = (ImageView) findViewById(R.id.view_share_pro_detail);
        shareIcon.setVisibility(View.GONE);
    }


    private void initHeader() {
        // The header is inflated without a parent and then handed to addHeader. A tap anywhere on
        // the sort row toggles the order.
        headervvv = LayoutInflater.from(getContext()).inflate(R.layout.item_count_sort, null, false);
        iv_sort = headervvv.findViewById(R.id.iv_sort);
        headervvv.findViewById(R.id.relativeLayout_sort_all).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            netSort();
        });
        tv_sum_story_count = headervvv.findViewById(R.id.tv_sum_story_count);

        // Order matters: the header is attached and its count text set before the first request,
        // so the list loads under a ready header.
        addHeader();
        initStroyCountAndSort();
        // 刷新数据
        showFreshingView();
        onRefresh();
    }

    @Override
    public void endRefreshView() {
        endFreshingView();
        dismissLoadingDialog();
    }

    @Override
    public void refreshEmptyList(int listSize) {
        // A size of exactly 1 shows the empty view with a retry flag set; any other size just ends
        // the load-more spinner.
        if (listSize == 1) {
            adapterEmpty(R.drawable.ic_my_album, "没有数据", true);
        } else {
            adapterLoadComplete();
        }
    }

    private void initStroyCountAndSort() {
        if (tv_sum_story_count != null) {
            // A count of 0 is also written, so a fresh screen shows a zero total rather than blank
            // text.
            if (sumStoryCount >= 0) {
                setSumStoryCount(sumStoryCount);
            }
        }
    }

    private void setSumStoryCount(int story_count) {
        tv_sum_story_count.setText(String.format("%d条小知识", story_count));
    }

    //排序处理
    private void netSort() {
        // Sorting needs a valid column; with the default -1 a tap changes neither the order nor
        // the icon.
        if (mColumnid > 0) {
            // For example msort 0 becomes 1 with the descending icon, and a second tap returns it
            // to 0 with the ascending icon.
            if (msort == 0) {
                msort = 1;
                iv_sort.setImageResource(R.drawable.ic_sort_dao);
            } else {
                msort = 0;
                iv_sort.setImageResource(R.drawable.ic_sort_zheng);
            }
            showFreshingView();
            // reload is true, so the new order starts again from page 1 instead of appending to
            // the old pages.
            requestStroyXZSList(true, msort);
        }
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // Created once and reused, so the item touch listener is added to the RecyclerView only a
        // single time.
        if (adapter == null) {
            adapter = new SmallKnowledgeDetailAdapter();
            adapter.setOnLoadMoreListener(this);
            getRecyclerView().addOnItemTouchListener(((SmallKnowledgeDetailAdapter) adapter).innerItemListner);
        }
        return adapter;
    }

    @Override
    protected String getTitleName() {
        if (mColumnName != null) {
            return mColumnName;
        }
        return "小知识详情";
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        freshPlayingIcon();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onLoadMore() {
        // bCanloadMore comes from the last non-empty response's more flag; when false the footer
        // is closed without a request.
        if (!bCanloadMore) {
            adapterLoadComplete();//加载完毕
            return;
        }
        requestStroyXZSList(false, msort);
    }

    @Override
    public void onRefresh() {
        if (mColumnid > 0) {
            requestStroyXZSList(true, msort);
        }
    }

    /**
     * 小知识单列表
     *
     * @param reload 是否从第一页重新加载
     * @param sort   排序：0代表正序 1代表倒序
     */
    private void requestStroyXZSList(final boolean reload, int sort) {
        // For example, with page at 3, a load-more makes it 4, while a refresh or sort sets it
        // back to 1.
        if (reload) {
            page = 1;
        } else {
            page++;
        }
        // page_size is inherited. The presenter reports back through refreshKnowledgeListData,
        // endRefreshView or refreshAdapterError.
        mPresenter.queryDetailStoryList(this, mColumnid, page, page_size, sort);
    }

    @Override
    public void refreshKnowledgeListData(StoryBeanData data, int flag, int count) {
        // Only a non-empty list updates bCanloadMore; an empty reply leaves the previous value as
        // it was.
        if (data != null && data.list != null && data.list.size() > 0) {
            bCanloadMore = data.more;
            // A flag of 1 marks a first-page reply, which replaces the list and updates the header
            // total.
            if (flag == 1) {
                sumStoryCount = data.total_count;
                setSumStoryCount(sumStoryCount);
                adapterFresh(data.list);
            } else {
                if (data.list.size() == 0) {
                    adapterLoadComplete();
                } else {
                    adapterLoadMore(data.list);
                }
            }
        } else {
            if (flag == 1) {
                // Rows from an earlier load are cleared first, so the empty view does not sit
                // beside stale data.
                if (adapter != null && adapter.getData() != null && adapter.getData().size() > 0) {
                    adapterFresh(null);
                }
                adapterEmpty(R.drawable.ic_my_album, "暂时没找到内容哦~", false);
            } else {
                // An empty later page ends the load-more footer and keeps the rows already shown.
                adapterLoadComplete();
            }
        }
    }

    @Override
    public void refreshAdapterError() {
        // The error view's retry click repeats a full refresh from page 1 with the current sort.
        adapterNetworkError(v -> {
            VdsAgent.lambdaOnClick(v);
            onRefresh();
        });
    }

    @Override
    protected String getUmPageName() {
        return "小知识详情";
    }

    @Override
    @Subscribe
    public void onEventPlayState(EXOPlayStateEvent event) {
        // Called by the event bus on each player state change, so the list's playing marker
        // follows playback.
        freshPlayingIcon();
    }

    @Override
    public void onDestroy() {
        BusProvider.getInstance().unregister(this);
        // The download manager is a singleton; removing the adapter's listener keeps it from
        // calling into this destroyed screen.
        if (adapter != null) {
            DownloaderManager.getInstance().removeFileDownloadListener(((SmallKnowledgeDetailAdapter) adapter).getFileDownloadListener());
        }
        super.onDestroy();

    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "zhishi_deatil";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The NBS calls bracket each lifecycle step, recording begin and end around the super
        // call.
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
