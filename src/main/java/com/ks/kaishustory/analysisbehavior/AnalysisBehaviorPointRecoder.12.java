package com.ks.kaishustory.analysisbehavior;
import android.text.TextUtils;
import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.bean.AnalysisEventItem;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Every method here builds an AnalysisEventItem and hands it to commonInput. The first two
 * arguments are the page and event name, the third is the JSON value, the fourth is extra data or
 * act_info, and the fifth is always empty.
 */
@NBSInstrumented
public class AnalysisBehaviorPointRecoder {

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
}
