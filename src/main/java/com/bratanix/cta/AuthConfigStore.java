/*
 * Keeps ten credential strings in static fields, filled either from a JSON string persisted under
 * a fixed store key or from a remote fetch, and then starts CtAuth with appId and appSecret. init2
 * tries the cache first. If the cached JSON parses and passes ConfigValidator, it marks the store
 * initialized, starts CtAuth and reports onSuccess(null). Any other outcome falls through to
 * SensorHelper.fetchConfig, whose ConfigCallback finishes the same steps. saveConfig writes the
 * statics and persists them under the key init2 reads, so one letter-keyed JSON shape links the
 * two.
 */
package com.bratanix.cta;

import android.content.Context;
import android.text.TextUtils;

import cn.com.chinatelecom.account.api.CtAuth;

import com.g.bratanix.GyCallBack;
import com.g.bratanix.core.AppConfig;
import com.g.bratanix.service.SensorHelper;
import com.g.bratanix.util.ConfigValidator;
import com.g.bratanix.storage.ConfigStoreManager;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

/**
 * 保存并加载登录配置数据
 */
@NBSInstrumented
public class AuthConfigStore {
	/**
	 * Created lazily by getInstance; the instance fields below live on it, while the credentials
	 * are static and shared.
	 */
	private static AuthConfigStore instance = null;
	/**
	 * Read by ConfigCallback when starting CtAuth, so it must be set before that callback fires.
	 */
	public static String appId;
	public static String appSecret;
	public static String extraC;
	public static String extraD;
	public static String gwAuth;
	public static String extraF;
	public static String extraG;
	public static String extraH;
	public static String extraI;
	public static String extraJ;
	public int attemptCount;
	/**
	 * Package-private so ConfigCallback can set it; once true, init2 answers at once without
	 * touching cache or network, and nothing shown resets it.
	 */
	boolean initialized;

	public static AuthConfigStore getInstance() {
		if (instance == null) {
			// The outer null check skips locking after creation; the inner one stops two threads
			// that both saw null from building two instances.
			synchronized ( AuthConfigStore.class) {
				if (instance == null) {
					instance = new AuthConfigStore();
				}
			}
		}
		return instance;
	}

	public final void init2(GyCallBack callback) {
		if (this.initialized) {
			callback.onSuccess(null);
		} else {
			try {
				// Null (store threw) and empty (key absent) are treated alike below and both lead
				// to the remote fetch.
				String cached = loadCachedConfig();
				if (!TextUtils.isEmpty(cached)) {
					JSONObject json = NBSJSONObjectInstrumentation.init(cached);
					// getString throws if any of the ten keys is missing; the catch below swallows
					// it and control moves on to the remote fetch.
					appId = json.getString("a");
					appSecret = json.getString("b");
					gwAuth = json.getString("e");
					extraF = json.getString("f");
					extraC = json.getString("c");
					extraD = json.getString("d");
					extraG = json.getString("g");
					extraH = json.getString("h");
					extraI = json.getString("i");
					extraJ = json.getString("j");
					// Only six of the ten values are checked; c, d, i and j may hold anything the
					// JSON stored.
					if (ConfigValidator.validate(appId, appSecret, gwAuth, extraF, extraG, extraH)) {
						this.initialized = true;
						this.initCtAuth(AppConfig.getContext(), appId, appSecret);
						callback.onSuccess(null);
						// Returning here is what stops a valid cache from also triggering the
						// remote fetch.
						return;
					}
				}
			} catch (Throwable ignored) {
			}

			// Reached on empty cache, parse error, missing key or failed validation.
			SensorHelper.getInstance().fetchConfig(new ConfigCallback(this, callback));
		}
	}

	/**
	 * Exceptions are swallowed so a CtAuth failure never blocks the caller's callback; the init
	 * result goes to CtInitCallback.
	 */
	final void initCtAuth(Context context, String id, String secret) {
		try {
			CtAuth.getInstance().init(context, id, secret, new CtInitCallback(this));
		} catch (Throwable ignored) {
		}
	}

	private static String loadCachedConfig() {
		try {
			return ConfigStoreManager.getInstance().getStore().getString("elk-1.6.0.0", "");
		} catch (Throwable ignored) {
			return null;
		}
	}

	/**
	 * Each argument is written under the JSON key of the same letter, which is the mapping init2
	 * reads back (for example e becomes gwAuth and c becomes extraC). The statics are set before
	 * serializing, so memory is updated even if storing fails.
	 */
	public static void saveConfig(String a, String b, String c, String d, String e, String f, String g, String h, String i, String j) {
		try {
      appId = a;
      appSecret = b;
      extraC = c;
      extraD = d;
      gwAuth = e;
      extraF = f;
      extraG = g;
      extraH = h;
      extraI = i;
      extraJ = j;
			JSONObject json = new JSONObject();
			json.put("a", a);
			json.put("b", b);
			json.put("c", c);
			json.put("d", d);
			json.put("e", e);
			json.put("f", f);
			json.put("g", g);
			json.put("h", h);
			json.put("i", i);
      json.put("j", j);
			String serialized = !(json instanceof JSONObject) ? json.toString() : NBSJSONObjectInstrumentation.toString(json);
			// Must stay the same key that loadCachedConfig reads, or cached values are never
			// found.
			ConfigStoreManager.getInstance().getStore().putString("elk-1.6.0.0", serialized);
			new StringBuilder("save eLogin key:").append(serialized);
		} catch (Throwable ignored) {
		}
	}


}
