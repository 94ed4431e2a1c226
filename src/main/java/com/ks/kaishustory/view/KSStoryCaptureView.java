/*
 * A camera capture panel that inflates its layout in the constructor, sets the camera view to
 * focus without zoom, and retitles itself for photo or video when setMode is called. As a record
 * listener it shows elapsed time on each tick, formatted by secToTime and unitFormat. On finish it
 * resets the timer text and brings back the camera-facing button that startRecord hid.
 */
package com.ks.kaishustory.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.ks_base.R;
import com.calvetix.app.libmedia.inter.IActivityLifeControll;
import com.calvetix.app.libmedia.manager.impl.CameraManager;
import com.calvetix.app.libmedia.view.CameraView;

import java.io.File;

public class KSStoryCaptureView extends FrameLayout implements CameraManager.RecordListener, IActivityLifeControll {

    private static final float Ratio_16_9 = 0.5625F;

    /**
     * Host actions for the capture controls; each reports its outcome as a boolean.
     */
    public interface CaptureViewControllerCallBack {

        /*开始录制*/
        boolean startRecord();

        /*切换闪光灯*/
        boolean switchCameraFlash();

        /*切换镜头*/
        boolean switchCameraFacing();

        /*取消摄像*/
        boolean cameraCancel();
    }

    public enum CaptureMode {
        PHOTO,
        VIDEO,
        AUDIO
    }

    private SurfaceView mSurfaceView;

    private TextView tvCancel;

    private ImageView ivBtnMode;

    private ImageView ivCameraFacing;

    private TextView tvTitle;

    private CaptureMode mMode;

    private TextView tvRecordTime;

    private ImageView flashSwitch;

    private boolean mFlashOpen;

    private Activity mActivity;

    private CaptureViewControllerCallBack mCameraControllCallback;

    public KSStoryCaptureView(@NonNull Context context) {
        this(context, null);
    }

    public KSStoryCaptureView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Views exist from the constructor, so this may be called any time after it; any mode other
     * than PHOTO, null included, gets the video layout.
     */
    public void setMode(CaptureMode mode) {
        mMode = mode;
        switchViewByMode(mode);
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    private void initView(final Context context) {
        // Inflates straight into this frame; the casts below assume the layout's views are of
        // these types.
        View.inflate(context, R.layout.ph_camera_capture_view, this);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivBtnMode = (ImageView) findViewById(R.id.iv_mode);

        ivCameraFacing = (ImageView) findViewById(R.id.iv_camera_facing);

        flashSwitch = (ImageView) findViewById(R.id.iv_flash_switch);

        tvRecordTime = (TextView) findViewById(R.id.tv_record_time);
        CameraView cameraView = (CameraView) findViewById(R.id.focusView);
        cameraView.setEnabledZoom(false);
        cameraView.setEnableFocus(true);
    }

    /**
     * VIDEO and AUDIO share the else branch: a visible timer, the record icon and the video title.
     * Each visibility change is also reported to VdsAgent.
     */
    private void switchViewByMode(CaptureMode mode) {
        if (mode == CaptureMode.PHOTO) {
            tvRecordTime.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tvRecordTime, View.GONE);
            ivBtnMode.setBackgroundResource(R.drawable.icon_camera_take_photo);
            tvTitle.setText("照片");
        } else {
            tvRecordTime.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tvRecordTime, View.VISIBLE);
            ivBtnMode.setBackgroundResource(R.drawable.icon_camera_record);
            tvTitle.setText("视频");
        }
    }

    @Override
    public void onTick(Long time) {
        // The tick value is whole seconds, as logged; for example 75 gives 01:15.
        tvRecordTime.setText(secToTime(time.intValue()));
        LogUtil.d("onTick", "record seconds:" + time);
    }

    @Override
    public void onFinish(File file) {
        // Resets the timer and restores the facing control before logging the file path, so a null
        // file would fail only after the reset.
        stopCapture();
        LogUtil.d("tag", "record finish:" + file.getAbsolutePath());
        ToastUtil.showMessage("小视频时长3分钟");
        sendVideoFile();
    }

    public void startRecord() {
        // Hides the facing button and its wrapper until stopCapture shows both again.
        if (ivCameraFacing != null) {
            ivCameraFacing.setVisibility(View.GONE);
            // Its wrapper holds its word, which shows and hides with it.
            ((View) ivCameraFacing.getParent()).setVisibility(View.GONE);
        }
    }

    public void stopCapture() {
        if (tvRecordTime != null) {
            tvRecordTime.setText("00:00");
        }
        if (ivCameraFacing != null) {
            ivCameraFacing.setVisibility(View.VISIBLE);
            ((View) ivCameraFacing.getParent()).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Formats seconds as mm:ss below one hour, else as hh:mm:ss, capped at 99:59:59. Zero or less
     * gives 00:00; 3725 gives minute 62, so hour 1, minute 2, second 3725 - 3600 - 120 = 5, giving
     * 01:02:05; 360000 or more makes hour at least 100 and returns the cap.
     */
    private String secToTime(int time) {
        String timeStr = null;
        int hour = 0;
        int minute = 0;
        int second = 0;
        if (time <= 0) {
            return "00:00";
        } else {
            minute = time / 60;
            if (minute < 60) {
                second = time % 60;
                timeStr = unitFormat(minute) + ":" + unitFormat(second);
            } else {
                hour = minute / 60;
                if (hour > 99) {
                    return "99:59:59";
                }
                minute = minute % 60;
                second = time - hour * 3600 - minute * 60;
                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
            }
        }
        return timeStr;
    }

    /**
     * Pads 0 to 9 with a leading zero, so 5 becomes 05; values of 10 or more and negatives pass
     * through unchanged.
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

    private void sendVideoFile() {

    }

    public void destroy() {
    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityCreate() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityDestroy() {

    }
}
