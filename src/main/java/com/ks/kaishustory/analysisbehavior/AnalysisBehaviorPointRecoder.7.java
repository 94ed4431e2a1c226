package com.ks.kaishustory.analysisbehavior;

import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.AnalysisEventItem;
import com.ks.kaishustory.utils.vip.MemberUtils;

import org.json.JSONException;

/**
 * 行为分析-埋点工具类
 */
public class AnalysisBehaviorPointRecoder {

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


}
