package com.ks.ksurirouter.delegate;

import android.content.Context;

/**
 * Opens the app's page of a routed link: its page name and its parameters (JSON).
 */
public interface KsPageDelegate {
    void handlePage(Context context, String page, String pageParams);
}
