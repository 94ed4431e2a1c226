/*
 * A FrameLayout that inflates the camera capture layout and points the shared CameraManager
 * singleton at an upload directory, a file named by the current epoch second plus ".mp4", and a
 * 480×640 size. setMode switches the controls between photo and video looks, and setActivity hands
 * the host activity to both this view and the manager. As the manager's record listener it shows
 * the timer on each tick, and on finish it stops capture, saves the clip, opens
 * MediaFileConfirmActivity and closes the host. Host lifecycle calls are forwarded to the manager
 * until onActivityDestroy drops it.
 */
package com.ks.kaishustory.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.pages.photopicker.MediaFileConfirmActivity;
import com.ks.kaishustory.utils.ContentResolverUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.ks_base.R;
import com.calvetix.app.libmedia.entity.MediaFile;
import com.calvetix.app.libmedia.inter.IActivityLifeControll;
import com.calvetix.app.libmedia.manager.impl.CameraManager;
import com.calvetix.app.libmedia.utils.MediaFileUtils;

import java.io.File;
import java.lang.ref.WeakReference;

public class CaptureView extends FrameLayout implements CameraManager.RecordListener,IActivityLifeControll {

    private TextView tvTitle;
    private TextView tvCancel;
    private TextView tvRecordTime;

    private ImageView ivBtnMode;
    private ImageView ivCameraFacing;
    private ImageView flashSwitch;

    private Activity mActivity;
    private CameraManager mCameraManager;

    private boolean mFlashOpen;

    private static final float Ratio_16_9 = 9/16f;
    private SurfaceView mSurfaceView;

    private CaptureMode mMode;
    public enum CaptureMode{
        PHOTO,VIDEO,AUDIO //采集模式
    }

    public CaptureView(@NonNull Context context) {
        this(context,null);
    }

    public CaptureView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mCameraManager = CameraManager.getInstance();
        // The target name is built once per view, from whole seconds since the epoch at
        // construction; this class sets it nowhere else.
        mCameraManager.setTargetDir(new File(MediaFileUtils.getUploadSavePath(context)), System.currentTimeMillis()/1000+".mp4", 480,640);
        initView(context);
    }

    public void setMode(CaptureMode mode){
        mMode = mode;

        switchViewByMode(mode);
    }

    private void initView(Context context){
        View.inflate(context, R.layout.ph_camera_capture_view, this);
        tvCancel = findViewById(R.id.tv_cancel);
        tvTitle = findViewById(R.id.tv_title);
        ivBtnMode = findViewById(R.id.iv_mode);
        ivCameraFacing = findViewById(R.id.iv_camera_facing);
        flashSwitch = findViewById(R.id.iv_flash_switch);
        tvRecordTime = findViewById(R.id.tv_record_time);
    }

    public void setActivity(Activity activity){
        mActivity = activity;
        // The weak reference is dereferenced at once, so the manager receives the activity object
        // itself.
        mCameraManager.setActivity(new WeakReference<>(activity).get());
    }

    /**
     * Only PHOTO hides the timer and shows the photo button; VIDEO and AUDIO both get the timer,
     * record button and video title. Each visibility change is mirrored to the VdsAgent tracker.
     */
    private void switchViewByMode(CaptureMode mode){
        if(CaptureMode.PHOTO == mode){
            tvRecordTime.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(tvRecordTime, GONE);
            ivBtnMode.setBackgroundResource(R.drawable.icon_camera_take_photo);
            tvTitle.setText("照片");
        }else {
            tvRecordTime.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(tvRecordTime, VISIBLE);
            ivBtnMode.setBackgroundResource(R.drawable.icon_camera_record);
            tvTitle.setText("视频");
        }
    }

    public void takePhoto(){}

    /**
     * Called from onFinish and onActivityPause; each step checks for null, so it can run when
     * nothing is recording.
     */
    public void stopCapture() {
        if(mCameraManager != null) {
            // Recording is stopped before its length is read, so the check below sees the final
            // time.
            mCameraManager.stopRecord();
            if(mCameraManager.getRecordingRecord()){
                // A clip shorter than one unit of getRecordTime is deleted and the user is asked
                // to record again.
                if(mCameraManager.getRecordTime() < 1){
                    if(mCameraManager.getTargetFile().exists()){
                        mCameraManager.getTargetFile().delete();
                    }
                    ToastUtil.showMessage("视频时间太短，请重录");
                }
            }
            ivBtnMode.setBackgroundResource(R.drawable.icon_camera_record);
            // With the listener cleared, later ticks or finish events from the manager no longer
            // reach this view.
            mCameraManager.setOnRecordListener(null);
        }
        if(tvRecordTime != null){
            tvRecordTime.setText("00:00");
        }

        if(ivCameraFacing != null){
            ivCameraFacing.setVisibility(VISIBLE);
            // Its wrapper holds its word, which shows and hides with it.
            ((View) ivCameraFacing.getParent()).setVisibility(VISIBLE);
        }
    }

    /**
     * The media save runs only if the target file exists, but the confirm screen is opened either
     * way, with "type" set to "video" and the path wrapped in a MediaFile under "data". mActivity
     * must already be set through setActivity, since it is finished without a check.
     */
    private void sendVideoFile() {

        File file = mCameraManager.getTargetFile();
        if(file != null && file.exists()){

            ContentResolverUtils.saveVideoToLocal(getContext(),file,mCameraManager.getRecordTime());
        }
        Intent intent = new Intent(getContext(), MediaFileConfirmActivity.class);
        intent.putExtra("type","video");
        MediaFile mediaFile = new MediaFile();
        mediaFile.path = mCameraManager.getTargetFilePath();
        mediaFile.type = MediaFile.video;
        intent.putExtra("data",mediaFile);
        getContext().startActivity(intent);

        mActivity.finish();
    }

    /**
     * 切换摄像头
     */
    private void switchCameraFacing() {
        mCameraManager.switchCamera();
    }

    /**
     * 切换摄像头后闪
     */
    private void switchCameraFlash() {
        // Position 0 is treated as the front camera, and flash requests are refused there with a
        // toast.
        if(mCameraManager.getCameraPosition() == 0){
            ToastUtil.showMessage("前置摄像头不支持闪光灯!");
            return;
        }
        // mFlashOpen, the icon and the manager's flash are flipped together so all three stay in
        // step.
        if(mFlashOpen){
            mFlashOpen = false;
            flashSwitch.setImageResource(R.drawable.icon_camera_flash_close);
            mCameraManager.changeCameraFlash(false);
        }else {
            mFlashOpen = true;
            flashSwitch.setImageResource(R.drawable.icon_camera_flash_open);
            mCameraManager.changeCameraFlash(true);
        }
    }

    /**
     * 格式化时间
     */
    private String secToTime(int time) {
        String timeStr = "00:00";
        int hour = 0;
        int minute = 0;
        int second = 0;
        if (time <= 0)
            return timeStr;
        else {
            minute = time / 60;
            if (minute < 60) {
                second = time % 60;
                timeStr = unitFormat(minute) + ":" + unitFormat(second);
            } else {
                hour = minute / 60;
                if (hour > 99)
                    return "99:59:59";
                minute = minute % 60;
                second = time - hour * 3600 - minute * 60;
                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
            }
        }
        return timeStr;
    }

    /**
     * 格式化时间
     */
    private String unitFormat(int i) {
        String retStr = null;
        if (i >= 0 && i < 10) {
            retStr = "0" + Integer.toString(i);
        } else {
            retStr = "" + i;
        }
        return retStr;
    }

    public void destroy() {

    }


    @Override
    public void onTick(Long millisUntilFinished) {
        // The Long is cut to an int and formatted as seconds.
        tvRecordTime.setText(secToTime(millisUntilFinished.intValue()));
        LogUtil.d("onTick","record seconds:"+millisUntilFinished);
    }

    @Override
    public void onFinish(File file) {
        // onFinish calls stopCapture first, so a clip under one time unit is deleted before
        // sendVideoFile runs.
        stopCapture();
        LogUtil.d("tag","record finish:"+file.getAbsolutePath());
        ToastUtil.showMessage("小视频时长3分钟");
        sendVideoFile();
    }

    @Override
    public void onActivityCreate() {

    }

    @Override
    public void onActivityDestroy() {
        if(mCameraManager != null){
            // After this, resume and pause do nothing, because both check for null.
            mCameraManager = null;
        }
    }

    @Override
    public void onActivityResume() {
        if(null != mCameraManager) {
            mCameraManager.onActivityResume();
        }
    }

    @Override
    public void onActivityPause() {
        if(null != mCameraManager) {
            mCameraManager.onActivityPause();
            // Any recording in progress is stopped when the host pauses.
            stopCapture();
        }
    }

    @Override
    public void onActivityStop() {

    }
}
