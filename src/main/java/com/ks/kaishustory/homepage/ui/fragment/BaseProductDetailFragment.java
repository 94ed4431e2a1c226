/*
 * Shows a product detail screen as an abstract fragment: a header above a two-tab ViewPager inside
 * a nested scroll view, with a buy bar at the bottom. Setup creates the presenter, registers for
 * bus events, reads the product id from the arguments and asks the presenter for detail data. The
 * presenter answers through refreshProductInfo and setDetailInfoData, which fill the header, tab
 * titles, gift flag and bottom price or countdown views. A scroll listener fades in the title bar,
 * swaps light and dark icons and records where the tab strip sits relative to the title bar; the
 * scroll helpers and motion-event handler read those values. Subclasses supply header views,
 * header data and the bottom layout through the abstract methods.
 */
package com.ks.kaishustory.homepage.ui.fragment;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.adapter.MyPagerAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.AbstractLifecycleActivity;
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.NewProductDetailBean;
import com.ks.kaishustory.event.EXOPlayStateEvent;
import com.ks.kaishustory.event.KsMotionEvent;
import com.ks.kaishustory.event.LoginOrOutEvent;
import com.ks.kaishustory.event.ToStoryEvent;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.presenter.BaseProductDetailPresenter;
import com.ks.kaishustory.homepage.presenter.view.BaseProductDetailView;
import com.ks.kaishustory.homepage.ui.activity.VipGiftActivity;
import com.ks.kaishustory.homepage.ui.activity.VipProductDetailActivity_N;
import com.ks.kaishustory.homepage.ui.adapter.SubAblumContainer;
import com.ks.kaishustory.homepage.widgets.guideview.Utils;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.LoadingDialogUtil;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.MusicServiceUtil;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.kaishustory.view.JudgeNestedScrollView;
import com.ks.kaishustory.view.NoScrollViewPager;
import com.ks.kaishustory.view.ProductIntroduceLayout;
import com.ks.kaishustory.view.StoryBottomTimerView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.sobot.chat.utils.FastClickChecker;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品详情页面 Fragment
 */
@NBSInstrumented
public abstract class BaseProductDetailFragment extends AbstractFatherFragment implements BaseProductDetailView, View.OnClickListener{
    /**
     * Bundle key read in getIntentData; an empty or missing value makes onLoadData finish the host
     * activity instead of loading.
     */
    public static final String PARAM_PRODUCT_ID = "good_p_id";
    protected boolean isNeedToMiddle;
    /**
     * Created in setContentViewBefore before anything else, because onLoadData, the countdown
     * callback and the login event all call getDetailData on it.
     */
    protected BaseProductDetailPresenter mPresenter;
    //产品id
    protected String mProductId;

    //底部布局
    protected LinearLayout mBottomeLayout;
    //购买状态 中间视图
    protected LinearLayout mLayoutBuyState;
    //底部购买中间文案
    protected TextView mBuyStateTv;
    /**
     * Struck-through original price next to mPriceTv; findviewById sets its paint flags once.
     */
    protected TextView mHuaPriceTv;
    //领取状态图、限免图标
    protected ImageView mIvBtnLeftIcon;
    protected TextView mPriceTv;
    //会员折扣时的原价
    protected TextView mTvMemberhuaPrice;
    //视频icon
    protected ImageView mIvPlayVideo;

    //免费试听 listened
    protected RelativeLayout mListendLayout;
    //听过
    protected TextView mListendTv;
    //限时 文案
    protected TextView mLastDayTv;
    //展示价格列表

    protected LinearLayout mLlPriceLayout;
    //独家特权购买按钮
    public View mRlSpecialDetailLeftPrice;
    protected TextView mTvSpecialDetailLeftPrice;
    public TextView mTvSpecialDetailLeftRealPrice;
    /**
     * One-second throttle for the eden entrance icon, checked in onClick before any routing.
     */
    public FastClickChecker fastClickChecker;
    //限时 时分秒显示
    protected StoryBottomTimerView mllFreeListenTimerLayout;
    /**
     * Non-null only while the countdown in mllFreeListenTimerLayout runs. refreshProductIntroduce
     * and the member price layouts test it to hide prices, so its null state is part of the
     * bottom-bar logic.
     */
    protected Disposable timerObservable;

    //布局
    protected JudgeNestedScrollView mNestedScrollView;

    /**
     * Its measured height is the base from which dealWithViewPager sizes the pager.
     */
    private View mLayoutRoot;
    protected NoScrollViewPager mViewPager;
    protected XTabLayout mTableLayout;
    //标题内容
    protected View mLayoutTitle;
    /**
     * Second tab strip bound to the same pager as mTableLayout, so both show the same selected
     * tab; the scroll listener hides it while the real strip is below the title bar.
     */
    protected XTabLayout mTableLayoutTitle;
    private View mTablayoutBg;
    protected ImageView mIvBack;
    protected TextView mTvTitle;
    protected ImageView mIvShare;
    protected ImageView mIvLikeListen;
    protected ImageView mIvTopGift;
    protected ImageView mIvCastScreen;
    protected SimpleDraweeView mIvEdenEntrace;

    protected Toolbar mToolbar;
    protected LinearLayout mHeaderBgContainer;
    protected LinearLayout mHeaderLinearLayout;
    protected ProductIntroduceLayout mIntroduceLayout;

    /**
     * Pages for the adapter; setDetailInfoData reads index 0 and expects it to be a
     * NewDetailLeftFragment.
     */
    protected ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Titles the adapter shows. Index 1 is rewritten with a story count, while mTitleNames keeps
     * the bare names so the count is never appended twice.
     */
    protected ArrayList<String> mTitles = new ArrayList<>();
    protected String[] mTitleNames;
    protected MyPagerAdapter mMyPagerAdapter;
    /**
     * Created at most once by showAdvertising and added to the header; getAdHeight returns 0 while
     * it is null.
     */
    private SimpleDraweeView advImageView;

    /**
     * Both beans are replaced together in refreshProductInfo. Several methods dereference
     * mProductData without a null check, so they must run only after data has arrived.
     */
    protected NewProductDetailBean mProductDetail;
    protected CommonProductsBean mProductData;
    //会员特权倒计时后台给的
    protected String giftResidueTime;

    //能否赠送好友
    protected boolean isCanGift = false;

    /**
     * Default false here; they pick year-member wording, the micro-course tab title and like-icon
     * visibility.
     */
    protected boolean isFromWeiKe,isFromVideo;
    protected boolean isCollections;
    //标题栏距离顶部距离
    private int toolBarPositionY = 0;
    //图片高度变化
    private int mOffset = 0;

    /**
     * Scroll offset clamped to the banner height h and used for the title fade and header shift.
     */
    private int mScrollY = 0;
    /**
     * Largest header bottom seen so far. At scroll 0, a smaller current bottom means the header is
     * still shifted, so it is reset.
     */
    private int maxHeaderContainerBottom = 0;
    protected boolean hasFirstShowGuideDialog = false;
    protected boolean isStickVideo = false;
    /**
     * Previous scrollY and the tab strip's previous screen y, written at the end of each scroll
     * callback. onEventReceive uses mLastYPosition to tell whether the strip has reached the title
     * bar.
     */
    protected int mLastScrollY = 0;
    protected int mLastYPosition = 0;
    protected int mActivityPrice = 8;
    private static boolean isListenClickAndUnRefreshType = false;
    protected String mSourceCode;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_vip_product_detail;
    }

    @Override
    protected void setContentViewBefore() {
        // Order matters: the presenter must exist before onLoadData, and getIntentData must fill
        // mProductId before onLoadData reads it.
        mPresenter = new BaseProductDetailPresenter(this, this);
        // Registration lets the @Subscribe methods below receive events; onDestroy unregisters.
        BusProvider.getInstance().register(this);
        getIntentData();
        initFragments();
        onLoadData();
    }

    protected void initFragments() {
        // Rebuilt on each call, so only index 1 is swapped to the micro-course name when
        // isFromWeiKe is already true at this point.
        mTitleNames = new String[]{"详情","故事"};
        if(isFromWeiKe)
            mTitleNames[1] = "微课";
        // Clearing both lists lets a repeat call start from the bare titles rather than appending
        // duplicates.
        mFragments.clear();
        mTitles.clear();
        for (String title : mTitleNames) {
            mTitles.add(title);
        }
    }

    private void onLoadData() {
        // No product id means nothing can be loaded, so the host activity is closed; with an id
        // the presenter later calls refreshProductInfo.
        if (TextUtils.isEmpty(mProductId)){
            if (getActivity() != null) getActivity().finish();
        }else {
            mPresenter.getDetailData(mProductId);
        }
    }

    public void getIntentData() {
        Bundle bundle = getArguments();
        // Without arguments every field keeps its default and onLoadData closes the screen.
        if (bundle != null) {
            mProductId = bundle.getString(PARAM_PRODUCT_ID);
            mProductData = bundle.getParcelable("detail_data");
            isNeedToMiddle = bundle.getBoolean("isNeedToMid");
            mSourceCode = bundle.getString("source_code");
        }
    }


    private void findviewById(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mTvTitle = view.findViewById(R.id.bar_title_detais_pro_detail);
        mIvCastScreen = view.findViewById(R.id.ivNavCastScreen);
        mIvLikeListen = view.findViewById(R.id.iv_top_title_like);
        mIvTopGift = view.findViewById(R.id.iv_pop_gift);
        mIvShare = view.findViewById(R.id.view_share_pro_detail);
        mIvPlayVideo = view.findViewById(R.id.iv_title_icon);

        mNestedScrollView = view.findViewById(R.id.scrollView);
        mViewPager = view.findViewById(R.id.vhl_viewpager);
        mTableLayout = view.findViewById(R.id.tablayout);
        mLayoutTitle = view.findViewById(R.id.layout_title);
        mTableLayoutTitle = view.findViewById(R.id.tablayout_title);
        mTablayoutBg = view.findViewById(R.id.tablayout_bg);
        mHeaderBgContainer = view.findViewById(R.id.top_bg_container);
        mHeaderLinearLayout = view.findViewById(R.id.header_container);
        mToolbar = view.findViewById(R.id.toolbar);

        mListendLayout = view.findViewById(R.id.rl_detail_listened);
        mListendTv = view.findViewById(R.id.tv_listened_text);
        mLastDayTv = view.findViewById(R.id.tv_detail_listend_lastday);

        mLlPriceLayout = view.findViewById(R.id.ll_detail_left_price);
        mHuaPriceTv = view.findViewById(R.id.tv_detail_hua_price);
        // setFlags replaces the paint's existing flags, so anti-alias is set again next to
        // strike-through.
        mHuaPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        mLayoutBuyState = view.findViewById(R.id.layout_detail_buystate);
        mIvBtnLeftIcon = view.findViewById(R.id.iv_btn_left_icon);
        mPriceTv = view.findViewById(R.id.tv_detail_left_price);
        mTvMemberhuaPrice = view.findViewById(R.id.tv_member_hua_price);
        mTvMemberhuaPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        mBuyStateTv = view.findViewById(R.id.tv_detail_left_buystate);
        mllFreeListenTimerLayout = view.findViewById(R.id.ll_free_listen_timer);
        mRlSpecialDetailLeftPrice = view.findViewById(R.id.rl_special_detail_left_price);
        mTvSpecialDetailLeftPrice = view.findViewById(R.id.tv_special_detail_left_price);
        mTvSpecialDetailLeftRealPrice = view.findViewById(R.id.tv_special_detail_left_real_price);
        mTvSpecialDetailLeftRealPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        mRlSpecialDetailLeftPrice.setOnClickListener(this);

        mBottomeLayout = view.findViewById(R.id.ll_detail_bottom);
        mLayoutRoot = view.findViewById(R.id.layout_root);
        fastClickChecker = new FastClickChecker();
        fastClickChecker.setTimeSpan(1000);
        mIvEdenEntrace = view.findViewById(R.id.iv_eden_entrance);
        // The checker is told which view to throttle; onClick passes the same view to isFastClick.
        fastClickChecker.setView(new View[]{mIvEdenEntrace});
        mIvEdenEntrace.setOnClickListener(this);

        // Same id as mLastDayTv; this hides the remaining-days text from the start.
        View llFreeListenTimerLayout = view.findViewById(R.id.tv_detail_listend_lastday);
        llFreeListenTimerLayout.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(llFreeListenTimerLayout, View.GONE);

        // The listener decides title bar alpha and colour, header shift, icon tint and like/gift
        // icon visibility from the scroll position and the tab strip's screen position.
        mNestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            int lastOffset = 0;
            // Scroll distance over which the title bar fades in fully. Example: if h is 720 px and
            // the scroll is 360, alpha is 0.5 and the toolbar alpha byte is 360*255/720 = 127.
            int h = ScreenUtil.dp2px(240); //Banner的高度
            int color = ContextCompat.getColor(mContext, R.color.white) & 0x00ffffff;

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int mLastScrollY, int oldScrollX, int oldScrollY) {
                int yPosition = 0;
                int[] location = new int[2];
                mTableLayout.getLocationOnScreen(location);

                Rect rect = new Rect();
                // The header's visible rectangle; its bottom drops to 0 or below once the header
                // has scrolled away.
                mHeaderBgContainer.getGlobalVisibleRect(rect);
                yPosition = location[1];

                maxHeaderContainerBottom = (rect.bottom > maxHeaderContainerBottom) ? rect.bottom : maxHeaderContainerBottom;
                Log.e("NestedScroll", "HeaderBg: " + rect.bottom + " yPosition " + yPosition + " toolBarPY " + toolBarPositionY + " lastScrollY= " + BaseProductDetailFragment.this.mLastScrollY + " lasP= " + BaseProductDetailFragment.this.mLastYPosition);
                // True once the tab strip's top, less 52dp, has reached the title bar line.
                // Example: with toolBarPositionY 200 and the strip at 350 on screen, 350-156 is
                // 194 at 3x density, so the strip counts as docked.
                if (yPosition - ScreenUtil.dp2px(52) <= toolBarPositionY) {
                    // Audio subclasses show the like icon as soon as the strip docks; the others
                    // wait until the header is gone and no video is stuck.
                    if ((!isStickVideo && rect.bottom <= 0)
                            || BaseProductDetailFragment.this instanceof AudioProductDetailFragment) {
                        hasFirstShowGuideDialog = false;
                        mIvLikeListen.setVisibility(!isFromWeiKe && !isFromVideo ? View.VISIBLE : View.GONE);
                        // Its wrapper holds its word, which shows and hides with it.
                        ((View) mIvLikeListen.getParent()).setVisibility(mIvLikeListen.getVisibility());
                    }
                    // The docked and undocked branches pass opposite values to setNeedScroll, so
                    // the flag follows whether the strip is at the title bar.
                    mNestedScrollView.setNeedScroll(false);
                } else {
                    // Undocked: the title-bar copy of the tabs and its background are hidden, so
                    // only the in-page strip shows.
                    mTablayoutBg.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(mTablayoutBg, View.GONE);
                    mTableLayoutTitle.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(mTableLayoutTitle, View.GONE);
                    // Until the like icon has been shown, it is kept INVISIBLE rather than GONE
                    // for normal products so the title bar layout keeps its space.
                    if (!hasFirstShowGuideDialog) {
                        mIvLikeListen.setVisibility(!isFromWeiKe && !isFromVideo ? View.INVISIBLE : View.GONE);
                        ((View) mIvLikeListen.getParent()).setVisibility(mIvLikeListen.getVisibility());
                    }
                    mNestedScrollView.setNeedScroll(true);
                }

                // Runs only while the previous scroll was under h. Past the banner, alpha and
                // shift stay at their last values instead of being recomputed each frame.
                if (BaseProductDetailFragment.this.mLastScrollY < h) {
                    mLastScrollY = Math.min(h, mLastScrollY);
                    mScrollY = mLastScrollY <= h ? mLastScrollY : h;
                    if (!isStickVideo) {
                        mLayoutTitle.setAlpha(mScrollY * 1.0f / h);
                        // Builds ARGB by shifting the 0–255 alpha into the top byte: scroll 0
                        // gives a transparent toolbar, scroll h gives opaque.
                        mToolbar.setBackgroundColor(mScrollY * 255 / h << 24 | color);
                        // Moves the header up by the clamped scroll from mOffset, so the header
                        // background scrolls with the content while below h.
                        mHeaderBgContainer.setTranslationY(mOffset - mScrollY);
                    }
                    lastOffset = mOffset - mScrollY;
                }

                // At the very top the bar is transparent, so white back, share and cast icons are
                // used; any other position uses the dark set.
                if (mLastScrollY == 0) {
                    // Gift icon visibility is changed only when gifting is allowed; its parent
                    // copies the result so the wrapper hides with it.
                    if (isCanGift) mIvTopGift.setVisibility(View.GONE);
                    ((View) mIvTopGift.getParent()).setVisibility(mIvTopGift.getVisibility());
                    mIvBack.setImageResource(R.drawable.title_back_white);
                    mIvShare.setImageResource(R.drawable.more_share_white);
                    mIvCastScreen.setImageResource(R.drawable.icon_cast_screen_nav_tv_normal);
                    // Snaps the header back to no shift and clears the toolbar colour if the top
                    // was reached before the clamped path could reset them.
                    if (rect.bottom < maxHeaderContainerBottom) {
                        mHeaderBgContainer.setTranslationY(0);
                        mToolbar.setBackgroundColor(Color.TRANSPARENT);
                    }
                    // Both branches refresh the playing icon, because the host activity redraws it
                    // to match the new tint.
                    freshPlayingIcon();
                } else {
                    if (isCanGift) mIvTopGift.setVisibility(View.VISIBLE);
                    ((View) mIvTopGift.getParent()).setVisibility(mIvTopGift.getVisibility());
                    mIvBack.setImageResource(R.drawable.title_back);
                    mIvShare.setImageResource(R.drawable.more_share);
                    mIvCastScreen.setImageResource(R.drawable.icon_cast_screen_nav_tv);
                    freshPlayingIcon();
                }

                // Saved last so the checks above compare against the previous callback's scroll.
                BaseProductDetailFragment.this.mLastScrollY = mLastScrollY;
                BaseProductDetailFragment.this.mLastYPosition = yPosition;

            }
        });

        // Starting state matches scroll 0: hidden title and transparent toolbar until the first
        // scroll callback.
        mLayoutTitle.setAlpha(0);
        mToolbar.setBackgroundColor(Color.TRANSPARENT);
        mIvShare.setOnClickListener(this);
    }

    @Override
    protected void initView(View rootView) {
        // Views must be found before initEvent and initHeaderContentView use them.
        findviewById(rootView);
        initEvent();
        initHeaderContentView();
        // The adapter is created once and reused, so a rebuilt view keeps the same mFragments and
        // mTitles lists.
        if (mMyPagerAdapter == null) {
            mMyPagerAdapter = new MyPagerAdapter(getChildFragmentManager(), mFragments, mTitles);
        }
        mViewPager.setAdapter(mMyPagerAdapter);
        // Keeps one page on each side alive, so with two tabs both pages stay created.
        mViewPager.setOffscreenPageLimit(1);
        mTableLayout.setupWithViewPager(mViewPager);
        mTableLayoutTitle.setupWithViewPager(mViewPager);
        // Delayed so mLayoutRoot has been laid out; before layout its height reads 0 and the pager
        // would get a negative height.
        mTableLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                dealWithViewPager();
            }
        }, 400);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                // Tab 0 is logged as the introduction tab and tab 1 as the listening tab, with the
                // micro-course event used when isFromWeiKe.
                NBSActionInstrumentation.onPageSelectedEnter(arg0, this);
                if (arg0 == 0) {
                    if (isFromWeiKe)
                        AnalysisBehaviorPointRecoder.mama_detail_tab_change("内容简介", mSourceCode);
                    else
                        AnalysisBehaviorPointRecoder.vip_story_tab_change("内容简介", mSourceCode);
                } else if (arg0 == 1) {
                    if (isFromWeiKe)
                        AnalysisBehaviorPointRecoder.mama_detail_tab_change("收听故事", mSourceCode);
                    else
                        AnalysisBehaviorPointRecoder.vip_story_tab_change("收听故事", mSourceCode);
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }
        });
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        mIvBack.setOnClickListener(this);
    }

    /**
     * 根据不同的类型重新设置viewpager的高度
     */
    protected void dealWithViewPager() {
        //刷新当前的布局高度
        toolBarPositionY = Utils.getStatusBarHeight(mContext) + ScreenUtil.dp2px(50);
        // Pager height is the root height minus a bottom allowance plus 1 px. Example: root 2000
        // px, audio, dp2px(150) = 450 gives 1551.
        ViewGroup.LayoutParams params = mViewPager.getLayoutParams();
        int height = mLayoutRoot.getHeight();
        int dp2px = 0;
        // Audio products reserve 150dp. Video products reserve 100dp only when logged in and
        // already bought, else 150dp; other subclasses reserve nothing.
        if(this instanceof AudioProductDetailFragment){
            dp2px = ScreenUtil.dp2px(150);
        }else if(this instanceof VideoProductDetailFragment){
            dp2px = LoginController.isLogined() && mProductData != null && mProductData.isAlreadybuyed()? ScreenUtil.dp2px(100) : ScreenUtil.dp2px(150);
        }
        // Leaves room for the bottom area so the pager fills the screen once the tabs dock.
        params.height = height - dp2px + 1;
        mViewPager.setLayoutParams(params);
    }

    @Override
    public void refreshProductInfo(NewProductDetailBean productDetail, CommonProductsBean commondetails) {
        // Late responses after the activity closes are dropped; otherwise views of a finishing
        // screen would be touched.
        if (getActivity() == null || getActivity().isFinishing()) return;
        mProductData = commondetails;
        mProductDetail = productDetail;
        // Stored before checkShowTimerView, which reads it to decide whether a countdown is due.
        giftResidueTime = productDetail.giftResidueTime;
        updateHeaderInfo(productDetail, commondetails);
        // Runs before refreshProductIntroduce, so timerObservable is already set when that method
        // decides whether to hide the price views.
        checkShowTimerView();
        refreshProductIntroduce();
        if (mProductData != null)
        updateCourseCount(mProductData.getTitlestorycount());
    }

    @Override
    public void setZeroItm() {
        // Moves back to the first tab only when needed, which avoids a redundant page-selected
        // callback.
        if (mViewPager.getCurrentItem() != 0)
            mViewPager.setCurrentItem(0);
    }

    protected abstract void updateHeaderInfo(NewProductDetailBean productDetailBean, CommonProductsBean commondetails);

    protected abstract void initHeaderContentView();

    @Override
    public void setExcatllyProduct(CommonProductsBean commonProductsBean) {
    }

    public void scrollContainerToMiddle() {
        // Delayed half a second so layout has settled. fling(0) stops any running fling before the
        // smooth scroll, otherwise the two motions would fight.
        mNestedScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mNestedScrollView.fling(0);
                // Scrolls until the pager top sits under the title bar; the ad height is
                // subtracted because the ad sits in the header.
                mNestedScrollView.smoothScrollTo(0,
                        mViewPager.getTop() - toolBarPositionY - getAdHeight());
            }
        }, 500);
    }

    public void scrollContainerToSubAblumContainer(SubAblumContainer subContainer) {
        mNestedScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mNestedScrollView.fling(0);
                // Same target as scrollContainerToMiddle, but also lifts by the sub-album
                // container height plus 50 px so that container stays in view.
                mNestedScrollView.smoothScrollTo(0,
                        mViewPager.getTop() - toolBarPositionY - subContainer.getHeight() - 50 - getAdHeight());
            }
        }, 500);
    }

    private int getAdHeight() {
        if (advImageView != null) {
            // Adds 20dp to the ad view's height; before the ad is laid out its height reads 0,
            // leaving only the 20dp.
            return advImageView.getHeight() + ScreenUtil.dp2px(20);
        }
        return 0;
    }

    // 设置介绍信息
    @Override
    public void setDetailInfoData(NewProductDetailBean data) {
        if (getActivity() == null || getActivity().isFinishing()) return;
        // Requires at least one entry in mFragments, since get(0) on an empty list throws.
        Fragment fragmentLeft = mFragments.get(0);
        if (fragmentLeft != null && fragmentLeft instanceof NewDetailLeftFragment) {
            ((NewDetailLeftFragment) fragmentLeft).setDetailInfoData(data, mSourceCode);
        }
    }


    /**
     * 更新Tab Title内容
     *
     * @param titleStoryCount
     */
    private void updateCourseCount(String titleStoryCount) {
        // Works on index 1 of mTitles, so mTitles must hold two entries; refreshProductIntroduce
        // also rewrites that title from mTitleNames.
        if (!TextUtils.isEmpty(titleStoryCount) && "null".equals(titleStoryCount) && "0".equals(titleStoryCount)) {
            String titleStoryCountTxt = mTitles.get(1) + titleStoryCount;
            mTitles.set(1, titleStoryCountTxt);
            if (mMyPagerAdapter != null) {
                mMyPagerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 广告位的显示
     * @param advertList
     */
    protected void showAdvertising(List<AdBanner> advertList) {
        // Only the first banner is used, and only once, because advImageView is checked for null
        // before inflating.
        if (advertList == null || advertList.size() == 0 || mContext == null)
            return;
        final AdBanner banner = advertList.get(0);
        if (banner != null && advImageView == null) {
            // Both dimensions must be non-zero, otherwise the aspect ratio would divide by zero or
            // be zero. Example: 750×200 gives 3.75.
            if (banner.imgwidth != 0 && banner.imgheight != 0) {
                LayoutInflater layoutInflater = LayoutInflater.from(mContext);
                // Inflated without a parent; addView at the end attaches it to the header column.
                advImageView = (SimpleDraweeView) layoutInflater.inflate(R.layout.item_simpledraweeview, null);
                advImageView.setAspectRatio((float) banner.imgwidth / (float) banner.imgheight);
                if (!TextUtils.isEmpty(banner.imgurl)) {
                    ImagesUtils.bindFresco(advImageView, banner.imgurl);
                }
                advImageView.setOnClickListener(v -> {
                    VdsAgent.lambdaOnClick(v);
                    if (banner != null) {
                        // The click is logged only if analytics data can be built, but the jump
                        // happens either way.
                        JSONObject analysisData = getAnalysisData();
                        if (analysisData != null)
                            AnalysisBehaviorPointRecoder.vip_story_ad_click(NBSJSONObjectInstrumentation.toString(analysisData), mSourceCode);
                        KaishuJumpUtils.commonNormalSkip(mContext, banner, "vip-story");
                    }
                });
                //添加到头部布局
                mHeaderLinearLayout.addView(advImageView);
            }
        }
    }

    /**
     * Returns null when there is no product or a put fails, so callers must check. is_buyed
     * reflects membership for this product, not a purchase.
     */
    public JSONObject getAnalysisData() {
        if (mProductData == null)
            return null;
        JSONObject object = new JSONObject();
        try {
            object.put("product_id", "" + mProductData.getProductid());
            object.put("is_buyed", isAvailbaleMemberForProduct() ? "Y" : "N");
        } catch (Exception e) {
            object = null;
        }
        return object;
    }

    protected void refreshProductIntroduce() {
        if (mProductData == null) return;
        CommonProductsBean details = mProductData;
        int storyCount = 0;
        // A blank or non-numeric count stays 0, so no number is appended. Example: "12" gives the
        // story title plus "12"; "abc" gives the bare title.
        if (!TextUtils.isEmpty(details.getTitlestorycount()))
            try {
                storyCount = Integer.parseInt(details.getTitlestorycount());
            } catch (Exception e) {
                storyCount = 0;
            }
        // Built from mTitleNames, so repeated refreshes replace rather than extend the count.
        String titleCountTxt = mTitleNames[1] + (storyCount > 0 ? mProductData.getTitlestorycount() : "");
        mTitles.set(1, titleCountTxt);

        if (mMyPagerAdapter != null) {
            mMyPagerAdapter.notifyDataSetChanged();
        }

        // isCanGift is assigned only when isgive is 1, and then only label types other than 4, 5
        // and 6 allow gifting; otherwise it keeps its earlier value.
        boolean isGiftAction = details.getIsgive() == 1;
        if (isGiftAction) {
            isCanGift = !(details.getVipLabelType() == 4 || details.getVipLabelType() == 5 || details.getVipLabelType() == 6);
        }

        if (mIntroduceLayout != null) {
            // Shows the struck-through line price only when the real and show prices differ.
            mIntroduceLayout.setProductName(details.getProductname())
                    .setProductTag(details.labelNames)
                    .setLinePriceVisibility(details.getRealityprice() == details.getShowprice() ? View.GONE: View.VISIBLE)
                    .setCanGiftAction(isCanGift)
                    .setMarginBottom(ScreenUtil.dp2px(20))
                    .build();
        }

        // The subclass lays out the bottom bar first; a running countdown then hides its price
        // parts, so this order must be kept.
        refreshBottomLayout();
        if (timerObservable != null){
            mListendLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mListendLayout, View.GONE);
            mLlPriceLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mLlPriceLayout, View.GONE);
            mRlSpecialDetailLeftPrice.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mRlSpecialDetailLeftPrice, View.GONE);
        }
    }

    protected abstract void refreshBottomLayout();

    /**
     * 底部限免相关的展示逻辑
     */
    protected void checkShowTimerView() {
        // Three cases: sell way 1 with a deadline still ahead shows only the countdown; other sell
        // ways, not yet bought, show the listen area without prices; everything else shows listen
        // area and prices.
        if (mProductData.getSellway() == 1 && remainSecondsGreatThanZero()) {
            mListendLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mListendLayout, View.GONE);
            mLlPriceLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mLlPriceLayout, View.GONE);
            mRlSpecialDetailLeftPrice.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mRlSpecialDetailLeftPrice, View.GONE);
            mllFreeListenTimerLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mllFreeListenTimerLayout, View.VISIBLE);
            // Starts the countdown from the stored deadline. Calling this again while a timer
            // exists overwrites timerObservable.
            startTimer(giftResidueTime);
        } else if (mProductData.getSellway() != 1 && !mProductData.isAlreadybuyed()) {
            mListendLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mListendLayout, View.VISIBLE);
            mLlPriceLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mLlPriceLayout, View.GONE);
            mllFreeListenTimerLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mllFreeListenTimerLayout, View.GONE);
        } else {
            mListendLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mListendLayout, View.VISIBLE);
            mLlPriceLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mLlPriceLayout, View.VISIBLE);
            mllFreeListenTimerLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mllFreeListenTimerLayout, View.GONE);
        }
    }

    private boolean remainSecondsGreatThanZero() {
        if (!TextUtils.isEmpty(giftResidueTime)) {
            try {
                // Treats giftResidueTime as epoch seconds. Integer division needs at least a full
                // second left: 1500 ms left gives 1 and is true; 900 ms gives 0 and is false.
                return (Long.parseLong(giftResidueTime) * 1000 - System.currentTimeMillis()) / 1000 > 0;
            } catch (Exception catched) {
                // A non-numeric value is logged and treated as no time left.
                catched.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 开启限时免费button 计时器逻辑
     *
     * @param giftResTime
     */
    protected void startTimer(String giftResTime) {
        // Without a view the timer layout cannot show, so nothing starts.
        if (getView() == null) return;

        if (getActivity() instanceof AbstractLifecycleActivity) {
            // Needs a lifecycle activity to bind the timer. When the countdown ends, the handle is
            // cleared and the detail data is reloaded, which runs refreshProductInfo and this
            // layout logic again.
            timerObservable = mllFreeListenTimerLayout.startTimer(((AbstractLifecycleActivity) getActivity()), giftResTime, () -> {
                timerObservable = null;
                mPresenter.getDetailData(mProductId);
            });
        }
    }

    private void setHourMinuteMsView(TextView tvHour, TextView tvMinute, TextView tvSecond, int h, int m, int s) {
        // Pads each part to two digits: 5 shows as "05", 12 as "12".
        if(h < 10){
            tvHour.setText("0" + h);
        }else{
            tvHour.setText(h + "");
        }
        if(m < 10){
            tvMinute.setText("0" + m);
        }else{
            tvMinute.setText(m + "");
        }
        if(s < 10){
            tvSecond.setText("0" + s);
        }else{
            tvSecond.setText(s + "");
        }
    }

    protected void setMemberFreeLayout(){
        // Year-member wording is used for micro-course, video or VIP label 15; otherwise the
        // general member wording.
        mBuyStateTv.setText(isFromWeiKe || isFromVideo || mProductData.getVipLabel() == 15 ? R.string.str_free_for_year_member : R.string.str_free_for_member);
        mTvMemberhuaPrice.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(mTvMemberhuaPrice, View.GONE);
        mLlPriceLayout.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(mLlPriceLayout, View.VISIBLE);
        mPriceTv.setText(getString(R.string.str_price_buyed, mProductData.getStringRealpriceWithoutYuan()));
        mHuaPriceTv.setText(getString(R.string.str_original_price, mProductData.getStringShowpriceWithoutYuan()));
        // The struck original price shows only when it differs from the real price and no
        // countdown is running.
        if (mProductData.getRealityprice() != mProductData.getShowprice() && timerObservable == null) {
            mHuaPriceTv.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mHuaPriceTv, View.VISIBLE);
        } else {
            mHuaPriceTv.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mHuaPriceTv, View.GONE);
        }
    }

    protected void setMemberDiscountLayout(){
        // The member price is formatted by CommonUtils, with year-member wording under the same
        // rule as setMemberFreeLayout.
        String buyStateTxt = isFromWeiKe || isFromVideo || mProductData.getVipLabel() == 15 ? getString(R.string.str_year_member_price,CommonUtils.getNewFormatDouble1204(mProductData.getVipPrice())) :
                getString(R.string.str_member_price, CommonUtils.getNewFormatDouble1204(mProductData.getVipPrice()));
        mBuyStateTv.setText(buyStateTxt);
        // A member who can use benefits here sees the struck original price in the buy button,
        // while the separate price column is hidden; non-members get the reverse.
        int memberHuaPriceVisibility = isAvailbaleMemberForProduct() ? View.VISIBLE : View.GONE;
        mTvMemberhuaPrice.setVisibility(memberHuaPriceVisibility);
        VdsAgent.onSetViewVisibility(mTvMemberhuaPrice, memberHuaPriceVisibility);
        mTvMemberhuaPrice.setText(getString(R.string.str_original_price, mProductData.getStringShowpriceWithoutYuan()));
        int priceLayoutVisibility = isAvailbaleMemberForProduct() ? View.GONE : View.VISIBLE;
        mLlPriceLayout.setVisibility(priceLayoutVisibility);
        VdsAgent.onSetViewVisibility(mLlPriceLayout, priceLayoutVisibility);
        mPriceTv.setText(getString(R.string.str_price_buyed, mProductData.getStringRealpriceWithoutYuan()));
        mHuaPriceTv.setText(getString(R.string.str_original_price, mProductData.getStringShowpriceWithoutYuan()));
        if (mProductData.getRealityprice() != mProductData.getShowprice() && timerObservable == null) {
            mHuaPriceTv.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mHuaPriceTv, View.VISIBLE);
        } else {
            mHuaPriceTv.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mHuaPriceTv, View.GONE);
        }
    }

    protected void setMemberSpecialLayout(){
        String buyStateTxt = isFromWeiKe || isFromVideo || mProductData.getVipLabel() == 15 ? getString(R.string.str_year_member_special_price,CommonUtils.getNewFormatDouble1204(mProductData.getVipPrice())) :
                getString(R.string.str_member_special_price, CommonUtils.getNewFormatDouble1204(mProductData.getVipPrice()));
        // Special-price state shows only the button text; both price areas are hidden.
        mBuyStateTv.setText(buyStateTxt);
        mTvMemberhuaPrice.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(mTvMemberhuaPrice, View.GONE);
        mLlPriceLayout.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(mLlPriceLayout, View.GONE);
    }


    /**
     * 会员权益对该产品是否可用
     * @return
     */
    protected boolean isAvailbaleMemberForProduct(){
        if (mProductData == null) return false;
        int contenttype = mProductData.getContenttype();
        // Content types 4, 7, 11 and 13, and VIP label 15, need a full member; other products
        // accept any available membership.
        if (contenttype == 4 || contenttype == 7 || contenttype == 11 || contenttype == 13)
            return MemberUtils.isRealMember();//只判断是否是正式会员
        else {
            if (mProductData.getVipLabel() == 15) return MemberUtils.isRealMember();
            return MemberUtils.isMemberAvailable();
        }
    }

    /**
     * 赠送给朋友
     */
    protected void giftFriend() {
        if (mProductData == null) return;
        JSONObject object = new JSONObject();
        try {
            // The micro-course event sends only the product id; the other event also sends the
            // name and membership flag.
            object.put("product_id", mProductData.getProductid());

            if (isFromWeiKe) {
                AnalysisBehaviorPointRecoder.mama_detail_send_gift(NBSJSONObjectInstrumentation.toString(object), mSourceCode);
            } else {
                String isbuyed = isAvailbaleMemberForProduct() ? "Y" : "N";
                object.put("product_name", mProductData.getProductname());
                object.put("is_buyed", isbuyed);
                AnalysisBehaviorPointRecoder.vip_story_send_gift(NBSJSONObjectInstrumentation.toString(object), mSourceCode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Opens the gift screen even if building the analytics JSON failed.
        VipGiftActivity.startActivityWithData(mContext, mProductData);
    }

    /**
     * 显示或隐藏底部播放条
     */
    protected void displayBottomPlayBar(boolean show) {
        FragmentActivity activity = getActivity();
        // Only a VipProductDetailActivity_N host has the play bar, so other hosts ignore the
        // request.
        if (activity != null && activity instanceof VipProductDetailActivity_N) {
            ((VipProductDetailActivity_N) activity).displayBottomPlayBar(show);
        }
    }

    /**
     * 登录／退出事件
     *
     * @param eventView
     */
    @Subscribe
    public void onEventLoginOrOut(LoginOrOutEvent eventView) {
        // Pager height depends on login state for video products, so it is recomputed, then the
        // data is reloaded for the new account.
        refreshViewPagerHeight();
        if (!TextUtils.isEmpty(mProductId)) mPresenter.getDetailData(mProductId);
    }

    protected void refreshViewPagerHeight(){
        if (mViewPager != null)
            mViewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dealWithViewPager();
                }
            }, 400);
    }

    /**
     * 播放事件
     *
     * @param playStateEvent
     */
    @Subscribe
    public void onEventPlayState(EXOPlayStateEvent playStateEvent) {
        // Keeps the title bar's playing indicator in step with player state changes.
        freshPlayingIcon();
    }

    /**
     * Sliding window of the last five motion y values, filled from the end; it starts as zeros.
     */
    private float[] mYposition;

    @Subscribe
    public void onEventReceive(KsMotionEvent event) {
        if (mYposition == null) {
            mYposition = new float[5];
        }
        // Shifts the window left by one and puts the newest y last. Example: after 500, 480, 460,
        // 440, 420 the window is strictly falling, so the finger is moving up.
        System.arraycopy(mYposition, 1, mYposition, 0, mYposition.length - 1);
        mYposition[mYposition.length - 1] = event.moveY;
        boolean isScrUp = (mYposition[0] > mYposition[1] && mYposition[1] > mYposition[2] && mYposition[2] > mYposition[3] && mYposition[3] > mYposition[4]);
        LogUtil.d("scroll_tag", "topLatout 的位置 " + Math.abs(mLastYPosition - toolBarPositionY) + " scrUp " + isScrUp);
        // Nudges the page 50 px up only while the tab strip's last position is more than 5 px from
        // the title bar, so a docked strip is left alone.
        if (isScrUp && (Math.abs(mLastYPosition - toolBarPositionY) > 5)) {
            if (mNestedScrollView != null) {
                mNestedScrollView.post(() -> {
                    mNestedScrollView.fling(0);
                    mNestedScrollView.smoothScrollBy(0, 50);
                });
            }
        }
    }

    @Subscribe
    public void onClickToStory(ToStoryEvent toStoryEvent) {
        if (toStoryEvent == null) return;
        // Already on the story tab: only scroll. Otherwise content types 2, 4 and 13 also scroll
        // before switching to tab 1.
        if (mViewPager.getCurrentItem() == 1) {
            scrollContainerToMiddle();
        } else {
            if (mProductData.getContenttype() == 2 || mProductData.getContenttype() == 4 || mProductData.getContenttype() == 13) {
                scrollContainerToMiddle();
            }
            mViewPager.setCurrentItem(1);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.iv_back) {
            if (getActivity() != null) getActivity().finish();
        } else if (v.getId() == R.id.iv_eden_entrance && !fastClickChecker.isFastClick(mIvEdenEntrace)) {
            AnalysisBehaviorPointRecoder.vip_story_popup_click(mProductData,"to_answer", "to_answer", mSourceCode);
            if (mContext != null && LoginController.isLogined()) {
                LoadingDialogUtil.get().showLoadingDialog(mContext);
                try {
                    // Pausing may throw; the error is logged so routing still happens.
                    MusicServiceUtil.pausePlay();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                KsRouterHelper.cocos(1);
            }else {
                KsRouterHelper.loginByPhone(0);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onDestroy() {
        // The countdown is disposed before teardown so its finish callback cannot call the
        // presenter after the screen is gone.
        if(timerObservable != null){
            timerObservable.dispose();
            timerObservable = null;
        }
        super.onDestroy();
        // Unregistered after super.onDestroy, ending the bus delivery set up in
        // setContentViewBefore.
        BusProvider.getInstance().unregister(this);
    }

    protected void freshPlayingIcon() {
        // Casts the host to VipProductDetailActivity_N, so this fragment must live in that
        // activity whenever the icon refreshes.
        if (getActivity() != null) {
            ((VipProductDetailActivity_N) getActivity()).freshAudioPlayingIcon();
        }
    }
}
