package com.ks.kaishustory;

import android.content.Context;
import android.text.TextUtils;

import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.TokenBean;
import com.ks.kaishustory.event.LoginOrOutEvent;
import com.ks.kaishustory.network.logout.LogOutConsumer;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.network.service.LibBaseServiceImpl;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.FileUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.TokenUtil;
import com.ks.kaistory.providercenter.constants.GlobalConstant;

import io.reactivex.functions.Consumer;

/**
 * The logged-in user of the app (the master user) and the state of the login pages.
 */
public class LoginController {
    private static volatile MasterUser sMasterUser;
    private static volatile boolean sLogined;
    private static volatile boolean sLoginPageOpen;
    private static volatile boolean sForceBindPageOpen;
    /** The user that must bind a phone number before the login counts. */
    private static String sUserIdForForceBind;
    /** Whether the home page has set up the interest tags. */
    public static boolean bInitInterest;

    public static boolean isLogined() {
        return sLogined && sMasterUser != null;
    }

    public static MasterUser getMasterUser() {
        return sMasterUser;
    }

    /**
     * The logged-in user's id, or "" when nobody is logged in (callers compare it with equals and
     * test it with isEmpty).
     */
    public static String getMasterUserId() {
        MasterUser user = sMasterUser;
        return isLogined() ? user.getUserid() : "";
    }

    public static void setLogined(MasterUser user, boolean logined) {
        sMasterUser = user;
        sLogined = logined && user != null;
    }

    /**
     * The user stored by the last session, restored at start-up.
     */
    public static void setLoginedFromLocal(Context context, MasterUser user) {
        setLogined(user, user != null);
    }

    /**
     * New user data from the server, the login itself unchanged.
     */
    public static void setOnlyUserData(MasterUser user) {
        if (user != null) {
            sMasterUser = user;
        }
    }

    /**
     * Writes the master user to the local cache.
     */
    public static void syncLoginInfoToLocal() {
        MasterUser user = sMasterUser;
        if (user != null) {
            FileUtils.writeObjectToFile(user, GlobalConstant.MASTER_FILE_NAME);
        }
    }

    /**
     * The account changed (bound to another): the user of that id with new tokens.
     */
    public static void refreshTokenAndUserId(Long userId, String token, String refreshToken) {
        TokenUtil.putToken(token);
        TokenUtil.putRefreshToken(refreshToken);
        MasterUser user = sMasterUser;
        if (user != null && userId != null) {
            user.setUserid(String.valueOf(userId));
            syncLoginInfoToLocal();
        }
        BusProvider.getInstance().post(new LoginOrOutEvent());
    }

    /**
     * Logs the user off here and on the server, then asks a guest token, which the consumer
     * stores.
     */
    public static void logOffAndGenerateToken(Consumer<PublicUseBean<TokenBean>> consumer) {
        final String userId = getMasterUserId();
        if (consumer instanceof LogOutConsumer) {
            ((LogOutConsumer) consumer).setToLogOffUserId(userId);
        }
        final LibBaseServiceImpl service = new LibBaseServiceImpl();
        if (!TextUtils.isEmpty(userId)) {
            service.logOut().subscribe(result -> LogUtil.d("logout " + userId),
                    throwable -> LogUtil.e("logout failed " + throwable));
        }
        setLogined(null, false);
        FileUtils.removeLoginObject(GlobalConstant.MASTER_FILE_NAME);
        service.generateToken()
                .compose(CustomSchedulers.getInstance().<PublicUseBean<TokenBean>>applyDefaultSchedulers())
                .subscribe(consumer, throwable -> LogUtil.e("generateToken failed " + throwable));
    }

    public static boolean isLoginPageOpen() {
        return sLoginPageOpen;
    }

    public static void setLoginPageOpen(boolean open) {
        sLoginPageOpen = open;
    }

    public static boolean isForceBindPageOpen() {
        return sForceBindPageOpen;
    }

    public static void setForcePageOpen(boolean open) {
        sForceBindPageOpen = open;
    }

    public static void setUserIdForForceBind(String userId) {
        sUserIdForForceBind = userId;
    }

    /**
     * The interest tags were saved: the home page sets them up again.
     */
    public static void asyncInterestFlagState() {
        bInitInterest = false;
    }
}
