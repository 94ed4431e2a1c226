package com.ks.kaishustory;

import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.ks.kaishustory.ui.receiver.NetWorkChangeReceiver;

/**
 * The application of the main module: registers the network change receiver.
 */
public class MainApplication extends KsApplication {
    private static MainApplication sInstance;
    private NetWorkChangeReceiver mNetReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    public static MainApplication getInstance() {
        return sInstance;
    }

    /**
     * Registers the network change receiver once.
     */
    public void registNetReceiver() {
        if (mNetReceiver != null) {
            return;
        }
        mNetReceiver = new NetWorkChangeReceiver();
        registerReceiver(mNetReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
