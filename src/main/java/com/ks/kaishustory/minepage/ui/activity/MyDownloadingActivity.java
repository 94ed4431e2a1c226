/*
 * Shows the downloads that have not finished, read from AliyunKsDownManager's unfinished tasks,
 * and lets the user start or pause all of them or open batch deletion. The label on tv_play
 * doubles as the start/pause state: startPauseFunction writes it and startOrPause reads it to pick
 * the action. Each resume syncs that label with the manager and reloads the list through
 * onRefresh, which also restarts downloads that were paused on the way to batch delete. EventBus
 * events remove a finished item, show the empty state after a deletion and reload after a payment.
 */
package com.ks.kaishustory.minepage.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.rendara.filedownloaderfinal.AliyunKsDownManager;
import com.cn.rendara.filedownloaderfinal.DownloaderManager;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnRecycleViewActivity;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.event.DeleteOneStory;
import com.ks.kaishustory.event.DownlaodOneStoryEvent;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.minepage.ui.adapter.DownloadStoryRecyclerAdapter;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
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
public class MyDownloadingActivity extends BaseCommonAudioColumnRecycleViewActivity implements SwipeRefreshLayout.OnRefreshListener{
    public NBSTraceUnit _nbs_trace;
    //进入批量删除前暂停了下载的标记，回到本页刷新时据此重新开始下载
    private boolean renweiPause = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_downloading;
    }

    /**
     * Created lazily by getAdapter, so it is null until the adapter is first requested; the event
     * handlers and onDestroy check for that.
     */
    private DownloadStoryRecyclerAdapter adapter;

    @Override
    protected void initContentView(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        AnalysisBehaviorPointRecoder.down_loading_show();
        // Pull-to-refresh is turned off; the list is reloaded from onResume instead.
        refreshLayout.setEnableRefresh(false);
        uiInit();
        showFreshingView();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // The label is synced with the manager before reloading, since downloads may have been
        // started or paused while another screen was in front.
        if (AliyunKsDownManager.getInstance().isDownloadingRRR()) {
            startPauseFunction(true);
        } else {
            startPauseFunction(false);
        }
        // Runs on every resume, including the first one after creation and the return from batch
        // delete, where a pause made for deletion is undone.
        onRefresh();
        NBSAppInstrumentation.activityResumeEndIns();
    }


    private TextView tv_play;
    private ImageView iv_play;

    /**
     * Routes the delete and play controls to onClick; the play pair is kept in fields because
     * startPauseFunction rewrites its text and icon.
     */
    private void uiInit() {
        View tv_delete = findViewById(R.id.tv_delete);
        if (tv_delete != null) {
            tv_delete.setOnClickListener(this);
        }
        View iv_delete = findViewById(R.id.iv_delete);
        if (iv_delete != null) {
            iv_delete.setOnClickListener(this);
        }
        tv_play = (TextView) findViewById(R.id.tv_play);
        iv_play = (ImageView) findViewById(R.id.iv_play);
        if (tv_play != null) {
            tv_play.setOnClickListener(this);
        }

        if (iv_play != null) {
            iv_play.setOnClickListener(this);
        }
    }

    @Override
    protected String getTitleName() {
        return "正在下载";
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        super.onClick(v);
        int id = v.getId();
        // The text and the icon of each control lead to the same action.
        if (id == R.id.tv_delete || id == R.id.iv_delete) {
            AnalysisBehaviorPointRecoder.down_loading_delete_batch();
            //选择要删除的正在下载的节目
            if(adapter != null){
                // Active downloads are paused and renweiPause is set, so the onRefresh on return
                // from batch delete starts them again.
                if (AliyunKsDownManager.getInstance().isDownloadingRRR()) {
                    //暂停下载
                    AliyunKsDownManager.getInstance().pauseAllTask();
                    renweiPause = true;
                    startPauseFunction(false);
                    notifyAdpater();
                }
                // The list handed over through MyBatchDeleteActivity's static finishStorys is a
                // new list holding the same StoryBean objects, so adding or removing entries there
                // leaves the adapter's list alone.
                ArrayList<StoryBean> newList = new ArrayList<>();
                //浅层次复制下，避免问题
                newList.addAll(adapter.getData());
                MyBatchDeleteActivity.finishStorys = newList;

                Intent intent = new Intent(getContext(), MyBatchDeleteActivity.class);
                intent.putExtra("fromWhere", 3);
                CommonUtils.startActivity(getContext(), intent);
                overridePendingTransition(R.anim.popup_enter, R.anim.popup_exit);

            }
        } else if (id == R.id.tv_play || id == R.id.iv_play) {
            //全部开始或全部暂停
            if (!CommonUtils.isFastClick1s()) {
                // Taps that CommonUtils.isFastClick1s flags are dropped, so only unflagged taps
                // toggle the downloads.
                startOrPause();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    /**
     * The text set here is also the state that startOrPause reads: "全部暂停" means downloads are
     * running and "全部开始" means they are stopped.
     */
    private void startPauseFunction(boolean isDownloading) {
        if (isDownloading) {
            tv_play.setText("全部暂停");

            iv_play.setImageResource(R.drawable.qinzi1_topause_green);
        } else {
            tv_play.setText("全部开始");

            iv_play.setImageResource(R.drawable.icon_download_start);
        }
    }

    /**
     * Does nothing without a network. Example: with the label "全部开始" on mobile data, the 3G tip
     * dialog appears, and only its confirm button flips the label and starts the queue in order;
     * on other networks the queue starts at once behind a loading dialog. With the label "全部暂停",
     * every task is paused.
     */
    private void startOrPause() {
        if(!CommonBaseUtils.isNetworkAvailable()) return;
        if ("全部开始".equals(tv_play.getText())) {
            AnalysisBehaviorPointRecoder.down_loading_all_start();

            if(!CommonBaseUtils.isNetworkAvailable()) return;
            if (CommonBaseUtils.is3GConnected()) {
                CommonUtils.show3GDownloadTipDialog(getContext(), v -> {
                    VdsAgent.lambdaOnClick(v);
                    startPauseFunction(true);
                    AliyunKsDownManager.getInstance().startAllTaskInOrder();
                    notifyAdpater();
                });
            } else {
                showLoadingDialog();
                startPauseFunction(true);
                AliyunKsDownManager.getInstance().startAllTaskInOrder();
                notifyAdpater();
            }
        } else {
            startPauseFunction(false);
            showLoadingDialog();
            AnalysisBehaviorPointRecoder.down_loading_all_pause();
            AliyunKsDownManager.getInstance().pauseAllTask();
            notifyAdpater();
        }
    }

    /**
     * Redraws the whole list and ends the refresh indicator 800 ms later, through a Handler on the
     * calling thread's looper; every caller here runs on the main thread, so the redraw does too.
     */
    private void notifyAdpater(){
        new Handler().postDelayed(()->{
            getAdapter().notifyDataSetChanged();
            endFreshingView();
        }, 800);
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // Built once, so the item touch listener is added to the RecyclerView a single time
        // however often this is called.
        if (adapter == null) {
            adapter = new DownloadStoryRecyclerAdapter(false, true);
            adapter.setOnLoadMoreListener(this);
            getRecyclerView().addOnItemTouchListener(adapter.innerItemListner);
        }
        return adapter;
    }
    @Override
    protected boolean isFragmentContainer() {
        return false;
    }


    @Override
    protected void onDestroy() {
        // 移除下载监听
        DownloaderManager.getInstance().removeFileDownloadListener(adapter != null ? adapter.getFileDownloadListener() : null);

        super.onDestroy();
    }

    @Override
    public void onLoadMore() {
        // onRefresh loads the whole unfinished list at once, so load-more completes immediately.
        adapterLoadComplete();
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "down_loading";
    }

    @Override
    protected String getUmPageName() {
        return "正在下载";
    }

    @Override
    public void onRefresh() {
        page = 1;
        endFreshingView();
        List<StoryBean> list = AliyunKsDownManager.getInstance().getUnOverTask();
        if (list != null && list.size() > 0) {
            List<StoryBean> newList = new ArrayList<>();
            //浅层次复制下，避免问题
            newList.addAll(list);
            // The adapter holds its own copy, so removing rows in onEventOneItemDownloadOver does
            // not touch the list the manager returned.
            adapterFresh(newList);
            View view = findViewById(R.id.mydown_view_play_all);
            view.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(view, View.VISIBLE);
            // A restart after batch delete happens only here, when something is left to download;
            // with an empty list, renweiPause stays set until a later non-empty reload.
            renweiPauseNeedToStart();
        }

        if (list == null || list.size() == 0) {
            showEmp();
        }
    }

    /**
     * 批量删除前暂停过下载时，在这里重新开始全部下载
     */
    private void renweiPauseNeedToStart() {
        if(renweiPause){
            renweiPause = false;
            AliyunKsDownManager.getInstance().startAllTaskInOrder();
            startPauseFunction(true);
            notifyAdpater();
        }
    }

    /**
     * Hides the play-all bar, clears the adapter and shows the empty image and text; onRefresh and
     * both deletion event handlers call it.
     */
    private void showEmp() {
        View view = findViewById(R.id.mydown_view_play_all);
        view.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(view, View.GONE);
        endFreshingView();
        adapter.setNewData(null);
        adapterEmptyWithoutTabLayout(R.drawable.ic_my_download, "还没有正在下载的内容哦~", false, null);
    }

    @Subscribe
    public void onEventNotifyData(DeleteOneStory event) {
        // Acts only when the list is already empty; the deleted story's row is not looked up here.
        if (adapter == null || adapter.getData() == null || adapter.getData().size() == 0) {
            showEmp();
        }
    }

    /**
     * 某一项下载完成后，将其从正在下载的列表中移除
     */
    @Subscribe
    public void onEventOneItemDownloadOver(DownlaodOneStoryEvent event) {
        if (event == null || TextUtils.isEmpty(event.downloadId) || adapter == null || adapter.getData() == null) {
            return;
        }
        // Finds the first row whose getIdTypeKey equals the event's downloadId, removes it, shows
        // the empty state if it was the last row and resyncs the toggle with the manager; null
        // rows are skipped and the loop stops after the first match.
        List<StoryBean> list = adapter.getData();
        for (int i = 0; i < list.size(); i++) {

            StoryBean storyBean = list.get(i);
            if (storyBean == null) {
                continue;
            }
            if (event.downloadId.equals(storyBean.getIdTypeKey())) {
                adapter.notifyItemRemoved(i);
                adapter.getData().remove(i);

                if (adapter == null || adapter.getData().size() == 0) {
                    showEmp();
                }

                if (AliyunKsDownManager.getInstance().isDownloadingRRR()) {
                    startPauseFunction(true);
                } else {
                    startPauseFunction(false);
                }
                break;
            }
        }
    }


    @Subscribe
    public void onEventPayOk(PayOkEvent event) {
        if (event == null) {
            return;
        }
        // Events with no product ids are ignored; otherwise the list is reloaded from the manager.
        List<Integer> productids = event.productids;
        if (productids == null || productids.size() == 0) {
            return;
        }
        onRefresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These lifecycle overrides wrap the superclass calls with NBS tracing and state-monitor
        // hooks; only onResume adds screen logic between them.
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
