/*
 * Builds the JSON body for reporting one account event. create copies the app id from a
 * CheckBuilder and stamps the current time, and toJson later reads every other account, device and
 * behaviour value from that same builder. The builder is kept by reference, so values changed on
 * it between create and toJson appear in the output. The body nests those values under data and
 * puts appid, gyuid, timestamp and sign beside it at the top level.
 */
package com.g.bratanix.request;

import com.g.bratanix.CheckBuilder;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

@NBSInstrumented
public final class AccountInfoRequest extends BaseRequest {

    /**
     * Source of every field under data, which is read only when toJson runs.
     */
    private CheckBuilder checkBuilder;
    private String appid;
    private String gyuid;

    public static AccountInfoRequest create(String gyuid, CheckBuilder checkBuilder) {
        AccountInfoRequest accountInfoRequest = new AccountInfoRequest();
        accountInfoRequest.checkBuilder = checkBuilder;
        // appid is captured once here, unlike the data fields, so a later change to the builder's
        // app id does not reach the output.
        accountInfoRequest.appid = checkBuilder.getAppid();
        accountInfoRequest.gyuid = gyuid;
        // The timestamp is set here, before any sign() call, which happens only in toJson.
        accountInfoRequest.setTimestamp(System.currentTimeMillis());
        return accountInfoRequest;
    }

    @Override
    public final String toJson() {
        JSONObject json = new JSONObject();
        JSONObject data = new JSONObject();
        // A null getter result removes that key instead of storing it, so absent values are
        // omitted. If a put throws, the keys added so far stay, the rest are skipped, and a string
        // is still returned.
        try {
            data.put("account", checkBuilder.getAccount());
            data.put("email", checkBuilder.getEmail());
            data.put("pn", checkBuilder.getPn());
            data.put("pwd", checkBuilder.getPwd());
            data.put("nickName", checkBuilder.getNickName());
            data.put("registerTime", checkBuilder.getRegisterTime());
            data.put("runEnv", checkBuilder.getRunEnv());
            data.put("moveCount", checkBuilder.getMoveCount());
            data.put("clickCount", checkBuilder.getClickCount());
            data.put("keyCount", checkBuilder.getKeyCount());
            data.put("operatingTime", checkBuilder.getOperatingTime());
            data.put("loginTime", checkBuilder.getLoginTime());
            data.put("ip", checkBuilder.getIp());
            data.put("appVer", checkBuilder.getAppVer());
            data.put("mac", checkBuilder.getMac());
            data.put("imei", checkBuilder.getImei());
            data.put("imsi", checkBuilder.getImsi());
            data.put("referrer", checkBuilder.getReferrer());
            data.put("userAgent", checkBuilder.getUserAgent());
            data.put("xForwardFor", checkBuilder.getxForwardFor());
            data.put("result", checkBuilder.getResult());
            data.put("reason", checkBuilder.getReason());
            data.put("loginType", checkBuilder.getLoginType());


            // data is attached only after all its fields are filled. If filling fails, none of the
            // top-level keys, sign included, is added, and the result is an empty object {}.
            json.put("data", data);
            json.put("appid", appid);
            json.put("gyuid", gyuid);
            json.put("timestamp", timestamp);
            json.put("sign", sign());
        } catch (Exception e) {
            e.toString();
        }
        return NBSJSONObjectInstrumentation.toString(json);
    }
}
