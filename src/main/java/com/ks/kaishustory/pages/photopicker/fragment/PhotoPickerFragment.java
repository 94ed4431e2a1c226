/*
 * Shows the device's photos as a grid grouped into directories, with a dropdown popup for
 * switching directory, a preview button and a camera tile. newInstance packs the options into
 * arguments, and onCreate reads them into the grid adapter and the media-store query options.
 * initView then loads the directories asynchronously into one shared list that both the grid
 * adapter and the popup list adapter read. Choosing a popup row marks one directory selected and
 * tells the grid which index to show. A camera capture passes permission checks, is launched with
 * request code 1, and on success hands the new photo to a confirm screen and closes the host
 * activity.
 */
package com.ks.kaishustory.pages.photopicker.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.event.PhotoPreviewDeleteEvent;
import com.ks.kaishustory.pages.photopicker.MediaFileConfirmActivity;
import com.ks.kaishustory.pages.photopicker.PhotoAndVideoPickerActivity;
import com.ks.kaishustory.pages.photopicker.PictureViewPagerActivity;
import com.ks.kaishustory.pages.photopicker.adapter.PhotoGridAdapter;
import com.ks.kaishustory.pages.photopicker.adapter.PopupDirectoryListAdapter;
import com.ks.kaishustory.pages.photopicker.utils.AndroidLifecycleUtils;
import com.ks.kaishustory.pages.photopicker.utils.ImageCaptureManager;
import com.ks.kaishustory.pages.photopicker.utils.MediaStoreHelper;
import com.ks.kaishustory.utils.permission.PermissionsUtils;
import com.ks.kaishustory.view.GridSpacingItemDecoration;
import com.ks.ks_base.R;
import com.calvetix.app.libmedia.entity.MediaFile;
import com.calvetix.app.libmedia.entity.MediaFileDirectory;
import com.calvetix.app.libmedia.utils.FastClickChecker;

import com.yanzhenjie.permission.Action;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhotoPickerFragment extends AbstractFatherFragment {

    private static final String EXTRA_CAMERA = "camera";
    private static final String EXTRA_GIF = "gif";
    private static final String EXTRA_COUNT = "count";//暂时没用到
    private static final String EXTRA_COLUMN = "column";
    private static final String EXTRA_ORIGIN = "origin";

    private static final String EXTRA_CROP = "Crop";
    private static final String EXTRA_OPEN_CAMERA = "openCamera";

    private ImageCaptureManager captureManager; // 相机拍照处理类
    PhotoGridAdapter photoGridAdapter;
    int column;

    private boolean isShowDirList = false;//是否显示文件夹列表
    /**
     * One list object is handed to both adapters, so its contents are only ever replaced in place
     * (clear then addAll); reassigning the field would leave the adapters holding the old list. It
     * is nulled in onDestroy.
     */
    private List<MediaFileDirectory> directories;
    PopupDirectoryListAdapter listAdapter;
    /**
     * Query options for MediaStoreHelper, filled in onCreate; only the SHOW_GIF flag is set.
     */
    private Bundle mediaStoreArgs;

    private boolean isCrop = false;
    private boolean isOpenCamera = false;

    private ArrayList<String> originalPhotos;

    private View mPopViewAnchor; //Anchor for dropdown popup view
    private ListPopupWindow listPopupWindow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps this object, and so the loaded directories and adapter,
        // across configuration changes; onCreate and onDestroy then run once for its whole life,
        // which pairs the EventBus register here with the unregister in onDestroy.
        setRetainInstance(true);
        EventBus.getDefault().register(this);
        this.directories = new ArrayList<>();
        // getArguments() must be non-null, which newInstance guarantees; originalPhotos may still
        // be null if the caller passed null.
        this.originalPhotos = getArguments().getStringArrayList(EXTRA_ORIGIN);
        // Column count defaults to 3 and goes only to the adapter; the RecyclerView span in
        // initView is fixed at 4.
        this.column = getArguments().getInt(EXTRA_COLUMN, 3);
        this.isCrop = getArguments().getBoolean(EXTRA_CROP, false);
        this.isOpenCamera = getArguments().getBoolean(EXTRA_OPEN_CAMERA, false);
        boolean previewEnable = getArguments().getBoolean("PREVIEW_ENABLED", true);
        boolean isShowCamera = getArguments().getBoolean(EXTRA_CAMERA, true);
        // The adapter receives the same directories list that the load callback later fills, so an
        // empty grid is shown until the media query returns.
        photoGridAdapter = new PhotoGridAdapter(this.getActivity(), this.directories, this.originalPhotos, this.column);
        photoGridAdapter.setShowCamera(isShowCamera);
        photoGridAdapter.setPreviewEnable(previewEnable);

        mediaStoreArgs = new Bundle();
        boolean showGif = getArguments().getBoolean(EXTRA_GIF);
        mediaStoreArgs.putBoolean("SHOW_GIF", showGif);
        captureManager = new ImageCaptureManager(getActivity());
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        // Hands the restored bundle to captureManager before super, mirroring onSaveInstanceState,
        // so capture state written there is read back here.
        captureManager.onRestoreInstanceState(savedInstanceState);
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the directory popup while the view it drops down from still exists.
        dismissDirectsList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mFastClickChecker != null) {
            mFastClickChecker.ksClearCheckView();
        }
        // Empties each directory's path and file lists and then drops the list itself; the preview
        // click handler checks for null because of this.
        if (directories != null) {
            for (MediaFileDirectory mediaFileDirectory : directories) {
                mediaFileDirectory.getMediaFilePaths().clear();
                mediaFileDirectory.getMediaFilesList().clear();
                mediaFileDirectory.setMediaFilesList(null);
            }
            directories.clear();
            directories = null;
        }
    }

    public static PhotoPickerFragment newInstance(boolean showCamera,
                                                  boolean showGif,
                                                  boolean previewEnable,
                                                  int column,
                                                  int maxCount,
                                                  ArrayList<String> originalPhotos,
                                                  boolean isShowMsg,
                                                  boolean isOpenCamera) {
        Bundle args = new Bundle();
        args.putBoolean(EXTRA_CAMERA, showCamera);
        args.putBoolean(EXTRA_GIF, showGif);
        args.putBoolean("PREVIEW_ENABLED", previewEnable);
        args.putInt(EXTRA_COLUMN, column);
        // maxCount is stored under the count key, which onCreate does not read back.
        args.putInt(EXTRA_COUNT, maxCount);
        args.putStringArrayList(EXTRA_ORIGIN, originalPhotos);
        // The isShowMsg flag is stored under the crop key and read back in onCreate as isCrop.
        args.putBoolean(EXTRA_CROP, isShowMsg);
        args.putBoolean(EXTRA_OPEN_CAMERA, isOpenCamera);
        PhotoPickerFragment fragment = new PhotoPickerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs on the main thread because it touches the adapter and a TextView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPhotoPreviewDelete(PhotoPreviewDeleteEvent event) {
        MediaFile photoFile = event.mediaFile;
        // The contains check matters: toggleSelection on a photo that is not selected would select
        // it, so only a photo currently selected is deselected here.
        if (photoGridAdapter != null && photoGridAdapter.getSelectMediaFileList().contains(photoFile)) {
            photoGridAdapter.toggleSelection(photoFile);
            photoGridAdapter.notifyDataSetChanged();
            int totalPhotoCount = photoGridAdapter.getSelectedItemCount();
            // The cast requires the host to be PhotoAndVideoPickerActivity; the counter shows the
            // adapter's selection count after the removal, for example 3 selected become 2.
            if (getActivity() != null &&
                    ((PhotoAndVideoPickerActivity) getActivity()).getTvSelectNumber()!= null){
                ((PhotoAndVideoPickerActivity) getActivity()).getTvSelectNumber().setText(String.valueOf(totalPhotoCount));
            }


        }
    }


    /**
     * Guards the preview button against rapid repeated taps; created in initView and cleared in
     * onDestroy.
     */
    private FastClickChecker mFastClickChecker;
    private TextView tvPreview;


    private MediaFileDirectory mCurrentDir;
    private PopupWindow mPopupWindow;

    @Override
    protected int getLayoutId() {
        return R.layout.picker_fragment_photo_picker;
    }

    @Override
    protected void initView(View contentView) {
        listAdapter = new PopupDirectoryListAdapter(getContext(), directories);
        RecyclerView recyclerView = contentView.findViewById(R.id.rv_photos);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // Item spacing of 2 for a 4-column grid, matching the fixed span set on the line above.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 4));
        recyclerView.setAdapter(photoGridAdapter);
        tvPreview = contentView.findViewById(R.id.tv_preview);
        mFastClickChecker = new FastClickChecker();
        mFastClickChecker.setView(tvPreview);

        tvPreview.setOnClickListener(view -> {
            if (mFastClickChecker != null && mFastClickChecker.isFastClick(view)) {
                return;
            }
            // Nothing happens before the directories have loaded.
            if (directories != null && directories.size() > 0) {
                MediaFileDirectory photoDirectory = directories.get(0);
                // When the first directory has id "ALL" and holds no files, there is nothing to
                // preview, so the tap is ignored.
                if (photoDirectory != null &&
                        "ALL".equals(photoDirectory.getId())
                        && photoDirectory.getMediaFilesList().size() == 0) {
                    return;
                }
                // These casts need the adapter to return ArrayList instances; putSerializable
                // below needs a Serializable list.
                ArrayList<MediaFile> selectedPhotos = (ArrayList<MediaFile>) photoGridAdapter.getSelectMediaFileList();
                ArrayList<MediaFile> totalPhotos;
                // With no selection, the preview covers the photos of the directory currently
                // shown; otherwise it covers only the selected photos.
                if (selectedPhotos.size() == 0) {
                    totalPhotos = (ArrayList<MediaFile>) photoGridAdapter.getCurrentPhotoFile();
                } else {
                    totalPhotos = selectedPhotos;
                }
                int position = 1;
                boolean withDelete = false;


                Intent intent = new Intent(getContext(), PictureViewPagerActivity.class);
                Bundle bundle = new Bundle();
                // The pager starts at position 1 and is opened with delete disabled.
                bundle.putInt(PictureViewPagerActivity.CURRENT_POSITION, position);//从第几个开始播放
                bundle.putBoolean("DELETE", withDelete);
                bundle.putSerializable(PictureViewPagerActivity.PICURLS_CONSTANT, totalPhotos);
                intent.putExtra(PictureViewPagerActivity.BUNDLE_CONSTANT, bundle);
                startActivity(intent);
            }
        });


        // The dialog is dismissed in the callback, whether or not any directories came back.
        showLoadingDialog();
        MediaStoreHelper.getPhotoDirs(getActivity(), mediaStoreArgs,
                new MediaStoreHelper.PhotosResultCallback() {
                    @Override
                    public void onResultCallback(List<MediaFileDirectory> dirs) {
                        // Clears even when dirs is null, so a failed query leaves an empty list
                        // rather than stale entries.
                        directories.clear();
                        if (dirs != null) {
                            directories.addAll(dirs);
                            if (directories != null && directories.size() > 0) {
                                // The first directory is marked selected after each load, matching
                                // the directory the grid shows before any popup choice.
                                directories.get(0).setSelected(true);
                                photoGridAdapter.notifyDataSetChanged();
                                listAdapter.notifyDataSetChanged();
                            }
                        }
                        dismissLoadingDialog();
                    }
                });

        WindowManager manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(displayMetrics);
        mPopupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View popupView = LayoutInflater.from(getContext()).inflate(R.layout.photo_dir_select_layout, null);
        ListView listView = popupView.findViewById(R.id.listView);
        listView.setAdapter(listAdapter);

        mPopupWindow.setContentView(popupView);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Integer division runs first: a 1920 px screen gives 1920 / 3 = 640, times 2 = 1280 px;
        // 1921 px also gives 1280.
        mPopupWindow.setHeight(displayMetrics.heightPixels / 3 * 2);
        ColorDrawable colorDrawable = new ColorDrawable(Color.WHITE);
        mPopupWindow.setBackgroundDrawable(colorDrawable);
        // Focusable plus outside-touchable lets a tap outside or the back key close the popup,
        // which runs the dismiss listener below.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, including outside taps, so the flag and the host's
                // arrow stay in step with the popup; the cast assumes the host is
                // PhotoAndVideoPickerActivity.
                isShowDirList = false;
                ((PhotoAndVideoPickerActivity) getActivity()).switchArrow(false);
            }
        });
        listView.setOnItemClickListener((parent, view, position, id) -> {
            MediaFileDirectory directory = directories.get(position);
            // Flips the tapped row; if it was already selected it ends up unselected, and because
            // the loop below clears every other row, no directory is then flagged, though the grid
            // still switches to this index.
            if (directory.isSelected()) {
                directory.setSelected(false);
            } else {
                directory.setSelected(true);
            }

            // fromArray with the single list argument emits that list once and then completes, so
            // onNext runs one pass over all directories and onComplete follows; both run on the
            // main thread because of observeOn.
            Observable.fromArray(directories)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<List<MediaFileDirectory>>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {

                        }

                        @Override
                        public void onNext(@NonNull List<MediaFileDirectory> directoryList) {
                            for (MediaFileDirectory item : directoryList) {
                                // Compares by reference, so only the tapped directory keeps the
                                // flag set above.
                                if (directory != item) {
                                    item.setSelected(false);
                                }
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {

                        }

                        @Override
                        public void onComplete() {
                            if (photoGridAdapter != null) {
                                // The popup row position is used directly as the grid's directory
                                // index, so both adapters must keep directories in the same order.
                                photoGridAdapter.setCurrentDirectoryIndex(position);
                                photoGridAdapter.notifyDataSetChanged();
                            }
                            if (listAdapter != null) {
                                listAdapter.notifyDataSetChanged();
                            }
                            dismissDirectsList();
                        }
                    });
        });

        // Both checks must pass before the CAMERA request is made; its action opens the camera
        // once granted.
        photoGridAdapter.setOnCameraClickListener(v -> {
            if (!PermissionsUtils.checkCameraPermission(PhotoPickerFragment.this)) {
                return;
            }
            if (!PermissionsUtils.checkWriteStoragePermission(PhotoPickerFragment.this)) {
                return;
            }

            requestPermission(new Action<List<String>>() {
                @Override
                public void onAction(List<String> data) {
                    openCamera();
                }
            }, null, null, Manifest.permission.CAMERA);
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A scroll step of 30 px or less counts as slow; for example a dy of -12 calls the
                // resume check and a dy of 45 does not.
                if (Math.abs(dy) <= scrollThreshold) {
                    resumeRequestsIfNotDestroyed();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        resumeRequestsIfNotDestroyed();
                        break;
                }
            }
        });
    }

    private int scrollThreshold = 30;

    /**
     * Public entry for starting a capture: unlike the camera tile, it opens the camera straight
     * after the two checks without a further request.
     */
    public void activityCamera() {
        if (!PermissionsUtils.checkCameraPermission(PhotoPickerFragment.this)) {
            return;
        }
        if (!PermissionsUtils.checkWriteStoragePermission(PhotoPickerFragment.this)) {
            return;
        }
        openCamera();
    }

    public void openCamera() {
        try {
            // The request code 1 must match the check in onActivityResult; any exception, not only
            // IOException, ends in the same toast.
            Intent intent = captureManager.dispatchTakePictureIntent();
            startActivityForResult(intent, 1);
        } catch (IOException e) {
            // A failure is printed and told to the user, and no camera is started.
            e.printStackTrace();
            showOpenCameraFailed();
        } catch (Exception e) {
            e.printStackTrace();
            showOpenCameraFailed();
        }
    }

    private void showOpenCameraFailed() {
        if (getContext() != null) {
            Toast.makeText(getContext(), "无法打开相机", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // The path comes from captureManager, which produced the capture intent; its saved and
            // restored state keeps it available here.
            String currentPhotoPath = captureManager.getCurrentPhotoPath();
            Intent intent = new Intent(getContext(), MediaFileConfirmActivity.class);
            intent.putExtra("type", "photo");
            MediaFile file = new MediaFile();
            file.path = currentPhotoPath;
            file.type = MediaFile.photo;
            intent.putExtra("data", file);
            startActivity(intent);
            // The host activity is finished right after the confirm screen starts, so the picker
            // does not remain behind it.
            getActivity().finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first grant result is looked at, and only for request codes 1 or 3.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 1 || requestCode == 3) {
                // Both permissions are checked again, so the camera opens only once storage and
                // camera are both granted.
                if (PermissionsUtils.checkWriteStoragePermission(this)) {
                    if (PermissionsUtils.checkCameraPermission(PhotoPickerFragment.this)) {
                        openCamera();
                    }
                }
            }
        }


    }

    /**
     * Gives the host activity access to the adapter, and through it to the current selection.
     */
    public PhotoGridAdapter getPhotoGridAdapter() {
        return photoGridAdapter;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        captureManager.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected String getUmengPageName() {
        // Fixed page name string returned to the base fragment.
        return "图片选择";
    }


    /**
     * 滚动停止后恢复图片加载，目前只做生命周期检查
     */
    private void resumeRequestsIfNotDestroyed() {
        if (!AndroidLifecycleUtils.canLoadImage(this)) {
            return;
        }
    }

    /**
     * Must be called before showDirectsList, which drops the popup from this view.
     */
    public void setPopWindowAnchorView(View action) {
        mPopViewAnchor = action;
    }

    /**
     * Acts as a toggle: a popup already showing is dismissed instead of shown again.
     */
    public void showDirectsList() {
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            mPopupWindow.showAsDropDown(mPopViewAnchor);
            if (getActivity() != null) {
                ((PhotoAndVideoPickerActivity) getActivity()).switchArrow(true);
            }
            isShowDirList = true;
        } else {
            dismissDirectsList();
        }
    }

    /**
     * Does nothing when the popup is missing or hidden, so it can be called from onDestroyView and
     * from the row handler without checks.
     */
    final void dismissDirectsList() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            isShowDirList = false;
        }
    }

    /**
     * Delegates to showDirectsList, which already toggles between showing and hiding.
     */
    public void switchDirectsList() {
        showDirectsList();
    }
}
