package com.ks.kaishustory.analysisbehavior;

import android.text.TextUtils;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonObject;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.AnalysisEventItem;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryCustomShowItem;
import com.ks.kaishustory.bean.ZTspecial;
import com.ks.kaishustory.bean.trainingcamp.Camp;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.json.JSONException;

// Static helpers that build and send analytics events for payment, purchased items, gifts,
// parenting courses, layouts, push messages and home story list clicks.
@NBSInstrumented
public class AnalysisBehaviorPointRecoder {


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
}
