/*
 * Sends one daily-active report as an HTTP GET when run. It gathers device, app and channel values
 * from the task's reporter into a string map and adds a JSON object of package details. Non-empty
 * values are joined into a URL-encoded query string. The response code decides whether StatLogger
 * marks the report as done, and every failure is caught and printed, so the calling thread never
 * sees an exception.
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
class DauRunnable implements Runnable {
	final DauTask task;
	final ReportParams params;

	DauRunnable(DauTask task, ReportParams params) {
		this.task = task;
		this.params = params;
	}

	@Override
	public void run() {
		HttpURLConnection conn = null;
		try {
			StatLogger.log("IsPromo: " + task.reporter.isPromo());
			// onPromo is called before any map entry is built, and only when the reporter reports
			// promo mode.
			if (task.reporter.isPromo()) {
				params.onPromo();
			}
			HashMap<String, String> reportParams = new HashMap<String, String>();
			reportParams.put("", "");

			reportParams.put("", ReportUtils.getDeviceInfo(task.reporter.getContext()));
			reportParams.put("appid", task.reporter.getAppId());
			reportParams.put("imei", ReportUtils.getImei(task.reporter.getContext()));
			reportParams.put("channelId", task.reporter.getChannel());
			reportParams.put("", ReportUtils.getSign());
			reportParams.put("jarver", "");
	        JSONObject json = new JSONObject();
	        json.put("packageName",task.reporter.getContext().getPackageName());
	        json.put("from", task.reporter.getChannel());
	        json.put("fromver","");
	        json.put("minijar","minijar");
	        json.put("minijarver","31");
	        reportParams.put("",NBSJSONObjectInstrumentation.toString(json));

			StringBuilder urlSB = new StringBuilder();
			

			// HashMap iteration order is unspecified, so the parameter order in the URL can vary
			// between runs. Entries with a null or empty value add no key=value pair, and a failed
			// encoding leaves the key with no value.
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
			// getResponseCode is what actually sends the request. Only HTTP 200 marks the report,
			// so any other code leaves it unmarked for a later attempt by the caller.
			int statusCode = conn.getResponseCode();
			if (statusCode == HttpURLConnection.HTTP_OK) {
				StatLogger.markReported(task.reporter.getContext());
			}
			StatLogger.log("sendMiGameDAU statusCode:" + statusCode);
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			// conn stays null if building the URL or opening the connection failed, so disconnect
			// runs only for a connection that was opened.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

}
