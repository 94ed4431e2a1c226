/*
 * Lets the user pick an image from the camera or the gallery, crops it square with UCrop and
 * passes the cropped result to handleCropResult, which subclasses override. picSelectSheet shows a
 * bottom sheet. The camera option asks for the CAMERA permission and then calls takePicture, and
 * the gallery option calls pickFromGallery, which first checks the storage read permission. The
 * camera, gallery and crop activities all report back through onActivityResult, which starts the
 * crop for the first two and hands the crop output on. The camera target Uri is kept in a field
 * between takePicture and its result.
 */
package com.ks.kaishustory.base.activity.impl;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.base.activity.KSAbstractActivityBottomBar;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.ks_base.R;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.yalantis.ucrop.UCrop;
import com.yanzhenjie.permission.Action;

import java.io.File;
import java.util.List;

/**
 * 拍照,选择照片,截图
 */
public abstract class KSAbstractPhotoCaptureActivity extends KSAbstractActivityBottomBar {
    /**
     * Request code for the storage read permission; onRequestPermissionsResult matches 101 to
     * re-run pickFromGallery.
     */
    protected static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;
    protected static final int REQUEST_STORAGE_WRITE_ACCESS_PERMISSION = 102;

    /**
     * Activity request codes for the gallery and camera; onActivityResult tells them apart from
     * UCrop.REQUEST_CROP, the crop's own result code.
     */
    private static final int REQUEST_SELECT_PICTURE = 0x01;
    private static final int REQUEST_TAKE_PICTURE = 0x02;

    /**
     * Built once on the first picSelectSheet call and reused afterwards; the click listeners are
     * bound again on every call.
     */
    private DialogPlus dialog;

    private Uri mCropDestinationUri = null;
    private Uri mTakePictureDestinationUri = null;

    protected void picSelectSheet() {
        // A new holder is created on every call, but only the first one is used, because later
        // calls keep the existing dialog.
        ViewHolder holder = new ViewHolder(R.layout.dialog_icon_select);

        if (dialog == null) {
            dialog = DialogPlus.newDialog(this)
                    .setContentHolder(holder)
                    .setGravity(Gravity.BOTTOM)
                    .setOnDismissListener(null)
                    .setOnCancelListener(null)
                    .setExpanded(false)
                    .setCancelable(true)
                    .create();
        }

        // view1 is the camera, view2 the gallery and view3 only closes the sheet.
        View.OnClickListener listener = view -> {
            VdsAgent.lambdaOnClick(view);
            int id = view.getId();
            if (id == R.id.view1) {
                // The permission request returns before the user answers, so the sheet is
                // dismissed straight away and takePicture runs later in the Action callback once
                // the permission is granted.
                requestPermission(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        takePicture();
                    }
                }, null, null, Manifest.permission.CAMERA);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } else if (id == R.id.view2) {
                pickFromGallery();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } else if (id == R.id.view3) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        };

        dialog.findViewById(R.id.view1).setOnClickListener(listener);
        dialog.findViewById(R.id.view2).setOnClickListener(listener);
        dialog.findViewById(R.id.view3).setOnClickListener(listener);
        dialog.show();
    }

    /**
     * Sends the crop request with customized options.
     *
     * @param imgUri - Uri of an image which will be cropped
     */
    void startCropActivity(@NonNull Uri imgUri) {
        // The file name joins the master user id and the current millis, for example id "7" at
        // millis 1000 gives "7_1000.png" in the external cache directory.
        mCropDestinationUri = Uri.fromFile(new File(getContext().getExternalCacheDir(), LoginController.getMasterUserId() + "_" + System.currentTimeMillis() + ".png"));
        // An aspect ratio of 1:1 locks the crop frame to a square.
        UCrop uCrop = UCrop.of(imgUri, mCropDestinationUri).withAspectRatio(1, 1);
        // The crop activity reports back with UCrop.REQUEST_CROP, which onActivityResult handles.
        advancedConfig(uCrop).start(getContext());
    }

    /**
     * Applies compression options and the max size for the resulting image.
     *
     * @param uCrop - ucrop builder instance
     * @return - ucrop builder instance
     */
    UCrop advancedConfig(@NonNull UCrop uCrop) {
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setCompressionQuality(60);
        // Limits the size of the bitmap decoded for cropping, while withMaxResultSize below caps
        // the saved output at 200 by 200 pixels.
        options.setMaxBitmapSize(1024);
        uCrop.withMaxResultSize(200, 200);
        return uCrop.withOptions(options);
    }


    void pickFromGallery() {
        // READ_EXTERNAL_STORAGE exists only from API 16, so older devices go straight to the
        // picker. A denied check requests the permission, and a grant returns through
        // onRequestPermissionsResult, which calls this method again and then reaches the else
        // branch.
        if (Build.VERSION.SDK_INT >= 16 && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, "Storage read permission is needed to pick files.", REQUEST_STORAGE_READ_ACCESS_PERMISSION);
        } else {
            // We have permissions
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(Intent.createChooser(intent, "选择图片"), REQUEST_SELECT_PICTURE);
        }
    }

    /**
     * Handle permission requests
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A storage read result opens the gallery picker; any other result starts the camera. Only
        // the first entry of grantResults is read, and an empty result is ignored.
        if (grantResults.length == 0) {
            return;
        }
        if (requestCode == REQUEST_STORAGE_READ_ACCESS_PERMISSION) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickFromGallery();
            } else {
                ToastUtil.showMessage("读取存储授权被拒绝");
            }
            return;
        }
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            takePicture();
        } else {
            ToastUtil.showMessage("拍照授权被拒绝");
        }
    }

    @Override
    protected void initTitle() {
        super.initTitle();
    }

    final void takePicture() {
        try {
            // Uses the same user-id-and-millis naming as the crop target.
            File pictureFile = new File(getContext().getExternalCacheDir(), LoginController.getMasterUserId() + "_" + System.currentTimeMillis() + ".png");
            mTakePictureDestinationUri = CommonUtils.getUriForFile(getContext(), pictureFile);

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // With EXTRA_OUTPUT set, the camera writes the photo to this Uri, so onActivityResult
            // reads the stored field instead of the returned intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mTakePictureDestinationUri);
            startActivityForResult(intent, REQUEST_TAKE_PICTURE);
        } catch (ActivityNotFoundException ex) {
            // Thrown by startActivityForResult when no app handles ACTION_IMAGE_CAPTURE; the Uri
            // field has already been set by then.
            ex.printStackTrace();
            ToastUtil.showMessage("没有找到相机应用");

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A crop error is printed; other results that are not RESULT_OK, including a cancelled
        // crop, are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_SELECT_PICTURE) {
                if (data.getData() != null) {
                    startCropActivity(data.getData());
                } else {
                    ToastUtil.showMessage("没有收到图像地址");
                }
            } else if (requestCode == REQUEST_TAKE_PICTURE) {
                // This holds the Uri from the latest takePicture call, because the field is never
                // cleared.
                if (mTakePictureDestinationUri != null) {
                    startCropActivity(mTakePictureDestinationUri);
                } else {
                    ToastUtil.showMessage("没有收到图像地址");
                }
            } else if (requestCode == UCrop.REQUEST_CROP) {  // 分别判断三种情况
                handleCropResult(UCrop.getOutput(data));
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {  //返回失败, 获取错误信息
            UCrop.getError(data).printStackTrace();
        }
    }

    /**
     * Gets the crop output Uri from onActivityResult; the default body does nothing.
     */
    protected void handleCropResult(@NonNull Uri resultUri) {
//        请重写
    }

}
