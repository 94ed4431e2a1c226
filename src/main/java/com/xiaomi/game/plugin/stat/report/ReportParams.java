package com.xiaomi.game.plugin.stat.report;

import android.content.Context;

/** What a stat report is about: the app, its channel, an extra value, and whether it came through a promotion. */
class ReportParams {
    final Context context;
    final String appId;
    final String channel;
    String extra;
    private boolean promo;

    ReportParams(Context context, String appId, String channel) {
        this.context = context;
        this.appId = appId;
        this.channel = channel;
    }

    Context getContext() {
        return context;
    }

    String getAppId() {
        return appId;
    }

    String getChannel() {
        return channel;
    }

    boolean isPromo() {
        return promo;
    }

    /** Marks the report as one for a promoted install. */
    void onPromo() {
        promo = true;
    }
}
