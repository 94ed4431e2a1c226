/*
 * A started Android service that, given a positive interval in milliseconds through the
 * "robot_interval_time" extra, repeatedly posts a RobotRegisterTencentEvent to the shared bus from
 * a java.util.Timer thread. onCreate builds the timer and a first task. Each valid start command
 * cancels the current task, builds a fresh one and schedules it with the interval as both delay
 * and period. onDestroy cancels both and drops the references.
 */
package com.ks.kaishustory.storymachine;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.event.robot.RobotRegisterTencentEvent;
import com.ks.kaishustory.utils.BusProvider;

import java.util.Timer;
import java.util.TimerTask;

public class RobotRegisterService extends Service {

    /**
     * Last interval read from a start intent, in milliseconds.
     */
    private long mIntervalTime = 0;
    private boolean isTaskRunning;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, not bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        registerTimer = new Timer();
        registerTask = newRegisterTask();
        super.onCreate();
    }

    private TimerTask newRegisterTask() {
        return new TimerTask() {
            @Override
            public void run() {
                // Cleared on every run; a later start command replaces the task and schedules
                // the new one.
                isTaskRunning = false;
                // Runs on the timer's own thread, not the main thread.
                BusProvider.getInstance().post(new RobotRegisterTencentEvent());
            }
        };
    }

    private Timer registerTimer;
    private TimerTask registerTask;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        VdsAgent.onServiceStartCommand(this, intent, flags, startId);
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        // Example: an extra of 30000 posts the first event 30 s after this call and then every 30
        // s. A missing extra reads as 0, and the early return leaves any existing schedule
        // running.
        mIntervalTime = intent.getLongExtra("robot_interval_time", 0);
        if(mIntervalTime < 1){
            return super.onStartCommand(intent, flags, startId);
        }
        if (registerTimer == null) {
            registerTimer = new Timer();
        }
        if (registerTask != null) {
            // A scheduled task can't be rescheduled, so replace it to apply the current interval.
            registerTask.cancel();
            registerTask = newRegisterTask();
            isTaskRunning = false;
        }
        if (mIntervalTime > 0 && registerTimer != null && registerTask != null && !isTaskRunning) {
            isTaskRunning = true;
            try {
                // Timer.schedule throws if the timer or task is already cancelled or scheduled;
                // the exception is only logged, so nothing runs until the next valid start.
                registerTimer.schedule(registerTask, mIntervalTime, mIntervalTime);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        if (registerTask != null) {
            registerTask.cancel();
        }
        if (registerTimer != null) {
            registerTimer.cancel();
        }
        isTaskRunning = false;
        registerTask = null;
        registerTimer = null;
        super.onDestroy();
    }

}
