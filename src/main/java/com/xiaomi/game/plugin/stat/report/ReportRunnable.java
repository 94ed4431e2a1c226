/*
 * Sends one report of type minijarmigamedau as an HTTP GET when run. Device info, app id, IMEI and
 * extra come from the ReportParams fields, and the result code and package name come from the
 * constructor. The result goes out as the time parameter and the package name inside a small JSON
 * object. Values are URL-encoded into a query string, and the response code is only logged
 * together with the result.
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
class ReportRunnable implements Runnable {
	final ReportParams params; // 需要上报的数据
	/**
	 * Sent as its decimal string under the time key; for example, 3 becomes time=3.
	 */
	final int reportResult;
	final String packageName;
	
	ReportRunnable(ReportParams params, int result, String packageName) {
		this.params = params;
		this.reportResult = result;
		this.packageName = packageName;
	}
	
	@Override
	public void run() {
		HttpURLConnection conn = null;
		try {

			HashMap<String, String> reportParams = new HashMap<String, String>();
			reportParams.put("", "");

			reportParams.put("type", "minijarmigamedau");

			reportParams.put("", ReportUtils.getDeviceInfo(params.context));
			reportParams.put("appid", params.appId);
			String imei = ReportUtils.getImei(params.context);
			reportParams.put("imei", imei);
			// signParams runs after appid and imei are in the map and before the extra, sign,
			// time, jarver and JSON entries are added.
			ReportUtils.signParams(reportParams,imei,params.appId);
			reportParams.put("", params.extra);
			reportParams.put("", ReportUtils.getSign());

			reportParams.put("time",String.valueOf(reportResult));
			reportParams.put("jarver", "31");
	        JSONObject json = new JSONObject();
	        json.put("packageName",packageName);
	        json.put("from","miadgamesdk" );
	        reportParams.put("",NBSJSONObjectInstrumentation.toString(json));
			StringBuilder urlSB = new StringBuilder();

			for (Map.Entry<String, String> entry : reportParams.entrySet()) {
				if (urlSB.length() > 0) {
					urlSB.append("&");
				}
				// Null or empty values, such as an unset extra, add no key=value pair to the
				// query.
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
			StatLogger.log("createXmsdkReport statusCode:" + statusCode +",reportResult:"+reportResult);
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			// conn is null when URL building or openConnection failed, so disconnect runs only for
			// an opened connection.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

}
