/*
 * Between onHostResume and onHostPause it keeps a broadcast receiver for connectivity changes. On
 * each change it asks ConnectivityManager for the active network and maps it to one of four type
 * strings. It calls the listener only when that string differs from the last one sent. mRegistered
 * makes repeated resume or pause calls do nothing, and onHostDestroy only unregisters.
 */
package com.shuyu.gsyvideoplayer.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Watches the network type while its host is resumed and reports each change of the type
 * (CONNECTION_TYPE_NONE, _WIFI, _MOBILE, ...).
 */
public class NetInfoModule {

    public static final String CONNECTION_TYPE_NONE = "NONE";
    public static final String CONNECTION_TYPE_UNKNOWN = "UNKNOWN";
    public static final String CONNECTION_TYPE_WIFI = "WIFI";
    public static final String CONNECTION_TYPE_MOBILE = "MOBILE";

    public interface NetChangeListener {
        void changed(String state);
    }

    /**
     * Used for both registering and unregistering, so the same context must still be valid at
     * pause.
     */
    private final Context mContext;
    private final NetChangeListener mListener;
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                updateAndSendConnectionType();
            }
        }
    };
    private boolean mRegistered;
    /**
     * Starts empty, which no type equals, so the first broadcast always reaches the listener;
     * pause does not reset it.
     */
    private String mConnectivity = "";

    public NetInfoModule(Context context, NetChangeListener listener) {
        this.mContext = context;
        this.mListener = listener;
    }

    public void onHostResume() {
        if (!mRegistered) {
            // No handler is given, so onReceive, and with it the listener, runs on the main
            // thread.
            mContext.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            mRegistered = true;
        }
    }

    public void onHostPause() {
        if (mRegistered) {
            // Unregistering a receiver that is not registered throws IllegalArgumentException; the
            // flag keeps that from happening.
            mContext.unregisterReceiver(mReceiver);
            mRegistered = false;
        }
    }

    public void onHostDestroy() {
        onHostPause();
    }

    public String getCurrentConnectionType() {
        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that is present but not connected counts as NONE, before its type is looked
        // at.
        if (info == null || !info.isConnected()) {
            return CONNECTION_TYPE_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return CONNECTION_TYPE_WIFI;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return CONNECTION_TYPE_MOBILE;
        }
        // Any other connected type, such as ethernet, is reported as UNKNOWN.
        return CONNECTION_TYPE_UNKNOWN;
    }

    private void updateAndSendConnectionType() {
        String current = getCurrentConnectionType();
        // Example: last sent "WIFI" and now "MOBILE" reports once; a further broadcast still
        // giving "MOBILE" reports nothing.
        if (!current.equals(mConnectivity)) {
            mConnectivity = current;
            if (mListener != null) {
                mListener.changed(current);
            }
        }
    }
}
