/*
 * Keeps the signed-in user's membership record in one static cache and answers membership
 * questions from it: which card type it is, whether the card is still valid, whether an expiry
 * countdown should show, and whether a paid story may play. The cache is filled by setsUserVip or
 * setUserVip, or by refreshMemberInfo. refreshMemberInfo fetches the record from the server,
 * stores it, mirrors it into the master user, notifies the listener and the event bus, and writes
 * it to a per-user file. Most predicates read the cache directly, so they answer false until it is
 * filled, while getUserVipInfo falls back to the master user's record.
 */
package com.ks.kaishustory.utils.vip;

import android.annotation.SuppressLint;

import com.ks.kaishustory.BridgeDelegate;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.MemberGiftInfo;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.member.UserVip;
import com.ks.kaishustory.event.vip.MemberInfoEvent;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.FileUtils;
import com.ks.kaistory.providercenter.constants.GlobalConstant;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class MemberUtils {

    /**------- 旧会员卡状态 start ------*/
    public static final int VIP_IS_MONTHLY = 0; //连续包月
    public static final int VIP_IS_NOT_MONTHLY = 1; //非连续包月
    /**------- 旧会员卡状态 end ------*/

    /**------- 非连包月会员卡类型 start ------*/
    public static final int VIP_YEAR = 1; //年
    public static final int VIP_MONTH = 2; //月
    public static final int VIP_EXPERIENCE = 3; //体验卡
    public static final int VIP_REFUND = 4; //退款
    public static final int VIP_SEASON = 5; //季度
    public static final int VIP_HALF_YEAR = 6; //半年
    /**------- 非连包月会员卡类型 end ------*/

    /**------- 会员状态 ------*/
    public static final int VIP_NOT_OPEN = 0; //未开通
    public static final int VIP_OPENED = 1; //开通
    public static final int VIP_INVALIDED = 2;//失效
    public static final int VIP_FREEZED = 3; //扣费失败
    //开通连包月失败类型
    public static final int OPEN_MEMBER_FAIL_TYPE_IS_MONTHLY = 1;
    public static final int OPEN_MEMBER_FAIL_TYPE_IS_MANAGE_MONTHLY = 2;
    public static final int OPEN_MEMBER_FAIL_TYPE_IS_TIME_OUT = 3;
    public static final int OPEN_MEMBER_FAIL_TYPE_IS_ACCOUNT_FROZEN = 4;
    public static final int OPEN_MEMBER_FAIL_TYPE_IS_ACCOUNT_SEALED = 5;
    public static final int OPEN_MEMBER_FAIL_TYPE_IS_HUAWEI_ACCOUNT_SEALED = 7;

    /**
     * The cached record that nearly every check reads; null means no member data is known, which
     * makes those checks return false, 0 or an empty string.
     */
    private static UserVip sUserVip;

    /**
     * Accepts null, so it can empty the cache, unlike setUserVip, which ignores null.
     */
    public static void setsUserVip(UserVip userVip) {
        sUserVip = userVip;
    }


    /**
     * handleStoryProductMember calls exactly one of these per call when it is given a story and a
     * listener.
     */
    public static interface BuyedProductOrBuyedMemberListener {
        void productFreeOrBuyedProductOk();
        void noBuyProductAndNoBuyMember();
        void noBuyProductAndBuyedMemberAndMemberInvalid(int vipStatus); //包月过期，非包月过期
        void noBuyProductAndBuyedMemberAndMemberLevelLow();
    }

    public static void clearUserVipInfo(){
        if(sUserVip != null) {
            sUserVip = null;
        }
    }

    /**
     * Prefers the cache. If the cache is empty, it returns the master user's record without
     * storing it, so predicates that read sUserVip still see nothing.
     */
    public static UserVip getUserVipInfo(){
        if(sUserVip != null) {
            return sUserVip;
        }
        if (LoginController.getMasterUser() != null) {
            return LoginController.getMasterUser().userVip;
        }
        return null;
    }

    /**
     * Marks as freezed whichever record getUserVipInfo returns, which may be the master user's own
     * object, then posts an event with no record attached.
     */
    public static void updateVipStatusToFreezed(){
        UserVip userVipInfo = getUserVipInfo();
        if(userVipInfo==null){
            return;
        }
        userVipInfo.vipStatus =VIP_FREEZED;
        BusProvider.getInstance().post(new MemberInfoEvent());
    }
    public static boolean isMemberBuyed() {
        //判断是否购买会员
        if (sUserVip != null) {
            return sUserVip.vipStatus != VIP_NOT_OPEN;
        }
        return false;
    }

    /*判断是否是年卡*/
    public static boolean isYearMember(){
        if(sUserVip != null) {
            return sUserVip.cardType == VIP_YEAR;
        }
        return false;
    }

    /*判断是否是会员*/
    public static boolean isMember(){
        if(sUserVip != null) {
            // A card type of 0 or VIP_EXPERIENCE counts as not a member; every other value counts
            // as a member, including values not listed above.
            return sUserVip.cardType != VIP_NOT_OPEN && sUserVip.cardType != VIP_EXPERIENCE;
        }
        return false;
    }

    /*判断是否是年会员并且未失效*/
    public static boolean isAvailableYearMember(){
        return isYearMember() && isMemberAvailable();
    }

    /**
     * True only for a non-experience card that also passes isMemberAvailable.
     */
    public static boolean isRealMember(){
        return isMember() && isMemberAvailable();
    }

    /*判断是否是月卡*/
    public static boolean isMonthMember(){
        if(sUserVip != null) {
            return sUserVip.cardType == VIP_MONTH;
        }
        return false;
    }

    /*判断是否是体验卡*/
    public static boolean isExpreienceMember(){
        if(sUserVip != null) {
            return sUserVip.cardType == VIP_EXPERIENCE;
        }
        return false;
    }

    /*判断是否是季卡*/
    public static boolean isSeasonMember(){
        if(sUserVip != null) {
            return sUserVip.cardType == VIP_SEASON;
        }
        return false;
    }

    /**
     * A card type not listed here falls to the default label.
     */
    public static String getMemberCardTypeString(){
        if(sUserVip == null){
            return "";
        }
        switch (sUserVip.cardType){
            case VIP_YEAR:
                return "年卡";
            case VIP_MONTH:
                return "月卡";
            case VIP_EXPERIENCE:
                // Experience cards get the generic member label rather than a card name.
                return "会员";
            case VIP_SEASON:
                return "季卡";
            case VIP_HALF_YEAR:
                return "半年卡";
            default:
                return "异常卡";
        }
    }

    public static int getMemberStatus(){
        if(sUserVip != null) {
            return sUserVip.vipStatus;
        }
        // With no cache this equals VIP_NOT_OPEN.
        return 0;
    }

    /**
     * false：已经过期
     * true: 有效
     */
    public static boolean isMemberAvailable() {
        // Valid when a card was bought, serviceTime has not passed expireTime, and vipStatus is
        // not 2, 3 or 4.
        if (isMemberBuyed() && sUserVip != null) {
            //未联网的情况下系统时间与网络时间不一致 导致会员过时间引起bug
            if (!CommonBaseUtils.isNetworkAvailableNoTip()) {
                if (sUserVip.serviceTime < System.currentTimeMillis()) {
                    sUserVip.serviceTime = System.currentTimeMillis();
                }
            }
            // Equality still counts as valid, so a card expiring exactly at serviceTime is
            // available.
            if (sUserVip.serviceTime <= sUserVip.expireTime && sUserVip.vipStatus != VIP_INVALIDED && sUserVip.vipStatus != VIP_FREEZED && sUserVip.vipStatus != VIP_REFUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * 显示会员过期剩余时间
     */
    public static boolean isShowVipRemainDayTip() {
        if (sUserVip == null) {
            return false;
        }
        // Shows when the countdown qualifies and either the tip was never closed or, as judged by
        // DateTimeUtil.isSameDay, it was closed on a different day.
        return isShowRemainDayExceptMutilCard()
                && (!sUserVip.isCloseVipRemainDayTip //是否关闭剩余天数提示
                || !DateTimeUtil.isSameDay(sUserVip.closeVipRemainDayTipTime));
    }

    /**
     * 显示会员过期剩余时间，不包含连续包月虚拟会员卡
     */
    public static boolean isShowRemainDayExceptMutilCard() {
        if (!isMemberBuyed()) {
            return false;
        }
        // currentCardRemainTime is a whole number of days set in refreshMemberInfo; a negative
        // value never shows a countdown.
        if (sUserVip == null || sUserVip.currentCardRemainTime < 0) {
            return false;
        }
        if (sUserVip.cardType == MemberUtils.VIP_YEAR
                || sUserVip.cardType == MemberUtils.VIP_HALF_YEAR
                || sUserVip.cardType == MemberUtils.VIP_SEASON) {
            // Example: 7 days left shows the countdown, 8 does not.
            if (sUserVip.currentCardRemainTime <= 7) {
                return true;
            }
        } else if (sUserVip.cardType == MemberUtils.VIP_MONTH) {
            // Auto-renewing month cards never get a countdown; a non-renewing month card follows
            // the same seven-day rule.
            if (isContinuousMonthlyMember()) {
                return false;
            }
            if (sUserVip.currentCardRemainTime <= 7) {
                return true;
            }
        } else if (sUserVip.cardType == MemberUtils.VIP_EXPERIENCE) {
            // Experience cards show the remaining time whatever its size, as long as it is not
            // negative.
            return true;
        }
        return false;
    }

    /*是否是连包月会员*/
    public static boolean isContinuousMonthlyMember() {
        if (sUserVip != null) {
            // Needs both the month card type and the monthly flag; a month card without the flag
            // returns false.
            return sUserVip.cardType == VIP_MONTH && sUserVip.isMonthly == VIP_IS_MONTHLY;
        }
        return false;
    }

    /**
     * 是否开通过连包月业务，和isContinuousMonthlyMember不一样，过期时也可能返回true
     */
    public static boolean isOpenedContinuousMonthly(){
        if(sUserVip != null){
            return  sUserVip.hasBuyMonthly;
        }
        return false;
    }

    /**
     * Does nothing, and never calls the listener, when offline or when no master user is logged
     * in. Otherwise it first seeds the cache from getUserVipInfo, so predicates work while the
     * request is pending.
     */
    @SuppressLint("CheckResult")
    public static void refreshMemberInfo(MemberBeanInfoLisenter lisenter){
        try {
            if (!CommonBaseUtils.isNetworkAvailableNoTip()) {
                return;
            }
            final MasterUser masterUser = LoginController.getMasterUser();
            if (masterUser == null) {
                return;
            }
            sUserVip = getUserVipInfo();
            // The try/catch only guards this setup. Request failures go to the error handler,
            // which passes null to the listener.
            new KaishuServiceImpl().getMemberInfo()
                    .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                    .subscribe(data -> {
                        // An empty response changes nothing and leaves the listener uncalled.
                        if (data != null && data.userVip != null) {
                            sUserVip = data.userVip;
                            // Whole days left, truncated by long division before the int cast.
                            // Example: expireTime minus serviceTime of 907,200,000 ms (10.5 days)
                            // gives 10.
                            sUserVip.currentCardRemainTime = (int) ((sUserVip.expireTime - sUserVip.serviceTime) / (24 * 60 * 60 * 1000));
                            if (masterUser != null) {
                                // The same object becomes the master user's record, so later edits
                                // such as closeVipRemainDayTip reach the cache too.
                                masterUser.userVip = sUserVip;
                                if (lisenter != null) {
                                    // Order: listener first, then the bus event, then the file
                                    // write on an io thread, then the bridge refresh.
                                    lisenter.onMemberInfo(sUserVip);
                                }
                                BusProvider.getInstance().post(new MemberInfoEvent(sUserVip));
                                writeToLocal(sUserVip, masterUser.getUserid());
                                BridgeDelegate.getInstance().refreshMemberInfo();
                            }
                        }
                    }, throwable -> {
                        if (lisenter != null) {
                            lisenter.onMemberInfo(null);
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Assumes a logged-in master user with a non-null userVip. Edits that record and saves it with
     * the closing time, so isShowVipRemainDayTip can compare days.
     */
    public static void closeVipRemainDayTip(){
        MasterUser masterUser = LoginController.getMasterUser();
        masterUser.userVip.isCloseVipRemainDayTip= true;
        masterUser.userVip.closeVipRemainDayTipTime = System.currentTimeMillis();
        writeToLocal(masterUser.userVip, masterUser.getUserid());
    }

    /**
     * Checks the branches in order and the first match wins; a null story returns without any
     * callback.
     */
    public static void handleStoryProductMember( final StoryBean storyInfo,final CommonProductsBean productsBean, final BuyedProductOrBuyedMemberListener listener){
        if (storyInfo == null) {
            return;
        }
        // Playable when the fee type is "00", the story has audition time, it was bought, or the
        // membership is valid and MemberStoryPlayUtils.isNeedToBuy says no purchase is needed.
        if ("00".equals(storyInfo.getFeetype()) //播音类型免费
                || storyInfo.getAuditiduration() > 0 // 故事有试听时长
                || storyInfo.isAlreadybuyed() //单独购买过故事
                || (isMemberAvailable() && !MemberStoryPlayUtils.isNeedToBuy(storyInfo)) // 有效会员允许听
                ) {//免费或者购买过产品
            if (listener != null) {
                listener.productFreeOrBuyedProductOk();
            }
        } else if ("01".equals(storyInfo.getFeetype()) && storyInfo.isNotbuyed() && !isMemberBuyed() && productsBean != null && productsBean.getProductid() > 0) { //1 非免费，会员和产品收费 2 故事没有购买不是免费 3 没开通会员
            if (listener != null) {
                listener.noBuyProductAndNoBuyMember();
            }
        } else if ("01".equals(storyInfo.getFeetype()) && storyInfo.isNotbuyed() && productsBean != null && productsBean.getProductid() > 0 && !productsBean.isMemberFree()) { //1 非免费，会员和产品收费 2 故事没有购买不是免费 3单品不支持会员免费
            if (listener != null) {
                listener.noBuyProductAndNoBuyMember();
            }
        }else if("01".equals(storyInfo.getFeetype()) && storyInfo.isNotbuyed() && !isMemberAvailable() && productsBean != null && productsBean.getProductid() > 0) { //包月过期，非包月过期
            if (listener != null) {
                listener.noBuyProductAndBuyedMemberAndMemberInvalid(sUserVip.vipStatus);
            }
        } else {
            // Also the fallback for any fee type other than "00" or "01", or a missing product,
            // when the story is not otherwise playable.
            if (listener != null) {
                listener.noBuyProductAndBuyedMemberAndMemberLevelLow();
            }
        }

    }

    /**
     * Ignores null, so a missing value never empties the cache; clearUserVipInfo or setsUserVip
     * does that.
     */
    public static void setUserVip(UserVip vip){
        if (vip == null){
            return;
        }
        sUserVip = vip;
    }

    //点击声音模式开会员的入口检测
    public interface VipAudioMemeberListener{
        public void onUnLogined();
        public void onHasOpendMonthly();
        public void onHasNotOpendMonthly();
    }

    /**
     * Calls exactly one callback. It checks login first, then whether auto-renew was ever opened,
     * which may still be true after expiry.
     */
    public static void vipAudioMemberClickCheck(VipAudioMemeberListener listener) {
        if (listener == null) {
            return;
        }
        if (!LoginController.isLogined()) {
            listener.onUnLogined();
        } else if(isOpenedContinuousMonthly()){
            listener.onHasOpendMonthly();
        } else {
            listener.onHasNotOpendMonthly();
        }
    }

    //在io线程中将会员信息写入本地文件
    private static void writeToLocal(UserVip vip, String userId) {
        // Fire-and-forget: the file name appends GlobalConstant.MEMBER_FILE_NAME to the user id,
        // and the write runs on an io scheduler thread.
        Observable.create(emitter -> FileUtils.writeObjectToFile(vip, userId + GlobalConstant.MEMBER_FILE_NAME))
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    public static boolean isMemberGiftEntranceHide(MemberGiftInfo giftInfo){
        if(giftInfo == null){
            return false;
        }
        // With drawFlag 1 the entry hides only when giftFlag is 0. Otherwise it also hides when
        // giftStatus is 0 or 2. A null info keeps the entry visible.
        if(giftInfo.getDrawFlag() == 1){
            return giftInfo.getGiftFlag() == 0;
        }else{
            return giftInfo.getGiftFlag() == 0||giftInfo.getGiftStatus() ==0||giftInfo .getGiftStatus() == 2;
        }
    }
}
