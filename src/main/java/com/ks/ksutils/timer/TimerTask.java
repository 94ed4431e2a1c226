/*
 * A once-per-second stopwatch that a Handler drives: start() resets the counters and posts this
 * task after one second, and each run() advances seconds and minutes, shows "mm:ss" through the
 * callback and reposts itself while alive. When the total seconds reach the maximum duration, it
 * stops posting and calls countDownOver instead. stop() removes pending posts, hides the text and
 * reports whether less than one second was counted. Handler, callback, alive and the minute and
 * second fields are inherited and shared with those base members.
 */
package com.ks.ksutils.timer;

public class TimerTask extends TimerTaskBase implements Runnable {

    /**
     * Milliseconds, compared in whole seconds: 60500 gives 60500 / 1000 = 60, so the timer ends on
     * the 60th tick. With the one-argument constructor it stays 0, and the total (at least 1 after
     * the increment) never equals 0, so only stop() ends it.
     */
    private long mMaxDuration;

    public TimerTask(Callback callback) {
        super(callback);
    }

    public TimerTask(Callback callback, int maxDuration) {
        super(callback);
        mMaxDuration = maxDuration;
    }

    private int recordTotalSeconds;

    @Override
    public long getRecordTotalSeconds() {
        return recordTotalSeconds;
    }

    @Override
    public void run() {
        recordingTimeSeconds++;
        recordTotalSeconds++;
        // Seconds roll into minutes on the 60th tick, so the display goes from 00:59 to 01:00.
        if (recordingTimeSeconds == 60) {
            recordingTimeSeconds = 0;
            recordingTimeMinutes++;
        }
        // An equality test, so the end fires exactly once, on that tick, and this branch does not
        // repost, which ends the chain.
        if (recordTotalSeconds == (mMaxDuration / 1000)) {
            if (handler != null) {
                handler.removeCallbacks(this);
            }
            if (callback != null) {
                callback.countDownOver();
            }
        } else {

            if (callback != null) {
                callback.setText(String.format("%02d:%02d", recordingTimeMinutes, recordingTimeSeconds));
            }
            // Checking alive keeps a run that is already executing after stop() from posting
            // itself again.
            if (alive && handler != null) {
                handler.postDelayed(this, 1000);
            }
        }

    }

    @Override
    public void start() {
        alive = true;
        recordingTimeMinutes = 0;
        recordingTimeSeconds = 0;
        recordTotalSeconds = 0;
        if (callback != null) {
            callback.setText(String.format("%02d:%02d", recordingTimeMinutes, recordingTimeSeconds));
            callback.setTextVisible(true);
        }
        if (handler != null) {
            handler.postDelayed(this, 1000);
        }
    }

    @Override
    public boolean stop() {
        boolean recordTooShort = false;
        // A stop before the first tick (total still 0) counts as too short, and the method returns
        // true.
        if (callback != null && recordTotalSeconds < 1) {
            callback.recordTimeTooShort();
            recordTooShort = true;
        }
        if (callback != null) {
            callback.setTextVisible(false);
        }
        alive = false;
        if (handler != null) {
            handler.removeCallbacks(this);
        }
        return recordTooShort;
    }
}
