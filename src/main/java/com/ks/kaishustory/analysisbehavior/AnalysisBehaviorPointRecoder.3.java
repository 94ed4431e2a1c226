package com.ks.kaishustory.analysisbehavior;

import android.text.TextUtils;
import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.AnalysisEventItem;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;

/**
 * Records analytics points: each method packs its arguments into an AnalysisEventItem of page
 * name, event name, payload and two extra fields, then hands it to commonInput or realtimeReport.
 * Payload formats differ per event, so keys and value spellings must stay as they are for each
 * event.
 */
@NBSInstrumented
public class AnalysisBehaviorPointRecoder {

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

}
