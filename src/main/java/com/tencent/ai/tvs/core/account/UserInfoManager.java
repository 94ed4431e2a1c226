/*
 * Keeps the signed-in user's nickname, avatar URL, sex and phone number in one process-wide
 * instance. Nickname and avatar URL are also saved per login platform, in one SharedPreferences
 * file for WX and one for QQ Open. init must run before writeInfo or clear, because those use the
 * preference handles that init opens. init reloads the saved name and avatar for whichever
 * platform AccountInfoManager reports. Sex and phone number are kept only in memory.
 */
package com.tencent.ai.tvs.core.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.ai.tvs.base.log.DMLog;
import com.tencent.ai.tvs.env.ELoginPlatform;

public class UserInfoManager {
    private SharedPreferences wxPrefs;
    private SharedPreferences qqOpenPrefs;

    /**
     * The nested holder creates the instance lazily on first getInstance call, and JVM class
     * loading makes that creation thread-safe.
     */
    private static class InstanceHolder{
        private static final UserInfoManager INSTANCE = new UserInfoManager();
    }
    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    private String nickname = "";
    private String headImgUrl = "";
    /**
     * Starts at -1, which matches neither MALE nor FEMALE, until writeInfo sets it.
     */
    private int sex = -1;
    private String phoneNumber = "";
    public static final int MALE = 0;
    public static final int FEMALE = 1;

    public static UserInfoManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public int getSex() {
        return sex;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public void init(Context context) {
        // Uses the application context so the long-lived singleton holds no reference to the
        // caller's Activity.
        wxPrefs = context.getApplicationContext().getSharedPreferences("wxuserdata",
                Context.MODE_PRIVATE);
        qqOpenPrefs = context.getApplicationContext().getSharedPreferences("qqopenuserdata",
                Context.MODE_PRIVATE);

        // If the platform is neither WX nor QQOpen, including null, both fields keep their current
        // values.
        if (AccountInfoManager.getInstance().getPlatformType() == ELoginPlatform.WX) {
            nickname = wxPrefs.getString("wx_nickname", "");
            headImgUrl = wxPrefs.getString("wx_headimgurl", "");
        }
        if (AccountInfoManager.getInstance().getPlatformType() == ELoginPlatform.QQOpen) {
            nickname = qqOpenPrefs.getString("qqopen_nickname", "");
            headImgUrl = qqOpenPrefs.getString("qqopen_headimgurl", "");
        }

    }

    public void writeInfo(String headImgUrl, String nickname, int sex, String phoneNumber) {
        DMLog.pv("UserInfoManager", "writeInfo");
        // With no platform set, nothing changes, not even the in-memory fields.
        if (AccountInfoManager.getInstance().getPlatformType() == null) {
            DMLog.pi("UserInfoManager", "writeInfo: Not login!");
            return;
        }

        this.headImgUrl = headImgUrl;
        this.nickname = nickname;
        this.sex = sex;
        this.phoneNumber = phoneNumber;

        // Any platform other than WX, not only QQOpen, is written to the QQ Open file.
        if (AccountInfoManager.getInstance().getPlatformType() == ELoginPlatform.WX) {
            wxPrefs.edit()
                    .putString("wx_headimgurl", this.headImgUrl)
                    .putString("wx_nickname", this.nickname)
                    .apply();
        } else {
            qqOpenPrefs.edit()
                    .putString("qqopen_headimgurl", this.headImgUrl)
                    .putString("qqopen_nickname", this.nickname)
                    .apply();
        }
    }

    /**
     * Empties the saved name and avatar in both platform files, whatever the current platform.
     */
    public void clear() {
        DMLog.pv("UserInfoManager", "clear");
        nickname = "";
        headImgUrl = "";
        wxPrefs.edit()
                .putString("wx_nickname", nickname)
                .putString("wx_headimgurl", headImgUrl)
                .apply();
        qqOpenPrefs.edit()
                .putString("qqopen_nickname", nickname)
                .putString("qqopen_headimgurl", headImgUrl)
                .apply();

    }
}
