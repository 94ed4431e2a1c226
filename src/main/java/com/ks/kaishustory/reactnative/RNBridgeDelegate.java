/*
 * Implements the React Native bridge interface by translating JS calls into native navigation,
 * playback, payment and event-bus actions. Most methods read string fields from the incoming
 * ReadableMap, turn numeric ids into ints with parseStringToInt, and hand off to
 * HybridInteractionDelegateHelper, KsRouterHelper or BusProvider. Methods taking a Promise resolve
 * it with a WritableNativeMap built from login, token, device or player state. hybridCall is a
 * generic entry point that routes on a "method" string to link, pay or refresh handlers. Work that
 * touches the player or UI is posted to the activity's UI thread, and several navigation calls use
 * the stored context rather than the calling activity.
 */
package com.ks.kaishustory.reactnative;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.HomeNavItem;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.member.UserVip;
import com.ks.kaishustory.event.ShoppingSwitchHomeIconEvent;
import com.ks.kaishustory.event.ViewPagerCanScrollEvent;
import com.ks.kaishustory.event.shopping.RnPapeCloseEvent;
import com.ks.kaishustory.kspay.kspayimpl.productbuy.RNPayController;
import com.ks.kaishustory.network.HttpConfigHelper;
import com.ks.kaishustory.network.TokenLoader;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.HybridInteractionDelegateHelper;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.MusicServiceUtil;
import com.ks.kaishustory.utils.PrefStore;
import com.ks.kaishustory.utils.TokenUtil;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.ksurirouter.KsUriRouter;
import com.ks.ksurirouter.constants.KsUriConstants;
import com.ks.rn.utils.ReadableMapUtil;

import java.util.HashMap;
import java.util.List;

public class RNBridgeDelegate implements IStoryBridgeDelegate {
    private static final String TAG = "RNBridgeDelegate";
    /**
     * Values of the "method" field that hybridCall recognises; handleHybridCall switches on these
     * three strings.
     */
    private static final String LINKTO_TYPE = "linkTo";
    private static final String CALLPAYSDK_TYPE = "callPaySDK";
    private static final String REFRESHINFO_TYPE = "refreshInfo";

    /**
     * Context captured at construction and used for router and player calls in place of the
     * calling activity; in the singleton it comes from the first getInstance(Context) call.
     */
    private final Context mContext;

    public RNBridgeDelegate(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Volatile so that the double-checked locking in getInstance(Context) never exposes a partly
     * constructed instance to another thread.
     */
    private volatile static RNBridgeDelegate sInstance;

    /**
     * Returns null until getInstance(Context) has created the shared instance.
     */
    public static RNBridgeDelegate getInstance() {
        return sInstance;
    }

    /**
     * Double-checked locking: only the first call's context is kept, and contexts passed on later
     * calls are ignored.
     */
    public static RNBridgeDelegate getInstance(Context context) {
        if (sInstance == null) {
            synchronized (RNBridgeDelegate.class) {
                if (sInstance == null) {
                    sInstance = new RNBridgeDelegate(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * 连接播放器
     *
     * @param params {
     * currentPlayId: number; 当前播放中的音频ID
     * playList: list; 播放列表
     * contentType: 'story' | 'album' | 'product' | 'custom';
     * contentId?: string;
     * }
     */
    @Override
    public void linkToPlayer(Activity activity, ReadableMap params) {
        if (activity != null) {
            // Parsing and the player hand-off run on the UI thread; params is captured by the
            // Runnable and read there, and a null activity means nothing happens.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtil.d("react-native-tag", "linkToPlayer: " + params);

                    int currentPlayId = parseStringToInt(ReadableMapUtil.getString(params, "currentPlayId"));
                    String contentType = ReadableMapUtil.getString(params, "contentType");
                    // Defaults passed to the helper for whichever ids the contentType does not
                    // fill: contentId 0, albumId "", productId -1, playList null.
                    int contentId = 0;
                    String albumId = "";
                    int productId = -1;
                    List<StoryBean> playList = null;
                    // A null contentType is switched on as "" so the switch cannot throw; an
                    // unknown type falls through with all defaults and the raw contentType is
                    // still passed on.
                    switch (contentType == null ? "" : contentType) {
                        case "story":
                            contentId = parseStringToInt(ReadableMapUtil.getString(params, "contentId"));
                            break;
                        case "album":
                            // Album ids stay strings, unlike story and product ids; for
                            // contentType "album" with contentId "123", albumId becomes "123" and
                            // contentId stays 0.
                            albumId = ReadableMapUtil.getString(params, "contentId");
                            break;
                        case "product":
                            productId = parseStringToInt(ReadableMapUtil.getString(params, "contentId"));
                            break;
                        case "custom":
                            ReadableArray readableArray = ReadableMapUtil.getReadableArray(params, "playList");

                            // A custom playlist that is missing or empty ends the Runnable without
                            // calling the player at all.
                            if (readableArray == null || readableArray.size() == 0) {
                                return;
                            }
                            // The array's string form is parsed by fastjson into StoryBean
                            // objects, so the JS element field names must match StoryBean
                            // properties.
                            playList = JSON.parseObject(readableArray.toString(),
                                    new TypeReference<List<StoryBean>>() {
                                    });
                            break;
                    }
                    HybridInteractionDelegateHelper.getInstance().linkToPlayer(mContext, currentPlayId, contentType, contentId, albumId, productId, playList);
                }
            });
        }
    }

    /**
     * 实体课程详情
     *
     * @param params {
     * productId: string; 实体产品Id
     * productType?; 实体产品类型
     * }
     */
    @Override
    public void linkToProduct(Activity activity, ReadableMap params) {
        LogUtil.d("react-native-tag", "linkToProduct: " + params);
        int productId = parseStringToInt(ReadableMapUtil.getString(params, "productId"));
        // A missing productType parses to -1 and is still passed on; only productId decides
        // whether navigation happens.
        int productType = parseStringToInt(ReadableMapUtil.getString(params, "productType"));
        // Guards against the -1 sentinel and non-positive ids, so "0", "" or "abc" all skip
        // navigation.
        if (productId > 0) {
            HybridInteractionDelegateHelper.getInstance().linkToProduct(mContext, productId, productType, null, "react-native");
        }
    }

    /**
     * 连接商品
     *
     * @param params {
     * type: string;
     * youzanUrl?: string; // 跳转对应的有赞链接
     * productId?: string; // 对应的有赞商品Id
     * }
     */
    @Override
    public void linkToMallProduct(Activity activity, ReadableMap params) {
        LogUtil.d("react-native-tag", "linkToMallProduct: " + params);
        String type = ReadableMapUtil.getString(params, "type");
        String youzanUrl = ReadableMapUtil.getString(params, "youzanUrl");
        String productId = ReadableMapUtil.getString(params, "productId");
        HybridInteractionDelegateHelper.getInstance().linkToMallProduct(type, youzanUrl, productId);
    }

    /**
     * 连接专题页
     *
     * @param params {
     * featureId: string;
     * }
     */
    @Override
    public void linkToFeature(Activity activity, ReadableMap params) {
        LogUtil.d("react-native-tag", "linkToFeature: " + params);
        int featureId = parseStringToInt(ReadableMapUtil.getString(params, "featureId"));
        // Only the -1 sentinel is filtered here, so a featureId of "0" or a negative number other
        // than -1 still navigates.
        if(featureId!=-1){
            HybridInteractionDelegateHelper.getInstance().linkToFeature(featureId);
        }
    }

    /**
     * 连接0元专辑
     *
     * @param params {
     * albumId: string;
     * albumName?: string;
     * }
     */
    @Override
    public void linkToFreeAlbum(Activity activity, ReadableMap params) {
        LogUtil.d("react-native-tag", "linkToFreeAlbum: " + params);
        AblumBean ablumBean = new AblumBean();
        // A missing or non-numeric albumId becomes -1 on the bean, which is still handed to the
        // helper.
        ablumBean.setAblumid(parseStringToInt(ReadableMapUtil.getString(params, "albumId")));
        ablumBean.setAblumname(ReadableMapUtil.getString(params, "albumName"));
        HybridInteractionDelegateHelper.getInstance().linkToFreeAlbum(ablumBean);
    }

    /**
     * 打开webview
     *
     * @param params {
     * url: string;
     * }
     */
    @Override
    public void linkToWebView(Activity activity, ReadableMap params) {
        LogUtil.d("react-native-tag", "linkToWebView: " + params);
        HybridInteractionDelegateHelper.getInstance().linkToWebView(ReadableMapUtil.getString(params, "url"));

    }

    /**
     * 跳转到购买会员
     *
     * @param params
     */
    @Override
    public void linkToBuyVip(Activity activity, ReadableMap params) {
        LogUtil.d("react-native-tag", "linkToBuyVip: " + params);
        HybridInteractionDelegateHelper.getInstance().linkToBuyVip("home");
    }

    /**
     * 跳转到我的会员页
     *
     * @param params
     */
    @Override
    public void linkToVipCenter(Activity activity, ReadableMap params) {
        LogUtil.d("react-native-tag", "linkToVipCenter: " + params);
        HybridInteractionDelegateHelper.getInstance().linkToVipCenter();
    }

    /**
     * 跳转到购买会员选项页
     *
     * @param params
     */
    @Override
    public void linkToVipList(Activity activity, ReadableMap params) {
        LogUtil.d("react-native-tag", "linkToVipList: " + params);
        HybridInteractionDelegateHelper.getInstance().linkToVipList();
    }

    /**
     * 跳转到最新故事
     *
     * @param params
     */
    @Override
    public void linkToNewestStoryList(Activity activity, ReadableMap params) {
        LogUtil.d("react-native-tag", "linkToNewestStoryList: " + params);
        // The nav item is fixed here and params are not read, so every call opens the same list.
        HomeNavItem item = new HomeNavItem();
        item.name = "最新故事";
        item.navid = "100002";
        HybridInteractionDelegateHelper.getInstance().linkToNewestStoryList(item);
    }

    /**
     * 跳转到专题页列表页
     *
     * @param params
     */
    @Override
    public void linkToFeatureList(Activity activity, ReadableMap params) {
        LogUtil.d("react-native-tag", "linkToFeatureList: " + params);
        HybridInteractionDelegateHelper.getInstance().linkToFeatureList();
    }

    /**
     * 答题地址
     *
     * @param params entryPoint gameType
     */
    @Override
    public void linkToAnswer(Activity activity, ReadableMap params) {
        LogUtil.d("react-native-tag", "linkToAnswer: " + params);
        // The activity is only checked for null; the helper receives mContext instead.
        if (activity == null) {
            return;
        }
        String entryPoint = ReadableMapUtil.getString(params, "entryPoint");
        String gameType = ReadableMapUtil.getString(params, "gameType");
        HybridInteractionDelegateHelper.getInstance().linkToAnswer(entryPoint, gameType, mContext);

    }

    /**
     * 跳转到小知识
     *
     * @param params
     */
    @Override
    public void linkToLittleKnowledge(Activity activity, ReadableMap params) {
        LogUtil.d("react-native-tag", "linkToLittleKnowledge: " + params);
        String columnId = ReadableMapUtil.getString(params, "columnId");
        HybridInteractionDelegateHelper.getInstance().linkToLittleKnowledge(columnId, "凯叔小知识", true);
    }

    /**
     * Converts a string id to an int, returning -1 when the string is null, empty or not a valid
     * integer; "42" gives 42, "4.2" or "abc" gives -1. Callers treat -1 as "absent". The result is
     * boxed because the return type is Integer.
     */
    private Integer parseStringToInt(String num) {
        int value = -1;
        if (!TextUtils.isEmpty(num)) {
            try {
                value = Integer.parseInt(num);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * 跳转微信小程序
     *
     * @param params
     */
    @Override
    public void linkToWxapp(Activity activity, ReadableMap params) {
        LogUtil.d("react-native-tag", "linkToWxapp: " + params);
        String path = ReadableMapUtil.getString(params, "path");
        String programId = ReadableMapUtil.getString(params, "programId");
        // Without a programId there is nothing to open, so it logs and returns; a null path is
        // still passed through.
        if (TextUtils.isEmpty(programId)) {
            Log.e("kaishu", "programId 小程序id为空");
            return;
        }
        KaishuJumpUtils.jumpWechatProgram(activity, programId, path);
    }

    /**
     * 跳转全部分类页面
     *
     * @param params
     */
    @Override
    public void linkToAllSort(Activity activity, ReadableMap params) {
        LogUtil.d("react-native-tag", "linkToAllSort: " + params);
        // The -1 argument is passed for every call, since params are not read.
        HybridInteractionDelegateHelper.getInstance().linkToAllSort(-1);
    }

    /**
     * 跳转排行榜
     *
     * @param params
     */
    @Override
    public void linkToLeaderBoard(Activity activity, ReadableMap params) {
        LogUtil.d("react-native-tag", "linkToLeaderBoard: " + params);
        HybridInteractionDelegateHelper.getInstance().linkToLeaderBoard();
    }

    @Override
    public void linkToTab(Activity activity, ReadableMap params) {
        LogUtil.d("react-native-tag", "linkToTab: " + params);
        // Reads "name" from params directly rather than through ReadableMapUtil; an empty or null
        // name returns without switching tabs.
        String tabName = params.getString("name");
        if (TextUtils.isEmpty(tabName)) {
            return;
        }
        HybridInteractionDelegateHelper.getInstance().linkToTab(tabName);
    }

    /**
     * 跳转到频道
     *
     * @param params
     */
    @Override
    public void linkToChannel(Activity activity, ReadableMap params) {
        // A null activity returns early, since activity is dereferenced below.
        if (activity == null) {
            return;
        }
        LogUtil.d("react-native-tag", "linkToChannel: " + params + " , " + activity.getClass().getSimpleName());
        // Channel switching happens only when the caller is the main tab screen, matched by its
        // simple class name, so a renamed class would silently stop this working.
        if ("MainTabActivity".equals(activity.getClass().getSimpleName())) {
            // A missing channelId becomes -1 and is still forwarded, together with a fixed -1
            // second argument.
            Integer channelId = parseStringToInt(ReadableMapUtil.getString(params, "channelId"));
            HybridInteractionDelegateHelper.getInstance().linkToChannel(channelId, -1);
        }
    }

    /**
     * app登录
     */
    @Override
    public void appToLogin(Activity activity, ReadableMap params) {
        LogUtil.d("react-native-tag", "appToLogin: " + params);
        // Params are ignored; the fixed argument 0 is always passed to phone login.
        KsRouterHelper.loginByPhone(0);
    }

    /**
     * 退出登录
     *
     * @param params
     */
    @Override
    public void logout(Activity activity, ReadableMap params) {
        LogUtil.d("react-native-tag", "logout: " + params);
        HybridInteractionDelegateHelper.getInstance().logout(activity);
    }

    /**
     * 获取App相关信息
     *
     * @param params
     */
    @Override
    public void getAppInfos(Activity activity, ReadableMap params, Promise callback) {
        LogUtil.d("react-native-tag", "getAppInfos: " + params);
        refreshUserInfos(params, callback);
    }

    /**
     * Builds the app-info map shared by getAppInfos and the token-refresh path and resolves the
     * promise exactly once. When nobody is logged in, userId is set to "" and the other user
     * fields are left out, while the device, token and channel fields are always present.
     */
    private void refreshUserInfos(ReadableMap params, Promise callback) {
        MasterUser user = LoginController.getMasterUser();
        WritableMap map = new WritableNativeMap();
        if (user != null) {
            map.putString("userId", user.getUserid());
            map.putString("nickname", user.getNickname());
            map.putString("headImageUrl", user.getHeadimgurl());
            map.putString("birthday", user.getBirthday());
            map.putString("sex", String.valueOf(user.getSex()));
        } else {
            map.putString("userId", "");
        }
        map.putString("platform", "android");
        map.putString("headerPlatform", HttpConfigHelper.getAppName());
        map.putString("user-agent", "okhttp");
        map.putString("deviceId", TokenUtil.getDeviceid());
        map.putString("token", TokenUtil.getToken());
        int loginType = PrefStore.getInstance().getCurrentLoginPlatForm();
        // Maps the stored login platform code to a label: 2 gives "mobile", 3 "wechat", 4
        // "huawei", and any other code gives "".
        switch (loginType) {
            case 2:
                map.putString("loginType", "mobile");
                break;
            case 3:
                map.putString("loginType", "wechat");
                break;
            case 4:
                map.putString("loginType", "huawei");
                break;
            default:
                map.putString("loginType", "");
        }

        map.putString("appVersion", DeviceUtils.getVersionName());
        map.putString("channelId", KaishuApplication.getInstance().getMarketChannel());
        map.putString("mccCode", DeviceUtils.getMobileMMCode());
        // Empty session ids are reported as "-" rather than "", so JS always receives a non-empty
        // value for sid and ssid.
        map.putString("sid", TextUtils.isEmpty(TokenUtil.getSid()) ? "-" : TokenUtil.getSid());
        map.putString("ssid", TextUtils.isEmpty(TokenUtil.getSsid()) ? "-" : TokenUtil.getSsid());
        LogUtil.d("react-native-tag", "promise resolved");
        callback.resolve(map);
    }

    /**
     * 刷新用户信息
     *
     * @param params
     */
    @Override
    public void refreshUserInfo(Activity activity, ReadableMap params, Promise callback) {
        LogUtil.d("react-native-tag", "refreshUserInfo: " + params);
        // Delegates to the private overload, which refreshes the token before building the same
        // map as getAppInfos.
        refreshUserInfo(params, callback);
    }

    /**
     * 获取环境
     *
     * @param params
     */
    @Override
    public void getEnv(Activity activity, ReadableMap params, Promise callback) {
        LogUtil.d("react-native-tag", "getEnv: " + params);
        WritableMap map = new WritableNativeMap();
        int target = HttpRequestHelper.getBuildTarget();
        String env = "pro";
        // Build target to environment name: 0 and 4 both map to "test", 1 to "dev", 2 to "gamma",
        // and 3 or any unknown value to "pro".
        switch (target) {
            case 0:
                env = "test";
                break;
            case 1:
                env = "dev";
                break;
            case 2:
                env = "gamma";
                break;
            case 3:
                env = "pro";
                break;
            case 4:
                env = "test";
                break;
            default:
                env = "pro";
        }
        map.putString("env", env);
        LogUtil.d("react-native-tag", map.toString());
        callback.resolve(map);
    }

    /**
     * 控制播放器播放
     *
     * @param params
     */
    @Override
    public void play(Activity activity, ReadableMap params) {
        LogUtil.d("react-native-tag", "play: " + params);
        String storyIdStr = ReadableMapUtil.getString(params, "storyId");
        int currentPlayId = parseStringToInt(storyIdStr);
        // Only a positive storyId with an activity present starts playback; a missing id parses to
        // -1 and is dropped.
        if (currentPlayId > 0 && activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    HybridInteractionDelegateHelper.getInstance().playStory(activity, currentPlayId, true);
                }
            });
        }
    }

    /**
     * 控制播放器暂停
     *
     * @param params
     */
    @Override
    public void pause(Activity activity, ReadableMap params) {
        LogUtil.d("react-native-tag", "pause: " + params);
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    HybridInteractionDelegateHelper.getInstance().pausePlay();
                }
            });
        }
    }

    /**
     * 获取播放器状态
     *
     * @param params
     */
    @Override
    public void getPlayerStatus(Activity activity, ReadableMap params, Promise callback) {
        LogUtil.d("react-native-tag", "getPlayerStatus: " + params);
        WritableMap writableMap = new WritableNativeMap();
        StoryBean playingStory = null;
        // An IndexOutOfBoundsException while looking up the playing story is caught, so the
        // promise still resolves, just without a storyId.
        try {
             playingStory = PlayingControlHelper.getPlayingStory();
        }catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        if (playingStory != null) {
            writableMap.putInt("storyId", playingStory.getStoryid());
        }
        // Playing state is sent as the int 1 or 0 rather than a boolean.
        int status = 0;
        if (MusicServiceUtil.isPlaying()) {
            status = 1;
        }
        writableMap.putInt("isPlaying", status);
        LogUtil.d("react-native-tag", "isPlaying");
        callback.resolve(writableMap);
    }

    @Override
    public void linkToBindPhone(Activity activity, ReadableMap map) {
        HybridInteractionDelegateHelper.getInstance().forceBindMobile();

    }

    //显示Toast
    @Override
    public void showToast(Activity activity, ReadableMap params) {
        LogUtil.d("react-native-tag", "showToast: " + params);
        String toastStr = ReadableMapUtil.getString(params, "message");
        HybridInteractionDelegateHelper.getInstance().showMessage(toastStr);
    }

    /**
     * 跳转更多页面
     *
     * @param params
     */
    @Override
    public void linkToLayoutMore(Activity activity, ReadableMap params) {
        LogUtil.d("react-native-tag", "linkToLayoutMore: " + params);
        // A missing or non-numeric contentId reaches the helper as -1.
        Integer id = parseStringToInt(ReadableMapUtil.getString(params, "contentId"));
        String title = ReadableMapUtil.getString(params, "title");
        HybridInteractionDelegateHelper.getInstance().linkToLayoutMore(id, title);
    }

    /**
     * 跳转有赞
     *
     * @param params
     */
    @Override
    public void linkToYouzan(Activity activity, ReadableMap params) {
        LogUtil.d("react-native-tag", "linkToYouzan: " + params);
        String url = ReadableMapUtil.getString(params, "url");
        HybridInteractionDelegateHelper.getInstance().youzan(url);
    }

    @Override
    public void handleDragBegin(Activity activity, ReadableMap params) {
        LogUtil.d("react-native-tag", "handleDragBegin: ");
        // The drag handlers form a pair: begin posts false to stop the pager from scrolling while
        // JS handles the gesture, and end posts true to allow it again.
        BusProvider.getInstance().post(new ViewPagerCanScrollEvent(false));
    }

    @Override
    public void handleDragEnd(Activity activity, ReadableMap params) {
        LogUtil.d("react-native-tag", "handleDragEnd: ");
        BusProvider.getInstance().post(new ViewPagerCanScrollEvent(true));

    }

    //跳转到商城搜索页
    @Override
    public void linkToMallSearch(Activity activity, ReadableMap params) {
        LogUtil.d("react-native-tag", "linkToMallSearch: ");
        KsRouterHelper.shoppingSearch();
    }

    @Override
    public void switchBackToTopIcon(Activity activity, ReadableMap params) {
        LogUtil.d("react-native-tag", "switchBackToTopIcon: ");
        Log.e("ylc", "switchBackToTopIcon: ");
        // A missing "type" defaults to 0; the event is posted on the UI thread, and a null
        // activity means no event is posted.
        int type = ReadableMapUtil.getInt(params, "type", 0);

        if (activity != null) {
            activity.runOnUiThread(() -> {
                BusProvider.getInstance().post(new ShoppingSwitchHomeIconEvent(type));
            });
        }
    }

    @Override
    public void appBack() {
        LogUtil.d("react-native-tag", "appBack: ");
        // Posts a close event on the bus and reads no parameters.
        BusProvider.getInstance().post(new RnPapeCloseEvent());
    }

    //获取用户会员信息
    @Override
    public void getVipInfo(Activity activity, Promise promise) {
        WritableMap writableMap = new WritableNativeMap();
        UserVip vip = MemberUtils.getUserVipInfo();
        // The VIP object is sent as a JSON string inside the map, with fastjson circular-reference
        // detection turned off so repeated references are written in full rather than as "$ref"
        // markers; an absent VIP gives "".
        writableMap.putString("userVip", vip != null ? JSON.toJSONString(vip, SerializerFeature.DisableCircularReferenceDetect):"");
        if(promise!=null){
            promise.resolve(writableMap);
        }
    }

    //跳转商城列表
    @Override
    public void linkToMallLayoutMore(Activity activity, ReadableMap params) {
        LogUtil.d("react-native-tag", "linkToMallLayoutMore: ");
        String configIdStr = ReadableMapUtil.getString(params, "configId");
        String layoutIdStr = ReadableMapUtil.getString(params, "layoutId");
        String title = ReadableMapUtil.getString(params, "contentName");
        // Missing ids become -1 before reaching the router; the surrounding catch handles a
        // NumberFormatException coming from the router call.
        Integer configId = parseStringToInt(configIdStr);
        Integer layoutId = parseStringToInt(layoutIdStr);
        try {
            KsRouterHelper.shoppingOptimization(layoutId, configId, title);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }

    /**
     * 通用接口
     *
     * @param params
     */
    @Override
    public void hybridCall(Activity activity, ReadableMap params, Promise callback) {
        // Expects an envelope of the form {method, params}; the nested params map goes to the
        // handler as is and may be null.
        String methodType = ReadableMapUtil.getString(params, "method");
        ReadableMap typeParams = ReadableMapUtil.getMap(params, "params");

        handleHybridCall(activity, methodType, typeParams, callback);
    }

    private void handleHybridCall(Activity activity, String method, ReadableMap typeParams, Promise callback) {

        // Dispatches on the method name: linkTo opens a page, callPaySDK starts payment,
        // refreshInfo refreshes VIP or user info, and other names do nothing.
        switch (method) {
            case LINKTO_TYPE:
                handleRNLinkToMethod(activity, typeParams);
                break;
            case CALLPAYSDK_TYPE:
                handleRNCallPayMethod(activity, typeParams, callback);
                break;
            case REFRESHINFO_TYPE:
                handleRNRefreshMethod(typeParams, callback);
                break;
            default:
        }
    }

    private void handleRNRefreshMethod(ReadableMap typeParams, Promise callback) {
        String type = ReadableMapUtil.getString(typeParams, "type");

        // Throws NullPointerException if "type" is missing; any value other than "vip" or
        // "userInfo" does nothing, and the "vip" branch resolves the callback with an empty map.
        if (type.equals("vip")) {
            HybridInteractionDelegateHelper.getInstance().refreshVipStatus();
            // The VIP refresh is only started, not awaited, so the promise resolves with an empty
            // map right away.
            callback.resolve(new WritableNativeMap());
        } else if (type.equals("userInfo")) {
            refreshUserInfo(typeParams, callback);
        }
    }

    /**
     * The returned subscription is not kept, which is what the CheckResult lint suppression is
     * for.
     */
    @SuppressLint("CheckResult")
    private void refreshUserInfo(ReadableMap typeParams, Promise callback) {
        // Every outcome resolves the promise: a successful token refresh with an OK result
        // resolves with the full info map, while a non-OK result or an error resolves with an
        // empty map, so JS must treat an empty map as a failure.
        TokenLoader.getInstance().refreshTokenLocked()
                .subscribe(bean -> {
                    if (bean != null && bean.isOK()) {
                        refreshUserInfos(typeParams, callback);
                    } else {
                        WritableMap map = new WritableNativeMap();
                        callback.resolve(map);
                    }
                }, e -> {
                    WritableMap map = new WritableNativeMap();
                    callback.resolve(map);
                    e.printStackTrace();
                });
    }

    private void handleRNCallPayMethod(Activity activity, ReadableMap typeParams, Promise promise) {
        // Converts the ReadableMap to a HashMap, then to a JSON string, then to a fastjson
        // JSONObject, so that fields can be read as strings whatever their JS type.
        JSONObject RNSendJSONObject = JSONObject.parseObject(JSON.toJSONString(typeParams.toHashMap()));

        // Only "type" and "clientparam" are forwarded to the pay controller, which resolves the
        // promise itself; any other field sent from JS is dropped.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", RNSendJSONObject.getString("type"));
        jsonObject.put("clientparam", RNSendJSONObject.getString("clientparam"));

        RNPayController.getInstance().pay(activity, jsonObject, promise);

    }

    private void handleRNLinkToMethod(Activity activity, ReadableMap typeParams) {
        // Routing is posted to the UI thread; a null activity means the page is not opened.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    handleRNLinkToMethodOnMainThread(typeParams);
                }
            });
        }

    }

    private void handleRNLinkToMethodOnMainThread(ReadableMap typeParams) {
        String page = ReadableMapUtil.getString(typeParams, "page");

        HashMap<String, Object> pageParamsHashMap = null;
        // pageParams is optional; when present it is serialized to JSON, and when absent an empty
        // string is used in the URI.
        if (ReadableMapUtil.getMap(typeParams, "pageParams") != null) {
            pageParamsHashMap = ReadableMapUtil.getMap(typeParams, "pageParams").toHashMap();
        }

        String pageParamsJson = (pageParamsHashMap != null) ? JSON.toJSONString(pageParamsHashMap) : "";

        // The page name and JSON parameters are combined into a React Native URI and started
        // through the router using the stored context, not the calling activity.
        KsUriRouter.startUri(mContext, KsUriConstants.getRnUri(page, pageParamsJson));
    }
}
