/*
 * Turns the CU operator's pre-login JSON reply into a TokenEntry stored under key 2 of the shared
 * TokenCache. It reports the outcome through LoginReporter and logs it through LogUploader.
 * resultCode 0 means success, any other code maps to an error code, and a parse failure reports
 * 10008.
 */
package com.bratanix.cta;

import android.text.TextUtils;

import com.g.bratanix.LoginCallback;
import com.g.bratanix.util.Logger2;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.unicom.xiaowo.login.ResultListener;

import org.json.JSONObject;

/**
 * 联通登录结果监听器。
 */
@NBSInstrumented
final class CuLoginListener implements ResultListener {
	final TokenCache tokenCache;
	final LoginCallback callback;
	CuLoginListener(TokenCache tokenCache, LoginCallback callback) {
		this.tokenCache = tokenCache;
		this.callback = callback;
	}

	@Override
	public final void onResult(String response) {
		TokenCache owner = this.tokenCache;
		LoginCallback listener = this.callback;
		// A fresh id is made for every reply and overwrites the shared field; the entry copies it
		// so later replies don't change it.
		owner.processId = TokenCache.generateProcessId();

		try {
			JSONObject result = NBSJSONObjectInstrumentation.init(response);
			int resultCode = result.getInt("resultCode");
			String resultMsg = result.getString("resultMsg");
			if (resultCode == 0) {
				JSONObject resultData = result.getJSONObject("resultData");
				TokenCache.TokenEntry entry = owner.new TokenEntry();
				entry.accessCode = resultData.getString("accessCode");
				// 固定有效期 585 秒
				entry.expireTime = System.currentTimeMillis() + 585000L;
				entry.processId = owner.processId;
				entry.phone = resultData.getString("mobile");
				// Key 2 is what getCuAccessCode reads and what getOperatorName maps to "CU"; a new
				// reply replaces the old entry.
				owner.entries.put(2, entry);
				LoginReporter.reportSuccess(listener, String.valueOf(resultCode), entry.processId, "CU", entry.accessCode, entry.phone, entry.expireTime);
				// Elapsed milliseconds since owner.startTime, sent as {"costTime": n}.
				JSONObject costTime = LoginReporter.buildCostTime(System.currentTimeMillis() - owner.startTime);
				LogUploader.logPreLogin(true, resultCode, owner.processId,
						!(costTime instanceof JSONObject) ? costTime.toString()
								: NBSJSONObjectInstrumentation.toString(costTime));

			} else {
				// A message containing 超时 maps to "-20205"; any other message, empty ones
				// included, maps to "-40201".
				String errorCode = !TextUtils.isEmpty(resultMsg) && resultMsg.contains("超时") ? "-20205" : "-40201";
				// The numeric resultCode travels as msg and the whole reply as metadata.
				LoginReporter.reportFailure(listener, String.valueOf(resultCode), owner.processId, "CU", errorCode, result);
				LogUploader.logPreLogin(false, errorCode, owner.processId, response);
			}
		} catch (Throwable e) {
			// Also covers a null or non-JSON response and missing resultData fields.
			Logger2.logTemp(e.getLocalizedMessage());
			listener.onFailure(10008, "未知错误");
			LogUploader.logPreLogin(false, 10008, owner.processId, e.toString());
		}
	}
}
