/*
 * Resolves the environment-dependent addresses and keys the app uses from one static build target,
 * and downloads files into local directories. buildTarget holds one of the five ENVIRONMENT_
 * codes. setBuildTarget changes it and rebuilds the two Retrofit managers, while every environment
 * getter reads it afresh on each call, so a URL fetched before a switch keeps the old environment.
 * Each lookup is a switch or if-chain over the five codes, and any code outside 0 to 4 gives the
 * same result as ENVIRONMENT_RELEASE. The two download methods compute a target file, delete any
 * old copy, and forward DownloadHelper's progress, finish and failure events to an optional
 * FileCallBack.
 */
package com.ks.kaishustory.request;

import android.content.Context;
import android.text.TextUtils;

import com.ks.kaishustory.KsApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.download.DownloadHelper;
import com.ks.kaishustory.download.DownloadListener;
import com.ks.kaishustory.event.SuspendLoginActivityEvent;
import com.ks.kaishustory.network.HttpConfigHelper;
import com.ks.kaishustory.network.KsApiManager;
import com.ks.kaishustory.network.shopping.net.KsShoppingApiManager;
import com.ks.kaishustory.utils.BanduRecordFileDirUtil;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.ks_base.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * All members are static. buildTarget is the only field written after class load, so every caller
 * in the process shares one environment choice.
 */
public class HttpRequestHelper {

    /**
     * The codes are compared only by value. TEST, DEVELOP and NEW_TEST count as test for
     * isTestEnv, and GAMMA alone for isGammaEnv. Any int outside this set is handled like RELEASE
     * by every lookup below.
     */
    public static final int ENVIRONMENT_TEST = 0;//时测试环境
    public static final int ENVIRONMENT_DEVELOP = 1;//studio
    public static final int ENVIRONMENT_GAMMA = 2;
    public static final int ENVIRONMENT_RELEASE = 3;
    public static final int ENVIRONMENT_NEW_TEST = 4;






    /**
     * Starts at ENVIRONMENT_RELEASE, so a build that never calls setBuildTarget resolves every
     * lookup to its release value. Only setBuildTarget writes it.
     */
    private static int buildTarget = ENVIRONMENT_RELEASE;

    /**
     * Three OAuth entry addresses that end in an empty custom= parameter, so the custom value is
     * appended directly after them. None of them is chosen by buildTarget in this class; the
     * variant depends on which constant is referenced.
     */
    public static final String RELEASE_SHARE_HOMEWORK_URL = "https://weixin.fablehouse.example/mp/oauth_dev" +
            "?appid=YOUR_TEST_WECHAT_APP_ID" +
            "&redirect_uri=https://tweixin.fablehouse.example/fmxlytest/worklists" +
            "&scope=snsapi_userinfo" +
            "&custom=";
    public static final String TEST_SHARE_HOMEWORK_URL = "https://tweixin.fablehouse.example/mp/oauth_dev" +
            "?appid=YOUR_TEST_WECHAT_APP_ID" +
            "&redirect_uri=https://tweixin.fablehouse.example/fmxlytest/worklists" +
            "&scope=snsapi_userinfo" +
            "&custom=";
    public static final String GAMA_SHARE_HOMEWORK_URL = "https://gweixin.fablehouse.example/mp/oauth_dev" +
            "?appid=YOUR_TEST_WECHAT_APP_ID" +
            "&redirect_uri=https://tweixin.fablehouse.example/fmxlytest/worklists" +
            "&scope=snsapi_userinfo" +
            "&custom=";

    /**
     * Free-story share bases selected by getH5FreeStoryRequestUrl. The NOMAL_ variant serves
     * DEVELOP, RELEASE and unknown codes.
     */
    private static String NOMAL_SHARE_FREE_STORY_SERVER_URL = "https://weixin.fablehouse.example/ksweb/sharePage";
    private static String GTEST_SHARE_FREE_STORY_SERVER_URL = "https://gweixin.fablehouse.example/gtest/sharePage";
    private static String TEST_SHARE_FREE_STORY_SERVER_URL = "https://tweixin.fablehouse.example/mtest/sharePage";
    /**
     * Shopping share bases, each ending in a slash so that a relative path, such as the one from
     * getShoppingServiceUrl, can be appended without a separator.
     */
    private static String NOMAL_SHOPPINGSHAREPRODUCTURL = "https://weixin.fablehouse.example/";
    private static String TEST_SHOPPINGSHAREPRODUCTURL = "https://tweixin.fablehouse.example/";
    private static String GAMMA_SHOPPINGSHAREPRODUCTURL = "https://gweixin.fablehouse.example/";

    /**
     * Share bases returned unchanged by getH5ShareRequestUrl. TEST and NEW_TEST share the TEST_
     * one.
     */
    private static String NOMAL_SHARE_SERVER_URL = "https://fhlink.example/JNVb6r";
    private static String GTEST_SHARE_SERVER_URL = "http://fhlink.example/VRbeIn";
    private static String TEST_SHARE_SERVER_URL = "http://fhlink.example/QbUb2u";

    /**
     * Game page bases, each ending in a slash, chosen by getGameWebviewUrl. DEVELOP and NEW_TEST
     * both resolve to the release base there.
     */
    public static final String GAMMA_GAME_WEBVIEW_URL = "https://gweixin.fablehouse.example/frequent/Signin/gtest/";
    public static final String TEST_GAME_WEBVIEW_URL =  "https://tweixin.fablehouse.example/frequent/Signin/mtest/";
    public static final String RELEASE_GAME_WEBVIEW_URL =  "https://weixin.fablehouse.example/frequent/Signin/kspage/";
    /**
     * These share addresses already carry the shareRouter=vipFriends query, so any further
     * parameter has to be appended with an ampersand. They are chosen by getCouponGiftShareUrl.
     */
    private static final String GAMMA_COUPEN_SHARE_URL = "https://gweixin.fablehouse.example/gtest/sharePage?shareRouter=vipFriends";
    private static final String TEST_COUPEN_SHARE_URL = "https://tweixin.fablehouse.example/mtest/sharePage?shareRouter=vipFriends";
    private static final String RELEASE_COUPEN_SHARE_URL = "https://weixin.fablehouse.example/ksweb/sharePage?shareRouter=vipFriends";
    /**
     * Two families of agreement pages: user privacy (getUserProvacyURL) and children's protection
     * (getChirenProvacyURL). The unprefixed names hold the values used for RELEASE, DEVELOP and
     * unknown codes.
     */
    public static final String GAMA_USER_PRIVACY_URL = "https://gweixin.fablehouse.example/gtest/userPrivacyAgreement";
    public static final String CHILDREN_PRIVACY_URL = "https://weixin.fablehouse.example/frequent/staticPage/kspage/childProtectionAgreement";
    public static final String GAMA_CHILDREN_PRIVACY_URL  = "https://gweixin.fablehouse.example/frequent/staticPage/gtest/childProtectionAgreement";
    public static final String TEST_CHILDREN_PRIVACY_URL  = "https://tweixin.fablehouse.example/frequent/staticPage/mtest/childProtectionAgreement";
    public static final String USER_PRIVACY_URL = "https://weixin.fablehouse.example/ksweb/userPrivacyAgreement";
    public static final String TEST_USER_PRIVACY_URL = "https://tweixin.fablehouse.example/mtest/userPrivacyAgreement";
    /**
     * Study report pages returned by getLearnReport, which maps DEVELOP to the TEST_ page and
     * NEW_TEST to the RELEASE_ page.
     */
    public static final String GAMMA_LEARN_REPORT = "http://gweixin.fablehouse.example/frequent/studyReport/gtest/home";
    public static final String TEST_LEARN_REPORT = "http://tweixin.fablehouse.example/frequent/studyReport/mtest/home";
    public static final String RELEASE_LEARN_REPORT = "https://weixin.fablehouse.example/frequent/studyReport/kspage/home";


    /**
     * Friends-pay pages chosen by getInviteFriendsToPayUrl. There DEVELOP takes the test page and
     * NEW_TEST takes the release page.
     */
    public static final String TEST_INVITE_FRIENDSPAY_URL =  "https://tweixin.fablehouse.example/mtest/friendsPay";
    public static final String RELEASE_INVITE_FRIENDSPAY_URL =  "https://weixin.fablehouse.example/ksweb/friendsPay";
    public static final String GAMMA_INVITE_FRIENDSPAY_URL =  "https://gweixin.fablehouse.example/gtest/friendsPay";

    /**
     * Member-centre share pages with the vipCenter route already in the query, chosen by
     * getH5MemberCenterShareUrl.
     */
    private static final String TEST_MEMBER_CENTER_SHARE_URL = "https://tweixin.fablehouse.example/mtest/sharePage?shareRouter=vipCenter";
    private static final String GAMMA_MEMBER_CENTER_SHARE_URL = "https://gweixin.fablehouse.example/gtest/sharePage?shareRouter=vipCenter";
    private static final String RELEASE_MEMBER_CENTER_SHARE_URL = "https://weixin.fablehouse.example/ksweb/sharePage?shareRouter=vipCenter";

    /**
     * Member Q&A pages chosen by getMemberProblemUrl, which maps DEVELOP to the test page.
     */
    private static final String TEST_MEMBER_PROBLEM_URL = "https://tweixin.fablehouse.example/mtest/vipQA";
    private static final String GAMMA_MEMBER_PROBLEM_URL = "https://gweixin.fablehouse.example/gtest/vipQA";
    private static final String RELEASE_MEMBER_PROBLEM_URL = "https://weixin.fablehouse.example/ksweb/vipQA";

    /**
     * Auto-charge agreement pages that already carry a jumpId query, so an extra parameter needs
     * an ampersand, not a question mark. They are chosen by getMemberAutoChargeProtocolUrl.
     */
    private static final String TEST_MEMBER_AUTO_CHARGE_PROTOCOL_URL = "https://tweixin.fablehouse.example/mtest/membershipAgreement?jumpId=monthlyPayment";
    private static final String GAMMA_MEMBER_AUTO_CHARGE_PROTOCOL_URL = "https://gweixin.fablehouse.example/gtest/membershipAgreement?jumpId=monthlyPayment";
    private static final String RELEASE_MEMBER_AUTO_CHARGE_PROTOCOL_URL = "https://weixin.fablehouse.example/ksweb/membershipAgreement?jumpId=monthlyPayment";



    /**
     * Path segments for getFMXLYTargetH5Url. That method appends the name directly to a base
     * ending in a slash. For example, TARGET_JOINGROUP under RELEASE gives
     * RELEASE_FMXLY_JOIN_GROUP_URL followed by joinGroup.
     */
    public static final String TARGET_JOINGROUP = "joinGroup";
    public static final String TARGET_SHAREPAGE = "sharePage";


    /**
     * Channel bases that end in groupId=, so the group id is appended directly. getH5ChannelUrl
     * returns them and sends DEVELOP and NEW_TEST to the release base.
     */
    public static final String TEST_HOME_CHANNEL_URL = "https://tweixin.fablehouse.example/mtest/recommendedIp?groupId=";//h5分会地址
    public static final String RELEASE_HOME_CHANNEL_URL = "https://weixin.fablehouse.example/ksweb/recommendedIp?groupId=";
    public static final String GAMA_HOME_CHANNEL_URL = "https://gweixin.fablehouse.example/gtest/recommendedIp?groupId=";






    /**
     * Walks the codes in an if-chain. TEST and NEW_TEST get the test app ID. DEVELOP, GAMMA,
     * RELEASE and any other code get the production ID. The chain ends in a plain else, so the
     * initial assignment is always overwritten.
     */
    public static String getPublicAppID() {
        String public_app_id = "YOUR_TEST_WECHAT_APP_ID";
        if (buildTarget == ENVIRONMENT_TEST) {
            public_app_id = "YOUR_TEST_WECHAT_APP_ID";
        } else if (buildTarget == ENVIRONMENT_DEVELOP) {
            public_app_id = "YOUR_WECHAT_APP_ID";

        } else if (buildTarget == ENVIRONMENT_GAMMA) {
            public_app_id = "YOUR_WECHAT_APP_ID";

        } else if (buildTarget == ENVIRONMENT_RELEASE) {
            public_app_id = "YOUR_WECHAT_APP_ID";

        } else if (buildTarget == ENVIRONMENT_NEW_TEST) {
            public_app_id = "YOUR_TEST_WECHAT_APP_ID";

        } else {
            public_app_id = "YOUR_WECHAT_APP_ID";
        }
        return public_app_id;
    }

    /**
     * The comparison makes a repeated call with the current code a no-op, so the Retrofit clients
     * are rebuilt only on a real change. The field is assigned before both managers reinitialize,
     * so anything they read through this class during that step sees the new environment. No range
     * check is made: an out-of-range code is stored and then resolves like RELEASE.
     */
    public static void setBuildTarget(int buildTarget) {
        if (HttpRequestHelper.buildTarget != buildTarget) {
            HttpRequestHelper.buildTarget = buildTarget;
            KsApiManager.getInstance().initRetrofit();
            KsShoppingApiManager.getInstance().initRetrofit();
        }
    }

    /**
     * True for exactly three codes. GAMMA, RELEASE and any unknown value give false, which matches
     * how the lookups treat unknown codes as release.
     */
    public static boolean isTestEnv() {
        return buildTarget == ENVIRONMENT_TEST
                || buildTarget == ENVIRONMENT_DEVELOP
                || buildTarget == ENVIRONMENT_NEW_TEST;
    }

    public static boolean isGammaEnv() {
        return buildTarget == ENVIRONMENT_GAMMA;
    }

    public static int getBuildTarget() {
        return buildTarget;
    }

    /**
     * The main API base is not chosen in this class. The raw code is handed to HttpConfigHelper,
     * which owns that mapping.
     */
    public static String getRequestUrl() {
        return HttpConfigHelper.getRequestUrl(buildTarget);
    }

    /**
     * TEST and NEW_TEST share the test address, GAMMA has its own, and DEVELOP, RELEASE and the
     * default share the normal one. Most getters below repeat this three-way split, but some move
     * DEVELOP or NEW_TEST to another group, so each switch must be read on its own.
     */
    public static String getH5ShareRequestUrl() {
        String shareUrl;
        switch (buildTarget) {
            case ENVIRONMENT_TEST:
                shareUrl = TEST_SHARE_SERVER_URL;
                break;
            case ENVIRONMENT_DEVELOP:
                shareUrl = NOMAL_SHARE_SERVER_URL;
                break;
            case ENVIRONMENT_GAMMA:
                shareUrl = GTEST_SHARE_SERVER_URL;
                break;
            case ENVIRONMENT_RELEASE:
                shareUrl = NOMAL_SHARE_SERVER_URL;
                break;
            case ENVIRONMENT_NEW_TEST:
                shareUrl = TEST_SHARE_SERVER_URL;
                break;
            default:
                shareUrl = NOMAL_SHARE_SERVER_URL;
                break;
        }

        return shareUrl;
    }


    public static String getUserProvacyURL() {

        // Starts empty, but every branch of the switch, including default, assigns it, so the
        // empty string is never returned.
        String url = "";
        switch (buildTarget) {
            case ENVIRONMENT_TEST:
                url = TEST_USER_PRIVACY_URL;
                break;
            case ENVIRONMENT_DEVELOP:
                url = USER_PRIVACY_URL;
                break;
            case ENVIRONMENT_GAMMA:
                url = GAMA_USER_PRIVACY_URL;
                break;
            case ENVIRONMENT_RELEASE:
                url = USER_PRIVACY_URL;
                break;
            case ENVIRONMENT_NEW_TEST:
                url = TEST_USER_PRIVACY_URL;
                break;
            default:
                url = USER_PRIVACY_URL;
                break;

        }
        return url;
    }

    public static String getChirenProvacyURL() {
        // Same split as the user-privacy lookup: the TEST_ page for TEST and NEW_TEST, the GAMA_
        // page for GAMMA, and the unprefixed page otherwise.
        String url = "";
        switch (buildTarget) {
            case ENVIRONMENT_TEST:
                url = TEST_CHILDREN_PRIVACY_URL;
                break;
            case ENVIRONMENT_DEVELOP:
                url = CHILDREN_PRIVACY_URL;
                break;
            case ENVIRONMENT_GAMMA:
                url = GAMA_CHILDREN_PRIVACY_URL;
                break;
            case ENVIRONMENT_RELEASE:
                url = CHILDREN_PRIVACY_URL;
                break;
            case ENVIRONMENT_NEW_TEST:
                url = TEST_CHILDREN_PRIVACY_URL;
                break;
            default:
                url = CHILDREN_PRIVACY_URL;
                break;

        }
        return url;
    }

    public static String getH5FreeStoryRequestUrl() {
        // The initial test value is always overwritten because the switch has a default branch.
        // DEVELOP shares the NOMAL_ base with RELEASE.
        String shareUrl = TEST_SHARE_FREE_STORY_SERVER_URL;
        switch (buildTarget) {
            case ENVIRONMENT_TEST:
                shareUrl = TEST_SHARE_FREE_STORY_SERVER_URL;
                break;
            case ENVIRONMENT_DEVELOP:
                shareUrl = NOMAL_SHARE_FREE_STORY_SERVER_URL;
                break;
            case ENVIRONMENT_GAMMA:
                shareUrl = GTEST_SHARE_FREE_STORY_SERVER_URL;
                break;
            case ENVIRONMENT_RELEASE:
                shareUrl = NOMAL_SHARE_FREE_STORY_SERVER_URL;
                break;
            case ENVIRONMENT_NEW_TEST:
                shareUrl = TEST_SHARE_FREE_STORY_SERVER_URL;
                break;
            default:
                shareUrl = NOMAL_SHARE_FREE_STORY_SERVER_URL;
                break;

        }
        return shareUrl;
    }

    public static String getShoppingShareRequestBaseUrl() {
        // Returns a host-level base that ends in a slash, so a relative path joined to it needs no
        // separator.
        String shareUrl = TEST_SHOPPINGSHAREPRODUCTURL;
        switch (buildTarget) {
            case ENVIRONMENT_TEST:
                shareUrl = TEST_SHOPPINGSHAREPRODUCTURL;
                break;
            case ENVIRONMENT_DEVELOP:
                shareUrl = NOMAL_SHOPPINGSHAREPRODUCTURL;
                break;
            case ENVIRONMENT_GAMMA:
                shareUrl = GAMMA_SHOPPINGSHAREPRODUCTURL;
                break;
            case ENVIRONMENT_RELEASE:
                shareUrl = NOMAL_SHOPPINGSHAREPRODUCTURL;
                break;
            case ENVIRONMENT_NEW_TEST:
                shareUrl = TEST_SHOPPINGSHAREPRODUCTURL;
                break;
            default:
                shareUrl = NOMAL_SHOPPINGSHAREPRODUCTURL;
                break;
        }
        return shareUrl;
    }

    public static String getShoppingServiceUrl() {
        // Returns a relative path with no scheme, host or leading slash. Joining it to
        // getShoppingShareRequestBaseUrl() gives a full address. For example, RELEASE gives the
        // kspage path on the normal host, and GAMMA gives the gtest path on the gamma host.
        String userProtocolUrl = "frequent/staticPage/mtest/mallAgreement";
        switch (buildTarget) {
            case ENVIRONMENT_TEST:
                userProtocolUrl = "frequent/staticPage/mtest/mallAgreement";
                break;
            case ENVIRONMENT_DEVELOP:
                userProtocolUrl = "frequent/staticPage/kspage/mallAgreement";
                break;
            case ENVIRONMENT_GAMMA:
                userProtocolUrl = "frequent/staticPage/gtest/mallAgreement";
                break;
            case ENVIRONMENT_RELEASE:
                userProtocolUrl = "frequent/staticPage/kspage/mallAgreement";
                break;
            case ENVIRONMENT_NEW_TEST:
                userProtocolUrl = "frequent/staticPage/mtest/mallAgreement";
                break;
            default:
                userProtocolUrl = "frequent/staticPage/kspage/mallAgreement";
                break;
        }
        return userProtocolUrl;
    }

    public static String getCouponGiftShareUrl() {
        // DEVELOP, RELEASE and unknown codes share the RELEASE_ coupon page. TEST and NEW_TEST
        // share the TEST_ one.
        String shareUrl = TEST_COUPEN_SHARE_URL;
        switch (buildTarget) {
            case ENVIRONMENT_TEST:
                shareUrl = TEST_COUPEN_SHARE_URL;
                break;
            case ENVIRONMENT_DEVELOP:
                shareUrl = RELEASE_COUPEN_SHARE_URL;
                break;
            case ENVIRONMENT_GAMMA:
                shareUrl = GAMMA_COUPEN_SHARE_URL;
                break;
            case ENVIRONMENT_RELEASE:
                shareUrl = RELEASE_COUPEN_SHARE_URL;
                break;
            case ENVIRONMENT_NEW_TEST:
                shareUrl = TEST_COUPEN_SHARE_URL;
                break;
            default:
                shareUrl = RELEASE_COUPEN_SHARE_URL;
                break;
        }
        return shareUrl;
    }

    /**
     * 获取H5会员中心分享页面
     * @return
     */
    public static String getH5MemberCenterShareUrl() {
        // Follows the share-page split: DEVELOP resolves to the release member-centre page, not
        // the test one.
        String shareUrl;
        switch (buildTarget) {
            case ENVIRONMENT_TEST:
                shareUrl = TEST_MEMBER_CENTER_SHARE_URL;
                break;
            case ENVIRONMENT_DEVELOP:
                shareUrl = RELEASE_MEMBER_CENTER_SHARE_URL;
                break;
            case ENVIRONMENT_GAMMA:
                shareUrl = GAMMA_MEMBER_CENTER_SHARE_URL;
                break;
            case ENVIRONMENT_RELEASE:
                shareUrl = RELEASE_MEMBER_CENTER_SHARE_URL;
                break;
            case ENVIRONMENT_NEW_TEST:
                shareUrl = TEST_MEMBER_CENTER_SHARE_URL;
                break;
            default:
                shareUrl = RELEASE_MEMBER_CENTER_SHARE_URL;
                break;
        }
        return shareUrl;
    }

    public static String getH5VipDeatailShareRequestUrl() {
        // The addresses are written inline instead of as constants. They carry no query, so a
        // caller adds its own parameters with a question mark.
        String shareUrl;
        switch (buildTarget) {
            case ENVIRONMENT_TEST:
                shareUrl = "https://tm.fablehouse.example/mtest/detailPage";
                break;
            case ENVIRONMENT_DEVELOP:
                shareUrl = "https://m.fablehouse.example/detailPage";
                break;
            case ENVIRONMENT_GAMMA:
                shareUrl = "https://gm.fablehouse.example/gtest/detailPage";
                break;
            case ENVIRONMENT_RELEASE:
                shareUrl = "https://m.fablehouse.example/detailPage";
                break;
            case ENVIRONMENT_NEW_TEST:
                shareUrl = "https://tm.fablehouse.example/mtest/detailPage";
                break;
            default:
                shareUrl = "https://m.fablehouse.example/detailPage";
                break;
        }
        return shareUrl;
    }

    public static String getCustomerServiceUrl() {
        // Inline short links with the usual split: one test link for TEST and NEW_TEST, one for
        // GAMMA, and one for DEVELOP, RELEASE and the default.
        String shareUrl;
        switch (buildTarget) {
            case ENVIRONMENT_TEST:
                shareUrl = "http://t.fhlink.example/t/3YRzii";
                break;
            case ENVIRONMENT_DEVELOP:
                shareUrl = "https://fhlink.example/zEJbq2";
                break;
            case ENVIRONMENT_GAMMA:
                shareUrl = "http://g.fhlink.example/g/7bI3Yz";
                break;
            case ENVIRONMENT_RELEASE:
                shareUrl = "https://fhlink.example/zEJbq2";
                break;
            case ENVIRONMENT_NEW_TEST:
                shareUrl = "http://t.fhlink.example/t/3YRzii";
                break;
            default:
                shareUrl = "https://fhlink.example/zEJbq2";
                break;
        }
        return shareUrl;
    }

    /**
     * 获取分享会员福利地址
     * @param shareRouter
     * @return
     */
    public static String getH5MemberBenefitShareRequestUrl(String shareRouter) {
        // shareRouter is concatenated without URL encoding, so an ampersand or space in it changes
        // the query, and a null becomes the text null. For example, passing vipFriends under
        // RELEASE produces the same address as RELEASE_COUPEN_SHARE_URL.
        String shareUrl ;
        switch (buildTarget) {
            case ENVIRONMENT_TEST:
                shareUrl = "https://tweixin.fablehouse.example/mtest/sharePage?shareRouter="+shareRouter;
                break;
            case ENVIRONMENT_DEVELOP:
                shareUrl = "https://weixin.fablehouse.example/ksweb/sharePage?shareRouter="+shareRouter;
                break;
            case ENVIRONMENT_GAMMA:
                shareUrl = "https://gweixin.fablehouse.example/gtest/sharePage?shareRouter="+shareRouter;
                break;
            case ENVIRONMENT_RELEASE:
                shareUrl = "https://weixin.fablehouse.example/ksweb/sharePage?shareRouter="+shareRouter;
                break;
            case ENVIRONMENT_NEW_TEST:
                shareUrl = "https://tweixin.fablehouse.example/mtest/sharePage?shareRouter="+shareRouter;
                break;
            default:
                shareUrl = "https://weixin.fablehouse.example/ksweb/sharePage?shareRouter="+shareRouter;
                break;
        }

        return shareUrl;
    }

    /**
     * Builds an OAuth entry address whose custom parameter carries the group-booking details as
     * URL-encoded JSON. The checked exception comes from URLEncoder.encode. UTF-8 is always
     * supported, so in practice it is not thrown.
     */
    public static String getH5GroupBookingShareRequestUrl(long userId,String orderId,String groupId) throws UnsupportedEncodingException {

        // The JSON is assembled by string concatenation, so values are not escaped: a double quote
        // inside orderId or groupId ends its string early, and a null id becomes "null". userId is
        // written as a quoted string. For example, 42, A1 and G7 give
        // {"n":"kmall","p":"kmall","orderNo":"A1","groupId":"G7","referid":"42"}.
        String custom =   "{\"n\":\"kmall\",\"p\":\"kmall\",\"orderNo\":\""+orderId+"\",\"groupId\":\""+groupId+"\",\"referid\":\""+userId+"\"}";
        // Form encoding turns braces, quotes, colons and commas into percent escapes and spaces
        // into plus signs. For example, the leading {"n" becomes %7B%22n%22. This lets the JSON
        // sit safely inside the outer query.
        String customEncode =  URLEncoder.encode(custom,"UTF-8");

        String shareUrl;
        // TEST and NEW_TEST use the oauth_dev path with the test app ID, GAMMA uses oauth_gamma,
        // and DEVELOP, RELEASE and the default use oauth with the production ID. In every branch
        // the encoded custom value is the last parameter.
        switch (buildTarget) {
            case ENVIRONMENT_TEST:
                shareUrl = "https://tweixin.fablehouse.example/mp/oauth_dev?appid=YOUR_TEST_WECHAT_APP_ID&redirect_uri=https://tweixin.fablehouse.example/wxpay/groupDetail&scope=snsapi_userinfo&custom="+customEncode;//测试
                break;
            case ENVIRONMENT_DEVELOP:
                shareUrl = "https://weixin.fablehouse.example/mp/oauth?appid=YOUR_WECHAT_APP_ID&redirect_uri=https://weixin.fablehouse.example/wxpay/groupDetail&scope=snsapi_userinfo&custom="+customEncode;//正式
                break;
            case ENVIRONMENT_GAMMA:
                shareUrl = "https://gweixin.fablehouse.example/mp/oauth_gamma?appid=YOUR_WECHAT_APP_ID&redirect_uri=https://gweixin.fablehouse.example/wxpay/groupDetail&scope=snsapi_userinfo&custom="+customEncode;
                break;
            case ENVIRONMENT_RELEASE:
                shareUrl = "https://weixin.fablehouse.example/mp/oauth?appid=YOUR_WECHAT_APP_ID&redirect_uri=https://weixin.fablehouse.example/wxpay/groupDetail&scope=snsapi_userinfo&custom="+customEncode;//正式
                break;
            case ENVIRONMENT_NEW_TEST:
                shareUrl = "https://tweixin.fablehouse.example/mp/oauth_dev?appid=YOUR_TEST_WECHAT_APP_ID&redirect_uri=https://tweixin.fablehouse.example/wxpay/groupDetail&scope=snsapi_userinfo&custom="+customEncode;
                break;
            default:
                shareUrl = "https://weixin.fablehouse.example/mp/oauth?appid=YOUR_WECHAT_APP_ID&redirect_uri=https://weixin.fablehouse.example/wxpay/groupDetail&scope=snsapi_userinfo&custom="+customEncode;//正式
                break;
        }
        return shareUrl;
    }

    /**
     * Appends targetName directly, with no separator and no encoding, to a base that ends in a
     * slash. For example, TARGET_SHAREPAGE under GAMMA gives GAMA_FMXLY_JOIN_GROUP_URL followed by
     * sharePage. The bases are declared lower in the class, which is fine because compile-time
     * String constants are inlined wherever they are used.
     */
    public static String getFMXLYTargetH5Url(String targetName) {

        String targetUrl = "";

        switch (buildTarget) {
            case ENVIRONMENT_TEST:
                targetUrl = TEST_FMXLY_JOIN_GROUP_URL;
                break;
            case ENVIRONMENT_DEVELOP:
                targetUrl = RELEASE_FMXLY_JOIN_GROUP_URL;
                break;
            case ENVIRONMENT_GAMMA:
                targetUrl = GAMA_FMXLY_JOIN_GROUP_URL;
                break;
            case ENVIRONMENT_RELEASE:
                targetUrl = RELEASE_FMXLY_JOIN_GROUP_URL;
                break;
            case ENVIRONMENT_NEW_TEST:
                targetUrl = TEST_FMXLY_JOIN_GROUP_URL;
                break;
            default:
                targetUrl = RELEASE_FMXLY_JOIN_GROUP_URL;
                break;
        }
        return targetUrl+ targetName;
    }

    public static String getNoticeDetailUrl() {
        // Unlike the share getters, DEVELOP here resolves to the test host, together with TEST and
        // NEW_TEST. Only RELEASE and the default reach the normal host.
        String targetUrl = "";
        switch (buildTarget) {
            case ENVIRONMENT_TEST:
                targetUrl = "https://tweixin.fablehouse.example/fmxlytest/noticeDetail";
                break;
            case ENVIRONMENT_DEVELOP:
                targetUrl = "https://tweixin.fablehouse.example/fmxlytest/noticeDetail";
                break;
            case ENVIRONMENT_GAMMA:
                targetUrl = "https://gweixin.fablehouse.example/fmxlygtest/noticeDetail";
                break;
            case ENVIRONMENT_RELEASE:
                targetUrl = "https://weixin.fablehouse.example/fmxly/noticeDetail";
                break;
            case ENVIRONMENT_NEW_TEST:
                targetUrl = "https://tweixin.fablehouse.example/fmxlytest/noticeDetail";
                break;
            default:
                targetUrl = "https://weixin.fablehouse.example/fmxly/noticeDetail";
                break;
        }
        return targetUrl;
    }


    public static String getH5Host() {
        // Returns a bare host name with no scheme, slash or path, so it can be compared with a
        // parsed host. DEVELOP maps to the test host here.
        String targetUrl = "";
        switch (buildTarget) {
            case ENVIRONMENT_TEST:
                targetUrl = "tweixin.fablehouse.example";
                break;
            case ENVIRONMENT_DEVELOP:
                targetUrl = "tweixin.fablehouse.example";
                break;
            case ENVIRONMENT_GAMMA:
                targetUrl = "gweixin.fablehouse.example";
                break;
            case ENVIRONMENT_RELEASE:
                targetUrl = "weixin.fablehouse.example";
                break;
            case ENVIRONMENT_NEW_TEST:
                targetUrl = "tweixin.fablehouse.example";
                break;
            default:
                targetUrl = "weixin.fablehouse.example";
                break;
        }
        return targetUrl;
    }

    public static String getCommonProblem() {
        // Same split as getNoticeDetailUrl: DEVELOP joins TEST and NEW_TEST on the test host.
        String targetUrl = "";
        switch (buildTarget) {
            case ENVIRONMENT_TEST:
                targetUrl = "https://tweixin.fablehouse.example/fmxlytest/commonProblem";
                break;
            case ENVIRONMENT_DEVELOP:
                targetUrl = "https://tweixin.fablehouse.example/fmxlytest/commonProblem";
                break;
            case ENVIRONMENT_GAMMA:
                targetUrl = "https://gweixin.fablehouse.example/fmxlygtest/commonProblem";
                break;
            case ENVIRONMENT_RELEASE:
                targetUrl = "https://weixin.fablehouse.example/fmxly/commonProblem";
                break;
            case ENVIRONMENT_NEW_TEST:
                targetUrl = "https://tweixin.fablehouse.example/fmxlytest/commonProblem";
                break;
            default:
                targetUrl = "https://weixin.fablehouse.example/fmxly/commonProblem";
                break;

        }
        return targetUrl;
    }

    public static int getSmallProgram(){
        // Gives 1 for exactly the codes isTestEnv accepts and 0 for GAMMA, RELEASE and unknown
        // codes, so this flag and isTestEnv() always agree.
        int code = 0;
        switch (buildTarget) {
            case ENVIRONMENT_TEST:
                code = 1;   //指定版本
                break;
            case ENVIRONMENT_DEVELOP:
                code = 1;   //指定版本
                break;
            case ENVIRONMENT_GAMMA:
                code = 0;   //正式版
                break;
            case ENVIRONMENT_RELEASE:
                code = 0;   //正式版
                break;
            case ENVIRONMENT_NEW_TEST:
                code = 1;   //指定版本
                break;
            default:
                code = 0;   //正式版
                break;

        }
        return code;
    }



    public static String getLearnReport() {
        // Each branch returns directly. Note the grouping: DEVELOP takes the test report, but
        // NEW_TEST goes to the release report, so this does not follow isTestEnv().
        switch (buildTarget) {
            case ENVIRONMENT_TEST:
                return TEST_LEARN_REPORT;
            case ENVIRONMENT_DEVELOP:
                return TEST_LEARN_REPORT;
            case ENVIRONMENT_GAMMA:
                return GAMMA_LEARN_REPORT;
            case ENVIRONMENT_RELEASE:
                return RELEASE_LEARN_REPORT;
            case ENVIRONMENT_NEW_TEST:
                return RELEASE_LEARN_REPORT;
            default:
                return RELEASE_LEARN_REPORT;

        }
    }

    public static String getOauthString() {
        // Returns a relative segment ending in a slash, ready to be followed by further path text.
        // TEST and NEW_TEST give oauth_test/, GAMMA gives oauth_gamma/, and the rest give oauth/.
        String userProtocolUrl = "oauth/";

        switch (buildTarget) {
            case ENVIRONMENT_TEST:
                userProtocolUrl = "oauth_test/";
                break;
            case ENVIRONMENT_DEVELOP:
                userProtocolUrl = "oauth/";
                break;
            case ENVIRONMENT_GAMMA:
                userProtocolUrl = "oauth_gamma/";
                break;
            case ENVIRONMENT_RELEASE:
                userProtocolUrl = "oauth/";
                break;
            case ENVIRONMENT_NEW_TEST:
                userProtocolUrl = "oauth_test/";
                break;
            default:
                userProtocolUrl = "oauth/";
                break;
        }

        return userProtocolUrl;

    }

    public static String getMemberProblemUrl() {
        // The literal matches TEST_MEMBER_PROBLEM_URL and is always replaced by the switch.
        // DEVELOP is grouped with the test environments here.
        String userProtocolUrl = "https://tweixin.fablehouse.example/mtest/vipQA";

        switch (buildTarget) {
            case ENVIRONMENT_TEST:
                userProtocolUrl = TEST_MEMBER_PROBLEM_URL;
                break;
            case ENVIRONMENT_DEVELOP:
                userProtocolUrl = TEST_MEMBER_PROBLEM_URL;
                break;
            case ENVIRONMENT_GAMMA:
                userProtocolUrl = GAMMA_MEMBER_PROBLEM_URL;
                break;
            case ENVIRONMENT_RELEASE:
                userProtocolUrl = RELEASE_MEMBER_PROBLEM_URL;
                break;
            case ENVIRONMENT_NEW_TEST:
                userProtocolUrl = TEST_MEMBER_PROBLEM_URL;
                break;
            default:
                userProtocolUrl = RELEASE_MEMBER_PROBLEM_URL;
                break;
        }

        return userProtocolUrl;

    }

    public static String getMemberAutoChargeProtocolUrl() {
        // DEVELOP resolves to the test agreement, as in getMemberProblemUrl. Only RELEASE and
        // unknown codes reach the release page.
        String memberProtocolUrl = TEST_MEMBER_AUTO_CHARGE_PROTOCOL_URL;

        switch (buildTarget) {
            case ENVIRONMENT_TEST:
                memberProtocolUrl = TEST_MEMBER_AUTO_CHARGE_PROTOCOL_URL;
                break;
            case ENVIRONMENT_DEVELOP:
                memberProtocolUrl = TEST_MEMBER_AUTO_CHARGE_PROTOCOL_URL;
                break;
            case ENVIRONMENT_GAMMA:
                memberProtocolUrl = GAMMA_MEMBER_AUTO_CHARGE_PROTOCOL_URL;
                break;
            case ENVIRONMENT_RELEASE:
                memberProtocolUrl = RELEASE_MEMBER_AUTO_CHARGE_PROTOCOL_URL;
                break;
            case ENVIRONMENT_NEW_TEST:
                memberProtocolUrl = TEST_MEMBER_AUTO_CHARGE_PROTOCOL_URL;
                break;
            default:
                memberProtocolUrl = RELEASE_MEMBER_AUTO_CHARGE_PROTOCOL_URL;
                break;
        }

        return memberProtocolUrl;

    }

    public static String getInviteFriendsToPayUrl() {
        // DEVELOP takes the test page while NEW_TEST takes the release page, which is the reverse
        // of how isTestEnv() groups them.
        String inviteFriendsToPayUrl = "";
        switch (buildTarget) {
            case ENVIRONMENT_TEST:
                inviteFriendsToPayUrl = TEST_INVITE_FRIENDSPAY_URL;
                break;
            case ENVIRONMENT_DEVELOP:
                inviteFriendsToPayUrl = TEST_INVITE_FRIENDSPAY_URL;
                break;
            case ENVIRONMENT_GAMMA:
                inviteFriendsToPayUrl = GAMMA_INVITE_FRIENDSPAY_URL;
                break;
            case ENVIRONMENT_RELEASE:
                inviteFriendsToPayUrl = RELEASE_INVITE_FRIENDSPAY_URL;
                break;
            case ENVIRONMENT_NEW_TEST:
                inviteFriendsToPayUrl = RELEASE_INVITE_FRIENDSPAY_URL;
                break;
            default:
                inviteFriendsToPayUrl = RELEASE_INVITE_FRIENDSPAY_URL;
                break;
            }

            return inviteFriendsToPayUrl;
    }

    public static String getCodePushKey() {
        // Chooses a string resource ID rather than a literal key. DEVELOP is the only lookup here
        // with a dedicated dev value, and NEW_TEST reuses the test key.
        int resID = R.string.code_push_production;
        switch (buildTarget) {
            case ENVIRONMENT_TEST:
                resID = R.string.code_push_test;
                break;
            case ENVIRONMENT_DEVELOP:
                resID = R.string.code_push_dev;
                break;
            case ENVIRONMENT_GAMMA:
                resID = R.string.code_push_gamma;
                break;
            case ENVIRONMENT_RELEASE:
                resID = R.string.code_push_production;
                break;
            case ENVIRONMENT_NEW_TEST:
                resID = R.string.code_push_test;
                break;
            default:
                resID = R.string.code_push_production;
                break;
            }

            // Resolves the chosen resource through the application context from KsApplication, so
            // this must run only after that context is available.
            return KsApplication.getContext().getString(resID);
    }

    /**
     * 获取H5分会地址 BaseUrl
     * @return
     */
    public static String getH5ChannelUrl(){
        // Only TEST and GAMMA leave the release base. DEVELOP and NEW_TEST both fall to
        // RELEASE_HOME_CHANNEL_URL.
        String h5ChannelUrl = RELEASE_HOME_CHANNEL_URL;
        switch (buildTarget) {
            case ENVIRONMENT_TEST:
                h5ChannelUrl = TEST_HOME_CHANNEL_URL;
                break;
            case ENVIRONMENT_DEVELOP:
                h5ChannelUrl = RELEASE_HOME_CHANNEL_URL;
                break;
            case ENVIRONMENT_GAMMA:
                h5ChannelUrl = GAMA_HOME_CHANNEL_URL;
                break;
            case ENVIRONMENT_RELEASE:
                h5ChannelUrl = RELEASE_HOME_CHANNEL_URL;
                break;
            case ENVIRONMENT_NEW_TEST:
                h5ChannelUrl = RELEASE_HOME_CHANNEL_URL;
                break;
            default:
                h5ChannelUrl = RELEASE_HOME_CHANNEL_URL;
                break;
        }

        return h5ChannelUrl;
    }

    /**
     * 获取会员礼包页面地址
     * @return
     */
    public static String getReceiveGiftUrl(){
        // The gift-page constants are declared at the end of the class. Only TEST and GAMMA have
        // their own pages, and every other code gets the release page.
        String receiveGiftUrl = RELEASE_MINE_GIFT_PAGE;
        switch (buildTarget) {
            case ENVIRONMENT_TEST:
                receiveGiftUrl = TEST_MINE_GIFT_PAGE;
                break;
            case ENVIRONMENT_DEVELOP:
                receiveGiftUrl = RELEASE_MINE_GIFT_PAGE;
                break;
            case ENVIRONMENT_GAMMA:
                receiveGiftUrl = GAMMA_MINE_GIFT_PAGE;
                break;
            case ENVIRONMENT_RELEASE:
                receiveGiftUrl = RELEASE_MINE_GIFT_PAGE;
                break;
            case ENVIRONMENT_NEW_TEST:
                receiveGiftUrl = RELEASE_MINE_GIFT_PAGE;
                break;
            default:
                receiveGiftUrl = RELEASE_MINE_GIFT_PAGE;
                break;
        }

        return receiveGiftUrl;
    }

    public static String getGameWebviewUrl(){
        // The initial test value is always overwritten. DEVELOP and NEW_TEST both receive the
        // release game base.
        String gameWebviewUrl = TEST_GAME_WEBVIEW_URL;
        switch (buildTarget) {
            case ENVIRONMENT_TEST:
                gameWebviewUrl = TEST_GAME_WEBVIEW_URL;
                break;
            case ENVIRONMENT_DEVELOP:
                gameWebviewUrl = RELEASE_GAME_WEBVIEW_URL;
                break;
            case ENVIRONMENT_GAMMA:
                gameWebviewUrl = GAMMA_GAME_WEBVIEW_URL;
                break;
            case ENVIRONMENT_RELEASE:
                gameWebviewUrl = RELEASE_GAME_WEBVIEW_URL;
                break;
            case ENVIRONMENT_NEW_TEST:
                gameWebviewUrl = RELEASE_GAME_WEBVIEW_URL;
                break;
            default:
                gameWebviewUrl = RELEASE_GAME_WEBVIEW_URL;
                break;
        }

        return gameWebviewUrl;
    }

    /**
     * Uses an if-chain with no NEW_TEST case, so NEW_TEST falls into the else branch with unknown
     * codes and gets the release callback. DEVELOP is the only code that receives the DAPI_
     * address.
     */
    public static String getOppoSignCallBackUrl() {

        if (buildTarget == ENVIRONMENT_DEVELOP) {
            return DAPI_OPPO_SIGN_CALLBACK_URL;
        } else if (buildTarget == ENVIRONMENT_TEST) {
            return TEST_OPPO_SIGN_CALLBACK_URL;
        } else if (buildTarget == ENVIRONMENT_GAMMA) {
            return GAMMA_OPPO_SIGN_CALLBACK_URL;
        } else {
            return RELEASE_OPPO_SIGN_CALLBACK_URL;
        }

    }

    /**
     * Contract-notification callbacks returned by getOppoSignCallBackUrl. The TEST_ one is reached
     * only for ENVIRONMENT_TEST.
     */
    public static final String TEST_OPPO_SIGN_CALLBACK_URL = "https://tapi.fablehouse.example/notify/oppo/contract";
    public static final String GAMMA_OPPO_SIGN_CALLBACK_URL = "https://gapi.fablehouse.example/notify/oppo/contract";
    public static final String RELEASE_OPPO_SIGN_CALLBACK_URL = "https://api.fablehouse.example/notify/oppo/contract";
    public static final String DAPI_OPPO_SIGN_CALLBACK_URL = "https://dapi.fablehouse.example/notify/oppo/contract";






    /**
     * Each base must keep its trailing slash, because getFMXLYTargetH5Url appends targetName with
     * no separator.
     */
    private static final String GAMA_FMXLY_JOIN_GROUP_URL = "https://gweixin.fablehouse.example/fmxlygtest/";
    private static final String RELEASE_FMXLY_JOIN_GROUP_URL = "https://weixin.fablehouse.example/fmxly/";
    private static final String TEST_FMXLY_JOIN_GROUP_URL = "https://tweixin.fablehouse.example/fmxlytest/";



    /**
     * Gift-bag pages returned by getReceiveGiftUrl.
     */
    public static final String GAMMA_MINE_GIFT_PAGE = "https://gweixin.fablehouse.example/gtest/vipGiftBag";
    public static final String TEST_MINE_GIFT_PAGE = "https://tweixin.fablehouse.example/mtest/vipGiftBag";
    public static final String RELEASE_MINE_GIFT_PAGE = "https://weixin.fablehouse.example/ksweb/vipGiftBag";

    /**
     * 检查登录状态，未登录时发出登录事件并返回 false
     */
    public static boolean isCanRequestWithJump() {
        // When the user is logged in, this returns true and has no side effect.
        if (LoginController.isLogined()) {
            return true;
        } else {
            // Posts a new SuspendLoginActivityEvent on each failed check, so calling this
            // repeatedly while logged out posts one event per call. The false result tells the
            // caller to skip its request.
            BusProvider.getInstance().post(new SuspendLoginActivityEvent());
            return false;
        }
    }

    /**
     * Downloads url into a subfolder of the app cache and reports to fileCallBack. The context is
     * used only to find the cache directory, and fileCallBack may be null, in which case the
     * download still runs without notifications.
     */
    public static void downloadFile(final Context context, final String url, final String downloadDirPath, final FileCallBack fileCallBack) {
        // A null or empty url returns at once, so no callback method is ever invoked in that case.
        if (TextUtils.isEmpty(url)) return;
        // Falls back to internal cache storage when external storage is not available and
        // getExternalCacheDir returns null.
        File externalCacheDir = context.getExternalCacheDir();
        if (externalCacheDir == null) {
            externalCacheDir = context.getCacheDir();
        }
        File dirPath = new File(externalCacheDir.getAbsolutePath(), downloadDirPath);
        // mkdir creates only the last path level and its result is not checked. A nested
        // downloadDirPath therefore needs its parent folders to exist already.
        if (!dirPath.exists()) {
            dirPath.mkdir();
        }

        // The name is taken from the last slash onward, slash included, and appended to the
        // directory. For example, a url ending in /audio/a.mp3 with downloadDirPath voice gives
        // cache/voice/a.mp3. A query string stays in the name, and a url with no slash makes
        // lastIndexOf return -1, so substring throws.
        File file = new File(dirPath.getAbsolutePath() + url.substring(url.lastIndexOf("/")));
        // Any earlier file with that name is removed before the transfer starts, so a failed
        // download leaves no old copy behind.
        if (file.exists()) {
            file.delete();
        }

        // The helper is built with a fixed base URL, and the real address goes to downloadFile
        // below. Each listener method checks fileCallBack for null before forwarding.
        // onStartDownload forwards nothing.
        DownloadHelper downloadHelper = new DownloadHelper("http://www.baidu.com", new DownloadListener() {
            @Override
            public void onStartDownload() {

            }

            @Override
            public void onProgress(int currentLength) {
                if (fileCallBack != null) {
                    fileCallBack.inProgress(currentLength);
                }
            }

            @Override
            public void onFinishDownload(File file) {
                if (fileCallBack != null) {
                    fileCallBack.onResponse(file);
                }
            }

            @Override
            public void onFail(Throwable errorInfo) {
                if (fileCallBack != null) {
                    fileCallBack.onError(errorInfo);
                }
            }
        });
        // The directory and the bare file name are passed separately. getName() drops the leading
        // slash that was kept when building the path above.
        downloadHelper.downloadFile(url, dirPath.getAbsolutePath(), file.getName());
    }

    /**
     * Same flow as downloadFile, but the target folder comes from BanduRecordFileDirUtil for the
     * given packageType and recordId instead of the cache, and the context is used only to create
     * that folder.
     */
    public static void downloadBanduFile(final Context context, final String url, final int packageType, final int recordId, final FileCallBack fileCallBack){
        // A null or empty url returns before the record folder is created, and no callback is
        // invoked.
        if(TextUtils.isEmpty(url)) return;
        String recordDir = BanduRecordFileDirUtil.createRecordItemDir(context,packageType,recordId);

        // recordDir is joined directly with the slash-prefixed name, so it is used as returned,
        // without adding a separator. A url without a slash throws, as in downloadFile.
        File file = new File(recordDir + url.substring(url.lastIndexOf("/")));
        if (file.exists()) {
            file.delete();
        }

        // Same forwarding listener as in downloadFile: progress, finish and failure go to
        // fileCallBack only when it is non-null.
        DownloadHelper downloadHelper = new DownloadHelper("http://www.baidu.com", new DownloadListener() {
            @Override
            public void onStartDownload() {

            }

            @Override
            public void onProgress(int currentLength) {
                if (fileCallBack != null) {
                    fileCallBack.inProgress(currentLength);
                }
            }

            @Override
            public void onFinishDownload(File file) {
                if (fileCallBack != null) {
                    fileCallBack.onResponse(file);
                }
            }

            @Override
            public void onFail(Throwable errorInfo) {
                if (fileCallBack != null) {
                    fileCallBack.onError(errorInfo);
                }
            }
        });
        // Passes the record folder string unchanged, with the bare file name, so the finished file
        // lands where the delete step above looked.
        downloadHelper.downloadFile(url, recordDir, file.getName());
    }
}
