/*
 * Shows the device's video folders in a grid and lets the user switch folders through a drop-down
 * popup list, preview the chosen or current videos, and open a video capture screen. newInstance
 * stores the options as arguments, onCreate reads them and builds the grid adapter, and initView
 * builds the popup and its list adapter, starts the asynchronous media-store query and wires the
 * listeners. Both adapters hold the same directories list, so every change to it is followed by
 * notifyDataSetChanged on both. The host activity should call setPopWindowAnchorView before
 * showDirectsList or switchDirectsList, because the popup drops down from that view. onDestroy
 * empties every directory and sets the shared list to null.
 */
package com.ks.kaishustory.pages.photopicker.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.pages.photopicker.PhotoAndVideoPickerActivity;
import com.ks.kaishustory.pages.photopicker.PictureViewPagerActivity;
import com.ks.kaishustory.pages.photopicker.adapter.PhotoGridAdapter;
import com.ks.kaishustory.pages.photopicker.adapter.PopupDirectoryListAdapter;
import com.ks.kaishustory.pages.photopicker.event.OnPhotoClickListener;
import com.ks.kaishustory.pages.photopicker.utils.AndroidLifecycleUtils;
import com.ks.kaishustory.pages.photopicker.utils.ImageCaptureManager;
import com.ks.kaishustory.pages.photopicker.utils.MediaStoreHelper;
import com.ks.kaishustory.pages.publish.AdvancedCameraCaptureActivity;
import com.ks.kaishustory.pages.video.VideoPreviewActivity;
import com.ks.kaishustory.utils.permission.PermissionsUtils;
import com.ks.kaishustory.view.CaptureView;
import com.ks.kaishustory.view.GridSpacingItemDecoration;
import com.ks.ks_base.R;
import com.calvetix.app.libmedia.entity.MediaFileDirectory;
import com.calvetix.app.libmedia.utils.FastClickChecker;
import com.yanzhenjie.permission.Action;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VideoPickerFragment extends AbstractFatherFragment {
    /**
     * Argument keys that newInstance writes and onCreate reads back; the preview flag uses the
     * literal key "PREVIEW_ENABLED" in both places instead of a constant.
     */
    private static final String EXTRA_CAMERA = "camera";

    private static final String EXTRA_GIF = "gif";

    private static final String EXTRA_COUNT = "count";

    private static final String EXTRA_ORIGIN = "origin";

    private static final String EXTRA_COLUMN = "column";

    private static final String EXTRA_CROP = "Crop";

    /**
     * Vertical scroll distance per onScrolled event, in pixels; a move at or under this value
     * counts as slow scrolling.
     */
    private                 int     scrollThrehold = 30;

    private boolean isOpenCamera;
    private PhotoGridAdapter photoGridAdapter;

    private MediaFileDirectory mCurrentDir;
    private ImageCaptureManager captureManager;
    /**
     * Shared by photoGridAdapter and listAdapter. The media-store callback fills it, entry 0
     * starts out selected, and it becomes null in onDestroy.
     */
    private List<MediaFileDirectory> directories;
    private PopupDirectoryListAdapter listAdapter;
    private ArrayList<String> originalPhotos;
    private static final String EXTRA_OPEN_CAMERA = "openCamera";
    int column;
    private Bundle mediaStoreArgs;
    private boolean isCrop;
    private TextView tvPreview;
    private View mAnchorView;
    private boolean isShowDirList;

    public static int COUNT_MAX = 4;

    private PopupWindow mPopupWindow;
    private FastClickChecker mFastClickChecker;



    /**
     * The options are stored in the argument Bundle, so they survive when the system recreates the
     * fragment.
     */
    public static VideoPickerFragment newInstance(boolean showCamera, boolean showGif, boolean previewBtn, int column, int maxCount, ArrayList<String> originalPhotos,
                                             boolean isCrop, boolean isOpenCamera) {

        Bundle args = new Bundle();
        args.putBoolean(EXTRA_CAMERA, showCamera);
        args.putBoolean(EXTRA_GIF, showGif);
        args.putBoolean("PREVIEW_ENABLED", previewBtn);
        args.putInt(EXTRA_COLUMN, column);
        args.putInt(EXTRA_COUNT, maxCount);
        args.putStringArrayList(EXTRA_ORIGIN, originalPhotos);
        args.putBoolean(EXTRA_CROP, isCrop);
        args.putBoolean(EXTRA_OPEN_CAMERA, isOpenCamera);
        VideoPickerFragment fragment = new VideoPickerFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained fragment keeps its fields, adapters and directories across configuration
        // changes instead of being rebuilt.
        setRetainInstance(true);
        //创建文件夹List
        directories = new ArrayList<>();
        // Defaults when a key is absent: column 3, crop off, open camera off, show camera on,
        // preview on. originalPhotos is null if none were passed.
        originalPhotos = getArguments().getStringArrayList(EXTRA_ORIGIN);
        column = getArguments().getInt(EXTRA_COLUMN, 3);
        isCrop = getArguments().getBoolean(EXTRA_CROP, false);
        isOpenCamera = getArguments().getBoolean(EXTRA_OPEN_CAMERA, false);
        boolean showCamera = getArguments().getBoolean(EXTRA_CAMERA, true);
        boolean previewEnable = getArguments().getBoolean("PREVIEW_ENABLED", true);
        //创建照片Grid的Adapter
        photoGridAdapter = new PhotoGridAdapter(getActivity(),directories,originalPhotos,column);
        photoGridAdapter.setShowCamera(showCamera);
        photoGridAdapter.setPreviewEnable(previewEnable);

        // Carries only the GIF flag into MediaStoreHelper.getVideoDirs.
        mediaStoreArgs = new Bundle();
        boolean showGif = getArguments().getBoolean(EXTRA_GIF);
        mediaStoreArgs.putBoolean("SHOW_GIF", showGif);
        captureManager = new ImageCaptureManager(getActivity());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.picker_fragment_photo_picker;
    }

    @Override
    protected String getUmengPageName() {
        return "视频选择";
    }

    @Override
    protected void initView(View view) {
        listAdapter = new PopupDirectoryListAdapter(getContext(), directories);
        RecyclerView recyclerView = view.findViewById(R.id.rv_photos);
        // The grid uses a span count of 4 here; the column value reaches only the adapter.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 4));
        recyclerView.setAdapter(photoGridAdapter);
        tvPreview = view.findViewById(R.id.tv_preview);
        // Bound to the preview button; ksClearCheckView releases it in onDestroy.
        mFastClickChecker = new FastClickChecker();
        mFastClickChecker.setView(tvPreview);
        tvPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFastClickChecker.isFastClick(v)) {
                    return;
                }
                // Preview does nothing before any folder has loaded, or when the first folder has
                // the id "ALL" and no media files, as on a device with no videos.
                if (directories == null || directories.size() <= 0) {
                    return;
                }
                MediaFileDirectory directory = directories.get(0);
                if (directory != null && directory.getId().equals("ALL") && directory.getMediaFilesList().size() == 0) {
                    return;
                }
                // With nothing selected, the current folder's files are previewed instead. The raw
                // casts require the adapter to return ArrayList instances, otherwise a
                // ClassCastException is thrown.
                ArrayList selectMediaFileList = (ArrayList) photoGridAdapter.getSelectMediaFileList();
                ArrayList photoFiles = selectMediaFileList.size() == 0 ? (ArrayList) photoGridAdapter.getCurrentPhotoFile() : selectMediaFileList;
                Intent intent = new Intent(getContext(), VideoPreviewActivity.class);
                Bundle bundle = new Bundle();
                // Uses the keys of PictureViewPagerActivity, nested under BUNDLE_CONSTANT, with a
                // start position of 1 and deletion turned off.
                bundle.putInt(PictureViewPagerActivity.CURRENT_POSITION, 1);
                bundle.putSerializable(PictureViewPagerActivity.PICURLS_CONSTANT, photoFiles);
                bundle.putBoolean("DELETE", false);
                intent.putExtra(PictureViewPagerActivity.BUNDLE_CONSTANT, bundle);
                startActivity(intent);
            }
        });
        // Shown before the asynchronous query and dismissed in its callback, whether or not any
        // folders came back.
        showLoadingDialog();
        MediaStoreHelper.getVideoDirs(getActivity(), mediaStoreArgs,
                new MediaStoreHelper.VideoResultCallback() {
                    @Override
                    public void onResultCallback(List<MediaFileDirectory> dirs) {
                        // Clearing and refilling keeps the same list object that both adapters
                        // hold. If dirs is null, the list stays empty and the adapters are not
                        // notified. Selecting entry 0 makes the first folder the current one.
                        directories.clear();
                        if (dirs != null) {
                            directories.addAll(dirs);
                            if (directories != null && directories.size() > 0) {
                                directories.get(0).setSelected(true);
                                photoGridAdapter.notifyDataSetChanged();
                                listAdapter.notifyDataSetChanged();
                            }
                        }
                        dismissLoadingDialog();
                    }
                });
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        // Full width; the height is two thirds of the screen, with the division done first: 1000
        // px gives 1000/3*2 = 333*2 = 666.
        mPopupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        View popView = LayoutInflater.from(getContext()).inflate(R.layout.photo_dir_select_layout, null);

        ListView listView = popView.findViewById(R.id.listView);

        listView.setAdapter(listAdapter);

        mPopupWindow.setContentView(popView);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(outMetrics.heightPixels / 3 * 2);
        // -1 is the ARGB value 0xFFFFFFFF, opaque white. Giving the popup a background, together
        // with focusable and outside-touchable, lets the back key and outside taps dismiss it.
        ColorDrawable dw = new ColorDrawable(-1);
        mPopupWindow.setBackgroundDrawable(dw);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);

        // Runs on every dismissal, including dismissDirectsList. It resets the flag and tells the
        // host to flip its arrow back; the cast requires the host to be a
        // PhotoAndVideoPickerActivity.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isShowDirList = false;
                if (getActivity() != null) {
                    ((PhotoAndVideoPickerActivity) getActivity()).switchArrow(false);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the folder that is already selected clears its flag, so no folder stays
                // marked, yet onComplete still points the grid at that position.
                MediaFileDirectory directory = directories.get(position);
                if (directory.isSelected()) {
                    directory.setSelected(false);
                } else {
                    directory.setSelected(true);//原来未选中改为选中  选中改为false
                }
                //刷新UI数据状态
                Observable.fromArray(directories)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<List<MediaFileDirectory>>() {
                            @Override
                            public void onSubscribe(@NonNull Disposable d) {

                            }

                            @Override
                            public void onNext(@NonNull List<MediaFileDirectory> mediaFileDirectories) {
                                for (MediaFileDirectory directory1 : mediaFileDirectories) {
                                    // The comparison is by reference, so only the tapped object
                                    // keeps the state set above.
                                    if (directory != directory1) {
                                        directory1.setSelected(false);
                                    }
                                }
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {

                            }

                            @Override
                            public void onComplete() {
                                if (photoGridAdapter != null) {
                                    // position is a valid directories index here because the list
                                    // adapter's rows come from the same list.
                                    photoGridAdapter.setCurrentDirectoryIndex(position);
                                    photoGridAdapter.notifyDataSetChanged();
                                }
                                if (listAdapter != null) {
                                    listAdapter.notifyDataSetChanged();
                                }
                                dismissDirectsList();
                            }
                        });
            }
        });
        // Tapping a grid item has no effect in this fragment.
        photoGridAdapter.setOnPhotoClickListener(new OnPhotoClickListener() {
            @Override
            public void onClick(View view, int index, boolean showCamera) {
            }
        });
        photoGridAdapter.setOnCameraClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Continues only when both PermissionsUtils checks return true. It then asks for
                // CAMERA, and once that is granted it opens the capture screen in VIDEO mode,
                // passing the enum ordinal under "method".
                if (PermissionsUtils.checkCameraPermission(VideoPickerFragment.this) && PermissionsUtils.checkWriteStoragePermission(VideoPickerFragment.this)) {
                    requestPermission(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            Intent intent = new Intent(getContext(), AdvancedCameraCaptureActivity.class);
                            intent.putExtra("method", CaptureView.CaptureMode.VIDEO.ordinal());
                            startActivity(intent);
                        }
                    }, null, null, Manifest.permission.CAMERA);
                }
            }
        });
        // Both callbacks call only resumeRequestsIfNotDestroyed: on a slow move (for example dy =
        // -20 with the threshold of 30) and when scrolling comes to rest.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (Math.abs(dy) <= scrollThrehold) {
                    resumeRequestsIfNotDestroyed();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    resumeRequestsIfNotDestroyed();
                }
            }
        });
    }

    /**
     * Uses request code 1. Any exception while building or starting the capture intent, not only
     * IOException, shows a toast instead of crashing.
     */
    public void openCamera(){
        try {
            Intent intent = captureManager.dispatchTakePictureIntent();
            startActivityForResult(intent, 1);
        } catch (IOException e) {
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
    public void onRequestPermissionsResult(int requestCode, @android.support.annotation.NonNull String[] permissions, @android.support.annotation.NonNull int[] grantResults) {
        // Only the first grant result is checked. A grant for request code 1 or 3 leads to the
        // write-storage check and, if that returns true, to the camera check.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 1 || requestCode == 3) {
                //如果权限请求成功，则检查另一个权限
                if (PermissionsUtils.checkWriteStoragePermission(this)) {
                    PermissionsUtils.checkCameraPermission(this);
                }
            }
        }
    }

    public PhotoGridAdapter getPhotoGridAdapter() {
        return photoGridAdapter;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Lets captureManager save its own state in the same bundle; onViewStateRestored reads it
        // back when the fragment is recreated.
        captureManager.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        captureManager.onRestoreInstanceState(savedInstanceState);
        super.onViewStateRestored(savedInstanceState);
    }


    public ArrayList<String> getSelectedPhotoPaths() {
        return photoGridAdapter.getSelectedPhotoPaths();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the popup so it does not stay on screen after the fragment's views are gone.
        dismissDirectsList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each directory's path list and file list is emptied and then dropped, and the shared
        // list becomes null. Any callback that reaches directories after this point would hit
        // null.
        if (directories != null) {
            for (MediaFileDirectory dir : directories) {
                dir.getMediaFilePaths().clear();
                dir.getMediaFilesList().clear();
                dir.setMediaFilesList(null);
            }
            directories.clear();
            directories = null;
        }
        if (mFastClickChecker != null) {
            mFastClickChecker.ksClearCheckView();
        }
    }

    private void resumeRequestsIfNotDestroyed() {
        // Returns early when the fragment can no longer load images; no other work follows the
        // check.
        if (!AndroidLifecycleUtils.canLoadImage(this)) {
            return;
        }
    }

    /**
     * The view the popup drops down from; it must be set before showDirectsList.
     */
    public void setPopWindowAnchorView(View secondTitle) {
        this.mAnchorView = secondTitle;
    }

    /**
     * Works as a toggle: if the popup is hidden, it shows below the anchor and turns the host's
     * arrow; otherwise it dismisses. switchDirectsList relies on this.
     */
    public void showDirectsList() {
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            mPopupWindow.showAsDropDown(mAnchorView);
            if (getActivity() != null) {
                ((PhotoAndVideoPickerActivity) getActivity()).switchArrow(true);
            }
            isShowDirList = true;
        } else {
            dismissDirectsList();
        }
    }

    /**
     * The dismiss listener also resets isShowDirList, so the flag stays correct when the popup
     * closes by back key or an outside tap.
     */
    private void dismissDirectsList() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            isShowDirList = false;
        }
    }

    public boolean isShowDirList() {
        return isShowDirList;
    }

    public void switchDirectsList() {
        showDirectsList();
    }

    public void adjustHeight() {
    }
}
