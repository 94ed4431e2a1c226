package com.ks.kaishustory.analysisbehavior;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonObject;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.AnalysisEventItem;
import com.ks.kaishustory.bean.StoryCustomShowItem;
import com.ks.kaishustory.bean.accompany.CourseCommentItemData;
import com.ks.kaishustory.bean.member.MemberOpenPageBean;
import com.ks.kaishustory.bean.member.UserVip;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.vip.MemberUtils;
import java.util.List;

import org.json.JSONException;

/**
 * Builds and sends tracking events for home, baby achievement, publishing, talk detail,
 * auto-renew, member open and member detail pages.
 */
public class AnalysisBehaviorPointRecoder {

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
                // Layout fields for the outer object come from the first entry only; the other
                // entries contribute just their per-item fields to content_list.
                if (i == 0) {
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
            // item is set only when index 0 is non-null with a non-null listenItem; if the first
            // entry is skipped, item stays null, this line throws, the catch logs it and the
            // method returns "{}" instead of the built list.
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
            // When no vip info is available the user is reported as vip_normal, not as a
            // non-member.
            vip_status = "vip_normal";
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
    }
}
