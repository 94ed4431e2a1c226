/*
 * Process-wide cache of pre-login results, one TokenEntry per operator key: 1 from
 * PreLoginListener, 2 from CuLoginListener and 3 from CtLoginListener. Each listener makes a new
 * shared processId, builds an entry with an absolute expiry, reports through LoginReporter and
 * logs elapsed time from startTime through LogUploader. Callers then check freshness with isValid
 * and read entries, ids or the CU access code, or drop entries with clearCm and clearCt.
 */
package com.bratanix.cta;

import android.text.TextUtils;

import cn.com.chinatelecom.account.api.ResultListener;

import com.geetest.onelogin.listener.AbstractOneLoginListener;
import com.g.bratanix.LoginCallback;
import com.g.bratanix.app.cache.ByteEncoder;
import com.g.bratanix.core.AppConfig;
import com.g.bratanix.util.Logger2;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 登录处理器。
 * 封装三大运营商的预取号、令牌获取、错误处理逻辑，
 * 提供统一的 accessCode 和 processId 获取接口。
 * <p>
 * 运营商标识：
 * <ul>
 *   <li>CM（中国移动）- type 1 -> "CM"</li>
 *   <li>CU（中国联通）- type 2 -> "CU"</li>
 *   <li>CT（中国电信）- type 3 -> "CT"</li>
 * </ul>
 *
 */
public final class TokenCache {

	private TokenCache() {}
	/**
	 * The holder class is initialized on the first get(), and class initialization guarantees a
	 * single instance.
	 */
	public static final class SingletonHolder {
		private static final TokenCache sInstance = new TokenCache();
		public static TokenCache get() {
			return sInstance;
		}
	}

	/**
	 * Keyed by operator type, so put replaces that operator's earlier entry.
	 */
	HashMap<Integer, TokenEntry> entries = new HashMap();
	/**
	 * Holds the id of whichever reply was handled last, from any operator.
	 */
	String processId;
	int state;
	/**
	 * Start of the current attempt; each success logs now minus this as costTime.
	 */
	long startTime;

	/**
	 * 单个 SIM 卡的令牌条目。
	 */
	public final class TokenEntry {
		String processId;
		public String accessCode;
		public String phone;
		public long expireTime;
		public String gwAuth;
	}

	/**
	 * 运营商授权登录结果监听器。
	 */
	@NBSInstrumented
	final class PreLoginListener extends AbstractOneLoginListener {
		private LoginCallback callback;
		public PreLoginListener(LoginCallback callback) {
			this.callback = callback;
		}

		@Override
		public final void onResult(JSONObject result) {
			TokenCache owner = TokenCache.this;
			LoginCallback listener = this.callback;
			owner.processId = TokenCache.generateProcessId();

			try {
				new StringBuilder("cm(jy) preLogin:").append(result);
				// The server's process_id replaces the locally made one when present and
				// non-empty.
				String serverProcessId = result.optString("process_id");
				if (TextUtils.isEmpty(serverProcessId)) {
				} else {
					owner.processId = serverProcessId;
				}

				int status = result.getInt("status");
				if (status == 200) {
					TokenCache.TokenEntry entry = owner.new TokenEntry();
					entry.accessCode = result.optString("accessCode");
					// expire_time is in seconds, and optLong gives 0 when it is absent, making the
					// entry expire at once. With 120 at time t, expireTime is t + 120000.
					entry.expireTime = System.currentTimeMillis() + result.optLong("expire_time") * 1000L;
					entry.processId = owner.processId;
					entry.phone = result.optString("number");
					// Always stored under key 1, while the reported operatorType is whatever the
					// reply carried.
					owner.entries.put(1, entry);
					LoginReporter.reportSuccess(listener, result.optString("msg"), owner.processId,
							result.optString("operatorType"), entry.accessCode, entry.phone, entry.expireTime);
					JSONObject costTime = LoginReporter.buildCostTime(System.currentTimeMillis() - owner.startTime);
					LogUploader.logPreLogin(true, status, owner.processId,
							!(costTime instanceof JSONObject) ? costTime.toString()
									: NBSJSONObjectInstrumentation.toString(costTime));
				} else {
					try {
						String errorCode = result.getString("errorCode");
						// For these three codes, metadata is replaced by an error_data object;
						// other codes keep any metadata the reply already had.
						if ("-50100".equals(errorCode) || "-50101".equals(errorCode) || "-50102".equals(
								errorCode)) {
							JSONObject errorData = new JSONObject();
							errorData.put("error_data", "服务接口异常");
							result.put("metadata", errorData);
						}
					} catch (Throwable ignored) {
					}

					LoginReporter.reportFailure(listener, result.optString("msg"), owner.processId,
							result.optString("operatorType"), result.optString("errorCode"),
							result.optJSONObject("metadata"));
					LogUploader.logPreLogin(false, result.optString("errorCode"), owner.processId,
							!(result instanceof JSONObject) ? result.toString()
									: NBSJSONObjectInstrumentation.toString(result));
				}
			} catch (Throwable e) {
				Logger2.logTemp(e.getLocalizedMessage());
				if (listener != null) {
					listener.onFailure(10008, "未知错误");
				}

				LogUploader.logPreLogin(false, 10008, owner.processId, e.toString());
			}

			// Clearing the callback means only the first result reaches the caller, since a null
			// callback is ignored by LoginReporter and by the null check above.
			this.callback = null;
		}
	}

	/**
	 * 电信登录结果监听器。
	 */
	@NBSInstrumented
	final class CtLoginListener implements ResultListener {
		private LoginCallback callback;
		public CtLoginListener(LoginCallback callback) {
			this.callback = callback;
		}

		@Override
		public final void onResult(String response) {
			TokenCache owner = TokenCache.this;
			LoginCallback listener = this.callback;
			owner.processId = TokenCache.generateProcessId();
			// Used for every non-zero result except 80000.
			String errorCode = "-40301";

			try {
				JSONObject result = NBSJSONObjectInstrumentation.init(response);
				// A missing "result" key throws and ends in the 10008 path.
				int code = result.getInt("result");
				if (code == 0) {
					JSONObject data = result.getJSONObject("data");
					TokenCache.TokenEntry entry = owner.new TokenEntry();
					entry.accessCode = data.getString("accessCode");
					// expiredTime is in seconds; 3600 gives an expiry one hour after this line.
					entry.expireTime = System.currentTimeMillis() + data.getLong("expiredTime") * 1000L;
					entry.processId = owner.processId;
					entry.phone = data.getString("number");
					entry.gwAuth = data.getString("gwAuth");
					owner.entries.put(3, entry);
					LoginReporter.reportSuccess(listener, String.valueOf(code), entry.processId, "CT", entry.accessCode,
							entry.phone, entry.expireTime);
					JSONObject costTime = LoginReporter.buildCostTime(System.currentTimeMillis() - owner.startTime);
					LogUploader.logPreLogin(true, code, owner.processId,
							!(costTime instanceof JSONObject) ? costTime.toString()
									: NBSJSONObjectInstrumentation.toString(costTime));
				} else {
					if (code == 80000) {
						errorCode = "-20205";
					}

					LoginReporter.reportFailure(listener, String.valueOf(code), owner.processId, "CT", errorCode, result);
					LogUploader.logPreLogin(false, errorCode, owner.processId, response);
				}
			} catch (Throwable e) {
				Logger2.logTemp(e.getLocalizedMessage());
				if (listener != null) {
					listener.onFailure(10008, "未知错误");
				}

				LogUploader.logPreLogin(false, 10008, owner.processId, e.toString());
			}

			this.callback = null;
		}
	}

	/**
	 * True only for an existing entry whose expiry is still strictly after now.
	 */
	public final boolean isValid(int type) {
		try {
			TokenCache.TokenEntry entry = this.entries.get(type);
			if (entry != null && entry.expireTime > System.currentTimeMillis()) {
				return true;
			}
		} catch (Throwable ignored) {
		}

		return false;
	}

	/**
	 * Returns null when no entry exists, unlike getCuAccessCode which returns "".
	 */
	public final String getProcessId(int type) {
		try {
			TokenCache.TokenEntry entry = this.entries.get(type);
			if (entry != null) {
				return entry.processId;
			}
		} catch (Throwable ignored) {
		}

		return null;
	}

	public final String getCuAccessCode() {
		try {
			TokenCache.TokenEntry entry = this.entries.get(2);
			if (entry != null) {
				return entry.accessCode;
			}
		} catch (Throwable ignored) {
		}

		return "";
	}

	public final TokenCache.TokenEntry getEntry(int type) {
		try {
			return this.entries.get(type);
		} catch (Throwable ignored) {
			return null;
		}
	}

	public final void clearCm() {
		try {
			this.entries.remove(1);
		} catch (Throwable ignored) {
		}
	}

	public final void clearCt() {
		try {
			this.entries.remove(3);
		} catch (Throwable ignored) {
		}
	}

	/**
	 * Encodes the seed joined with the current milliseconds; two calls in the same millisecond
	 * with the same seed give equal ids, and any exception gives "".
	 */
	public static String generateProcessId() {
		try {
			return ByteEncoder.encode((AppConfig.getSeed() + System.currentTimeMillis()).getBytes());
		} catch (Throwable ignored) {
			return "";
		}
	}

}
