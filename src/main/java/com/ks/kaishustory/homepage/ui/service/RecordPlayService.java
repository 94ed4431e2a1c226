package com.ks.kaishustory.homepage.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Plays a recorded work in the background.
 */
public class RecordPlayService extends Service {
    private final IBinder mBinder = new RecordPlayingBinder();

    public class RecordPlayingBinder extends Binder {
        public RecordPlayService getService() {
            return RecordPlayService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}
