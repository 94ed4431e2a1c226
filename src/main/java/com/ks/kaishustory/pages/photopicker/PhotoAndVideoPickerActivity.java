/*
 * Hosts either a photo grid or a video grid fragment, chosen by the "mode" extra (0 photos, 1
 * videos), and forwards the user's picks to other screens. initView reads the launch extras,
 * commits the matching fragment into the container, then attaches a check listener to that
 * fragment's adapter that enforces the count, size and duration limits and keeps the counter and
 * the complete button in sync. Tapping complete posts the selected list as a photo or video event
 * and closes the screen. The event bus is registered in onCreate and unregistered in onDestroy,
 * and lifecycle methods wrap their super calls with instrumentation hooks.
 */
package com.ks.kaishustory.pages.photopicker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.event.PhotoPreviewDeleteEvent;
import com.ks.kaishustory.event.SelectedPhotoEvent;
import com.ks.kaishustory.event.SelectedVideoEvent;
import com.ks.kaishustory.pages.photopicker.event.OnItemCheckListener;
import com.ks.kaishustory.pages.photopicker.fragment.ImagePagerFragment;
import com.ks.kaishustory.pages.photopicker.fragment.PhotoPickerFragment;
import com.ks.kaishustory.pages.photopicker.fragment.VideoPickerFragment;
import com.ks.ks_base.R;
import com.calvetix.app.libmedia.entity.MediaFile;
import com.calvetix.app.libmedia.utils.FastClickChecker;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@NBSInstrumented
public class PhotoAndVideoPickerActivity extends KSAbstractActivity {

    public NBSTraceUnit _nbs_trace;

    /**
     * Upper bound on selected photos, replaced by the "MAX_COUNT" extra in initView; the photo
     * listener rejects any check that would push the count past it.
     */
    private int maxCount = 9;

    private MenuItem menuDoneItem;
    private LinearLayout mLinearLayout;
    private PhotoPickerFragment pickerFragment;
    private VideoPickerFragment videoPickerFragment;

    private TextView tvSelectNumber;
    private LinearLayout rlChangeDir;
    private TextView tvComplete;
    private RelativeLayout anchorView;
    private ImageView ivArrow;
    private FastClickChecker fastClickChecker;

    /**
     * Crop aspect ratio passed to UCrop, from the "CROP_X" and "CROP_Y" extras, both defaulting to
     * 1 for a square crop.
     */
    private int cropX,cropY;
    /**
     * Color resource IDs rather than color values, because openCropActivity resolves them with
     * ContextCompat.getColor.
     */
    private int toolbarColor, statusbarColor;

    /**
     * 选择的模式 0 图片 1 视频
     */
    private int mExtraMode;

    private ImagePagerFragment imagePagerFragment;
    private boolean menuIsInflated = false;
    private boolean showGif = false;
    private int columnNumber = 3;
    private ArrayList<String> originalPhotos = null;
    /**
     * 是否裁剪
     */
    private boolean isCrop = false;
    /**
     * 删除功能
     */
    private boolean mDeleteEnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        // Registration here is balanced by the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected boolean isFragmentContainer() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        getIntent().getBooleanExtra("SHOW_CAMERA", true);
        boolean openCamera = getIntent().getBooleanExtra("OPEN_CAMERA", false);
        isCrop = getIntent().getBooleanExtra("OPEN_CROP", false);
        cropX = getIntent().getIntExtra("CROP_X", 1);
        cropY = getIntent().getIntExtra("CROP_Y", 1);
        mDeleteEnable = getIntent().getBooleanExtra("DELETE", false);
        toolbarColor = getIntent().getIntExtra("TOOLBAR_COLORS", R.color.__picker_crop_toolbar_bg);
        statusbarColor = getIntent().getIntExtra("STATUSBAR_COLORS", R.color.__picker_crop_status_bg);
        boolean showGif = getIntent().getBooleanExtra("SHOW_GIF", false);
        getIntent().getBooleanExtra("PREVIEW_ENABLED", true);
        setShowGif(false);
        // Passed to the fragment as its limit and also checked by the photo check listener below.
        maxCount = getIntent().getIntExtra("MAX_COUNT", 9);
        columnNumber = getIntent().getIntExtra("column", 3);
        originalPhotos = getIntent().getStringArrayListExtra("ORIGINAL_PHOTOS");
        mExtraMode = getIntent().getIntExtra("mode", 0);

        mLinearLayout = findViewById(R.id.linear_view);
        tvSelectNumber = findViewById(R.id.tv_select_number);
        rlChangeDir = findViewById(R.id.ll_changedir);
        anchorView = findViewById(R.id.rllayout);
        ivArrow = findViewById(R.id.iv_arrow);
        tvComplete = findViewById(R.id.tv_complete);
        fastClickChecker = new FastClickChecker();
        // The checker watches only the complete button, so a quick second tap cannot post the
        // selection event twice.
        fastClickChecker.setView(new View[]{tvComplete});
        tvComplete.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if (fastClickChecker.isFastClick(v)) {
                return;
            }
            // Only the fragment matching the mode was created, so each branch reads the one
            // adapter that exists; with an empty selection nothing is posted and the screen stays
            // open.
            if (mExtraMode == 0) {
                List<MediaFile> mediaFiles = pickerFragment.getPhotoGridAdapter().getSelectMediaFileList();
                if (mediaFiles.size() > 0) {
                    EventBus.getDefault().post(new SelectedPhotoEvent(mediaFiles));
                    finish();
                }
            } else if (mExtraMode == 1) {
                List<MediaFile> mediaFiles = videoPickerFragment.getPhotoGridAdapter().getSelectMediaFileList();
                if (mediaFiles.size() > 0) {
                    EventBus.getDefault().post(new SelectedVideoEvent(mediaFiles));
                    finish();
                }
            }
        });

        // In photo mode pickerFragment is set; in video mode it stays null, so the directory
        // toggle falls through to the video fragment.
        rlChangeDir.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if (pickerFragment != null) {
                pickerFragment.switchDirectsList();
            } else {
                if (videoPickerFragment != null) {
                    videoPickerFragment.switchDirectsList();
                }
            }
        });

        findViewById(R.id.ivClose).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            finish();
        });

        if (mExtraMode == 0) {
            pickerFragment = PhotoPickerFragment.newInstance(true, showGif, true,
                    4, maxCount, originalPhotos,false,false);
            pickerFragment.setPopWindowAnchorView(anchorView);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            FragmentTransaction replaced = transaction.replace(R.id.container, pickerFragment, "tag");
            VdsAgent.onFragmentTransactionReplace(transaction, R.id.container, pickerFragment, "tag", replaced);
            replaced.commit();
        } else if (mExtraMode == 1) {
            videoPickerFragment = VideoPickerFragment.newInstance(true, showGif, true,
                    4, maxCount, originalPhotos,false,false);
            videoPickerFragment.setPopWindowAnchorView(anchorView);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            FragmentTransaction replaced = transaction.replace(R.id.container, videoPickerFragment, "tag");
            VdsAgent.onFragmentTransactionReplace(transaction, R.id.container, videoPickerFragment, "tag", replaced);
            replaced.commit();
        }

        // Runs the commit synchronously so the fragment is already added before its adapter and
        // camera are used below.
        getSupportFragmentManager().executePendingTransactions();

        // The camera opens only on a fresh start, so recreating the activity with saved state does
        // not launch it again, and only in photo mode; the bottom bar is hidden while it runs.
        if (savedInstanceState == null && openCamera && pickerFragment != null) {
            mLinearLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mLinearLayout, View.GONE);
            pickerFragment.activityCamera();
        }

        if (pickerFragment != null) {
            pickerFragment.getPhotoGridAdapter().setOnItemCheckListener(new OnItemCheckListener() {
                @Override
                public boolean onItemCheck(int position, MediaFile item, int selectedItemCount) {
                    // The count already includes the item being checked: with maxCount 9, checking
                    // a tenth item gives 10 > 9, so a toast is shown and false is returned to
                    // refuse it.
                    if (selectedItemCount > maxCount) {
                        Toast toast = Toast.makeText(getActivity(), getString(R.string.__picker_over_max_count_tips,
                                maxCount), Toast.LENGTH_LONG);
                        toast.show();
                        VdsAgent.showToast(toast);
                        return false;
                    }
                    tvSelectNumber.setText(String.valueOf(selectedItemCount));
                    // The complete button is enabled only while at least one item is selected.
                    tvComplete.setEnabled(selectedItemCount != 0);
                    return true;
                }
            });
        }

        if (videoPickerFragment != null) {
            videoPickerFragment.getPhotoGridAdapter().setOnItemCheckListener(new OnItemCheckListener() {
                @Override
                public boolean onItemCheck(int position, MediaFile item, int selectedItemCount) {

                    // The grid is redrawn on every check attempt, before any of the limits below
                    // can refuse it.
                    videoPickerFragment.getPhotoGridAdapter().notifyDataSetChanged();

                    // Only one video may be selected: a second check gives a count of 2 and is
                    // refused.
                    if (selectedItemCount > 1) {
                        Toast toast = Toast.makeText(getActivity(), getString(R.string.__picker_over_max_count_video_tips,
                                maxCount), Toast.LENGTH_LONG);
                        toast.show();
                        VdsAgent.showToast(toast);
                        return false;
                    }

                    // Integer division twice by 1000, so a size of 100,999,999 gives 100 and
                    // passes, while 101,000,000 gives 101 and is refused.
                    if ((item.size / 1000 / 1000) > 100) {
                        String toastMsg = getResources().getString(R.string.string_upload_video_limit_hint);
                        Toast toast = Toast.makeText(getActivity(), toastMsg, Toast.LENGTH_LONG);
                        toast.show();
                        VdsAgent.showToast(toast);
                        return false;
                    }

                    // The duration divided by 1000 must not exceed 300: 300,999 gives 300 and
                    // passes, 301,000 gives 301 and is refused.
                    if ((item.duration / 1000) > 5 * 60) {
                        String toastMsg = getResources().getString(R.string.string_video_over_hint);
                        Toast toast = Toast.makeText(getActivity(), toastMsg, Toast.LENGTH_LONG);
                        toast.show();
                        VdsAgent.showToast(toast);
                        return false;
                    }


                    tvSelectNumber.setText(String.valueOf(selectedItemCount));
                    tvComplete.setEnabled(selectedItemCount != 0);
                    return true;
                }
            });
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.picker_activity_photo_picker;
    }

    public PhotoAndVideoPickerActivity getActivity() {
        return this;
    }

    public TextView getTvSelectNumber() {
        return tvSelectNumber;
    }

    /**
     * 打开裁剪
     * @param uri 待裁剪图片的文件路径
     */
    public void openCropActivity(String uri){
        // The name is stamped to the second with an English locale so its digits stay ASCII; two
        // crops started in the same second get the same name.
        String destinationFileName = "JPEG_"+new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date())+".jpg";
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setHideBottomControls(true);//是否隐藏下面的控制工具
        options.setFreeStyleCropEnabled(false);//不能拖动裁剪框
        options.setCompressionQuality(90);//裁剪后图片的质量

        //颜色设置
        options.setToolbarColor(ContextCompat.getColor(this, toolbarColor));
        options.setStatusBarColor(ContextCompat.getColor(this, statusbarColor));
        // The source path is wrapped as a file URI and the output goes to the app cache directory,
        // cropped to the cropX:cropY ratio.
        UCrop.of(Uri.fromFile(new File(uri)),
                Uri.fromFile(new File(getActivity().getCacheDir(), destinationFileName)))
                .withAspectRatio(cropX, cropY)
                .withOptions(options)
                .start(this);
    }


    /**
     * 切换箭头方向
     */
    public void switchArrow(boolean isOpen) {
        // false shows the down arrow and true the up arrow, matching whether the directory list is
        // open.
        if (!isOpen) {
            ivArrow.setImageResource(R.drawable.icon_photo_picker_down);
        } else {
            ivArrow.setImageResource(R.drawable.icon_photo_picker_up);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public boolean isShowGif() {
        return showGif;
    }

    public void setShowGif(boolean showGif) {
        this.showGif = showGif;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPhotoPreviewDeleteEvent(PhotoPreviewDeleteEvent event) {

    }

    @Override
    protected String getTitleName() {
        return "图片视频选择";
    }

    @Override
    protected String getUmPageName() {
        return "图片视频选择";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if(fastClickChecker != null){
            fastClickChecker.ksClearCheckView();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each lifecycle and key override reports to the instrumentation hooks around its super
        // call, then behaves as the superclass does.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
