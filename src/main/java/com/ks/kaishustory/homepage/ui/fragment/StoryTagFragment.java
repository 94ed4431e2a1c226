/*
 * Shows one home-page tab for a single layout group: a six-column grid filled page by page through
 * a presenter, an optional looping banner carousel, and a floating UFO ad image. A pull-to-refresh
 * (onRefresh) resets page to 1, asks the presenter for data and reloads the UFO ad. The presenter
 * answers through onRequestLayoutDataSuccess or onRequestError, and onLoadMore raises page for the
 * next request. The page number, the load-more flag and the group id are shared fields that these
 * callbacks read and change. The fragment joins the event bus in onCreate and leaves it in
 * onDestroy, so back-to-top events reach only live instances.
 */
package com.ks.kaishustory.homepage.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.HomeStoryRecyclerViewBackToTop;
import com.ks.kaishustory.bean.StoryCustomShowItem;
import com.ks.kaishustory.bean.StoryLayoutItem;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.data.protocol.LayoutGroupBean;
import com.ks.kaishustory.homepage.presenter.StoryTagFragmentPresenterImpl;
import com.ks.kaishustory.homepage.presenter.view.StoryTagFragmentContract;
import com.ks.kaishustory.homepage.ui.adapter.HomeCBViewHolderCreator;
import com.ks.kaishustory.homepage.ui.adapter.HomeStoryRecyclerAdapter;
import com.ks.kaishustory.listener.OnItemVideoPreparedListener;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.GlobalUFOManager;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the presenter's view, the banner's item-click listener, the UFO image's click listener
 * and the adapter's video-prepared listener, all at once.
 */
@NBSInstrumented
public class StoryTagFragment extends HomeChildBaseFragment implements StoryTagFragmentContract.StoryTagView, OnItemClickListener, View.OnClickListener, OnItemVideoPreparedListener {
    private final String TAG = StoryTagFragment.class.getSimpleName();
    private static final String KEY_GROUP_ID = "key_group_id";
    private static final String KEY_TOP_BG_COLOR = "top_bg_color";
    private static String KEY_LAYOUTGROUPCONFIG = "layout_group_config";
    private static final String KEY_LAYOUT_GROUP_NAME = "layout_group_name";

    private StoryTagFragmentContract.StoryTagPresenter mPresenter;
    private ConvenientBanner convenientBanner;
    private HomeCBViewHolderCreator mCbViewHolderCreator;
    /**
     * Holds the banner list built by the latest setupBannerView call; onItemClick indexes into it
     * by the clicked page position.
     */
    private List<AdBanner> banners;
    private String mTopBgColor;

    /**
     * Comes from the fragment arguments and is handed unchanged to the adapter when createAdapter
     * builds it.
     */
    private LayoutGroupBean.GroupConfig mLayoutGroupConfig;

    private HomeStoryRecyclerAdapter mStoryAdapter;
    private SimpleDraweeView mUfoIv;
    private String mVideoKey;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_story_tag;
    }

    /**
     * Packs every value into the arguments Bundle rather than setters, so onCreate can read them
     * back after the system recreates the fragment.
     */
    public static StoryTagFragment newInstance(int mGroupId, String mTopBgColor, LayoutGroupBean.GroupConfig layoutGroupConfig, String mGroupName) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_GROUP_ID, mGroupId);
        bundle.putString(KEY_TOP_BG_COLOR, mTopBgColor);
        bundle.putSerializable(KEY_LAYOUTGROUPCONFIG, layoutGroupConfig);
        bundle.putSerializable(KEY_LAYOUT_GROUP_NAME, mGroupName);

        StoryTagFragment storyChannelFragment = new StoryTagFragment();
        storyChannelFragment.setArguments(bundle);
        return storyChannelFragment;
    }

    /**
     * Registers on the bus and reads the arguments before super.onCreate, so mGroupId and the
     * other fields are set before the base class runs.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        BusProvider.getInstance().register(this);
        final Bundle mArguments = getArguments();
        // Stays -1 only when there are no arguments at all; with arguments but no group key,
        // getInt falls back to 3.
        mGroupId = -1;
        if (mArguments != null) {
            mGroupId = mArguments.getInt(KEY_GROUP_ID, 3);
            mTopBgColor = mArguments.getString(KEY_TOP_BG_COLOR);
            mLayoutGroupConfig = (LayoutGroupBean.GroupConfig) mArguments.getSerializable(KEY_LAYOUTGROUPCONFIG);
            mGroupName = mArguments.getString(KEY_LAYOUT_GROUP_NAME);
        }
        super.onCreate(savedInstanceState);
    }

    public int getGroupId() {
        return mGroupId;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        LogUtil.d("qyc", getClass().getSimpleName() + " initView: 初始化 refreshLayout " + mGroupId);
        // The presenter is bound to the group id read in onCreate, so it is created here and not
        // at construction time.
        mPresenter = new StoryTagFragmentPresenterImpl(this, this, mGroupId);
        if (getRecyclerView() != null && getRecyclerView().getItemAnimator() != null) {
            ((SimpleItemAnimator)getRecyclerView().getItemAnimator()).setSupportsChangeAnimations(false);
            getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // The first scroll event reports the visible views once; after that, reporting
                    // happens only when scrolling stops (state IDLE).
                    if (isFirstVisible) {
                        getVisibleViews(recyclerView);
                        isFirstVisible = false;
                    }
                }

                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        getVisibleViews(recyclerView);
                    }
                }
            });
        }
        initUFO(view);
    }

    private void creatHeaderView() {
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.item_story_tag_banner, null, false);
        headerView.setLayoutParams(new DrawerLayout.LayoutParams(DrawerLayout.LayoutParams.MATCH_PARENT, DrawerLayout.LayoutParams.WRAP_CONTENT));
        convenientBanner = headerView.findViewById(R.id.convenientBanner);
        mCbViewHolderCreator = new HomeCBViewHolderCreator();
    }

    /**
     * Builds one AdBanner from each layout item that has an adver object and skips the rest. So
     * five items with two advers give a two-page carousel.
     */
    public void setupBannerView(StoryCustomShowItem data) {
        List<StoryLayoutItem> bannerlist = data.storyLayoutItems;
        List<AdBanner> abs = new ArrayList<>();
        for (StoryLayoutItem item : bannerlist) {
            if (item.adver != null) {
                AdBanner ab = new AdBanner();
                ab.imgurl = item.adver.imgurl;
                ab.title = item.adver.layoutTitle;
                ab.adid = item.adver.adverid;
                ab.contenttype = item.adver.contenttype;
                ab.contentid = item.adver.contentid;
                ab.link = item.adver.link;
                abs.add(ab);
            }
        }
        // Saved before the null check, so onItemClick can still map positions even when no banner
        // view exists.
        banners = abs;
        if (convenientBanner == null)
            return;
        // An empty result hides the carousel entirely instead of showing a blank header.
        if (banners.size() == 0) {
            convenientBanner.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(convenientBanner, View.GONE);
            return;
        } else {
            if (mCbViewHolderCreator == null) {
                mCbViewHolderCreator = new HomeCBViewHolderCreator();
            }
            try {
                convenientBanner.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(convenientBanner, View.VISIBLE);
                // A single page neither loops nor shows indicators. Two or more pages loop, show
                // centred indicators and turn every 4 * 1000 = 4000 ms.
                if (banners.size() < 2) {
                    convenientBanner
                            .setPages(
                                    mCbViewHolderCreator,
                                    banners)
                            .setCanLoop(false);
                } else {
                    convenientBanner
                            .setPages(
                                    mCbViewHolderCreator,
                                    banners)
                            .setPageIndicator(
                                    new int[]{R.drawable.rolling_2, R.drawable.rolling_1})
                            .setPageIndicatorAlign(
                                    ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                            .setCanLoop(true)
                            .startTurning(4 * 1000);
                }
                convenientBanner.setOnItemClickListener(this);
                convenientBanner.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initUFO(View view) {
        mUfoIv = view.findViewById(R.id.ufo_iv);
        mUfoIv.setOnClickListener(this);
    }

    /**
     * Asks the shared UFO manager for this group's "subChannel" ad. The image stays hidden when no
     * ad comes back, when its image URL is empty, or when its content type and id are not a
     * supported jump target.
     */
    private void loadUFOAdver() {
        if (mUfoIv == null) {
            return;
        }
        GlobalUFOManager ufoManager = GlobalUFOManager.getInstance();
        if (ufoManager != null) {
            ufoManager.requestGlobalUFO("subChannel", mGroupId, this, (success, ufo) -> {
                if (ufo == null) {
                    mUfoIv.setVisibility(View.GONE);
                } else if (TextUtils.isEmpty(ufo.imgurl)) {
                    mUfoIv.setVisibility(View.GONE);
                } else if (!KaishuJumpUtils.isSupportedType(ufo.contenttype, ufo.contentid)) {
                    mUfoIv.setVisibility(View.GONE);
                } else {
                    mUfoIv.setVisibility(View.VISIBLE);
                    ImagesUtils.bindFresco(mUfoIv, ufo.imgurl);
                    // onClick reads this tag back as an AdBanner, so the click jumps to the ad
                    // that is currently shown.
                    mUfoIv.setTag(ufo);
                    AnalysisBehaviorPointRecoder.dynamic_page_ufo_show(
                            ufo.adid, "home", mGroupId);
                }
            });
        }
    }

    @Override
    public void onItemClick(int position) {
        // Guards against a stale position after the banner list was rebuilt with fewer entries.
        // Banners without a content type are ignored because they cannot be routed.
        if (banners != null && banners.size() > position) {
            AdBanner banner = banners.get(position);
            if (banner != null && banner.contenttype != null) {
                JSONObject json = new JSONObject();
                json.put("title", banner.title);
                json.put("adid", banner.adid);
                json.put("contenttype", banner.contenttype);
                // "subscript" records the zero-based page index that was clicked.
                json.put("subscript", position);
                json.put("tab_id", mGroupId);
                json.put("tab_name", mGroupName);
                AnalysisBehaviorPointRecoder.home_banner(json.toString());
                //通用跳转相关接口
                KaishuJumpUtils.commonNormalSkip(getContext(), banner, "home");
            }
        }
    }

    /**
     * Becoming visible records a sub-channel show event; becoming hidden stops any refresh
     * animation still running for this tab.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.d(TAG, "setUserVisibleHint: " + isVisibleToUser + "  mGroupName：" + mGroupName);
        if (isVisibleToUser) {
            AnalysisBehaviorPointRecoder.sub_channels_event("sub_channels_show", String.valueOf(mGroupId), mGroupName);
        } else {
            endFreshingView();
        }
    }

    @Override
    protected void loadData() {
        LogUtil.e("qyc", getClass().getSimpleName() + " loadData 懒加载加载数据 " + mGroupId);
        if (refreshLayout != null) {
            refreshLayout.startRefresh();
        }
    }

    /**
     * Does nothing until hview is set. Otherwise it resets page to 1 and flags the adapter as
     * refreshing so the next result replaces its data.
     */
    private void onRefreshLoadData() {
        LogUtil.e(getClass().getSimpleName() + "hview:" + hview);

        if (hview == null) {
            return;
        }

        page = 1;
        LogUtil.e(getClass().getSimpleName() + "   onrefresh");

        if (mPresenter != null) {
            mPresenter.requestLayoutData(page, page_size);
        }

        if (mStoryAdapter != null) {
            mStoryAdapter.setRefresh(true);
        }
    }

    //设置加载更多状态
    @Override
    public void setCanLoadMore(boolean canLoadMore) {
        bCanloadMore = canLoadMore;
    }

    //设置请求数据成功后的视图填充
    @Override
    public void onRequestLayoutDataSuccess(List<StoryCustomShowItem> data) {
        // page 1 means this response answers a refresh, so the list is replaced; any later page is
        // appended.
        if (page == 1) {
            LogUtil.e(getClass().getSimpleName() + "refresh finished");
            endFreshingView();
            adapterFresh(data);
        } else {
            adapterLoadMore(data);
        }
        List<StoryCustomShowItem> countDownItems = null;
        boolean hasCountDown = false;
        for (StoryCustomShowItem item : data) {
            if (item.layout == 19 && item.itemType == 10010) {
                // Turns the item's index in the adapter data into an absolute adapter position by
                // adding the header count. With one header, an item at data index 4 is stored as
                // position 5.
                item.positionInHomeAllItems = mStoryAdapter.getData().indexOf(item) + mStoryAdapter.getHeaderLayoutCount();
            }
            //缓存限时秒杀位置
            if ((item.layout == 20 || item.layout == 31) && item.itemType == 20000) {
                item.positionInHomeAllItems = mStoryAdapter.getData().indexOf(item) + mStoryAdapter.getHeaderLayoutCount();
                if (countDownItems == null)
                    countDownItems = new ArrayList<>();
                countDownItems.add(item);
                hasCountDown = true;
            }
        }
        if (hasCountDown && mPresenter != null) {
            mPresenter.startCountDownTimer(mStoryAdapter, countDownItems);
        }
    }

    /**
     * Removes and returns the last layout-33 item in the list, which changes the caller's list. It
     * returns null when none is present.
     */
    private StoryCustomShowItem removeBannerLayout(List<StoryCustomShowItem> data) {
        int index = -1;
        for (int i = 0; i < data.size(); i++) {
            StoryCustomShowItem item = data.get(i);
            if (item != null && item.layout == 33) {
                index = i;
            }
        }
        return index != -1 ? data.remove(index) : null;
    }

    @Override
    public void onRequestError() {
        // Undoes the increment made by onLoadMore, so a retry asks for the same page again; a
        // failed first page leaves page at 1.
        if (page > 1) {
            page--;
        }
        endFreshingView();
    }

    @Override
    public void showLoadDlg() {
        showLoadingDialog();
    }

    @Override
    public void closeLoadDlg() {
        dismissLoadingDialog();
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        // Six columns let each item choose its width through its span size, for example 6 for a
        // full row or 3 for half.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 6);
        getRecyclerView().setLayoutManager(layoutManager);
        // The adapter is built only once, so later calls reuse it and do not add the span lookup,
        // load-more listener or touch listener a second time.
        if (mStoryAdapter == null) {
            mStoryAdapter = new HomeStoryRecyclerAdapter(this, mGroupId, mLayoutGroupConfig, this);
            mStoryAdapter.setBannerHeaderBg(mTopBgColor);
            BaseQuickAdapter.SpanSizeLookup spanSizeLookup = new BaseQuickAdapter.SpanSizeLookup() {
                @Override
                public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                    int spanSize = 0;
                    // Returns 0 for an empty list. Any lookup failure, such as a position past the
                    // data, also falls through to 0.
                    if (mStoryAdapter.getData().isEmpty()) {
                        return spanSize;
                    }
                    try {
                        spanSize = mStoryAdapter.getData().get(position).getSpanSize();
                    } catch (Exception e) {
                    }
                    return spanSize;
                }
            };
            mStoryAdapter.setSpanSizeLookup(spanSizeLookup);
            //设置预加载
            mStoryAdapter.setOnLoadMoreListener(this);
            //嵌套滑动
            getRecyclerView().addOnItemTouchListener(mStoryAdapter.getInnerItemListner());
        }
        return mStoryAdapter;
    }

    @Override
    public void onRefresh() {
        LogUtil.d("qyc", "下啦刷新 加载数据。。。。" + mGroupId);
        onRefreshLoadData();
        // 这里下拉刷新时更新全局UFO
        loadUFOAdver();
    }

    @Override
    public void onVisible() {
        // Reloads the UFO ad each time the tab becomes visible, since the ad is fetched per group.
        super.onVisible();

        // 这里显示userVisible时更新全局UFO
        loadUFOAdver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d("qyc", "---— onDestroy StoryTagDestory " + mGroupId);
        // Leaves the bus before the presenter is destroyed, so no back-to-top event reaches a
        // torn-down fragment.
        cancelBusprovider();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    public void cancelBusprovider() {
        // Checks registration first, so calling this more than once does not try to unregister
        // twice.
        if (BusProvider.getInstance().isRegistered(this)) {
            BusProvider.getInstance().unregister(this);
        }
    }

    @Override
    public void onLoadMore() {
        // When the presenter has reported that no more pages exist, this only ends the adapter's
        // loading footer and sends no request.
        if (!bCanloadMore) {
            adapterLoadComplete();
            return;
        }
        // page is raised before the request; onRequestError lowers it again, so a retry asks for
        // the same page.
        page++;
        if (mPresenter != null)
            mPresenter.requestLayoutData(page, page_size);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Subscribe
    public void onEventRecyclerViewBackToTop(HomeStoryRecyclerViewBackToTop recyclerViewBackToTop) {
        // All tabs receive the same event, so only the tab whose group id matches scrolls; a null
        // event or a missing list is ignored.
        if (recyclerViewBackToTop == null || recyclerViewBackToTop.groupId != mGroupId || recyclerView == null)
            return;
        recyclerView.smoothScrollToPosition(0);
    }

    @Override
    public String groupId() {
        return String.valueOf(mGroupId);
    }

    @Override
    public String groupName() {
        return mGroupName;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // The enter and exit calls wrap the whole handler, so every click is bracketed for both
        // monitoring agents.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        VdsAgent.onClick(this, view);
        if (view.getId() == R.id.ufo_iv) {
            // A null tag means no ad has been bound yet, so clicking an image that was never
            // loaded does nothing.
            AdBanner banner = (AdBanner) view.getTag();
            if (banner != null) {
                AnalysisBehaviorPointRecoder.dynamic_page_ufo_click(
                        banner.adid, "home", mGroupId);
                KaishuJumpUtils.commonNormalSkip(getContext(), banner, "home");
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void loadUFO() {
        loadUFOAdver();
    }

    @Override
    public void onVideoPrepared(String videoKey) {
        mVideoKey = videoKey;
    }
}
