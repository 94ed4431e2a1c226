package com.ks.kaishustory.analysisbehavior;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.util.Log;
import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.bean.AnalysisEventItem;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/*
 * Static helpers that build analytics event payloads for specific screens and buttons and send them on.
 */
@NBSInstrumented
public class AnalysisBehaviorPointRecoder {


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
