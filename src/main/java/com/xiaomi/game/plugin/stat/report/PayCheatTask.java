package com.xiaomi.game.plugin.stat.report;

import android.content.Context;

/** The pay-check report of one payment way; PayCheatRunnable sends it. */
class PayCheatTask {
    final ReportParams params;
    final Context context;
    final String payType;

    PayCheatTask(ReportParams params, String payType) {
        this.params = params;
        this.context = params.getContext();
        this.payType = payType;
    }
}
