/*
 * Turns a content-type string carried by home-layout ads, banners, jump beans and push payloads
 * into navigation. Each public entry checks its inputs first. An if/else chain then matches the
 * type string and calls one router helper, the story loader, the game starter, a WeChat
 * mini-program launch or a dialog. Product types are mapped to a numeric content type, wrapped in
 * a CommonProductsBean and passed to jumpVipProductDetail, which works out a buy type before
 * starting the detail screen. Album jumps write the static KaishuApplication.innerAblum just
 * before the album route starts.
 */
package com.ks.kaishustory.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.HomeStoryRecyclerViewBackToTop;
import com.ks.kaishustory.bean.JumpBean;
import com.ks.kaishustory.bean.QinziLayoutAdver;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryLayoutAdver;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.wxapi.SubscribeMessageUtil;
import com.ks.kaistory.providercenter.bean.MessageSkipData;
import com.ks.kaistory.providercenter.callback.SyncCallBack;
import com.ks.ksurirouter.KsUriRouter;
import com.ks.ksurirouter.constants.KsUriConstants;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The class has no fields and every method is static, so each call works only from its arguments
 * plus global state such as login status and network availability.
 */
@SuppressWarnings("all")
@NBSInstrumented
public class KaishuJumpUtils {

    /**
     * Dispatches a tap on a home-layout ad. Non-"web" types run through the branch chain and
     * return; "web" opens a web view. A null bean or context does nothing, and postition is read
     * only by the "top" branch.
     */
    public static void homeFlowerAdaverJump(final Context context,final StoryLayoutAdver bean,int postition){
        if(bean==null){
            return;
        }
        if(context==null){
            return;
        }
        int jumpType=1;
        // A null contenttype also enters this chain, because the literal is the receiver of
        // equals; null then matches no branch, and the null guard on the "product" prefix test
        // keeps startsWith from throwing.
        if(!"web".equals(bean.contenttype)){
            if("youzan_web".equals(bean.contenttype)){
                if(TextUtils.isEmpty(bean.link)){
                    return;
                }
                KsRouterHelper.youzan(bean.link);
            }else if("special".equals(bean.contenttype)){
                // Only positive ids open a special page; 0 or a negative id ends the tap with no
                // navigation.
                if(bean.contentid<=0){
                    return;
                }
                KsRouterHelper.special(bean.contentid);
            }else if("ablum".equals(bean.contenttype)){
                // The album is built with a fixed placeholder name and the ad's id, and it is
                // assigned to the shared static field before the route starts, so the field
                // already holds this album when systemAblum runs.
                AblumBean ablum=new AblumBean();
                ablum.setAblumname("专辑");
                ablum.setAblumid(bean.contentid);
                KaishuApplication.innerAblum=ablum;
                KsRouterHelper.systemAblum();
            }else if("story".equals(bean.contenttype)){
                // A negative story id ends the tap here; any other id is passed to StoryUtils with
                // both flags false.
                if(bean.contentid<0){
                    return;
                }
                StoryUtils.getGlobalStoryInfo(context, bean.contentid,false, false);
            }else if("packs".equals(bean.contenttype)){
                // Only the one id compared here shows the "gift pack withdrawn" toast; any other
                // "packs" id does nothing.
                if(bean.contentid == 20170127){
                    ToastUtil.showMessage("新年礼包活动已经下架！");
                }
            }else if(bean.contenttype != null && bean.contenttype.startsWith("product")){
                // Maps the product type to a numeric content type, defaulting to 1. For example
                // "product_mmwk" gives 4 and "product_wkvideo_ablum" gives 13, while an unlisted
                // type such as "product_foo" keeps 1 and still opens as a product.
                int contenttype=1;
                if(bean.contenttype.equals("product_story")){
                    contenttype=2;
                }else if("product_ablum".equals(bean.contenttype)){
                    contenttype=1;
                }else if("product_mmwk".equals(bean.contenttype)){
                    contenttype=4;
                }else if("product_yearpackage".equals(bean.contenttype)){
                    contenttype=3;
                }else if("product_mmwk_ablum".equals(bean.contenttype)){
                    contenttype=7;
                }else if("product_wkvideo_ablum".equals(bean.contenttype)){
                    contenttype=13;
                }

                //训练营 跳转
                if ("product_camp".equals(bean.contenttype) || "product_system_camp".equals(bean.contenttype)) {
                    KsRouterHelper.trainingCampDetail(String.valueOf(bean.contentid), "home");
                    return;
                } else if ("product_english_camp".equals(bean.contenttype)) {
                    // English-camp products take the asynchronous check in
                    // trainingEnglishCampDetail instead of the generic product screen.
                    trainingEnglishCampDetail(context,bean.contentid);
                } else {
                    // All remaining product types open the generic detail screen with a
                    // placeholder name, no story and source "home"; "product_wkvideo_ablum"
                    // arrives there as 13 and is given buy type 1.
                    CommonProductsBean product=new CommonProductsBean();
                    product.setProductid(bean.contentid);
                    product.setProductname("商品");
                    product.setContenttype(contenttype);
                    jumpVipProductDetail(context,product, null, "home");
                }
            }else if("subscribe_story".equals(bean.contenttype) || "subscribe_mmwk".equals(bean.contenttype)){
                // The raw type string itself is forwarded, so the purchased list receives either
                // "subscribe_story" or "subscribe_mmwk".
                KsRouterHelper.myBuyed(bean.contenttype);
            }else if("subscribe_album_column".equals(bean.contenttype)){
                // Both column types share smallKnowledgeList with an empty second argument; the
                // flag is true for the album column and false for the mmwk column.
                KsRouterHelper.smallKnowledgeList(bean.contentid,"",true);
            }else if("subscribe_mmwk_column".equals(bean.contenttype)){
                KsRouterHelper.smallKnowledgeList(bean.contentid,"",false);
            }else if("funland".equals(bean.contenttype)){
                // Starts the poetry game through the GameDataHelper singleton, passing the ad's
                // content id.
                GameDataHelper.getInstance().startPoetryGame(context,bean.contentid);
            }else if("member_center".equals(bean.contenttype)){
                KsRouterHelper.memberCenter();
            }else if("member_buy".equals(bean.contenttype)){
                KsRouterHelper.openMember("home");
            }
            else if (TextUtils.equals("top", bean.contenttype)) {
                // Posts a back-to-top event on the bus carrying the tapped position; this is the
                // only place postition is used.
                BusProvider.getInstance().post(new HomeStoryRecyclerViewBackToTop(postition));
            }else if(TextUtils.equals(bean.contenttype, "all_categories")){//所有分类
                KsRouterHelper.allCategories(-1);
            }
            else if (TextUtils.equals("mall_order_detail", bean.contenttype)) {//积分商城订单详情
                KsRouterHelper.shoppingOrderDetail(String.valueOf(bean.contentid));
            }
            else if (TextUtils.equals("mall_express_detail", bean.contenttype)) {//积分商城物流详情
                KsRouterHelper.shoppingExpressDetail(String.valueOf(bean.contentid));
            }
            else if (TextUtils.equals("mall_product", bean.contenttype)) {//积分商城商品详情
                KsRouterHelper.shoppingProductDetail(bean.contentid);
            }
            else if(TextUtils.equals(bean.contenttype,"homelayout_group")){//合辑
                KsRouterHelper.mainTabSubChannel(bean.contentid);
            }
            return;
        }else{
            if(TextUtils.isEmpty(bean.link)){
                return;
            }
            // Picks the title and the share flag. A non-empty name gives (name, true); an empty
            // name falls back to layoutTitle with false. For example, name "" and layoutTitle
            // "Daily" open the link titled "Daily" with the share flag off.
            String title = bean.layoutTitle;
            boolean isShareTitle = true;
            if (!TextUtils.isEmpty(bean.name)) {
                title = bean.name;
                isShareTitle = true;
            } else {
                isShareTitle = false;
            }
            KsRouterHelper.commonWebViewCustomTitle(title, bean.link,isShareTitle);
        }
    }



    /**
     * 英语训练营详情
     * @param context
     * @param productId
     */
    public static void trainingEnglishCampDetail(final Context context,final int productId) {
        // Asks asynchronously whether this product must be studied in the mini program. true shows
        // a confirm dialog, false opens the normal camp detail with source "home", and a failed
        // query shows the "query failed" toast.
        KsRouterHelper.trainingCampDetailProvide(productId, new SyncCallBack() {
            @Override
            public void onSuccess(boolean data) {
                if (data) {
                    // Casts the context to Activity, so a caller must pass an Activity whenever
                    // the callback can report true; any other Context type would throw
                    // ClassCastException here.
                    DialogFactory.showCommonConfirmDialog((Activity) context, "体验课需要在微信小程序中学习", "去小程序", "取消", new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            // The instrumentation enter and exit calls bracket the click work, so
                            // the mini-program launch has to stay between them.
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            VdsAgent.onClick(this, v);
                            // Launches the mini program with a fixed user name and the init page
                            // path; if WeChat is missing or too old, jumpWechatProgram only shows
                            // its toast.
                            jumpWechatProgram(context, "MINI_PROGRAM_ID", "pages/init/index");
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    },null);
                } else {
                    KsRouterHelper.trainingCampDetail(String.valueOf(productId), "home");
                }
            }

            @Override
            public void onFailed() {
                ToastUtil.showToast(context,"查询失败");
            }
        });
    }
    /**
     * 亲子
     * @param context
     * @param bean
     */
    public static void homeQinziFlowerAdaverJump(final Context context, final QinziLayoutAdver bean){
        // Parenting-page version of homeFlowerAdaverJump. Story id 0 is rejected too, English camp
        // and small class return early, product names come from bean.title with source
        // "parenting-home", member_buy uses source "fmxly_detail", and there are no branches for
        // funland, top, categories, mall product or layout group.
        if(bean==null){
            return;
        }
        if(context==null){
            return;
        }
        if(!"web".equals(bean.contenttype)){
            if("youzan_web".equals(bean.contenttype)){
                if(TextUtils.isEmpty(bean.link)){
                    return;
                }
                KsRouterHelper.youzan(bean.link);
            }else if("special".equals(bean.contenttype)){
                if(bean.contentid<=0){
                    return;
                }
                KsRouterHelper.special(bean.contentid);
            }else if("ablum".equals(bean.contenttype)){
                AblumBean ablum=new AblumBean();
                ablum.setAblumname("专辑");
                ablum.setAblumid(bean.contentid);
                KaishuApplication.innerAblum=ablum;
                KsRouterHelper.systemAblum();
            }else if("story".equals(bean.contenttype)){
                if(bean.contentid<=0){
                    return;
                }
                StoryUtils.getGlobalStoryInfo(context, bean.contentid,false, false);
            }else if("packs".equals(bean.contenttype)){
                if(bean.contentid == 20170127){
                    ToastUtil.showMessage("新年礼包活动已经下架！");
                }
            }else if(!TextUtils.isEmpty(bean.contenttype) && bean.contenttype.startsWith("product")){
                int contenttype=1;
                if(bean.contenttype.equals("product_story")){
                    contenttype=2;
                }else if("product_ablum".equals(bean.contenttype)){
                    contenttype=1;
                }else if("product_mmwk".equals(bean.contenttype)){
                    contenttype=4;
                }else if("product_yearpackage".equals(bean.contenttype)){
                    contenttype=3;
                }else if("product_mmwk_ablum".equals(bean.contenttype)){
                    contenttype=7;
                }else if("product_wkvideo_ablum".equals(bean.contenttype)){
                    contenttype=13;
                }

                //训练营 跳转
                if ("product_camp".equals(bean.contenttype) || "product_system_camp".equals(bean.contenttype)) {
                    KsRouterHelper.trainingCampDetail(String.valueOf(bean.contentid), "home");
                    return;
                }else if("product_english_camp".equals(bean.contenttype)){
                    trainingEnglishCampDetail(context,bean.contentid);
                    return;
                } else if ("product_smallclass".equals(bean.contenttype)) {
                    // Sends small-class products through the URI router. For contentid 42,
                    // fastjson serialises the map to a JSON object holding productId "42" and
                    // sourceCode "home", which is wrapped into a native URI for
                    // "productSmallClass".
                    Map<String,String> params = new HashMap<>();
                    params.put("productId", String.valueOf(bean.contentid));
                    params.put("sourceCode", "home");
                    String url = "productSmallClass";
                    String params_str = JSON.toJSONString(params);
                    KsUriRouter.startUri(context,KsUriConstants.getNativeUri(url,params_str));
                    return;
                }

                // Unlike the home dispatcher, the product name here is the ad's own title and the
                // source code is "parenting-home".
                CommonProductsBean product=new CommonProductsBean();
                product.setProductid(bean.contentid);
                product.setProductname(bean.title);
                product.setContenttype(contenttype);
                jumpVipProductDetail(context,product, null, "parenting-home");
            }else if("subscribe_story".equals(bean.contenttype) || "subscribe_mmwk".equals(bean.contenttype)){
                KsRouterHelper.myBuyed(bean.contenttype);
            }else if("subscribe_album_column".equals(bean.contenttype)){
                KsRouterHelper.smallKnowledgeList(bean.contentid,"",true);
            }else if("subscribe_mmwk_column".equals(bean.contenttype)){
                KsRouterHelper.smallKnowledgeList(bean.contentid,"",false);
            }
            else if("member_center".equals(bean.contenttype)){
                KsRouterHelper.memberCenter();
            }else if("member_buy".equals(bean.contenttype)){
                KsRouterHelper.openMember("fmxly_detail");
            }
            else if(TextUtils.equals("mall_order_detail", bean.contenttype)){
                KsRouterHelper.shoppingOrderDetail(String.valueOf(bean.contentid));
            }
            else if (TextUtils.equals("mall_express_detail", bean.contenttype)) {//积分商城物流详情
                KsRouterHelper.shoppingExpressDetail(String.valueOf(bean.contentid));
            }
        }else{
            if(TextUtils.isEmpty(bean.link)){
                return;
            }
            // Web ads on this page always open with an empty title and have no share-title choice.
            KsRouterHelper.commonWebView("", bean.link);
        }
    }


    /**
     * Entry for JumpBean taps. It returns silently on a null context, bean or type, or when there
     * is no network, so an offline tap gives no feedback.
     */
    public static void commonNormalSkip(Context context, JumpBean jumpBean, String sourceCode) {
        if (context == null || jumpBean == null) {
            return;
        }
        if (jumpBean.contenttype == null) {
            return;
        }
        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }

        commonPath(context, jumpBean, sourceCode);
    }

    private static void commonPath(Context context, JumpBean jumpBean, String key) {
        // contentid holds a structured value that BeanParseUtil turns into GameContentId. The
        // video opens only when parsing succeeds and both campId and storyId are non-empty;
        // storyId is passed first, then campId.
        if ("camp_practice_video".equals(jumpBean.contenttype)) {
            JumpBean.GameContentId gameContentId = BeanParseUtil.parse(jumpBean.contentid, JumpBean.GameContentId.class);
            if (gameContentId != null && !TextUtils.isEmpty(gameContentId.campId) && !TextUtils.isEmpty(gameContentId.storyId)) {
                KsRouterHelper.campPracticeVideo(gameContentId.getStoryId(), gameContentId.getCampId());
            }
        } else if ("youzan_web".equals(jumpBean.contenttype)) {
            if (TextUtils.isEmpty(jumpBean.link)) {
                return;
            }
            KsRouterHelper.youzan(jumpBean.link);
        }else if("fm".equals(jumpBean.contenttype)){
            KsRouterHelper.broadcastStationFromTime();
        }else if("subscribe_callEarly".equals(jumpBean.contenttype)){
            KsRouterHelper.broadcastStation(1);
        }else if("morningCall_gift".equals(jumpBean.contenttype)){
            // A logged-out user is sent to phone login instead of the gift, and the gift is not
            // opened after login by this code.
            if(!LoginController.isLogined()){
                KsRouterHelper.loginByPhone(0);
            }else {
                KsRouterHelper.giftHat();
            }

        }else if("sign".equals(jumpBean.contenttype)){  //签到
            // The link is passed as-is to a plain web view with an empty title.
            KsRouterHelper.commonWebView("",jumpBean.link);
        }
    }

    /**
     * Entry for AdBanner taps, with the same null, type and network guards as the JumpBean
     * overload.
     */
    public static void commonNormalSkip(Context context, AdBanner bean, String sourceCode) {
        if (context == null || bean == null) {
            return;
        }
        if (bean.contenttype == null) {
            return;
        }
        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }

        commonPath(context, bean, sourceCode);
    }

    /**
     * Broadest banner dispatcher; it handles "web" itself. The caller's null-type guard is what
     * lets the product-prefix test call startsWith with no null check.
     */
    private static void commonPath(Context context, AdBanner bean, String sourceCode) {
        // Default product type 1 stays for any product string not listed in the mapping below.
        int contenttype = 1;
        if ("web".equals(bean.contenttype)) {
            if (TextUtils.isEmpty(bean.link)) {
                return;
            }
            boolean isShareTitle = true;
            // Same title rule as the home ads, but the fallback is bean.title: a non-empty name
            // gives (name, true), otherwise (title, false).
            String title = bean.title;
            if (!TextUtils.isEmpty(bean.name)) {
                title = bean.name;
                isShareTitle = true;
            } else {
                isShareTitle = false;
            }
            KsRouterHelper.commonWebViewCustomTitle(title, bean.link,isShareTitle);
        } else if ("youzan_web".equals(bean.contenttype)) {
            if (TextUtils.isEmpty(bean.link)) {
                return;
            }
            KsRouterHelper.youzan(bean.link);
        } else if ("special".equals(bean.contenttype)) {
            if (bean.contentid <= 0) {
                return;
            }
            KsRouterHelper.special(bean.contentid);
        } else if ("ablum".equals(bean.contenttype)) {
            AblumBean ablum = new AblumBean();
            // Unlike the ad dispatchers, the album name comes from the banner title rather than a
            // placeholder.
            ablum.setAblumname(bean.title);
            ablum.setAblumid(bean.contentid);
            KaishuApplication.innerAblum = ablum;
            KsRouterHelper.systemAblum();
        } else if ("story".equals(bean.contenttype)) {
            if (bean.contentid <= 0) {
                return;
            }
            StoryUtils.getGlobalStoryInfo(context, bean.contentid,false, false);
        } else if ("packs".equals(bean.contenttype)) {
            if (bean.contentid == 20170127) {
                ToastUtil.showMessage("新年礼包活动已经下架！");
            }
        } else if (bean.contenttype.startsWith("product")) {
            if ("product_story".equals(bean.contenttype)) {
                contenttype = 2;
            } else if ("product_ablum".equals(bean.contenttype)) {
                contenttype = 1;
            } else if ("product_mmwk".equals(bean.contenttype)) {
                contenttype = 4;
            } else if ("product_yearpackage".equals(bean.contenttype)) {
                contenttype = 3;
            } else if ("product_mmwk_ablum".equals(bean.contenttype)) {
                contenttype = 7;
            } else if ("product_wkvideo_ablum".equals(bean.contenttype)) {
                contenttype = 13;
            }

            //训练营 跳转
            if ("product_camp".equals(bean.contenttype) || "product_system_camp".equals(bean.contenttype)) {
                // Camp detail receives the caller's sourceCode, small class always gets "home",
                // and English camp goes through the async mini-program check; all three return
                // before a product bean is built.
                KsRouterHelper.trainingCampDetail(String.valueOf(bean.contentid), sourceCode);
                return;
            }else if("product_smallclass".equals(bean.contenttype)){
                //小班课 跳转
                KsRouterHelper.trainingCampSmallClassDetail(String.valueOf(bean.contentid), "home");
                return;
            }else if("product_english_camp".equals(bean.contenttype)){
                trainingEnglishCampDetail(context,bean.contentid);
                return;
            }

            CommonProductsBean product = new CommonProductsBean();
            product.setProductid(bean.contentid);
            product.setProductname(bean.title);
            product.setContenttype(contenttype);
            // Generic products forward the caller's sourceCode, so the analytics source follows
            // where the banner was shown.
            jumpVipProductDetail(context, product, null, sourceCode);
        }
        else if ("subscribe_story".equals(bean.contenttype) || "subscribe_mmwk".equals(bean.contenttype)) {
            KsRouterHelper.myBuyed(bean.contenttype);
        } else if ("subscribe_album_column".equals(bean.contenttype) || "column_story".equals(bean.contenttype)) {
            // "column_story" is an alias for the album-column list, with the flag set to true.
            KsRouterHelper.smallKnowledgeList(bean.contentid, "", true);
        } else if ("subscribe_mmwk_column".equals(bean.contenttype) || "column_wk".equals(bean.contenttype)) {
            // "column_wk" is an alias for the mmwk-column list, with the flag set to false.
            KsRouterHelper.smallKnowledgeList(bean.contentid, "", false);
        } else if ("funland".equals(bean.contenttype)) {
            GameDataHelper.getInstance().startPoetryGame(context,bean.contentid);
        }
        else if ("member_center".equals(bean.contenttype)) {
            KsRouterHelper.memberCenter();
        }
        else if ("member_buy".equals(bean.contenttype)) {
            // Member purchase receives the caller's sourceCode instead of a fixed one.
            KsRouterHelper.openMember(sourceCode);
        }
        else if ("fm".equals(bean.contenttype)) {
            KsRouterHelper.broadcastStationFromTime();
        }
        else if("morningCall_gift".equals(bean.contenttype)){
            if(!LoginController.isLogined()){
                KsRouterHelper.loginByPhone(0);
            }else {
                KsRouterHelper.giftHat();
            }

        }
        else if ("static_pic".equals(bean.contenttype)) {
            // 静态图片不跳转
        } else if ("mini_program".equals(bean.contenttype)) {
            // The mini-program id and path come from the banner itself, unlike the fixed values
            // used for English camps.
            jumpWechatProgram(context,bean.programId,bean.programUrl);
        }
        else if("mall_order_detail".equals(bean.contenttype)){
            KsRouterHelper.shoppingOrderDetail(String.valueOf(bean.contentid));
        }
        else if (TextUtils.equals("mall_express_detail", bean.contenttype)) {//积分商城物流详情
            KsRouterHelper.shoppingExpressDetail(String.valueOf(bean.contentid));
        }
        else if (TextUtils.equals("mall_product", bean.contenttype)) {//积分商城商品详情
            KsRouterHelper.shoppingProductDetail(bean.contentid);
        }
        else if(TextUtils.equals("baigui_home",bean.contenttype)){
            KsRouterHelper.shoppingHomePage();
        }
        else if(TextUtils.equals("group_detail",bean.contenttype)){
            // Group-booking detail needs both a login and a positive id; otherwise the tap does
            // nothing and shows no login prompt.
            if(LoginController.isLogined() && bean.contentid > 0){
                KsRouterHelper.ShoppingGroupBookingDetail(bean.contentid,null);
            }
        }
        else if(TextUtils.equals("homelayout_group",bean.contenttype)){
                KsRouterHelper.mainTabSubChannel(bean.contentid);
        }
        else if("app_weixin".equals(bean.contenttype)){ //打开微信订阅消息
            // The scene id is stored before the Activity check, so it is set even when the context
            // cannot host the guide dialog and nothing is shown.
            SubscribeMessageUtil.setSenceId(bean.contentid);
            if(context instanceof Activity){
                DialogFactory.showSubscribeMessageGuideDialog(context, bean.popImgUrl ,bean.contentid);
            }
        }
        else if("sign".equals(bean.contenttype)){  //签到
           KsRouterHelper.commonWebView("",bean.link);
        }else if("member_friend_card".equals(bean.contenttype)){
            KsRouterHelper.myMemberFriendCard();
        }
    }


    /**
     * Runs two checks, and each failure shows its own toast and returns false: WeChat not
     * installed, or a supported API level below the fixed threshold compared here. api must be
     * non-null.
     */
    public static boolean isWechatInstall(IWXAPI api) {
        if (!api.isWXAppInstalled()) {
            ToastUtil.tipInstallWechat();
            return false;
        }
        if (api.getWXAppSupportAPI() < 570425345) {
            ToastUtil.tipUpdateWechat();
            return false;
        }
        return true;
    }
    /**
     * 跳转微信小程序
     * @param userName
     * @param path
     */
    public static void jumpWechatProgram(Context context,String userName, String path) {
        // A new IWXAPI is created on every call with the fixed app id string; if the install or
        // version check fails, no request is sent.
        IWXAPI api = WXAPIFactory.createWXAPI(context, "WECHAT_APP_ID");
        if(!isWechatInstall(api)){
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName; //原始ID
        req.path = path;
        req.miniprogramType = HttpRequestHelper.getSmallProgram();// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }


    /**
     * Push dispatcher. Ids arrive as strings and camp fields as longs. Each branch decides how to
     * parse contentId: "ablum" and the product types catch NumberFormatException and stop, while
     * "mall_product" and "group_detail" fall back to 0, which their positive check then rejects.
     */
    private static void commonPathNewTask(Context context, String type, String contentId,
                                          String title, String link,
                                          long commentId, long campId, long stageId, long storyId) {

        if ("web".equals(type)) {
            if (TextUtils.isEmpty(link)) {
                return;
            }
            KsRouterHelper.commonWebView(title,link);
        } else if ("youzan_web".equals(type)) {
            if (TextUtils.isEmpty(link)) {
                return;
            }
            KsRouterHelper.youzan(link);
        } else if ("special".equals(type)) {
            // An empty id stops here; a parsed id of 0 or less opens nothing, the same as the
            // int-based dispatchers.
            if(TextUtils.isEmpty(contentId)) return;
            if(Integer.parseInt(contentId)<=0){
                return;
            }
            KsRouterHelper.special(Integer.parseInt(contentId));
        } else if ("ablum".equals(type)) {
            AblumBean ablum = new AblumBean();
            // The album name is the push title, so an empty title gives an album with an empty
            // name.
            ablum.setAblumname(title);
            try {
                ablum.setAblumid(Integer.parseInt(contentId));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return;
            }
            KaishuApplication.innerAblum=ablum;
            KsRouterHelper.systemAblum();
        } else if ("story".equals(type)) {
            if (TextUtils.isEmpty(contentId)) {
                return;
            }
            // Push stories pass true as the first StoryUtils flag, where the ad dispatchers pass
            // false.
            StoryUtils.getGlobalStoryInfo(context, Integer.parseInt(contentId),true, false);
        } else if ("packs".equals(type)) {
            if ("20170127".equals(contentId)) {
                ToastUtil.showMessage("新年礼包活动已经下架！");
            }
        } else if ("product_camp".equals(type) || "product_system_camp".equals(type)) {
            //训练营 跳转
            if (TextUtils.isEmpty(contentId)) {
                return;
            }
            // Camp types are tested before the generic product-prefix branch, so they reach the
            // string-id camp route and not the product screen.
            KsRouterHelper.trainingCampDetail2(contentId);
        } else if (type.startsWith("product")) {
            int contentTypeInner = 1;
            if ("product_story".equals(type)) {
                contentTypeInner = 2;
            } else if ("product_ablum".equals(type)) {
                contentTypeInner = 1;
            } else if ("product_mmwk".equals(type)) {
                contentTypeInner = 4;
            } else if ("product_yearpackage".equals(type)) {
                contentTypeInner = 3;
            } else if ("product_mmwk_ablum".equals(type)) {
                contentTypeInner = 7;
            } else if ("product_wkvideo_ablum".equals(type)) {
                contentTypeInner = 13;
            }
            CommonProductsBean product = new CommonProductsBean();
            try {
                product.setProductid(Integer.parseInt(contentId));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return;
            }
            product.setProductname(title);
            product.setContenttype(contentTypeInner);
            jumpVipProductDetail(context, product, null, "push");
        } else if ("subscribe_story".equals(type) || "subscribe_mmwk".equals(type)) {
            KsRouterHelper.myBuyed(type);
        } else if ("subscribe_album_column".equals(type)) {
            KsRouterHelper.smallKnowledgeList(Integer.parseInt(contentId), "", true);
        } else if ("subscribe_mmwk_column".equals(type)) {
            KsRouterHelper.smallKnowledgeList(Integer.parseInt(contentId), "", false);
        } else if ("camp_comment".equals(type)) {
            // Comment and punch pushes build the same MessageSkipData: storyId becomes contentId
            // and commentId is turned into a string, so a push with no commentId sends "0". The
            // comment route opens the discussion and the punch route opens the clock history.
            MessageSkipData messageSkipData = new MessageSkipData();
            messageSkipData.contentId = storyId;
            messageSkipData.campId = campId;
            messageSkipData.commentId = commentId + "";
            messageSkipData.stageId = stageId;
            KsRouterHelper.campDiscuss(messageSkipData);
        } else if ("camp_punch".equals(type)) {//训练营打卡
            MessageSkipData messageSkipData = new MessageSkipData();
            messageSkipData.contentId = storyId;
            messageSkipData.campId = campId;
            messageSkipData.commentId = commentId + "";
            messageSkipData.stageId = stageId;
            KsRouterHelper.campClockHistory(messageSkipData);
        } else if ("camp_homework".equals(type)) {
            // Homework and question pushes share the course route, with 0 for homework and 1 for
            // questions.
            KsRouterHelper.trainingCampCourse(storyId,0);
        } else if ("camp_question".equals(type)) {
            KsRouterHelper.trainingCampCourse(storyId,1);
        } else if ("subscribe_callEarly".equals(type)) {       //早安电台
            KsRouterHelper.broadcastStation(1);
        } else if("vip_freeze".equals(type)){               //会员冻结

        } else if("vip_expire".equals(type)){               //会员到期
            // Expired-member pushes and member_buy pushes both open member purchase with source
            // "push".
            KsRouterHelper.openMember("push");
        }
        else if("member_center".equals(type)){               //会员中心
            KsRouterHelper.memberCenter();
        }
        else if("member_buy".equals(type)){                    //获取会员
            KsRouterHelper.openMember("push");
        }
        else if("user_message".equals(type)){                  //站内信
            // The message list opens only for a logged-in user; when logged out, the push tap does
            // nothing.
            if (LoginController.isLogined()) {
                KsRouterHelper.myMessageList(4);
            }
        }
        else if ("mall_order_detail".equals(type)) {//积分商城订单详情
            KsRouterHelper.shoppingOrderDetail(String.valueOf(contentId));
        }
        else if (TextUtils.equals("mall_express_detail", type)) {//积分商城物流详情
            KsRouterHelper.shoppingExpressDetail(String.valueOf(contentId));
        }
        else if(TextUtils.equals("baigui_home",type)){
            KsRouterHelper.shoppingHomePage();
        }
        else if (TextUtils.equals("mall_product", type)) {//积分商城商品详情
            // Any parse failure leaves productId at 0. For example, contentId "abc" gives 0, which
            // is not above 0, so no screen opens.
            int productId = 0;
            try {
                productId = Integer.parseInt(contentId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (productId > 0) {
                KsRouterHelper.shoppingProductDetail(productId);
            }
        }
        else if(TextUtils.equals("group_detail",type)){
            if(LoginController.isLogined()){
                // Same fallback as mall_product, but checked only after login, so a logged-out
                // user never reaches the parse.
                int productGroupId = 0;
                try {
                    productGroupId = Integer.parseInt(contentId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(productGroupId>0){
                    KsRouterHelper.ShoppingGroupBookingDetail(productGroupId,null);
                }
            }

        }else if(TextUtils.equals("c_product_list",type)){ //商品列表
            // The product list receives the raw contentId string along with a true flag.
            KsRouterHelper.shoppingFullReduceProduct(contentId,true);
        }
    }

    /**
     * Entry for a push whose payload is a JSON object. optString returns "" for a missing key and
     * optLong returns 0, so a payload without contenttype matches no branch and opens nothing.
     */
    public static void jump_JPushOperaReceiver(Context context, JSONObject data) {
        if (context == null || data == null) {
            return;
        }
        String title = data.optString("title");
        String contenttype = data.optString("contenttype");
        String contentid = data.optString("contentid");
        String link = data.optString("link");
        long commentId = data.optLong("commentId");
        long campId = data.optLong("campId");
        long stageId = data.optLong("stageId");
        long storyId = data.optLong("storyId");

        // The push click is recorded with the payload's JSON text before dispatch, so it is logged
        // even when no branch matches.
        AnalysisBehaviorPointRecoder.push_click((data instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(data) : data.toString()));
        commonPathNewTask(context, contenttype,contentid, title,link,commentId,campId,stageId,storyId);
    }
    /**
     * Only a null context is rejected; every other value goes to commonPathNewTask unchanged.
     */
    public static void handleJump_NotificationPushOpenReceiver(Context context, String contentType, String contentId,String title,String link,
                                                               long commentId, long campId, long stageId, long storyId) {
        if (context == null ) {
            return;
        }
        commonPathNewTask(context, contentType,contentId,title,link,commentId,campId,stageId,storyId);
    }

    /**
     * 判断是否为支持的类型
     *
     * @param contenttype
     * @param contentId
     * @return
     */
    public static boolean isSupportedType(String contenttype, int contentId) {
        if (TextUtils.isEmpty(contenttype)) {
            return false;
        }
        if ("web".equals(contenttype)) {
            return true;
        }else if ("youzan_web".equals(contenttype)) {
            return true;
        }else if ("ablum".equals(contenttype)) {
            return true;
        }
        else if ("story".equals(contenttype)) {
            return true;
        }
        else if ("packs".equals(contenttype)) {
            return contentId == 20170127;
        }
        else if ("product_story".equals(contenttype)) {
            return true;
        }
        else if ("product_ablum".equals(contenttype)) {
            return true;
        }
        else if ("product_mmwk".equals(contenttype)) {
            return true;
        }
        else if ("product_yearpackage".equals(contenttype)) {
            return true;
        }
        else if ("product_mmwk_ablum".equals(contenttype)) {
            return true;
        }
        else if ("subscribe_story".equals(contenttype)) {
            return true;
        }
        else if ("subscribe_mmwk".equals(contenttype)) {
            return true;
        }else if("subscribe_album_column".equals(contenttype)){
            return true;
        }else if("subscribe_mmwk_column".equals(contenttype)){
            return true;
        }else if("special".equals(contenttype)){
            return true;
        }
        else if("product_camp".equals(contenttype)){
            return true;
        }
        else if("camp".equals(contenttype)){
            return true;
        }
        else if("product_wkvideo_ablum".equals(contenttype)){
            return true;
        }
        else if("member_center".equals(contenttype)){
            return true;
        }
        else if("member_buy".equals(contenttype)){
            return true;
        }
        else if("funland".equals(contenttype)){
            return true;
        }
        else if("column_story".equals(contenttype)){
            return true;
        }
        else if("column_wk".equals(contenttype)){
            return true;
        }
        else if("top".equals(contenttype)){
            return true;
        }
        else if("all_categories".equals(contenttype)){
            return true;
        }
        else if("mini_program".equalsIgnoreCase(contenttype)){
            return true;
        }
        else if("mall_order_detail".equals(contenttype)){
            return true;
        }
        else if (TextUtils.equals("mall_express_detail", contenttype)) {//积分商城物流详情
            return true;
        }
        else if(TextUtils.equals("homelayout_group",contenttype)){
            return true;
        }
        else  if  (TextUtils.equals("mall_product", contenttype)) {//积分商城商品详情
            return true;
        }
        else if ("app_weixin".equals(contenttype)) {//微信
            return true;
        }
        else  if  ("product_english_camp".equals(contenttype)) {//英语训练营商品详情
            return true;
        }
        else  if  ("product_system_camp".equals(contenttype)) {
            return true;
        }
        else  if  ("product_smallclass".equals(contenttype)) {
            return true;
        }
        return false;
    }


    /**
     * Opens product detail with a derived buy type: 1 when the numeric type is 13 or the content
     * string is "product_wkvideo_ablum", otherwise 0. A null product or context does nothing, and
     * storyBean is forwarded as given.
     */
    public static void jumpVipProductDetail(Context mContext, CommonProductsBean product, StoryBean storyBean, String sourceCode) {
        if(product==null){
            return;
        }
        if(mContext==null){
            return;
        }
        int buyType = 0;
        if(product.getContenttype()==13 ||
                "product_wkvideo_ablum".equals(product.getContentStr())){ //竖版视频专辑
            buyType = 1;
        }
        StarterUtils.startActivity(mContext, product, storyBean, sourceCode, buyType);
    }

    /**
     * Overload that forwards two separate values: the caller's buyType unchanged, plus the derived
     * value (1 for the vertical-video album, 0 otherwise) as the last argument.
     */
    public static void jumpVipProductDetail(Context mContext, CommonProductsBean product, int buyType, String sourceCode) {
        if(product==null){
            return;
        }
        if(mContext==null){
            return;
        }
        int buyType_new = 0;
        if(product.getContenttype()==13 ||
                "product_wkvideo_ablum".equals(product.getContentStr())){ //竖版视频专辑
            buyType_new = 1;
        }
        StarterUtils.startActivity(mContext, product, buyType, sourceCode, buyType_new);
    }
}
