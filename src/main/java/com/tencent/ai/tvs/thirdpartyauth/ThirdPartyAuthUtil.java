/*
 * Starts an external auth flow and supplies user-center base URLs. getUserCenterBaseUrl picks a
 * domain from the login environment held by LoginProxy. requestCloudDDAuth uses buildAuthUri to
 * pack the current account and a device into a custom-scheme URI, then opens it with a view
 * intent. The account fields are read from the AccountInfoManager singleton at call time. If no
 * activity can handle the URI, the same intent is pointed at a web download page instead.
 */
package com.tencent.ai.tvs.thirdpartyauth;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.ai.tvs.LoginProxy;
import com.tencent.ai.tvs.base.log.DMLog;
import com.tencent.ai.tvs.core.account.AccountInfoManager;
import com.tencent.ai.tvs.core.common.TVSDevice;
import com.tencent.ai.tvs.env.ELoginEnv;
import com.tencent.ai.tvs.env.ELoginPlatform;
import com.tencent.ai.tvs.env.EUserAttrType;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public final class ThirdPartyAuthUtil {
    public static final String LOG_TAG = "ThirdPartyAuthUtil";

    private ThirdPartyAuthUtil() {
    }

    /**
     * FORMAL and any env not listed use the default domain, and INNER_DEV and TEST use the test
     * domain. Only EX looks at userAttrType: EX with HOMEPAGE gives the default domain, while EX
     * with QQ_MUSIC, which is not in the list, gives the gray domain.
     */
    public static String getUserCenterBaseUrl(@Nullable EUserAttrType userAttrType) {
        String defaultDomain;
        String betaDomain;
        String grayDomain;
        ELoginEnv loginEnv = LoginProxy.getInstance().getEnv();
        switch (loginEnv) {
            case FORMAL:
                defaultDomain = "https://usercenter.example";
                return defaultDomain;

            case INNER_DEV:
            case TEST:
                betaDomain = "https://usercenter-test.example";
                return betaDomain;

            case EX:
                defaultDomain = "https://usercenter.example";
                grayDomain = "https://usercenter-gray.example";

                // 用户中心常规页面在 EX 环境仍走正式域名，其余（含 null）走灰度域名
                if (userAttrType == EUserAttrType.HOMEPAGE
                    || userAttrType == EUserAttrType.CPOPERATION
                    || userAttrType == EUserAttrType.INFOSETTING
                    || userAttrType == EUserAttrType.AGREEMENT
                    || userAttrType == EUserAttrType.AGREEMENT_V1
                    || userAttrType == EUserAttrType.PRIVACY
                    || userAttrType == EUserAttrType.FEEDBACK
                    || userAttrType == EUserAttrType.RECHARGE) {
                    return defaultDomain;
                }
                return grayDomain;

            default:
                defaultDomain = "https://usercenter.example";
                return defaultDomain;
        }
    }

    /**
     * Returns null when platform is null, when productId, dsn or guid is empty, or when either
     * JSON object fails to build. Callers treat null as nothing to open. accttype is
     * platform.ordinal(), so reordering the ELoginPlatform constants changes the value sent.
     */
    private static String buildAuthUri(Context context,
                                       ELoginPlatform platform,
                                       String productId,
                                       String dsn,
                                       String guid,
                                       String className,
                                       String redirectUrl) {
        if (platform == null
            || TextUtils.isEmpty(productId)
            || TextUtils.isEmpty(dsn)
            || TextUtils.isEmpty(guid)) {
            return null;
        }

        String accountInfoJson = null;
        String deviceInfoJson = null;

        AccountInfoManager infoManager = AccountInfoManager.getInstance();

        try {
            JSONObject deviceInfo;
            JSONObject accountInfo = new JSONObject();
            accountInfo.put("accttype", platform.ordinal());
            accountInfo.put("acctappid", infoManager.getAppID());
            accountInfo.put("acctopenid", infoManager.getOpenID());
            accountInfo.put("accttoken", infoManager.getAccessToken());

            deviceInfo = new JSONObject();
            deviceInfo.put("devproductid", productId);
            deviceInfo.put("devdsn", dsn);
            deviceInfo.put("devguid", guid);

            // Both strings are set only after every put has succeeded. A JSONException therefore
            // leaves them null and leads to the null return below.
            accountInfoJson = NBSJSONObjectInstrumentation.toString(accountInfo);
            deviceInfoJson = NBSJSONObjectInstrumentation.toString(deviceInfo);
        } catch (JSONException ignore) {
        }

        if (accountInfoJson == null || deviceInfoJson == null) {
            return null;
        }

        // Uri.Builder percent-encodes each JSON string as a query value. The caller's package
        // name, className and redirectUrl are appended as given.
        return Uri
            .parse("dingdang://auth_clouddingdang")
            .buildUpon()
            .appendQueryParameter("acct", accountInfoJson)
            .appendQueryParameter("devinfo", deviceInfoJson)
            .appendQueryParameter("thirdpackagename", context.getPackageName())
            .appendQueryParameter("thirdactfullname", className)
            .appendQueryParameter("ddAuthRedirectUrl", redirectUrl)
            .build()
            .toString();
    }


    /**
     * 打开叮当 App 授权页，无法打开时跳转到下载页
     */
    public static void requestCloudDDAuth(Context context, TVSDevice device, final String className, final String redirectUrl) {
        // Without a platform on the current account, nothing is launched and the caller gets no
        // signal.
        ELoginPlatform platform = AccountInfoManager.getInstance().getPlatformType();
        if (platform == null) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);

        try {
            // If buildAuthUri returns null, nothing is opened.
            String uriData = buildAuthUri(context, platform, device.productID, device.dsn, device.guid, className, redirectUrl);
            DMLog.pd(LOG_TAG, "requestCloudDDAuth: " + device);
            if (uriData == null) {
                return;
            }

            intent.setData(Uri.parse(uriData));
            // Tying the intent to one package makes startActivity throw ActivityNotFoundException
            // when that app is not installed, which sends control to the fallback below.
            intent.setPackage("com.tencent.ai.dobby");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            // Clearing the package lets any handler open the download page. This second
            // startActivity is outside the try, so an exception here reaches the caller.
            intent.setPackage(null);
            intent.setData(Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.tencent.ai.dobby"));
            context.startActivity(intent);
        }
    }

}
