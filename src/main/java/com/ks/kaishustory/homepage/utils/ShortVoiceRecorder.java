/*
 * Records short mono AAC voice clips from the microphone into a folder under the app's external
 * cache and reports their length. startRecording asks for the record-audio permission, and once it
 * is granted realRecording builds a fresh MediaRecorder and starts it. If a Handler was given, a
 * background thread posts scaled loudness levels while isRecording stays true. stopRecoding or
 * discardRecording then stop and release the recorder: the first returns whole seconds since
 * start, the second deletes the file.
 */
package com.ks.kaishustory.homepage.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.Date;

/**
 * 短录音工具类
 *
 */
public class ShortVoiceRecorder {

	static final String PREFIX = "voice";
	static final String EXTENSION = ".amr";

	private boolean isRecording = false;
	private MediaRecorder recorder;
	private long startTime;
	private String voiceFilePath = null;
	private String voiceFileName = null;
	private File file;
	
	private Handler handler;

	public ShortVoiceRecorder(Handler handler) {
		this.handler = handler;
	}

	/**
	 * start recording to the file
	 */
	public String startRecording(final String appDir, Context cxt) {

		// Recording starts only inside the permission callback, so this method returns an empty
		// string before any file exists; read the path later through getUploadPath.
		if (cxt != null && cxt instanceof Activity){
			KSAbstractActivity activity = (KSAbstractActivity)cxt;

			activity.requestPermission(permissions -> realRecording(appDir, cxt), null, null,
					new String[]{Manifest.permission.RECORD_AUDIO});
		}else{
			ToastUtil.showMessage("上下文错误");
		}

		return "";
	}

	public void realRecording(String appDir, Context mContext){
		file = null;
		try {
			// Releasing any earlier recorder means this object holds at most one MediaRecorder at
			// a time.
			if (recorder != null) {
				recorder.release();
				recorder = null;
			}
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

			recorder.setAudioChannels(1); // MONO
			// On this one brand the sampling rate is left at the device default; on others it is
			// set to 8 kHz.
			if (!"Xiaomi".equalsIgnoreCase(Build.BRAND)) {
				recorder.setAudioSamplingRate(8000); // 8000Hz
			}

			recorder.setAudioEncodingBitRate(12000);

			// The name must be set first, because getVoiceFilePath appends voiceFileName to the
			// cache folder.
			voiceFileName = getVoiceFileName(appDir);
			voiceFilePath = getVoiceFilePath(mContext);

			file = new File(voiceFilePath);
			recorder.setOutputFile(file.getAbsolutePath());

			recorder.prepare();
			// Set before start so the polling thread below sees the flag as true when it begins.
			isRecording = true;
			recorder.start();
		} catch (IOException e) {
			e.printStackTrace();
			LogUtil.e( "prepare() failed");
			recorder.release();
			recorder = null;
		}

		if(handler != null){
			new Thread(() -> {
				try {
					// while录音
					while (isRecording) {
						Message msg = new Message();
						// getMaxAmplitude peaks at 0x7FFF, so this maps loudness onto 0..13 with
						// integer division; for example 16384 * 13 / 32767 gives 6, and the
						// product stays well inside int range.
						msg.what = recorder.getMaxAmplitude() * 13 / 0x7FFF;
						Log.d("ShortVoiceRecoder", "realRecording: ");

						handler.sendMessage(msg);
						// Polls about twelve times per second until stopRecoding or
						// discardRecording clears isRecording.
						SystemClock.sleep(80);
					}
				} catch (Exception e) {
					LogUtil.e( e.toString());
				}
			}).start();
		}

		startTime = new Date().getTime();
		LogUtil.e("start voice recording to file:" + file.getAbsolutePath());

	}

	/**
	 * stop recording and remove the recorded audio file
	 */
	public void discardRecording() {
		if (recorder != null) {
			try {
				// stop can throw when called too soon after start; the exception is logged and
				// release still runs.
				recorder.stop();
			}
			catch (RuntimeException ex){
				LogUtil.e( ex.toString());
			}
			recorder.release();
			recorder = null;
			if (file != null && file.exists() && !file.isDirectory()) {
				file.delete();
			}

			isRecording = false;

		}
	}

	/**
	 * stop recording and get audio info
	 */
	public int stopRecoding() {
		int nSeconds = 0;
		if (recorder != null) {
			// Cleared before stop so the polling thread leaves its loop.
			isRecording = false;
			try {
				recorder.stop();
			} catch (RuntimeException e) {
				LogUtil.e( e.toString());
				recorder.release();
				recorder = null;
				if (file != null && file.exists() && file.isFile()) {
					file.delete();
				}
				// stopped before any audio was captured: a recording of 0 seconds
				return nSeconds;
			}
			recorder.release();
			recorder = null;

			// -1011 is returned both when no file exists and when the file is empty; an empty file
			// is deleted first.
			if (file == null || !file.exists() || !file.isFile()) {
				return -1011;
			}
			if (file.length() == 0) {
				file.delete();
				return -1011;
			}
			// The cast applies to the millisecond difference before dividing, so 4500 ms gives 4
			// seconds and partial seconds are dropped.
			int seconds = (int) (new Date().getTime() - startTime) / 1000;

			LogUtil.e("voice recording finished. seconds:" + seconds + " file length:" + file.length());
			nSeconds = seconds;

		}
		return nSeconds;
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		if (recorder != null) {
			recorder.release();
		}
	}

	private String getVoiceFileName(String appDir) {
		return appDir + System.currentTimeMillis() + ".mp3" ;
	}

	/**
	 * check if recorder recording
	 */
	public boolean isRecording() {
		return isRecording;
	}

	/**
	 * get voice file path
	 */
	private String getVoiceFilePath(Context context) {
		File f = new File(context.getExternalCacheDir() + "/voice_toupload");
		if(!f.exists()){
			f.mkdir();
		}

		return context.getExternalCacheDir() + "/voice_toupload/" + voiceFileName;
	}

	/**
	 * get recorded voice file
	 */
	public String getUploadPath() {
		// Returns null until a non-empty recording exists on disk.
		if (file != null && file.length() > 0) {
			return file.getAbsolutePath();
		}
		return null;
	}

	public String getVoiceName() {
		return voiceFileName;
	}
}
