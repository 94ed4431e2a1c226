/*
 * Shows a paged list of albums for one tag, chosen by the serialized TagBean passed under the
 * intent extra "tagBean". The tag's name sets the title and its id goes with every presenter
 * request. Refresh asks for page 1 and load-more asks for the server's last page_no plus one.
 * Results come back through refreshTagData, which replaces or empties the list for page 1 and
 * appends for later pages. PayOkEvent posts mark bought products in the adapter, and the lifecycle
 * overrides report to a performance monitoring agent.
 */
package com.ks.kaishustory.coursepage.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnRecycleViewActivity;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.QinziAblumBeanData;
import com.ks.kaishustory.bean.QinziTagData;
import com.ks.kaishustory.bean.TagBean;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.coursepage.presenter.ViewMoreListPresenter;
import com.ks.kaishustory.coursepage.presenter.view.ViewMoreListConstract;
import com.ks.kaishustory.coursepage.ui.adapter.MoreQinziAblumListAdapter;
import com.ks.kaishustory.event.PayOkEvent;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

@NBSInstrumented
public class MoreQinziAblumListActivity extends BaseCommonAudioColumnRecycleViewActivity<AblumBean> implements ViewMoreListConstract.TagQinziView {

    /**
     * Title used when no tag was passed; it is also always the page name returned by
     * getUmPageName.
     */
    private final String TITLE_NAME = "更多专栏";


    public NBSTraceUnit _nbs_trace;
    private ViewMoreListConstract.Presenter mPresenter;
    private MoreQinziAblumListAdapter adapter;
    /**
     * Read from the intent in initView. When it is null the fallback title and an empty tag id are
     * used.
     */
    private TagBean mTagBean;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_more_album_list;
    }

    public static void startActivity(Context context, TagBean tagBean) {
        Intent intent = new Intent(context, MoreQinziAblumListActivity.class);
        // Starting an activity from a non-activity context, such as an application context, needs
        // FLAG_ACTIVITY_NEW_TASK on Android.
        if(!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("tagBean",tagBean);
        context.startActivity(intent);
    }

    @Override
    protected void setContentViewBefore() {
        // onRefresh and onLoadMore call mPresenter without a null check, so it must be set before
        // either runs.
        mPresenter = new ViewMoreListPresenter(this);
    }

    @Override
    protected String getTitleName() {
        return mTagBean == null ? TITLE_NAME : mTagBean.getTagname();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The tag is set before super.initView, so any getTitleName call made from there already
        // returns the tag name.
        mTagBean = (TagBean)getIntent().getSerializableExtra("tagBean");
        super.initView(savedInstanceState);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // Shows the loading indicator, then requests page 1 through onRefresh.
        showFreshingView();
        onRefresh();
    }

    @Override
    protected String getUmPageName() {
        return TITLE_NAME;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected BaseQuickAdapter<AblumBean, BaseViewHolder> getAdapter() {
        // Page size is reset to 15 on every call, but the adapter and its listeners are created
        // only once and then reused.
        page_size = 15;
        if (adapter == null) {
            adapter = new MoreQinziAblumListAdapter();
            adapter.setOnLoadMoreListener(this);
            getRecyclerView().addOnItemTouchListener(adapter.innerItemListner);
        }
        return adapter;
    }

    /**
     * 结束刷新数据
     */
    @Override
    public void endRefreshView() {
        endFreshingView();
    }

    @Override
    public void refreshTagData(QinziTagData data, int requestPage) {
        if (data == null) return;
        QinziTagData tagData = data.result;

        QinziAblumBeanData ablumBeanData = tagData.albumlist;

        List<QinziAblumBeanData.AblumWrapper> ablumList = ablumBeanData.list;

        // Loading more is allowed only when the server reports more and this page had items. For
        // example, more=true with an empty list gives false, so the next onLoadMore sends no
        // request.
        this.bCanloadMore = ablumBeanData.more && ablumList != null && ablumList.size() > 0;
        // The server's page number is stored; the next load-more requests page_no + 1.
        this.page = ablumBeanData.page_no;

        // Page 1 is a refresh. A null or empty list shows the empty view, otherwise the unwrapped
        // albums replace the list.
        if (requestPage == 1) {//刷新
            if (ablumList != null) {
                if (ablumList.size() == 0) {
                    adapterEmptyWithoutTabLayout(R.drawable.ic_my_album,
                            "没有更多专栏...", false, null);
                } else {
                    List<AblumBean> recommendBeanList = new ArrayList<>();
                    for (QinziAblumBeanData.AblumWrapper wrapper : ablumList) {
                        recommendBeanList.add(wrapper.ablum);
                    }
                    adapterFresh(recommendBeanList);
                }
            } else {
                adapterEmptyWithoutTabLayout(R.drawable.ic_my_album,
                        "没有更多专栏...", false, null);
            }

        } else {
            // Later pages append the unwrapped albums; a null list appends nothing and leaves the
            // load-more state unchanged.
            if (ablumList != null) {
                List<AblumBean> recommendBeanList = new ArrayList<>();
                for (QinziAblumBeanData.AblumWrapper wrapper : ablumList) {
                    recommendBeanList.add(wrapper.ablum);
                }
                adapterLoadMore(recommendBeanList);
            }
        }
    }

    @Override
    public void refreshAdapterNetError() {
        // The retry click reports to the analytics agent, then reloads from page 1.
        adapterNetworkError(view -> {
            VdsAgent.lambdaOnClick(view);
            onRefresh();
        });
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        // With no further pages, the load-more footer and refresh indicator are closed without
        // sending a request.
        if (!bCanloadMore) {
            adapterLoadComplete();
            endFreshingView();
            return;
        }
        String tagid = mTagBean == null ? "" : mTagBean.getTagid();
        mPresenter.queryMoreAblumStoryList(this, tagid, page + 1);
    }

    @Override
    public void onRefresh() {
        // Resetting page to 0 makes the request ask for page 1, which refreshTagData treats as a
        // refresh rather than an append.
        page = 0;
        String tagid = mTagBean == null ? "" : mTagBean.getTagid();
        mPresenter.queryMoreAblumStoryList(this, tagid, page + 1);
    }

    @Subscribe
    public void onEventPayOk(PayOkEvent event) {
        List<Integer> ids = event.productids;
        if (ids == null || ids.size() == 0) return;
        if (adapter != null) {
            adapter.notifyItemChangeBuyed(ids);
        }
    }

    // Lifecycle hooks reporting to the performance monitoring agent
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and the end marker follows it, so the whole
        // base-class creation is measured.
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
        // The stop is reported before the base class stops the activity.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
