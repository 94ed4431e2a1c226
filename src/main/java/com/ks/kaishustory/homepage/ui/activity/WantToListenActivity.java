/*
 * Shows a paged list of albums the user wants to listen to, or with play history mixed in, plus
 * header shortcuts and a dialog for adding recommended albums. initContentView restores the stored
 * filter and calls onRefresh. The presenter then fetches a page and calls back
 * onGetAblumListResult, which replaces the list or appends to it depending on bfresh, while
 * onSetPageInfo updates the paging state. When the first page comes back empty, the empty page
 * appears and, if a stored flag is still unset, the recommendation dialog opens. The presenter
 * passes that dialog and its adapter to setRecommonedListAdapter; the chosen ids are sent to
 * addRecommonToList, and success refreshes the list. EventBus events refresh the list or redraw
 * it.
 */
package com.ks.kaishustory.homepage.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnRecycleViewActivity;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.event.EXOPlayStateEvent;
import com.ks.kaishustory.event.MyDesiredNotifyChangeEvent;
import com.ks.kaishustory.event.MyDesiredNotifyCountChangeEvent;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.presenter.WantToListenListPresenter;
import com.ks.kaishustory.homepage.presenter.view.WantToListenView;
import com.ks.kaishustory.homepage.ui.adapter.WantToListenAdapter;
import com.ks.kaishustory.homepage.ui.adapter.WantToListenRecommonedListAdapter;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.orhanobut.dialogplus.DialogPlus;
import com.sobot.chat.utils.FastClickChecker;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 我要听
 */
@NBSInstrumented
public class WantToListenActivity extends BaseCommonAudioColumnRecycleViewActivity<AblumBean> implements WantToListenView {

    public NBSTraceUnit _nbs_trace;
    /**
     * True for a request started by onRefresh and false for one started by onLoadMore;
     * onGetAblumListResult uses it to choose between replacing and appending.
     */
    public boolean bfresh = false;
    private WantToListenAdapter adapter;
    /**
     * Preference key under which the "only wanted" filter persists across launches.
     */
    private final String ONLY_SHOW_MYDESIRED = "only_show_mydesired";
    /**
     * Preference key recording that the recommendation dialog has already been opened
     * automatically.
     */
    private final String SHOW_MY_DESIRED_RECOMMONED_LIST = "showMyDesiredRecommonedList";
    private WantToListenListPresenter mPresenter;
    private boolean mOnlyShowMydesired; //是否只看我想听
    /**
     * Always derived from mOnlyShowMydesired (on gives 0, off gives 1) and passed to every
     * getAblumList call.
     */
    private int queryPlayHistory = 1; // 是否查询播放历史 1 查询 0 不查询
    private ImageView mIvChoose;
    private DialogPlus mRecommonListDialog;
    private WantToListenRecommonedListAdapter mAdapter;
    private int mScreenRemindHeight;
    /**
     * Starts false and changes only when a recommendation item click runs; the add button's empty
     * check reads it.
     */
    private boolean isEmpty;


    @Override
    protected BaseQuickAdapter getAdapter() {
        // Created once, on first use; its load-more listener is this activity, so reaching the end
        // of the list calls onLoadMore.
        if (adapter == null) {
            adapter = new WantToListenAdapter();
            adapter.setOnLoadMoreListener(this);
        }
        return adapter;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_wanto_to_listen_new;
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // Created before the onRefresh call below, so the first request has a presenter to go
        // through.
        mPresenter = new WantToListenListPresenter(this,this);
        // Defaults to false, so with nothing stored the list includes play history.
        mOnlyShowMydesired = (boolean) SPUtils.get(ONLY_SHOW_MYDESIRED,false);
        if(mOnlyShowMydesired)
            queryPlayHistory = 0;
        else
            queryPlayHistory = 1;
        /**
         * 大数据
         */
        AnalysisBehaviorPointRecoder.want_listen_show(mOnlyShowMydesired);

        initHeader();

        // The loading dialog stays up until a result callback ends the refresh view.
        showLoadingDialog();
        onRefresh();

    }

    private void initHeader() {
        findViewById(R.id.iv_updata).setOnClickListener(this);
        // Every header view sends its clicks to this activity's onClick.
        headervvv = LayoutInflater.from(getContext()).inflate(R.layout.activity_wanto_to_listen_new_header, null, false);
        headervvv.findViewById(R.id.ll_mybuyed).setOnClickListener(this);
        headervvv.findViewById(R.id.ll_mylistened).setOnClickListener(this);
        headervvv.findViewById(R.id.ll_mycolled).setOnClickListener(this);
        headervvv.findViewById(R.id.ll_mydownloaded).setOnClickListener(this);
        headervvv.findViewById(R.id.ll_choose).setOnClickListener(this);
        headervvv.findViewById(R.id.iv_icon_tip).setOnClickListener(this);

        mIvChoose = (ImageView) headervvv.findViewById(R.id.iv_choose);
        showChooseIcon();

        addHeader();
    }

    /**
     * 是否展示推荐内容框
     */
    private void initRecommonedList() {
        // The dialog opens automatically only while this flag is unset.
        boolean isShow = (boolean) SPUtils.get(SHOW_MY_DESIRED_RECOMMONED_LIST, false);
        if(!isShow){
            // The flag is set before the presenter call, so the dialog opens automatically at most
            // once even if loading fails.
            SPUtils.put(SHOW_MY_DESIRED_RECOMMONED_LIST,true);
            if(mPresenter!=null)
                mPresenter.showRecommonedList(this);
        }
    }


    @Override
    protected boolean isFragmentContainer() {
        return false;
    }


    private void showChooseIcon(){
        // The filled icon marks the filter as on.
        mIvChoose.setImageDrawable(mOnlyShowMydesired ? getResources().getDrawable(R.drawable.icon_mydesired_chosed)
                : getResources().getDrawable(R.drawable.icon_mydesired_chose));
    }

    @Override
    public void onRefresh() {
        //刷新的时候，需要通知adapter,让他刷新一次
        if(adapter!=null)
            adapter.setShowSourceTitle(mOnlyShowMydesired);

        // A refresh always restarts at page 1 with 10 items per page.
        bfresh = true;
        page = 1;
        page_size = 10;

        if(mPresenter!=null)
            mPresenter.getAblumList(page,page_size,queryPlayHistory);
    }

    @Override
    protected void onLoadMore() {
        // bCanloadMore comes from onSetPageInfo; when it is false, this only stops the load-more
        // spinner.
        if(!bCanloadMore){
            adapterLoadComplete();
            return;
        }

        bfresh = false;
        // The page is raised before the request, and onSetPageInfo may later overwrite it with the
        // page the presenter reports.
        page++;
        if(mPresenter!=null)
            mPresenter.getAblumList(page, page_size,queryPlayHistory);
    }

    @Override
    public void onGetAblumListResult(List<AblumBean> ablumList) {
        if (bfresh) {
            // An empty first page shows the empty view and may open the recommendation dialog;
            // adapterFresh below still runs with the empty list.
            if (ablumList.size() == 0) {
                showEmptyPage();
                initRecommonedList();
            }
            adapterFresh(ablumList);
        }
        else
            adapterLoadMore(ablumList);

        // Ends the refresh indicator for both refresh and load-more results.
        endFreshingView();
    }

    /**
     * 显示空列表页面
     */
    private void showEmptyPage() {
        // Only a refresh shows the empty view; a failed load-more keeps the current list.
        if (bfresh) {
            //设置空列表提示显示header
            adapter.setHeaderAndEmpty(true);
            // The empty view fills the space below the header, for example a 1920 px screen and a
            // 600 px header leave 1320 px.
            if(headervvv != null)
                mScreenRemindHeight = ScreenUtil.getScreenHeight() - headervvv.getHeight();
            // The empty view's button runs clickListener, which opens the recommendation dialog.
            adapterEmptyWithHeader(R.drawable.ic_my_album, "还没有添加想听的内容哦", "发现好内容",mScreenRemindHeight,true, clickListener);
        }
    }

    /**
     * 显示推荐内容框
     */
    public View.OnClickListener clickListener = v -> {
        VdsAgent.lambdaOnClick(v);
        if(mPresenter!=null)
            mPresenter.showRecommonedList(WantToListenActivity.this);
    };

    @Override
    public void onEndFreshingView() {
        endFreshingView();
    }

    @Override
    public void onAdapterNetworkError() {
        // The retry action reloads from page 1.
        adapterNetworkError(v -> {
            VdsAgent.lambdaOnClick(v);
            onRefresh();
        });
    }

    @Override
    public void onRemoveNetworkErrorPage() {
        removeNetworkErrorPage();
    }

    @Override
    public void onGetAblumListError() {
        // A failed request shows the same empty view, but only when it was a refresh.
        showEmptyPage();
    }


    @Override
    public void setRecommonedListAdapter(DialogPlus dialogPlus, WantToListenRecommonedListAdapter adapter) {
        // The presenter calls this with the dialog and its adapter; the data requested here
        // arrives in loadRecommonListSuccess, which shows the dialog.
        mRecommonListDialog = dialogPlus;
        mAdapter = adapter;
        if(mPresenter!=null)
            mPresenter.getRecommendWantToListenList();

        TextView btn = (TextView) mRecommonListDialog.findViewById(R.id.btn_add_list);
        // These locals are captured by the listeners below and shared by every click for this
        // dialog setup.
        List<AblumBean> choosedList = new ArrayList<>();
        FastClickChecker checker = new FastClickChecker();
        // A press within 1000 ms of the previous one is ignored.
        checker.setTimeSpan(1000);
        checker.setView(btn);
        StringBuilder sbAlbumid = new StringBuilder();
        StringBuilder sbProductIds = new StringBuilder();
        //添加推荐列表的点击事件
        btn.setClickable(true);
        // Each item click rebuilds choosedList from the items' choosed flags and restyles the add
        // button to match.
        mAdapter.setOnItemClickLisenter(() -> {
            //筛选出所有选中的内容,将选中的ablumid拼成字符串
            choosedList.clear();
            List<AblumBean> datalist = mAdapter.getData();
            if(datalist!=null){
                for(int i=0;i<datalist.size();i++){
                    AblumBean ablumBean = datalist.get(i);
                    if(ablumBean!=null&&ablumBean.choosed){
                        choosedList.add(ablumBean);
                    }
                }
            }
            // The button style and isEmpty are updated on the UI thread.
            runOnUiThread(() -> {
                //选中内容发生变化 大数据
                AnalysisBehaviorPointRecoder.want_listen_popup_click("key_add");

                // No chosen item sets isEmpty, which makes the add button show a toast instead of
                // submitting.
                if(choosedList.isEmpty()){
                    isEmpty = true;
                    btn.setBackground(getResources().getDrawable(R.drawable.shape_bug_now_nonclickable));
                }else {
                    isEmpty = false;
                    btn.setBackground(getResources().getDrawable(R.drawable.shape_bug_now));
                }

            });

        });
        runOnUiThread(() -> {
            btn.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                // Repeated fast presses return here before anything is sent.
                if(checker.isFastClick(btn)) return;

                if(isEmpty) {
                    ToastUtil.showMessage("还没有选择内容哦~");
                    return;
                }
                // Disables the button after the first accepted press; setRecommonedListAdapter
                // makes it clickable again.
                btn.setClickable(false);
                List<AblumBean> mDatalist = mAdapter.getData();
                if(mDatalist==null) return;

                // The ids are built and sent only while both builders are empty, that is on the
                // first submitting press for this dialog setup.
                if(sbAlbumid.toString().isEmpty()&&sbProductIds.toString().isEmpty()){
                    for(int i=0;i<mDatalist.size();i++) {
                        AblumBean ablumBean = mDatalist.get(i);
                        if (ablumBean.choosed) {
                            // Items with feetype "01" are sent by product id, and all others by
                            // album id; for example, chosen album 5, a "01" item with product 9,
                            // and album 7 give albums "5,7" and products "9".
                            if(!"01".equals(ablumBean.getFeetype())){
                                // A comma goes only before the second and later ids.
                                if(!sbAlbumid.toString().isEmpty())
                                    sbAlbumid.append(",");
                                sbAlbumid.append(ablumBean.getAblumid());
                            }else{
                                CommonProductsBean productsBean = ablumBean.getProduct();
                                if(productsBean!=null){
                                    if(!sbProductIds.toString().isEmpty())
                                        sbProductIds.append(",");
                                    sbProductIds.append(productsBean.getProductid());
                                }

                            }

                        }
                    }

                    if(mPresenter!=null)
                        mPresenter.addRecommonToList(sbAlbumid,sbProductIds);
                }
            });
        });
    }

    @Override
    public void loadRecommonListSuccess(List<AblumBean> list) {
        if(mAdapter!=null)
            mAdapter.setNewData(list);
        // Checking isShowing keeps a second load from reopening an open dialog or logging the show
        // event twice.
        if(mRecommonListDialog!=null && !mRecommonListDialog.isShowing()) {
            /**
             * 大数据
             */
            AnalysisBehaviorPointRecoder.want_listen_popup_show();
            mRecommonListDialog.show();
        }
    }

    @Override
    public void addRecommonListSuccess() {
        if(mRecommonListDialog!=null)
            mRecommonListDialog.dismiss();
        ToastUtil.tipAddSucess();
        // Reloads from page 1 so the added albums appear.
        onRefresh();
    }

    @Override
    public void addRecommonListFail() {
        if(mRecommonListDialog!=null)
            mRecommonListDialog.dismiss();
        ToastUtil.tipAddFail();
    }

    @Override
    public void onSetPageInfo(boolean bCanloadMore, int page) {
        // The presenter reports whether more pages exist and which page the list is on.
        this.bCanloadMore = bCanloadMore;
        this.page = page;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        super.onClick(v);
        // Without a presenter, the click instrumentation is still closed before returning, so
        // enter and exit stay paired.
        if(mPresenter==null) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }

        int i = v.getId();
        if (i == R.id.iv_updata) {
            //提醒
            mPresenter.jumpTo("remind");

        } else if (i == R.id.ll_mybuyed) {
            //我的已购
            mPresenter.jumpTo("my_bought");

        } else if (i == R.id.ll_mylistened) {
            //我听过的
            mPresenter.jumpTo("my_heard");

        } else if (i == R.id.ll_mycolled) {
            //我的收藏
            mPresenter.jumpTo("my_collect");

        } else if (i == R.id.ll_mydownloaded) {
            //我的下载
            mPresenter.jumpTo("my_download");

        } else if (i == R.id.ll_choose) {
            //选择 我听 我想听
            mOnlyShowMydesired = !mOnlyShowMydesired;
            showChooseIcon();
            // The toggle is saved so the next launch restores it, then queryPlayHistory is
            // recomputed and the list reloads from page 1.
            SPUtils.put(ONLY_SHOW_MYDESIRED, mOnlyShowMydesired);
            if(mOnlyShowMydesired){
                queryPlayHistory = 0;
                /**
                 * 大数据
                 */
                AnalysisBehaviorPointRecoder.want_listen_button_click("only_wanted");
            }
            else
                queryPlayHistory = 1;
            onRefresh();

        } else if (i == R.id.iv_icon_tip) {
            //帮助说明
            mPresenter.showTip(this);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 收到我想听变化通知且列表为空时，刷新我想听
     */
    @Subscribe
    public void onEventNotifyData(MyDesiredNotifyChangeEvent event){
        //刷新页面
        if(adapter != null){
            // The list reloads on this event only while it is empty; a non-empty list keeps its
            // data.
            List<AblumBean> list = adapter.getData();
            if(list == null || list.size() == 0){
                onRefresh();
            }
        }
    }

    /**
     * 更新数量
     */
    @Subscribe
    public void onEvnetNotifyCountChange(MyDesiredNotifyCountChangeEvent event){
        //刷新页面
        if(event!=null && adapter!=null && event.isWantToListen && getRecyclerView()!=null){
            // Posting to the RecyclerView runs the redraw on the UI thread, whichever thread
            // delivered the event.
            getRecyclerView().post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * 播放发生变化时刷新列表
     */
    @Override
    @Subscribe
    public void onEventPlayState(EXOPlayStateEvent event) {
        // Redraws the playing indicator whenever the player state changes.
        freshPlayingIcon();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public String getCurBigDataPageCodeName() {
        // Page code that identifies this screen in analytics events.
        return "want_listen";
    }

    @Override
    protected String getTitleName() {
        return "我听";
    }

    @Override
    protected String getUmPageName() {
        return "我听";
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate so the whole creation is measured.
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
