/*
 * Copies the three known keys out of Alipay's result map into fields. Other keys are ignored, and
 * a null map leaves all three fields null. The getters and toString only read those fields.
 */
package com.ks.kaishustory.kspay.protocal;

import android.text.TextUtils;

import java.util.Map;

/**
 * The map that Alipay's PayTask.payV2 answers: resultStatus ("9000" paid, "6001" cancelled, ...),
 * result and memo.
 */
public class AliPayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public AliPayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        // TextUtils.equals accepts a null key without throwing. A key that is absent leaves its
        // field null, so callers must handle a null status.
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    @Override
    public String toString() {
        // Fields are printed as they are, so an unset one shows as null inside the braces.
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
