/*
 * Builds a JSON object that names the carrier of the active data SIM and the kind of connection
 * that is up, each as a string code. getOperatorInfo checks the phone-state permission first, then
 * loads SIM data into the SimInfoManager singleton; getOperatorType reads that data back, so the
 * load must come first. getOperatorType falls back from the default data slot's SIM to
 * TelephonyManager and then to the IMSI prefix. getNetworkType reads the active NetworkInfo and,
 * on Wi-Fi, asks isMobileDataEnabled whether cellular data is also on. Failures are swallowed and
 * become code 0 or an errorDes entry.
 */
package com.g.bratanix.operator;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.g.bratanix.app.cache.PermissionUtil;
import com.g.bratanix.util.Logger2;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public final class OperatorInfo {

    /**
     * Returns operatorType and networkType as decimal strings, e.g.
     * {"operatorType":"1","networkType":"2"}, or errorDes when the permission is missing or
     * something throws. An exception after a put leaves the earlier keys beside errorDes.
     */
    public static JSONObject getOperatorInfo(Context context) {
        JSONObject jo = new JSONObject();
        try {
            if (!PermissionUtil.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                Logger2.log("用户未授权READ_PHONE_STATE");
                jo.put("errorDes", "用户未授权READ_PHONE_STATE");
                return jo;
            }

            SimInfoManager.getInstance().loadSimInfo(context);

            int operatorType = getOperatorType(context);
            int networkType = getNetworkType(context);
            jo.put("operatorType", String.valueOf(operatorType));
            jo.put("networkType", String.valueOf(networkType));
        } catch (Exception e) {
            try {
                jo.put("errorDes", "发生未知错误");
            } catch (JSONException ee) {
                ee.printStackTrace();
            }
        }
        return jo;
    }

    /**
     * Maps the MCC+MNC code of the data SIM to 1, 2 or 3 by the case groups below. It returns 0
     * when no code is found, when the code is not listed, or when anything throws.
     */
    private static int getOperatorType(Context context) {
        try {
            SimInfoManager.SimInfo simInfo = SimInfoManager.getInstance().getSimInfo(context);
            String operator = "";
            // Only the slot whose index equals the default data slot is used. If neither slot
            // matches, operator stays empty and the system fallback runs.
            int usedSlot = simInfo.defaultDataSlot;
            if (simInfo.slotIndex1 == usedSlot) {
                operator = simInfo.operator1;
            } else if (simInfo.slotIndex2 == usedSlot) {
                operator = simInfo.operator2;
            }
            if (TextUtils.isEmpty(operator)) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                operator = telephonyManager.getSimOperator();
                if (TextUtils.isEmpty(operator)) {
                    String imsi = SubscriberIdProvider.getInstance(context).getImsi();
                    if (!TextUtils.isEmpty(imsi)) {
                        // An IMSI starts with MCC and MNC, so its first five characters give the
                        // same code as getSimOperator; an IMSI beginning 46001 selects 2. An IMSI
                        // shorter than five characters throws, which is caught and yields 0.
                        operator = imsi.substring(0, 5);
                    }
                }
            }
            if (!TextUtils.isEmpty(operator)) {
                switch (operator) {
                    case "46000":
                    case "46002":
                    case "46007":
                    case "46004":
                        return 1;
                    case "46001":
                    case "46006":
                    case "46009":
                        return 2;
                    case "46003":
                    case "46005":
                    case "46011":
                        return 3;
                }
            }
        } catch (Exception e) {
            //do nothing;
        }
        return 0;
    }

    /**
     * Returns 3 for Wi-Fi with mobile data also on, 2 for Wi-Fi only and 1 for mobile data only.
     * It returns 0 for no available network, for any other connection type, or on any error.
     */
    private static int getNetworkType(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable()) {
                int type = networkInfo.getType();
                if (type == ConnectivityManager.TYPE_WIFI) {
                    // Reporting Wi-Fi plus data needs CHANGE_NETWORK_STATE; without it the result
                    // is 2 even when data is on.
                    boolean hasCtc = PermissionUtil.hasPermission(context, Manifest.permission.CHANGE_NETWORK_STATE);
                    if (hasCtc && isMobileDataEnabled(context, connectivityManager)) {
                        return 3;//WiFi+数据流量
                    } else {
                        return 2;//仅WiFi
                    }
                } else if (type == ConnectivityManager.TYPE_MOBILE) {
                    return 1; //仅数据流量
                }
            }
        } catch (Throwable e) {
        }
        return 0; //无网络连接或异常
    }


    /**
     * Calls the hidden getMobileDataEnabled method on the given ConnectivityManager instance by
     * reflection. An empty IMSI returns false without trying, and any reflection failure also
     * yields false.
     */
    private static boolean isMobileDataEnabled(Context context, ConnectivityManager field) {
        try {
            if (TextUtils.isEmpty(SubscriberIdProvider.getInstance(context).getImsi())) {
                return false;
            } else {
                Method getMobileDataEnabledMethod = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
                getMobileDataEnabledMethod.setAccessible(true);
                return (Boolean) getMobileDataEnabledMethod.invoke(field);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
