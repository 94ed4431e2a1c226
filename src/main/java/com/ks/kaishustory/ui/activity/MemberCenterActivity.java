/*
 * Shows the member center as a 12-column grid of floors that a MemberCenterPresenter loads and
 * hands back through the IMemberCenterView callbacks, with a buy-now bar, share, exchange-code and
 * retry buttons on top. onCreate registers on the event bus, shows the loading dialog and builds
 * the presenter before the first fetch, and onDestroy unregisters and clears every video. The same
 * full reload is started by pull-to-refresh, the retry button, login or logout events, purchase
 * success and auto-charge changes. A scroll listener keeps the buy-now bar in step with the first
 * visible floor and releases inline video once its row leaves the screen. Paging goes through
 * loadMoreFloor, and each load-more round ends the paging.
 */
package com.ks.kaishustory.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.RecycleViewActivityTwinklingRefresh;
import com.ks.kaishustory.bean.member.MemberCardBean;
import com.ks.kaishustory.bean.member.MemberCenterFloorListBean;
import com.ks.kaishustory.bean.member.MemberCenterShowItem;
import com.ks.kaishustory.bean.member.UserVip;
import com.ks.kaishustory.event.LoginOrOutEvent;
import com.ks.kaishustory.event.ManageAutoChargeResultEvent;
import com.ks.kaishustory.event.vip.MemberBuySuccessEvent;
import com.ks.kaishustory.listener.OnItemVideoPreparedListener;
import com.ks.kaishustory.member.R;
import com.ks.kaishustory.presenter.MemberCenterPresenter;
import com.ks.kaishustory.presenter.view.IMemberCenterView;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.ui.adapter.MemberCenterAdapter;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.share.CommonShareCleanUtils;
import com.ks.kaishustory.utils.vip.MemberBeanInfoLisenter;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.kaishustory.video.CustomManager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.umeng.socialize.media.UMImage;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 会员主页
 */
@Route(path = "/ks_member_center/member_center")
@NBSInstrumented
public class MemberCenterActivity extends RecycleViewActivityTwinklingRefresh implements
        IMemberCenterView, BaseQuickAdapter.RequestLoadMoreListener,OnItemVideoPreparedListener {

    public NBSTraceUnit _nbs_trace;
    private MemberCenterPresenter presenter;
    private MemberCenterAdapter mMemberCenterAdapter;//会员主页的分类+专辑布局
    private Disposable timerObservable;
    /**
     * Set by onVideoPrepared; until then the scroll listener skips all video handling.
     */
    private String mVideoKey;

    private List<MemberCenterFloorListBean.ContentBean> showTimerBean = new ArrayList<>();
    private TextView tvBuyNow;//马上开通按钮
    private View viewNetWorkErr;
    private View llBuyNow;//马上开通按钮的布局
    /**
     * Play tag compared with the video manager's tag so that only videos from this list are
     * released on scroll.
     */
    public static final String PLAYTAG = "RecyclerView2List";

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitle("会员中心");
        scrollListenForPlayVidea();
        findViewById(R.id.iv_member_center_exchange_code).setOnClickListener(this);
        findViewById(R.id.iv_member_center_share).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        tvBuyNow = (TextView) findViewById(R.id.tv_member_center_buy_rightnow);
        tvBuyNow.setOnClickListener(this);
        viewNetWorkErr = findViewById(R.id.rl_member_center_net_error);
        findViewById(R.id.tv_net_retry).setOnClickListener(this);
        llBuyNow = findViewById(R.id.ll_member_center_buy_rightnow);
    }

    /**
     * The presenter is null until onCreate builds it, so a refresh before then does nothing.
     */
    @Override
    public void onRefresh() {
        if (presenter != null) {
            presenter.getMemberCenterData(this);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        BusProvider.getInstance().register(this);
        // The loading dialog stays up until a success callback or the delayed error view dismisses
        // it.
        showLoadingDialog();
        presenter = new MemberCenterPresenter(this, this);
        presenter.getMemberCenterData(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_member_center;
    }

    @Override
    public void onGetMemberCenterDataSuccess(List<MemberCenterShowItem> data) {
        AnalysisBehaviorPointRecoder.member_center_show();
        dismissLoadingDialog();
        hideErrorView();
        // Load-more is switched off while the whole list is replaced and switched back on
        // afterwards, so paging starts again for the new data.
        mMemberCenterAdapter.setEnableLoadMore(false);
        mMemberCenterAdapter.setNewData(data);
        mMemberCenterAdapter.setEnableLoadMore(true);
        refreshLayout.finishRefreshing();
    }

    @Override
    public void onGetMemberCardBean(MemberCardBean memverBean) {
        if (tvBuyNow != null) {
            tvBuyNow.setText(memverBean.getBtnText());
        }
    }

    @Override
    public void onGetMemberCenterDataError(Throwable e) {
        refreshLayout.finishRefreshing();
        // The error view replaces the list only when nothing is shown yet; a failed refresh over
        // loaded floors keeps the old content on screen.
        if (mMemberCenterAdapter.getData().size() == 0) {
            showErrorView();
        }
    }

    private void showErrorView() {
        // Posted 100 ms later on the decor view; the same delayed step also dismisses the loading
        // dialog, so it closes even on failure.
        getWindow().getDecorView().postDelayed(() -> {
            dismissLoadingDialog();
            viewNetWorkErr.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(viewNetWorkErr, View.VISIBLE);
            RecyclerView recyclerView = getRecyclerView();
            recyclerView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(recyclerView, View.GONE);
        }, 100);
    }

    /**
     * Reverses showErrorView, making the list visible and hiding the error panel again.
     */
    private void hideErrorView() {
        RecyclerView recyclerView = getRecyclerView();
        recyclerView.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(recyclerView, View.VISIBLE);
        viewNetWorkErr.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(viewNetWorkErr, View.GONE);
    }

    @Override
    public void onNetWorkError() {
        refreshLayout.finishRefreshing();
        // Same rule as onGetMemberCenterDataError: the error panel appears only over an empty
        // list.
        if (mMemberCenterAdapter.getData().size() == 0) {
            showErrorView();
        }
    }

    @Override
    public void onLoadMoreComplete() {
        mMemberCenterAdapter.loadMoreComplete();
        // Completing and then ending load-more marks paging as finished after a single extra round
        // of floors.
        mMemberCenterAdapter.loadMoreEnd();
    }

    @Override
    public void onLoadMoreError(Throwable throwable) {
    }

    @Override
    public void onLoadMoreRequested() {
        if (presenter != null) {
            presenter.loadMoreFloor();
        }
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // Twelve columns; each item takes getSpanSize() of them, so an item with span 4 gives
        // three per row and span 12 fills the row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),12);
        getRecyclerView().setLayoutManager(gridLayoutManager);
        ((SimpleItemAnimator) getRecyclerView().getItemAnimator()).setSupportsChangeAnimations(false);
        // The layout manager is set on every call, but the adapter, span lookup and listeners are
        // created only once.
        if (mMemberCenterAdapter == null) {
            mMemberCenterAdapter = new MemberCenterAdapter(this);
            BaseQuickAdapter.SpanSizeLookup spanSizeLookup = new BaseQuickAdapter.SpanSizeLookup() {
                @Override
                public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                    // An empty list, or any lookup failure such as a position outside the data,
                    // gives span 0.
                    if (mMemberCenterAdapter.getData().size() == 0) return 0;
                    try {
                        return (mMemberCenterAdapter.getData().get(position)).getSpanSize();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return 0;


                }
            };
            mMemberCenterAdapter.setSpanSizeLookup(spanSizeLookup);
            mMemberCenterAdapter.setOnLoadMoreListener(this);
            getRecyclerView().addOnItemTouchListener(mMemberCenterAdapter.innerItemListner);
            // This second registration also passes the RecyclerView to the adapter's load-more
            // setup.
            mMemberCenterAdapter.setOnLoadMoreListener(this, getRecyclerView());
        }
        return mMemberCenterAdapter;
    }

    private void scrollListenForPlayVidea(){
        // The listener is added only if the RecyclerView exists when initView runs.
        if (getRecyclerView() != null) {
            //设置滚动监听
            getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
                int firstVisibleItem, lastVisibleItem;

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // The GridLayoutManager set in getAdapter is a LinearLayoutManager subclass,
                    // so this cast holds.
                    LinearLayoutManager layoutManager = (LinearLayoutManager) getRecyclerView().getLayoutManager();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    if (mMemberCenterAdapter.getData().size() > firstVisibleItem && firstVisibleItem >= 0) {
                        // While the first visible item has type 10 the buy-now bar is hidden;
                        // otherwise it is shown again only when the first item carries a card
                        // whose holder is not a VIP.
                        if (10 == mMemberCenterAdapter.getData().get(firstVisibleItem).itemType) {
                            llBuyNow.setVisibility(View.GONE);
                            VdsAgent.onSetViewVisibility(llBuyNow, View.GONE);
                            tvBuyNow.setVisibility(View.GONE);
                            VdsAgent.onSetViewVisibility(tvBuyNow, View.GONE);
                        } else {
                            // Membership is read from item 0, whatever row is visible, because the
                            // card data sits at the top of the list.
                            MemberCenterShowItem item = mMemberCenterAdapter.getData().get(0);
                            if (item != null && item.memberCardBean != null && !item.memberCardBean.isIsVip()) {
                                llBuyNow.setVisibility(View.VISIBLE);
                                VdsAgent.onSetViewVisibility(llBuyNow, View.VISIBLE);
                                tvBuyNow.setVisibility(View.VISIBLE);
                                VdsAgent.onSetViewVisibility(tvBuyNow, View.VISIBLE);
                            }
                        }
                    }
                    if(TextUtils.isEmpty(mVideoKey)){  return; }
                    // A negative play position means nothing is playing, so the release check is
                    // skipped.
                    if (CustomManager.getCustomManager(mVideoKey) .getPlayPosition() >= 0) {
                        //当前播放的位置
                        int position = CustomManager.getCustomManager(mVideoKey) .getPlayPosition();
                        //对应的播放列表TAG
                        if (CustomManager.getCustomManager(mVideoKey) .getPlayTag().equals(PLAYTAG)
                                && (position < firstVisibleItem || position > lastVisibleItem)) {
                            //被判定消失或进行继续播放,如果是全屏不处理
                            if (!mFull && dy != 0) {//小屏的才处理
                                // Only a real vertical scroll (dy not 0) outside full screen
                                // releases playback, so layout passes and landscape playback leave
                                // the video alone.
                                CustomManager.releaseAllVideos(mVideoKey);
                            }
                        }
                    }

                }
            });
        }
    }

    /**
     * True in landscape; the scroll listener reads it to keep full-screen playback running.
     */
    boolean mFull = false;

    @Override
    public void onVideoPrepared(String videoKey) {
        mVideoKey = videoKey;
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any non-landscape orientation counts as small screen.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mFull = true;
        } else {
            mFull = false;
        }
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        presenter.loadMoreFloor();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.iv_back) {
            AnalysisBehaviorPointRecoder.member_center_back();
            // finishAfterTransition exists only from API 21, so older devices use a plain finish.
            if (Build.VERSION.SDK_INT >= 21) {
                finishAfterTransition();
            } else {
                finish();
            }

        } else if (id == R.id.iv_member_center_share) {
            openShareDialog();

        } else if (id == R.id.iv_member_center_exchange_code) {
            AnalysisBehaviorPointRecoder.member_center_button_click("button_click"
            ,"exchange","vip_center");
            // Logged-out users are sent to phone login instead of the exchange page.
            if (!LoginController.isLogined()) {
                KsRouterHelper.loginByPhone(0);
            } else {
                KsRouterHelper.exchange();
            }
        } else if (id == R.id.tv_net_retry) {
            // Retry shows the loading dialog again because the success or error path is what
            // dismisses it.
            showLoadingDialog();
            presenter.getMemberCenterData(this);


        } else if (id == R.id.tv_member_center_buy_rightnow) {
            AnalysisBehaviorPointRecoder.member_center_button_click("button_click"
                    ,"open","vip_center");
            OpenMemberActivity.startActivity(this,"vip_center");
        }
        NBSActionInstrumentation.onClickEventExit();

    }


    /**
     * The share link is the member center share URL with the current master user id appended as
     * referid, so the shared page can tell who sent it.
     */
    public void openShareDialog() {
        CommonShareCleanUtils.shareCommonDialog(this,
                "vip_center",
                HttpRequestHelper.getH5MemberCenterShareUrl()+"&referid="+LoginController.getMasterUserId(),
                "推荐你开通星星会员",
                "我们家孩子每天都在听",
                "推荐你开通星星会员，我们家孩子每天都在听",
                "#星星讲故事# 推荐你开通星星会员，我们家孩子每天都在听",
                new UMImage(this, R.drawable.member_center_share_img),
                null, CommonShareCleanUtils.ShortType.TYPE_NONE);

    }

    /**
     * Logging in or out changes membership, so the whole page is fetched again.
     */
    @Subscribe
    public void onEventLoginOrOut(LoginOrOutEvent event){
        if(presenter!=null)
            presenter.getMemberCenterData(this);
    }

    @Subscribe
    public void onPurchaseVipSuccess(MemberBuySuccessEvent event){
        // Member info is refreshed first and the page reloads only in its callback, so the reload
        // sees the new membership.
        MemberUtils.refreshMemberInfo(new MemberBeanInfoLisenter() {
            @Override
            public void onMemberInfo(UserVip memberInfo) {
                if(presenter!=null)
                    presenter.getMemberCenterData(MemberCenterActivity.this);
            }
        });

    }

    @Subscribe
    public void onOpenOrCancelAutoCharge(ManageAutoChargeResultEvent event){
        // Waits one second, then refreshes member info and reloads the page in its callback, as
        // for a purchase.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                MemberUtils.refreshMemberInfo(new MemberBeanInfoLisenter() {
                    @Override
                    public void onMemberInfo(UserVip memberInfo) {
                        if(presenter!=null)
                            presenter.getMemberCenterData(MemberCenterActivity.this);
                    }
                });
            }
        }, 1000);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the bus registration made in onCreate, so events no longer reach a destroyed
        // activity.
        BusProvider.getInstance().unregister(this);
        // Clears all videos so that no player outlives the page.
        CustomManager.clearAllVideo();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Refreshes member info with no listener, so coming back to the page updates that info
        // without reloading the floors.
        MemberUtils.refreshMemberInfo(null);
        NBSAppInstrumentation.activityResumeEndIns();
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MemberCenterActivity.class);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so the
        // flag is added only in that case.
        if(!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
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
    protected String getTitleName() {
        return "会员中心";
    }

    @Override
    protected String getUmPageName() {
        return "会员中心";
    }

    @Override
    protected int marginBottom(String TAG) {
        return -1;
    }

    @Override
    public void onTimerUpdate(final MemberCenterShowItem showItem) {
        // Redraws the item whose countdown ticked only if its index is still inside the list; for
        // 5 items, indices 0 to 4 pass.
        if(showItem != null && mMemberCenterAdapter != null && showItem.positionInAllItems <= mMemberCenterAdapter.getData().size() - 1){
            mMemberCenterAdapter.notifyItemChanged(showItem.positionInAllItems);
        }
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "vip_center";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press for monitoring, then leaves handling to the base class.
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // The restart, start and stop overrides only bracket the superclass calls with monitoring
        // hooks and change no page state.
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
