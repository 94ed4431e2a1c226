/*
 * Builds the page in code from the theme builder held by LoginController2 and reads the
 * pre-fetched number and process id for the controller's operator from TokenCache. Once the views
 * are set, it registers a view callback and tells the controller that the page exists. Click
 * handling lives in listener classes that are given this activity. startLogin sends the cached
 * access code, number, gateway auth and operator code as JSON through notifyLoginSuccess and
 * closes the page. Errors and closing go through notifyLoginFailed.
 */
package com.g.bratanix.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratanix.cta.ELoginThemeConfig;
import com.bratanix.cta.LogUploader;
import com.bratanix.cta.LoginController2;
import com.bratanix.cta.LoginReporter;
import com.bratanix.cta.TokenCache;
import com.cmic.sso.sdk.AuthRegisterViewConfig;

import org.json.JSONObject;

/**
 * One-click sign-in page: the pre-fetched number, the login button, the privacy clauses with
 * their check box, and the extra views that the app registered, in the look of the theme config.
 */
public class ELoginActivity extends Activity {
	String logInfo;
	CheckBox privacyCheckBox;
	ELoginThemeConfig.Builder uiConfig;
	int operatorType;
	final Handler handler = new Handler(Looper.getMainLooper());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LoginController2 controller = LoginController2.getInstance();
		// With no theme config on the controller, a new default builder supplies every look value.
		uiConfig = controller.themeConfig != null ? controller.themeConfig.getBuilder() : new ELoginThemeConfig.Builder();
		operatorType = controller.operatorType;
		// The process id read here goes into both sign-in logs that this page writes.
		logInfo = TokenCache.SingletonHolder.get().getProcessId(operatorType);
		// In dialog theme, the window is sized and placed from the theme's width, height, x, y and
		// bottom flag before any view is added.
		if (uiConfig.isDialogTheme()) {
			LoginReporter.setWindowLayout(this, uiConfig.getDialogWidth(), uiConfig.getDialogHeight(), uiConfig.getDialogX(), uiConfig.getDialogY(), uiConfig.isDialogBottom());
		}
		Context context = getApplicationContext();

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER_HORIZONTAL);
		if (!TextUtils.isEmpty(uiConfig.getAuthBGImgPath())) {
			root.setBackgroundResource(LoginReporter.getDrawableId(context, uiConfig.getAuthBGImgPath()));
		}

		TextView close = new TextView(this);
		close.setText("×");
		close.setOnClickListener(new LoginCloseClickListener(this));
		root.addView(close);

		TextView number = new TextView(this);
		TokenCache.TokenEntry entry = TokenCache.SingletonHolder.get().getEntry(operatorType);
		// With no cached entry the number is left blank, and the page is still built.
		number.setText(entry != null ? entry.phone : "");
		number.setTextColor(uiConfig.getNumberColor());
		number.setTextSize(TypedValue.COMPLEX_UNIT_SP, uiConfig.getNumberSize());
		root.addView(number);

		if (!uiConfig.isSwitchHidden()) {
			TextView switchView = new TextView(this);
			switchView.setText(uiConfig.getSwitchText());
			switchView.setTextColor(uiConfig.getSwitchColor());
			switchView.setTextSize(TypedValue.COMPLEX_UNIT_SP, uiConfig.getSwitchSize());
			switchView.setOnClickListener(new SwitchAccountClickListener(this));
			root.addView(switchView);
		}

		TextView loginButton = new TextView(this);
		loginButton.setGravity(Gravity.CENTER);
		loginButton.setText(uiConfig.getLogBtnText());
		loginButton.setTextColor(uiConfig.getLogBtnTextColor());
		loginButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, uiConfig.getLogBtnTextSize());
		if (!TextUtils.isEmpty(uiConfig.getLogBtnImgPath())) {
			loginButton.setBackgroundResource(LoginReporter.getDrawableId(context, uiConfig.getLogBtnImgPath()));
		}
		loginButton.setOnClickListener(new LoginButtonClickListener(this));
		root.addView(loginButton, new LinearLayout.LayoutParams(LoginReporter.dp2px(context, uiConfig.getLogBtnWidth()), LoginReporter.dp2px(context, uiConfig.getLogBtnHeight())));

		LinearLayout privacy = new LinearLayout(this);
		privacy.setOrientation(LinearLayout.HORIZONTAL);
		privacyCheckBox = new CheckBox(this);
		privacyCheckBox.setOnCheckedChangeListener(new PrivacyCheckListener(this));
		// The change listener is attached before setChecked, so it also receives the theme's
		// initial state. For example, a theme state of true changes the default unchecked box and
		// fires the listener once.
		privacyCheckBox.setChecked(uiConfig.isPrivacyState());
		privacyCheckBox.setOnClickListener(new PrivacyBoxClickListener(this));
		privacy.addView(privacyCheckBox);
		TextView privacyText = new TextView(this);
		privacyText.setTextColor(uiConfig.getBaseClauseColor());
		privacyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, uiConfig.getPrivacyClauseSize());
		LoginReporter.setPrivacyText(privacyText, "", "", uiConfig, this);
		privacy.addView(privacyText);
		root.addView(privacy);

		// Registered extra views are added below the clauses in the map's iteration order. Entries
		// without a view are skipped.
		for (AuthRegisterViewConfig config : controller.registerViewConfigs.values()) {
			final View view = config.getView();
			if (view == null) {
				continue;
			}
			// A view can have only one parent, so a view still attached elsewhere is detached
			// first; otherwise addView would throw.
			if (view.getParent() instanceof ViewGroup) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			final AuthRegisterViewConfig viewConfig = config;
			// A click goes to the config's custom interface with this activity, and does nothing
			// when no interface is set.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (viewConfig.getCustomInterface() != null) {
						viewConfig.getCustomInterface().onClick(ELoginActivity.this);
					}
				}
			});
			root.addView(view);
		}
		setContentView(root);

		// Both controller calls come after setContentView, so the views exist by the time the
		// controller hears of the page.
		controller.setViewCallback(new LoginViewCallback(this));
		controller.onAuthActivityCreate(this);
	}

	final void prepareLogin() {
		LoginController2.getInstance().startTime = System.currentTimeMillis();
	}

	/**
	 * Signs in with the access code pre-fetched for the current operator.
	 */
	final void startLogin() {
		TokenCache cache = TokenCache.SingletonHolder.get();
		TokenCache.TokenEntry entry = cache.getEntry(operatorType);
		// A missing entry, or one that isValid rejects, ends with an error whose code is empty,
		// and nothing is sent.
		if (entry == null || !cache.isValid(operatorType)) {
			notifyLoginError("", "预取号已失效");
			return;
		}
		JSONObject json = new JSONObject();
		try {
			json.put("process_id", cache.getProcessId(operatorType));
			json.put("accessCode", entry.accessCode);
			json.put("number", entry.phone);
			json.put("gwAuth", entry.gwAuth);
			json.put("operatorType", LoginReporter.getOperatorCodeById(operatorType));
		} catch (Throwable ignored) {
		}
		// The success is logged with an empty code before the controller is told, and the page
		// finishes right after.
		LogUploader.logELogin(true, "", logInfo, "");
		LoginController2.getInstance().notifyLoginSuccess(json.toString());
		finish();
	}

	/**
	 * Unicom: the pre-fetched access code, as the Unicom result string.
	 */
	final void startUnicomLogin() {
		JSONObject json = new JSONObject();
		try {
			String accessCode = TokenCache.SingletonHolder.get().getCuAccessCode();
			// A missing Unicom access code or a failed validity check gives resultCode -1 with the
			// expired message. Otherwise the result is resultCode 0 with the code under
			// resultData.accessCode.
			if (TextUtils.isEmpty(accessCode) || !TokenCache.SingletonHolder.get().isValid(2)) {
				json.put("resultCode", -1);
				json.put("resultMsg", "预取号已失效");
			} else {
				JSONObject data = new JSONObject();
				data.put("accessCode", accessCode);
				json.put("resultCode", 0);
				json.put("resultData", data);
			}
		} catch (Throwable ignored) {
		}
		new LoginResultListener(this).onResult(json.toString());
	}

	final void onUnicomLoginResult(String result) {
		try {
			JSONObject json = new JSONObject(result);
			// Only resultCode 0 signs in, through startLogin with this page's operator entry, and
			// a missing code counts as -1. For example, a resultCode of -1 is logged as a failure
			// with code "-1" and passed on with its resultMsg.
			if (json.optInt("resultCode", -1) == 0) {
				startLogin();
			} else {
				LogUploader.logELogin(false, json.optString("resultCode"), logInfo, result);
				notifyLoginError(json.optString("resultCode"), json.optString("resultMsg"));
			}
		} catch (Throwable e) {
			// Text that is not JSON, or any error thrown while signing in, is reported as 10008
			// with the unknown-error message.
			notifyLoginError("10008", "未知错误");
		}
	}

	/**
	 * Closing the page is reported as the user's cancel, -20301.
	 */
	final void handleClose() {
		notifyLoginError("-20301", "用户取消登录");
	}

	final void notifyLoginError(String errorCode, String msg) {
		LoginController2.getInstance().notifyLoginFailed(errorCode, msg);
	}

	final void onPostFinish() {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The callback set in onCreate is cleared here, so it does not outlive the page it was
		// made for.
		LoginController2.getInstance().setViewCallback(null);
	}
}
