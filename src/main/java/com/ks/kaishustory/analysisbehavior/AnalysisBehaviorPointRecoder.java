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
     * Writes the queued events on the calling thread rather than a scheduler. The queue is cleared
     * only when recordEventItems reports success, so a failed write keeps the events for a later
     * flush.
     */
    public static void syncDatebaseWhenExit() {
        if (tempEvents.size() > 0) {
            if (helper.recordEventItems(tempEvents)) {
                tempEvents.clear();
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
                            // The write runs on Schedulers.io(). The queue is emptied only on
                            // success, so after a failed write the events stay and are retried on
                            // the next trigger.
                            if (helper.recordEventItems(tempEvents)) {
                                tempEvents.clear();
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
                                    // A null bean or product sends neither report, so that play
                                    // time is not recorded at all.
                                    follow_play_time_play_time_error(jsonObject.toString(), story_id);
                                }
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


}
