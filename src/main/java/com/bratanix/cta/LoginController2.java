package com.bratanix.cta;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cmic.sso.sdk.AuthRegisterViewConfig;
import com.g.bratanix.GYResponse;
import com.g.bratanix.GyCallBack;
import com.g.bratanix.LoginCallback;
import com.g.bratanix.view.ELoginActivity;

import org.json.JSONObject;

import java.util.LinkedHashMap;

/**
 * State of the one-click sign-in: the operator of the current attempt, the sign-in page's look,
 * extra views and listener, and the page itself while it is open.
 */
public final class LoginController2 {
	private static volatile LoginController2 instance;

	public int operatorType;
	public int operatorSubType;
	public int newOperatorType;
	public long startTime;
	public ELoginThemeConfig themeConfig;
	public final LinkedHashMap<String, AuthRegisterViewConfig> registerViewConfigs = new LinkedHashMap<>();
	AuthPageListener authPageListener;
	GyCallBack loginCallBack;
	LoginViewCallbackApi viewCallback;

	/**
	 * What the controller asks of the open sign-in page.
	 */
	public interface LoginViewCallbackApi {
		void finishPage();

		void postFinish();

		boolean isPrivacyChecked();
	}

	public static LoginController2 getInstance() {
		if (instance == null) {
			synchronized (LoginController2.class) {
				if (instance == null) {
					instance = new LoginController2();
				}
			}
		}
		return instance;
	}

	/**
	 * Pre-fetches the number of the SIM in use. The carrier sign-in SDKs are stand-ins here that
	 * offer no pre-login, so the answer is always that one-click login is not available and the
	 * app goes on to SMS login.
	 */
	public void preLogin(int timeout, LoginCallback callback) {
		startTime = System.currentTimeMillis();
		String processId = TokenCache.generateProcessId();
		LoginReporter.reportFailure(callback, "一键登录不可用", processId, LoginReporter.getOperatorCodeById(operatorType), "", null);
		LogUploader.logPreLogin(false, "", processId, "");
	}

	/**
	 * Opens the sign-in page when a pre-fetched number of the current operator is still valid;
	 * otherwise fails at once.
	 */
	public void openAuthPage(Context context, ELoginThemeConfig config, GyCallBack callBack) {
		themeConfig = config;
		loginCallBack = callBack;
		if (context == null || !TokenCache.SingletonHolder.get().isValid(operatorType)) {
			notifyLoginFailed("", "预取号已失效");
			return;
		}
		Intent intent = new Intent(context, ELoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		LogUploader.logOpenAuthPage(TokenCache.SingletonHolder.get().getProcessId(operatorType));
	}

	public void notifyLoginSuccess(String msg) {
		GyCallBack callBack = loginCallBack;
		if (callBack != null) {
			callBack.onSuccess(GYResponse.obtain(true, 30000, msg));
		}
	}

	public void notifyLoginFailed(String errorCode, String msg) {
		JSONObject json = new JSONObject();
		try {
			json.put("errorCode", errorCode);
			json.put("msg", msg);
		} catch (Throwable ignored) {
		}
		GyCallBack callBack = loginCallBack;
		if (callBack != null) {
			callBack.onFailed(GYResponse.obtain(false, 30005, json.toString()));
		}
	}

	public void setViewCallback(LoginViewCallbackApi viewCallback) {
		this.viewCallback = viewCallback;
	}

	public void finishAuthActivity() {
		LoginViewCallbackApi callback = viewCallback;
		if (callback != null) {
			callback.finishPage();
		}
	}

	public void setAuthPageListener(AuthPageListener listener) {
		this.authPageListener = listener;
	}

	public void onAuthActivityCreate(Activity activity) {
		if (authPageListener != null) {
			authPageListener.onAuthActivityCreate(activity);
		}
	}

	public void onAuthWebActivityCreate(Activity activity) {
		if (authPageListener != null) {
			authPageListener.onAuthWebActivityCreate(activity);
		}
	}

	public void onLoginButtonClick() {
		if (authPageListener != null) {
			authPageListener.onLoginButtonClick();
		}
	}

	public void onPrivacyClick(String name, String url) {
		if (authPageListener != null) {
			authPageListener.onPrivacyClick(name, url);
		}
	}

	public void onPrivacyCheckBoxClick(boolean isChecked) {
		if (authPageListener != null) {
			authPageListener.onPrivacyCheckBoxClick(isChecked);
		}
	}

	/**
	 * Adds the service note to the metadata of the interface errors -50100 to -50102, as the
	 * pre-login listener does.
	 */
	public static void handleErrorCode(JSONObject json, String key) {
		try {
			String errorCode = json.optString(key);
			if ("-50100".equals(errorCode) || "-50101".equals(errorCode) || "-50102".equals(errorCode)) {
				JSONObject errorData = new JSONObject();
				errorData.put("error_data", "服务接口异常");
				json.put("metadata", errorData);
			}
		} catch (Throwable ignored) {
		}
	}
}
