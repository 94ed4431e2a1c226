/*
 * Finishes a logout once the server has issued a new token pair. accept() stores the token and
 * refresh token, blanks the saved bound mobile, posts a LoginOrOutEvent for the user and clears
 * WebView cookies. setToLogOffUserId must be called before the consumer runs, or the event carries
 * null.
 */
package com.ks.kaishustory.network.logout;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.ks.kaishustory.BridgeDelegate;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.TokenBean;
import com.ks.kaishustory.event.LoginOrOutEvent;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.TokenUtil;

import io.reactivex.functions.Consumer;

/**
 * desc: 退出登录后接口消费者
 */
public class LogOutConsumer implements Consumer<PublicUseBean<TokenBean>> {
    private String toLogOffUserId;

    @Override
    public void accept(PublicUseBean<TokenBean> tokenBeanPublicUseBean) throws Exception {
        // A null result fails at bean.toString() before any state is changed.
        TokenBean bean = tokenBeanPublicUseBean.result();
        LogUtil.e("logout generateToken:" + bean.toString());
        TokenUtil.putToken(bean.token);
        TokenUtil.putRefreshToken(bean.refreshToken);
        SPUtils.put("key_bound_mobile", "");
        BusProvider.getInstance().post(new LoginOrOutEvent(toLogOffUserId, true));
        clearAllCookie(BridgeDelegate.getInstance().getApplication());
    }

    /**
     * 退出登录时清除所有cookie
     */
    public static void clearAllCookie(Context context) {
        // removeAllCookies and flush exist only from API 21, so older devices go through
        // CookieSyncManager, which is started before the removals and synced after them.
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager cookieSyncMgr = CookieSyncManager
                    .createInstance(context);
            cookieSyncMgr.startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncMgr.stopSync();
            cookieSyncMgr.sync();
        } else {
            // A null callback means no notification when removal completes; flush then writes the
            // cookie store to disk.
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        }
    }

    public void setToLogOffUserId(String toLogOffUserId) {
        this.toLogOffUserId = toLogOffUserId;
    }
}
