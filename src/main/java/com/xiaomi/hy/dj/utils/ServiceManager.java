package com.xiaomi.hy.dj.utils;

import com.xiaomi.hy.dj.channel.MilinkManager;

/** Starts the MiLink channel before the first request and opens it again before later ones. */
public class ServiceManager {
    private static final ServiceManager INSTANCE = new ServiceManager();
    private boolean started;

    public static ServiceManager getInstance() {
        return INSTANCE;
    }

    public synchronized void start() {
        started = true;
        MilinkManager.getInstance().clientAdapter.initUseChannelMode();
    }

    public synchronized void refresh() {
        if (started && !MilinkManager.getInstance().isAvailable()) {
            MilinkManager.getInstance().clientAdapter.initUseChannelMode();
        }
    }
}
