/*
 * Records microphone audio to an MP3 file in the external cache folder voice_toupload, using
 * MP3Recorder and the native library loaded in the static block. A start call checks for an
 * Activity context and for the record and storage permissions. If a permission is missing, it asks
 * through KSAbstractActivity and then calls a real… method, which creates the file and starts the
 * recorder. When a Handler is given, a background thread posts volume levels while isRecording
 * holds. stopRecoding or discardRecording ends the session, and getUploadPath gives the file to
 * upload.
 */
package com.ks.kaishustory.edenpage.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.czt.mp3recorder.MP3Recorder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.permission.PermissionsUtils;

import java.io.File;
import java.io.IOException;
import java.util.Date;

public class Mp3VoiceRecorder {
    private MP3Recorder recorder = null;
    private File file;
    private String voiceFileName = null;
    private String voiceFilePath = null;
    /**
     * This is volatile because the volume thread reads it while the caller's thread changes it.
     */
    private volatile boolean isRecording = false;
    private long startTime;
    private Handler mHandler;

    static {
        // Loads the native library before any instance exists, because MP3Recorder needs it.
        System.loadLibrary("ksmp3lame");
    }

    public Mp3VoiceRecorder() {

    }

    /**
     * A non-null handler turns on the volume-posting thread in both real… methods.
     */
    public Mp3VoiceRecorder(Handler handler) {
        mHandler = handler;
    }

    /**
     * Always returns an empty string. Without an Activity context it shows a toast and records
     * nothing. If permissions are missing and the context is not a KSAbstractActivity, nothing
     * happens.
     */
    public String startRecording(String fileName, Context context) {
        Activity activity = null;
        if (context == null || !(context instanceof Activity)) {
            ToastUtil.showMessage("上下文错误");
            return "";
        }
        if (context instanceof KSAbstractActivity) {
            activity = (Activity)context;
        }
        // Recording starts at once only when both permissions are granted. Otherwise it starts
        // later, from the permission callback.
        if (PermissionsUtils.checkPermission(context, Manifest.permission.RECORD_AUDIO)
                &PermissionsUtils.checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            realRecording(fileName, context);
        } else {
            if (activity instanceof KSAbstractActivity) {
                ((KSAbstractActivity)activity).requestPermission(data -> realRecording(fileName, context), null, null,
                        new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE});
            }
        }
        return "";
    }

    /**
     * Releases any earlier recorder first, so each start writes a new file with a fresh
     * MP3Recorder.
     */
    public void realRecording(String fileName, Context context) {
        try {
            if (recorder != null) {
                isRecording = false;
                recorder.release();
                recorder = null;
            }
            // The file name must be set before getVoiceFilePath runs, because that method builds
            // the path from it.
            voiceFileName = getVoiceFileName(fileName);
            voiceFilePath = getVoiceFilePath(context);
            file = new File(voiceFilePath);
            if (!file.exists()) {
                file.createNewFile();
            }
            recorder = new MP3Recorder(file);//mp3格式
            isRecording = true;
            recorder.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (mHandler != null) {
            // The loop stops when recording ends or a newer recorder replaces this one. A restart
            // then cannot leave two threads posting.
            final MP3Recorder current = recorder;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        while (isRecording && recorder == current) {
                            Message msg = new Message();
                            // Raw volume is mapped to a level by integer division. For example,
                            // 1700 gives 6, and 300 gives -1.
                            msg.what = (current.getRealVolume() - 500) / 200;
                            mHandler.sendMessage(msg);
                            SystemClock.sleep(80);
                        }
                    }catch (Exception e){
                        LogUtil.e(e.toString());
                    }
                }
            }).start();
        }


        //存类记录录音开始
        startTime = new Date().getTime();
        LogUtil.e("start voice recording to file:" + file.getAbsolutePath());
    }

    /**
     * 开始游戏录音，fileName 直接作为文件名
     *
     * @param fileName
     * @return 空字符串
     */
    public String startGameRecording(String fileName, Context context) {
        Activity activity = null;
        if (context == null || !(context instanceof Activity)) {
            ToastUtil.showMessage("上下文错误");
            return "";
        }
        if (context instanceof KSAbstractActivity) {
            activity = (Activity)context;
        }
        // Both permission checks always run, and recording starts only if both succeed.
        if (PermissionsUtils.checkPermission(context, Manifest.permission.RECORD_AUDIO)
                &PermissionsUtils.checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            realGameRecording(fileName, context);
        } else {
            if (activity instanceof KSAbstractActivity) {
                ((KSAbstractActivity)activity).requestPermission(data -> realGameRecording(fileName, context), null, null,
                        new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE});
            }
        }
        return "";
    }

    /**
     * Same as realRecording, except the name is used unchanged. This lets GameRecordVoiceHelper
     * know the exact file name ahead of time.
     */
    public void realGameRecording(String fileName, Context context) {
        try {
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
            // Unlike getVoiceFileName, no timestamp is added here. The caller's name already
            // contains one.
            voiceFileName = fileName;
            voiceFilePath = getVoiceFilePath(context);
            file = new File(voiceFilePath);
            if (!file.exists()) {
                file.createNewFile();
            }
            recorder = new MP3Recorder(file);//mp3格式
            isRecording = true;
            recorder.start();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (mHandler != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The loop depends only on isRecording and reads the current recorder
                        // field on each pass.
                        while (isRecording) {
                            Message msg = new Message();
                            msg.what = (recorder.getRealVolume() - 500) / 200;
                            mHandler.sendMessage(msg);
                            SystemClock.sleep(80);
                        }
                    }catch (Exception e){
                        LogUtil.e(e.toString());
                    }
                }
            }).start();
        }


        //存类记录录音开始
        startTime = new Date().getTime();
        LogUtil.e("start voice recording to file:" + file.getAbsolutePath());
    }

    //废弃录播
    public void discardRecording() {
        // Does nothing when no recorder is held, so a recording already stopped by stopRecoding
        // keeps its file.
        if (recorder != null) {
            try {
                recorder.stop();
                recorder.release();
                recorder = null;
                if (file != null && file.exists() && !file.isDirectory()) {
                    file.delete();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            isRecording = false;
        }
    }

    /**
     * 停止录播并且获取进度
     *
     * @return 如果成功就返回多少秒的大小，失败返回 -1011
     */
    public int stopRecoding() {
        // Returns whole seconds since the start, for example 12 after 12,345 ms. It returns 0 when
        // no recorder is held, and -1011 when the file is missing or empty; an empty file is
        // deleted.
        int mTimerSeconds = 0;
        if (recorder != null) {
            isRecording = false;
            recorder.stop();
            recorder.release();
            recorder = null;
            if (file == null || !file.exists()
                    || !file.isFile()) {
                return -1011;
            }
            if (file.length() == 0) {
                file.delete();
                return -1011;
            }
            // The cast truncates the millisecond difference before the division, so partial
            // seconds are dropped.
            mTimerSeconds = (int) (new Date().getTime() - startTime) / 1000;
            LogUtil.e("voice recording finished. seconds:" + mTimerSeconds + " file length:" + file.length());
        }
        return mTimerSeconds;
    }

    /**
     * Appends the current millisecond time to the given prefix, so each call gives a new name.
     */
    private String getVoiceFileName(String uid) {
        return uid + System.currentTimeMillis() + ".mp3";
    }

    /**
     * mkdir creates only the last folder level, which works here because the external cache folder
     * already exists.
     */
    private String getVoiceFilePath(Context context) {
        File file = new File(context.getExternalCacheDir() + "/voice_toupload");
        if (!file.exists()) {
            file.mkdir();
        }
        return context.getExternalCacheDir() + "/voice_toupload/" + voiceFileName;
    }

    /**
     * 获取需要上传文件
     *
     * @return 返回需要上传的文件，返回空则为不需要上传
     */
    public String getUploadPath() {
        // Returns null both for no file and for an empty file. Callers treat null as nothing to
        // upload.
        if (file != null && file.length() > 0) {
            return file.getAbsolutePath();
        }
        return null;
    }

    /**
     * 获取文件名
     */
    public String getVoiceName() {
        return voiceFileName;
    }

    /**
     * 是否在录音
     */
    public boolean isRecording() {
        return isRecording;
    }

}
