/*
 * Holds the credential constants that GameRecordVoiceHelper copies into every
 * TAIOralEvaluationParam; hcmAppId is not read there.
 */
package com.ks.kaishustory.edenpage.util;

public class OralPrivateInfo {

    // 云API密钥信息
    public static final String appId = "YOUR_APP_ID";
    public static final String hcmAppId = "";
    public static final String soeAppId = "";
    public static final String secretId = "YOUR_SECRET_ID";
    public static final String secretKey = "YOUR_SECRET_KEY";
    public static final String token = "";
}
