/*
 * Wraps another AuthDelegate that may be null. Each void call is forwarded only when a delegate
 * exists and is otherwise a no-op. The two getters return a fresh empty info object when the
 * delegate is missing or returns null, so callers of these getters never receive null.
 */
package com.tencent.ai.tvs.core.account;

import com.tencent.ai.tvs.core.common.TVSCallback;

public class SafeAuthDelegate implements AuthDelegate {
  private final AuthDelegate delegate;

  public SafeAuthDelegate(AuthDelegate delegate) {
    this.delegate = delegate;
  }

  @Override
  public void tvsWXLogin(TVSCallback callback) {
    if (delegate != null) {
      delegate.tvsWXLogin(callback);
    }
  }

  @Override
  public void tvsWXTokenRefresh(TVSCallback callback) {
    if (delegate != null) {
      delegate.tvsWXTokenRefresh(callback);
    }
  }

  @Override
  public void tvsQQOpenLogin(TVSCallback callback) {
    if (delegate != null) {
      delegate.tvsQQOpenLogin(callback);
    }
  }

  @Override
  public void tvsLogout() {
    if (delegate != null) {
      delegate.tvsLogout();
    }
  }

  @Override
  public TVSAccountInfo getAccountInfo() {
    TVSAccountInfo info = (delegate != null) ? delegate.getAccountInfo() : null;
    return info == null ? new TVSAccountInfo() : info;
  }

  @Override
  public TVSUserInfo getUserInfo() {
    TVSUserInfo info = (delegate != null) ? delegate.getUserInfo() : null;
    return info == null ? new TVSUserInfo() : info;
  }

  @Override
  public void tvsSetPhoneNumber(String newPhone) {
    if (delegate != null) {
      delegate.tvsSetPhoneNumber(newPhone);
    }
  }
}
