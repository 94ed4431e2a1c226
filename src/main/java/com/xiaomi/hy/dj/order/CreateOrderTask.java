/*
 * Creates a unified order on the server on a background thread and reports the outcome to a
 * Handler. The constructor copies the purchase's fields into charge code, quantity, fee value,
 * display name and order id, then starts a thread that runs run(). run() adds these to the common
 * parameters, encrypts them as JSON, Base64-encodes the result, signs the request with the app key
 * and sends it as a GET. The reply is Base64 JSON; its signature is recomputed and compared before
 * the data is decrypted. Once the request is attempted, each path ends in one handler message:
 * RESULT_20005 with the order details, or RESULT_20012 with a map holding an error code.
 */
package com.xiaomi.hy.dj.order;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.xiaomi.hy.dj.http.HttpApiClient;
import com.xiaomi.hy.dj.log.Logger2;
import com.xiaomi.hy.dj.model.AppInfo;
import com.xiaomi.hy.dj.model.TokenManager;
import com.xiaomi.hy.dj.purchase.FeeCodePurchase;
import com.xiaomi.hy.dj.purchase.FeePurchase;
import com.xiaomi.hy.dj.purchase.OrderPurchase;
import com.xiaomi.hy.dj.purchase.Purchase;
import com.xiaomi.hy.dj.purchase.RepeatPurchase;
import com.xiaomi.hy.dj.purchase.UnrepeatPurchase;
import com.xiaomi.hy.dj.stat.StatReporter;
import com.xiaomi.hy.dj.utils.Base64Util;
import com.xiaomi.hy.dj.utils.CryptoUtil;
import com.xiaomi.hy.dj.utils.DeviceInfoUtil;
import com.xiaomi.hy.dj.utils.QueryStringUtil;
import com.xiaomi.hy.dj.utils.SignUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建订单异步任务
 */
@NBSInstrumented
public class CreateOrderTask implements Runnable {

    /**
     * Used for the common parameters, the token lookups, the device id and the HTTP client.
     */
    private Context context;
    private String appId;
    private String appKey;
    private Purchase purchase;
    /**
     * Results are posted with obtainMessage and sendMessage, so they are handled on this handler's
     * Looper thread, not on the worker thread.
     */
    private Handler handler;

    /**
     * Sent as the quantity parameter. It is "1" for UnrepeatPurchase, and also the fallback when a
     * RepeatPurchase or FeeCodePurchase gives no amount.
     */
    private String amount;
    /**
     * Holds "-1" unless the purchase is a FeePurchase, FeeCodePurchase or OrderPurchase. After a
     * successful reply it is replaced by the server's value.
     */
    private String feeValue;
    private String chargeCode;
    private String displayName;
    /**
     * Filled from a FeeCodePurchase or OrderPurchase but not put into the request. On success it
     * is overwritten with the server's orderId and returned to the handler.
     */
    private String orderId;
    /**
     * Joined by QueryStringUtil into the paymentList request parameter.
     */
    private String[] paymentList;


    /**
     * Tests the purchase against each purchase type in turn. The blocks run in order, so a later
     * match overwrites what an earlier one set. If a required field is empty,
     * IllegalArgumentException is thrown before any thread starts. Example: a RepeatPurchase with
     * charge code "c1" and an empty amount, and none of the other types, ends with chargeCode
     * "c1", amount "1" and feeValue "-1".
     */
    public CreateOrderTask(Context context, Handler handler, Purchase purchase,
            AppInfo appInfo, String paymentList[]) {
        this.purchase = purchase;
        this.handler = handler;
        this.context = context;
        appId = appInfo.getAppid();
        appKey = appInfo.getAppkey();
        this.paymentList = paymentList;
        if (purchase instanceof UnrepeatPurchase) {
            chargeCode = ((UnrepeatPurchase) purchase).getChargeCode();
            if (TextUtils.isEmpty(chargeCode)) {
                throw new IllegalArgumentException("计费代码不能为空");
            }
            amount = "1";
        }
        if (purchase instanceof RepeatPurchase) {
            RepeatPurchase repeatPurchase = (RepeatPurchase) purchase;
            chargeCode = repeatPurchase.getChargeCode();
            amount = repeatPurchase.getAmout();
            if (TextUtils.isEmpty(chargeCode)) {
                throw new IllegalArgumentException("计费代码不能为空");
            }
            if (TextUtils.isEmpty(amount)) {
                amount = "1";
            }
        }

        // A FeePurchase must have a fee value and has chargeCode forced to "-1". Every other
        // purchase starts with feeValue "-1", so the parameter has a value unless a later block
        // replaces it.
        if (purchase instanceof FeePurchase) {
            FeePurchase feePurchase = (FeePurchase) purchase;
            feeValue = feePurchase.getFeeValue();

            displayName = feePurchase.getDisplayName();
            if (TextUtils.isEmpty(feeValue)) {
                throw new IllegalArgumentException("金额不能为空");
            }
            chargeCode = "-1";
        } else {
            feeValue = "-1";
        }
        // A FeeCodePurchase replaces the fee value and charge code without the emptiness checks
        // made above. It gets amount "1" only if no earlier block set one.
        if (purchase instanceof FeeCodePurchase) {
            FeeCodePurchase feeCodePurchase = (FeeCodePurchase) purchase;
            feeValue = feeCodePurchase.getFeeValue();
            orderId = feeCodePurchase.getCpOrderId();
            chargeCode = feeCodePurchase.getChargeCode();
            if (TextUtils.isEmpty(amount)) {
                amount = "1";
            }
        }
        if (purchase instanceof OrderPurchase) {
            //如果是使用订单购买,不需要检查参数
            OrderPurchase orderPurchase = (OrderPurchase) purchase;
            feeValue = orderPurchase.getFeeValue();
            displayName = orderPurchase.getDisplayName();
            orderId = orderPurchase.getMiOrderId();
        }
        // Starting the thread last matters: Thread.start makes every field assigned above visible
        // to run(). The constructor returns at once, and the result arrives later through the
        // handler.
        new Thread(this).start();
    }

    /**
     * Runs on the worker thread. Calls outside the try blocks, such as the token lookups, are not
     * caught here, so an exception there produces no handler message.
     */
    @Override
    public void run() {
        Map<String, Object> params = HttpApiClient.buildCommonParams(context);
        //业务参数
        params.put("devAppId", appId);
        params.put("productCode", chargeCode);
        params.put("quantity", amount);
        params.put("feeValue", feeValue);
        params.put("goodsName", displayName);
        params.put("", purchase.getCpOrderId());
        params.put("cpUserInfo", purchase.getCpUserInfo());
        params.put("paymentList", QueryStringUtil.join(paymentList));
        params.put("openId", TokenManager.getInstance().getToken(context).getOpenId());
        // userMark is added only when a device id is available. A JSONException while filling it
        // is printed, and the object is sent as it stands.
        String deviceId = DeviceInfoUtil.getDeviceId(context);
        if (!TextUtils.isEmpty(deviceId)) {
            JSONObject userMark = new JSONObject();
            try {
                userMark.put("",deviceId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            params.put("userMark",NBSJSONObjectInstrumentation.toString(userMark));
        }
        //加密业务参数
        String encryptjson = "";
        // Params are serialized to JSON, encrypted with the key from CryptoUtil.generateKey, then
        // Base64-encoded. If any step throws, the trace is printed and encryptjson keeps its
        // initial value, which is still signed and sent.
        try {
            byte[] key = CryptoUtil.generateKey("");

            JSONObject object = new JSONObject(params);
            byte[] encryptBytes = CryptoUtil.encrypt(NBSJSONObjectInstrumentation.toString(object), key);
            encryptjson = Base64Util.encode(encryptBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // session and uid come from the saved token. uid falls back to the openId when the token
        // has no uid.
        Map<String, String> kv = new HashMap<>();
        kv.put("session", TokenManager.getInstance().getToken(context).getSession());
        kv.put("uid",
                !TextUtils.isEmpty(TokenManager.getInstance().getToken(context).getUid()) ? TokenManager.getInstance().getToken(context).getUid() : TokenManager.getInstance().getToken(context).getOpenId());

        kv.put("", encryptjson);
        //生成签名
        String sign = "";
        // The signature covers the query string built from kv, with this endpoint's uri path
        // appended and appKey plus "&key" as the key.
        try {
            String signstr = QueryStringUtil.build(kv);
            signstr += "&uri=/order-manager/order/v3/createUnifiedOrder";
            sign = SignUtil.sign(signstr, appKey + "&key");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // sign is added only after signing, so it is not part of its own input.
        kv.put("sign", sign);

        HttpApiClient httpApiClient = new HttpApiClient(context);
        try {
            String postret = httpApiClient
                    .requestGet("https://mis.g.mi.com/order-manager/order/v3/createUnifiedOrder", kv);
            // A null reply is counted as stat 3060 but reaches the handler as code "3062", the
            // same code used for a failed check or an exception.
            if (postret == null) {
                StatReporter.getInstance().report(3060);
                Message message = handler.obtainMessage();
                message.what = ResultCodes.RESULT_20012;
                Map<String , String> result = new HashMap<>();
                result.put("code", "3062");
                message.obj = result;
                handler.sendMessage(message);
                return;
            }
            // The body is Base64 text of a JSON object carrying sign, data, errorMsg and errcode.
            byte[] afterdecode = Base64Util.decode(postret);
            String afterdecodestr = new String(afterdecode, "UTF-8");
            Logger2.error("createUnifiedOrder---->",afterdecodestr);
            JSONObject afterdecodejo = NBSJSONObjectInstrumentation.init(afterdecodestr);
            String tempsign = afterdecodejo.optString("sign");
            String data = afterdecodejo.optString("data");
            String errorMsg = afterdecodejo.optString("errorMsg");
            String errcode = afterdecodejo.optString("errcode");
            // The reply's signature is rebuilt over errcode, errorMsg and data, with the same uri
            // suffix and key as the request. optString returns empty strings for missing fields,
            // so an incomplete reply still reaches the comparison and fails it.
            Map<String,Object> params1 = new HashMap<>();
            params1.put("errcode",errcode);
            params1.put("errorMsg",errorMsg);
            params1.put("data",data);
            String sign1 = QueryStringUtil.build(params1);
            sign1+="&uri=/order-manager/order/v3/createUnifiedOrder";
            String signtemp = SignUtil.sign(sign1,appKey+"&key");
            // Decryption happens only when the signature matches and errcode is exactly "200".
            if (signtemp.equals(tempsign) && errcode.equals("200")) {
                //解密
                byte[] databyte = Base64Util.decode(data);
                byte[] key = CryptoUtil.generateKey("");
                byte[] decryptBytes = CryptoUtil.decrypt(databyte, key);
                String decryptResult = new String(decryptBytes, "UTF-8");
                Logger2.error("createUndefineOrder onSuccess",decryptResult);
                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(decryptResult);
                orderId = jsonObject.optString("orderId");
                feeValue = jsonObject.optString("feeValue");
                // The server's displayName is used only when the purchase gave none. getString
                // throws if the server omits it, and the outer catch then sends code "3062".
                if (displayName == null || ("").equals(displayName)) {
                    displayName = jsonObject.getString("displayName");
                }
                String payments = jsonObject.optString("paymentList");
                Bundle extra = new Bundle();
                extra.putString("",orderId);
                extra.putString("displayName",displayName);
                extra.putString("feeValue",feeValue);
                extra.putString("appId",appId);
                extra.putString("appKey",appKey);
                JSONArray payJsonArray = NBSJSONArrayInstrumentation.init(payments);
                // The handler receives a raw Map holding the order id, display name, fee value,
                // app id and app key. Each payment method is also added, mapping its name to its
                // integer status. Example: [{"payment":"X","status":1}] adds X -> 1, and optInt
                // gives 0 when status is missing.
                Map map = new HashMap<>();
                map.put("",orderId );
                map.put("displayName",displayName );
                map.put("feeValue",feeValue);
                map.put("appId",appId);
                map.put("appKey",appKey);
                if (payJsonArray.length() > 0) {
                    for (int i = 0 ; i < payJsonArray.length();i++){
                        // An element that is not a JSON object makes optJSONObject return null, so
                        // the next call throws and the outer catch sends code "3062".
                        JSONObject tempjo = payJsonArray.optJSONObject(i);
                        String payment = tempjo.optString("payment");
                        int status = tempjo.optInt("status");
                        map.put(payment,status);
                    }
                }
                Message message = handler.obtainMessage();
                message.obj =map;
                message.what = ResultCodes.RESULT_20005;
                handler.sendMessage(message);

            }else if (signtemp.equals(tempsign) && errcode.equals("5010")){
                Message message = handler.obtainMessage();
                message.what = ResultCodes.RESULT_20012;
                Map<String , String> result = new HashMap<>();
                result.put("code", "184");
                message.obj = result;
                handler.sendMessage(message);

            } else {
                StatReporter.getInstance().report(3062);
                Message message = handler.obtainMessage();
                message.what = ResultCodes.RESULT_20012;
                Map<String , String> result = new HashMap<>();
                result.put("code", "3062");
                message.obj = result;
                handler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            StatReporter.getInstance().report(3062);
            Message message = handler.obtainMessage();
            message.what = ResultCodes.RESULT_20012;
            Map<String , String> result = new HashMap<>();
            result.put("code", "3062");
            message.obj = result;
            handler.sendMessage(message);

        }
    }
}
