package com.ks.kaishustory.analysisbehavior;

import android.os.Build;
import android.text.TextUtils;
import com.ks.kaishustory.BaseBridgeApp;
import com.ks.kaishustory.bean.AnalysisEventItem;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.SystemUtils;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Every method here builds an AnalysisEventItem of (event group, action, JSON params, "", "") and
 * hands it to commonInput; the last two constructor arguments are always empty strings.
 */
@NBSInstrumented
public class AnalysisBehaviorPointRecoder {

    /**
     * Reports a message being published. storyId is sent as a string under "content_id", so 42L
     * becomes "42".
     */
    public static void publish_message_publish(String productId, long storyId) {
        try {
            AnalysisEventItem item;
            org.json.JSONObject object = new org.json.JSONObject();
            // With org.json, putting a null value removes the key, so a null productId leaves
            // "product_id" out of the payload.
            object.put("product_id", productId);
            object.put("content_id", String.valueOf(storyId));
            object.put("content_type", "fmxly");

            item = new AnalysisEventItem("publish_msg", "publish", object.toString(), "", "");
            AnalysisBehaviorPointRecoder.commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same payload as publish_message_publish, sent with the "cancel" action instead of "publish".
     */
    public static void publish_message_cancel(String productId, long storyId) {
        try {
            AnalysisEventItem item;
            org.json.JSONObject object = new org.json.JSONObject();
            object.put("product_id", productId);
            object.put("content_id", String.valueOf(storyId));
            object.put("content_type", "fmxly");

            item = new AnalysisEventItem("publish_msg", "cancel", object.toString(), "", "");
            AnalysisBehaviorPointRecoder.commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same payload as the publish event plus a caller-supplied "type", sent with the "edit_punch"
     * action.
     */
    public static void publish_message_edit_punch(String productId, long storyId, String type) {
        try {
            AnalysisEventItem item;
            org.json.JSONObject object = new org.json.JSONObject();
            object.put("product_id", productId);
            object.put("content_id", String.valueOf(storyId));
            object.put("content_type", "fmxly");
            object.put("type", type);

            item = new AnalysisEventItem("publish_msg", "edit_punch", object.toString(), "", "");
            AnalysisBehaviorPointRecoder.commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any exception while building the payload, including a failing network or screen check, is
     * caught and printed, so a bad value never reaches the caller.
     */
    public static void global_play_error(String errorInfo, int id, String userid, String path) {
        try {
            // Network state is read first, before the JSON is built, so the flag reflects the
            // moment the error is reported.
            boolean isNetconnected = CommonBaseUtils.isNetworkAvailableNoTip();
            AnalysisEventItem item;
            org.json.JSONObject object = new org.json.JSONObject();
            object.put("story_id", id);
            // The "play_time" key is filled from the userid argument; the key name and the
            // argument are kept as they are.
            object.put("play_time", userid);
            object.put("story_url", path);
            object.put("errorinfo", errorInfo);
            // The value is the result of isScreenOn, so "is_screen_closed" below is "Y" only when
            // isScreenOn returns false.
            boolean isScreenclosed = SystemUtils.isScreenOn(BaseBridgeApp.getContext());
            object.put("is_screen_closed", isScreenclosed ? "N" : "Y");
            // Joined as model_release_sdk, for example a model "Pixel 5" on release "13" gives
            // "Pixel 5_13_33".
            object.put("android_version", Build.MODEL + "_" + Build.VERSION.RELEASE + "_" + Build.VERSION.SDK_INT);
            // Stored as a JSON boolean, unlike the "Y"/"N" strings used for the screen flag.
            object.put("is_netconnected", isNetconnected);

            // The full payload is also written to the error log before being queued, so it can be
            // seen even when reporting fails.
            LogUtil.e("global_play_error" + object.toString());
            item = new AnalysisEventItem("player", "play_error", object.toString(), "", "");
            AnalysisBehaviorPointRecoder.commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other methods, this one has no try/catch, so an exception from the item
     * constructor or commonInput reaches the caller.
     */
    public static void list_home_work_back() {
        // The params argument is an empty string rather than a JSON object, because this event
        // carries no fields.
        AnalysisEventItem item = new AnalysisEventItem("fmxly_task", "back", "", "", "");
        AnalysisBehaviorPointRecoder.commonInput(item);
    }

    // 打卡归档页展示
    public static void clockin_history_show(String product_id, String content_id, boolean is_punched) {
        try {
            AnalysisEventItem item = null;
            org.json.JSONObject object = new org.json.JSONObject();
            object.put("product_id", product_id);
            object.put("content_id", content_id);
            // Booleans are sent as the strings "Y"/"N", not as JSON true/false.
            object.put("is_punched", is_punched ? "Y" : "N");

            item = new AnalysisEventItem("punch_cardlist", "show", object.toString(), "", "");
            AnalysisBehaviorPointRecoder.commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 打卡归档页通用事件
    public static void clockin_history_common_event(String event, String product_id, String content_id) {
        try {
            AnalysisEventItem item = null;
            org.json.JSONObject object = new org.json.JSONObject();
            object.put("product_id", product_id);
            object.put("content_type", "fmxly");
            object.put("content_id", content_id);

            item = new AnalysisEventItem("punch_cardlist", event, object.toString(), "", "");
            AnalysisBehaviorPointRecoder.commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 打卡归档，评论删除
    public static void clockin_history_delete_comment(String productId, String storyId, String commentId, String content_id, String reply_id) {
        try {
            AnalysisEventItem item = null;
            org.json.JSONObject object = new org.json.JSONObject();
            object.put("product_id", productId);
            object.put("story_id", storyId);
            object.put("comment_id", commentId);
            object.put("content_type", "fmxly");
            object.put("content_id", content_id);
            object.put("reply_id", reply_id);

            item = new AnalysisEventItem("punch_cardlist", "delete_comment", object.toString(), "", "");
            AnalysisBehaviorPointRecoder.commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 打卡详情页展示
    public static void clockin_push_show(String productId, String storyId, boolean is_punched) {
        try {
            AnalysisEventItem item = null;
            org.json.JSONObject object = new org.json.JSONObject();
            object.put("product_id", productId);
            object.put("content_id", storyId);
            object.put("is_punched", is_punched ? "Y" : "N");

            item = new AnalysisEventItem("punch_detail", "show", object.toString(), "", "");
            AnalysisBehaviorPointRecoder.commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 打卡详情页通用事件
    public static void clockin_push_common_event(String event, String productId, String storyId) {
        try {
            AnalysisEventItem item = null;
            org.json.JSONObject object = new org.json.JSONObject();
            object.put("product_id", productId);
            object.put("content_type", "fmxly");
            object.put("content_id", storyId);

            item = new AnalysisEventItem("punch_detail", event, object.toString(), "", "");
            AnalysisBehaviorPointRecoder.commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 讨论详情页通用事件
    public static void discuss_common_event(String event, String productId, String storyId) {
        try {
            AnalysisEventItem item = null;
            org.json.JSONObject object = new org.json.JSONObject();
            object.put("product_id", productId);
            object.put("content_type", "fmxly");
            object.put("content_id", storyId);

            item = new AnalysisEventItem("talk_detail", event, object.toString(), "", "");
            AnalysisBehaviorPointRecoder.commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 讨论详情页评论删除
    public static void discuss_delete_comment(String productId, String commentId, String content_id, String reply_id) {
        try {
            AnalysisEventItem item = null;
            org.json.JSONObject object = new org.json.JSONObject();
            object.put("product_id", productId);
            object.put("comment_id", commentId);
            object.put("content_type", "fmxly");
            object.put("content_id", content_id);
            object.put("reply_id", reply_id);

            item = new AnalysisEventItem("talk_detail", "delete_comment", object.toString(), "", "");
            AnalysisBehaviorPointRecoder.commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 老师区域展示
    public static void teacher_area_show(String productId, String storyId) {
        try {
            AnalysisEventItem item = null;
            org.json.JSONObject object = new org.json.JSONObject();
            object.put("product_id", productId);
            object.put("content_type", "fmxly");
            object.put("content_id", storyId);

            item = new AnalysisEventItem("teacher_region", "show", object.toString(), "", "");
            AnalysisBehaviorPointRecoder.commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 老师区域通用事件
    public static void teacher_common_event(String event, String productId, String stageId, String storyId) {
        try {
            AnalysisEventItem item = null;
            org.json.JSONObject object = new org.json.JSONObject();
            object.put("product_id", productId);
            object.put("stage_id", stageId);
            object.put("content_type", "fmxly");
            object.put("content_id", storyId);

            item = new AnalysisEventItem("teacher_region", event, object.toString(), "", "");
            AnalysisBehaviorPointRecoder.commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 老师作品页面显示
    public static void teacher_work_show(String productId, long stageId, String storyId) {
        try {
            AnalysisEventItem item = null;
            org.json.JSONObject object = new org.json.JSONObject();
            object.put("product_id", productId);
            // stageId is a long here, so it is stored as a JSON number, whereas
            // teacher_common_event stores it as a string.
            object.put("stage_id", stageId);
            object.put("content_type", "fmxly");
            object.put("content_id", storyId);

            item = new AnalysisEventItem("teacher_worker_region", "show", object.toString(), "", "");
            AnalysisBehaviorPointRecoder.commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 老师作品区域，课程点击
    public static void teacher_work_mcorse_click(String productId, String stageId, String story_id, String storyId) {
        try {
            AnalysisEventItem item = null;
            org.json.JSONObject object = new org.json.JSONObject();
            object.put("product_id", productId);
            object.put("stage_id", stageId);
            object.put("story_id", story_id);
            object.put("content_type", "fmxly");
            object.put("content_id", storyId);

            item = new AnalysisEventItem("teacher_worker_region", "mcorse_click", object.toString(), "", "");
            AnalysisBehaviorPointRecoder.commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // 课程详情页通用事件
    public static void course_detail_common_storyid_event(String event, String contenttype, String productId, String story_id, String storyId) {
        try {
            AnalysisEventItem item = null;
            org.json.JSONObject object = new org.json.JSONObject();
            object.put("product_id", productId);
            object.put("story_id", story_id);
            object.put("content_type", contenttype);
            object.put("content_id", storyId);
            // Annual-membership state is read when the event is recorded and sent as 1 or 0, not
            // as "Y"/"N".
            object.put("is_vip_year", MemberUtils.isAvailableYearMember() ? 1 : 0);

            item = new AnalysisEventItem("mcorse_detail", event, object.toString(), "", "");
            AnalysisBehaviorPointRecoder.commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 课程详情页作业入口
    public static void course_homework_storyid_event(String contenttype, String productId, String story_id, String storyId, String entry) {
        try {
            AnalysisEventItem item = null;
            org.json.JSONObject object = new org.json.JSONObject();
            object.put("product_id", productId);
            object.put("story_id", story_id);
            object.put("content_type", contenttype);
            object.put("content_id", storyId);
            object.put("is_vip_year", MemberUtils.isAvailableYearMember() ? 1 : 0);
            object.put("entry", entry);

            item = new AnalysisEventItem("mcorse_detail", "homework", object.toString(), "", "");
            AnalysisBehaviorPointRecoder.commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 课程详情页选择
    public static void course_selection_event(String contenttype, String productId, String story_id, String storyId, String select_id) {
        try {
            AnalysisEventItem item = null;
            org.json.JSONObject object = new org.json.JSONObject();
            object.put("product_id", productId);
            object.put("story_id", story_id);
            object.put("content_type", contenttype);
            object.put("content_id", storyId);
            object.put("is_vip_year", MemberUtils.isAvailableYearMember() ? 1 : 0);
            object.put("select_id", select_id);

            item = new AnalysisEventItem("mcorse_detail", "selection", object.toString(), "", "");
            AnalysisBehaviorPointRecoder.commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 视频播放事件
    public static void video_common_event(String eventname, String event, String productId, String storyId, boolean is_full_screen, String type, String contentId) {
        try {
            AnalysisEventItem item = null;
            org.json.JSONObject object = new org.json.JSONObject();
            object.put("product_id", productId);
            // "story_id" is filled from the type argument and "type" from the storyId argument;
            // callers must pass values in that order to get the keys they expect.
            object.put("story_id", type);
            object.put("type", storyId);
            object.put("is_full_screen", is_full_screen ? "Y" : "N");
            object.put("content_type", "fmxly");
            object.put("content_id", contentId);

            item = new AnalysisEventItem(eventname, event, object.toString(), "", "");
            AnalysisBehaviorPointRecoder.commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 音频点击
    public static void course_audio_event(String productId, String story_id, String type, String content_id) {
        try {
            AnalysisEventItem item = null;
            org.json.JSONObject object = new org.json.JSONObject();
            object.put("product_id", productId);
            object.put("story_id", story_id);
            object.put("type", type);
            object.put("content_type", "fmxly");
            object.put("content_id", content_id);

            // The action name uses a hyphen, "audio-click", unlike the underscore names of the
            // other actions.
            item = new AnalysisEventItem("mcorse_detail", "audio-click", object.toString(), "", "");
            AnalysisBehaviorPointRecoder.commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // 课程详情页通用事件
    public static void course_commen_event(String event, String productId, String storyId, String content_id) {
        try {
            AnalysisEventItem item = null;
            org.json.JSONObject object = new org.json.JSONObject();
            object.put("product_id", productId);
            object.put("story_id", storyId);
            // The content type is fixed to "course" here, while the punch and homework events use
            // "fmxly".
            object.put("content_type", "course");
            object.put("content_id", content_id);
            object.put("is_vip_year", MemberUtils.isAvailableYearMember() ? 1 : 0);

            item = new AnalysisEventItem("mcorse_detail", event, object.toString(), "", "");
            AnalysisBehaviorPointRecoder.commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 打卡作品删除
    public static void course_delete_work(String productId, String storyId, String commentId, String content_id, String reply_id) {
        try {
            AnalysisEventItem item = null;
            org.json.JSONObject object = new org.json.JSONObject();
            object.put("product_id", productId);
            object.put("story_id", storyId);
            object.put("comment_id", commentId);
            object.put("content_type", "course");
            object.put("content_id", content_id);
            object.put("reply_id", reply_id);
            object.put("is_vip_year", MemberUtils.isAvailableYearMember() ? 1 : 0);

            item = new AnalysisEventItem("mcorse_detail", "delete_work", object.toString(), "", "");
            AnalysisBehaviorPointRecoder.commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 评论区评论删除
    public static void course_delete_comment(String productId, String storyId, String commentId, String content_id, String reply_id) {
        try {
            AnalysisEventItem item = null;
            org.json.JSONObject object = new org.json.JSONObject();
            object.put("product_id", productId);
            object.put("story_id", storyId);
            object.put("comment_id", commentId);
            object.put("content_type", "course");
            object.put("content_id", content_id);
            object.put("reply_id", reply_id);
            object.put("is_vip_year", MemberUtils.isAvailableYearMember() ? 1 : 0);

            item = new AnalysisEventItem("mcorse_detail", "delete_comment", object.toString(), "", "");
            AnalysisBehaviorPointRecoder.commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 评论区回复删除
    public static void course_delete_reply(String productId, String storyId, String commentId, String content_id, String reply_id) {
        try {
            AnalysisEventItem item = null;
            org.json.JSONObject object = new org.json.JSONObject();
            object.put("product_id", productId);
            object.put("story_id", storyId);
            object.put("comment_id", commentId);
            object.put("content_id", content_id);
            object.put("reply_id", reply_id);
            object.put("is_vip_year", MemberUtils.isAvailableYearMember() ? 1 : 0);

            item = new AnalysisEventItem("mcorse_detail", "delete_reply", object.toString(), "", "");
            AnalysisBehaviorPointRecoder.commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 提问删除
    public static void course_delete_question(String productId, String storyId, String content_id) {
        try {
            AnalysisEventItem item = null;
            org.json.JSONObject object = new org.json.JSONObject();
            object.put("product_id", productId);
            object.put("story_id", storyId);
            object.put("content_type", "course");
            object.put("content_id", content_id);
            object.put("is_vip_year", MemberUtils.isAvailableYearMember() ? 1 : 0);

            item = new AnalysisEventItem("mcorse_detail", "delete_question", object.toString(), "", "");
            AnalysisBehaviorPointRecoder.commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 课程页面按钮的点击。
    public static void mcorse_detail_button_click(long course_id, String button_name) {
        try {
            AnalysisEventItem item = null;
            org.json.JSONObject object = new org.json.JSONObject();
            // course_id is a long and is sent as a JSON number.
            object.put("course_id", course_id);
            object.put("button_name", button_name);

            item = new AnalysisEventItem("mcorse_detail", "button_click", object.toString(), "", "");
            AnalysisBehaviorPointRecoder.commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 课程页面弹窗的弹出
    public static void mcorse_detail_popup_show(long course_id, String popup_name) {
        try {
            AnalysisEventItem item = null;
            org.json.JSONObject object = new org.json.JSONObject();
            object.put("course_id", course_id);
            object.put("popup_name", popup_name);

            item = new AnalysisEventItem("mcorse_detail", "popup_show", object.toString(), "", "");
            AnalysisBehaviorPointRecoder.commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 我的作品通用事件
    public static void homework_common_event(String event, String productId, String story_id, String content_id) {
        try {
            AnalysisEventItem item = null;
            org.json.JSONObject object = new org.json.JSONObject();
            object.put("product_id", productId);
            // "story_id" is added only when it is non-empty, so both null and "" leave the key
            // out. The other fields are always written.
            if (!TextUtils.isEmpty(story_id)) {
                object.put("story_id", story_id);
            }
            object.put("content_type", "fmxly");
            object.put("content_id", content_id);

            item = new AnalysisEventItem("my_work", event, object.toString(), "", "");
            AnalysisBehaviorPointRecoder.commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 我的作品评论删除
    public static void homework_delete_comment(String productId, String storyId, String commentId, String content_id, String reply_id) {
        try {
            AnalysisEventItem item = null;
            org.json.JSONObject object = new org.json.JSONObject();
            object.put("product_id", productId);
            object.put("story_id", storyId);
            object.put("comment_id", commentId);
            object.put("content_type", "fmxly");
            object.put("content_id", content_id);
            object.put("reply_id", reply_id);

            item = new AnalysisEventItem("my_work", "delete_comment", object.toString(), "", "");
            AnalysisBehaviorPointRecoder.commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 打卡详情页-评论区，评论删除
    public static void clockin_push_delete_comment(String productId, String storyId, String commentId, String content_id, String reply_id) {
        try {
            AnalysisEventItem item = null;
            org.json.JSONObject object = new org.json.JSONObject();
            object.put("product_id", productId);
            object.put("story_id", storyId);
            object.put("comment_id", commentId);
            object.put("content_type", "fmxly");
            object.put("content_id", content_id);
            object.put("reply_id", reply_id);

            item = new AnalysisEventItem("punch_detail", "delete_comment", object.toString(), "", "");
            AnalysisBehaviorPointRecoder.commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 导航详情页-试听
    public static void nav_detail_audition(int contentid, String contenttype) {
        try {
            AnalysisEventItem item = null;
            org.json.JSONObject object = new org.json.JSONObject();
            // These keys have no underscore ("contentid", "contenttype"), unlike the "content_id"
            // and "content_type" used elsewhere.
            object.put("contentid", contentid);
            object.put("contenttype", contenttype);

            item = new AnalysisEventItem("nav_detail", "audition", object.toString(), "", "");
            AnalysisBehaviorPointRecoder.commonInput(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
