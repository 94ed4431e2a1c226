/*
 * Runs the app's main screen: a pager of four fragment pages that cannot be swiped, driven by a
 * five-slot bottom bar, plus a mini-player bar whose icon spins while audio plays and whose
 * overlay shows loading or error animations from player callbacks. onCreate and initView build the
 * fragments, tab views and background services, register device identifiers and start presenter
 * requests; the answers come back through the MainTabView callbacks. Event-bus subscribers let
 * other screens switch tabs, change home channels, refresh badges, report login changes or fly an
 * icon into the player bar. Shared fields such as showTabIndex, isFront,
 * mSafetyPrivacyDialogHadFinish and isNeedShowNewUserDialog decide when the one-time player guide
 * and the new-user gift dialogs may appear.
 */
package com.ks.kaishustory.ui.activity;

import com.ks.kaishustory.bean.TokenBean;
import io.reactivex.functions.Consumer;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.shuzilm.core.Main;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.cn.rendara.filedownloaderfinal.AliyunKsDownManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.g.bratanix.GYManager;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.BridgeDelegate;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.MiitHelper;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.MyPagerNoStateAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorServiceHelper;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.base.activity.KSAbstractActivityBottomBar;
import com.ks.kaishustory.bean.HomeIcons;
import com.ks.kaishustory.bean.KaishuFirstGiftBean;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.ReddotStateInfo;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.home.SevenPackBean;
import com.ks.kaishustory.bean.trainingcamp.LatestPlayItem;
import com.ks.kaishustory.coursepage.ui.fragment.HomeWeikeFragment;
import com.ks.kaishustory.dbhelper.KSStoryDatabaseHelper;
import com.ks.kaishustory.edenpage.ui.fragment.EdenFragment;
import com.ks.kaishustory.event.ChangeMaintabNewUserGiftDialogEvent;
import com.ks.kaishustory.event.EXOPlayStateEvent;
import com.ks.kaishustory.event.HomeStoryShowGameGuideEvent;
import com.ks.kaishustory.event.LoginOrOutEvent;
import com.ks.kaishustory.event.MainTabAddAnimEvent;
import com.ks.kaishustory.event.MainTabQinziBadeItemEvent;
import com.ks.kaishustory.event.MaintabSelectPreTabEvent;
import com.ks.kaishustory.event.MaintabSelectTabEvent;
import com.ks.kaishustory.event.MineBadeNumberItemEvent;
import com.ks.kaishustory.event.MineRedDotStateEvent;
import com.ks.kaishustory.event.NetWorkChangeEvent;
import com.ks.kaishustory.event.SubscribeAuthorizationSuccess;
import com.ks.kaishustory.event.TrainingCampDismissEvent;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.homepage.data.protocol.MemberRenewInfoBean;
import com.ks.kaishustory.homepage.ui.activity.CommonWebviewActivity;
import com.ks.kaishustory.homepage.ui.event.HomeGroupLoadFinishEvent;
import com.ks.kaishustory.homepage.ui.fragment.HomeTabFragment;
import com.ks.kaishustory.homepage.ui.fragment.ShoppingFragment;
import com.ks.kaishustory.homepage.ui.service.DownloadPemService;
import com.ks.kaishustory.homepage.ui.service.DownloadWebviewPatchService;
import com.ks.kaishustory.homepage.widgets.BezierEvaluator;
import com.ks.kaishustory.homepage.widgets.KaishuNewUserGiftDialog;
import com.ks.kaishustory.homepage.widgets.guideview.GuideViewBundle;
import com.ks.kaishustory.homepage.widgets.guideview.GuideViewFragment;
import com.ks.kaishustory.listener.TabRefreshOrTopListener;
import com.ks.kaishustory.login.ui.service.MonitorTimeService;
import com.ks.kaishustory.minepage.service.workservice.MyListenHistoryService;
import com.ks.kaishustory.minepage.ui.fragment.HomeMineFragment;
import com.ks.kaishustory.playingcache.PlayingProgressCacheHelper;
import com.ks.kaishustory.presenter.MainTabPresenter;
import com.ks.kaishustory.presenter.MainTabPresenterImpl;
import com.ks.kaishustory.presenter.view.MainTabView;
import com.ks.kaishustory.provide.MainTabIndexProvide;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.AppUtils;
import com.ks.kaishustory.utils.BuildConfigUtils;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.ChannelUtils;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.DialogFactory;
import com.ks.kaishustory.utils.EncodeUtils;
import com.ks.kaishustory.utils.ExposureDataManager;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.MusicServiceUtil;
import com.ks.kaishustory.utils.OldMMKVUtils;
import com.ks.kaishustory.utils.PrefStore;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.TokenUtil;
import com.ks.kaishustory.utils.picasso.CircleTransform;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.kaishustory.video.CustomManager;
import com.ks.kaishustory.view.NoScrollViewPager;
import com.ks.kaishustory.view.RedDotTextView;
import com.ks.kaishustory.widgets.CustomCircleProgressBar;
import com.ks.kaishustory.widgets.FixedSpeedScroll;
import com.ks.rn.CommonEventEmitter;
import com.networkbench.agent.impl.NBSAppAgent;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.sobot.chat.utils.FastClickChecker;
import com.squareup.picasso.Picasso;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Routed main screen. Bar positions and pager indexes match only for 0 and 1. The selection
 * listener ignores position 2. Position 3 opens the shop and then returns to the previous tab.
 * Position 4 shows pager page 3.
 */
@Route(path = "/ks_main_center/main_tab")
@NBSInstrumented
public class MainTabActivity extends KSAbstractActivityBottomBar implements MainTabView, DefaultHardwareBackBtnHandler, com.calvetix.app.libmedia.audio.Callback {

    /**
     * Log tag for the buffering trace that onProgress writes.
     */
    private static final String TAG_AUDIO_SERVICE_CALLBACK = "ruowang";

    public NBSTraceUnit _nbs_trace;
    private BottomNavigationBar bottomNavigationBar;
    private SimpleDraweeView fixed_bottom_navigation_icon1;
    private SimpleDraweeView fixed_bottom_navigation_icon2;
    private SimpleDraweeView fixed_bottom_navigation_icon3;
    private SimpleDraweeView fixed_bottom_navigation_icon4;
    private TextView fixed_bottom_navigation_title1;
    private TextView fixed_bottom_navigation_title2;
    private TextView fixed_bottom_navigation_title3;
    private TextView fixed_bottom_navigation_title4;

    private View pointView2;
    private RedDotTextView tv_badge_number;
    private FastClickChecker fastClickChecker;

    /**
     * Pager pages in order. initFragments rebuilds this list, and prepareLianYunData rebuilds it
     * again when that channel check is true. Indexes here are pager indexes, not bottom-bar
     * positions.
     */
    private final ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * One title per bottom-bar slot. The empty third entry matches the centre slot, which has no
     * page. A copy is handed to the pager adapter as its titles.
     */
    private String[] mTitles = {"故事", "学堂", "", "商城", "我的"};
    private HomeTabFragment storyFG;
    private HomeWeikeFragment weikeFG;
    private HomeMineFragment mineFG;
    private ShoppingFragment shoppingFG;
    private EdenFragment edenFG;
    private NoScrollViewPager mViewPager;

    private MyPagerNoStateAdapter mPagerNoStateAdapter;
    private DialogPlus mPopupDialog = null;
    /**
     * Milliseconds for one full turn of the mini-player icon, which is 20 degrees a second.
     */
    public static final int rotationTime = 18000;
    /**
     * Holds a bottom-bar position from 0 to 4, not a pager index. onTabSelected updates it before
     * switching.
     */
    private int showTabIndex = 0; //当前显示的tab索引
    private int preShowTabIndex = 0; //前一个显示tab索引
    private MainTabPresenter mMainTabPresenter;
    private RelativeLayout rlayoutMainPlayer;
    private ImageView imgMainPauseShow;
    /**
     * Time in ms of the last back press that showed the exit toast. A second press within 2000 ms
     * of it exits.
     */
    private long exitTime = 0; //退出时间
    private boolean homeMemberRenewHasShow;//会员续费弹框，是否展示过了
    private View mPointView1 = null;

    /**
     * 本地资源id
     */
    private String tab1yesUrl = "res://com.ks.kaishustory/2131233309";
    /**
     * Icons come in selected (yes) and unselected (no) pairs per tab. The tab3 pair belongs to the
     * mine tab and the tab4 pair to the shop, matching fixed icon views 3 and 4. updateHomeIcon2
     * may replace any pair with server URLs.
     */
    private String tab1noUrl = "res://com.ks.kaishustory/2131233308";
    private String tab2yesUrl = "res://com.ks.kaishustory/2131233313";
    private String tab2noUrl = "res://com.ks.kaishustory/2131233312";
    private String tab3yesUrl = "res://com.ks.kaishustory/2131233315";
    private String tab3noUrl = "res://com.ks.kaishustory/2131233314";
    private String tab4yesUrl = "res://com.ks.kaishustory/2131233317";
    private String tab4noUrl = "res://com.ks.kaishustory/2131233316";
    /**
     * Default title colours, selected and unselected. Server values replace them in
     * updateHomeIcon2 with spaces stripped, and the tab repaint methods pass them to
     * Color.parseColor.
     */
    private String tab1yesColor = "#82ce6a";
    private String tab1noColor = "#BDBDBD";
    private String tab2yesColor = "#82ce6a";
    private String tab2noColor = "#BDBDBD";
    private String tab3yesColor = "#82ce6a";
    private String tab3noColor = "#BDBDBD";
    private String tab4yesColor = "#82ce6a";
    private String tab4noColor = "#BDBDBD";

    /**
     * Titles used to build the bottom bar. tab3Title is the mine title and tab4Title the shop
     * title; initBottomTab adds them at positions 4 and 3.
     */
    private String tab1Title = "故事";
    private String tab2Title = "学堂";
    private String tab3Title = "我的";
    private String tab4Title = "商城";
    /**
     * Rotation animator for the mini-player icon. setAnimation creates it once; stopAnimation and
     * startAnimation then pause and resume it.
     */
    private ObjectAnimator mObjectAnimator;
    /**
     * Built together with the activity on the main thread, so every postDelayed task here runs on
     * the UI thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Set once the mini-player bar is tapped. From then on checkShowPlayGuideView stops showing
     * the guide for this activity instance.
     */
    private boolean miniPlayerIsClick = false;
    /**
     * True from onCreate until the end of the first onResume. That first resume uses it to skip
     * the delayed guide check.
     */
    private boolean isInitial;//是否首次起来
    private boolean isFront = false;//是否home页面在前台

    /**
     * Preference key written once the player guide has been shown. showPlayerGuide and
     * onEventShowGameGuideEvent both stop early when it is true.
     */
    private static final String SHOW_PLAYER_GUIDE_VIEW = "show_player_guide_view";
    /**
     * Injected by ARouter. It is told the selected bar position and whether this screen is in
     * front.
     */
    @Autowired(name = "/ks_main_center/main_tab_index")
    MainTabIndexProvide mainTabIndexProvide;

    private GuideViewFragment guideViewFragment;
    /**
     * Countdown from startTimeCountDown. It is bound to the DESTROY lifecycle event and is also
     * disposed in onDestroy.
     */
    private Disposable mdDisposable;
    private ImageView mainPlayiconView;

    /**
     * While true, checkShowPlayGuideView holds back the player guide. The gift check,
     * ChangeMaintabNewUserGiftDialogEvent and game-guide events from position 21 set or clear it.
     */
    private boolean isNeedShowNewUserDialog;//是否需要显示七天送饺子包
    private boolean mSafetyPrivacyDialogHadFinish;//免流量盗刷弹框显示完成

    private KaishuFirstGiftBean mRecordUnLoginGiftInfo;//领取7天的礼包如果未登录, 那么登录完成需要领取7天的礼包
    /**
     * Seven-day pack request from another screen. It is kept so that after login the gift can be
     * claimed on that screen if the screen is still alive.
     */
    private SevenPackBean mClickSevenPackBean;
    /**
     * Set by the gift dialog's click listener and cleared on logout. It lets parseNewUserGiftInfo
     * claim the gift on this activity after login.
     */
    private boolean hasClickedSevenGift;

    /**
     * Opens the main screen on a bar position. A context that is not an activity needs
     * FLAG_ACTIVITY_NEW_TASK to start an activity.
     */
    public static void startActivity(Context context, int initIndex) {
        Intent intent = new Intent(context, MainTabActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("initIndex", initIndex);
        context.startActivity(intent);
    }

    /**
     * Opens the story tab and passes a web URL. schemaJump opens that URL in a web view, both on
     * create and on a new intent.
     */
    public static void startActivity(Context context, String schemaWeburl) {
        Intent intent = new Intent(context, MainTabActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("initIndex", 0);
        intent.putExtra("schema_weburl", schemaWeburl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        MusicServiceUtil.addPlayingCallback(this);
        // The presenter gets this view through a WeakReference as well as directly. It is created
        // before super.onCreate, and initView still null-checks it before use.
        mMainTabPresenter = new MainTabPresenterImpl(new WeakReference<>(this), this);
        mMainTabPresenter.deviceLimitLoginAgainIfLogined();
        // Reads the requested bar position. If the extra is missing it keeps the current value,
        // which is 0 on a fresh create. cutToSpecifyTabIndex later selects it.
        showTabIndex = getIntent().getIntExtra("initIndex", showTabIndex);
        BusProvider.getInstance().register(this);
        super.onCreate(savedInstanceState);
        // Global flags that tell the rest of the app the main screen exists. onDestroy clears
        // both.
        KaishuApplication.mainTabExist = true;
        KaishuApplication.setMainTopActivity(this);
        mMainTabPresenter.initAnalyService();
        mMainTabPresenter.updateVersionFromServer();
        mMainTabPresenter.bindJpushDevice();
        schemaJump();
        mMainTabPresenter.HMSAgentConnect();
        LogUtil.d("songsh",DeviceUtils.getDeviceBrand());
        mMainTabPresenter.firstInitPlayBarIconAndName();
        MemberUtils.refreshMemberInfo(null);
        // Sets a click listener on rlayoutMainPlayer without a null check, so initViews must have
        // looked that view up before this point.
        updateMainTabActivityPlayerView();
        firstInitProcess();
        mMainTabPresenter.checkNeedRelogin();
        // Marks the first resume. onResume clears it after skipping the delayed guide check once.
        isInitial = true;
        AnalysisBehaviorPointRecoder.push_status_show(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Opens the schema_weburl extra in a web view. Without the extra, or with an empty string,
     * nothing happens.
     */
    private void schemaJump() {
        if (getIntent() != null) {
            String weburl = getIntent().getStringExtra("schema_weburl");
            if (!TextUtils.isEmpty(weburl)) {
                CommonWebviewActivity.startActivity(getContext(), "凯叔讲故事", weburl);
            }
        }
    }

    /**
     * Draws the playing story's picture into the round mini-player icon. It tries the icon URL
     * first, then the cover URL, then the default drawable. The icon is left alone when nothing is
     * playing or the icon view is missing, but the tap handler is attached every time.
     */
    protected void updateMainTabActivityPlayerView() {
        StoryBean playingStory = PlayingControlHelper.getPlayingStory();
        if (mainPlayiconView != null && playingStory != null) {
            if (!TextUtils.isEmpty(playingStory.getIconurl())) {
                Picasso.with(this).load(playingStory.getIconurl())
                        .transform(new CircleTransform())
                        .error(R.drawable.mini_player_default_icon).into(mainPlayiconView);
            } else if (!TextUtils.isEmpty(playingStory.getCoverurl())) {
                Picasso.with(this).load(playingStory.getCoverurl())
                        .transform(new CircleTransform())
                        .error(R.drawable.mini_player_default_icon).into(mainPlayiconView);
            } else {
                Picasso.with(this).load(R.drawable.mini_player_default_icon)
                        .transform(new CircleTransform())
                        .error(R.drawable.mini_player_default_icon).into(mainPlayiconView);
            }
        }
        // A tap sets miniPlayerIsClick, which stops the first-run guide, and then opens the player
        // through bottomCenterClick.
        rlayoutMainPlayer.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            miniPlayerIsClick = true;
            bottomCenterClick();
        });
    }

    /**
     * Paints cached progress on the circular bar at launch for the current story. Saved progress
     * is in milliseconds and duration is multiplied by 1000, so duration is in seconds. For
     * example, saved "30000" for a 120-second story leaves 120 - 30 = 90 seconds, at least 10, so
     * refreshProgress(30000, 120000) runs.
     */
    private void firstInitProcess() {
        HashMap<Integer, StoryBean> allPlayProgressMap = PlayingProgressCacheHelper.getInstance().getAllStorysProgress();
        StoryBean mCurrentPlayinfStoryBean = PlayingControlHelper.getPlayingStory();
        if (null != allPlayProgressMap && allPlayProgressMap.size() > 0 && null != mCurrentPlayinfStoryBean) {
            StoryBean model = allPlayProgressMap.get(mCurrentPlayinfStoryBean.getStoryid());
            // A story id of 0 or less means the cache has no usable entry. Integer.valueOf below
            // throws if inprogress is not numeric.
            if(model != null && model.getStoryid() > 0){
                int historyInprogess = Integer.valueOf(model.getInprogress());
                //只有超过十秒的进度才展示
                if (historyInprogess >= 10 * 1000 && mCurrentPlayinfStoryBean.getDuration() > 0 && mCurrentPlayinfStoryBean.getDuration()  < 15 * 1000 && mCurrentPlayinfStoryBean.getDuration() - historyInprogess / 1000 >= 10) {
                    if (mainCustomProgress != null) {
                        mainCustomProgress.refreshProgress(historyInprogess, mCurrentPlayinfStoryBean.getDuration() * 1000);
                    }
                }
            }
        }
    }

    /**
     * Pager index 0 is the story page. This is the first gate of checkShowPlayGuideView.
     */
    public boolean isInHomeStoryPage() {
        return mViewPager.getCurrentItem() == 0;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Order matters: fragments and pager, then elevations, then view lookups, so that tabStory
        // and the server icon update find the fixed bar views before painting them.
        initFragments();
        calculateVariables();
        initViews();
        if (mMainTabPresenter != null) {
            mMainTabPresenter.updateHomeIconFromNet();
        }
        initBottomTab();
        tabStory();
        // Moves to the position read from the intent, 500 ms later, once the bar exists.
        cutToSpecifyTabIndex();
        // Sets the story tab's status bar style. changeTab passes true for any other tab.
        setLightBarColor(false);
        if (mMainTabPresenter != null) {
            mMainTabPresenter.dailyLivingStatisticsPoint();
            // Marks the privacy step done before compSafetyPrivacyDialogAfter, which opens that
            // gate in checkShowPlayGuideView.
            mSafetyPrivacyDialogHadFinish = true;
            compSafetyPrivacyDialogAfter();
        }
        startDownloadPatchService();
        startDowloadPem();
        initMitt();
        initThirdDid();
    }

    /**
     * On Android 10 and above, asks MiitHelper for the two device ids. The callback stores them in
     * MMKV and, while the presenter exists, uploads them with adrdid. Any failure, including a
     * JSON one, is printed and ignored.
     */
    private void initMitt(){
        try{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                MiitHelper miitHelper = new MiitHelper((oaid, aaid)->{
                    OldMMKVUtils.put("miit_oaid",oaid);
                    OldMMKVUtils.put("miit_aaid",aaid);
                    if (null != mMainTabPresenter){
                        try{
                            JSONObject jsonObject = new JSONObject();
                            String adrdid = DeviceUtils.fix_getadrdid(KaishuApplication.getInstance());
                            jsonObject.put("adrdid",adrdid);
                            String ksOaid = DeviceUtils.getMiitOAID();
                            jsonObject.put("adrksoaid",ksOaid);
                            String ksAaid = DeviceUtils.getMiitAAID();
                            jsonObject.put("adrksaaid",ksAaid);
                            mMainTabPresenter.uploadDeviceOtherParams(jsonObject);
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                });

                miitHelper.getDeviceIds(this);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * With no token device id, builds one from an md5 of adrdid and the device model joined by
     * "|". For adrdid "X" and model "M" that is md5("X|M").
     */
    private void initThirdDid(){
        String channel = (String) OldMMKVUtils.get("market_channel","");
        String deviceid = TokenUtil.getDeviceid();
        if (TextUtils.isEmpty(deviceid)){
            String deviceinfo = DeviceUtils.getDeviceModel();
            String adrdid = DeviceUtils.fix_getadrdid(BridgeDelegate.getInstance().getApplication());
            deviceid = EncodeUtils.md5(adrdid + "|" + deviceinfo);
        }

        try{
            String ak = "YOUR_SHUZILM_APP_KEY";
            // Initialises Main with ak and requests a query id for this channel and device. The
            // callback stores the id and tags the tracing agent with it when openTingYun is set.
            // It uploads the id with adrdid only when the id is non-empty.
            Main.init(this,ak);
            Main.getQueryID(this, channel, deviceid, 1, queryID -> {
                TokenUtil.setSzlmId(queryID);
                if (BuildConfigUtils.openTingYun) {
                    NBSAppAgent.setUserIdentifier(queryID);
                }
                if (!TextUtils.isEmpty(queryID) && null != mMainTabPresenter){
                    try{
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("cdid",queryID);
                        String adrdid = DeviceUtils.fix_getadrdid(KaishuApplication.getInstance());
                        jsonObject.put("adrdid",adrdid);
                        mMainTabPresenter.uploadDeviceOtherParams(jsonObject);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Starts DownloadPemService unless a service with that class name already runs.
     * IllegalStateException and SecurityException, which Android can throw when starting a
     * service, are printed and skipped.
     */
    private void startDowloadPem(){
        try{
            boolean isRunning = AppUtils.isServiceRunning(this,"com.ks.kaishustory.homepage.ui.service.DownloadPemService");
            if (!isRunning){
                DownloadPemService.start(this);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same guard as startDowloadPem, for the web view patch service. onRestart runs it again.
     */
    private void startDownloadPatchService(){
        try{
            boolean isRunning = AppUtils.isServiceRunning(this,"com.ks.kaishustory.homepage.ui.service.DownloadWebviewPatchService");
            if (!isRunning){
                DownloadWebviewPatchService.start(this);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Teardown order: stop the overlay animation, drop the global top-activity reference and
        // bus registration, remove download listeners and player callbacks, flush exposure and
        // analytics, then after super.onDestroy destroy the presenter and cancel the guide
        // countdown.
        if (sdvPlayException != null) {
            sdvPlayException.cancelAnimation();
            // Once this is null, pending runnables from onPlaybackStatusChanged and
            // showPlayExceptionWrong return early.
            sdvPlayException = null;
        }
        KaishuApplication.setMainTopActivity(null);
        BusProvider.getInstance().unregister(this);
        AliyunKsDownManager.getInstance().removeAllFileDownloadListeners();
        MusicServiceUtil.removePlayingCallBack(this);
        MusicServiceUtil.removeAllPlayingCallBack();
        uploadFloorExposure();
        AnalysisBehaviorPointRecoder.syncDatebaseWhenExit();
        AnalysisBehaviorServiceHelper.stopReportTimer();
        AnalysisBehaviorServiceHelper.unbindnalysisService();
        super.onDestroy();
        if (mMainTabPresenter != null) {
            mMainTabPresenter.destroy();
        }
        KaishuApplication.mainTabExist = false;

        if (null != mdDisposable) {
            mdDisposable.dispose();
        }
    }

    /**
     * Reports home floor exposure. It is called on resume, pause and destroy.
     */
    private void uploadFloorExposure() {
        ExposureDataManager exposureDataManager = ExposureDataManager.getInstance();
        if (null != exposureDataManager) {
            exposureDataManager.homeFloorExposure();
        }
    }

    @Override
    public void onBackPressed() {
        // When weikeFG.onBackPressed returns false, handling ends here, so that fragment gets the
        // first chance at the back key.
        if(weikeFG != null && !weikeFG.onBackPressed()){
            return;
        }
        //连续点返回键退出应用
        if (System.currentTimeMillis() - exitTime > 2000) {
            ToastUtil.showToast(this, "再按一次退出程序");
            exitTime = System.currentTimeMillis();
        } else {
            //友盟统计 杀死进程
            MobclickAgent.onKillProcess(getApplicationContext());
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        isFront = true;
        mainTabIndexProvide.setMainTabInFront(true);
        // Restores the circular bar from the player's pair, with index 0 as progress and index 1
        // as duration. It is skipped when both are 0.
        long[] playProgress = MusicServiceUtil.getPlayProgress();
        if(playProgress[0] != 0 || playProgress[1] != 0){
            if (mainCustomProgress != null) {
                mainCustomProgress.setDuration((int) playProgress[1]);
                mainCustomProgress.setProgress((int) playProgress[0]);
            }
        }
        super.onResume();
        // Reports a page view for the visible pager page with the flag false, while onTabSelected
        // passes true.
        if (mViewPager != null) {
            switch (mViewPager.getCurrentItem()) {
                case 1:
                    AnalysisBehaviorPointRecoder.mama_home_show(false);
                    break;
                case 4:
                    AnalysisBehaviorPointRecoder.mine_home_show(false);
                    break;
                case 0:
                    com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
                    json.put("name", "凯叔讲故事");
                    AnalysisBehaviorPointRecoder.home_show(json.toString(), false);
                    if (storyFG != null) {
                        storyFG.isCreated();
                    }
                    break;
            }
        }
        getRedDotState();
        uploadFloorExposure();

        // From the second resume on, checks the player guide 350 ms later. The first resume skips
        // this.
        if(!isInitial){
            if (mHandler != null) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkShowPlayGuideView();
                    }
                },350);
            }
        }


        if(isInitial){
            isInitial = false;
        }
        // Keeps the icon still when the player is not playing, or is in state 2 with a manual
        // timeout.
        setBottomMiniPlayerState();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    private void setBottomMiniPlayerState(){
        if(MusicServiceUtil.getCurrentPlayState() == 2 && MusicServiceUtil.isManualTimeOut()){
            stopAnimation();
        }else if(!MusicServiceUtil.isPlaying()){
            stopAnimation();
        }
    }


    /**
     * Asks the presenter for badge flags. The answer arrives in showRedDotState.
     */
    public void getRedDotState() {
        if (mMainTabPresenter != null) {
            mMainTabPresenter.requestRedDotState();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the front flags makes the guide, gift and loading-overlay checks treat the
        // screen as hidden. The story fragment is also marked not visible.
        isFront = false;
        mainTabIndexProvide.setMainTabInFront(false);
        if (storyFG != null) {
            storyFG.isVisibleToUser = false;
        }
        uploadFloorExposure();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also forwarded to the mine fragment.
        if (mineFG != null) {
            mineFG.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * When ChannelUtils.isLianYunFenBao() is true, the second page becomes EdenFragment with its
     * own title and second-tab icons, and the list is rebuilt so the pager still has four pages.
     * It needs the other fragments that initFragments created first.
     */
    private void prepareLianYunData(){
        if (ChannelUtils.isLianYunFenBao()){
            mTitles = new String[]{"故事", "答题", "", "商城", "我的"};
            // 本地资源id
            tab2yesUrl = "res://com.ks.kaishustory/2131233311";
            tab2noUrl = "res://com.ks.kaishustory/2131233310";
            if (edenFG == null) {
                edenFG = new EdenFragment();
            }
            mFragments.clear();
            mFragments.add(storyFG);
            mFragments.add(edenFG);
            mFragments.add(shoppingFG);
            mFragments.add(mineFG);
        }
    }

    /**
     * Fragments are created only when null, so a second call reuses them. The page list is cleared
     * and rebuilt each time.
     */
    private void initFragments() {
        if (storyFG == null) {
            storyFG = new HomeTabFragment();
        }
        if (weikeFG == null) {
            weikeFG = new HomeWeikeFragment();
        }
        if (mineFG == null) {
            mineFG = new HomeMineFragment();
        }
        if (shoppingFG == null) {
            shoppingFG = new ShoppingFragment();
        }

        mFragments.clear();
        mFragments.add(storyFG);
        mFragments.add(weikeFG);
        mFragments.add(shoppingFG);
        mFragments.add(mineFG);

        prepareLianYunData();

        mViewPager = (NoScrollViewPager) findViewById(R.id.viewpager);
        setViewPagerScrollSpeed();
        // A limit of 4 keeps all four pages alive when switching. With scroll turned off, only the
        // bottom bar changes pages.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setNoScroll(true);

        List<String> mTabTitles = Arrays.asList(mTitles);
        // Copied into a new ArrayList because Arrays.asList returns a fixed-size list and the
        // adapter takes an ArrayList.
        ArrayList<String> titles = new ArrayList<>(mTabTitles);
        mPagerNoStateAdapter = new MyPagerNoStateAdapter(getSupportFragmentManager(), mFragments, titles);
        mViewPager.setAdapter(mPagerNoStateAdapter);
    }

    /**
     * On Lollipop and above, raises the bottom views and player bar 10dp and the centre top image
     * 9dp, so the image draws beneath them where they overlap.
     */
    private void calculateVariables() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int elevation = ScreenUtil.dp2px(9);
            int elevationBottom = ScreenUtil.dp2px(10);
            ViewCompat.setElevation(findViewById(R.id.img_main_center_top), elevation);
            ViewCompat.setElevation(findViewById(R.id.ll_bottom_icons), elevationBottom);
            ViewCompat.setElevation(findViewById(R.id.bottomview_tvs), elevationBottom);
            ViewCompat.setElevation(findViewById(R.id.rlayout_main_player), elevationBottom);
        }
    }

    /**
     * Looks up every view that the tab repaint and player code use. The exception overlay starts
     * hidden until a playback callback shows it.
     */
    private void initViews() {
        pointView2 = (View) findViewById(R.id.red_point_2);
        tv_badge_number = (RedDotTextView) findViewById(R.id.red_point_4);
        fixed_bottom_navigation_icon1 = findViewById(R.id.fixed_bottom_navigation_icon1);
        fixed_bottom_navigation_icon2 = findViewById(R.id.fixed_bottom_navigation_icon2);
        fixed_bottom_navigation_icon3 = findViewById(R.id.fixed_bottom_navigation_icon3);
        fixed_bottom_navigation_icon4 = findViewById(R.id.fixed_bottom_navigation_icon4);
        fixed_bottom_navigation_title1 = findViewById(R.id.fixed_bottom_navigation_title1);
        fixed_bottom_navigation_title2 = findViewById(R.id.fixed_bottom_navigation_title2);
        fixed_bottom_navigation_title3 = findViewById(R.id.fixed_bottom_navigation_title3);
        fixed_bottom_navigation_title4 = findViewById(R.id.fixed_bottom_navigation_title4);
        mainPlayiconView = findViewById(R.id.main_playicon_view);
        sdvPlayException = findViewById(R.id.sdv_play_exception);
        sdvPlayException.setVisibility(View.GONE);
        rlayoutMainPlayer = findViewById(R.id.rlayout_main_player);
        imgMainPauseShow = findViewById(R.id.img_main_pause_show);
        mainCustomProgress = findViewById(R.id.main_custom_progress);

    }

    /**
     * Builds five bar items; position 3 uses the shop icons and position 4 the mine icons.
     * Selection starts at 0 and cutToSpecifyTabIndex moves it later.
     */
    private void initBottomTab() {
        bottomNavigationBar = (BottomNavigationBar) findViewById(R.id.tl_2);
        bottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED);
        bottomNavigationBar.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC);

        bottomNavigationBar.addItem(new BottomNavigationItem(tab1yesUrl, tab1Title)
                .setInactiveIcon(tab1noUrl)
                .setInActiveColorResource(R.color.gray_bdbdbd)
                .setActiveColorResource(R.color.kaishugreen))
                .addItem(new BottomNavigationItem(tab1yesUrl, tab1Title)
                        .setInactiveIcon(tab1noUrl)
                        .setInActiveColorResource(R.color.gray_bdbdbd)
                        .setActiveColorResource(R.color.kaishugreen))
                .addItem(new BottomNavigationItem(tab1yesUrl, tab1Title)
                        .setInactiveIcon(tab1noUrl)
                        .setInActiveColorResource(R.color.gray_bdbdbd)
                        .setActiveColorResource(R.color.kaishugreen))
                .addItem(new BottomNavigationItem(tab4yesUrl, tab4Title)
                        .setInactiveIcon(tab4noUrl)
                        .setInActiveColorResource(R.color.gray_bdbdbd)
                        .setActiveColorResource(R.color.kaishugreen))
                .addItem(new BottomNavigationItem(tab3yesUrl, tab3Title)
                        .setInactiveIcon(tab3noUrl)
                        .setInActiveColorResource(R.color.gray_bdbdbd)
                        .setActiveColorResource(R.color.kaishugreen))
                .setFirstSelectedPosition(0)
                .initialise();
        hideMineBadeNumberItem();
        // Taps on the bar within 500 ms count as fast clicks. onTabReselected uses this to choose
        // refresh over scroll-to-top.
        fastClickChecker = new FastClickChecker();
        fastClickChecker.setView(bottomNavigationBar);
        fastClickChecker.setTimeSpan(500);
        bottomNavigationBar.setTabSelectedListener(new BottomNavigationBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                // Position 2 is the centre slot with no page. Returning here leaves showTabIndex
                // and preShowTabIndex unchanged.
                if (position == 2) {
                    return;
                }

                // Keeps the previous position so the shop tab can hand control back through
                // selectPreTab.
                preShowTabIndex = showTabIndex;
                showTabIndex = position;
                if (mainTabIndexProvide != null) {
                    mainTabIndexProvide.currentMainTabIndex(position);
                }
                changeTab(position);
                // Pauses every video player before the new page shows.
                CustomManager.onPauseAll();

                switch (position) {
                    case 0:
                        com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
                        json.put("name", "凯叔讲故事");
                        AnalysisBehaviorPointRecoder.home_show(json.toString(), true);
                        AnalysisBehaviorPointRecoder.sub_channels_event("sub_channels_show", String.valueOf(storyFG.groupId()), storyFG.groupName());
                        getRedDotState();
                        checkNewUserGiftTip();
                        // Only fragments that implement TabRefreshOrTopListener get loadUFO.
                        if (mFragments.get(position) instanceof TabRefreshOrTopListener) {
                            TabRefreshOrTopListener tabStoryHomeFragment = (TabRefreshOrTopListener) mFragments.get(position);
                            if (tabStoryHomeFragment != null)
                                tabStoryHomeFragment.loadUFO();
                        }
                        checkShowPlayGuideView();
                        break;

                    case 1:
                        AnalysisBehaviorPointRecoder.mama_home_show(true);
                        getRedDotState();
                        break;

                    case 3:
                        AnalysisBehaviorPointRecoder.globalyouxuan();
                        // The shop opens from tabShopping, and the bar returns to the prior
                        // position after 500 ms, so position 3 does not stay selected.
                        selectPreTab();
                        break;
                    case 4:
                        AnalysisBehaviorPointRecoder.mine_home_show(true);
                        getRedDotState();
                        showLoginPaperByShowApp();
                        break;
                }

            }

            @Override
            public void onTabUnselected(int position) {
            }

            @Override
            public void onTabReselected(int position) {
                // Only the story and course positions react to a second tap. A fast double tap
                // refreshes the page; a slower one scrolls it to top.
                boolean doRefresh = position == 0 || position == 1;
                if (!doRefresh) {
                    return;
                }
                if (doRefresh && fastClickChecker.isFastClick(bottomNavigationBar)) {
                    postRefreshTabFragment(position, true);
                } else {
                    postRefreshTabFragment(position, false);
                }
            }
        });
    }

    /**
     * 切换到"我的"时，如果用户还未登录，弹出登录框（只弹一次）
     */
    private void showLoginPaperByShowApp() {
        // The static flag makes the login prompt appear once per process, not once per visit to
        // the mine tab.
        if(!LoginController.isLogined() && !KaishuApplication.hasShowMineLoginPaperFlag){
            KsRouterHelper.login(0,true);
            KaishuApplication.hasShowMineLoginPaperFlag = true;
        }
    }

    /**
     * Repaints the four fixed icons and titles with the story tab selected and shows the player
     * bar. A bad server colour makes Color.parseColor throw, and the catch then skips the
     * remaining repaint steps.
     */
    private void tabStory() {
        if (null == fixed_bottom_navigation_icon1) return;
        try {
            if (bottomPlayBar != null) {
                bottomPlayBar.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(bottomPlayBar, View.VISIBLE);
            }
            FrescoUtils.bindGifFromResourceNew(fixed_bottom_navigation_icon1, tab1yesUrl);
            FrescoUtils.bindGifFromResourceNew(fixed_bottom_navigation_icon2, tab2noUrl);
            FrescoUtils.bindGifFromResourceNew(fixed_bottom_navigation_icon3, tab3noUrl);
            FrescoUtils.bindGifFromResourceNew(fixed_bottom_navigation_icon4, tab4noUrl);

            fixed_bottom_navigation_title1.setTextColor(Color.parseColor(tab1yesColor));
            fixed_bottom_navigation_title2.setTextColor(Color.parseColor(tab2noColor));
            fixed_bottom_navigation_title3.setTextColor(Color.parseColor(tab3noColor));
            fixed_bottom_navigation_title4.setTextColor(Color.parseColor(tab4noColor));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If the requested position differs from the current one, selects it 500 ms later. selectTab
     * fires onTabSelected, so the page, icons and analytics follow.
     */
    private void cutToSpecifyTabIndex() {
        if (bottomNavigationBar != null && bottomNavigationBar.getCurrentSelectedPosition() != showTabIndex) {
            bottomNavigationBar.postDelayed(() -> {
                bottomNavigationBar.selectTab(showTabIndex);
            }, 500);
        }
    }

    /**
     * When no gift tip is needed, the bind-and-gift screen opens instead. After that, any jump
     * info carried over from the first screen is followed.
     */
    private void compSafetyPrivacyDialogAfter() {
        if (!mMainTabPresenter.isNeedShowGetGiftTip(true, false,null)) {
            mMainTabPresenter.showBindObtainGiftActivity();
        }
        //当前第一次进入app的时候判断是否存在跳转信息
        if (mMainTabPresenter != null) {
            mMainTabPresenter.jumpInfoFromFirstActivity();
        }
    }


    /**
     * Swaps ViewPager's private mScroller field by reflection for a FixedSpeedScroll. If that
     * fails, the default scroller stays and the error is printed.
     */
    private void setViewPagerScrollSpeed() {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            FixedSpeedScroll scroller = new FixedSpeedScroll(mViewPager.getContext());
            field.set(mViewPager, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideMineBadeNumberItem() {
        if (tv_badge_number != null) {
            tv_badge_number.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tv_badge_number, View.GONE);
        }
    }

    private void changeTab(int index) {
        if (mViewPager == null) return;
        // Status bar by bar position: 4 equals mFragments.size() and gets #f9f9f9, 1 is
        // transparent and 3 is white. Position 0 keeps the story style set by initView.
        if (0 != index) {
            if (index == mFragments.size()) {
                setStatusBarColor(Color.parseColor("#f9f9f9"));
            } else if (index == 1) {
                setStatusBarColor(getResources().getColor(R.color.transparent));
            } else {
                setStatusBarColor(Color.parseColor("#ffffff"));
            }
            setLightBarColor(true);
        }

        switch (index) {
            case 0:
                mViewPager.setCurrentItem(0);
                tabStory();
                break;
            case 1:
                mViewPager.setCurrentItem(1);
                // When ChannelUtils.isLianYunFenBao() is true and no one is logged in, the page
                // switches but the bar icons are not repainted, and a phone login opens instead.
                if (ChannelUtils.isLianYunFenBao()){
                    if (!LoginController.isLogined()){
                        KsRouterHelper.loginByPhone(2);
                        break;
                    }
                }
                tabWeike();
                break;
            case 3:
                tabShopping();
                break;
            case 4:
                // Bar position 4 shows pager page 3. Position 3 changes no page.
                mViewPager.setCurrentItem(3);
                tabMine();
                break;

        }
    }

    /**
     * Runs only on the story fragment's first inner tab and when logged in. The result decides
     * whether the player guide waits.
     */
    private void checkNewUserGiftTip() {
        //判断是否需要显示新用户礼包
        if (storyFG.currentTabIndex() == 0) {
            if (LoginController.isLogined()) {
                isNeedShowNewUserDialog = mMainTabPresenter.isNeedShowGetGiftTip(false, false,null);
            }
        }
    }


    /**
     * Runs 500 ms later and only while the activity is not finishing. It goes through selectTab,
     * so the full tab switch runs again.
     */
    public void selectPreTab() {
        if (mHandler != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        selectTab(preShowTabIndex);
                    }
                }
            }, 500);
        }
    }

    /**
     * doRefresh true calls refresh and false calls scrollToTop. Fragments without
     * TabRefreshOrTopListener ignore the request.
     */
    private void postRefreshTabFragment(int position, boolean doRefresh) {
        if (mFragments.get(position) instanceof TabRefreshOrTopListener) {
            TabRefreshOrTopListener tabStoryHomeFragment = (TabRefreshOrTopListener) mFragments.get(position);
            if (doRefresh) {
                tabStoryHomeFragment.refresh();
            } else {
                tabStoryHomeFragment.scrollToTop();
            }
        }
    }

    /**
     * Repaints the fixed bar with the course tab selected and shows the player bar. A parse
     * failure skips the rest, as in tabStory.
     */
    private void tabWeike() {
        if (null == fixed_bottom_navigation_icon1) return;
        try {
            if (bottomPlayBar != null) {
                bottomPlayBar.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(bottomPlayBar, View.VISIBLE);
            }
            FrescoUtils.bindGifFromResourceNew(fixed_bottom_navigation_icon1, tab1noUrl);
            FrescoUtils.bindGifFromResourceNew(fixed_bottom_navigation_icon2, tab2yesUrl);
            FrescoUtils.bindGifFromResourceNew(fixed_bottom_navigation_icon3, tab3noUrl);
            FrescoUtils.bindGifFromResourceNew(fixed_bottom_navigation_icon4, tab4noUrl);

            fixed_bottom_navigation_title1.setTextColor(Color.parseColor(tab1noColor));
            fixed_bottom_navigation_title2.setTextColor(Color.parseColor(tab2yesColor));
            fixed_bottom_navigation_title3.setTextColor(Color.parseColor(tab3noColor));
            fixed_bottom_navigation_title4.setTextColor(Color.parseColor(tab4noColor));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the player bar and launches the shop with youzanUrl. The bar icons stay as they were,
     * because selectPreTab then restores the previous tab.
     */
    private void tabShopping() {
        if (null == fixed_bottom_navigation_icon4) return;
        try {
            if (bottomPlayBar != null) {
                bottomPlayBar.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(bottomPlayBar, View.GONE);
            }
            if (shoppingFG != null) {
                shoppingFG.startActivity(youzanUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shop URL from the select_shopping_icon entry. It is null until updateHomeIcon2 has handled
     * one.
     */
    private String youzanUrl;

    /**
     * Repaints the fixed bar with the mine tab (icon and title 3) selected and shows the player
     * bar.
     */
    private void tabMine() {
        if (null == fixed_bottom_navigation_icon1) return;
        try {
            if (bottomPlayBar != null) {
                bottomPlayBar.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(bottomPlayBar, View.VISIBLE);
            }
            FrescoUtils.bindGifFromResourceNew(fixed_bottom_navigation_icon1, tab1noUrl);
            FrescoUtils.bindGifFromResourceNew(fixed_bottom_navigation_icon2, tab2noUrl);
            FrescoUtils.bindGifFromResourceNew(fixed_bottom_navigation_icon3, tab3yesUrl);
            FrescoUtils.bindGifFromResourceNew(fixed_bottom_navigation_icon4, tab4noUrl);
            fixed_bottom_navigation_title1.setTextColor(Color.parseColor(tab1noColor));
            fixed_bottom_navigation_title2.setTextColor(Color.parseColor(tab2noColor));
            fixed_bottom_navigation_title3.setTextColor(Color.parseColor(tab3yesColor));
            fixed_bottom_navigation_title4.setTextColor(Color.parseColor(tab4noColor));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Goes through the bar so onTabSelected runs the full switch, including analytics.
     */
    public void selectTab(int position) {
        bottomNavigationBar.selectTab(position);
    }

    @Subscribe
    public void onEventNetWorkChangeEvent(NetWorkChangeEvent evnet) {
        if (null == evnet) return;
        //网络恢复时, 上传未上传的历史记录
        if (evnet.isNetWorkAvalible()) {
            checkUnUploadStoryHistory();
            StoryBean playingStory = PlayingControlHelper.getPlayingStory();
            if (null == playingStory) {
                return;
            }
            //判断b站是否发生错误
            if (MusicServiceUtil.isBiliPlayException()) {
                long startProgress = MusicServiceUtil.getBiliPlayExceptionPosition();
                MusicServiceUtil.play(playingStory.getStoryid(), playingStory.getVoicetype(), startProgress);
            }
        }
    }

    /**
     * 重新检测是否存在未上传成功的历史记录数据
     */
    private void checkUnUploadStoryHistory() {
        KSStoryDatabaseHelper kDatabaseHelper = KSStoryDatabaseHelper.getInstance();
        // Passing false selects stories not yet uploaded. If any are found, MyListenHistoryService
        // starts.
        List<LatestPlayItem> unUploadStorys = kDatabaseHelper.getAllListnedStorys(false);
        if (unUploadStorys != null && unUploadStorys.size() > 0) {
            MyListenHistoryService.startService(this);
        }
    }

    private void showCastScreenHint() {
        // The flag defaults to true and is set to false after the dialog shows, so the hint
        // appears once while the preference lasts.
        boolean isShowCastScreenHint = (boolean) SPUtils.get("cast_screen_hint", true);
        if (!isFinishing() && isShowCastScreenHint) {
            showCastScreenHintDialog();
            SPUtils.put("cast_screen_hint", false);
        }
    }

    private void showCastScreenHintDialog() {
        DialogFactory.showCastScreenHintDialog(this);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        // Re-checks the patch download each time the screen comes back from stopped.
        startDownloadPatchService();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls in schemaJump, changeHomeTabFragmentTab and
        // isWillGotoSubChannel read the new extras.
        setIntent(intent);
        // A missing initIndex keeps the current position. selectTab then fires the listener again,
        // even for the same position.
        showTabIndex = intent.getIntExtra("initIndex", showTabIndex);
        if (bottomNavigationBar != null) {
            bottomNavigationBar.selectTab(showTabIndex);
        }
        schemaJump();
        changeHomeTabFragmentTab();
        if (null != mMainTabPresenter) mMainTabPresenter.checkNeedRelogin();
    }

    private void changeHomeTabFragmentTab() {
        // -2 is the default for a missing extra. Any other channel id the intent carries,
        // including -1, is passed to the story fragment.
        if (!getIntent().hasExtra("key_channel_id")) {
            return;
        }
        int channelId = getIntent().getIntExtra("key_channel_id", -2);
        if (channelId != -2)
            storyFG.setSelectFragmentIndex(channelId);
    }

    /**
     * 物理按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        // Back pressed while the popup dialog shows only closes it and consumes the event, before
        // onBackPressed's exit logic runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (mPopupDialog != null && mPopupDialog.isShowing()) {
                mPopupDialog.dismiss();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Subscribe
    public void onEvnetMaintabSelectPretab(MaintabSelectPreTabEvent event) {
        if (event != null) {
            selectPreTab();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvnetMaintabSelectTab(MaintabSelectTabEvent event) {
        if (event != null) {
            // An index below 0 skips tab selection. For example, index -1 with channel 5 changes
            // only the channel.
            if (event.index >= 0) {
                selectTab(event.index);
            }
            // Channel ids above 0, or exactly -1, switch the home channel, but only when the
            // current page is a HomeTabFragment.
            if (event.channelId > 0 || event.channelId == -1) {
                LogUtil.d("react-native-tag", "change fragment channel");
                if (mPagerNoStateAdapter != null && mViewPager!=null) {
                    int i = mViewPager.getCurrentItem();
                    Fragment item = mPagerNoStateAdapter.getItem(i);
                    if (item instanceof HomeTabFragment) {
                        ((HomeTabFragment) item).setSelectFragmentIndex(event.channelId);
                    }
                }
            }
        }
    }

    @Subscribe
    public void onEvnetMineRedDotState(MineRedDotStateEvent event) {
        if (event != null) {
            getRedDotState();
        }
    }

    @Subscribe
    public void onEventQinziBadeItem(MainTabQinziBadeItemEvent event) {
        if (event != null) {
            hideQinziBadeItem();
        }
    }

    public void hideQinziBadeItem() {
        if (null == pointView2) return;
        pointView2.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(pointView2, View.GONE);
    }

    @Subscribe
    public void onEventMineBadeNumberItem(MineBadeNumberItemEvent event) {
        if (event != null) {
            hideMineBadeNumberItem();
        }
    }

    @Subscribe
    public void onEventMainTanAddAnim(MainTabAddAnimEvent event) {
        if (event != null) {
            // Flies the playing story's icon from the event's screen point into the player bar.
            addAnim(PlayingControlHelper.getPlayingStory().getIconurl(), event.x, event.y);
        }
    }

    public void addAnim(String url, int startX, int startY) {
        //1. 创建一个小球
        FrameLayout rootFrame = getRootFrame();

        // Needs a root frame and the player bar. The 40dp ball is added to the root before it is
        // placed.
        if (null == rootFrame || null == bottomPlayBar) return;
        SimpleDraweeView ball = (SimpleDraweeView) View.inflate(getContext(), R.layout.ball, null);
        int qSize = ScreenUtil.dp2px(40);
        FrameLayout.LayoutParams qParams = new FrameLayout.LayoutParams(qSize, qSize);
        ball.setLayoutParams(qParams);

        ImagesUtils.bindFresco(ball, url);

        //先添加进根布局
        rootFrame.addView(ball);
        //2. 执行动画
        //给小球一个开始位置

        //获得根布局的坐标 (相对于屏幕)
        int[] rootParms = new int[2];
        rootFrame.getLocationOnScreen(rootParms);

        // Converts the start from screen to root coordinates by subtracting the root's screen
        // position. For example, (300, 800) with the root at (0, 72) becomes (300, 728).
        int startXX = startX - rootParms[0];
        int startYY = startY - rootParms[1];

        ball.setTranslationX(startXX);
        ball.setTranslationY(startYY);

        ViewCompat.setElevation(ball, 100);

        //给小球一个结束位置（底部播放条）
        int[] endRoot = new int[2];
        bottomPlayBar.getLocationOnScreen(endRoot);
        int endX = endRoot[0];
        int endY = endRoot[1];

        // The end point is the player bar's top-left corner, converted in the same way.
        int endXX = endX - rootParms[0];
        int endYY = endY - rootParms[1];

        // Posting to the player bar's queue starts the animation after the views already queued
        // have been handled.
        bottomPlayBar.post(() -> {
            //开始动画
            startBeizerAnimation(new Point(startXX, startYY), new Point(endXX, endYY), rootFrame, ball);
        });

    }

    //属性动画 贝塞尔曲线动画
    private void startBeizerAnimation(Point pointStart, Point pointEnd, final ViewGroup rootView, final View view) {

        if (null == rootView || null == view) return;

        // Total vertical travel, which the update listener uses to scale the ball.
        final float distanceY = pointEnd.y - pointStart.y;

        if (pointStart == null || pointEnd == null) return;

        //获取动画的控制点
        Point controlPoint1 = new Point((pointStart.x + pointEnd.x) / 2, pointStart.y - ScreenUtil.dp2px(100));

        //贝塞尔曲线运动的动画
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new BezierEvaluator(controlPoint1), pointStart, pointEnd);
        valueAnimator.addUpdateListener(valueAnimator1 -> {
            Point pointXY = (Point) valueAnimator1.getAnimatedValue();
            // Scale goes from 1 at the start to 0 at the bar. With start y 700 and end y 1500, a
            // point at y 1100 gives (1500 - 1100) / 800 = 0.5.
            float scale = (pointEnd.y - pointXY.y) / distanceY;
            view.setScaleX(scale);
            view.setScaleY(scale);

            view.setTranslationX(pointXY.x);
            view.setTranslationY(pointXY.y);
        });
        // Runs for 800 ms with ease-in-out. The end listener removes the ball from the root.
        valueAnimator.setDuration(800);
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (rootView.indexOfChild(view) > 0) {
                    rootView.removeView(view);
                }
            }
        });
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.start();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPlayState(EXOPlayStateEvent event) {
        // A player state event redraws the mini-player icon.
        updateMainTabActivityPlayerView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(SubscribeAuthorizationSuccess event) {

        DialogFactory.showSubscribeMessageSuccessDialog(this, 0);
    }

    @Subscribe
    public void onEventLoginOrOut(LoginOrOutEvent event) {
        if (storyFG != null) {
            // After login, any pending gift is handled and the auth activity is closed. Both the
            // story and course pages refresh either way.
            if (LoginController.isLogined()) {
                boolean isNeedShowNewUserInfo = (boolean) SPUtils.get("user_is_new" + LoginController.getMasterUser().getUserid(), false);
                parseNewUserGiftInfo();
                GYManager.getInstance().finishAuthActivity();
            } else {
                hasClickedSevenGift = false;
                String outUid = event.userid;
                // For a positive numeric user id, resets that user's new-user flag and open
                // counter in preferences.
                if (!TextUtils.isEmpty(outUid) && (Integer.parseInt(outUid) > 0)) {
                    SPUtils.put("user_is_new" + outUid, false);
                    SPUtils.put("key_logined_user_open_app_count" + outUid, 0);
                }
                // Tells React Native listeners that the user logged out.
                CommonEventEmitter.sendEvent("logoutEvent",new WritableNativeMap());
            }
            storyFG.onRefresh();
        }
        if (weikeFG != null) weikeFG.onRefresh();
    }

    /**
     * 判断请求的礼包场景
     */
    private void parseNewUserGiftInfo() {
        // Gift recorded while logged out: it is claimed on the screen that asked for it if that
        // screen is still alive, or on this activity if the dialog was tapped here. Without a
        // recorded gift, the presenter checks again.
        if (null != mRecordUnLoginGiftInfo) {
            if (null != mClickSevenPackBean && null != mClickSevenPackBean.getSourceActivity()
                    && !mClickSevenPackBean.getSourceActivity().isFinishing()
                    && !mClickSevenPackBean.getSourceActivity().isDestroyed()) {
                mMainTabPresenter.handleReceiveNewUserGift(mClickSevenPackBean.getSourceActivity(), mRecordUnLoginGiftInfo, true);
            } else if (hasClickedSevenGift) {
                //在mainActivity中弹出的饺子包
                mMainTabPresenter.handleReceiveNewUserGift(this, mRecordUnLoginGiftInfo, false);
            }
        } else {
            mMainTabPresenter.isNeedShowGetGiftTip(false, false, null);
        }
    }

    @Subscribe
    public void onEventTrainingCampDismiss(TrainingCampDismissEvent event) {
        if (event == null) return;
        if (showTabIndex != mViewPager.getChildCount() - 1) {
            if (showTabIndex == 2) {
            }
        }
    }

    @Subscribe
    public void onEventShowGameGuideEvent(HomeStoryShowGameGuideEvent event) {
        // Positions from 21 on clear the gift block. The countdown starts only if the guide has
        // not been shown and this screen is in front.
        if (event.position >= 21) {
            isNeedShowNewUserDialog = false;
        }
        if ((Boolean) SPUtils.get(SHOW_PLAYER_GUIDE_VIEW, false)) return;
        if (isFront)  {
            startTimeCountDown();
        }
    }


    @Subscribe
    public void onChangeMaintabNewUserGiftDialogEvent(ChangeMaintabNewUserGiftDialogEvent event) {
        if (event != null) {
            // Mirrors whether a gift dialog is up, which holds back the player guide.
            isNeedShowNewUserDialog = event.show;
        }
    }

    /**
     * 播放引导视图倒计时
     */
    private void startTimeCountDown() {

        // intervalRange(0, 8, 0, 1, SECONDS) emits 0 to 7, the first at once and then one a
        // second, so completion comes about 7 seconds later. The guide check then runs only if the
        // main screen is still the current activity.
        mdDisposable = Flowable.intervalRange(0, 8, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .doOnNext(aLong -> {
                })
                .doOnComplete(() -> {
                    if (!TextUtils.isEmpty(KaishuApplication.currentActivity) && "MainTabActivity".equals(KaishuApplication.currentActivity)) {
                        checkShowPlayGuideView();
                    }
                }).subscribe();
    }

    /**
     * The guide needs every one of these: the story page showing, the page in front, the privacy step done, the
     * mini-player not yet tapped, the player view present, no new-user dialog pending, and a play
     * state other than 3.
     */
    private void checkShowPlayGuideView() {
        if (!isInHomeStoryPage()) return;
        if (!isFront) return;
        if (!mSafetyPrivacyDialogHadFinish) return;//等待隐私协议弹框之后的逻辑完成
        if (miniPlayerIsClick) return;
        if (rlayoutMainPlayer == null) return;
        if (isNeedShowNewUserDialog) return;
        if (MusicServiceUtil.getCurrentPlayState() == 3) return;
        showPlayerGuide();
    }

    private void showPlayerGuide() {
        // The flag is written before showing, so the guide appears at most once while the
        // preference lasts. It cannot be cancelled by back.
        if ((Boolean) SPUtils.get(SHOW_PLAYER_GUIDE_VIEW, false)) return;
        SPUtils.put(SHOW_PLAYER_GUIDE_VIEW, true);
        guideViewFragment = new GuideViewFragment.Builder()
                .addGuidViewBundle(createGuideViewBundle(hintView1()))
                .setCancelable(false)
                .build();
        guideViewFragment.show(getSupportFragmentManager(), "hit");
        AnalysisBehaviorPointRecoder.home_popup_show2("guidance");
    }

    private View hintView1() {
        View layer1 = View.inflate(this, R.layout.layer_frends3, null);
        TextView tv_guige = (TextView) layer1.findViewById(R.id.tv_guige);
        MasterUser user = LoginController.getMasterUser();
        StringBuilder builder = new StringBuilder();

        // The age prefix needs an available player, a logged-in user and a birthday. Otherwise the
        // generic favourite prefix is used.
        if (PlayingControlHelper.isAvailable() &&
                user != null && !TextUtils.isEmpty(user.getBirthday())) {
            String birthDay = user.getBirthday();
            try {
                // Under 3 gives the 0-3 prefix, 3 to 6 inclusive the 3-6 prefix, and older the 6+
                // prefix; age 6 falls in 3-6. A parse error leaves no prefix. The story name
                // follows either way.
                int age = DateTimeUtil.getAge(birthDay);
                if (age < 3) {
                    builder.append("0-3岁宝贝必听：");
                } else if (age <= 6) {
                    builder.append("3-6岁宝贝必听：");
                } else {
                    builder.append("6岁+宝贝必听：");
                }
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            builder.append("宝贝最爱：");
        }
        StoryBean playingStory = PlayingControlHelper.getPlayingStory();
        if (playingStory != null) {
            String storyname = playingStory.getStoryname();
            builder.append(storyname);
        }
        tv_guige.setText(builder.toString());

        SimpleDraweeView iconGuide = layer1.findViewById(R.id.icon_guide);
        FrescoUtils.bindGifFromAsset(iconGuide, "system_guide");
        // Tapping the hint records the click, closes the guide and opens the player.
        layer1.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            dismissGuideDialog();
            bottomCenterClick();
        });
        return layer1;
    }

    private GuideViewBundle createGuideViewBundle(View hintView) {
        boolean canNotDismissWhenTouched = false;
        // When the story fragment's devicetag equals TODAY_ACTIVATE_USER_TAG, the guide does not
        // close on a click. The highlighted player bar still closes it through the hide listener.
        if (storyFG != null
                && !TextUtils.isEmpty(storyFG.devicetag)
                && TextUtils.equals(storyFG.devicetag, "TODAY_ACTIVATE_USER_TAG")) {
            canNotDismissWhenTouched = true;
        }
        // Highlights the player bar with a 24dp corner radius. The hint is shifted 144dp left and
        // 118dp up from its layout position.
        GuideViewBundle builder = new GuideViewBundle.Builder()
                .setTargetView(rlayoutMainPlayer)
                .setOutlineType(1)
                .setRectRadius(ScreenUtil.dp2px(24))
                .setHintView(hintView)
                .setTargetViewClickable(true)
                .setDismissOnClicked(!canNotDismissWhenTouched)
                .setHintViewParams((RelativeLayout.LayoutParams) hintView.getLayoutParams())
                .setTargetViewHideListener(() -> {
                    dismissGuideDialog();
                    bottomCenterClick();
                })
                .setHintViewMargin(-ScreenUtil.dp2px(144), -ScreenUtil.dp2px(118), 0, 0)
                .setHintViewDirection(4)
                .build();
        return builder;
    }


    private void dismissGuideDialog() {
        // Records the click before dismissing. When the fragment was never built, only the click
        // is recorded.
        AnalysisBehaviorPointRecoder.home_popup_click(getJsonString("guidance", "guidance"));
        if (guideViewFragment != null) {
            guideViewFragment.dismiss();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (null != outState) {
            // Removing the saved support fragments stops the FragmentManager from restoring old
            // fragment instances on recreation. initFragments builds new ones instead.
            outState.remove("android:support:fragments");
        }
    }

    public BottomNavigationBar getBottomNavigationBar() {
        return bottomNavigationBar;
    }

    @Override
    public void onUpdatePlayBarIconAndName() {
        // A presenter callback that refreshes both the play bar's name and the round icon.
        updatePlayBarIconAndName();
        updateMainTabActivityPlayerView();
    }

    @Override
    public void onShowKaishuTheFirstGift() {
    }

    @Override
    public void showRedDotState(ReddotStateInfo model) {
        if (model == null) return;
        // Stores the coupon flag for the mine page and asks it to redraw its coupon dot.
        if (model.coupon != null) {
            SPUtils.put("is_coupon_red", model.coupon.showflag);
            if (mineFG != null) {
                mineFG.showOrHideCoponRed();
            }
        }
        if (mMainTabPresenter != null) {
            // Message count is requested with the coupon info. The result lands in
            // onLoadHomeMessageCount.
            mMainTabPresenter.requestMessageCount(model.coupon);
        }

        if (model.wantToListen != null) {
            if (storyFG != null) {
                storyFG.showMybuyUpdatePoint(model.wantToListen.showflag == 1);
            }
        }

        // The course dot shows only when the server flags it with 1 and the qinziclick preference
        // is not true. Otherwise it is hidden.
        if (model.wkcolumn != null && model.wkcolumn.showflag == 1) {
            if ((boolean) SPUtils.get("qinziclick", false)) {
                hideQinziBadeItem();
            } else {
                showQinziBadeItem();
            }
        } else {
            hideQinziBadeItem();
        }
    }

    private void showQinziBadeItem() {
        if (null == pointView2) return;
        pointView2.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(pointView2, View.VISIBLE);
    }


    @Override
    public void onUpdateHomeIcon2(HomeIcons icons) {
        // Presenter callback carrying the server's tab icon list.
        updateHomeIcon2(icons);
    }

    private void updateHomeIcon2(HomeIcons icons) {
        // A null list does nothing. Each entry overrides only the fields it fills, matched by
        // positiontype.
        if (icons == null || icons.icons == null) return;
        List<HomeIcons.HomeIconItem> icons_ = icons.icons;
        if (icons_.size() > 0) {
            for (int i = 0; i < icons_.size(); i++) {
                HomeIcons.HomeIconItem homeIcon = icons_.get(i);
                if ("story_home_icon".equals(homeIcon.positiontype)) {
                    if (!StringUtils.isEmpty(homeIcon.iconurlselected)) {
                        tab1yesUrl = homeIcon.iconurlselected;
                    }
                    if (!StringUtils.isEmpty(homeIcon.iconurl)) {
                        tab1noUrl = homeIcon.iconurl;
                    }
                    if (!StringUtils.isEmpty(homeIcon.textcolor)) {
                        // Spaces are stripped so values such as "# 82ce6a" can reach
                        // Color.parseColor. Icon and colour changes take effect at the next tab
                        // repaint, while titles change at once.
                        tab1noColor = homeIcon.textcolor.replaceAll(" ", "");
                    }
                    if (!StringUtils.isEmpty(homeIcon.textcolorselected)) {
                        tab1yesColor = homeIcon.textcolorselected.replaceAll(" ", "");
                    }
                    if (!TextUtils.isEmpty(homeIcon.words)) {
                        tab1Title = homeIcon.words;
                        fixed_bottom_navigation_title1.setText(tab1Title);
                    }
                } else if ("wk_home_icon".equals(homeIcon.positiontype)) {
                    if (!StringUtils.isEmpty(homeIcon.iconurlselected) ) {
                        // When ChannelUtils.isLianYunFenBao() is true, the second tab keeps its
                        // local icons and the fixed answer title, but colours still come from the
                        // server.
                        if(!ChannelUtils.isLianYunFenBao()) {
                            tab2yesUrl = homeIcon.iconurlselected;
                        }
                    }
                    if (!StringUtils.isEmpty(homeIcon.iconurl) ) {
                        if(!ChannelUtils.isLianYunFenBao()) {
                            tab2noUrl = homeIcon.iconurl;
                        }
                    }
                    if (!StringUtils.isEmpty(homeIcon.textcolor)) {
                        tab2noColor = homeIcon.textcolor.replaceAll(" ", "");
                    }
                    if (!StringUtils.isEmpty(homeIcon.textcolorselected)) {
                        tab2yesColor = homeIcon.textcolorselected.replaceAll(" ", "");
                    }
                    if (!TextUtils.isEmpty(homeIcon.words)) {
                        tab2Title = homeIcon.words;
                        if(ChannelUtils.isLianYunFenBao()){
                            fixed_bottom_navigation_title2.setText("答题");
                        }else {
                            fixed_bottom_navigation_title2.setText(tab2Title);
                        }
                    }
                } else if ("user_home_icon".equals(homeIcon.positiontype)) {
                    if (!StringUtils.isEmpty(homeIcon.iconurlselected)) {
                        tab3yesUrl = homeIcon.iconurlselected;
                    }
                    if (!StringUtils.isEmpty(homeIcon.iconurl)) {
                        tab3noUrl = homeIcon.iconurl;
                    }
                    if (!StringUtils.isEmpty(homeIcon.textcolor)) {
                        tab3noColor = homeIcon.textcolor.replaceAll(" ", "");
                    }
                    if (!StringUtils.isEmpty(homeIcon.textcolorselected)) {
                        tab3yesColor = homeIcon.textcolorselected.replaceAll(" ", "");
                    }
                    if (!TextUtils.isEmpty(homeIcon.words)) {
                        tab3Title = homeIcon.words;
                        fixed_bottom_navigation_title3.setText(tab3Title);
                    }
                } else if ("mym_icon".equals(homeIcon.positiontype)) {

                    /**
                     * 设置首页悬浮图标
                     **/
                    if (storyFG != null) {
                        // The floating home icon prefers the unselected URL and falls back to the
                        // selected one.
                        if (!StringUtils.isEmpty(homeIcon.iconurl)) {
                            storyFG.setUpMoyiMoIcon(homeIcon.iconurl);
                        } else if (!StringUtils.isEmpty(homeIcon.iconurlselected)) {
                            storyFG.setUpMoyiMoIcon(homeIcon.iconurlselected);
                        }
                    }
                } else if ("product_superscript_home".equals(homeIcon.positiontype)) {
                    //首页VIP标签
                    if (null != homeIcon.iconurl)
                        PrefStore.getInstance().setHomeVipTagUrl(homeIcon.iconurl);
                    else if (null != homeIcon.iconurlselected)
                        PrefStore.getInstance().setHomeVipTagUrl(homeIcon.iconurlselected);
                } else if ("product_superscript_list".equals(homeIcon.positiontype)) {
                    //列表VIP标签
                    if (null != homeIcon.iconurl)
                        PrefStore.getInstance().setListVipTagUrl(homeIcon.iconurl);
                    else if (null != homeIcon.iconurlselected)
                        PrefStore.getInstance().setListVipTagUrl(homeIcon.iconurlselected);
                } else if ("member_center".equals(homeIcon.positiontype)) {
                    //会员中心标签
                    if (null != homeIcon.iconurl)
                        PrefStore.getInstance().setMemberCenterTagUrl(homeIcon.iconurl);
                    else if (null != homeIcon.iconurlselected)
                        PrefStore.getInstance().setMemberCenterTagUrl(homeIcon.iconurlselected);
                } else if ("select_shopping_icon".equals(homeIcon.positiontype)) {
                    //商城
                    if (!StringUtils.isEmpty(homeIcon.iconurlselected)) {
                        tab4yesUrl = homeIcon.iconurlselected;
                    }
                    if (!StringUtils.isEmpty(homeIcon.iconurl)) {
                        tab4noUrl = homeIcon.iconurl;
                    }
                    if (!StringUtils.isEmpty(homeIcon.textcolor)) {
                        tab4noColor = homeIcon.textcolor.replaceAll(" ", "");
                    }
                    if (!StringUtils.isEmpty(homeIcon.textcolorselected)) {
                        tab4yesColor = homeIcon.textcolorselected.replaceAll(" ", "");
                    }
                    if (!TextUtils.isEmpty(homeIcon.words)) {
                        tab4Title = homeIcon.words;
                        fixed_bottom_navigation_title4.setText(tab4Title);
                    }
                    // Stored even when null, replacing any earlier shop URL.
                    youzanUrl = homeIcon.youzanurl;

                }
            }
        }
    }

    @Override
    public void loginAgain(PublicUseBean model) {
        //退出登录并重新生成token
        if (mHandler == null) return;
        // 4024 logs out and fetches a new token. 4025 also shows the blocked-login screen with the
        // stored encoded user id. Other codes do nothing. Both run through the handler after 1 ms.
        switch (model.errCode()) {
            case 4024:
                mHandler.postDelayed(() -> {
                    LoginController.logOffAndGenerateToken(new Consumer<PublicUseBean<TokenBean>>() {
                        @Override
                        public void accept(PublicUseBean<TokenBean> commonModel) {
                        }
                    });
                }, 1);
                break;
            case 4025:
                mHandler.postDelayed(() -> {
                    AbnormalExitTipActivity.showBlockLogin(this, (String) SPUtils.get("encode_user_id", ""));
                    LoginController.logOffAndGenerateToken(new Consumer<PublicUseBean<TokenBean>>() {
                        @Override
                        public void accept(PublicUseBean<TokenBean> model) {
                        }
                    });
                }, 1);
        }
    }

    @Override
    public void openTimeMonitorService() {
        // Starts MonitorTimeService when the presenter asks.
        Intent intent = new Intent(this, MonitorTimeService.class);
        startService(intent);
    }

    @Override
    public void onLoadHomeMessageCount(ReddotStateInfo.CouponStateInfo couponStateInfo, int homeMessageCount) {
        if (mineFG != null) {
            // The mine page shows the raw message count. The tab badge adds the coupon flag, so 3
            // messages with flag 1 show 4, and 0 with flag 0 hides the badge.
            mineFG.showTopMessageCount(homeMessageCount);
        }
        if (couponStateInfo != null) {
            homeMessageCount += couponStateInfo.showflag;
        }

        if (homeMessageCount > 0) {
            showMineBadeNumberItem(homeMessageCount);
        } else {
            hideMineBadeNumberItem();
        }
    }

    private void showMineBadeNumberItem(int homeMessageCount) {
        if (tv_badge_number != null) {
            tv_badge_number.setRedDotCount(homeMessageCount);
        }
    }


    @Override
    public void onShowMemberRenewInfo(MemberRenewInfoBean model) {
        if (storyFG != null) {
            // Hands renewal info to the story fragment, which shows the dialog.
            storyFG.showMemberRenewDialog(model);
        }
    }

    @Override
    public void showMemberRenewFail() {
        if (storyFG != null) {
            // When the renewal dialog cannot be shown, the story fragment requests its floating
            // advert instead.
            storyFG.hideMemberRenewDialog();
            //若续费弹窗未弹出 则需弹出悬浮图标
            storyFG.requesthomeAdverFromServer();
        }
    }

    @Override
    public void showOtherWindow() {
        if (mMainTabPresenter != null) {
            // Waits 1 s before asking the presenter whether to show the renewal dialog.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    /**
                     * 获取是否显示会员续费弹框
                     */
                    mMainTabPresenter.requestMemberReNewDialog();
                }
            }, 1000);
        }
    }

    @Override
    public void onKaishuFirstGiftRequstSuccess(KaishuFirstGiftBean model, boolean requestBySystemFlag, KSAbstractActivity sourcActivity) {
        boolean isLogined = LoginController.isLogined();
        // Logged in means no gift is held for after login.
        if (isLogined) {
            mRecordUnLoginGiftInfo = null;
            MasterUser master = LoginController.getMasterUser();
            if (model.isSevenNewGift()) {
                boolean isSameDay;
                // User-triggered seven-day gifts are capped at 3 shows a day. If the stored count
                // is 3 from earlier today, it becomes 4 and the bind screen opens instead. A new
                // day resets the count to 1. System requests skip the cap.
                if (!requestBySystemFlag) {
                    isSameDay = DateTimeUtil.isSameDay((long) SPUtils.get("key_show_seven_user_gift_date", (long) 0));
                    int nums = (int) SPUtils.get("key_show_seven_user_gift_dialog_show_counts", 0);
                    nums = isSameDay ? (nums + 1) : 1;
                    if (nums <= 3) {
                        showSevenNewUserGift(model, sourcActivity, requestBySystemFlag);
                    } else {
                        mMainTabPresenter.showBindObtainGiftActivity();
                    }
                    SPUtils.put("key_show_seven_user_gift_dialog_show_counts", nums);
                    SPUtils.put("key_show_seven_user_gift_date", System.currentTimeMillis());
                } else {
                    showSevenNewUserGift(model, sourcActivity, requestBySystemFlag);
                }

            } else {
                // The first gift shows once per user, and only while that user is flagged new.
                boolean hasShowKaishuFirstGift = (boolean) SPUtils.get("key_has_show_kaishu_first_gitf" + master.getUserid(), false);
                if ((boolean) SPUtils.get("user_is_new" + master.getUserid(), false) && !hasShowKaishuFirstGift) {
                    showNewUserGift(model, master);
                } else {
                    mMainTabPresenter.showBindObtainGiftActivity();
                }
            }

        } else {
            // Logged out, the seven-day gift is held for after login and shown at once.
            // User-triggered requests still update the daily count.
            if (model.isSevenNewGift()) {
                mRecordUnLoginGiftInfo = model;
                showSevenNewUserGift(model, sourcActivity, requestBySystemFlag);
                if (!requestBySystemFlag) {
                    int nums = (int) SPUtils.get("key_show_seven_user_gift_dialog_show_counts", 0);
                    boolean isSameDay = DateTimeUtil.isSameDay((long) SPUtils.get("key_show_seven_user_gift_date", (long) 0));
                    nums = isSameDay ? (nums + 1) : 1;
                    SPUtils.put("key_show_seven_user_gift_dialog_show_counts", nums);
                    SPUtils.put("key_show_seven_user_gift_date", System.currentTimeMillis());
                }
            } else {
                showNewUserGift(model, null);
            }
        }
    }

    private void showSevenNewUserGift(KaishuFirstGiftBean model, KSAbstractActivity sourcActivity, boolean requestBySystemFlag) {
        // Shows only while this screen or the app is in front, and either the story fragment is
        // visible or the system made the request.
        if (((storyFG.getUserVisibleHint() && (isFront || KaishuApplication.isActivityInFrontGound)) || requestBySystemFlag) && (isFront || KaishuApplication.isActivityInFrontGound)) {
            KSAbstractActivity ksActivity;
            // The dialog attaches to the requesting screen if it is alive, otherwise to this
            // activity.
            if (sourcActivity == null || sourcActivity.isDestroyed() || sourcActivity.isFinishing())
                ksActivity = MainTabActivity.this;
            else
                ksActivity = sourcActivity;
            // currentDayDrawState 0 allows the dialog. A system request shows it regardless.
            if (model.currentDayDrawState == 0 || requestBySystemFlag) {
                KaishuNewUserGiftDialog dialog = new KaishuNewUserGiftDialog(ksActivity, model);
                // Stores whether the seven-day gift was tapped. parseNewUserGiftInfo reads it
                // after login.
                dialog.setClickSevenGiftListener(hasClickedSevenGift -> this.hasClickedSevenGift = hasClickedSevenGift);
                dialog.show();
                // Tells subscribers a gift dialog is up. This activity's own handler then holds
                // back the player guide.
                BusProvider.getInstance().post(new ChangeMaintabNewUserGiftDialogEvent(true));
            }
        }
    }

    private void showNewUserGift(KaishuFirstGiftBean model, MasterUser master) {
        // Not shown when the intent targets a sub-channel, or when the story page is hidden or the
        // screen is not in front. The shown flag is kept per user, or under a shared key when no
        // user is given.
        if (!isWillGotoSubChannel() && storyFG.getUserVisibleHint() && isFront) {
            KaishuNewUserGiftDialog dialog = new KaishuNewUserGiftDialog(MainTabActivity.this, model);
            dialog.show();
            BusProvider.getInstance().post(new ChangeMaintabNewUserGiftDialogEvent(true));
            if (master != null) {
                SPUtils.put("key_has_show_kaishu_first_gitf" + master.getUserid(), true);
            } else {
                SPUtils.put("key_has_show_kaishu_first_gitf", true);
            }

        }
    }

    /**
     * True only when key_channel_id is present and not -1.
     */
    private boolean isWillGotoSubChannel() {
        if (!getIntent().hasExtra("key_channel_id")) {
            return false;
        } else {
            int channelId = getIntent().getIntExtra("key_channel_id", -1);
            if (channelId != -1) {
                return true;
            }
        }
        return false;
    }

    private void showMemberRenewDialog(MemberRenewInfoBean model) {
        // Centres content 295dp wide. On a 1080px screen at density 3, (1080 - 885) / 2 gives a
        // 97px margin on each side.
        int margin = (int) ((ScreenUtil.getScreenWith() - ScreenUtil.dp2px(295)) / 2.0f);
        ViewHolder viewHolder = new ViewHolder(R.layout.dialog_home_fragment_member_renew);
        DialogPlus dialogPlus = DialogPlus.newDialog(this)
                .setContentHolder(viewHolder)
                .setGravity(Gravity.CENTER)
                .setContentBackgroundResource(R.drawable.shape_mydesired_recommoned_list_bg)
                .setMargin(margin, 0, margin, 0)
                .setOnDismissListener(null)
                .setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(true)
                .create();

        dialogPlus.findViewById(R.id.iv_close).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            AnalysisBehaviorPointRecoder.home_popup_click(getJsonString("close", "renew_remind"));
            dismiss(dialogPlus);
        });

        SimpleDraweeView cardView = (SimpleDraweeView) dialogPlus.findViewById(R.id.iv_card);
        FrescoUtils.bindFrescoWithFail(cardView, model.img);
        cardView.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            // linkType 1 opens membership, 2 opens linkUrl in a web view when it is set, and 3
            // opens the member centre. Each then posts the guide event with position 14 and logs
            // the click.
            switch (model.linkType) {
                case 1:
                    KsRouterHelper.openMember("home");
                    dismiss(dialogPlus);
                    break;
                case 2:
                    if (!TextUtils.isEmpty(model.linkUrl)) {
                        CommonWebviewActivity.startActivity(MainTabActivity.this, model.renewName, model.linkUrl);
                    }
                    dismiss(dialogPlus);
                    break;
                case 3:
                    KsRouterHelper.memberCenter();
                    dismiss(dialogPlus);
                default:
                    break;
            }
            BusProvider.getInstance().post(new HomeStoryShowGameGuideEvent(14));
            AnalysisBehaviorPointRecoder.home_popup_click(getJsonString("renew_fee", "renew_remind"));
        });
        if (!dialogPlus.isShowing()) {
            AnalysisBehaviorPointRecoder.home_popup_show();
            dialogPlus.show();
        }
    }

    /**
     * Builds the popup analytics payload with VIP status, card type, button and popup names, and
     * login state as "1" or "0". The activity, product and type fields are fixed "-".
     */
    public String getJsonString(String buttonName, String popupName) {
        JSONObject jsonObject = new JSONObject();
        String vipStatus = AnalysisBehaviorPointRecoder.getStatus();
        try {
            jsonObject.put("vip_status", vipStatus);
            jsonObject.put("card_type", AnalysisBehaviorPointRecoder.getVipType());
            jsonObject.put("button_name", buttonName);
            jsonObject.put("popup_name", popupName);
            jsonObject.put("is_login", LoginController.isLogined() ? "1" : "0");
            jsonObject.put("activity_id", "-");
            jsonObject.put("product_id", "-");
            jsonObject.put("type", "-");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Serialises through the tracing agent's toString wrapper.
        return NBSJSONObjectInstrumentation.toString(jsonObject);
    }

    private void dismiss(DialogPlus dialogPlus) {
        if (null != dialogPlus && dialogPlus.isShowing()) {
            dialogPlus.dismiss();
        }
    }


    /**
     * React Native calls this when its side does not handle back. It bypasses the two-press exit
     * check in onBackPressed.
     */
    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onPlayBegin(String url, int voiceID) {
    }

    @Override
    public void onPlayOver() {
    }

    @Override
    public void onPlaybackStatusChanged(String url, int voiceID, int state) {
        // Player callbacks may arrive off the UI thread, so view changes are posted with
        // runOnUiThread.
        LogUtil.d("main_play_status","state "+state+" bufferSt= "+MusicServiceUtil.getBufferStatus()+" maunalTO= "+MusicServiceUtil.isManualTimeOut());
        runOnUiThread(() -> {
            if (sdvPlayException == null) return;
            // Playing: hide the overlay and pause mark and spin the icon. Buffer status 2 then
            // shows the loading overlay, which stops the spin again.
            if (MusicServiceUtil.isPlaying()) {
                sdvPlayException.setVisibility(View.GONE);
                imgMainPauseShow.setVisibility(View.INVISIBLE);
                setAnimation(mainPlayiconView);
                if (MusicServiceUtil.getBufferStatus() == 2) {
                    showPlayExceptionLoading();
                }
            } else if (state == 2 && MusicServiceUtil.isManualTimeOut()) {
                showPlayExceptionWrong();
            } else {
                sdvPlayException.setVisibility(View.GONE);
                if (sdvPlayException != null) {
                    sdvPlayException.cancelAnimation();
                }
                imgMainPauseShow.setVisibility(View.VISIBLE);
                stopAnimation();
            }
        });

    }

    /**
     * Creates the animator for the first view passed in: 0 to 360 degrees, linear, repeating
     * forever. Each call then resumes it.
     */
    public void setAnimation(View view) {
        if (mObjectAnimator == null) {
            mObjectAnimator = ObjectAnimator.ofFloat(view, "rotation", 0, 360);
            mObjectAnimator.setDuration(rotationTime);
            mObjectAnimator.setInterpolator(new LinearInterpolator());
            mObjectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        }
        startAnimation();
    }

    /**
     * Loops the loading animation over the player bar, hides the pause mark and freezes the icon
     * spin.
     */
    private void showPlayExceptionLoading() {
        if (sdvPlayException == null) return;

        sdvPlayException.setVisibility(View.VISIBLE);
        sdvPlayException.setAnimation("ks_loading_js.json");
        sdvPlayException.setRepeatCount(ValueAnimator.INFINITE);
        sdvPlayException.playAnimation();
        sdvPlayException.setClickable(false);

        imgMainPauseShow.setVisibility(View.GONE);

        stopAnimation();
    }

    /**
     * Spin position saved by stopAnimation so the next start resumes there.
     */
    private long mCurrentPlayTime;

    /**
     * Restart then seek. A pause at 4500 ms resumes at 4500 / 18000 × 360 = 90 degrees.
     */
    private void startAnimation() {
        if (mObjectAnimator == null) return;
        mObjectAnimator.start();
        mObjectAnimator.setCurrentPlayTime(mCurrentPlayTime);
    }

    @Override
    public void onCompletion(String url, int voiceID, String action) {
    }

    /**
     * Counts loading-overlay shows in a row; after 2 the overlay stops being re-shown until a
     * reset.
     */
    private int loadCnt;

    @Override
    public void onProgress(String url, int voiceID, long progress, long duration, long buffer) {
        if(mainCustomProgress!=null)
            mainCustomProgress.refreshProgress((int)progress,(int)duration);
        LogUtil.d("main_play_status","isPlay= "+MusicServiceUtil.isPlaying()+" proce= "+progress+" bufPercent "+buffer+ " isF= "+isFront+" buffState= "+MusicServiceUtil.getBufferStatus());
        LogUtil.d(TAG_AUDIO_SERVICE_CALLBACK,"onProgress loading buffer= "+MusicServiceUtil.getBufferStatus()+" isInLoading "+loadCnt+" font "+isFront);
        //缓冲中且缓冲进度没有超过播放进度（或小于拖动起点）时，显示加载动画
        if(MusicServiceUtil.getBufferStatus()==2
                && loadCnt<2 && MusicServiceUtil.isPlaying() && isFront
                && duration>0
                && (buffer<=progress*100.0f/duration
                +2.0f || buffer<mSeekStartProgress*100.0f/duration)
        ){
            showPlayExceptionLoading();
            loadCnt++;
        }else if(MusicServiceUtil.isPlaying() && progress<buffer && isFront){
            if (sdvPlayException != null) {
                sdvPlayException.setVisibility(View.GONE);
                sdvPlayException.clearAnimation();
            }
            loadCnt=0;
        }else if(MusicServiceUtil.getBufferStatus()!=2 && isFront){
            if (sdvPlayException != null) {
                sdvPlayException.setVisibility(View.GONE);
                sdvPlayException.clearAnimation();
            }
            loadCnt=0;
        }
    }
    /**
     * Start of the latest seek, in the same unit as progress. onProgress compares it with the
     * buffer percentage.
     */
    private long mSeekStartProgress;

    @Override
    public void onSeekStart(long position) {
        mSeekStartProgress = position;
    }

    @Override
    public void onSeekComplete(long position) {
    }

    /**
     * Loops the error animation, hides the pause mark and freezes the spin. The inner null check
     * covers onDestroy clearing the view before the runnable runs.
     */
    private void showPlayExceptionWrong() {
        if (sdvPlayException == null) return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (sdvPlayException == null) return;
                sdvPlayException.setVisibility(View.VISIBLE);
                sdvPlayException.setAnimation("ks_exception_js.json");
                sdvPlayException.setRepeatCount(ValueAnimator.INFINITE);
                sdvPlayException.playAnimation();
                sdvPlayException.setClickable(false);

                imgMainPauseShow.setVisibility(View.GONE);
                stopAnimation();
            }
        });

    }

    /**
     * Saves the current play time before cancelling, so startAnimation can resume from the same
     * angle.
     */
    private void stopAnimation() {
        if (mObjectAnimator == null) return;
        mCurrentPlayTime = mObjectAnimator.getCurrentPlayTime();
        mObjectAnimator.cancel();
        if (mainPlayiconView != null) {
            mainPlayiconView.clearAnimation();
        }
    }


    /**
     * Lottie overlay on the player bar for loading and error animations. onDestroy nulls it.
     */
    private LottieAnimationView sdvPlayException;

    @Override
    public void onError(String url, int voiceID, String action) {
        LogUtil.d("main_play_status","播放器回调错误 "+url+" voiceId= "+voiceID);
        // Any player error shows the error overlay.
        showPlayExceptionWrong();

        if ("resetPlayTime".equals(action)) {
        }
    }

    /**
     * Circular progress ring around the mini-player. It is fed by onResume, firstInitProcess and
     * onProgress.
     */
    private CustomCircleProgressBar mainCustomProgress;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowSevenGiftPack(SevenPackBean sevenPackBean){
        // Only showSevenPack 1 counts. The bean is kept so the gift can be claimed on its source
        // screen after login.
        if(sevenPackBean!=null && sevenPackBean.getShowSevenPack() == 1){
            mClickSevenPackBean = sevenPackBean;
            mMainTabPresenter.isNeedShowGetGiftTip(false,true,sevenPackBean.getSourceActivity());
        }
    }

    @Subscribe
    public void onHomeGroupLoadFinish(HomeGroupLoadFinishEvent event){
        // Home groups are loaded now, so a channel requested by the intent can be applied.
        changeHomeTabFragmentTab();
    }

    @Override
    protected boolean useDensityAdapter() {
        return false;
    }


    @Override
    protected boolean isFragmentContainer() {
        // Tells the base activity this screen hosts fragments.
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_common_tab;
    }

    @Override
    protected String getUmPageName() {
        return "主页";
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "home";
    }

    @Override
    public String getKsStatisticPageName() {
        return "home";
    }

    @Override
    protected int marginBottom(String page) {
        // -1 is this screen's answer to the base class's bottom-margin query.
        return -1;
    }

    @Override
    protected String getTitleName() {
        return "";
    }

    @Override
    protected void onStart() {
        // Reports the start to the tracing agent before the base class runs.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }
    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    /**
     * Click handler with a View argument; opens the shopping product detail for id 37.
     */
    public void bbbbbb(View view) {
        long id = 37L;
        KsRouterHelper.shoppingProductDetail(id);
    }

    /**
     * Click handler; opens the shopping product detail for id 76.
     */
    public void bbbbbb68(View view) {
        long id = 76L;
        KsRouterHelper.shoppingProductDetail(id);
    }

    @SuppressLint("StaticFieldLeak")
    public void categoryTest(View view) {
        startDowloadPem();
    }

    public void aaaaa(View view) {
    }
}
