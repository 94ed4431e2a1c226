/*
 * Keeps the signed-in account's platform, tokens and ids in memory as one process-wide instance,
 * backed by the private "tokendata" SharedPreferences file. init must run first, because it is the
 * only place prefs and the two app ids are set; it picks the stored platform, inferring and saving
 * one from the saved token keys when none is recorded, then loads that platform's fields.
 * writeWxInfo and writeQQOpenInfo replace the state for one platform and blank the other
 * platform's token keys, and clear resets both. The getters, getUserId, getClientId and
 * getAccountInfo read the current in-memory state without touching prefs.
 */
package com.tencent.ai.tvs.core.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.ai.tvs.base.log.DMLog;
import com.tencent.ai.tvs.base.util.TvsDeviceUtil;
import com.tencent.ai.tvs.env.ELoginPlatform;

public class AccountInfoManager {
    /**
     * Null means no account is loaded; getUserId and getClientId both treat null as "no account",
     * and getAppID() then returns "".
     */
    private ELoginPlatform platform = null;
    private String wxAppId;
    private String qqAppId;
    private String accessToken = "";
    private String refreshToken = "";
    private String openID = "";
    /**
     * Has no default, so it stays null until init loads a platform or a write method sets it.
     */
    private String tvsId;
    private long expireTime;
    /**
     * Set only through setQbGuid; never persisted and never reset by clear.
     */
    private String qbGuid;
    /**
     * Assigned only by writeWxInfo and kept in memory only, so after a restart it is "" again.
     */
    private String unionID = "";
    /**
     * Nothing in this class assigns it, so it always reads as "".
     */
    private String scope = "";
    private SharedPreferences prefs;
    
    public void init(Context context, final String wxAppId, final String qqAppId){
        this.prefs = context.getApplicationContext().getSharedPreferences("tokendata", Context.MODE_PRIVATE);
        this.wxAppId = wxAppId;
        this.qqAppId = qqAppId;
        
        // -1 marks "no platform recorded", which is also the value clear writes.
        int ordInt = prefs.getInt("dm_core_login_platform", -1);
        if (ordInt == -1) {
            // WX wins whenever either WX token key is non-empty; QQOpen is inferred only when both
            // WX keys are empty. For example, wx_accesstoken "abc" with no stored ordinal gives
            // the WX ordinal, which is then saved.
            if ("".equals(prefs.getString("wx_accesstoken", "")) && "".equals(prefs.getString("wx_refreshtoken", ""))) {
                if (!"".equals(prefs.getString("qq_accesstoken", ""))
                        || !"".equals(prefs.getString("qqopen_openid", ""))) {
                    ordInt = ELoginPlatform.QQOpen.ordinal();
                }
            }
            else {
                ordInt = ELoginPlatform.WX.ordinal();
            }
            // When no token keys are found, nothing is written, so the next init runs this
            // inference again.
            if (ordInt != -1) {
                prefs.edit().putInt("dm_core_login_platform", ordInt).apply();
            }
        }
        
        // If the ordinal matches neither platform, every field keeps its default and platform
        // stays null.
        if (ordInt == ELoginPlatform.WX.ordinal()) {
            this.platform = ELoginPlatform.WX;
            this.accessToken = prefs.getString("wx_accesstoken", "");
            this.refreshToken = prefs.getString("wx_refreshtoken", "");
            this.openID = prefs.getString("wx_openid", "");
            this.tvsId = prefs.getString("wx_qbid", "");
        }
        // expireTime is loaded only for QQOpen, because only writeQQOpenInfo saves it.
        if (ordInt == ELoginPlatform.QQOpen.ordinal()) {
            this.platform = ELoginPlatform.QQOpen;
            this.accessToken = prefs.getString("qqopen_accesstoken", "");
            this.refreshToken = prefs.getString("qqopen_refreshtoken", "");
            this.openID = prefs.getString("qqopen_openid", "");
            this.tvsId = prefs.getString("qqopen_qbid", "");
            this.expireTime = prefs.getLong("qqopen_expiretime", 0);
        }
    }
    
    public ELoginPlatform getPlatformType() {
        return this.platform;
    }
    
    public String getAccessToken() {
        return this.accessToken;
    }
    
    public String getRefreshToken() {
        return this.refreshToken;
    }
    
    public String getOpenID() {
        return this.openID;
    }
    
    public long getExpireTime() {
        return this.expireTime;
    }
    
    public String getTvsID() { return this.tvsId; }
    
    public String getAppID() {
        return getAppID(platform);
    }
    
    /**
     * Maps a platform to the app id given to init; null or any other platform yields "".
     */
    public String getAppID(ELoginPlatform pl) {
        if (pl == ELoginPlatform.WX) {
            return this.wxAppId;
        }
        else if (pl == ELoginPlatform.QQOpen) {
            return this.qqAppId;
        }
        else {
            return "";
        }
    }
    
    public String getQbGuid() {
        return this.qbGuid;
    }
    
    public void setQbGuid(String qbGuid) {
        this.qbGuid = qbGuid;
    }
    
    public String getUnionID() {
        return this.unionID;
    }
    
    public String getScope() {
        return this.scope;
    }
    
    /**
     * Joins a platform label, the app id and the open id with commas, e.g. WX, app id "wxA" and
     * open id "o1" give "WX,wxA,o1". Any platform other than WX is labelled "QQOPEN", and a null
     * platform gives "".
     */
    public String getUserId() {
        String userId = "";
        if (platform == null) return userId;
        
        String pt = (platform == ELoginPlatform.WX) ? "WX" : "QQOPEN";
        userId = pt + "," + getAppID() + "," + openID;
        
        return userId;
    }
    
    /**
     * Builds nine comma-separated fields: the three from getUserId, then the access token, refresh
     * token, tvsId, expireTime, cname and cguid. It returns the fixed text "invalid clientId" when
     * no platform is set or either client argument is empty.
     */
    public String getClientId(String cname, String cguid) {
        if (platform == null
                || TextUtils.isEmpty(cname)
                || TextUtils.isEmpty(cguid)) {
            return "invalid clientId";
        }

        return getUserId()
                + "," + accessToken
                + "," + refreshToken
                + "," + tvsId
                + "," + expireTime
                + "," + cname
                + "," + cguid;
    }

    /**
     * Uses the same nine-field layout as getClientId, but with the fixed type "THIRDPARTY", an app
     * key looked up from cname and fixed literals in the tvsId and expire slots. An empty uid,
     * cname or cguid gives "invalid clientId".
     */
    public static String getClientIdForThirdParty(String uid, String at, String rt, String cname, String cguid) {
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(cname) || TextUtils.isEmpty(cguid)) {
            return "invalid clientId";
        }

        final String type = "THIRDPARTY";
        final String appId = TvsDeviceUtil.getAppKey(cname);
        final String tid = "TVSId";
        final String expire = "233";
        return type
                + ","
                + appId
                + ","
                + uid
                + ","
                + (TextUtils.isEmpty(at) ? "undefinedAccessToken" : at)
                + ","
                + (TextUtils.isEmpty(rt) ? "undefinedRefreshToken" : rt)
                + ","
                + tid
                + ","
                + expire
                + ","
                + cname
                + ","
                + cguid;
    }
    
    public void writeWxInfo(String qbId, String openId, String at, String rt, long et, String unionId) {
        DMLog.pv("AccountInfoMgr", "writeWxInfo");
        // platform must be set before the prefs write, because getAppID() below reads it to choose
        // wxAppId.
        platform = ELoginPlatform.WX;
        tvsId = qbId;
        openID = openId;
        accessToken = at;
        refreshToken = rt;
        expireTime = et;
        unionID = unionId;
        // Clears the QQOpen access token and open id, so a later inference cannot pick QQOpen from
        // stale keys. expireTime and unionId are kept in memory only.
        prefs.edit().putInt("dm_core_login_platform", platform.ordinal())
                .putString("wx_appid", getAppID())
                .putString("wx_qbid", tvsId)
                .putString("wx_openid", openID)
                .putString("wx_accesstoken", accessToken)
                .putString("wx_refreshtoken", refreshToken)
                .putString("qqopen_accesstoken", "")
                .putString("qqopen_openid", "")
                .apply();
    }
    
    public void writeQQOpenInfo(String qbId, String openId, String at, String rt, long et) {
        DMLog.pv("AccountInfoMgr", "writeQQOpenInfo");
        platform = ELoginPlatform.QQOpen;
        tvsId = qbId;
        openID = openId;
        accessToken = at;
        refreshToken = rt;
        expireTime = et;
        // Saves expireTime, unlike the WX path, and blanks the WX tokens and open id so that only
        // QQOpen data remains.
        prefs.edit().putInt("dm_core_login_platform", platform.ordinal())
                .putString("qqopen_accesstoken", accessToken)
                .putString("qqopen_refreshtoken", refreshToken)
                .putString("qqopen_openid", openID)
                .putString("qqopen_appid", getAppID())
                .putString("qqopen_qbid", tvsId)
                .putLong("qqopen_expiretime", expireTime)
                .putString("wx_accesstoken", "")
                .putString("wx_refreshtoken", "")
                .putString("wx_openid", "")
                .apply();
    }
    
    /**
     * Resets the in-memory token fields and writes -1 plus blank values for both platforms. The
     * saved app id keys, unionID, qbGuid and scope are left as they are.
     */
    public void clear() {
        DMLog.pv("AccountInfoMgr", "clear");
        platform = null;
        accessToken = "";
        refreshToken = "";
        openID = "";
        tvsId = "";
        expireTime = 0;
        prefs.edit().putInt("dm_core_login_platform", -1)
                .putString("wx_accesstoken", accessToken)
                .putString("wx_refreshtoken", refreshToken)
                .putString("wx_openid", openID)
                .putString("wx_qbid", tvsId)
                .putString("qqopen_accesstoken", accessToken)
                .putString("qqopen_refreshtoken", refreshToken)
                .putString("qqopen_openid", openID)
                .putString("qqopen_qbid", tvsId)
                .putLong("qqopen_expiretime", expireTime)
                .apply();
    }

    /**
     * Returns a new snapshot object, so later writes or clear do not change an already returned
     * TVSAccountInfo.
     */
    public TVSAccountInfo getAccountInfo() {
        TVSAccountInfo info = new TVSAccountInfo();
        info.setPlatform(this.getPlatformType());
        info.setAccessToken(this.getAccessToken());
        info.setRefreshToken(this.getRefreshToken());
        info.setOpenID(this.getOpenID());
        info.setExpireTime(this.getExpireTime());
        info.setTvsID(this.getTvsID());
        info.setAppId(this.getAppID());
        info.setQbGuid(this.getQbGuid());
        info.setUnionID(this.getUnionID());
        info.setScope(this.getScope());

        return info;
    }

    private AccountInfoManager() {
    }

    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * ensures the instance is created exactly once.
     */
    private static class SingletonHolder {
        private static final AccountInfoManager instance = new AccountInfoManager();
    }

    public static AccountInfoManager getInstance() {
        return SingletonHolder.instance;
    }
}
