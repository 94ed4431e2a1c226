package com.ks.kaishustory.analysisbehavior;
import android.text.TextUtils;
import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.bean.AnalysisEventItem;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.utils.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Class-level marker for the NBS instrumentation agent; the methods themselves do not depend on
 * it.
 */
@NBSInstrumented
public class AnalysisBehaviorPointRecoder {

    /**
     * 搜索结果事件
     */
    public static void search_result_show(String value) {
        LogUtil.e("search 事件search_result_show");
        // Every event in this class goes through commonInput with five fields. The pattern is
        // category, action, value, and then two further fields that are empty in every call except
        // theme_detail_like_click. Calls with no parameter send "" as the value.
        commonInput(new AnalysisEventItem("search-result", "show", value, "", ""));
    }

    public static void search_result_button_click(String value) {
        // This logs the same message as search_result_show even though the action sent is
        // "button_click".
        LogUtil.e("search 事件search_result_show");
        commonInput(new AnalysisEventItem("search-result", "button_click", value, "", ""));
    }

    public static void search_result_content_click(String value) {
        commonInput(new AnalysisEventItem("search-result", "content_click", value, "", ""));
    }

    public static void search_result_tab(String value) {
        commonInput(new AnalysisEventItem("search-result", "tab", value, "", ""));
    }

    public static void search_result_cancel() {
        commonInput(new AnalysisEventItem("search-result", "cancel", "", "", ""));
    }

    public static void search_result_download_story(String param) {
        commonInput(new AnalysisEventItem("search-result", "download-story", param, "", ""));
    }


    /**
     * 显示搜索
     */
    public static void showSearch(String param) {
        commonInput(new AnalysisEventItem("search-result", "show_search", param, "", ""));
    }

    /**
     * 点击故事专辑事件
     */
    public static void abulmClick(String param) {
        // "abulm_click" is recorded with this spelling; renaming it would split the event across
        // two action names.
        commonInput(new AnalysisEventItem("search-result", "abulm_click", param, "", ""));
    }

    /**
     * 更多故事专辑
     */
    public static void moreAlbum(String param) {
        commonInput(new AnalysisEventItem("search-result", "more_album", param, "", ""));
    }

    /**
     * 点击付费专辑购买
     */
    public static void clickPricePay(String param) {
        commonInput(new AnalysisEventItem("search-result", "click_price_pay", param, "", ""));
    }


    /**
     * 目录页
     */
    public static void catalogueShow() {
        commonInput(new AnalysisEventItem("catalogue", "show", "", "", ""));
    }


    public static void catalogueBack() {
        commonInput(new AnalysisEventItem("catalogue", "back", "", "", ""));
    }

    public static void catalogue_tag(String string) {
        commonInput(new AnalysisEventItem("catalogue", "catalogue-tag", string, "", ""));
    }

    /**
     * 播放器播放列表
     */
    public static void player_listChange() {
        commonInput(new AnalysisEventItem("player-list", "change", "", "", ""));
    }

    public static void player_listShow() {
        commonInput(new AnalysisEventItem("player-list", "show", "", "", ""));
    }

    public static void player_listColse() {
        commonInput(new AnalysisEventItem("player-list", "close", "", "", ""));
    }

    public static void player_list_add_album() {
        commonInput(new AnalysisEventItem("player-list", "add-album", "", "", ""));
    }

    public static void player_list_download(String ablumid) {
        commonInput(new AnalysisEventItem("player-list", "download", ablumid, "", ""));
    }

    public static void player_list_delete(String ablumid) {
        commonInput(new AnalysisEventItem("player-list", "delete", ablumid, "", ""));
    }

    public static void player_list_play_all() {
        commonInput(new AnalysisEventItem("player-list", "play_all", "", "", ""));
    }

    public static void player_list_loop() {
        commonInput(new AnalysisEventItem("player-list", "loop", "", "", ""));
    }


    /**
     * 评论事件
     */
    public static void story_comment_comment_ready(String storyid) {
        commonInput(new AnalysisEventItem("story-comment", "comment_ready", storyid, "", ""));
    }

    public static void story_comment_msg_win_click(String storyid) {
        commonInput(new AnalysisEventItem("story-comment", "msg_win_click", storyid, "", ""));
    }

    public static void story_comment_write_comment(String storyid) {
        commonInput(new AnalysisEventItem("story-comment", "write-comment", storyid, "", ""));
    }

    public static void story_comment_delete_comment(String storyid) {
        commonInput(new AnalysisEventItem("story-comment", "delete-comment", storyid, "", ""));
    }

    public static void story_comment_click_praise_story(String storyid) {
        commonInput(new AnalysisEventItem("story-comment", "click-praise-story", storyid, "", ""));
    }

    public static void story_comment_click_praise_comment(String storyid) {
        commonInput(new AnalysisEventItem("story-comment", "click-praise-comment", storyid, "", ""));
    }


    public static void story_comment_comment_sound_icon(String storyid) {
        commonInput(new AnalysisEventItem("story-comment", "comment-sound-icon", storyid, "", ""));
    }

    public static void story_comment_comment_text_icon(String storyid) {
        commonInput(new AnalysisEventItem("story-comment", "comment-text-icon", storyid, "", ""));
    }

    public static void story_comment_comment_send_button(String storyid) {
        commonInput(new AnalysisEventItem("story-comment", "comment-send-button", storyid, "", ""));
    }

    public static void story_comment_listen_voice(String storyid) {
        commonInput(new AnalysisEventItem("story-comment", "listen-voice", storyid, "", ""));
    }

    public static void story_comment_back(String storyid) {
        commonInput(new AnalysisEventItem("story-comment", "back", storyid, "", ""));
    }


    /**
     * 录制事件
     */
    public static void recording_read_start_rec_show(String storyid) {
        // The action sent is "rec_ready", not a "show" action as the method name suggests.
        commonInput(new AnalysisEventItem("recording-read-start", "rec_ready", storyid, "", ""));
    }

    public static void recording_read_start_go_to_rec_center(String storyid) {
        commonInput(new AnalysisEventItem("recording-read-start", "go_to_rec_center", storyid, "", ""));
    }

    public static void recording_read_start_start_record(String storyid) {
        commonInput(new AnalysisEventItem("recording-read-start", "start-record", storyid, "", ""));
    }


    public static void recording_read_record_read_rec_show(String storyid) {
        commonInput(new AnalysisEventItem("recording-read-record", "read_rec_show", storyid, "", ""));
    }

    public static void recording_read_record_show() {
        commonInput(new AnalysisEventItem("recording-read-record", "show", "", "", ""));
    }

    public static void recording_read_record_back() {
        commonInput(new AnalysisEventItem("recording-read-record", "back", "", "", ""));
    }


    public static void recording_read_record_origin_audio(String storyid) {
        commonInput(new AnalysisEventItem("recording-read-record", "origin-audio", storyid, "", ""));
    }

    public static void recording_read_record_re_record(String storyid) {
        commonInput(new AnalysisEventItem("recording-read-record", "re-record", storyid, "", ""));
    }

    public static void recording_read_record_record(String storyid) {
        commonInput(new AnalysisEventItem("recording-read-record", "record", storyid, "", ""));
    }


    /**
     * Despite the method name, the action recorded is "finsh".
     */
    public static void recording_read_record_record_cacel(String storyid) {
        commonInput(new AnalysisEventItem("recording-read-record", "finsh", storyid, "", ""));
    }

    public static void recording_read_record_record_complete(String storyid) {
        commonInput(new AnalysisEventItem("recording-read-record", "record-complete", storyid, "", ""));
    }


    public static void recording_read_save_rec_save_show(String storyid) {
        commonInput(new AnalysisEventItem("recording-read-save", "rec_save_show", storyid, "", ""));
    }

    public static void recording_read_save_back() {
        commonInput(new AnalysisEventItem("recording-read-save", "back", "", "", ""));
    }


    public static void recording_read_save_audio_click(String storyid) {
        commonInput(new AnalysisEventItem("recording-read-save", "audio-click", storyid, "", ""));
    }

    public static void recording_read_save_touxiang_click(String storyid) {
        commonInput(new AnalysisEventItem("recording-read-save", "touxiang-click", storyid, "", ""));
    }

    public static void recording_read_save_edit_touxiang(String storyid) {
        commonInput(new AnalysisEventItem("recording-read-save", "edit-touxiang", storyid, "", ""));
    }

    public static void recording_read_save_record_save(String storyid) {
        commonInput(new AnalysisEventItem("recording-read-save", "record-save", storyid, "", ""));
    }

    public static void recording_read_save_re_record_after_record(String storyid) {
        commonInput(new AnalysisEventItem("recording-read-save", "re-record-after-record", storyid, "", ""));
    }

    public static void recording_read_share_show(String storyid) {
        commonInput(new AnalysisEventItem("recording-read-share", "show", storyid, "", ""));
    }

    public static void recording_read_share_back() {
        commonInput(new AnalysisEventItem("recording-read-share", "back", "", "", ""));
    }

    public static void recording_read_share_audio_click(String storyid) {
        commonInput(new AnalysisEventItem("recording-read-share", "audio-click", storyid, "", ""));
    }

    public static void recording_read_share_record_share(String storyid) {
        commonInput(new AnalysisEventItem("recording-read-share", "record-share", storyid, "", ""));
    }

    public static void recording_read_detail_show(String storyid) {
        // The action string contains a space, "rec_detail _show"; it is recorded exactly as
        // written.
        commonInput(new AnalysisEventItem("recording-read-detail", "rec_detail _show", storyid, "", ""));
    }

    public static void recording_read_detail_back() {
        commonInput(new AnalysisEventItem("recording-read-detail", "back", "", "", ""));
    }

    public static void recording_read_detail_audio_click(String storyid) {
        commonInput(new AnalysisEventItem("recording-read-detail", "audio-click", storyid, "", ""));
    }

    public static void recording_read_detail_record_share(String storyid) {
        commonInput(new AnalysisEventItem("recording-read-detail", "record-share", storyid, "", ""));
    }

    public static void recording_read_detail_like(String storyid) {
        commonInput(new AnalysisEventItem("recording-read-detail", "like", storyid, "", ""));
    }

    public static void recording_read_detail_nolike(String storyid) {
        commonInput(new AnalysisEventItem("recording-read-detail", "nolike", storyid, "", ""));
    }


    /**
     * 专题详情页
     */
    public static void theme_detail_show(String themeId) {
        // Every theme-detail event uses the category "them_detail" as written; changing it would
        // put these events under a different category from the ones already recorded.
        commonInput(new AnalysisEventItem("them_detail", "show", themeId, "", ""));
    }

    public static void theme_detail_download_click(String themeId) {
        commonInput(new AnalysisEventItem("them_detail", "download_click", themeId, "", ""));
    }

    public static void theme_detail_banner_click(String themeId) {
        commonInput(new AnalysisEventItem("them_detail", "banner_click", themeId, "", ""));
    }

    public static void theme_detail_content_click(String themeId) {
        commonInput(new AnalysisEventItem("them_detail", "content_click", themeId, "", ""));
    }

    public static void theme_detail_like_click(String themeId) {
        // This is the only theme-detail event that fills the fourth AnalysisEventItem field, with
        // the label "专题详情".
        commonInput(new AnalysisEventItem("them_detail", "like_click", themeId, "专题详情", ""));
    }

    public static void theme_detail_more_comment(String entertype) {
        commonInput(new AnalysisEventItem("them_detail", "more_comment", entertype, "", ""));
    }

    /**
     * The ad id goes into a one-key JSON object, so the value field holds for example {"ad_id":5}
     * rather than the bare number.
     */
    public static void theme_detail_ad_show(int ad_id) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ad_id", ad_id);
        commonInput(new AnalysisEventItem("them_detail", "ad_show", jsonObject.toJSONString(), "", ""));
    }

    /**
     * Same payload shape as theme_detail_ad_show; only the action differs.
     */
    public static void theme_detail_ad_click(int ad_id) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ad_id", ad_id);
        commonInput(new AnalysisEventItem("them_detail", "ad_click", jsonObject.toJSONString(), "", ""));
    }

    /**
     * 我的制作
     */
    public static void my_production_show() {
        commonInput(new AnalysisEventItem("my-production", "show", "", "", ""));
    }

    public static void my_production_back() {
        commonInput(new AnalysisEventItem("my-production", "back", "", "", ""));
    }

    public static void my_production_production_click(String storyid) {
        commonInput(new AnalysisEventItem("my-production", "production-click", storyid, "", ""));
    }

    public static void my_production_delete_record(String storyid) {
        commonInput(new AnalysisEventItem("my-production", "delete-record", storyid, "", ""));
    }

    /**
     * shenglvqimeng 页
     */
    public static void shenglvqimeng_join_right_now(String storyid) {
        commonInput(new AnalysisEventItem("shenglvqimeng", "join_right_now", storyid, "", ""));
    }

    public static void shenglvqimeng_show_more(String storyid) {
        commonInput(new AnalysisEventItem("shenglvqimeng", "show_more", storyid, "", ""));
    }

    public static void shenglvqimeng_invitation_friend(String storyid) {
        commonInput(new AnalysisEventItem("shenglvqimeng", "invitation_friend", storyid, "", ""));
    }

    public static void shenglvqimeng_nickname_click(String storyid) {
        commonInput(new AnalysisEventItem("shenglvqimeng", "nickname_click", storyid, "", ""));
    }


    /**
     * shenglvqimeng 更多页
     */
    public static void shenglvqimeng_more_show() {
        commonInput(new AnalysisEventItem("shenglvqimeng-more", "show", "", "", ""));
    }

    public static void shenglvqimeng_more_back() {
        commonInput(new AnalysisEventItem("shenglvqimeng-more", "back", "", "", ""));
    }

    public static void shenglvqimeng_more_record_audio(String storyid) {
        commonInput(new AnalysisEventItem("shenglvqimeng-more", "record-audio", storyid, "", ""));
    }

    public static void shenglvqimeng_more_audio_click(String storyid) {
        commonInput(new AnalysisEventItem("shenglvqimeng-more", "audio-click", storyid, "", ""));
    }

    public static void shenglvqimeng_more_production_click(String storyid) {
        commonInput(new AnalysisEventItem("shenglvqimeng-more", "production-click", storyid, "", ""));
    }

    public static void shenglvqimeng_more_like(String storyid) {
        commonInput(new AnalysisEventItem("shenglvqimeng-more", "like", storyid, "", ""));
    }

    public static void shenglvqimeng_more_nolike(String storyid) {
        commonInput(new AnalysisEventItem("shenglvqimeng-more", "nolike", storyid, "", ""));
    }

    /**
     *播放页
     */

    public static void player_layer_click(StoryBean storyBean) {
        // A null story sends nothing. All the StoryBean-based player events return early like this
        // instead of sending a partial event.
        if (storyBean==null)return;
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("layer_name","切换内含专辑");
        jsonObject.put("content_type","album");
        // content_id and product_id are added only when the album or product exists, so the
        // receiving side has to accept events where either key is absent.
        if (storyBean.album!=null){
            jsonObject.put("content_id",storyBean.album.getAblumid());
        }
        if (storyBean.getProduct()!=null){
            jsonObject.put("product_id",storyBean.getProduct().getProductid());
        }
        String string=jsonObject.toJSONString();
        // The JSON text of a JSONObject is never an empty string, so this check does not filter
        // anything after the null test above; the event is sent even when neither the album nor
        // the product is present, in which case the value carries only layer_name and
        // content_type.
        if (TextUtils.isEmpty(string))return;
        commonInput(new AnalysisEventItem("player", "layer_click", string, "", ""));
    }

    public static void player_back(){
        commonInput(new AnalysisEventItem("player", "back", "", "", ""));
    }

    public static void player_answer_shici(StoryBean storyBean) {
        if (storyBean==null)return;
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("story_id",storyBean.getStoryid());
        jsonObject.put("type","shici");
        String string=jsonObject.toJSONString();
        if (TextUtils.isEmpty(string))return;
        commonInput(new AnalysisEventItem("player", "answer", string, "", ""));
    }

    public static void player_answer_zhishi(StoryBean storyBean) {
        if (storyBean==null)return;
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("story_id",storyBean.getStoryid());
        jsonObject.put("type","zhishi");
        String string=jsonObject.toJSONString();
        if (TextUtils.isEmpty(string))return;
        commonInput(new AnalysisEventItem("player", "answer", string, "", ""));
    }

    public static void player_story_album(StoryBean storyBean) {
        if (storyBean==null)return;
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("story_id",storyBean.getStoryid());
        jsonObject.put("album_id",storyBean.getAblumId());
        CommonProductsBean commonProductsBean=storyBean.getProduct();
        if (commonProductsBean!=null){
            jsonObject.put("product_id",commonProductsBean.getProductid());
        }
        String string=jsonObject.toJSONString();
        if (TextUtils.isEmpty(string))return;
        commonInput(new AnalysisEventItem("player", "story_album", string, "", ""));

    }

    public static void player_sing(StoryBean storyBean) {
        if (storyBean==null)return;
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("content_id",storyBean.getStoryid());
        jsonObject.put("content_type","story");
        String string=jsonObject.toJSONString();
        if (TextUtils.isEmpty(string))return;
        commonInput(new AnalysisEventItem("player", "sing", string, "", ""));
    }

    /**
     * Unlike the other player popup methods this takes plain strings and has no null guard; null
     * arguments are simply passed to JSONObject.put.
     */
    public static void player_popup_show(String popupName,String storyId, String payType) {
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("popup_name",popupName);
        jsonObject.put("story_id",storyId);
        jsonObject.put("pay_type",payType);
        String string=jsonObject.toJSONString();
        if (TextUtils.isEmpty(string))return;
        commonInput(new AnalysisEventItem("player", "popup_show", string, "", ""));
    }

    public static void player_button_click(String buttonName,StoryBean storyBean){
        if (storyBean==null)return;
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("story_id",storyBean.getStoryid());
        jsonObject.put("album_id",storyBean.getAblumId());
        jsonObject.put("button_name",buttonName);
        CommonProductsBean commonProductsBean=storyBean.getProduct();
        if (commonProductsBean!=null){
            jsonObject.put("product_id",commonProductsBean.getProductid());
        }
        String string=jsonObject.toJSONString();
        if (TextUtils.isEmpty(string))return;
        commonInput(new AnalysisEventItem("player","button_click",string,"",""));

    }

    /**
     * storyBean is checked for null but none of its fields are used; the payload is fixed. This
     * event uses the key "button_click", while the recall variants use "button_name".
     */
    public static void player_popup_click_answer(StoryBean storyBean){
        if (storyBean==null)return;
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("popup_name","answer");
        jsonObject.put("button_click","answer");
        String string=jsonObject.toJSONString();
        if (TextUtils.isEmpty(string))return;
        commonInput(new AnalysisEventItem("player","popup_click",string,"",""));
    }
    public static void player_popup_click_recall(StoryBean storyBean,String buttonName){
        if (storyBean==null)return;
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("popup_name","recall");
        jsonObject.put("button_name",buttonName);
        jsonObject.put("story_id",storyBean.getStoryid());
        // Only fee type "00" counts as free; every other value, including null, is reported as
        // "pay". The same rule is repeated in the recall, recall_ufo and show variants below, so
        // change them together.
        jsonObject.put("pay_type","00".equals( storyBean.getFeetype()) ?
                "free": "pay");
        String string=jsonObject.toJSONString();
        if (TextUtils.isEmpty(string))return;
        commonInput(new AnalysisEventItem("player","popup_click",string,"",""));
    }

    public static void player_popup_click_recall_ufo(StoryBean storyBean,String buttonName){
        if (storyBean==null)return;
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("popup_name","recall_ufo");
        jsonObject.put("button_name",buttonName);
        jsonObject.put("story_id",storyBean.getStoryid());
        jsonObject.put("pay_type","00".equals( storyBean.getFeetype()) ?
                "free": "pay");
        String string=jsonObject.toJSONString();
        if (TextUtils.isEmpty(string))return;
        commonInput(new AnalysisEventItem("player","popup_click",string,"",""));
    }

    public static void player_popup_show_recall(StoryBean storyBean){
        if (storyBean==null)return;
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("popup_name","recall");
        jsonObject.put("story_id",storyBean.getStoryid());
        jsonObject.put("pay_type","00".equals( storyBean.getFeetype()) ?"free": "pay");
        String string=jsonObject.toJSONString();
        if (TextUtils.isEmpty(string))return;
        commonInput(new AnalysisEventItem("player", "popup_show", string, "", ""));
    }

    public static void player_popup_show_recall_ufo(StoryBean storyBean){
        if (storyBean==null)return;
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("popup_name","recall_ufo");
        jsonObject.put("story_id",storyBean.getStoryid());
        jsonObject.put("pay_type","00".equals( storyBean.getFeetype()) ?"free": "pay");
        String string=jsonObject.toJSONString();
        if (TextUtils.isEmpty(string))return;
        commonInput(new AnalysisEventItem("player", "popup_show", string, "", ""));
    }

    /**
     * The popup_name here is "答题", not "answer" as in player_popup_click_answer, so the two
     * methods report different popup names.
     */
    public static void player_popup_click_close(StoryBean storyBean) {
        if (storyBean==null)return;

        JSONObject jsonObject=new JSONObject();
        jsonObject.put("popup_name","答题");
        jsonObject.put("button_click","close");
        String string=jsonObject.toJSONString();
        if (TextUtils.isEmpty(string))return;
        commonInput(new AnalysisEventItem("player", "popup_click", string, "", ""));
    }

    public static void player_next(int advertId,String argStoryType,StoryBean storyBean){
        // getPointJson builds the shared payload for next, previous and show, so changing its keys
        // changes all three events.
        String str = getPointJson(advertId, argStoryType, storyBean);
        if (TextUtils.isEmpty(str))
            return;
        commonInput(new AnalysisEventItem("player", "next", str, "", ""));
    }

    /**
     * 获取事件json串
     */
    public static String getPointJson(int advertId,String argStoryType,StoryBean storyBean) {
        // Returning "" for a null story is the signal callers check: player_next, player_previous
        // and player_show test TextUtils.isEmpty on the result and send nothing when it is empty,
        // so a null bean never produces an event.
        if (storyBean == null) {
            return "";
        }
        JSONObject object = new JSONObject();
        // Only a positive advertId is written, so 0 or a negative id leaves the "advertid" key out
        // entirely; player_show passes 0 for exactly this reason. The id is stored as a string,
        // for example 12 becomes "12", not a number.
        if (advertId > 0) {
            object.put("advertid", advertId + "");
        }
        // Keys here use hyphens ("story-id", "ablum-id") while the other player events build
        // "story_id" and "album_id"; the two spellings are separate keys in the resulting JSON, so
        // keep each method's spelling as it is.
        object.put("story-name", storyBean.getStoryname());
        object.put("story-id", storyBean.getStoryid());
        object.put("ablum-id", storyBean.getAblumId());
        object.put("ablum-name", storyBean.getAblumname());
        // Fee type "01" takes precedence over the caller's argStoryType: the share-type is then
        // always "请你听" whatever was passed. Otherwise argStoryType is used only when non-empty, so
        // an empty or null value omits the key rather than writing an empty string.
        if ("01".equals(storyBean.getFeetype())){
            object.put("share-type","请你听");
        }else if(!TextUtils.isEmpty(argStoryType)){
            object.put("share-type",argStoryType);
        }
        // Any JSONObject serialises to at least "{}", so once storyBean is non-null this result is
        // never empty; the emptiness checks in the callers only catch the null-story case.
        return object.toString();
    }

    public static void player_previous(int advertId,String argStoryType,StoryBean storyBean){
        String str = getPointJson(advertId, argStoryType, storyBean);
        if (TextUtils.isEmpty(str))
            return;
        commonInput(new AnalysisEventItem("player", "previous", str, "", ""));
    }
    public static void player_show(StoryBean storyBean){
        // Passing advertId 0 and an empty story type means neither advertid nor a caller-supplied
        // share-type is written; share-type still appears when the fee type is "01".
        String str = getPointJson(0, "", storyBean);
        if (TextUtils.isEmpty(str))
            return;
        commonInput(new AnalysisEventItem("player", "show", str, "", ""));
    }
    public static void player_model_order() {
        // The value is the fixed label "顺序播放" for every call; no story data is attached.
        commonInput(new AnalysisEventItem("player", "model-order", "顺序播放", "", ""));
    }




}
