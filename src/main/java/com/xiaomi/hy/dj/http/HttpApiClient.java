/*
 * Builds request parameters and performs simple GET-style requests on top of HttpUtils. requestGet
 * and requestGetWithTimeouts URL-encode a parameter map into a body, pass it to
 * HttpUtils.executeWithTimeouts and decode a 200 reply as UTF-8, returning null on any failure
 * along the way. login delegates to AnonymousLoginRequest. buildCommonParams collects device,
 * carrier and SDK fields into a new map on each call. Instances keep the Context used for their
 * network calls; the static methods take one directly.
 */
package com.xiaomi.hy.dj.http;

import android.content.Context;

import com.wali.gamecenter.report.utils.TelUtils;
import com.wali.gamecenter.report.utils.ZSIMInfo;
import com.xiaomi.hy.dj.channel.AnonymousLoginRequest;
import com.xiaomi.hy.dj.model.AppInfo;
import com.xiaomi.hy.dj.pb.AnonymousLogin;
import com.xiaomi.hy.dj.utils.ChannelUtils2;
import com.xiaomi.hy.dj.utils.DeviceUtils2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class HttpApiClient {
	
	private boolean initialized = false;
	private Context context;

	public HttpApiClient(Context context) {
		this.context = context;
	}

public static AnonymousLogin.AnonymousLoginRsp login(Context context, AppInfo appInfo) {
	
	 AnonymousLoginRequest request = new AnonymousLoginRequest(context, appInfo);
     AnonymousLogin.AnonymousLoginRsp ret = (AnonymousLogin.AnonymousLoginRsp) request.execute();
     if (ret != null)
     	return ret;
	 return null;
}
	/**
	 * Each pair becomes key=value followed by '&', so a single entry {"q": "a b"} encodes to
	 * "q=a+b&". An empty map gives an empty array, which requestGetWithTimeouts treats as nothing
	 * to send. Entries follow the map's iteration order, and a null key or value makes URLEncoder
	 * throw.
	 */
	private byte[] encodeParams(Map<String, String> params) {
		if (params.size() <= 0) {
			return new byte[] {};
		}

		StringBuilder builder = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : params.entrySet()) {
				String field = e.getKey();
				String value = e.getValue();
				builder.append(URLEncoder.encode(field, "utf-8"));
				builder.append('=');
				builder.append(URLEncoder.encode(value, "utf-8"));
				builder.append('&');
			}
			return builder.toString().getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			throw new RuntimeException("Ecoding not supported:" + "utf-8", e);
		}
	}

	public String requestGet(String url, Map<String, String> params) {
		// Passing -1 for every timeout lets HttpUtils fall back to its own defaults.
		return requestGetWithTimeouts(url, params, -1, -1, -1);
	}

	public String requestGetWithTimeouts(String url, Map<String, String> params, int connectionTimeout, int readTimeout,
			int transferTimeout) {
		byte[] body = null;
		try {
			body = encodeParams(params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		// An empty parameter map ends here with null, so no request goes out without parameters.
		if (body == null || body.length <= 0) {
			return null;
		}

		HttpRequest req = HttpRequest.create(url, HttpRequest.HttpMethod.GET, body, null, false);
		HttpResponse resp = HttpUtils.executeWithTimeouts(context, req, connectionTimeout, readTimeout, transferTimeout);
		// Besides a missing or non-200 response, an empty body is also reported to the caller as
		// null.
		if (resp == null || resp.getStatusCode() != 200 || resp.getBody().length <= 0) {
			return null;
		}

		try {
			return new String(resp.getBody(), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * nonceStr and timeStamp change on every call, so the map is built per request. A failing IMSI
	 * lookup only leaves "imsi" out of the map; exceptions from the other lookups are not caught
	 * and reach the caller.
	 */
	public static Map<String, Object> buildCommonParams(Context context) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("imei", TelUtils.getDeviceId(context));
		try {
			String imsi = ZSIMInfo.getIMSI(context);
			map.put("imsi", imsi);
		}catch (Exception e){
			e.printStackTrace();
		}
		map.put("mac", ZSIMInfo.getMacAddress(context));
		map.put("ua", DeviceUtils2.getUserAgent(context));// 用户代理
		map.put("clientType", "android");// 设备类型

		map.put("carrierInfo", ZSIMInfo.getSIMOperator(context));// 运营商
		map.put("channelId", ChannelUtils2.getChannelId(context));// 渠道号
		map.put("sdkVersion", "SDK_APP_1.5.0");// sdk版本
		map.put("nonceStr", UUID.randomUUID().toString());// 随机字符串(即uuid)
		map.put("timeStamp", "" + System.currentTimeMillis());// 时间戳
		
		map.put("publishChannel", "mi");
		return map;
	}


}
