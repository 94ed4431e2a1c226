/*
 * Gives hybrid pages a single singleton entry point for app actions. Most public methods forward
 * to KsRouterHelper routes, post events on BusProvider, or drive playback through
 * PlayingControlHelper and StarterUtils. Many routes check LoginController.isLogined() first and
 * send a signed-out user to loginByPhone(0) instead. Player requests follow a chain: linkToPlayer
 * or linkToPlayerForRN picks a branch by key. The album and product branches fetch data through a
 * lazily created KaishuService, filter or locate the starting story, set the playing list, start
 * playback and then open the player screen. Each request is composed with CustomSchedulers'
 * default schedulers, and its errors are only logged.
 */
package com.ks.kaishustory.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.HomeNavItem;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.ModuleProductListBean;
import com.ks.kaishustory.bean.ProdocutListBean33;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.TagBean;
import com.ks.kaishustory.bean.TokenBean;
import com.ks.kaishustory.bean.bandu.WorksItemData;
import com.ks.kaishustory.bean.member.MemberCenterShowItem;
import com.ks.kaishustory.event.MaintabSelectTabEvent;
import com.ks.kaishustory.event.RefreshHomeLayout;
import com.ks.kaishustory.event.UnLockSuccessRefrshEvent;
import com.ks.kaishustory.network.logout.LogOutConsumer;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.KaishuService;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.rn.CommonEventEmitter;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one mutable field, the lazily created service, which every caller of the singleton shares.
 */
public class HybridInteractionDelegateHelper {

    /**
     * 单例 内部类式
     */
    private HybridInteractionDelegateHelper() {
        // While the holder builds LAZY the field is still null, so that first construction passes.
        // Any later construction, for example through reflection, finds the field set and throws.
        if (InnerHolder.LAZY != null) {
            throw new RuntimeException("不允许创建多个实例！");
        }
    }

    /**
     * Reading InnerHolder.LAZY here triggers the holder's class initialisation, so the instance is
     * built on the first call, and the JVM's class-init locking makes that happen only once.
     */
    public final static HybridInteractionDelegateHelper getInstance() {
        return InnerHolder.LAZY;
    }

    private static class InnerHolder {
        private final static HybridInteractionDelegateHelper LAZY = new HybridInteractionDelegateHelper();
    }

    /**
     * 会员中心(带启动页)
     */
    public void linkToVipCenter() {
        KsRouterHelper.memberCenter();
    }

    /**
     * 训练营详情页
     */
    public void trainingCampDetail(String campId, String sourceCode) {
        // A null or empty sourceCode picks the single-argument route. Otherwise the source code is
        // forwarded together with the fixed "product_detail" tag.
        if (TextUtils.isEmpty(sourceCode)) {
            KsRouterHelper.trainingCampDetail2(campId);
        } else {
            KsRouterHelper.trainingCampDetail(campId, "product_detail", sourceCode);

        }
    }

    /**
     * 跳转商城订单列表
     */
    public void linkToMallOriderList() {
        KsRouterHelper.ShoppingMyOrderList();
    }

    /**
     * 跳转商城售后列表
     */
    public void linkToMallAfterSales() {
        KsRouterHelper.ShoppingMySaleAfterListActivity();
    }

    /**
     * 发票服务
     */
    public void linkToMallInvoiceService() {
        KsRouterHelper.ShoppingMyInvoiceList();
    }

    /**
     * 我的优惠券
     */
    public void linkToMallMyCoupon() {
        // Signed-out users are sent to phone login with argument 0, and the coupon list is not
        // opened. The same gate is repeated in many methods below.
        if (!LoginController.isLogined()) {
            KsRouterHelper.loginByPhone(0);
            return;
        }
        KsRouterHelper.ShoppingCouponList();
    }

    /**
     * VIP自动续费
     */
    public void linkToVipAutomaticPayment() {
        KsRouterHelper.manageAutoCharge(0, 0);
    }

    /**
     * 跳转故事更多页(特色精选更多)
     *
     * @param layoutId
     * @param layoutName
     */
    public void linkToLayoutMore(int layoutId, String layoutName) {
        // Passes null as the third argument and false as the last, whereas the pageType 0 story
        // branch of linkToVipLayoutMore passes an empty string and true.
        KsRouterHelper.layoutStoryList(layoutId, layoutName, null, false);
    }

    /**
     * 专辑列表点击
     */
    @SuppressLint("CheckResult")
    public void linkToAlbumListPlayer(Context context, AblumBean ablumBean) {
        // Returns early without a context, because both the album jump and the activity starter
        // below take it.
        if (context == null) {
            return;
        }
        // Only fee types "01" and "00" are handled. Any other value, including null, does nothing.
        if ("01".equals(ablumBean.getFeetype())) {
            CommonProductsBean productsBean = ablumBean.getProduct();
            if (productsBean == null) {
                return;
            }
            if (productsBean.isAvailableViewProduct()) {
                // For a viewable product, a listeningStoryId of 0 jumps straight to the album with
                // no story info. Any other id first fetches that story's info and jumps with it
                // once the request returns.
                if (ablumBean.listeningStoryId == 0) {
                    OuterMemberStoryPlayUtils.ablumJump(context, ablumBean, null);
                } else {
                    checkKaishuService();
                    // The long story id is cast to int for the request. A failed request is only
                    // logged, so no jump happens at all.
                    mKaiShuService.getStoryInfo((int) ablumBean.listeningStoryId, String.valueOf(productsBean.getProductid()),
                                    String.valueOf(ablumBean.getAblumid()))
                            .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                            .subscribe(storyPlayReturnBean -> OuterMemberStoryPlayUtils.ablumJump(context, ablumBean, storyPlayReturnBean), e -> LogUtil.e("linkToAlbumListPlayer err " + e.getMessage()));
                }
            } else {
                // A product that is not viewable opens its page through StarterUtils with source
                // "webactivity" instead of playing anything.
                StarterUtils.startActivity(context, productsBean.getProductid(), false, 0, "webactivity");
            }
        } else if ("00".equals(ablumBean.getFeetype())) {
            OuterMemberStoryPlayUtils.ablumJump(context, ablumBean, null);
        }
    }

    /**
     * 会员的“更多”控件跳转
     *
     * @param pageType      页面类型(0:特色精选;1:会员648商品;2:全部专题)
     * @param contentType   子页面类型（课程：PRODUCT_LESSON232;亲子课程详情：PARENTING_CLASS242; ）
     * @param id            要跳转的ID（pageType = 0时使用）
     * @param title         页面标题
     * @param youzanContent 有赞跳转地址 （非空就跳转有赞，空就走原逻辑）
     */
    public void linkToVipLayoutMore(Integer pageType, int contentType, int id, String title, String youzanContent) {
        // A non-empty youzanContent overrides pageType completely. For example, pageType 2 with
        // content set still opens that address and not the special list.
        if (!TextUtils.isEmpty(youzanContent)) {
            KsRouterHelper.youzan(youzanContent);
        } else {
            // pageType values other than 0, 1 and 2 match no case and cause no navigation.
            switch (pageType) {
                case 0:
                    // For pageType 0, content types that MemberCenterShowItem.isQinziTitle accepts
                    // go to the qinzi more page, which also receives the content type. All others
                    // go to the story list with an empty third argument and true.
                    if (MemberCenterShowItem.isQinziTitle(contentType)) {
                        KsRouterHelper.layoutQinziMore(id, title, contentType, true);
                    } else {
                        KsRouterHelper.layoutStoryList(id, title, "", true);
                    }
                    break;
                case 1:
                    KsRouterHelper.allVipProduct();
                    break;
                case 2:
                    KsRouterHelper.allSpecial(false);
                    break;
            }
        }
    }

    /**
     * 弹吐司
     */
    public void showMessage(String message) {
        // Null or empty messages are dropped, so no blank toast is shown.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        ToastUtil.showMessage(message);
    }

    /**
     * 打开微信
     */
    public void openWechat(Activity activity) {
        if (activity == null) {
            return;
        }
        // Builds an explicit MAIN/LAUNCHER intent for the named package and its LauncherUI
        // component, so no chooser appears. NEW_TASK starts it in its own task.
        Intent intent = new Intent();
        ComponentName componentName = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(componentName);
        try {
            // If no activity matches that component, the ActivityNotFoundException is caught and
            // logged, and the call has no visible effect.
            activity.startActivityForResult(intent, 0);
        } catch (ActivityNotFoundException e) {
            LogUtil.e("openWechat err " + e.getMessage());
        }
    }

    /**
     * 绑定手机号页面
     */
    public void forceBindMobile() {
        KsRouterHelper.forceBindMobile();
    }

    /**
     * 暂停当前播放
     */
    public void pausePlay() {
        MusicServiceUtil.pausePlay();
    }

    /**
     * 播放
     * @param position
     */
    public void playStory(Context context, int position, boolean isPlayOne) {
        if (context == null) {
            return;
        }
        // When isPlayOne is set, the same int is also recorded through
        // CommonEventEmitter.setPlayOneStoryId before playback is requested.
        if (isPlayOne) {
            CommonEventEmitter.setPlayOneStoryId(position);
        }
        StoryUtils.getGlobalStoryInfoOnPlay(context, position);

    }

    /**
     * 跳到商品页
     *
     * @param productId
     * @param productType kmall / youzan
     * @param content
     */
    public void linkToMallProduct(String productType, String content, String productId) {
        // Matching is exact and case-sensitive. For "kmall" the id is parsed, so a non-numeric id
        // reaches the route as -1. Any other type does nothing.
        if ("youzan".equals(productType)) {
            KsRouterHelper.youzan(content);
        } else if ("kmall".equals(productType)) {
            KsRouterHelper.shoppingProductDetail(parseStringToInt(productId));
        }
    }


    /**
     * 跳内嵌浏览器（有赞商城）
     *
     * @param url url
     */
    public void youzan(String url) {
        // Unlike the youzan branch of linkToMallProduct, this entry requires login before the
        // embedded page opens.
        if (!LoginController.isLogined()) {
            KsRouterHelper.loginByPhone(0);
            return;
        }
        KsRouterHelper.youzan(url);
    }

    /**
     * 听故事排行榜
     */
    public void linkToLeaderBoard() {
        KsRouterHelper.rankList(1);
    }

    /**
     * 会员精品列表（全部会员商品）
     */
    public void linkToVipList() {
        KsRouterHelper.allVipProduct();
    }

    /**
     * 特色页面（全部专题）
     */
    public void linkToFeatureList() {
        KsRouterHelper.allSpecial(false);
    }

    /**
     * 最新故事列表
     *
     * @param bean
     */
    public void linkToNewestStoryList(HomeNavItem bean) {
        KsRouterHelper.latestAblum(bean);
    }

    /**
     * 课程首页
     *
     * @param mainPage       1课程，2趴趴，3萌娃 ，4限免
     * @param systemCategory 1增强课，2亲子课，3思维课，4延伸课
     */
    public void linkToChannel(int mainPage, int systemCategory) {
        // Switching happens by posting MaintabSelectTabEvent on the bus, so it takes effect only
        // where a subscriber handles that event.
        BusProvider.getInstance().post(new MaintabSelectTabEvent(mainPage, systemCategory));
    }

    /**
     * 课程全部分类
     *
     * @param systemCategory 1增强课，2.亲子课，3.思维课，4.延伸课，5.全部
     */
    public void linkToAllSort(int systemCategory) {
        KsRouterHelper.allCategories(systemCategory);
    }

    /**
     * 跳转到第三方小程序
     */
    public void linkToWxapp(Context context, String path, String miniAppId) {
        KaishuJumpUtils.jumpWechatProgram(context, path, miniAppId);
    }

    /**
     * 跳转至安灵智答答题页面
     *
     * @param entryPoint   安灵智答常量类标识
     * @param gameType     第三方传来的游戏标识（通过GameDataHelper类区分我们自家的游戏类型）
     * @param mContext
     */

    public void linkToAnswer(String entryPoint, String gameType, final Context mContext) {
        if (mContext == null) {
            return;
        }
        // The entry point is stored in GameDataHelper before the type is resolved, so it is set
        // even when the game center fallback runs.
        GameDataHelper.getInstance().setEntrypoint(entryPoint);
        // gameType is parsed first. An empty or non-numeric value, or the literal "-1", yields -1,
        // and the type is then derived from entryPoint instead.
        int qzgameType = parseStringToInt(gameType);
        if (qzgameType == -1) { //说明第三方传给我们的游戏类型有误，将参数按照我们之前的逻辑基础做，看能不能获取到跳转游戏的必要参数
            qzgameType = GameDataHelper.getInstance().parseGameType(entryPoint);
        }
        // If both sources give -1, the game center opens with an empty argument. For example, this
        // happens for gameType "x" with an entry point that parseGameType cannot map.
        if (qzgameType == -1) { //获取不到上面两个参数的情况下，跳入总游戏一级页面
            KsRouterHelper.gameCenter("");
        } else {
            if (mContext != null)
                GameDataHelper.getInstance().startPoetryGame(mContext, qzgameType);//跳转到相应的游戏
        }
    }

    /**
     * 进入知识讲堂列表
     * categoryId 知识讲坛分类id
     * categoryName 知识讲坛分类name
     */
    public void linkToLittleKnowledge(String categoryId, String categoryName, boolean isMemberSpecial) {
        // Only ids above zero are routed. "12" opens category 12, while "0", an empty string or
        // "abc" (parsed to -1) do nothing.
        int qzcategoryId = parseStringToInt(categoryId);
        if (qzcategoryId > 0) {
            KsRouterHelper.smallKnowledgeList(qzcategoryId, categoryName, isMemberSpecial);
        }
    }

    /**
     * 商品详情页
     *
     * @param productId productId
     */
    public void shoppingProductDetail(long productId) {
        KsRouterHelper.shoppingProductDetail(productId);
    }

    /**
     * 套餐详情刷新首页
     */
    public void refreshPackagePage() {
        // Posts RefreshHomeLayout on the bus and leaves the actual refresh to its subscribers.
        BusProvider.getInstance().post(new RefreshHomeLayout());
    }

    /**
     * 跳转到主页的tab
     *
     * @param tabName 要跳转得tab名称
     * 课程 course, 商城mall, 我的my
     */
    public void linkToTab(String tabName) {
        int mainPage;
        // Names are compared ignoring case, so "MALL" gives index 3. "home", null or any unknown
        // name gives 0, and "my" maps to 4, so index 2 is never produced here.
        if ("home".equalsIgnoreCase(tabName)) {
            mainPage = 0;
        } else if ("course".equalsIgnoreCase(tabName)) {
            mainPage = 1;
        } else if ("my".equalsIgnoreCase(tabName)) {
            mainPage = 4;
        } else if ("mall".equalsIgnoreCase(tabName)) {
            mainPage = 3;
        } else {
            mainPage = 0;
        }
        BusProvider.getInstance().post(new MaintabSelectTabEvent(mainPage));
    }

    /**
     * 系统专辑跳转更多
     *
     * @param tagId
     */
    public void linkToAllCourses(String tagId) {
        // An empty tagId does nothing. Otherwise a TagBean with that id and the fixed name "全部" is
        // built and handed to the qinzi tag route.
        if (!TextUtils.isEmpty(tagId)) {
            TagBean tagBean = new TagBean();
            tagBean.setTagid(tagId);
            tagBean.setTagname("全部");
            KsRouterHelper.tagQinzi(tagBean);
        }
    }

    /**
     * 跳转到礼品卡兑换码页
     */
    public void linkToExchangeCode() {
        if (LoginController.isLogined()) {
            KsRouterHelper.exchange();
        } else {
            KsRouterHelper.loginByPhone(0);
        }
    }

    /**
     * 退出登录并关闭页面
     *
     * @param activity
     */
    public void logout(Activity activity) {
        // Logs off and obtains a new token through LoginController. The activity is closed only
        // inside the consumer callback, after the parent LogOutConsumer.accept has processed the
        // response.
        LoginController.logOffAndGenerateToken(new LogOutConsumer() {

            @Override
            public void accept(PublicUseBean<TokenBean> publicUseBean) throws Exception {
                super.accept(publicUseBean);

                // Skips finish when the activity is null or already finishing, since the callback
                // can arrive after the page has gone.
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();

                }
            }
        });
    }

    /**
     * 会员礼品卡购买记录入口
     */
    public void linkToVipGiftRecord() {
        if (!LoginController.isLogined()) {
            KsRouterHelper.loginByPhone(0);
            return;
        }
        KsRouterHelper.memberGiftCardPurcahrecord();
    }

    public void makePhone(Activity activity, String number) {
        if (activity == null) {
            return;
        }
        // ACTION_DIAL opens the dialer with the value filled in rather than placing the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(number));
        activity.startActivity(intent);
    }

    /**
     * 跳转到购买会员页
     *
     * @param sourcePath activity/dialog
     */
    public void linkToBuyVip(String sourcePath) {
        // A null or empty sourcePath defaults to "activity" before the member purchase route is
        // opened.
        if (TextUtils.isEmpty(sourcePath)) {
            sourcePath = "activity";
        }
        KsRouterHelper.openMember(sourcePath);
    }

    /**
     * 知识币充值
     */
    public void linkToRecharge() {
        if (!LoginController.isLogined()) {
            KsRouterHelper.loginByPhone(0);
            return;
        }
        KsRouterHelper.kbBanlance();
    }

    /**
     * 主页的第几个Tab位置
     */
    public void linkToHomeByIndex(int homeTabIndex) {
        KsRouterHelper.mainTab(homeTabIndex);
    }

    /**
     * 我的订单
     */
    public void linkToOrder() {
        if (!LoginController.isLogined()) {
            KsRouterHelper.loginByPhone(0);
            return;
        }
        KsRouterHelper.myOrder();
    }

    /**
     * 领取赠送的免费专题
     */
    public void linkToFreeAlbum(AblumBean ablumBean) {
        // The album is passed through the shared static KaishuApplication.innerAblum rather than
        // as a route argument, and it is assigned before the route call.
        KaishuApplication.innerAblum = ablumBean;
        KsRouterHelper.systemAblum();
    }

    /**
     * Created on first use by checkKaishuService and reused for every later request. Each request
     * path calls checkKaishuService first, so the field is set before any request is built.
     */
    private KaishuService mKaiShuService;

    private void checkKaishuService() {
        if (mKaiShuService == null) {
            mKaiShuService = new KaishuServiceImpl();
        }
    }

    /**
     * Returns -1 for null, empty or unparseable input and the parsed value otherwise. So "42"
     * gives 42 and "abc" gives -1, and a literal "-1" cannot be told apart from a failure.
     */
    private Integer parseStringToInt(String string) {
        int qzIndex = -1;
        if (!TextUtils.isEmpty(string)) {
            try {
                qzIndex = Integer.parseInt(string);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return qzIndex;
    }

    /**
     * 特色专题跳转
     *
     * @param specialID 要跳转的专题ID
     */
    public void linkToFeature(int specialID) {
        KsRouterHelper.special(specialID);
    }

    /**
     * 我的优惠券
     */
    public void linkToMyCoupon() {
        if (!LoginController.isLogined()) {
            KsRouterHelper.loginByPhone(0);
            return;
        }
        KsRouterHelper.myCoupon();
    }

    /**
     * 我的会员卡
     */
    public void linkToCard() {
        if (!LoginController.isLogined()) {
            KsRouterHelper.loginByPhone(0);
            return;
        }
        KsRouterHelper.myCardCoupon();
    }

    /**
     * 我的礼品卡
     */
    public void linkToGiftCard() {
        if (!LoginController.isLogined()) {
            KsRouterHelper.loginByPhone(0);
            return;
        }
        KsRouterHelper.myLipinka();
    }

    /**
     * // 已购  1 课程，2：正版故事
     * 我的已购页面
     *
     * @param productType
     */
    public void linkToBoughtTab(String productType) {
        if (!LoginController.isLogined()) {
            KsRouterHelper.loginByPhone(0);
            return;
        }
        KsRouterHelper.myBuyed(productType);
    }


    /**
     * 跳转到 我的声音详情
     */
    public void readPartnerDetail(int workId) {
        if (!LoginController.isLogined()) {
            KsRouterHelper.loginByPhone(0);
            return;
        }
        // The works detail route takes a WorksItemData, so a bean carrying only recordid is built.
        // Its other fields keep their defaults.
        WorksItemData itemData = new WorksItemData();
        itemData.recordid = workId;
        KsRouterHelper.worksDetailInfo(itemData, false);
    }

    /**
     * 跳转到 更多伴读例子
     */
    public void readPartnerMore(int productId) {
        if (!LoginController.isLogined()) {
            KsRouterHelper.loginByPhone(0);
            return;
        }
        KsRouterHelper.moreWorksList(productId);
    }

    /**
     * 跳转到 开始伴读页面
     */
    public void readPartnerAttend(int productId) {
        if (!LoginController.isLogined()) {
            KsRouterHelper.loginByPhone(0);
            return;
        }
        KsRouterHelper.recordBegin(productId);
    }


    public void updateGiftInfo() {
        // Refreshes the hat gift info only when LoginController returns a master user. With none,
        // the call does nothing.
        MasterUser masterUser = LoginController.getMasterUser();
        if (masterUser != null) {
            CommonUtils.initHatGiftInfo(masterUser);
        }
    }

    /**
     * 跳转到产品详情
     *
     * @param contentType
     * @param productName
     * @param sourceCode
     */
    public void linkToProduct(Context context, int productId, int contentType, String productName, String sourceCode) {
        // Content type 11 goes to the training camp page, with an empty sourceCode replaced by
        // "webactivity". This branch does not use the context, so it runs even when the context is
        // null.
        if (contentType == 11) {//跳转训练营
            sourceCode = TextUtils.isEmpty(sourceCode) ? "webactivity" : sourceCode;
            KsRouterHelper.trainingCampDetail(String.valueOf(productId), sourceCode);
        } else {
            if (context == null) {
                return;
            }
            // Other types build a minimal CommonProductsBean from the given id, name and content
            // type. The sourceCode is defaulted to "webactivity" in the same way, stored on the
            // bean and also passed to the jump.
            CommonProductsBean productsBean = new CommonProductsBean();
            productsBean.setProductid(productId);
            productsBean.setProductname(productName);
            productsBean.setContenttype(contentType);
            if (TextUtils.isEmpty(sourceCode)) {
                sourceCode = "webactivity";
            }
            productsBean.setSourceCode(sourceCode);
            KaishuJumpUtils.jumpVipProductDetail(context, productsBean, null, sourceCode);
        }
    }

    /**
     * 跳转到优惠券会员详情页面
     *
     * @param type
     * @param productName
     */
    public void linkToCoupon(Context context, String type, int productId, int contentType, String productName) {
        if (context == null) {
            return;
        }
        // "sku" opens the product detail with source "activity", "mama" opens main tab 1 and "vip"
        // opens all VIP products. Any other type does nothing, and the context is checked for
        // every type though only "sku" uses it.
        if ("sku".equals(type)) {
            //单品  跳转优惠券会员 会员课详情
            CommonProductsBean productsBean = new CommonProductsBean();
            productsBean.setProductid(productId);
            productsBean.setProductname(productName);
            productsBean.setContenttype(contentType);
            KaishuJumpUtils.jumpVipProductDetail(context, productsBean, null, "activity");
        } else if ("mama".equals(type)) {
            //跳转首页萌娃tab
            KsRouterHelper.mainTab(1);
        } else if ("vip".equals(type)) {
            //跳转（全部vip商品页面）
            KsRouterHelper.allVipProduct();
        }
    }

    /**
     * 更新到最新版本
     */
    public void updateAppVersion() {
        KsRouterHelper.currentVersion();
    }

    /**
     * 刷新首页
     */
    public void refreshHomePage() {
        // Posts UnLockSuccessRefrshEvent, which is a different event from the RefreshHomeLayout
        // posted by refreshPackagePage.
        BusProvider.getInstance().post(new UnLockSuccessRefrshEvent());
    }

    /**
     * 跳转链接
     *
     * @param linkUrl
     */
    public void linkToWebView(String linkUrl) {
        // Opens the common web view with an empty first argument and the link as given.
        KsRouterHelper.commonWebView("", linkUrl);
    }

    /**
     * 刷新会员状态
     */
    public void refreshVipStatus() {
        if (LoginController.isLogined()) {
            // Only signed-in users trigger the member info refresh, and null is passed as its
            // argument.
            MemberUtils.refreshMemberInfo(null);
        }
    }

    /**
     * 跳转到商城确认订单页
     *
     * @param skuId
     */
    public void linkToOrderConfirm(Long skuId) {
        KsRouterHelper.shoppingConfirmActivity(skuId);
    }

    /**
     * 公开课跳转播放器
     *
     * @param storyId      跳转到对应storyId的播放器
     * @param openClassKey 跳转类型，跳转某个story(story)  跳转某个专辑(album) 跳转某个商品(product)  播放自定义列表(custom)
     * @param jumpStoryId  要跳转的故事id
     */
    public void linkToPlayer(Context context, int storyId, String openClassKey, int jumpStoryId, String albumJson, int productJson, List<StoryBean> customStoryList) {
        if (context == null) {
            return;
        }
        // The key selects one of four sources. An unknown key, or "story" with jumpStoryId 0 or
        // less, does nothing.
        if ("story".equals(openClassKey)) {
            if (jumpStoryId > 0) {
                StoryUtils.getGlobalStoryInfo(context, jumpStoryId, false, false);
            }
        } else if ("album".equals(openClassKey)) {
            // albumJson is parsed as an int album id, so a non-numeric value requests album -1.
            getAlbumDataAndSkip(context, parseStringToInt(albumJson), storyId);
        } else if ("product".equals(openClassKey)) {
            //不限故事，跳转试听模式（只能试听和免费故事播放
            getProductDeatail(context, productJson, storyId);
        } else if ("custom".equals(openClassKey)) {
            //播放自定义列表的播放器
            if (customStoryList == null || customStoryList.size() == 0) {
                return;
            }
            // Playback starts at the first story whose id equals storyId, or at 0 if none does.
            // For ids [5, 9, 12], storyId 9 starts at index 1 and storyId 7 at index 0. Null
            // entries are skipped in the search.
            int selectPosition = 0;
            for (int i = 0; i < customStoryList.size(); i++) {
                StoryBean bean = customStoryList.get(i);
                if (bean != null && bean.getStoryid() == storyId) {
                    selectPosition = i;
                    break;
                }
            }
            // The list is set before play is called, and the player screen opens last with empty
            // ids and false.
            PlayingControlHelper.setPlayingList(customStoryList, selectPosition, null, null);
            PlayingControlHelper.play(context);
            StarterUtils.startStoryPlayer("", "", false,null);
        }
    }


    /**
     * 公开课跳转播放器
     *
     * @param storyId      跳转到对应storyId的播放器
     * @param openClassKey 跳转类型，跳转某个story(story)  跳转某个专辑(album) 跳转某个商品(product)  播放自定义列表(custom)
     * @param jumpStoryId  要跳转的故事id
     */
    public void linkToPlayerForRN(Context context, int storyId, String openClassKey, int jumpStoryId, String albumJson, int productJson, List<StoryBean> customStoryList, boolean isInnerPlay) {
        // Takes the same branches as linkToPlayer. The only difference is in the custom branch,
        // where isInnerPlay decides whether the player screen opens.
        if (context == null) {
            return;
        }
        if ("story".equals(openClassKey)) {
            if (jumpStoryId > 0) {
                StoryUtils.getGlobalStoryInfo(context, jumpStoryId, false, false);
            }
        } else if ("album".equals(openClassKey)) {
            getAlbumDataAndSkip(context, parseStringToInt(albumJson), storyId);
        } else if ("product".equals(openClassKey)) {
            //不限故事，跳转试听模式（只能试听和免费故事播放
            getProductDeatail(context, productJson, storyId);
        } else if ("custom".equals(openClassKey)) {
            //播放自定义列表的播放器
            if (customStoryList == null || customStoryList.size() == 0) {
                return;
            }
            int selectPosition = 0;
            for (int i = 0; i < customStoryList.size(); i++) {
                StoryBean bean = customStoryList.get(i);
                if (bean != null && bean.getStoryid() == storyId) {
                    selectPosition = i;
                    break;
                }
            }
            PlayingControlHelper.setPlayingList(customStoryList, selectPosition, null, null);
            PlayingControlHelper.play(context);
            // With isInnerPlay true, playback still starts but the current page stays in front.
            if(!isInnerPlay){
                StarterUtils.startStoryPlayer("", "", false,null);
            }
        }
    }


    @SuppressLint("CheckResult")
    private void getAlbumDataAndSkip(Context context, int albumId, int storyId) {
        // The service must exist before the request is built, so checkKaishuService runs first.
        checkKaishuService();
        mKaiShuService.getSystemAblumBeanByAblumId(albumId)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(ablumBean -> {
                    // Empty albums are skipped, and request errors are only logged, so the user sees
                    // no feedback.
                    if (ablumBean != null && ablumBean.getList() != null && ablumBean.getList().size() > 0) {
                        jumpToPlaying(context, ablumBean, storyId);
                    }
                }, e -> {
                    LogUtil.e("getAlbumDataAndSkip err " + e.getMessage());
                });
    }

    private void jumpToPlaying(Context context, AblumBean ablumBean, int storyId) {
        //设置播放列表和播放位置
        List<StoryBean> storyList = ablumBean.getList();
        //定位列表的播放位置
        int defaultIndex = 0;
        // Uses the same first-match search as the custom branch: the index of the first story
        // whose id equals storyId, or 0 when none matches.
        for (int i = 0; i < storyList.size(); i++) {
            StoryBean storyBean = storyList.get(i);
            if (storyBean != null && storyBean.getStoryid() == storyId) {
                defaultIndex = i;
                break;
            }
        }
        // Sets the title, then the list with the album attached and the product slot null, then
        // starts playback. The player screen opens with the album id as its first argument.
        PlayingControlHelper.setTitle(ablumBean.getAblumname());
        PlayingControlHelper.setPlayingList(storyList, defaultIndex, null, ablumBean);
        PlayingControlHelper.play(context);
        //播放器跳转
        StarterUtils.startStoryPlayer(String.valueOf(ablumBean.getAblumid()), null, false,null);
    }

    @SuppressLint("CheckResult")
    private void getProductDeatail(Context context, int productId, int storyId) {
        // With no network the request is skipped silently, and the caller sees nothing happen.
        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }
        checkKaishuService();
        mKaiShuService.getProductDetail(productId)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(kaishuHttpResponse -> {
                    // Continues only when the response carries a product, which storyDeal then
                    // uses to fetch the story listing.
                    if (kaishuHttpResponse != null && kaishuHttpResponse.product != null) {
                        storyDeal(context, kaishuHttpResponse.product, storyId);
                    }
                }, e -> {
                    LogUtil.e("getProductDeatail err " + e.getMessage());
                });
    }

    @SuppressLint("CheckResult")
    private void storyDeal(Context context, CommonProductsBean productsBean, int storyId) {
        // Repeats the network check, since storyDeal issues a second request of its own.
        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }

        checkKaishuService();
        mKaiShuService.getProductDetailList(productsBean.getProductid())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(detailBean -> {
                    if (detailBean != null) {
                        // A listing with at least one module is flattened by operateModuleList.
                        // Otherwise the flat productlistvalue list is filtered by
                        // OuterMemberStoryPlayUtils.getCanPlayData before playing.
                        if (isHaveModel(detailBean)) {
                            if (detailBean.modulelistvalue != null && !detailBean.modulelistvalue.isEmpty()) {
                                operateModuleList(context, detailBean.modulelistvalue, productsBean, storyId);
                            }
                        } else {
                            if (detailBean.productlistvalue != null) {
                                List<StoryBean> list = OuterMemberStoryPlayUtils.getCanPlayData(detailBean.productlistvalue.getInfo().getList(), productsBean);
                                toPlayAudio(context, list, productsBean, storyId);
                            }
                        }
                    }
                }, e -> {
                    LogUtil.e("storyDeal err " + e.getMessage());
                });
    }

    /**
     * Returns true only when the listing has at least one module. A null bean gives false.
     */
    public boolean isHaveModel(ProdocutListBean33 productDetailBean) {
        if (productDetailBean == null) {
            return false;
        }
        return productDetailBean.modulelistvalue != null && !productDetailBean.modulelistvalue.isEmpty();
    }

    private void toPlayAudio(Context context, List<StoryBean> list, CommonProductsBean productInfo, int storyId) {
        // Does nothing for a null or empty list, so a product with no playable story leaves
        // current playback unchanged.
        if (list != null && list.size() != 0) {
            PlayingControlHelper.setTitle(productInfo.getProductname());
            int index = 0;
            // A storyId of 0 or less skips the search and starts at index 0. Otherwise the first
            // story with that id is chosen, again defaulting to 0 when it is absent.
            if (storyId > 0) {
                //说明要跳单个故事
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getStoryid() == storyId) {
                        //定位列表的播放位置
                        index = i;
                        break;
                    }
                }
            }
            // The product is attached to the playing list and the album slot is null, the reverse
            // of jumpToPlaying. The player screen then opens with the product id as its second
            // argument.
            PlayingControlHelper.setPlayingList(list, index, productInfo, null);
            PlayingControlHelper.play(context);
            //播放器跳转
            StarterUtils.startStoryPlayer(null, String.valueOf(productInfo.getProductid()), false, null);
        }

    }
    private void operateModuleList(Context context, List<ModuleProductListBean> modules, CommonProductsBean productInfo, int storyId) {
        List<StoryBean> list = new ArrayList<>();
        // Stories from all modules are gathered in module order into one list, so positions count
        // across modules. With modules of 3 and 2 stories, the first story of the second module
        // gets index 3.
        for (ModuleProductListBean moduleListBean : modules) {
            ArrayList<StoryBean> storyBeans = moduleListBean.list;
            if (storyBeans != null && !storyBeans.isEmpty()) {
                for (StoryBean storyBean : storyBeans) {
                    // A viewable product keeps every story whose ispreparation is not 1. A
                    // non-viewable product keeps only stories with auditiduration above 0. For
                    // example, a story with ispreparation 1 and auditiduration 30 is kept only
                    // when the product is not viewable.
                    if (productInfo.isAvailableViewProduct() && storyBean.getIspreparation() != 1) {
                        list.add(storyBean);
                    } else if (!productInfo.isAvailableViewProduct() && storyBean.getAuditiduration() > 0) {
                        //可听
                        list.add(storyBean);
                    }
                }
            }
        }
        // An empty filtered list stops here without touching playback.
        if (list.isEmpty()) {
            return;
        }
        toPlayAudio(context, list, productInfo, storyId);
    }

    /**
     * 跳转到我的专辑
     */
    public void linkToMyAlbum() {
        // The same login gate, written as if/else. linkToMyWorks, linkToMorningGift and
        // linkToMessage below follow the same pattern.
        if (LoginController.isLogined()) {
            KsRouterHelper.myAblumList();

        } else {
            KsRouterHelper.loginByPhone(0);
        }
    }


    public void linkToMyWorks() {
        if (LoginController.isLogined()) {
            KsRouterHelper.myWorks();
        } else {
            KsRouterHelper.loginByPhone(0);
        }
    }

    /**
     * 跳转早安领取帽子领取
     */
    public void linkToMorningGift() {
        if (LoginController.isLogined()) {
            KsRouterHelper.giftHat();
        } else {
            KsRouterHelper.loginByPhone(0);
        }
    }

    /**
     * 跳转运营活动消息列表
     */
    public void linkToMessage() {
        if (LoginController.isLogined()) {
            KsRouterHelper.operaActivityMessage();
        } else {
            KsRouterHelper.loginByPhone(0);
        }
    }

}
