/*
 * Builds a training-camp detail page: a header with a cover video or picture, product info and an
 * optional sale-price block, then a stack of floors built from the camp's layout list (web text,
 * teacher, image, outline, free video, selected-homework title), and below them a two-column
 * homework list loaded page by page through the presenter. Each floor registers its title view
 * with a tab, so scrolling selects the tab of the last floor passed and tapping a tab scrolls to
 * its floor, with two flags keeping these two paths from triggering each other. The bottom bar's
 * prices, buy button and tip text are chosen from purchase state, membership and the VIP label
 * type, and a countdown runs until a bargain price ends. Homework items that arrive before the web
 * text floors finish loading are parked in mMateriaItems and appended once loading completes.
 */
package com.ks.kaishustory.coursepage.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.trainingcamp.CampProductInfoData;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.coursepage.data.bean.CampTabbarData;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampObjData;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.ChoiceCommentBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.MultiXLYDescTabItem;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.TrainingCampDetailBean;
import com.ks.kaishustory.coursepage.presenter.TrainingCampPresenter;
import com.ks.kaishustory.coursepage.presenter.view.TrainingCampContract;
import com.ks.kaishustory.coursepage.ui.activity.PhotoAndVideoPreviewActivity;
import com.ks.kaishustory.coursepage.ui.activity.ShippingAddressVerifyActivity;
import com.ks.kaishustory.coursepage.ui.activity.TrainingCampDetailActivity;
import com.ks.kaishustory.coursepage.ui.adapter.TrainingChoiceCommentAdapter;
import com.ks.kaishustory.coursepage.ui.widget.TrainingCampProductLayout;
import com.ks.kaishustory.kspay.kspayimpl.KsPayManager;
import com.ks.kaishustory.shortvoice.ShortVoicePlayManager;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.HeaderVideoWrapper;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.MusicServiceUtil;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.StatusBarUtil;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaishustory.utils.UIUtils;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.kaishustory.video.CustomManager;
import com.ks.kaishustory.video.MultiSampleVideo;
import com.ks.kaishustory.view.JudgeNestedScrollView;
import com.ks.kaishustory.view.TranslateDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the presenter's camp-description view, the homework list's load-more listener and the
 * click handler for the bottom bar and consult icon. initView must run before initData, because
 * refreshDetailData and the floor builders write into views and the adapter bound there.
 */
@NBSInstrumented
public class TrainingCampDescFragment extends AbstractFatherFragment implements BaseQuickAdapter.RequestLoadMoreListener, TrainingCampContract.CampDescView, View.OnClickListener {
    private final String TAG = "TrainingCampDescFragment";
    private final int FEETYPE_CHARGE = 1;
    private TrainingCampContract.Presenter mPresenter;
    private TrainingChoiceCommentAdapter mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Camp id from the "PARAM_CAMPID" argument, sent with every homework page query.
     */
    private int mCampId;
    /**
     * Product background image shifted upward as the page scrolls, by mOffset minus the scroll
     * clamped to 200 dp.
     */
    private TranslateDraweeView mIvProductBg;
    /**
     * Detail bean from the "camp_detail_bean" argument; the source of both the product info and
     * the floor list.
     */
    private TrainingCampDetailBean mCampDetailBean;
    /**
     * Bottom-bar price views; the second is drawn struck through as the original price.
     * initSpecialPriceView uses local views with the same names, so it never touches these.
     */
    private TextView mRealPriceTv, mHuaPriceTv;
    /**
     * Product name/labels block, created once and re-added to the header container on each
     * initProductBg.
     */
    private TrainingCampProductLayout mProductLayout;
    /**
     * Vertical container that receives, in order, the header, the product block and every floor;
     * initData empties it before rebuilding.
     */
    private LinearLayout mLayoutHeaderContainer;
    /**
     * Outer scroll view; setNeedScroll decides whether it keeps scrolling or lets the inner
     * homework list take over.
     */
    private JudgeNestedScrollView mNestedScrollView;

    /**
     * Play tag given to both the header video and the free-look player, and used as the log tag of
     * header cast events.
     */
    public static final String PLAYTAG = "TrainingCampDescFragment";
    /**
     * Value 1 from the detail bean shows the trial button in the bottom bar; any other value hides
     * it.
     */
    private int mHasFreeVideo;
    /**
     * Index in mLayoutDatas of the video floor; with several video floors the last one wins.
     */
    private int freelookIndex;
    /**
     * One-shot request to jump to the free video once text loading completes;
     * onWebviewLoadCompleted clears it when it acts.
     */
    private boolean isToFreelook;
    private TextView mTvCountDownTime;
    private Toolbar mToolBar;
    /**
     * Bargain price block in the header, present only while a bargain is running; hidden when the
     * countdown reaches zero.
     */
    private View productSaleView;
    /**
     * Trial button on the left of the bottom bar; its click scrolls to the free video.
     */
    private View mLayoutListened;
    /**
     * Floor descriptions kept for rebuilding and for indexOf lookups of the video floor position.
     */
    private List<TrainingCampDetailBean.CampLayoutListBean> mLayoutDatas;
    private XTabLayout mTablayout;
    private TextView mLeftText;
    private ImageView mLeftIv;
    private View mLayoutRoot;
    private View mBottomLayout;
    private ImageView mIvBtnLeftIcon;
    private TextView mTvBuyState;
    private View mLayoutDetailBuystate;
    private TextView mTvMemberHuaPrice;
    private View mLayoutDetailPrice;
    private SimpleDraweeView mConsultIV;

    /**
     * Tag position handed to the header video builder.
     */
    private final int VIDEO_TAG_POSITION = 211;
    /**
     * Key of the free-look player, stored when it is prepared; onBackPressed needs it to leave
     * that player's full screen.
     */
    private String mVideoKey;
    /**
     * Homework page number: starts at 1, is raised before each load-more query, is rolled back on
     * failure and is replaced by the page number the server returns.
     */
    private int mPageNo = 1;

    /**
     * Whether the server reported more homework pages; false until the first page response
     * arrives.
     */
    private boolean bCanLoadMore;

    /**
     * Player of the video floor; stays null when no video floor exists, in which case
     * scrollToFreeLook just returns to the top.
     */
    private MultiSampleVideo mGsyVideoPlayer;
    /**
     * Homework items received before text floors finished loading, held until the load completes.
     */
    private List<MultiXLYDescTabItem> mMateriaItems;
    /**
     * Source code from the arguments, passed to the adapter and to purchase and membership flows.
     */
    private String mSourceCode;

    private HeaderVideoWrapper.SimpleBuilder mVideoBuilder;
    private HeaderVideoWrapper mVideoWrapper;

    /**
     * Set when any text floor finishes loading, or by the delayed task in initFloorView when there
     * are no text floors; refreshData appends items directly only once this is true.
     */
    private boolean isWebviewLoadComplete;
    /**
     * Layout params last applied to a collapsible text floor's WebView.
     */
    private LinearLayout.LayoutParams mShinkWebviewLayoutParams = null;
    /**
     * Screen Y line, status bar plus 50 dp, set in dealWithRecyclerView; while it is 0 the outer
     * scroll view is never stopped for the inner list.
     */
    private int toolBarPositionY = 0;
    /**
     * Scroll offset clamped to the 200 dp parallax range.
     */
    private int mScrollY = 0;
    /**
     * Count of text floors built; zero means no page-finished callback will come, so the delayed
     * task in initFloorView completes loading itself.
     */
    private int mWebCount;
    /**
     * Base translation of the product background; the parallax subtracts the clamped scroll from
     * it.
     */
    private int mOffset = 0;
    /**
     * Height of the fixed area at the top, 100 dp plus the status bar; a floor counts as reached
     * once its title is within this distance of the scroll position.
     */
    private int mFixedHeadHeight = 0;

    /**
     * One entry per tab, in the same order as the tabs, linking a floor title view to its tab.
     */
    private List<CampTabbarData> mTabbarList = new ArrayList<>();
    /**
     * True from a tab tap until the next finger down, so scroll callbacks during the smooth scroll
     * do not reselect tabs.
     */
    private boolean isClickTabToScroll;
    /**
     * Set just before a scroll-driven tab selection so onTabSelected skips scrolling back to that
     * tab's floor.
     */
    private boolean isScrolled;

    /**
     * Captured from the first scroll event after it is zero, as the list's screen top minus 150
     * px; expanding a text floor resets it so it is taken again.
     */
    private int mRecycleTop;//RecycleView开始的位置
    /**
     * Filled 500 ms after floors are built, only when a homework floor exists.
     */
    private int mFirstTop;//第一个文本开始位置
    /**
     * Checked on a touch-down in the homework list; only a non-zero value resets the outer scroll
     * to the top.
     */
    private int mRecyclerViewYPosition = 0;

    /**
     * Milliseconds left in the bargain, counted down by 1000 on each timer tick.
     */
    private long mCountDownTime = 0;
    /**
     * Subscription of the countdown timer; null when no timer runs.
     */
    private Disposable mDisposable;


    @Override
    protected int getLayoutId() {
        return R.layout.training_camp_desc_n;
    }

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        mPresenter = new TrainingCampPresenter(this);
    }

    @Override
    protected void initView(View rootView) {
        mIvProductBg = rootView.findViewById(R.id.vip_detail_top_iv);
        mNestedScrollView = rootView.findViewById(R.id.scrollView);
        mLayoutHeaderContainer = rootView.findViewById(R.id.header_container);
        mRecyclerView = rootView.findViewById(R.id.recycler_view);
        mToolBar = rootView.findViewById(R.id.toolbar);
        // The toolbar with the tabs starts hidden and fully transparent; the scroll listener fades
        // it in between 140 dp and 200 dp of scroll.
        mToolBar.setVisibility(View.GONE);
        mToolBar.setAlpha(0);
        setToolBarParams(mToolBar);
        // Makes the status bar translucent over the activity's top bar so the header image shows
        // beneath it.
        StatusBarUtil.setTranslucentForImageView(getActivity(), 0, getActivity().findViewById(R.id.layout_top_bar), true);

        mLayoutRoot = rootView.findViewById(R.id.layout_root);
        mTablayout = rootView.findViewById(R.id.tablayout_title);
        mLeftText = rootView.findViewById(R.id.tv_listened_text);
        mLeftIv = rootView.findViewById(R.id.iv_left_icon);
        mBottomLayout = rootView.findViewById(R.id.xly_detail_bottom_layout);
        mTvBuyState = rootView.findViewById(R.id.tv_detail_left_buystate);
        mIvBtnLeftIcon = rootView.findViewById(R.id.iv_btn_left_icon);
        mTvMemberHuaPrice = rootView.findViewById(R.id.tv_member_hua_price);
        // setFlags replaces every paint flag, so anti-aliasing is passed again together with
        // strike-through.
        mTvMemberHuaPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        mLayoutDetailPrice = rootView.findViewById(R.id.ll_detail_left_price);
        mLayoutDetailPrice.setOnClickListener(this);
        mLayoutListened = rootView.findViewById(R.id.rl_detail_listened);
        mLayoutListened.setOnClickListener(this);
        mLayoutDetailBuystate = rootView.findViewById(R.id.layout_detail_buystate);
        mLayoutDetailBuystate.setOnClickListener(this);
        mRealPriceTv = rootView.findViewById(R.id.tv_detail_left_price);
        mHuaPriceTv = rootView.findViewById(R.id.tv_detail_hua_price);
        mHuaPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        // Two columns, vertical, for the homework cards.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);

        mConsultIV = rootView.findViewById(R.id.camp_zixun_iv);
        // Routes the consult icon to the shared onClick, which checks the view id.
        mConsultIV.setOnClickListener(this::onClick);
        mTvCountDownTime = rootView.findViewById(R.id.tv_count_down_time);

        FragmentActivity activity = getActivity();
        // Before any scroll the activity shows its plain title; the first scroll event switches it
        // with switchTitle(true).
        if (activity != null && activity instanceof TrainingCampDetailActivity) {
            ((TrainingCampDetailActivity) activity).switchTitle(false);
        }

        // For example, at 3x density with a 72 px status bar this is 300 + 72 = 372 px.
        mFixedHeadHeight = ScreenUtil.dp2px(100) + ScreenUtil.getStatusBarHeight(getActivity());
        initEvent();
        initNormalAdapter();
    }

    /**
     * 设置ToolBar参数
     */
    private void setToolBarParams(Toolbar toolBar) {
        // Requires the toolbar's parent to be a RelativeLayout; the margin places the toolbar 50
        // dp below the status bar, the same line dealWithRecyclerView stores in toolBarPositionY.
        RelativeLayout.LayoutParams linearLayoutParams = (RelativeLayout.LayoutParams) toolBar.getLayoutParams();
        linearLayoutParams.topMargin = ScreenUtil.dp2px(50) + ScreenUtil.getStatusBarHeight(getActivity());
    }

    /**
     * 设置滚动到指定位置
     */
    private void scrollToSpecifiedLocation(int position) {
        XTabLayout.Tab mTab = mTablayout.getTabAt(position);
        if (mTab == null) return;
        int Top = 0;
        for (CampTabbarData campTabbarData : mTabbarList) {
            if (mTab.getText().equals(campTabbarData.getTitleName())) {
                Rect rect = new Rect();
                // An empty rect offset into the scroll view's coordinates gives the title's top
                // within the scroll content.
                mNestedScrollView.offsetDescendantRectToMyCoords(campTabbarData.getTextView(), rect);
                // Subtracting the fixed head keeps the title visible under it; e.g. a title at
                // 1500 px with a 372 px head scrolls to 1128. Math.abs below turns a negative
                // result positive.
                Top = rect.top - mFixedHeadHeight - 0;
                break;
            }
        }
        // Set before scrolling so checkPositionToSelectTabbar ignores the scroll events this
        // smooth scroll produces.
        isClickTabToScroll = true;
        // A zero-velocity fling restarts the scroller so a fling still running does not carry on
        // under the smooth scroll.
        mNestedScrollView.fling(0);
        mNestedScrollView.smoothScrollTo(0, Math.abs(Top));
    }

    private void initEvent() {
        mTablayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab pTab) {
                int position = pTab.getPosition();
                LogUtil.d("camp_scroll", "TabLayout select position= " + position);
                // A selection made by checkPositionToSelectTabbar arrives here with isScrolled
                // set; it is consumed once and no scroll follows, otherwise the page would jump to
                // the tab's floor.
                if (isScrolled) {//ScrollView滚动状态设置Tabbar
                    isScrolled = false;
                    return;
                }
                scrollToSpecifiedLocation(position);
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab pTab) {
            }

            @Override
            public void onTabReselected(XTabLayout.Tab pTab) {
            }
        });

        mNestedScrollView.setOnScrollViewTouchListener(new JudgeNestedScrollView.ScrollViewTouchListener() {
            @Override
            public void onActionDown() {
                // Any finger down ends tab-driven scrolling, so scroll position drives tab
                // selection again.
                isClickTabToScroll = false;
            }
        });
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // On touch-down in the list, a non-zero stored list position resets the outer view
                // to the top and re-enables its scrolling; returning false lets the list handle
                // the touch as usual.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    LogUtil.d("camp_scroll", "监测到recyclerview 按下事件");
                    if (mRecyclerViewYPosition != 0) {
                        mNestedScrollView.scrollTo(0, 0);
                        mNestedScrollView.setNeedScroll(true);
                    }
                }
                return false;
            }
        });
        mNestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            // Scroll value from the previous callback, possibly clamped to h; it picks the branch
            // below, while the new value feeds the math.
            int lastScrollY = 0;
            int lastOffset = 0;
            // Scroll at which the parallax stops and the toolbar is fully shown.
            int h = ScreenUtil.dp2px(200);
            // Scroll at which the toolbar starts fading in.
            int height = ScreenUtil.dp2px(140);

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                final FragmentActivity mActivity = getActivity();
                // Every scroll switches the activity title and lets it recolor its tab bar for
                // this offset.
                if (mActivity != null && mActivity instanceof TrainingCampDetailActivity) {
                    TrainingCampDetailActivity activity = ((TrainingCampDetailActivity) mActivity);
                    activity.switchTitle(true);
                    activity.changeTabbarColor(scrollY, true);
                }
                Rect rect = new Rect();
                // The list's top on screen; it moves up as the page scrolls.
                mRecyclerView.getGlobalVisibleRect(rect);
                int yPosition = rect.top;
                // Taken once per reset, from the first scroll after mRecycleTop is zero.
                if (mRecycleTop == 0)
                    mRecycleTop = yPosition - 150;
                LogUtil.e("NestedScroll", " yPosition " + yPosition + " toolBarPY " + toolBarPositionY + " rectTop: " + rect.top + " scrollY " + scrollY + " lastScrollY " + lastScrollY + " h " + h);
                checkPositionToSelectTabbar(scrollY);
                // Once the list's top rises above the toolbar line, the outer view stops scrolling
                // so the list takes the gesture; below it the outer view scrolls again.
                if (yPosition < toolBarPositionY) {
                    mNestedScrollView.setNeedScroll(false);
                } else {
                    mNestedScrollView.setNeedScroll(true);
                }
                // Parallax runs only while the previous scroll was below h; the new value is
                // clamped, e.g. with h = 600 px a scroll of 700 becomes 600 and the image moves to
                // mOffset − 600. The clamped value also goes into lastScrollY.
                if (lastScrollY < h) {
                    scrollY = Math.min(h, scrollY);
                    mScrollY = scrollY > h ? h : scrollY;
                    mIvProductBg.setTranslationY(mOffset - mScrollY);
                    int offset = mOffset - mScrollY;
                    lastOffset = offset;
                }
                // Fade zone: with height = 420 px and h = 600 px, a scroll of 510 gives (510 −
                // 420) / 180 = 0.5 alpha for the toolbar and tab texts.
                if (lastScrollY > height && lastScrollY < h) {
                    float scale = (float) (scrollY - height) / (h - height);
                    setTabLayoutTextAlpha(scale);
                    mToolBar.setAlpha(scale);
                } else if (lastScrollY >= h) {
                    mToolBar.setAlpha(1);
                    mToolBar.setVisibility(mTabbarList.size() > 1 ? View.VISIBLE : View.GONE);
                    setTabLayoutTextAlpha(1);
                    // From API 26 the activity switches the status bar between light and dark to
                    // match the toolbar.
                    if (Build.VERSION.SDK_INT >= 26) {
                        ((TrainingCampDetailActivity) getActivity()).setLightBarColor(true);
                    }
                } else {
                    mToolBar.setVisibility(View.GONE);
                    mToolBar.setAlpha(0);
                    setTabLayoutTextAlpha(0);
                    if (Build.VERSION.SDK_INT >= 26) {
                        ((TrainingCampDetailActivity) getActivity()).setLightBarColor(false);
                    }
                }
                lastScrollY = scrollY;
            }
        });
    }

    /**
     * Selects the tab of the last floor whose title has scrolled within the fixed head. Scanning
     * from the last entry, the first title whose top minus the head lies below scrollY wins; e.g.
     * titles at 500 and 1500 px, a 372 px head and scrollY 1200 select the first tab, since 1200 >
     * 1128 fails and 1200 > 128 holds. Does nothing while a tab tap is scrolling, and above every
     * title leaves the selection as is.
     */
    private void checkPositionToSelectTabbar(int scrollY) {
        if (isClickTabToScroll) return;
        for (int i = mTabbarList.size() - 1; i >= 0; i--) {
            CampTabbarData campTabbarData = mTabbarList.get(i);
            if (campTabbarData == null) continue;
            Rect rect = new Rect();
            mNestedScrollView.offsetDescendantRectToMyCoords(campTabbarData.getTextView(), rect);
            if (scrollY > rect.top - mFixedHeadHeight) {
                XTabLayout.Tab tab = campTabbarData.getTab();
                if (tab != null && !tab.isSelected()) {
                    // Flagged only when select() will really fire the listener, which then
                    // consumes the flag instead of scrolling.
                    isScrolled = true;
                    tab.select();
                }
                break;
            }
        }
    }

    /**
     * Applies one alpha to every tab view; tabs whose view is missing are skipped, and an empty
     * tab bar leaves nothing to do.
     */
    private void setTabLayoutTextAlpha(float scale) {
        if (mTablayout != null && mTablayout.getTabCount() > 0) {
            for (int i = 0; i < mTablayout.getTabCount(); i++) {
                XTabLayout.Tab tabAt = mTablayout.getTabAt(i);
                View view = tabAt == null ? null : tabAt.getView();
                if (view != null) {
                    view.setAlpha(scale);
                }
            }
        }
    }

    /**
     * Sets 18 dp text only when the tab's view is itself a TextView; other views keep their size.
     */
    private void setTabLayoutTextSize(XTabLayout.Tab mTab) {
        View view = mTab.getView();
        if (view instanceof TextView) {
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        }
    }

    /**
     * Fixes the toolbar line and gives the homework list the full height of the root layout, so
     * once pinned it fills the screen. The root has a height only after layout, which is why this
     * runs from the delayed task in initFloorView.
     */
    private void dealWithRecyclerView() {
        toolBarPositionY = ScreenUtil.getStatusBarHeight(mContext) + ScreenUtil.dp2px(50);
        ViewGroup.LayoutParams layoutParams = mRecyclerView.getLayoutParams();
        layoutParams.height = mLayoutRoot.getHeight();
        mRecyclerView.setLayoutParams(layoutParams);
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        boolean isToFreelook = false;
        if (bundle != null) {
            mCampDetailBean = (TrainingCampDetailBean) bundle.getSerializable("camp_detail_bean");
            mCampId = bundle.getInt("PARAM_CAMPID");
            isToFreelook = bundle.getBoolean("camp_detail_has_free_video");
            this.isToFreelook = bundle.getBoolean("camp_to_freelook");
            mSourceCode = bundle.getString("source_code");
            // Runs before the floors are built, so mProductInfo is already set when floors and the
            // header use it.
            refreshDetailData();
            if (mAdapter != null) {
                mAdapter.setSourceCode(mSourceCode);
            }
        }


        if (mCampDetailBean != null) {
            // Emptying the container first keeps a repeated initData from stacking duplicate
            // floors; the header and product block go in before the floors, so they stay on top.
            mLayoutHeaderContainer.removeAllViews();
            initProductBg();
            refreshDescDatas(mCampDetailBean.getCampLayoutList(), isToFreelook && this.isToFreelook);
        }

    }

    /**
     * Adds the cover video above the product info; it needs mProductInfo, which initProductBg sets
     * before calling this. Height keeps a 360:222 ratio, e.g. a 1080 px wide screen gives 1080 ×
     * 222 / 360 = 666 px.
     */
    private void initHeaderVideoView(LinearLayout linearLayout) {
        mVideoBuilder = new HeaderVideoWrapper.SimpleBuilder()
                .setContext(getActivity())
                .setReplyEnable(false)
                .enableLandscapeCastScreen(true)//横屏旋转手机投屏
                .enablePortraitCastScreen(false)//竖屏旋转手机投屏
                .setTagPosition(VIDEO_TAG_POSITION);
        mVideoWrapper = mVideoBuilder
                .setTAG(PLAYTAG).createView();
        int height = ScreenUtil.getScreenWith() * 222 / 360;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        linearLayout.addView(mVideoWrapper.getVideoView(), layoutParams);
        mVideoBuilder.setGsySampleCallBack(new GSYSampleCallBack() {

            @Override
            public void onCastScreen(String url, Object... objects) {
                LogUtil.d(PLAYTAG, "onCastScreen: " + url);
            }

            @Override
            public void onCastScreenEnd(String url, Object... objects) {
                LogUtil.d(PLAYTAG, "onCastScreenEnd ");
            }
        });
        // Cover image and video URL come from product info; showVideoView is called last, after
        // the callback and both URLs are set.
        mVideoBuilder.setCoverImageUrl(mProductInfo.getCoverUrl())
                .setVideoUrl(mProductInfo.getCoverVideoUrl())
                .showVideoView();


    }


    /**
     * Counts down a bargain's remaining time in milliseconds, updating the text once a second.
     * take() ends the stream after the time plus one second, and each tick subtracts 1000. E.g.
     * 2500 ms: tick 1 leaves 1500 and shows 1 s, tick 2 leaves 500 and shows 0 s by integer
     * division, tick 3 reaches −500 and ends the countdown.
     */
    private void startTimer(long mCountDownTime) {
        if (mCountDownTime > 0) {
            Log.d("countDownEndTime", "开启倒计时");
            this.mCountDownTime = mCountDownTime;
            // Ticks are produced on the io scheduler and handled on the main thread, so the text
            // view is touched only there.
            mDisposable = Observable.interval(1000, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .take(mCountDownTime + 1000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        this.mCountDownTime -= 1000;
                        Log.d("countDownEndTime", "refreshPromotionActivityReturnInfo: " + aLong + "==" + this.mCountDownTime);
                        if (this.mCountDownTime <= 0) {
                            // The first tick comes a second after subscribing, by which time
                            // mDisposable has been assigned, so it can be disposed here from
                            // inside its own subscriber.
                            mDisposable.dispose();
                            mDisposable = null;
                            onCountDownEnd();
                        } else {
                            String result = DateTimeUtil.formatRemainingTimeByTimestamp(this.mCountDownTime / 1000);
                            mTvCountDownTime.setText("距结束仅剩: " + result);
                            if (mTvCountDownTime != null && mTvCountDownTime.getVisibility() != View.VISIBLE) {
                                mTvCountDownTime.setVisibility(View.VISIBLE);
                            }
                        }
                    }, throwable -> {
                        throwable.printStackTrace();
                    });
        } else {
            // A zero or negative remaining time hides the countdown and starts no timer.
            UIUtils.goneViews(mTvCountDownTime);
            Log.d("countDownEndTime", "未开启倒计时");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDisposable != null) {
            Log.d("countDownEndTime", "mDisposable 销毁");
            mDisposable.dispose();
            mDisposable = null;
        }
    }

    /**
     * Product info of the camp, set by refreshDetailData and initProductBg; the click handlers,
     * video callbacks and member checks all guard against it being null.
     */
    private CampProductInfoData mProductInfo;

    /**
     * Builds the header: consult icon, cover video or picture, the optional sale block and the
     * product info block. Without product info nothing is added, so the floors start at the top of
     * the container.
     */
    private void initProductBg() {
        mProductInfo = mCampDetailBean.getCampProductInfo();
        if (mProductInfo == null) {
            return;
        }
        // The consult entry shows only when the server enables it with 1 and the product has not
        // been bought; the icon's parent is toggled so its label hides with it.
        if (mProductInfo.getIsShowConsult() == 1 && !mProductInfo.isAlreadybuyed()) {
            ((View) mConsultIV.getParent()).setVisibility(View.VISIBLE);  // with its word
        } else {
            ((View) mConsultIV.getParent()).setVisibility(View.GONE);
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.xly_item_header, null);
        LinearLayout linearLayout = view.findViewById(R.id.ll_video_container);
        // An empty cover video URL falls back to the cover picture.
        if (StringUtils.isEmpty(mProductInfo.getCoverVideoUrl())) {
            initHeaderPic(linearLayout);
        } else {
            initHeaderVideoView(linearLayout);
        }
        initSpecialPriceView(linearLayout);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        mLayoutHeaderContainer.addView(view);
        // The product block is reused across rebuilds; initData has already removed it from the
        // container, so adding it again does not attach it twice.
        if (mProductLayout == null) {
            mProductLayout = new TrainingCampProductLayout(getActivity());
        }
        long productId = mProductInfo.getProductId();
        mProductLayout.setProductName(mProductInfo.getTitle()).setProductLabs(mProductInfo.getLabelNames()).setClassStartTime(mProductInfo.getClassStartTime())
                .setQyitaCnt(mProductInfo.getSalesCopy()).setAlreadyByInfo(mProductInfo.getTotalStage())
                .setJoinInfo(mProductInfo.getTotalBuyCount());
        mLayoutHeaderContainer.addView(mProductLayout);

    }

    /**
     * Adds the cover picture, scaled to keep a 534:299 ratio, e.g. 1080 × 299 / 534 = 604 px on a
     * 1080 px wide screen. Without a cover URL no picture is added.
     */
    private void initHeaderPic(LinearLayout linearLayout) {
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.xly_item_header_pic, null);
        TranslateDraweeView xlyPicHeader = headerView.findViewById(R.id.xly_detail_top_iv);
        if (mProductInfo != null) {
            String coverUrl = mProductInfo.getCoverUrl();
            xlyPicHeader.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(coverUrl)) {
                ImagesUtils.bindFresco(xlyPicHeader, coverUrl);
                int height = ScreenUtil.getScreenWith() * 299 / 534;//原图尺寸  534 x 299
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                linearLayout.addView(headerView, layoutParams);
            } else {
                LogUtil.e("no cover url, it's not permitted");
            }
        }
    }

    /**
     * Adds the bargain block only when bargain style is 1 and the server's current time is before
     * the bargain end. Members see the VIP price, others the reality price, with the show price
     * struck through.
     */
    private void initSpecialPriceView(LinearLayout linearLayout) {
        //活动
        if (mProductInfo != null && mProductInfo.getBargainPriceStyle() == 1 && mProductInfo.getSystemTime() < mProductInfo.getBargainEndTime()) {
            productSaleView = LayoutInflater.from(getActivity()).inflate(R.layout.sale_training_camp_product, null);
            TextView mRealPriceTv = productSaleView.findViewById(R.id.tv_real_price);
            TextView mHuaPriceTv = productSaleView.findViewById(R.id.tv_show_price);
            mHuaPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            linearLayout.addView(productSaleView);

            if (mProductInfo != null) {
                mHuaPriceTv.setText(getString(R.string.str_original_price_unit, CommonUtils.getEffectiveNum(mProductInfo.getShowPrice())));
                if (MemberUtils.isMember()) {
                    mRealPriceTv.setText(CommonUtils.getEffectiveNum(mProductInfo.getVipPrice()));
                } else {
                    mRealPriceTv.setText(CommonUtils.getEffectiveNum(mProductInfo.getRealityPrice()));
                }
            }

        }
    }

    /**
     * Asks the presenter for homework page mPageNo; results come back through refreshData and
     * refreshLoadListData.
     */
    private void queryChoiceComment() {
        mPresenter.queryChoiceCommentList(this, mCampId, mPageNo);
    }

    /**
     * Creates the adapter once and ties load-more to the list, so onLoadMoreRequested fires when
     * the list nears its end.
     */
    private void initNormalAdapter() {
        if (mAdapter == null) {
            mAdapter = new TrainingChoiceCommentAdapter();
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setEnableLoadMore(true);
            mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        }
    }

    /**
     * Fills the bottom bar and the member tip from product info. Unbought users who are not free
     * year members get a buy button and prices chosen by VIP label type and membership; bought or
     * free users get the start-class state. A second pass then overrides the button when enrolment
     * has closed. Nothing happens without a detail bean or product info.
     */
    private void refreshDetailData() {
        if (mCampDetailBean == null) {
            return;
        }
        CampProductInfoData productInfo = mCampDetailBean.getCampProductInfo();
        if (productInfo == null) {
            return;
        }
        // The tip is rebuilt on every call, so a stale message from an earlier state does not
        // remain.
        mMemberTip = new CampProductInfoData.MemberTipBean();

        mProductInfo = mCampDetailBean.getCampProductInfo();
        // 是否有免费试听
        mHasFreeVideo = mCampDetailBean.getHasVideo();
        UIUtils.goneViews(mTvCountDownTime);
        if (mProductInfo != null && mProductInfo.getBargainPriceStyle() == 1) {
            // Remaining time comes from the server's own end and current times, not the device
            // clock, e.g. end 1000000 and now 940000 gives 60000 ms.
            mCountDownTime = mProductInfo.getBargainEndTime() - mProductInfo.getSystemTime();
            startTimer(mCountDownTime);
        }
        mLeftText.setText("试看"); // 默认试看描述
        // Runs when the user neither bought the product nor gets it free as a real member with
        // label type 1 or 4.
        if (!mProductInfo.isAlreadybuyed() && !isFreeForYearMember()) {
            // Non-members: label 1 and the default path show the price block, label 4 shows only
            // the struck show price, labels 5 and 6 show the VIP special price with no struck
            // price.
            if (!MemberUtils.isRealMember()) {
                mLeftIv.setImageResource(R.drawable.icon_story_audition);
                double realityPrice = mProductInfo.getRealityPrice();
                double showPrice = mProductInfo.getShowPrice();
                mLayoutDetailBuystate.setBackgroundResource(R.drawable.button_not_sell_now_member);
                switch (mProductInfo.getVipLabelType()) {
                    case 1:
                        mTvBuyState.setText(R.string.str_open_free_join_for_year_member);
                        setMemberLayout(realityPrice, showPrice);
                        mMemberTip.setTipMessage(getString(R.string.str_kaishu_free_join_for_year_member));
                        break;
                    case 4:
                        mTvBuyState.setText(R.string.str_open_free_join_for_year_member);
                        setMemberVipLayout(showPrice);
                        mMemberTip.setTipMessage(getString(R.string.str_kaishu_origin_free_for_year_member));
                        break;
                    case 5:
                    case 6:
                        mTvBuyState.setText(getString(R.string.str_year_member_special_price_join, CommonUtils.getEffectiveNum(mProductInfo.getVipPrice())));
                        // Passing 0 hides the struck member price, since setMemberVipLayout shows
                        // it only above zero.
                        setMemberVipLayout(0.00);
                        mMemberTip.setTipMessage(getString(R.string.str_kaishu_year_member_special_price_join, CommonUtils.getEffectiveNum(mProductInfo.getVipPrice())));
                        break;
                    default:
                        mTvBuyState.setText(getString(R.string.str_year_member_join, CommonUtils.getEffectiveNum(mProductInfo.getVipPrice())));
                        setMemberLayout(realityPrice, showPrice);
                        mMemberTip.setTipMessage(getString(R.string.str_kaishu_year_member_join, CommonUtils.getEffectiveNum(mProductInfo.getVipPrice())));
                }
                mMemberTip.setTipBtnText(getString(R.string.str_open_year_member));
            } else { // 会员用户
                // Real members reaching here have label types other than 1 and 4; only 2, 3, 5 and
                // 6 change the button, and any other type keeps the layout's defaults.
                double realityPrice = mProductInfo.getRealityPrice();
                double showPrice = mProductInfo.getShowPrice();
                switch (mProductInfo.getVipLabelType()) {
                    case 2:
                    case 3:
                        mTvBuyState.setText(getString(R.string.str_year_join, CommonUtils.getEffectiveNum(mProductInfo.getVipPrice())));
                        setMemberLayout(realityPrice, showPrice);
                        mMemberTip.setTipMessage(getString(R.string.str_kaishu_year_member_join, CommonUtils.getEffectiveNum(mProductInfo.getVipPrice())));
                        break;
                    case 5:
                    case 6:
                        mTvBuyState.setText(getString(R.string.str_year_member_special_price_join, CommonUtils.getEffectiveNum(mProductInfo.getVipPrice())));
                        setMemberVipLayout(0.00);
                        mMemberTip.setTipMessage(getString(R.string.str_kaishu_year_member_special_price_join, CommonUtils.getEffectiveNum(mProductInfo.getVipPrice())));
                        break;
                }

            }
        } else {
            // Bought or free: prices hide, the left button becomes homework, the main button
            // becomes start-class and takes the freed width, and the whole bottom layout is
            // hidden.
            mLayoutDetailPrice.setVisibility(View.GONE);
            mLeftIv.setImageResource(R.drawable.ic_my_zuoye);
            mLeftText.setText("我的作业");
            mTvBuyState.setText("开始上课");
            mTvBuyState.setTextColor(getResources().getColor(R.color.white));
            mIvBtnLeftIcon.setVisibility(View.GONE);
            LinearLayout.LayoutParams mLinearLayoutParams = (LinearLayout.LayoutParams) mLayoutDetailBuystate.getLayoutParams();
            if (mLinearLayoutParams != null) {
                mLinearLayoutParams.width = 0;
                mLinearLayoutParams.weight = 1;
            }
            mHuaPriceTv.setVisibility(View.GONE);
            mLayoutDetailBuystate.setBackgroundResource(R.drawable.rectangle_green_corner_bg);
            mBottomLayout.setVisibility(View.GONE);

            // Only the tip text depends on the label type here; types outside 1 to 6 leave it
            // unset.
            switch (mProductInfo.getVipLabelType()) {
                case 1:
                    mMemberTip.setTipMessage(getString(R.string.str_kaishu_free_join_for_year_member));
                    break;
                case 2:
                case 3:
                    mMemberTip.setTipMessage(getString(R.string.str_kaishu_year_member_join, CommonUtils.getEffectiveNum(mProductInfo.getVipPrice())));
                    break;
                case 4:
                    mMemberTip.setTipMessage(getString(R.string.str_kaishu_origin_free_for_year_member));
                    break;
                case 5:
                case 6:
                    mMemberTip.setTipMessage(getString(R.string.str_kaishu_year_member_special_price_join, CommonUtils.getEffectiveNum(mProductInfo.getVipPrice())));
                    break;
            }
        }
        if (!mProductInfo.isAlreadybuyed() && !isFreeForYearMember()) {
            // This overrides the button text and prices set in the first pass; for non-members the
            // tip is reset by label type as well.
            if (mProductInfo.getBuyStatus() != 1) {// 已经结束报名之后，用户没有购买此产品的情况
                mHuaPriceTv.setVisibility(View.GONE);
                mTvBuyState.setText("已结束招生");
                mTvMemberHuaPrice.setVisibility(View.GONE);
                mIvBtnLeftIcon.setVisibility(View.GONE);
                mLayoutDetailPrice.setVisibility(View.GONE);
                mTvBuyState.setTextColor(getResources().getColor(R.color.white));
                if (!MemberUtils.isRealMember()) {
                    switch (mProductInfo.getVipLabelType()) {
                        case 1:
                            mMemberTip.setTipMessage(getString(R.string.str_kaishu_free_join_for_year_member));
                            break;
                        case 2:
                        case 3:
                            mMemberTip.setTipMessage(getString(R.string.str_kaishu_year_member_join, CommonUtils.getEffectiveNum(mProductInfo.getVipPrice())));
                            break;
                        case 4:
                            mMemberTip.setTipMessage(getString(R.string.str_kaishu_origin_free_for_year_member));
                            break;
                        case 5:
                        case 6:
                            mMemberTip.setTipMessage(getString(R.string.str_kaishu_year_member_special_price_join, CommonUtils.getEffectiveNum(mProductInfo.getVipPrice())));
                            break;
                    }
                    mMemberTip.setTipBtnText(getString(R.string.str_open_year_member));
                }
                mLayoutDetailBuystate.setBackgroundResource(R.drawable.rectangle_xlybottom_gray_corner_bg);
                LinearLayout.LayoutParams mLinearLayoutParams = (LinearLayout.LayoutParams) mLayoutDetailBuystate.getLayoutParams();
                if (mLinearLayoutParams != null) {
                    mLinearLayoutParams.width = 0;
                    mLinearLayoutParams.weight = 1;
                }
            }
            // The trial button is only decided for unbought users; the bought path keeps it as
            // laid out.
            setHasFreeVideoLayout();
        }
    }


    /**
     * Replaces the floor list and rebuilds the floors; a null or empty list changes nothing, not
     * even the free-look flag.
     */
    public void refreshDescDatas(List<TrainingCampDetailBean.CampLayoutListBean> pLayoutDatas, boolean isToFreeVideo) {
        if (pLayoutDatas == null || pLayoutDatas.isEmpty()) {
            return;
        }
        isToFreelook = isToFreeVideo;
        mLayoutDatas = pLayoutDatas;
        initFloorView();
    }

    /**
     * 初始化楼层View
     */
    private void initFloorView() {
        mTabbarList.clear();
        mTablayout.removeAllTabs();
        int commentCount = 0;
        for (int i = 0; i < mLayoutDatas.size(); i++) {
            TrainingCampDetailBean.CampLayoutListBean layoutData = mLayoutDatas.get(i);
            if (layoutData == null) continue;
            String type = layoutData.getType();
            if ("text".equals(type)) { //文本
                mWebCount++;
                TextView textView = inflateWebview(layoutData);
                addTabbarData(textView, layoutData.getTitle());

            } else if ("teacher".equals(type)) { //老师信息
                TextView textView = inflateTeacherView(layoutData);
                addTabbarData(textView, layoutData.getTitle());

            } else if ("image".equals(type)) { //预览图
                TextView textView = inflateImageView(layoutData);
                addTabbarData(textView, layoutData.getTitle());

            } else if ("video".equals(type)) { //免费试看
                TextView textView = inflateVideoView(layoutData);
                // The video floor's index is recorded; a later video floor overwrites it.
                freelookIndex = mLayoutDatas.indexOf(layoutData);
                addTabbarData(textView, layoutData.getTitle());
            } else if ("comment".equals(type)) { //精选作业
                TextView textView = inflateHomeworkTitle(layoutData.getTitle());
                addTabbarData(textView, layoutData.getTitle());
                // Each homework floor also queries the current homework page.
                commentCount++;
                //拉取精选作业内容
                queryChoiceComment();
            } else if ("outline_image".equals(type)) {//大纲
                TextView title = inflateImageView(layoutData);
                addTabbarData(title, layoutData.getTitle());
            }
        }
        // Tabs start invisible and fade in with the toolbar as the page scrolls.
        setTabLayoutTextAlpha(0);
        // Copied to an effectively final local for use inside the delayed lambda.
        int hasComment = commentCount;
        mToolBar.postDelayed(() -> {
            if (hasComment > 0) {
                if (mProductLayout != null) {
                    Rect rect = new Rect();
                    mProductLayout.getProductNameText().getGlobalVisibleRect(rect);
                    mFirstTop = rect.top;
                }
                dealWithRecyclerView();
            }
            // With no text floors no page-finished callback will ever arrive, so completion, the
            // free-look jump and the flush of held items happen here.
            if (mWebCount == 0) {
                isWebviewLoadComplete = true;
                onWebviewLoadCompleted();
                if (mMateriaItems != null) {
                    List<MultiXLYDescTabItem> items = mMateriaItems;
                    mMateriaItems = null;
                    adapterLoadMore(items);
                }
            }
        }, 500);
    }

    /**
     * Creates a tab for a floor and records title, title view and tab together. The first tab
     * added is selected; the rest are added unselected, keeping mTabbarList in the same order as
     * the tabs.
     */
    private void addTabbarData(TextView textView, String title) {
        XTabLayout.Tab tab = mTablayout.newTab().setText(title);
        setTabLayoutTextSize(tab);
        CampTabbarData campTabbarData = new CampTabbarData();
        campTabbarData.setTitleName(title);
        campTabbarData.setTextView(textView);
        campTabbarData.setTab(tab);
        mTabbarList.add(campTabbarData);
        if (mTabbarList.size() == 1) {
            mTablayout.addTab(tab, true);
        } else {
            mTablayout.addTab(tab, false);
        }
    }

    /**
     * 精选作业  文字标题
     */
    private TextView inflateHomeworkTitle(String title) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.xly_left_title_floor, null);
        TextView textView = view.findViewById(R.id.xly_left_floor_titletv);
        textView.setText(title);
        mLayoutHeaderContainer.addView(view);
        return textView;
    }

    /**
     * 初始化免费试看播放视频
     */
    private TextView inflateVideoView(TrainingCampDetailBean.CampLayoutListBean layoutData) {
        if (layoutData == null) return null;
        GSYVideoOptionBuilder gsyVideoOptionBuilder = new GSYVideoOptionBuilder();
        View videoView = LayoutInflater.from(getActivity()).inflate(R.layout.xly_left_freelook_floor, null);
        mGsyVideoPlayer = videoView.findViewById(R.id.xly_left_freelook_viedeoview);
        TextView titleTextView = videoView.findViewById(R.id.tv_title);
        titleTextView.setVisibility(View.VISIBLE);
        titleTextView.setText(layoutData.getTitle());
        TextView textView = mGsyVideoPlayer.getTitleTextView();
        textView.setVisibility(View.GONE);
        ImageView backButton = mGsyVideoPlayer.getBackButton();
        backButton.setVisibility(View.GONE);
        CampObjData campObjData = layoutData.getObjContent();
        if (campObjData != null) {
            if (!TextUtils.isEmpty(campObjData.videoUrl)) {
                String url = campObjData.videoUrl;
                int position = mLayoutDatas.indexOf(layoutData);
                // A fresh drawee view serves as the player's thumbnail, loaded with the preview
                // image URL.
                SimpleDraweeView bindImageView = new SimpleDraweeView(getContext());
                ImagesUtils.bindFresco(bindImageView, campObjData.previewImageUrl);
                gsyVideoOptionBuilder
                        .setIsTouchWiget(false)
                        .setThumbImageView(bindImageView)
                        .setUrl(url)
                        .setNeedShowWifiTip(true)
                        .setSetUpLazy(true)
                        .setVideoTitle(layoutData.getTitle())
                        .setCacheWithPlay(false)
                        .setRotateViewAuto(true)
                        .setEnableLandscapeCastScreen(true)//横屏旋转手机投屏
                        .setEnablePortraitCastScreen(true)//竖屏旋转手机投屏
                        .setLockLand(true)
                        .setPlayTag(PLAYTAG)
                        .setShowFullAnimation(true)
                        .setDismissControlTime(5000)
                        .setNeedLockFull(true)
                        .setPlayPosition(position)
                        .setVideoAllCallBack(new GSYSampleCallBack() {
                            @Override
                            public void onClickSeekbarFullscreen(String url, Object... objects) {
                                super.onClickSeekbarFullscreen(url, objects);
                            }

                            @Override
                            public long onReturnProductId() {
                                // Without product info the player gets −1 as the product id.
                                if (mProductInfo == null) {
                                    return -1;
                                }
                                return mProductInfo.getProductId();
                            }

                            @Override
                            public void onClickSeekbar(String url, Object... objects) {
                                super.onClickSeekbar(url, objects);
                            }

                            @Override
                            public void onPrepared(String url, Object... objects) {
                                super.onPrepared(url, objects);
                                // The key is kept so onBackPressed can leave this player's window
                                // full screen.
                                mVideoKey = mGsyVideoPlayer.getKey();
                                // If the page is no longer visible when preparation finishes, all
                                // players are paused so sound does not start behind another
                                // screen.
                                if (mContext != null && mContext instanceof TrainingCampDetailActivity && !((TrainingCampDetailActivity) mContext).getViewVisable()) {
                                    CustomManager.onPauseAll();
                                }
                            }

                            @Override
                            public int isAudition() {
                                // Always reports the video as an audition.
                                return 1;
                            }

                            @Override
                            public void onCastScreen(String url, Object... objects) {
                                if (mProductInfo != null) {
                                    long productId = mProductInfo.getProductId();
                                    // Cast start is recorded with the product id narrowed to int.
                                    AnalysisBehaviorPointRecoder.mcorse_detail_projection((int) productId, 0, 0, "course");
                                }
                            }

                            @Override
                            public void onCastScreenEnd(String url, Object... objects) {
                                AnalysisBehaviorPointRecoder.exitProjection("", "");
                            }

                            @Override
                            public void onQuitFullscreen(String url, Object... objects) {
                                super.onQuitFullscreen(url, objects);
                            }


                            @Override
                            public void onEnterFullscreen(String url, Object... objects) {
                                super.onEnterFullscreen(url, objects);
                                // Shows the first extra argument, cast to String, as the
                                // full-screen title.
                                mGsyVideoPlayer.getCurrentPlayer().getTitleTextView().setText((String) objects[0]);
                            }

                            @Override
                            public String onGetContentType() {
                                return "preview";
                            }

                            @Override
                            public long onReturnCourseId(String product, Object... objects) {
                                return 0;
                            }

                            @Override
                            public void onClickStartIcon(String url, Object... objects) {
                                // Background audio is paused before the video starts so the two do
                                // not play together.
                                if (MusicServiceUtil.isPlaying()) {
                                    MusicServiceUtil.pausePlay();
                                }
                                super.onClickStartIcon(url, objects);
                            }
                        })
                        .build(mGsyVideoPlayer);
                // Pauses background audio when the finger lifts on the start button; returning
                // false still lets the player handle the tap.
                View startButton = mGsyVideoPlayer.getStartButton();
                startButton.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent pMotionEvent) {
                        if (pMotionEvent != null && pMotionEvent.getAction() == MotionEvent.ACTION_UP && MusicServiceUtil.isPlaying()) {
                            MusicServiceUtil.pausePlay();
                        }
                        return false;
                    }
                });
                // The full-screen button goes straight to landscape full screen.
                mGsyVideoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //直接横屏
                        mGsyVideoPlayer.startWindowFullscreen(getContext(), true, true);
                    }
                });
            }
        }

        mLayoutHeaderContainer.addView(videoView);
        return titleTextView;

    }

    /**
     * 显示课程大纲或预览图片
     */
    private TextView inflateImageView(TrainingCampDetailBean.CampLayoutListBean layoutData) {
        if (layoutData == null) return null;
        View previewView = LayoutInflater.from(getActivity()).inflate(R.layout.xly_left_prewlook_floor, null);
        ImageView previewIv = previewView.findViewById(R.id.xly_left_previewelook_classiv);
        TextView textView = previewView.findViewById(R.id.tv_title);

        TextView mCheckOutline = previewView.findViewById(R.id.tv_check_outline);//查看完成大纲
        textView.setText(layoutData.getTitle());
        textView.setVisibility(View.VISIBLE);
        String textContent = layoutData.getTextContent();
        if (!TextUtils.isEmpty(textContent)) {
            // Fetches the decoded image directly instead of binding a drawee, so the plain
            // ImageView receives a bitmap.
            DataSource<CloseableReference<CloseableImage>>
                    dataSource = Fresco.getImagePipeline().fetchDecodedImage(ImageRequest.fromUri(textContent), getContext());
            dataSource.subscribe(new BaseBitmapDataSubscriber() {
                @Override
                public void onNewResultImpl(@Nullable Bitmap bitmap) {
                    // The pipeline recycles its bitmap once released, so the view keeps a copy.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        if (previewIv != null) {
                            previewIv.setImageBitmap(bitmap.copy(bitmap.getConfig(), false));
                        }
                    }
                }

                @Override
                public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {

                }

            }, UiThreadImmediateExecutorService.getInstance());

        }
        // The check-outline button appears only when a complete image URL exists; tapping it opens
        // a preview of that single image at index 0.
        boolean mIsShow = !StringUtils.isEmpty(layoutData.getCompleteImage());
        mCheckOutline.setVisibility(mIsShow ? View.VISIBLE : View.GONE);
        mCheckOutline.setOnClickListener(v -> {
            if (mIsShow) {
                //查看大纲图片
                ArrayList<String> list = new ArrayList<>();
                list.add(layoutData.getCompleteImage());
                PhotoAndVideoPreviewActivity.startActivityWithPhoto(getContext(), list, 0);
            }
        });
        mLayoutHeaderContainer.addView(previewView);
        return textView;
    }

    /**
     * 老师信息
     */
    private TextView inflateTeacherView(TrainingCampDetailBean.CampLayoutListBean layoutData) {
        if (layoutData == null) return null;
        View teacherView = LayoutInflater.from(getActivity()).inflate(R.layout.xly_left_tearcher_floor, null);
        TextView textView = teacherView.findViewById(R.id.tv_title);
        SimpleDraweeView teacherHeadIv = teacherView.findViewById(R.id.xly_left_teacher_headiv);
        TextView teacherNameTv = teacherView.findViewById(R.id.xly_left_teacher_nametv);
        TextView teacherInfoTv = teacherView.findViewById(R.id.xly_left_teacher_subtv);

        textView.setVisibility(View.VISIBLE);
        textView.setText(layoutData.getTitle());
        CampObjData campObjData = layoutData.getObjContent();
        if (campObjData != null) {
            if (!TextUtils.isEmpty(campObjData.teacherHeadimg)) {
                ImagesUtils.bindFresco(teacherHeadIv, campObjData.teacherHeadimg);
            }
            teacherNameTv.setText(campObjData.teacherName);
            teacherInfoTv.setText(campObjData.teacherBrief);
        }
        mLayoutHeaderContainer.addView(teacherView);
        return textView;
    }

    /**
     * 文本楼层，用WebView展示，可折叠
     */
    private TextView inflateWebview(TrainingCampDetailBean.CampLayoutListBean layoutData) {
        if (layoutData == null) return null;
        int isShink = (1 == layoutData.getShrink()) ? 1 : 0;
        View webFloor = LayoutInflater.from(mContext).inflate(R.layout.xly_left_web_floor, null);
        TextView titleTextView = webFloor.findViewById(R.id.xly_left_floor_titletv);
        WebView webView = webFloor.findViewById(R.id.xly_detail_desc_webview);
        View operalView = webFloor.findViewById(R.id.xly_detail_operal_desc_view);
        titleTextView.setVisibility(View.VISIBLE);
        titleTextView.setText(layoutData.getTitle());
        if (webView == null) return null;
        if (isShink != 0) { //伸缩
            operalView.setVisibility(View.VISIBLE);
            mShinkWebviewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(300));
            mShinkWebviewLayoutParams.setMargins(ScreenUtil.dp2px(10), 0, ScreenUtil.dp2px(10), 0);
            webView.setLayoutParams(mShinkWebviewLayoutParams);
        } else { //展开
            operalView.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(ScreenUtil.dp2px(10), 0, ScreenUtil.dp2px(10), 0);
            webView.setLayoutParams(layoutParams);
        }
        operalView.setOnClickListener(v -> {
            // Clearing shrink on the data keeps the floor expanded if it is rebuilt from the same
            // list.
            layoutData.setShrink(0);//展开
            mShinkWebviewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mShinkWebviewLayoutParams.setMargins(ScreenUtil.dp2px(10), 0, ScreenUtil.dp2px(10), 0);
            webView.setLayoutParams(mShinkWebviewLayoutParams);//设置WRAP_CONTENT
            operalView.setVisibility(View.GONE);//隐藏展开按钮
            // The expanded floor moves the homework list down, so its saved top is reset for the
            // scroll listener to take again.
            mRecycleTop = 0;
            // Lets a pending free-look jump use the new, expanded positions.
            onWebviewLoadCompleted();
            if (mContext != null && mContext instanceof TrainingCampDetailActivity) {
                //埋点
                AnalysisBehaviorPointRecoder.fmxly_detail_unfold_text(((TrainingCampDetailActivity) mContext).getCommonPointJson());
            }
        });

        try {
            String textContent = layoutData.getTextContent();
            // A null base URL loads the HTML with no origin to resolve relative links against.
            webView.loadDataWithBaseURL(null, textContent, "text/html", "utf-8", null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        NBSWebViewClient client = new NBSWebViewClient() {
            @Override
            public void onPageFinished(WebView pWebView, String url) {
                super.onPageFinished(pWebView, url);
                // The first text floor to finish marks loading complete and flushes held homework,
                // even if other text floors are still loading.
                isWebviewLoadComplete = true;
                onWebviewLoadCompleted();
                if (mMateriaItems != null) {
                    List<MultiXLYDescTabItem> items = mMateriaItems;
                    mMateriaItems = null;
                    adapterLoadMore(items);
                }
            }
        };
        if (webView instanceof WebView) {
            NBSWebLoadInstrument.setWebViewClient(webView, client);
        } else {
            webView.setWebViewClient(client);
        }

        mLayoutHeaderContainer.addView(webFloor);
        return titleTextView;
    }


    /**
     * Performs the pending free-look jump at most once, clearing the flag before scrolling.
     */
    private void onWebviewLoadCompleted() {
        if (isToFreelook) {
            isToFreelook = false;
            scrollToFreeLook();
        }
    }

    @Override
    public void onClick(View pView) {
        int id = pView.getId();
        if (id == R.id.ll_detail_left_price) {
            if (!LoginController.isLogined()) {
                KsRouterHelper.loginByPhone(0);
                return;
            }

            if (mProductInfo == null) return;
            // An unbought product with buy status 0 is not for sale; an already bought one still
            // goes through.
            if (!mProductInfo.isAlreadybuyed() && mProductInfo.getBuyStatus() == 0) {
                return;
            }

            AnalysisBehaviorPointRecoder.fmxly_buy_full_price(String.valueOf(mProductInfo.getProductId()), MemberUtils.isAvailableYearMember(), mProductInfo.isAlreadybuyed());
            CommonProductsBean productsBean = new CommonProductsBean();
            productsBean.setProductid(mProductInfo.getProductId());
            productsBean.setProductname(mProductInfo.getTitle());
            productsBean.setContenttype(mProductInfo.getContentType());
            productsBean.setRealityprice(mProductInfo.getRealityPrice());
            productsBean.setVipLabelType(mProductInfo.getVipLabelType());
            productsBean.setDifferencesPrice(mProductInfo.getDifferencesPrice());
            // 原价购买实物和套餐课程
            if (mProductInfo.getHasAids() == 1) { // 支付课程其中包括实物
                productsBean.aidsName = mProductInfo.getAidsName();
                productsBean.campId = mProductInfo.getCampId();
                ShippingAddressVerifyActivity.show(getActivity(), productsBean, getSourceCode());
            } else {
                productsBean.setSourceCode(getSourceCode());
                KsPayManager.getKsPayManager().payForProductBuy(getActivity(), productsBean, 1);
            }
        } else if (id == R.id.layout_detail_buystate) {// 购买按钮
            buyMember();
        } else if (id == R.id.rl_detail_listened) {//试听按钮
            scrollToFreeLook();
        } else if (id == R.id.camp_zixun_iv) {
            if (mProductInfo == null) {
                return;
            }
            if (TextUtils.isEmpty(mProductInfo.getConsultUrl())) {
                return;
            }
            // The consult page opens only when product info has a consult URL.
            KsRouterHelper.commonWebView("咨询", mProductInfo.getConsultUrl());
        }
    }

    /**
     * Scrolls to the free-look player and starts it. Without a player it scrolls to the top. The
     * player's position is taken now; after 300 ms the page scrolls to it minus 150 dp and the
     * status bar, e.g. 2000 − 450 − 72 = 1478 px, and the homework list goes back to its first
     * item.
     */
    public void scrollToFreeLook() {

        if (mGsyVideoPlayer == null) {
            mNestedScrollView.smoothScrollTo(0, 0);
            return;
        }

        Rect rect = new Rect();
        mNestedScrollView.offsetDescendantRectToMyCoords(mGsyVideoPlayer, rect);
        new Handler().postDelayed(() -> {
            mNestedScrollView.fling(0);
            mNestedScrollView.smoothScrollTo(0, rect.top - ScreenUtil.dp2px(150) - ScreenUtil.getStatusBarHeight(getActivity()));
            if (mRecyclerView != null) mRecyclerView.smoothScrollToPosition(0);
            // The start button is clicked when the player is not in a playing state, or is paused
            // or finished, so repeated taps do not stop a running video.
            if (mGsyVideoPlayer != null && (!mGsyVideoPlayer.isInPlayingState()) || mGsyVideoPlayer != null && (mGsyVideoPlayer.getCurrentState() == GSYVideoPlayer.CURRENT_STATE_PAUSE || mGsyVideoPlayer.getCurrentState() == GSYVideoPlayer.CURRENT_STATE_AUTO_COMPLETE)) {
                mGsyVideoPlayer.getStartButton().performClick();
            }
        }, 300);

    }

    /**
     * Handles the main buy button. Without product info, non-members go to the membership page.
     * Otherwise, after logging the click and requiring login, a product with buy status 0 does
     * nothing; real members buy at the VIP price, except for label types 0, 1 and 4, which do
     * nothing here, and non-members go to the membership page.
     */
    private void buyMember() {
        if (mProductInfo == null) {
            if (!MemberUtils.isRealMember()) {
                String source = getSourceCode();
                KsRouterHelper.openMember(source);
            }
            return;
        }

        AnalysisBehaviorPointRecoder.fmxly_buy_vip(String.valueOf(mProductInfo.getProductId()), MemberUtils.isAvailableYearMember(), mProductInfo.isAlreadybuyed());
        if (!LoginController.isLogined()) {
            KsRouterHelper.loginByPhone(0);
            return;
        }
        if (mProductInfo.getBuyStatus() == 0) {
            return;
        }

        // 判断是否是真实会员
        if (MemberUtils.isRealMember()) {
            // 类型0、1、4不走该逻辑
            if (mProductInfo.getVipLabelType() != 0
                    && mProductInfo.getVipLabelType() != 1 &&
                    mProductInfo.getVipLabelType() != 4) {
                // Unlike the full-price path, the bean also carries the VIP price.
                CommonProductsBean productsBean = new CommonProductsBean();
                productsBean.setProductid(mProductInfo.getProductId());
                productsBean.setProductname(mProductInfo.getTitle());
                productsBean.setContenttype(mProductInfo.getContentType());
                productsBean.setRealityprice(mProductInfo.getRealityPrice());
                productsBean.setVipPrice(mProductInfo.getVipPrice());
                productsBean.setDifferencesPrice(mProductInfo.getDifferencesPrice());
                productsBean.setVipLabelType(mProductInfo.getVipLabelType());
                // 支付课程其中包括实物  进入填写收货地址页
                if (mProductInfo.getHasAids() == 1) {
                    productsBean.aidsName = mProductInfo.getAidsName();
                    productsBean.campId = mProductInfo.getCampId();
                    ShippingAddressVerifyActivity.show(getActivity(), productsBean, getSourceCode());
                } else {
                    productsBean.setSourceCode(getSourceCode());
                    KsPayManager.getKsPayManager().payForProductBuy(getActivity(), productsBean, 1);
                }
            }
        } else { // 普通用户
            String source = getSourceCode();
            KsRouterHelper.openMember(source);
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hiddeLoading() {

    }


    @Override
    public void refreshData(List<MultiXLYDescTabItem> models, int position) {
        if (position == 1 && models.size() == 0) {
            mAdapter.setEnableLoadMore(false);
            mAdapter.loadMoreComplete();
            mToolBar.setVisibility(View.GONE);
            return;
        }
        mMateriaItems = models;
        if (isWebviewLoadComplete) {
            mMateriaItems = null;
            adapterLoadMore(models);
        }
    }

    @Override
    public void refreshLoadListData(ChoiceCommentBean data) {
        if (data != null) {
            mPageNo = data.getPage_no();
            bCanLoadMore = data.isMore();

            if (mAdapter == null) return;
            if (!bCanLoadMore)
                mAdapter.loadMoreEnd();
        }
    }


    /**
     * 是否是年度会员免费用户
     */
    private boolean isFreeForYearMember() {
        if (mProductInfo == null) {
            return false;
        }
        return MemberUtils.isRealMember() && (mProductInfo.getVipLabelType() == 1 || mProductInfo.getVipLabelType() == 4);
    }

    /**
     * 设置试看按钮  有返回就有 没有直接就没有了
     */
    private void setHasFreeVideoLayout() {
        if (mHasFreeVideo == 1) {
            mLayoutListened.setVisibility(View.VISIBLE);
        } else {
            mLayoutListened.setVisibility(View.GONE);
            LinearLayout.LayoutParams mLinearLayoutParams = (LinearLayout.LayoutParams) mLayoutDetailBuystate.getLayoutParams();
            if (mLinearLayoutParams != null) {
                mLinearLayoutParams.width = 0;
                mLinearLayoutParams.weight = 2;
            }
        }
    }

    /**
     * Tip message and button text, rebuilt on every refreshDetailData.
     */
    private CampProductInfoData.MemberTipBean mMemberTip;

    /**
     * 设置会员Layout
     */
    private void setMemberVipLayout(double showPrice) {
        LinearLayout.LayoutParams mLinearLayoutParams = (LinearLayout.LayoutParams) mLayoutDetailBuystate.getLayoutParams();
        if (mLinearLayoutParams != null) {
            mLinearLayoutParams.width = 0;
            mLinearLayoutParams.weight = 2;
        }
        mLayoutDetailPrice.setVisibility(View.GONE);
        mTvMemberHuaPrice.setVisibility(showPrice > 0 ? View.VISIBLE : View.GONE);
        mTvMemberHuaPrice.setText(getString(R.string.str_original_price, CommonUtils.getEffectiveNum(showPrice)));
    }

    /**
     * 设置会员Layout
     */
    private void setMemberLayout(double realPrice, double showPrice) {
        mRealPriceTv.setText(getString(R.string.str_price_join, CommonUtils.getEffectiveNum(realPrice)));
        mHuaPriceTv.setText(getString(R.string.str_original_price, CommonUtils.getEffectiveNum(showPrice)));
        mLayoutDetailPrice.setVisibility(MemberUtils.isRealMember() ? View.GONE : View.VISIBLE);
        mTvMemberHuaPrice.setVisibility(MemberUtils.isRealMember() ? View.VISIBLE : View.GONE);
        mTvMemberHuaPrice.setText(getString(R.string.str_original_price, CommonUtils.getEffectiveNum(showPrice)));
        if (realPrice == showPrice) {
            mHuaPriceTv.setVisibility(View.GONE);
        } else {
            mHuaPriceTv.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public void loadNextPageFailed() {
        if (mPageNo > 1) {
            mPageNo = mPageNo - 1;
        } else {
            mPageNo = 1;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        if (bCanLoadMore == false) {
            mAdapter.loadMoreEnd();
            return;
        }

        mPageNo = mPageNo + 1;
        mPresenter.queryChoiceCommentList(this, mCampId, mPageNo);

    }

    /**
     * Appends the items and ends the load-more state; the list is disabled while data is added.
     */
    protected void adapterLoadMore(List<MultiXLYDescTabItem> itemLists) {
        mRecyclerView.setEnabled(false);
        mAdapter.addData(itemLists);//添加数据
        mAdapter.loadMoreComplete();
        mRecyclerView.setEnabled(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        CustomManager.onPauseAll();
        ShortVoicePlayManager.stopPlayVoice();
    }


    /**
     * Returns true when the activity may go back, false when back was used to leave a full-screen
     * video. The header video's full screen is checked first, then the free-look player's window
     * full screen through mVideoKey. Every path that returns true pauses all players, except when
     * an exception in the last step falls through.
     */
    public boolean onBackPressed() {
        if (getContext() == null) {
            CustomManager.onPauseAll();
            return true;
        }

        try {
            if (mVideoWrapper != null && mVideoWrapper.getVideoView().getVideoPlayer().isIfCurrentIsFullscreen()) {
                mVideoWrapper.getVideoView().getVideoPlayer().getCurrentPlayer().getBackButton().performClick();
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(mVideoKey)) {
            CustomManager.onPauseAll();
            return true;
        }
        try {
            if (getContext() != null && CustomManager.backFromWindowFull(getContext(), mVideoKey)) {
                return false;
            }
            CustomManager.onPauseAll();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }


    /**
     * Falls back to a fixed default source code when none was passed in.
     */
    private String getSourceCode() {
        return TextUtils.isEmpty(mSourceCode) ? "fmxly_detail" : mSourceCode;
    }


    /**
     * Called when the countdown reaches zero: hides the countdown text and, if shown, the bargain
     * block in the header.
     */
    private void onCountDownEnd() {
        UIUtils.goneViews(mTvCountDownTime);
        if (productSaleView != null && productSaleView.getVisibility() != View.GONE) {
            UIUtils.goneViews(productSaleView);
        }
    }
}
