/*
 * Runs a home tab screen with a header (banner pager, a grid of nav buttons and up to two
 * quick-entrance tiles) above a paged grid list of layout items. onCreateView makes the presenter.
 * onRefresh fires four presenter queries, whose results return through refreshBannerList,
 * refreshHomeButtonList, refreshMmwkLayoutData and setQuickEntranceListView; setupBannerView draws
 * the stored banners when it is called. Later pages go through onLoadMore and
 * refreshMmwkLayoutNextPage, keyed by page and by lastlayoutid from the first page. The video key
 * from onVideoPrepared is shared by the scroll listener, onBackPressed and the lifecycle methods,
 * and bus events update adapter rows or trigger a refresh.
 */
package com.ks.kaishustory.coursepage.ui.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.fragment.impl.AbstractLinearRecycleViewFregmengTwinkling;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.HomeButtonItem;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.coursepage.data.bean.QinziCustomShowItem;
import com.ks.kaishustory.coursepage.data.bean.QinziLayoutData;
import com.ks.kaishustory.coursepage.data.bean.QinziLayoutItem;
import com.ks.kaishustory.coursepage.data.bean.QinziLayoutPageNextData;
import com.ks.kaishustory.coursepage.data.bean.QuickEntranceBean;
import com.ks.kaishustory.coursepage.presenter.HomeWeikePresenter;
import com.ks.kaishustory.coursepage.presenter.view.HomeWeikeConstract;
import com.ks.kaishustory.coursepage.ui.activity.PhotoAndVideoPreviewActivity;
import com.ks.kaishustory.coursepage.ui.adapter.HomeButtonAdapter;
import com.ks.kaishustory.coursepage.ui.adapter.HomeQinziRecyclerAdapter;
import com.ks.kaishustory.coursepage.widgets.ProductImageHolderView;
import com.ks.kaishustory.event.AccountBindSuccessEvent;
import com.ks.kaishustory.event.EXOPlayStateEvent;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.event.SubscribeQinziCourse;
import com.ks.kaishustory.listener.OnItemVideoPreparedListener;
import com.ks.kaishustory.listener.TabRefreshOrTopListener;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.StatusBarUtil;
import com.ks.kaishustory.video.CustomManager;
import com.ks.kaishustory.view.KSLoadMoreViewqidaigengduo;
import com.ks.ksutils.DpUtils;
import com.ks.ksutils.ListUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

@NBSInstrumented
public class HomeWeikeFragment extends AbstractLinearRecycleViewFregmengTwinkling<QinziCustomShowItem> implements OnItemClickListener, OnItemVideoPreparedListener, HomeWeikeConstract.View, TabRefreshOrTopListener {
    /**
     * Jump-type values compared with QuickEntranceBean.getJumpType() in
     * handleQuickEntranceClickEvent; a tile with any other value does nothing when tapped.
     */
    public static final int VIDEO_TYPE = 1;    // 视频跳转
    public static final int COMMON_URL_TYPE = 2; // 普通链接跳转

    public NBSTraceUnit _nbs_trace;

    /** 是否全屏 */
    boolean mFull = false;
    /**
     * Toolbar icon that opens the user's courses when logged in, or phone login otherwise.
     */
    private ImageView mIvRecentPurchese; //最近购买

    /**
     * Made anew in each onCreateView and released through onPresenterDestory in onDestroyView.
     */
    private HomeWeikePresenter mPresenter;

    private GridView mGridView;

    private ConvenientBanner convenientBanner;
    /**
     * Null until refreshBannerList stores a list; setupBannerView hides the banner while it is
     * null or empty, and onItemClick bounds-checks taps against it.
     */
    private List<AdBanner> banners = null;

    private HomeButtonAdapter mHomeButtonAdapter;
    private HomeQinziRecyclerAdapter adapter;

    //快捷入口
    private LinearLayout lLayoutQuickEntranceLeft, lLayoutQuickEntranceRight;
    private TextView tvQuickEntranceLeftText, tvQuickEntranceRightText;
    private SimpleDraweeView iVQuickEntranceLeftIcon, iVQuickEntranceRightIcon;

    /**
     * Both are -1 until a non-empty first page arrives in refreshMmwkLayoutData; lastlayoutid is
     * sent with every next-page query and lastlayout is passed to changeToShowItem when building
     * next-page rows.
     */
    private int lastlayoutid = -1;
    private int lastlayout = -1;

    /**
     * Key of the video manager instance reported by onVideoPrepared; while it is null or empty,
     * the scroll listener and onBackPressed skip all video handling.
     */
    private String mVideoKey;

    // 线条
    private View mBottonLine;
    private View mBottomShadow;

    @Override
    protected int getLayoutId() {
        return R.layout.home_fragment_weike;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.ks.kaishustory.coursepage.ui.fragment.HomeWeikeFragment", container);
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Created after super.onCreateView so that the restore branch below, which calls
        // onRefresh, already has a presenter to query.
        mPresenter = new HomeWeikePresenter(this);
        // 从保存的状态恢复时重新加载数据
        if (savedInstanceState != null && !TextUtils.isEmpty(savedInstanceState.getString("weikehistory"))
                && "weikehistory".equals(savedInstanceState.getString("weikehistory"))) {
            // The marker is only ever written by onSaveInstanceState, so this refresh runs only
            // when the view is rebuilt from saved state; onRefresh itself does nothing while hview
            // is unset.
            onRefresh();
        }
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.ks.kaishustory.coursepage.ui.fragment.HomeWeikeFragment");
        return view;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The fragment instance is kept across configuration changes, so fields such as headerView
        // survive; that is why createHeaderView returns early when a header already exists.
        setRetainInstance(true);
        View toolbar = view.findViewById(R.id.toolbar);
        StatusBarUtil.setTranslucentForImageView(getActivity(), 1, toolbar, true);
        mBottonLine = view.findViewById(R.id.v_bottom_line);
        mBottomShadow = view.findViewById(R.id.v_botton_shadow);
        // Line and shadow start hidden, and no other code in this class shows them again.
        mBottonLine.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(mBottonLine, View.GONE);
        mBottomShadow.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(mBottomShadow, View.GONE);

        mIvRecentPurchese = view.findViewById(R.id.icon_recent_purchse);
        mIvRecentPurchese.setImageResource(R.drawable.icon_class);
        // Logged-out users go to phone login; logged-in users get two behaviour records before the
        // course page opens.
        mIvRecentPurchese.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if (!LoginController.isLogined()) {
                KsRouterHelper.loginByPhone(0);
            } else {
                //我的
                AnalysisBehaviorPointRecoder.my_home_mybought();
                //有声故事首页（妈妈任务）
                AnalysisBehaviorPointRecoder.parenting_home_mybought();
                KsRouterHelper.toUserCourse();
            }
        });

        // Enables the @Subscribe handlers below; each registration here is matched by one
        // unregister in onDestroyView, so the two must stay paired when the view is recreated.
        BusProvider.getInstance().register(this);
        // The header must exist before addHeader attaches it, and the scroll listener is added
        // only after the recycler view is set up.
        createHeaderView();
        addHeader();
        scollListenForPlayVidea();
    }

    /**
     * Stops inline video once the playing row leaves the screen. Each scroll recomputes the first
     * and last visible positions, and all videos for the key are released only if a key is set,
     * the play position is non-negative, the play tag equals "RecyclerView2List", the position
     * lies outside the visible range, the screen is not landscape and the scroll moved vertically.
     * Example: video playing at position 3, visible range becomes 5..12 after a downward scroll, 3
     * < 5, so it is released.
     */
    private void scollListenForPlayVidea() {
        if (getRecyclerView() != null) {

            getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
                int firstVisibleItem;
                int lastVisibleItem;

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // This cast holds because createAdapter installs a GridLayoutManager, which
                    // extends LinearLayoutManager.
                    LinearLayoutManager layoutManager = (LinearLayoutManager) getRecyclerView().getLayoutManager();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                    if (TextUtils.isEmpty(mVideoKey)) {
                        return;
                    }

                    // A negative play position means no row is playing, so there is nothing to
                    // release.
                    if (CustomManager.getCustomManager(mVideoKey).getPlayPosition() >= 0) {

                        //正在播放的条目滑出可见区域时释放视频
                        int position = CustomManager.getCustomManager(mVideoKey).getPlayPosition();

                        if (CustomManager.getCustomManager(mVideoKey).getPlayTag().equals("RecyclerView2List")) {
                            if ((position < firstVisibleItem || position > lastVisibleItem)) {
                                // In full screen the video is kept; dy of 0 also comes from layout
                                // passes with no real scroll, and those must not stop playback.
                                if (!mFull && dy != 0) {
                                    CustomManager.releaseAllVideos(mVideoKey);
                                }
                            }
                        }
                    }
                }
            });

        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only landscape counts as full screen; the scroll listener reads this flag before
        // releasing video.
        mFull = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public void onPause() {
        // After the tracing call and super, every video is paused so none keeps playing off
        // screen.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(),this.isVisible());
        super.onPause();
        //暂停播放
        CustomManager.onPauseAll();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.ks.kaishustory.coursepage.ui.fragment.HomeWeikeFragment"); 
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.ks.kaishustory.coursepage.ui.fragment.HomeWeikeFragment"); 
    }

    /**
     * Returns false when backFromWindowFull reports that it left full-screen video, meaning the
     * back press was used up; returns true with no video key, with no context, or if anything
     * throws, so normal back handling goes on.
     */
    public boolean onBackPressed() {
        try {
            if (TextUtils.isEmpty(mVideoKey)) {
                return true;
            }
            return !(mContext != null && CustomManager.backFromWindowFull(mContext, mVideoKey));
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The marker checked in onCreateView to tell a restore apart from a first creation.
        outState.putString("weikehistory","weikehistory");
        LogUtil.e("onSaveInstanceState homeweike");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        // Teardown releases the presenter, destroys the adapter, clears all video and finally
        // unregisters from the bus, so no event reaches a destroyed view.
        super.onDestroyView();
        if(mPresenter != null){
            mPresenter.onPresenterDestory();
        }
        if (adapter != null) {
            adapter.destory();
        }
        CustomManager.clearAllVideo();
        BusProvider.getInstance().unregister(this);
    }

    @Subscribe
    public void onEventPlayState(EXOPlayStateEvent event) {
        if (adapter != null) {
            switch (event.state) {
                case 1:
                case 2:
                case 3:
                    adapter.notifyItemChangeListned(event.voiceId);
                    break;
            }
        }
    }

    @Subscribe
    public void onEventSubscribeSuccess(SubscribeQinziCourse event) {
        adapter.notifyQinziItemChangeListned(event.mContentId,event.mSubscribe);
    }

    @Subscribe
    public void onEventPayOk(PayOkEvent event) {
        List<Integer> ids = event.productids;
        if (ids == null || ids.size() == 0) {
            return;
        }
        if (adapter != null) {
            adapter.notifyItemChangeBuyed(ids);
        }
    }

    @Subscribe
    public void onEventAccountBindSuc(AccountBindSuccessEvent e) {
        onRefresh();
    }
    //<editor-fold desc="创建headview基础控件">
    private void createHeaderView() {
        // The header is inflated only once; with the retained instance, a recreated view reuses
        // the existing header and its widgets.
        if (headerView != null) {
            return;
        }

        headerView = LayoutInflater.from(getContext()).inflate(R.layout.home_weike_top_banner, null, false);
        headerView.setLayoutParams(new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        convenientBanner = (ConvenientBanner) headerView.findViewById(R.id.convenientBanner);
        mGridView = (GridView) headerView.findViewById(R.id.gv_gridview);
        ViewGroup.LayoutParams params = mGridView.getLayoutParams();
        // The grid starts as one 80dp row with 5 columns; refreshHomeButtonList later sets columns
        // and height from the server's navCount.
        params.height = DpUtils.dp2px(80);
        mGridView.setLayoutParams(params);
        //快捷入口
        lLayoutQuickEntranceLeft = (LinearLayout) headerView.findViewById(R.id.ll_left);
        lLayoutQuickEntranceRight = (LinearLayout) headerView.findViewById(R.id.ll_right);
        tvQuickEntranceLeftText = (TextView) headerView.findViewById(R.id.tv_button_left_text);
        tvQuickEntranceRightText = (TextView) headerView.findViewById(R.id.tv_button_right_text);
        iVQuickEntranceLeftIcon = (SimpleDraweeView) headerView.findViewById(R.id.iv_button_left);
        iVQuickEntranceRightIcon = (SimpleDraweeView) headerView.findViewById(R.id.iv_button_right);

        mHomeButtonAdapter = new HomeButtonAdapter();

        mGridView.setNumColumns(5);
        mGridView.setAdapter(mHomeButtonAdapter);

    }

    @Override
    public void setupBannerView() {
        if(convenientBanner == null){
            return;
        }
        if (banners == null || banners.size() == 0) {
            convenientBanner.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(convenientBanner, View.GONE);
            return;
        }
        if (convenientBanner.getVisibility() != View.VISIBLE) {
            convenientBanner.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(convenientBanner, View.VISIBLE);
        }
        // Any exception while setting pages is printed and swallowed, leaving the banner in
        // whatever state it had reached.
        try {
            if (banners.size() < 2) {
                convenientBanner.setPages(new HomeCBViewHolderCreator(), banners)
                        .setOnItemClickListener(this);
                convenientBanner.setCanLoop(false);
            } else {
                convenientBanner.setPages(new HomeCBViewHolderCreator(), banners)
                        .setPageIndicator(new int[]{R.drawable.rolling_2, R.drawable.rolling_1})
                        .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL).setOnItemClickListener(this);
                convenientBanner.setCanLoop(true);
                convenientBanner.startTurning(4000);
            }
            convenientBanner.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public LoadMoreView getLoadMoreView() {
        return new KSLoadMoreViewqidaigengduo(); // 亲子课堂 显示 敬请期待
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        // Six-span grid in which each item's getSpanSize sets its width: 6 fills a row, 3 puts two
        // in a row, 2 puts three in a row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 6);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HomeQinziRecyclerAdapter(this);
        //设置跨列数
        BaseQuickAdapter.SpanSizeLookup sizeSpanLookup = new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int i) {
                // With no data, or if reading item i throws, the returned span size stays 0.
                int spanSize = 0;
                if (adapter.getData() == null || adapter.getData().size() == 0) {
                    return spanSize;
                }
                try {
                    spanSize = adapter.getData().get(i).getSpanSize();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return spanSize;
            }
        };
        adapter.setSpanSizeLookup(sizeSpanLookup);
        adapter.setOnLoadMoreListener(this);
        // Lets the adapter's own touch listener see item touches in the recycler view.
        this.recyclerView.addOnItemTouchListener(adapter.innerItemListner);

        return adapter;
    }

    @Override
    public void onRefresh() {

        if(hview == null){
            return;
        }

        if (!bfresh) {
            bfresh = true;
            showFreshingView();

            mPresenter.queryMmwkLayoutFromCache();

        }
        page = 0;

        mPresenter.queryAdmmwkList(this);
        mPresenter.queryHomeQinziNavList(this);
        mPresenter.queryMmwkLayoutList(this, page + 1);
        mPresenter.queryAdmmwkQuickEntranceList(this);
    }

    @Override
    public void endRefreshView() {
        endFreshingView();
    }

    @Override
    public void refreshBannerList(List<AdBanner> adBanners) {
        // Only stores the list; the banner changes when setupBannerView runs.
        banners = adBanners;
    }

    @Override
    public void refreshHomeButtonList(List<HomeButtonItem> qinziNavListList) {

        // Only null is ignored; an empty list passes through and clears the grid with empty data.
        if(qinziNavListList == null){
            return;
        }

        if (mHomeButtonAdapter != null) {
            ArrayList<HomeButtonItem> homeButtonItemArrayList = new ArrayList<>();
            if (!ListUtils.isEmpty(qinziNavListList)) {
                //根据服务器返回进行布局展示
                if (qinziNavListList.get(0).navCount == 4) {
                    //根据服务器返回判断几排，每行几个
                    if (qinziNavListList.size() > 4) {
                        //限制最大个数
                        qinziNavListList = qinziNavListList.subList(0, 4);
                    }
                    mGridView.setNumColumns(4);
                } else if (qinziNavListList.get(0).navCount == 5) {
                    //根据服务器返回判断几排，每行几个
                    if (qinziNavListList.size() > 5) {
                        //限制最大个数
                        qinziNavListList = qinziNavListList.subList(0, 5);
                    }
                    mGridView.setNumColumns(5);
                } else if (qinziNavListList.get(0).navCount == 10) {
                    //根据服务器返回判断几排，每行几个
                    if (qinziNavListList.size() > 10) {
                        //限制最大个数
                        qinziNavListList = qinziNavListList.subList(0, 10);
                    }
                    mGridView.setNumColumns(5);
                }
                ViewGroup.LayoutParams gridParams = mGridView.getLayoutParams();
                gridParams.height = DpUtils.dp2px((qinziNavListList.get(0).navCount == 10 && qinziNavListList.size() > 5) ? 160 : 80);
                mGridView.setLayoutParams(gridParams);
            }
            // Copied into a new ArrayList, so the adapter gets its own list instead of a subList
            // view of the caller's list.
            homeButtonItemArrayList.addAll(qinziNavListList);
            mHomeButtonAdapter.setNewData(homeButtonItemArrayList);
            mHomeButtonAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refreshMmwkLayoutData(QinziLayoutData qinziLayoutDatas) {
        if (qinziLayoutDatas == null) {
            return;
        }

        List<QinziCustomShowItem> temps = qinziLayoutDatas.changeToShowItem();
        if (temps == null || temps.isEmpty()) {
            return;
        }

        lastlayoutid = qinziLayoutDatas.getLastlayoutid();
        lastlayout = qinziLayoutDatas.getLastlayout();
        mPresenter.startCountDownTimer(adapter,temps);
        adapterFresh(temps);
    }

    @Override
    public void onLoadMore() {
        if (!bCanloadMore) {
            adapterLoadComplete();
            return;
        }
        mPresenter.queryMmwkLayoutListNextPage(this, page + 1, lastlayoutid);
    }

    @Override
    public void refreshMmwkLayoutNextPage(QinziLayoutPageNextData data) {

        if(data == null){
            return;
        }
        List<QinziLayoutItem> list = data.list;
        // More pages are allowed only when the server flag is set and this page actually has
        // items, so an empty page ends paging even if more is true.
        bCanloadMore = data.more &&(list != null) && (list.size()> 0);

        page = data.page_no;

        // Next-page rows are built with the layout value saved from the first page.
        adapterLoadMore(data.changeToShowItem(lastlayout));
    }

    @Override
    public void setQuickEntranceListView(List<QuickEntranceBean> quickEntranceBeanList) {
        if (ListUtils.isEmpty(quickEntranceBeanList)) {
            //如果数据为空-不展示此处
            lLayoutQuickEntranceLeft.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(lLayoutQuickEntranceLeft, View.GONE);
            lLayoutQuickEntranceRight.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(lLayoutQuickEntranceRight, View.GONE);
        } else {
            if (quickEntranceBeanList.size() == 1) {
                lLayoutQuickEntranceLeft.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(lLayoutQuickEntranceLeft, View.VISIBLE);
                lLayoutQuickEntranceRight.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(lLayoutQuickEntranceRight, View.INVISIBLE);
                QuickEntranceBean bean = quickEntranceBeanList.get(0);
                tvQuickEntranceLeftText.setText(bean.getName());
                iVQuickEntranceLeftIcon.setImageURI(bean.getIconUrl());
                lLayoutQuickEntranceLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        VdsAgent.onClick(this, view);
                        handleQuickEntranceClickEvent(bean);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            } else {
                lLayoutQuickEntranceLeft.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(lLayoutQuickEntranceLeft, View.VISIBLE);
                lLayoutQuickEntranceRight.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(lLayoutQuickEntranceRight, View.VISIBLE);
                QuickEntranceBean beanLeft = quickEntranceBeanList.get(0);
                QuickEntranceBean beanRight = quickEntranceBeanList.get(1);
                tvQuickEntranceLeftText.setText(beanLeft.getName());
                tvQuickEntranceRightText.setText(beanRight.getName());
                iVQuickEntranceLeftIcon.setImageURI(beanLeft.getIconUrl());
                iVQuickEntranceRightIcon.setImageURI(beanRight.getIconUrl());
                lLayoutQuickEntranceLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        VdsAgent.onClick(this, view);
                        handleQuickEntranceClickEvent(beanLeft);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                lLayoutQuickEntranceRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        VdsAgent.onClick(this, view);
                        handleQuickEntranceClickEvent(beanRight);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        }
    }

    /**
     * 处理快捷入口点击事件
     * @param bean
     */
    private void handleQuickEntranceClickEvent(QuickEntranceBean bean) {
        // Video entries open the preview activity with the content as a one-item list; URL entries
        // open a web view with the bean's name and content.
        if (bean.getJumpType() == VIDEO_TYPE) {
            ArrayList<String> list = new ArrayList<>();
            list.add(bean.getContent());
            PhotoAndVideoPreviewActivity.startActivity(getActivity(),list, false);
        } else if (bean.getJumpType() == COMMON_URL_TYPE) {
            KsRouterHelper.commonWebView(bean.getName(), bean.getContent());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isCreated()) {
            LogUtil.e("kaishu", "home weike 展示在眼前了");
            if (!bfresh) {
                onRefresh();
            }
            if (convenientBanner != null && !convenientBanner.isTurning()) {
                convenientBanner.startTurning(4000);
            }

        } else {
            LogUtil.e("kaishu", "home weike 看不见了");
            if (convenientBanner != null && convenientBanner.isTurning()) {
                convenientBanner.stopTurning();
            }
        }
    }



    /**
     * Builds banner pages from the item_banner layout, each bound through a
     * ProductImageHolderView.
     */
    public class HomeCBViewHolderCreator implements CBViewHolderCreator {

        @Override
        public Holder createHolder(View itemView) {
            return new ProductImageHolderView(itemView);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_banner;
        }
    }

    @Override
    public void onItemClick(int position) {
        if (banners == null || banners.size() <= position) {
            return;
        }
        AdBanner item = banners.get(position);
        if (item != null && item.contenttype != null) {
            JSONObject obj = new JSONObject();
            obj.put("title", item.title);
            obj.put("adid", item.adid);
            obj.put("contenttype", item.contenttype);
            obj.put("subscript", position);
            AnalysisBehaviorPointRecoder.mama_list_banner(obj.toString());
            KaishuJumpUtils.commonNormalSkip(getContext(), item, "parenting-classes-list");

        }
    }
    //</editor-fold>


    //设置video key
    @Override
    public void onVideoPrepared(String key) {
        // The stored key is read by the scroll listener and onBackPressed; a later call replaces
        // it.
        mVideoKey = key;
    }

    @Override
    public void loadUFO() {

    }

    @Override
    public void refresh() {
        // Tab refresh hook: starts the refresh layout's own refresh.
        refreshLayout.startRefresh();
    }

    @Override
    public void scrollToTop() {
        // Tab top hook: jumps to the first position without animation.
        getRecyclerView().scrollToPosition(0);
    }

    @Override
    public String getTitleStr() {
        return "学堂";
    }

    @Override
    protected String getUmengPageName() {
        return "凯叔任务";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onStart() {
        // The tracing calls bracket the super call, as in the other lifecycle methods.
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.ks.kaishustory.coursepage.ui.fragment.HomeWeikeFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.ks.kaishustory.coursepage.ui.fragment.HomeWeikeFragment");
    }

}
