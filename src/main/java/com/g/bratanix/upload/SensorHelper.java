/*
 * post hands each request to TaskExecutor, so the caller returns at once and the callback runs on
 * the executor's thread. Inside that task, send does the blocking HTTP POST and returns the reply
 * text, or null. A success passes on the raw reply, while every failure carries the fixed code
 * 10006 and a fixed message, so the server's own result is not passed on. upload is post to
 * "/log".
 */
package com.g.bratanix.upload;

import android.text.TextUtils;

import com.g.bratanix.GYResponse;
import com.g.bratanix.GyCallBack;
import com.g.bratanix.core.AppConfig;
import com.g.bratanix.executor.TaskExecutor;
import com.g.bratanix.response.ResultResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts JSON bodies to the SDK server (AppConfig.getBaseUrl) in the background. A reply with
 * result 20000 is a success; no server, a network error or any other result is a failure.
 */
public final class SensorHelper {
	private static final SensorHelper instance = new SensorHelper();

	public static SensorHelper getInstance() {
		return instance;
	}

	public void upload(String json, GyCallBack callBack) {
		post("/log", json, callBack);
	}

	public void post(final String path, final String json, final GyCallBack callBack) {
		TaskExecutor.execute(new Runnable() {
			@Override
			public void run() {
				String reply = send(path, json);
				ResultResponse response = ResultResponse.parse(reply);
				if (response.result == 20000) {
					callBack.onSuccess(GYResponse.obtain(true, response.result, reply));
				} else {
					callBack.onFailed(GYResponse.obtain(false, 10006, "网络请求异常"));
				}
			}
		});
	}

	private static String send(String path, String json) {
		String baseUrl = AppConfig.getBaseUrl();
		// With no base URL, no connection is attempted and null is parsed as the reply.
		if (TextUtils.isEmpty(baseUrl)) {
			return null;
		}
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
			// Connecting and reading each give up after 10 seconds, which ends in the catch and a
			// null reply.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(json.getBytes("UTF-8"));
			out.close();
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			return bytes.toString("UTF-8");
		} catch (Exception e) {
			return null;
		} finally {
			// Once a connection was opened, it is disconnected on every path, errors included.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
