package com.ks.kaishustory.analysisbehavior;
import android.text.TextUtils;
import com.google.gson.JsonObject;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.AnalysisEventItem;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

/**
 * Each method records one analytics event: a page key, an action, a JSON payload string and two
 * further strings, usually empty, are wrapped in an AnalysisEventItem and passed to commonInput.
 * The page and action strings are matched as written, including spellings such as "mcorse_detai",
 * "them_detail" and "tab_ablum", so rewording any literal changes which event it is counted as.
 */
@NBSInstrumented
public class AnalysisBehaviorPointRecoder {
	
	/**
	 * org.json's put declares the checked JSONException, so the org.json builders need this try;
	 * any failure is printed and the event is dropped instead of reaching the caller.
	 */
	public static void nav_detail_content_click(int contentid, String contenttype) {
		try {
			org.json.JSONObject jsonObject = new org.json.JSONObject();
			// contentid is stored as a JSON number, while contenttype is stored as a string;
			// org.json removes the key when put is given a null value, so a null contenttype
			// leaves the key out of the payload.
			jsonObject.put("contentid", contentid);
			jsonObject.put("contenttype", contenttype);
			AnalysisEventItem item = new AnalysisEventItem("nav_detail",
					"content_click",
					NBSJSONObjectInstrumentation.toString(jsonObject),
					"", "");
			commonInput(item);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void navdetail_more(String contenttype) {
		try {
			org.json.JSONObject jsonObject = new org.json.JSONObject();
			jsonObject.put("contenttype", contenttype);
			AnalysisEventItem item = new AnalysisEventItem("nav_detail",
					"more", NBSJSONObjectInstrumentation.toString(jsonObject), "",
					"");
			commonInput(item);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void more_detail_show(String contenttype) {
		try {
			org.json.JSONObject jsonObject = new org.json.JSONObject();
			jsonObject.put("contenttype", contenttype);
			AnalysisEventItem item = new AnalysisEventItem("more_detail",
					"show", NBSJSONObjectInstrumentation.toString(jsonObject),
					"", "");
			commonInput(item);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void more_detail_content_click(int contentid,
			String contenttype) {
		try {
			org.json.JSONObject jsonObject = new org.json.JSONObject();
			jsonObject.put("contentid", contentid);
			jsonObject.put("contenttype", contenttype);
			AnalysisEventItem item = new AnalysisEventItem("more_detail",
					"content_click",
					NBSJSONObjectInstrumentation.toString(jsonObject),
					"", "");
			commonInput(item);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void more_detail_audition(int contentid, String contenttype) {
		try {
			org.json.JSONObject jsonObject = new org.json.JSONObject();
			jsonObject.put("contentid", contentid);
			jsonObject.put("contenttype", contenttype);
			AnalysisEventItem item = new AnalysisEventItem("more_detail",
					"audition",
					NBSJSONObjectInstrumentation.toString(jsonObject),
					"", "");
			commonInput(item);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void certificate_detail_show(String json) {
		try {
			// The caller's json string is passed on unchanged and unchecked; the try here only
			// keeps a failure in building or recording the item from reaching the caller.
			AnalysisEventItem item = new AnalysisEventItem("certificate_detail", "show", json, "", "");
			commonInput(item);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void certificate_detail_audio_click(String json) {
		try {
			AnalysisEventItem item = new AnalysisEventItem("certificate_detail", "audio-click", json, "", "");
			commonInput(item);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void certificate_detail_share_trigger(String contentid, String type) {
		try {
			org.json.JSONObject jsonObject = new org.json.JSONObject();
			jsonObject.put("contentid", contentid);
			// contenttype is fixed to "fmxly" whatever the caller shares, and contentid stays a
			// string here, unlike the int contentid of the nav and more builders.
			jsonObject.put("contenttype", "fmxly");
			jsonObject.put("type", type);
			AnalysisEventItem item = new AnalysisEventItem("certificate_detail", "share_trigger", NBSJSONObjectInstrumentation.toString(jsonObject), "", "");
			commonInput(item);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * There is no try block here or in the Gson builders below, so any exception from the
	 * constructor or commonInput reaches the caller, unlike the org.json builders above.
	 */
	public static void my_order_show() {
		AnalysisEventItem item = new AnalysisEventItem("my-order", "show", "", "", "");
		commonInput(item);
	}
	
	public static void my_order_back() {
		AnalysisEventItem item = new AnalysisEventItem("my-order", "back", "", "", "");
		commonInput(item);
	}
	
	public static void my_order_click_goods(String json) {
		AnalysisEventItem item = new AnalysisEventItem("my-order", "click-goods", json, "", "");
		commonInput(item);
	}
	
	public static void my_order_logistics(String json) {
		AnalysisEventItem item = new AnalysisEventItem("my-order", "logistics", json, "", "");
		commonInput(item);
	}
	
	public static void my_order_buy(String json) {
		AnalysisEventItem item = new AnalysisEventItem("my-order", "buy", json, "", "");
		commonInput(item);
	}
	
	public static void my_order_cancel(String json) {
		AnalysisEventItem item = new AnalysisEventItem("my-order", "cancel", json, "", "");
		commonInput(item);
	}

	public static void new_user_mask(String action, String json){
		AnalysisEventItem item = new AnalysisEventItem("home", action, json, "", "");
		commonInput(item);
	}

	public static void new_user_get_gift(String action, String product_id, String button_name, String popup_name, String type){
		// Gson's addProperty throws no checked exception, which is why the Gson builders need no
		// try/catch.
		JsonObject jsonObject=new JsonObject();
		// A null or empty product_id is sent as "-", so the product_id key is always present;
		// button_name and popup_name, by contrast, are left out entirely when empty.
		if(!TextUtils.isEmpty(product_id)) {
			jsonObject.addProperty("product_id", product_id);
		}else{
			jsonObject.addProperty("product_id", "-");
		}
		if(!TextUtils.isEmpty(button_name)){
			jsonObject.addProperty("button_name", button_name);
		}
		if(!TextUtils.isEmpty(popup_name)){
			jsonObject.addProperty("popup_name", popup_name);
		}
		// Login state is sent as the string "1" or "0", not as a boolean.
		jsonObject.addProperty("is_login", LoginController.isLogined()?"1":"0");
		jsonObject.addProperty("type", type);
		jsonObject.addProperty("vip_status", getVipStatus());

		jsonObject.addProperty("card_type", getVipType());


		AnalysisEventItem item = new AnalysisEventItem("home", action, jsonObject.toString(), "", "");
		commonInput(item);
	}
	public static void layer_show_460(String page, String name) {
		JsonObject jsonObject=new JsonObject();
		jsonObject.addProperty("layer_name", name);
		AnalysisEventItem item = new AnalysisEventItem(page, "layer_show", jsonObject.toString(), "", "");
		commonInput(item);
	}

	public static void layer_close_460(String page, String name) {
		JsonObject jsonObject=new JsonObject();
		jsonObject.addProperty("layer_name", name);
		AnalysisEventItem item = new AnalysisEventItem(page, "layer_close", jsonObject.toString(), "", "");
		commonInput(item);
	}

	public static void layer_click_460(String page, String name, String id, String type, String product_id, String isSuccess) {
		JsonObject jsonObject=new JsonObject();
		// click_type is always sent as an empty string, so the key is present but never carries a
		// value.
		jsonObject.addProperty("click_type", "");
		jsonObject.addProperty("layer_name", name);
		jsonObject.addProperty("content_id", id);
		jsonObject.addProperty("content_type", type);
		jsonObject.addProperty("product_id", product_id);
		// is_success is added only when non-empty, so a null or empty value drops the key instead
		// of sending "".
		if (!TextUtils.isEmpty(isSuccess)) {
			jsonObject.addProperty("is_success", isSuccess);
		}
		AnalysisEventItem item = new AnalysisEventItem(page, "layer_click", jsonObject.toString(), "", "");
		commonInput(item);
	}


	public static void special_folder_click(String type) {
		JsonObject jsonObject=new JsonObject();
		jsonObject.addProperty("click_type", type);
		AnalysisEventItem item = new AnalysisEventItem("them_detail", "fold_click", jsonObject.toString(), "", "");
		commonInput(item);
	}

	/**
	 * 点击电视投屏埋点
	 */
	public static void projection_assistant() {
		AnalysisEventItem item = new AnalysisEventItem("mcorse_detai", "projection_assistant", "", "", "");
		commonInput(item);
	}
	public static void projection(String product_id, String story_id) {
		JsonObject jsonObject=new JsonObject();
		jsonObject.addProperty("product_id", product_id);
		jsonObject.addProperty("story_id", story_id);
		AnalysisEventItem item = new AnalysisEventItem("mcorse_detai", "projection", jsonObject.toString(), "", "");
		commonInput(item);
	}
	public static void exitProjection(String product_id, String story_id) {
		JsonObject jsonObject=new JsonObject();
		jsonObject.addProperty("product_id", product_id);
		jsonObject.addProperty("story_id", story_id);
		AnalysisEventItem item = new AnalysisEventItem("mcorse_detai", "exist_projection", jsonObject.toString(), "", "");
		commonInput(item);
	}



	/**
	 * 	随机播放 - 底部导航栏
	 */
	public static void radio_nav(int index){
		JsonObject jsonObject=new JsonObject();
		// An index other than 0, 1 or 2 falls through the switch and sends navname "", so the
		// event is still recorded.
		String navName = "";
		switch (index){
			case 0:
				navName = "morning";
				break;
			case 1:
				navName = "random";
				break;
			case 2:
				navName = "sleep";
				break;
		}

		jsonObject.addProperty("navname", navName);
		AnalysisEventItem item = new AnalysisEventItem("radio", "nav", jsonObject.toString(), "", "");
		commonInput(item);
	}

	/**
	 * 	随机播放/助睡模式播放 - 点击返回
	 */
	public static void radio_back(){

		AnalysisEventItem item = new AnalysisEventItem("radio", "back", "", "", "");
		commonInput(item);
	}

	/**
	 *	显示助睡模式播放页
	 */
	public static void radio_sleep_show(){
		AnalysisEventItem item = new AnalysisEventItem("radio_sleep", "show", "", "", "");
		commonInput(item);
	}

	/**
	 *	助睡模式播放页 -  定时点击确认
	 */
	public static void radio_sleep_popup_click(){
		AnalysisEventItem item = new AnalysisEventItem("radio_sleep", "popup_click", "", "", "");
		commonInput(item);
	}

	/**
	 * 	助睡模式播放页 -  定时弹窗显示
	 */
	public static void radio_sleep_popup_show(){
		AnalysisEventItem item = new AnalysisEventItem("radio_sleep", "popup_show", "", "", "");
		commonInput(item);
	}

	/**
	 * 	助睡模式播放页 -  定时弹窗关闭
	 */
	public static void radio_sleep_popup_close(){
		AnalysisEventItem item = new AnalysisEventItem("radio_sleep", "popup_close", "", "", "");
		commonInput(item);
	}


	/**
	 * 	助睡模式播放页 -  按钮点击
	 */
	public static void radio_sleep_button_click(String button_name){
		JsonObject jsonObject=new JsonObject();

		jsonObject.addProperty("button_name", button_name);
		AnalysisEventItem item = new AnalysisEventItem("radio_sleep", "button_click", jsonObject.toString(), "", "");
		commonInput(item);
	}

	/**
	 *  助睡模式播放页 - 点击播放
	 */
	public static void radio_sleep_play_click(String story_type, String type){
		JsonObject jsonObject=new JsonObject();

		jsonObject.addProperty("story_type", story_type);
		jsonObject.addProperty("type", type);
		AnalysisEventItem item = new AnalysisEventItem("radio_sleep", "play_click", jsonObject.toString(), "", "");
		commonInput(item);
	}

	/**
	 *  助睡模式播放页 - 浮层显示
	 */
	public static void radio_sleep_layer_show(String layer_name){
		JsonObject jsonObject=new JsonObject();

		jsonObject.addProperty("layer_name", layer_name);
		AnalysisEventItem item = new AnalysisEventItem("radio_sleep", "layer_show", jsonObject.toString(), "", "");
		commonInput(item);
	}

	/**
	 * 	助睡模式播放页 - 浮层标签点击
	 */
	public static void radio_sleep_layer_click(String layer_name, int index){
		JsonObject jsonObject=new JsonObject();
		jsonObject.addProperty("layer_name", layer_name);
		// Only index 0 maps to "tab_story"; every other index, negative ones included, is reported
		// as "tab_ablum".
		jsonObject.addProperty("tab_name", index==0?"tab_story":"tab_ablum");
		AnalysisEventItem item = new AnalysisEventItem("radio_sleep", "layer_click", jsonObject.toString(), "", "");
		commonInput(item);
	}

	/**
	 *  助睡模式播放页 - 互动按钮点击
	 */
	public static void radio_sleep_interaction_click(String layer_name, String button_name, int content_id){
		JsonObject jsonObject=new JsonObject();
		jsonObject.addProperty("layer_name", layer_name);
		jsonObject.addProperty("button_name", button_name);
		// content_id is sent as a string, so 42 becomes "42"; rankingListStoryAlbum sends the same
		// field as a number.
		jsonObject.addProperty("content_id", content_id+"");
		jsonObject.addProperty("content_type", "story");

		AnalysisEventItem item = new AnalysisEventItem("radio_sleep", "interaction_click", jsonObject.toString(), "", "");
		commonInput(item);
	}

	/**
	 * 	助睡模式播放页 - 进入故事页
	 */
	public static void radio_sleep_story_album(String layer_name, String content_type, int content_id, int is_buyed, String pay_type){
		JsonObject jsonObject=new JsonObject();
		jsonObject.addProperty("layer_name", layer_name);
		jsonObject.addProperty("content_type", content_type);
		jsonObject.addProperty("content_id", content_id+"");
		jsonObject.addProperty("is_buyed", is_buyed+"");
		jsonObject.addProperty("pay_type", pay_type);

		AnalysisEventItem item = new AnalysisEventItem("radio_sleep", "story_album", jsonObject.toString(), "", "");
		commonInput(item);
	}

	/**
	 * 	随机播放页 - 曝光
	 */
	public static void random_show(){
		AnalysisEventItem item = new AnalysisEventItem("random", "show", "", "", "");
		commonInput(item);
	}
	/**
	 * 	随机播放页 - 播放按钮 (点击播放列表， 点击播放一)
	 */
	public static void random_play_click(String play_type, boolean isPlayList){
		JsonObject jsonObject=new JsonObject();
		jsonObject.addProperty("play_type", play_type);
		jsonObject.addProperty("button_name", isPlayList?"play_list":"play_one");

		AnalysisEventItem item = new AnalysisEventItem("random", "play_click", jsonObject.toString(), "", "");
		commonInput(item);
	}
	/**
	 * 	随机播放页 - 互动按钮点击
	 */
	public static void random_interaction_click(String button_name, int content_id, String content_name, int is_column){
		JsonObject jsonObject=new JsonObject();
		jsonObject.addProperty("button_name", button_name);
		jsonObject.addProperty("content_id", content_id+"");
		jsonObject.addProperty("content_type", "story");
		jsonObject.addProperty("content_name", content_name);
		// is_column is sent as a number and is 1 only when the argument is exactly 1; 2 or -1 both
		// become 0.
		jsonObject.addProperty("is_column", is_column==1?1:0);

		AnalysisEventItem item = new AnalysisEventItem("random", "interaction_click", jsonObject.toString(), "", "");
		commonInput(item);
	}



	/**
	 * 	晨间电台页 - 曝光
	 */
	public static void radio_morning_show(){

		AnalysisEventItem item = new AnalysisEventItem("radio_morning", "show", "", "", "");
		commonInput(item);
	}


	/**
	 *  晨间电台页 - 按钮点击
	 */
	public static void radio_morning_button_click(String button_name){
		JsonObject jsonObject=new JsonObject();

		jsonObject.addProperty("button_name", button_name);
		AnalysisEventItem item = new AnalysisEventItem("radio_morning", "button_click", jsonObject.toString(), "", "");
		commonInput(item);
	}
	/**
	 * 	晨间电台页 - 播放按钮 (点击播放列表， 点击播放一)
	 */
	public static void radio_morning_play_click(String play_type, boolean isPlayList){
		JsonObject jsonObject=new JsonObject();
		jsonObject.addProperty("play_type", play_type);
		jsonObject.addProperty("button_name", isPlayList?"play_list":"play_one");

		AnalysisEventItem item = new AnalysisEventItem("radio_morning", "play_click", jsonObject.toString(), "", "");
		commonInput(item);
	}

	/**
	 * 	晨间电台页 - 互动按钮点击
	 */
	public static void radio_morning_interaction_click(String button_name, int content_id, String content_name, int is_column){
		JsonObject jsonObject=new JsonObject();
		jsonObject.addProperty("button_name", button_name);
		jsonObject.addProperty("content_id", content_id+"");
		jsonObject.addProperty("content_type", "story");
		jsonObject.addProperty("content_name", content_name);
		jsonObject.addProperty("is_column", is_column==1?1:0);

		AnalysisEventItem item = new AnalysisEventItem("radio_morning", "interaction_click", jsonObject.toString(), "", "");
		commonInput(item);
	}


	/**
	 *  晨间电台页 / 礼物页 - 点击分享按钮
	 */
	public static void radio_morning_share_trigger(boolean isGift, int freshLevel){
		JsonObject jsonObject=new JsonObject();
		// The level is suffixed with "day", so a freshLevel of 7 becomes "7day".
		jsonObject.addProperty("text_content", freshLevel + "day");
		// The same event is filed under the gift page or the morning radio page depending on
		// isGift; the four share methods must choose the key the same way.
		String key = isGift ? "morning_gift" : "radio_morning";
		AnalysisEventItem item = new AnalysisEventItem(key, "share_trigger", jsonObject.toString(), "", "");
		commonInput(item);
	}

	/**
	 *  晨间电台页 / 礼物页 - 选择分享渠道
	 */
	public static void radio_morning_share_channel(boolean isGift, int freshLevel,String shareTo){
		JsonObject jsonObject=new JsonObject();
		jsonObject.addProperty("text_content", freshLevel + "day");
		jsonObject.addProperty("share_to", shareTo);
		String key = isGift ? "morning_gift" : "radio_morning";
		AnalysisEventItem item = new AnalysisEventItem(key, "share_channel", jsonObject.toString(), "", "");
		commonInput(item);
	}

	/**
	 *  晨间电台页 / 礼物页 - 取消分享
	 */
	public static void radio_morning_share_cancel(boolean isGift, int freshLevel,String shareTo){
		JsonObject jsonObject=new JsonObject();
		jsonObject.addProperty("text_content", freshLevel + "day");
		jsonObject.addProperty("share_to", shareTo);
		String key = isGift ? "morning_gift" : "radio_morning";
		AnalysisEventItem item = new AnalysisEventItem(key, "share_cancel", jsonObject.toString(), "", "");
		commonInput(item);
	}

	/**
	 *  晨间电台页 / 礼物页 - 分享成功
	 */
	public static void radio_morning_share_success(boolean isGift, int freshLevel,String shareTo){
		JsonObject jsonObject=new JsonObject();
		jsonObject.addProperty("text_content", freshLevel + "day");
		jsonObject.addProperty("share_to", shareTo);
		String key = isGift ? "morning_gift" : "radio_morning";
		AnalysisEventItem item = new AnalysisEventItem(key, "share_success",jsonObject.toString(), "", "");
		commonInput(item);
	}


	/**
	 *  晨间电台页 - 浮层曝光
	 */
	public static void radio_morning_layer_show( boolean show_7  ){
		JsonObject jsonObject=new JsonObject();
		// The show_7 flag selects which layer is reported; "target" and "morning_remind" are the
		// only two values.
		jsonObject.addProperty("layer_name", show_7?"target":"morning_remind");   //领取目标  晨间提醒引导弹窗
		AnalysisEventItem item = new AnalysisEventItem("radio_morning", "layer_show", jsonObject.toString(), "", "");
		commonInput(item);
	}

	public static void radio_morning_layer_click( boolean show_7, boolean yes_value ){

		JsonObject jsonObject=new JsonObject();
		jsonObject.addProperty("layer_name", show_7?"target":"morning_remind");   //领取目标  晨间提醒引导弹窗
		// The button mapping is: a declined click is "close" for either layer; an accepted click
		// is "remind_me" on the target layer and "receive" on the morning_remind layer.
		String lable = "";
		if(yes_value){
			if(show_7){
				lable = "remind_me";
			} else {
				lable = "receive";
			}
		} else {
			lable = "close";
		}
		jsonObject.addProperty("button_name",lable);
		AnalysisEventItem item = new AnalysisEventItem("radio_morning", "layer_click", jsonObject.toString(), "", "");
		commonInput(item);
	}

	/**
	 *  晨间电台礼物页曝光
	 */
	public static void morning_gift_show(){

		AnalysisEventItem item = new AnalysisEventItem("morning_gift", "show", "", "", "");
		commonInput(item);
	}


	/**
	 *  礼物页按钮点击
	 */
	public static void morning_gift_button_click( String button_name  ){
		JsonObject jsonObject=new JsonObject();
		jsonObject.addProperty("button_name", button_name);
		AnalysisEventItem item = new AnalysisEventItem("morning_gift", "button_click", jsonObject.toString(), "", "");
		commonInput(item);
	}

	/**
	 *  礼物页礼品选择
	 */
	public static void morning_gift_gift( String name,  boolean is_select){
		JsonObject jsonObject=new JsonObject();
		// type is always "hat", whatever gift name is passed.
		jsonObject.addProperty("type", "hat");
		jsonObject.addProperty("name", name);
		jsonObject.addProperty("click_type", is_select?"select":"cancel");
		AnalysisEventItem item = new AnalysisEventItem("morning_gift", "gift", jsonObject.toString(), "", "");
		commonInput(item);
	}

	/**
	 * 已购页面 - “更新” 按钮 和 “重新购买”按钮
	 */
	public static void myBoughtButtonClick(boolean isBuyed){
		JsonObject jsonObject=new JsonObject();
		// A true flag reports "resent_update" and a false one "resent_buy".
		jsonObject.addProperty("button_name", isBuyed?"resent_update":"resent_buy");
		AnalysisEventItem item = new AnalysisEventItem("my-bought", "button_click", jsonObject.toString(), "", "");
		commonInput(item);
	}
	/**
	 * 排行榜曝光
	 */

	public static void rankingListShow(){
		AnalysisEventItem item = new AnalysisEventItem("ranking_list", "show", "", "", "");
		commonInput(item);
	}

	/**
	 * 排行榜页面 - 按钮点击
	 */
	public static void rankingListButtonClick(String buttonname){
		JsonObject jsonObject=new JsonObject();
		jsonObject.addProperty("button_name", buttonname);
		AnalysisEventItem item = new AnalysisEventItem("ranking_list", "button_click", jsonObject.toString(), "", "");
		commonInput(item);
	}

	/**
	 *返回 返回按钮
	 */
	public static void rankingListBack(){
		AnalysisEventItem item = new AnalysisEventItem("ranking_list", "back", "", "", "");
		commonInput(item);
	}

	public static void rankingListPlayClick(String play_type, String button_name){
		JsonObject jsonObject=new JsonObject();
		jsonObject.addProperty("play_type", play_type);
		jsonObject.addProperty("button_name", button_name);
		AnalysisEventItem item = new AnalysisEventItem("ranking_list", "play_click", jsonObject.toString(), "", "");
		commonInput(item);
	}

	public static void rankingListInterActionClick(String contentId, String contentType, String buttonname){
		JsonObject jsonObject=new JsonObject();
		jsonObject.addProperty("button_name", buttonname);
		jsonObject.addProperty("content_id",contentId );
		jsonObject.addProperty("content_type", contentType);
		AnalysisEventItem item = new AnalysisEventItem("ranking_list", "interaction_click", jsonObject.toString(), "", "");
		commonInput(item);
	}
	public static void rankingListStoryAlbum(int contentId, int contentType, int isBuyed, String payType) {
		JsonObject jsonObject=new JsonObject();
		// Unlike most builders here, content_id, content_type and is_buyed go out as JSON numbers,
		// not strings.
		jsonObject.addProperty("content_id", contentId);
		jsonObject.addProperty("content_type", contentType);
		// The unused fields are sent as empty strings so that every key is still present in the
		// payload.
		jsonObject.addProperty("album_id", "");
		jsonObject.addProperty("them_id", "");
		jsonObject.addProperty("layout_number", "");
		jsonObject.addProperty("layout_name", "");
		jsonObject.addProperty("is_buyed", isBuyed);
		jsonObject.addProperty("pay_type", payType);
		jsonObject.addProperty("shownumber", "");
		jsonObject.addProperty("subscript", "");
		jsonObject.addProperty("algs", "");
		jsonObject.addProperty("alg_group", "");
		jsonObject.addProperty("iid", "");
		AnalysisEventItem item = new AnalysisEventItem("ranking_list", "story_album", jsonObject.toString(), "", "");
		commonInput(item);
	}



	public static void parentingDetailShow(long productId, boolean isBuyed){
		JsonObject jsonObject=new JsonObject();
		jsonObject.addProperty("product_id", productId);
		// Purchase state is sent as "Y" or "N" here, while the radio_sleep builder sends is_buyed
		// as a numeric string.
		jsonObject.addProperty("is_buyed", isBuyed?"Y":"N");

		AnalysisEventItem item = new AnalysisEventItem("parenting_detail", "show", jsonObject.toString(), "", "");
		commonInput(item);
	}

	public static void parentingDetailClickClasses(long storyId, long productId, boolean isBuyed, String type,  boolean isFullScreen){
		//点击课次
		JsonObject jsonObject=new JsonObject();
		jsonObject.addProperty("product_id", productId);
		jsonObject.addProperty("story_id",storyId );
		jsonObject.addProperty("is_buyed", isBuyed?"Y":"N");
		jsonObject.addProperty("type", type);
		jsonObject.addProperty("is_full_screen", isFullScreen?"Y":"N"); //是否全屏播放

		AnalysisEventItem item = new AnalysisEventItem("parenting_detail", "click-classes", jsonObject.toString(), "", "");
		commonInput(item);
	}
	public static void parentingDetailFullScreen(long productId, long storyId, boolean isPlay, boolean isFullScreen){
		// 全屏播放时
		JsonObject jsonObject=new JsonObject();
		jsonObject.addProperty("product_id", productId);
		jsonObject.addProperty("story_id",storyId );
		// The flag is reported as "play" or "pause", and fullscreen state as "Y" or "N".
		jsonObject.addProperty("type", isPlay?"play":"pause"); //播放暂停 "play" "pause"
		jsonObject.addProperty("is_full_screen", isFullScreen?"Y":"N"); //是否全屏播放

		AnalysisEventItem item = new AnalysisEventItem("parenting_detail", "full_screen", jsonObject.toString(), "", "");
		commonInput(item);
	}

	public static void parentingDetailProjection(long productId, long storyId){
		JsonObject jsonObject=new JsonObject();
		jsonObject.addProperty("product_id", productId);
		jsonObject.addProperty("story_id",storyId );

		AnalysisEventItem item = new AnalysisEventItem("parenting_detail", "projection", jsonObject.toString(), "", "");
		commonInput(item);
	}

	public static void parentingClassesProjection(long productId, long storyId){
		JsonObject jsonObject=new JsonObject();
		jsonObject.addProperty("product_id", productId);
		jsonObject.addProperty("story_id",storyId );

		// This event uses the page key "parenting-classes" with a hyphen, while the other
		// parenting events use "parenting_detail" with an underscore.
		AnalysisEventItem item = new AnalysisEventItem("parenting-classes", "projection", jsonObject.toString(), "", "");
		commonInput(item);
	}

	public static void parentingDetailClickStory(long productId,long storyId,long selectionId){
		// 点击小故事进入故事页
		JsonObject jsonObject=new JsonObject();
		jsonObject.addProperty("product_id", productId);
		jsonObject.addProperty("story_id",storyId );
		jsonObject.addProperty("selection_id", selectionId);

		AnalysisEventItem item = new AnalysisEventItem("parenting_detail", "click_story", jsonObject.toString(), "", "");
		commonInput(item);
	}

	public static void parentingDetailDownload(long productId,long storyId){
		// 下载音频
		JsonObject jsonObject=new JsonObject();
		jsonObject.addProperty("product_id", productId);
		jsonObject.addProperty("story_id",storyId );

		AnalysisEventItem item = new AnalysisEventItem("parenting_detail", "download", jsonObject.toString(), "", "");
		commonInput(item);
	}

	public static void parentingDetailPicClick(String id){
		JsonObject jsonObject=new JsonObject();
		jsonObject.addProperty("product_id", id);
		AnalysisEventItem item = new AnalysisEventItem("parenting_detail", "pic_click", jsonObject.toString(), "", "");
		commonInput(item);
	}

	public static void parenting_unfold_text(String json, String storyId){
		//点击展开文字
		AnalysisEventItem item = new AnalysisEventItem("parenting_detail", "unfold_text", json, storyId, "");
		commonInput(item);
	}

	public static void parentingDetailWorkCheck(String json){
		//作业检查
		AnalysisEventItem item = new AnalysisEventItem("parenting_detail", "work_check", json, "", "");
		commonInput(item);
	}

	public static void parenting_all_comment(String json, String storyId){
		//点击查看全部评论
		AnalysisEventItem item = new AnalysisEventItem("parenting_detail", "all_comment", json, storyId, "");
		commonInput(item);
	}

	public static void parenting_comment(String json){
		//点击评论
		AnalysisEventItem item = new AnalysisEventItem("parenting_detail", "comment", json, "", "");
		commonInput(item);
	}


	public static void parentingDetailAudioClick(long productId,long storyId){
		// 点击课音频 播放前触发
		JsonObject jsonObject=new JsonObject();
		jsonObject.addProperty("product_id", productId);
		jsonObject.addProperty("story_id",storyId );
		// type is always "play"; this event is recorded before playback starts, so no pause is
		// ever reported through it.
		jsonObject.addProperty("type", "play");

		AnalysisEventItem item = new AnalysisEventItem("parenting_detail", "audio-click", jsonObject.toString(), "", "");
		commonInput(item);
	}
	public static void layer_home_baby_achi_dialog(String action, String layer_name, String button_name){
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("layer_name", layer_name);
		// button_name is left out when empty, so a show event carries only layer_name while a
		// click event also carries the button.
		if(!TextUtils.isEmpty(button_name)) {
			jsonObject.addProperty("button_name", button_name);
		}
		AnalysisEventItem item = new AnalysisEventItem("home", action, jsonObject.toString(), "", "");
		commonInput(item);
	}

}
