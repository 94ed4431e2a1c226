/*
 * Counts seconds of video play and reports the total to the server. startRecordTime starts a Timer
 * whose RecordTask adds one to the shared counter each second, and cancelRecordTime stops it.
 * uploadVideoDuration sends a snapshot of the counter and subtracts that snapshot once the server
 * answers OK. The timer thread and the reply callback both change the counter while holding the
 * helper's own lock, and the field is volatile so reads without the lock see the latest count.
 */
package com.ks.kaishustory.coursepage.util;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.service.KaishuService;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.utils.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 记录视频播放时长
 */

public class UploadVideoDurationHelper {

    private final String TAG = "record_video";
    private Timer mRecordTimer;
    private RecordTask mRecordTask;
    private boolean isRegisterRunnable;//记录timer是否已经开启
    /**
     * Seconds counted and not yet confirmed as uploaded; stopping the timer keeps this value, so a
     * later start adds on to it.
     */
    private volatile long mRecordDuration;
    private KaishuService mService = new KaishuServiceImpl();


    public void startRecordTime() {
        LogUtil.d("开始记录时间-----------------------------------------");
        // The flag keeps a second call from starting a second timer, which would add two per
        // second.
        if (!isRegisterRunnable) {
            mRecordTimer = new Timer();
            mRecordTask = new RecordTask();
            // Zero delay means the first tick runs at once, so the count reaches 1 as soon as
            // recording starts.
            mRecordTimer.schedule(mRecordTask, 0, 1000);
            isRegisterRunnable = true;
        }
    }

    public void cancelRecordTime() {
        LogUtil.d("停止记录时间-----------------------------------------");
        // A cancelled Timer cannot be scheduled again, so startRecordTime always builds a new
        // Timer and task.
        isRegisterRunnable = false;
        if (mRecordTimer != null) {
            mRecordTimer.cancel();
            mRecordTimer = null;
        }
        if (mRecordTask != null) {
            mRecordTask.cancel();
            mRecordTask = null;
        }
    }

    public void uploadVideoDuration(KSAbstractActivity activity, long courseId, int campId) {
        LogUtil.d(TAG,"准备上传视频时长 courseId " + courseId + " campId " + campId);
        // One snapshot is both sent and later subtracted: e.g. 45 is sent, 3 ticks arrive during
        // the request, and 48 - 45 leaves 3.
        final long uploadDuration = mRecordDuration;
        if (uploadDuration <= 0) {
            LogUtil.d(TAG,"时长为0，不上报");
            return;
        }
        if (!LoginController.isLogined()) {
            LogUtil.d(TAG,"未登录时不能上报时长");
            return;
        }
        // On error only the stack trace is printed, and the counter stays as it is for a later
        // upload.
        mService.uploadStoryPlayDuration(String.valueOf(courseId), uploadDuration, String.valueOf(campId), 2)
                .compose(activity.bindToLifecycle())
                .subscribe(
                        bean -> {
                            if (bean != null && bean.isOK()) {
                                LogUtil.d(TAG,"视频时长上传成功 " + courseId + " duration " + uploadDuration);
                                // Reset only after a confirmed OK reply. Seconds counted while the
                                // request was in flight are kept.
                                synchronized (UploadVideoDurationHelper.this) {
                                    mRecordDuration -= uploadDuration;
                                }
                            }
                        },
                        e -> e.printStackTrace()
                );
    }

    public long getDuration() {
        return mRecordDuration;
    }

    class RecordTask extends TimerTask{

        @Override
        public void run() {
            synchronized (UploadVideoDurationHelper.this) {
                mRecordDuration++;
            }
            LogUtil.d(TAG,"========== 当前播放时长 " + mRecordDuration + " ==============");
        }
    }
}
