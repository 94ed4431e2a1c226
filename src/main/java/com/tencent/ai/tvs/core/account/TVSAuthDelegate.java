/*
 * Routes account actions to a LoginProxy and the shared account and user info singletons. WX
 * login, token refresh and logout pass straight through to the proxy. QQ Open login instead
 * registers a callback under a fresh id and starts QQLoginActivity with that id in the "REQ_ID"
 * extra. onQQLoginActivityCreate then runs the login with the given activity, and
 * onQQLoginActivityResult removes the callback and forwards the result, so for any one id, create
 * must come before result.
 */
package com.tencent.ai.tvs.core.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.ai.tvs.LoginProxy;
import com.tencent.ai.tvs.core.common.TVSCallback;
import com.tencent.ai.tvs.env.ELoginPlatform;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

public class TVSAuthDelegate implements AuthDelegate {
  /**
   * Static and not synchronized; an entry is removed once its login activity reports a result.
   */
  private static final Map<Integer, QQLoginCallback> callbacks = new TreeMap<>();

  /**
   * Ids are counted across all instances, like the shared map, so each login gets its own id.
   */
  private static final AtomicInteger requestCounter = new AtomicInteger(0);
  private final LoginProxy loginProxy;

  private static void registerCallback(int reqId, QQLoginCallback callback) {
    callbacks.put(reqId, callback);
  }

  /**
   * An unknown id does nothing; the entry is kept, so create may fire again before the result
   * arrives.
   */
  public static void onQQLoginActivityCreate(int reqId, Activity self) {
    QQLoginCallback callback = callbacks.get(reqId);
    if (callback != null) {
      callback.onActivityCreate(self);
    }
  }

  /**
   * Removing the entry makes a second result for the same id a no-op.
   */
  public static void onQQLoginActivityResult(int reqId, int requestCode, int resultCode, Intent data) {
    QQLoginCallback callback = callbacks.remove(reqId);
    if (callback != null) {
      callback.onActivityResult(requestCode, resultCode, data);
    }
  }

  public TVSAuthDelegate() {
    this.loginProxy = LoginProxy.getInstance();
  }

  /**
   * ctx is not stored; the context always comes from the proxy.
   */
  public TVSAuthDelegate(final Context ctx, final LoginProxy proxy) {
    this.loginProxy = proxy;
  }

  @Override
  public void tvsWXLogin(TVSCallback callback) {
    loginProxy.tvsLogin(ELoginPlatform.WX, null, callback);
  }

  @Override
  public void tvsWXTokenRefresh(TVSCallback callback) {
    loginProxy.tvsTokenVerify(callback);
  }

  @Override
  public void tvsQQOpenLogin(TVSCallback callback) {
    // The first id is 1, because incrementAndGet returns the increased value.
    int reqId = requestCounter.incrementAndGet();
    registerCallback(reqId, new QQLoginCallback() {
      @Override
      public void onActivityCreate(Activity self) {
        loginProxy.tvsLogin(ELoginPlatform.QQOpen, self, callback);
      }

      @Override
      public void onActivityResult(int requestCode, int resultCode, Intent data) {
        loginProxy.handleQQOpenIntent(requestCode, resultCode, data);
      }
    });

    // FLAG_ACTIVITY_NEW_TASK lets the activity start even when the proxy's context is not an
    // Activity.
    Intent intent = new Intent(loginProxy.getContext(), QQLoginActivity.class);
    intent.putExtra("REQ_ID", reqId);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    loginProxy.getContext().startActivity(intent);
  }

  @Override
  public void tvsLogout() {
    loginProxy.logout();
  }

  @Override
  public TVSAccountInfo getAccountInfo() {
    return AccountInfoManager.getInstance().getAccountInfo();
  }

  @Override
  public TVSUserInfo getUserInfo() {
    UserInfoManager um = UserInfoManager.getInstance();
    TVSUserInfo info = new TVSUserInfo();
    info.setNickName(um.getNickname());
    info.setHeadImgUrl(um.getHeadImgUrl());
    // Any platform other than WX, including null, gives the QQ Open id type.
    info.setIdType(AccountInfoManager.getInstance().getPlatformType() == ELoginPlatform.WX
        ? TVSUserInfo.ID_TYPE_WX
        : TVSUserInfo.ID_TYPE_QQ_OPEN);
    info.setPhoneNumber(um.getPhoneNumber());
    info.setSex(um.getSex());
    return info;
  }

  @Override
  public void tvsSetPhoneNumber(String newPhone) {
    UserInfoManager.getInstance().setPhoneNumber(newPhone);
  }

  /**
   * One instance is created per QQ login and kept in the static map until its result arrives.
   */
  interface QQLoginCallback {
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void onActivityCreate(Activity self);
  }
}
