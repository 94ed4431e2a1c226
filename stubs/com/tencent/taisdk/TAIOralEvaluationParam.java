// Stand-in for the Tencent Cloud oral evaluation SDK (com.tencent.taisdk): a paid cloud service that no
// registry serves. It judges no pronunciation: it records the phone's microphone (or takes the audio it is
// given) and scores the sound by its loudness alone, as TAIOralEvaluation's comment says.
package com.tencent.taisdk;

import android.content.Context;

public class TAIOralEvaluationParam {
    public Context context;
    public String sessionId;
    public String appId;
    public String soeAppId;
    public String secretId;
    public String secretKey;
    public String token;
    public int workMode;
    public int evalMode;
    public int storageMode;
    public int fileType;
    public int serverType;
    public int textMode;
    public double scoreCoeff;
    public String refText;
    public int timeout;
    public int retryTimes;
}
