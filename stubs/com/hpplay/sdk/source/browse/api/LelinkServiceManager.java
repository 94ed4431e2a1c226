// Stand-in for the Lebo (hpplay) screen-casting SDK, which no registry serves. Screen casting needs a TV on the
// local network: a search here finds none (the browse listener gets an empty list), so nothing is ever
// connected or cast.
package com.hpplay.sdk.source.browse.api;

import android.content.Context;

import java.util.Collections;

public class LelinkServiceManager implements ILelinkServiceManager {
    private static LelinkServiceManager instance;
    private IBrowseListener browseListener;

    private LelinkServiceManager() {
    }

    public static synchronized ILelinkServiceManager getInstance(Context context) {
        if (instance == null) {
            instance = new LelinkServiceManager();
        }
        return instance;
    }

    @Override
    public void setDebug(boolean debug) {
    }

    @Override
    public void setLelinkSetting(LelinkSetting setting) {
    }

    @Override
    public void setOnBrowseListener(IBrowseListener listener) {
        browseListener = listener;
    }

    /** Searches the network for TVs: there are none here. */
    @Override
    public void browse(int type) {
        if (browseListener != null) {
            browseListener.onBrowse(IBrowseListener.BROWSE_SUCCESS, Collections.<LelinkServiceInfo>emptyList());
        }
    }

    @Override
    public void stopBrowse() {
    }
}
