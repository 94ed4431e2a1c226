/*
 * Shows the on-demand home screen: a search bar and a purchased-items button that open other
 * activities, and a six-column grid filled with the presenter's flattened title and item list.
 * initContentView wires the views and builds the adapter. It then asks the presenter for the
 * search keyword and, with a loading dialog shown, for the home data, and the presenter answers
 * through the DBHomeContract.View callbacks. The lifecycle overrides wrap the base calls with NBS
 * tracing and state hooks.
 */
package com.ks.kaishustory.pages.robot.dbhome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.adapter.robot.RobotDBMutiListAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.robot.MultiRobotDBItem;
import com.ks.kaishustory.pages.robot.BaseRobotCommonAudioActivity;
import com.ks.kaishustory.pages.robot.buyed.RobotBuyedActivity;
import com.ks.kaishustory.pages.robot.search.RobotSearchActivity;
import com.ks.kaishustory.storymachine.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多点播详情页
 *
 */
@NBSInstrumented
public class DibblingHomeActivity extends BaseRobotCommonAudioActivity implements DBHomeContract.View {

    public NBSTraceUnit _nbs_trace;
    private DBHomePresenter mPresenter;
    /**
     * Serves as both the mid title and the page name reported by getUmPageRealName.
     */
    private String title = "点播";
    private RobotDBMutiListAdapter wholeAdapter;
    private RecyclerView recyclerView;
    private TextView mSearchTv;

    @Override
    protected String getMidTitleName() {
        return title;
    }

    @Override
    protected void setContentViewBefore() {
        // Created here because initContentView calls the presenter directly and needs it in place.
        mPresenter = new DBHomePresenter(this);
        super.setContentViewBefore();
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        AnalysisBehaviorPointRecoder.machine_broadcast_show();
        View searchBar = findViewById(R.id.robot_dbsearch_area);
        mSearchTv = (TextView) findViewById(R.id.robot_dbhome_search_tv);
        searchBar.setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            RobotSearchActivity.startActivity(getContext());
        });
        findViewById(R.id.robot_db_buy_iv).setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            RobotBuyedActivity.startActivity(getContext());
        });
        initRecyclerView();
        // The keyword request runs without the loading dialog; only the home data request below is
        // paired with it, and the presenter dismisses it on any response or error.
        mPresenter.getSearchKey(this);
        showLoadingDialog();
        mPresenter.getDBHomeData(this);
    }

    private void setDefaultSearchKey() {
        // Fixed fallback text, used only when the keyword request fails and not when it returns
        // nothing.
        mSearchTv.setText("小熊西游记");
    }

    public void initRecyclerView() {
        // The null check keeps the layout manager, adapter and touch listener from being set up
        // more than once.
        if (recyclerView == null) {
            recyclerView = ((RecyclerView) findViewById(R.id.robot_db_recycler_view));
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(getAdapter());
        }
    }

    private BaseQuickAdapter getAdapter() {
        // Six columns per row; each entry's getSpanSize sets how many it takes, so an entry
        // returning 6 fills a row alone while entries returning 2 fit three to a row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 6);
        recyclerView.setLayoutManager(gridLayoutManager);
        wholeAdapter = new RobotDBMutiListAdapter();
        BaseQuickAdapter.SpanSizeLookup spanSizeLookup = new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager layoutManager, int position) {
                // Zero stays the result when the data is empty or the lookup throws, for example
                // for a position past the end of the list.
                int spanSize = 0;
                try {
                    List<MultiRobotDBItem> data = wholeAdapter.getData();
                    if(data == null || wholeAdapter.getData().size() == 0){
                        return spanSize;
                    }
                    MultiRobotDBItem item = wholeAdapter.getData().get(position);
                    spanSize = item.getSpanSize();
                }catch (Exception e){
                    //防止返回无效的itemtype，或者position超过数组范围
                }
                return spanSize;
            }
        };
        wholeAdapter.setSpanSizeLookup(spanSizeLookup);
        // The adapter supplies its own item touch listener, which must be added to the
        // RecyclerView for it to receive touches.
        recyclerView.addOnItemTouchListener(wholeAdapter.innerItemListner);
        return wholeAdapter;
    }

    @Override
    protected String getUmPageRealName() {
        return title;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.robot_db_home_activity;
    }

    public static void startActivity(Context context) {
        Intent i = new Intent(context, DibblingHomeActivity.class);
        // Starting an activity from a context that is not an Activity, such as the application
        // context, needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity))
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    @Override
    public void onSearchError() {
        setDefaultSearchKey();
    }

    @Override
    public void onSearchResponse(String keyWord) {
        mSearchTv.setText(keyWord);
    }

    @Override
    public void dismissRequestLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void onHomeResponse(ArrayList<MultiRobotDBItem> infoList) {
        // Replaces the adapter data with the presenter's list, which then drives the span lookup
        // above.
        wholeAdapter.setNewData(infoList);
    }

    @Override
    protected boolean isFragmentPage() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so that the whole creation, including the base
        // setup, falls inside it.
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
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
