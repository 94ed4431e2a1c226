/*
 * Drives the home story tab. It loads banners, navigation buttons and paged recommendation layouts
 * through HomeStoryService, falls back to cached copies when offline or on failure, and pushes the
 * results to HomeStoryFragmentView. It also decides which popup appears (the daily ad, the
 * new-user gift or the listening achievement overlay) and posts HomeStoryShowGameGuideEvent codes
 * on the bus so the guide sequence can move on. The overlay's share and save buttons render it
 * with createShareBitmap and hand the bitmap to the callback classes, which set
 * babyAchiDlgShareSuccess. A one-second interval refreshes countdown items.
 */
package com.ks.kaishustory.homepage.presenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.BabyAchiDetailBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.HomeButtonItem;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryCustomShowItem;
import com.ks.kaishustory.event.HomeStoryShowGameGuideEvent;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.data.protocol.MemberRenewInfoBean;
import com.ks.kaishustory.homepage.data.protocol.StoryLayoutData;
import com.ks.kaishustory.homepage.presenter.view.HomeStoryFragmentView;
import com.ks.kaishustory.homepage.service.HomeCommonService;
import com.ks.kaishustory.homepage.service.HomeStoryService;
import com.ks.kaishustory.homepage.service.impl.HomeStoryServiceImpl;
import com.ks.kaishustory.homepage.ui.activity.CommonWebviewActivity;
import com.ks.kaishustory.homepage.ui.adapter.HomeStoryRecyclerAdapter;
import com.ks.kaishustory.homepage.ui.fragment.HomeStoryFragment;
import com.ks.kaishustory.presenter.BasePresenter;
import com.ks.kaishustory.service.KaishuService;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.utils.BabyAchievementUtils;
import com.ks.kaishustory.utils.BitmapCreateCallback;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.GlobalUFOManager;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.NetCacheUtils;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.kaishustory.view.KsAvatarView;
import com.ks.kaistory.providercenter.CommonProvider;
import com.ks.kaistory.providercenter.constants.GlobalConstant;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

public class HomeStoryFragmentPresenter extends BasePresenter<HomeStoryFragmentView> {


    /**
     * Cleared after every network recommendation load, whether it succeeds or fails; the setter
     * lets the fragment request a reload.
     */
    private boolean isNeedRefresh = false;

    /**
     * Page of the latest network recommendation request; apply reads it and caches the layout only
     * when it is 1.
     */
    private int mPage;
    private boolean initViewCreated;
    /**
     * Package-visible so the share and download callbacks can close its loading dialog.
     */
    final HomeStoryFragment fragment;
    private final HomeStoryService mService;
    /**
     * Built by the first showHomeAdverDialog call and reused until a close or image click sets it
     * back to null.
     */
    private DialogPlus dialogHomeAdver;
    private SimpleDraweeView simple_yindao;
    /**
     * Set by ARouter.inject in the constructor and possibly null, so each use checks it first.
     */
    @Autowired(name = "/ks_main_center/main_tab_index")
    CommonProvider commonProvider;
    private KaishuService mKaiShuService;
    private HomeCommonService mHomeCommonService;
    /**
     * Subscription of the countdown interval; startCountDownTimer replaces it and
     * onPresenterDestory disposes it.
     */
    private Disposable timerObservable;

    private MemberRenewInfoBean mMemberRenewInfoBean;
    /**
     * Set when an achievement image is shared successfully or saved; the overlay's close button
     * reads it to update the stored close count and then clears it.
     */
    public boolean babyAchiDlgShareSuccess;


    public HomeStoryFragmentPresenter(HomeStoryFragment view, HomeStoryFragmentView homeStoryFragmentView) {
        super(view, homeStoryFragmentView);
        // Injection runs inside the constructor, so commonProvider is already resolved when the
        // presenter is first used.
        ARouter.getInstance().inject(HomeStoryFragmentPresenter.this);
        this.fragment = view;
        this.mService = new HomeStoryServiceImpl();
    }

    public boolean isNeedRefresh() {
        return isNeedRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        isNeedRefresh = needRefresh;
    }

    @SuppressLint("CheckResult")
    public void restoreBannderFromCache(){
        // Cached banners reach the view only when both the cached result and the view exist;
        // errors are swallowed, so a missing cache leaves the banner unchanged.
        bindLifecycleSchedulers(mService.getBannerDataFromCache()).subscribe(data ->{
            if( data != null){
                List<AdBanner> list = data.list;
                if( mView != null){
                    mView.setupBannerView(list);
                }
            }
        },throwable -> {

        });
    }

    @SuppressLint("CheckResult")
    public void restoreHomeItemsFromCache(){
        bindLifecycleSchedulers(mService.getHomeItemsFromCache()).subscribe(data ->{
            // A null cache result or an empty cached list does nothing, so the navigation already
            // shown stays as it is.
            if (data != null && data.getList() != null && !data.getList().isEmpty()) {
                List<HomeButtonItem> navList = data.getList();
                if (navList != null && !navList.isEmpty()) {
                    mView.setNavListData(navList);
                } else {
                    mView.onNavListEmpty();
                }
            }
        },throwable -> {

        });
    }

    // Either refreshes the whole list or removes the items of the given layout type
    public void notifyHomeLayoutASyncData(RecyclerView recycler, final HomeStoryRecyclerAdapter wholeAdapter, boolean isFull, int layoutGroup, int specialLayout) {
        // A null adapter does nothing. With isFull the whole list is redrawn; otherwise every item
        // whose layout equals specialLayout is queued for removal.
        if (wholeAdapter != null) {
            if (isFull) {
                wholeAdapter.notifyDataSetChanged();
            } else {
                List<StoryCustomShowItem> removeItems = wholeAdapter.getData();
                // Walks from the end. Removal is deferred through recycler.post, so the list is
                // not changed while this loop indexes it; without a recycler nothing is removed.
                int i = removeItems.size() - 1;
                while (i >= 0) {
                    final StoryCustomShowItem remtopItem = removeItems.get(i);
                    if (remtopItem.layout == specialLayout) {
                        final List<StoryCustomShowItem> data = wholeAdapter.getData();
                        final int position = data.indexOf(remtopItem);
                        if (position != -1) {
                            if (recycler != null) {
                                recycler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Each posted runnable removes one item and redraws the
                                        // whole list, so n matching items cause n full refreshes.
                                        data.remove(remtopItem);
                                        wholeAdapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        }
                    }

                    i--;
                }
            }
        }
    }


    @SuppressLint("CheckResult")
    public void getUFOData() {

        GlobalUFOManager globalUFOManager = GlobalUFOManager.getInstance();
        if(globalUFOManager != null){
            // The request is tagged subChannel with -1 and bound to the presenter's lifecycle; any
            // non-null ad reaches the view whatever isSuccess says.
            globalUFOManager.requestGlobalUFO("subChannel", -1, lifecycleProvider,(isSuccess, ad) -> {
                if(ad != null){
                    mView.requestUFODataSuccess(ad);
                }
            });
        }


    }

    @SuppressLint("CheckResult")
    public boolean initBanner() {
        // Without network a tip is shown and no request is made. The banners arrive later through
        // setupBannerView, and the method returns false in both branches.
        if (!isNetWorkAvailableWithTip()) {
            return false;
        }
        bindLifecycleSchedulers(mService.requestAdList()).subscribe(data -> {
            mView.setupBannerView(data);
        }, throwable -> {

        });
        return false;
    }

    @SuppressLint("CheckResult")
    public boolean getNavList() {
        // Unlike initBanner, this check shows no tip. A null or empty list is reported through
        // onNavListEmpty.
        if (!isNetworkAvailableNoTip()) {
            return false;
        }
        bindLifecycleSchedulers(mService.getHomeStroyNavList()).subscribe(data -> {
            if (data != null && !data.isEmpty()) {
                mView.setNavListData(data);
            } else {
                mView.onNavListEmpty();
            }
        }, throwable -> {
        });
        return false;
    }



    @SuppressLint("CheckResult")
    public boolean initStoryRecommend(int page, int pageSize, int allGroupId) {
        // Offline, only the first page falls back to the cache; later pages just stop.
        if (!isNetWorkAvailableWithTip()) {
            if (page == 1) {
                restoreDayRecommendFromeCache();
            }
            return false;
        }
        // Stored before the request because apply reads mPage to decide whether to cache the
        // response.
        this.mPage = page;
        // The request and the apply mapping both run before observeOn, so they stay off the main
        // thread, including apply's call to mView.initLayoutInfo. The success and error handlers
        // run on the main thread.
        mService.getHomeFixableLayout(page, pageSize, allGroupId)
                .compose(lifecycleProvider.<StoryLayoutData>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .map(data -> apply(data))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    mView.onEndFreshingView();
                    mView.initStoryRecommendSuccess(data, page, false);
                    isNeedRefresh = false;
                }, throwable -> {
                    isNeedRefresh = false;
                    mView.onEndFreshingView();
                    // A failed request shows the cached layout instead, but
                    // restoreDayRecommendFromeCache does nothing after its first run.
                    restoreDayRecommendFromeCache();
                });
        return false;
    }

    // Converts the layout data into list items; the first page is also cached
    private List<StoryCustomShowItem> apply(StoryLayoutData data) {
        // Null data yields an empty list rather than an error, so the view still gets a success
        // call with no items.
        List<StoryCustomShowItem> storyResult = new ArrayList<>();
        boolean hasEmptyData = (data == null);
        if (!hasEmptyData) {
            mView.initLayoutInfo(data);
            // Only page 1 is written to the cache, serialized with fastjson, because
            // restoreDayRecommendFromeCache always presents the cached layout as page 1.
            if (mPage == 1) {
                String dayRecommendCacheString = JSON.toJSONString(data);
                NetCacheUtils.dayRecommendCache(dayRecommendCacheString);
            }
            storyResult.addAll(data.changeToShowItem(true));
        }
        return storyResult;
    }

    @SuppressLint("CheckResult")
    public void HomeAdverFromServer(){

        // A logged-in new user who has not yet seen the first-gift popup skips the ad: event 1 is
        // posted instead. Both flags are stored under keys suffixed with the user id.
        if(LoginController.isLogined()){
            MasterUser masterUser = LoginController.getMasterUser();
            if(masterUser !=null){
                boolean hasShowKaishuFist = (boolean) SPUtils.get("key_has_show_kaishu_first_gitf" + masterUser.getUserid(), false);

                boolean newUer = (boolean) SPUtils.get("user_is_new" + masterUser.getUserid(), false);
                if(!hasShowKaishuFist && newUer){
                    BusProvider.getInstance().post(new HomeStoryShowGameGuideEvent(1));
                    return;
                }
            }
        }

        // The key ends with the current yyyy-MM-dd string, so the shown flag starts over each
        // calendar day.
        String dateKey = "tadayhomeadver_" + DateTimeUtil.getDateStringByPattern("yyyy-MM-dd");
        boolean hasShowHomeAdver = (boolean) SPUtils.get(dateKey, false);

        // The popup is requested at most once a day
        boolean shouldPop = !hasShowHomeAdver;

        if (shouldPop) {
            // The flag is saved before the request, so a failed or empty response still uses up
            // the day's popup.
            SPUtils.put(dateKey, true);

            if(mService != null){
                bindLifecycleSchedulers(mService.homeAdverPopup()).subscribe(data -> {
                    if( data != null){
                        mView.onHomeAdverFromServerSuccess(data);
                    }
                }, throwable -> {
                    // A failed request and an already-shown day both end in
                    // onHomeAdverFromServerFail; only the already-shown path checks mView for
                    // null.
                    mView.onHomeAdverFromServerFail();
                });
            }

        } else {
            if (mView != null) {
                mView.onHomeAdverFromServerFail();
            }
        }
    }

    /**
     * Only the countdown subscription is disposed here; the other requests are bound to the
     * lifecycle provider.
     */
    public void onPresenterDestory() {
        if( timerObservable != null){
            timerObservable.dispose();
        }
    }

    /**
     * Set on the first cache restore and never reset, so the cache is read at most once per
     * presenter.
     */
    private boolean hasLoadRecommendFromCache;

    @SuppressLint("CheckResult")
    public void restoreDayRecommendFromeCache() {
        if (hasLoadRecommendFromCache) {
            return;
        }
        hasLoadRecommendFromCache = true;
        // Uses the same pipeline as initStoryRecommend but delivers the result as page 1 with the
        // cache flag set; a cache error only ends the refresh indicator.
        mService.getHomeFixableLayoutFromCache()
                .subscribeOn(Schedulers.io())
                .compose(lifecycleProvider.<StoryLayoutData>bindToLifecycle())
                .map(data -> apply(data))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    mView.initStoryRecommendSuccess(data, 1, true);
                }, throwable -> {
                    if (mView != null) {
                        mView.onEndFreshingView();
                    }
                });
    }


    public void showHomeAdverDialog(final AdBanner data) {
        // Ads whose content type and id KaishuJumpUtils does not support are never shown.
        if (!KaishuJumpUtils.isSupportedType(data.contenttype, data.contentid)) {
            return;
        }
        ViewHolder contentHolder = new ViewHolder(R.layout.dialog_home_adver);
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        final Activity activity = fragment.getActivity();
        // One payload is built per ad and reused for both the show event and the click event, so
        // the two describe the same ad.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("title", data.title);
        jsonObject.put("contentId", data.contentid);
        jsonObject.put("contenttype", data.contenttype);
        jsonObject.put("is_login", LoginController.isLogined() ? "1" : "0");
        jsonObject.put("popup_name", "operation_ad");
        final String eventPop = jsonObject.toString();
        // Built once at full screen width and the display height minus the status bar. It is not
        // cancelable, so only the close button or an image click dismisses it.
        if (dialogHomeAdver == null) {
            int height = activity.getWindowManager().getDefaultDisplay().getHeight();
            int statusBarHeight = ScreenUtil.getStatusBarHeight(activity);
            int contentHeight = height - statusBarHeight;
            dialogHomeAdver = DialogPlus.newDialog(activity)
                    .setContentHolder(contentHolder)
                    .setContentWidth(ScreenUtil.getScreenWith())
                    .setContentHeight(contentHeight)
                    .setMargin(0, 0, 0, 0)
                    .setBackgroundColorResId(R.color.transparent)
                    .setGravity(Gravity.TOP)
                    .setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogPlus dialog) {
                            // Balances the increaseGuideCnt made just before show.
                            GlobalConstant.reduceGuideCnt();
                        }
                    })
                    .setOnCancelListener(null)
                    .setOnClickListener(null)
                    .setExpanded(true, contentHeight)
                    .setCancelable(false)
                    .create();
        }
        // Listeners are attached on every call, so a reused dialog gets handlers that capture the
        // latest ad. Closing posts event 2; the image click does not.
        dialogHomeAdver.findViewById(R.id.iv_homeadver_close).setOnClickListener(v -> {
            if (dialogHomeAdver != null && dialogHomeAdver.isShowing()) {
                dialogHomeAdver.dismiss();
                // Clearing both fields makes the next call build a fresh dialog.
                simple_yindao = null;
                dialogHomeAdver = null;
                BusProvider.getInstance().post(new HomeStoryShowGameGuideEvent(2));
            }
        });
        simple_yindao = (SimpleDraweeView) dialogHomeAdver.findViewById(R.id.simple_yindao);
        ImagesUtils.bindFresco(simple_yindao, data.imgurl);
        simple_yindao.setOnClickListener((View view) -> {

            if (dialogHomeAdver != null && dialogHomeAdver.isShowing()) {
                dialogHomeAdver.dismiss();
                simple_yindao = null;
                dialogHomeAdver = null;
            }
            AnalysisBehaviorPointRecoder.home_popup_click(eventPop);
            // The jump runs even when the dialog is no longer showing.
            KaishuJumpUtils.commonNormalSkip(activity, data, "homeadver");
        });
        AnalysisBehaviorPointRecoder.home_popup_show(eventPop);
        GlobalConstant.increaseGuideCnt();
        dialogHomeAdver.show();
    }

    @SuppressLint("CheckResult")
    public void showKaishuTheFirstGift() {
        // A missing user skips the already-shown check, so a guest always requests the gift and
        // the view then receives a null user.
        MasterUser masterUser = LoginController.getMasterUser();
        if (masterUser != null) {
            boolean hasShowKaishuFist = (boolean) SPUtils.get("key_has_show_kaishu_first_gitf" + masterUser.getUserid(), false);
            if (hasShowKaishuFist) {
                return;
            }
        }
        if (mService != null) {
            bindLifecycleSchedulers(mService.getNewUserGift()).subscribe(responsemodel -> {
                // Only a response with a non-null list reaches the view; errors are only logged.
                if (responsemodel != null && responsemodel.list != null) {
                    mView.onKaishuFirstGiftSuccess(responsemodel, masterUser);
                }
            }, throwable -> {
                LogUtil.e(throwable.toString());
            });
        }
    }

    /**
     * Returns true when the gift request is started. For example, a guest whose stored
     * key_into_home_count is 3 gets false, while at 2 the gift is requested and true is returned.
     * A logged-in user gets it only when flagged new and not yet shown.
     */
    public boolean checkIsNeedShowGetGiftTip(){
        int loginCount = (int) SPUtils.get("key_into_home_count",0);
        if(loginCount > 2 && !LoginController.isLogined()){
            return false;
        }
        if(LoginController.isLogined()){
            MasterUser masterUser = LoginController.getMasterUser();
            boolean hasShowKaishuFist = (boolean) SPUtils.get("key_has_show_kaishu_first_gitf" + masterUser.getUserid(), false);

            boolean newUer = (boolean) SPUtils.get("user_is_new" + masterUser.getUserid(), false);
            if(newUer && !hasShowKaishuFist){
                showKaishuTheFirstGift();
                return true;
            }
            return false;
        }
        showKaishuTheFirstGift();
        return true;
    }

    // Picks the report period to show from the loaded achievement data
    private void onBabyAchievementLoaded(BabyAchiDetailBean bean) throws Exception {
        // Periods are tried in order (yesterday, then the last 7 days, then the last 30 days). The
        // first to reach its minimum listening minutes of 3, 20 or 60 is shown once its QR code is
        // built. For example, 2 minutes yesterday and 25 over the week picks the 7-day report.
        if (bean != null && bean.getAchieve() != null) {
            BabyAchiDetailBean.AchieveBean achieveBean =  bean.getAchieve();
            if(achieveBean != null){
                BabyAchiDetailBean.AchieveBean.DayBean yesdayBean = achieveBean.yesterday;
                BabyAchiDetailBean.AchieveBean.DayBean recentdayBean = achieveBean.last7Day;
                BabyAchiDetailBean.AchieveBean.DayBean monthdBean = achieveBean.last30Day;
                BabyAchievementUtils babyAchievementUtils = new BabyAchievementUtils();
                if(yesdayBean != null && (int)yesdayBean.getListenMinutes() >= 3) {
                    createQrCode(babyAchievementUtils, yesdayBean,
                            bitmap -> showBabyAchievementDialog(yesdayBean, "date_type_yesterday", bitmap));
                    return;
                }
                if(recentdayBean != null && recentdayBean.getListenMinutes() >= 20){
                    createQrCode(babyAchievementUtils, recentdayBean,
                            bitmap -> showBabyAchievementDialog(recentdayBean, "date_type_recently_seven_days", bitmap));
                    return;
                }
                if(monthdBean != null && monthdBean.getListenMinutes() >= 60) {
                    createQrCode(babyAchievementUtils, monthdBean,
                            bitmap -> showBabyAchievementDialog(monthdBean, "date_last_month", bitmap));
                    return;
                }
            }
        }
        // Reached when no period qualifies or the data is missing; event 16 is posted instead of a
        // dialog.
        BusProvider.getInstance().post(new HomeStoryShowGameGuideEvent(16));
    }

    // Errors while loading the achievement data are ignored
    private static void ignoreBabyAchievementError(Object error) throws Exception {
    }

    @SuppressLint("CheckResult")
    public void checkNeedshowBabyAchievementDialog(boolean showGuide, boolean showBabyToast) {
    }

    private void checkKaiShuService() {
        if(mKaiShuService == null){
            mKaiShuService = new KaishuServiceImpl();
        }
    }


    /**
     * Builds the achievement overlay directly inside the activity's content frame rather than in a
     * Dialog, fills it from the chosen period, and wires its close, share and save buttons.
     */
    private void showBabyAchievementDialog(BabyAchiDetailBean.AchieveBean.DayBean achieveBean, String dateType, Bitmap qrCodeBitmap){
        if(fragment == null || fragment.getActivity() == null){
            return;
        }
        final Activity activity = fragment.getActivity();

        int indexTabIndex = 0;
        // A missing provider leaves the index at 0, so it counts as the home tab and the overlay
        // can still appear.
        if(commonProvider != null){
            indexTabIndex = commonProvider.getMainTabIndex();
        }
        if(indexTabIndex != 0){
            // Only shown while the home tab is selected
            return;
        }

        if(activity == null || fragment == null){
            return;
        }

        // The fragment's flag limits the overlay to one showing; a repeat attempt posts event 8
        // instead.
        if(fragment.babyDialogHasShow){
            BusProvider.getInstance().post(new HomeStoryShowGameGuideEvent(8));
            return;
        }
        fragment.babyDialogHasShow = true;
        AnalysisBehaviorPointRecoder.layer_home_baby_achi_dialog("layer_show","achieve",null);

        final ShareAction shareAction= new ShareAction(activity);
        final ViewGroup drawViewGroup = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // Inflated with the content frame as parent only for layout params; it is attached later,
        // after every field is filled.
        final View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_home_baby_achi_layout, drawViewGroup, false);
        MasterUser masterUser = LoginController.getMasterUser();

        final KsAvatarView imageView = contentView.findViewById(R.id.iv_baby_achieve_avatar);
        final TextView babyName = contentView.findViewById(R.id.tv_baby_achieve_babyname);

        // Guests keep the empty id, so their close count and show time are stored under the bare
        // key names.
        String userIdForKey = "";
        if(masterUser != null){
            imageView.setLoginBigIcon(false);
            masterUser.getNickname();
            userIdForKey = masterUser.getUserid();
            babyName.setText(masterUser.getNickname());
        }

        final SimpleDraweeView mVipImageView = contentView.findViewById(R.id.iv_baby_achi_vip_status);
        // The VIP badge appears only for users who have bought membership, and turns grey when
        // that membership is no longer available.
        if(MemberUtils.isMemberBuyed()){
            mVipImageView.setVisibility(View.VISIBLE);
            if(MemberUtils.isMemberAvailable()){
                mVipImageView.setImageResource(R.drawable.tag_vip);
            } else {
                mVipImageView.setImageResource(R.drawable.member_open_tag_vip_gray);
            }
        } else {
            mVipImageView.setVisibility(View.GONE);
        }
        final TextView babyAchieveDesc = contentView.findViewById(R.id.tv_baby_achieve_desc);


        String descBottomString = null;
        // The yesterday report also hides the login-days row; an unrecognised type sets null text.
        switch (dateType){
            case "date_type_yesterday":
                hidLoginDate(contentView);
                babyAchieveDesc.setText("\u6628\u65e5\u542c\u6545\u4e8b\u62a5\u544a");
                break;
            case "date_type_recently_seven_days":
                descBottomString = "\u6700\u8fd17\u65e5\u542c\u6545\u4e8b\u62a5\u544a";
                babyAchieveDesc.setText(descBottomString);
                break;
            case "date_last_month":
                descBottomString = "\u6700\u8fd130\u65e5\u542c\u6545\u4e8b\u62a5\u544a";
                babyAchieveDesc.setText(descBottomString);
                break;
                default:
                    babyAchieveDesc.setText(descBottomString);
                    break;
        }

        final TextView loginDays = contentView.findViewById(R.id.tv_baby_logged_days);
        loginDays.setText(String.valueOf(achieveBean.getLoginDays()));
        final TextView listenDuration = contentView.findViewById(R.id.tv_baby_listened_story_duration);
        listenDuration.setText(CommonUtils.countFormatInEn((int)achieveBean.getListenMinutes()));
        final TextView listenStoryCount = contentView.findViewById(R.id.tv_baby_listened_story_count);
        listenStoryCount.setText(CommonUtils.countFormatInEn(achieveBean.getListenStoryCount()));
        final TextView favoritesStoryName = contentView.findViewById(R.id.tv_baby_favorites_story_name);
        final TextView favoritesStorySubHead = contentView.findViewById(R.id.tv_baby_favorites_story_sub_title);
        final SimpleDraweeView favoritesStoryIcon = contentView.findViewById(R.id.iv_fragment_baby_achieve_story_icon);
        final TextView favoritesStoryListenedCount = contentView.findViewById(R.id.tv_baby_favorites_story_listened_count);

        // Swallows clicks on the dialog body
        final RelativeLayout mainContentView = contentView.findViewById(R.id.rl_home_baby_dialog_main_view);
        mainContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        final TextView abilityTag1  = contentView.findViewById(R.id.tv_baby_ability_1);
        final TextView abilityTag2  = contentView.findViewById(R.id.tv_baby_ability_2);
        final TextView abilityTag3  = contentView.findViewById(R.id.tv_baby_ability_3);
        final TextView abilityTag4  = contentView.findViewById(R.id.tv_baby_ability_4);
        final TextView abilityTag5  = contentView.findViewById(R.id.tv_baby_ability_5);
        final TextView abilityTag6  = contentView.findViewById(R.id.tv_baby_ability_6);
        final TextView abilityTag7  = contentView.findViewById(R.id.tv_baby_ability_7);
        final TextView abilityTag8  = contentView.findViewById(R.id.tv_baby_ability_8);
        final TextView beyondKsBabyCount = contentView.findViewById(R.id.tv_baby_beyond_many_baby_count);

        // QR code footer that is only visible in the shared image
        final LinearLayout rootDialogView = contentView.findViewById(R.id.ll_dialog_baby_achieve_main);
        // Inflated against rootDialogView and then appended as its last child; without a QR bitmap
        // the image view keeps its layout content.
        final View qrCodeBottomView = LayoutInflater.from(activity).inflate(R.layout.layout_baby_achi_bottom_qrcode, rootDialogView, false);
        rootDialogView.addView(qrCodeBottomView);
        final TextView qrCodeBookName = qrCodeBottomView.findViewById(R.id.tv_baby_qrcode_book_name);
        final ImageView qrCodeImageView = qrCodeBottomView.findViewById(R.id.iv_baby_achi_qrcode);
        if(qrCodeBitmap != null){
            qrCodeImageView.setImageBitmap(qrCodeBitmap);
        }

        // These are span bounds for the listen count line. The text before the number is 8
        // characters plus a space, so the number starts at index 9. For a formatted count three
        // characters long, the end becomes 12: characters 9 to 11 are bold 20sp, 0 to 7 are 13sp,
        // and everything from 12 on is grey 13sp.
        int favoritesStoryLength = 8;
        int storListnedCountLength =  9;
        String storyListenedCountStr = null;
        if(achieveBean.getFavoriteStory() != null){
            // The share text and the QR caption come from the favorite story; without one, the
            // share carries only the image.
            shareAction.withText(achieveBean.getFavoriteStory().getStoryName());
            favoritesStoryName.setText(achieveBean.getFavoriteStory().getStoryName());
            favoritesStorySubHead.setText(achieveBean.getFavoriteStory().getSubHead());
            ImagesUtils.bindFresco(favoritesStoryIcon, achieveBean.getFavoriteStory().getCoverUrl());
            storyListenedCountStr = "\u8fd9\u4e2a\u6545\u4e8b\u7d2f\u8ba1\u6536\u542c " + CommonUtils.countFormatInEn(achieveBean.getFavoriteStory().getListenCount()) + " \u6b21";
            SpannableString spannableString = new SpannableString(storyListenedCountStr);
            spannableString.setSpan(new AbsoluteSizeSpan(13,true),0,favoritesStoryLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            storListnedCountLength = storListnedCountLength + CommonUtils.countFormatInEn(achieveBean.getFavoriteStory().getListenCount()).length();
            spannableString.setSpan(new AbsoluteSizeSpan(20,true),favoritesStoryLength + 1, storListnedCountLength,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD),favoritesStoryLength + 1, storListnedCountLength,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.gray_4a4a4a)),favoritesStoryLength + 1, storListnedCountLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(13,true),storListnedCountLength,spannableString.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.color_9b9b9b)), storListnedCountLength,spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            favoritesStoryListenedCount.setText(spannableString);

            qrCodeBookName.setText(activity.getResources().getString(R.string.baby_achi_qrcode_name,achieveBean.getFavoriteStory().getStoryName()));

        }
        if(achieveBean.getTags() != null && !achieveBean.getTags().isEmpty()){
            List<BabyAchiDetailBean.AchieveBean.DayBean.TagsBean> tags = achieveBean.getTags();
            // Tags are sorted by their own natural order and the first eight fill the fixed
            // labels. Extra tags are ignored, and labels without a tag keep their layout text.
            Collections.sort(tags);
            try {
                if(tags.size() > 0){
                    abilityTag1.setText(BabyAchievementUtils.handleAbilityTagName(tags.get(0).getTagName()));
                }
                if(tags.size() > 1){
                   abilityTag2.setText(BabyAchievementUtils.handleAbilityTagName(tags.get(1).getTagName()));
                }
                if(tags.size() > 2){
                    abilityTag3.setText(BabyAchievementUtils.handleAbilityTagName(tags.get(2).getTagName()));
                }
                if(tags.size() > 3){
                    abilityTag4.setText(BabyAchievementUtils.handleAbilityTagName(tags.get(3).getTagName()));
                }
                if(tags.size() > 4){
                    abilityTag5.setText(BabyAchievementUtils.handleAbilityTagName(tags.get(4).getTagName()));
                }
                if(tags.size() > 5){
                    abilityTag6.setText(BabyAchievementUtils.handleAbilityTagName(tags.get(5).getTagName()));
                }
                if(tags.size() > 6){
                    abilityTag7.setText(BabyAchievementUtils.handleAbilityTagName(tags.get(6).getTagName()));
                }
                if(tags.size() > 7){
                    abilityTag8.setText(BabyAchievementUtils.handleAbilityTagName(tags.get(7).getTagName()));
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        String ratio = achieveBean.getRatio();
        try {
            // The ratio is read as the number before the percent sign. Below 60, a fixed slogan is
            // shown instead. A null or non-numeric ratio throws into the catch and leaves the text
            // unchanged.
            String[] ratioSplit = ratio.split("%");
            if(ratioSplit.length > 0){
                int beyondRatio = Integer.parseInt(ratioSplit[0]);
                if(beyondRatio < 60){
                    beyondKsBabyCount.setText("\u542c\u5c0f\u718a\u6545\u4e8b\uff0c\u4eab\u5e78\u798f\u7ae5\u5e74");
                } else {
                    // The span from 2 to 5 assumes one leading character and a space before the
                    // ratio, so a value such as 85% is bold 16sp in full.
                    String beyondKsBabyCountString  = "\u6bd4 " + achieveBean.getRatio() + " \u7684\u5c0f\u670b\u53cb\u83b7\u5f97\u4e86\u66f4\u591a\u5feb\u4e50\u6210\u957f";
                    SpannableString beyondKsBabyCountSpannableString = new SpannableString(beyondKsBabyCountString);
                    beyondKsBabyCountSpannableString.setSpan(new AbsoluteSizeSpan(13,true),0,1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    beyondKsBabyCountSpannableString.setSpan(new AbsoluteSizeSpan(16,true),2,5,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    beyondKsBabyCountSpannableString.setSpan(new StyleSpan(Typeface.BOLD),2,5,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    beyondKsBabyCountSpannableString.setSpan(new AbsoluteSizeSpan(13,true),5,beyondKsBabyCountSpannableString.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    beyondKsBabyCount.setText(beyondKsBabyCountSpannableString);
                }

            }

        } catch (Exception e){
            e.printStackTrace();
        }

        // Attached only now that every field is set. If the view or its animation is missing, the
        // method returns here, before the button listeners and the show-time record are set.
        drawViewGroup.addView(contentView);
        if(mView == null){
            return;
        }
        final AnimatorSet animatorSet= mView.addAnimation(contentView);
        if(animatorSet == null){
            return;
        }
        // The animation is started by the close button. Its end and its cancel both remove the
        // overlay, posting event 9 or event 10.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                contentView.setVisibility(View.GONE);
                drawViewGroup.removeView(contentView);
                BusProvider.getInstance().post(new HomeStoryShowGameGuideEvent(9));
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                contentView.setVisibility(View.GONE);
                drawViewGroup.removeView(contentView);
                BusProvider.getInstance().post(new HomeStoryShowGameGuideEvent(10));
            }
        });
        animatorSet.setDuration(800);

        String finalUserIdForKey = userIdForKey;
        contentView.findViewById(R.id.iv_dialog_baby_achi_close).setOnClickListener((View v)->{
            // Counts closes without a preceding share; a share resets the count
            AnalysisBehaviorPointRecoder.layer_home_baby_achi_dialog("layer_click","achieve","close");
            // Example: two closes without sharing leave the stored count at 2, and a close after a
            // successful share or save writes 0. The flag is cleared either way, so the next
            // showing starts fresh.
            if(!babyAchiDlgShareSuccess){
                int userCloseCount = (int) SPUtils.get("key_user_close_baby_dlg_count" + finalUserIdForKey, 0);
                SPUtils.put("key_user_close_baby_dlg_count" + finalUserIdForKey, userCloseCount + 1);
            } else {
                SPUtils.put("key_user_close_baby_dlg_count" + finalUserIdForKey, 0);
            }
            babyAchiDlgShareSuccess = false;
            // Background, clickability and enabled state are cleared as the animation starts, so
            // the overlay stops consuming taps while it plays out.
            animatorSet.start();
            contentView.setBackgroundResource(0);
            contentView.setClickable(false);
            contentView.setEnabled(false);
        });

        contentView.findViewById(R.id.iv_dialog_baby_achieve_share_wechat).setOnClickListener((View v)->{
            // The loading dialog opened here is closed by the callback once the bitmap is drawn.
            fragment.showLoadingDialog();
            createShareBitmap(rootDialogView, qrCodeBottomView,
                    new WechatShareCallback(this, activity, shareAction, rootDialogView, qrCodeBottomView));
        });
        contentView.findViewById(R.id.iv_dialog_baby_achieve_share_wechat_circle).setOnClickListener((View v)->{
            fragment.showLoadingDialog();
            createShareBitmap(rootDialogView, qrCodeBottomView,
                    new CircleShareCallback(this, activity, shareAction, rootDialogView, qrCodeBottomView));
        });
        contentView.findViewById(R.id.iv_dialog_baby_achieve_share_download).setOnClickListener((View v)->{
            // Saving needs the storage-write permission; DownloadAction runs only after it is
            // granted and opens its own loading dialog.
            fragment.requestPermission(new DownloadAction(this,rootDialogView,qrCodeBottomView,activity),null,null, "android.permission.WRITE_EXTERNAL_STORAGE");
        });
        // The show time is recorded when the overlay is set up, not when the user closes it.
        SPUtils.put("key_baby_dlg_last_show_time" + userIdForKey, System.currentTimeMillis());
    }

    // Renders the view with the QR code footer shown into a bitmap once it is laid out
    final void createShareBitmap(final ViewGroup mainContentView, final View qrCodeBottomView,final BitmapCreateCallback bitmapCreateCallback){
        // The footer is made visible first so the next layout pass measures it. The listener
        // removes itself on its first call, so each request draws exactly one bitmap.
        final View targetView = mainContentView;
        qrCodeBottomView.setVisibility(View.VISIBLE);
        targetView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
            @Override
            public void onGlobalLayout() {
                targetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // ARGB_4444 uses two bytes per pixel instead of the four of ARGB_8888. The canvas
                // is shifted by the view's scroll offset so its visible area lands at the bitmap
                // origin.
                Bitmap bitmap = Bitmap.createBitmap(targetView.getMeasuredWidth(), targetView.getMeasuredHeight(), Bitmap.Config.ARGB_4444);
                Canvas canvas = new Canvas(bitmap);
                canvas.translate(-targetView.getScrollX(), -targetView.getScrollY());
                targetView.draw(canvas);
                // The footer is hidden again before the callback runs, so it appears only in the
                // bitmap.
                qrCodeBottomView.setVisibility(View.GONE);
                if(bitmapCreateCallback != null){
                    bitmapCreateCallback.onCreated(bitmap);
                }
            }
        });
    }

    private void hidLoginDate(final View contentView) {
        final View llLoginLayout = contentView.findViewById(R.id.ll_login_count);
        llLoginLayout.setVisibility(View.GONE);
    }


    private void createQrCode(BabyAchievementUtils babyAchievementUtils, BabyAchiDetailBean.AchieveBean.DayBean achieveBean, BabyAchievementUtils.OnQrCodeCreateFinishCallback qrCodeCreateFinishCallback){
        // A null period returns without calling the callback, so no overlay appears.
        if(achieveBean == null){
            return;
        }

        // The favorite story's ids, fee type and product id are copied into a StoryBean, the form
        // BabyAchievementUtils.createQrCode takes.
        BabyAchiDetailBean.AchieveBean.DayBean.FavoriteStoryBean favoriteStoryBean = achieveBean.getFavoriteStory();
        StoryBean storyBean = new StoryBean();
        storyBean.setStoryname(favoriteStoryBean.getStoryName());
        storyBean.setStoryid(favoriteStoryBean.getStoryId());
        storyBean.setAblumId(favoriteStoryBean.getContentId());
        storyBean.setFeetype(favoriteStoryBean.getFeeType());
        CommonProductsBean productBean = new CommonProductsBean();
        productBean.setProductid(favoriteStoryBean.getProductId());
        storyBean.setProduct(productBean);

        babyAchievementUtils.createQrCode(storyBean,qrCodeCreateFinishCallback);
    }

    final void shareImage(final Activity activity, final Bitmap bitmap, final ShareAction shareAction, final ViewGroup drawViewGroup, final View contentView, final SHARE_MEDIA shareMedia, final String channelName){
        // Wraps the bitmap as a scaled UMImage that also serves as its own thumbnail and attaches
        // it to the overlay's ShareAction. Here drawViewGroup is the dialog body and contentView
        // is the QR footer, so the footer is detached from the dialog before sharing.
        if(activity == null){
            return;
        }
        UMImage imgShareImage = new UMImage(activity, bitmap);
        imgShareImage.compressStyle = UMImage.CompressStyle.SCALE;
        imgShareImage.setThumb(imgShareImage);
        shareAction.withMedia(imgShareImage);
        drawViewGroup.removeView(contentView);
        // Result, error and cancel each recycle the bitmap, so it must not be used after share is
        // called; only onResult marks the overlay as shared and records share_success.
        shareAction.setPlatform(shareMedia).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                if(!bitmap.isRecycled()){
                    bitmap.recycle();
                }
                babyAchiDlgShareSuccess = true;
                AnalysisBehaviorPointRecoder.layer_baby_achi_share("home","share_success","achieve", channelName);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                if(!bitmap.isRecycled()){
                    bitmap.recycle();
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                if(!bitmap.isRecycled()){
                    bitmap.recycle();
                }
                AnalysisBehaviorPointRecoder.layer_baby_achi_share("home","share_cancel","achieve", channelName);
            }
        }).share();
    }

    // Ticks every second until the latest countdown ends, then reloads the recommendations
    public void startCountDownTimer(final HomeStoryRecyclerAdapter wholeAdapter, final List<StoryCustomShowItem> timerBeans, final int layoutGroupId) {

        // An empty list, or a latest end time already in the past, returns before the old
        // subscription is disposed, so a running timer keeps going.
        if (timerBeans == null || timerBeans.size() <= 0) {
            return;
        }

        final long maxTime = getMaxCountDownTime(timerBeans);
        // Example: if the latest end time is 10.5 s away, count is 10. The interval emits 0 to 10,
        // which maps to 10 down to 0 over ten seconds, and the reload happens on the tick that
        // maps to 0.
        long count = (maxTime - System.currentTimeMillis()) / 1000L;
        if (count <= 0) {
            return;
        }

        // Disposing first ensures only one timer drives the countdown items at a time.
        if (timerObservable != null) {
            timerObservable.dispose();
        }
        if(fragment == null ||  fragment.getActivity() == null){
            return;
        }

        final FragmentActivity activity = fragment.getActivity();
        // The activity is cast to KSAbstractActivity so the ticks stop on its destroy event;
        // take(count + 1) includes the zero tick.
        timerObservable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .take(count + 1)
                .compose(((KSAbstractActivity) activity).<Long>bindUntilEvent(ActivityEvent.DESTROY))
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) {
                        return count - aLong;
                    }
                })
                .subscribe(new Consumer<Long>() {
                               @Override
                               public void accept(Long aLong) {
                                   if( aLong == 0 ){
                                       // The reload requests page 1 with page size 5 for the given
                                       // layout group.
                                       initStoryRecommend(1, 5, layoutGroupId);
                                   }
                                   // Every tick redraws each item that has a countdown end time,
                                   // using its stored position in the whole adapter.
                                   for (int i = 0; i < timerBeans.size(); i++) {
                                       final StoryCustomShowItem pickItem = timerBeans.get(i);
                                       if( pickItem.countdownEndTime != 0){
                                           refreshEcommerceLayout(wholeAdapter, pickItem);
                                       }
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                            }
                        });
    }

    /**
     * Returns 0 when the list is empty or no end time is positive, which makes the caller's count
     * negative.
     */
    private long getMaxCountDownTime(List<StoryCustomShowItem> dataList) {
        long maxTime = 0;
        for (int i = 0; i < dataList.size(); i++) {
            if(dataList.get(i).countdownEndTime > maxTime){
                maxTime = dataList.get(i).countdownEndTime;
            }
        }
        return maxTime;
    }

    private void refreshEcommerceLayout(final HomeStoryRecyclerAdapter wholeAdapter, StoryCustomShowItem recommend) {
        if (wholeAdapter != null) {
            wholeAdapter.notifyItemChanged(recommend.positionInHomeAllItems);
        }
    }

    public void pointBtnClick(String name) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("button_name", name);
        if (LoginController.isLogined()) {
            jsonObject.put("user_type", "logined");
        } else {
            // Guests are labelled new or old from the per-user new flag, looked up with
            // LoginController.getMasterUserId().
            jsonObject.put("user_type", (boolean) SPUtils.get("user_is_new" + LoginController.getMasterUserId(), false) ? "new" : "old");
        }
        AnalysisBehaviorPointRecoder.home_button_click(jsonObject.toString());
    }

    @SuppressLint("CheckResult")
    public void clickHomeGroupUpCenterLayout(int layoutId){
        // The close result and any error are both ignored.
        bindLifecycleSchedulers(mService.closeHomeGroupUpCenterLayout(layoutId)).subscribe(data ->{

        }, throwable -> {

        });
    }

    public int getMainTabIndex(){
        // Stays -1 when no provider was injected.
        int index = -1;
        if(commonProvider != null){
            index = commonProvider.getMainTabIndex();
        }
        return index;
    }

    public boolean isMainTabInFront(){
        // Defaults to true when no provider was injected.
        boolean isMainTabInFront = true;
        if(commonProvider != null){
            isMainTabInFront = commonProvider.isMainTabActivityInFront();
        }
        return isMainTabInFront;
    }

    @SuppressLint("CheckResult")
    public void homeSkipToGroupCenter() {
        // The returned URL opens in the common web view; errors are ignored.
        bindLifecycleSchedulers(mService.homeSkipToGroupCenter())
                .subscribe(url -> {
                    KsRouterHelper.commonWebView("\u6210\u957f\u4e2d\u5fc3", url);
                }, throwable -> {
                });
    }

    public void handleMemberRenew(){
        // Does nothing until setMemberRenewInfoBean has supplied data. Link type 1 opens the
        // member page, type 2 opens linkUrl in a web view when it is present, and type 3 opens the
        // member center. Event 14 and the click record are sent for any type.
        if(mMemberRenewInfoBean != null && fragment != null){
            if( mMemberRenewInfoBean.linkType == 1){
                KsRouterHelper.openMember("home");
            } else if( mMemberRenewInfoBean.linkType == 2){
                if(!TextUtils.isEmpty(mMemberRenewInfoBean.linkUrl)){
                    CommonWebviewActivity.startActivity(fragment.getActivity(), mMemberRenewInfoBean.renewName ,mMemberRenewInfoBean.linkUrl);
                }
            } else if( mMemberRenewInfoBean.linkType == 3){
                KsRouterHelper.memberCenter();
            }
            BusProvider.getInstance().post(new HomeStoryShowGameGuideEvent(14));
            AnalysisBehaviorPointRecoder.home_popup_click(this.getJsonString("renew_fee", "renew_remind"));
        }
    }

    public String getJsonString(String buttonName, String popupName) {
        // Uses org.json, whose put declares JSONException, unlike the fastjson objects elsewhere
        // in this class. Fields without a value are sent as a dash.
        org.json.JSONObject jsonObject = new org.json.JSONObject();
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
        return jsonObject.toString();
    }


    public void setMemberRenewInfoBean(MemberRenewInfoBean memberRenewInfoBean){
        this.mMemberRenewInfoBean = memberRenewInfoBean;
    }
}
