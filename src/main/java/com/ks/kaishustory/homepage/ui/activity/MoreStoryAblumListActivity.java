/*
 * Shows a paged list of albums that come either from a search keyword or from a tag. The intent
 * extras read in initView decide which request is sent and what the title shows. initContentView
 * creates the presenter and starts the first refresh, and onRefresh and onLoadMore then set the
 * shared page counter before calling requerstData. The presenter answers with paging info, results
 * or a failure: page 1 results replace the list and later pages are appended. An empty or failed
 * result shows an empty view on page 1 and otherwise just ends loading, and payment events mark
 * bought items in the adapter.
 */
package com.ks.kaishustory.homepage.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnRecycleViewActivity;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.AblumBeanData;
import com.ks.kaishustory.bean.TagBean;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.data.protocol.StoryAblumRecommendDataV230;
import com.ks.kaishustory.homepage.presenter.MoreStoryAblumPresenter;
import com.ks.kaishustory.homepage.presenter.view.MoreStoryAblumView;
import com.ks.kaishustory.homepage.ui.adapter.MoreAblumListAdapter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

@NBSInstrumented
public class MoreStoryAblumListActivity extends BaseCommonAudioColumnRecycleViewActivity<AblumBean> implements MoreStoryAblumView {

    /**
     * Trace unit used by the tracing instrumentation; none of this class's own methods read it.
     */
    public NBSTraceUnit _nbs_trace;

    private MoreStoryAblumPresenter mPresenter;
    private MoreAblumListAdapter adapter;

    /**
     * When non-null, its name becomes the title, and in tag mode its id selects the album list.
     */
    private TagBean mTagBean;
    private String keyWord;//搜索关键字
    private boolean isFromSearch;//是否来自搜索

    /**
     * Picks the title in order: the tag name if a tag was passed, otherwise the keyword if it is
     * non-empty, otherwise the fixed default; for example a search for "abc" with no tag shows
     * "abc".
     */
    @Override
    protected String getTitleName() {
        if (mTagBean == null) {
            if (!TextUtils.isEmpty(keyWord)) {
                return keyWord;
            }
            return "更多专辑";
        } else {
            return mTagBean.getTagname();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_more_album_list;
    }

    /**
     * The extras are stored before super.initView runs, so the title and request fields are
     * already set when the base setup continues.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        keyWord = getIntent().getStringExtra("searchKey");
        isFromSearch = getIntent().getBooleanExtra("isSearchType", false);
        mTagBean = (TagBean) getIntent().getSerializableExtra("tagBean");
        super.initView(savedInstanceState);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // The presenter must exist before onRefresh, because requerstData does nothing while
        // mPresenter is null.
        mPresenter = new MoreStoryAblumPresenter(this, this);
        showFreshingView();
        onRefresh();
    }

    @Override
    protected BaseQuickAdapter<AblumBean, BaseViewHolder> getAdapter() {
        // The page size is set on every call, so each request asks for 15 albums per page.
        page_size = 15;
        // The adapter is built only once, which keeps its item touch listener from being added to
        // the recycler view more than once.
        if (adapter == null) {
            adapter = new MoreAblumListAdapter();
            adapter.setOnLoadMoreListener(this);
            getRecyclerView().addOnItemTouchListener(adapter.innerItemListner);
        }
        return adapter;
    }

    /**
     * A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity; a null tagBean
     * makes the screen fall back to the keyword or default title.
     */
    public static void startActivity(Context cxt, TagBean tagBean, boolean isSearchType, String searchKey) {
        Intent intent = new Intent(cxt, MoreStoryAblumListActivity.class);
        if (!(cxt instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("isSearchType", isSearchType);
        intent.putExtra("searchKey", searchKey);
        intent.putExtra("tagBean", tagBean);
        cxt.startActivity(intent);
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    /**
     * If the last response allowed no more pages, this only closes the loading footer and the
     * refresh indicator; otherwise it moves to the next page (for example 2 becomes 3) and
     * requests it.
     */
    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        if (!bCanloadMore) {
            adapterLoadComplete();
            endFreshingView();
        } else {
            ++page;
            requerstData();
        }
    }

    @Override
    public void onRefresh() {
        // Page 1 counts as a refresh, so its results replace the list instead of being appended.
        page = 1;
        requerstData();
    }

    private void requerstData() {
        if (mPresenter != null) {
            // Search mode sends the keyword; tag mode sends the tag id, or an empty id when no tag
            // was passed.
            if (isFromSearch) {
                mPresenter.requestSearchMoreAblumStoryList(keyWord,page,page_size);
            } else {
                String tagId = "";
                if (mTagBean != null) {
                    tagId = mTagBean.getTagid();
                }
                mPresenter.requestMoreAblumStoryList(tagId, page, page_size);
            }
        }
    }

    /**
     * 支付结果
     */
    @Subscribe
    public void onEventPayOk(PayOkEvent event) {
        // A null or empty product id list is ignored; otherwise the adapter marks the matching
        // albums as bought.
        List<Integer> productids = event.productids;
        if (productids == null || productids.size() == 0) {
            return;
        }
        if (adapter != null) {
            adapter.notifyItemChangeBuyed(productids);
        }
    }

    @Override
    public void onEndFreshingView() {
        endFreshingView();
    }


    @Override
    public void onNetWorkError() {
        // Tapping retry on the network error view reloads from page 1.
        adapterNetworkError(view -> {
            VdsAgent.lambdaOnClick(view);
            onRefresh();
        });
    }

    @Override
    public void onLoadSearchMoreAblumStoryListSuccess(StoryAblumRecommendDataV230 datas, int i) {
        // The value i works as the load type: 1 means a refresh and any other value means
        // load-more.
        if (datas == null || datas.albumlist == null) {
            showEmpty(i);
            return;
        }
        AblumBeanData ablumlist = datas.albumlist;
        List<AblumBean> listData = ablumlist.list;
        // Paging continues only when the server flags more results and this page has items, so
        // more=true with an empty list still stops paging.
        if (ablumlist.more && listData != null && listData.size() > 0) {
            bCanloadMore = true;
        } else {
            bCanloadMore = false;
        }

        // The page is taken from the response's page_no, so the next onLoadMore counts on from the
        // server's value.
        page = ablumlist.page_no;

        if (listData == null || listData.size() <= 0) {
            showEmpty(i);
            return;
        }
        if (i == 1) {
            adapterFresh(listData);
        } else {
            adapterLoadMore(listData);
        }
    }

    @Override
    public void onRequestMoreAblumStoryListPageInfo(boolean bCanloadMore, int page) {
        this.bCanloadMore = bCanloadMore;
        this.page = page;
    }

    @Override
    public void onMoreAblumStoryListSuccess(List<AblumBean> albumStoryBeans, int type) {
        if (albumStoryBeans == null || albumStoryBeans.size() <= 0) {
            showEmpty(type);
            return;
        }
        if (type == 1) {
            adapterFresh(albumStoryBeans);
        } else {
            adapterLoadMore(albumStoryBeans);
        }
    }

    @Override
    public void onLoadFail(int type) {
        endFreshingView();
        showEmpty(type);
    }

    /**
     * An empty refresh (type 1) shows the full empty view with icon and message; an empty later
     * page only marks loading complete and keeps the rows already shown.
     */
    private void showEmpty(int type) {
        if (type == 1) {
            adapterEmptyWithoutTabLayout(R.drawable.ic_my_album, "没有更多合辑...", true, null);
        } else {
            adapterLoadComplete();
        }
    }

    @Override
    protected String getUmPageName() {
        return "更多专辑";
    }

    /**
     * Each of the lifecycle overrides below wraps the super call with tracing hooks and adds no
     * other behavior.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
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
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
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
