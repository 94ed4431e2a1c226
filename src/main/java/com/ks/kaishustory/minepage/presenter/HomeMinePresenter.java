/*
 * Feeds the mine home fragment: user profile, count statistics, member gift banners, baby
 * achievements, membership status text, coupon red state, first grid menu, group up center info,
 * robot binding, today's sign-in and a user window. Most requests are an Observable from
 * HomeMineService or KaishuService passed through bindLifecycleSchedulers, with a non-null result
 * forwarded to a HomeMineView callback; most errors are ignored or only printed. Several calls
 * check isNetworkAvailableNoTip and return silently. The only state kept between calls is the
 * cached gift banner list, which decides whether a later gift response is shown.
 */
package com.ks.kaishustory.minepage.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.GroupUpCenterData;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.MemberGiftInfoListData;
import com.ks.kaishustory.bean.MimeInfo;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.RobotBindData;
import com.ks.kaishustory.bean.home.SevenPackBean;
import com.ks.kaishustory.bean.member.UserVip;
import com.ks.kaishustory.minepage.data.protocol.GlobalContentInfo;
import com.ks.kaishustory.minepage.data.protocol.MineBabyAchiBean;
import com.ks.kaishustory.minepage.data.protocol.SignInResultBean;
import com.ks.kaishustory.minepage.presenter.view.HomeMineView;
import com.ks.kaishustory.minepage.service.HomeMineService;
import com.ks.kaishustory.minepage.service.impl.HomeMineServiceImpl;
import com.ks.kaishustory.minepage.service.workservice.MyListenHistoryService;
import com.ks.kaishustory.minepage.ui.fragment.HomeMineFragment;
import com.ks.kaishustory.network.response.CustomResponseTransformer;
import com.ks.kaishustory.presenter.BasePresenter;
import com.ks.kaishustory.service.KaishuService;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.vip.MemberUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class HomeMinePresenter extends BasePresenter<HomeMineView> {
    /**
     * Day thresholds used by setVipInfo: 0 means membership ends today, 1 to 7 days left get a
     * countdown text, and more than 30 days since expiry switches from the renew prompt to the
     * open-membership prompt.
     */
    public static final int ZERO_DAY = 0;
    public static final int SEVEN_DAY = 7;
    public static final int THIRTH_DAY = 30;
    /**
     * The vipStatus value that setVipInfo treats as a frozen membership.
     */
    public static final int VIP_FREEZED = 3;
    private final HomeMineService mService;
    private final KaishuService mKaishuService;
    /**
     * The last gift banner list shown. It is null until the first gift response and is compared by
     * size to decide whether a new response is redrawn.
     */
    private List<AdBanner> mMemberGiftBanners;

    public HomeMinePresenter(HomeMineFragment fragment, HomeMineView view) {
        super(fragment, view);
        mService = new HomeMineServiceImpl();
        mKaishuService = new KaishuServiceImpl();
    }

    /**
     * Refreshes the user profile. Offline, it returns without any callback; a null user or an
     * error leaves the view unchanged.
     */
    @SuppressLint("CheckResult")
    public void getUserInfo() {
        if (!isNetworkAvailableNoTip()) {
            return;
        }
        Observable<MasterUser> ablumObservable = mService.userInfoUpdata();
        bindLifecycleSchedulers(ablumObservable).subscribe(new Consumer<MasterUser>() {
            @Override
            public void accept(MasterUser userData) throws Exception {
                //请求成功后更新个人信息
                if (userData != null) {
                    mView.onUpdateUserData(userData);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        });
    }

    /**
     * onEndFreshingView is called when offline, on success and on error, so every path ends the
     * refreshing state. Data is only passed on when it is non-null.
     */
    @SuppressLint("CheckResult")
    public void requestCountInfo() {
        if (!isNetworkAvailableNoTip()) {
            mView.onEndFreshingView();
            return;
        }
        Observable<MimeInfo> observable = mService.userIndex();
        bindLifecycleSchedulers(observable).subscribe(new Consumer<MimeInfo>() {
            @Override
            public void accept(MimeInfo data) throws Exception {
                mView.onEndFreshingView();
                //请求成功后更新统计信息
                if (data != null) {
                    mView.onUpdateCountInfo(data);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                mView.onEndFreshingView();
            }
        });
    }

    /**
     * 获取礼包广告图片
     */
    public void getMemberGiftInfo() {
        if (!isNetworkAvailableNoTip()) {
            mView.onEndFreshingView();
            return;
        }
        // The response passes through CustomResponseTransformer.handleResult() after the lifecycle
        // binding, so the consumer is typed to MemberGiftInfoListData.
        bindLifecycleSchedulers(mKaishuService.getMemberGiftInfoV2())
                .compose(CustomResponseTransformer.<MemberGiftInfoListData>handleResult())
                .subscribe(new Consumer<MemberGiftInfoListData>() {
                    @Override
                    public void accept(MemberGiftInfoListData data) throws Exception {
                        // After the first load, banners are redrawn only when the new list is
                        // non-null and its size differs. With 2 banners cached, a response of 3
                        // replaces the cache and is shown, while another response of 2 is ignored
                        // even if its contents changed. A null first parse leaves the cache null,
                        // so the next response is treated as a first load.
                        if (mMemberGiftBanners != null) {
                            List<AdBanner> newdata = data.parseMemberGiftInfo2AdBanner();
                            if (newdata != null && newdata.size() != mMemberGiftBanners.size()) {
                                mMemberGiftBanners = data.parseMemberGiftInfo2AdBanner();
                                mView.showMemberGiftView(mMemberGiftBanners);
                            }
                        } else {
                            mMemberGiftBanners = data.parseMemberGiftInfo2AdBanner();
                            mView.showMemberGiftView(mMemberGiftBanners);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * 保存用户信息到本地
     *
     * @param masterUser
     */
    @SuppressLint("CheckResult")
    public void saveUserInLocal(MasterUser masterUser) {
        // The Boolean result and any error are ignored, so callers get no signal about whether the
        // save happened.
        bindLifecycleSchedulers(mService.saveUserInLocal(masterUser)).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean loginUser) throws Exception {

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }

    /**
     * Runs only when online, logged in and a master user exists; that user's id selects whose
     * achievements are loaded.
     */
    @SuppressLint("CheckResult")
    public void getBabyAchievement() {
        if (!isNetworkAvailableNoTip()) {
            return;
        }

        if (!LoginController.isLogined()) {
            return;
        }
        MasterUser masterUser = LoginController.getMasterUser();
        if (masterUser == null) {
            return;
        }
        bindLifecycleSchedulers(mService.getMineBabyAchievement(masterUser.getUserid())).subscribe(new Consumer<MineBabyAchiBean>() {
            @Override
            public void accept(MineBabyAchiBean bean) throws Exception {
                // A null achievement part sends no callback. Exceptions thrown by the view are
                // caught and printed, so they never reach the error consumer; that consumer calls
                // onLoadBabyAchivementFail only for request failures.
                if (bean.getAchieveMine() != null) {
                    try {
                        mView.onLoadBabyAchivementSuccess(bean.getAchieveMine());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                mView.onLoadBabyAchivementFail();
            }
        });
    }

    /**
     * Chooses the member entry text. The first argument tells the view whether the user is logged
     * in, the second is the button label and the third the status line. No network check is done,
     * and the vip info is read once, before the request, then used when the global info arrives.
     */
    @SuppressLint("CheckResult")
    public void setVipInfo() {
        final UserVip userVipInfo = MemberUtils.getUserVipInfo();
        Observable<GlobalContentInfo> globalObservable = mService.requestGlobalInfo();
        bindLifecycleSchedulers(globalObservable).subscribe(new Consumer<GlobalContentInfo>() {
            @Override
            public void accept(GlobalContentInfo globalInfo) throws Exception {
                if (globalInfo != null) {
                    // openText is the line shown to users who are not, or no longer, members; a
                    // null value becomes empty so that the default line is used.
                    String openText = "";
                    if (globalInfo.openText != null) {
                        openText = globalInfo.openText;
                    }
                    if (!LoginController.isLogined()) {
                        mView.showMemberInfo(false, "", getNotMemberSpanString(openText));
                    } else {
                        if (MemberUtils.isMemberBuyed()) {
                            if (userVipInfo == null) {
                                return;
                            }
                            if (MemberUtils.isMemberAvailable()) {
                                // remainTime is taken as days left. A value of 5 gives the
                                // countdown text with 5, and 0 says membership ends today.
                                // Anything else, including values above 7 or below 0, shows the
                                // expiry date formatted as yyyy.MM.dd.
                                int day = userVipInfo.remainTime;
                                if (day <= SEVEN_DAY && day > 0) {
                                    String text = "会员还有" + day + "天到期";
                                    mView.showMemberInfo(true, "续费会员", getNotMemberSpanString(text));
                                } else if (day == ZERO_DAY) {
                                    mView.showMemberInfo(true, "续费会员", getNotMemberSpanString("会员今天到期"));
                                } else {
                                    String text = "会员" + DateTimeUtil.getDateStringByPattern(userVipInfo.expireTime, "yyyy.MM.dd") + "到期";
                                    mView.showMemberInfo(true, "续费会员", getNotMemberSpanString(text));
                                }
                            } else {
                                if (userVipInfo.vipStatus != VIP_FREEZED) {
                                    // invalieDay gives days since expiry. A value of 45 is over 30
                                    // and shows the open-membership label with openText, while 12
                                    // shows the renew label with a text saying membership expired
                                    // 12 days ago.
                                    int nMemberEndDate = invalieDay();
                                    if (nMemberEndDate > THIRTH_DAY) {
                                        if (userVipInfo.hasBuyMonthly) {
                                            mView.showMemberInfo(true, "开通会员", getNotMemberSpanString(openText));
                                        } else {
                                            mView.showMemberInfo(true, "开通会员", getNotMemberSpanString(openText));
                                        }
                                    } else {
                                        String text = "会员已过期" + nMemberEndDate + "天";
                                        mView.showMemberInfo(true, "续费会员", getNotMemberSpanString(text));
                                    }
                                } else {
                                    // Frozen members always get the renew label with a
                                    // frozen-status text, without the expiry days being checked.
                                    mView.showMemberInfo(true, "续费会员", getNotMemberSpanString("会员已冻结"));
                                }
                            }
                        } else {
                            mView.showMemberInfo(true, "开通会员", getNotMemberSpanString(openText));
                        }
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }

    /**
     * Returns the days since expiry from the cached vip info. When serviceTime is later than
     * expireTime, the value is DateTimeUtil.calculationDayDiff(serviceTime, expireTime) cast to
     * int; otherwise, or when there is no vip info, it returns 1. MemberUtils is read again on
     * each call.
     */
    public static int invalieDay() {
        UserVip mUserVip = MemberUtils.getUserVipInfo();
        int serviceTime = 1;
        if (mUserVip != null) {
            long serverTime = mUserVip.serviceTime;
            if (serverTime > mUserVip.expireTime) {
                serviceTime = (int) DateTimeUtil.calculationDayDiff(serverTime, mUserVip.expireTime);
            }
        }
        return serviceTime;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so either one yields the fixed default
     * line.
     */
    private String getNotMemberSpanString(String content) {
        return TextUtils.isEmpty(content) ? "免费畅听10000+儿童精品内容" : content;
    }

    /**
     * Requires network and a non-empty user id. On any non-null response, 0 is stored under
     * "is_coupon_red" before onLoadCouponState is called, so the flag is already written when the
     * view is notified.
     */
    @SuppressLint("CheckResult")
    public void canRedState() {
        if (!isNetworkAvailableNoTip()) {
            return;
        }

        if (TextUtils.isEmpty(LoginController.getMasterUserId())) {
            return;
        }
        bindLifecycleSchedulers(mService.cancleCouponState()).subscribe(new Consumer<PublicUseBean>() {
            @Override
            public void accept(PublicUseBean result) throws Exception {
                if(result!=null){
                    SPUtils.put("is_coupon_red", 0);
                    mView.onLoadCouponState();
                }
            }
        },new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }

    @SuppressLint("CheckResult")
    public void createFirstGridData(){
        // Lifecycle binding and threading are set inline here: the work subscribes on the io
        // scheduler and the grid menus are delivered on the Android main thread. There is no
        // network check, and errors are only printed.
        mService.createFirstGridData().compose(lifecycleProvider.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(gridMenus -> mView.onLoadFirstGridSuccess(gridMenus), new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void getGroupUpcenterInfo(){
        // Unlike most calls here, failures reach the view, through onGetGroupUpCenterFail; a null
        // result sends no callback.
        bindLifecycleSchedulers(mService.getGroupupCenterInfo()).subscribe(new Consumer<GroupUpCenterData>() {
            @Override
            public void accept(GroupUpCenterData data) throws Exception {
                if(data!=null){
                    mView.onGetGroupUpCenterSuccess(data);
                }
            }
        },new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                mView.onGetGroupUpCenterFail();
            }
        });
    }

    @SuppressLint("CheckResult")
    public void robotIsBind(){
        // Only a non-null, OK response passes its result field to the view; anything else,
        // including an error, is ignored.
        bindLifecycleSchedulers(mService.robotIsBind()).subscribe(new Consumer<PublicUseBean<RobotBindData>>() {
            @Override
            public void accept(PublicUseBean<RobotBindData> data) throws Exception {
                if(data!=null && data.isOK()){
                    mView.onRobotIsBind(data.result);
                }
            }
        },new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        });
    }

    /**
     * 启动收听历史上报服务
     * @param context
     */
    public void startUploadListenHistoryService(Context context){
        // Starts the listen history upload service with the caller's context, without going
        // through the view or the lifecycle binding.
        MyListenHistoryService.startService(context);
    }

    /**
     * A non-null sign-in result is forwarded to the view, and errors are only printed.
     */
    public void getAlreadyTodaySign(){
        bindLifecycleSchedulers(mService.getAlreadyTodaySign()).subscribe(new Consumer<SignInResultBean>() {
            @Override
            public void accept(SignInResultBean signInResultBean) throws Exception {
                if(signInResultBean!=null){
                    mView.refreshTodaySignResult(signInResultBean);
                }
            }
        },new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
    }

    /**
     * The user window data follows the same pattern: null results are dropped and errors are
     * printed.
     */
    public void getUserWindow(){
        bindLifecycleSchedulers(mService.getUserWindow()).subscribe(new Consumer<SevenPackBean>() {
            @Override
            public void accept(SevenPackBean bean) throws Exception {
                if(bean!=null){
                    mView.onGetUserWindow(bean);
                }
            }
        },new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
    }
}
