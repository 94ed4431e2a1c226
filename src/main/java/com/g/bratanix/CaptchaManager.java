package com.g.bratanix;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.g.bratanix.core.AppConfig;
import com.g.bratanix.core.FeedbackSender;
import com.g.bratanix.app.cache.NetworkUtils2;
import com.g.bratanix.jsbridge.BridgeWebView;
import com.g.bratanix.jsbridge.DefaultBridgeHandler;
import com.g.bratanix.util.LoadingDialog;
import com.bratanix.cta.LoginReporter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.Calendar;
import java.util.Timer;

/**
 * Shows a captcha page in a web dialog, a loading dialog, and a timer that bounds how long the
 * captcha may take.
 */
public class CaptchaManager {
	static final String TAG = CaptchaManager.class.toString();
	CaptchaWebDialog captchaDialog;
	LoadingDialog loadingDialog;
	Timer timer;

	@NBSInstrumented
	public final class CaptchaWebDialog extends AlertDialog implements View.OnClickListener {
		// Owning manager, reached by the bridge handlers
		final CaptchaManager manager = CaptchaManager.this;
		String token;
		CaptchaCallback callback;

		public CaptchaWebDialog(Context context, int i, String token, CaptchaCallback callback) {
			super(context, i);
			this.token = token;
			this.callback = callback;
		}

		@Override
		protected void onCreate(Bundle bundle) {
			try {
				super.onCreate(bundle);
				setContentView(LoginReporter.getLayoutId(getContext(), "gy_pic_dialog"));
				BridgeWebView bridgeWebView = (BridgeWebView) findViewById(LoginReporter.getViewId(getContext(), "gy_pic_webview"));
				bridgeWebView.setBackgroundColor(Color.TRANSPARENT);
				bridgeWebView.setDefaultHandler(new DefaultBridgeHandler());
				bridgeWebView.registerHandler("getVCode", new VCodeHandler(this));
				bridgeWebView.registerHandler("ready", new ReadyHandler(this));
				bridgeWebView.registerHandler("startCatchSensor", new SensorStartHandler(this));
				bridgeWebView.registerHandler("getSensorInfo", new SensorInfoHandler(this));
				bridgeWebView.registerHandler("getBaseInfo", new DeviceInfoHandler(this));
				bridgeWebView.registerHandler("vertifyComplete", new VerifyCompleteHandler(this));
				bridgeWebView.registerHandler("cancel", new CancelHandler(this));
				String url;

				// An empty token loads the page with nonSense=0, any other token with nonSense=1;
				// the query string is the only difference.
				if(TextUtils.isEmpty(token)) {
					// The t parameter changes only once an hour, because currentMinuteMillis
					// clears minutes and seconds.
					url = AppConfig.getBaseUrl() + "/vcode/mobile/?nonSense=0&t=" + CaptchaManager.currentMinuteMillis();
				}
				else {
					url = AppConfig.getBaseUrl() + "/vcode/mobile/?nonSense=1&t=" + CaptchaManager.currentMinuteMillis();
				}
				bridgeWebView.loadUrl(url);
				VdsAgent.loadUrl(bridgeWebView, url);
				String tag = TAG;
			} catch (Exception e) {
				e.toString();
				CaptchaManager.reportError(e, callback);
			}
		}

		@Override
		@Instrumented
		public final void onClick(View view) {
			NBSActionInstrumentation.onClickEventEnter(view, this);
			VdsAgent.onClick(this, view);
			NBSActionInstrumentation.onClickEventExit();
		}

		@Override
		public final boolean onKeyDown(int i, KeyEvent keyEvent) {
			// Pressing back reports feedback 10015 and fails the
			// callback with 10015, then the key is still passed on.
			if (i == KeyEvent.KEYCODE_BACK) {
				FeedbackSender.sendFeedback("10015");
				if (callback != null) {
					callback.onFailure(10015, "");
				}
			}
			return super.onKeyDown(i, keyEvent);
		}
	}

	public final void showCaptcha(Context context, String str, CaptchaCallback captchaCallback) {
		// Type -1 is treated as no network; the callback fails at once with 10006 and no dialog or
		// timer is made.
		if (NetworkUtils2.getNetworkType(context) == -1) {
			captchaCallback.onFailure(10006, "网络请求异常");
			return;
		}
		try {
			// The captcha runs only when the callback is not cancelable or a loading dialog is
			// showing; otherwise the callback fails with 10015.
			if (!captchaCallback.cancelable || (loadingDialog != null && this.loadingDialog.isShowing())) {
				try {
					CaptchaTimeoutTask captchaTimeoutTask = new CaptchaTimeoutTask(this, captchaCallback);
					timer = new Timer();
					// The timeout task fires once after 15000 ms; a failure to schedule it does
					// not stop the dialog from being made.
					timer.schedule(captchaTimeoutTask, 15000);
				} catch (Exception e) {
					e.toString();
				}
				captchaDialog = new CaptchaWebDialog(context, LoginReporter.getDrawableId(context, "gy_translationTheme"), str, captchaCallback);
				// show is needed so onCreate runs and the page starts loading; hide then keeps it
				// out of sight until shown again.
				captchaDialog.show();
				VdsAgent.showDialog(captchaDialog);
				captchaDialog.hide();
				WindowManager.LayoutParams attributes = captchaDialog.getWindow().getAttributes();
				// -1 is MATCH_PARENT, so the dialog window fills the screen in both directions.
				attributes.width = -1;
				attributes.height = -1;
				captchaDialog.getWindow().setAttributes(attributes);
				return;
			}
			captchaCallback.onFailure(10015, "");
		} catch (Exception e2) {
			reportError(e2, captchaCallback);
		}
	}

	public final void showLoading(Context context) {
		try {
			// Only one loading dialog at a time; a second call while one is showing does nothing.
			if (loadingDialog != null && loadingDialog.isShowing()) {
				return;
			}
			loadingDialog = new LoadingDialog(context, LoginReporter.getDrawableId(context, "gy_translationTheme"));
			loadingDialog.setCanceledOnTouchOutside(false);
			loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			loadingDialog.show();
			VdsAgent.showDialog(loadingDialog);
		} catch (Exception e) {
			e.toString();
		}
	}

	/**
	 * Every error becomes code 10006 with the network-error message; a null callback is skipped.
	 */
	private static void reportError(Exception exception, LoginCallback loginCallback) {
		exception.toString();
		if (loginCallback != null) {
			loginCallback.onFailure(10006, "网络请求异常");
		}
	}

	// Current time with minutes and seconds cleared
	public static long currentMinuteMillis() {
		Calendar instance = Calendar.getInstance();
		// Calendar fields 12 and 13 are MINUTE and SECOND; the division drops leftover
		// milliseconds, so 10:37:45.123 becomes 10:00:00.000.
		instance.set(12, 0);
		instance.set(13, 0);
		return (instance.getTimeInMillis() / 1000) * 1000;
	}
}
