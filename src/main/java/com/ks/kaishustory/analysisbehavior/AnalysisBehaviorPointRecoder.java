package com.ks.kaishustory.analysisbehavior;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonObject;
import com.ks.kaishustory.bean.AnalysisEventItem;
import com.ks.kaishustory.dbhelper.KSStoryDatabaseHelper;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.utils.BuildConfigUtils;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.SPUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.StoryCustomShowItem;
import com.ks.kaishustory.bean.ZTspecial;
import com.ks.kaishustory.bean.trainingcamp.Camp;
import com.ks.kaishustory.bean.StoryLayoutItem;
import com.ks.kaishustory.utils.TokenUtil;
import android.os.Build;
import com.ks.kaishustory.BaseBridgeApp;
import com.ks.kaishustory.utils.SystemUtils;
import android.support.annotation.NonNull;
import com.alibaba.fastjson.JSONArray;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.accompany.CourseCommentItemData;
import com.ks.kaishustory.bean.member.MemberOpenPageBean;
import com.ks.kaishustory.bean.member.UserVip;
import com.ks.kaishustory.utils.Base64Local;
import java.nio.charset.Charset;
import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

/**
 * Analysis behaviour recorder. Queues behaviour events and flushes them to the local
 * database, and builds and reports events for pages such as login, search, share and timeoff.
 */
@NBSInstrumented
public class AnalysisBehaviorPointRecoder {

    /**
     * Flush threshold for tempEvents: commonInput writes the queue to the database once it holds
     * more than this many items, so at the sixth queued event.
     */
    public static final int tempSize = 5;
    public static final int RECORD_DB_ROW_VALUE = 20;

    public static final String pageGlobal = "global";
    public static final String pageHome = "home";
    public static final String pageMyHome = "my-home";
    public static final String pageMyDownload = "my-download";
    public static final String pageVipOpen = "vip_open";
    public static final String pageVipStory = "vip-story";
    public static final String pageStoryManuscript = "story_manuscript";
    public static final String pageLogin = "login";
    public static final String pagePay = "pay";
    public static final String pagePlayer = "player";
    public static final String pageSCProductDetail = "video_product_details";
    public static final String pageSCCourseDetail = "video_details";
    public static final String pageSCCourseFullDetail = "video_play";
    public static final String pageFmxlyDetail = "fmxly_detail";
    public static final String pageParentingDetail = "parenting_detail";

    public static final String page_e_group_detail = "e_group_detail";

    public static final String paramKeyStoryId = "story_id";
    public static final String paramKeyTuanId = "tuan_id";
    public static final String paramKeyAlbumId = "album_id";
    public static final String paramKeyCourseId = "course_id";
    public static final String paramKeyProductId = "product_id";
    public static final String paramKeyButtonName = "button_name";
    public static final String paramKeyCommentId = "comment_id";
    public static final String paramKeyOrderId = "order_id";
    public static final String paramKeyReplyId = "reply_id";
    public static final String paramKeyBannerId = "banner_id";
    public static final String paramKeyLayerName = "layer_name";  //页面层次
    public static final String paramKeyStatus = "status";  //状态
    public static final String paramKeyKeyword = "keyword";  //关键字
    public static final String paramKeyType = "type";  //类型
    public static final String paramKeySpuId = "spu_id";  //商品id
    public static final String paramKeySkuId = "sku_id";  // 规格id

    public static final String paramKeyAddressId = "address_id";  //地址id
    public static final String paramKeyActivityId = "activity_id";  //活动id
    public static final String paramKeyUserId = "user_id";  //用户id

    public static final String paramKeyTabName = "tab_name";  //专题名字
    public static final String paramKeyTabId = "tab_id";  //专题id
    public static final String paramKeyIsVipYear= "is_vip_year";  //VIP 年费模式 非年费模式
    public static final String paramKeyIsVip= "is_vip";
    public static final String paramKeyIsLogin = "is_login";
    public static final String paramKeyPopupName = "popup_name";
    public static final String paramKeyProductIsBuy = "product_is_buy";
    public static final String paramKeyContentId = "content_id";
    public static final String paramKeyContentType = "content_type";
    public static final String paramKeyAdId = "ad_id";
    public static final String paramKeyProductStatus = "product_status";
    public static final String paramKeyUserStatus = "user_status";
    public static final String paramKeyProductName = "product_name";
    public static final String paramKeyAbId = "ab_id";

    //common event
    public static final String eventBack = "back";
    public static final String eventShow = "show";
    public static final String eventTab = "tab";
    public static final String eventPopupShow = "popup_show";
    public static final String eventPopupClick = "popup_click";
    //common param
    public static final String paramValueEmpty = "-";
    public static final String paramValueGeneral = "general";
    public static final String paramValueShopPeriod = "shop_period";
    public static final String paramValueSpellGroup = "spell_group";
    public static final String eventButtonClick = "button_click";
    public static final String eventContent = "content_click";
    public static final String emptyString = "";

    /**
     * Assigned from KSStoryDatabaseHelper.getInstance() in commonInput and commonInputNoCache, so
     * the exit-time sync methods rely on one of those having run first.
     */
    public static KSStoryDatabaseHelper helper;
    //存储待入库事件
    public static List<AnalysisEventItem> tempEvents = Collections.synchronizedList(new ArrayList<>());
    //存储待入库播放事件
    public static List<AnalysisEventItem> tempMediaPlayerEvents = Collections.synchronizedList(new ArrayList<>());
    //存储事件
    public static List<AnalysisEventItem> recordPointEvent = Collections.synchronizedList(new ArrayList<>());

    /**
     * Writes the queued events on the calling thread rather than a scheduler. The queued events
     * are taken as one batch, and a failed write puts them back for a later flush.
     */
    public static void syncDatebaseWhenExit() {
        if (tempEvents.size() > 0) {
            List<AnalysisEventItem> batch;
            synchronized (tempEvents) {
                batch = new ArrayList<>(tempEvents);
                tempEvents.clear();
            }
            if (!helper.recordEventItems(batch)) {
                tempEvents.addAll(0, batch);
            }
        }
    }

    /**
     * Writes the queued player events on an io thread. As with the general queue, the list is
     * cleared only after the database reports a successful write.
     */
    public static void syncMediaPlayerEventDatebaseWhenExit() {
        if (tempMediaPlayerEvents != null && tempMediaPlayerEvents.size() > 0) {
            Observable
                    .just(tempMediaPlayerEvents)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new Consumer<List<AnalysisEventItem>>() {
                        @Override
                        public void accept(List<AnalysisEventItem> analysisEventItems) throws Exception {
                            // Reads the shared list directly instead of the emitted copy, so
                            // events added before this runs are written in the same batch.
                            if (helper.recordMediaPlayerEventItems(tempMediaPlayerEvents)) {
                                tempMediaPlayerEvents.clear();
                            }
                        }
                    });
        }
    }

    /**
     * 精选列表
     */
    public static void globalyouxuan() {
        AnalysisEventItem item = new AnalysisEventItem(pageGlobal, "youxuan", emptyString, emptyString, emptyString);
        commonInput(item);
    }
    /**
     * 记录统一输入方法
     *
     * @param item
     */
    public static void commonInput(final AnalysisEventItem item) {
        // Refreshed on each call so the flush below and the exit-time sync have a helper to use.
        helper = KSStoryDatabaseHelper.getInstance();
        tempEvents.add(item);
        // Returns non-null only when the event's userid differs from the stored device id. In that
        // case the extra event is queued right after the triggering one.
        AnalysisEventItem replyDeviceId = generateNewAnaysisEnentIten(item);
        if (replyDeviceId != null) {
            tempEvents.add(replyDeviceId);
        }
        if (BuildConfigUtils.isDebug) {
            recordPointEvent.add(item);
            if (replyDeviceId != null) {
                recordPointEvent.add(replyDeviceId);
            }
        }
        // Strictly greater, so with tempSize 5 the sixth event triggers the write. Because each
        // event can add a device-change companion, the count can jump by two at a time.
        if (tempEvents.size() > tempSize) {
            Completable
                    .create(new CompletableOnSubscribe() {
                        @Override
                        public void subscribe(CompletableEmitter emitter) {
                            // The write runs on Schedulers.io(). The queued events are taken as
                            // one batch, and after a failed write they are put back and retried on
                            // the next trigger.
                            List<AnalysisEventItem> batch;
                            synchronized (tempEvents) {
                                batch = new ArrayList<>(tempEvents);
                                tempEvents.clear();
                            }
                            if (!batch.isEmpty() && !helper.recordEventItems(batch)) {
                                tempEvents.addAll(0, batch);
                            }
                            emitter.onComplete();
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .subscribe();
        }
    }

    /**
     * Builds an "android_error_device" event when the event's userid differs from the id saved
     * under "native_deviceid". If either value is empty, nothing is emitted and nothing is saved,
     * so the first non-empty id is never stored here.
     */
    private static AnalysisEventItem generateNewAnaysisEnentIten(AnalysisEventItem item) {
        AnalysisEventItem returnItem = null;
        String oldUserId = (String) SPUtils.get("native_deviceid", "");
        String nowUserId = item.userid;
        if (!TextUtils.isEmpty(oldUserId) && !TextUtils.isEmpty(nowUserId) && !TextUtils.equals(nowUserId, oldUserId)) {
            JSONObject json = new JSONObject();
            json.put("now_device_id", nowUserId);
            json.put("old_device_id", oldUserId);
            json.put("idfa", paramValueEmpty);
            json.put("now_page", paramValueEmpty);
            // Saving the new id before returning means the change is reported once, and later
            // events with the same id compare equal.
            SPUtils.put("native_deviceid", nowUserId);
            returnItem = new AnalysisEventItem(pageGlobal, "android_error_device", json.toJSONString(), emptyString, emptyString);
        }
        return returnItem;
    }

    /**
     * The first non-empty value seen is stored without reporting. After that, an empty pdc is
     * ignored, and a different non-empty pdc is stored and reported as "android_error_pdc".
     */
    public static void checkLocalPdc(String pdc) {
        String oldPdc = (String) SPUtils.get("native_pdc", "");
        // While nothing is stored yet, even an empty pdc is written, so the next call still takes
        // this branch.
        if (TextUtils.isEmpty(oldPdc)) {
            SPUtils.put("native_pdc", pdc);
        } else {
            if (TextUtils.isEmpty(pdc) || TextUtils.isEmpty(oldPdc)) {
                return;
            }
            if (!TextUtils.equals(pdc, oldPdc)) {
                JSONObject json = new JSONObject();
                json.put("now_pdc", pdc);
                json.put("old_pdc", oldPdc);
                json.put("idfa", paramValueEmpty);
                json.put("now_page", paramValueEmpty);
                SPUtils.put("native_pdc", pdc);
                commonInput(new AnalysisEventItem(pageGlobal, "android_error_pdc", json.toJSONString(), emptyString, emptyString));
            }
        }
    }

    /**
     * 任何一个模块，有播放事件均加入
     *
     * @param json
     */
    public static void global_play_click(String json) {
        commonInput(new AnalysisEventItem(pageGlobal, "play_click", json, emptyString, emptyString));
    }

    /**
     * ###关注-榜单列表
     *
     * @param json
     */
    public static void follow_player_list_join_list(String json) {
        AnalysisEventItem item = new AnalysisEventItem("follow_player_list", "join_list", json, emptyString, emptyString);
        if (CommonBaseUtils.isNetworkAvailableNoTip()) {
            realtimeReport(item);
        } else {
            commonInputNoCache(item);
        }
    }

    /**
     * 统计播放时长
     *
     * @param param 播放时长json，含pay_type、product_id等字段
     * @param story_id
     */
    public static void globalplaytime(String param, int story_id) {
        if (story_id <= 0) {
            return;
        }
        try {
            org.json.JSONObject jsonObject = NBSJSONObjectInstrumentation.init(param);
            //根据是否是付费专辑来判断是否需要获取productID
            String pay_type = jsonObject.getString("pay_type");
            int product_id = jsonObject.getInt("product_id");
            // A paid story with product_id -1 has its product looked up first. Only then is the
            // time reported, with the product id filled in.
            if (pay_type.equals("pay") && product_id == -1) {
                //获取产品productID
                KaishuServiceImpl service = new KaishuServiceImpl();
                service.getStoryInfo(story_id, "", "")
                        .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                        .subscribe(bean -> {
                            if (bean != null && bean.getProduct() != null) {
                                // The same jsonObject is mutated here. The error report below
                                // therefore carries the looked-up product_id along with the added
                                // status and error_type fields.
                                jsonObject.put("product_id", bean.getProduct().getProductid());
                                realGlobalTimeReport(jsonObject.toString(), story_id);
                                // A lookup that still yields -1 is reported twice: once as play
                                // time and once as play_time_error with error_type 0.
                                if (bean.getProduct().getProductid() == -1) {
                                    jsonObject.put("status", "no");
                                    jsonObject.put("error_type", 0);
                                    follow_play_time_play_time_error(jsonObject.toString(), story_id);
                                }
                            } else {
                                // A null bean or product reports the original param as play
                                // time.
                                realGlobalTimeReport(param, story_id);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                try {
                                    // On lookup failure the untouched original param is reported
                                    // as play time, then an error with error_type 2 is sent.
                                    realGlobalTimeReport(param, story_id);
                                    jsonObject.put("status", "no");
                                    jsonObject.put("error_type", 2);
                                    follow_play_time_play_time_error(jsonObject.toString(), story_id);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            } else {
                realGlobalTimeReport(param, story_id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //统计播放时长
    private static void realGlobalTimeReport(String json, int ab) {
        LogUtil.e("==统计播放时长:" + ab + "   " + json);
        AnalysisEventItem item = new AnalysisEventItem(pageGlobal, "play-time", json, emptyString, emptyString);
        if (CommonBaseUtils.isNetworkAvailableNoTip()) {
            realtimeReport(item);
        } else {
            commonInputNoCache(item);
        }
    }

    //统计播放时长兜底失败
    private static void follow_play_time_play_time_error(String json, int ab) {
        LogUtil.e("==统计播放时长兜底失败:" + ab + "   " + json);
        AnalysisEventItem item = new AnalysisEventItem(pageGlobal, "play_time_error", json, emptyString, emptyString);
        if (CommonBaseUtils.isNetworkAvailableNoTip()) {
            realtimeReport(item);
        } else {
            commonInputNoCache(item);
        }
    }

    //实时上报数据
    @SuppressLint("CheckResult")
    public static void realtimeReport(AnalysisEventItem item) {
        List<AnalysisEventItem> list = new ArrayList<>();
        list.add(item);
        if (BuildConfigUtils.isDebug) {
            // Recorded in the debug list before the network check, so it appears there even when
            // nothing is sent.
            recordPointEvent.add(item);
        }
        String gson = JSON.toJSONString(list);
        // Callers also check the network before calling; this second check covers a connection
        // dropped in between. When offline, the event is dropped rather than stored.
        if (!CommonBaseUtils.isNetworkAvailableNoTip()) return;
        KaishuServiceImpl service = new KaishuServiceImpl();
        service.accesslogs(gson)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(bean -> {

                }, e -> {

                });

    }

    /**
     * 单条事件直接入库
     */
    public static void commonInputNoCache(final AnalysisEventItem item) {
        helper = KSStoryDatabaseHelper.getInstance();
        Completable
                .create(new CompletableOnSubscribe() {
                    @Override
                    public void subscribe(CompletableEmitter emitter) {
                        helper.recordEventItem(item);
                        emitter.onComplete();
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe();
    }


    /**
     * 引导页
     */
    public static void guide_login_phone() {
        String pageGuide = "guide";
        String eventLoginPhone = "login_phone";
        AnalysisEventItem item = new AnalysisEventItem(pageGuide, eventLoginPhone, emptyString, emptyString, emptyString);
        commonInput(item);
    }

    public static void guide_login_wechat() {
        String pageGuide = "guide";
        String eventLoginWechat = "login_wechat";
        AnalysisEventItem item = new AnalysisEventItem(pageGuide, eventLoginWechat, emptyString, emptyString, emptyString);
        commonInput(item);
    }

    public static void guide_no_login_first() {
        String pageGuide = "guide";
        String eventNoLogin = "no_login_first";
        AnalysisEventItem item = new AnalysisEventItem(pageGuide, eventNoLogin, emptyString, emptyString, emptyString);
        commonInput(item);
    }

    /**
     * 启动页
     */
    public static void startup_show(String json) {
        String pageStartup = "startup";
        String eventShow = "show";
        AnalysisEventItem item = new AnalysisEventItem(pageStartup, eventShow, json, emptyString, emptyString);
        commonInput(item);
    }

    public static void startup_skip(String json) {
        String pageStartup = "startup";
        String eventSkip = "skip";
        AnalysisEventItem item = new AnalysisEventItem(pageStartup, eventSkip, json, emptyString, emptyString);
        commonInput(item);
    }

    public static void startup_click_link(String json) {
        String pageStartup = "startup";
        String eventClickLink = "click-link";
        AnalysisEventItem item = new AnalysisEventItem(pageStartup, eventClickLink, json, emptyString, emptyString);
        commonInput(item);
    }

    /**
     * 分享
     */
    public static void share_shareChannel(String moduleName, String json) {
        String sharechannel = "share-channel";
        JsonObject j = new JsonObject();
        j.addProperty("share_to", json);
        AnalysisEventItem item = new AnalysisEventItem(moduleName, sharechannel, j.toString(), emptyString, emptyString);
        commonInput(item);
    }

    public static void share_shareCancel(String moduleName, String json) {
        String shareCancel = "share_cancel";
        AnalysisEventItem item = new AnalysisEventItem(moduleName, shareCancel, json, emptyString, emptyString);
        commonInput(item);
    }

    public static void share_shareSuccess(String moduleName, String json) {
        String shareSuccess = "share_success";
        AnalysisEventItem item = new AnalysisEventItem(moduleName, shareSuccess, json, emptyString, emptyString);
        commonInput(item);
    }

    public static void share_shareTrigger(String moduleName, String json) {
        String shareTrigger = "share_trigger";
        AnalysisEventItem item = new AnalysisEventItem(moduleName, shareTrigger, json, emptyString, emptyString);
        commonInput(item);
    }

    /**
     * The zid goes into the fourth constructor argument with an empty payload, unlike the share_
     * methods that put everything in the json.
     */
    public static void activity_share_trigger(String moduleName, String zid) {
        String shareTrigger = "share_trigger";
        AnalysisEventItem item = new AnalysisEventItem(moduleName, shareTrigger, emptyString, zid, emptyString);
        commonInput(item);
    }

    public static void activity_share_success(String moduleName, String json, String zid) {
        // This spelling differs from share_shareSuccess, so the two methods produce events under
        // different names.
        String shareSuccess = "share-success";
        AnalysisEventItem item = new AnalysisEventItem(moduleName, shareSuccess, json, zid, emptyString);
        commonInput(item);
    }

    public static void activity_share_channel(String moduleName, String json, String zid) {
        String sharechannel = "share-channel";
        AnalysisEventItem item = new AnalysisEventItem(moduleName, sharechannel, json, zid, emptyString);
        commonInput(item);
    }

    /**
     * 登录
     */
    public static void login_show() {
        String eventShow = "show";
        AnalysisEventItem item = new AnalysisEventItem(pageLogin, eventShow, emptyString, emptyString, emptyString);
        commonInput(item);
    }

    public static void login_button_click(String button_name) {
        String eventClick = "button_click";
        JsonObject j = new JsonObject();
        j.addProperty("button_name", button_name);
        AnalysisEventItem item = new AnalysisEventItem(pageLogin, eventClick, j.toString(), emptyString, emptyString);
        commonInput(item);
    }

    public static void login_wechat() {
        String eventWechat = "login-wechat";
        AnalysisEventItem item = new AnalysisEventItem(pageLogin, eventWechat, emptyString, emptyString, emptyString);
        commonInput(item);
    }

    public static void login_huawei() {
        String eventClick = "login-huawei";
        AnalysisEventItem item = new AnalysisEventItem(pageLogin, eventClick, emptyString, emptyString, emptyString);
        commonInput(item);
    }

    public static void login_xiaomi() {
        String eventClick = "login-xiaomi";
        AnalysisEventItem item = new AnalysisEventItem(pageLogin, eventClick, emptyString, emptyString, emptyString);
        commonInput(item);
    }

    /**
     * Recorded under the "register" page with page_name "sex", not under pageLogin.
     */
    public static void login_direct() {
        String pageRegister = "register";
        String eventNowLogin = "login_now";
        JsonObject j = new JsonObject();
        j.addProperty("page_name", "sex");
        AnalysisEventItem item = new AnalysisEventItem(pageRegister, eventNowLogin, j.toString(), emptyString, emptyString);
        commonInput(item);
    }

    public static void login_phone() {
        String eventPhone = "login-phone";
        AnalysisEventItem item = new AnalysisEventItem(pageLogin, eventPhone, emptyString, emptyString, emptyString);
        commonInput(item);
    }

    public static void login_get_smscode() {
        String eventClick = "get-smscode";
        AnalysisEventItem item = new AnalysisEventItem(pageLogin, eventClick, emptyString, emptyString, emptyString);
        commonInput(item);
    }

    public static void login_login() {
        String eventClick = "login";
        AnalysisEventItem item = new AnalysisEventItem(pageLogin, eventClick, emptyString, emptyString, emptyString);
        commonInput(item);
    }

    /**
     * The local name is unrelated to its value; the event sent is "back".
     */
    public static void loginback() {
        String eventBank = "back";
        AnalysisEventItem item = new AnalysisEventItem(pageLogin, eventBank, emptyString, emptyString, emptyString);
        commonInput(item);
    }

    /**
     * 随便逛逛
     */
    public static void look_around() {
        String look_around = "look_around";
        AnalysisEventItem item = new AnalysisEventItem(look_around, look_around, emptyString, emptyString, emptyString);
        commonInput(item);
    }

    /**
     * 注册
     */
    public static void register_show(String json) {
        String registerShow = "show";
        String pageRegister = "register";
        AnalysisEventItem item = new AnalysisEventItem(pageRegister, registerShow, json, emptyString, emptyString);
        commonInput(item);
    }

    public static void register_sex_show() {
        String registerShow = "sex_show";
        String pageRegister = "register";
        AnalysisEventItem item = new AnalysisEventItem(pageRegister, registerShow, emptyString, emptyString, emptyString);
        commonInput(item);
    }

    public static void register_complete(String json) {
        String event = "complete";
        String pageRegister = "register";
        AnalysisEventItem item = new AnalysisEventItem(pageRegister, event, json, emptyString, emptyString);
        commonInput(item);
    }

    public static void register_skip_click(String json) {
        String event = "skip_click";
        String pageRegister = "register";
        AnalysisEventItem item = new AnalysisEventItem(pageRegister, event, json, emptyString, emptyString);
        commonInput(item);
    }

    public static void register_story_click(String json) {
        String event = "story_click";
        String pageRegister = "register";
        AnalysisEventItem item = new AnalysisEventItem(pageRegister, event, json, emptyString, emptyString);
        commonInput(item);
    }

    public static void register_label_click(String json) {
        String event = "label_click";
        String pageRegister = "register";
        AnalysisEventItem item = new AnalysisEventItem(pageRegister, event, json, emptyString, emptyString);
        commonInput(item);
    }

    public static void register_cancel_back(String json) {
        String event = "cancel_back";
        String pageRegister = "register";
        AnalysisEventItem item = new AnalysisEventItem(pageRegister, event, json, emptyString, emptyString);
        commonInput(item);
    }

    /**
     * 完善标签
     */
    public static void label_click_show() {
        String pageLabelClick = "label_click";
        String eventShow = "show";
        AnalysisEventItem item = new AnalysisEventItem(pageLabelClick, eventShow, emptyString, emptyString, emptyString);
        commonInput(item);
    }

    public static void label_click_label_click(String json) {
        String pageLabelClick = "label_click";
        String eventClick = "label_click";
        AnalysisEventItem item = new AnalysisEventItem(pageLabelClick, eventClick, json, emptyString, emptyString);
        commonInput(item);
    }

    public static void label_click_complete() {
        String pageLabelClick = "label_click";
        String eventComplete = "complete";
        AnalysisEventItem item = new AnalysisEventItem(pageLabelClick, eventComplete, emptyString, emptyString, emptyString);
        commonInput(item);
    }

    /**
     * 定时关闭
     */
    private static void timeoff(String type) {
        String pageTimeoff = "timeoff";
        String eventTimeoff = "timeoff";
        AnalysisEventItem item = new AnalysisEventItem(pageTimeoff, eventTimeoff, type, emptyString, emptyString);
        commonInput(item);
    }

    public static void timeoff_noopen() {
        timeoff("不开启");
    }

    public static void timeoff_Sleepshi() {
        timeoff("设置了睡前诗");
    }

    public static void timeoffShow() {
        String pageTimeoff = "timeoff";
        String eventShow = AnalysisBehaviorPointRecoder.eventShow;
        AnalysisEventItem item = new AnalysisEventItem(pageTimeoff, eventShow, emptyString, emptyString, emptyString);
        commonInput(item);
    }

    /**
     * 搜索
     */
    public static void searchShow() {
        LogUtil.e("search 事件searchShow");
        String pageSearch = "search";
        String eventShow = "show";
        AnalysisEventItem item = new AnalysisEventItem(pageSearch, eventShow, emptyString, emptyString, emptyString);
        commonInput(item);
    }

    public static void searchBack() {
        String pageSearch = "search";
        String eventBack = "back";
        AnalysisEventItem item = new AnalysisEventItem(pageSearch, eventBack, emptyString, emptyString, emptyString);
        commonInput(item);
    }

    /**
     * The raw keyword is stored as the payload, not wrapped in JSON.
     */
    public static void search_keyword(String keyword) {
        //入库
        String pageSearch = "search";
        String eventSearchKeyword = "search-keyword";
        AnalysisEventItem item = new AnalysisEventItem(pageSearch, eventSearchKeyword, keyword, emptyString, emptyString);
        commonInput(item);


    }

    /**
     * 搜索结果广告
     *
     * @param page_name 广告位置
     * @param adId      广告ID
     * @param keyword   搜索关键词
     */
    public static void search_ad_show(String page_name, int adId, String keyword) {
        String pageSearch = "search";
        String on_ad_show = "ad_show";
        JSONObject j = new JSONObject();
        j.put("location", page_name);
        j.put("ad_id", adId);
        j.put("keyword", keyword);
        AnalysisEventItem item = new AnalysisEventItem(pageSearch, on_ad_show, j.toJSONString(), emptyString, emptyString);
        commonInput(item);

    }

    /**
     * 广告点击
     *
     * @param page_name 广告位置
     * @param ad_id     广告ID
     * @param keyword   搜索关键词
     */
    public static void search_ad_click(String page_name, int ad_id, String keyword) {

        String pageSearch = "search";
        String on_ad_click = "ad_click";
        JSONObject j = new JSONObject();
        j.put("location", page_name);
        j.put("ad_id", ad_id);
        j.put("keyword", keyword);
        AnalysisEventItem item = new AnalysisEventItem(pageSearch, on_ad_click, j.toJSONString(), emptyString, emptyString);
        commonInput(item);

    }

    /**
     * Reported on the "search-result" page, not on "search" like search_keyword.
     */
    public static void search_keyword_v2(String keyword, String isDefSearch) {
        JsonObject json = new JsonObject();
        json.addProperty("keyword", keyword);//搜索词
        json.addProperty("is_def_search", isDefSearch);//0/1 输入/默认推荐词搜索
        AnalysisEventItem item = new AnalysisEventItem("search-result", "show", json.toString(), emptyString, emptyString);
        commonInput(item);
    }
     //搜索结果页面点击故事
    public static void search_story_click(String event, String keyword, String isDefSearch, String story_id) {
        JsonObject json = new JsonObject();
        json.addProperty("keyword", keyword);//搜索词
        json.addProperty("is_def_search", isDefSearch);//0/1 输入/默认推荐词搜索
        json.addProperty("story_id", story_id);//故事id
        AnalysisEventItem item = new AnalysisEventItem("search-result", event, json.toString(), emptyString, emptyString);
        commonInput(item);
    }
    //搜索结果页面埋点
    public static void search_event_statistic(String event, String keyword, String isDefSearch, String tab_name, String album_id, String is_correlation/*是否是联想搜索*/) {
        JSONObject json = new JSONObject();
        json.put("keyword", keyword);
        json.put("is_def_search", isDefSearch);
        if (!TextUtils.isEmpty(tab_name)) {
            json.put("tab_name", tab_name);
        }
        if (!TextUtils.isEmpty(album_id)) {
            json.put("album_id", album_id);
        }
        if (!TextUtils.isEmpty(is_correlation)) {
            json.put("is_correlation", is_correlation);
        }
        AnalysisEventItem item = new AnalysisEventItem("search-result", event, json.toString(), emptyString, emptyString);
        commonInput(item);
    }

    public static void history_keyword(String keyword) {
        String pageSearch = "search";
        String eventHistory = "history-keyword";
        AnalysisEventItem item = new AnalysisEventItem(pageSearch, eventHistory, keyword, emptyString, emptyString);
        commonInput(item);
    }

    //热词搜索
    public static void hot_keyword(String keyword) {
        String pageSearch = "search";
        String eventHotKeyword = "hot-keyword";
        AnalysisEventItem item = new AnalysisEventItem(pageSearch, eventHotKeyword, keyword, emptyString, emptyString);
        commonInput(item);
    }

    public static void delete_history() {
        String pageSearch = "search";
        String pageHistory = "delete-history";
        AnalysisEventItem item = new AnalysisEventItem(pageSearch, pageHistory, emptyString, emptyString, emptyString);
        commonInput(item);
    }


    /**********
     * 语音搜索
     ***********/
    //开始准备
    public static void beginShow() {
        String beginShow = "begin_ready";
        String audioSearch = "audio_search";
        AnalysisEventItem item = new AnalysisEventItem(audioSearch, beginShow, emptyString, emptyString, emptyString);
        commonInput(item);
    }

    //长按开始后
    public static void longClickStart() {
        String longClickStart = "long_click_start";
        String audioSearch = "audio_search";
        AnalysisEventItem item = new AnalysisEventItem(audioSearch, longClickStart, emptyString, emptyString, emptyString);
        commonInput(item);
    }

    //转译中
    public static void listenShow(String keyword) {
        String listenShow = "listen_show";
        String audioSearch = "audio_search";
        AnalysisEventItem item = new AnalysisEventItem(audioSearch, listenShow, keyword, emptyString, emptyString);
        commonInput(item);
    }

    //搜索语音搜索页面展示
    public static void audioSearchResultShow(String keyword) {
        String audioSearchResultShow = "audio_search_result_show";
        String audioSearch = "audio_search";
        AnalysisEventItem item = new AnalysisEventItem(audioSearch, audioSearchResultShow, keyword, emptyString, emptyString);
        commonInput(item);
    }

    //长按重试
    public static void longClickRetry(String keyword) {
        String longClickRetry = "long_click_retry";
        String audioSearch = "audio_search";
        AnalysisEventItem item = new AnalysisEventItem(audioSearch, longClickRetry, keyword, emptyString, emptyString);
        commonInput(item);
    }

    //语音提交
    public static void audioCommit(String keyword) {
        String audioCommit = "audio_commit";
        String audioSearch = "audio_search";
        AnalysisEventItem item = new AnalysisEventItem(audioSearch, audioCommit, keyword, emptyString, emptyString);
        commonInput(item);
    }

    //搜索页进入语音搜索
    public static void audioSearch() {
        // The local name is unrelated to its value; the event sent is "audio_search" on the search
        // page.
        String audioCommit = "audio_search";
        String pageSearch = "search";
        AnalysisEventItem item = new AnalysisEventItem(pageSearch, audioCommit, emptyString, emptyString, emptyString);
        commonInput(item);
    }

    /**
     * 搜索结果事件
     */
    public static void search_result_show(String value) {
        LogUtil.e("search 事件search_result_show");
        // Every event in this class goes through commonInput with five fields. The pattern is
        // category, action, value, and then two further fields that are empty in every call except
        // theme_detail_like_click. Calls with no parameter send "" as the value.
        commonInput(new AnalysisEventItem("search-result", "show", value, "", ""));
    }

    public static void search_result_button_click(String value) {
        // This logs the same message as search_result_show even though the action sent is
        // "button_click".
        LogUtil.e("search 事件search_result_show");
        commonInput(new AnalysisEventItem("search-result", "button_click", value, "", ""));
    }

    public static void search_result_content_click(String value) {
        commonInput(new AnalysisEventItem("search-result", "content_click", value, "", ""));
    }

    public static void search_result_tab(String value) {
        commonInput(new AnalysisEventItem("search-result", "tab", value, "", ""));
    }

    public static void search_result_cancel() {
        commonInput(new AnalysisEventItem("search-result", "cancel", "", "", ""));
    }

    public static void search_result_download_story(String param) {
        commonInput(new AnalysisEventItem("search-result", "download-story", param, "", ""));
    }


    /**
     * 显示搜索
     */
    public static void showSearch(String param) {
        commonInput(new AnalysisEventItem("search-result", "show_search", param, "", ""));
    }

    /**
     * 点击故事专辑事件
     */
    public static void abulmClick(String param) {
        // "abulm_click" is recorded with this spelling; renaming it would split the event across
        // two action names.
        commonInput(new AnalysisEventItem("search-result", "abulm_click", param, "", ""));
    }

    /**
     * 更多故事专辑
     */
    public static void moreAlbum(String param) {
        commonInput(new AnalysisEventItem("search-result", "more_album", param, "", ""));
    }

    /**
     * 点击付费专辑购买
     */
    public static void clickPricePay(String param) {
        commonInput(new AnalysisEventItem("search-result", "click_price_pay", param, "", ""));
    }


    /**
     * 目录页
     */
    public static void catalogueShow() {
        commonInput(new AnalysisEventItem("catalogue", "show", "", "", ""));
    }


    public static void catalogueBack() {
        commonInput(new AnalysisEventItem("catalogue", "back", "", "", ""));
    }

    public static void catalogue_tag(String string) {
        commonInput(new AnalysisEventItem("catalogue", "catalogue-tag", string, "", ""));
    }

    /**
     * 播放器播放列表
     */
    public static void player_listChange() {
        commonInput(new AnalysisEventItem("player-list", "change", "", "", ""));
    }

    public static void player_listShow() {
        commonInput(new AnalysisEventItem("player-list", "show", "", "", ""));
    }

    public static void player_listColse() {
        commonInput(new AnalysisEventItem("player-list", "close", "", "", ""));
    }

    public static void player_list_add_album() {
        commonInput(new AnalysisEventItem("player-list", "add-album", "", "", ""));
    }

    public static void player_list_download(String ablumid) {
        commonInput(new AnalysisEventItem("player-list", "download", ablumid, "", ""));
    }

    public static void player_list_delete(String ablumid) {
        commonInput(new AnalysisEventItem("player-list", "delete", ablumid, "", ""));
    }

    public static void player_list_play_all() {
        commonInput(new AnalysisEventItem("player-list", "play_all", "", "", ""));
    }

    public static void player_list_loop() {
        commonInput(new AnalysisEventItem("player-list", "loop", "", "", ""));
    }


    /**
     * 评论事件
     */
    public static void story_comment_comment_ready(String storyid) {
        commonInput(new AnalysisEventItem("story-comment", "comment_ready", storyid, "", ""));
    }

    public static void story_comment_msg_win_click(String storyid) {
        commonInput(new AnalysisEventItem("story-comment", "msg_win_click", storyid, "", ""));
    }

    public static void story_comment_write_comment(String storyid) {
        commonInput(new AnalysisEventItem("story-comment", "write-comment", storyid, "", ""));
    }

    public static void story_comment_delete_comment(String storyid) {
        commonInput(new AnalysisEventItem("story-comment", "delete-comment", storyid, "", ""));
    }

    public static void story_comment_click_praise_story(String storyid) {
        commonInput(new AnalysisEventItem("story-comment", "click-praise-story", storyid, "", ""));
    }

    public static void story_comment_click_praise_comment(String storyid) {
        commonInput(new AnalysisEventItem("story-comment", "click-praise-comment", storyid, "", ""));
    }


    public static void story_comment_comment_sound_icon(String storyid) {
        commonInput(new AnalysisEventItem("story-comment", "comment-sound-icon", storyid, "", ""));
    }

    public static void story_comment_comment_text_icon(String storyid) {
        commonInput(new AnalysisEventItem("story-comment", "comment-text-icon", storyid, "", ""));
    }

    public static void story_comment_comment_send_button(String storyid) {
        commonInput(new AnalysisEventItem("story-comment", "comment-send-button", storyid, "", ""));
    }

    public static void story_comment_listen_voice(String storyid) {
        commonInput(new AnalysisEventItem("story-comment", "listen-voice", storyid, "", ""));
    }

    public static void story_comment_back(String storyid) {
        commonInput(new AnalysisEventItem("story-comment", "back", storyid, "", ""));
    }


    /**
     * 录制事件
     */
    public static void recording_read_start_rec_show(String storyid) {
        // The action sent is "rec_ready", not a "show" action as the method name suggests.
        commonInput(new AnalysisEventItem("recording-read-start", "rec_ready", storyid, "", ""));
    }

    public static void recording_read_start_go_to_rec_center(String storyid) {
        commonInput(new AnalysisEventItem("recording-read-start", "go_to_rec_center", storyid, "", ""));
    }

    public static void recording_read_start_start_record(String storyid) {
        commonInput(new AnalysisEventItem("recording-read-start", "start-record", storyid, "", ""));
    }


    public static void recording_read_record_read_rec_show(String storyid) {
        commonInput(new AnalysisEventItem("recording-read-record", "read_rec_show", storyid, "", ""));
    }

    public static void recording_read_record_show() {
        commonInput(new AnalysisEventItem("recording-read-record", "show", "", "", ""));
    }

    public static void recording_read_record_back() {
        commonInput(new AnalysisEventItem("recording-read-record", "back", "", "", ""));
    }


    public static void recording_read_record_origin_audio(String storyid) {
        commonInput(new AnalysisEventItem("recording-read-record", "origin-audio", storyid, "", ""));
    }

    public static void recording_read_record_re_record(String storyid) {
        commonInput(new AnalysisEventItem("recording-read-record", "re-record", storyid, "", ""));
    }

    public static void recording_read_record_record(String storyid) {
        commonInput(new AnalysisEventItem("recording-read-record", "record", storyid, "", ""));
    }


    /**
     * Despite the method name, the action recorded is "finsh".
     */
    public static void recording_read_record_record_cacel(String storyid) {
        commonInput(new AnalysisEventItem("recording-read-record", "finsh", storyid, "", ""));
    }

    public static void recording_read_record_record_complete(String storyid) {
        commonInput(new AnalysisEventItem("recording-read-record", "record-complete", storyid, "", ""));
    }


    public static void recording_read_save_rec_save_show(String storyid) {
        commonInput(new AnalysisEventItem("recording-read-save", "rec_save_show", storyid, "", ""));
    }

    public static void recording_read_save_back() {
        commonInput(new AnalysisEventItem("recording-read-save", "back", "", "", ""));
    }


    public static void recording_read_save_audio_click(String storyid) {
        commonInput(new AnalysisEventItem("recording-read-save", "audio-click", storyid, "", ""));
    }

    public static void recording_read_save_touxiang_click(String storyid) {
        commonInput(new AnalysisEventItem("recording-read-save", "touxiang-click", storyid, "", ""));
    }

    public static void recording_read_save_edit_touxiang(String storyid) {
        commonInput(new AnalysisEventItem("recording-read-save", "edit-touxiang", storyid, "", ""));
    }

    public static void recording_read_save_record_save(String storyid) {
        commonInput(new AnalysisEventItem("recording-read-save", "record-save", storyid, "", ""));
    }

    public static void recording_read_save_re_record_after_record(String storyid) {
        commonInput(new AnalysisEventItem("recording-read-save", "re-record-after-record", storyid, "", ""));
    }

    public static void recording_read_share_show(String storyid) {
        commonInput(new AnalysisEventItem("recording-read-share", "show", storyid, "", ""));
    }

    public static void recording_read_share_back() {
        commonInput(new AnalysisEventItem("recording-read-share", "back", "", "", ""));
    }

    public static void recording_read_share_audio_click(String storyid) {
        commonInput(new AnalysisEventItem("recording-read-share", "audio-click", storyid, "", ""));
    }

    public static void recording_read_share_record_share(String storyid) {
        commonInput(new AnalysisEventItem("recording-read-share", "record-share", storyid, "", ""));
    }

    public static void recording_read_detail_show(String storyid) {
        // The action string contains a space, "rec_detail _show"; it is recorded exactly as
        // written.
        commonInput(new AnalysisEventItem("recording-read-detail", "rec_detail _show", storyid, "", ""));
    }

    public static void recording_read_detail_back() {
        commonInput(new AnalysisEventItem("recording-read-detail", "back", "", "", ""));
    }

    public static void recording_read_detail_audio_click(String storyid) {
        commonInput(new AnalysisEventItem("recording-read-detail", "audio-click", storyid, "", ""));
    }

    public static void recording_read_detail_record_share(String storyid) {
        commonInput(new AnalysisEventItem("recording-read-detail", "record-share", storyid, "", ""));
    }

    public static void recording_read_detail_like(String storyid) {
        commonInput(new AnalysisEventItem("recording-read-detail", "like", storyid, "", ""));
    }

    public static void recording_read_detail_nolike(String storyid) {
        commonInput(new AnalysisEventItem("recording-read-detail", "nolike", storyid, "", ""));
    }


    /**
     * 专题详情页
     */
    public static void theme_detail_show(String themeId) {
        // Every theme-detail event uses the category "them_detail" as written; changing it would
        // put these events under a different category from the ones already recorded.
        commonInput(new AnalysisEventItem("them_detail", "show", themeId, "", ""));
    }

    public static void theme_detail_download_click(String themeId) {
        commonInput(new AnalysisEventItem("them_detail", "download_click", themeId, "", ""));
    }

    public static void theme_detail_banner_click(String themeId) {
        commonInput(new AnalysisEventItem("them_detail", "banner_click", themeId, "", ""));
    }

    public static void theme_detail_content_click(String themeId) {
        commonInput(new AnalysisEventItem("them_detail", "content_click", themeId, "", ""));
    }

    public static void theme_detail_like_click(String themeId) {
        // This is the only theme-detail event that fills the fourth AnalysisEventItem field, with
        // the label "专题详情".
        commonInput(new AnalysisEventItem("them_detail", "like_click", themeId, "专题详情", ""));
    }

    public static void theme_detail_more_comment(String entertype) {
        commonInput(new AnalysisEventItem("them_detail", "more_comment", entertype, "", ""));
    }

    /**
     * The ad id goes into a one-key JSON object, so the value field holds for example {"ad_id":5}
     * rather than the bare number.
     */
    public static void theme_detail_ad_show(int ad_id) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ad_id", ad_id);
        commonInput(new AnalysisEventItem("them_detail", "ad_show", jsonObject.toJSONString(), "", ""));
    }

    /**
     * Same payload shape as theme_detail_ad_show; only the action differs.
     */
    public static void theme_detail_ad_click(int ad_id) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ad_id", ad_id);
        commonInput(new AnalysisEventItem("them_detail", "ad_click", jsonObject.toJSONString(), "", ""));
    }

    /**
     * 我的制作
     */
    public static void my_production_show() {
        commonInput(new AnalysisEventItem("my-production", "show", "", "", ""));
    }

    public static void my_production_back() {
        commonInput(new AnalysisEventItem("my-production", "back", "", "", ""));
    }

    public static void my_production_production_click(String storyid) {
        commonInput(new AnalysisEventItem("my-production", "production-click", storyid, "", ""));
    }

    public static void my_production_delete_record(String storyid) {
        commonInput(new AnalysisEventItem("my-production", "delete-record", storyid, "", ""));
    }

    /**
     * shenglvqimeng 页
     */
    public static void shenglvqimeng_join_right_now(String storyid) {
        commonInput(new AnalysisEventItem("shenglvqimeng", "join_right_now", storyid, "", ""));
    }

    public static void shenglvqimeng_show_more(String storyid) {
        commonInput(new AnalysisEventItem("shenglvqimeng", "show_more", storyid, "", ""));
    }

    public static void shenglvqimeng_invitation_friend(String storyid) {
        commonInput(new AnalysisEventItem("shenglvqimeng", "invitation_friend", storyid, "", ""));
    }

    public static void shenglvqimeng_nickname_click(String storyid) {
        commonInput(new AnalysisEventItem("shenglvqimeng", "nickname_click", storyid, "", ""));
    }


    /**
     * shenglvqimeng 更多页
     */
    public static void shenglvqimeng_more_show() {
        commonInput(new AnalysisEventItem("shenglvqimeng-more", "show", "", "", ""));
    }

    public static void shenglvqimeng_more_back() {
        commonInput(new AnalysisEventItem("shenglvqimeng-more", "back", "", "", ""));
    }

    public static void shenglvqimeng_more_record_audio(String storyid) {
        commonInput(new AnalysisEventItem("shenglvqimeng-more", "record-audio", storyid, "", ""));
    }

    public static void shenglvqimeng_more_audio_click(String storyid) {
        commonInput(new AnalysisEventItem("shenglvqimeng-more", "audio-click", storyid, "", ""));
    }

    public static void shenglvqimeng_more_production_click(String storyid) {
        commonInput(new AnalysisEventItem("shenglvqimeng-more", "production-click", storyid, "", ""));
    }

    public static void shenglvqimeng_more_like(String storyid) {
        commonInput(new AnalysisEventItem("shenglvqimeng-more", "like", storyid, "", ""));
    }

    public static void shenglvqimeng_more_nolike(String storyid) {
        commonInput(new AnalysisEventItem("shenglvqimeng-more", "nolike", storyid, "", ""));
    }

    /**
     *播放页
     */

    public static void player_layer_click(StoryBean storyBean) {
        // A null story sends nothing. All the StoryBean-based player events return early like this
        // instead of sending a partial event.
        if (storyBean==null)return;
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("layer_name","切换内含专辑");
        jsonObject.put("content_type","album");
        // content_id and product_id are added only when the album or product exists, so the
        // receiving side has to accept events where either key is absent.
        if (storyBean.album!=null){
            jsonObject.put("content_id",storyBean.album.getAblumid());
        }
        if (storyBean.getProduct()!=null){
            jsonObject.put("product_id",storyBean.getProduct().getProductid());
        }
        String string=jsonObject.toJSONString();
        // The JSON text of a JSONObject is never an empty string, so this check does not filter
        // anything after the null test above; the event is sent even when neither the album nor
        // the product is present, in which case the value carries only layer_name and
        // content_type.
        if (TextUtils.isEmpty(string))return;
        commonInput(new AnalysisEventItem("player", "layer_click", string, "", ""));
    }

    public static void player_back(){
        commonInput(new AnalysisEventItem("player", "back", "", "", ""));
    }

    public static void player_answer_shici(StoryBean storyBean) {
        if (storyBean==null)return;
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("story_id",storyBean.getStoryid());
        jsonObject.put("type","shici");
        String string=jsonObject.toJSONString();
        if (TextUtils.isEmpty(string))return;
        commonInput(new AnalysisEventItem("player", "answer", string, "", ""));
    }

    public static void player_answer_zhishi(StoryBean storyBean) {
        if (storyBean==null)return;
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("story_id",storyBean.getStoryid());
        jsonObject.put("type","zhishi");
        String string=jsonObject.toJSONString();
        if (TextUtils.isEmpty(string))return;
        commonInput(new AnalysisEventItem("player", "answer", string, "", ""));
    }

    public static void player_story_album(StoryBean storyBean) {
        if (storyBean==null)return;
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("story_id",storyBean.getStoryid());
        jsonObject.put("album_id",storyBean.getAblumId());
        CommonProductsBean commonProductsBean=storyBean.getProduct();
        if (commonProductsBean!=null){
            jsonObject.put("product_id",commonProductsBean.getProductid());
        }
        String string=jsonObject.toJSONString();
        if (TextUtils.isEmpty(string))return;
        commonInput(new AnalysisEventItem("player", "story_album", string, "", ""));

    }

    public static void player_sing(StoryBean storyBean) {
        if (storyBean==null)return;
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("content_id",storyBean.getStoryid());
        jsonObject.put("content_type","story");
        String string=jsonObject.toJSONString();
        if (TextUtils.isEmpty(string))return;
        commonInput(new AnalysisEventItem("player", "sing", string, "", ""));
    }

    /**
     * Unlike the other player popup methods this takes plain strings and has no null guard; null
     * arguments are simply passed to JSONObject.put.
     */
    public static void player_popup_show(String popupName,String storyId, String payType) {
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("popup_name",popupName);
        jsonObject.put("story_id",storyId);
        jsonObject.put("pay_type",payType);
        String string=jsonObject.toJSONString();
        if (TextUtils.isEmpty(string))return;
        commonInput(new AnalysisEventItem("player", "popup_show", string, "", ""));
    }

    public static void player_button_click(String buttonName,StoryBean storyBean){
        if (storyBean==null)return;
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("story_id",storyBean.getStoryid());
        jsonObject.put("album_id",storyBean.getAblumId());
        jsonObject.put("button_name",buttonName);
        CommonProductsBean commonProductsBean=storyBean.getProduct();
        if (commonProductsBean!=null){
            jsonObject.put("product_id",commonProductsBean.getProductid());
        }
        String string=jsonObject.toJSONString();
        if (TextUtils.isEmpty(string))return;
        commonInput(new AnalysisEventItem("player","button_click",string,"",""));

    }

    /**
     * storyBean is checked for null but none of its fields are used; the payload is fixed. This
     * event uses the key "button_click", while the recall variants use "button_name".
     */
    public static void player_popup_click_answer(StoryBean storyBean){
        if (storyBean==null)return;
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("popup_name","answer");
        jsonObject.put("button_click","answer");
        String string=jsonObject.toJSONString();
        if (TextUtils.isEmpty(string))return;
        commonInput(new AnalysisEventItem("player","popup_click",string,"",""));
    }
    public static void player_popup_click_recall(StoryBean storyBean,String buttonName){
        if (storyBean==null)return;
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("popup_name","recall");
        jsonObject.put("button_name",buttonName);
        jsonObject.put("story_id",storyBean.getStoryid());
        // Only fee type "00" counts as free; every other value, including null, is reported as
        // "pay". The same rule is repeated in the recall, recall_ufo and show variants below, so
        // change them together.
        jsonObject.put("pay_type","00".equals( storyBean.getFeetype()) ?
                "free": "pay");
        String string=jsonObject.toJSONString();
        if (TextUtils.isEmpty(string))return;
        commonInput(new AnalysisEventItem("player","popup_click",string,"",""));
    }

    public static void player_popup_click_recall_ufo(StoryBean storyBean,String buttonName){
        if (storyBean==null)return;
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("popup_name","recall_ufo");
        jsonObject.put("button_name",buttonName);
        jsonObject.put("story_id",storyBean.getStoryid());
        jsonObject.put("pay_type","00".equals( storyBean.getFeetype()) ?
                "free": "pay");
        String string=jsonObject.toJSONString();
        if (TextUtils.isEmpty(string))return;
        commonInput(new AnalysisEventItem("player","popup_click",string,"",""));
    }

    public static void player_popup_show_recall(StoryBean storyBean){
        if (storyBean==null)return;
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("popup_name","recall");
        jsonObject.put("story_id",storyBean.getStoryid());
        jsonObject.put("pay_type","00".equals( storyBean.getFeetype()) ?"free": "pay");
        String string=jsonObject.toJSONString();
        if (TextUtils.isEmpty(string))return;
        commonInput(new AnalysisEventItem("player", "popup_show", string, "", ""));
    }

    public static void player_popup_show_recall_ufo(StoryBean storyBean){
        if (storyBean==null)return;
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("popup_name","recall_ufo");
        jsonObject.put("story_id",storyBean.getStoryid());
        jsonObject.put("pay_type","00".equals( storyBean.getFeetype()) ?"free": "pay");
        String string=jsonObject.toJSONString();
        if (TextUtils.isEmpty(string))return;
        commonInput(new AnalysisEventItem("player", "popup_show", string, "", ""));
    }

    /**
     * The popup_name here is "答题", not "answer" as in player_popup_click_answer, so the two
     * methods report different popup names.
     */
    public static void player_popup_click_close(StoryBean storyBean) {
        if (storyBean==null)return;

        JSONObject jsonObject=new JSONObject();
        jsonObject.put("popup_name","答题");
        jsonObject.put("button_click","close");
        String string=jsonObject.toJSONString();
        if (TextUtils.isEmpty(string))return;
        commonInput(new AnalysisEventItem("player", "popup_click", string, "", ""));
    }

    public static void player_next(int advertId,String argStoryType,StoryBean storyBean){
        // getPointJson builds the shared payload for next, previous and show, so changing its keys
        // changes all three events.
        String pointJson = getPointJson(advertId, argStoryType, storyBean);
        if (TextUtils.isEmpty(pointJson))
            return;
        commonInput(new AnalysisEventItem("player", "next", pointJson, "", ""));
    }

    /**
     * 获取事件json串
     */
    public static String getPointJson(int advertId,String argStoryType,StoryBean storyBean) {
        // Returning "" for a null story is the signal callers check: player_next, player_previous
        // and player_show test TextUtils.isEmpty on the result and send nothing when it is empty,
        // so a null bean never produces an event.
        if (storyBean == null) {
            return "";
        }
        JSONObject object = new JSONObject();
        // Only a positive advertId is written, so 0 or a negative id leaves the "advertid" key out
        // entirely; player_show passes 0 for exactly this reason. The id is stored as a string,
        // for example 12 becomes "12", not a number.
        if (advertId > 0) {
            object.put("advertid", advertId + "");
        }
        // Keys here use hyphens ("story-id", "ablum-id") while the other player events build
        // "story_id" and "album_id"; the two spellings are separate keys in the resulting JSON, so
        // keep each method's spelling as it is.
        object.put("story-name", storyBean.getStoryname());
        object.put("story-id", storyBean.getStoryid());
        object.put("ablum-id", storyBean.getAblumId());
        object.put("ablum-name", storyBean.getAblumname());
        // Fee type "01" takes precedence over the caller's argStoryType: the share-type is then
        // always "请你听" whatever was passed. Otherwise argStoryType is used only when non-empty, so
        // an empty or null value omits the key rather than writing an empty string.
        if ("01".equals(storyBean.getFeetype())){
            object.put("share-type","请你听");
        }else if(!TextUtils.isEmpty(argStoryType)){
            object.put("share-type",argStoryType);
        }
        // Any JSONObject serialises to at least "{}", so once storyBean is non-null this result is
        // never empty; the emptiness checks in the callers only catch the null-story case.
        return object.toString();
    }

    public static void player_previous(int advertId,String argStoryType,StoryBean storyBean){
        String pointJson = getPointJson(advertId, argStoryType, storyBean);
        if (TextUtils.isEmpty(pointJson))
            return;
        commonInput(new AnalysisEventItem("player", "previous", pointJson, "", ""));
    }
    public static void player_show(StoryBean storyBean){
        // Passing advertId 0 and an empty story type means neither advertid nor a caller-supplied
        // share-type is written; share-type still appears when the fee type is "01".
        String pointJson = getPointJson(0, "", storyBean);
        if (TextUtils.isEmpty(pointJson))
            return;
        commonInput(new AnalysisEventItem("player", "show", pointJson, "", ""));
    }
    public static void player_model_order() {
        // The value is the fixed label "顺序播放" for every call; no story data is attached.
        commonInput(new AnalysisEventItem("player", "model-order", "顺序播放", "", ""));
    }

    /**
     *  播放页面 type:cancel 取消 就是反藏
     */

    public static void player_collect(int pointType,String source,boolean isCollect,StoryBean storyBean){
        try {
            String json = getPointJson(pointType,source,storyBean);
            // Returns without recording when getPointJson gives null or an empty string, so the
            // callers that use getPointJson record nothing for an unusable story.
            if(TextUtils.isEmpty(json)){
                return;
            }
            // If getPointJson's result cannot be parsed, JSONException is caught and the event is
            // dropped, not sent without its payload.
            org.json.JSONObject value = NBSJSONObjectInstrumentation.init(json);
            // The flag means the story is already collected, so true sends "cancel" and false
            // sends "collect". Inverting it would swap the two counts.
            value.put("type",isCollect ? "cancel" : "collect");
            commonInput(new AnalysisEventItem("player","collect",NBSJSONObjectInstrumentation.toString(value),"",""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public static void player_ad_show(int pointType,String source,StoryBean storyBean){
        String json = getPointJson(pointType,source,storyBean);
        if(TextUtils.isEmpty(json)){
            return;
        }
        commonInput(new AnalysisEventItem("player","ad_show",json,"",""));
    }
    public static void player_advert_click(int advertId,StoryBean storyBean){
        // A null story drops the click, even though the payload only holds the advert id.
        if(storyBean == null){
            return;
        }
        com.alibaba.fastjson.JSONObject jsonObject  = new com.alibaba.fastjson.JSONObject();
        // Ids of zero or below leave out "advertid", and the event is still recorded with an empty
        // object "{}".
        if(advertId > 0){
            jsonObject.put("advertid","" + advertId);
        }
        String json = jsonObject.toJSONString();
        if(TextUtils.isEmpty(json)){
            return;
        }
        commonInput(new AnalysisEventItem("player","advert-click",json,"",""));
    }
    public static void player_album_click(StoryBean storyBean){
        if(storyBean == null){
            return;
        }
        com.alibaba.fastjson.JSONObject jsonObject  = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("story-name",storyBean.getStoryname());
        jsonObject.put("story-id",storyBean.getStoryid());
        jsonObject.put("ab-id",storyBean.getAblumId());
        String json = jsonObject.toJSONString();
        if(TextUtils.isEmpty(json)){
            return;
        }
        commonInput(new AnalysisEventItem("player","ablum-click",json,"",""));
    }
    public static void player_model_loop_play_list(int pointType,String source,StoryBean storyBean){
        String json = getPointJson(pointType,source,storyBean);
        if(TextUtils.isEmpty(json)){
            return;
        }
        commonInput(new AnalysisEventItem("player","model-loop-play-list",json,"",""));
    }
    /**
     * 故事评论按钮
     * */
    public static void player_comment_icon(int pointType,String source,StoryBean storyBean){
        String json = getPointJson(pointType,source,storyBean);
        if(TextUtils.isEmpty(json)){
            return;
        }
        commonInput(new AnalysisEventItem("player","comment-icon",json,"",""));
    }
    /**
     * 讲讲按钮
     * */
    public static void player_comment_text_icon(int pointType,String source,StoryBean storyBean){
        String json = getPointJson(pointType,source,storyBean);
        if(TextUtils.isEmpty(json)){
            return;
        }
        commonInput(new AnalysisEventItem("player","sound-text-icon",json,"",""));
    }
    /**
     * 点击播放列表按钮
     * */
    public static void player_play_list_icon(){
        commonInput(new AnalysisEventItem("player","play-list-icon","","",""));
    }
    /**
     * 读文本按钮
     * */
    public static void player_story_text(int pointType,String source,StoryBean storyBean){
        String json = getPointJson(pointType,source,storyBean);
        if(TextUtils.isEmpty(json)){
            return;
        }
        commonInput(new AnalysisEventItem("player","story-text",json,"",""));
    }

    public static void player_play(StoryBean storyBean,boolean is_free, CommonProductsBean rawBean, int rawProductId){
        if(storyBean == null){
            return;
        }
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("story-name", storyBean.getStoryname());
            jsonObject.put("story-id", storyBean.getStoryid());
            // story_type is "play" when is_free is true and "pause" otherwise.
            jsonObject.put("story_type", is_free?"play":"pause");
            jsonObject.put("is_guide", "0");
            // album_id and product_id come from the story's upload fields, not from rawBean or
            // rawProductId.
            jsonObject.put("album_id", storyBean.uploadAlbumId);
            jsonObject.put("product_id", storyBean.uploadProductId);
            jsonObject.put("is_vip",  MemberUtils.isMemberAvailable()?"1":"0");
        } catch (Exception e) {
            e.printStackTrace();
        }
        AnalysisEventItem analysisEventItem = new AnalysisEventItem("player", "play", NBSJSONObjectInstrumentation.toString(jsonObject), "", "");
        // Only when the network is up is the play event sent through realtimeReport. Offline it
        // goes to commonInputNoCache, not commonInput, so the two paths must stay distinct.
        if (CommonBaseUtils.isNetworkAvailableNoTip()) {
            realtimeReport(analysisEventItem);
        } else {
            commonInputNoCache(analysisEventItem);
        }
    }

    public static void player_renew_vip_fee(StoryBean storyBean, CommonProductsBean rawBean, int rawProductId){
        if(storyBean == null){
            return;
        }
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("story_id", storyBean.getStoryid());
            // product_id is -1 when rawBean is null, so the key is always present. album_id takes
            // rawProductId as given.
            int productId = -1;
            if(rawBean != null){
                productId = rawBean.getProductid();
            }
            jsonObject.put("album_id", rawProductId);
            jsonObject.put("product_id", productId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AnalysisEventItem analysisEventItem = new AnalysisEventItem("player", "renew_vip_fee", NBSJSONObjectInstrumentation.toString(jsonObject), "", "");
        // Same routing as the play event: realtimeReport when online, commonInputNoCache when
        // offline.
        if (CommonBaseUtils.isNetworkAvailableNoTip()) {
            realtimeReport(analysisEventItem);
        } else {
            commonInputNoCache(analysisEventItem);
        }
    }

    public static void player_playbutton(int pointType,String source,StoryBean storyBean){
        String json = getPointJson(pointType,source,storyBean);
        if(TextUtils.isEmpty(json)){
            return;
        }
        commonInput(new AnalysisEventItem("player","play-button",json,"",""));
    }
    /**
     * 单曲循环的点击事件
     * */
    public static void player_model_loop(){
        // The payload here is a fixed text label, not JSON.
        commonInput(new AnalysisEventItem("player","model-loop","单曲循环","",""));

    }
    /**
     * 故事的下载点击事件
     * */
    public static void player_download(int pointType,String source,StoryBean storyBean){
        String json = getPointJson(pointType,source,storyBean);
        if(TextUtils.isEmpty(json)){
            return;
        }
        commonInput(new AnalysisEventItem("player","download",json,"",""));
    }
    /**
     * 听给朋友僵点击事件
     * */
    public static void player_listening_friends(int pointType,String source,StoryBean storyBean){
        String json = getPointJson(pointType,source,storyBean);
        if(TextUtils.isEmpty(json)){
            return;
        }
        commonInput(new AnalysisEventItem("player","listening-friends",json,"",""));
    }
    /**
     * 分享按钮
     * */
    public static void player_share_type(int pointType,String source,String platform,StoryBean storyBean){
        String json = getPointJson(pointType,source,storyBean);
        if(TextUtils.isEmpty(json)){
            return;
        }
        // The share platform travels in the item's fourth field, not inside the json payload.
        commonInput(new AnalysisEventItem("player","share-type",json,platform,""));

    }
    /**
     * 打开星星的时候上传
     * */
    public static void player_show_star(StoryBean storyBean){
        if(storyBean == null){
            return;
        }
        try {
            JSONObject jsonObject  = new JSONObject();
            jsonObject.put("story-name",storyBean.getStoryname());
            jsonObject.put("story-id",storyBean.getStoryid());
            jsonObject.put("platform","android");
            // The "deviceid" key holds the device model from DeviceUtils.getDeviceModel(), not an
            // identifier.
            jsonObject.put("deviceid",DeviceUtils.getDeviceModel());
            String json = jsonObject.toJSONString();
            // The star event skips the empty-json check the other story events make. Any exception
            // while building it is logged and nothing is sent.
            commonInput(new AnalysisEventItem("player","show_star",json,"",""));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * 全部播放的按钮被点击的时候
     * */
    public static void player_model_all(){
        // The payload here is a fixed text label, not JSON.
        commonInput(new AnalysisEventItem("player","model-all","全部播放","",""));
    }
    /**
     * 定时关闭的点击事件
     * */
    public static void player_time_off(int pointType,String source,StoryBean storyBean){
        String json = getPointJson(pointType,source,storyBean);
        if(TextUtils.isEmpty(json)){
            return;
        }
        commonInput(new AnalysisEventItem("player","time-off",json,"",""));

    }
    /**
     * 定时关闭之后 关于次的经典诗句
     * */
    public static void player_set_bedtime_poem(String json){
        commonInput(new AnalysisEventItem("player","set-bedtime",json,"",""));

    }


    /**
     *
     * 故事稿
     *
     * story_manuscript&text_ready
     * story_manuscript&audio_click
     * story_manuscript&ad_click
     * story_manuscript&msg_click
     * story_manuscript&msg_all_click
     * story_manuscript&pic_click
     * story_manuscript&high_definition_pic_get
     * story_manuscript&high_definition_pic_down
     */


    /**
     * 文案+插画页数据加载完成
     * @param storyId 故事id
     */
    public static void story_manuscript_text_ready(String storyId) {
        // The story id is the whole payload, as a raw string rather than a JSON object. The other
        // story_manuscript methods below follow the same rule.
        commonInput(new AnalysisEventItem("story_manuscript","text_ready",storyId,"",""));
    }

    /**
     *  插画页-播放音频
     * @param storyId 故事id
     */
    public static void story_manuscript_audio_click(String storyId) {
        commonInput(new AnalysisEventItem("story_manuscript","audio_click",storyId,"",""));
    }

    /**
     *  插画页-广告点击
     * @param storyId 故事id
     */
    public static void story_manuscript_ad_click(String storyId) {
        commonInput(new AnalysisEventItem("story_manuscript","ad_click",storyId,"",""));
    }


    /**
     *  插画页(加载失败时)-刷新
     * @param storyId 故事id
     */
    public static void story_manuscript_msg_click(String storyId) {
        commonInput(new AnalysisEventItem("story_manuscript","msg_click",storyId,"",""));
    }

    /**
     *  插画页_全部刷新
     * @param storyId 故事id
     */
    public static void story_manuscript_msg_all_click(String storyId) {
        commonInput(new AnalysisEventItem("story_manuscript","msg_all_click",storyId,"",""));
    }


    /**
     *  插画页（方案A）-点击图片
     * @param storyId 故事id
     */
    public static void story_manuscript_pic_click(String storyId) {
        commonInput(new AnalysisEventItem("story_manuscript","pic_click",storyId,"",""));
    }

    /**
     *  插画页（方案A）-高清图获取
     * @param storyId 故事id
     */
    public static void story_manuscript_high_definition_pic_get(String storyId) {
        commonInput(new AnalysisEventItem("story_manuscript","high_definition_pic_get",storyId,"",""));
    }

    /**
     *  插画页（方案A）-高清图下载
     * @param storyId 故事id
     */
    public static void story_manuscript_high_definition_pic_down(String storyId) {
        commonInput(new AnalysisEventItem("story_manuscript","high_definition_pic_down",storyId,"",""));
    }

    /**
     * 文字页 听给朋友
     */
    public static void story_manuscript_listening_friends(int pageId,int storyId){
        // Unlike the methods above, this event sends a JSON payload with numeric text_id and
        // story_id.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("text_id",pageId);
        jsonObject.put("story_id",storyId);
        commonInput(new AnalysisEventItem("story_manuscript","listening-friends",jsonObject.toJSONString(),"",""));

    }


    /**
     * 新人激活卡激活点击事件
     * button_name : check
     * */
    public static void activate_button_click(){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("button_name","check");
        commonInput(new AnalysisEventItem("activate","button_click",jsonObject.toJSONString(),"",""));
    }





    public static void home_nav(String json){
        commonInput(new AnalysisEventItem("home","nav",json,"",""));

    }

    public static void home_zhishi_picture(){
        commonInput(new AnalysisEventItem("home","zhishi_picture","","",""));
    }
    public static void home_zhishi_view_more(){
        commonInput(new AnalysisEventItem("home","zhishi_view_more","","",""));

    }
    /**
     * banner 点击次数
     * */
    public static void home_ad(String json){
        commonInput(new AnalysisEventItem("home","ad",json,"",""));

    }
    /**
     * banner 球球次数
     * */
    public static void home_ad_show(String json){
        commonInput(new AnalysisEventItem("home","ad_show",json,"",""));

    }
    public static void home_ad_close(String json){
        commonInput(new AnalysisEventItem("home","ad-close",json,"",""));

    }
    public static void home_popup_show_up(String furtherName,String json){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("popup_name",furtherName);
        // The caller's json is stored as a string value, so it reaches the payload as an escaped
        // string, not a nested object.
        jsonObject.put("data",json);
        commonInput(new AnalysisEventItem("home","popup_show_up",jsonObject.toJSONString(),"",""));

    }
    public static void home_popup_click_up(String furtherName,String json,String type){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("popup_name",furtherName);
        // The caller's json is stored as a string value, so it reaches the payload as an escaped
        // string, not a nested object.
        jsonObject.put("data",json);
        jsonObject.put("button_name",type);
        commonInput(new AnalysisEventItem("home","popup_click_up",jsonObject.toJSONString(),"",""));

    }

    public static void home_popup_show2(String furtherName){
        JSONObject jsonObject = new JSONObject();
        // Builds the payload here and reports it through home_popup_show, so both paths produce
        // the same "popup_show" event.
        jsonObject.put("vip_status",getStatus());
        jsonObject.put("card_type",getVipType());
        jsonObject.put("popup_name", furtherName);
        // type is always "-" for this popup.
        jsonObject.put("type","-");
        // is_login uses "1"/"0" here, while the vip-story events use "login"/"logout". Each event
        // keeps its own spelling.
        jsonObject.put("is_login",LoginController.isLogined()?"1":"0");
        String json = jsonObject.toString();
        home_popup_show(json);
    }
    public static void home_popup_show(String json){
        commonInput(new AnalysisEventItem("home","popup_show",json,"",""));
    }
    public static void home_popup_click(String json){
        commonInput(new AnalysisEventItem("home","popup_click",json,"",""));
    }
    public static void home_button_click(String json){
        commonInput(new AnalysisEventItem("home","button_click",json,"",""));
    }
    public static void home_show(String json,boolean isLogin){
        AnalysisEventItem analysisEventItem = new AnalysisEventItem("home","show",json,"","");
        // For logged-in users a separate global/home event is recorded first. That event always
        // goes through commonInput, whatever the network state.
        if(isLogin){
            globalhome();
        }
        // Online, the home show goes through realtimeReport. Offline it falls back to commonInput,
        // not commonInputNoCache as the player events do.
        if (CommonBaseUtils.isNetworkAvailableNoTip()) {
            realtimeReport(analysisEventItem);
        } else {
            commonInput(analysisEventItem);
        }
    }
    public static void globalhome() {
        commonInput(new AnalysisEventItem("global","home","","",""));

    }
    /**
     * 点击家长课堂次数
     * */
    public static void home_vip_story(String json){
        commonInput(new AnalysisEventItem("home","vip-story",json,"",""));

    }
    public static void home_radio_other(int navType){
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            String type ="";
            // 1 maps to radio_morning, 2 to radio_sleep and 3 to random. Any other navType sends
            // an empty radio_type.
            if(navType == 1){
                type = "radio_morning";
            }else if(navType == 2){
                type = "radio_sleep";
            }else if(navType == 3){
                type = "random";
            }
            jsonObject.put("radio_type",type);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String json = jsonObject.toJSONString();
        commonInput(new AnalysisEventItem("home","radio_other",json,"",""));

    }

    public static void all_them_show(boolean isZhishi){
        JSONObject jsonObject  = new JSONObject();
        // content_type is "zhishi" when isZhishi is true, "them" otherwise.
        jsonObject.put("content_type",isZhishi ? "zhishi" : "them");
        String json = jsonObject.toJSONString();
        commonInput(new AnalysisEventItem("all_them","show",json,"",""));
    }
    public static void all_them_them_click(String json){
        commonInput(new AnalysisEventItem("all_them","them_click",json,"",""));

    }

    public static void vip_story_list_show(){
        commonInput(new AnalysisEventItem("vip-story-list","show","","",""));

    }
    public static void vip_story_list_back(){
        commonInput(new AnalysisEventItem("vip-story-list","back","","",""));
    }
    public static void vip_story_list_banner(String json){
        commonInput(new AnalysisEventItem("vip-story-list","banner",json,"",""));

    }
    public static void vip_story_list_item(String json){
        commonInput(new AnalysisEventItem("vip-story-list","item",json,"",""));

    }
    public static void vip_story_list_buy(String json){
        commonInput(new AnalysisEventItem("vip-story-list","buy",json,"",""));

    }

    /**
     * No product id check here, so ids of zero or below are still reported for show.
     */
    public static void vip_story_show(int productId,String furType,boolean isCancel,boolean isAlreadybuyed){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("product_id", productId);
        // isCancel true is reported as "vip" and false as "no_vip". The flag is sent as given,
        // with no membership check here.
        jsonObject.put("is_vip", isCancel ? "vip" : "no_vip");
        jsonObject.put("product_is_buy", isAlreadybuyed ? "buyed" : "no_buy");
        jsonObject.put("is_login", LoginController.isLogined() ? "login" : "logout");
        String json = jsonObject.toString();
        commonInput(new AnalysisEventItem("vip-story","show",json,furType,""));

    }
    public static void vip_story_back(String furType){
        commonInput(new AnalysisEventItem("vip-story","back","",furType,""));

    }
    public static void vip_story_buy(int productId,String type,String furType,boolean isCancel,boolean isAlreadybuyed){
        // Buy events with a product id of zero or below are dropped entirely.
        if(productId <=0 ){
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("product_id", productId);
        jsonObject.put("button_name", type);

        jsonObject.put("is_vip", isCancel ? "vip" : "no_vip");
        jsonObject.put("product_is_buy", isAlreadybuyed ? "buyed" : "no_buy");
        jsonObject.put("is_login", LoginController.isLogined() ? "login" : "logout");
        String json = jsonObject.toString();

        commonInput(new AnalysisEventItem("vip-story","buy",json,furType,""));
    }
    public static void vip_story_buy_vip(int productId,String furType,boolean isCancel,boolean isAlreadybuyed){
        // Buy-vip events with a product id of zero or below are dropped entirely.
        if(productId <=0 ){
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("product_id", productId);
        jsonObject.put("is_vip", isCancel ? "vip" : "no_vip");
        jsonObject.put("product_is_buy", isAlreadybuyed ? "buyed" : "no_buy");
        jsonObject.put("is_login", LoginController.isLogined() ? "login" : "logout");
        String json = jsonObject.toString();
        commonInput(new AnalysisEventItem("vip-story","buy_vip",json,furType,""));
    }

    public static void vip_story_last_listentime(String json,String furType){
        commonInput(new AnalysisEventItem("vip-story","last-listentime",json,furType,""));

    }
    public static void vip_story_product_click(String json,String furType){
        commonInput(new AnalysisEventItem("vip-story","product_click",json,furType,""));

    }
    public static void vip_story_lestion_free(String json,String furType){
        commonInput(new AnalysisEventItem("vip-story","lestion_free",json,furType,""));
    }
    public static void vip_story_tab_change(String json,String furType){
        commonInput(new AnalysisEventItem("vip-story","tab-change",json,furType,""));

    }

    public static void vip_story_click_story(String json,String furType){
        commonInput(new AnalysisEventItem("vip-story","click-story",json,furType,""));
    }
    public static void vip_story_audition_all(String json,String furType){
        commonInput(new AnalysisEventItem("vip-story","audition_all",json,furType,""));

    }

    public static void vip_story_my_history_heard_click(String json,String furType){
        commonInput(new AnalysisEventItem("vip-story","my_history_heard_click",json,furType,""));

    }
    public static void vip_story_my_history_heard_show(String json,String furType){
        commonInput(new AnalysisEventItem("vip-story","my_history_heard_show",json,furType,""));
    }

    public static void vip_story_model_click(String json,String furType){
        commonInput(new AnalysisEventItem("vip-story","model_click",json,furType,""));
    }
    public static void vip_story_download(String json,String furType){
        commonInput(new AnalysisEventItem("vip-story","download",json,furType,""));

    }
    public static void vip_story_batch_download(String json,String furType){
        commonInput(new AnalysisEventItem("vip-story","batch_download",json,furType,""));

    }
    public static void vip_story_ranking_click(String json,String furType){
        commonInput(new AnalysisEventItem("vip-story","ranking_click",json,furType,""));

    }

    public static void vip_story_audition(String json,String furType){
        commonInput(new AnalysisEventItem("vip-story","audition",json,furType,""));
    }
    public static void vip_story_send_gift(String json,String furType){
        commonInput(new AnalysisEventItem("vip-story","send_gift",json,furType,""));
    }
    public static void vip_story_ad_click(String json,String furType){
        commonInput(new AnalysisEventItem("vip-story","ad_click",json,furType,""));
    }
    public static void vip_story_more_story(String json,String furType){
        commonInput(new AnalysisEventItem("vip-story","more_story",json,furType,""));
    }
    public static void vip_story_more_detail(String json,String furType){
        commonInput(new AnalysisEventItem("vip-story","more_detail",json,furType,""));
    }
    public static void vip_story_more_comment(String json,String furType){
        commonInput(new AnalysisEventItem("vip-story","more_comment",json,furType,""));
    }
    public static void vip_story_popup_show(CommonProductsBean productsBean,String popType,String furType){
        JSONObject jsonObject = new JSONObject();
        // Without a product bean, product_is_buy and product_id are left out and only popup_name
        // is sent.
        if(productsBean!= null){
            jsonObject.put("product_is_buy", productsBean.isAlreadybuyed()?"buyed":"no_buy");
            jsonObject.put("product_id", productsBean.getProductid());
        }
        jsonObject.put("popup_name", popType);
        commonInput(new AnalysisEventItem("vip-story","popup_show",jsonObject.toJSONString(),furType,""));
    }
    public static void vip_story_close(CommonProductsBean productsBean,String furType){
        JSONObject jsonObject = new JSONObject();
        // Unlike the methods above, is_vip here is read from MemberUtils at send time, not passed
        // in.
        jsonObject.put("is_vip", MemberUtils.isMemberAvailable() ? "vip" : "no_vip");
        jsonObject.put("is_login", LoginController.isLogined() ? "login" : "logout");
        // Without a product bean, product_is_buy and product_id are left out of the close event.
        if(productsBean!= null){
            jsonObject.put("product_is_buy", productsBean.isAlreadybuyed()?"buyed":"no_buy");
            jsonObject.put("product_id", productsBean.getProductid());
        }
        commonInput(new AnalysisEventItem("vip-story","close",jsonObject.toJSONString(),furType,""));
    }
    public static void vip_story_popup_click(CommonProductsBean productsBean,String type,String clickName,String furType){
        JSONObject jsonObject = new JSONObject();
        if(productsBean!= null){
            jsonObject.put("content_id", productsBean.getProductid());
        }else {
            jsonObject.put("content_id", "-");
        }
        jsonObject.put("popup_name", type);
        jsonObject.put("button_name", clickName);
        commonInput(new AnalysisEventItem("vip-story","popup_click",jsonObject.toJSONString(),furType,""));

    }
    public static void vip_story_play_click(String json,String furType){
        commonInput(new AnalysisEventItem("vip-story","play_click",json,furType,""));

    }

    /**
     * This overload always reports popup_name "want_listen" and sends an empty fourth field.
     */
    public static void vip_story_popup_show(int productId,int isAlrderBuyed){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("product_id", productId);
        jsonObject.put("popup_name", "want_listen");
        // Only 0 counts as not bought. Any other value, negatives included, is reported as
        // "buyed".
        jsonObject.put("product_is_buy", isAlrderBuyed == 0 ? "no_buy" : "buyed");
        String json = jsonObject.toJSONString();
        commonInput(new AnalysisEventItem("vip-story","popup_show",json,"",""));

    }
    public static void vip_story_want_listen(int productId,int isAlrderBuyed){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("product_id", productId);
        // Only 0 counts as not bought. Any other value, negatives included, is reported as
        // "buyed".
        jsonObject.put("product_is_buy", isAlrderBuyed == 0 ? "no_buy" : "buyed");
        String json = jsonObject.toJSONString();
        commonInput(new AnalysisEventItem("vip-story","want_listen",json,"",""));

    }

    public static void pay_dialog_show(String json, String furType){
        commonInput(new AnalysisEventItem("pay","show",json,furType,""));

    }
    public static void pay_dialog_close(String json, String furType){
        commonInput(new AnalysisEventItem("pay","close",json,furType,""));
    }


    /**
     * Payment type and price fill the first two value slots of the event; the third slot is always
     * empty here.
     */
    public static void pay_dialog_click_type(String payment_type, String product_price) {//点击支付方式
        commonInput(new AnalysisEventItem("pay", "click-paytype", payment_type, product_price, ""));
    }

    public static void pay_dialog_click_coupon() {//点击优惠券
        commonInput(new AnalysisEventItem("pay", "click-coupon", "", "", ""));
    }

    public static void pay_dialog_select_coupon(String couponid) {//选择优惠券
        commonInput(new AnalysisEventItem("pay", "select-coupon", couponid, "", ""));
    }

    public static void pay_dialog_pay(String productId, String productName, String isGift) {//支付
        // Built with fastjson's JSONObject; toJSONString leaves out keys whose value is null.
        JSONObject content = new JSONObject();
        content.put("product_id", productId);
        content.put("product_price", productName);
        // The JSON content goes in the first slot and the gift flag in the second, so consumers of
        // "pay"/"pay" must read isGift from there.
        commonInput(new AnalysisEventItem("pay", "pay", content.toJSONString(), isGift, ""));
    }

    public static void pay_dialog_cancel(String productId, String productName) {//取消支付
        commonInput(new AnalysisEventItem("pay", "cancel", productId, productName, ""));
    }

    //我买到的
    public static void my_buyed_show() {//显示
        commonInput(new AnalysisEventItem("my-bought", "show", "", "", ""));
    }

    public static void my_buyed_back() {//返回
        commonInput(new AnalysisEventItem("my-bought", "back", "", "", ""));
    }

    public static void my_buyed_tab(String tab_name) {//点击tab
        JSONObject content = new JSONObject();
        content.put("tab_name", tab_name);
        commonInput(new AnalysisEventItem("my-bought", "tab", content.toJSONString(), "", ""));
    }

    public static void my_buyed_click_story(String storyId) {//点击故事
        commonInput(new AnalysisEventItem("my-bought", "click-story", storyId, "", ""));
    }

    public static void my_buyed_click_goods(String type, String productid) {//点击资源
        // Built with Gson's JsonObject, so a null product id or type is stored as JSON null rather
        // than dropped.
        JsonObject obj = new JsonObject();
        obj.addProperty("product_id", productid);
        obj.addProperty("type", type);
        commonInput(new AnalysisEventItem("my-bought", "click-goods", obj.toString(), "", ""));
    }

    public static void my_buyed_content_click(String tab_name,String productname) {//点击资源
        JsonObject obj = new JsonObject();
        obj.addProperty("tab_name", tab_name);
        obj.addProperty("content_id", productname);
        commonInput(new AnalysisEventItem("my-bought", "content_click", obj.toString(), "", ""));
    }

    public static void my_buyed_click_class(String productid) {//点击课程
        commonInput(new AnalysisEventItem("my-bought", "click-class", productid, "", ""));
    }

    public static void my_buyed_logistics(String orderid) {//查看物流
        commonInput(new AnalysisEventItem("my-bought", "logistics", orderid, "", ""));
    }

    public static void my_buyed_buy(String productid) {//购买
        commonInput(new AnalysisEventItem("my-bought", "buy", productid, "", ""));
    }

    public static void my_buyed_cancel(String productid) {//取消订单
        commonInput(new AnalysisEventItem("my-bought", "cancel", productid, "", ""));
    }

    public static void my_buyed_more() {//点击更多
        JsonObject obj = new JsonObject();
        obj.addProperty("button_name", "more");
        // The button name is fixed to "more"; other buttons would need their own helper or a
        // parameter.
        commonInput(new AnalysisEventItem("my-bought", "button_click", obj.toString(), "", ""));
    }

    public static void my_buyed_order_click() {//订单点击
        commonInput(new AnalysisEventItem("my-bought", "order_click", "", "", ""));
    }

    public static void my_buyed_rss_click() {//点击
        commonInput(new AnalysisEventItem("my-bought", "rss_click", "", "", ""));
    }

    public static void my_buyed_story_rss_on(String storyid) {//打开订阅
        commonInput(new AnalysisEventItem("my-bought", "story_rss_on", storyid, "", ""));
    }

    public static void my_buyed_story_rss_off(String storyid) {//关闭订阅
        commonInput(new AnalysisEventItem("my-bought", "story_rss_off", storyid, "", ""));
    }

    public static void my_buyed_mcorse_rss_on(String mcorseid) {//打开订阅
        commonInput(new AnalysisEventItem("my-bought", "mcorse_rss_on", mcorseid, "", ""));
    }

    public static void my_buyed_mcorse_rss_off(String mcorseid) {//关闭订阅
        commonInput(new AnalysisEventItem("my-bought", "mcorse_rss_off", mcorseid, "", ""));
    }

    //我的礼品卡
    public static void my_gift_card_show() {//显示
        commonInput(new AnalysisEventItem("my_gift_card", "show", "", "", ""));
    }

    public static void my_gift_card_back() {//返回
        commonInput(new AnalysisEventItem("my_gift_card", "back", "", "", ""));
    }

    public static void my_gift_card_detail(String gift_card_id) {
        commonInput(new AnalysisEventItem("my_gift_card", "gift_card_detail", gift_card_id, "", ""));
    }

    public static void my_gift_card_card_store() {//点击去礼品卡商城
        commonInput(new AnalysisEventItem("my_gift_card", "card_store", "", "", ""));
    }

    //礼品卡商城
    public static void card_store_show() {//显示
        commonInput(new AnalysisEventItem("card_store", "card_show", "", "", ""));
    }

    public static void card_store_back() {//返回
        commonInput(new AnalysisEventItem("card_store", "back", "", "", ""));
    }

    public static void card_store_card_click(String card_type) {//点击礼品卡
        commonInput(new AnalysisEventItem("card_store", "card_click", card_type, "", ""));
    }

    public static void card_store_more_card(String from) {//点击更多
        commonInput(new AnalysisEventItem("card_store", "more_card", from, "", ""));
    }

    //赠送礼品页面1-礼品卡
    public static void gift_detail_show(String gift_card_id) {
        commonInput(new AnalysisEventItem("gift_detail", "gift_show", gift_card_id, "", ""));
    }

    public static void gift_detail_msg_edit(String gift_card_id) {//编辑留言
        commonInput(new AnalysisEventItem("gift_detail", "gift_messge_edit", gift_card_id, "", ""));
    }

    //赠送礼品页面2-礼品买一送一
    public static void send_gift_pre_buy_show(String product_id) {
        commonInput(new AnalysisEventItem("send_gift_pre_buy", "gift_show", product_id, "", ""));
    }

    public static void send_gift_pre_buy_gift_ready(String product_id) {//准备好了
        commonInput(new AnalysisEventItem("send_gift_pre_buy", "gift_ready", product_id, "", ""));
    }

    //购买成功页面1-礼品买一送一
    public static void gift_buy_success_show(String product_id) {
        commonInput(new AnalysisEventItem("gift_buy_success", "buy_success_show", product_id, "", ""));
    }

    public static void gift_buy_success_back() {//返回
        commonInput(new AnalysisEventItem("gift_buy_success", "back", "", "", ""));
    }

    public static void gift_buy_success_click_showgift(String product_id) {//送的礼品
        commonInput(new AnalysisEventItem("gift_buy_success", "click_show_gift", product_id, "", ""));
    }

    //购买成功页面2-本人购买
    public static void pay_success_show(String order_num) {
        // Uses org.json rather than fastjson, whose put declares JSONException; on failure the
        // stack trace is printed and the event is still sent with whatever content was built,
        // possibly "{}".
        org.json.JSONObject content = new org.json.JSONObject();
        try {
            content.put("order_num", order_num);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        commonInput(new AnalysisEventItem("pay_success", "show", content.toString(), "", ""));
    }

    public static void pay_success_send_gift(String product_id) {//送的礼品
        commonInput(new AnalysisEventItem("pay_success", "send_gift", product_id, "", ""));
    }

    public static void pay_success_gift_detail(String product_id) {//详情
        commonInput(new AnalysisEventItem("pay_success", "gift_detail", product_id, "", ""));
    }

    public static void pay_success_lestion_now(String product_id) {
        commonInput(new AnalysisEventItem("pay_success", "lestion_now", product_id, "", ""));
    }

    public static void pay_success_join_now(String camp_id) {
        commonInput(new AnalysisEventItem("pay_success", "join_now", camp_id, "", ""));
    }

    public static void pay_success_order_detail(String camp_id) {
        commonInput(new AnalysisEventItem("pay_success", "order_detail", camp_id, "", ""));
    }

    public static void pay_success_get_bag(String camp_id) {
        commonInput(new AnalysisEventItem("pay_success", "get_bag", camp_id, "", ""));
    }

    //课程列表
    public static void mama_home_show(boolean isGlobal) {//显示
        // With isGlobal set, a separate global "mama" event is sent first, followed by the
        // parenting-home show event, so one call can produce two events.
        if (isGlobal) {
            globalmamahome();
        }
        commonInput(new AnalysisEventItem("parenting-home", "show", "", "", ""));
    }

    public static void globalmamahome() {//显示
        commonInput(new AnalysisEventItem("global", "mama", "", "", ""));
    }

    public static void mama_list_banner(String bannerId) {//banner
        commonInput(new AnalysisEventItem("parenting-home", "banner", bannerId, "", ""));
    }

    public static void mama_list_item(String mcoresid) {//item
        // A null or empty course id sends nothing, so mcores_click events always carry an id.
        if (TextUtils.isEmpty(mcoresid)) {
            return;
        }
        commonInput(new AnalysisEventItem("parenting-home", "mcores_click", mcoresid, "", ""));
    }

    public static void mama_list_audition(String mcoresid) {//试听
        commonInput(new AnalysisEventItem("parenting-home", "audition", mcoresid, "", ""));
    }

    public static void mama_list_nav(String nav) {//功能导航点击
        commonInput(new AnalysisEventItem("parenting-home", "nav", nav, "", ""));
    }

    public static void mama_list_ad(String adid) {//广告上报
        commonInput(new AnalysisEventItem("parenting-home", "ad", adid, "", ""));
    }

    public static void mama_list_ad_close(String adid) {//点击关闭广告
        commonInput(new AnalysisEventItem("parenting-home", "ad-close", adid, "", ""));
    }

    public static void mama_list_more(String from) {//点击更多
        commonInput(new AnalysisEventItem("parenting-home", "more", from, "", ""));
    }

    //课程导航页面
    public static void nav_detail_show() {//显示
        commonInput(new AnalysisEventItem("nav_detail", "show", "", "", ""));
    }


    //课程详情页面
    public static void mama_detail_show(int products_code, boolean productBuy, String from, boolean isVipYear) {//显示
        // No show event is sent for a product code of zero or below; the same guard appears in the
        // buy and buy_vip helpers, so all three report the same set of products.
        if (products_code <= 0) {
            return;
        }
        // The content JSON carries the purchase state as "buyed"/"no_buy", the yearly VIP flag as
        // "1"/"0", and the login state as "login"/"logout", read from LoginController at the
        // moment of the call.
        JSONObject content = new JSONObject();
        content.put("product_id", products_code);
        content.put("product_is_buy", productBuy ? "buyed" : "no_buy");
        content.put("is_vip_year", isVipYear ? "1" : "0");
        // Login state is sampled when the event is built, not when the page opened, so a login
        // between show and buy can give the two events different values.
        content.put("is_login", LoginController.isLogined() ? "login" : "logout");
        commonInput(new AnalysisEventItem("parenting-classes", "show", content.toJSONString(), from, ""));
    }

    public static void mama_detail_back(String from) {//返回
        commonInput(new AnalysisEventItem("parenting-classes", "back", "", from, ""));
    }

    /**
     * Returns without reporting when the product code is zero or negative, so only positive
     * product ids ever reach the parenting-classes buy event from this overload.
     */
    public static void mama_detail_buy(int products_code, String from, boolean productBuy, boolean isVipYear) {//点击购买
        if (products_code <= 0) {
            return;
        }
        JSONObject content = new JSONObject();
        content.put("product_id", products_code);
        content.put("product_is_buy", productBuy ? "buyed" : "no_buy");
        content.put("is_vip_year", isVipYear ? "1" : "0");
        content.put("is_login", LoginController.isLogined() ? "login" : "logout");
        commonInput(new AnalysisEventItem("parenting-classes", "buy", content.toJSONString(), from, ""));
    }

    public static void mama_detail_buy_vip(int products_code, String from, boolean productBuy, boolean isVipYear) {//点击购买VIP
        if (products_code <= 0) {
            return;
        }
        JSONObject content = new JSONObject();
        content.put("product_id", products_code);
        content.put("product_is_buy", productBuy ? "buyed" : "no_buy");
        content.put("is_vip_year", isVipYear ? "1" : "0");
        content.put("is_login", LoginController.isLogined() ? "login" : "logout");
        commonInput(new AnalysisEventItem("parenting-classes", "buy_vip", content.toJSONString(), from, ""));
    }

    /**
     * This overload takes the purchase state as a caller-supplied string under "is_buyed" and adds
     * story_id, unlike the boolean overload, which writes "product_is_buy"; both report under the
     * same "buy" event name.
     */
    public static void mama_detail_buy(int story_id, int products_code, String producsBuy, String from) {//点击购买
        if (products_code <= 0) {
            return;
        }
        JSONObject content = new JSONObject();
        content.put("product_id", products_code);
        content.put("story_id", story_id);
        content.put("is_buyed", producsBuy);
        commonInput(new AnalysisEventItem("parenting-classes", "buy", content.toJSONString(), from, ""));
    }

    public static void mama_detail_tab_change(String tab,String from) {//TAB切换
        commonInput(new AnalysisEventItem("parenting-classes", "tab-change", tab, from, ""));
    }

    public static void mama_detail_click_class(String class_id,String from) {//点击课程
        commonInput(new AnalysisEventItem("parenting-classes", "click-classes", class_id, from, ""));
    }

    /**
     * Both arguments are forwarded as the two event fields in order; the first goes where other
     * detail events put the id.
     */
    public static void mama_detail_audition_all(String from,String from2) {//整套试听
        commonInput(new AnalysisEventItem("parenting-classes", "audition_all", from, from2, ""));
    }

    public static void mama_detail_last_listentime(String id,String from2) {//点击最后听的课
        commonInput(new AnalysisEventItem("parenting-classes", "last-listentime", id, from2, ""));
    }

    public static void mama_detail_my_history_heard_click(String id,String from2){//点击"几小时前听过这套课"
        commonInput(new AnalysisEventItem("parenting-classes", "my_history_heard_click", id, from2, ""));
    }
    public static void mama_detail_my_history_heard_show(String id,String from2){//展示"几小时前听过这套课"
        commonInput(new AnalysisEventItem("parenting-classes", "my_history_heard_show", id, from2, ""));
    }

    public static void mama_detail_model_click(String id,String from2) {//点击范例
        commonInput(new AnalysisEventItem("parenting-classes", "model_click", id, from2, ""));
    }

    public static void mama_detail_product_click(String id,String from2) {//点击资源
        commonInput(new AnalysisEventItem("parenting-classes", "product_click", id, from2, ""));
    }
    public static void mama_detail_lestion_free(String id,String from2) {//免费听课
        commonInput(new AnalysisEventItem("parenting-classes", "lestion_free", id, from2, ""));
    }
    public static void mama_detail_download(String id,String from2) {//点击下载
        commonInput(new AnalysisEventItem("parenting-classes", "download", id, from2, ""));
    }
    public static void mama_detail_batch_download(String id,String from2) {//点击批量下载
        commonInput(new AnalysisEventItem("parenting-classes", "batch_download", id, from2, ""));
    }
    public static void mama_detail_ranking_click(String id,String from2) {//点击排行
        commonInput(new AnalysisEventItem("parenting-classes", "ranking_click", id, from2, ""));
    }
    public static void mama_detail_audition(String id,String from2) {//点击课程试听
        commonInput(new AnalysisEventItem("parenting-classes", "audition", id, from2, ""));
    }
    public static void mama_detail_send_gift(String id,String from2) {//点击送礼品
        commonInput(new AnalysisEventItem("parenting-classes", "send_gift", id, from2, ""));
    }
    
    public static void mama_detail_unfold_text(String class_id,String from) {//点击展开文本
        commonInput(new AnalysisEventItem("parenting-classes", "unfold_text", class_id, from, ""));
    }
    
    public static void mama_detail_more_talk(String id,String from2) {//点击更多评论
        commonInput(new AnalysisEventItem("parenting-classes", "more_talk", id, from2, ""));
    }
    public static void mama_detail_more_course(String id,String from2) {//点击更多相关课程
        commonInput(new AnalysisEventItem("parenting-classes", "more_cores", id, from2, ""));
    }
    public static void mama_detail_full_screen(String id,String from2) {//点击全屏播放
        commonInput(new AnalysisEventItem("parenting-classes", "full_screen", id, from2, ""));
    }
    public static void mama_detail_projection(String id,String from2) {//点击投屏
        commonInput(new AnalysisEventItem("parenting-classes", "projection", id, from2, ""));
    }


    //push上报
    public static void push_show(String eventdata) {//推送显示
        // The push payload string is passed on as is with no check, so an empty or null value is
        // reported unchanged.
        commonInput(new AnalysisEventItem("push", "show", eventdata, "", ""));
    }

    public static void push_click(String eventdata) {//推送点击
        commonInput(new AnalysisEventItem("push", "click", eventdata, "", ""));
    }


    //layout上报
    public static void layout_show(String eventdata) {//显示
        // Layout events pass the caller's prebuilt event data straight through; the helper adds no
        // fields.
        commonInput(new AnalysisEventItem("layout", "show", eventdata, "", ""));
    }

    public static void layout_back(String eventdata) {//返回
        commonInput(new AnalysisEventItem("layout", "back", eventdata, "", ""));
    }

    public static void layout_more(String eventdata) {//点击更多
        commonInput(new AnalysisEventItem("layout", "more", eventdata, "", ""));
    }

    public static void layout_click(String eventdata) {//点击
        commonInput(new AnalysisEventItem("layout", "click", eventdata, "", ""));
    }


    /********************************商城********************************/

    public static void homeEcommercePointClick(StoryCustomShowItem item, String id, int position, String source, int indexHomeList) {//商城模块点击上报
        // A null layout item sends nothing. The id, position and list index are passed through
        // unchanged; content type is always "-" and purchase state "-1" for this module.
        if (item == null) {
            return;
        }
        homeAblumCreateJson(item.layoutIndex, item.layout,
                item.title, item.layoutid,
                item.shownumber, id,
                item.contenttype, "-", "pay",
                "-1", position, source, indexHomeList,
                item.labelId != null && item.labelId.size() > 0 ? ("" + item.labelId.get(0)) : "-",
                item.listenItem != null ? item.listenItem.algorithmId : "", "");
    }

    public static void home_story_ablum_commonproduct(StoryCustomShowItem item, CommonProductsBean bean, int position, String source, int indexHomeList) {
        // Nothing is sent unless both the layout item and the product are present. The type
        // defaults to "product" when the item has no content type, and the purchase state is "1"
        // or "0" from the bean.
        if (item == null || bean == null) {
            return;
        }
        homeAblumCreateJson(item.layoutIndex, item.layout, item.title, item.layoutid, item.shownumber,
                "" + bean.getProductid(), TextUtils.isEmpty(item.contenttype) ? "product" : item
                        .contenttype, "-", "pay", bean
                        .isAlreadybuyed() ? "1" : "0", position, source, indexHomeList,
                item.labelId != null && item.labelId.size() > 0 ? ("" + item.labelId.get(0)) : "-",
                item.listenItem != null ? item.listenItem.algorithmId : "", "");
    }

    public static void home_story_ablum_ablum(StoryCustomShowItem item, AblumBean bean, int position, String source, int indexHomeList) {
        if (item == null || bean == null) {
            return;
        }

        // An album without a product is reported as free with unknown purchase state
        homeAblumCreateJson(item.layoutIndex, item.layout, item.title, item.layoutid, item.shownumber, "" + bean.getAblumid(),
                TextUtils.isEmpty(item.contenttype) ? "ablum" : item.contenttype,
                item.listenItem != null ? "" + item.listenItem.index : "-",
                (bean.getProduct() != null && "01".equals(bean.getFeetype()) ? "pay" : "free"),
                bean.getProduct() != null ? (bean.getProduct().isAlreadybuyed() ? "1" : "0") : "-1",
                position, source, indexHomeList,
                item.labelId != null && item.labelId.size() > 0 ? ("" + item.labelId.get(0)) : "-",
                item.listenItem != null ? item.listenItem.algorithmId : "", "");
    }

    public static void home_story_ablum_story(StoryCustomShowItem item, StoryBean bean, int position, String source, int indexHomeList) {
        if (item == null || bean == null) {
            return;
        }
        // A story reports "pay" only for fee type "01" and takes its purchase state directly from
        // the bean, so a free story can still report "1".
        homeAblumCreateJson(item.layoutIndex, item.layout, item.title, item.layoutid, item.shownumber, "" + bean.getStoryid(),
                TextUtils.isEmpty(item.contenttype) ? "story" : item.contenttype,
                item.listenItem != null ? "" + item.listenItem.index : "-",
                "01".equals(bean.getFeetype()) ? "pay" : "free",
                bean.isAlreadybuyed() ? "1" : "0",
                position, source, indexHomeList,
                item.labelId != null && item.labelId.size() > 0 ? ("" + item.labelId.get(0)) : "-",
                item.listenItem != null ? item.listenItem.algorithmId : "", "");
    }

    public static void home_story_ablum_special(StoryCustomShowItem item, ZTspecial bean, int position, String source, int indexHomeList) {
        if (item == null || bean == null) {
            return;
        }
        // Specials are always reported as "free" and not bought ("0"), whatever the bean holds;
        // the type defaults to "special".
        homeAblumCreateJson(item.layoutIndex, item.layout, item.title, item.layoutid, item.shownumber, "" + bean.id,
                TextUtils.isEmpty(item.contenttype) ? "special" : item.contenttype,
                item.listenItem != null ? "" + item.listenItem.index : "-", "free",
                "0", position, source, indexHomeList,
                item.labelId != null && item.labelId.size() > 0 ? ("" + item.labelId.get(0)) : "-",
                item.listenItem != null ? item.listenItem.algorithmId : "", "");
    }

    public static void home_story_ablum_camp(StoryCustomShowItem item, Camp bean, int position, String source, int indexHomeList) {//训练营点击分析
        if (item == null || bean == null) {
            return;
        }
        // Camps are always reported as "pay". The purchase state is "1" only when alreadybuy
        // equals 1 exactly; any other value gives "0". The type defaults to "camp".
        homeAblumCreateJson(item.layoutIndex, item.layout, item.title, item.layoutid,
                item.shownumber, "" + bean.id,
                TextUtils.isEmpty(item.contenttype) ? "camp" : item.contenttype,
                item.listenItem != null ? "" + item.listenItem.index : "-", "pay",
                bean.alreadybuy == 1 ? "1" : "0", position, source, indexHomeList,
                item.labelId != null && item.labelId.size() > 0 ? ("" + item.labelId.get(0)) : "-",
                item.listenItem != null ? item.listenItem.algorithmId : "", "");
    }

    /**
     *
     * @param item
     * @param camp 训练营数据
     * @param positionTab
     * @param positionTabName
     * @param positionPage
     * @param buttonName
     */
    public static void home_story_ablum_camp_video(StoryCustomShowItem item, Camp camp, int positionTab, String positionTabName,
                                                    int positionPage, String buttonName){
        // Both objects are dereferenced below, so a null in either means no event is sent at all.
        if(null == item || camp == null)return;

        int layoutNumber = item.layoutIndex;
        int layout = item.layout;
        String title = item.title;
        int layoutid = item.layoutid;
        int shownumber = item.shownumber;
        // The camp id is sent as a string even though it comes from a numeric field. For example,
        // id 42 becomes "42".
        String contentid = "" + camp.id;

        // If the floor item has no content type of its own, it falls back to "camp".
        String contenttype = TextUtils.isEmpty(item.contenttype) ? "camp" : item.contenttype;
        // "-" marks a position that is unknown because there is no listenItem. When one exists,
        // its index is used as a string, for example "3".
        String subscript = "-";
        if(item.listenItem != null){
            subscript = "" + item.listenItem.index;
        }
        // A camp is always reported as "pay", whatever the camp itself says. The purchased flag is
        // "1" only when alreadybuy == 1, and any other value becomes "0".
        String payType = "pay";
        String isBuyed = camp.alreadybuy == 1 ? "1" : "0";
        int tabId = positionTab;
        String tabName = positionTabName;
        int type1 = positionPage;
        // Only the first label id is reported. A null or empty list yields "-".
        String ablityId = "-";
        if(item.labelId != null && item.labelId.size() > 0){
            ablityId = "" + item.labelId.get(0);
        }
        // This can be null when listenItem exists but has no algorithmId. It is "" only when
        // listenItem is missing.
        String algorithmId = item.listenItem != null ? item.listenItem.algorithmId : "";

        homeAblumCreateJson(layoutNumber, layout, title, layoutid, shownumber, contentid, contenttype, subscript, payType, isBuyed,
                tabId, tabName, type1, ablityId, algorithmId, buttonName);
    }

    /**
     *
     * @param item
     * @param layoutItem 楼层内容数据
     * @param positionTab
     * @param positionTabName
     * @param positionPage
     */
    public static void home_story_ablum_storylayout(StoryCustomShowItem item, StoryLayoutItem layoutItem, int positionTab, String positionTabName,
                                                    int positionPage){
        // layoutItem.contenttype is dereferenced with equals below, so a null contenttype still
        // throws even after this check passes.
        if(null == item || layoutItem == null)return;

        int layoutNumber = item.layoutIndex;
        int layout = item.layout;
        String title = item.title;
        int layoutid = item.layoutid;
        int shownumber = item.shownumber;
        String contentid = "" + layoutItem.contentid;
        String contenttype = layoutItem.contenttype;

        String subscript = "-";
        if(item.listenItem != null){
            subscript = "" + item.listenItem.index;
        }

        String payType = "free";
        // The defaults are "free" and "-1", meaning not applicable. They are overwritten only for
        // "ablum" content that has an ablum object.
        String isBuyed = "-1";
        if(layoutItem.contenttype.equals("ablum")){
            if(layoutItem.ablum != null){
                isBuyed = layoutItem.ablum.getAlreadybuy() == 1 ? "1" : "0";
                // Only fee type "01" counts as paid. Every other fee type keeps "free".
                if("01".equals(layoutItem.ablum.getFeetype())) {
                    payType = "pay";
                }
            }
        }
        int tabId = positionTab;
        String tabName = positionTabName;
        int type1 = positionPage;
        String ablityId = "-";
        if(item.labelId != null && item.labelId.size() > 0){
            ablityId = "" + item.labelId.get(0);
        }
        String algorithmId = item.listenItem != null ? item.listenItem.algorithmId : "";

        // A floor click carries no button, so this sends an empty button_name.
        String buttonName = "";
        homeAblumCreateJson(layoutNumber, layout, title, layoutid, shownumber, contentid, contenttype, subscript, payType, isBuyed,
                tabId, tabName, type1, ablityId, algorithmId, buttonName);
    }

    /**
     * 埋点数据拼装
     * @param layoutNumber
     * @param layout
     * @param title
     * @param layoutid
     * @param shownumber
     * @param contentid
     * @param contenttype
     * @param subscript
     * @param payType
     * @param isBuyed
     * @param tabId
     * @param tabName
     * @param type1
     * @param ablityId
     * @param algorithmId
     * @param buttonName
     */
    private static void homeAblumCreateJson(int layoutNumber, int layout, String title, int layoutid, int shownumber, String contentid, String contenttype,
                                     String subscript, String payType, String isBuyed, int tabId, String tabName, int type1, String ablityId, String algorithmId,String buttonName){

        // This uses fastjson's JSONObject. Insertion order in the output depends on that library,
        // so consumers should match by key rather than by position.
        JSONObject jsonObject1 = new JSONObject();
        jsonObject1.put("layoutNumber", layoutNumber);//楼层位置
        jsonObject1.put("layout" ,layout);//楼层布局
        jsonObject1.put("title", title);//楼层名称
        jsonObject1.put("layoutid", layoutid);//楼层id
        jsonObject1.put("shownumber",shownumber);//楼层icon索引
        jsonObject1.put("contentid", contentid);//内容id
        jsonObject1.put("contenttype", contenttype);//内容类型
        jsonObject1.put("subscript", subscript);//本次听单次游标（内容在楼层中的位置）
        jsonObject1.put("pay_type", payType);//付费类型（free,pay）
        jsonObject1.put("is_buyed", isBuyed);//是否购买
        jsonObject1.put("tab_id", tabId);//上级tab的id
        jsonObject1.put("tab_name", tabName);//上级tab名称
        jsonObject1.put("type1", type1);//一级分类
        jsonObject1.put("ablity_id", ablityId);//能力标签id
        jsonObject1.put("algorithmId", algorithmId);//算法id
        jsonObject1.put("button_name", buttonName);//按钮名

        // The assembled JSON is always sent as the "home"/"story_album" event.
        home_story_abulm(jsonObject1.toString());
    }

    /**
     * 进入专辑详情页发送的埋点
     *
     * @param msg
     */
    public static void home_story_abulm(String msg) {
        AnalysisEventItem item = new AnalysisEventItem("home", "story_album",
                msg, "", "");
        commonInput(item);
    }

    /**
     * 播放按钮的点击事件
     *
     * @param msg
     */
    public static void home_play_click(String msg) {
        AnalysisEventItem item = new AnalysisEventItem("home", "play_click",
                msg, "", "");
        commonInput(item);
    }


    /**
     * 查看更多的点击事件
     *
     * @param msg
     */
    public static void home_more(String msg) {
        AnalysisEventItem item = new AnalysisEventItem("home", "more",
                msg, "", "");
        commonInput(item);
    }


    /**
     * banner埋点
     *
     * @param msg
     */
    public static void home_banner(String msg) {
        AnalysisEventItem item = new AnalysisEventItem("home", "banner",
                msg, "", "");
        commonInput(item);
    }


    /**
     * 进入app下载
     */
    public static void app_download_show() {
        AnalysisEventItem item = new AnalysisEventItem("app-download", "show",
                "APP下载页面", "", "");
        commonInput(item);

    }


    /**
     * 点击下载按钮
     */
    public static void app_download_download() {
        AnalysisEventItem item = new AnalysisEventItem("app-download", "download",
                "AndroidDownload", "", "");
        commonInput(item);

    }


    /**
     * 点击专辑列表的下载按钮
     */
    public static void album_download(String album_id) {
        AnalysisEventItem item = new AnalysisEventItem("album", "download",
                album_id, "", "");
        commonInput(item);

    }


    /**
     * 点击全部下载按钮
     */
    public static void album_alldownload(String album_id) {
        AnalysisEventItem item = new AnalysisEventItem("album", "alldownload",
                album_id, "", "");
        commonInput(item);

    }

    /**
     * 点击V1模块的点击事件
     * 参数 模块_模块名_点击的内容id
     */
    public static void album_model_click(String model_conetent_id) {
        AnalysisEventItem item = new AnalysisEventItem("album", "model_click",
                model_conetent_id, "", "");
        commonInput(item);

    }


    /**
     * 点击我听过的耳机图标
     */
    public static void album_my_history_heard_click(String album_id) {
        AnalysisEventItem item = new AnalysisEventItem("album", "my_history_heard_click",
                album_id, "", "");
        commonInput(item);

    }

    /**
     * 出现我听过的耳机图标
     */
    public static void album_my_history_heard_show(String album_id) {
        AnalysisEventItem item = new AnalysisEventItem("album", "my_history_heard_show",
                album_id, "", "");
        commonInput(item);

    }

    /**
     * 进入专辑页面
     */
    public static void album_show(String album_id) {
        AnalysisEventItem item = new AnalysisEventItem("album", "show",
                album_id, "", "");
        commonInput(item);

    }


    /**
     * 点击专辑详情的返回按钮
     */
    public static void album_back() {
        AnalysisEventItem item = new AnalysisEventItem("album", "back",
                "", "", "");
        commonInput(item);

    }


    /**
     * 专辑详情的分享图标点击事件
     */
    public static void album_share_icon(String albumid) {
        AnalysisEventItem item = new AnalysisEventItem("album", "share-icon",
                albumid, "", "");
        commonInput(item);

    }


    /**
     * 专辑详情点击story的点击事件
     */
    public static void album_click_story(String storyjson) {
        AnalysisEventItem item = new AnalysisEventItem("album", "click-story",
                storyjson, "", "");
        commonInput(item);

    }


    /**
     * 专辑详情点击喜欢的点击事件
     */
    public static void album_like_click(String storyjson) {
        AnalysisEventItem item = new AnalysisEventItem("album", "like_click",
                storyjson, "", "");
        commonInput(item);

    }


    /**
     * 专辑tag页面点击下载
     */
    public static void tag_download(String tagjson) {
        AnalysisEventItem item = new AnalysisEventItem("tag", "download",
                tagjson, "", "");
        commonInput(item);

    }


    /**
     * 进入专辑tag页面
     */
    public static void tag_show() {
        AnalysisEventItem item = new AnalysisEventItem("tag", "show",
                "", "", "");
        commonInput(item);

    }


    /**
     * 退出专辑tag页面
     */
    public static void tag_back() {
        AnalysisEventItem item = new AnalysisEventItem("tag", "back",
                "", "", "");
        commonInput(item);

    }


    /**
     * 专辑tag页面点击story的点击事件
     */
    public static void tag_click_story(String tagjson) {
        AnalysisEventItem item = new AnalysisEventItem("tag", "click-story",
                tagjson, "", "");
        commonInput(item);

    }


    /**
     * 进入触碰成长界面
     */
    public static void touch_show() {
        AnalysisEventItem item = new AnalysisEventItem("touch", "show",
                "", "", "");
        commonInput(item);

    }


    /**
     * 触碰成长界面返回
     */
    public static void touch_back() {
        AnalysisEventItem item = new AnalysisEventItem("touch", "back",
                "", "", "");
        commonInput(item);

    }


    /**
     * 触碰成长培养结果界面
     */
    public static void touch_result_show() {
        AnalysisEventItem item = new AnalysisEventItem("touch-result", "show",
                "", "", "");
        commonInput(item);

    }


    /**
     * 点击培养结果的故事
     */
    public static void touch_result_click_story(String storyjson) {
        AnalysisEventItem item = new AnalysisEventItem("touch-result", "click-story",
                storyjson, "", "");
        commonInput(item);

    }


    /**
     * 点击培养结果的专辑
     */
    public static void touch_result_click_ablum(String albumjson) {
        AnalysisEventItem item = new AnalysisEventItem("touch-result", "click-album",
                albumjson, "", "");
        commonInput(item);

    }


    /**
     * 进入new专辑页面
     */
    public static void new_album_show() {
        AnalysisEventItem item = new AnalysisEventItem("new-album", "show",
                "", "", "");
        commonInput(item);

    }


    /**
     * 退出new专辑页面
     */
    public static void new_album_back() {
        AnalysisEventItem item = new AnalysisEventItem("new-album", "back",
                "", "", "");
        commonInput(item);

    }


    /**
     * 点击new专辑页面进入分类页面
     */
    public static void new_album_click_catalogue() {
        AnalysisEventItem item = new AnalysisEventItem("new-album", "click-catalogue",
                "", "", "");
        commonInput(item);

    }


    /**
     * new专辑勾选
     */
    public static void new_album_check_story(String checkjson) {
        AnalysisEventItem item = new AnalysisEventItem("new-album", "check-story",
                checkjson, "", "");
        commonInput(item);

    }


    /**
     * new专辑反选
     */
    public static void new_album_uncheck_story(String uncheckjson) {
        AnalysisEventItem item = new AnalysisEventItem("new-album", "uncheck-story",
                uncheckjson, "", "");
        commonInput(item);

    }


    /**
     * new专辑创建按钮
     */
    public static void new_album_save() {
        AnalysisEventItem item = new AnalysisEventItem("new-album", "save",
                "", "", "");
        commonInput(item);

    }


    /**
     * new专辑分类进入分类页面
     */
    public static void new_album_catalogue_show() {
        AnalysisEventItem item = new AnalysisEventItem("new-album-catalogue", "show",
                "", "", "");
        commonInput(item);

    }


    /**
     * new专辑分类tag
     */
    public static void new_album_catalogue_tag(String tagjson) {
        AnalysisEventItem item = new AnalysisEventItem("new-album-catalogue", "tag",
                tagjson, "", "");
        commonInput(item);

    }


    /**
     * new专辑分类返回
     */
    public static void new_album_catalogue_back() {
        AnalysisEventItem item = new AnalysisEventItem("new-album-catalogue", "back",
                "", "", "");
        commonInput(item);

    }


    /**
     * new专辑预览界面进入
     */
    public static void new_album_preview_show() {
        AnalysisEventItem item = new AnalysisEventItem("new-album-preview", "show",
                "", "", "");
        commonInput(item);

    }


    /**
     * new专辑预览界面返回
     */
    public static void new_album_preview_back() {
        AnalysisEventItem item = new AnalysisEventItem("new-album-preview", "back",
                "", "", "");
        commonInput(item);

    }


    /**
     * new专辑预览修改专辑名称
     */
    public static void new_album_preview_update_name() {
        AnalysisEventItem item = new AnalysisEventItem("new-album-preview", "update-name",
                "", "", "");
        commonInput(item);

    }


    /**
     * new专辑预览修改排序
     */
    public static void new_album_preview_switch_order(String orderjson) {
        AnalysisEventItem item = new AnalysisEventItem("new-album-preview", "switch-order",
                orderjson, "", "");
        commonInput(item);

    }


    /**
     * new专辑预览增加收听次数
     */
    public static void new_album_preview_increase_play() {
        AnalysisEventItem item = new AnalysisEventItem("new-album-preview", "increase-play",
                "", "", "");
        commonInput(item);

    }


    /**
     * new专辑预览减少收听次数
     */
    public static void new_album_preview_reduce_play() {
        AnalysisEventItem item = new AnalysisEventItem("new-album-preview", "reduce-play",
                "", "", "");
        commonInput(item);

    }


    /**
     * new专辑预览创建完成
     */
    public static void new_album_preview_finish() {
        AnalysisEventItem item = new AnalysisEventItem("new-album-preview", "finish",
                "", "", "");
        commonInput(item);

    }

    /**
     * 换个名称进入
     */
    public static void update_album_name_show() {
        AnalysisEventItem item = new AnalysisEventItem("update-album-name", "show",
                "", "", "");
        commonInput(item);
    }


    /**
     * 换个名称完成
     */
    public static void update_album_name_finish() {
        AnalysisEventItem item = new AnalysisEventItem("update-album-name", "finish",
                "", "", "");
        commonInput(item);
    }


    /**
     * 换个名称 退出
     */
    public static void update_album_name_back() {
        AnalysisEventItem item = new AnalysisEventItem("update-album-name", "back",
                "", "", "");
        commonInput(item);
    }


    /**
     * my任务页面进入
     */
    public static void my_kstask_show() {
        AnalysisEventItem item = new AnalysisEventItem("task_home", "show",
                "", "", "");
        commonInput(item);
    }


    /**
     * 领取我的奖励
     */
    public static void my_kstask_get_reward(int star) {
        org.json.JSONObject jsonObj = new org.json.JSONObject();
        // org.json put can throw JSONException. The catch logs it and skips sending the event, so
        // a failure here drops this event rather than reaching the caller.
        try {
            jsonObj.put("star", star);
            jsonObj.put("platform", "android");
            // The user id and device id are read at the moment the event fires, so a logged-out
            // user sends whatever LoginController returns at that time.
            jsonObj.put("userid", LoginController.getMasterUserId());
            jsonObj.put("deviceid", TokenUtil.getDeviceid());
            String params = null;
            // NBSJSONObjectInstrumentation.toString is used in place of calling toString directly.
            // The instanceof test is always true for a local org.json.JSONObject, so the else
            // branch never runs.
            if (jsonObj instanceof org.json.JSONObject) {
                params = NBSJSONObjectInstrumentation.toString(jsonObj);
            } else {
                params = jsonObj.toString();
            }
            AnalysisEventItem item = new AnalysisEventItem("task_home", "get_reward",
                    params, "", "");
            commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 点击奖杯弹出框
     */
    public static void my_kstask_show_reward(int star) {
        org.json.JSONObject jsonObj = new org.json.JSONObject();
        try {
            jsonObj.put("star", star);
            jsonObj.put("platform", "android");
            jsonObj.put("userid", LoginController.getMasterUserId());
            jsonObj.put("deviceid", TokenUtil.getDeviceid());
            String params = null;
            if (jsonObj instanceof org.json.JSONObject) {
                params = NBSJSONObjectInstrumentation.toString(jsonObj);
            } else {
                params = jsonObj.toString();
            }
            AnalysisEventItem item = new AnalysisEventItem("task_home", "show_reward",
                    params, "", "");
            commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 点击我的任务页
     */
    public static void my_kstask_picture_click(String click_region) {
        org.json.JSONObject jsonObj = new org.json.JSONObject();
        try {
            jsonObj.put("click_region", click_region);
            jsonObj.put("platform", "android");
            jsonObj.put("userid", LoginController.getMasterUserId());
            jsonObj.put("deviceid", TokenUtil.getDeviceid());
            String params = null;
            if (jsonObj instanceof org.json.JSONObject) {
                params = NBSJSONObjectInstrumentation.toString(jsonObj);
            } else {
                params = jsonObj.toString();
            }
            AnalysisEventItem item = new AnalysisEventItem("task_home", "picture_click",
                    params, "", "");
            commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * 我的主页显示
     */
    public static void mine_home_show(boolean isAddToFlutter) {
        // When the flag is set, the global "myhome" event is sent before the "my-home" show event.
        // Both are always sent in that order.
        if(isAddToFlutter){
            globalmyhome();
        }
        AnalysisEventItem item = new AnalysisEventItem("my-home", "show",
                "", "", "");
        commonInput(item);
    }


    /**
     * 全局的我的主页显示
     */
    public static void globalmyhome() {
        AnalysisEventItem item = new AnalysisEventItem("global", "myhome",
                "", "", "");
        commonInput(item);
    }


    /**
     * 我的主页消息盒子
     */
    public static void my_home_messagebox() {
        AnalysisEventItem item = new AnalysisEventItem("my-home", "messagebox",
                "", "", "");
        commonInput(item);
    }



    /**
     * 我的优惠券
     */
    public static void my_home_mycoupon() {
        AnalysisEventItem item = new AnalysisEventItem("my-home", "mycoupon",
                "", "", "");
        commonInput(item);
    }


    /**
     * 我的主页的优选商城
     */
    public static void my_home_yx_shop() {
        AnalysisEventItem item = new AnalysisEventItem("my-home", "yx_shop",
                "", "", "");
        commonInput(item);
    }


    /**
     * 我的主页的优选订单
     */
    public static void my_home_yx_order() {
        AnalysisEventItem item = new AnalysisEventItem("my-home", "yx_order",
                "", "", "");
        commonInput(item);
    }


    /**
     * 对应-兑换故事币
     */
    public static void my_home_exchangecode() {
        AnalysisEventItem item = new AnalysisEventItem("my-home", "exchangecode",
                "", "", "");
        commonInput(item);
    }


    /**
     * 我的主页的充值pb图标btn
     */
    public static void my_home_rechargeKB() {
        AnalysisEventItem item = new AnalysisEventItem("my-home", "rechargeKB",
                "", "", "");
        commonInput(item);
    }


    /**
     * 我的主页的头像选项卡
     */
    public static void my_home_headportrait() {
        AnalysisEventItem item = new AnalysisEventItem("my-home", "headportrait",
                "", "", "");
        commonInput(item);
    }


    /**
     * 更换头像
     */
    public static void my_home_update_headportrait() {
        AnalysisEventItem item = new AnalysisEventItem("my-home", "update-headportrait",
                "", "", "");
        commonInput(item);
    }


    /**
     * 修改资料
     */
    public static void my_home_update_datum() {
        AnalysisEventItem item = new AnalysisEventItem("my-home", "update-datum",
                "", "", "");
        commonInput(item);
    }


    /**
     * 我的专辑
     */
    public static void my_home_myalbum() {
        AnalysisEventItem item = new AnalysisEventItem("my-home", "myalbum",
                "", "", "");
        commonInput(item);
    }


    /**
     * 我听过的
     */
    public static void my_home_myheard() {
        AnalysisEventItem item = new AnalysisEventItem("my-home", "myheard",
                "", "", "");
        commonInput(item);
    }


    /**
     * 我喜欢的
     */
    public static void my_home_mylike() {
        AnalysisEventItem item = new AnalysisEventItem("my-home", "mylike",
                "", "", "");
        commonInput(item);
    }


    /**
     * 我下载的
     */
    public static void my_home_mydownload() {
        AnalysisEventItem item = new AnalysisEventItem("my-home", "mydownload",
                "", "", "");
        commonInput(item);
    }


    /**
     * 我的订单
     */
    public static void my_home_myorder() {
        AnalysisEventItem item = new AnalysisEventItem("my-home", "myorder",
                "", "", "");
        commonInput(item);
    }


    /**
     * 我买过的
     */
    public static void my_home_mybought() {
        AnalysisEventItem item = new AnalysisEventItem("my-home", "mybought",
                "", "", "");
        commonInput(item);
    }


    /**
     * 1v1在线客服
     */
    public static void my_home_onlineCS() {
        AnalysisEventItem item = new AnalysisEventItem("my-home", "onlineCS",
                "", "", "");
        commonInput(item);
    }


    /**
     * 推广大使
     */
    public static void my_home_generalizeAmb() {
        AnalysisEventItem item = new AnalysisEventItem("my-home", "generalize-amb",
                "推广大使", "", "");
        commonInput(item);
    }


    /**
     * 好评我们
     */
    public static void my_home_givePraise() {
        AnalysisEventItem item = new AnalysisEventItem("my-home", "give-praise",
                "", "", "");
        commonInput(item);
    }


    /**
     * 当前版本与版本更新
     */
    public static void my_home_currentversion() {
        AnalysisEventItem item = new AnalysisEventItem("my-home", "currentversion",
                "", "", "");
        commonInput(item);
    }


    /**
     * 退出登录btn
     */
    public static void my_home_outlogin() {
        AnalysisEventItem item = new AnalysisEventItem("my-home", "outlogin",
                "", "", "");
        commonInput(item);
    }


    /**
     * 我的故事机
     */
    public static void my_home_story_machine() {
        AnalysisEventItem item = new AnalysisEventItem("my-home", "story_machine",
                "", "", "");
        commonInput(item);
    }


    /**
     * 快意点击的feel区域
     */
    public static void my_home_feel_region(String click_type) {
        AnalysisEventItem item = new AnalysisEventItem("my-home", "feel_region",
                click_type, "", "");
        commonInput(item);
    }


    /**
     * 会员入口权益卡展示
     *
     * @param tabName tab名称
     */
    public static void my_home_vip_gift_show(String tabName) {
        // Uses Gson's JsonObject. addProperty with a null value writes a JSON null for that key.
        JsonObject jsonObject1 = new JsonObject();
        jsonObject1.addProperty("tab_name", tabName);
        AnalysisEventItem item = new AnalysisEventItem("my-home", "vip_gift_show",
                jsonObject1.toString(), "", "");
        commonInput(item);
    }


    /**
     * 我的主页banner点击
     *
     * @param content_id 内容id
     * @param banner_id  banner的id
     */
    public static void my_home_banner(String content_id, String banner_id) {
        JsonObject jsonObject1 = new JsonObject();
        jsonObject1.addProperty("content_id", content_id);
        jsonObject1.addProperty("banner_id", banner_id);
        AnalysisEventItem item = new AnalysisEventItem("my-home", "banner",
                jsonObject1.toString(), "", "");
        commonInput(item);
    }

    /**
     * 我的主页按钮点击事件
     *
     * @param name
     */
    public static void my_home_button_click(String name) {
        JsonObject jsonObject1 = new JsonObject();
        jsonObject1.addProperty("button_name", name);//按钮名称
        jsonObject1.addProperty("is_login", LoginController.isLogined() ? "login" : "logout");//是否登陆，login/logout
        int type = MemberUtils.getMemberStatus();
        // Maps the member status to a label. 0 becomes "no_vip" and 1 becomes "vip_normal". Every
        // other value, including any status added later, falls through to "vip_overdue".
        jsonObject1.addProperty("vip_status", type == 0 ? "no_vip" : type == 1 ? "vip_normal" : "vip_overdue");
        AnalysisEventItem item = new AnalysisEventItem("my-home", "button_click",
                jsonObject1.toString(), "", "");
        commonInput(item);
    }
    public static void my_home_want_listen() {
        AnalysisEventItem item = new AnalysisEventItem("my-home", "want_listen",
                "", "", "");
        commonInput(item);
    }

    public static void my_home_vip_center() {
        AnalysisEventItem item = new AnalysisEventItem("my-home", "vip_center",
                "", "", "");
        commonInput(item);
    }



    /**
     * 推广大使的我的成就界面show
     */
    public static void my_achievement_show() {
        AnalysisEventItem item = new AnalysisEventItem("my-achievement", "show",
                "", "", "");
        commonInput(item);
    }


    /**
     * 点开我的成就界面退出
     */
    public static void my_achievement_back() {
        AnalysisEventItem item = new AnalysisEventItem("my-achievement", "back",
                "", "", "");
        commonInput(item);
    }


    /**
     * 我的收益界面show
     */
    public static void my_profit_show() {
        AnalysisEventItem item = new AnalysisEventItem("my-profit", "show",
                "", "", "");
        commonInput(item);
    }


    /**
     * 点开我的收益界面退出
     */
    public static void my_profit_back() {
        AnalysisEventItem item = new AnalysisEventItem("my-profit", "back",
                "", "", "");
        commonInput(item);
    }


    /**
     * 点击规则说明
     */
    public static void my_profit_explain() {
        AnalysisEventItem item = new AnalysisEventItem("my-profit", "explain",
                "", "", "");
        commonInput(item);
    }


    /**
     * 绑定账号界面show
     */
    public static void bind_account_show() {
        AnalysisEventItem item = new AnalysisEventItem("bind-account", "show",
                "", "", "");
        commonInput(item);
    }


    /**
     * 退出绑定账号
     */
    public static void bind_account_back() {
        AnalysisEventItem item = new AnalysisEventItem("bind-account", "back",
                "", "", "");
        commonInput(item);
    }


    /**
     * 点击绑定绑定账号
     */
    public static void bind_account_click_bind(String personjson) {
        AnalysisEventItem item = new AnalysisEventItem("bind-account", "click-bind",
                personjson, "", "");
        commonInput(item);
    }


    /**
     * 绑定手机页面show
     */
    public static void bind_mobile_show() {
        AnalysisEventItem item = new AnalysisEventItem("bind-mobile", "show",
                "", "", "");
        commonInput(item);
    }


    /**
     * 退出绑定手机
     */
    public static void bind_mobile_back() {
        AnalysisEventItem item = new AnalysisEventItem("bind-mobile", "back",
                "", "", "");
        commonInput(item);
    }


    /**
     * 绑定手机获取验证码
     */
    public static void bind_mobile_get_smscode() {
        AnalysisEventItem item = new AnalysisEventItem("bind-mobile", "get-smscode",
                "", "", "");
        commonInput(item);
    }


    /**
     * 点击绑定绑定手机
     */
    public static void bind_mobile_bind_mobile(String phone) {
        // The raw phone value is sent as the event payload.
        AnalysisEventItem item = new AnalysisEventItem("bind-mobile", "bind-mobile",
                phone, "", "");
        commonInput(item);
    }

    /**
     * @param position 以WX、PHONE加内容首字母为所有区分：
     *                 绑定手机号页：WX_binding、PHONE_cancel，
     *                 获取绑定微信页PHONE_wechat、WX_get
     */
    public static void obtain_gitft_bind_mobile(String eventName, String btnName, String position, String issuccess) {
        // This short form fixes the page to "bind_phone_wx" and sends no popup name.
        obtain_gitft_bind_mobile("bind_phone_wx", eventName, btnName, position, issuccess, null);
    }

    /**
     * Each optional field is added only when it is non-empty, so a null or "" argument leaves its
     * key out of the JSON instead of sending an empty value. With all four empty the payload is
     * "{}".
     */
    public static void obtain_gitft_bind_mobile(String pageId, String eventName, String btnName, String position, String issuccess, String popupName) {
        JsonObject jsonObject1 = new JsonObject();
        if(!TextUtils.isEmpty(btnName))
            jsonObject1.addProperty("button_name", btnName);
        if(!TextUtils.isEmpty(position))
            jsonObject1.addProperty("phone_wx", position);
        if(!TextUtils.isEmpty(issuccess))
            jsonObject1.addProperty("is_success", issuccess);
        if(!TextUtils.isEmpty(popupName))
            jsonObject1.addProperty("popup_name", popupName);
        AnalysisEventItem item = new AnalysisEventItem(pageId, eventName, jsonObject1.toString(), "", "");
        commonInput(item);
    }


    /**
     * 我的优惠券页面show
     */
    public static void my_cardcoupon_show() {
        AnalysisEventItem item = new AnalysisEventItem("my_coupon", "show",
                "", "", "");
        commonInput(item);
    }

    /**
     * 我的购书券点击事件
     */
    public static void my_cardcoupon_button_click(String button_name) {
        AnalysisEventItem item = new AnalysisEventItem("my_coupon", "button_click",
                button_name, "", "");
        commonInput(item);
    }


    /**
     * 优惠券详情页面show
     */
    public static void my_coupon_detail_show() {
        AnalysisEventItem item = new AnalysisEventItem("my_coupon_detail", "show",
                "", "", "");
        commonInput(item);
    }

    /**
     * 优惠券详情页按钮点击事件
     */
    public static void my_coupon_detail_back(String button_name) {
        AnalysisEventItem item = new AnalysisEventItem("my_coupon_detail", "button_click",
                button_name, "", "");
        commonInput(item);
    }



    /**
     * 兑故事码页面进入
     */
    public static void exchange_code_show() {
        AnalysisEventItem item = new AnalysisEventItem("exchange-code", "show",
                "", "", "");
        commonInput(item);
    }


    /**
     * 兑换故事码退出
     */
    public static void exchange_code_back() {
        AnalysisEventItem item = new AnalysisEventItem("exchange-code", "back",
                "", "", "");
        commonInput(item);
    }


    /**
     * 点击扫一扫
     */
    public static void exchange_code_scan() {
        AnalysisEventItem item = new AnalysisEventItem("exchange-code", "scan",
                "", "", "");
        commonInput(item);
    }


    /**
     * 点击选择故事
     */
    public static void exchange_code_choose_story() {
        AnalysisEventItem item = new AnalysisEventItem("exchange-code", "choose-story",
                "", "", "");
        commonInput(item);
    }


    /**
     * 点击兑换
     */
    public static void exchange_code_exchange(String exchangejson) {
        AnalysisEventItem item = new AnalysisEventItem("exchange-code", "exchange",
                exchangejson, "", "");
        commonInput(item);
    }


    /**
     * 充值故事币界面进入
     */
    public static void recharge_KB_show() {
        AnalysisEventItem item = new AnalysisEventItem("recharge-KB", "show",
                "", "", "");
        commonInput(item);
    }


    /**
     * 充值故事币界面退出
     */
    public static void recharge_KB_back() {
        AnalysisEventItem item = new AnalysisEventItem("recharge-KB", "back",
                "", "", "");
        commonInput(item);
    }


    /**
     * 充值记录
     */
    public static void recharge_KB_recharge_record() {
        AnalysisEventItem item = new AnalysisEventItem("recharge-KB", "recharge-record",
                "", "", "");
        commonInput(item);
    }


    /**
     * 点击充值
     */
    public static void recharge_KB_click_recharge(String jsonstr) {
        AnalysisEventItem item = new AnalysisEventItem("recharge-KB", "click-recharge",
                jsonstr, "", "");
        commonInput(item);
    }


    /**
     * 支付
     */
    public static void recharge_KB_pay(String jsonstr, String code) {
        // The second field carries the payment result code. The other recharge events leave it
        // empty.
        AnalysisEventItem item = new AnalysisEventItem("recharge-KB", "pay",
                jsonstr, code, "");
        commonInput(item);
    }


    /**
     * 取消
     */
    public static void recharge_KB_cancel(String jsonstr) {
        AnalysisEventItem item = new AnalysisEventItem("recharge-KB", "cancel",
                jsonstr, "", "");
        commonInput(item);
    }


    /**
     * 推广大使界面show
     */
    public static void generalizeAmb_show() {
        AnalysisEventItem item = new AnalysisEventItem("generalizeAmb", "show",
                "", "", "");
        commonInput(item);
    }


    /**
     * 推广大使界面back
     */
    public static void generalizeAmb_back() {
        AnalysisEventItem item = new AnalysisEventItem("generalizeAmb", "back",
                "", "", "");
        commonInput(item);
    }


    /**
     * 点击我的成就
     */
    public static void generalizeAmb_my_achievement() {
        AnalysisEventItem item = new AnalysisEventItem("generalizeAmb", "my-achievement",
                "", "", "");
        commonInput(item);
    }


    /**
     * 点击我的收益
     */
    public static void generalizeAmb_my_profit() {
        AnalysisEventItem item = new AnalysisEventItem("generalizeAmb", "my-profit",
                "", "", "");
        commonInput(item);
    }


    /**
     * 点击推广活动详情
     */
    public static void generalizeAmb_my_activity_detail() {
        AnalysisEventItem item = new AnalysisEventItem("generalizeAmb", "activity-detail",
                "", "", "");
        commonInput(item);
    }


    /**
     * 点击分享
     */
    public static void generalizeAmb_share_type(String share_type, String channelIndex) {
        // The channel index goes in the second field, next to the share type payload.
        AnalysisEventItem item = new AnalysisEventItem("generalizeAmb", "share_type",
                share_type,channelIndex, "");
        commonInput(item);
    }


    /**
     * 更换宝宝信息进入
     */
    public static void update_baby_show() {
        AnalysisEventItem item = new AnalysisEventItem("update-baby", "show",
                "", "", "");
        commonInput(item);
    }

    // 用户编辑宝宝信息页面
    public static void update_baby_back() {
        // Actions with no payload pass empty strings for all three extra slots, never null.
        commonInput(new AnalysisEventItem("update-baby", "back", "", "", ""));
    }
    public static void update_baby_save() {
        commonInput(new AnalysisEventItem("update-baby", "save", "", "", ""));
    }

    //消息列表
    public static void message_list_back() {
        commonInput(new AnalysisEventItem("message-list", "back", "", "", ""));
    }
    public static void message_list_tab_change(String tab_name) {
        // tab_name is forwarded as plain text in the first extra slot, without being wrapped in
        // JSON.
        commonInput(new AnalysisEventItem("message-list", "tab-change", tab_name, "", ""));
    }
    public static void message_list_view_message(String ext1) {
        commonInput(new AnalysisEventItem("message-list", "view-message", ext1, "", ""));
    }

    //相册列表
    public static void my_album_list_show() {
        commonInput(new AnalysisEventItem("my-album-list", "show", "", "", ""));
    }
    public static void my_album_list_back() {
        commonInput(new AnalysisEventItem("my-album-list", "back", "", "", ""));
    }
    public static void my_album_list_new_ablum() {
        commonInput(new AnalysisEventItem("my-album-list", "new-album", "", "", ""));
    }
    public static void my_album_list_click_ablum(String ext1) {
        commonInput(new AnalysisEventItem("my-album-list", "click-album", ext1, "", ""));
    }
    public static void my_album_list_delete_ablum(String ext1) {
        commonInput(new AnalysisEventItem("my-album-list", "delete-album", ext1, "", ""));
    }

    /**
     * 页面展示弹窗
     */
    public static void page_code_popup_show(String pageCode, String renew_fee) {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        // org.json's put declares a checked JSONException, which is why every put is wrapped. The
        // catch only prints the exception, and the event is still sent afterwards with whatever
        // keys were added before the failure.
        try {
            //弹窗名称
            jsonObject.put("popup_name", "renew_fee");
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // ext1 carries the serialised JSON text, not a raw value. With the single key set above,
        // it reads {"popup_name":"renew_fee"}.
        AnalysisEventItem analysisEventItem = new AnalysisEventItem(pageCode, "popup_show", jsonObject.toString(), "", "");
        commonInput(analysisEventItem);
    }

    public static void page_code_popup_click(String pageCode, String popup_name, String ext1) {

        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            //弹窗名称
            jsonObject.put("popup_name", "renew_fee");
            //按钮名称
            jsonObject.put("button_name", popup_name);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The caller's ext1 goes into the second extra slot, because the first slot is taken by
        // the JSON built above.
        AnalysisEventItem analysisEventItem = new AnalysisEventItem(pageCode, "popup_click", jsonObject.toString(), ext1, "");
        commonInput(analysisEventItem);
    }

    public static void page_code_popup_close(String pageCode) {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            //弹窗名称
            jsonObject.put("popup_name", "renew_fee");
        } catch (JSONException e) {
            e.printStackTrace();
        }


        AnalysisEventItem analysisEventItem = new AnalysisEventItem(pageCode, "popup_close", jsonObject.toString(), "", "");
        commonInput(analysisEventItem);
    }

    //相册详情页面
    public static void my_album_detailed_show() {
        commonInput(new AnalysisEventItem("my-album-detailed", "show", "", "", ""));
    }
    public static void my_album_detailed_edit_ablum(String ext1) {
        commonInput(new AnalysisEventItem("my-album-detailed", "edit-album", ext1, "", ""));
    }
    public static void my_album_detailed_back() {
        commonInput(new AnalysisEventItem("my-album-detailed", "back", "", "", ""));
    }
    public static void my_album_detailed_download_story(String ext1) {
        commonInput(new AnalysisEventItem("my-album-detailed", "download-story", ext1, "", ""));
    }
    public static void my_album_detailed_click_story(String ext1) {
        commonInput(new AnalysisEventItem("my-album-detailed", "click-story", ext1, "", ""));
    }

    //我听页面
    public static void my_heard_show() {
        commonInput(new AnalysisEventItem("my-heard", "show", "", "", ""));
    }

    public static void my_heard_tab(String tab_name) {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        // With org.json, putting a null value removes the key instead of storing null. A null
        // tab_name therefore yields "{}" rather than {"tab_name":null}.
        try {
            //tab名称
            jsonObject.put("tab_name", tab_name);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AnalysisEventItem analysisEventItem = new AnalysisEventItem("my-heard", "tab", jsonObject.toString(), "", "");
        commonInput(analysisEventItem);
    }

    public static void my_heard_button_click(String tab_name, String content_id, String button_name) {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        // Each null argument is silently dropped from the JSON, so the receiver cannot tell a
        // missing content_id apart from one that was never set.
        try {
            //tab名称
            jsonObject.put("tab_name", tab_name);
            jsonObject.put("content_id", content_id);
            jsonObject.put("button_name", button_name);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AnalysisEventItem analysisEventItem = new AnalysisEventItem("my-heard", "button_click", jsonObject.toString(), "", "");
        commonInput(analysisEventItem);
    }

    public static void my_heard_back() {
        commonInput(new AnalysisEventItem("my-heard", "back", "", "", ""));
    }

    public static void my_heard_continue_story(String tab_name, String story_id, String album_id) {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            //tab名称
            jsonObject.put("tab_name", tab_name);
            //故事id
            jsonObject.put("story_id", story_id);
            //专辑id
            jsonObject.put("album_id", album_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // All three ids are sent as strings exactly as given. An empty string is kept as "" and is
        // not dropped, whereas a null is dropped.
        AnalysisEventItem analysisEventItem = new AnalysisEventItem("my-heard", "continue_story", jsonObject.toString(), "", "");
        commonInput(analysisEventItem);
    }

    public static void my_heard_content_click(String tab_name, String content_id) {
        // Keys whose values are null are omitted by org.json, so with both arguments null the
        // event carries "{}".
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            //tab名称
            jsonObject.put("tab_name", tab_name);
            //内容id
            jsonObject.put("content_id", content_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        AnalysisEventItem analysisEventItem = new AnalysisEventItem("my-heard", "content_click", jsonObject.toString(), "", "");
        commonInput(analysisEventItem);
    }

    public static void my_heard_download_story(String ext1) {
        commonInput(new AnalysisEventItem("my-heard", "download-story", ext1, "", ""));
    }
    public static void my_heard_delete_story(String ext1) {
        commonInput(new AnalysisEventItem("my-heard", "delete-story", ext1, "", ""));
    }

    //我的收藏
    public static void my_collect_show() {
        commonInput(new AnalysisEventItem("my-collect", "show", "", "", ""));
    }

    public static void my_collect_button_click(String button_name) {
        // The button_name parameter is not read in this method, so every call emits the same
        // payload.
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            //按钮名称
            jsonObject.put("button_name", "radio_listen");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AnalysisEventItem analysisEventItem = new AnalysisEventItem("my-collect", "button_click", jsonObject.toString(), "", "");
        commonInput(analysisEventItem);
    }

    public static void my_collect_back() {
        commonInput(new AnalysisEventItem("my-collect", "back", "", "", ""));
    }

    public static void my_collect_content_click(String tab_name, String content_id) {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            //tab名称
            jsonObject.put("tab_name", tab_name);
            //内容id
            jsonObject.put("content_id", content_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        AnalysisEventItem analysisEventItem = new AnalysisEventItem("my-collect", "content_click", jsonObject.toString(), "", "");
        commonInput(analysisEventItem);
    }

    public static void my_collect_click_classes(String ext1) {
        commonInput(new AnalysisEventItem("my-collect", "click-classes", ext1, "", ""));
    }
    public static void my_collect_click_ablum(String ext1) {
        commonInput(new AnalysisEventItem("my-collect", "click-album", ext1, "", ""));
    }
    public static void my_collect_downloadstory(String ext1) {
        commonInput(new AnalysisEventItem("my-collect", "download-story", ext1, "", ""));
    }
    public static void my_collect_delete_story(String ext1) {
        commonInput(new AnalysisEventItem("my-collect", "delete-story", ext1, "", ""));
    }
    public static void my_collect_delete_classes(String ext1) {
        commonInput(new AnalysisEventItem("my-collect", "delete-classes", ext1, "", ""));
    }
    public static void my_collect_deleteablum(String ext1) {
        commonInput(new AnalysisEventItem("my-collect", "delete-album", ext1, "", ""));
    }

    /** tab_name: tab名称 */
    public static void my_collect_tab(String tab_name) {

        org.json.JSONObject jsonObject = new org.json.JSONObject();
        // The tab name is wrapped as {"tab_name":...}, unlike my_download_tab, which passes its
        // value through as raw text.
        try {
            jsonObject.put("tab_name", tab_name);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AnalysisEventItem analysisEventItem = new AnalysisEventItem("my-collect", "tab", jsonObject.toString(), "", "");
        commonInput(analysisEventItem);
    }
    /**
     * Both extra values are forwarded untouched into the first two extra slots, and no JSON is
     * built.
     */
    public static void my_collect_play_all_click(String ext1, String ext2) {
        commonInput(new AnalysisEventItem("my-collect", "play_all_click", ext1, ext2, ""));
    }
    public static void my_collect_batch_download(String ext1, String ext2) {
        commonInput(new AnalysisEventItem("my-collect", "batch_download", ext1, ext2, ""));
    }

    //我的下载
    public static void my_download_show() {
        commonInput(new AnalysisEventItem("my-download", "show", "", "", ""));
    }

    public static void my_download_content_click(String tab_name, String content_id) {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            //tab名称
            jsonObject.put("tab_name", tab_name);
            //内容id
            jsonObject.put("content_id", content_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        AnalysisEventItem analysisEventItem = new AnalysisEventItem("my-download", "content_click", jsonObject.toString(), "", "");
        commonInput(analysisEventItem);
    }

    public static void my_download_delete_story(String ext1) {
        commonInput(new AnalysisEventItem("my-download", "delete-story", ext1, "", ""));
    }
    public static void my_download_delete_classes(String ext1) {
        commonInput(new AnalysisEventItem("my-download", "delete-classes", ext1, "", ""));
    }
    public static void my_download_delete_ablum(String ext1) {
        commonInput(new AnalysisEventItem("my-download", "delete-album", ext1, "", ""));
    }
    public static void my_download_tab(String values) {
        // values is sent as raw text, so the caller decides its format. my_download_top_tab sends
        // JSON instead.
        commonInput(new AnalysisEventItem("my-download", "tab", values, "", ""));

    }
    public static void my_download_top_tab(String tab_name) {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("tab_name", tab_name);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        AnalysisEventItem analysisEventItem = new AnalysisEventItem("my-download", "top_tab", jsonObject.toString(), "", "");
        commonInput(analysisEventItem);
    }

    public static void my_download_down_float_click(String ext1) {
        commonInput(new AnalysisEventItem("my-download", "down_float_click", ext1, "", ""));
    }

    public static void my_download_button_click(String ext1) {
        commonInput(new AnalysisEventItem("my-download", "button_click", ext1, "", ""));
    }
    public static void my_download_batch_delete_click(String ext1) {
        commonInput(new AnalysisEventItem("my-download", "batch_delete_click", ext1, "", ""));
    }

    //自定义删除确认弹窗
    public static void batch_delete_show() {
        commonInput(new AnalysisEventItem("batch_delete", "show", "", "", ""));
    }

    public static void batch_delete_over_click() {
        commonInput(new AnalysisEventItem("batch_delete", "over_click", "", "", ""));
    }

    public static void batch_delete_delete_click(String ext1) {
        commonInput(new AnalysisEventItem("batch_delete", "delete_click", ext1, "", ""));
    }
    public static void batch_delete_check_all() {
        commonInput(new AnalysisEventItem("batch_delete", "check_all", "", "", ""));
    }



    /**
     * The page code "down_loading" uses underscores and is a different key from the hyphenated
     * "my-download" events above.
     */
    public static void down_loading_show() {
        commonInput(new AnalysisEventItem("down_loading", "show", "", "", ""));
    }

    public static void down_loading_all_start() {
        commonInput(new AnalysisEventItem("down_loading", "all_start", "", "", ""));
    }

    public static void down_loading_all_pause() {
        commonInput(new AnalysisEventItem("down_loading", "all_pause", "", "", ""));
    }
    public static void down_loading_delete_batch() {
        commonInput(new AnalysisEventItem("down_loading", "delete_batch", "", "", ""));
    }
    public static void down_loading_delete_story(String ext1) {
        commonInput(new AnalysisEventItem("down_loading", "delete_story", ext1, "", ""));
    }


    public static void logistics_detail_show(int productId, int sys_course_id) {
        // The ids are ints, so they serialise as JSON numbers. For example, productId 12 and
        // sys_course_id 7 give "product_id":12,"content_id":7, and content_type is always the
        // fixed string "fmxly".
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("product_id", productId);
            jsonObject.put("content_id", sys_course_id);
            jsonObject.put("content_type", "fmxly");

            // The item is built and sent inside the try, unlike the org.json methods above. If any
            // put throws, nothing is sent for this call. Because the catch takes Exception, an
            // exception thrown by commonInput itself is also swallowed here and only printed.
            AnalysisEventItem analysisEventItem = new AnalysisEventItem("logistics_detail", "show", jsonObject.toString(), "", "");
            commonInput(analysisEventItem);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logistics_detail_phone_click(int productId, int sys_course_id) {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("product_id", productId);
            jsonObject.put("content_id", sys_course_id);
            jsonObject.put("content_type", "fmxly");

            AnalysisEventItem analysisEventItem = new AnalysisEventItem("logistics_detail", "phone_click", jsonObject.toString(), "", "");
            commonInput(analysisEventItem);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void address_list_show(int productId, int sys_course_id) {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("product_id", productId);
            jsonObject.put("content_id", sys_course_id);
            jsonObject.put("content_type", "fmxly");

            AnalysisEventItem analysisEventItem = new AnalysisEventItem("address_list", "show", jsonObject.toString(), "", "");
            commonInput(analysisEventItem);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void address_list_add(int productId, int sys_course_id) {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("product_id", productId);
            jsonObject.put("content_id", sys_course_id);
            jsonObject.put("content_type", "fmxly");

            AnalysisEventItem analysisEventItem = new AnalysisEventItem("address_list", "add_address", jsonObject.toString(), "", "");
            commonInput(analysisEventItem);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void address_list_delete(int productId, int sys_course_id, int addressid) {
        // address_id is added only by the delete, edit, change and default actions. The show and
        // add events carry product_id, content_id and content_type alone.
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("product_id", productId);
            jsonObject.put("content_id", sys_course_id);
            jsonObject.put("address_id", addressid);
            jsonObject.put("content_type", "fmxly");

            AnalysisEventItem analysisEventItem = new AnalysisEventItem("address_list", "delete_address", jsonObject.toString(), "", "");
            commonInput(analysisEventItem);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void address_list_edit(int productId, int sys_course_id, int addressid) {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("product_id", productId);
            jsonObject.put("content_id", sys_course_id);
            jsonObject.put("address_id", addressid);
            jsonObject.put("content_type", "fmxly");

            AnalysisEventItem analysisEventItem = new AnalysisEventItem("address_list", "edit_address", jsonObject.toString(), "", "");
            commonInput(analysisEventItem);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void address_list_change(int productId, int sys_course_id, int addressid) {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("product_id", productId);
            jsonObject.put("content_id", sys_course_id);
            jsonObject.put("address_id", addressid);
            jsonObject.put("content_type", "fmxly");

            AnalysisEventItem analysisEventItem = new AnalysisEventItem("address_list", "change_address", jsonObject.toString(), "", "");
            commonInput(analysisEventItem);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void address_list_default(int productId, int sys_course_id, int addressid) {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("product_id", productId);
            jsonObject.put("content_id", sys_course_id);
            jsonObject.put("address_id", addressid);
            jsonObject.put("content_type", "fmxly");

            AnalysisEventItem analysisEventItem = new AnalysisEventItem("address_list", "set_default", jsonObject.toString(), "", "");
            commonInput(analysisEventItem);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void add_address_show(int productId, int sys_course_id) {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("product_id", productId);
            jsonObject.put("content_id", sys_course_id);
            jsonObject.put("content_type", "fmxly");

            AnalysisEventItem analysisEventItem = new AnalysisEventItem("add_address", "show", jsonObject.toString(), "", "");
            commonInput(analysisEventItem);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void ensure_address_show(int productId, int sys_course_id) {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("product_id", productId);
            jsonObject.put("content_id", sys_course_id);
            jsonObject.put("content_type", "fmxly");

            AnalysisEventItem analysisEventItem = new AnalysisEventItem("ensure_address", "show", jsonObject.toString(), "", "");
            commonInput(analysisEventItem);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void ensure_address_click(int productId, int sys_course_id) {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("product_id", productId);
            jsonObject.put("content_id", sys_course_id);
            jsonObject.put("content_type", "fmxly");

            AnalysisEventItem analysisEventItem = new AnalysisEventItem("ensure_address", "address_click", jsonObject.toString(), "", "");
            commonInput(analysisEventItem);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void ensure_address_ensure(int productId, int sys_course_id, String ext1) {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("product_id", productId);
            jsonObject.put("content_id", sys_course_id);
            jsonObject.put("content_type", "fmxly");

            // ext1 goes into the second extra slot, because the first holds the JSON with
            // product_id, content_id and content_type.
            AnalysisEventItem analysisEventItem = new AnalysisEventItem("ensure_address", "ensure", jsonObject.toString(), ext1, "");
            commonInput(analysisEventItem);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void app_version_show() {
        commonInput(new AnalysisEventItem("app-version", "show", "", "", ""));
    }
    public static void app_version_back() {
        commonInput(new AnalysisEventItem("app-version", "back", "", "", ""));
    }
    public static void app_version_update_app(String ext1) {
        commonInput(new AnalysisEventItem("app-version", "update-app", ext1, "", ""));
    }

    //更多评论页面
    public static void more_comment_show(String ext1) {
        // Unlike the other "show" events, this one carries a caller value in the first extra slot.
        commonInput(new AnalysisEventItem("more_comment", "show", ext1, "", ""));
    }

    public static void fmxly_detail_show(String product_id, String id, String sys_course) {
        // This uses fastjson's JSONObject, whose put declares no checked exception, so no
        // try/catch is needed. A method written this way always reaches commonInput.
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("sys_course",sys_course);
        jsonObject.put("product_id",product_id);
        jsonObject.put("content_id",id);
        // Membership is read at the moment the event fires, not passed in by the caller. The flag
        // is stored as an Integer, so it serialises as a JSON number, for example "is_vip_year":1.
        jsonObject.put("is_vip_year", Integer.valueOf(MemberUtils.isAvailableYearMember()?1:0));
        AnalysisEventItem event = new AnalysisEventItem("fmxly_detail", "show", jsonObject.toString(), "", "");
        commonInput(event);
    }

    /**
     * 点击原价购买
     */
    public static void fmxly_buy_full_price(String product_id, boolean isVipYear, boolean productIsBuy){
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("product_id",product_id);
        // Here the caller supplies the flag and it is stored as a string. It serialises as
        // "is_vip_year":"1", not as the number 1 that fmxly_detail_show writes, so the two events
        // carry different JSON types under the same key.
        jsonObject.put("is_vip_year",isVipYear?"1":"0");
        // Only two values are ever written, "buyed" when productIsBuy is true and "no_buy"
        // otherwise.
        jsonObject.put("product_is_buy",productIsBuy?"buyed":"no_buy");
        // Login state is read at call time, so an event fired during login or logout records
        // whichever state LoginController reports at that instant.
        jsonObject.put("is_login",LoginController.isLogined()?"login":"logout");
        AnalysisEventItem event = new AnalysisEventItem("fmxly_detail", "buy_full_price", jsonObject.toString(), "", "");
        commonInput(event);
    }

    // fmxly详情页_buy_vip_购买VIP按钮点击
    public static void fmxly_buy_vip(String productId, boolean isVip, boolean isBuy) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("product_id", productId);
        jsonObject.put("is_vip_year", isVip ? "1" : "0");
        jsonObject.put("product_is_buy", isBuy ? "buyed" : "no_buy");
        jsonObject.put("is_login", LoginController.isLogined() ? "login" : "logout");

        // Payload values are strings: "1"/"0" for year VIP, "buyed"/"no_buy", "login"/"logout".
        // The org.json methods below send is_vip_year as the number 1 or 0 instead, so consumers
        // see both types for the same key.
        AnalysisEventItem event = new AnalysisEventItem("fmxly_detail", "buy_vip", jsonObject.toString(), "", "");
        commonInput(event);
    }

    // fmxly_详情页Tab_card_open_会员卡入口曝光
    public static void fmxly_card_open(String productId, boolean isVip, boolean isBuy, String trace) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("product_id", productId);
        jsonObject.put("is_vip_year", isVip ? "1" : "0");
        jsonObject.put("product_is_buy", isBuy ? "buyed" : "no_buy");
        jsonObject.put("is_login", LoginController.isLogined() ? "login" : "logout");

        // Here trace goes into the fourth slot of the event, unlike fmxly_detail_event_click,
        // which uses it as the event name.
        AnalysisEventItem event = new AnalysisEventItem("fmxly_detail", "card_open", jsonObject.toString(), trace, "");
        commonInput(event);
    }


    public static void fmxly_detail_send_gift(String productId) {
        // The raw productId is passed as the payload string itself, not wrapped in JSON. A null
        // productId goes through unchanged.
        AnalysisEventItem event = new AnalysisEventItem("fmxly_detail", "send_gift", productId, "", "");
        commonInput(event);
    }

    public static void fmxly_detail_teacher(String productId) {
        AnalysisEventItem event = new AnalysisEventItem("fmxly_detail", "teacher", productId, "", "");
        commonInput(event);
    }

    public static void fmxly_detail_punch(String productId) {
        AnalysisEventItem event = new AnalysisEventItem("fmxly_detail", "punch", productId, "", "");
        commonInput(event);
    }

    public static void fmxly_detail_punch_record(String productId) {
        AnalysisEventItem event = new AnalysisEventItem("fmxly_detail", "punch_record", productId, "", "");
        commonInput(event);
    }

    public static void fmxly_detail_talk_region(String productId) {
        AnalysisEventItem event = new AnalysisEventItem("fmxly_detail", "talk_region", productId, "", "");
        commonInput(event);
    }

    public static void fmxly_detail_certificate(String productId) {
        AnalysisEventItem event = new AnalysisEventItem("fmxly_detail", "certificate", productId, "", "");
        commonInput(event);
    }
    
    public static void fmxly_detail_button_click(String corseId, String stageId, String buttonName, String sysCourse) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("course_id", corseId);
        jsonObject.put("stage_id", stageId);
        jsonObject.put("sys_course", sysCourse);
        jsonObject.put("button_name", buttonName);
        AnalysisEventItem event = new AnalysisEventItem("fmxly_detail", "button_click", jsonObject.toString(), "", "");
        commonInput(event);
    }

    public static void fmxly_detail_course_click(String productId, int contentId, String corseId, String contentType){
        // This uses org.json, whose put declares JSONException, hence the try block. If a put
        // throws, the event is still sent below with whatever keys were added before the failure.
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("product_id", productId);
            jsonObject.put("content_id", contentId);
            // The key is spelled "corse_id" here while fmxly_detail_button_click sends
            // "course_id"; renaming either changes what the server receives.
            jsonObject.put("corse_id", corseId);
            jsonObject.put("content_type", contentType);
            jsonObject.put("is_vip_year", MemberUtils.isAvailableYearMember() ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AnalysisEventItem event = new AnalysisEventItem("fmxly_detail", "course_click", jsonObject.toString(), "", "");
        commonInput(event);
    }

    public static void fmxly_detail_event_click(String trace, String productId, int contentId, String contentType){
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("product_id", productId);
            jsonObject.put("content_id", contentId);
            jsonObject.put("content_type", contentType);
            jsonObject.put("is_vip_year", MemberUtils.isAvailableYearMember() ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The trace argument is used as the event name, not as the trace field; the trace slot
        // stays "". Callers pick which click event this is by what they pass.
        AnalysisEventItem event = new AnalysisEventItem("fmxly_detail", trace, jsonObject.toString(), "", "");
        commonInput(event);
    }

    public static void fmxly_detail_unfold_text(String productId) {
        AnalysisEventItem event = new AnalysisEventItem("fmxly_detail", "unfold_text", productId, "", "");
        commonInput(event);
    }
    
    public static void fmxly_detail_audition(String productId) {
        AnalysisEventItem event = new AnalysisEventItem("fmxly_detail", "audition", productId, "", "");
        commonInput(event);
    }

    public static void fmxly_detail_tab_change(String productId) {
        AnalysisEventItem event = new AnalysisEventItem("fmxly_detail", "tab_change", productId, "", "");
        commonInput(event);
    }

    public static void fmxly_detail_more_talk(String productId) {
        AnalysisEventItem event = new AnalysisEventItem("fmxly_detail", "more_talk", productId, "", "");
        commonInput(event);
    }

    public static void fmxly_detail_customer_service(String productId) {
        AnalysisEventItem event = new AnalysisEventItem("fmxly_detail", "customer_service", productId, "", "");
        commonInput(event);
    }

    public static void fmxly_detail_my_work(String productId) {
        AnalysisEventItem event = new AnalysisEventItem("fmxly_detail", "my_work", productId, "", "");
        commonInput(event);
    }

    public static void fmxly_detail_continue_class(String productId) {
        AnalysisEventItem event = new AnalysisEventItem("fmxly_detail", "continue_class", productId, "", "");
        commonInput(event);
    }

    //埋点名称	fmxly_活动_buy
    public static void fmxly_detail_buy(String productId) {
        AnalysisEventItem event = new AnalysisEventItem("fmxly_detail", "buy", productId, "", "");
        commonInput(event);
    }

    /**
     * 分享按钮触发_1
     * @param indetify 标示，是哪个页面
     */
    public static void fmxly_detail_share_trigger(String indetify) {
        // The page-identifying string is sent as the raw payload, not as JSON.
        commonInput(new AnalysisEventItem("fmxly_detail", "share_trigger", indetify, "", ""));
        
    }


    public static void fmxly_detail_popup_show(String course_id, String question_id, String popup_name) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("course_id", course_id);
        jsonObject.put("question_id", question_id);
        jsonObject.put("popup_name", popup_name);
        // The page name is "mcorse_detail" although the method name starts with fmxly_detail, so
        // this event is grouped with mcorse_detail_popup_click.
        commonInput(new AnalysisEventItem("mcorse_detail", "popup_show", jsonObject.toString(), "", ""));
    }

    public static void mcorse_detail_popup_click(String course_id, String question_id, String button_name, String popup_name) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("course_id", course_id);
        jsonObject.put("question_id", question_id);
        jsonObject.put("button_name", button_name);
        jsonObject.put("popup_name", popup_name);
        commonInput(new AnalysisEventItem("mcorse_detail", "popup_click", jsonObject.toString(), "", ""));
    }

    /**
     *  mcorse_提醒_button_click_按钮点击
     * @param stageId stage_id 学习阶段
     * @param buttonName button_name 按钮名称
     * @param sysCourse sys_course
     */
    public static void mcorse_remind_button_click(String stageId, String buttonName, String sysCourse) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("stage_id", stageId);
        jsonObject.put("sys_course", sysCourse);
        jsonObject.put("button_name", buttonName);
        commonInput(new AnalysisEventItem("mcorse_remind", "button_click", jsonObject.toString(), "", ""));
    }


    /**
     * v3.5首页适老化音频播放、暂停
     *
     * @param abId          ab测试分组
     * @param zhishiDate    知识日期
     * @param type          资源类型（play：播放；pause：暂停）
     */
    public static void v350_zhishi_play_click(int abId, String zhishiDate, boolean type) {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            // A logged-out user is reported with user_id "-1". getMasterUser() is only called
            // after isLogined() is true.
            String userid = LoginController.isLogined() ? LoginController.getMasterUser().getUserid() : "-1";
            jsonObject.put("ab_id", abId);
            jsonObject.put("zhishi_date", zhishiDate);
            jsonObject.put("type", type ? "play" : "pause");
            jsonObject.put("user_id", userid);
            AnalysisEventItem event = new AnalysisEventItem("home", "zhishi_play_click", jsonObject.toString(), "", "");
            // The send is inside the try, so any exception while building the payload skips the
            // event entirely and only prints a stack trace, unlike the fmxly methods above, which
            // send a partial payload.
            commonInput(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // v350_首页适老化点击资源位
    public static void zhishi_story_click(int contentId, String contentType, String zhishiDate, int tabId, int subscript, String type, String abId) {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            String userid = LoginController.isLogined() ? LoginController.getMasterUser().getUserid() : "-1";
            jsonObject.put("zhishi_date", zhishiDate);
            jsonObject.put("content_id", contentId);
            jsonObject.put("content_type", contentType);
            jsonObject.put("user_id", userid);
            jsonObject.put("tab_id", tabId);
            jsonObject.put("subscript", subscript);
            jsonObject.put("ab_id", abId);
            jsonObject.put("type", type);
            AnalysisEventItem event = new AnalysisEventItem("home", "zhishi_story_click", jsonObject.toString(), "", "");
            commonInput(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * v3.5首页知识“更多”点击
     *
     * @param abId       ab测试分组
     * @param zhishiDate 知识日期
     * @param type       资源类型
     */
    public static void zhishi_more_click(int abId, String zhishiDate, String type) {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            String userid = LoginController.isLogined() ? LoginController.getMasterUser().getUserid() : "-1";
            jsonObject.put("ab_id", abId);
            jsonObject.put("zhishi_date", zhishiDate);
            jsonObject.put("user_id", userid);
            jsonObject.put("type", type);
            AnalysisEventItem event = new AnalysisEventItem("home", "zhishi_more_click",
                    jsonObject.toString(), "", "");
            commonInput(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * v3.5首页知识模块点击搜索
     */

    public static void v350_search_audio() {
        // This sends no payload and no user id.
        AnalysisEventItem event = new AnalysisEventItem("home", "search_audio", "", "", "");
        commonInput(event);
    }

    /**
     * 知识详情页rss按钮点击
     *
     * @param album_id
     * @param date
     * @param type     订阅/取消订阅
     */
    public static void v350_rss_click(int album_id, boolean type, String date) {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("album_id", album_id);
            jsonObject.put("zhishi_date", date);
            // Subscribe is sent as 1 and unsubscribe as 2, not 1/0.
            jsonObject.put("type", type ? 1 : 2);
            // The page name is spelled "zhishi_deatil", and every zhishi detail event must use
            // that same spelling to be grouped together.
            AnalysisEventItem event = new AnalysisEventItem("zhishi_deatil", "rss_click", jsonObject.toString(), "", "");
            commonInput(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 知识详情页排序按钮点击
     *
     * @param album_id
     * @param date
     * @param type     DESC:倒序，ASC：正序
     */
    public static void v350_ranking_click(int album_id, String date, boolean type) {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("album_id", album_id);
            jsonObject.put("zhishi_date", date);
            // A true type is sent as "DESC" and false as "ASC".
            jsonObject.put("ranking", type ? "DESC" : "ASC");
            AnalysisEventItem event = new AnalysisEventItem("zhishi_deatil", "ranking_click", jsonObject.toString(), "", "");
            commonInput(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 知识详情页知识卡片点击
     *
     * @param album_id
     * @param date
     */
    public static void v350_zhishi_card_click(int album_id, String date) {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("album_id", album_id);
            jsonObject.put("zhishi_date", date);
            AnalysisEventItem event = new AnalysisEventItem("zhishi_deatil", "zhishi_card_click", jsonObject.toString(), "", "");
            commonInput(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 知识详情页“有疑问点这里”点击
     */
    public static void v350_zhishi_button_click() {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("button_name", "question");
            AnalysisEventItem event = new AnalysisEventItem("zhishi_deatil", "button_click", jsonObject.toString(), "", "");
            commonInput(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 知识详情页tab页切换
     *
     * @param tab_id   tab序号
     * @param tab_name tab名称
     */
    public static void v350_zhishi_tab(int tab_id, String tab_name) {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("tab_id", tab_id);
            jsonObject.put("tab_name", tab_name);
            AnalysisEventItem event = new AnalysisEventItem("zhishi_deatil", "tab", jsonObject.toString(), "", "");
            commonInput(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 知识详情页主题按钮点击
     *
     * @param them_id
     * @param subscript 资源位序号
     */
    public static void v350_zhishi_them_click(int them_id, int subscript) {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("them_id", them_id);
            jsonObject.put("subscript", subscript);
            AnalysisEventItem event = new AnalysisEventItem("zhishi_deatil", "them_click", jsonObject.toString(), "", "");
            commonInput(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 知识详情页下载按钮点击 download_story
     */
    public static void v350_download_story(int album_id, String date, int content_id, String content_type) {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            if (LoginController.isLogined()) {
                // The user id is fetched but never added to the payload, so this event carries no
                // user_id.
                LoginController.getMasterUser().getUserid();
            }
            jsonObject.put("album_id", album_id);
            jsonObject.put("zhishi_date", date);
            jsonObject.put("content_id", content_id);
            jsonObject.put("content_type", content_type);
            AnalysisEventItem event = new AnalysisEventItem("zhishi_deatil", "download_story",
                    jsonObject.toString(), "", "");
            commonInput(event);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 知识详情页 点击单个资源点击
     *
     * @param album_id
     * @param date
     */
    public static void v350_story_click(int album_id, String date, int content_id, String content_type) {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            if (LoginController.isLogined()) {
                // The user id is fetched but discarded here too; only album, date and content
                // fields are sent.
                LoginController.getMasterUser().getUserid();
            }
            jsonObject.put("album_id", album_id);
            jsonObject.put("zhishi_date", date);
            jsonObject.put("content_id", content_id);
            jsonObject.put("content_type", content_type);
            AnalysisEventItem event = new AnalysisEventItem("zhishi_deatil", "story_click",
                    jsonObject.toString(), "", "");
            commonInput(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void zhishi_deatil_show(int album_id, String date) {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("album_id", album_id);
            jsonObject.put("zhishi_date", date);
            AnalysisEventItem event = new AnalysisEventItem("zhishi_deatil", "show",
                    jsonObject.toString(), "", "");
            commonInput(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 知识卡片弹框曝光
     *
     * @param album_id
     * @param date
     */
    public static void v350_zhishi_card_show(int album_id, String date) {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("album_id", album_id);
            jsonObject.put("zhishi_date", date);
            AnalysisEventItem event = new AnalysisEventItem("zhishi_card_detail", "zhishi_card_show",
                    jsonObject.toString(), "", "");
            commonInput(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 知识卡片 点击x关闭
     *
     * @param date
     */
    public static void v350_zhishi_card_close(String date) {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            String userid = LoginController.isLogined() ? LoginController.getMasterUser().getUserid() : "-1";

            jsonObject.put("zhishi_date", date);
            jsonObject.put("user_id", userid);
            AnalysisEventItem event = new AnalysisEventItem("zhishi_card_detail", "close",
                    jsonObject.toString(), "", "");
            commonInput(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * 知识卡片-点击下载图片
     *
     * @param date
     */
    public static void v350_zhishi_card_download_pic_click(String date) {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            String userid = LoginController.isLogined() ? LoginController.getMasterUser().getUserid() : "-1";

            jsonObject.put("zhishi_date", date);
            jsonObject.put("user_id", userid);
            AnalysisEventItem event = new AnalysisEventItem("zhishi_card_detail", "download_pic_click",
                    jsonObject.toString(), "", "");
            commonInput(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 知识卡片分享渠道点击
     *
     * @param abId
     * @param date
     * @param type 分享渠道
     */
    public static void v350_zhishi_card_share_click(int abId, String date, String type) {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            String userid = LoginController.isLogined() ? LoginController.getMasterUser().getUserid() : "-1";

            jsonObject.put("zhishi_date", date);
            jsonObject.put("type", type);
            jsonObject.put("user_id", userid);
            jsonObject.put("ab_id", abId);
            // The event name uses a hyphen ("share-channel"), while the other names in this class
            // use underscores.
            AnalysisEventItem event = new AnalysisEventItem("zhishi_card_detail", "share-channel",
                    jsonObject.toString(), "", "");
            commonInput(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 知识分类页曝光
     *
     * @param title 标题
     */
    public static void zhishi_category_show(String title) {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("title", title);
            AnalysisEventItem event = new AnalysisEventItem("zhishi_category", "show",
                    jsonObject.toString(), "", "");
            commonInput(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * v3.5首页知识加载完毕埋点
     *
     * @param zhishiShow 是否展示知识模块
     */
    public static void v350_zhishi_parenting_home_ready(boolean zhishiShow) {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            String userid = LoginController.isLogined() ? LoginController.getMasterUser().getUserid() : "-1";
            // Sent as "Y"/"N" rather than the 1/0 or login/logout styles used elsewhere.
            jsonObject.put("is_zhishi_show", zhishiShow ? "Y" : "N");
            jsonObject.put("user_id", userid);
            // The page name "parenting-home" is hyphenated and must match exactly for the
            // home-page events to group together.
            AnalysisEventItem event = new AnalysisEventItem("parenting-home", "parenting_home_ready",
                    jsonObject.toString(), "", "");
            commonInput(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * v3.5亲子首页知识资源点击埋点
     *
     * @param zhishiDate
     * @param abId
     * @param contentId
     * @param contentType
     * @param subscript
     */
    public static void v350_qinzi_zhishi_story_click(String zhishiDate, int abId, int contentId, String contentType, int subscript) {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            String userid = LoginController.isLogined() ? LoginController.getMasterUser().getUserid() : "-1";
            jsonObject.put("zhishi_date", zhishiDate);
            jsonObject.put("ab_id", abId);
            jsonObject.put("content_id", contentId);
            jsonObject.put("content_type", contentType);
            jsonObject.put("subscript", subscript);
            jsonObject.put("user_id", userid);
            AnalysisEventItem event = new AnalysisEventItem("parenting-home", "zhishi_story_click",
                    jsonObject.toString(), "", "");
            commonInput(event);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 亲子首页“已购”点击埋点
     *
     */
    public static void parenting_home_mybought() {
        // This event carries an empty payload.
        AnalysisEventItem event = new AnalysisEventItem("parenting-home", "my-bought",
                "", "", "");
        commonInput(event);
    }



    /**
     * moyimo  点故事
     *
     * @param pos
     */
    public static void moyimo_click_story(int pos, int id) {
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            // pos and id are sent as JSON numbers under "position" and "story_id".
            object.put("position", pos);
            object.put("story_id", id);
            AnalysisEventItem event = new AnalysisEventItem("touch-result", "click_story", object.toString(), "", "");
            commonInput(event);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * moyimo  摸头
     *
     */
    public static void moyimo_touch_head() {
        // Nothing in this body declares a checked exception; the catch only guards whatever event
        // construction or commonInput might throw at runtime.
        try {
            AnalysisEventItem event = new AnalysisEventItem("touch-result", "touch_head", "", "", "");
            commonInput(event);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 打卡引导页埋点
     * @param productId
     * @param fmxlycontId
     * @param typeIndex
     */
    public static void punch_clock_guide_data(String productId,long fmxlycontId,int typeIndex,String action) {
        // Both action and typeIndex only shape the payload: "type" is added just when action is
        // "edit_punch", and an index outside 0–4 adds no "type" key at all. Indexes 0 and 4 both
        // report "text", so the server cannot tell them apart.
        try {
            org.json.JSONObject object = new org.json.JSONObject();
            // String.valueOf turns a null productId into the four-letter text "null", so the key
            // is always present. The key here is camelCase "productId", unlike "product_id" in
            // publish_message_show, so the two events differ in field name.
            object.put("productId", String.valueOf(productId));
            // The long id is sent as a string, e.g. 12345L becomes "12345", not as a JSON number.
            object.put("content_id", String.valueOf(fmxlycontId));
            object.put("content_type", "fmxly");
            if ("edit_punch".equals(action)) {
                switch (typeIndex) {
                    case 0: object.put("type","text");
                        break;
                    case 1:object.put("type","pic");
                        break;
                    case 2:object.put("type","audio");
                        break;
                    case 3:object.put("type","video");
                        break;
                    case 4:object.put("type","text");
                        break;
                }
            }

            // The caller's action string becomes the event name under page "punch_guide", so every
            // distinct action value shows up as its own event.
            AnalysisEventItem event = new AnalysisEventItem("punch_guide", action, object.toString(), "", "");
            commonInput(event);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 发布成功页曝光
     * @param productId
     * @param fmxlycontId
     */
    public static void publish_message_show(String productId,long fmxlycontId) {
        try {
            org.json.JSONObject object = new org.json.JSONObject();
            object.put("product_id", productId);
            // The content id is sent as a string, as in punch_clock_guide_data, but the product
            // key is "product_id".
            object.put("content_id", String.valueOf(fmxlycontId));
            object.put("content_type", "fmxly");
            AnalysisEventItem event = new AnalysisEventItem("publish_msg", "show", object.toString(), "", "");
            commonInput(event);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reports a message being published. storyId is sent as a string under "content_id", so 42L
     * becomes "42".
     */
    public static void publish_message_publish(String productId, long storyId) {
        try {
            AnalysisEventItem item;
            org.json.JSONObject object = new org.json.JSONObject();
            // With org.json, putting a null value removes the key, so a null productId leaves
            // "product_id" out of the payload.
            object.put("product_id", productId);
            object.put("content_id", String.valueOf(storyId));
            object.put("content_type", "fmxly");

            item = new AnalysisEventItem("publish_msg", "publish", object.toString(), "", "");
            AnalysisBehaviorPointRecoder.commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same payload as publish_message_publish, sent with the "cancel" action instead of "publish".
     */
    public static void publish_message_cancel(String productId, long storyId) {
        try {
            AnalysisEventItem item;
            org.json.JSONObject object = new org.json.JSONObject();
            object.put("product_id", productId);
            object.put("content_id", String.valueOf(storyId));
            object.put("content_type", "fmxly");

            item = new AnalysisEventItem("publish_msg", "cancel", object.toString(), "", "");
            AnalysisBehaviorPointRecoder.commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same payload as the publish event plus a caller-supplied "type", sent with the "edit_punch"
     * action.
     */
    public static void publish_message_edit_punch(String productId, long storyId, String type) {
        try {
            AnalysisEventItem item;
            org.json.JSONObject object = new org.json.JSONObject();
            object.put("product_id", productId);
            object.put("content_id", String.valueOf(storyId));
            object.put("content_type", "fmxly");
            object.put("type", type);

            item = new AnalysisEventItem("publish_msg", "edit_punch", object.toString(), "", "");
            AnalysisBehaviorPointRecoder.commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any exception while building the payload, including a failing network or screen check, is
     * caught and printed, so a bad value never reaches the caller.
     */
    public static void global_play_error(String errorInfo, int id, String userid, String path) {
        try {
            // Network state is read first, before the JSON is built, so the flag reflects the
            // moment the error is reported.
            boolean isNetconnected = CommonBaseUtils.isNetworkAvailableNoTip();
            AnalysisEventItem item;
            org.json.JSONObject object = new org.json.JSONObject();
            object.put("story_id", id);
            // The "play_time" key is filled from the userid argument; the key name and the
            // argument are kept as they are.
            object.put("play_time", userid);
            object.put("story_url", path);
            object.put("errorinfo", errorInfo);
            // The value is the result of isScreenOn, so "is_screen_closed" below is "Y" only when
            // isScreenOn returns false.
            boolean isScreenclosed = SystemUtils.isScreenOn(BaseBridgeApp.getContext());
            object.put("is_screen_closed", isScreenclosed ? "N" : "Y");
            // Joined as model_release_sdk, for example a model "Pixel 5" on release "13" gives
            // "Pixel 5_13_33".
            object.put("android_version", Build.MODEL + "_" + Build.VERSION.RELEASE + "_" + Build.VERSION.SDK_INT);
            // Stored as a JSON boolean, unlike the "Y"/"N" strings used for the screen flag.
            object.put("is_netconnected", isNetconnected);

            // The full payload is also written to the error log before being queued, so it can be
            // seen even when reporting fails.
            LogUtil.e("global_play_error" + object.toString());
            item = new AnalysisEventItem("player", "play_error", object.toString(), "", "");
            AnalysisBehaviorPointRecoder.commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other methods, this one has no try/catch, so an exception from the item
     * constructor or commonInput reaches the caller.
     */
    public static void list_home_work_back() {
        // The params argument is an empty string rather than a JSON object, because this event
        // carries no fields.
        AnalysisEventItem item = new AnalysisEventItem("fmxly_task", "back", "", "", "");
        AnalysisBehaviorPointRecoder.commonInput(item);
    }

    // 打卡归档页展示
    public static void clockin_history_show(String product_id, String content_id, boolean is_punched) {
        try {
            AnalysisEventItem item = null;
            org.json.JSONObject object = new org.json.JSONObject();
            object.put("product_id", product_id);
            object.put("content_id", content_id);
            // Booleans are sent as the strings "Y"/"N", not as JSON true/false.
            object.put("is_punched", is_punched ? "Y" : "N");

            item = new AnalysisEventItem("punch_cardlist", "show", object.toString(), "", "");
            AnalysisBehaviorPointRecoder.commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 打卡归档页通用事件
    public static void clockin_history_common_event(String event, String product_id, String content_id) {
        try {
            AnalysisEventItem item = null;
            org.json.JSONObject object = new org.json.JSONObject();
            object.put("product_id", product_id);
            object.put("content_type", "fmxly");
            object.put("content_id", content_id);

            item = new AnalysisEventItem("punch_cardlist", event, object.toString(), "", "");
            AnalysisBehaviorPointRecoder.commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 打卡归档，评论删除
    public static void clockin_history_delete_comment(String productId, String storyId, String commentId, String content_id, String reply_id) {
        try {
            AnalysisEventItem item = null;
            org.json.JSONObject object = new org.json.JSONObject();
            object.put("product_id", productId);
            object.put("story_id", storyId);
            object.put("comment_id", commentId);
            object.put("content_type", "fmxly");
            object.put("content_id", content_id);
            object.put("reply_id", reply_id);

            item = new AnalysisEventItem("punch_cardlist", "delete_comment", object.toString(), "", "");
            AnalysisBehaviorPointRecoder.commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 打卡详情页展示
    public static void clockin_push_show(String productId, String storyId, boolean is_punched) {
        try {
            AnalysisEventItem item = null;
            org.json.JSONObject object = new org.json.JSONObject();
            object.put("product_id", productId);
            object.put("content_id", storyId);
            object.put("is_punched", is_punched ? "Y" : "N");

            item = new AnalysisEventItem("punch_detail", "show", object.toString(), "", "");
            AnalysisBehaviorPointRecoder.commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 打卡详情页通用事件
    public static void clockin_push_common_event(String event, String productId, String storyId) {
        try {
            AnalysisEventItem item = null;
            org.json.JSONObject object = new org.json.JSONObject();
            object.put("product_id", productId);
            object.put("content_type", "fmxly");
            object.put("content_id", storyId);

            item = new AnalysisEventItem("punch_detail", event, object.toString(), "", "");
            AnalysisBehaviorPointRecoder.commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 讨论详情页通用事件
    public static void discuss_common_event(String event, String productId, String storyId) {
        try {
            AnalysisEventItem item = null;
            org.json.JSONObject object = new org.json.JSONObject();
            object.put("product_id", productId);
            object.put("content_type", "fmxly");
            object.put("content_id", storyId);

            item = new AnalysisEventItem("talk_detail", event, object.toString(), "", "");
            AnalysisBehaviorPointRecoder.commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 讨论详情页评论删除
    public static void discuss_delete_comment(String productId, String commentId, String content_id, String reply_id) {
        try {
            AnalysisEventItem item = null;
            org.json.JSONObject object = new org.json.JSONObject();
            object.put("product_id", productId);
            object.put("comment_id", commentId);
            object.put("content_type", "fmxly");
            object.put("content_id", content_id);
            object.put("reply_id", reply_id);

            item = new AnalysisEventItem("talk_detail", "delete_comment", object.toString(), "", "");
            AnalysisBehaviorPointRecoder.commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 老师区域展示
    public static void teacher_area_show(String productId, String storyId) {
        try {
            AnalysisEventItem item = null;
            org.json.JSONObject object = new org.json.JSONObject();
            object.put("product_id", productId);
            object.put("content_type", "fmxly");
            object.put("content_id", storyId);

            item = new AnalysisEventItem("teacher_region", "show", object.toString(), "", "");
            AnalysisBehaviorPointRecoder.commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 老师区域通用事件
    public static void teacher_common_event(String event, String productId, String stageId, String storyId) {
        try {
            AnalysisEventItem item = null;
            org.json.JSONObject object = new org.json.JSONObject();
            object.put("product_id", productId);
            object.put("stage_id", stageId);
            object.put("content_type", "fmxly");
            object.put("content_id", storyId);

            item = new AnalysisEventItem("teacher_region", event, object.toString(), "", "");
            AnalysisBehaviorPointRecoder.commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 老师作品页面显示
    public static void teacher_work_show(String productId, long stageId, String storyId) {
        try {
            AnalysisEventItem item = null;
            org.json.JSONObject object = new org.json.JSONObject();
            object.put("product_id", productId);
            // stageId is a long here, so it is stored as a JSON number, whereas
            // teacher_common_event stores it as a string.
            object.put("stage_id", stageId);
            object.put("content_type", "fmxly");
            object.put("content_id", storyId);

            item = new AnalysisEventItem("teacher_worker_region", "show", object.toString(), "", "");
            AnalysisBehaviorPointRecoder.commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 老师作品区域，课程点击
    public static void teacher_work_mcorse_click(String productId, String stageId, String story_id, String storyId) {
        try {
            AnalysisEventItem item = null;
            org.json.JSONObject object = new org.json.JSONObject();
            object.put("product_id", productId);
            object.put("stage_id", stageId);
            object.put("story_id", story_id);
            object.put("content_type", "fmxly");
            object.put("content_id", storyId);

            item = new AnalysisEventItem("teacher_worker_region", "mcorse_click", object.toString(), "", "");
            AnalysisBehaviorPointRecoder.commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // 课程详情页通用事件
    public static void course_detail_common_storyid_event(String event, String contenttype, String productId, String story_id, String storyId) {
        try {
            AnalysisEventItem item = null;
            org.json.JSONObject object = new org.json.JSONObject();
            object.put("product_id", productId);
            object.put("story_id", story_id);
            object.put("content_type", contenttype);
            object.put("content_id", storyId);
            // Annual-membership state is read when the event is recorded and sent as 1 or 0, not
            // as "Y"/"N".
            object.put("is_vip_year", MemberUtils.isAvailableYearMember() ? 1 : 0);

            item = new AnalysisEventItem("mcorse_detail", event, object.toString(), "", "");
            AnalysisBehaviorPointRecoder.commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 课程详情页作业入口
    public static void course_homework_storyid_event(String contenttype, String productId, String story_id, String storyId, String entry) {
        try {
            AnalysisEventItem item = null;
            org.json.JSONObject object = new org.json.JSONObject();
            object.put("product_id", productId);
            object.put("story_id", story_id);
            object.put("content_type", contenttype);
            object.put("content_id", storyId);
            object.put("is_vip_year", MemberUtils.isAvailableYearMember() ? 1 : 0);
            object.put("entry", entry);

            item = new AnalysisEventItem("mcorse_detail", "homework", object.toString(), "", "");
            AnalysisBehaviorPointRecoder.commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 课程详情页选择
    public static void course_selection_event(String contenttype, String productId, String story_id, String storyId, String select_id) {
        try {
            AnalysisEventItem item = null;
            org.json.JSONObject object = new org.json.JSONObject();
            object.put("product_id", productId);
            object.put("story_id", story_id);
            object.put("content_type", contenttype);
            object.put("content_id", storyId);
            object.put("is_vip_year", MemberUtils.isAvailableYearMember() ? 1 : 0);
            object.put("select_id", select_id);

            item = new AnalysisEventItem("mcorse_detail", "selection", object.toString(), "", "");
            AnalysisBehaviorPointRecoder.commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 视频播放事件
    public static void video_common_event(String eventname, String event, String productId, String storyId, boolean is_full_screen, String type, String contentId) {
        try {
            AnalysisEventItem item = null;
            org.json.JSONObject object = new org.json.JSONObject();
            object.put("product_id", productId);
            // "story_id" is filled from the type argument and "type" from the storyId argument;
            // callers must pass values in that order to get the keys they expect.
            object.put("story_id", type);
            object.put("type", storyId);
            object.put("is_full_screen", is_full_screen ? "Y" : "N");
            object.put("content_type", "fmxly");
            object.put("content_id", contentId);

            item = new AnalysisEventItem(eventname, event, object.toString(), "", "");
            AnalysisBehaviorPointRecoder.commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 音频点击
    public static void course_audio_event(String productId, String story_id, String type, String content_id) {
        try {
            AnalysisEventItem item = null;
            org.json.JSONObject object = new org.json.JSONObject();
            object.put("product_id", productId);
            object.put("story_id", story_id);
            object.put("type", type);
            object.put("content_type", "fmxly");
            object.put("content_id", content_id);

            // The action name uses a hyphen, "audio-click", unlike the underscore names of the
            // other actions.
            item = new AnalysisEventItem("mcorse_detail", "audio-click", object.toString(), "", "");
            AnalysisBehaviorPointRecoder.commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // 课程详情页通用事件
    public static void course_commen_event(String event, String productId, String storyId, String content_id) {
        try {
            AnalysisEventItem item = null;
            org.json.JSONObject object = new org.json.JSONObject();
            object.put("product_id", productId);
            object.put("story_id", storyId);
            // The content type is fixed to "course" here, while the punch and homework events use
            // "fmxly".
            object.put("content_type", "course");
            object.put("content_id", content_id);
            object.put("is_vip_year", MemberUtils.isAvailableYearMember() ? 1 : 0);

            item = new AnalysisEventItem("mcorse_detail", event, object.toString(), "", "");
            AnalysisBehaviorPointRecoder.commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 打卡作品删除
    public static void course_delete_work(String productId, String storyId, String commentId, String content_id, String reply_id) {
        try {
            AnalysisEventItem item = null;
            org.json.JSONObject object = new org.json.JSONObject();
            object.put("product_id", productId);
            object.put("story_id", storyId);
            object.put("comment_id", commentId);
            object.put("content_type", "course");
            object.put("content_id", content_id);
            object.put("reply_id", reply_id);
            object.put("is_vip_year", MemberUtils.isAvailableYearMember() ? 1 : 0);

            item = new AnalysisEventItem("mcorse_detail", "delete_work", object.toString(), "", "");
            AnalysisBehaviorPointRecoder.commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 评论区评论删除
    public static void course_delete_comment(String productId, String storyId, String commentId, String content_id, String reply_id) {
        try {
            AnalysisEventItem item = null;
            org.json.JSONObject object = new org.json.JSONObject();
            object.put("product_id", productId);
            object.put("story_id", storyId);
            object.put("comment_id", commentId);
            object.put("content_type", "course");
            object.put("content_id", content_id);
            object.put("reply_id", reply_id);
            object.put("is_vip_year", MemberUtils.isAvailableYearMember() ? 1 : 0);

            item = new AnalysisEventItem("mcorse_detail", "delete_comment", object.toString(), "", "");
            AnalysisBehaviorPointRecoder.commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 评论区回复删除
    public static void course_delete_reply(String productId, String storyId, String commentId, String content_id, String reply_id) {
        try {
            AnalysisEventItem item = null;
            org.json.JSONObject object = new org.json.JSONObject();
            object.put("product_id", productId);
            object.put("story_id", storyId);
            object.put("comment_id", commentId);
            object.put("content_id", content_id);
            object.put("reply_id", reply_id);
            object.put("is_vip_year", MemberUtils.isAvailableYearMember() ? 1 : 0);

            item = new AnalysisEventItem("mcorse_detail", "delete_reply", object.toString(), "", "");
            AnalysisBehaviorPointRecoder.commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 提问删除
    public static void course_delete_question(String productId, String storyId, String content_id) {
        try {
            AnalysisEventItem item = null;
            org.json.JSONObject object = new org.json.JSONObject();
            object.put("product_id", productId);
            object.put("story_id", storyId);
            object.put("content_type", "course");
            object.put("content_id", content_id);
            object.put("is_vip_year", MemberUtils.isAvailableYearMember() ? 1 : 0);

            item = new AnalysisEventItem("mcorse_detail", "delete_question", object.toString(), "", "");
            AnalysisBehaviorPointRecoder.commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 课程页面按钮的点击。
    public static void mcorse_detail_button_click(long course_id, String button_name) {
        try {
            AnalysisEventItem item = null;
            org.json.JSONObject object = new org.json.JSONObject();
            // course_id is a long and is sent as a JSON number.
            object.put("course_id", course_id);
            object.put("button_name", button_name);

            item = new AnalysisEventItem("mcorse_detail", "button_click", object.toString(), "", "");
            AnalysisBehaviorPointRecoder.commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 课程页面弹窗的弹出
    public static void mcorse_detail_popup_show(long course_id, String popup_name) {
        try {
            AnalysisEventItem item = null;
            org.json.JSONObject object = new org.json.JSONObject();
            object.put("course_id", course_id);
            object.put("popup_name", popup_name);

            item = new AnalysisEventItem("mcorse_detail", "popup_show", object.toString(), "", "");
            AnalysisBehaviorPointRecoder.commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 我的作品通用事件
    public static void homework_common_event(String event, String productId, String story_id, String content_id) {
        try {
            AnalysisEventItem item = null;
            org.json.JSONObject object = new org.json.JSONObject();
            object.put("product_id", productId);
            // "story_id" is added only when it is non-empty, so both null and "" leave the key
            // out. The other fields are always written.
            if (!TextUtils.isEmpty(story_id)) {
                object.put("story_id", story_id);
            }
            object.put("content_type", "fmxly");
            object.put("content_id", content_id);

            item = new AnalysisEventItem("my_work", event, object.toString(), "", "");
            AnalysisBehaviorPointRecoder.commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 我的作品评论删除
    public static void homework_delete_comment(String productId, String storyId, String commentId, String content_id, String reply_id) {
        try {
            AnalysisEventItem item = null;
            org.json.JSONObject object = new org.json.JSONObject();
            object.put("product_id", productId);
            object.put("story_id", storyId);
            object.put("comment_id", commentId);
            object.put("content_type", "fmxly");
            object.put("content_id", content_id);
            object.put("reply_id", reply_id);

            item = new AnalysisEventItem("my_work", "delete_comment", object.toString(), "", "");
            AnalysisBehaviorPointRecoder.commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 打卡详情页-评论区，评论删除
    public static void clockin_push_delete_comment(String productId, String storyId, String commentId, String content_id, String reply_id) {
        try {
            AnalysisEventItem item = null;
            org.json.JSONObject object = new org.json.JSONObject();
            object.put("product_id", productId);
            object.put("story_id", storyId);
            object.put("comment_id", commentId);
            object.put("content_type", "fmxly");
            object.put("content_id", content_id);
            object.put("reply_id", reply_id);

            item = new AnalysisEventItem("punch_detail", "delete_comment", object.toString(), "", "");
            AnalysisBehaviorPointRecoder.commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 导航详情页-试听
    public static void nav_detail_audition(int contentid, String contenttype) {
        try {
            AnalysisEventItem item = null;
            org.json.JSONObject object = new org.json.JSONObject();
            // These keys have no underscore ("contentid", "contenttype"), unlike the "content_id"
            // and "content_type" used elsewhere.
            object.put("contentid", contentid);
            object.put("contenttype", contenttype);

            item = new AnalysisEventItem("nav_detail", "audition", object.toString(), "", "");
            AnalysisBehaviorPointRecoder.commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	/**
	 * org.json's put declares the checked JSONException, so the org.json builders need this try;
	 * any failure is printed and the event is dropped instead of reaching the caller.
	 */
	public static void nav_detail_content_click(int contentid, String contenttype) {
		try {
			org.json.JSONObject jsonObject = new org.json.JSONObject();
			// contentid is stored as a JSON number, while contenttype is stored as a string;
			// org.json removes the key when put is given a null value, so a null contenttype
			// leaves the key out of the payload.
			jsonObject.put("contentid", contentid);
			jsonObject.put("contenttype", contenttype);
			AnalysisEventItem item = new AnalysisEventItem("nav_detail",
					"content_click",
					NBSJSONObjectInstrumentation.toString(jsonObject),
					"", "");
			commonInput(item);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void navdetail_more(String contenttype) {
		try {
			org.json.JSONObject jsonObject = new org.json.JSONObject();
			jsonObject.put("contenttype", contenttype);
			AnalysisEventItem item = new AnalysisEventItem("nav_detail",
					"more", NBSJSONObjectInstrumentation.toString(jsonObject), "",
					"");
			commonInput(item);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void more_detail_show(String contenttype) {
		try {
			org.json.JSONObject jsonObject = new org.json.JSONObject();
			jsonObject.put("contenttype", contenttype);
			AnalysisEventItem item = new AnalysisEventItem("more_detail",
					"show", NBSJSONObjectInstrumentation.toString(jsonObject),
					"", "");
			commonInput(item);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void more_detail_content_click(int contentid,
			String contenttype) {
		try {
			org.json.JSONObject jsonObject = new org.json.JSONObject();
			jsonObject.put("contentid", contentid);
			jsonObject.put("contenttype", contenttype);
			AnalysisEventItem item = new AnalysisEventItem("more_detail",
					"content_click",
					NBSJSONObjectInstrumentation.toString(jsonObject),
					"", "");
			commonInput(item);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void more_detail_audition(int contentid, String contenttype) {
		try {
			org.json.JSONObject jsonObject = new org.json.JSONObject();
			jsonObject.put("contentid", contentid);
			jsonObject.put("contenttype", contenttype);
			AnalysisEventItem item = new AnalysisEventItem("more_detail",
					"audition",
					NBSJSONObjectInstrumentation.toString(jsonObject),
					"", "");
			commonInput(item);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void certificate_detail_show(String json) {
		try {
			// The caller's json string is passed on unchanged and unchecked; the try here only
			// keeps a failure in building or recording the item from reaching the caller.
			AnalysisEventItem item = new AnalysisEventItem("certificate_detail", "show", json, "", "");
			commonInput(item);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void certificate_detail_audio_click(String json) {
		try {
			AnalysisEventItem item = new AnalysisEventItem("certificate_detail", "audio-click", json, "", "");
			commonInput(item);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void certificate_detail_share_trigger(String contentid, String type) {
		try {
			org.json.JSONObject jsonObject = new org.json.JSONObject();
			jsonObject.put("contentid", contentid);
			// contenttype is fixed to "fmxly" whatever the caller shares, and contentid stays a
			// string here, unlike the int contentid of the nav and more builders.
			jsonObject.put("contenttype", "fmxly");
			jsonObject.put("type", type);
			AnalysisEventItem item = new AnalysisEventItem("certificate_detail", "share_trigger", NBSJSONObjectInstrumentation.toString(jsonObject), "", "");
			commonInput(item);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * There is no try block here or in the Gson builders below, so any exception from the
	 * constructor or commonInput reaches the caller, unlike the org.json builders above.
	 */
	public static void my_order_show() {
		AnalysisEventItem item = new AnalysisEventItem("my-order", "show", "", "", "");
		commonInput(item);
	}
	
	public static void my_order_back() {
		AnalysisEventItem item = new AnalysisEventItem("my-order", "back", "", "", "");
		commonInput(item);
	}
	
	public static void my_order_click_goods(String json) {
		AnalysisEventItem item = new AnalysisEventItem("my-order", "click-goods", json, "", "");
		commonInput(item);
	}
	
	public static void my_order_logistics(String json) {
		AnalysisEventItem item = new AnalysisEventItem("my-order", "logistics", json, "", "");
		commonInput(item);
	}
	
	public static void my_order_buy(String json) {
		AnalysisEventItem item = new AnalysisEventItem("my-order", "buy", json, "", "");
		commonInput(item);
	}
	
	public static void my_order_cancel(String json) {
		AnalysisEventItem item = new AnalysisEventItem("my-order", "cancel", json, "", "");
		commonInput(item);
	}

	public static void new_user_mask(String action, String json){
		AnalysisEventItem item = new AnalysisEventItem("home", action, json, "", "");
		commonInput(item);
	}

	public static void new_user_get_gift(String action, String product_id, String button_name, String popup_name, String type){
		// Gson's addProperty throws no checked exception, which is why the Gson builders need no
		// try/catch.
		JsonObject jsonObject=new JsonObject();
		// A null or empty product_id is sent as "-", so the product_id key is always present;
		// button_name and popup_name, by contrast, are left out entirely when empty.
		if(!TextUtils.isEmpty(product_id)) {
			jsonObject.addProperty("product_id", product_id);
		}else{
			jsonObject.addProperty("product_id", "-");
		}
		if(!TextUtils.isEmpty(button_name)){
			jsonObject.addProperty("button_name", button_name);
		}
		if(!TextUtils.isEmpty(popup_name)){
			jsonObject.addProperty("popup_name", popup_name);
		}
		// Login state is sent as the string "1" or "0", not as a boolean.
		jsonObject.addProperty("is_login", LoginController.isLogined()?"1":"0");
		jsonObject.addProperty("type", type);
		jsonObject.addProperty("vip_status", getVipStatus());

		jsonObject.addProperty("card_type", getVipType());


		AnalysisEventItem item = new AnalysisEventItem("home", action, jsonObject.toString(), "", "");
		commonInput(item);
	}
	public static void layer_show_460(String page, String name) {
		JsonObject jsonObject=new JsonObject();
		jsonObject.addProperty("layer_name", name);
		AnalysisEventItem item = new AnalysisEventItem(page, "layer_show", jsonObject.toString(), "", "");
		commonInput(item);
	}

	public static void layer_close_460(String page, String name) {
		JsonObject jsonObject=new JsonObject();
		jsonObject.addProperty("layer_name", name);
		AnalysisEventItem item = new AnalysisEventItem(page, "layer_close", jsonObject.toString(), "", "");
		commonInput(item);
	}

	public static void layer_click_460(String page, String name, String id, String type, String product_id, String isSuccess) {
		JsonObject jsonObject=new JsonObject();
		// click_type is always sent as an empty string, so the key is present but never carries a
		// value.
		jsonObject.addProperty("click_type", "");
		jsonObject.addProperty("layer_name", name);
		jsonObject.addProperty("content_id", id);
		jsonObject.addProperty("content_type", type);
		jsonObject.addProperty("product_id", product_id);
		// is_success is added only when non-empty, so a null or empty value drops the key instead
		// of sending "".
		if (!TextUtils.isEmpty(isSuccess)) {
			jsonObject.addProperty("is_success", isSuccess);
		}
		AnalysisEventItem item = new AnalysisEventItem(page, "layer_click", jsonObject.toString(), "", "");
		commonInput(item);
	}


	public static void special_folder_click(String type) {
		JsonObject jsonObject=new JsonObject();
		jsonObject.addProperty("click_type", type);
		AnalysisEventItem item = new AnalysisEventItem("them_detail", "fold_click", jsonObject.toString(), "", "");
		commonInput(item);
	}

	/**
	 * 点击电视投屏埋点
	 */
	public static void projection_assistant() {
		AnalysisEventItem item = new AnalysisEventItem("mcorse_detai", "projection_assistant", "", "", "");
		commonInput(item);
	}
	public static void projection(String product_id, String story_id) {
		JsonObject jsonObject=new JsonObject();
		jsonObject.addProperty("product_id", product_id);
		jsonObject.addProperty("story_id", story_id);
		AnalysisEventItem item = new AnalysisEventItem("mcorse_detai", "projection", jsonObject.toString(), "", "");
		commonInput(item);
	}
	public static void exitProjection(String product_id, String story_id) {
		JsonObject jsonObject=new JsonObject();
		jsonObject.addProperty("product_id", product_id);
		jsonObject.addProperty("story_id", story_id);
		AnalysisEventItem item = new AnalysisEventItem("mcorse_detai", "exist_projection", jsonObject.toString(), "", "");
		commonInput(item);
	}



	/**
	 * 	随机播放 - 底部导航栏
	 */
	public static void radio_nav(int index){
		JsonObject jsonObject=new JsonObject();
		// An index other than 0, 1 or 2 falls through the switch and sends navname "", so the
		// event is still recorded.
		String navName = "";
		switch (index){
			case 0:
				navName = "morning";
				break;
			case 1:
				navName = "random";
				break;
			case 2:
				navName = "sleep";
				break;
		}

		jsonObject.addProperty("navname", navName);
		AnalysisEventItem item = new AnalysisEventItem("radio", "nav", jsonObject.toString(), "", "");
		commonInput(item);
	}

	/**
	 * 	随机播放/助睡模式播放 - 点击返回
	 */
	public static void radio_back(){

		AnalysisEventItem item = new AnalysisEventItem("radio", "back", "", "", "");
		commonInput(item);
	}

	/**
	 *	显示助睡模式播放页
	 */
	public static void radio_sleep_show(){
		AnalysisEventItem item = new AnalysisEventItem("radio_sleep", "show", "", "", "");
		commonInput(item);
	}

	/**
	 *	助睡模式播放页 -  定时点击确认
	 */
	public static void radio_sleep_popup_click(){
		AnalysisEventItem item = new AnalysisEventItem("radio_sleep", "popup_click", "", "", "");
		commonInput(item);
	}

	/**
	 * 	助睡模式播放页 -  定时弹窗显示
	 */
	public static void radio_sleep_popup_show(){
		AnalysisEventItem item = new AnalysisEventItem("radio_sleep", "popup_show", "", "", "");
		commonInput(item);
	}

	/**
	 * 	助睡模式播放页 -  定时弹窗关闭
	 */
	public static void radio_sleep_popup_close(){
		AnalysisEventItem item = new AnalysisEventItem("radio_sleep", "popup_close", "", "", "");
		commonInput(item);
	}


	/**
	 * 	助睡模式播放页 -  按钮点击
	 */
	public static void radio_sleep_button_click(String button_name){
		JsonObject jsonObject=new JsonObject();

		jsonObject.addProperty("button_name", button_name);
		AnalysisEventItem item = new AnalysisEventItem("radio_sleep", "button_click", jsonObject.toString(), "", "");
		commonInput(item);
	}

	/**
	 *  助睡模式播放页 - 点击播放
	 */
	public static void radio_sleep_play_click(String story_type, String type){
		JsonObject jsonObject=new JsonObject();

		jsonObject.addProperty("story_type", story_type);
		jsonObject.addProperty("type", type);
		AnalysisEventItem item = new AnalysisEventItem("radio_sleep", "play_click", jsonObject.toString(), "", "");
		commonInput(item);
	}

	/**
	 *  助睡模式播放页 - 浮层显示
	 */
	public static void radio_sleep_layer_show(String layer_name){
		JsonObject jsonObject=new JsonObject();

		jsonObject.addProperty("layer_name", layer_name);
		AnalysisEventItem item = new AnalysisEventItem("radio_sleep", "layer_show", jsonObject.toString(), "", "");
		commonInput(item);
	}

	/**
	 * 	助睡模式播放页 - 浮层标签点击
	 */
	public static void radio_sleep_layer_click(String layer_name, int index){
		JsonObject jsonObject=new JsonObject();
		jsonObject.addProperty("layer_name", layer_name);
		// Only index 0 maps to "tab_story"; every other index, negative ones included, is reported
		// as "tab_ablum".
		jsonObject.addProperty("tab_name", index==0?"tab_story":"tab_ablum");
		AnalysisEventItem item = new AnalysisEventItem("radio_sleep", "layer_click", jsonObject.toString(), "", "");
		commonInput(item);
	}

	/**
	 *  助睡模式播放页 - 互动按钮点击
	 */
	public static void radio_sleep_interaction_click(String layer_name, String button_name, int content_id){
		JsonObject jsonObject=new JsonObject();
		jsonObject.addProperty("layer_name", layer_name);
		jsonObject.addProperty("button_name", button_name);
		// content_id is sent as a string, so 42 becomes "42"; rankingListStoryAlbum sends the same
		// field as a number.
		jsonObject.addProperty("content_id", content_id+"");
		jsonObject.addProperty("content_type", "story");

		AnalysisEventItem item = new AnalysisEventItem("radio_sleep", "interaction_click", jsonObject.toString(), "", "");
		commonInput(item);
	}

	/**
	 * 	助睡模式播放页 - 进入故事页
	 */
	public static void radio_sleep_story_album(String layer_name, String content_type, int content_id, int is_buyed, String pay_type){
		JsonObject jsonObject=new JsonObject();
		jsonObject.addProperty("layer_name", layer_name);
		jsonObject.addProperty("content_type", content_type);
		jsonObject.addProperty("content_id", content_id+"");
		jsonObject.addProperty("is_buyed", is_buyed+"");
		jsonObject.addProperty("pay_type", pay_type);

		AnalysisEventItem item = new AnalysisEventItem("radio_sleep", "story_album", jsonObject.toString(), "", "");
		commonInput(item);
	}

	/**
	 * 	随机播放页 - 曝光
	 */
	public static void random_show(){
		AnalysisEventItem item = new AnalysisEventItem("random", "show", "", "", "");
		commonInput(item);
	}
	/**
	 * 	随机播放页 - 播放按钮 (点击播放列表， 点击播放一)
	 */
	public static void random_play_click(String play_type, boolean isPlayList){
		JsonObject jsonObject=new JsonObject();
		jsonObject.addProperty("play_type", play_type);
		jsonObject.addProperty("button_name", isPlayList?"play_list":"play_one");

		AnalysisEventItem item = new AnalysisEventItem("random", "play_click", jsonObject.toString(), "", "");
		commonInput(item);
	}
	/**
	 * 	随机播放页 - 互动按钮点击
	 */
	public static void random_interaction_click(String button_name, int content_id, String content_name, int is_column){
		JsonObject jsonObject=new JsonObject();
		jsonObject.addProperty("button_name", button_name);
		jsonObject.addProperty("content_id", content_id+"");
		jsonObject.addProperty("content_type", "story");
		jsonObject.addProperty("content_name", content_name);
		// is_column is sent as a number and is 1 only when the argument is exactly 1; 2 or -1 both
		// become 0.
		jsonObject.addProperty("is_column", is_column==1?1:0);

		AnalysisEventItem item = new AnalysisEventItem("random", "interaction_click", jsonObject.toString(), "", "");
		commonInput(item);
	}



	/**
	 * 	晨间电台页 - 曝光
	 */
	public static void radio_morning_show(){

		AnalysisEventItem item = new AnalysisEventItem("radio_morning", "show", "", "", "");
		commonInput(item);
	}


	/**
	 *  晨间电台页 - 按钮点击
	 */
	public static void radio_morning_button_click(String button_name){
		JsonObject jsonObject=new JsonObject();

		jsonObject.addProperty("button_name", button_name);
		AnalysisEventItem item = new AnalysisEventItem("radio_morning", "button_click", jsonObject.toString(), "", "");
		commonInput(item);
	}
	/**
	 * 	晨间电台页 - 播放按钮 (点击播放列表， 点击播放一)
	 */
	public static void radio_morning_play_click(String play_type, boolean isPlayList){
		JsonObject jsonObject=new JsonObject();
		jsonObject.addProperty("play_type", play_type);
		jsonObject.addProperty("button_name", isPlayList?"play_list":"play_one");

		AnalysisEventItem item = new AnalysisEventItem("radio_morning", "play_click", jsonObject.toString(), "", "");
		commonInput(item);
	}

	/**
	 * 	晨间电台页 - 互动按钮点击
	 */
	public static void radio_morning_interaction_click(String button_name, int content_id, String content_name, int is_column){
		JsonObject jsonObject=new JsonObject();
		jsonObject.addProperty("button_name", button_name);
		jsonObject.addProperty("content_id", content_id+"");
		jsonObject.addProperty("content_type", "story");
		jsonObject.addProperty("content_name", content_name);
		jsonObject.addProperty("is_column", is_column==1?1:0);

		AnalysisEventItem item = new AnalysisEventItem("radio_morning", "interaction_click", jsonObject.toString(), "", "");
		commonInput(item);
	}


	/**
	 *  晨间电台页 / 礼物页 - 点击分享按钮
	 */
	public static void radio_morning_share_trigger(boolean isGift, int freshLevel){
		JsonObject jsonObject=new JsonObject();
		// The level is suffixed with "day", so a freshLevel of 7 becomes "7day".
		jsonObject.addProperty("text_content", freshLevel + "day");
		// The same event is filed under the gift page or the morning radio page depending on
		// isGift; the four share methods must choose the key the same way.
		String key = isGift ? "morning_gift" : "radio_morning";
		AnalysisEventItem item = new AnalysisEventItem(key, "share_trigger", jsonObject.toString(), "", "");
		commonInput(item);
	}

	/**
	 *  晨间电台页 / 礼物页 - 选择分享渠道
	 */
	public static void radio_morning_share_channel(boolean isGift, int freshLevel,String shareTo){
		JsonObject jsonObject=new JsonObject();
		jsonObject.addProperty("text_content", freshLevel + "day");
		jsonObject.addProperty("share_to", shareTo);
		String key = isGift ? "morning_gift" : "radio_morning";
		AnalysisEventItem item = new AnalysisEventItem(key, "share_channel", jsonObject.toString(), "", "");
		commonInput(item);
	}

	/**
	 *  晨间电台页 / 礼物页 - 取消分享
	 */
	public static void radio_morning_share_cancel(boolean isGift, int freshLevel,String shareTo){
		JsonObject jsonObject=new JsonObject();
		jsonObject.addProperty("text_content", freshLevel + "day");
		jsonObject.addProperty("share_to", shareTo);
		String key = isGift ? "morning_gift" : "radio_morning";
		AnalysisEventItem item = new AnalysisEventItem(key, "share_cancel", jsonObject.toString(), "", "");
		commonInput(item);
	}

	/**
	 *  晨间电台页 / 礼物页 - 分享成功
	 */
	public static void radio_morning_share_success(boolean isGift, int freshLevel,String shareTo){
		JsonObject jsonObject=new JsonObject();
		jsonObject.addProperty("text_content", freshLevel + "day");
		jsonObject.addProperty("share_to", shareTo);
		String key = isGift ? "morning_gift" : "radio_morning";
		AnalysisEventItem item = new AnalysisEventItem(key, "share_success",jsonObject.toString(), "", "");
		commonInput(item);
	}


	/**
	 *  晨间电台页 - 浮层曝光
	 */
	public static void radio_morning_layer_show( boolean show_7  ){
		JsonObject jsonObject=new JsonObject();
		// The show_7 flag selects which layer is reported; "target" and "morning_remind" are the
		// only two values.
		jsonObject.addProperty("layer_name", show_7?"target":"morning_remind");   //领取目标  晨间提醒引导弹窗
		AnalysisEventItem item = new AnalysisEventItem("radio_morning", "layer_show", jsonObject.toString(), "", "");
		commonInput(item);
	}

	public static void radio_morning_layer_click( boolean show_7, boolean yes_value ){

		JsonObject jsonObject=new JsonObject();
		jsonObject.addProperty("layer_name", show_7?"target":"morning_remind");   //领取目标  晨间提醒引导弹窗
		// The button mapping is: a declined click is "close" for either layer; an accepted click
		// is "remind_me" on the target layer and "receive" on the morning_remind layer.
		String lable = "";
		if(yes_value){
			if(show_7){
				lable = "remind_me";
			} else {
				lable = "receive";
			}
		} else {
			lable = "close";
		}
		jsonObject.addProperty("button_name",lable);
		AnalysisEventItem item = new AnalysisEventItem("radio_morning", "layer_click", jsonObject.toString(), "", "");
		commonInput(item);
	}

	/**
	 *  晨间电台礼物页曝光
	 */
	public static void morning_gift_show(){

		AnalysisEventItem item = new AnalysisEventItem("morning_gift", "show", "", "", "");
		commonInput(item);
	}


	/**
	 *  礼物页按钮点击
	 */
	public static void morning_gift_button_click( String button_name  ){
		JsonObject jsonObject=new JsonObject();
		jsonObject.addProperty("button_name", button_name);
		AnalysisEventItem item = new AnalysisEventItem("morning_gift", "button_click", jsonObject.toString(), "", "");
		commonInput(item);
	}

	/**
	 *  礼物页礼品选择
	 */
	public static void morning_gift_gift( String name,  boolean is_select){
		JsonObject jsonObject=new JsonObject();
		// type is always "hat", whatever gift name is passed.
		jsonObject.addProperty("type", "hat");
		jsonObject.addProperty("name", name);
		jsonObject.addProperty("click_type", is_select?"select":"cancel");
		AnalysisEventItem item = new AnalysisEventItem("morning_gift", "gift", jsonObject.toString(), "", "");
		commonInput(item);
	}

	/**
	 * 已购页面 - “更新” 按钮 和 “重新购买”按钮
	 */
	public static void myBoughtButtonClick(boolean isBuyed){
		JsonObject jsonObject=new JsonObject();
		// A true flag reports "resent_update" and a false one "resent_buy".
		jsonObject.addProperty("button_name", isBuyed?"resent_update":"resent_buy");
		AnalysisEventItem item = new AnalysisEventItem("my-bought", "button_click", jsonObject.toString(), "", "");
		commonInput(item);
	}
	/**
	 * 排行榜曝光
	 */

	public static void rankingListShow(){
		AnalysisEventItem item = new AnalysisEventItem("ranking_list", "show", "", "", "");
		commonInput(item);
	}

	/**
	 * 排行榜页面 - 按钮点击
	 */
	public static void rankingListButtonClick(String buttonname){
		JsonObject jsonObject=new JsonObject();
		jsonObject.addProperty("button_name", buttonname);
		AnalysisEventItem item = new AnalysisEventItem("ranking_list", "button_click", jsonObject.toString(), "", "");
		commonInput(item);
	}

	/**
	 *返回 返回按钮
	 */
	public static void rankingListBack(){
		AnalysisEventItem item = new AnalysisEventItem("ranking_list", "back", "", "", "");
		commonInput(item);
	}

	public static void rankingListPlayClick(String play_type, String button_name){
		JsonObject jsonObject=new JsonObject();
		jsonObject.addProperty("play_type", play_type);
		jsonObject.addProperty("button_name", button_name);
		AnalysisEventItem item = new AnalysisEventItem("ranking_list", "play_click", jsonObject.toString(), "", "");
		commonInput(item);
	}

	public static void rankingListInterActionClick(String contentId, String contentType, String buttonname){
		JsonObject jsonObject=new JsonObject();
		jsonObject.addProperty("button_name", buttonname);
		jsonObject.addProperty("content_id",contentId );
		jsonObject.addProperty("content_type", contentType);
		AnalysisEventItem item = new AnalysisEventItem("ranking_list", "interaction_click", jsonObject.toString(), "", "");
		commonInput(item);
	}
	public static void rankingListStoryAlbum(int contentId, int contentType, int isBuyed, String payType) {
		JsonObject jsonObject=new JsonObject();
		// Unlike most builders here, content_id, content_type and is_buyed go out as JSON numbers,
		// not strings.
		jsonObject.addProperty("content_id", contentId);
		jsonObject.addProperty("content_type", contentType);
		// The unused fields are sent as empty strings so that every key is still present in the
		// payload.
		jsonObject.addProperty("album_id", "");
		jsonObject.addProperty("them_id", "");
		jsonObject.addProperty("layout_number", "");
		jsonObject.addProperty("layout_name", "");
		jsonObject.addProperty("is_buyed", isBuyed);
		jsonObject.addProperty("pay_type", payType);
		jsonObject.addProperty("shownumber", "");
		jsonObject.addProperty("subscript", "");
		jsonObject.addProperty("algs", "");
		jsonObject.addProperty("alg_group", "");
		jsonObject.addProperty("iid", "");
		AnalysisEventItem item = new AnalysisEventItem("ranking_list", "story_album", jsonObject.toString(), "", "");
		commonInput(item);
	}



	public static void parentingDetailShow(long productId, boolean isBuyed){
		JsonObject jsonObject=new JsonObject();
		jsonObject.addProperty("product_id", productId);
		// Purchase state is sent as "Y" or "N" here, while the radio_sleep builder sends is_buyed
		// as a numeric string.
		jsonObject.addProperty("is_buyed", isBuyed?"Y":"N");

		AnalysisEventItem item = new AnalysisEventItem("parenting_detail", "show", jsonObject.toString(), "", "");
		commonInput(item);
	}

	public static void parentingDetailClickClasses(long storyId, long productId, boolean isBuyed, String type,  boolean isFullScreen){
		//点击课次
		JsonObject jsonObject=new JsonObject();
		jsonObject.addProperty("product_id", productId);
		jsonObject.addProperty("story_id",storyId );
		jsonObject.addProperty("is_buyed", isBuyed?"Y":"N");
		jsonObject.addProperty("type", type);
		jsonObject.addProperty("is_full_screen", isFullScreen?"Y":"N"); //是否全屏播放

		AnalysisEventItem item = new AnalysisEventItem("parenting_detail", "click-classes", jsonObject.toString(), "", "");
		commonInput(item);
	}
	public static void parentingDetailFullScreen(long productId, long storyId, boolean isPlay, boolean isFullScreen){
		// 全屏播放时
		JsonObject jsonObject=new JsonObject();
		jsonObject.addProperty("product_id", productId);
		jsonObject.addProperty("story_id",storyId );
		// The flag is reported as "play" or "pause", and fullscreen state as "Y" or "N".
		jsonObject.addProperty("type", isPlay?"play":"pause"); //播放暂停 "play" "pause"
		jsonObject.addProperty("is_full_screen", isFullScreen?"Y":"N"); //是否全屏播放

		AnalysisEventItem item = new AnalysisEventItem("parenting_detail", "full_screen", jsonObject.toString(), "", "");
		commonInput(item);
	}

	public static void parentingDetailProjection(long productId, long storyId){
		JsonObject jsonObject=new JsonObject();
		jsonObject.addProperty("product_id", productId);
		jsonObject.addProperty("story_id",storyId );

		AnalysisEventItem item = new AnalysisEventItem("parenting_detail", "projection", jsonObject.toString(), "", "");
		commonInput(item);
	}

	public static void parentingClassesProjection(long productId, long storyId){
		JsonObject jsonObject=new JsonObject();
		jsonObject.addProperty("product_id", productId);
		jsonObject.addProperty("story_id",storyId );

		// This event uses the page key "parenting-classes" with a hyphen, while the other
		// parenting events use "parenting_detail" with an underscore.
		AnalysisEventItem item = new AnalysisEventItem("parenting-classes", "projection", jsonObject.toString(), "", "");
		commonInput(item);
	}

	public static void parentingDetailClickStory(long productId,long storyId,long selectionId){
		// 点击小故事进入故事页
		JsonObject jsonObject=new JsonObject();
		jsonObject.addProperty("product_id", productId);
		jsonObject.addProperty("story_id",storyId );
		jsonObject.addProperty("selection_id", selectionId);

		AnalysisEventItem item = new AnalysisEventItem("parenting_detail", "click_story", jsonObject.toString(), "", "");
		commonInput(item);
	}

	public static void parentingDetailDownload(long productId,long storyId){
		// 下载音频
		JsonObject jsonObject=new JsonObject();
		jsonObject.addProperty("product_id", productId);
		jsonObject.addProperty("story_id",storyId );

		AnalysisEventItem item = new AnalysisEventItem("parenting_detail", "download", jsonObject.toString(), "", "");
		commonInput(item);
	}

	public static void parentingDetailPicClick(String id){
		JsonObject jsonObject=new JsonObject();
		jsonObject.addProperty("product_id", id);
		AnalysisEventItem item = new AnalysisEventItem("parenting_detail", "pic_click", jsonObject.toString(), "", "");
		commonInput(item);
	}

	public static void parenting_unfold_text(String json, String storyId){
		//点击展开文字
		AnalysisEventItem item = new AnalysisEventItem("parenting_detail", "unfold_text", json, storyId, "");
		commonInput(item);
	}

	public static void parentingDetailWorkCheck(String json){
		//作业检查
		AnalysisEventItem item = new AnalysisEventItem("parenting_detail", "work_check", json, "", "");
		commonInput(item);
	}

	public static void parenting_all_comment(String json, String storyId){
		//点击查看全部评论
		AnalysisEventItem item = new AnalysisEventItem("parenting_detail", "all_comment", json, storyId, "");
		commonInput(item);
	}

	public static void parenting_comment(String json){
		//点击评论
		AnalysisEventItem item = new AnalysisEventItem("parenting_detail", "comment", json, "", "");
		commonInput(item);
	}


	public static void parentingDetailAudioClick(long productId,long storyId){
		// 点击课音频 播放前触发
		JsonObject jsonObject=new JsonObject();
		jsonObject.addProperty("product_id", productId);
		jsonObject.addProperty("story_id",storyId );
		// type is always "play"; this event is recorded before playback starts, so no pause is
		// ever reported through it.
		jsonObject.addProperty("type", "play");

		AnalysisEventItem item = new AnalysisEventItem("parenting_detail", "audio-click", jsonObject.toString(), "", "");
		commonInput(item);
	}
	public static void layer_home_baby_achi_dialog(String action, String layer_name, String button_name){
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("layer_name", layer_name);
		// button_name is left out when empty, so a show event carries only layer_name while a
		// click event also carries the button.
		if(!TextUtils.isEmpty(button_name)) {
			jsonObject.addProperty("button_name", button_name);
		}
		AnalysisEventItem item = new AnalysisEventItem("home", action, jsonObject.toString(), "", "");
		commonInput(item);
	}

    public static void homeCommendShow(List<StoryCustomShowItem> storyCustomShowItems) {
        // The ext string may be empty, "{}" or the full layout object, depending on the list
        // passed in.
        String ext = getCainixihuanJson(storyCustomShowItems);
        AnalysisEventItem exposureEvent = new AnalysisEventItem("home", "commend_show", ext, "", "");
        commonInput(exposureEvent);

    }


    private static String getCainixihuanJson(List<StoryCustomShowItem> storyCustomShowItemList) {
        // A null or empty list yields an empty string, while a failure during building yields
        // "{}"; callers receive different values for the two cases.
        if (storyCustomShowItemList == null || storyCustomShowItemList.size() == 0)
            return "";
        int storyCustomShowItemSize = storyCustomShowItemList.size();
        StoryCustomShowItem item = null;
        try {
            com.alibaba.fastjson.JSONArray jsonArray = new com.alibaba.fastjson.JSONArray();
            for (int i = 0; i < storyCustomShowItemSize; i++) {
                StoryCustomShowItem customShowItem = storyCustomShowItemList.get(i);
                if (customShowItem == null || customShowItem.listenItem == null) {
                    continue;
                }
                // Layout fields for the outer object come from the first valid entry only; the
                // other entries contribute just their per-item fields to content_list.
                if (item == null) {
                    item = customShowItem;
                }
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("contentid_id", customShowItem.listenItem.contentid);
                // Any contenttype equal to "ablum" is reported as "album"; every other value,
                // including null, is reported as "story".
                jsonObject.put("contenttype", "ablum".equals(customShowItem.listenItem.contenttype) ? "album" : "story");
                jsonObject.put("subscript", customShowItem.listenItem.index);
                jsonObject.put("algs", customShowItem.algs);
                jsonObject.put("alg_group", customShowItem.alggroup);
                jsonObject.put("iid", customShowItem.iid);
                jsonArray.add(jsonObject);
            }
            String content_list = jsonArray.toJSONString();
            JSONObject jsonObject = new JSONObject();
            // item is set from the first non-null entry with a non-null listenItem; if every
            // entry is skipped, item stays null, this line throws, the catch logs it and the
            // method returns "{}".
            jsonObject.put("layoutNumber", item.layoutIndex);
            jsonObject.put("layout", item.layout);
            jsonObject.put("layout_name", "猜你喜欢");
            jsonObject.put("layoutid", item.layoutid);
            jsonObject.put("shownumber", item.shownumber);
            jsonObject.put("title", "猜你喜欢");
            // content_list is stored as a JSON string nested inside the outer object, not as an
            // array, so consumers must parse it a second time.
            jsonObject.put("content_list", content_list);
            String result = jsonObject.toJSONString();
            LogUtil.e("彩泥喜欢@" + result);
            return result;
        } catch (Exception e) {
            e.printStackTrace();

        }
        return "{}";

    }

    public static void layer_baby_achi_page(String event, String pageType, String listenNum, String listenTime, String buttonName) {

        JsonObject ext = new JsonObject();
        ext.addProperty("page_type", pageType);
        // Empty or null optional values are left out of ext rather than sent as empty strings;
        // page_type is always added, even when it is null.
        if (!TextUtils.isEmpty(listenNum)) {
            ext.addProperty("listen_num", listenNum);
        }
        if (!TextUtils.isEmpty(listenTime)) {
            ext.addProperty("listen_time", listenTime);
        }
        if (!TextUtils.isEmpty(buttonName)) {
            ext.addProperty("button_name", buttonName);
        }
        AnalysisEventItem exposureEvent = new AnalysisEventItem("baby_achieve", event, ext.toString(), "", "");
        commonInput(exposureEvent);
    }

    public static void layer_baby_achi_button_click(String buttonName) {
        JsonObject ext = new JsonObject();
        ext.addProperty("button_name", buttonName);
        AnalysisEventItem exposureEvent = new AnalysisEventItem("baby_achieve", "button_click", ext.toString(), "", "");
        commonInput(exposureEvent);
    }

    public static void layer_baby_back() {
        AnalysisEventItem exposureEvent = new AnalysisEventItem("baby_achieve", "back", "", "", "");
        commonInput(exposureEvent);
    }

    public static void layer_new_user(String module, String event, String year, String month, String button_name, String type) {
        JsonObject ext = new JsonObject();
        if (!TextUtils.isEmpty(year)) {
            ext.addProperty("year", year);
        }
        if (!TextUtils.isEmpty(month)) {
            ext.addProperty("month", month);
        }
        if (!TextUtils.isEmpty(button_name)) {
            ext.addProperty("button_name", button_name);
        }
        if (!TextUtils.isEmpty(type)) {
            // The type argument is sent under the key "status", not "type".
            ext.addProperty("status", type);
        }
        AnalysisEventItem exposureEvent = new AnalysisEventItem(module, event, ext.toString(), "", "");
        commonInput(exposureEvent);
    }

    public static void layer_baby_achi_share(String module, String event, String layerName, String shareTo) {
        JsonObject ext = new JsonObject();
        ext.addProperty("layer_name", layerName);
        if (!TextUtils.isEmpty(shareTo)) {
            ext.addProperty("share_to", shareTo);
        }
        AnalysisEventItem exposureEvent = new AnalysisEventItem(module, event, ext.toString(), "", "");
        commonInput(exposureEvent);
    }


    public static void publishMsgShow(CourseCommentItemData item) {
        try {
            // storyid stays 0 when item or its storyInfo is null, so the event is still sent with
            // story_id 0.
            int storyid = 0;
            if (item != null && item.storyInfo != null) {
                storyid = item.storyInfo.getStoryid();
            }
            JsonObject ext = new JsonObject();
            ext.addProperty("story_id", storyid);
            // The type is fixed to "mcores" here, unlike publishMsgEditpunch, which takes it from
            // the caller.
            ext.addProperty("type", "mcores");
            AnalysisEventItem exposureEvent = new AnalysisEventItem("publish_msg", "show", ext.toString(), "", "");
            commonInput(exposureEvent);

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public static void publishMsgEditpunch(CourseCommentItemData item, String type) {
        try {
            int storyid = 0;
            if (item != null && item.storyInfo != null) {
                storyid = item.storyInfo.getStoryid();
            }
            // This variant uses org.json, whose put declares JSONException; the surrounding catch
            // covers that as well as any runtime failure.
            org.json.JSONObject ext = new org.json.JSONObject();
            ext.put("story_id", storyid);
            ext.put("type", type);
            AnalysisEventItem exposureEvent = new AnalysisEventItem("publish_msg", "edit_punch", ext.toString(), "", "");
            commonInput(exposureEvent);

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public static void publishMsg(CourseCommentItemData item) {
        try {
            int storyid = 0;
            if (item != null && item.storyInfo != null) {
                storyid = item.storyInfo.getStoryid();
            }
            JsonObject ext = new JsonObject();
            ext.addProperty("story_id", storyid);
            AnalysisEventItem exposureEvent = new AnalysisEventItem("publish_msg", "publish", ext.toString(), "", "");
            commonInput(exposureEvent);

        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    /**
     * beginDate and process are passed through unchanged; their units are whatever the caller
     * supplies.
     */
    public static void globalVideoPlaytime(long productId, long beginDate, long contentId, long process, String contentType, int audition) {
        // Events with a non-positive content id are dropped before anything is built or sent.
        if (contentId <= 0) {
            return;
        }
        try {
            JsonObject ext = new JsonObject();
            ext.addProperty("begin_date", beginDate);
            ext.addProperty("process", process);
            ext.addProperty("content_id", contentId);
            ext.addProperty("content_type", contentType);
            ext.addProperty("is_audition", audition);
            // end_time is taken at the moment of the call, so this must be invoked when playback
            // ends, not when the start is recorded.
            ext.addProperty("end_time", System.currentTimeMillis());
            ext.addProperty("product_id", productId);
            AnalysisEventItem exposureEvent = new AnalysisEventItem("global", "video_time", ext.toString(), "", "");
            // With a network the event is reported immediately; without one it goes through the
            // non-caching input path instead of the regular commonInput.
            if (CommonBaseUtils.isNetworkAvailableNoTip()) {
                realtimeReport(exposureEvent);
            } else {
                commonInputNoCache(exposureEvent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void publishMsgCancel(CourseCommentItemData item) {
        try {
            int storyid = 0;
            if (item != null && item.storyInfo != null) {
                storyid = item.storyInfo.getStoryid();
            }
            JsonObject ext = new JsonObject();
            ext.addProperty("story_id", storyid);
            AnalysisEventItem exposureEvent = new AnalysisEventItem("publish_msg", "cancel", ext.toString(), "", "");
            commonInput(exposureEvent);

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public static void talk_detail_show(String content_id) {
        // The raw argument is sent as ext without any JSON wrapping; the caller is responsible for
        // its format.
        AnalysisEventItem exposureEvent = new AnalysisEventItem("talk_detail", "show", content_id, "", "");
        commonInput(exposureEvent);

    }

    public static void talk_detail_like(String like_ext) {
        AnalysisEventItem exposureEvent = new AnalysisEventItem("talk_detail", "like", like_ext, "", "");
        commonInput(exposureEvent);
    }

    public static void talk_detail_comment(String comment_id) {
        AnalysisEventItem exposureEvent = new AnalysisEventItem("talk_detail", "comment", comment_id, "", "");
        commonInput(exposureEvent);
    }


    public static void talk_detail_del_comment(String comment_id) {
        AnalysisEventItem exposureEvent = new AnalysisEventItem("talk_detail", "delete_comment", comment_id, "", "");
        commonInput(exposureEvent);
    }

    public static void talk_detail_mcores_click(String mcores) {
        AnalysisEventItem exposureEvent = new AnalysisEventItem("talk_detail", "mcores_click", mcores, "", "");
        commonInput(exposureEvent);
    }

    public static void talk_detail_create_talk(String content_id) {
        AnalysisEventItem exposureEvent = new AnalysisEventItem("talk_detail", "create_talk", content_id, "", "");
        commonInput(exposureEvent);
    }

    public static void talk_detail_work_check(String work_check_money) {
        AnalysisEventItem exposureEvent = new AnalysisEventItem("talk_detail", "work_check", work_check_money, "", "");
        commonInput(exposureEvent);
    }

    public static void auto_charge_manage_show() {
        AnalysisEventItem exposureEvent = new AnalysisEventItem("vip_fee_manage", "show", "", "", "");
        commonInput(exposureEvent);
    }

    public static void auto_charge_manage_popup_show() {
        JSONObject js = new JSONObject();
        js.put("popup_name", "cancel_confirm");
        String data = js.toJSONString();
        // The serialized object always contains at least popup_name, so this empty check does not
        // skip the event in practice.
        if (TextUtils.isEmpty(data)) return;
        AnalysisEventItem exposureEvent = new AnalysisEventItem("vip_fee_manage", "popup_show", data, "", "");
        commonInput(exposureEvent);
    }


    public static void auto_charge_manage_popup_click(String button_name) {
        JSONObject js = new JSONObject();
        js.put("popup_name", "cancel_confirm");
        js.put("button_name", button_name);
        String data = js.toJSONString();
        if (TextUtils.isEmpty(data)) return;
        AnalysisEventItem exposureEvent = new AnalysisEventItem("vip_fee_manage", "popup_click", data, "", "");
        commonInput(exposureEvent);
    }

    public static void auto_charge_manage_popup_close() {
        JSONObject js = new JSONObject();
        js.put("popup_name", "cancel_confirm");
        String data = js.toJSONString();
        if (TextUtils.isEmpty(data)) return;
        AnalysisEventItem exposureEvent = new AnalysisEventItem("vip_fee_manage", "popup_close", data, "", "");
        commonInput(exposureEvent);
    }


    public static void auto_charge_manage_back() {
        AnalysisEventItem exposureEvent = new AnalysisEventItem("vip_fee_manage", "back", "", "", "");
        commonInput(exposureEvent);
    }

    public static void auto_charge_manage_button_click(String button_name) {
        JSONObject js = new JSONObject();
        js.put("button_name", button_name);
        String data = js.toJSONString();
        if (TextUtils.isEmpty(data)) return;
        AnalysisEventItem exposureEvent = new AnalysisEventItem("vip_fee_manage", "button_click", data, "", "");
        commonInput(exposureEvent);
    }


    public static void open_member_page_show(String source) {
        JSONObject js = new JSONObject();
        // Login state is read at the time of the call and sent as "login" or "logout".
        js.put("is_login", LoginController.isLogined() ? "login" : "logout");
        String data = js.toJSONString();
        if (TextUtils.isEmpty(data)) return;
        // source goes into the fourth constructor argument rather than into the ext JSON.
        AnalysisEventItem exposureEvent = new AnalysisEventItem("vip_open", "show", data, source, "");
        commonInput(exposureEvent);
    }


    public static void open_member_page_popup_auto_fee_popu_click(String popu_name, String button_name, String source) {
        JSONObject js = new JSONObject();
        js.put("popup_name", popu_name);
        js.put("button_name", button_name);
        String data = js.toJSONString();
        if (TextUtils.isEmpty(data)) return;
        AnalysisEventItem exposureEvent = new AnalysisEventItem("vip_open", "popup_click", data, source, "");
        commonInput(exposureEvent);
    }

    public static void open_member_page_popup_auto_fee_show(String popu_name, String source) {
        JSONObject js = new JSONObject();
        js.put("popup_name", popu_name);
        String data = js.toJSONString();
        if (TextUtils.isEmpty(data)) return;
        AnalysisEventItem exposureEvent = new AnalysisEventItem("vip_open", "popup_show", data, source, "");
        commonInput(exposureEvent);
    }

    public static void open_member_page_popup_auto_fee_close(String source) {
        JSONObject js = new JSONObject();
        js.put("popup_name", "renew_auto_fee");
        String data = js.toJSONString();
        if (TextUtils.isEmpty(data)) return;
        AnalysisEventItem exposureEvent = new AnalysisEventItem("vip_open", "popup_close", data, source, "");
        commonInput(exposureEvent);
    }

    public static void open_member_page_popup_hua_wei_show(String source) {
        JSONObject js = new JSONObject();
        js.put("popup_name", "huawei_binding");
        String data = js.toJSONString();
        if (TextUtils.isEmpty(data)) return;
        AnalysisEventItem exposureEvent = new AnalysisEventItem("vip_open", "popup_show", data, source, "");
        commonInput(exposureEvent);
    }

    public static void open_member_page_popup_hua_wei_close(String source) {
        JSONObject js = new JSONObject();
        js.put("popup_name", "huawei_binding");
        String data = js.toJSONString();
        if (TextUtils.isEmpty(data)) return;
        AnalysisEventItem exposureEvent = new AnalysisEventItem("vip_open", "popup_close", data, source, "");
        commonInput(exposureEvent);
    }

    public static void open_member_page_back(String source) {
        AnalysisEventItem exposureEvent = new AnalysisEventItem("vip_open", "back", "", source, "");
        commonInput(exposureEvent);
    }

    public static void open_member_page_button_click(String button_name, String source) {
        JSONObject js = new JSONObject();
        js.put("is_login", LoginController.isLogined() ? "login" : "logout");
        js.put("button_name", button_name);
        String data = js.toJSONString();
        if (TextUtils.isEmpty(data)) return;
        AnalysisEventItem exposureEvent = new AnalysisEventItem("vip_open", "button_click", data, source, "");
        commonInput(exposureEvent);
    }

    public static void vip_open_button_click(String type, String button_name, String source) {
        JSONObject js = new JSONObject();
        js.put("title", type);
        js.put("button_name", button_name);
        String data = js.toJSONString();
        if (TextUtils.isEmpty(data)) return;
        AnalysisEventItem exposureEvent = new AnalysisEventItem("vip_open", "button_click", data, source, "");
        commonInput(exposureEvent);
    }

    public static void open_member_page_card_open_click(String vip_type, String source) {
        JSONObject js = new JSONObject();
        js.put("is_login", LoginController.isLogined() ? "login" : "logout");
        js.put("vip_type", vip_type);
        String data = js.toJSONString();
        if (TextUtils.isEmpty(data)) return;
        AnalysisEventItem exposureEvent = new AnalysisEventItem("vip_open", "card_open", data, source, "");
        commonInput(exposureEvent);
    }

    public static void member_detail_card_click(String buttonName, int cardType, boolean isContinuousPackage) {
        org.json.JSONObject ext = new org.json.JSONObject();
        try {
            ext.put("button_name", buttonName);
            // Card types map to vip_type as follows: 1 is year, 2 is continuity_month or
            // one_month, 6 is half_year, and any other value, including 3, is exp.
            switch (cardType) {
                case 1:
                    ext.put("vip_type", "year");
                    break;
                case 2:
                    // For card type 2 the split is taken from the caller's flag, not looked up
                    // here.
                    if (isContinuousPackage) {
                        ext.put("vip_type", "continuity_month");
                    } else {
                        ext.put("vip_type", "one_month");
                    }
                    break;
                case 6:
                    ext.put("vip_type", "half_year");
                    break;
                default:
                    ext.put("vip_type", "exp");
                    break;
            }
            AnalysisEventItem exposureEvent = new AnalysisEventItem("vip_detail", "card_click", ext.toString(), "", "");
            commonInput(exposureEvent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public static void member_detail_show() {
        AnalysisEventItem exposureEvent = new AnalysisEventItem("vip_detail", "show", "", "", "");
        commonInput(exposureEvent);
    }

    public static void member_detail_button_click() {
        org.json.JSONObject ext = new org.json.JSONObject();
        try {
            ext.put("button_name", "buy_record");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AnalysisEventItem exposureEvent = new AnalysisEventItem("vip_detail", "button_click", ext.toString(), "", "");
        commonInput(exposureEvent);
    }


    public static void member_detail_back_click() {
        AnalysisEventItem exposureEvent = new AnalysisEventItem("vip_detail", "back", "", "", "");
        commonInput(exposureEvent);
    }


    public static void pay_mebmer_dialog_show(String vip_type) {
        org.json.JSONObject ext = new org.json.JSONObject();
        try {
            ext.put("vip_type", vip_type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AnalysisEventItem exposureEvent = new AnalysisEventItem("vip_open", "pay_layer_show", ext.toString(), "", "");
        commonInput(exposureEvent);
    }

    public static void pay_mebmer_dialog_click(String button_name, String product, String order, MemberOpenPageBean.VipPackageBean mPackage, String topic) {
        org.json.JSONObject ext = new org.json.JSONObject();
        try {
            ext.put("button_name", button_name);
            ext.put("product_id", product);
            ext.put("order_id", order);
            // mPackage must be non-null, because a null value throws a NullPointerException that
            // the JSONException catch does not handle and it reaches the caller.
            switch (mPackage.getCardType()) {
                case 1:
                    ext.put("product_name", "年卡会员");
                    break;
                case 2:
                    // An isMonthly value of 0 means continuous monthly here; any other value is
                    // reported as the one-off monthly card.
                    if (mPackage.getIsMonthly() == 0) {
                        ext.put("product_name", "连续包月会员");
                    } else {
                        ext.put("product_name", "月卡会员");
                    }
                    break;
                case 3:
                    ext.put("product_name", "体验会员");
                    break;
                case 6:
                    ext.put("product_name", "半年卡会员");
                    // Card types other than 1, 2, 3 and 6 leave product_name out entirely instead
                    // of using a default.
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // topic takes the same argument position that source uses in the other vip_open events.
        AnalysisEventItem exposureEvent = new AnalysisEventItem("vip_open", "pay_layer_click", ext.toString(), topic, "");
        commonInput(exposureEvent);
    }

    //会员支付结果页点击
    public static void member_open_result_click(String click_button, int status) {
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject();
            // Status 2 is reported as success and 3 as fail; every other value, including 0 and 1,
            // is reported as going.
            switch (status) {
                case 2:
                    jsonObject.put("pay_result", "success");
                    break;
                case 3:
                    jsonObject.put("pay_result", "fail");
                    break;
                default:
                    jsonObject.put("pay_result", "going");
                    break;
            }
            jsonObject.put("button_name", click_button);
            AnalysisEventItem exposureEvent = new AnalysisEventItem("vip_open_result", "button_click", jsonObject.toString(), "", "");
            commonInput(exposureEvent);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //点击返回按钮
    public static void member_open_result_button_click_return() {
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject();
            jsonObject.put("button_name", "return");
            AnalysisEventItem exposureEvent = new AnalysisEventItem("vip_open_result", "button_click", jsonObject.toString(), "", "");
            commonInput(exposureEvent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //会员支付结果页展示
    public static void member_open_result_show(String pay_result, String order_sum) {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("pay_result", pay_result);
            jsonObject.put("order_sum", order_sum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AnalysisEventItem exposureEvent = new AnalysisEventItem("vip_open_result", "show", jsonObject.toString(), "", "");
        commonInput(exposureEvent);
    }

    //会员支付结果页后退
    public static void member_open_result_back() {
        AnalysisEventItem exposureEvent = new AnalysisEventItem("vip_open_result", "back", "", "", "");
        commonInput(exposureEvent);
    }

    //广告点击
    public static void member_open_result_adver_click(AdBanner ad) {
        // A null banner sends nothing. Null fields on a non-null banner are simply omitted by
        // org.json put.
        if (ad == null) {
            return;
        }
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("ad_id", ad.adid);
            jsonObject.put("url", ad.link);
            jsonObject.put("content_id", ad.contentid);
            jsonObject.put("content_type", ad.contenttype);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AnalysisEventItem exposureEvent = new AnalysisEventItem("vip_open_result", "ad_click", jsonObject.toString(), "", "");
        commonInput(exposureEvent);
    }

    @Deprecated
    public static void home_popup_show() {
        String vip_status = "";
        org.json.JSONObject js = new org.json.JSONObject();
        // The status is computed before the try block, so any failure in MemberUtils propagates to
        // the caller instead of being caught.
        vip_status = getStatus();
        try {
            js.put("vip_status", vip_status);
            js.put("card_type", getVipType());
            js.put("popup_name", "renew_remind");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AnalysisEventItem exposureEvent = new AnalysisEventItem("home", "popup_show", js.toString(), "", "");
        commonInput(exposureEvent);
    }

    /**
     * Maps membership to a label.
     */
    public static String getStatus() {
        String vip_status;
        int status = MemberUtils.getMemberStatus();
        UserVip vip = MemberUtils.getUserVipInfo();
        if (vip != null) {
            // A remainTime of 0 takes precedence over the status code and gives vip_expire. A
            // non-zero remainTime with status 1 gives vip_normal, and any other status gives
            // vip_overdue.
            if (vip.remainTime == 0) {
                vip_status = "vip_expire";
            } else if (status == 1) {
                vip_status = "vip_normal";
            } else {
                vip_status = "vip_overdue";
            }
        } else {
            // When no vip info is available the user is reported as a non-member.
            vip_status = "no_vip";
        }
        return vip_status;
    }

    @NonNull
    public static String getVipType() {
        String card_type;
        if (MemberUtils.isContinuousMonthlyMember()) {
            card_type = "continuity_month";
        } else if (MemberUtils.isMonthMember()) {
            card_type = "one_month";
        } else if (MemberUtils.isYearMember()) {
            card_type = "year";
        } else if (MemberUtils.isSeasonMember()) {
            card_type = "quarter_card";
        } else {
            card_type = "exp";
        }
        return card_type;
    } //临时的播放器上报数据

    /**
     * 会员开通支付按钮点击
     */
    public static void member_buy_vip_click(String productId) {
        org.json.JSONObject param = new org.json.JSONObject();
        try {
            param.put("product_id", productId);
            if (MemberUtils.isMemberAvailable()) {
                param.put("is_vip", "vip");
            } else {
                param.put("is_vip", "no_vip");
            }
        } catch (JSONException e) {
            // If put throws, the partly filled object is still serialized and the event is
            // recorded anyway, possibly without product_id or is_vip.
            e.printStackTrace();
        }

        // param is always an org.json.JSONObject here, so the instrumented toString branch is the
        // one taken. The plain toString branch is never reached.
        AnalysisEventItem item = new AnalysisEventItem("pay", "buy_vip", !(param instanceof org.json.JSONObject) ? param.toString() : NBSJSONObjectInstrumentation.toString(param), "", "");
        commonInput(item);
    }

    /**
     * 会员开通页--返回按钮
     */
    public static void member_center_back() {
        AnalysisEventItem item = new AnalysisEventItem("vip_center", "back", "", "", "");
        commonInput(item);
    }

    /**
     * 会员中心--展示
     */
    public static void member_center_show() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("vip_status", getVipStatus());
        jsonObject.addProperty("vip_type", getVipType());
        jsonObject.addProperty("is_login", LoginController.isLogined() ? "login" : "logout");
        AnalysisEventItem item = new AnalysisEventItem("vip_center", "show", jsonObject.toString(), "", "");
        commonInput(item);
    }

    /**
     * 会员中心--广告点击
     */
    public static void member_center_ad(String product_id) {
        // The raw product id is sent as the content, not wrapped in JSON, unlike the other
        // vip_center events.
        AnalysisEventItem item = new AnalysisEventItem("vip_center", "ad", product_id, "", "");
        commonInput(item);
    }

    @NonNull
    private static String getVipStatus() {
        // Three-way status: an active member is checked first. Otherwise a member who once bought
        // counts as overdue, and anyone else is no_vip.
        return MemberUtils.isMemberAvailable() ? "vip_normal" : MemberUtils.isMemberBuyed() ? "vip_overdue" : "no_vip";
    }

    /**
     * 会员中心--按钮点击
     */
    public static void member_center_button_click(String buttonType, String buttonName, String note) {

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("vip_status", getVipStatus());
        jsonObject.addProperty("vip_type", getVipType());
        jsonObject.addProperty("is_login", LoginController.isLogined() ? "login" : "logout");
        // Adds button_name to the same three status fields that member_center_show sends. The
        // button type becomes the action and the note is passed through.
        jsonObject.addProperty("button_name", buttonName);

        AnalysisEventItem item = new AnalysisEventItem("vip_center", buttonType, jsonObject.toString(), note, "");
        commonInput(item);
    }

    /**
     * 会员中心--分享卡片和文案
     */
    public static void member_center_share_event(String buttonType, String note) {
        JsonObject jsonObject = new JsonObject();
        // share_to is added only for a non-empty note; otherwise the content is the empty object
        // "{}".
        if (!TextUtils.isEmpty(note))
            jsonObject.addProperty("share_to", note);
        AnalysisEventItem item = new AnalysisEventItem("vip_center", buttonType, jsonObject.toString(), "", "");
        commonInput(item);
    }

    /**
     * 会员中心--故事专辑
     */
    public static void member_center_story_abulm(String name) {
        AnalysisEventItem item = new AnalysisEventItem("vip_center", "story_album", name, "", "");
        commonInput(item);
    }

    /*
     * KB充值点击
     */
    public static void kbRecharge_button_click(String button_name) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("button_name", button_name);

        AnalysisEventItem item = new AnalysisEventItem("rechargecoin", "button_click", jsonObject.toString(), "", "");
        commonInput(item);
    }


    /**
     * 分类页 - 展示
     */
    public static void category_page_show(String age_name) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("age_name", age_name);

        String content = jsonObject.toJSONString();
        // toJSONString of an object always yields at least "{}", so this early return does not
        // fire in practice. The event is still sent when age_name is null, because fastjson omits
        // null values by default and the content becomes "{}".
        if (TextUtils.isEmpty(content)) {
            return;
        }
        AnalysisEventItem item = new AnalysisEventItem("classification", "show", content, "", "");
        commonInput(item);
    }

    /**
     * 分类页 - 返回按钮
     */
    public static void category_page_back() {
        AnalysisEventItem item = new AnalysisEventItem("classification", "back", "", "", "");
        commonInput(item);
    }


    /**
     * 分类页 - 访问内容
     */
    public static void category_page_button_click(String tab_name, String button_name) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("tab_name", tab_name);
        jsonObject.put("button_name", button_name);

        String content = jsonObject.toJSONString();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        AnalysisEventItem item = new AnalysisEventItem("classification", "button_click", content, "", "");
        commonInput(item);
    }


    /**
     * 子分类页
     * 标签 分类名称
     */
    public static void category_detail_page_show(String age_name, String page_name) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("age_name", age_name);
        jsonObject.put("page_name", page_name);

        String content = jsonObject.toJSONString();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        AnalysisEventItem item = new AnalysisEventItem("subclassification", "show", content, "", "");
        commonInput(item);
    }

    public static void category_detail_page_back() {
        AnalysisEventItem item = new AnalysisEventItem("subclassification", "back", "", "", "");
        commonInput(item);
    }


    /**
     * 会员权益库
     */
    public static void member_benefit_page_show() {
        JSONObject jsonObject = new JSONObject();
        // This page reports is_vip from isMemberBuyed, so a lapsed member counts as vip here.
        // member_buy_vip_click uses isMemberAvailable for the same key.
        jsonObject.put("is_vip", (MemberUtils.isMemberBuyed() ? "vip" : "no_vip"));

        String content = jsonObject.toJSONString();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        AnalysisEventItem item = new AnalysisEventItem("vip_rights", "show", content, "", "");
        commonInput(item);
    }

    public static void member_benefit_back() {
        AnalysisEventItem item = new AnalysisEventItem("vip_rights", "back", "", "", "");
        commonInput(item);
    }

    public static void member_benefit_see_all_click() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("button_name", "see_all");

        String content = jsonObject.toJSONString();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        AnalysisEventItem item = new AnalysisEventItem("vip_rights", "button_click", content, "", "");
        commonInput(item);
    }

    public static void member_benefit_button_click() {
        JSONObject jsonObject = new JSONObject();
        // The button name mirrors what the page shows: renew for anyone who has ever bought, open
        // for everyone else.
        jsonObject.put("button_name", MemberUtils.isMemberBuyed() ? "renew_fee" : "open");

        String content = jsonObject.toJSONString();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        AnalysisEventItem item = new AnalysisEventItem("vip_rights", "button_click", content, "", "");
        commonInput(item);
    }

    public static void member_benefit_detail_page_show() {
        AnalysisEventItem item = new AnalysisEventItem("vip_rights_detail", "show", "", "", "");
        commonInput(item);
    }

    public static void member_benefit_detail_back() {
        AnalysisEventItem item = new AnalysisEventItem("vip_rights_detail", "back", "", "", "");
        commonInput(item);
    }

    public static void member_benefit_detail_button_click() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("button_name", MemberUtils.isMemberBuyed() ? "renew_fee" : "open");

        String content = jsonObject.toJSONString();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        AnalysisEventItem item = new AnalysisEventItem("vip_rights_detail", "button_click", content, "", "");
        commonInput(item);
    }

    public static void member_benefit_detail_tab_click(String tab) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("tab_name", tab);

        String content = jsonObject.toJSONString();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        AnalysisEventItem item = new AnalysisEventItem("vip_rights_detail", "tab", content, "", "");
        commonInput(item);
    }


    /**
     * 我的班级 - 展示
     */
    public static void my_class_detail_show() {
        // An empty fastjson object; toString gives "{}" rather than an empty string, unlike the
        // back events that pass "".
        JSONObject jsonObject = new JSONObject();
        AnalysisEventItem item = new AnalysisEventItem("my_class", "show", jsonObject.toString(), "", "");
        commonInput(item);
    }

    public static void my_class_save_qr_code(String xlyId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("xly_id", xlyId);

        AnalysisEventItem item = new AnalysisEventItem("my_class", "save_qr_code", jsonObject.toString(), "", "");
        commonInput(item);
    }

    public static void my_class_detail_back() {
        JSONObject jsonObject = new JSONObject();
        AnalysisEventItem item = new AnalysisEventItem("my_class", "back", jsonObject.toString(), "", "");
        commonInput(item);
    }

    /**
     * 想听 - 按钮点击
     */
    public static void want_listen_button_click(String button_name) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("button_name", button_name);

        AnalysisEventItem item = new AnalysisEventItem("want_listen", "button_click", jsonObject.toString(), "", "");
        commonInput(item);
    }

    /**
     * 想听卡片点击
     */
    public static void want_listen_content_click(int album_id, int product_id) {
        JSONObject jsonObject = new JSONObject();
        // Ids of zero or below are treated as absent and left out of the payload instead of being
        // sent as 0.
        if (album_id > 0) {
            jsonObject.put("album_id", album_id);
        }
        if (product_id > 0) {
            jsonObject.put("product_id", product_id);
        }

        AnalysisEventItem item = new AnalysisEventItem("want_listen", "content_click", jsonObject.toString(), "", "");
        commonInput(item);
    }

    /**
     * 想听故事点击
     */
    public static void want_listen_clause_click(int story_id, int album_id, int product_id) {
        JSONObject jsonObject = new JSONObject();
        if (story_id > 0) {
            jsonObject.put("story_id", story_id);
        }
        if (album_id > 0) {
            jsonObject.put("album_id", album_id);
        }
        if (product_id > 0) {
            jsonObject.put("product_id", product_id);
        }

        // The fourth argument is "want_listen", where almost every other event passes "" in that
        // slot.
        AnalysisEventItem item = new AnalysisEventItem("want_listen", "clause_click", jsonObject.toString(), "want_listen", "");
        commonInput(item);
    }

    /**
     * 想听页
     *
     * @param is_wanted_show
     */
    public static void want_listen_show(boolean is_wanted_show) {
        JSONObject jsonObject = new JSONObject();
        // Sent as 1 or 0 rather than a JSON boolean. mcorse_detail_choice_question_option sends
        // is_true as a real boolean.
        jsonObject.put("is_wanted_show", is_wanted_show ? 1 : 0);

        AnalysisEventItem item = new AnalysisEventItem("want_listen", "show", jsonObject.toJSONString(), "", "");
        commonInput(item);
    }

    /**
     * 猜你想听 - 弹窗点击
     */
    public static void want_listen_popup_click(String button_name) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("popup_name", "guess_you_listen");
        jsonObject.put("button_name", button_name);

        AnalysisEventItem item = new AnalysisEventItem("want_listen", "popup_click", jsonObject.toJSONString(), "", "");
        commonInput(item);
    }

    /**
     * 猜你想听 - 弹窗展示
     */
    public static void want_listen_popup_show() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("popup_name", "guess_you_listen");

        AnalysisEventItem item = new AnalysisEventItem("want_listen", "popup_show", jsonObject.toJSONString(), "", "");
        commonInput(item);
    }

    /**
     * 会员页 - 会员权益 点击
     */
    public static void open_member_page_right_click(String button_name) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("button_name", button_name);
        String content = jsonObject.toJSONString();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        AnalysisEventItem item = new AnalysisEventItem("vip_open", "my_rights", content, "", "");
        commonInput(item);
    }

    public static void fmxly_deanoffice_list_material(String productId, int contentId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("product_id", productId);
        jsonObject.put("content_id", contentId);
        // is_vip_year is 1 only for an active yearly membership, and 0 otherwise.
        jsonObject.put("is_vip_year", MemberUtils.isAvailableYearMember() ? 1 : 0);

        String content = jsonObject.toJSONString();
        AnalysisEventItem item = new AnalysisEventItem("materials_list_page", "click_materials", content, "", "");
        commonInput(item);
    }

    public static void fmxly_deanoffice_list_announce(String productId, int contentId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("product_id", productId);
        jsonObject.put("content_id", contentId);
        jsonObject.put("is_vip_year", MemberUtils.isAvailableYearMember() ? 1 : 0);

        String content = jsonObject.toJSONString();
        AnalysisEventItem item = new AnalysisEventItem("announce_list_page", "click_announce", content, "", "");
        commonInput(item);
    }

    public static void fmxly_rank_star_record_view(String productId, int contentId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("product_id", productId);
        jsonObject.put("content_id", contentId);
        jsonObject.put("is_vip_year", MemberUtils.isAvailableYearMember() ? 1 : 0);

        String content = jsonObject.toJSONString();
        AnalysisEventItem item = new AnalysisEventItem("fmxly_rank", "star_record_view", content, "", "");
        commonInput(item);
    }

    public static void fmxly_rank_avatar(String productId, int contentId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("product_id", productId);
        jsonObject.put("content_id", contentId);
        jsonObject.put("is_vip_year", MemberUtils.isAvailableYearMember() ? 1 : 0);

        String content = jsonObject.toJSONString();
        AnalysisEventItem item = new AnalysisEventItem("fmxly_rank", "avatar", content, "", "");
        commonInput(item);
    }

    public static void mcorse_detail_share_trigger(int productId, long contentId, long pageId, String pageSource) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("product_id", productId);
        jsonObject.put("content_id", contentId);
        // The page id is reported under the key story_id, and pageSource under content_type.
        jsonObject.put("story_id", pageId);
        jsonObject.put("content_type", pageSource);
        jsonObject.put("is_vip_year", MemberUtils.isAvailableYearMember() ? 1 : 0);


        String content = jsonObject.toJSONString();
        AnalysisEventItem item = new AnalysisEventItem("mcorse_detail", "share_trigger", content, "", "");
        commonInput(item);
    }

    public static void mcorse_detail_projection(int productId, long contentId, long pageId, String pageSource) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("product_id", productId);
        jsonObject.put("content_id", contentId);
        jsonObject.put("story_id", pageId);
        jsonObject.put("content_type", pageSource);
        jsonObject.put("is_vip_year", MemberUtils.isAvailableYearMember() ? 1 : 0);

        String content = jsonObject.toJSONString();
        AnalysisEventItem item = new AnalysisEventItem("mcorse_detail", "projection", content, "", "");
        commonInput(item);
    }

    public static void mcorse_detail_interaction_fail(int productId, long contentId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("product_id", productId);
        jsonObject.put("content_id", contentId);

        String content = jsonObject.toJSONString();
        AnalysisEventItem item = new AnalysisEventItem("mcorse_detail", "interaction_fail", content, "", "");
        commonInput(item);
    }

    public static void mcorse_detail_choice_question_play(int productId, long contentId, long pageId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("product_id", productId);
        jsonObject.put("content_id", contentId);
        jsonObject.put("story_id", pageId);
        jsonObject.put("is_vip_year", MemberUtils.isAvailableYearMember() ? 1 : 0);

        String content = jsonObject.toJSONString();
        AnalysisEventItem item = new AnalysisEventItem("mcorse_detail", "choice_question_play", content, "", "");
        commonInput(item);
    }

    public static void mcorse_detail_mic_recording(int productId, long contentId, long pageId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("product_id", productId);
        jsonObject.put("content_id", contentId);
        jsonObject.put("story_id", pageId);
        jsonObject.put("is_vip_year", MemberUtils.isAvailableYearMember() ? 1 : 0);

        String content = jsonObject.toJSONString();
        AnalysisEventItem item = new AnalysisEventItem("mcorse_detail", "mic_recording", content, "", "");
        commonInput(item);
    }

    /**
     * toPageId is accepted but not put into the payload.
     */
    public static void mcorse_detail_skip(int productId, long contentId, long pageId, long toPageId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("product_id", productId);
        jsonObject.put("content_id", contentId);
        jsonObject.put("story_id", pageId);
        jsonObject.put("is_vip_year", MemberUtils.isAvailableYearMember() ? 1 : 0);


        String content = jsonObject.toJSONString();
        AnalysisEventItem item = new AnalysisEventItem("mcorse_detail", "skip", content, "", "");
        commonInput(item);
    }

    public static void mcorse_detail_choice_question_option(int productId, long contentId, long pageId, boolean isTrue) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("product_id", productId);
        jsonObject.put("content_id", contentId);
        jsonObject.put("story_id", pageId);
        jsonObject.put("is_true", isTrue);
        jsonObject.put("is_vip_year", MemberUtils.isAvailableYearMember() ? 1 : 0);


        String content = jsonObject.toJSONString();
        AnalysisEventItem item = new AnalysisEventItem("mcorse_detail", "choice_question_option", content, "", "");
        commonInput(item);
    }

    public static void fmxly_gas_detail_show(String productId, int contentId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("product_id", productId);
        jsonObject.put("content_id", contentId);
        jsonObject.put("is_vip_year", MemberUtils.isAvailableYearMember() ? 1 : 0);


        String content = jsonObject.toJSONString();
        AnalysisEventItem item = new AnalysisEventItem("fmxly_gas_detail", "show", content, "", "");
        commonInput(item);
    }

    public static void my_course_click() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("is_vip_year", MemberUtils.isAvailableYearMember() ? 1 : 0);

        String content = jsonObject.toJSONString();
        AnalysisEventItem item = new AnalysisEventItem("my_course", "click", content, "", "");
        commonInput(item);
    }

    public static void my_course_show() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("is_vip_year", MemberUtils.isAvailableYearMember() ? 1 : 0);

        String content = jsonObject.toJSONString();
        AnalysisEventItem item = new AnalysisEventItem("my_course", "show", content, "", "");
        commonInput(item);
    }

    public static void fmxly_detail_more_materials(String productId, int contentId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("product_id", productId);
        jsonObject.put("content_id", contentId);
        jsonObject.put("is_vip_year", MemberUtils.isAvailableYearMember() ? 1 : 0);

        String content = jsonObject.toJSONString();
        AnalysisEventItem item = new AnalysisEventItem("fmxly_detail", "more_materials", content, "", "");
        commonInput(item);
    }

    public static void fmxly_detail_preview_materialss(String productId, int contentId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("product_id", productId);
        jsonObject.put("content_id", contentId);
        jsonObject.put("is_vip_year", MemberUtils.isAvailableYearMember() ? 1 : 0);

        String content = jsonObject.toJSONString();
        AnalysisEventItem item = new AnalysisEventItem("fmxly_detail", "preview_materials", content, "", "");
        commonInput(item);
    }

    public static void fmxly_detail_more_announce(String productId, int contentId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("product_id", productId);
        jsonObject.put("content_id", contentId);
        jsonObject.put("is_vip_year", MemberUtils.isAvailableYearMember() ? 1 : 0);

        String content = jsonObject.toJSONString();
        AnalysisEventItem item = new AnalysisEventItem("fmxly_detail", "more_announce", content, "", "");
        commonInput(item);
    }

    /**
     * The caller supplies the action name, so this one method covers several tab events under the
     * fmxly_detail page.
     */
    public static void fmxly_detail_tab_event(String action_name, int productId, int contentId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("product_id", productId);
        jsonObject.put("content_id", contentId);
        jsonObject.put("is_vip_year", MemberUtils.isAvailableYearMember() ? 1 : 0);

        String content = jsonObject.toJSONString();
        // Unlike the other fmxly_detail methods, productId here is an int, so it serializes as a
        // JSON number rather than a string.
        AnalysisEventItem item = new AnalysisEventItem("fmxly_detail", action_name, content, "", "");
        commonInput(item);
    }

    public static void fmxly_detail_view_achieve_top(String productId, int contentId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("product_id", productId);
        jsonObject.put("content_id", contentId);
        jsonObject.put("is_vip_year", MemberUtils.isAvailableYearMember() ? 1 : 0);

        String content = jsonObject.toJSONString();
        AnalysisEventItem item = new AnalysisEventItem("fmxly_detail", "view_achieve_top", content, "", "");
        commonInput(item);
    }

    public static void fmxly_detail_common_problem(String productId, int contentId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("product_id", productId);
        jsonObject.put("content_id", contentId);
        jsonObject.put("is_vip_year", MemberUtils.isAvailableYearMember() ? 1 : 0);

        String content = jsonObject.toJSONString();
        AnalysisEventItem item = new AnalysisEventItem("fmxly_detail", "common_problem", content, "", "");
        commonInput(item);
    }

    public static void fmxly_detail_class_group(String productId, int contentId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("product_id", productId);
        jsonObject.put("content_id", contentId);
        jsonObject.put("is_vip_year", MemberUtils.isAvailableYearMember() ? 1 : 0);

        String content = jsonObject.toJSONString();
        AnalysisEventItem item = new AnalysisEventItem("fmxly_detail", "class_group", content, "", "");
        commonInput(item);
    }

    /**
     * 播放器状态上报：m 为媒体 id，s 为状态，i 为 Base64 编码的附加信息
     */
    public static void media_player_report(int keyId, int state, String msg, String ssid) {
        /*** 播放器收集行为开关 */
        String isEnablePlayerAccEvent = (String) SPUtils.get("key_player_config_report_value", "1");
        // Player events are recorded only when msg is non-empty and the saved switch is exactly
        // "1". Any other stored value disables collection. The switch defaults to "1" when the key
        // was never written.
        if (msg != null && !TextUtils.isEmpty(msg) && isEnablePlayerAccEvent.equals("1")) {
            try {
                JSONObject param = new JSONObject();
                param.put("m", keyId);
                param.put("s", state);
                // The free-form message is Base64-encoded from its UTF-8 bytes so that arbitrary
                // text, quotes or newlines survive as a plain JSON string value. For example, "ab"
                // becomes "YWI=".
                param.put("i", Base64Local.encode(msg.getBytes(Charset.forName("UTF-8"))));
                param.put("sid", TokenUtil.getSid());
                // The "ssid" field carries the current epoch milliseconds, not the ssid argument,
                // which this method never reads.
                param.put("ssid", System.currentTimeMillis());
                String content = param.toJSONString();
                // Player events skip commonInput and go through the batching buffer instead, so
                // they reach the database only in groups, and any still buffered when the process
                // ends are not written by this method.
                AnalysisEventItem item = new AnalysisEventItem("npi", "npi", content, "", "");
                recordMediaPlayerEvents(item);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //由于播放器可能会有大量的数据上报，因此统一使用临时list事件，整合提交
    public static void recordMediaPlayerEvents(AnalysisEventItem item) {
        // Reassigns the shared static helper on every event. The io-thread callback reads this
        // field at run time rather than capturing it, so it always uses whatever instance was
        // stored last.
        helper = KSStoryDatabaseHelper.getInstance();
        tempMediaPlayerEvents.add(item);

        // Flushes only once more than 20 items are buffered, so the 21st event triggers the first
        // write. The io thread takes the buffered items as one batch under the list's lock, so
        // events added while it is writing stay in the list for a later flush.
        if (tempMediaPlayerEvents.size() > 20) {
            //用框架将其写入本地
            Observable.just(tempMediaPlayerEvents)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new Consumer<List<AnalysisEventItem>>() {
                        @Override
                        public void accept(List<AnalysisEventItem> events) {
                            List<AnalysisEventItem> batch;
                            synchronized (events) {
                                batch = new ArrayList<>(events);
                                events.clear();
                            }
                            if (batch.isEmpty()) return;
                            boolean result = helper.recordMediaPlayerEventItems(batch);
                            // On false the batch is put back, and the next add past 20 retries
                            // it, so the list can grow without bound while writes keep failing.
                            if (!result) tempMediaPlayerEvents.addAll(0, batch);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            //写入失败时忽略
                        }
                    });
        }
    }


    public static void fmxly_detail_more_info(String productId, int contentId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("product_id", productId);
        jsonObject.put("content_id", contentId);
        jsonObject.put("is_vip_year", MemberUtils.isAvailableYearMember() ? 1 : 0);
        String content = jsonObject.toJSONString();
        AnalysisEventItem item = new AnalysisEventItem("fmxly_detail", "more_info", content, "", "");
        commonInput(item);
    }

    /**
     * 详情页-预告
     */
    public static void fmxly_detail_preview_announce(String product_id,int content_id){
        // Keys written: product_id (String), content_id and is_vip_year (ints). The value sent is
        // this object's JSON text.
        JSONObject valueJson = new JSONObject();
        valueJson.put("product_id",product_id);
        valueJson.put("content_id",content_id);
        // is_vip_year is read at the moment the event fires, not when the page opened. It is 1
        // only while a year membership is available, otherwise 0. It is an int, not a boolean.
        valueJson.put("is_vip_year",MemberUtils.isAvailableYearMember()?1:0);

        String jsonString =valueJson.toJSONString();
        commonInput(new AnalysisEventItem("fmxly_detail", "preview_announce", jsonString, "", ""));
    }
    /**
     * 详情页-（某某音乐）
     */
    public static void fmxly_detail_moerduo_music(String product_id, int content_id) {
        // This detail event does not send is_vip_year, unlike the preview and QR-code events.
        JSONObject valueJson = new JSONObject();
        valueJson.put("product_id",product_id);
        valueJson.put("content_id",content_id);

        String jsonString = valueJson.toJSONString();
        commonInput(new AnalysisEventItem("fmxly_detail", "moerduo_music", jsonString, "", ""));
    }

    /**
     * 详情页-续播信息条
     */
    public static void fmxly_detail_resume_bar(String product_id, int content_id) {
        JSONObject valueJson = new JSONObject();
        valueJson.put("product_id", product_id);
        valueJson.put("content_id", content_id);

        String jsonString = valueJson.toJSONString();
        commonInput(new AnalysisEventItem("fmxly_detail", "resume_bar", jsonString, "", ""));
    }

    /**
     * 详情页-续播
     */
    public static void fmxly_detail_resume(String product_id, int content_id) {
        JSONObject valueJson = new JSONObject();
        valueJson.put("product_id", product_id);
        valueJson.put("content_id", content_id);

        String jsonString = valueJson.toJSONString();
        commonInput(new AnalysisEventItem("fmxly_detail", "resume", jsonString, "", ""));
    }

    /**
     * 详情页-课程套
     */
    public static void fmxly_detail_course_set(String product_id, int content_id, int module_id) {
        // module_id is the only field that sets this event apart from the other detail events. It
        // is written even when it is 0.
        JSONObject valueJson = new JSONObject();
        valueJson.put("product_id", product_id);
        valueJson.put("content_id", content_id);
        valueJson.put("module_id",module_id);

        String jsonString = valueJson.toJSONString();
        commonInput(new AnalysisEventItem("fmxly_detail", "course_set", jsonString, "", ""));
    }
    /**
     * 详情页-（某某音乐）提示
     */
    public static void fmxly_detail_moerduo_hint(String product_id,int content_id){
        JSONObject valueJson = new JSONObject();
        valueJson.put("product_id",product_id);
        valueJson.put("content_id",content_id);

        String jsonString = valueJson.toJSONString();
        commonInput(new AnalysisEventItem("fmxly_detail", "moerduo_hint", jsonString, "", ""));
    }

    /**
     * 详情页更多-二维码绑定
     * @param product_id     作品id
     * @param content_id     内容id
     */
    public static void fmxly_detail_more_bind_qr_code(String product_id,int content_id){
        JSONObject valueJson = new JSONObject();
        valueJson.put("product_id",product_id);
        valueJson.put("content_id",content_id);
        // Same rule as the preview event: 1 or 0 from the membership state at the moment of the
        // click.
        valueJson.put("is_vip_year",MemberUtils.isAvailableYearMember() ? 1 : 0);

        String jsonString = valueJson.toJSONString();
        commonInput(new AnalysisEventItem("fmxly_detail_more", "bind_qr_code", jsonString, "", ""));
    }

    /**
     * 详情页更多-保存二维码
     * @param product_id     作品id
     * @param content_id     内容id
     */
    public static void fmxly_detail_more_save_qr_code(String product_id,int content_id){
        JSONObject valueJson = new JSONObject();
        valueJson.put("product_id",product_id);
        valueJson.put("content_id",content_id);
        valueJson.put("is_vip_year",MemberUtils.isAvailableYearMember() ? 1 : 0);

        String jsonString = valueJson.toJSONString();
        commonInput(new AnalysisEventItem("fmxly_detail_more", "save_qr_code", jsonString, "", ""));
    }

    /**
     * 专辑引导弹窗点击
     */
    public static void album_popup_click(int album_id){
        JSONObject valueJson = new JSONObject();
        valueJson.put("album_id",album_id);
        // popup_name and button_name are both the fixed literal "guidance". album_id is the only
        // value that varies.
        valueJson.put("popup_name","guidance");
        valueJson.put("button_name","guidance");

        String jsonString = valueJson.toJSONString();

        commonInput(new AnalysisEventItem("album", "popup_click", jsonString, "", ""));
    }
    /**
     * 专辑引导弹窗显示
     */
    public static void album_popup_show(int album_id){
        JSONObject valueJson = new JSONObject();
        // Only popup_name is fixed here. The show event has no button_name.
        valueJson.put("album_id",album_id);
        valueJson.put("popup_name","guidance");

        String jsonString = valueJson.toJSONString();

        commonInput(new AnalysisEventItem("album", "popup_show", jsonString, "", ""));
    }

    /**
     * 专辑想听
     */
    public static void album_want_listen(int album_id){
        JSONObject valueJson = new JSONObject();
        valueJson.put("album_id",album_id);

        String jsonString = valueJson.toJSONString();

        commonInput(new AnalysisEventItem("album", "want_listen", jsonString, "", ""));
    }
    /**
     * 育儿界面，知识标题位置
     */
    public static void parenting_home_zhishi_title(int ad_id, String zhishi_date) {
        // fastjson leaves a key out of the output when its value is null. So a null zhishi_date
        // yields only {"ad_id":...}, and an empty one is sent as "".
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("zhishi_date", zhishi_date);
        jsonObject.put("ad_id", ad_id);
        String jsonString = jsonObject.toJSONString();
        // The four parenting events use the page name "parenting-home", with a hyphen. The detail
        // and album events use underscores, so the two styles must not be mixed up when adding
        // events.
        commonInput(new AnalysisEventItem("parenting-home", "zhishi_title", jsonString, "", ""));
    }

    /**
     * ks图片点击
     */
    public static void parenting_home_ks_pic_click(int ad_id, String zhishi_date) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("zhishi_date", zhishi_date);
        jsonObject.put("ad_id", ad_id);
        String jsonString = jsonObject.toJSONString();
        commonInput(new AnalysisEventItem("parenting-home", "ks_pic_click", jsonString, "", ""));
    }

    /**
     * 知识更多点击
     */
    public static void parenting_home_zhishi_more_click(int ad_id, String zhishi_date) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("zhishi_date", zhishi_date);
        jsonObject.put("ad_id", ad_id);
        String jsonString = jsonObject.toJSONString();
        commonInput(new AnalysisEventItem("parenting-home", "zhishi_more_click", jsonString, "", ""));
    }

    /**
     * 订阅按钮点击
     */
    public static void parenting_home_rss_click(int ad_id, String zhishi_date) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("zhishi_date", zhishi_date);
        jsonObject.put("ad_id", ad_id);
        String jsonString = jsonObject.toJSONString();
        commonInput(new AnalysisEventItem("parenting-home", "rss_click", jsonString, "", ""));
    }

/*
   故事机

    */

    public static void story_machine_step_one_show(){
        // Each story-machine screen has its own page name and the shared event "show". No value is
        // attached, so these events carry no ids.
        commonInput(new AnalysisEventItem("story_machine_step_1", "show", "", "", ""));
    }
    public static void story_machine_success_show(){
        commonInput(new AnalysisEventItem("story_machine_success", "show", "", "", ""));
    }
    public static void story_machine_fail_show(){
        commonInput(new AnalysisEventItem("story_machine_fail", "show", "", "", ""));
    }
    public static void my_story_machine_show(){
        commonInput(new AnalysisEventItem("my_story_machine", "show", "", "", ""));
    }
    public static void my_story_machine_button_click(String data){
        // data goes straight into the value slot without any JSON built here. An empty string is
        // passed exactly as the parameterless show events pass it.
        commonInput(new AnalysisEventItem("my_story_machine", "button_click", data, "", ""));
    }
    public static void machine_radio_show(){
        commonInput(new AnalysisEventItem("machine_radio", "show", "", "", ""));
    }
    public static void machine_zhishi_show(){
        commonInput(new AnalysisEventItem("machine_zhishi", "show", "", "", ""));
    }
    public static void machine_my_like_show(){
        commonInput(new AnalysisEventItem("machine_my_like", "show", "", "", ""));
    }
    public static void machine_sleep_show(){
        commonInput(new AnalysisEventItem("machine_sleep", "show", "", "", ""));
    }
    public static void machine_channel_show(){
        commonInput(new AnalysisEventItem("machine_channel", "show", "", "", ""));
    }
    public static void machine_select_album_show(){
        commonInput(new AnalysisEventItem("machine_select_album", "show", "", "", ""));
    }
    public static void machine_broadcast_show(){
        commonInput(new AnalysisEventItem("machine_broadcast", "show", "", "", ""));
    }
    public static void machine_search_show(){
        commonInput(new AnalysisEventItem("machine_search", "show", "", "", ""));
    }
    public static void machine_album_detail_show(){
        commonInput(new AnalysisEventItem("machine_album_detail", "show", "", "", ""));
    }
    public static void machine_buyed_show(){
        commonInput(new AnalysisEventItem("machine_buyed", "show", "", "", ""));
    }
    public static void machine_skill_show(){
        commonInput(new AnalysisEventItem("machine_skill", "show", "", "", ""));
    }
    public static void machine_alarm_show(){
        commonInput(new AnalysisEventItem("machine_alarm", "show", "", "", ""));
    }
    public static void machine_set_show(){
        commonInput(new AnalysisEventItem("machine_set", "show", "", "", ""));
    }
    public static void machine_player_show(){
        commonInput(new AnalysisEventItem("machine_player", "show", "", "", ""));
    }
    public static void machine_player_play(String data){
        commonInput(new AnalysisEventItem("machine_player", "play", data, "", ""));
    }
    public static void machine_global_popup_show(String data){
        commonInput(new AnalysisEventItem("machine_global", "popup_show", data, "", ""));
    }
    public static void machine_global_popup_click(String data){
        commonInput(new AnalysisEventItem("machine_global", "popup_click", data, "", ""));
    }






    /*会员礼品卡购买-卡面*/
    public static void member_gift_card_buy_swift_face(String data){
        // The gift-card purchase events all share the page "vip_gift_buy". Only the event name
        // (vip_card_face, buy, vip_card_type, show) separates them, and the caller's data is the
        // value.
        commonInput(new AnalysisEventItem("vip_gift_buy", "vip_card_face", data, "", ""));
    }
    /*会员礼品卡购买-购买*/
    public static void member_gift_card_buy_select_ready(String data){
        commonInput(new AnalysisEventItem("vip_gift_buy", "buy", data, "", ""));
    }
    /*会员礼品卡购买-卡类型点击*/
    public static void member_gift_card_buy_card_type_click(String data){
        commonInput(new AnalysisEventItem("vip_gift_buy", "vip_card_type", data, "", ""));
    }
    /*会员礼品卡购买页显示*/
    public static void member_gift_card_buy_page_show(){
        commonInput(new AnalysisEventItem("vip_gift_buy", "show", "", "", ""));
    }
    /*礼品卡分享图片页显示*/
    public static void memberGiftCardGeneratePicShow(){
        commonInput(new AnalysisEventItem("gift_picture_share", "show", "", "", ""));
    }
    /*支付成功*/
    public static void memberGiftCardPaySuccessShow(){
        commonInput(new AnalysisEventItem("vip_gift_success", "show", "", "", ""));
    }
    /*支付成功页按钮点击*/
    public static void memberGiftCardPaySuccessButtonClick(String data){
        // The caller's data string becomes the value, so any JSON here is built by the caller.
        commonInput(new AnalysisEventItem("vip_gift_success", "button_click", data, "", ""));
    }
    /*礼品卡详情页*/
    public static void memberGiftCardDetailShow(){
        commonInput(new AnalysisEventItem("vip_gift_detail", "show", "", "", ""));
    }
    /*礼品卡详情页按钮点击*/
    public static void memberGiftCardDetailShowButtonClick(String data){
        commonInput(new AnalysisEventItem("vip_gift_detail", "button_click", data, "", ""));
    }

    /*-----------------------挽留弹窗--------------------------*/
    /**挽留弹窗弹出*/
    public static void memberBuyDetainDialogShow(){
        // The show event carries popup_name only. It has no button_name, unlike the click events
        // for the same popup.
        JSONObject valueJson = new JSONObject();

        valueJson.put("popup_name","detain");
        // toString on a fastjson JSONObject yields the same JSON text as toJSONString. For
        // example, this gives {"popup_name":"detain"}.
        String jsonString =valueJson.toString();
        commonInput(new AnalysisEventItem("vip_open", "popup_show", jsonString, "", ""));
    }
    /**挽留弹窗邀请按钮*/
    public static void memberBuyDetainInvite(){
        JSONObject valueJson = new JSONObject();

        // All four detain-popup clicks share the page "vip_open" and the event "popup_click". Only
        // button_name tells invite, close, continue and cancel apart, so these literals must stay
        // distinct.
        valueJson.put("button_name","invite");
        valueJson.put("popup_name","detain");
        String jsonString =valueJson.toString();
        commonInput(new AnalysisEventItem("vip_open", "popup_click", jsonString, "", ""));
    }
    /**挽留弹窗关闭按钮*/
    public static void memberBuyDetainDialogClose(){
        JSONObject valueJson = new JSONObject();

        valueJson.put("button_name","close");
        valueJson.put("popup_name","detain");
        String jsonString =valueJson.toString();
        commonInput(new AnalysisEventItem("vip_open", "popup_click", jsonString, "", ""));
    }
    /**挽留弹窗继续支付按钮*/
    public static void memberBuyDetainDialogContinuePay(){
        JSONObject valueJson = new JSONObject();

        valueJson.put("button_name","continue");
        valueJson.put("popup_name","detain");
        String jsonString =valueJson.toString();
        commonInput(new AnalysisEventItem("vip_open", "popup_click", jsonString, "", ""));
    }
    /**挽留弹窗取消支付按钮*/
    public static void memberBuyDetainDialogCancelPay(){
        JSONObject valueJson = new JSONObject();

        valueJson.put("button_name","cancel");
        valueJson.put("popup_name","detain");
        String jsonString =valueJson.toString();
        commonInput(new AnalysisEventItem("vip_open", "popup_click", jsonString, "", ""));
    }
    /**
     * 开通会员页面-内容点击
     */
    public static void vip_open_content_click(String content_id, String content_type,String title){
        JSONObject valueJson = new JSONObject();
        // content_id is a String here, while the detail events take it as an int. A numeric id
        // therefore shows up quoted in this payload.
        valueJson.put("content_id",content_id);
        valueJson.put("content_type",content_type);
        valueJson.put("title",title);
        String jsonString =valueJson.toString();
        commonInput(new AnalysisEventItem("vip_open", "content_click", jsonString, "", ""));
    }
    public static void vip_open_ad_click(String ad_id){
        JSONObject valueJson = new JSONObject();
        // ad_id is a String in this event but an int in the parenting events, so the same key
        // holds different JSON types across pages.
        valueJson.put("ad_id",ad_id);
        String jsonString =valueJson.toString();
        commonInput(new AnalysisEventItem("vip_open", "ad_click", jsonString, "", ""));
    }
    /**
     * 开通界面卡片开通按钮
     */
    public static void vip_open_card_open(String button_name, String content_type){
        JSONObject valueJson = new JSONObject();
        valueJson.put("button_name",button_name);
        valueJson.put("content_type",content_type);
        String jsonString =valueJson.toString();
        commonInput(new AnalysisEventItem("vip_open", "card_open", jsonString, "", ""));
    }
    /**
     * 开通界面floor显示
     */
    public static void vip_open_floor_show(String title){
        JSONObject valueJson = new JSONObject();
        valueJson.put("title",title);
        String jsonString =valueJson.toString();
        commonInput(new AnalysisEventItem("vip_open", "floor_show", jsonString, "", ""));
    }
    /**
     * 开通会员页面
     */
    public static void vip_open_show(){
        commonInput(new AnalysisEventItem("vip_open", "show", "", "", ""));
    }

    /**
     * vip支付前弹窗 显示
     */
    public static void pre_pay_vip_show(String data, CommonProductsBean product){
        JSONObject valueJson = new JSONObject();
        // With a null product, product_id is left out and the value is sent as "{}". It is not
        // sent as 0 or null. The int overload below always includes product_id.
        if(product!=null){
            valueJson.put("product_id",product.getProductid());
        }
        String jsonString =valueJson.toJSONString();
        // The caller's data string goes in the fourth position of the event item, not inside the
        // JSON value. Only product_id travels in the value.
        commonInput(new AnalysisEventItem("pre_pay_vip", "show", jsonString, data, ""));
    }
    /**
     * vip支付前弹窗 显示
     */
    public static void pre_pay_vip_show(String data, int productId){
        // This overload always writes product_id, so a caller with no product has to pick a
        // number, and that number is reported as-is.
        JSONObject valueJson = new JSONObject();
        valueJson.put("product_id",productId);
        String jsonString =valueJson.toJSONString();
        commonInput(new AnalysisEventItem("pre_pay_vip", "show", jsonString, data, ""));
    }
    /**
     * vip支付前弹窗 按钮点击
     */
    public static void pre_pay_vip_clik(CommonProductsBean product, String button_name, String data){
        JSONObject valueJson = new JSONObject();
        // A null product drops only product_id. button_name is still written, so the click is
        // still counted.
        if(product!=null){
            valueJson.put("product_id",product.getProductid());
        }
        valueJson.put("button_name",button_name);
        String jsonString =valueJson.toJSONString();
        commonInput(new AnalysisEventItem("pre_pay_vip", "button_click", jsonString, data, ""));
    }

    /**
     * vip支付前弹窗 按钮点击
     */
    public static void pre_pay_vip_clik(int productId, String button_name, String data){
        JSONObject valueJson = new JSONObject();
        valueJson.put("product_id",productId);
        valueJson.put("button_name",button_name);
        String jsonString =valueJson.toJSONString();
        commonInput(new AnalysisEventItem("pre_pay_vip", "button_click", jsonString, data, ""));
    }

    /**优化登录页 - 显示*/
    public static void optimization_login_show(){
        commonInput(new AnalysisEventItem("optimization_login", "show", "", "", ""));
    }

    /**消息列表页按钮点击*/
    public static void message_list_button_click(String button_name){
        JSONObject jsObj = new JSONObject();
        jsObj.put("button_name",button_name);
        // The page name "message-list" is hyphenated too. The event names inside it use
        // underscores.
        commonInput(new AnalysisEventItem("message-list", "button_click", jsObj.toJSONString(), "", ""));
    }

    /**消息列表点击*/
    public static void message_list_content_click(int cms_id){
        JSONObject jsObj = new JSONObject();
        jsObj.put("cms_id",cms_id);
        commonInput(new AnalysisEventItem("message-list", "content_click", jsObj.toJSONString(), "", ""));
    }

    /**消息列表上报*/
    public static void message_list_msg_show(String msg){
        // msg is passed through as the value without being wrapped in JSON, so the caller decides
        // its format.
        commonInput(new AnalysisEventItem("message-list", "msg_show", msg, "", ""));
    }


    public static void comment_praise_show(){
        commonInput(new AnalysisEventItem("comment_praise", "show", "", "", ""));
    }


    public static void sys_info_show(){
        commonInput(new AnalysisEventItem("sys_info", "show", "", "", ""));
    }

    //英语任务页显示
    public static void task_English_show(){
        commonInput(new AnalysisEventItem("task_English", "show", "", "", ""));
    }

    /**
     * e订单详情页-按钮点击
     */
    public static  void e_order_details_button_click(String order_id, String order_status, String type,
                                                     String button_name, String e_order_id, String act_info){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("order_id",order_id);
        jsonObject.put("order_status",order_status);
        jsonObject.put("type",type);
        jsonObject.put("button_name",button_name);
        // An empty or null e_order_id is sent as "-" instead, so the key is always present with a
        // non-blank value. TextUtils.isEmpty treats null and "" alike, so both map to "-".
        if(TextUtils.isEmpty(e_order_id)){
            jsonObject.put("e_order_id", "-");
        }else{
            jsonObject.put("e_order_id",e_order_id);
        }
        // activity_id is always "-" here and no caller value is ever used. The key exists only so
        // this event has the same shape as the cart button event, which can carry a real id.
        jsonObject.put("activity_id", "-");
        // act_info goes in the fourth slot of every e-commerce event and is never merged into the
        // JSON value.
        commonInput(new AnalysisEventItem("e_order_details", "button_click", jsonObject.toJSONString(), act_info, ""));
    }

    /**
     * e订单详情页-商品点击
     */
    public static  void e_order_details_content_click(String order_id, String order_status, String type,
                                                     String sku_id, String spu_id,String act_info){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("order_id",order_id);
        jsonObject.put("order_status",order_status);
        jsonObject.put("type",type);
        jsonObject.put("sku_id",sku_id);
        jsonObject.put("spu_id",spu_id);
        commonInput(new AnalysisEventItem("e_order_details", "content_click", jsonObject.toJSONString(), act_info, ""));
    }


    /**
     * e订单详情页-显示
     */
    public static  void e_order_details_show(String order_id, String order_status, String type, String act_info){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("order_id",order_id);
        jsonObject.put("order_status",order_status);
        jsonObject.put("type",type);
        commonInput(new AnalysisEventItem("e_order_details", "show", jsonObject.toJSONString(), act_info, ""));
    }



    /**
     * e订单详情页-弹窗层点击
     */
    public static  void e_order_details_popup_click(String order_id, String order_status, String type,
                                                    String popup_name, String button_name, String act_info){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("order_id",order_id);
        jsonObject.put("order_status",order_status);
        jsonObject.put("type",type);
        jsonObject.put("popup_name",popup_name);
        jsonObject.put("button_name",button_name);
        commonInput(new AnalysisEventItem("e_order_details", "popup_click", jsonObject.toJSONString(), act_info, ""));
    }

    public static void e_shopping_cart_show(String act_info){
        // This show event has an empty value. act_info is its only payload.
        commonInput(new AnalysisEventItem("e_shopping_cart", "show", "", act_info, ""));
    }
    /**
     * 电商商品详情页-加载显示
     */
    public static void e_commerce_detail_loadingshow(String act_info){
        // The event name is "e_loading_show", not "show", so it does not collide with the detail
        // page show event.
        commonInput(new AnalysisEventItem("e_commerce_detail", "e_loading_show", "", act_info, ""));
    }
    /**
     * 购物车列表页-商品点击
     */
    public static void e_shopping_cart_content_click(String is_vip,String sku_id,
                                                    String spu_id,String act_info){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("is_vip",is_vip);
        jsonObject.put("sku_id",sku_id);
        jsonObject.put("spu_id",spu_id);
        // This cart click is reported under the page "e_order_details", the same page and event as
        // the order-details product click. The two can only be told apart by is_vip, which is
        // present here and absent there.
        commonInput(new AnalysisEventItem("e_order_details", "content_click", jsonObject.toJSONString(), act_info, ""));
    }

    /**
     * 购物车列表页-地址（更新地址等）+结算 事件
     */
    public static void e_shopping_cart_button_click(String button_name, String sku_id,
                                                    String is_vip, String spu_id, String act_info,
                                                    String activity_id){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("is_vip",is_vip);
        // sku_id, spu_id and activity_id each fall back to "-" when null or empty, so the payload
        // always holds all five keys. For example, a settle click with no selected item gives
        // {"sku_id":"-","spu_id":"-",...}. is_vip and button_name get no fallback and are passed
        // through as given.
        if(TextUtils.isEmpty(sku_id)){
            jsonObject.put("sku_id","-");
        }else {
            jsonObject.put("sku_id", sku_id);
        }
        if(TextUtils.isEmpty(spu_id)){
            jsonObject.put("spu_id","-");
        }else {
            jsonObject.put("spu_id", spu_id);
        }
        jsonObject.put("button_name",button_name);
        if(TextUtils.isEmpty(activity_id)){
            jsonObject.put("activity_id", "-");
        }else{
            jsonObject.put("activity_id",activity_id);
        }
        commonInput(new AnalysisEventItem("e_shopping_cart", "button_click", jsonObject.toJSONString(), act_info, ""));
    }

    /**
     * 支付页-显示
     */
    public static void e_pay_order_show(String act_info){
        commonInput(new AnalysisEventItem("e_pay_order", "show", "", act_info, ""));
    }
    /**
     * 支付页-按钮
     */
    public static void e_pay_order_button_click(String order_id, String button_name, String act_info){
        JSONObject eventData = new JSONObject();
        eventData.put("order_id",order_id);
        eventData.put("button_name",button_name);
        commonInput(new AnalysisEventItem("e_pay_order", "button_click", eventData.toJSONString(), act_info, ""));
    }
    /**
     * 电子订单列表-tab
     */
    public static void e_order_list_tab(String tab_name, String act_info){
        JSONObject eventData = new JSONObject();
        eventData.put("tab_name",tab_name);
        commonInput(new AnalysisEventItem("e_order_list", "tab", eventData.toJSONString(), act_info, ""));
    }
    /**
     * 电子订单列表-按钮
     */
    public static void e_order_list_button_click(String order_id, String tab_name, String type,
                                                 String button_name, String act_info){
        JSONObject eventData = new JSONObject();
        eventData.put("order_id",order_id);
        // tab_name is sent with each button click as well as on the tab event, so clicks can be
        // grouped by the tab they came from.
        eventData.put("tab_name",tab_name);
        eventData.put("type",type);
        eventData.put("button_name",button_name);
        commonInput(new AnalysisEventItem("e_order_list", "button_click", eventData.toJSONString(), act_info, ""));
    }

    /**
     * 电子订单列表-show
     */
    public static void e_order_list_show(String act_info){
        commonInput(new AnalysisEventItem("e_order_list", "show", "", act_info, ""));
    }

    /**
     * 电商商品详情页-显示
     */
    public static void e_commerce_detail_show(String is_vip, int act_promotion_type, String type,
                                              String product_status, String spu_id,
                                              boolean selectCoupon, String act_info){
        JSONObject eventData = new JSONObject();
        eventData.put("is_vip",is_vip);
        // act_promotion_type is an int, so it is always written, 0 included. The String fields are
        // dropped when null.
        eventData.put("act_promotion_type",act_promotion_type);
        eventData.put("type",type);
        eventData.put("product_status",product_status);
        eventData.put("spu_id",spu_id);
        // select_coupon is sent as the string "1" or "0" here. The popup click event sends the
        // same key as an int, so a consumer that compares across both events must allow for both
        // types.
        eventData.put("select_coupon",selectCoupon?"1":"0");
        // activity_id is a fixed "-" on this event, whatever promotion is active.
        eventData.put("activity_id","-");
        commonInput(new AnalysisEventItem("e_commerce_detail", "show", eventData.toJSONString(), act_info, ""));
    }

    /**
     * 电商商品详情页-停留时长
     */
    public static void e_commerce_detail_stay_time(String product_id, String is_vip, int act_promotion_type,
                                String type, String product_status,
                                String time, String act_info){
        JSONObject eventData = new JSONObject();
        // This stay-time event keys the item as product_id. The other detail events use spu_id
        // instead.
        eventData.put("product_id",product_id);
        eventData.put("is_vip",is_vip);
        eventData.put("act_promotion_type",act_promotion_type);
        eventData.put("type",type);
        eventData.put("product_status",product_status);
        // time is passed as a String as given, with no unit added here. Its unit is set by the
        // caller.
        eventData.put("time",time);
        commonInput(new AnalysisEventItem("e_commerce_detail", "stay_time", eventData.toJSONString(), act_info, ""));
    }


    /**
     * 电商商品详情页-弹窗点击
     */
    public static void e_commerce_detail_popup_click(String is_vip, int act_promotion_type, String type,
                                              String popup_name, String coupon_id, String sku_id,
                                                     String spu_id, String button_name,
                                              String act_info, int select_coupon){
        JSONObject eventData = new JSONObject();
        eventData.put("is_vip",is_vip);
        eventData.put("act_promotion_type",act_promotion_type);
        eventData.put("type",type);
        eventData.put("popup_name",popup_name);
        // coupon_id and sku_id have no fallback. A null value drops the key instead of sending "-"
        // as the cart event does.
        eventData.put("coupon_id",coupon_id);
        eventData.put("sku_id",sku_id);
        eventData.put("spu_id",spu_id);
        eventData.put("button_name",button_name);
        // select_coupon arrives from the caller as an int and is put unchanged. This differs from
        // the show event, which sends a "1"/"0" string.
        eventData.put("select_coupon",select_coupon);
        commonInput(new AnalysisEventItem("e_commerce_detail", "popup_click", eventData.toJSONString(), act_info, ""));
    }


    /**
     * 电商商品详情页-内容点击
     */
    public static void e_commerce_detail_content_click(String is_vip, int act_promotion_type, String type,
                                                       String product_status, String spu_id,
                                                       String content_sku_id, String content_spu_id,
                                                     String act_info){
        JSONObject eventData = new JSONObject();
        eventData.put("is_vip",is_vip);
        eventData.put("act_promotion_type",act_promotion_type);
        eventData.put("type",type);
        eventData.put("product_status",product_status);
        // A JSON object holds each key only once, so writing spu_id a second time leaves one
        // spu_id entry with the same value.
        eventData.put("spu_id",spu_id);
        eventData.put("content_sku_id",content_sku_id);
        eventData.put("spu_id",spu_id);
        eventData.put("content_spu_id",content_spu_id);
        commonInput(new AnalysisEventItem("e_commerce_detail", "content_click", eventData.toJSONString(), act_info, ""));
    }


    /**
     * 详情页按钮点击曝光
     */
    public static void e_commerce_detail_button_click(String activityId,
                                                      String spuId, String isVip,
                                                      int actPromotionType,
                                                      String type,
                                                      String productStatus,
                                                      String buttonName,
                                                      String pageName,
                                                      boolean selectCoupon) {
        JSONObject jsonObject = new JSONObject();
        // TextUtils.isEmpty treats null and "" alike, so both become "-" and the activity_id key
        // is always present in the payload.
        if (TextUtils.isEmpty(activityId)){
            jsonObject.put("activity_id", "-");
        }else{
            jsonObject.put("activity_id", activityId);
        }
        // By default fastjson leaves keys with null values out of the serialized text. A null
        // isVip, type, productStatus, spuId or buttonName therefore drops that key instead of
        // sending null.
        jsonObject.put("is_vip", isVip);
        jsonObject.put("act_promotion_type", actPromotionType);
        jsonObject.put("type", type);
        jsonObject.put("product_status", productStatus);
        jsonObject.put("spu_id", spuId);
        jsonObject.put("button_name", buttonName);
        // The flag is sent as the string "1" or "0", not as a JSON boolean.
        jsonObject.put("select_coupon", selectCoupon?"1":"0");
        // The payload is serialized here, so later changes to jsonObject do not reach the event.
        AnalysisEventItem item = new AnalysisEventItem("e_commerce_detail", "button_click", jsonObject.toJSONString(), pageName, "");
        commonInput(item);
    }

    /**
     * 售后进入进度
     * @param afterSaleOrderId
     * @param buttonName 1：联系商家 2：取消售后
     */
    public static void e_after_sale_progress_button_click(String afterSaleOrderId,String buttonName,String pageName){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("after_sale_order_id", afterSaleOrderId);
        jsonObject.put("button_name", buttonName);
        AnalysisEventItem item = new AnalysisEventItem("e_after_sale_progress", "button_click", jsonObject.toJSONString(), pageName, "");
        commonInput(item);
    }

    /**
     * 售后进度页
     * @param afterSaleOrderId
     * @param status  售后状态
     */
    public static void e_after_sale_progress_show(String afterSaleOrderId,String status,String pageName){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("after_sale_order_id", afterSaleOrderId);
        jsonObject.put("status", status);
        AnalysisEventItem item = new AnalysisEventItem("e_after_sale_progress", "show", jsonObject.toJSONString(), pageName, "");
        commonInput(item);
    }

    /**
     * 支付弹窗：button_click点击
     * @param orderId
     * @param payment 微信支付 wechat;支付宝支付 alipay;满赠支付 FULL;赠送码支付 GIFT_CODE
     */
    public static void e_pay_layer_button_click(String orderId,String payment,String pageName){

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("order_id", orderId);
        // button_name is fixed to "sure_buy". Only the payment method varies between calls.
        jsonObject.put("button_name", "sure_buy");
        jsonObject.put("payment", payment);
        AnalysisEventItem item = new AnalysisEventItem("e_pay_layer", "button_click", jsonObject.toJSONString(), pageName, "");
        commonInput(item);
    }

    /**
     * 支付弹窗：曝光
     * @param orderId
     */
    public static void e_pay_layer_show(String orderId,String pageName){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("order_id", orderId);

        AnalysisEventItem item = new AnalysisEventItem("e_pay_layer", "show", jsonObject.toJSONString(), pageName, "");
        commonInput(item);
    }

    /**
     * 分类页：button_click 点击
     * @param buttonName
     * @param categoryName
     * @param categoryDetailName
     * @param pageName
     */
    public static void e_category_button_click(String buttonName, String categoryName,String categoryDetailName, String pageName){

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("button_name", buttonName);
        jsonObject.put("category_name", categoryName);
        jsonObject.put("category_detail_name", categoryDetailName);

        AnalysisEventItem item = new AnalysisEventItem("e_category", "button_click", jsonObject.toJSONString(), pageName, "");
        commonInput(item);
    }



    /**
     * 分类页：曝光
     */
    public static void e_category_show(String pageName){
        // This event carries an empty string as its parameter text, not "{}".
        AnalysisEventItem item = new AnalysisEventItem("e_category", "show", "", pageName, "");
        commonInput(item);
    }

    /**
     * 支付成功页
     * @param orderId 订单id
     * @param pageName
     */
    public static void e_pay_success_show(String pageName,String orderId){
        JSONObject param = new JSONObject();
        param.put("order_id",orderId);
        AnalysisEventItem item = new AnalysisEventItem("e_pay_success", "show", param.toJSONString(), pageName, "");
        commonInput(item);
    }

    /**
     * 分类页：banner点击
     * @param categoryName
     * @param pageName
     */
    public static void e_category_banner(String categoryName,String pageName){
        JSONObject param = new JSONObject();
        param.put("category_name",categoryName);
        AnalysisEventItem item = new AnalysisEventItem("e_category", "banner", param.toJSONString(), pageName, "");
        commonInput(item);
    }

    /**
     * 分类产品页：商品点击
     * @param categoryName
     * @param categoryDetailName
     * @param contentId
     * @param pageName
     */
    public static void e_category_product_content_click(String categoryName, String categoryDetailName,String contentId, String pageName){
        JSONObject param = new JSONObject();
        param.put("category_name",categoryName);
        param.put("content_id",contentId);
        param.put("category_detail_name",categoryDetailName);
        AnalysisEventItem item = new AnalysisEventItem("e_category_product", "content_click", param.toJSONString(), pageName, "");
        commonInput(item);
    }

    /**
     * 分类产品页：tab点击
     * @param categoryName
     * @param categoryDetailName
     * @param pageName
     */
    public static void e_category_product_tab(String categoryName, String categoryDetailName,String pageName){
        JSONObject param = new JSONObject();
        param.put("category_name",categoryName);
        param.put("category_detail_name",categoryDetailName);
        AnalysisEventItem item = new AnalysisEventItem("e_category_product", "tab", param.toJSONString(), pageName, "");
        commonInput(item);
    }

    /**
     * 分类产品页：曝光
     * @param categoryName
     * @param categoryDetailName
     * @param contentId
     * @param pageName
     */
    public static void e_category_product_show(String categoryName, String categoryDetailName,String contentId, String pageName){
        JSONObject param = new JSONObject();
        param.put("category_name",categoryName);
        param.put("content_id",contentId);
        param.put("category_detail_name",categoryDetailName);
        AnalysisEventItem item = new AnalysisEventItem("e_category_product", "show", param.toJSONString(), pageName, "");
        commonInput(item);
    }

    /**
     * 全部通用 - 点击事件
     * @param pageName
     * @param buttonName
     */
    public static void e_global_button_click(String buttonName,String pageName){
        JSONObject param = new JSONObject();
        param.put("button_name",buttonName);
        AnalysisEventItem item = new AnalysisEventItem("e_global", "button_click", param.toJSONString(), pageName, "");
        commonInput(item);
    }

    /**
     * 支付成功页 - 0为关闭 1：查看订单
     * @param pageName
     * @param buttonName
     */
    public static void e_pay_success_button_click(String orderId,String buttonName, String pageName){
        JSONObject param = new JSONObject();
        param.put("button_name",buttonName);
        param.put("order_id",orderId);
        AnalysisEventItem item = new AnalysisEventItem("e_pay_success", "button_click", param.toJSONString(), pageName, "");
        commonInput(item);
    }

    /**
     * 搜索页：曝光
     */
    public static void e_search_show(){
        // Both the parameter text and the page name are empty strings. The search events never
        // pass a page name.
        AnalysisEventItem item = new AnalysisEventItem("e_search", "show", "", "", "");
        commonInput(item);
    }

    /**
     * 搜索页：button_click 点击
     * @param buttonName
     */
    public static void e_search_button_click(String buttonName){
        JSONObject param = new JSONObject();
        param.put("button_name",buttonName);
        // The page name is sent empty for all search page events.
        AnalysisEventItem item = new AnalysisEventItem("e_search", "button_click", param.toJSONString(), "", "");
        commonInput(item);
    }

    /**
     * 搜索页：热门推荐单点击 history 最近搜索,new 猜你想搜，hot 热门搜索
     * @param type
     * @param keyword
     */
    public static void e_search_content_click(String type,String keyword){
        JSONObject param = new JSONObject();
        param.put("type",type);
        param.put("keyword",keyword);
        AnalysisEventItem item = new AnalysisEventItem("e_search", "content_click", param.toJSONString(), "", "");
        commonInput(item);
    }

    /**
     * 搜索结果页：曝光
     * @param keyword 用户输入内容
     * @param resource search,item_mall 来源
     */
    public static void e_search_result_show(String keyword,String resource){
        JSONObject param = new JSONObject();
        param.put("resource",resource);
        param.put("keyword",keyword);
        AnalysisEventItem item = new AnalysisEventItem("e_search_result", "show", param.toJSONString(), "", "");
        commonInput(item);
    }

    /**
     *  搜索结果页：button_click 点击
     * @param buttonName
     * @param keyword 用户输入内容
     */
    public static void e_search_result_button_click(String buttonName,String keyword){
        JSONObject param = new JSONObject();
        param.put("button_name",buttonName);
        param.put("keyword",keyword);
        AnalysisEventItem item = new AnalysisEventItem("e_search_result", "button_click", param.toJSONString(), "", "");
        commonInput(item);
    }

    /**
     * 搜索结果页 内容点击
     * @param keyword 用户输入内容
     * @param isProductKeyword 是否点击的时顶部产品搜索词
     * @param contentId 推荐产品 id
     * @param contentType avalon_product 凯叔产品，item_mall 城记产品
     */
    public static void e_search_result_content_click(String keyword,int isProductKeyword,String contentId,String contentType){
        JSONObject param = new JSONObject();
        param.put("keyword",keyword);
        // Sent as a JSON number, not as a string.
        param.put("is_product_keyword",isProductKeyword);
        param.put("content_id",contentId);
        param.put("content_type",contentType);
        AnalysisEventItem item = new AnalysisEventItem("e_search_result", "content_click", param.toJSONString(), "", "");
        commonInput(item);
    }


    /**
     * 搜索结果页 筛选项点击
     * @param condition default 默认,sort 排序,filter 筛选  ('default', 'sort', 'filter')
     * @param keyword 用户输入内容
     */
    public static void e_search_result_condition_click(String condition,String keyword){
        JSONObject param = new JSONObject();
        param.put("condition",condition);
        param.put("keyword",keyword);
        AnalysisEventItem item = new AnalysisEventItem("e_search_result", "condition_click", param.toJSONString(), "", "");
        commonInput(item);
    }


    /**
     * Reports a home album exposure together with its position and the tab it sits on.
     */
    public static void home_album_show(String title ,int layoutNumber,int maxLayoutNumber,int tabId,String tabName) {
        JSONObject param = new JSONObject();
        param.put("title",title);
        // This key is in camel case, unlike its siblings. Renaming it changes the field name the
        // event carries.
        param.put("layoutNumber",layoutNumber);
        param.put("max_layout_number",maxLayoutNumber);
        param.put("tab_id",tabId);
        param.put("tab_name",tabName);
        // For a fastjson JSONObject, toString gives the same text as toJSONString, so either form
        // yields the same payload.
        AnalysisEventItem item = new AnalysisEventItem("home", "album_show", param.toString(), "", "");
        commonInput(item);
    }

    /**
     * Reports a home tab selection. tabId is a String here, while the ufo methods take an int.
     */
    public static void home_tab(String tabId,String tabName) {
        JSONObject param = new JSONObject();
        param.put("tab_id",tabId);
        param.put("tab_name",tabName);
        AnalysisEventItem item = new AnalysisEventItem("home", "tab", param.toString(), "", "");
        commonInput(item);
    }


    /**
     * The category is fixed to "home" and the event name comes from the caller. The caller decides
     * which event is counted.
     */
    public static void sub_channels_event(String eventName, String tabId,String tabName) {
        JSONObject param = new JSONObject();
        param.put("tab_id",tabId);
        param.put("tab_name",tabName);
        AnalysisEventItem item = new AnalysisEventItem("home", eventName, param.toString(), "", "");
        commonInput(item);
    }

    /**
     * The string is forwarded unchanged. The caller must supply the complete parameter text
     * already serialized.
     */
    public static void home_ability_show(String jsonObject){
        AnalysisEventItem item = new AnalysisEventItem("home", "ability_show", jsonObject, "", "");
        commonInput(item);
    }

    /**
     * The string is forwarded unchanged, as in home_ability_show.
     */
    public static void home_floor_exposure(String jsonObject){
        AnalysisEventItem item = new AnalysisEventItem("home", "floor_exposure", jsonObject, "", "");
        commonInput(item);
    }

    /**
     * Sends a show event with no parameters under the category spelled "lock_srceen".
     */
    public static void lock_screen_show() {
        AnalysisEventItem item = new AnalysisEventItem("lock_srceen", "show", "", "", "");
        commonInput(item);
    }

    /**
     * Uses the same category spelling as lock_screen_show, so both events group together.
     */
    public static void lock_screen_button_click(String tabId) {
        JSONObject param = new JSONObject();
        param.put("tab_id",tabId);
        AnalysisEventItem item = new AnalysisEventItem("lock_srceen", "button_click", param.toString(), "", "");
        commonInput(item);
    }

    /**
     * The caller builds the whole parameter object. It is serialized as is under global /
     * init_show.
     */
    public static void initShow(JSONObject param) {
        AnalysisEventItem item = new AnalysisEventItem("global", "init_show", param.toString(), "", "");
        commonInput(item);
    }

    // listen_by_heart floor_exposure event  随心听 听过的 id 上报
    public static void listenByHeart_floor_exposure(String contentId){
        // The event is filed under category "random", not under the method's name.
        JSONObject param = new JSONObject();
        param.put("content_id",contentId);
        AnalysisEventItem item = new AnalysisEventItem("random", "floor_exposure", param.toString(), "", "");
        commonInput(item);
    }

    //升级接操纵你数据上报 --  加载弹窗就报送，不代表已经展示
    public static void e_subset_show(String versionCode){
        JSONObject param = new JSONObject();
        // versionCode is sent under the key "title".
        param.put("title",versionCode);
        AnalysisEventItem item = new AnalysisEventItem("e_subset", "show", param.toString(), "", "");
        commonInput(item);
    }
    //升级接操纵你数据上报 --  点击
    public static void e_subset_content_click(String versionCode, int status){
        JSONObject param = new JSONObject();
        param.put("title",versionCode);
        // The int status is sent under the key "spu_id" as a JSON number.
        param.put("spu_id",status);
        AnalysisEventItem item = new AnalysisEventItem("e_subset", "content_click", param.toString(), "", "");
        commonInput(item);
    }


    // 首页 新用户专享 弹窗点击
    public static void e_home_popup_click(String popupId, String url, boolean isUfoPopup, String nowPageName){
        JSONObject param = new JSONObject();
        param.put("popup_id",popupId);
        // A null url is replaced by "" so the url key is kept. Without this, fastjson would drop
        // the key.
        param.put("url", url == null?"":url);
        // The boolean picks the popup_name: "ufo" when true, "e_new_user" when false.
        param.put("popup_name", isUfoPopup?"ufo":"e_new_user");
        AnalysisEventItem item = new AnalysisEventItem("e_home", "popup_click", param.toString(), nowPageName, "");
        commonInput(item);
    }

    // 首页 新用户专享 弹窗曝光
    public static void e_home_popup_show(String popupId, String url, boolean isUfoPopup, String nowPageName){
        JSONObject param = new JSONObject();
        param.put("popup_id",popupId);
        // Same null handling and popup_name choice as e_home_popup_click.
        param.put("url", url == null?"":url);
        param.put("popup_name", isUfoPopup?"ufo":"e_new_user");
        AnalysisEventItem item = new AnalysisEventItem("e_home", "popup_show", param.toString(), nowPageName, "");
        commonInput(item);
    }

    /**
     * 详情页支付弹窗曝光
     */
    public static void e_commerce_detail_popup_show(String popupId,
                                                    boolean isUfoPopup,
                                                    String spuId,
                                                    String isVip,
                                                    int actPromotionType,
                                                    String type,
                                                    String productStatus,
                                                    String nowPageName){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("is_vip", isVip);
        jsonObject.put("act_promotion_type", actPromotionType);
        jsonObject.put("type", type);
        jsonObject.put("product_status", productStatus);
        jsonObject.put("spu_id", spuId);
        // select_coupon is filled from isUfoPopup and sent as "1" or "0".
        jsonObject.put("select_coupon", isUfoPopup?"1":"0");
        // popup_name is always "ufo", whatever isUfoPopup holds.
        jsonObject.put("popup_name", "ufo");
        jsonObject.put("popup_id", popupId);
        AnalysisEventItem item = new AnalysisEventItem("e_commerce_detail", "popup_show", jsonObject.toString(), nowPageName, "");
        commonInput(item);
    }

    /**
     * 详情页支付弹窗点击
     */
    public static void e_commerce_detail_popup_click(String popupId,
                                                     boolean isUfoPopup,
                                                     String spuId,
                                                     String isVip,
                                                     int actPromotionType,
                                                     String type,
                                                     String productStatus,
                                                     String nowPageName){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("is_vip", isVip);
        jsonObject.put("act_promotion_type", actPromotionType);
        jsonObject.put("type", type);
        jsonObject.put("product_status", productStatus);
        jsonObject.put("spu_id", spuId);
        // Same fields and values as e_commerce_detail_popup_show, differing only in the event
        // name.
        jsonObject.put("select_coupon", isUfoPopup?"1":"0");
        jsonObject.put("popup_name", "ufo");
        jsonObject.put("popup_id", popupId);
        AnalysisEventItem item = new AnalysisEventItem("e_commerce_detail", "popup_click", jsonObject.toString(), nowPageName, "");
        commonInput(item);
    }

    //我的页面浮板
    public static void dynamic_page_ufo_show(int ufoId,String nowPage,int tabId){
        // The ids are sent as JSON numbers, and the category "dynamic_page" has no page name.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ufo_id", ufoId);
        jsonObject.put("now_page", nowPage);
        jsonObject.put("tab_id", tabId);
        AnalysisEventItem item = new AnalysisEventItem("dynamic_page", "ufo_show", jsonObject.toString(), "", "");
        commonInput(item);
    }

    //UFO浮板点击
    public static void dynamic_page_ufo_click(int ufoId,String nowPage,int tabId){
        // Same fields as dynamic_page_ufo_show, differing only in the event name.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ufo_id", ufoId);
        jsonObject.put("now_page", nowPage);
        jsonObject.put("tab_id", tabId);
        AnalysisEventItem item = new AnalysisEventItem("dynamic_page", "ufo_click", jsonObject.toString(), "", "");
        commonInput(item);
    }

    // -------------------------------   拼团   -------------------------------
    //拼团-二级页-拼团声明弹窗曝光
    public static void e_second_level_show(String activityId){
        JSONObject jsonObject = new JSONObject();
        // A null or empty id becomes "-", as in e_commerce_detail_button_click.
        if (TextUtils.isEmpty(activityId)){
            jsonObject.put("activity_id", "-");
        }else{
            jsonObject.put("activity_id", activityId);
        }
        AnalysisEventItem item = new AnalysisEventItem("e_second_level", "show", jsonObject.toString(), "", "");
        commonInput(item);
    }

    //拼团-二级页-点击“查看拼团”按钮
    public static void e_second_level_content_click(String activityId, String spuId){
        JSONObject jsonObject = new JSONObject();
        // A null or empty id becomes "-". A null spuId drops its key on serialization.
        if (TextUtils.isEmpty(activityId)){
            jsonObject.put("activity_id", "-");
        }else{
            jsonObject.put("activity_id", activityId);
        }
        jsonObject.put("spu_id", spuId);
        AnalysisEventItem item = new AnalysisEventItem("e_second_level", "content_click", jsonObject.toString(), "", "");
        commonInput(item);
    }

    //-- 二级页-点击加入购物车、点击立即购买、支付
    public static void e_second_level_button_click(String activityId,String spuId,String buttonName){
        JSONObject jsonObject = new JSONObject();
        // A null or empty id becomes "-".
        if (TextUtils.isEmpty(activityId)){
            jsonObject.put("activity_id", "-");
        }else{
            jsonObject.put("activity_id", activityId);
        }
        jsonObject.put("spu_id", spuId);
        jsonObject.put("button_name", buttonName);
        AnalysisEventItem item = new AnalysisEventItem("e_second_level", "button_click", jsonObject.toString(), "", "");
        commonInput(item);
    }

    //-- 点击支付弹窗，点击取消、支付
    public static void e_second_level_popup_show(String activityId,String spuId,String popupName,String buttonName){
        JSONObject jsonObject = new JSONObject();
        // A null or empty id becomes "-". The event is sent as popup_show even though it carries a
        // button_name.
        if (TextUtils.isEmpty(activityId)){
            jsonObject.put("activity_id", "-");
        }else{
            jsonObject.put("activity_id", activityId);
        }
        jsonObject.put("spu_id", spuId);
        jsonObject.put("button_name", buttonName);
        jsonObject.put("popup_name", popupName);
        AnalysisEventItem item = new AnalysisEventItem("e_second_level", "popup_show", jsonObject.toString(), "", "");
        commonInput(item);
    }

    //拼团-详情页-曝光  tuanStatus: 1-没成团  2-已成团  3-拼团失败
    public static void e_group_detail_show(int activityId,
                                           int tuanStatus,
                                           int isGroup,
                                           int tuanId,
                                           int spuId){
        JSONObject jsonObject = new JSONObject();
        // Zero or a negative id becomes the string "-", otherwise the number is sent. activity_id
        // is therefore either a JSON number or a string.
        if (activityId<=0){
            jsonObject.put("activity_id", "-");
        }else{
            jsonObject.put("activity_id", activityId);
        }
        // Only 1, 2 and 3 are mapped. Any other tuanStatus leaves the status key out entirely
        // rather than sending a default.
        if (tuanStatus==1){
            jsonObject.put("status", "no_group");
        } else if (tuanStatus==2){
            jsonObject.put("status", "group");
        } else if (tuanStatus==3){
            jsonObject.put("status", "defeat_group");
        }

        // Only 0 and 1 are mapped. Any other isGroup omits user_status.
        if (isGroup==0){
            jsonObject.put("user_status", "no_join");
        } else if (isGroup==1){
            jsonObject.put("user_status", "join");
        }

        jsonObject.put("tuan_id", tuanId);
        jsonObject.put("spu_id", spuId);
        AnalysisEventItem item = new AnalysisEventItem("e_group_detail", "show", jsonObject.toString(), "", "");
        commonInput(item);
    }

    //-- 详情页-点击相关推荐element
    public static void e_group_detail_content_click(int activityId,
                                                    int tuanStatus,
                                                    int isGroup,
                                                    int tuanId,
                                                    int spuId,
                                                    String recommendProductId){
        JSONObject jsonObject = new JSONObject();
        // Same activity_id, status and user_status mapping as e_group_detail_show. The four
        // e_group_detail methods must be kept in step.
        if (activityId<=0){
            jsonObject.put("activity_id", "-");
        }else{
            jsonObject.put("activity_id", activityId);
        }
        if (tuanStatus==1){
            jsonObject.put("status", "no_group");
        } else if (tuanStatus==2){
            jsonObject.put("status", "group");
        } else if (tuanStatus==3){
            jsonObject.put("status", "defeat_group");
        }

        if (isGroup==0){
            jsonObject.put("user_status", "no_join");
        } else if (isGroup==1){
            jsonObject.put("user_status", "join");
        }
        jsonObject.put("tuan_id", tuanId);
        jsonObject.put("spu_id", spuId);
        jsonObject.put("recommend_product_id", recommendProductId);
        AnalysisEventItem item = new AnalysisEventItem("e_group_detail", "content_click", jsonObject.toString(), "", "");
        commonInput(item);
    }

    //点击立即拼团按钮、点击加入购物车按钮、点击分享按钮
    public static void e_group_detail_button_click(int activityId,
                                                   int tuanStatus,
                                                   int isGroup,
                                                   int tuanId,
                                                   int spuId,
                                                   String buttonName){
        JSONObject jsonObject = new JSONObject();
        // Same mapping as the other e_group_detail methods. Values outside the mapped ranges omit
        // their keys.
        if (activityId<=0){
            jsonObject.put("activity_id", "-");
        }else{
            jsonObject.put("activity_id", activityId);
        }
        if (tuanStatus==1){
            jsonObject.put("status", "no_group");
        } else if (tuanStatus==2){
            jsonObject.put("status", "group");
        } else if (tuanStatus==3){
            jsonObject.put("status", "defeat_group");
        }

        if (isGroup==0){
            jsonObject.put("user_status", "no_join");
        } else if (isGroup==1){
            jsonObject.put("user_status", "join");
        }
        jsonObject.put("tuan_id", tuanId);
        jsonObject.put("spu_id", spuId);
        jsonObject.put("button_name", buttonName);
        AnalysisEventItem item = new AnalysisEventItem("e_group_detail", "button_click", jsonObject.toString(), "", "");
        commonInput(item);
    }

    //-- 点击支付弹窗，点击选择优惠券Element，点击取消、支付
    public static void e_group_detail_popup_click(int activityId,
                                                  int tuanStatus,
                                                  int isGroup,
                                                  int tuanId,
                                                  int spuId,
                                                  String popupName,
                                                  String buttonName){
        JSONObject jsonObject = new JSONObject();
        // Same mapping as the other e_group_detail methods. Values outside the mapped ranges omit
        // their keys.
        if (activityId<=0){
            jsonObject.put("activity_id", "-");
        }else{
            jsonObject.put("activity_id", activityId);
        }
        if (tuanStatus==1){
            jsonObject.put("status", "no_group");
        } else if (tuanStatus==2){
            jsonObject.put("status", "group");
        } else if (tuanStatus==3){
            jsonObject.put("status", "defeat_group");
        }

        if (isGroup==0){
            jsonObject.put("user_status", "no_join");
        } else if (isGroup==1){
            jsonObject.put("user_status", "join");
        }
        jsonObject.put("tuan_id", tuanId);
        jsonObject.put("spu_id", spuId);
        jsonObject.put("popup_name", popupName);
        jsonObject.put("button_name", buttonName);
        AnalysisEventItem item = new AnalysisEventItem("e_group_detail", "popup_click", jsonObject.toString(), "", "");
        commonInput(item);
    }

    //登录显示页曝光
    public static void phone_login_show(){
        // A show event with no parameters and no page name.
        AnalysisEventItem item = new AnalysisEventItem("phone_login", "show", "", "", "");
        commonInput(item);
    }
    //非登录情况下触发了 需要登录的某个功能 如：点击我的页面 - msg：myPage
    public static void global_before_login(String msg){
        JSONObject jsonObject = new JSONObject();
        // msg names the feature that needed a login, for example myPage for the my page.
        jsonObject.put("msg",msg);
        AnalysisEventItem item = new AnalysisEventItem("global", "before_login", jsonObject.toString(), "", "");
        commonInput(item);
    }

    //登录显示页-点击登录或注册右侧信息提示
    public static void phone_login_button_click(String buttonName, String status){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("button_name",buttonName);
        jsonObject.put("status",status);
        AnalysisEventItem item = new AnalysisEventItem("phone_login", "button_click", jsonObject.toString(), "", "");
        commonInput(item);
    }

    // -------------------------------   拼团   -------------------------------

    public static void push_status_show(Context context) {
        // The notification permission state is read at call time, so each call reports the current
        // setting. A Context is required.
        boolean isEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
        // Logs the state at debug level under the tag "yjl" before reporting.
        Log.d("yjl", "isNotificationsEnabled : " + isEnabled);
        JSONObject jsonObject = new JSONObject();
        // The state is sent as the string "true" or "false", not as a JSON boolean.
        jsonObject.put("status",isEnabled?"true":"false");
        AnalysisEventItem item = new AnalysisEventItem("push_status", "show", jsonObject.toString(), "", "");
        commonInput(item);
    }

    /**
     * The string is forwarded unchanged. The caller supplies serialized parameters.
     */
    public static void search_floor_exposure(String jsonObject){
        AnalysisEventItem item = new AnalysisEventItem("search", "floor_exposure", jsonObject, "", "");
        commonInput(item);
    }

    /**
     * The string is forwarded unchanged under webview / resource_optimization.
     */
    public static void webview_resource_optimization(String jsonObject){
        AnalysisEventItem item = new AnalysisEventItem("webview", "resource_optimization", jsonObject, "", "");
        commonInput(item);
    }

    // 有网络时实时上报，否则走不缓存的通用上报
    public static void relevance_wx_app_show(String param) {
        // The param string is passed through without being wrapped in a JSON object.
        AnalysisEventItem item = new AnalysisEventItem("relevance_wx_app", "show", param, "", "");
        // The network check decides the path. With a connection the item goes to realtimeReport,
        // otherwise to commonInputNoCache. It never goes to commonInput.
        if (CommonBaseUtils.isNetworkAvailableNoTip()) {
            realtimeReport(item);
        }else{
            commonInputNoCache(item);
        }
    }

    //商品详情页曝光
    public static void sc_pro_detail_show(String productId){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("product_id", productId);
        // The category is "video_product_details" for every sc_pro_detail method.
        AnalysisEventItem item = new AnalysisEventItem("video_product_details", "show", jsonObject.toString(), "", "");
        commonInput(item);
    }

    //商品详情页-tab选择
    public static void sc_pro_detail_tab(String tabName){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("tab_name",tabName);
        AnalysisEventItem item = new AnalysisEventItem("video_product_details", "tab", jsonObject.toJSONString(), "", "");
        commonInput(item);
    }

    /**
     * Reports a button click on the product detail page together with the current membership flag.
     */
    public static void sc_pro_detail_btn_click(String productId, String buttonName){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("product_id", productId);
        jsonObject.put("button_name",buttonName);
        // is_vip is not passed in. It is read from MemberUtils when the click is reported, so it
        // reflects membership at that moment.
        jsonObject.put("is_vip",MemberUtils.isMemberAvailable()?"1":"0");
        AnalysisEventItem item = new AnalysisEventItem("video_product_details", "button_click", jsonObject.toJSONString(), "", "");
        commonInput(item);
    }

    /**
     * Reports a content click on the product detail page together with the current membership
     * flag.
     */
    public static void sc_pro_detail_content_click(String productId,String contentId,String contentType){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("product_id", productId);
        jsonObject.put("content_id",contentId);
        jsonObject.put("content_type",contentType);
        // is_vip is read from MemberUtils at report time, as in sc_pro_detail_btn_click.
        jsonObject.put("is_vip",MemberUtils.isMemberAvailable()?"1":"0");
        AnalysisEventItem item = new AnalysisEventItem("video_product_details", "content_click", jsonObject.toJSONString(), "", "");
        commonInput(item);
    }

    //音视频课程详情页曝光
    public static void sc_cour_detail_show(String productId,String contentId){
        // Every sc_cour_detail method uses the category "video_details".
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("product_id",productId);
        jsonObject.put("content_id",contentId);
        AnalysisEventItem item = new AnalysisEventItem("video_details", "show", jsonObject.toString(), "", "");
        commonInput(item);
    }

    /**
     * Reports a button click on the course detail page.
     */
    public static void sc_cour_detail_btn_click(String productId,String contentId, String buttonName){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("product_id", productId);
        jsonObject.put("button_name",buttonName);
        jsonObject.put("content_id", contentId);
        AnalysisEventItem item = new AnalysisEventItem("video_details", "button_click", jsonObject.toJSONString(), "", "");
        commonInput(item);
    }

    /**
     * Only the product id is sent. No content id is included.
     */
    public static void sc_cour_detail_content_click(String productId){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("product_id",productId);
        AnalysisEventItem item = new AnalysisEventItem("video_details", "content_click", jsonObject.toJSONString(), "", "");
        commonInput(item);
    }

    /**
     * The full screen variants use the category "video_play".
     */
    public static void sc_cour_full_detail_show(String productId,String contentId){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("product_id",productId);
        jsonObject.put("content_id",contentId);
        AnalysisEventItem item = new AnalysisEventItem("video_play", "show", jsonObject.toString(), "", "");
        commonInput(item);
    }

    /**
     * Reports a button click in full screen play under video_play.
     */
    public static void sc_cour_full_detail_btn_click(String productId, String contentId,String buttonName){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("product_id", productId);
        jsonObject.put("button_name",buttonName);
        jsonObject.put("content_id", contentId);
        AnalysisEventItem item = new AnalysisEventItem("video_play", "button_click", jsonObject.toJSONString(), "", "");
        commonInput(item);
    }

    // 空实现，不上报
    public static void globalGameTaskhome(){
    }

    // 空实现，不上报
    public static void my_kstask_taskbuttonclick(){
    }
}
