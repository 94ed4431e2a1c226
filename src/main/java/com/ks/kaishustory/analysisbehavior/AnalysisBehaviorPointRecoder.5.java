package com.ks.kaishustory.analysisbehavior;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonObject;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.AnalysisEventItem;
import com.ks.kaishustory.bean.StoryCustomShowItem;
import com.ks.kaishustory.bean.StoryLayoutItem;
import com.ks.kaishustory.bean.trainingcamp.Camp;
import com.ks.kaishustory.utils.TokenUtil;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

/**
 * Static entry points for analytics events. Each builds an AnalysisEventItem (page, event,
 * payload, two extra fields) and hands it to commonInput, so every caller shares one dispatch
 * path.
 */
@NBSInstrumented
public class AnalysisBehaviorPointRecoder {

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
                params = NBSJSONObjectInstrumentation.toString((org.json.JSONObject) jsonObj);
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
                params = NBSJSONObjectInstrumentation.toString((org.json.JSONObject) jsonObj);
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
                params = NBSJSONObjectInstrumentation.toString((org.json.JSONObject) jsonObj);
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







}
