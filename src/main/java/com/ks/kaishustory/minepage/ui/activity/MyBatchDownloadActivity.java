/*
 * Lists the stories waiting to be downloaded, lets the user select them one by one or all at once,
 * and hands the list to the download queue. Its inputs are the static
 * KaishuApplication.finishStorys and finishAlbumData. onRefresh reads them and passes them to the
 * presenter, downLoadStorys reads the album data again, and closing or destroying the page sets
 * both to null. Each item's selection lives in its StoryBean bSelect flag. The icon's selected
 * state records select-all, and the download control's selected state records whether downloading
 * is enabled. The presenter answers through the view methods at the end of the class, which update
 * the count label, the list and the select-all lock.
 */
package com.ks.kaishustory.minepage.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.rendara.filedownloaderfinal.DownloaderManager;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnRecycleViewActivity;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.minepage.presenter.MyBatchDownloadPresenter;
import com.ks.kaishustory.minepage.presenter.view.MyBatchDownloadView;
import com.ks.kaishustory.minepage.ui.adapter.MyBatchDownloadRecyclerAdapter;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.List;

/**
 * 批量下载中心列表页面
 */
@NBSInstrumented
@Route(path = "/ks_mine_center/my_batch_download")
public class MyBatchDownloadActivity extends BaseCommonAudioColumnRecycleViewActivity implements MyBatchDownloadView {

    public NBSTraceUnit _nbs_trace;
    /**
     * Created in initView; onRefresh and downLoadStorys check it for null before use.
     */
    private MyBatchDownloadPresenter mPresenter;
    /**
     * Created lazily by getAdapter; onDestroy takes its file download listener off
     * DownloaderManager.
     */
    private MyBatchDownloadRecyclerAdapter adapter;

    private ImageView iv_all_select;// 全选图标
    private View view_selectLayout;// 选择框布局
    /**
     * Its selected state doubles as the enabled flag: onClick ignores download taps while it is
     * unselected.
     */
    private View view_download;// 下载控件
    private TextView mSelectedCountTv;
    private TextView tv_rightview;
    private boolean isAllInDownloading = true;
    
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_batch_download;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The base setup runs first, because the inherited refreshLayout is used below.
        super.initView(savedInstanceState);
        mPresenter = new MyBatchDownloadPresenter(this, this);
        AnalysisBehaviorPointRecoder.batch_delete_show();
        tv_rightview = (TextView) findViewById(R.id.tv_rightview);
        // The right-hand view becomes a close button; its click clears the static story data
        // before finishing.
        tv_rightview.setText("关闭");
        tv_rightview.setOnClickListener(this);
        View iv_back = findViewById(R.id.iv_back);
        if (iv_back != null) {
            // INVISIBLE rather than GONE keeps the back button's space in the title bar while
            // hiding it.
            iv_back.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(iv_back, View.INVISIBLE);
        }
        // Pull-to-refresh is off, so the list is loaded once here through onRefresh.
        refreshLayout.setEnableRefresh(false);
        // The refreshing view stays until onRefreshStroyList calls endFreshingView.
        showFreshingView();
        onRefresh();
        selectUiInit();
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {

    }

    /**
     * 选择UI初始化
     */
    private void selectUiInit() {
        view_selectLayout = findViewById(R.id.batch_download_view_select);
        view_selectLayout.setOnClickListener(this);
        mSelectedCountTv = findViewById(R.id.batch_download_select_count_tv);
        iv_all_select = findViewById(R.id.batch_download_iv_all_select);
        view_download = findViewById(R.id.batch_download_down_v);
        view_download.setOnClickListener(this);
    }

    /**
     * 设置全选图标的选中状态
     *
     * @param falg 是否选中
     */
    public void doSelectAll(boolean falg) {
        if (iv_all_select != null) {
            iv_all_select.setSelected(falg);
        }
    }

    /**
     * 设置下载控件是否可用
     *
     * @param falg 是否可用
     */
    public void setView_delete(boolean falg) {
        view_download.setSelected(falg);
        List<StoryBean> datas = adapter.getData();
        if (falg && datas != null && !datas.isEmpty()) {
            //刷新下总共多少个选择的
            mPresenter.loadSelectCount(datas);
        } else {
            mSelectedCountTv.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mSelectedCountTv, View.GONE);
        }
    }

    @Override
    protected String getTitleName() {
        return "批量处理";
    }

    @Override
    protected String getUmPageName() {
        return "批量处理";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the whole creation is measured.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key event is recorded, then handled by the base class unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected void onStart() {
        // The stop counterpart is reported in onStop.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    @Override
    protected void onResume() {
        // The Begin and End calls wrap super.onResume so the resume time is measured.
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Each return path in this method calls onClickEventExit to close this enter call.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        super.onClick(v);
        // Select-all tapped: the icon flips, the new state is copied into every item, then the
        // download control follows it. With 5 items and the icon off, all 5 flags become true and
        // setView_delete(true) triggers the count.
        if(v.getId() == R.id.batch_download_view_select){
            if (adapter != null && adapter.getData() != null) {
                iv_all_select.setSelected(!iv_all_select.isSelected());
                for (int i = 0; i < adapter.getData().size(); i++) {
                    adapter.getData().get(i).setbSelect(iv_all_select.isSelected());
                    adapter.notifyDataSetChanged();
                }
                setView_delete(iv_all_select.isSelected());
            }
        }else if(v.getId() == R.id.batch_download_down_v){  //下载按钮
            // A disabled download control means nothing is selected, so the tap does nothing.
            if (!view_download.isSelected()) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            if(!CommonBaseUtils.isNetworkAvailable()){
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // On mobile data the download waits for the confirm dialog; the early return stops it
            // from starting right away.
            if (CommonBaseUtils.is3GConnected()){ // 判断当前是否是移动网络
                CommonUtils.show3GDownloadTipDialog(getContext(), onConfirmListener -> {
                    VdsAgent.lambdaOnClick(onConfirmListener);
                    // The loop only checks that at least one item is selected, and the break makes
                    // downLoadStorys run once.
                    for(StoryBean s : adapter.getData()){ //判断是否有选中的
                        if(s.isbSelect()){
                            downLoadStorys();
                            break;
                        }
                    }
                });
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            // Same one-selected check for non-mobile networks; with no item selected nothing
            // happens.
            for(StoryBean storyBean : adapter.getData()){ //判断是否有选中的
                if(storyBean.isbSelect()){
                    downLoadStorys();
                    break;
                }
            }
        }else if(v.getId() == R.id.tv_rightview){
            KaishuApplication.finishAlbumData = null;
            KaishuApplication.finishStorys = null;
            finish();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 下载故事
     */
    private void downLoadStorys() {
        // An empty or missing list returns before the loading dialog is shown.
        if (adapter == null || adapter.getData() == null || adapter.getData().size() <= 0) {
            return;
        }
        // onDownLoadStroyList dismisses this dialog at its end.
        showLoadingDialog();//加载loading
        if(mPresenter != null) {
             // The whole list goes to the presenter, not only the selected items.
             mPresenter.downLoadStroys(adapter.getData(), KaishuApplication.finishAlbumData);
        }
    }

	@Override
    public void onDestroy() {
        // Selection flags are reset so they do not stay on the StoryBean objects after the page is
        // gone.
        if (adapter != null ) {
            if(adapter.getData() != null) {
                for (StoryBean selectStory :adapter.getData()) {
                    selectStory.setbSelect(false);
                }
            }
        }

        KaishuApplication.finishAlbumData = null;
        KaishuApplication.finishStorys = null;
        // null is passed when the adapter was never created.
        DownloaderManager.getInstance().removeFileDownloadListener(adapter != null ? adapter.getFileDownloadListener() : null);
        super.onDestroy();
    }

    @Override
    protected int marginBottom(String tag) {
        return -1;
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // The page size is set on each call, not only when the adapter is created.
        page_size = 10;
        if(adapter == null) {
            adapter = new MyBatchDownloadRecyclerAdapter();
            adapter.setOnLoadMoreListener(this);
            // Registered inside the null check, so repeated getAdapter calls add the touch
            // listener only once.
            getRecyclerView().addOnItemTouchListener(adapter.innerItemListner);
        }
        return adapter;
    }

    @Override
    public void onLoadMore() {
        //已经是最新条目 直接更新UI
        adapterLoadComplete();
    }

    @Override
    public void onRefresh() {
        // The page is reset to 1 and the list is rebuilt from the static finishStorys.
        page = 1;
        //加载待下载的故事列表
        if(mPresenter != null) {
            mPresenter.loadDowningStoryList(KaishuApplication.finishStorys);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The transition is overridden after super.finish so the popup exit animation is used.
        overridePendingTransition(R.anim.popup_enter, R.anim.popup_exit);
    }

    @Override
    public void onLoadAllSelectCount(Integer downloadingCount) {
        if (downloadingCount != null && downloadingCount > 0) {
            mSelectedCountTv.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mSelectedCountTv, View.VISIBLE);
            mSelectedCountTv.setText(String.format("已选定%d个", downloadingCount));
        } else {
            mSelectedCountTv.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mSelectedCountTv, View.GONE);
        }
    }


    @Override
    public void onDownLoadStroyList(List<StoryBean> storyList) {
        if (storyList != null && storyList.size() > 0) {
            //添加到下载队列
            try {
                // An enqueue failure is logged and returns, so the toast and UI reset below run
                // only when the tasks were queued.
                DownloaderManager.getInstance().addAblum(KaishuApplication.finishAlbumData,  KaishuApplication.finishStorys);
                // Queues and starts only the stories the presenter returned.
                DownloaderManager.getInstance().addTaskAndStart(storyList);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        // Disables download and hides the count, since the selection has been used.
        setView_delete(false);
        adapter.notifyDataSetChanged();
        ToastUtil.showMessage("已加入下载队列");
        mSelectedCountTv.setVisibility(View.GONE);//隐藏个数
        VdsAgent.onSetViewVisibility(mSelectedCountTv, View.GONE);
        // If everything was selected, everything is now downloading, so select-all is locked the
        // same way onRefreshStroyList locks it.
        if(iv_all_select.isSelected()){
            iv_all_select.setImageResource(R.drawable.ic_download_unable);
            view_selectLayout.setClickable(false);
        }
        dismissLoadingDialog();
    }


    @Override
    public void onRefreshStroyList(List<StoryBean>  list,Boolean allDownloading) {
        endFreshingView();
        // A null list skips the selection reset here.
        if (list != null) {
            for (StoryBean selectStory :list) {
                selectStory.setbSelect(false);
            }
        }
        if (list!=null && list.size() > 0) {//有数据
            adapterFresh(list);
        }

        if (allDownloading!=null && allDownloading) {//所有数据都在下载中，设置全选按钮不可点
            iv_all_select.setImageResource(R.drawable.ic_download_unable);
            view_selectLayout.setClickable(false);
        }
    }
}
