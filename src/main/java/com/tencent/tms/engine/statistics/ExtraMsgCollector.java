package com.tencent.tms.engine.statistics;

import android.content.Context;
import android.os.Build;

/**
 * The extra message a crash report carries: the phone model, its system version and the app's
 * package.
 */
public class ExtraMsgCollector {

    public String getExtraMsg(Context context) {
        return "model=" + Build.MODEL + ";sdk=" + Build.VERSION.SDK_INT
                + ";package=" + (context == null ? "" : context.getPackageName());
    }
}
