/*
 * Shows the detail page of a training-camp small-class product. On every resume it creates a
 * presenter and requests the detail. The presenter answers through
 * refreshCampSmallClassDetailData, which hands the data to parseNetData. That path builds the
 * header (cover video or cover picture, plus the product layout) once. It then rebuilds the two
 * tab fragments and the pager, and sets up the bottom purchase bar, whose texts, widths and
 * visibility depend on purchase state, real membership, vipLabelType and buyStatus. mProductInfo
 * and mCampDetailBean are the shared state read afterwards by the click handlers, the buy flows,
 * the share dialog and the analytics JSON. A scroll listener fades the toolbar and shifts the
 * header. Bus events nudge the scroll, reload the data after a login change, or close the page.
 */
package com.ks.kaishustory.coursepage.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.androidkun.xtablayout.XTabLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.adapter.MyPagerAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.trainingcamp.CampProductInfoData;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.TrainingCampSmallClassProductDetailBean;
import com.ks.kaishustory.coursepage.presenter.TrainingCampSmallClassProductDetailPresenter;
import com.ks.kaishustory.coursepage.presenter.view.TrainingCampSmallClassContract;
import com.ks.kaishustory.coursepage.ui.fragment.TrainingCampSmallClassCourseDescFragment;
import com.ks.kaishustory.coursepage.ui.fragment.TrainingCampSmallClassCourseListFragment;
import com.ks.kaishustory.coursepage.ui.widget.TrainingCampSmallClassProductLayout;
import com.ks.kaishustory.event.FinishActivityEvent;
import com.ks.kaishustory.event.KsMotionEvent;
import com.ks.kaishustory.event.LoginOrOutEvent;
import com.ks.kaishustory.kspay.kspayimpl.KsPayManager;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.shortvoice.ShortVoicePlayManager;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.HeaderVideoWrapper;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.StatusBarUtil;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaishustory.utils.UIUtils;
import com.ks.kaishustory.utils.share.CommonShareComponentUtils;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.kaishustory.video.CustomManager;
import com.ks.kaishustory.view.JudgeNestedScrollView;
import com.ks.kaishustory.view.NoScrollViewPager;
import com.ks.kaishustory.view.StoryBottomTimerView;
import com.ks.kaishustory.view.TranslateDraweeView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.sobot.chat.utils.FastClickChecker;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;

/**
 * 课程详情
 */

@NBSInstrumented
@Route(path = "/ks_course_center/training_camp_small_class_detail")
public class TrainingCampSmallClassDetailActivity extends KSAbstractActivity implements TrainingCampSmallClassContract.ActivityView {

    public NBSTraceUnit _nbs_trace;

    /**
     * Runtime simple class name, used as the log tag and as the tag handed to the header video
     * wrapper.
     */
    private final String TAG = getClass().getSimpleName();
    private final int FEETYPE_CHARGE = 1; //收费课
    /**
     * Subscription of the countdown started in startTimer; the tick handler disposes it and sets
     * it to null once the remaining time reaches zero.
     */
    private Disposable mDisposable;
    /**
     * Product part of mCampDetailBean, extracted in parseNetData; it stays null until the first
     * response, which is why the click and buy paths check it before use.
     */
    private TrainingCampSmallClassProductDetailBean.ProductInfoBean mProductInfo;
    private TrainingCampSmallClassProductDetailBean mCampDetailBean;
    private TrainingCampSmallClassContract.ProductDetailPresenter mPresenter;

    protected JudgeNestedScrollView mNestedScrollView; //整个菜单的滚动布局
    protected LinearLayout mHeaderLinearLayout; //滚动布局内容view容器
    protected NoScrollViewPager mViewPager;
    protected XTabLayout mTableLayout;
    protected String[] mTitleNames; //菜单头信息
    /**
     * Holds the tab fragments by index, in step with mTitles: index 0 is the description tab and
     * index 1 is the video-course tab that setVideoTabNum renames.
     */
    protected ArrayList<Fragment> mFragments = new ArrayList<>(); //viewpager 数据源
    protected ArrayList<String> mTitles = new ArrayList<>(); //Tablayout头部提名头
    protected Toolbar mToolbar;
    protected LinearLayout mLlPriceLayout;
    protected StoryBottomTimerView mllFreeListenTimerLayout; //收听计时按钮
    protected boolean isCanGift = false;

    protected LinearLayout mLayoutBuyState;
    protected TextView mPriceTv;
    protected TextView mListendTv;
    protected TextView mLastDayTv;
    protected TextView mHuaPriceTv;
    protected ImageView mIvTopGift;
    protected ImageView mIvBtnLeftIcon;
    private TextView mTvMemberHuaPrice;
    protected SimpleDraweeView mIvEdenEntrace;
    protected RelativeLayout mListendLayout;
    protected ImageView mIvLikeListen;

    private View mLayoutTitle;
    private View mLayoutRoot;
    private SimpleDraweeView advImageView;

    public static final String CAMP_DETAIL_BEAN = "camp_detail_bean";

    //标题右边分享按钮
    private ImageView mIvShare;
    private RelativeLayout mLayoutTopBar;
    private View mBottomLayout;

    /**
     * Reported as corse_id in getCommonPointJson as a decimal string.
     */
    private long mCurrenProcessCourseId; //当前进度课
    private boolean isToFreeLook, isScrollToProductFloor; //从免费收听过来
    private boolean isViewVisible;
    private HeaderVideoWrapper.SimpleBuilder mVideoBuilder;
    private HeaderVideoWrapper mVideoWrapper;
    private TextView mTvTitle;
    /**
     * Set in dealWithViewPager to the status bar height plus 50 dp; the scroll listener and
     * onEventReceive compare the tab strip's on-screen y against it.
     */
    private int toolBarPositionY = 0; //顶部toolbar的位置
    /**
     * Base offset for the header background translation; the scroll listener applies mOffset minus
     * the clamped scroll amount.
     */
    private int mOffset = 0;
    private int mScrollY = 0;
    /**
     * Largest bottom edge seen so far for the header background's visible rect; at scroll 0, a
     * smaller current bottom means the header is still shifted and must be reset.
     */
    private int maxHeaderContainerBottom = 0;
    private TextView mTvCountDownTime; //倒计时
    protected boolean hasFirstShowGuideDialog = false;

    private static boolean isListenClickAndUnRefreshType = false;
    /**
     * While true, the scroll listener leaves the title alpha, the toolbar colour and the header
     * translation untouched.
     */
    protected boolean isStickVideo = false; //视频是否是置顶状态
    private ImageView mLeftIv;
    private TextView mLeftText;
    /**
     * Both are rewritten at the end of every scroll callback; onEventReceive reads mLastYPosition
     * to decide whether to auto-scroll.
     */
    protected int mLastScrollY = 0, mLastYPosition = 0; //最后滚动的位置
    private String mProductId;
    private String mSourceCode;
    private View productSaleView;
    protected boolean isFromVideo;
    protected boolean isFromWeiKe;
    protected boolean isCollections;
    protected boolean isNeedToMiddle; //滚动到中间
    protected MyPagerAdapter mMyPagerAdapter;
    private TextView mTvBuyState;

    private View mLayoutDetailBuystate, mLayoutDetailPrice;
    private TextView mRealPriceTv;
    protected int mActivityPrice = 8; //活动折扣价格
    private ImageView mIvBack;
    protected TextView mTvSpecialDetailLeftPrice;
    public View mRlSpecialDetailLeftPrice;
    public TextView mTvSpecialDetailLeftRealPrice;
    public FastClickChecker fastClickChecker;
    private TrainingCampSmallClassProductLayout mProductLayout;
    protected ImageView mIvTitleIcon;
    protected LinearLayout mHeaderBgContainer;
    private ImageView mIvAchievement;
    /**
     * Only the value 1 shows the free-trial entry; any other value hides it and widens the buy
     * button to weight 2.
     */
    private int mHasFreeVideo; //1有免费视频
    private View mLayoutListened;
    /**
     * Rebuilt on every refreshDetailData and filled with a tip message, plus a button text for
     * non-members.
     */
    private CampProductInfoData.MemberTipBean mMemberTip;

    /**
     * Passed to the header video builder through setTagPosition.
     */
    private final int VIDEO_TAG_POSITION = 211;

    /**
     * True between onResume and onPause.
     */
    public boolean getViewVisible() {
        return isViewVisible;
    }

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, because starting an
     * activity from such a context requires a new task. The extra keys match those read in
     * initIntent. camp_to_freelook and camp_to_product_floor are not set here, so they default to
     * false.
     */
    public static void startActivity(Context context, String productId, String sourceCode){
        Intent intent = new Intent(context, TrainingCampSmallClassDetailActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("camp_product_id", productId);
        intent.putExtra("source_code", sourceCode);
        context.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The intent must be read before the views are bound and the loading dialog shown; the
        // dialog stays up until the presenter calls endRefreshView.
        initIntent();
        initViewById();
        showLoadingDialog();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_training_camp_small_class_detail_layout;
    }

    private void initIntent() {
        isToFreeLook = getIntent().getBooleanExtra("camp_to_freelook", false);
        mProductId = getIntent().getStringExtra("camp_product_id");
        isScrollToProductFloor = getIntent().getBooleanExtra("camp_to_product_floor", false);
        mSourceCode = getIntent().getStringExtra("source_code");

        // Registers this page on the event bus so that the @Subscribe methods below receive
        // motion, login and finish events.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void showGetDataErrorPage() {
    }

    @Override
    public void endRefreshView(){
        // View-contract callback that closes the loading dialog opened in initView.
        dismissLoadingDialog();
    }


    /**
     * Clears both lists before refilling them, so repeated responses on each resume do not pile up
     * tabs. Both fragments receive the same Bundle instance, which carries the whole detail bean,
     * the camp id, the product id and the source code. Requires mProductInfo to be non-null;
     * parseNetData returns before calling it otherwise.
     */
    protected void initFragments(TrainingCampSmallClassProductDetailBean cpdBean) {
        mTitleNames = new String[]{"详情", "视频课"};

        mFragments.clear();
        mTitles.clear();
        for (String title : mTitleNames) {
            mTitles.add(title);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable(CAMP_DETAIL_BEAN, cpdBean);
        bundle.putLong("PARAM_CAMPID", mProductInfo.getCampId());
        bundle.putString("camp_product_id", String.valueOf(mProductInfo.getProductId()));
        mContentDescFragment = new TrainingCampSmallClassCourseDescFragment();
        bundle.putString("source_code", mSourceCode);
        mContentDescFragment.setArguments(bundle);
        mFragments.add(mContentDescFragment);

        mCourseFragment = new TrainingCampSmallClassCourseListFragment();
        mCourseFragment.setArguments(bundle);
        mFragments.add(mCourseFragment);
    }

    /**
     * Builds the analytics payload as a JSON string. pointBuy and pointPuch are added as they
     * stand, so a null value becomes JSON null. content_id is added only once mProductInfo exists.
     * Example with no product info yet and id "12":
     * {"product_id":"12","is_buyed":null,"is_punched":null,"content_type":"fmxly","corse_id":"0"}.
     */
    public String getCommonPointJson() {
        JsonObject object = new JsonObject();

        object.addProperty("product_id", mProductId);
        object.addProperty("is_buyed", pointBuy);
        object.addProperty("is_punched", pointPuch);
        if (mProductInfo != null) {
            object.addProperty("content_id", mProductInfo.getCampId());
        }
        object.addProperty("content_type", "fmxly");
        object.addProperty("corse_id", String.valueOf(mCurrenProcessCourseId));
        return object.toString();
    }


    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        isViewVisible = true;
        // Reloads the detail on every resume, so returning from another screen, for example after
        // paying, redraws the purchase bar with fresh state.
        initData();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isViewVisible = false;
    }

    private TrainingCampSmallClassCourseListFragment mCourseFragment;
    private TrainingCampSmallClassCourseDescFragment mContentDescFragment;


    private void initData() {
        // A new presenter is created on each call, replacing the previous one.
        mPresenter = new TrainingCampSmallClassProductDetailPresenter(this);
        getDetailData();
    }

    private void getDetailData() {
        // Removes any network error page before querying; this is also the path taken after a
        // login or logout event.
        removeNetworkErrorPage();
        mPresenter.queryTrainingCampSmallClassDetail(this, mProductId);
    }

    /**
     * Builds a new adapter for each response over the freshly filled lists. The offscreen limit of
     * 1 keeps both of the two pages alive. The tab listener switches the page and logs the tab
     * name by position.
     */
    private void initViewPage() {
        mMyPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), mFragments, mTitles);
        mViewPager.setAdapter(mMyPagerAdapter);
        mViewPager.setOffscreenPageLimit(1);
        mTableLayout.setupWithViewPager(mViewPager);
        mTableLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                int position = tab.getPosition();
                mViewPager.setCurrentItem(position);
                AnalysisBehaviorPointRecoder.sc_pro_detail_tab(position == 0 ? "详情" : "视频课");
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {
            }
        });
        // Opens the video-course tab (index 1) first rather than the description tab.
        mViewPager.setCurrentItem(1);
    }


    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    /**
     * Five-slot sliding window of the latest moveY values from KsMotionEvent, oldest at index 0.
     */
    private float[] mYposition; //记录最近几次touch的移动位置

    /**
     * Runs 400 ms after the views are bound, so the root layout has a measured height. The pager
     * height is the root height minus 100 dp for a logged-in buyer, or minus 150 dp otherwise,
     * plus 1 px. Example: a root of 2000 px at density 3 with no purchase gives 2000 - 450 + 1 =
     * 1551 px. If the detail has not arrived within those 400 ms, mProductInfo is null and the 150
     * dp case applies.
     */
    protected void dealWithViewPager() {
        toolBarPositionY = StatusBarUtil.getStatusBarHeight(this) + ScreenUtil.dp2px(50);
        ViewGroup.LayoutParams params = mViewPager.getLayoutParams();
        int measuredHeight = mLayoutRoot.getHeight();
        int tempHeight;
        if(LoginController.isLogined() && (mProductInfo != null && mProductInfo.isAlreadyBuyed())){
            tempHeight = ScreenUtil.dp2px(100);
        } else {
            tempHeight = ScreenUtil.dp2px(150);
        }
        params.height = measuredHeight - tempHeight +1;
        mViewPager.setLayoutParams(params);
    }


    @Override
    protected String getTitleName() {
        return null;
    }


    @Override
    protected String getUmPageName() {
        return null;
    }

    private void parseNetData(TrainingCampSmallClassProductDetailBean cpdBean){
        // Stores the bean and logs the page-show event before any null checks, so the event is
        // sent even for an empty response.
        mCampDetailBean = cpdBean;
        AnalysisBehaviorPointRecoder.sc_pro_detail_show(mProductId);

        if(mCampDetailBean != null){
            mProductInfo = mCampDetailBean.getProductInfo();
            // headerIsLoaded becomes true only inside initProductBg after the product-info check,
            // so a response without product info leaves the header to be built by a later
            // response.
            if(!headerIsLoaded){
                initProductBg();
            }
            if(null == mProductInfo) return;

            initFragments(mCampDetailBean);
            initViewPage();
            refreshDetailData();
        }
    }

    /**
     * Returns the product id as a string, or "0" when either the bean or its product info is
     * missing.
     */
    private String getProductId() {
        if (mCampDetailBean != null && mCampDetailBean.getProductInfo() != null) {
            return String.valueOf(mCampDetailBean.getProductInfo().getProductId());
        }
        return "0";
    }

    private boolean headerIsLoaded = false;
    //初始化底图
    private void initProductBg() {
        if(null == mProductInfo) return;
        headerIsLoaded = true;
        View headerView = LayoutInflater.from(this).inflate(R.layout.xly_item_header, null);
        LinearLayout mHeaderContentContainer = (LinearLayout) headerView.findViewById(R.id.ll_video_container);
        if (StringUtils.isEmpty(mProductInfo.getCoverVideoUrl())) { //如果没有设置封面视频
            initHeaderPic(mHeaderContentContainer);
        } else {
            initHeaderContentView(mHeaderContentContainer);
        }

        initSpecialPriceView(mHeaderContentContainer); //价格与标题布局

        headerView.setFocusableInTouchMode(true);
        headerView.requestFocus();
        mHeaderLinearLayout.addView(headerView);

        if(mProductLayout == null) {
            mProductLayout = new TrainingCampSmallClassProductLayout(this);
        }

        mProductInfo.getProductId();
        mTvTitle.setText(mProductInfo.getTitle());
        mProductLayout.setProductName(mProductInfo.getTitle()).setProductLabs(mProductInfo.getLabelNames());
        mHeaderLinearLayout.addView(mProductLayout);
    }

    /**
     * Adds the cover picture at full width with height = screen width * 299 / 534; a 1080 px
     * screen gives 322920 / 534 = 604 px. With an empty cover URL, nothing is added to the
     * container and only an error is logged.
     */
    private void initHeaderPic(LinearLayout detailContainer) {
        View headerPicLayout = LayoutInflater.from(this).inflate(R.layout.xly_item_header_pic, null);
        TranslateDraweeView headerPic = (TranslateDraweeView) headerPicLayout.findViewById(R.id.xly_detail_top_iv);
        if (null != mProductInfo) {
            String url = mProductInfo.getCoverUrl();
            headerPic.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(url)) {
                ImagesUtils.bindFresco(headerPic, url);
                int headerHeight = ScreenUtil.getScreenWith() * 299 / 534;
                detailContainer.addView(headerPicLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));
            } else {
                LogUtil.e("no cover url, it's not permitted");
            }
        }
    }

    /**
     * Builds the header player with replay and both cast-screen modes disabled. Its height is
     * screen width * 222 / 360, so a 1080 px screen gives 666 px. The callback is attached before
     * showVideoView starts the view with the cover image and the video URL.
     */
    protected void initHeaderContentView(LinearLayout mHeaderContentContainer) {
        mVideoBuilder = new HeaderVideoWrapper.SimpleBuilder()
                .setContext(TrainingCampSmallClassDetailActivity.this)
                .setReplyEnable(false)
                .enableLandscapeCastScreen(false)
                .enablePortraitCastScreen(false)
                .setTagPosition(VIDEO_TAG_POSITION);
        mVideoWrapper = mVideoBuilder.setTAG(TAG).createView();
        //拼接顶部
        int headerHeight = ScreenUtil.getScreenWith() * 222 / 360;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight);
        mHeaderContentContainer.addView(mVideoWrapper.getVideoView(), params);
        mVideoBuilder.setGsySampleCallBack(new GSYSampleCallBack() {
            @Override
            public void onCastScreen(String url, Object... objects) {
                LogUtil.d(TAG, "onCastScreen: " + url);
            }

            @Override
            public void onCastScreenEnd(String url, Object... objects) {
                LogUtil.d(TAG, "onCastScreenEnd ");
            }
        });
        mVideoBuilder.setCoverImageUrl(mProductInfo.getCoverUrl())
                .setVideoUrl(mProductInfo.getCoverVideoUrl())
                .showVideoView();
    }

    private void initViewById() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvTitle = (TextView) findViewById(R.id.bar_title_detais_pro_detail);
        mIvAchievement = (ImageView) findViewById(R.id.iv_right2);
        mIvTitleIcon = (ImageView) findViewById(R.id.iv_title_icon);
        mNestedScrollView = (JudgeNestedScrollView) findViewById(R.id.scrollView);
        mIvShare = (ImageView) findViewById(R.id.view_share_pro_detail);
        ((View) mIvShare.getParent()).setVisibility(View.GONE);  // with its word
        mIvShare.setOnClickListener(this);
        mViewPager = (NoScrollViewPager) findViewById(R.id.vhl_viewpager);
        mTableLayout = (XTabLayout) findViewById(R.id.tablayout);
        mLayoutTitle = findViewById(R.id.layout_title);

        // Deferred by 400 ms so that dealWithViewPager can read a measured root height.
        mTableLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                dealWithViewPager();
            }
        }, 400);


        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }
            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageSelected(int i) {
                // The instrumentation enter and exit calls bracket the page-selection handling.
                NBSActionInstrumentation.onPageSelectedEnter(i, this);
                if (i == 0) {
                    if (isFromWeiKe) {
                    }
                } else if (i == 1) {
                    if (isFromWeiKe) {
                    }
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }
        });


        mHeaderLinearLayout = (LinearLayout) findViewById(R.id.header_container);
        mHeaderBgContainer = (LinearLayout) findViewById(R.id.top_bg_container);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mLastDayTv = (TextView) findViewById(R.id.tv_detail_listend_lastday);

        //需要添加中划线的textview
        mHuaPriceTv = (TextView) findViewById(R.id.tv_detail_hua_price);
        // Paint.setFlags replaces every flag, so anti-aliasing is ORed back in next to the
        // strike-through used for crossed-out prices.
        mHuaPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        mIvBtnLeftIcon = (ImageView) findViewById(R.id.iv_btn_left_icon);
        mTvMemberHuaPrice = (TextView) findViewById(R.id.tv_member_hua_price);
        mTvMemberHuaPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        mllFreeListenTimerLayout = (StoryBottomTimerView)findViewById(R.id.ll_free_listen_timer);
        mLeftText = (TextView)findViewById(R.id.tv_listened_text);
        mLeftIv = (ImageView)findViewById(R.id.iv_left_icon);
        mBottomLayout = findViewById(R.id.ll_detail_bottom);
        mTvBuyState = (TextView)findViewById(R.id.tv_detail_left_buystate);
        mIvBtnLeftIcon = (ImageView) findViewById(R.id.iv_btn_left_icon);
        mTvMemberHuaPrice = (TextView) findViewById(R.id.tv_member_hua_price);
        mTvMemberHuaPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        mLayoutDetailPrice = findViewById(R.id.ll_detail_left_price);
        mLayoutDetailPrice.setOnClickListener(this);
        mLayoutListened = findViewById(R.id.rl_detail_listened);
        mLayoutListened.setOnClickListener(this);
        mLayoutDetailBuystate = findViewById(R.id.layout_detail_buystate);
        mLayoutDetailBuystate.setOnClickListener(this);

        mRealPriceTv = (TextView)findViewById(R.id.tv_detail_left_price);

        //需要添加中划线的textview
        mHuaPriceTv = (TextView) findViewById(R.id.tv_detail_hua_price);
        mHuaPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        mRlSpecialDetailLeftPrice = findViewById(R.id.rl_special_detail_left_price);
        mTvSpecialDetailLeftPrice = (TextView) findViewById(R.id.tv_special_detail_left_price);
        mTvSpecialDetailLeftRealPrice = (TextView) findViewById(R.id.tv_special_detail_left_real_price);
        mTvSpecialDetailLeftRealPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        mRlSpecialDetailLeftPrice.setOnClickListener(this);

        mLayoutRoot = findViewById(R.id.layout_root);

        // The fast-click checker is given a 1000 ms span and bound to the entrance image.
        fastClickChecker = new FastClickChecker();
        fastClickChecker.setTimeSpan(1000);
        mIvEdenEntrace = (SimpleDraweeView) findViewById(R.id.iv_eden_entrance);
        fastClickChecker.setView(new View[]{mIvEdenEntrace});
        mIvEdenEntrace.setOnClickListener(this);
        // 隐藏剩余天数
        mLastDayTv.setVisibility(View.GONE);
        // Reports each programmatic visibility change to the analytics agent; the same pairing
        // follows every setVisibility below.
        VdsAgent.onSetViewVisibility(mLastDayTv, View.GONE);

        mNestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            // h is the 240 dp scroll distance over which the toolbar fades in. color_2 is white
            // with its alpha byte cleared, so that an alpha can be ORed in.
            int h = ScreenUtil.dp2px(240);
            int color_2 = (ContextCompat.getColor(TrainingCampSmallClassDetailActivity.this, R.color.white)) & 0x00ffffff;
            int lastOffset = 0;

            @Override
            public void onScrollChange(NestedScrollView v, int x, int y, int oldX, int oldY) {
                int[] location = new int[2];
                mTableLayout.getLocationOnScreen(location);
                Rect headRect = new Rect();
                mHeaderBgContainer.getGlobalVisibleRect(headRect);

                int yPosition = location[1];
                maxHeaderContainerBottom = headRect.bottom > maxHeaderContainerBottom ? headRect.bottom : maxHeaderContainerBottom;
                Log.e("NestedScroll", "HeaderBg: " + headRect.bottom + " yPosition " + yPosition + " toolBarPY " + toolBarPositionY + " lastScrollY= " + mLastScrollY + " lasP= " + mLastYPosition);
                // Once the tab strip, less 52 dp, reaches toolBarPositionY, the scroll view is
                // told it no longer needs to scroll; below that point it is told it does.
                if (yPosition - ScreenUtil.dp2px(52) <= toolBarPositionY) {
                    mNestedScrollView.setNeedScroll(false);
                } else {
                    mNestedScrollView.setNeedScroll(true);
                }
                // Applies only while the previous scroll was under h, with y clamped to h.
                // Example: h = 720 px at density 3 and y = 360 give a title alpha of 0.5, a
                // toolbar colour of (127 << 24) | 0xFFFFFF = 0x7FFFFFFF, and a header translation
                // of mOffset - 360.
                if (mLastScrollY < h) {
                    y = Math.min(h, y);
                    mScrollY = y <= h ? y : h;
                    if (!isStickVideo) {
                        mLayoutTitle.setAlpha(mScrollY * 1f / h);
                        mToolbar.setBackgroundColor((mScrollY * 255 / h) << 24 | color_2);
                        mHeaderBgContainer.setTranslationY(mOffset - mScrollY);
                    }
                    lastOffset = mOffset - mScrollY;
                }

                // At the very top, the white back and share icons return and the title hides. If
                // the header bottom is still above its largest seen value, the translation and the
                // toolbar colour are reset, because fast flings can end with them partly applied.
                if (y == 0) {
                    mIvBack.setImageResource(R.drawable.title_back_white);
                    mIvShare.setImageResource(R.drawable.more_share_white);
                    mTvTitle.setVisibility(View.INVISIBLE);
                    VdsAgent.onSetViewVisibility(mTvTitle, View.INVISIBLE);

                    if(headRect.bottom < maxHeaderContainerBottom) {
                        mHeaderBgContainer.setTranslationY(0);
                        mToolbar.setBackgroundColor(Color.TRANSPARENT);
                    }
                } else {
                    mTvTitle.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(mTvTitle, View.VISIBLE);
                    mIvBack.setImageResource(R.drawable.title_back);
                    mIvShare.setImageResource(R.drawable.more_share);
                }
                mLastScrollY = y;
                mLastYPosition = yPosition;
            }
        });
        // Starting state: the title is invisible and the toolbar transparent until the first
        // scroll.
        mLayoutTitle.setAlpha(0);
        mToolbar.setBackgroundColor(Color.TRANSPARENT);

        mTvCountDownTime = (TextView) findViewById(R.id.tv_count_down_time);
    }

    /**
     * Sets the toolbar's top margin to 50 dp plus the status bar height by changing its existing
     * RelativeLayout params in place.
     */
    private void setToolBarParams(Toolbar mToolbar) {
        RelativeLayout.LayoutParams params = ((RelativeLayout.LayoutParams) mToolbar.getLayoutParams());
        params.topMargin = ScreenUtil.dp2px(50) + ScreenUtil.getStatusBarHeight(this);
    }

    private long mCountDownTime = 0;

    /**
     * endTime is treated as remaining milliseconds. The stream ticks every second on the io
     * scheduler, is cut off after endTime + 1000 ms, and is handled on the main thread. Each tick
     * subtracts 1000. Example: for 3000, the ticks leave 2000 and 1000, which are shown as
     * seconds, then 0, which disposes the stream and calls onCountDownEnd. A value of 0 or less
     * just hides the countdown text.
     */
    private void startTimer(long endTime) {
        if (endTime > 0) {
            Log.d("countDownEndTime", "开启倒计时");
            mCountDownTime = endTime;
            mDisposable = Observable
                    .interval(1000, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .take(mCountDownTime + 1000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(count -> {
                        mCountDownTime -= 1000; //毫秒
                        Log.d("countDownEndTime", "refreshPromotionActivityReturnInfo: " + count + "==" + mCountDownTime);
                        if (mCountDownTime <= 0) {
                            mDisposable.dispose();
                            mDisposable = null;
                            onCountDownEnd();
                        } else { //进行展示,转成秒
                            String diffTime = DateTimeUtil.formatRemainingTimeByTimestamp(mCountDownTime / 1000);
                            mTvCountDownTime.setText("距结束仅剩: " + diffTime);
                            if(mTvCountDownTime != null && mTvCountDownTime.getVisibility() != View.VISIBLE) {
                                mTvCountDownTime.setVisibility(View.VISIBLE);
                                VdsAgent.onSetViewVisibility(mTvCountDownTime, View.VISIBLE);
                            }
                        }
                    }, throwable -> throwable.printStackTrace());
        } else {
            UIUtils.goneViews(mTvCountDownTime);
            Log.d("countDownEndTime", "未开启倒计时");
        }
    }

    /**
     * 结束时刻倒计时
     */
    private void onCountDownEnd() {
        // Hides the countdown text, and the sale view too if it exists and is not already gone.
        UIUtils.goneViews(mTvCountDownTime);
        if(productSaleView != null && productSaleView.getVisibility() != View.GONE) {
            UIUtils.goneViews(productSaleView);
        }
    }

    /**
     * 年费会员直接可以免费领取
     */
    private boolean isFreeForYearMember(){
        if(null == mProductInfo) return false;

        return MemberUtils.isRealMember() && (mProductInfo.getVipLabelType() == 1 || mProductInfo.getVipLabelType() == 4);
    }

    /**
     * Sets up the bottom bar in three exclusive branches: bought or free for the member, member
     * without free access, and non-member. Non-bought products then pass the enrollment check and
     * the free-trial layout. Each call starts by hiding the countdown and resetting the left
     * label, so the outcome depends only on the current data.
     */
    private void refreshDetailData(){
        if(mCampDetailBean == null || mCampDetailBean.getProductInfo() == null) return;

        mMemberTip = new CampProductInfoData.MemberTipBean();
        UIUtils.goneViews(mTvCountDownTime);
        mLeftText.setText("试看");
        // The owned state replaces the trial with homework, changes the button to start class at
        // weight 1, and hides the price and the bottom layout. A tip message is picked by label
        // type, and types outside 1 to 6 leave it empty.
        if(mProductInfo.isAlreadyBuyed() || isFreeForYearMember()) { //会员直接免费也给我的作业
            mLayoutDetailPrice.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mLayoutDetailPrice, View.GONE);
            mLeftIv.setImageResource(R.drawable.ic_my_zuoye);
            mLeftText.setText("我的作业");
            mTvBuyState.setText("开始上课");
            mTvBuyState.setTextColor(getResources().getColor(R.color.white));
            mIvBtnLeftIcon.setVisibility(View.GONE);
            ViewGroup.LayoutParams params = mLayoutDetailBuystate.getLayoutParams();
            if(params != null) {
                ((LinearLayout.LayoutParams) params).width = 0;
                ((LinearLayout.LayoutParams) params).weight = 1;
            }
            mHuaPriceTv.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mHuaPriceTv, View.GONE);
            mLayoutDetailBuystate.setBackgroundResource(R.drawable.rectangle_green_corner_bg);
            mBottomLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mBottomLayout, View.GONE);
            switch (mProductInfo.getVipLabelType()) {
                case 1:
                    mMemberTip.setTipMessage(getString(R.string.str_kaishu_free_join_for_year_member));
                    break;
                case 2: case 3:
                    mMemberTip.setTipMessage(getString(R.string.str_kaishu_year_member_join, CommonUtils.getEffectiveNum(mProductInfo.getVipPrice())));
                    break;
                case 4:
                    mMemberTip.setTipMessage(getString(R.string.str_kaishu_origin_free_for_year_member));
                    break;
                case 5: case 6:
                    mMemberTip.setTipMessage(getString(R.string.str_kaishu_year_member_special_price_join, CommonUtils.getEffectiveNum(mProductInfo.getVipPrice())));
                    break;
                default:
                    break;
            }
        } else if(MemberUtils.isRealMember()) { //是会员但没有领取权限
            mBottomLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mBottomLayout, View.VISIBLE);
            //展示会员价
            double realityPrice = mProductInfo.getRealityPrice();
            double actualPrice = mProductInfo.getShowPrice();
            switch (mProductInfo.getVipLabelType()) {
                case 2: case 3:
                    mTvBuyState.setText(getString(R.string.str_year_join, CommonUtils.getEffectiveNum(mProductInfo.getVipPrice())));
                    setMemberLayout(realityPrice, actualPrice);
                    mMemberTip.setTipMessage(getString(R.string.str_kaishu_year_member_join, CommonUtils.getEffectiveNum(mProductInfo.getVipPrice())));
                    break;
                case 5: case 6: //会员专享价
                    mTvBuyState.setText(getString(R.string.str_year_member_special_price_join, CommonUtils.getEffectiveNum(mProductInfo.getVipPrice())));
                    setMemberVipLayout(0);
                    mMemberTip.setTipMessage(getString(R.string.str_kaishu_year_member_special_price_join, CommonUtils.getEffectiveNum(mProductInfo.getVipPrice())));
                    break;
            }
        } else { //非会员
            mBottomLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mBottomLayout, View.VISIBLE);
            mLeftIv.setImageResource(R.drawable.icon_story_audition);
            double realityPrice = mProductInfo.getRealityPrice();
            double actualPrice = mProductInfo.getShowPrice();
            mLayoutDetailBuystate.setBackgroundResource(R.drawable.button_not_sell_now_member);
            switch (mProductInfo.getVipLabelType()) {
                case 4:
                    mTvBuyState.setText(R.string.str_open_free_join_for_year_member);
                    setMemberVipLayout(actualPrice);
                    mMemberTip.setTipMessage(getString(R.string.str_kaishu_origin_free_for_year_member));
                    break;
                case 1:
                    mTvBuyState.setText(R.string.str_open_free_join_for_year_member);
                    setMemberLayout(realityPrice, actualPrice);
                    mMemberTip.setTipMessage(getString(R.string.str_kaishu_free_join_for_year_member));
                    break;
                case 5: case 6: //会员专享价
                    mTvBuyState.setText(getString(R.string.str_year_member_special_price_join, CommonUtils.getEffectiveNum(mProductInfo.getVipPrice())));
                    setMemberVipLayout(0);
                    mMemberTip.setTipMessage(getString(R.string.str_kaishu_year_member_special_price_join, CommonUtils.getEffectiveNum(mProductInfo.getVipPrice())));
                    break;
                default:
                    mTvBuyState.setText(getString(R.string.str_year_member_join, CommonUtils.getEffectiveNum(mProductInfo.getVipPrice())));
                    setMemberLayout(realityPrice, actualPrice);
                    mMemberTip.setTipMessage(getString(R.string.str_kaishu_year_member_join, CommonUtils.getEffectiveNum(mProductInfo.getVipPrice())));
                    break;
            }
            mMemberTip.setTipBtnText(getString(R.string.str_open_year_member));
        }

        // Owned or free products stop here, so neither the ended-enrollment state nor the
        // free-trial layout applies to them.
        if(mProductInfo.isAlreadyBuyed() || isFreeForYearMember()) {//是否已经购买
            return;
        }
        // Any buyStatus other than 1 overrides the prices from the branches above with a grey,
        // full-weight button showing that enrollment has ended; non-members still get a tip chosen
        // by label type.
        if (mProductInfo.getBuyStatus() != 1) {
            mHuaPriceTv.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mHuaPriceTv, View.GONE);
            mTvBuyState.setText("已结束招生");
            mTvMemberHuaPrice.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mTvMemberHuaPrice, View.GONE);
            mIvBtnLeftIcon.setVisibility(View.GONE);
            mLayoutDetailPrice.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mLayoutDetailPrice, View.GONE);
            mTvBuyState.setTextColor(getResources().getColor(R.color.white));
            if (!MemberUtils.isRealMember()) {
                switch (mProductInfo.getVipLabelType()) {
                    case 1:
                        mMemberTip.setTipMessage(getString(R.string.str_kaishu_free_join_for_year_member));
                        break;
                    case 2: case 3:
                        mMemberTip.setTipMessage(getString(R.string.str_kaishu_year_member_join, CommonUtils.getEffectiveNum(mProductInfo.getVipPrice())));
                        break;
                    case 4:
                        mMemberTip.setTipMessage(getString(R.string.str_kaishu_origin_free_for_year_member));
                        break;
                    case 5: case 6:
                        mMemberTip.setTipMessage(getString(R.string.str_kaishu_year_member_special_price_join, CommonUtils.getEffectiveNum(mProductInfo.getVipPrice())));
                        break;
                    default:
                        break;
                }
                mMemberTip.setTipBtnText(getString(R.string.str_open_year_member));
            }
            mLayoutDetailBuystate.setBackgroundResource(R.drawable.rectangle_xlybottom_gray_corner_bg);
            ViewGroup.LayoutParams params = mLayoutDetailBuystate.getLayoutParams();
            if(params != null) {
                ((LinearLayout.LayoutParams) params).width = 0;
                ((LinearLayout.LayoutParams) params).weight = 1;
            }
        }


        // Reached only for products that are not owned and not free for the member.
        setHasFreeVideoLayout();
    }

    /**
     * When there is no free video, the trial entry is removed and the buy button takes weight 2,
     * filling the freed space.
     */
    private void setHasFreeVideoLayout(){
        if(mHasFreeVideo == 1){
            mLayoutListened.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mLayoutListened, View.VISIBLE);
        } else {
            //已经撤离占位
            mLayoutListened.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mLayoutListened, View.GONE);
            ViewGroup.LayoutParams params = mLayoutDetailBuystate.getLayoutParams();
            if(params != null) {
                ((LinearLayout.LayoutParams) params).width = 0;
                ((LinearLayout.LayoutParams) params).weight = 2;
            }
        }
    }

    /**
     * 设置一般会员展示
     */
    private void setMemberLayout(double realityPrice, double actualPrice){
        mRealPriceTv.setText(getString(R.string.str_price_join, CommonUtils.getEffectiveNum(realityPrice)));
        mHuaPriceTv.setText(getString(R.string.str_original_price, CommonUtils.getEffectiveNum(actualPrice)));
        int priceVisibility = MemberUtils.isRealMember() ? View.GONE : View.VISIBLE;
        mLayoutDetailPrice.setVisibility(priceVisibility);
        VdsAgent.onSetViewVisibility(mLayoutDetailPrice, priceVisibility);
        int memberHuaPriceVisibility = !MemberUtils.isRealMember() ? View.GONE : View.VISIBLE;
        mTvMemberHuaPrice.setVisibility(memberHuaPriceVisibility);
        VdsAgent.onSetViewVisibility(mTvMemberHuaPrice, memberHuaPriceVisibility);
        mTvMemberHuaPrice.setText(getString(R.string.str_original_price, CommonUtils.getEffectiveNum(actualPrice)));
        if (realityPrice == actualPrice) {
            mHuaPriceTv.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mHuaPriceTv, View.GONE);
        } else {
            mHuaPriceTv.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mHuaPriceTv, View.VISIBLE);
        }
    }

    /**
     * 设置年费体验会员展示
     */
    private void setMemberVipLayout(double actualPrice) {
        ViewGroup.LayoutParams params = mLayoutDetailBuystate.getLayoutParams();
        if (params != null) {
            ((LinearLayout.LayoutParams) params).width = 0;
            ((LinearLayout.LayoutParams) params).weight = 2;
        }
        mLayoutDetailPrice.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(mLayoutDetailPrice, View.GONE);
        int memberHuaPriceVisibility = actualPrice > 0 ? View.VISIBLE : View.GONE;
        mTvMemberHuaPrice.setVisibility(memberHuaPriceVisibility);
        VdsAgent.onSetViewVisibility(mTvMemberHuaPrice, memberHuaPriceVisibility);
        mTvMemberHuaPrice.setText(getString(R.string.str_original_price, CommonUtils.getEffectiveNum(actualPrice)));
    }

    @Override
    public void refreshCampSmallClassDetailData(TrainingCampSmallClassProductDetailBean detailBean) {
        // View-contract callback through which the presenter delivers the detail.
        parseNetData(detailBean);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // Every early return below calls onClickEventExit first, keeping each instrumentation
        // enter paired with an exit.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        VdsAgent.onClick(this, view);
        int id = view.getId();
        if (view.getId() == R.id.ll_pp_top_likelistener || view.getId() == R.id.iv_top_title_like) {
            if (!LoginController.isLogined()) {
                KsRouterHelper.loginByPhone(10);
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            if (isCollections) {
                toUnLike();
            } else {
                toLike();
            }
        } else if (id == R.id.ll_detail_left_price) {
            if (mProductInfo == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            AnalysisBehaviorPointRecoder.sc_pro_detail_btn_click(String.valueOf(mProductInfo.getProductId()), "buy");
            if (!LoginController.isLogined()) {
                KsRouterHelper.loginByPhone(0);
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // Nothing happens for a product that is not bought while buyStatus is 0. Products with
            // aids (hasAids 1) go to address verification before payment; the others go straight
            // to payment with the source code.
            if (mProductInfo == null || (!mProductInfo.isAlreadyBuyed() && mProductInfo.getBuyStatus() == 0)) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            CommonProductsBean cpBean = new CommonProductsBean();
            cpBean.setProductid(mProductInfo.getProductId());
            cpBean.setProductname(mProductInfo.getTitle());
            cpBean.setContenttype(mProductInfo.getContentType());
            cpBean.setRealityprice(mProductInfo.getRealityPrice());
            cpBean.setVipLabelType(mProductInfo.getVipLabelType());
            cpBean.setDifferencesPrice(mProductInfo.getDifferencesPrice());
            if (mProductInfo.getHasAids() == 1) {
                cpBean.aidsName = mProductInfo.getAidsName();
                cpBean.campId = mProductInfo.getCampId();
                ShippingAddressVerifyActivity.show(this, cpBean, getSourceCode());
            } else {
                cpBean.setSourceCode(getSourceCode());
                KsPayManager.getKsPayManager().payForProductBuy(this, cpBean, 1);
            }
        } else if (id == R.id.layout_detail_buystate) { //会员上课
            buyMember();
        } else if (id == R.id.rl_detail_listened) { //领取免费视频
            scrollToFreeLook();
        } else if (id == R.id.camp_zixun_iv) { //无价格的咨询
            if(mProductInfo == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
        }
        // Ids not handled above fall through to the base class, then to the back, title and share
        // checks below.
        super.onClick(view);
        if (view.getId() == R.id.iv_back) {
            onBackPressed();
        } else if (view.getId() == R.id.layout_title) {
            // 5 为暂停状态
            if (checkNullVideoView() && (!mVideoWrapper.getVideoView().getVideoPlayer().isInPlayingState() || mVideoWrapper.getVideoView().getVideoPlayer().getCurrentState() == 5)) {
                mVideoWrapper.getVideoView().getVideoPlayer().getStartButton().performClick();
            }
        } else if (view.getId() == R.id.view_share_pro_detail) {
            pauseVideoAndAudio();
            popShareDialog();
        } else if (view.getId() == R.id.layout_title) { //滚动置顶
            mTvTitle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mNestedScrollView.fling(0);
                    mNestedScrollView.smoothScrollTo(0, 0);
                    preformClickStartVideo();
                }
            }, 300);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void preformClickStartVideo() {
        // Waits 500 ms, then presses the player's start button only if the player exists and is
        // either not playing or in state 5, the paused state named in onClick.
        mTvTitle.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (checkNullVideoView() && (!mVideoWrapper.getVideoView().getVideoPlayer().isInPlayingState() || mVideoWrapper.getVideoView().getVideoPlayer().getCurrentState() == 5)) {
                    mVideoWrapper.getVideoView().getVideoPlayer().getStartButton().performClick();
                }
            }
        }, 500);
    }

    private void popShareDialog () {
        if (mProductInfo == null) return;
        // The share URL is the H5 share-page base plus the product id as a query parameter; an
        // empty product title falls back to a fixed name.
        String targetUrl = HttpRequestHelper.getFMXLYTargetH5Url("sharePage") + "?shareRouter=canpayDetail&productId=" + mProductInfo.getProductId() + "&campSystemType=0";
        String shareTitle = mProductInfo.getTitle();
        if (TextUtils.isEmpty(shareTitle)) {
            shareTitle = "晚安故事屋";
        }
        CommonShareComponentUtils.shareTrainingCampProductDialog(this,
                shareTitle, "fmxly", targetUrl, shareTitle, "晚安故事屋这门课程太棒了，邀请你来一起学习。",
                mProductInfo.getIconUrl(), 80
        );
    }

    /**
     * Stops a playing short voice clip and pauses the header video, if there is one, through its
     * key.
     */
    protected void pauseVideoAndAudio() {
        if (ShortVoicePlayManager.isPlaying) {
            ShortVoicePlayManager.stopPlayVoice();
        }
        if (checkNullVideoView()) {
            CustomManager.onPause(mVideoWrapper.getVideoView().getKey());
        }
    }

    /**
     * True only when the wrapper, its view and its player all exist; a header showing a cover
     * picture leaves mVideoWrapper null.
     */
    private boolean checkNullVideoView() {
        return mVideoWrapper != null && mVideoWrapper.getVideoView() != null && mVideoWrapper.getVideoView().getVideoPlayer() != null;
    }

    /**
     * Without product info, it only opens the membership page for non-members. With product info,
     * it logs the click, asks for login if needed, and ignores the tap when enrollment has ended
     * (buyStatus 0). A real member pays for label types other than 0, 1 and 4, at the member
     * price, with the same aids split as the price button. A non-member is sent to the membership
     * page.
     */
    private void buyMember() {
        if (mProductInfo == null) {
            if (!MemberUtils.isRealMember()) {
                KsRouterHelper.openMember(getSourceCode());
            }
            return;
        }
        AnalysisBehaviorPointRecoder.sc_pro_detail_btn_click(String.valueOf(mProductInfo.getProductId()), "buy_vip");
        if (!LoginController.isLogined()) {
            KsRouterHelper.loginByPhone(0);
            return;
        }
        if (mProductInfo.getBuyStatus() == 0) {//已结束招生
            return;
        }
        if (MemberUtils.isRealMember()) {
            //是会员又不能0元购
            if ((mProductInfo.getVipLabelType() == 0) || (mProductInfo.getVipLabelType() == 1) || mProductInfo.getVipLabelType() == 4) return;
            CommonProductsBean cpBean = new CommonProductsBean();
            cpBean.setProductid(mProductInfo.getProductId());
            cpBean.setProductname(mProductInfo.getTitle());
            cpBean.setContenttype(mProductInfo.getContentType());
            cpBean.setRealityprice(mProductInfo.getRealityPrice());
            cpBean.setVipPrice(mProductInfo.getVipPrice());
            cpBean.setDifferencesPrice(mProductInfo.getDifferencesPrice());
            cpBean.setVipLabelType(mProductInfo.getVipLabelType());
            if (mProductInfo.getHasAids() == 1) {
                cpBean.aidsName = mProductInfo.getAidsName();
                cpBean.campId = mProductInfo.getCampId();
                ShippingAddressVerifyActivity.show(this, cpBean, getSourceCode());
            } else {
                cpBean.setSourceCode(getSourceCode());
                KsPayManager.getKsPayManager().payForProductBuy(this, cpBean, 1);
            }
            return;
        }
        KsRouterHelper.openMember(getSourceCode());
    }

    private String getSourceCode(){
        // Falls back to "fmxly_detail" when no source code came with the intent.
        return TextUtils.isEmpty(mSourceCode) ? "fmxly_detail" : mSourceCode;
    }

    private void toLike(){

    }

    private void toUnLike(){

    }

    /**
     * Rewrites the second tab's title; for example, 12 gives "视频课 12", while 0 or a negative
     * number leaves only the name and a trailing space. mTitles must already hold two entries,
     * which initFragments provides.
     */
    public void setVideoTabNum(int videoTabNum) {
        String newVideoTabName = "视频课 " + (videoTabNum > 0 ? videoTabNum : "");
        mTitles.set(1, newVideoTabName);
        if (mMyPagerAdapter != null) {
            mMyPagerAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onEventReceive(KsMotionEvent event) {
        // The window is allocated lazily and starts as five zeros.
        if (mYposition == null) {
            mYposition = new float[5];
        }
        System.arraycopy(mYposition, 1, mYposition, 0, mYposition.length - 1);
        mYposition[mYposition.length - 1] = event.moveY;
        // Shifts the window left by one, appends the newest moveY, and counts an upward swipe only
        // if all five values strictly decrease, e.g. 500, 480, 460, 440, 420.
        boolean scrUp = mYposition[0] > mYposition[1] && mYposition[1] > mYposition[2] && mYposition[2] > mYposition[3] && mYposition[3] > mYposition[4];
        LogUtil.d("MotionTrack", "topLatout 的位置 " + Math.abs(mLastYPosition - toolBarPositionY) + " scrUp " + scrUp);
        // On an upward swipe, while the tab strip is more than 5 px from toolBarPositionY, it
        // stops any fling and scrolls the page 50 px further.
        if (scrUp && Math.abs(mLastYPosition - toolBarPositionY) > 5) {
            if (mNestedScrollView != null) {
                // Posted to the scroll view's queue, so the fling stop and the scroll run on the
                // UI thread after the current event.
                mNestedScrollView.post(() -> {
                        mNestedScrollView.fling(0);
                        mNestedScrollView.smoothScrollBy(0, 50);
                });
            }
        }
    }

    @Subscribe
    public void onEventLoginOrOut(LoginOrOutEvent event) {
        // A login or logout changes the membership and purchase state, so the detail is requested
        // again.
        getDetailData();
    }

    /**
     * 收到关闭页面事件时结束
     * @param event
     */
    @Subscribe
    public void onEventFinish(FinishActivityEvent event) {
        // Any FinishActivityEvent on the bus closes this page.
        finish();
    }

    /**
     * Sent unchanged as is_buyed and is_punched in getCommonPointJson.
     */
    private String pointBuy;
    private String pointPuch;

    //初始化特殊价格
    private void initSpecialPriceView(LinearLayout detailContainer) {
    }

    public void scrollToFreeLook() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The lifecycle overrides from here on wrap the super calls with the performance agent's
        // begin and end markers.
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
