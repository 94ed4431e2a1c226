/*
 * Runs the compose-and-publish screen, where a user writes text and may attach photos, one video
 * or a voice clip, then submits it as either a course comment or a camp post. Static launchers put
 * the data object, a method string and a guide type into the intent, and onCreate reads them back.
 * Chosen media arrive as EventBus events; each handler fills its upload list, shows a preview
 * inside mMediaContent, hides the other media buttons and calls checkHasContent to enable or
 * disable the publish button. Publishing compresses and uploads the media through
 * AliOssUploadHelper, then comment() hands off to PublishPresenter. The presenter answers through
 * the PublishView callbacks, which post Handler messages that show a toast or close the page.
 */
package com.ks.kaishustory.coursepage.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.example.zhouwei.library.CustomPopWindow;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.adapter.NineGridPhotoAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.CommentAddBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.accompany.CourseCommentItemData;
import com.ks.kaishustory.bean.trainingcamp.CampCommentItemData;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.coursepage.presenter.PublishPresenter;
import com.ks.kaishustory.coursepage.presenter.view.PublishView;
import com.ks.kaishustory.coursepage.widgets.EditTextWidthClipboard;
import com.ks.kaishustory.coursepage.widgets.NineGridView;
import com.ks.kaishustory.coursepage.widgets.PublishVideoPreview;
import com.ks.kaishustory.coursepage.widgets.VoiceAnimView;
import com.ks.kaishustory.coursepage.widgets.VoiceInputView;
import com.ks.kaishustory.event.CommentCommitSuccessEvent;
import com.ks.kaishustory.event.CommitSuccessEvent;
import com.ks.kaishustory.event.PhotoPreviewDeleteEvent;
import com.ks.kaishustory.event.SelectedPhotoEvent;
import com.ks.kaishustory.event.SelectedVideoEvent;
import com.ks.kaishustory.event.SelectedVoiceEvent;
import com.ks.kaishustory.event.VideoPreviewDeleteEvent;
import com.ks.kaishustory.pages.photopicker.MediaFileConfirmActivity;
import com.ks.kaishustory.pages.photopicker.PhotoPicker;
import com.ks.kaishustory.pages.photopicker.PictureViewPagerActivity;
import com.ks.kaishustory.pages.photopicker.utils.ImageCaptureManager;
import com.ks.kaishustory.pages.publish.AdvancedCameraCaptureActivity;
import com.ks.kaishustory.pages.video.VideoPreviewActivity;
import com.ks.kaishustory.shortvoice.ShortVoicePlayManager;
import com.ks.kaishustory.utils.AliOssUploadHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.permission.PermissionsUtils;
import com.ks.kaishustory.view.CaptureView.CaptureMode;
import com.ks.kprogresshud.KProgressHUD;
import com.calvetix.app.libmedia.Config;
import com.calvetix.app.libmedia.compress.ImageCompressManager;
import com.calvetix.app.libmedia.compress.VideoCompressManager;
import com.calvetix.app.libmedia.entity.MediaFile;
import com.calvetix.app.libmedia.inter.KSAudioCallBack;
import com.calvetix.app.libmedia.utils.CleanLeakUtils;
import com.calvetix.app.libmedia.utils.FastClickChecker;
import com.calvetix.app.libmedia.utils.LogUtils;
import com.calvetix.app.libmedia.utils.MediaFileUtils;
import com.calvetix.videocompressor.VideoCompress;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.yanzhenjie.permission.Action;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/ks_course_center/publish")
@NBSInstrumented
public class PublishActivity extends KSAbstractActivity implements Handler.Callback, KSAudioCallBack, PublishView {
    @Override
    public String getCurBigDataPageCodeName() {
        return "publish_msg";
    }

    /**
     * Builds the intent for a course comment. The guide is -1, so showWithCommentType opens
     * nothing on start. NEW_TASK is added only when the caller is the application object, while
     * the camp launchers add it for any context that is not an Activity.
     */
    private static Intent prepareCourseCommentIntent(Context context, String method, CourseCommentItemData itemData) {
        Intent intent = new Intent(context, PublishActivity.class);
        intent.putExtra("data", itemData);
        intent.putExtra("guide", -1);
        intent.putExtra("method", method);
        if (context instanceof KaishuApplication) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static void startActivityCourseComment(Context context, String method, CourseCommentItemData itemData) {
        context.startActivity(prepareCourseCommentIntent(context, method, itemData));
    }

    /**
     * Camp launcher with a guide type. The guide type makes initView open a picker at once: 1
     * opens the photo sheet, 2 the voice recorder, 3 the video sheet, and 0 or 4 the keyboard.
     * jumpRecord is copied into the CommitSuccessEvent posted after a successful publish.
     */
    public static void startActivityByGuideMethod(Context context, String method, CampCommentItemData itemData, int guideType, boolean jumpRecord) {
        Intent intent = new Intent(context, PublishActivity.class);
        intent.putExtra("data", itemData);
        intent.putExtra("guide", guideType);
        intent.putExtra("method", method);
        intent.putExtra("jump_record", jumpRecord);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Same launch with jumpRecord false, so the success event does not ask for a jump to the
     * record page.
     */
    public static void startActivityByGuideMethod(Context context, String method, CampCommentItemData itemData, int guideType) {
        startActivityByGuideMethod(context, method, itemData, guideType, false);
    }

    /**
     * Camp launch with guide -1, so no picker or keyboard opens automatically.
     */
    public static void startActivityByOther(Context context, String method, CampCommentItemData itemData) {
        Intent intent = new Intent(context, PublishActivity.class);
        intent.putExtra("data", itemData);
        intent.putExtra("guide", -1);
        intent.putExtra("method", method);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * source_type 1 ends up in isSmallClass, which both presenter requests receive; every other
     * launcher leaves it at the default 0.
     */
    public static void startActivityBySmallClass(Context context, String method, CampCommentItemData idemData) {
        Intent intent = new Intent(context, PublishActivity.class);
        intent.putExtra("data", idemData);
        intent.putExtra("guide", -1);
        intent.putExtra("method", method);
        intent.putExtra("source_type", 1);
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static final String CAMP_DATA = "camp_data";
    public NBSTraceUnit _nbs_trace;
    private final String TAG = getClass().getSimpleName();
    /**
     * Built in onCreate with this activity as its callback, so handleMessage runs on the main
     * thread for messages sent from upload and compress callbacks. onDestroy sets it to null,
     * which is why every sender checks it first.
     */
    private Handler mHandler;
    private RelativeLayout rlPhoto, rlAudio, rlVideo;
    private TextView tvPublish, tvCancel, tvWorkContent;
    private LinearLayout mMediaContent, linearLayoutBtn, linearLayoutVoice;
    private VoiceInputView voiceInputView;
    private EditTextWidthClipboard mEtContent;
    /**
     * Has one core thread and an unbounded queue. ThreadPoolExecutor only adds threads past the
     * core size when the queue is full, so tasks run one at a time in submit order. It runs the
     * video thumbnail writes and the photo upload-state check.
     */
    private ThreadPoolExecutor mTheadPool;
    private ImageCaptureManager imageCaptureManager;
    private PublishPresenter mPresenter;

    private CampCommentItemData campCommentItemData;
    private CourseCommentItemData courseCommentItemData;
    /**
     * 0 by default and 1 when launched from startActivityBySmallClass; it is passed unchanged to
     * both publish requests.
     */
    private int isSmallClass;
    /**
     * Photos in the order they were picked. The nine-grid shows this same list, and the per-file
     * uploaded flags decide whether publishing has to compress and upload again.
     */
    private List<MediaFile> uploadPhotoList = new ArrayList<>();
    private NineGridView nineGridView;
    private PublishVideoPreview publishVideoPreview;
    /**
     * Holds at most one video, because onEventVideoSelected returns as soon as the list is
     * non-empty.
     */
    private List<MediaFile> uploadVideoList = new ArrayList<>();
    /**
     * Every voice event appends here. Only the first entry's file is checked before upload, but
     * the whole list is uploaded and sent.
     */
    private List<MediaFile> uploadAudioList = new ArrayList<>();
    private VoiceAnimView voiceAnimView;
    /**
     * Overwritten in onCreate by the method extra, which can be null. handleByMethod guards
     * against null, but comment() calls equals on it directly.
     */
    private String mStrMethod = "";
    /**
     * The bottom sheet and the exit dialog are each built once and reused on later calls.
     */
    private DialogPlus dialog, dialogExit, permissionDialog;
    /**
     * Created lazily by showLoadingDialog and set to null on dismiss, so the next show builds a
     * fresh HUD.
     */
    private KProgressHUD hud;
    private LinearLayout llayoutWork;
    private AliOssUploadHelper aliOssUploadHelper;
    private PopupWindow popupWindow;
    /**
     * Reused buffer for the compressed video's file name; it is emptied before each use.
     */
    private StringBuilder mStringBuilder;
    /**
     * Compression task kept so release() can cancel it.
     */
    private VideoCompress.VideoCompressTask mCompressTask;
    private InputMethodManager inputMethodManager;
    private NestedScrollView subScrollView;
    /**
     * Keeps repeated taps on the publish button (bar_right) from sending twice.
     */
    private FastClickChecker mFastClickChecker;


    /**
     * Message codes read by handleMessage. MAX_PHOTO_NUMBER is not a message code; it is the cap
     * on how many photos can be accumulated.
     */
    private final int PHOTO_UPLOAD_FAILED = 0x10;
    private final int VIDEO_UPLOAD_FAILED = 0x20;
    private final int VOICE_UPLOAD_FAILED = 0x30;
    private final int PUBLISH_FINISH_HINT = 0x40;
    private final int ERROR_FINISH_HINT = 0x50;
    private final int ERROR_FINISH_HINT_MSG = 0x51;
    private final int IMAGE_COMPRESS_ERROR_HINT = 0x60;
    private final int VIDEO_COMPRESS_ERROR_HINT = 0x70;
    /**
     * 0X80 is 128. showSelectedPhotot rejects a batch when the current count plus the new count
     * goes past it, for example 120 + 10 = 130. The gallery picker separately asks for at most 9
     * minus the current count.
     */
    private final int MAX_PHOTO_NUMBER = 0X80;
    private final int CAMERA_PERMISSION_HINT = 0X100;
    private final int VIDEO_PERMISSION_HINT = 0X101;
    private final int RESULT_JUMP_PAGE = 0X102;
    /**
     * -1 unless a guide launcher passed a type; -1 matches no case in showWithCommentType.
     */
    private int mGuideType = -1;
    private boolean mJumpRecord;
    /**
     * Only the value "result_page_comment_list" triggers the comment-list jump after a successful
     * publish. None of the launchers here set this extra.
     */
    private String mResultPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        // The extras are read before super.onCreate, so every field they feed is already set when
        // base-class setup runs.
        isSmallClass = getIntent().getIntExtra("source_type", 0);
        mStrMethod = getIntent().getStringExtra("method");
        mGuideType = getIntent().getIntExtra("guide", -1);
        mJumpRecord = getIntent().getBooleanExtra("jump_record", false);
        mResultPage = getIntent().getStringExtra("result_page");
        // The data extra is tested as a camp item first, then as a course item. Any other type
        // leaves both fields null, and the null checks elsewhere then fall to the course-side
        // branches.
        if (getIntent().getSerializableExtra("data") instanceof CampCommentItemData) {
            campCommentItemData = (CampCommentItemData) getIntent().getSerializableExtra("data");
        } else if (getIntent().getSerializableExtra("data") instanceof CourseCommentItemData) {
            courseCommentItemData = (CourseCommentItemData) getIntent().getSerializableExtra("data");
        }
        super.onCreate(savedInstanceState);
        mPresenter = new PublishPresenter(this, PublishActivity.this);
        // Keeps the screen on for as long as this page is open, which covers recording,
        // compression and upload.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Registration is needed for the @Subscribe media handlers to run; onDestroy unregisters.
        EventBus.getDefault().register(this);
        mHandler = new Handler(new WeakReference<>(this).get());
        imageCaptureManager = new ImageCaptureManager(getContext());
        // A page recreated while the camera app was in front gets back the path of that photo.
        imageCaptureManager.onRestoreInstanceState(savedInstanceState);
        aliOssUploadHelper = new AliOssUploadHelper(getContext());
        // Core size 1, maximum 2, zero keep-alive. With the unbounded deque, the second thread is
        // never created.
        mTheadPool = new ThreadPoolExecutor(1, 2, 0, TimeUnit.MILLISECONDS,
                new LinkedBlockingDeque<>());
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        mStringBuilder = new StringBuilder();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the pending camera photo path, so the restore in onCreate can find it if the page
        // is recreated while the camera app is open.
        imageCaptureManager.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPhotoSelected(SelectedPhotoEvent event) {
        showSelectedPhotot(event);
    }

    /**
     * Accepts a batch from the picker. The whole batch is rejected if it would push the total past
     * MAX_PHOTO_NUMBER. The grid is created on the first batch and added to mMediaContent with a
     * 20dp top margin; later batches reuse it and make it visible again, since deleting every
     * photo only hides it.
     */
    private void showSelectedPhotot(SelectedPhotoEvent event) {
        int photoHasSelected = event.photoList.size();
        if (uploadPhotoList.size() + photoHasSelected > MAX_PHOTO_NUMBER) {
            ToastUtil.showMessage(String.format(getResources().getString(R.string.__picker_over_max_count_tips), MAX_PHOTO_NUMBER));
            return;
        }
        if (nineGridView == null) {
            nineGridView = new NineGridView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = ScreenUtil.dp2px(20);
            nineGridView.setLayoutParams(params);
            mMediaContent.addView(nineGridView);
            // This checks uploadPhotoList, the same list given to the grid by setPhotoData. Only
            // when it is empty does the grid hide, the media buttons come back and the publish
            // button get re-evaluated.
            nineGridView.setOnDeleteClickerListener(new NineGridPhotoAdapter.DataRemoveListener() {
                @Override
                public void onItemRemove() {
                    if (uploadPhotoList.size() == 0) {
                        nineGridView.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(nineGridView, View.GONE);
                        switchView(true);
                        checkHasContent(false);
                    }
                }
            });

            // The grid's add tile opens the same photo sheet as the photo button.
            nineGridView.setOnAddClickListener(new NineGridPhotoAdapter.AddClickListener() {
                @Override
                public void onClickAdd() {
                    picSelectSheet(CaptureMode.PHOTO);
                }
            });

        } else {
            nineGridView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(nineGridView, View.VISIBLE);
        }
        uploadPhotoList.addAll(event.photoList);
        nineGridView.setPhotoData(uploadPhotoList);
        // Hiding the button row and the voice row means no other media kind can be added while
        // photos are attached.
        linearLayoutBtn.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(linearLayoutBtn, View.GONE);
        linearLayoutVoice.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(linearLayoutVoice, View.GONE);
        // The grid is now visible, so this enables the publish button even with no text.
        checkHasContent(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventVideoSelected(SelectedVideoEvent event) {
        // Only the first video counts; later selections are ignored until the current one is
        // deleted.
        if (uploadVideoList != null && uploadVideoList.size() >= 1) {
            return;
        }
        // Requires the event list to hold at least one file; only index 0 is read.
        MediaFile mediaFile = event.photoList.get(0);
        // The size is divided by 1000 twice and compared with 100. For example, 150,000,000 bytes
        // gives 150, so the video is refused with a toast.
        if (mediaFile != null && (mediaFile.size / 1000 / 1000 > 100)) {
            ToastUtil.showMessage(getResources().getString(R.string.string_upload_video_limit_hint));
            return;
        }
        if (mediaFile != null) {
            linearLayoutBtn.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(linearLayoutBtn, View.GONE);
            linearLayoutVoice.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(linearLayoutVoice, View.GONE);
            if (publishVideoPreview == null) {
                publishVideoPreview = new PublishVideoPreview(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.topMargin = ScreenUtil.dp2px(20);
                publishVideoPreview.setLayoutParams(params);
                mMediaContent.addView(publishVideoPreview);
                publishVideoPreview.setOnVideoPreivewClickListener(new PublishVideoPreview.VideoPreviewClick() {
                    @Override
                    public void onClickDelete() {
                        // Deleting clears both the event's list and uploadVideoList, then brings
                        // back the media buttons.
                        event.photoList.clear();
                        publishVideoPreview.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(publishVideoPreview, View.GONE);
                        uploadVideoList.clear();
                        switchView(true);
                        checkHasContent(false);
                    }

                    @Override
                    public void onClickPreview() {
                        // Opens the video preview page with the single-item list. A delete made
                        // there returns as a VideoPreviewDeleteEvent.
                        Intent intent = new Intent(getContext(), VideoPreviewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt(PictureViewPagerActivity.CURRENT_POSITION, 1);
                        bundle.putBoolean("DELETE", true);
                        bundle.putSerializable(PictureViewPagerActivity.PICURLS_CONSTANT, (Serializable) uploadVideoList);
                        intent.putExtra(PictureViewPagerActivity.BUNDLE_CONSTANT, bundle);
                        startActivity(intent);
                    }
                });
            } else {
                publishVideoPreview.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(publishVideoPreview, View.VISIBLE);
            }
            uploadVideoList.add(mediaFile);
            publishVideoPreview.setMediaFile(mediaFile);
            File file = new File(mediaFile.path);
            publishVideoPreview.setImageUri(Uri.fromFile(file));
            // The thumbnail path is set now, right beside the video with ".jpg" appended. For
            // example, /x/a.mp4 becomes /x/a.mp4.jpg. The bitmap itself is written later on the
            // pool thread, so the file may not exist yet when publishing starts.
            mediaFile.thumbPath = (new File(file.getParentFile(), file.getName() + ".jpg")).getAbsolutePath();
            // Thumbnail failures are only printed; the video stays selected.
            mTheadPool.execute(() -> {
                try {
                    Bitmap thumb = MediaFileUtils.createVideoThumbnail(mediaFile.path);
                    MediaFileUtils.saveBitmap(thumb, mediaFile.thumbPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            checkHasContent(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventVoiceSelected(SelectedVoiceEvent event) {
        if (event.voiceFile != null) {
            uploadAudioList.add(event.voiceFile);
            linearLayoutBtn.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(linearLayoutBtn, View.GONE);
            linearLayoutVoice.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(linearLayoutVoice, View.GONE);
            if (voiceAnimView == null) {
                voiceAnimView = new VoiceAnimView(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.topMargin = ScreenUtil.dp2px(20);
                voiceAnimView.setLayoutParams(params);
                mMediaContent.addView(voiceAnimView);
            } else {
                voiceAnimView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(voiceAnimView, View.VISIBLE);
            }
            voiceAnimView.setVoiceMediaFile(event.voiceFile);
            // The duration is cast to int before being shown; 180 is passed through as the view's
            // second argument.
            voiceAnimView.setText((int) event.voiceFile.duration, 180);
            voiceAnimView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    NBSActionInstrumentation.onLongClickEventEnter(v, this);
                    showDeleteVoicePop(voiceAnimView);
                    NBSActionInstrumentation.onLongClickEventExit();
                    return true;
                }
            });
        }
        checkHasContent(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPhotoPreviewDelete(PhotoPreviewDeleteEvent event) {
        MediaFile mediaFile = event.mediaFile;
        if (uploadPhotoList != null && nineGridView != null) {
            uploadPhotoList.remove(mediaFile);
            nineGridView.setPhotoData(uploadPhotoList);
            if (uploadPhotoList.size() == 0) {
                nineGridView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(nineGridView, View.GONE);
                switchView(true);
                checkHasContent(false);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventVideoPreviewDelete(VideoPreviewDeleteEvent event) {
        MediaFile mediaFile = event.mediaFile;
        if (uploadVideoList != null && publishVideoPreview != null) {
            uploadVideoList.remove(mediaFile);
            if (uploadVideoList.size() == 0) {
                publishVideoPreview.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(publishVideoPreview, View.GONE);
                switchView(true);
                checkHasContent(false);
            }
        }
    }

    @Override
    protected String getTitleName() {
        return handleByMethod();
    }

    @NonNull
    private String handleByMethod() {
        String title = "";
        if (mStrMethod == null) {
            return title;
        }
        if (mStrMethod.equals("punch_the_clock")) {
            llayoutWork.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(llayoutWork, View.GONE);
            mEtContent.setHint(getResources().getString(R.string.string_publish_punch_hint));
            title = "打卡";
        } else if (mStrMethod.equals("commit_work")) {
            mEtContent.setHint(getResources().getString(R.string.string_publish_work_hint));
            llayoutWork.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(llayoutWork, View.VISIBLE);
            title = "写作业";
        } else if (mStrMethod.equals("discuss")) {
            llayoutWork.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(llayoutWork, View.GONE);
            mEtContent.setHint(getResources().getString(R.string.string_publish_discuss_hint));
            title = "班群讨论";
        } else if (mStrMethod.equals("comment")) {
            llayoutWork.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(llayoutWork, View.GONE);
            mEtContent.setHint(getResources().getString(R.string.string_publish_comment_hint));
            title = "留言";
        } else if (mStrMethod.equals("ask_question")) {
            llayoutWork.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(llayoutWork, View.GONE);
            mEtContent.setHint(getResources().getString(R.string.string_publish_ask_question_hint));
            rlAudio.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(rlAudio, View.GONE);
            rlVideo.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(rlVideo, View.GONE);
            title = "向老师提问";
        } else if (mStrMethod.equals("small_class")) {
            llayoutWork.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(llayoutWork, View.GONE);
            mEtContent.setHint(getResources().getString(R.string.string_publish_small_class_hint));
            title = "说说";
        }
        return title;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rlPhoto = (RelativeLayout) findViewById(R.id.rlPhoto);
        rlAudio = (RelativeLayout) findViewById(R.id.rlAudio);
        rlVideo = (RelativeLayout) findViewById(R.id.rlVideo);
        tvPublish = (TextView) findViewById(R.id.bar_right);
        // Publish starts disabled and grey; checkHasContent turns it on once there is text or a
        // visible media preview.
        tvPublish.setEnabled(false);
        tvPublish.setTextColor(ContextCompat.getColor(getContext(), R.color.color_cacaca));
        mEtContent = (EditTextWidthClipboard) findViewById(R.id.et_content);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvWorkContent = (TextView) findViewById(R.id.tv_teachercomment);
        linearLayoutBtn = (LinearLayout) findViewById(R.id.linearLayout_btncontrol);
        mMediaContent = (LinearLayout) findViewById(R.id.linearlayout_content);
        voiceInputView = (VoiceInputView) findViewById(R.id.voiceInputView);
        voiceInputView.setUserId(LoginController.getMasterUserId());
        linearLayoutVoice = (LinearLayout) findViewById(R.id.linearLayout_voice);
        llayoutWork = (LinearLayout) findViewById(R.id.linear_comment_group);
        // Every clickable control, including the publish and cancel labels, goes to this
        // activity's onClick, which sorts by view id.
        rlPhoto.setOnClickListener(PublishActivity.this);
        rlAudio.setOnClickListener(PublishActivity.this);
        rlVideo.setOnClickListener(PublishActivity.this);
        tvCancel.setOnClickListener(PublishActivity.this);
        tvPublish.setOnClickListener(PublishActivity.this);
        voiceInputView.setKSAudioRecordCallBack(PublishActivity.this);

        mFastClickChecker = new FastClickChecker();
        mFastClickChecker.setView(new int[]{R.id.bar_right});

        // Each edit re-evaluates whether publishing is allowed.
        mEtContent.setOnTextChangeListener(new EditTextWidthClipboard.OnTextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkHasContent(false);

            }
        });
        // Only records an analytics event: camp fields when a camp item is present, otherwise the
        // course item, which may be null.
        mEtContent.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if (campCommentItemData != null) {
                AnalysisBehaviorPointRecoder.publish_message_edit_punch(campCommentItemData.productId, campCommentItemData.campId, "text");
            } else {
                AnalysisBehaviorPointRecoder.publishMsgEditpunch(courseCommentItemData,
                        "text");
            }
        });
        // Runs last, after all views and listeners are bound, because it may open the bottom sheet
        // or the voice recorder straight away.
        showWithCommentType(mGuideType);
        switchViewByMethod(mStrMethod);
    }

    /**
     * Request code 1 is the value onActivityResult checks for the camera result. Any failure to
     * build or start the capture intent ends in the same toast.
     */
    public void openCamera() {
        Intent takePictureIntent = null;
        try {
            takePictureIntent = imageCaptureManager.dispatchTakePictureIntent();
            startActivityForResult(takePictureIntent, 1);
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.showMessage("无法打开相机");
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showMessage("无法打开相机");
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_publish_layout;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        // Every click is ignored while a voice recording is in progress. The exit hook is called
        // first so the instrumentation enter and exit calls still pair up.
        if (voiceInputView.isRecording()) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.rlPhoto) {
            if (campCommentItemData != null) {
                AnalysisBehaviorPointRecoder.publish_message_edit_punch(campCommentItemData.productId, campCommentItemData.campId, "pic");
            } else {
                AnalysisBehaviorPointRecoder.publishMsgEditpunch(courseCommentItemData,
                        "pic");
            }
            picSelectSheet(CaptureMode.PHOTO);
        } else if (i == R.id.rlAudio) {
            if (campCommentItemData != null) {
                AnalysisBehaviorPointRecoder.publish_message_edit_punch(campCommentItemData.productId, campCommentItemData.campId, "audio");
            } else {
                AnalysisBehaviorPointRecoder.publishMsgEditpunch(courseCommentItemData,
                        "audio");
            }
            audioPermissionCheck();
        } else if (i == R.id.rlVideo) {
            if (campCommentItemData != null) {
                AnalysisBehaviorPointRecoder.publish_message_edit_punch(campCommentItemData.productId, campCommentItemData.campId, "video");
            } else {
                AnalysisBehaviorPointRecoder.publishMsgEditpunch(courseCommentItemData,
                        "video");
            }
            picSelectSheet(CaptureMode.VIDEO);
        } else if (i == R.id.bar_right) {
            // The publish tap goes through only when the fast-click checker does not flag it as a
            // repeat.
            if (!mFastClickChecker.isFastClick(R.id.bar_right)) {
                ksPublishContent();
            }
        } else if (i == R.id.tv_cancel) {
            // Cancel closes the page directly only when there is nothing to lose. Otherwise
            // checkHasContent(true) opens the exit dialog and returns true, so finish is skipped.
            if (!checkHasContent(true)) {
                finish();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Shows the voice row and recorder only after RECORD_AUDIO is granted. The denial callbacks
     * are null, so a refusal shows nothing here.
     */
    private void audioPermissionCheck() {
        requestPermission(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                linearLayoutVoice.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(linearLayoutVoice, View.VISIBLE);
                voiceInputView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(voiceInputView, View.VISIBLE);
            }
        }, null, null, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Called after the last media item is removed, with true to restore the button row and voice
     * row. The recorder view itself is always hidden, so the user has to tap the audio button
     * again.
     */
    private void switchView(boolean needAll) {
        if (needAll) {
            linearLayoutBtn.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(linearLayoutBtn, View.VISIBLE);
            linearLayoutVoice.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(linearLayoutVoice, View.VISIBLE);
        } else {
            linearLayoutBtn.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(linearLayoutBtn, View.GONE);
            linearLayoutVoice.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(linearLayoutVoice, View.GONE);
        }
        voiceInputView.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(voiceInputView, View.GONE);
    }

    /**
     * Popup with a delete action for the voice clip. Deleting hides the voice view, clears its
     * file and the audio list, re-evaluates publish, restores the buttons and stops any playback
     * in progress.
     */
    private void showDeleteVoicePop(VoiceAnimView voiceAnimView) {
        CustomPopWindow customPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(R.layout.popwindow_layout_delete_voice)
                .create();
        View popWindow = customPopWindow.getPopupWindow().getContentView();
        View relativeLayout = popWindow.findViewById(R.id.rlLayout);
        relativeLayout.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            voiceAnimView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(voiceAnimView, View.GONE);
            voiceAnimView.setVoiceMediaFile(null);
            customPopWindow.dissmiss();
            uploadAudioList.clear();
            checkHasContent(false);
            switchView(true);
            ToastUtil.tipDelSucess();
            if (ShortVoicePlayManager.isPlaying) {
                ShortVoicePlayManager.stopPlayVoice();
            }
        });
        int[] location = {0, 0};
        voiceAnimView.getLocationInWindow(location);
        // Places the popup 20dp to the right and above the voice view. The y offset is minus twice
        // the view height minus 10dp; for example, a 50px view at 3x density gives -100 - 30 =
        // -130px.
        customPopWindow.showAsDropDown(voiceAnimView, ScreenUtil.dp2px(20), -voiceAnimView.getHeight() * 2 - ScreenUtil.dp2px(10));
    }

    /**
     * Opens the bottom sheet for photo or video. The sheet is built once, but its first label and
     * all three listeners are set again on each call, so the listeners always see the current
     * mode.
     */
    protected void picSelectSheet(final CaptureMode method) {
        voiceInputView.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(voiceInputView, View.GONE);
        if (null == dialog) {
            ViewHolder viewHolder = new ViewHolder(R.layout.bottom_menu_layout);
            dialog = DialogPlus.newDialog(PublishActivity.this)
                    .setContentHolder(viewHolder)
                    .setGravity(Gravity.BOTTOM)
                    .setOnDismissListener(null)
                    .setOnCancelListener(null)
                    .setExpanded(false)
                    .setCancelable(true)
                    .create();
        }
        if (method == CaptureMode.PHOTO) {
            TextView textView = (TextView) dialog.getHolderView().findViewById(R.id.view1);
            textView.setText("拍照");
        } else if (method == CaptureMode.VIDEO) {
            TextView textView = (TextView) dialog.getHolderView().findViewById(R.id.view1);
            textView.setText("录制");
        }
        View captureView = dialog.findViewById(R.id.view1);
        View galleryView = dialog.findViewById(R.id.view2);
        View cancelView = dialog.findViewById(R.id.view3);
        // Both options are re-enabled on each open because the previous tap disabled them.
        captureView.setEnabled(true);
        galleryView.setEnabled(true);
        View.OnClickListener clickListener = view -> {
            VdsAgent.lambdaOnClick(view);
            int i = view.getId();
            if (i == R.id.view1) {
                // Disabling both options after the first tap stops a second tap from starting
                // another capture.
                captureView.setEnabled(false);
                galleryView.setEnabled(false);
                boolean permission = PermissionsUtils.checkCameraPermission(PublishActivity.this);
                if (method == CaptureMode.PHOTO) {
                    if (!permission) {
                        requestPermission(new CameraPermissionAction(PublishActivity.this), null, null,
                                Manifest.permission.CAMERA);
                    } else {
                        openCamera();
                    }
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } else if (method == CaptureMode.VIDEO) {
                    // Video capture needs both the camera and microphone. If either is missing,
                    // both are requested together; otherwise the capture page opens directly in
                    // video mode.
                    if (!PermissionsUtils.checkPermission(PublishActivity.this, Manifest.permission.RECORD_AUDIO) ||
                            !permission) {
                        requestPermission(new VideoPermissionAction(PublishActivity.this), null, null,
                                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
                    } else {
                        Intent intent = new Intent(getContext(), AdvancedCameraCaptureActivity.class);
                        intent.putExtra("method", CaptureMode.VIDEO.ordinal());
                        startActivity(intent);
                    }
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            } else if (i == R.id.view2) {
                captureView.setEnabled(false);
                galleryView.setEnabled(false);
                if (method == CaptureMode.PHOTO) {
                    if (null != mFastClickChecker && mFastClickChecker.isFastClick(view)) {
                        return;
                    }
                    // Asks the picker for only the remaining slots out of 9. For example, with 4
                    // photos attached it allows 5 more.
                    PhotoPicker.builder()
                            .setPhotoCount(9 - uploadPhotoList.size())
                            .setShowCamera(true).setPreviewEnabled(true).setDeleteEnable(false)
                            .setMethod(0)
                            .start(PublishActivity.this);
                } else if (method == CaptureMode.VIDEO) {
                    if (null != mFastClickChecker && mFastClickChecker.isFastClick(view)) {
                        return;
                    }
                    // Video picking is limited to a single file, with no camera tile and no
                    // preview.
                    PhotoPicker.builder()
                            .setPhotoCount(1)
                            .setShowCamera(false).setDeleteEnable(false).setPreviewEnabled(false)
                            .setMethod(1)
                            .start(PublishActivity.this);
                }

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } else if (i == R.id.view3) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        };
        captureView.setOnClickListener(clickListener);
        galleryView.setOnClickListener(clickListener);
        cancelView.setOnClickListener(clickListener);
        dialog.show();
    }

    /**
     * Records the cancel analytics event on every destroy, including after a successful publish.
     * It then clears pending handler messages and sets mHandler to null, so upload callbacks that
     * finish later send nothing. Finally it stops the pool.
     */
    @Override
    protected void onDestroy() {
        if (campCommentItemData != null) {
            AnalysisBehaviorPointRecoder.publish_message_cancel(campCommentItemData.productId, campCommentItemData.campId);
        } else {
            AnalysisBehaviorPointRecoder.publishMsgCancel(courseCommentItemData);
        }
        super.onDestroy();
        if (null != mFastClickChecker) {
            mFastClickChecker.ksClearCheckView();
        }
        CleanLeakUtils.fixInputMethodManagerLeak(this);
        EventBus.getDefault().unregister(this);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        if (voiceInputView != null) {
            // Detaches the recorder callback so it cannot reach this activity after destroy.
            voiceInputView.setKSAudioRecordCallBack(null);
        }
        if (mTheadPool != null) {
            mTheadPool.shutdownNow();
            mTheadPool = null;
        }
    }

    @Override
    public void onBackPressed() {
        hideSoftInput();
        if (!checkHasContent(true)) super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the camera result started by openCamera with code 1. The photo is added to
        // the gallery, then wrapped as a photo MediaFile and sent to the confirm page.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            imageCaptureManager.galleryAddPic();
            String photo_path = imageCaptureManager.getCurrentPhotoPath();
            Intent intent = new Intent(PublishActivity.this, MediaFileConfirmActivity.class);
            intent.putExtra("type", "photo");
            MediaFile mediaFile = new MediaFile();
            mediaFile.path = photo_path;
            mediaFile.type = MediaFile.photo;
            intent.putExtra("data", mediaFile);
            startActivity(intent);
        }
    }

    /**
     * The exit dialog and its listeners are built only on the first call; a holder made on later
     * calls is not used. The first button just closes the dialog, while the second stops pending
     * work through release() and closes the page.
     */
    private void showCancelEditDialog() {
        ViewHolder holder = new ViewHolder(R.layout.layout_cancel_edit_hint);
        if (dialogExit == null) {
            dialogExit = DialogPlus.newDialog(this)
                    .setContentHolder(holder)
                    .setContentWidth(LinearLayout.LayoutParams.WRAP_CONTENT)
                    .setContentHeight(LinearLayout.LayoutParams.WRAP_CONTENT)
                    .setGravity(Gravity.CENTER)
                    .setOnDismissListener(null)
                    .setContentBackgroundResource(R.drawable.radius_shape)
                    .setOnCancelListener(null)
                    .setExpanded(false)
                    .setCancelable(true)
                    .create();
            TextView textView = (TextView) dialogExit.findViewById(R.id.tvTitle);
            textView.setText("退出此次编辑?");
            TextView tvView1 = (TextView) dialogExit.findViewById(R.id.tvView1);
            TextView tvView2 = (TextView) dialogExit.findViewById(R.id.tvView2);
            tvView1.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                dialogExit.dismiss();
            });
            tvView2.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                release();
                finish();
            });

        }
        hideSoftInput();
        dialogExit.show();
    }

    /**
     * Stops compression, cancels OSS uploads and shuts the pool before the page closes. Because
     * aliOssUploadHelper is then null, any upload method reached afterwards returns at its null
     * check.
     */
    private void release() {
        VideoCompressManager.getInstance().unsubscribe();
        if (aliOssUploadHelper != null) {
            aliOssUploadHelper.cancelThread2Task();
            aliOssUploadHelper = null;
        }
        if (mTheadPool != null) {
            mTheadPool.shutdownNow();
            mTheadPool = null;
        }
        if (mCompressTask != null) {
            mCompressTask.cancel(true);
        }
    }

    /**
     * Any visible media preview counts as content whatever the text is. Without media, the text
     * only has to be non-empty, and it is not trimmed here. For example, typing only "  " enables
     * publish, yet ksPublishContent trims it to empty and sends nothing. With showHint, the exit
     * dialog opens only when there is content.
     */
    private boolean checkHasContent(boolean showHint) {
        boolean hasContent = true;
        String content = mEtContent.getText().toString();
        if (publishVideoPreview != null && publishVideoPreview.getVisibility() == View.VISIBLE) {
            hasContent = true;
        } else if (nineGridView != null && nineGridView.getVisibility() == View.VISIBLE) {
            hasContent = true;
        } else if (voiceAnimView != null && voiceAnimView.getVisibility() == View.VISIBLE) {
            hasContent = true;
        } else {
            if (TextUtils.isEmpty(content)) {
                hasContent = false;
            }
        }

        if (!hasContent) {
            tvPublish.setTextColor(ContextCompat.getColor(getContext(), R.color.color_cacaca));
            tvPublish.setEnabled(false);
        } else {
            if (showHint) {
                showCancelEditDialog();
            }
            tvPublish.setTextColor(ContextCompat.getColor(getContext(), R.color.kaishugreen));
            tvPublish.setEnabled(true);
        }
        return hasContent;
    }

    /**
     * Checks the network and the text length, then picks exactly one path in this priority: video,
     * photos, voice, text. Any exception ends in the generic publish-error toast.
     */
    private void ksPublishContent() {
        if (!CommonBaseUtils.isNetworkAvailableNoTip()) {
            ToastUtil.showMessage(getResources().getString(R.string.string_network_error_hint));
            return;
        }
        try {
            String content = mEtContent.getText().toString().trim();
            // The length limit applies to the trimmed text. For example, with a limit of 500 and
            // 520 characters, the message receives 500 and the excess of 20.
            if (content.length() > mEtContent.getMaxTextLengthDefault()) {
                String error = String.format(getResources().getString(R.string.max_string_length_hint), mEtContent.getMaxTextLengthDefault(),
                        content.length() - mEtContent.getMaxTextLengthDefault());
                ToastUtil.showMessage(error);
                return;
            }
            // True means the trimmed text is empty. The media paths use it to choose the comment
            // type: media only gives 2, 3 or 4, and media with text gives 5, 6 or 7.
            boolean textContent = TextUtils.isEmpty(content);
            if (publishVideoPreview != null && publishVideoPreview.getVisibility() == View.VISIBLE) {
                ksVideoContentCommit(textContent);
            } else if (nineGridView != null && nineGridView.getVisibility() == View.VISIBLE) {
                photoContentCommit(textContent);
            } else if (voiceInputView != null && voiceInputView.getVisibility() == View.VISIBLE && uploadAudioList.size() > 0) {
                voiceContentCommit(textContent);
            } else {
                if (textContent) {
                    return;
                }
                showLoadingDialog("");
                // A text-only post uses type 1 and sends no media list.
                comment(1, null);
            }
        } catch (Exception e) {
            ToastUtil.showMessage(getResources().getString(R.string.string_publish_error_hint));
        }
    }

    /**
     * 视频
     */
    private void ksVideoContentCommit(boolean mTextContent) {
        // Driven by flags on the single video. A file marked uploading is skipped. Small files, as
        // judged by Config.getMinCompressValue, are uploaded as they are. A file that was
        // compressed but whose upload failed is uploaded again without recompressing. An uploaded
        // file goes straight to the request. Anything else is compressed first.
        MediaFile mediaFile = uploadVideoList.get(0);
        if (mediaFile != null && !mediaFile.uploading) {
            int commentType = mTextContent ? 4 : 7;
            File file = new File(mediaFile.getPath());
            if (!file.exists()) {
                ToastUtil.showMessage("文件不存在!");
                return;
            }
            if (file.length() <= 0) {
                ToastUtil.showMessage("文件错误!");
                return;
            }
            // One-element arrays let the listener callbacks below write the flags.
            boolean videoUpload[] = {false};
            boolean videoThumbUpload[] = {false};
            showLoadingDialog(getResources().getString(R.string.string_publish_hint));
            LogUtil.d(TAG, String.valueOf(file.length()));
            if (Config.getMinCompressValue(file.length())) {
                mediaFile.uploadPath = mediaFile.path;
                videoUpload(videoUpload, videoThumbUpload, commentType);
                return;
            }
            if (mediaFile.compress && !mediaFile.uploaded) {
                videoUpload(videoUpload, videoThumbUpload, commentType);
                return;
            }
            if (mediaFile.uploaded) {
                comment(commentType, uploadVideoList);
                return;
            }
            mediaFile.name = file.getName();
            // The buffer is cleared before building "compress<currentTimeMillis>.mp4", so each
            // attempt writes to a new file in the upload folder.
            mStringBuilder.delete(0, mStringBuilder.length());
            mStringBuilder.append("compress").append(System.currentTimeMillis()).append(".mp4");
            mediaFile.uploadPath = new File(MediaFileUtils.getUploadSavePath(KaishuApplication.getContext()), mStringBuilder.toString()).getAbsolutePath();
            int finalCommentType1 = commentType;

            mCompressTask = VideoCompressManager.getInstance()
                    .compressVideo(KaishuApplication.getContext(), mediaFile, new VideoCompress.CompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess() {
                            // The compress and uploading flags are set before the upload starts.
                            // If that upload fails, the next tap retries it without compressing
                            // again.
                            mediaFile.compress = true;
                            mediaFile.uploading = true;
                            videoUpload(videoUpload, videoThumbUpload, finalCommentType1);
                        }

                        @Override
                        public void onFail() {
                            // Compression failure shows a toast through the handler and drops the
                            // spinner; the flags are untouched, so the next tap compresses again.
                            if (mHandler != null)
                                mHandler.sendEmptyMessage(VIDEO_COMPRESS_ERROR_HINT);
                            dismissLoadingDialog();
                        }

                        @Override
                        public void onProgress(float percent) {
                            LogUtils.d(TAG, String.valueOf(percent));
                        }
                    });
        }
    }

    /**
     * 纯图片或图文内容上传
     */
    private void photoContentCommit(boolean mTextContent) {
        // Photo types are 3 without text and 6 with text. If every photo is already uploaded, the
        // request goes out directly; otherwise all photos are compressed and then uploaded.
        int commentType = mTextContent ? 3 : 6;
        showLoadingDialog(getResources().getString(R.string.string_publish_hint));
        if (ksDetermineImageUploaded()) {
            LogUtil.d(TAG, "所有图片已上传完成！");
            comment(commentType, uploadPhotoList);
        } else {
            final AtomicInteger atomicInteger = new AtomicInteger();
            int finalCommentType = commentType;
            ImageCompressManager.getInstance().compressImage(getContext(), uploadPhotoList, new ImageCompressManager.ImageCompressCallBack() {
                @Override
                public void compressFinish() {
                    // getAndIncrement returns the count before incrementing, so the upload starts
                    // on the final compressFinish. For example, with 3 photos it returns 0, 1 and
                    // 2, and 2 equals 3 - 1 exactly once.
                    if ((atomicInteger.getAndIncrement() == (uploadPhotoList.size() - 1))) {
                        photoUpload(finalCommentType);
                    }
                }

                @Override
                public void compressFailed() {
                    // Each failed compression posts its own toast message.
                    if (mHandler != null)
                        mHandler.sendEmptyMessage(IMAGE_COMPRESS_ERROR_HINT);
                    dismissLoadingDialog();
                }
            });
        }
    }

    /**
     * 语音
     */
    private void voiceContentCommit(boolean mTextContent) {
        // Voice types are 2 without text and 5 with text. The animation and any playback are
        // stopped before upload. Only the first recorded file is checked to exist.
        if (aliOssUploadHelper == null) return;
        if (voiceAnimView != null) {
            voiceAnimView.stopAnim();
        }
        if (ShortVoicePlayManager.isPlaying) {
            ShortVoicePlayManager.stopPlayVoice();
        }
        int commentType = mTextContent ? 2 : 5;
        MediaFile mediaFile = uploadAudioList.get(0);
        File file = new File(mediaFile.getPath());
        if (!file.exists()) {
            ToastUtil.showMessage("文件不存在!");
            return;
        }
        showLoadingDialog(getResources().getString(R.string.string_publish_hint));
        // If the file was already uploaded, the request goes out with no new upload; otherwise the
        // whole audio list is uploaded first.
        if (mediaFile != null && mediaFile.uploaded) {
            showLoadingDialog();
            comment(commentType, uploadAudioList);
        } else {
            int finalCommentType = commentType;
            aliOssUploadHelper.upload(uploadAudioList, MediaFile.audio, new AliOssUploadHelper.UploadListener() {
                @Override
                public void uploadSuccess(List<MediaFile> files) {
                    comment(finalCommentType, uploadAudioList);
                }

                @Override
                public void uploadFailed(List<MediaFile> files) {
                    dismissLoadingDialog();
                    if (mHandler != null)
                        mHandler.sendEmptyMessage(VOICE_UPLOAD_FAILED);
                }

                @Override
                public void uploadThumbSuccess(String thumbPath) {

                }
            });
        }
    }

    /**
     * Runs the check on the pool and blocks the calling thread on future.get. It returns true only
     * when every photo's uploaded flag is set, and an empty list gives true. Because the pool runs
     * one task at a time, it waits behind any thumbnail write still queued. If get throws, the
     * result is false and the photos are compressed and uploaded again.
     */
    private boolean ksDetermineImageUploaded() {
        Future<Boolean> future = mTheadPool.submit(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                boolean result = true;
                for (MediaFile p : uploadPhotoList) {
                    result &= p.uploaded;
                }
                return result;
            }
        });
        boolean result = false;
        try {
            result = future.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Uploads every photo. Success sends the request with the same list; failure drops the spinner
     * and shows a toast, leaving the photos in place for another try.
     */
    private void photoUpload(int commentType) {
        if (aliOssUploadHelper == null) return;
        LogUtil.d(TAG, "图片上传！");
        aliOssUploadHelper.upload(uploadPhotoList, MediaFile.photo, new AliOssUploadHelper.UploadListener() {
            @Override
            public void uploadSuccess(List<MediaFile> files) {
                comment(commentType, uploadPhotoList);
            }

            @Override
            public void uploadFailed(List<MediaFile> files) {
                dismissLoadingDialog();
                if (mHandler != null)
                    mHandler.sendEmptyMessage(PHOTO_UPLOAD_FAILED);
            }

            @Override
            public void uploadThumbSuccess(String thumbPath) {

            }
        });
    }

    /**
     * On success the file is marked uploaded and not compressed, then the request is sent. On
     * failure it is marked compressed and not uploaded, which makes the next publish tap re-upload
     * the existing compressed file instead of compressing again.
     */
    private void videoUpload(boolean videoUpload[], boolean videoThumbUpload[], int commentType) {
        if (aliOssUploadHelper == null) return;
        aliOssUploadHelper.upload(uploadVideoList, MediaFile.video, new AliOssUploadHelper.UploadListener() {
            @Override
            public void uploadSuccess(List<MediaFile> files) {
                LogUtil.d(TAG, "视频上传成功");
                videoUpload[0] = true;
                MediaFile mediaFile = files.get(0);
                LogUtil.d(TAG, mediaFile.uploaduri);
                mediaFile.compress = false;
                mediaFile.uploaded = true;
                mediaFile.uploading = false;
                if (videoUpload != null && videoUpload[0]) {
                    comment(commentType, uploadVideoList);
                }
            }

            @Override
            public void uploadFailed(List<MediaFile> files) {
                LogUtil.d(TAG, "视频上传失败");
                dismissLoadingDialog();
                MediaFile mediaFile = files.get(0);
                LogUtil.d(TAG, mediaFile.uploaduri);
                mediaFile.compress = true;
                mediaFile.uploaded = false;
                mediaFile.uploading = false;
                if (mHandler != null)
                    mHandler.sendEmptyMessage(VIDEO_UPLOAD_FAILED);
            }

            @Override
            public void uploadThumbSuccess(String thumbPath) {
                LogUtil.d(TAG, "视频预览图上传成功");
            }
        });
    }

    /**
     * The label is set only for a non-empty message, so the text-only path gets a bare spinner.
     * The HUD cannot be cancelled by the user, and show errors are only printed.
     */
    public void showLoadingDialog(String message) {
        try {
            if (hud == null) {
                hud = KProgressHUD.create(context)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setSize(80, 80)
                        .setCancellable(false);
            }
            if (!TextUtils.isEmpty(message)) {
                hud.setLabel(message);
            }
            hud.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismissLoadingDialog() {
        try {
            if (hud != null) {
                hud.dismiss();
                hud = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The method "comment" goes to the course-comment request and every other method goes to the
     * camp request. The parameter shadows the field and carries whichever media list is being
     * sent, or null for text.
     */
    private void comment(int type, final List<MediaFile> uploadPhotoList) {
        if (mStrMethod.equals("comment")) {
            commentCommit(type, uploadPhotoList);
        } else {
            otherCommit(type, uploadPhotoList);
        }
    }

    /**
     * Needs the course item; without it the spinner is dropped and nothing is sent. The text is
     * sent untrimmed, and the story id comes from the item's storyInfo.
     */
    private void commentCommit(final int type, List<MediaFile> photoList) {
        if (courseCommentItemData == null) {
            dismissLoadingDialog();
            return;
        }
        String commentContent = mEtContent.getText().toString();
        int storyId = courseCommentItemData.storyInfo.getStoryid();
        AnalysisBehaviorPointRecoder.publishMsg(courseCommentItemData);
        if (mPresenter != null) {
            mPresenter.ksCommitCourseCommentRequest(PublishActivity.this, storyId, type, commentContent, photoList, isSmallClass);
        }
    }


    /**
     * Needs the camp item. The network is checked again because this can run after a long upload.
     * The contentType sent was set earlier by switchViewByMethod.
     */
    private void otherCommit(int type, List<MediaFile> photoList) {
        if (campCommentItemData == null) {
            dismissLoadingDialog();
            return;
        }
        if (!CommonBaseUtils.isNetworkAvailableNoTip()) {
            ToastUtil.showMessage(getResources().getString(R.string.string_network_error_hint));
            dismissLoadingDialog();
            return;
        }
        String contentTitle = mEtContent.getText().toString();
        AnalysisBehaviorPointRecoder.publish_message_publish(campCommentItemData.productId, campCommentItemData.campId);
        if (mPresenter != null) {
            mPresenter.requestAddPublishResult(this, this.mGuideType, campCommentItemData.commentId,
                    campCommentItemData.campId, campCommentItemData.contentId, campCommentItemData.stageId,
                    campCommentItemData.contentType, type,
                    contentTitle, campCommentItemData.contentName, photoList, isSmallClass);
        }
    }


    /**
     * Deletes the upload folder on a new thread without waiting; this is called only after a camp
     * publish succeeds.
     */
    private void clearUploadCacheFile() {
        Observable.just(new File(MediaFileUtils.getUploadSavePath(getApplicationContext()))).
                observeOn(Schedulers.newThread()).subscribe(new Consumer<File>() {
            @Override
            public void accept(File file) throws Exception {
                MediaFileUtils.delteFiles(file);
            }
        });
    }

    /**
     * Turns message codes into toasts, closes the page on PUBLISH_FINISH_HINT, and returns false
     * in every case.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case PHOTO_UPLOAD_FAILED:
                ToastUtil.showMessage(getResources().getString(R.string.string_photo_upload_failed_hint));
                break;
            case VIDEO_UPLOAD_FAILED:
                ToastUtil.showMessage(getResources().getString(R.string.string_video_upload_failed_hint));
                break;
            case VOICE_UPLOAD_FAILED:
                ToastUtil.showMessage(getResources().getString(R.string.string_voice_upload_failed_hint));
                break;
            case PUBLISH_FINISH_HINT:
                // The jump runs at once, before finish, so clearing mHandler in onDestroy cannot
                // drop it.
                if ("result_page_comment_list".equals(mResultPage)) {
                    handleMessage(mHandler.obtainMessage(RESULT_JUMP_PAGE));
                }
                finish();
                break;
            case IMAGE_COMPRESS_ERROR_HINT:
                ToastUtil.showMessage(getResources().getString(R.string.string_image_compress_error_hint));
                break;
            case VIDEO_COMPRESS_ERROR_HINT:
                ToastUtil.showMessage(getResources().getString(R.string.string_video_compress_error_hint));
                break;
            case ERROR_FINISH_HINT:
                ToastUtil.showMessage(getResources().getString(R.string.string_publish_error_hint));
                break;
            // obj holds the server's error text, sent by onKsCommitCourseCommentRequestFail.
            case ERROR_FINISH_HINT_MSG:
                ToastUtil.showMessage((String) msg.obj);
                break;
            // Marks the story on the course item as already bought, changing that shared object,
            // before opening the comment list with mode 2. It does nothing for camp posts.
            case RESULT_JUMP_PAGE:
                if (courseCommentItemData != null) {
                    StoryBean storyBean = courseCommentItemData.storyInfo;
                    storyBean.setAlreadybuy(1);
                    CommentListMutiTypeActivity.startActivity(this, 2, storyBean);
                }
                break;
        }
        return false;
    }

    /**
     * Focuses the field now and shows the keyboard 500 ms later, posted to the edit text's queue.
     */
    private void showSoftInput() {
        mEtContent.requestFocus();
        mEtContent.postDelayed(() -> inputMethodManager.showSoftInput(mEtContent, InputMethodManager.SHOW_FORCED), 500);
    }

    /**
     * Only acts while the edit text is attached to a window.
     */
    private void hideSoftInput() {
        if (mEtContent.getWindowToken() != null) {
            inputMethodManager.hideSoftInputFromWindow(mEtContent.getWindowToken(), 0);
        }
    }

    /**
     * Maps a guide type to an action opened on start. Any other value, including the default -1,
     * does nothing.
     */
    private void showWithCommentType(int commentType) {
        switch (commentType) {
            case 1:
                picSelectSheet(CaptureMode.PHOTO);
                break;
            case 2:
                audioPermissionCheck();
                break;
            case 3:
                picSelectSheet(CaptureMode.VIDEO);
                break;
            case 0:
            case 4:
                showSoftInput();
                break;
            default:
                break;
        }
    }

    /**
     * For camp items, sets the contentType sent on publish: 2 for punch_the_clock, 1 for discuss,
     * and 3 for both commit_work and small_class. commit_work also shows the task text. Other
     * methods keep the incoming contentType. Without a camp item or a method, only the course
     * analytics event is recorded.
     */
    private void switchViewByMethod(String methodName) {
        String method = methodName;
        if (method != null && campCommentItemData != null) {
            if (method.equals("punch_the_clock")) {
                campCommentItemData.contentType = 2;
            } else if (method.equals("commit_work")) {
                llayoutWork.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(llayoutWork, View.VISIBLE);
                campCommentItemData.contentType = 3;
                if (campCommentItemData.taskContent != null) {
                    tvWorkContent.setText(campCommentItemData.taskContent);
                }
            } else if (method.equals("discuss")) {
                campCommentItemData.contentType = 1;
            } else if (method.equals("small_class")) {
                campCommentItemData.contentType = 3;
            }
            AnalysisBehaviorPointRecoder.publish_message_show(campCommentItemData.productId, campCommentItemData.campId);
        } else {
            AnalysisBehaviorPointRecoder.publishMsgShow(courseCommentItemData);
        }
    }

    /**
     * The text field is locked while recording and unlocked again when recording stops, matching
     * the click guard in onClick.
     */
    @Override
    public void ksStartRecordAudio() {
        if (mEtContent != null)
            mEtContent.setEnabled(false);
    }

    @Override
    public void ksStopRecordAudio() {
        if (mEtContent != null)
            mEtContent.setEnabled(true);
    }

    /**
     * Shows the server message if there is one, otherwise a generic toast, and keeps the page
     * open. Files whose flags already show an upload are not uploaded again on the next tap.
     */
    @Override
    public void onKsCommitCourseCommentRequestFail(String errorMsg) {
        if (mHandler != null) {
            if (!TextUtils.isEmpty(errorMsg)) {
                mHandler.sendMessage(mHandler.obtainMessage(ERROR_FINISH_HINT_MSG, errorMsg));
            } else {
                mHandler.sendEmptyMessage(ERROR_FINISH_HINT);
            }
        }
        dismissLoadingDialog();
    }

    /**
     * On success, posts the new comment to BusProvider listeners, then the handler closes the
     * page. A null result is treated as an error.
     */
    @Override
    public void onKsCommitCourseCommentRequestFailSuccess(CommentAddBean data) {
        dismissLoadingDialog();
        if (data != null) {
            BusProvider.getInstance().post(new CommentCommitSuccessEvent(data.getStorycomment()));
            if (mHandler != null)
                mHandler.sendEmptyMessage(PUBLISH_FINISH_HINT);
        } else {
            if (mHandler != null)
                mHandler.sendEmptyMessage(ERROR_FINISH_HINT);
        }

    }

    /**
     * On success, clears the upload folder and posts a CommitSuccessEvent carrying the jump flag,
     * contentType, method and the response as JSON, then closes the page. A null result shows the
     * generic error instead.
     */
    @Override
    public void requestAddPublishResultSuccess(CampCommentItemData data) {
        dismissLoadingDialog();
        if (data != null) {
            clearUploadCacheFile();
            CommitSuccessEvent successEvent = new CommitSuccessEvent();
            successEvent.jumpToRecord = mJumpRecord;
            successEvent.contentType = campCommentItemData.contentType;
            successEvent.method = mStrMethod;
            successEvent.responseStr = JSON.toJSONString(data);
            BusProvider.getInstance().post(successEvent);
            if (mHandler != null)
                mHandler.sendEmptyMessage(PUBLISH_FINISH_HINT);
        } else {
            if (mHandler != null)
                mHandler.sendEmptyMessage(ERROR_FINISH_HINT);
        }
    }

    @Override
    protected String getUmPageName() {
        return "发布";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    /**
     * The remaining lifecycle overrides only wrap the super call with NBS tracing hooks.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
