package com.ks.kaishustory.analysisbehavior;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.AnalysisEventItem;
import com.ks.kaishustory.utils.vip.MemberUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every method here sends one analytics event. Each builds an AnalysisEventItem whose first
 * argument is the page code and whose second is the action, then hands it to commonInput. Those
 * two strings form the event key. Changing their spelling, or swapping a hyphen for an underscore,
 * produces a different event, so older hyphenated keys such as "my-heard" sit beside newer
 * underscored ones such as "popup_show" and must stay as they are.
 */
public class AnalysisBehaviorPointRecoder {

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
        JSONObject jsonObject = new JSONObject();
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

        JSONObject jsonObject = new JSONObject();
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
        JSONObject jsonObject = new JSONObject();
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
        JSONObject jsonObject = new JSONObject();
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
        JSONObject jsonObject = new JSONObject();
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
        JSONObject jsonObject = new JSONObject();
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
        JSONObject jsonObject = new JSONObject();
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
        JSONObject jsonObject = new JSONObject();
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
        JSONObject jsonObject = new JSONObject();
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

        JSONObject jsonObject = new JSONObject();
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
        JSONObject jsonObject = new JSONObject();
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
        JSONObject jsonObject = new JSONObject();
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
        JSONObject jsonObject = new JSONObject();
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
        JSONObject jsonObject = new JSONObject();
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
        JSONObject jsonObject = new JSONObject();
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
        JSONObject jsonObject = new JSONObject();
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
        JSONObject jsonObject = new JSONObject();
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
        JSONObject jsonObject = new JSONObject();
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
        JSONObject jsonObject = new JSONObject();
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
        JSONObject jsonObject = new JSONObject();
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
        JSONObject jsonObject = new JSONObject();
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
        JSONObject jsonObject = new JSONObject();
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
        JSONObject jsonObject = new JSONObject();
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
        JSONObject jsonObject = new JSONObject();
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

}
