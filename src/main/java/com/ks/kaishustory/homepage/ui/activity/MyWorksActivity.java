/*
 * A paged list of the user's works, loaded through MyWorksPresenter, which reports back through
 * onLoadWorkListSuccess, onNetworkError and onEndFreshingView. initContentView creates the
 * presenter and starts a first-page refresh. onRefresh resets page to 1, and onLoadMore asks for
 * page + 1 while bCanloadMore, copied from each response's more flag, allows it. The server's
 * total count drives the title, and updatetTitle lowers that count locally. The lifecycle
 * overrides wrap their super calls with performance-tracing hooks.
 */
package com.ks.kaishustory.homepage.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnRecycleViewActivity;
import com.ks.kaishustory.bean.bandu.WorksItemData;
import com.ks.kaishustory.event.NotifyChangeWithParamEvent;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.data.protocol.MyWorksBeanData;
import com.ks.kaishustory.homepage.presenter.MyWorksPresenter;
import com.ks.kaishustory.homepage.presenter.view.MyWorksView;
import com.ks.kaishustory.homepage.ui.adapter.MyWorksAdapter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

@Route(path = "/ks_home_center/my_works")
@NBSInstrumented
public class MyWorksActivity extends BaseCommonAudioColumnRecycleViewActivity implements MyWorksAdapter.INotifyUpdateTitle, MyWorksView {

    public NBSTraceUnit _nbs_trace;
    private MyWorksPresenter mMyWorksPresenter;
    private MyWorksAdapter adapter;
    /**
     * Holds the last total_count from the server, lowered by one on each updatetTitle call until
     * the next response replaces it.
     */
    private int mTotalCount;


    @Override
    protected void initContentView(Bundle savedInstanceState) {
        showFreshingView();
        AnalysisBehaviorPointRecoder.my_production_show();
        // The presenter must exist before onRefresh, because onRefresh and onLoadMore send no
        // request while it is null.
        mMyWorksPresenter = new MyWorksPresenter(this, this);
        onRefresh();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_works;
    }

    @Override
    protected BaseQuickAdapter<WorksItemData, BaseViewHolder> getAdapter() {
        // The adapter is built once, so repeated calls from the base class return the same
        // instance with one load-more listener attached.
        if (adapter == null) {
            adapter = new MyWorksAdapter(this);
            adapter.setOnLoadMoreListener(this);
        }
        return adapter;
    }

    @Override
    protected String getUmPageName() {
        return "我的作品";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    public void onLoadMore() {
        // When the last response said there are no more items, the load-more indicator is simply
        // ended.
        if (!bCanloadMore) {
            adapterLoadComplete();
            return;
        }
        // The next page is requested here and the page is advanced only when it loads, so a
        // failed request asks for the same page again on the next scroll.
        if (mMyWorksPresenter != null) {
            mMyWorksPresenter.httpRquestWorksList(page + 1, false);
        }
    }


    @Subscribe
    public void onEventNotifyBindData(NotifyChangeWithParamEvent event) {
        String eventValue = event.eventValue;
        // The value is expected as "number,text". For example "5,abc" passes 5 and "abc" to
        // notifyLikeCount. Values without a comma are ignored.
        if (!TextUtils.isEmpty(eventValue) && eventValue.contains(",")) {
            String[] values = eventValue.split(",");
            if (adapter != null) {
                adapter.notifyLikeCount(Integer.parseInt(values[0]), values[1]);
            }
        }
    }

    @Override
    protected void onEmptyViewClick() {
        onRefresh();

    }

    @Override
    public void onRefresh() {
        // Resetting page before the request means a later onLoadMore asks for page 2. The true
        // flag marks the response as a refresh.
        page = 1;
        if (mMyWorksPresenter != null) {
            mMyWorksPresenter.httpRquestWorksList(page, true);
        }

    }

    @Override
    public void updatetTitle() {
        // Each call lowers the count by one. A total of 3 becomes 2 and shows "(2)", while a total
        // of 1 becomes 0 and switches to the plain title and the empty view.
        mTotalCount--;
        if (mTotalCount > 0) {
            setTitle("我的作品(" + mTotalCount + ")");
        }else{
            setTitle("我的作品");
            adapterEmptyWithoutTabLayout(R.drawable.ic_my_works, "期待宝贝儿的杰作哦~", false, null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AnalysisBehaviorPointRecoder.my_production_back();
    }

    @Override
    public void onNetworkError() {
        endFreshingView();
        // Tapping the error view reruns a full refresh from page 1, not the failed page.
        adapterNetworkError(view -> {
            VdsAgent.lambdaOnClick(view);
            onRefresh();
        });
    }

    @Override
    public void onEndFreshingView() {
        endFreshingView();
    }

    @Override
    public void onLoadWorkListSuccess(MyWorksBeanData object, boolean isRefresh) {
        // A null response on refresh shows the empty state. On load-more it only ends the
        // indicator, leaving page and bCanloadMore as they were.
        if (object == null) {
            if (isRefresh) {
                adapterEmptyWithoutTabLayout(R.drawable.ic_my_works, "期待宝贝儿的杰作哦~", false, null);
            }else{
                adapterLoadComplete();
            }
            return;
        }

        // On refresh page stays at the 1 set by onRefresh. On load-more page moves, for example,
        // from 1 to 2, matching the page + 1 that onLoadMore requested.
        if (!isRefresh) {
            page += 1;
        }

        mTotalCount = object.total_count;

        // A zero total shows the title without a number.
        if (mTotalCount > 0) {
            setTitle("我的作品(" + mTotalCount + ")");
        } else {
            setTitle("我的作品");
        }

        List<WorksItemData> worksItemDataList = object.list;
        // The empty view is shown only for an empty first page. An empty load-more result is still
        // appended through adapterLoadMore below.
        if ((worksItemDataList == null || worksItemDataList.isEmpty()) && isRefresh) {
            adapterEmptyWithoutTabLayout(R.drawable.ic_my_works, "期待宝贝儿的杰作哦~", false, null);
        }
        // This flag decides whether the next onLoadMore sends a request or just ends the
        // indicator.
        bCanloadMore = object.more;

        // A refresh replaces the adapter's items, while a load-more appends to them.
        if (isRefresh) {
            adapterFresh(worksItemDataList);
        }else{
            adapterLoadMore(worksItemDataList);
        }
    }

    @Override
    protected String getTitleName() {
        return "我的作品";
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return  "my-production";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the base class's setup, which calls
        // initContentView, falls inside the traced span.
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
        // Begin and end hooks bracket super.onResume so the measured time covers only the
        // superclass's resume work.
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
        // The stop is reported before super.onStop, unlike onStart, where the start is reported
        // before super and a second hook runs after it.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
