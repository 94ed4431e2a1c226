/*
 * Routes page requests from the React Native layer to native screens, dialogs and event-bus posts.
 * handlePage chooses a handler from the path name, and most handlers parse the query as JSON
 * object text with fastjson. They pull out named keys, turn numeric strings into ints through
 * parseStringToInt, and forward the values to HybridInteractionDelegateHelper or KsRouterHelper. A
 * missing or non-numeric number becomes -1, so each handler's rule for -1 decides whether
 * navigation happens. One shared instance is exposed through a lazily created holder.
 */
package com.ks.kaishustory.reactnative;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.HomeNavItem;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.home.SevenPackBean;
import com.ks.kaishustory.event.shopping.RnPapeCloseEvent;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.HybridInteractionDelegateHelper;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.ksurirouter.delegate.KsPageDelegate;
import com.sobot.chat.utils.SobotChatManager;

import java.util.List;

/**
 * Holds no instance state, so the single shared instance can serve calls from any React Native
 * page.
 */
public class DefaultKsDelegateImpl implements KsPageDelegate {
    @Override
    public void handlePage(Context context, String handlePath, String query) {

        // handlePath must not be null, because a switch on a null String throws
        // NullPointerException. Matching is exact and case-sensitive, so "Player" falls to the
        // default toast.
        switch (handlePath) {
            case "player":
                linkToPlayer(context, query);
                break;
            case "product":
                linkToProduct(context, query);
                break;
            case "mallProduct":
                linkToMallProduct(context, query);
                break;
            case "feature":
                linkToFeature(context, query);
                break;
            case "freeAlbum":
                linkToFreeAlbum(context, query);
                break;
            case "webview":
                linkToWebView(context, query);
                break;
            case "buyVip":
                linkToBuyVip(context, query);
                break;
            case "vipCenter":
                linkToVipCenter(context, query);
                break;
            case "vipList":
                linkToVipList(context, query);
                break;
            case "newestStoryList":
                linkToNewestStoryList(context, query);
                break;
            case "featureList":
                linkToFeatureList(context, query);
                break;
            case "answer":
                linkToAnswer(context, query);
                break;
            case "littleKnowledge":
                linkToLittleKnowledge(context, query);
                break;
            case "wxapp":
                linkToWxapp(context, query);
                break;
            case "allSort":
                linkToAllSort(context, query);
                break;
            case "leaderBoard":
                linkToLeaderBoard(context, query);
                break;
            case "tab":
                linkToTab(context, query);
                break;
            case "channel":
                linkToChannel(context, query);
                break;
            case "login":
                linkToLogin(context, query);
                break;
            case "bindPhone":
                linkToBindPhone(context, query);
                break;
            case "layoutMore":
                linkToLayoutMore(context, query);
                break;
            case "layoutMemberMore":
                layoutMemberMore(context, query);
                break;
            case "youzan":
                linkToYouzan(context, query);
                break;
            case "mallSearch":
                linkToMallSearch(context, query);
                break;
            case "mallLayoutMore":
                linkToMallLayoutMore(context, query);
                break;
            case "memberPurchaseRecords":
                // These cases ignore the query and call the router directly without parsing or
                // logging.
                KsRouterHelper.memberPurchaseRecord();
                break;
            case "memberBenefitsDetail":
                linkToMemberBenefitsDetaiPage(query);
                break;
            case "memberGiftCardBuy":
                KsRouterHelper.memberGiftCardBuy();
                break;
            case "exchange":
                KsRouterHelper.exchange();
                break;
            case "sobotChat":
                // Needs a usable context, because the chat screen is started from it.
                SobotChatManager.get().startSobotChat(context);
                break;
            case "manageAutoCharge":
                linkToAutoChargePage(context, query);
                break;
            case "productSmallClass":
                linkToProductSmallClass(context, query);
                break;
            case "productSmallClassPlay":
                linkToProductSmallClassPlay(context, query);
                break;
            case "showNewGift":
                linkToShownewGiftPageDialog(context, query);
                break;
            // Any path not listed shows a centered toast instead of throwing, so new paths sent
            // from JavaScript fail visibly but harmlessly.
            default:
                ToastUtil.showCenterToast("rn page is not found");
                break;
        }
    }

    /**
     * Chooses which player field to fill from contentType and keeps the defaults for the rest. For
     * {"contentType":"story","contentId":"42","currentPlayId":"42"}, contentId becomes 42, album
     * stays "", productId stays -1 and list stays null. An unknown contentType forwards all the
     * defaults unchanged.
     */
    public void linkToPlayer(Context context, String query) {
        LogUtil.d("react-native-tag", "linkToPlayer: " + query);
        JSONObject queryObject = JSON.parseObject(query);
        int currentPlayId = parseStringToInt(queryObject.getString("currentPlayId"));
        String contentType = queryObject.getString("contentType");
        int contentId = 0;
        String album = "";
        int productId = -1;
        List<StoryBean> list = null;
        // getBoolean returns a boxed value, so a missing key gives null and is forced to false
        // below.
        Boolean isGlobalPlayer = queryObject.getBoolean("isGlobalPlayer");
        if (isGlobalPlayer == null) {
            isGlobalPlayer = false;
        }

        if ("story".equals(contentType)) {
            contentId = parseStringToInt(queryObject.getString("contentId"));
        } else if ("album".equals(contentType)) {
            // Album ids are passed on as raw strings, not parsed like the story and product ids.
            album = queryObject.getString("contentId");
        } else if ("product".equals(contentType)) {
            productId = parseStringToInt(queryObject.getString("contentId"));
        } else if ("custom".equals(contentType)) {
            JSONArray playList = queryObject.getJSONArray("playList");
            // A custom play list needs at least one entry. A missing or empty "playList" returns
            // early and no player opens.
            if(playList != null && playList.size() != 0) {
                String jsonString = playList.toString();
                // Reserializes the array and parses it again through a TypeReference, so each
                // element becomes a typed StoryBean rather than a generic JSON map.
                list = JSON.parseObject(jsonString, new TypeReference<List<StoryBean>>() {});
            } else {
                return;
            }
        }

        HybridInteractionDelegateHelper.getInstance().linkToPlayerForRN(context, currentPlayId, contentType, contentId, album, productId, list, isGlobalPlayer);
    }

    public void linkToProduct(Context context, String query) {

        LogUtil.d("react-native-tag", "linkToProduct: " + query);
        JSONObject queryObject = JSON.parseObject(query);
        // A missing productType becomes -1 and is still forwarded. Only productId controls whether
        // anything opens.
        int productId = parseStringToInt(queryObject.getString("productId"));
        int productType = parseStringToInt(queryObject.getString("productType"));

        // Requires a positive id. A missing key, a non-numeric value or "0" all block navigation.
        if (productId > 0) {
            HybridInteractionDelegateHelper.getInstance().linkToProduct(context, productId, productType, null, "react-native");
        }
    }

    public void linkToMallProduct(Context context, String query) {

        LogUtil.d("react-native-tag", "linkToMallProduct: " + query);
        JSONObject queryObject = JSON.parseObject(query);
        String productType = queryObject.getString("type");
        String youzanUrl = queryObject.getString("youzanUrl");
        String productId = queryObject.getString("productId");

        // All three values are forwarded as raw strings, so any missing key reaches the helper as
        // null.
        HybridInteractionDelegateHelper.getInstance().linkToMallProduct(productType, youzanUrl, productId);
    }

    public void linkToLayoutMore(Context context, String query) {

        LogUtil.d("react-native-tag", "linkToLayoutMore: " + query);
        JSONObject queryObject = JSON.parseObject(query);

        // A missing or non-numeric "contentId" is forwarded as -1 rather than stopping navigation.
        Integer contentId = parseStringToInt(queryObject.getString("contentId"));
        String contentName = queryObject.getString("title");
        HybridInteractionDelegateHelper.getInstance().linkToLayoutMore(contentId,contentName);
    }

    public void layoutMemberMore(Context context, String query) {

        LogUtil.d("react-native-tag", "layoutMemberMore: " + query);
        JSONObject queryObject = JSON.parseObject(query);

        // Reads the lowercase keys "layoutid" and "laytitle", unlike the camel-case keys used
        // elsewhere. The router receives an empty third argument and true as the fourth.
        Integer layoutid = parseStringToInt(queryObject.getString("layoutid"));
        String laytitle = queryObject.getString("laytitle");
        KsRouterHelper.layoutStoryList(layoutid,laytitle,"",true);
    }

    public void linkToFeature(Context context, String query) {

        LogUtil.d("react-native-tag", "linkToFeature: " + query);
        JSONObject queryObject = JSON.parseObject(query);
        int featureId = parseStringToInt(queryObject.getString("featureId"));

        // Only -1, meaning a missing or non-numeric value, is skipped. "0" or other negative ids
        // are still forwarded.
        if (featureId != -1) {
            HybridInteractionDelegateHelper.getInstance().linkToFeature(featureId);
        }
    }

    public void linkToFreeAlbum(Context context, String query) {

        LogUtil.d("react-native-tag", "linkToFreeAlbum: " + query);
        JSONObject queryObject = JSON.parseObject(query);
        AblumBean ablumBean = new AblumBean();
        // A missing "albumId" gives the bean an id of -1, and the bean is still sent.
        ablumBean.setAblumid(parseStringToInt(queryObject.getString("albumId")));
        ablumBean.setAblumname(queryObject.getString("albumName"));

        HybridInteractionDelegateHelper.getInstance().linkToFreeAlbum(ablumBean);
    }

    public void linkToWebView(Context context, String query) {

        LogUtil.d("react-native-tag", "linkToWebView: " + query);
        JSONObject queryObject = JSON.parseObject(query);
        String url = queryObject.getString("url");

        // A missing "url" is forwarded as null.
        HybridInteractionDelegateHelper.getInstance().linkToWebView(url);
    }


    public void linkToBuyVip(Context context, String query) {

        LogUtil.d("react-native-tag", "linkToBuyVip: " + query);
        // The query is ignored. The purchase flow always receives the fixed source "home".
        HybridInteractionDelegateHelper.getInstance().linkToBuyVip("home");

    }

    public void linkToVipCenter(Context context, String query) {

        LogUtil.d("react-native-tag", "linkToVipCenter: " + query);
        HybridInteractionDelegateHelper.getInstance().linkToVipCenter();
    }

    public void linkToVipList(Context context, String query) {

        LogUtil.d("react-native-tag", "linkToVipList: " + query);
        HybridInteractionDelegateHelper.getInstance().linkToVipList();
    }

    public void linkToNewestStoryList(Context context, String query) {

        LogUtil.d("react-native-tag", "linkToNewestStoryList: " + query);
        // Builds a fixed navigation item in place of reading the query, so every call opens the
        // same list.
        HomeNavItem navItem = new HomeNavItem();
        navItem.name = "最新故事";
        navItem.navid = "100002";
        HybridInteractionDelegateHelper.getInstance().linkToNewestStoryList(navItem);
    }

    public void linkToFeatureList(Context context, String query) {

        LogUtil.d("react-native-tag", "linkToFeatureList: " + query);
        HybridInteractionDelegateHelper.getInstance().linkToFeatureList();
    }

    public void linkToAnswer(Context context, String query) {

        LogUtil.d("react-native-tag", "linkToAnswer: " + query);
        // Returns before parsing, so a null context never reaches the helper, even when the query
        // is valid.
        if (context == null) {
            return;
        }
        JSONObject queryObject = JSON.parseObject(query);
        String entryPoint = queryObject.getString("entryPoint");
        String gameType = queryObject.getString("gameType");

        HybridInteractionDelegateHelper.getInstance().linkToAnswer(entryPoint, gameType, context);
    }

    public void linkToLittleKnowledge(Context context, String query) {

        LogUtil.d("react-native-tag", "linkToLittleKnowledge: " + query);
        JSONObject queryObject = JSON.parseObject(query);
        String columnId = queryObject.getString("columnId");
        String type = queryObject.getString("type");

        boolean isColumn;
        // Any value other than "0", including a missing "type" key, counts as not a column.
        if ("0".equals(type)) {
            isColumn = true;
        } else {
            isColumn = false;
        }

        // The title is a fixed string, and only the column id and flag come from the query.
        HybridInteractionDelegateHelper.getInstance().linkToLittleKnowledge(columnId, "晓星小知识", isColumn);
    }

    /* 跳转微信小程序 */
    public void linkToWxapp(Context context, String query) {

        LogUtil.d("react-native-tag", "linkToWxapp: " + query);
        JSONObject queryObject = JSON.parseObject(query);
        String path = queryObject.getString("path");
        String programId = queryObject.getString("programId");

        // An empty or missing "programId" falls back to a built-in default id. "path" is passed
        // through even when null.
        KaishuJumpUtils.jumpWechatProgram(context, TextUtils.isEmpty(programId) ? "YOUR_WECHAT_PROGRAM_ID" : programId, path);
    }

    /* 全部分类 */
    public void linkToAllSort(Context context, String query) {

        LogUtil.d("react-native-tag", "linkToAllSort: " + query);
        // Passes -1 in place of a category id read from the query.
        HybridInteractionDelegateHelper.getInstance().linkToAllSort(-1);
    }

    public void linkToLeaderBoard(Context context, String query) {

        LogUtil.d("react-native-tag", "linkToLeaderBoard: " + query);
        HybridInteractionDelegateHelper.getInstance().linkToLeaderBoard();
    }

    /* 讲书、古诗、儿歌等tab跳转 */
    public void linkToTab(Context context, String query) {

        LogUtil.d("react-native-tag", "linkToTab: " + query);
        String name = JSON.parseObject(query).getString("name");
        // A missing or empty "name" returns before the close event is posted, so the current React
        // Native page stays open.
        if (TextUtils.isEmpty(name)) {
            return;
        }

        // Posts the close event before navigating, so subscribers can close the React Native page
        // while the tab switch happens.
        BusProvider.getInstance().post(new RnPapeCloseEvent());
        HybridInteractionDelegateHelper.getInstance().linkToTab(name);
    }

    /* 标签及分类 */
    public void linkToChannel(Context context, String query) {

        // Calls getClass on context while logging, so context must not be null here.
        LogUtil.d("react-native-tag", "linkToChannel: " + query + " , " + context.getClass().getSimpleName());
        // A missing or non-numeric "channelId" is forwarded as -1. The second argument to
        // linkToChannel is always 0.
        Integer channelId = parseStringToInt(JSON.parseObject(query).getString("channelId"));

        BusProvider.getInstance().post(new RnPapeCloseEvent());
        HybridInteractionDelegateHelper.getInstance().linkToChannel(channelId, 0);
    }

    /* 去登录 */
    public void linkToLogin(Context context, String query) {

        LogUtil.d("react-native-tag", "appToLogin: " + query);
        // The query is ignored, and the phone login screen always opens with argument 0.
        KsRouterHelper.loginByPhone(0);
    }

    /* 强制绑定手机号 */
    public void linkToBindPhone(Context context, String query) {

        // Unlike its neighbours, this handler neither logs nor parses the query.
        HybridInteractionDelegateHelper.getInstance().forceBindMobile();
    }

    public void linkToYouzan(Context context, String query) {

        LogUtil.d("react-native-tag", "linkToYouzan: " + query);
        String url = JSON.parseObject(query).getString("url");

        HybridInteractionDelegateHelper.getInstance().youzan(url);
    }

    public void linkToMallSearch(Context context, String query) {
        LogUtil.d("react-native-tag", "linkToMallSearch: ");
        KsRouterHelper.shoppingSearch();
    }

    public void linkToMallLayoutMore(Context context, String query) {
        LogUtil.d("react-native-tag", "linkToMallLayoutMore: ");
        // The local names do not match the keys they hold. The "configId" value goes second to
        // shoppingOptimization, the "layoutId" value goes first, and the "contentName" text goes
        // third.
        JSONObject jsonObject = JSON.parseObject(query);
        String shopTabName = jsonObject.getString("configId");
        String categoryTitle = jsonObject.getString("layoutId");
        String categoryId = jsonObject.getString("contentName");

        Integer shopTabNameValue = parseStringToInt(shopTabName);
        Integer categoryTitleValue = parseStringToInt(categoryTitle);
        // Both parses finish above and never throw, so this catch only covers a
        // NumberFormatException raised inside shoppingOptimization. It prints the stack trace and
        // skips the navigation.
        try {
            KsRouterHelper.shoppingOptimization(categoryTitleValue, shopTabNameValue, categoryId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * 会员权益详情页面进入
     * @param object
     */
    private void linkToMemberBenefitsDetaiPage(String object){
        // An empty or null query does nothing. A present but non-numeric "rightId" still opens the
        // page with -1, just like a missing key.
        if(!TextUtils.isEmpty(object)) {
            JSONObject jsonObject = JSON.parseObject(object);
            String rightId = jsonObject.getString("rightId");
            if(jsonObject.containsKey("rightId")){
                KsRouterHelper.memberBenefitsDetailActivity(parseStringToInt(rightId));
            }else{
                KsRouterHelper.memberBenefitsDetailActivity(-1);
            }
        }
    }

    /**
     * 自动续费设置这块单独这个页面
     * @param context
     * @param query
     */
    private void linkToAutoChargePage(Context context,String query){
        // An empty or null query opens nothing.
        if(!TextUtils.isEmpty(query)) {
            JSONObject jsonObject = JSON.parseObject(query);
            String baseCardId = jsonObject.getString("baseCardId");
            String productId = jsonObject.getString("productId");
            // Both keys must be present. A non-numeric or null value in either becomes -1.
            if(jsonObject.containsKey("baseCardId")&&jsonObject.containsKey("productId")){
                KsRouterHelper.toMemberAutoCharge(context,parseStringToInt(baseCardId),parseStringToInt(productId));
            }
        }
    }

    /**
     * 小班课程详情
     * @param context
     * @param query
     */
    private void linkToProductSmallClass(Context context,String query){
        if(!TextUtils.isEmpty(query)) {
            JSONObject jsonObject = JSON.parseObject(query);
            String productId = jsonObject.getString("productId");
            String sourceCode = jsonObject.getString("sourceCode");
            // Checks that both keys exist, not their values. A key holding JSON null passes the
            // check and forwards null.
            if(jsonObject.containsKey("productId") && jsonObject.containsKey("sourceCode")){
                KsRouterHelper.trainingCampSmallClassDetail(productId,sourceCode);
            }
        }
    }

    /**
     * 进入小班课播放页
     * @param context
     * @param query
     */
    private void linkToProductSmallClassPlay(Context context,String query){
        if(!TextUtils.isEmpty(query)) {
            JSONObject jsonObject = JSON.parseObject(query);
            String campId = jsonObject.getString("campId");
            String courseId = jsonObject.getString("courseId");
            // Both ids are forwarded as raw strings. As above, only the presence of the keys is
            // checked.
            if(jsonObject.containsKey("campId") && jsonObject.containsKey("courseId")){
                KsRouterHelper.trainingCampSmallClassCourseDetail(campId,courseId);
            }
        }
    }

    /**
     * 跳转到新人七日礼包弹窗
     */
    private void linkToShownewGiftPageDialog(Context context,String query){
        // Ignores both context and query and only posts a SevenPackBean on the bus. Showing the
        // dialog is left to whatever subscriber receives it.
        BusProvider.getInstance().post(new SevenPackBean(1));
    }

    /**
     * Returns the parsed value, or -1 when the input is null, empty or unparsable. For example,
     * "12" gives 12, while "abc" and "" both give -1. Because "-1" also gives -1, callers cannot
     * tell a real -1 from a failure. The boxed result is never null.
     */
    private Integer parseStringToInt(String intStr) {

        int value = -1;

        if (!TextUtils.isEmpty(intStr)) {
            try {
                value = Integer.parseInt(intStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return value;
    }

    /**
     * The holder class is loaded only when getInstance is first called. The JVM's class
     * initialization then creates the instance exactly once, even under concurrent calls.
     */
    private static class SingleHolder {
        private static DefaultKsDelegateImpl INSTANCE = new DefaultKsDelegateImpl();
    }

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private DefaultKsDelegateImpl() {

    }

    public static DefaultKsDelegateImpl getInstance() {
        return SingleHolder.INSTANCE;
    }

}
