package com.tencent.tms.engine.statistics;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * The service the statistics start with a task in "extres_stat_action" (0 daily active, 1 report,
 * 2 reset QIMEI, 3 close-all change, 4 opt report). The statistics have no server in this build,
 * so each task is only logged.
 */
public class QubeStatService extends Service {
    private static final String TAG = "QubeStatService";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int action = intent == null ? -1 : intent.getIntExtra("extres_stat_action", -1);
        Log.d(TAG, "stat action " + action);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
