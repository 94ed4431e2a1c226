/*
 * Runs the start-up screen. It first makes sure an access token exists, then either sends a
 * deep-link Uri straight to its target page or shows a cached start-page ad with a countdown
 * before moving on to the main tab or the user-info flow. Every exit goes through mHandler. Either
 * the GO_NEXT_FROM_SLASH message reaches goFromSlash through InnerHandler, or a posted runnable
 * checks haveStartActivity so that only one page is started. The view is expected to call
 * tokenLogic first, and each of its paths ends in mView.onLoadToken. How often the ad is shown is
 * kept across launches under the start_page_banner keys, which are read in the constructor and
 * updated whenever an ad is displayed.
 */
package com.ks.kaishustory.presenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.AdBannerListData;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.SessionTokenDeviceIdBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.TagBean;
import com.ks.kaishustory.bean.TokenBean;
import com.ks.kaishustory.homepage.service.FirstService;
import com.ks.kaishustory.homepage.service.impl.FirstServiceImpl;
import com.ks.kaishustory.homepage.ui.activity.AllVipProductActivity;
import com.ks.kaishustory.homepage.ui.activity.BaseSmallKnowledgeMoreListActivity;
import com.ks.kaishustory.homepage.ui.activity.SpecialActivity;
import com.ks.kaishustory.homepage.ui.activity.SystemAblumListActivity;
import com.ks.kaishustory.homepage.ui.activity.TagStoryListActivity;
import com.ks.kaishustory.network.response.CustomResponseTransformer;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.presenter.view.FirstActivityView;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.service.KaishuService;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.storyaudioservice.UIHandler;
import com.ks.kaishustory.ui.activity.FirstActivity;
import com.ks.kaishustory.ui.activity.MainTabActivity;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.HybridInteractionDelegateHelper;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.OldMMKVUtils;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.StoryUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.TokenUtil;
import com.ks.ksutils.ListUtils;
import com.sobot.chat.utils.SobotChatManager;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Keeps the FirstActivity reference itself, besides the view passed to BasePresenter, so it can
 * call freshCountDownView and finish on it directly.
 */
public class FirstActivityPresenter extends BasePresenter<FirstActivityView> {
    /**
     * These values are matched against the whole Uri text with String.contains, so overlaps
     * matter: "baigui_home" contains "home", "mmwkKnowledgePage" contains "mmwk", and
     * "training_camp_detail_list" contains "training_camp_detail".
     */
    public static final String SCHEMAJUMP_HOME = "home";
    public static final String SCHEMAJUMP_MMWK = "mmwk";
    public static final String SCHEMAJUMP_MYPAGE = "myPage";
    public static final String SCHEMAJUMP_DETAILPAGE = "detailPage";
    public static final String SCHEMAJUMP_ACTIVITYDEEPLINK = "activitydeeplink";
    public static final String SCHEMAJUMP_STORYLIST = "storyList";
    public static final String SCHEMAJUMP_PLAYER = "player";
    public static final String SCHEMAJUMP_VIPLIST = "vipList";
    public static final String SCHEMAJUMP_TAGLIST = "tagList";
    public static final String SCHEMAJUMP_FEATURE = "feature";//专题
    public static final String SCHEMAJUMP_BUYVIP = "buyVip";//开通会员
    public static final String SCHEMAJUMP_LITTLEKNOWLEDGEPAGE = "littleKnowledgePage";//故事小知识
    public static final String SCHEMAJUMP_LINKTOONLINESERVICE = "linkToOnlineService";//联系客服
    public static final String SCHEMAJUMP_MMWKKNOWLEDGEPAGE = "mmwkKnowledgePage";//亲子小知识
    public static final String SCHEMAJUMP_ACHIEVEMENT = "achievement";//育儿成就
    public static final String SCHEMAJUMP_TRAINING_CAMP_DETAIL = "training_camp_detail";
    public static final String SCHEMAJUMP_TRAINING_CAMP_DETAIL_LIST = "training_camp_detail_list";
    public static final String SCHEMAJUMP_MALL_PRODUCT_DETAIL = "mall_product_detail";
    public static final String SCHEMAJUMP_GROUP_DETAIL = "group_detail";
    public static final String SCHEMAJUMP_MALLHOME = "baigui_home";
    public static final String SCHEMAJUMP_IP_CHANNEL = "ipChannel";
    public static final String SCHEMAJUMP_COUPON_SECOND = "c_product_list";

    private final int WAIT_MILLIS = 0;
    /**
     * A zero delay still queues the message on the handler, so the jump runs after the current
     * main-thread work instead of inline.
     */
    private final int DELAY = 0;

    /**
     * Message code meaning "leave the splash screen"; only InnerHandler acts on it.
     */
    static final int GO_NEXT_FROM_SLASH = 100;
    /**
     * Set once the first GO_NEXT_FROM_SLASH has been handled, so later copies from the countdown,
     * onFinish or goToMainDelay are ignored.
     */
    boolean hasSendMsg = false;

    /**
     * The LOGIN_NUMBER value as read at construction: empty on the first launch, otherwise a
     * decimal launch count. goFromSlash writes the incremented value back, but this field keeps
     * the old one, and gotoFirstInstallActivity decides on that.
     */
    private String mLoginNumber;
    private InnerHandler mHandler;
    private FirstActivity firstActivity;
    private FirstService mService;
    /**
     * Result of the last isNeedDispatchActivity call, read back through isNeedDispatch().
     */
    boolean isNeedDispatch = false;

    /**
     * Claimed by whichever jump runnable runs first, so a deep-link target and the countdown
     * cannot both start a page.
     */
    private boolean haveStartActivity = false;

    /**
     * Number shown by the countdown view; it is decremented on every tick.
     */
    private int tempMids = 4;//计时器倒数的次数

    private boolean isFirstPushData = false;//是否第一次上传数据
    private boolean isFirstPushChanner = false;//是否第一次上传渠道信息

    /**
     * Five-second countdown with one-second ticks, started only after an ad banner has been handed
     * to the view.
     */
    private CountDownTimer mTimer = new CountDownTimer(5000L, 1000L) {  //定义循环计时器
        // Shows the current count, then decrements it. When the count reaches zero, after the tick
        // that showed 1, the jump is requested; onFinish requests it again, and InnerHandler's
        // hasSendMsg flag lets only the first request count.
        @Override
        public void onTick(long millisUntilFinished) {
            firstActivity.freshCountDownView(tempMids);
            tempMids--;
            if (tempMids == 0) mHandler.sendEmptyMessage(GO_NEXT_FROM_SLASH);
        }

        // Requests the jump again at the end of the five seconds; a duplicate is dropped by
        // hasSendMsg.
        @Override
        public void onFinish() {
            mHandler.sendEmptyMessage(GO_NEXT_FROM_SLASH);
        }

    };


    /**
     * Number of the next ad display today, starting at 1. doSomeThinglzm stops showing ads once it
     * exceeds 4, so counts 1 to 4 allow at most four ads per calendar day.
     */
    private int bannerShowTimes;
    /**
     * True when the last ad was shown on today's date.
     */
    private boolean isSampleDay;

    public FirstActivityPresenter(FirstActivity context, FirstActivityView baseAcitivity) {
        super(context, baseAcitivity);
        this.firstActivity = context;
        mLoginNumber = (String) SPUtils.get("LOGIN_NUMBER", "");
        //是否第一次进入
        if ("".equals(mLoginNumber)) {
            // An empty login count means the splash screen has never been passed, so the
            // first-open time is recorded now.
            SPUtils.put("key_app_first_open_time", System.currentTimeMillis());
        }
        //获取播报页已展示的次数
        bannerShowTimes = (int) SPUtils.get("start_page_banner_show_times", 1);
        //获取最近展示播报页的时间是不是今天同一天
        long lastestShowTime = (long) SPUtils.get("start_page_banner_lastest_show_time", 0L);
        long cuurentShowTime = System.currentTimeMillis();
        // A stored time of 0 means no ad has been shown yet, which counts as a new day.
        if (lastestShowTime <= 0){
            isSampleDay = false;
        }else {
            isSampleDay = DateTimeUtil.isSameDate(new Date(lastestShowTime), new Date(cuurentShowTime));
        }

        //如果不是同一天，刷新计数
        if (!isSampleDay){
            // On a new day the counter is reset and persisted, so the daily cap starts over.
            bannerShowTimes = 1;
            SPUtils.put("start_page_banner_show_times", bannerShowTimes);
        }

        // Created last; the countdown and every jump helper need it.
        mHandler = new InnerHandler(this);
        mService = new FirstServiceImpl();
    }


    public String getmLoginNumber() {
        return mLoginNumber;
    }

    /**
     * Called when the screen goes away. Clearing firstActivity makes every pending jump runnable
     * return early. Cancelling and dropping mTimer stops ticks that would call into the activity.
     * Disposing mAdSubscribe drops a cached-ad result that has not arrived yet.
     */
    public void destory() {
        firstActivity = null;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mAdSubscribe != null){
            mAdSubscribe.dispose();
        }
    }

    /**
     * Requests the default jump at once; nothing happens if the handler is missing.
     */
    public void sendEmptyMessage() {
        if (mHandler == null) return;
        mHandler.sendEmptyMessage(GO_NEXT_FROM_SLASH);
    }

    /**
     * 接收来自schema的特定界面跳转
     */
    public boolean isNeedDispatchActivity(Intent intent) {
        // Only classifies the Uri and does not navigate. Any data Uri whose text contains one of
        // the SCHEMAJUMP_ values returns true and sets isNeedDispatch; anything else returns false
        // and clears it. Every matching branch returns true, so the order of tests does not change
        // the result here, unlike in dispatchActivity2. Example: "<scheme>://tagList?id=5"
        // contains "tagList" and returns true.
        isNeedDispatch = false;
        if (intent == null) return false;
        Uri uri = intent.getData();
        if (uri == null) {
            isNeedDispatch = false;
            return false;
        }
        String path = uri.toString();
        if (TextUtils.isEmpty(path)) {
            isNeedDispatch = false;
            return false;
        }

        isNeedDispatch = true;
        if (path.contains(SCHEMAJUMP_MALLHOME)) {
            //商城首页
            return true;
        } else if (path.contains(SCHEMAJUMP_HOME)) {
            //首页
            return true;
        } else if (path.contains(SCHEMAJUMP_MMWK)) {
            //我的陪伴
            return true;
        } else if (path.contains(SCHEMAJUMP_MYPAGE)) {
            //我的
            return true;
        } else if (path.contains(SCHEMAJUMP_VIPLIST)) {
            //全部专区
            return true;
        } else if (path.contains(SCHEMAJUMP_TAGLIST)) {
            //单个标签
            return true;
        } else if (path.contains(SCHEMAJUMP_DETAILPAGE)) {
            //详情页
            return true;
        } else if (path.contains(SCHEMAJUMP_STORYLIST)) {
            //单个专辑
            return true;
        } else if (path.contains(SCHEMAJUMP_PLAYER)) {
            //播放页
            return true;
        } else if (path.contains(SCHEMAJUMP_LITTLEKNOWLEDGEPAGE)) {
            //故事小知识
            return true;
        } else if (path.contains(SCHEMAJUMP_MMWKKNOWLEDGEPAGE)) {
            //亲子小知识
            return true;
        } else if (path.contains(SCHEMAJUMP_ACTIVITYDEEPLINK)) {
            //活动专区带分享
            return true;
        } else if (path.contains(SCHEMAJUMP_FEATURE)) {
            //专题
            return true;
        } else if (path.contains(SCHEMAJUMP_BUYVIP)) {
            //开通会员
            return true;
        } else if (path.contains(SCHEMAJUMP_LINKTOONLINESERVICE)) {
            //联系客服
            return true;
        } else if (path.contains(SCHEMAJUMP_ACHIEVEMENT)) {
            //育儿成就
            return true;
        } else if (path.contains(SCHEMAJUMP_GROUP_DETAIL)) {
            //拼团详情
            return true;
        } else if (path.contains(SCHEMAJUMP_TRAINING_CAMP_DETAIL)) {
            //训练营详情
            return true;
        } else if (path.contains(SCHEMAJUMP_TRAINING_CAMP_DETAIL_LIST)) {
            //训练营列表
            return true;
        } else if (path.contains(SCHEMAJUMP_MALL_PRODUCT_DETAIL)) {
            //商城商品详情
            return true;
        } else if (path.contains(SCHEMAJUMP_IP_CHANNEL)) {
            //IP合作栏目
            return true;
        } else if (path.contains(SCHEMAJUMP_COUPON_SECOND)) {
            //优惠券商品列表
            return true;
        } else {
            isNeedDispatch = false;
            return false;
        }
    }

    public boolean isNeedDispatch() {
        return isNeedDispatch;
    }

    /**
     * 判断token是否存在，不存在或者过期就需要重新获取
     */
    @SuppressLint("CheckResult")
    public void tokenLogic() {
        // Chooses one of three paths. With no token, or only the default one, the app initializes
        // from scratch. A logged-in user with a refresh token has its expiry checked. A guest
        // continues at once. Each path ends in mView.onLoadToken, on failure through
        // generateToken's error branch, so the view can go on loading the home data.
        KaishuService mService = new KaishuServiceImpl();
        if (TextUtils.isEmpty(TokenUtil.getToken()) || TokenUtil.isDefaultToken()) {//没有token或为默认token时重新初始化
            // Initialization returns the token, device id, session code and refresh token
            // together. A null result still lets the view continue, and an error falls back to
            // requesting a new token and device id.
            mService.requestInitialize()
                    .compose(CustomResponseTransformer.handleResult())
                    .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                    .subscribe(
                            data -> {
                                if (data != null) {
                                    TokenUtil.putToken(data.getToken());
                                    TokenUtil.putDeviceid(data.getDeviceid());
                                    TokenUtil.putSessioncode(data.getSessioncode());
                                    TokenUtil.putRefreshToken(data.getRefreshToken());
                                }
                                mView.onLoadToken();
                            }
                            , throwable -> {
                                requestNewTokenAndDeviceId(mService);
                            }
                    );
        } else {
            if (LoginController.isLogined()) {//已登录的，检查refreshToken后再走首页数据的逻辑
                String refreshToken = TokenUtil.getRefreshToken();
                if (!TextUtils.isEmpty(refreshToken)) {
                    checkTokenIsExpired(mService, refreshToken);
                } else {
                    requestNewTokenAndDeviceId(mService);
                }
            } else {//未登录的，直接触发继续请求首页数据逻辑
                mView.onLoadToken();
            }
        }
    }

    /**
     * 检测token是否已经过期
     */
    private void checkTokenIsExpired(KaishuService mService, String refreshToken) {
        // The refresh token is read as having its expiry, in epoch milliseconds, in its second
        // dot-separated part. It counts as expired when that time is less than one minute away.
        // Example: with now at 1,000,000 and a part of 1,050,000, 1,050,000 < 1,060,000, so a new
        // token is requested. An unparsable or missing part also requests one.
        LogUtil.e("checkTokenIsExpired");
        String[] split = refreshToken.split("\\.");
        if (split.length > 1) {
            try {
                long timestamp = Long.parseLong(split[1]);
                //多加一分钟容错
                if (timestamp < System.currentTimeMillis() + 60 * 1000) {
                    requestNewTokenAndDeviceId(mService);
                } else {
                    mView.onLoadToken();
                }
            } catch (Exception e) {
                LogUtil.e(getClass().getSimpleName(), "parseLong 出错" + e.getMessage());
                requestNewTokenAndDeviceId(mService);
            }
        } else {
            LogUtil.e("refreshToken 没有时间戳？");
            requestNewTokenAndDeviceId(mService);
        }
    }

    /**
     * Requests a new token pair and, as a separate call, a server-assigned device id; only the
     * token call reports back to the view.
     */
    private void requestNewTokenAndDeviceId(KaishuService mService) {
        generateToken(mService);
        CommonUtils.setDeviceIdFromServer();

    }

    /**
     * On success it stores the new refresh and access tokens and lets the view continue. On error
     * the stored tokens are left unchanged and the view continues anyway.
     */
    @SuppressLint("CheckResult")
    private void generateToken(KaishuService mService) {
        mService.generateToken().compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .compose(CustomResponseTransformer.handleResult())
                .subscribe(new Consumer<TokenBean>() {
                    @Override
                    public void accept(TokenBean token) throws Exception {
                        TokenUtil.putRefreshToken(token.refreshToken);
                        TokenUtil.putToken(token.token);
                        mView.onLoadToken();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        //不处理，继续加载后续首页请求
                        mView.onLoadToken();
                    }
                });
    }

    /**
     * Unwraps the payload of a response wrapper through result().
     */
    private SessionTokenDeviceIdBean apply(PublicUseBean<SessionTokenDeviceIdBean> originData) {
        return originData.result();
    }

    /**
     * Entry point for the ad path when no deep link is handled. The first launch never shows an
     * ad. Later launches skip the ad once today's count has passed 4, or when both upload flags
     * are set, and otherwise try the cached ad. The two stored page-open counts are parsed only as
     * a check: if either is not a number, or is not stored as a String, the catch sends the user
     * straight on.
     */
    public void doSomeThinglzm() {
        try {
            String femaleBabyOpenTime = (String) SPUtils.get("key_select_gender_page_open_count", "0");
            String babybirthdayOpenTime = (String) SPUtils.get("key_select_birth_page_open_count", "0");
            Integer.parseInt(femaleBabyOpenTime);
            Integer.parseInt(babybirthdayOpenTime);
            if (mLoginNumber.equals("")) {//第一次进入
                sendEmptyMessageDelayed(0);
            } else {//非第一次进入从这里判断
                if (isSampleDay && bannerShowTimes > 4){
                    //当天已展示多次，直接走
                    sendEmptyMessageDelayed(0);
                }else if (isFirstPushData && isFirstPushChanner) {//判断是否同时上传过数据和渠道
                    //如果上传，跳转主页
                    sendEmptyMessageDelayed(0);
                } else {//否则读取本地广告数据进行展示
                    getSplashDataFromLocal();
                }
            }
        } catch (Exception e) {
            sendEmptyMessageDelayed(0);
        }
    }

    /**
     * Subscription of the cached-ad pipeline; destory disposes it.
     */
    private Disposable mAdSubscribe;

    //在这Mmkv取历史的数据进行展示
    @SuppressLint("CheckResult")
    private void getSplashDataFromLocal() {
        // Reads the ad list last cached under first_splash_ad_data as fastjson text. Missing text,
        // an empty list or a parse failure goes straight on through goToMainDelay.
        String ad = (String)OldMMKVUtils.get("first_splash_ad_data","");
        if (TextUtils.isEmpty(ad)){
            goToMainDelay();
            return;
        }
        try {
            AdBannerListData adBannerListData = JSON.parseObject(ad, AdBannerListData.class);
            List<AdBanner> data = adBannerListData.list;
            if (ListUtils.isEmpty(data)){
                goToMainDelay();
                return;
            }
            // Both instants are taken once, so every banner is compared with the same values.
            long finalTimesnight = getTimesnight();
            long curTime = System.currentTimeMillis();
            // Runs on an io thread and rearranges the parsed list in place. adBannerListData still
            // holds that same list and is later passed to the view, so the view sees the filtered
            // and reordered list.
            mAdSubscribe = Observable.just(data).flatMap(new Function<List<AdBanner>, ObservableSource<List<AdBanner>>>() {
                @Override
                public ObservableSource<List<AdBanner>> apply(List<AdBanner> adBanners) throws Exception {
                    // Keeps only banners whose start time has been reached and is no later than
                    // tonight's midnight. Because now is before midnight, this comes down to
                    // starttime <= curTime.
                    Iterator<AdBanner> iterator = adBanners.iterator();
                    while (iterator.hasNext()){
                        AdBanner banner = iterator.next();
                        if (!(banner.starttime <= finalTimesnight && curTime >= banner.starttime)){
                            iterator.remove();
                        }
                    }
                    // Each emergency banner found is swapped to the front, so with several the
                    // last one scanned ends up first. Example: [A(emergency), B, C(emergency)]
                    // becomes [C, B, A].
                    boolean hasIsemergency = false;
                    for (int i = 0; i < adBanners.size(); i++) {
                        if (adBanners.get(i).isemergency == 1){
                            Collections.swap(adBanners, 0, i);
                            hasIsemergency = true;
                        }
                    }

                    // Without an emergency banner, the one whose start is closest to now goes
                    // first; all remaining starts lie in the past, so this is the most recently
                    // started one. Example: with now 1000 and starts 400 and 900, the distances
                    // are 600 and 100, so index 1 moves to the front. If the filter emptied the
                    // list, the swap throws and the error consumer takes over.
                    if (!hasIsemergency){
                        long minStartTime = Long.MAX_VALUE, firstIndex = 0;
                        for (int i = 0; i < adBanners.size(); i++) {
                            long startTime = Math.abs(curTime - adBanners.get(i).starttime);
                            if (startTime < minStartTime) {
                                minStartTime = startTime;
                                firstIndex = i;
                            }
                        }
                        Collections.swap(adBanners, 0, (int)firstIndex);
                    }
                    return Observable.just(adBanners);
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<AdBanner>>() {
                        @Override
                        public void accept(List<AdBanner> adBanners) throws Exception {
                            // Only the first banner is used, and only if it has an image URL and a
                            // content type that KaishuJumpUtils supports; otherwise the user goes
                            // on. Showing it starts the countdown and persists today's show time
                            // and the incremented daily count.
                            if (!ListUtils.isEmpty(adBanners)){
                                AdBanner adBanner = adBanners.get(0);
                                boolean isSupportedType = KaishuJumpUtils.isSupportedType(adBanner.contenttype,adBanner.contentid);
                                String imgUrl = adBanner.imgurl;
                                if (!TextUtils.isEmpty(imgUrl) && isSupportedType){
                                    mView.onSetAdBannerData(adBanner,imgUrl,adBannerListData);
                                    if(mTimer != null){
                                        mTimer.start();
                                    }
                                    // This show time is what the constructor compares with the
                                    // current date on the next launch.
                                    SPUtils.put("start_page_banner_lastest_show_time", System.currentTimeMillis());
                                    bannerShowTimes++;
                                    SPUtils.put("start_page_banner_show_times", bannerShowTimes);

                                }else {
                                    goToMainDelay();
                                }
                            }else {
                                goToMainDelay();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Any failure in the filtering or ordering step sends the user on
                            // instead of leaving the screen waiting.
                            goToMainDelay();
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
            goToMainDelay();
        }
    }

    public void goToMainDelay(){
        // Uses DELAY, which is 0, so the jump is queued rather than run inline.
        mHandler.sendEmptyMessageDelayed(GO_NEXT_FROM_SLASH, DELAY);
    }

    /**
     * 获取今日24点(明天零点)
     */
    public long getTimesnight() {
        // Setting HOUR_OF_DAY to 24 on the default lenient Calendar rolls over to 00:00 of the
        // next day. With minutes, seconds and milliseconds set to zero, the result is the first
        // millisecond of tomorrow in the device's time zone.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 24);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    // <你的Scheme前缀>://<type>?<paramName>=<paramValue>&<paramName>=<paramValue>

    /**
     * 接收来自schema的特定界面跳转
     */
    public boolean dispatchActivity2(Uri intent) {
        if (intent == null) return false;
        String path = intent.toString();
        if (TextUtils.isEmpty(path)) return false;

        // KsRouterHelper.mainTab(0) is called first for every target except the three main-tab
        // ones. The mall home link contains "home", so it also skips this call. mmwkKnowledgePage
        // is excluded from the mmwk test, so it still gets the call.
        if (!path.contains(SCHEMAJUMP_HOME) && (!path.contains(SCHEMAJUMP_MMWK) || path.contains(SCHEMAJUMP_MMWKKNOWLEDGEPAGE)) && !path.contains(SCHEMAJUMP_MYPAGE)) {
            KsRouterHelper.mainTab(0);
        }

        // Must stay before the home test, because the mall home value contains "home".
        if (path.contains(SCHEMAJUMP_MALLHOME)) {
            goNextFromSplash(0, () -> KsRouterHelper.shoppingHomePage());
        } else if (path.contains(SCHEMAJUMP_HOME)) {
            //首页
            gotoMainTabActivity(0, 0);
        } else if (path.contains(SCHEMAJUMP_MMWK) && !path.contains(SCHEMAJUMP_MMWKKNOWLEDGEPAGE)) {
            //陪伴
            gotoMainTabActivity(1, 0);
        } else if (path.contains(SCHEMAJUMP_MYPAGE)) {//我的
            gotoMainTabActivity(4, 0);
        } else if (path.contains(SCHEMAJUMP_VIPLIST)) {//跳到全部专区
            gotoVipListActivity(0);
        } else if (path.contains(SCHEMAJUMP_TAGLIST)) {//跳到标签列表
            try {
                String id = intent.getQueryParameter("id");
                String title = intent.getQueryParameter("title");
                gotoTagActivity(new TagBean(id, title), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (path.contains(SCHEMAJUMP_DETAILPAGE)) {//跳转到详情页
            // The bean is created outside the try so that a missing or non-numeric id or type
            // still opens the detail page, with whatever fields were set before the failure.
            // Example: id "abc" throws before any field is set, so an empty bean is passed.
            CommonProductsBean commonProductsBean = new CommonProductsBean();
            try {
                String id = intent.getQueryParameter("id");
                String title = intent.getQueryParameter("title");
                String type = intent.getQueryParameter("type");
                commonProductsBean.setProductid(Integer.parseInt(id));
                commonProductsBean.setProductname(title);
                commonProductsBean.setContenttype(Integer.parseInt(type));
                gotoVipDetailActivity(commonProductsBean, 0);
            } catch (Exception e) {
                gotoVipDetailActivity(commonProductsBean, 0);
                e.printStackTrace();
            }
        } else if (path.contains(SCHEMAJUMP_STORYLIST)) {//跳转到专辑列表
            try {
                String id = intent.getQueryParameter("id");
                String title = intent.getQueryParameter("title");
                AblumBean bean = new AblumBean();
                bean.setAblumid(Integer.parseInt(id));
                bean.setAblumname(title);
                gotoStoryListActivity(bean, 0);
            } catch (Exception e) {
                e.printStackTrace();
                // A missing or non-numeric album id reports the link as not handled.
                return false;
            }
        } else if (path.contains(SCHEMAJUMP_PLAYER)) {//跳转到播放器页
            try {
                String id = intent.getQueryParameter("id");
                // An empty story id shows a toast and reports the link as not handled.
                if (TextUtils.isEmpty(id)) {
                    ToastUtil.showMessage("ID为空");
                    return false;
                }
                StoryBean info = new StoryBean();
                info.setStoryid(Integer.parseInt(id));
                gotoPlayerActivity(info, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (path.contains(SCHEMAJUMP_LITTLEKNOWLEDGEPAGE)) {//跳转到小知识页
            try {
                String id = intent.getQueryParameter("id");
                if (TextUtils.isEmpty(id)) {
                    ToastUtil.showMessage("小知识id为空");
                    return false;
                }
                String title = intent.getQueryParameter("title");
                // A missing title falls back to the fixed story-knowledge title; the parent-child
                // branch below does the same with its own default.
                title = TextUtils.isEmpty(title) ? "故事小知识" : title;
                // gotoXiaozhishiActivity starts the page at once and parses the id itself, so a
                // non-numeric id throws here and is only logged.
                gotoXiaozhishiActivity(id, title, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (path.contains(SCHEMAJUMP_MMWKKNOWLEDGEPAGE)) {//跳转到亲子小知识页
            try {
                String id = intent.getQueryParameter("id");
                if (TextUtils.isEmpty(id)) {
                    ToastUtil.showMessage("故事id为空");
                    return false;
                }
                String title = intent.getQueryParameter("title");
                title = TextUtils.isEmpty(title) ? "亲子小知识" : title;
                gotoXiaozhishiActivity(id, title, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (path.contains(SCHEMAJUMP_FEATURE)) {//跳转到专题页
            try {
                String id = intent.getQueryParameter("id");
                if (TextUtils.isEmpty(id)) {
                    ToastUtil.showMessage("ID为空");
                    return false;
                } else {
                    gotoSpecialActivity(Integer.parseInt(id), 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (path.contains(SCHEMAJUMP_BUYVIP)) {//开通会员
            buyVipActivity(0);
        } else if (path.contains(SCHEMAJUMP_LINKTOONLINESERVICE)) {//联系客服
            togoSobotActivity(0);
        } else if (path.contains(SCHEMAJUMP_ACHIEVEMENT)) {//育儿成就
            // A missing or non-numeric id falls back to baby id 0.
            String id = intent.getQueryParameter("id");
            try {
                int babyId = Integer.parseInt(id);
                togoBabyAchievement(0, babyId);
            } catch (Exception e) {
                togoBabyAchievement(0, 0);
            }
        } else if (path.contains(SCHEMAJUMP_GROUP_DETAIL)) {
            // groupId is read now but parsed inside the runnable, which also checks login at the
            // moment it runs. A guest, a bad id or an id of 0 or less goes to main tab 0 instead.
            String groupId = intent.getQueryParameter("groupId");
            goNextFromSplash(0, () -> {
                if (!LoginController.isLogined()) {
                    //如果没有登录,跳转首页
                    KsRouterHelper.mainTab(0);
                } else {
                    int id = 0;
                    try {
                        id = Integer.parseInt(groupId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (id > 0) {
                        KsRouterHelper.ShoppingGroupBookingDetail(id, null);
                    } else {
                        KsRouterHelper.mainTab(0);
                    }
                }
            });
        } else if (path.contains(SCHEMAJUMP_TRAINING_CAMP_DETAIL) || path.contains(SCHEMAJUMP_TRAINING_CAMP_DETAIL_LIST)) {
            String productId = intent.getQueryParameter("productId");
            goNextFromSplash(0, () -> {
                int id = 0;
                try {
                    id = Integer.parseInt(productId);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String aboutRoute = "";
                if (!path.contains(SCHEMAJUMP_TRAINING_CAMP_DETAIL_LIST)) {
                    //首页
                    aboutRoute = "home";
                }

                if (id > 0) {
                    HybridInteractionDelegateHelper.getInstance().trainingCampDetail(productId, aboutRoute);
                } else {
                    KsRouterHelper.mainTab(0);
                }
            });
        } else if (path.contains(SCHEMAJUMP_MALL_PRODUCT_DETAIL)) {
            // A missing or bad productId leaves id at 0, which is still passed to the product
            // page.
            String productId = intent.getQueryParameter("productId");
            goNextFromSplash(0, () -> {
                long id = 0L;
                try {
                    id = Long.parseLong(productId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                KsRouterHelper.shoppingProductDetail(id);
            });
        } else if (path.contains(SCHEMAJUMP_IP_CHANNEL)) {
            //IP合作栏目
            String groupId = intent.getQueryParameter("groupId");
            // groupId is used as the channel id; a non-numeric one returns false without
            // navigating.
            try {
                gotoMainTabChannel(0, 0, Integer.parseInt(groupId));
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else if (path.contains(SCHEMAJUMP_ACTIVITYDEEPLINK)) {//活动带分享
            try {
                String link = intent.getQueryParameter("link");
                if (TextUtils.isEmpty(link)) {
                    ToastUtil.showMessage("链接为空");
                    return false;
                }
                String title = intent.getQueryParameter("title");
                // The link parameter is Base64 with default flags and decodes to a UTF-8 string,
                // which is handed to MainTabActivity. A missing link returns false after a toast.
                gotoMainTabActivity(new String(Base64.decode(link, 0), "UTF-8"), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (path.contains(SCHEMAJUMP_COUPON_SECOND)) {//优惠券列表
            try {
                // The coupon code is passed on as read, including when it is null.
                String couponCode = intent.getQueryParameter("couponCode");
                goNextFromSplash(0, () -> {
                    KsRouterHelper.shoppingFullReduceProduct(couponCode, true);
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Action that goNextFromSplash runs once it has claimed the single navigation.
     */
    public interface ActionCallback {
        void onAction();
    }

    /**
     * Shape shared by the jump helpers. Remove the pending GO_NEXT_FROM_SLASH so the countdown
     * cannot also leave. Then post a runnable that returns if a page was already started or the
     * screen was destroyed, claims haveStartActivity, runs the action and finishes the splash
     * screen.
     */
    private void goNextFromSplash(long delayMillis, ActionCallback actionCallback) {
        if (mHandler == null) return;
        mHandler.removeMessages(GO_NEXT_FROM_SLASH);
        mHandler.postDelayed(() -> {
            if (haveStartActivity) return;
            if (firstActivity == null) return;
            haveStartActivity = true;
            if (actionCallback != null) actionCallback.onAction();
            firstActivity.finish();
        }, delayMillis);
    }

    /**
     * Same pattern as goNextFromSplash. When HOME_MINE_LEARN_REPORT is 1, a web view with the
     * learn-report URL opens instead of the achievement page, and babyId is then not used.
     */
    private void togoBabyAchievement(int delayMillis, int babyId) {
        if (mHandler == null) return;
        mHandler.removeMessages(GO_NEXT_FROM_SLASH);
        mHandler.postDelayed(() -> {
            if (haveStartActivity) return;
            if (firstActivity == null) return;
            haveStartActivity = true;
            int showYxtbg = (int) SPUtils.get("HOME_MINE_LEARN_REPORT", 0);
            if (showYxtbg == 1) {
                String url = HttpRequestHelper.getLearnReport();
                KsRouterHelper.commonWebView("学习报告", url);
            } else {
                KsRouterHelper.babyAchievement(babyId);
            }

            firstActivity.finish();
        }, delayMillis);
    }

    /**
     * Public entry for a delayed default jump; doSomeThinglzm passes 0.
     */
    public void sendEmptyMessageDelayed(int delayMillis) {
        if (mHandler == null) return;
        mHandler.sendEmptyMessageDelayed(GO_NEXT_FROM_SLASH, delayMillis);
    }

    /**
     * Network counterpart of the cached-ad path. It shows the first banner of the server list as
     * delivered, without the start-time filtering or reordering, under the same image and
     * content-type checks. An empty result, an unsupported banner or an error goes straight on.
     */
    @SuppressLint("CheckResult")
    private void getSplashData() {
        bindLifecycleSchedulers(mService.getStartPageData()).subscribe(adBannerListData -> {
            if (adBannerListData == null || adBannerListData.list == null || adBannerListData.list.isEmpty()) {
                mHandler.sendEmptyMessageDelayed(GO_NEXT_FROM_SLASH, 0);
            } else {
                List<AdBanner> list = adBannerListData.list;
                if (list == null || list.isEmpty()) {
                    return;
                }
                AdBanner adBanner = list.get(0);
                boolean isSupportedType = KaishuJumpUtils.isSupportedType(adBanner.contenttype,adBanner.contentid);
                String imgUrl = adBanner.imgurl;
                if (!TextUtils.isEmpty(imgUrl) && isSupportedType) {
                    mView.onSetAdBannerData(adBanner,imgUrl,adBannerListData);
                    if(mTimer != null){
                        mTimer.start();
                    }
                    SPUtils.put("start_page_banner_lastest_show_time", System.currentTimeMillis());
                    bannerShowTimes++;
                    SPUtils.put("start_page_banner_show_times", bannerShowTimes);

                } else {
                    mHandler.sendEmptyMessageDelayed(GO_NEXT_FROM_SLASH, 0);
                }

            }
        }, throwable -> {
            mHandler.sendEmptyMessageDelayed(GO_NEXT_FROM_SLASH, 0);
        });
    }

    /**
     * This jump also cancels and drops mTimer, so the countdown view stops updating. A channelId
     * of -1 means no sub-channel, and the plain tab at tabIndex opens; gotoMainTabActivity relies
     * on this.
     */
    public void gotoMainTabChannel(final int tabIndex, long delayMillis, int channelId) {
        if (mHandler == null) return;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mHandler.removeMessages(GO_NEXT_FROM_SLASH);
        mHandler.postDelayed(() -> {
            if (haveStartActivity) return;
            if (firstActivity == null) return;
            haveStartActivity = true;
            if (channelId != -1) {
                KsRouterHelper.mainTabSubChannel(channelId);
            } else {
                KsRouterHelper.mainTab(tabIndex);
            }
            firstActivity.finish();
        }, delayMillis);
    }

    /**
     * @param tabIndex 底部tab位置  0首页  1陪伴(听读)   4我的
     */
    public void gotoMainTabActivity(final int tabIndex, long delayMillis) {
        gotoMainTabChannel(tabIndex, delayMillis, -1);
    }

    /**
     * 全部专区
     */
    private void gotoVipListActivity(long delayMillis) {
        if (mHandler == null) return;
        mHandler.removeMessages(GO_NEXT_FROM_SLASH);
        mHandler.postDelayed(() -> {
            if (haveStartActivity) return;
            if (firstActivity == null) return;
            haveStartActivity = true;
            // Started with the splash activity as the context, which is then finished.
            CommonUtils.startActivity(AllVipProductActivity.class,firstActivity);
            firstActivity.finish();
        }, delayMillis);
    }

    /**
     * 单个标签故事列表
     */
    private void gotoTagActivity(TagBean tagBean, long delayMillis) {
        if (mHandler == null) return;
        mHandler.removeMessages(GO_NEXT_FROM_SLASH);
        mHandler.postDelayed(() -> {
            if (haveStartActivity) return;
            if (firstActivity == null) return;
            haveStartActivity = true;
            TagStoryListActivity.startActivity(firstActivity, tagBean);
            firstActivity.finish();
        }, delayMillis);
    }

    /**
     * 单个专辑详情 有可能跳转后才知道什么类型的详情页
     */
    private void gotoVipDetailActivity(CommonProductsBean commonProductsBean, long delayMillis) {
        if (mHandler == null) return;
        mHandler.removeMessages(GO_NEXT_FROM_SLASH);
        mHandler.postDelayed(() -> {
            if (haveStartActivity) return;
            if (firstActivity == null) return;
            haveStartActivity = true;
            // The "startup" tag is passed as the source of the detail jump; the product type may
            // only be known once the detail page loads.
            KaishuJumpUtils.jumpVipProductDetail(firstActivity,commonProductsBean,null,"startup");
            firstActivity.finish();
        }, delayMillis);
    }

    /**
     * 单个专辑列表
     */
    private void gotoStoryListActivity(AblumBean ablumBean, long delayMillis) {
        if (mHandler == null) return;
        mHandler.removeMessages(GO_NEXT_FROM_SLASH);
        mHandler.postDelayed(() -> {
            if (haveStartActivity) return;
            if (firstActivity == null) return;
            haveStartActivity = true;
            SystemAblumListActivity.startActivity(firstActivity, ablumBean);
            firstActivity.finish();
        }, delayMillis);
    }

    /**
     * 全局播放器
     */
    private void gotoPlayerActivity(StoryBean storyBean, long delayMillis) {
        // Hands the story id to StoryUtils with the splash activity as the context; this runnable
        // does not call finish itself.
        if (mHandler == null) return;
        mHandler.removeMessages(GO_NEXT_FROM_SLASH);
        mHandler.postDelayed(() -> {
            if (haveStartActivity) return;
            if (firstActivity == null) return;
            haveStartActivity = true;
            StoryUtils.getGlobalStoryInfo(firstActivity, storyBean.getStoryid(), false, true);
        }, delayMillis);
    }

    /**
     * 专题落地页
     */
    private void gotoSpecialActivity(int id, long delayMillis) {
        if (mHandler == null) return;
        mHandler.removeMessages(GO_NEXT_FROM_SLASH);
        mHandler.postDelayed(() -> {
            if (haveStartActivity) return;
            if (firstActivity == null) return;
            haveStartActivity = true;
            SpecialActivity.startActivity(firstActivity, id);
            firstActivity.finish();
        }, delayMillis);
    }

    /**
     * 小知识列表
     */
    public void gotoXiaozhishiActivity(String id, String title, boolean littleKnowledge) {
        // Runs at once rather than being posted through mHandler. The id is parsed before
        // haveStartActivity is set, so a non-numeric id throws while the flag is still clear.
        if (haveStartActivity) return;
        if (firstActivity == null) return;
        int knowledgeId = Integer.parseInt(id);
        haveStartActivity = true;
        BaseSmallKnowledgeMoreListActivity.startActivity(firstActivity, knowledgeId, title, littleKnowledge);
        firstActivity.finish();
    }

    /**
     * 打开主页并加载活动链接
     */
    private void gotoMainTabActivity(String link, long delayMillis) {
        if (mHandler == null) return;
        mHandler.removeMessages(GO_NEXT_FROM_SLASH);
        mHandler.postDelayed(() -> {
            if (haveStartActivity) return;
            if (firstActivity == null) return;
            haveStartActivity = true;
            // The decoded activity link goes to MainTabActivity, which opens it there.
            MainTabActivity.startActivity(firstActivity, link);
            firstActivity.finish();
        }, delayMillis);
    }

    /**
     * 开通会员页
     */
    private void buyVipActivity(long delayMillis) {
        if (mHandler == null) return;
        mHandler.removeMessages(GO_NEXT_FROM_SLASH);
        mHandler.postDelayed(() -> {
            if (haveStartActivity) return;
            if (firstActivity == null) return;
            haveStartActivity = true;
            // The "startup" tag marks where the membership page was opened from.
            KsRouterHelper.openMember("startup");
            firstActivity.finish();
        }, delayMillis);
    }

    /**
     * 联系客服页
     */
    private void togoSobotActivity(long delayMillis) {
        if (mHandler == null) return;
        mHandler.removeMessages(GO_NEXT_FROM_SLASH);
        mHandler.postDelayed(() -> {
            if (haveStartActivity) return;
            if (firstActivity == null) return;
            haveStartActivity = true;
            // Opens the customer-service chat with the splash activity as the context before
            // finishing it.
            SobotChatManager.get().startSobotChat(firstActivity);
            firstActivity.finish();
        }, delayMillis);
    }

    /**
     * 倒计时结束 跳转下一页
     */
    private void goFromSlash() {
        // Target of GO_NEXT_FROM_SLASH. Persists the launch count: an empty value becomes "1",
        // otherwise the stored number plus one, so "2" becomes "3". mLoginNumber keeps the value
        // read at start, so gotoFirstInstallActivity decides on the count before this launch.
        mHandler.removeMessages(GO_NEXT_FROM_SLASH);
        //这里判断是第一次进入还是第x次进入
        if (mLoginNumber.equals("")) {
            SPUtils.put("LOGIN_NUMBER", "1");
        } else {
            int i = Integer.valueOf(mLoginNumber) + 1;
            SPUtils.put("LOGIN_NUMBER", i + "");
        }

        setLoginedUserOpenCount();
        gotoFirstInstallActivity();
    }

    private void setLoginedUserOpenCount() {
        // Counts app opens per logged-in master user id; guests are not counted.
        if (!LoginController.isLogined()) {
            return;
        }
        String key = "key_logined_user_open_app_count" + LoginController.getMasterUserId();
        // A missing value reads as 1 and is pre-incremented, so the first stored value is 2.
        int loginCount = (int) SPUtils.get(key, 1);
        SPUtils.put(key, ++loginCount);
    }

    /**
     * 根据是否是第一次进入下一界面
     */
    private void gotoFirstInstallActivity() {
        // Routes by the launch count read at construction. The first launch (empty count) goes to
        // user-info filling. A count of 2 or more, a logged-in user, or a stored skip or login
        // choice on the birthday page goes to main tab 0; otherwise user-info filling again.
        // Example: on the second launch the count is "1", so a guest who never skipped sees the
        // user-info flow again. A non-numeric count goes to the main tab.
        if (firstActivity == null) return;
        if (mLoginNumber.equals("")) {//第一次启动app
            KsRouterHelper.fillUserInfo();
        } else {//从第2次启动app 开始
            try {
                if (Integer.valueOf(mLoginNumber) >= 2) {
                    gotoMainPaperStoryTab();
                } else if (LoginController.isLogined()) {
                    gotoMainPaperStoryTab();
                } else if ((boolean) SPUtils.get("click_birthday_skip_or_login", false)) {
                    gotoMainPaperStoryTab();
                } else {
                    KsRouterHelper.fillUserInfo();
                }
            } catch (Exception e) {
                gotoMainPaperStoryTab();
            }
        }
    }

    private void gotoMainPaperStoryTab() {
        // Opens main tab 0 and then closes the splash screen if it still exists.
        KsRouterHelper.mainTab(0);
        if (firstActivity != null) firstActivity.finish();
    }

    public void queryUserLoginTips() {
        // Stores the returned login tip and first-login flag in SPUtils; a failure is only logged
        // and leaves earlier values in place.
        bindLifecycleSchedulers(mService.queryUserLoginTips()).subscribe(bean -> {
            LogUtil.d("queryUserLoginTips success :" + bean.toString());
            SPUtils.put("login_tips", bean.getLoginTip());
            SPUtils.put("first_login_flag", bean.isFirstLogin());
        }, throwable -> LogUtil.d("queryUserLoginTips failed :" + throwable.toString()));
    }

    @SuppressLint("CheckResult")
    public void uploadDeviceOtherParams(JSONObject object) {
        // Fire-and-forget upload; both the result and any error are ignored.
        bindLifecycleSchedulers(mService.uploadDeviceOtherParams(object)).subscribe(bean -> {}, throwable -> {});
    }

    /**
     * Routes GO_NEXT_FROM_SLASH to goFromSlash at most once per presenter, guarded by hasSendMsg.
     * If getRef returns null, nothing is run, and the message always goes on to
     * super.handleMessage.
     */
    private static class InnerHandler extends UIHandler<FirstActivityPresenter> {
        public InnerHandler(FirstActivityPresenter ref) {
            super(ref);
        }

        @Override
        public void handleMessage(Message msg) {
            FirstActivityPresenter older = getRef();
            if (older != null && msg.what == GO_NEXT_FROM_SLASH) {
                if (older.hasSendMsg) return;
                older.goFromSlash();
                older.hasSendMsg = true;
            }
            super.handleMessage(msg);
        }
    }

}
