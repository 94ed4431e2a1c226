/*
 * Shows one photo or video passed in the intent and lets the user either accept it or capture a
 * new one. onCreate reads the type and MediaFile extras, and initView takes the photo branch when
 * type equals MEDIA_FILE_PHOTO and the video branch for any other string. Accepting posts a
 * one-item SelectedPhotoEvent or SelectedVideoEvent on the default EventBus, opens the publish
 * page and finishes. Retaking a photo returns here through onActivityResult, which rewrites
 * mediaFile in place, whereas retaking a video starts AdvancedCameraCaptureActivity and closes
 * this page.
 */
package com.ks.kaishustory.pages.photopicker;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.event.SelectedPhotoEvent;
import com.ks.kaishustory.event.SelectedVideoEvent;
import com.ks.kaishustory.pages.photopicker.utils.ImageCaptureManager;
import com.ks.kaishustory.pages.publish.AdvancedCameraCaptureActivity;
import com.ks.kaishustory.pages.video.KSVideoPlayerView;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.view.CaptureView;
import com.ks.ks_base.R;
import com.calvetix.app.libmedia.entity.MediaFile;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import me.relex.photodraweeview.PhotoDraweeView;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class MediaFileConfirmActivity extends KSAbstractActivity{

	/**
	 * Intent extra keys, plus the values that go under MEDIA_FILE_TYPE; only MEDIA_FILE_PHOTO is
	 * compared in this class.
	 */
	public static final String MEDIA_FILE_TYPE = "type";
	public static final String MEDIA_FILE_DATA = "data";
	public static final String MEDIA_FILE_PHOTO = "photo";
	public static final String MEDIA_FILE_VIDEO = "video";

	public NBSTraceUnit _nbs_trace;

	private TextView tvUseFile;
	private TextView tvRecord;
	private ImageView ivVideo;

	private PhotoDraweeView photoDraweeView;

	private KSVideoPlayerView ksVideoPlayerView;

	private String type;

	private ImageCaptureManager imageCaptureManager;

	/**
	 * The file on screen; in photo mode onActivityResult overwrites its path and type, and the
	 * accept handler posts this same object.
	 */
	private MediaFile mediaFile;


	@Override
	protected String getTitleName() {
		return "视频确认选择";
	}

	@Override
	protected String getUmPageName() {
		return "视频确认";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Tracing starts before anything else, and activityCreateEndIns closes it as the last
		// step.
		NBSTraceEngine.startTracing(this.getClass().getName());

		// Both extras are read before super.onCreate, so they are already set if the base class
		// builds the views during that call.
		type = getIntent().getStringExtra(MEDIA_FILE_TYPE);
		mediaFile = getIntent().getParcelableExtra(MEDIA_FILE_DATA);
		super.onCreate(savedInstanceState);
		// A page recreated while the camera app was in front gets back the path of that photo.
		imageCaptureManager = new ImageCaptureManager(getContext());
		imageCaptureManager.onRestoreInstanceState(savedInstanceState);
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stores the pending capture path so the restore in onCreate can find it.
		imageCaptureManager.onSaveInstanceState(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {

		tvUseFile=findViewById(R.id.tv_use_file);
		tvRecord=findViewById(R.id.tv_record);
		ivVideo=findViewById(R.id.iv_video);
		photoDraweeView=findViewById(R.id.photo_view);
		ksVideoPlayerView=findViewById(R.id.videoPlayer);
		// Keeps the display awake while the preview plays.
		ksVideoPlayerView.setKeepScreenOn(true);
		ksVideoPlayerView.getStartButton().setBackground(null);
		View playViewImage = findViewById(R.id.iv_video_play_cover);
		// The cover view may be absent from the layout, hence the null check before hiding it.
		if (playViewImage != null){
			playViewImage.setVisibility(View.GONE);
			VdsAgent.onSetViewVisibility(playViewImage,View.GONE);
		}

		if (type.equals(MEDIA_FILE_PHOTO)){
			photoPreview();
			tvRecord.setOnClickListener(view -> {
				VdsAgent.lambdaOnClick(view);
				// A fresh manager on each tap, so onActivityResult reads the path of the latest
				// capture; request code 1 is the one onActivityResult checks. If the photo file
				// can't be created, a toast is shown and the page stays as it was.
				imageCaptureManager = new ImageCaptureManager(getContext());
				try {
					startActivityForResult(imageCaptureManager.dispatchTakePictureIntent(), 1);
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(MediaFileConfirmActivity.this, "无法创建照片文件", Toast.LENGTH_SHORT).show();
				}
			});
			tvUseFile.setOnClickListener(view -> {
				VdsAgent.lambdaOnClick(view);
				// The event carries a list holding only the current file, and the page finishes
				// after routing to publish.
				ArrayList<MediaFile> photoPaths = new ArrayList<>();
                photoPaths.add(mediaFile);
				EventBus.getDefault().post(new SelectedPhotoEvent(photoPaths));
				KsRouterHelper.publish();
				finish();
			});
			tvUseFile.setText("使用照片");
		}else {
			videoPreview();
			tvRecord.setOnClickListener(view -> {
				VdsAgent.lambdaOnClick(view);
				// The capture mode travels as the enum ordinal under "method"; this page finishes,
				// so no result comes back here.
				Intent intent = new Intent(getContext(), AdvancedCameraCaptureActivity.class);
				intent.putExtra("method", CaptureView.CaptureMode.VIDEO.ordinal());
				startActivity(intent);
				finish();
			});
			tvUseFile.setOnClickListener(view -> {
				VdsAgent.lambdaOnClick(view);
				ArrayList<MediaFile> videoPaths = new ArrayList<>();
                videoPaths.add(mediaFile);
				EventBus.getDefault().post(new SelectedVideoEvent(videoPaths));
				KsRouterHelper.publish();
				finish();
			});

			tvUseFile.setText("使用视频");

		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Playback follows the activity: it is paused in onPause and resumed in onResume.
		if (ksVideoPlayerView != null){
			ksVideoPlayerView.onVideoPause();
		}
	}

	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
		super.onResume();
		if (ksVideoPlayerView != null){
			ksVideoPlayerView.onVideoResume();
		}
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (ksVideoPlayerView != null){
			// Callbacks are cleared before releaseAllVideos, which releases every player
			// GSYVideoManager manages, not only this one.
			ksVideoPlayerView.setVideoAllCallBack(null);
			GSYVideoManager.releaseAllVideos();
		}

	}

	/**
	 * Used at start and again after a photo retake; the URI is set only when a path exists, and
	 * the video views are hidden.
	 */
	private void photoPreview(){
		photoDraweeView.setVisibility(View.VISIBLE);
		if (mediaFile!=null&&mediaFile.path!=null){
			photoDraweeView.setPhotoUri(Uri.fromFile(new File(mediaFile.path)));
		}
		ivVideo.setVisibility(View.GONE);
		ksVideoPlayerView.setVisibility(View.GONE);
		VdsAgent.onSetViewVisibility(ksVideoPlayerView,View.GONE);
	}

	private void videoPreview(){
		photoDraweeView.setVisibility(View.GONE);
		ksVideoPlayerView.setVisibility(View.VISIBLE);
		VdsAgent.onSetViewVisibility(ksVideoPlayerView,View.VISIBLE);
		//设置当前视频地址
		if (mediaFile != null && mediaFile.getPath() != null){
			// The local file is passed as a file URI string with caching off and an empty title,
			// then looped and started at once with the fullscreen and start buttons hidden; with
			// no path the player stays visible but empty.
			ksVideoPlayerView.setUp(Uri.fromFile(new File(mediaFile.getPath())).toString(), false, "");
			//设置是否开启环形播放
			ksVideoPlayerView.setLooping(true);
			ksVideoPlayerView.startPlayLogic();
			ksVideoPlayerView.getFullscreenButton().setVisibility(View.GONE);
			ksVideoPlayerView.getStartButton().setVisibility(View.GONE);
			VdsAgent.onSetViewVisibility(ksVideoPlayerView.getStartButton(),View.GONE);
		}
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.media_file_confirm_activity;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Acts only on request 1 with RESULT_OK in photo mode, so a cancelled capture leaves the
		// current photo on screen. The new photo is added to the gallery, then its path and the
		// photo type replace the fields of mediaFile before it is shown again.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			if (type.equals(MEDIA_FILE_PHOTO)){
				imageCaptureManager.galleryAddPic();
				String path=imageCaptureManager.getCurrentPhotoPath();
				mediaFile.path= path;
				mediaFile.type= MediaFile.photo;
				photoPreview();
			}

		}
	}

	@Override
	protected boolean isFragmentContainer() {
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Monitoring hooks wrap the lifecycle calls: begin markers go before super and end markers
		// after it.
		NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
		return super.onKeyDown(keyCode, event);
	}
@Override
protected void onStart()
{
	NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
	super.onStart();
	NBSAppInstrumentation.activityStartEndIns();
}

	@Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

@Override
protected void onStop()
{
	NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
	super.onStop();
}
}
