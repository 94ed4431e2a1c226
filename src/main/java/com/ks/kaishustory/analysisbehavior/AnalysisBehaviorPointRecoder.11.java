package com.ks.kaishustory.analysisbehavior;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonObject;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.AnalysisEventItem;
import com.ks.kaishustory.dbhelper.KSStoryDatabaseHelper;
import com.ks.kaishustory.utils.Base64Local;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.TokenUtil;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;

/**
 * 文件说明：埋点上传数据记录
 * 用户行为的收集和上传
 */
@NBSInstrumented
public class AnalysisBehaviorPointRecoder {

    public static KSStoryDatabaseHelper helper;

    /**
     * Synchronized wrapper, because media_player_report can add from any thread while the io
     * scheduler reads and clears it. Each single call is guarded, but the size check plus add, and
     * the write plus clear, are not atomic as pairs.
     */
    public static List<AnalysisEventItem> tempMediaPlayerEvents = Collections.synchronizedList(new ArrayList<>()); //临时的播放器上报数据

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
        AnalysisEventItem item = new AnalysisEventItem("pay", "buy_vip", !(param instanceof org.json.JSONObject) ? param.toString() : NBSJSONObjectInstrumentation.toString((org.json.JSONObject) param), "", "");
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
        // write. The whole shared list is handed over by reference, not a snapshot. Events added
        // while the io thread is writing are in the same list and are removed by the clear() on
        // success even if they were never written.
        if (tempMediaPlayerEvents.size() > 20) {
            //用框架将其写入本地
            Observable.just(tempMediaPlayerEvents)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new Consumer<List<AnalysisEventItem>>() {
                        @Override
                        public void accept(List<AnalysisEventItem> events) {
                            boolean result = helper.recordMediaPlayerEventItems(events);
                            // The buffer is emptied only when the database helper reports success.
                            // On false, or on an exception routed to the error consumer, the items
                            // stay and the next add past 20 retries them all, so the list can grow
                            // without bound while writes keep failing.
                            if (result) tempMediaPlayerEvents.clear();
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

}
