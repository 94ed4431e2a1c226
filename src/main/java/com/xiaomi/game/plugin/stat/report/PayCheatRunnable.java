/*
 * Reports a payment check to a server as one HTTP GET when run. App id, channel and context come
 * from the task's params, version name and pay type from the task itself, and package name and
 * time from the constructor. All of these go into a string map, with a JSON object holding the
 * package and payment details. Non-empty values are URL-encoded into a query string. The status
 * code and message are only logged, with nothing retried or marked on failure.
 */
package com.xiaomi.game.plugin.stat.report;

import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.xiaomi.game.plugin.stat.util.StatLogger;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@NBSInstrumented
class PayCheatRunnable implements Runnable {
	final PayCheatTask task;
	final String packageName;
	/**
	 * Sent unchanged in the JSON under time, next to localtime, which is the device clock in
	 * milliseconds at the moment run executes.
	 */
	final String time;

	PayCheatRunnable(PayCheatTask task, String packageName, String time) {
		this.task = task;
		this.packageName = packageName;
		this.time = time;
	}

	@Override
	public void run() {
		HttpURLConnection conn = null;
		try {

			HashMap<String, String> reportParams = new HashMap<String, String>();
			reportParams.put("", "");

			reportParams.put("type", "sdkpaycheatcheck");

			reportParams.put("", ReportUtils.getDeviceInfo(task.params.getContext()));
			reportParams.put("appid", task.params.getAppId());
			String imei = ReportUtils.getImei(task.params.getContext());
			reportParams.put("imei", imei);
			// getImei is read once, and the same string goes both into the map and into
			// signParams. signParams runs after appid and imei are present and before the channel,
			// sign and JSON entries are added.
			ReportUtils.signParams(reportParams,imei,task.params.getAppId());
			reportParams.put("", task.params.getChannel());
			reportParams.put("", ReportUtils.getSign());

			reportParams.put("jarver", "31");
	        JSONObject json = new JSONObject();
	        json.put("packageName",packageName);
	        json.put("from","minijar" );
	        json.put("versionName", ReportUtils.getVersionName(task.context));
	        json.put("payType",task.payType);
	        json.put("localtime", System.currentTimeMillis());
	        json.put("time", time);
	        reportParams.put("",NBSJSONObjectInstrumentation.toString(json));
			StringBuilder urlSB = new StringBuilder();

			// HashMap order is unspecified, so query order can vary; null or empty values add no
			// key=value pair.
			for (Map.Entry<String, String> entry : reportParams.entrySet()) {
				if (urlSB.length() > 0) {
					urlSB.append("&");
				}
				if (!TextUtils.isEmpty(entry.getValue())) {
					urlSB.append(entry.getKey()).append("=");
					try {
						urlSB.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			String url = "" + urlSB.toString();

			conn = (HttpURLConnection)NBSInstrumentation.openConnection(new URL(url).openConnection());

			int statusCode = conn.getResponseCode();
			StatLogger.log("sendSdkpaycheatcheck statusCode:" + statusCode  +
					" response: " + conn.getResponseMessage());
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

}
