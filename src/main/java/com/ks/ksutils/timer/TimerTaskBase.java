package com.ks.ksutils.timer;

import android.os.Handler;
import android.os.Looper;

/**
 * A timer of a recording, ticking on the main thread.
 */
public abstract class TimerTaskBase {
    protected final Callback callback;
    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected volatile boolean alive;
    protected int recordingTimeSeconds;
    protected int recordingTimeMinutes;

    public TimerTaskBase(Callback callback) {
        this.callback = callback;
    }

    public abstract long getRecordTotalSeconds();

    public abstract void start();

    /**
     * Stops the timer; true when the recording was too short.
     */
    public abstract boolean stop();
}
