/*
 * Sends account-binding operations to a remote skill service and reports results through
 * callbacks. Each request method builds a body with buildBaseRequest and adds its own fields. It
 * then passes the body to TVSTSKM.sendRequest along with the "tsk_oauth" argument and its
 * operation name, and maps the outcome to TVSCallback or TVSCallback1. An instance keeps the
 * device made from the constructor's productId and dsn, and that device is the one given to
 * sendRequest. The device parameter of each request method only fills deviceBaseInfo in the body.
 * The static helpers forward to ThirdPartyAuthUtil to launch the auth flow or to form user-center
 * page URLs.
 */
package com.tencent.ai.tvs.tskm;

import android.content.Context;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.ai.tvs.base.util.TvsDeviceUtil;
import com.tencent.ai.tvs.core.account.TVSAccountInfo;
import com.tencent.ai.tvs.core.common.ErrCode;
import com.tencent.ai.tvs.core.common.TVSCallback;
import com.tencent.ai.tvs.core.common.TVSCallback1;
import com.tencent.ai.tvs.core.common.TVSDevice;
import com.tencent.ai.tvs.env.ELoginPlatform;
import com.tencent.ai.tvs.env.EUserAttrType;
import com.tencent.ai.tvs.thirdpartyauth.ThirdPartyAuthUtil;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public final class TVSThirdPartyAuth {

    public static final int THIRDPARTY_ERR_NOBINDING = 101;

    private final TVSDevice device;

    public TVSThirdPartyAuth(String productId, String dsn) {
        device = TVSTSKM.createDevice(productId, dsn);
    }

    public static void requestCloudDDAuth(Context context, TVSDevice device, final String className, final String redirectUrl) {
        ThirdPartyAuthUtil.requestCloudDDAuth(context, device, className, redirectUrl);
    }

    /**
     * 跳转QQ音乐授权(QQ只传入EUserAttrType.QQ_MUSIC)
     *
     * @param attrType 授权页面位置，目前只支持EUserAttrType.QQ_MUSIC
     */
    public static String getRedirectUrl(EUserAttrType attrType) {
        // Any other type, including null, throws, so this method only ever forms the music page
        // URL.
        if (attrType != EUserAttrType.QQ_MUSIC) {
            throw new IllegalArgumentException("Only EUserAttrType.QQ_MUSIC is currently supported");
        }

        // QQ_MUSIC is not among the types that stay on the default domain, so in the EX env this
        // URL uses the gray domain.
        String baseUrl = ThirdPartyAuthUtil.getUserCenterBaseUrl(attrType);
        return baseUrl + "/v2m/music";
    }

    /**
     * 授权管理页面地址
     */
    public static String getTargetUrl() {
        // Passing null sends the EX env to the gray domain; every other env ignores the argument.
        String baseUrl = ThirdPartyAuthUtil.getUserCenterBaseUrl(null);
        return baseUrl + "/v2m/cooperation/skillAuthManager";
    }

    /**
     * needBind becomes state "Enable" or "Disable". When info is null, the body has no
     * accountBaseInfo. A non-null callback gets ERR_MALFORMED_DATA if the body cannot be built,
     * the transport code on a send failure, or onSuccess once sendRequest succeeds; the response
     * body is not inspected.
     */
    public void reqThirdPartyAcctBindOp(boolean needBind, TVSAccountInfo info, TVSDevice device, final TVSCallback callback) {
        JSONObject retRoot;

        try {
            JSONObject baseJson = buildBaseRequest("account_binding", device);
            baseJson.put("state", (needBind ? "Enable" : "Disable"));

            if (info != null) {
                JSONObject accountJson = new JSONObject();
                accountJson.put("appId", info.getAppId());
                accountJson.put("acctId", info.getOpenID());
                accountJson.put("accessToken", info.getAccessToken());
                // Any platform other than WX, including null, is labelled as the QQ type in both
                // acctType and tokenType.
                accountJson.put("acctType", info.getPlatform() == ELoginPlatform.WX ? "WechatOpenId" : "QQOpenId");
                accountJson.put("tokenType", info.getPlatform() == ELoginPlatform.WX ? "WechatAccessToken" : "QQAccessToken");

                baseJson.put("accountBaseInfo", accountJson);
            }

            retRoot = baseJson;
        } catch (JSONException e) {
            if (callback != null) {
                callback.onError(ErrCode.ERR_MALFORMED_DATA);
            }
            return;
        }

        String json = NBSJSONObjectInstrumentation.toString(retRoot);
        TVSTSKM.sendRequest(this.device, "tsk_oauth", "account_binding", json, new TVSCallback1<String>() {
            @Override
            public void onSuccess(String rspJsonData) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int errCode) {
                if (callback != null) {
                    callback.onError(errCode);
                }
            }
        });
    }

    //查询授权状态
    public void reqQueryThirdPartyAcctBindOp(TVSDevice device, final TVSCallback1<TVSAccountInfo> callback) {
        // The body holds only operType, skillId and, for a non-null device, deviceBaseInfo. The
        // reply is parsed by parseBindState below, and transport errors pass straight to the
        // callback.
        JSONObject retRoot;

        try {
            JSONObject baseJson = buildBaseRequest("get_bind_state", device);
            retRoot = baseJson;
        } catch (JSONException e) {
            if (callback != null) {
                callback.onError(ErrCode.ERR_MALFORMED_DATA);
            }
            return;
        }

        final String json = NBSJSONObjectInstrumentation.toString(retRoot);
        TVSTSKM.sendRequest(this.device, "tsk_oauth", "get_bind_state", json, new TVSCallback1<String>() {
            @Override
            public void onSuccess(String rspJsonData) {
                parseBindState(rspJsonData);
            }

            /**
             * 解析绑定状态，成功时返回绑定的账号信息
             */
            private void parseBindState(String rspJsonData) {
                // With no callback, the response is never parsed.
                if (callback == null) {
                    return;
                }

                TVSAccountInfo info = null;
                JSONObject root;
                JSONObject obj;
                int retCode;
                String acctType = null;
                String appid = null;
                String acctid = null;
                String accesstoken = null;

                try {
                    root = NBSJSONObjectInstrumentation.init(rspJsonData);

                    // optString gives "" for a missing key. That case is read as an empty object,
                    // so the error code below can still be reported.
                    String accountBaseInfoStr = root.optString("accountBaseInfo");
                    // A value that is present but not a JSON object throws here. The catch then
                    // reports malformed data before any error code is read.
                    JSONObject accountBaseInfo = TextUtils.isEmpty(accountBaseInfoStr)
                        ? new JSONObject() : NBSJSONObjectInstrumentation.init(accountBaseInfoStr);
                    acctType = accountBaseInfo.optString("acctType");
                    acctid = accountBaseInfo.optString("acctId");
                    appid = accountBaseInfo.optString("appId");
                    accesstoken = accountBaseInfo.optString("accessToken");

                    // An account is built only when type, id and appId are all non-empty;
                    // accessToken may still be empty. For example, acctType "WechatOpenId" maps to
                    // WX, and any other non-empty type maps to QQOpen.
                    if (!TextUtils.isEmpty(acctType)
                        && !TextUtils.isEmpty(acctid)
                        && !TextUtils.isEmpty(appid)) {
                        info = new TVSAccountInfo();
                        info.setPlatform("WechatOpenId".equals(acctType) ? ELoginPlatform.WX : ELoginPlatform.QQOpen);
                        info.setOpenID(acctid);
                        info.setAppId(appid);
                        info.setAccessToken(accesstoken);
                    }

                    // obj is set only after the whole parse has succeeded, so the error lookup
                    // below always works on a parsed root.
                    obj = root;
                } catch (JSONException e) {
                    callback.onError(ErrCode.ERR_MALFORMED_DATA);
                    return;
                }

                try {
                    // A missing "error" key gives "", which fails to parse, so retCode falls to 0.
                    // An error object without "code" also reads as 0.
                    JSONObject errObj = NBSJSONObjectInstrumentation.init(obj.optString("error"));
                    retCode = errObj.optInt("code");
                    errObj.optString("msg");
                } catch (JSONException ignore) {
                    // 无法解析错误信息时按无错误处理
                    retCode = 0;
                }

                // A non-zero service code takes priority over any parsed account; for example,
                // code 5 with a complete accountBaseInfo still produces onError(5).
                if (retCode != 0) {
                    callback.onError(retCode);
                    return;
                }

                // A zero code with incomplete account fields is reported as ERR_MALFORMED_DATA,
                // not as a separate unbound result.
                if (info != null) {
                    callback.onSuccess(info);
                } else {
                    callback.onError(ErrCode.ERR_MALFORMED_DATA);
                }
            }

            @Override
            public void onError(int errCode) {
                if (callback != null) {
                    callback.onError(errCode);
                }
            }
        });
    }

    /**
     * Every request shares operType and the fixed skillId. deviceBaseInfo is added only for a
     * non-null device, with the app key and token looked up by its productID through
     * TvsDeviceUtil. The put calls can throw JSONException, and callers turn that into
     * ERR_MALFORMED_DATA.
     */
    private JSONObject buildBaseRequest(String type, TVSDevice device) throws JSONException {
        JSONObject baseJson = new JSONObject();
        baseJson.put("operType", type);
        baseJson.put("skillId", "caabf231-e655-11e7-8130-68cc6ea8c1f8");

        if (device != null) {
            JSONObject deviceJson = new JSONObject();
            String appKey = TvsDeviceUtil.getAppKey(device.productID);
            String appAccessToken = TvsDeviceUtil.getAppAccessToken(device.productID);
            deviceJson.put("appKey", appKey);
            deviceJson.put("appAccessToken", appAccessToken);
            deviceJson.put("guid", device.guid);
            deviceJson.put("dsn", device.dsn);

            baseJson.put("deviceBaseInfo", deviceJson);
        }
        return baseJson;
    }

}
