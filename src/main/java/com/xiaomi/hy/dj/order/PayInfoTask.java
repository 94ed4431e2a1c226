/*
 * Fetches the transaction data that one payment method needs to pay an order, on a background
 * thread, and reports it to a Handler. The constructor reads the purchase the same way as order
 * creation, adds card details from an SZFOrderPurchase, and starts the thread. run() sends the
 * order id, fee value, display name and payment as encrypted, signed parameters. It then verifies
 * the signed reply, decrypts it and picks one payment string. Success posts RESULT_20006 with a
 * map holding payType and payinfo. A failure in the request or reply handling posts RESULT_20008
 * with code "3063".
 */
package com.xiaomi.hy.dj.order;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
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
import com.xiaomi.hy.dj.purchase.SZFOrderPurchase;
import com.xiaomi.hy.dj.purchase.UnrepeatPurchase;
import com.xiaomi.hy.dj.stat.StatReporter;
import com.xiaomi.hy.dj.utils.Base64Util;
import com.xiaomi.hy.dj.utils.CryptoUtil;
import com.xiaomi.hy.dj.utils.QueryStringUtil;
import com.xiaomi.hy.dj.utils.SignUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取支付信息异步任务,属于某个支付方式的
 *
 */
@NBSInstrumented
public class PayInfoTask implements Runnable {

    private Context context;
    private String appId;
    private String appKey;
    private String amount;
    private String orderId;
    private String displayName;
    private String feeValue;
    /**
     * Sent to the server, and decides whether card fields are added and whether the PAYECO reply
     * layout is used. It is echoed back as payType.
     */
    private String payment;
    private String chargeCode;
    /**
     * Card number, password, type and face value. They are set only for an SZFOrderPurchase and
     * sent only when the payment check in run() matches.
     */
    private String cardNo;
    private String cardPwd;
    private String cardType;
    private String cardMoney;
    private Handler handler;
    private Purchase purchase;

    /**
     * Type checks run in sequence, so a later matching type overwrites earlier values. An
     * UnrepeatPurchase or RepeatPurchase without a charge code, or a FeePurchase without a fee
     * value, throws IllegalArgumentException, and no thread is started. Example: an OrderPurchase
     * that is none of the other types first gets feeValue "-1", then its own fee value, display
     * name and order id.
     */
    public PayInfoTask(Context context, Handler handler, Purchase purchase,
            AppInfo appInfo, String payment) {
        this.purchase = purchase;
        this.handler = handler;
        this.context = context;
        appId = appInfo.getAppid();
        appKey = appInfo.getAppkey();
        this.payment = payment;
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

        // Purchases that are not a FeePurchase default feeValue to "-1", so the amount parameter
        // has a value unless a later block replaces it.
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
            OrderPurchase orderPurchase = (OrderPurchase) purchase;
            feeValue = orderPurchase.getFeeValue();
            displayName = orderPurchase.getDisplayName();
            orderId = orderPurchase.getMiOrderId();
        }

        // Card fields are copied without checks, and they stay null for other purchase types.
        if (purchase instanceof SZFOrderPurchase) {
            SZFOrderPurchase szfOrderPurchase = (SZFOrderPurchase) purchase;
            cardNo = szfOrderPurchase.getCardNo();
            cardPwd = szfOrderPurchase.getCardPwd();
            cardType = szfOrderPurchase.getCardType();
            cardMoney = szfOrderPurchase.getCardMoney();
        }
        // Logged on the caller's thread just before the worker starts.
        Log.e("getpayinfotask--->","begin to run get payinfo");
        // Starting the thread last makes every field above visible to run(). The constructor
        // returns before the request is made.
        new Thread(this).start();
    }


    /**
     * Exceptions outside the try blocks, such as from the token lookups, propagate on the worker
     * thread without a handler message.
     */
    @Override
    public void run() {
        Map<String, Object> params = HttpApiClient.buildCommonParams(context);
        //业务参数
        params.put("devAppId", appId);
        params.put("openId", TokenManager.getInstance().getToken(context).getOpenId());
        params.put("payment", payment);
        params.put("orderId", orderId);
        // The server's amount parameter carries feeValue. The quantity held in the amount field is
        // not sent by this task.
        params.put("amount", feeValue);
        params.put("displayName", displayName);
        params.put("tradeType", "");
        if ("".equals(payment)){
            params.put("cardNo",cardNo);
            params.put("",cardPwd);
            params.put("cardType",cardType);
            params.put("cardMoney",cardMoney);
        }
        //加密业务参数
        String encryptjson = "";
        // Uses the same scheme as order creation: JSON, encrypted with the key from
        // CryptoUtil.generateKey, then Base64-encoded. On failure the trace is printed and the
        // initial value is sent.
        try {
            byte[] key = CryptoUtil.generateKey("");
            JSONObject object = new JSONObject(params);
            byte[] encryptBytes = CryptoUtil.encrypt(NBSJSONObjectInstrumentation.toString(object), key);
            encryptjson = Base64Util.encode(encryptBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, String> kv = new HashMap<>();
        kv.put("session", TokenManager.getInstance().getToken(context).getSession());
        // uid falls back to the openId when the token has no uid.
        kv.put("uid", !TextUtils.isEmpty(TokenManager.getInstance().getToken(context).getUid()) ? TokenManager.getInstance().getToken(context).getUid() : TokenManager.getInstance().getToken(context).getOpenId());
        kv.put("", encryptjson);
        //生成签名
        String sign = "";
        try {
            // Signed over the query string with the getTransactionData uri path appended, using
            // appKey plus "&key" as the key. sign is put into kv only afterwards.
            String signstr = QueryStringUtil.build(kv);
            signstr += "&uri=/order-manager/order/v3/getTransactionData";
            sign = SignUtil.sign(signstr, appKey + "&key");
        } catch (Exception e) {
            e.printStackTrace();
        }
        kv.put("sign", sign);

        HttpApiClient httpApiClient = new HttpApiClient(context);
        try {
            String postret = httpApiClient
                    .requestGet("https://mis.g.mi.com/order-manager/order/v3/getTransactionData", kv);
            // A null reply is counted as stat 3060 but reaches the handler as code "3063".
            if (postret == null) {
                StatReporter.getInstance().report(3060);
                Map<String, String> map = new HashMap<>(3);
                map.put("code", "3063");
                Message message = handler.obtainMessage();
                message.what = ResultCodes.RESULT_20008;
                message.obj = map;
                handler.sendMessage(message);
                return;
            }
            byte[] afterdecode = Base64Util.decode(postret);
            String afterdecodestr = new String(afterdecode, "UTF-8");
            Logger2.error("getPayInfo",afterdecodestr);
            JSONObject afterdecodejo = NBSJSONObjectInstrumentation.init(afterdecodestr);
            String tempsign = afterdecodejo.optString("sign");
            String data = afterdecodejo.optString("data");
            String errorMsg = afterdecodejo.optString("errorMsg");
            String errcode = afterdecodejo.optString("errcode");
            // The reply's signature is rebuilt from errcode, errorMsg and data. Both a match and
            // errcode "200" are required before data is decrypted.
            Map<String, Object> params1 = new HashMap<>();
            params1.put("errcode", errcode);
            params1.put("errorMsg", errorMsg);
            params1.put("data", data);
            Logger2.error("data",data);
            String sign1 = QueryStringUtil.build(params1);
            sign1 += "&uri=/order-manager/order/v3/getTransactionData";
            String signtemp = SignUtil.sign(sign1, appKey + "&key");
            if (signtemp.equals(tempsign) && errcode.equals("200")) {
                byte[] bytes = Base64Util.decode(data);
                byte[] key = CryptoUtil.generateKey("");
                // 解密
                byte[] decryptBytes = CryptoUtil.decrypt(bytes, key);
                String result = new String(decryptBytes, "utf-8");
                Logger2.error("getPayInfo",result);
                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(result);
                String schemeUrl = jsonObject.optString("schemeUrl");
                String codeUrl = jsonObject.optString("codeUrl");
                String payinfo = jsonObject.optString("");
                String referer = jsonObject.optString("referer");
                // PAYECO replies carry their fields at the top level. Seven of them are copied
                // into a new JSON object sent as payinfo, and the method returns, so the branches
                // below are skipped. If building that object throws, the flow falls through to
                // them.
                if ("PAYECO".equals(payment)) {
                    JSONObject payecoinfo = new JSONObject();
                    try {
                        payecoinfo.put("Amount",jsonObject.optString("Amount"));
                        payecoinfo.put("MerchOrderId",jsonObject.optString("MerchOrderId"));
                        payecoinfo.put("MerchantId",jsonObject.optString("MerchantId"));
                        payecoinfo.put("Sign",jsonObject.optString("Sign"));
                        payecoinfo.put("OrderId",jsonObject.optString("OrderId"));
                        payecoinfo.put("TradeTime",jsonObject.optString("TradeTime"));
                        payecoinfo.put("Version",jsonObject.optString("Version"));
                        Map<String, Object> map = new HashMap<>();
                        map.put("payType", payment);
                        map.put("payinfo", NBSJSONObjectInstrumentation.toString(payecoinfo));
                        Message message = handler.obtainMessage();
                        message.obj = map;
                        message.what = ResultCodes.RESULT_20006;
                        handler.sendMessage(message);
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Logger2.error("", payinfo);
                Logger2.error("referer", referer);
                //有scheme默认用scheme
                if (!TextUtils.isEmpty(schemeUrl)) {
                    Map<String, Object> map = new HashMap<>(3);
                    map.put("payType", payment);
                    map.put("payinfo", schemeUrl);
                    Message message = handler.obtainMessage();
                    message.what = ResultCodes.RESULT_20006;
                    message.obj = map;
                    handler.sendMessage(message);
                } else if (!TextUtils.isEmpty(payinfo)) {//如果payinfo非空
                    //有专门的客户端特定字段返回
                    Map<String, Object> map = new HashMap<>(3);
                    map.put("payType", payment);
                    map.put("payinfo", payinfo);
                    // referer reaches the handler only in this branch.
                    map.put("referer", referer);
                    Message message = handler.obtainMessage();
                    message.what = ResultCodes.RESULT_20006;
                    message.obj = map;
                    handler.sendMessage(message);

                } else {//有codeUrl
                    Map<String, Object> map = new HashMap<>(3);
                    map.put("payType", payment);
                    map.put("payinfo", codeUrl);
                    Message message = handler.obtainMessage();
                    message.what = ResultCodes.RESULT_20006;
                    message.obj = map;
                    handler.sendMessage(message);
                }
            } else {
                StatReporter.getInstance().report(3063);
                Map<String, String> map = new HashMap<>(3);
                map.put("code", "3063");
                Message message = handler.obtainMessage();
                message.what = ResultCodes.RESULT_20008;
                message.obj = map;
                handler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            StatReporter.getInstance().report(3063);
            Map<String, String> map = new HashMap<>(3);
            map.put("code", "3063");
            Message message = handler.obtainMessage();
            message.what = ResultCodes.RESULT_20008;
            message.obj = map;
            handler.sendMessage(message);
        }

    }
    }
