/*
 * Singleton that gives typed access through SPUtils to a few stored values: VIP tag image URLs,
 * the secondary avatar and nickname, the record bandu id and voice type, and the current login
 * platform. Each getter reads a fixed key with a default and each setter writes that key. Changing
 * a key string leaves values saved under the old key unread.
 */
package com.ks.kaishustory.utils;

public class PrefStore {

    //首页VIPTagurl
    private final String KEY_HOME_VIP_TAG_URL = "home_vip_tag_right_url";
    //列表页VIPTagUrl
    private final String KEY_LIST_VIP_TAG_URL = "list_vip_tag_left_url";
    //VIP中心
    private final String KEY_MEMBER_CENTER_TAG_URL = "member_center_tag_left_url";
    // 用户二级信息
    // 用户头像
    private final String KEY_SECOND_HEAD_PORTRAIT = "second_head_portrait";
    // 用户名称
    private final String KEY_SECOND_NICK_NAME = "second_nick_name";

    //录音所选伴读ID及音色
    private final String KEY_BANDUID = "record_bandu_id";
    private final String KEY_VOICETYPE = "record_voice_type";

    //当前登录平台
    private final String KEY_CURRENT_LOGIN_PLATFORM = "current_login_platform";
    /**
     * volatile together with the second null check inside the lock makes the double-checked
     * locking publish one fully constructed instance to every thread.
     */
    private volatile static PrefStore mInstance = null;
    private PrefStore() {}
    public static PrefStore getInstance(){
        if(mInstance==null){
            synchronized (PrefStore.class){
                if(mInstance ==null){
                    mInstance = new PrefStore();
                }
            }
        }
        return mInstance;
    }


    //首页VIPTag
    public String getHomeVipTagUrl(){
        // String getters return "" when the key is absent. The cast assumes the stored value is a
        // String.
        return (String) SPUtils.get(KEY_HOME_VIP_TAG_URL,"");
    }
    public void setHomeVipTagUrl(String url){
        SPUtils.put(KEY_HOME_VIP_TAG_URL,url);
    }

    //列表页VIPTag
    public String getListVipTagUrl(){
        return (String) SPUtils.get(KEY_LIST_VIP_TAG_URL,"");
    }
    public void setListVipTagUrl(String url){
        SPUtils.put(KEY_LIST_VIP_TAG_URL,url);
    }

    //VIP中心Tag
    public String getMemberCenterTagUrl(){
        return (String) SPUtils.get(KEY_MEMBER_CENTER_TAG_URL,"");
    }
    public void setMemberCenterTagUrl(String url){
        SPUtils.put(KEY_MEMBER_CENTER_TAG_URL, url);
    }

    /**
     * 用户二级信息：获取KEY_SECOND_HEAD_PORTRAIT
     */
    public String getSecondHeadPortrait() {
        return (String) SPUtils.get(KEY_SECOND_HEAD_PORTRAIT, "");
    }

    /**
     * 用户二级信息：保存KEY_SECOND_HEAD_PORTRAIT
     */
    public void setSecondHeadPortrait(String headPortrait) {
        SPUtils.put(KEY_SECOND_HEAD_PORTRAIT, headPortrait);
    }

    /**
     * 用户二级信息：获取KEY_SECOND_NICK_NAME
     */
    public String getSecondNickName() {
        return (String) SPUtils.get(KEY_SECOND_NICK_NAME, "");
    }

    /**
     * 用户二级信息：保存KEY_SECOND_NICK_NAME
     */
    public void setSecondNickName(String nickName) {
        SPUtils.put(KEY_SECOND_NICK_NAME, nickName);
    }

    /**
     * 设置录音当前所选伴读ID
     */
    public void setCurrentRecordBanduId(int banduId) {
        // The int setters store Integers, which the (Integer) casts in the matching getters depend
        // on.
        SPUtils.put(KEY_BANDUID, banduId);
    }

    /**
     * 获取录音当前所选伴读ID
     */
    public int getCurrentRecordBanduId() {
        // int getters return -1 when nothing has been stored yet.
        return (Integer) SPUtils.get(KEY_BANDUID, -1);
    }

    /**
     * 设置录音当前所选音色
     */
    public void setCurrentRecordVoiceType(int voiceType) {
        SPUtils.put(KEY_VOICETYPE, voiceType);
    }

    /**
     * 获取录音当前所选音色
     */
    public int getCurrentRecordVoiceType() {
        return (Integer) SPUtils.get(KEY_VOICETYPE, -1);
    }

    /**
     * 保存当前登录方式
     */
    public void setCurrentLoginPlatForm(int type) {
        SPUtils.put(KEY_CURRENT_LOGIN_PLATFORM, type);

    }

    /**
     * 获取当前登录方式
     */
    public int getCurrentLoginPlatForm() {
        return (Integer) SPUtils.get(KEY_CURRENT_LOGIN_PLATFORM, -1);
    }
}
