/*
 * A thin front for the one-click sign-in: each method forwards to the LoginController2 singleton.
 * Only ePreLogin adapts the result, turning the three outcomes of LoginCallback into the two of
 * GyCallBack by wrapping the code and message in a GYResponse.
 */
package com.g.bratanix;

import com.bratanix.cta.AuthPageListener;
import com.bratanix.cta.ELoginThemeConfig;
import com.bratanix.cta.LoginController2;
import com.cmic.sso.sdk.AuthRegisterViewConfig;
import com.g.bratanix.core.AppConfig;

/**
 * Entry of the one-click sign-in: pre-fetching the number, opening the sign-in page with its look,
 * extra views and listener, and closing it.
 */
public class GYManager {
	private static volatile GYManager instance;

	/**
	 * Its class name is what SdkCore hands the push service at start.
	 */
	public static final class SdkInfo {
	}

	/**
	 * Double-checked locking: the volatile field keeps another thread from seeing a half-built
	 * instance, and the lock is taken only while the instance is still null.
	 */
	public static GYManager getInstance() {
		if (instance == null) {
			synchronized (GYManager.class) {
				if (instance == null) {
					instance = new GYManager();
				}
			}
		}
		return instance;
	}

	public String getVersion() {
		return "GY-1.6.0.0";
	}

	/**
	 * onFailure and onError both reach onFailed with success false, so the caller can tell them
	 * apart only by the code.
	 */
	public void ePreLogin(int timeout, final GyCallBack callBack) {
		LoginController2.getInstance().preLogin(timeout, new LoginCallback() {
			@Override
			public void onSuccess(int code, String msg) {
				callBack.onSuccess(GYResponse.obtain(true, code, msg));
			}

			@Override
			public void onFailure(int code, String msg) {
				callBack.onFailed(GYResponse.obtain(false, code, msg));
			}

			@Override
			public void onError(int code, String msg) {
				callBack.onFailed(GYResponse.obtain(false, code, msg));
			}
		});
	}

	public void eAccountLogin(ELoginThemeConfig config, GyCallBack callBack) {
		// The page opens with whatever context AppConfig holds at call time, and the caller's
		// callback is passed through without a wrapper.
		LoginController2.getInstance().openAuthPage(AppConfig.getContext(), config, callBack);
	}

	public void addRegisterViewConfig(String id, AuthRegisterViewConfig config) {
		// Writes straight into the controller's public registerViewConfigs, keyed by the given id.
		LoginController2.getInstance().registerViewConfigs.put(id, config);
	}

	public void setAuthPageListener(AuthPageListener listener) {
		LoginController2.getInstance().setAuthPageListener(listener);
	}

	public void finishAuthActivity() {
		LoginController2.getInstance().finishAuthActivity();
	}
}
