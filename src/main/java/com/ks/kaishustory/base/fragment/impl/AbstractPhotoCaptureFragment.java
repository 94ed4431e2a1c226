/*
 * Lets a logged-in user change their avatar: a bottom sheet offers camera, gallery or cancel, a
 * permission check runs, the chosen image goes through a square UCrop crop, and a subclass uploads
 * the cropped file with updatCustomIcon. The URI of the camera output file is stored in a field
 * before the camera starts and read back when its result arrives, so takePicture must run before a
 * REQUEST_TAKE_PICTURE result is handled. After upload, the profile's head image URL is updated
 * through KaishuService. Subclasses learn the outcome through updataIconSuccess and
 * updataIconFail, which run on the fragment's Handler.
 */
package com.ks.kaishustory.base.fragment.impl;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.event.ModifyIconAndName;
import com.ks.kaishustory.event.SuspendLoginActivityEvent;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.KaishuService;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.utils.AliOssUploadHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.permission.PermissionsUtils;
import com.ks.ks_base.R;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.yalantis.ucrop.UCrop;
import com.yanzhenjie.permission.Action;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.List;

public abstract class AbstractPhotoCaptureFragment extends AbstractFatherFragment
        implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener{
    /**
     * Passed to the inherited requestPermission overload by pickFromGallery;
     * onRequestPermissionsResult matches this code to reopen the gallery.
     */
    protected static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;
    protected static final int REQUEST_STORAGE_WRITE_ACCESS_PERMISSION = 102;
    /**
     * Output file for UCrop, named in the external cache dir each time startCropActivity runs.
     */
    private Uri mCropDestinationUri = null;

    /**
     * Kept apart from UCrop.REQUEST_CROP so onActivityResult can tell gallery, camera and crop
     * results apart.
     */
    private static final int REQUEST_SELECT_PICTURE = 1;
    private static final int REQUEST_TAKE_PICTURE = 2;
    /**
     * Replaced by a new DialogPlus on each picSelectSheet call; the click listener dismisses
     * whichever sheet is current.
     */
    private DialogPlus dialog;
    /**
     * Written by takePicture before the camera launches and read back in onActivityResult, because
     * the camera writes into EXTRA_OUTPUT and its result intent need not carry the image URI.
     */
    private Uri mTakePictureDestinationUri = null;
    /**
     * Created lazily by checkService on the first upload success.
     */
    private KaishuService mKaiShuService;
    /**
     * The no-argument constructor binds to the looper of the thread that builds the fragment; all
     * UI work after an upload is posted here.
     */
    private Handler handler = new Handler();
    /**
     * Logged-out users go to phone login (argument 0) instead of seeing the picker; they must call
     * this again after logging in.
     */
    public void showIconDialog(){
        if(!LoginController.isLogined()){
            KsRouterHelper.loginByPhone(0);
        }else{
            picSelectSheet();
        }
    }

    /**
     * The sheet is built and shown at the bottom, collapsed and cancelable, with no dismiss or
     * cancel listeners.
     */
    protected void picSelectSheet() {

        ViewHolder viewHolder = new ViewHolder(R.layout.dialog_icon_select);

        dialog = DialogPlus
                .newDialog(getActivity())
                .setContentHolder(viewHolder)
                .setGravity(Gravity.BOTTOM)
                .setOnDismissListener(null)
                .setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(true)
                .create();
        // view1 is the camera, view2 is the gallery and view3 only closes the sheet; both picture
        // options dismiss the sheet before leaving for another screen.
        View.OnClickListener custOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.lambdaOnClick(v);
                int id = v.getId();
                if (id == R.id.view1) {
                    // When the camera permission is missing, the action passed to
                    // requestPermission runs takePicture once the grant comes through.
                    boolean success = PermissionsUtils.checkCameraPermission(AbstractPhotoCaptureFragment.this);
                    if(dialog!=null && dialog.isShowing()){
                        dialog.dismiss();
                    }
                    if(success){
                        takePicture();
                    }else{
                        requestPermission(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                takePicture();
                            }
                        },null,null,Manifest.permission.CAMERA);
                    }
                } else if (id == R.id.view2) {
                    if(dialog!=null && dialog.isShowing()){
                        dialog.dismiss();
                    }
                    // The gallery path checks write-storage permission but asks for
                    // READ_EXTERNAL_STORAGE; pickFromGallery checks read permission again before
                    // opening the picker.
                    boolean success = PermissionsUtils.checkWriteStoragePermission(AbstractPhotoCaptureFragment.this);
                    if(success){
                        pickFromGallery();
                    }else{
                        requestPermission(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                pickFromGallery();
                            }
                        },null,null,Manifest.permission.READ_EXTERNAL_STORAGE);
                    }
                } else if (id == R.id.view3) {
                    if(dialog!=null && dialog.isShowing()){
                        dialog.dismiss();
                    }
                }
            }
        };
        // Listeners can only be attached after create(), since the views come from the built
        // dialog.
        dialog.findViewById(R.id.view1).setOnClickListener(custOnClickListener);
        dialog.findViewById(R.id.view2).setOnClickListener(custOnClickListener);
        dialog.findViewById(R.id.view3).setOnClickListener(custOnClickListener);
        dialog.show();
    }


    @Override
    protected void initView(View view) {

    }

    /**
     * The file name is the master user id, an underscore and the current millis; user 42 at 123456
     * ms gives 42_123456.png. The crop starts from the hosting activity (so getContext() must be
     * an Activity), and the REQUEST_CROP branch below runs only when that result reaches this
     * fragment.
     */
    void startCropActivity(@NonNull Uri uri) {
        mCropDestinationUri = Uri.fromFile(new File(getContext().getExternalCacheDir(),LoginController.getMasterUserId()+"_" + System.currentTimeMillis() + ".png"));

        advancedConfig(UCrop.of(uri,mCropDestinationUri)
                .withAspectRatio(1, 1)).start((Activity)getContext());

    }

    /**
     * Options apply after the 1:1 ratio: JPEG at quality 60, decoded bitmaps capped at 1024, and
     * the result capped at 200 by 200 pixels.
     */
    UCrop advancedConfig(@NonNull UCrop uCrop) {
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setCompressionQuality(60);
        options.setMaxBitmapSize(1024);
        uCrop = uCrop.withMaxResultSize(200, 200);
        return uCrop.withOptions(options);
    }

    void pickFromGallery() {

        // On API 16 and up, a missing read permission leads to a request with code 101, and
        // onRequestPermissionsResult calls this method again once it is granted.
        if (Build.VERSION.SDK_INT >= 16 && ActivityCompat.checkSelfPermission(getActivity(),
                android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE,
                    "Storage read permission is needed to pick files.", REQUEST_STORAGE_READ_ACCESS_PERMISSION);
        } else {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(Intent.createChooser(intent, "选择图片"), REQUEST_SELECT_PICTURE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A granted storage read request opens the gallery; any other granted result leads to
        // takePicture.
        if (requestCode == REQUEST_STORAGE_READ_ACCESS_PERMISSION) {
            // An empty grantResults array, as when the dialog is interrupted, counts as a denial;
            // only the first result is checked.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickFromGallery();
            } else {
                ToastUtil.showMessage("存储授权被拒绝");
            }
        } else if(grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            takePicture();
        }else {
            ToastUtil.showMessage("拍照授权被拒绝");
        }
    }

    /**
     * Final, so subclasses cannot change how the camera output location is chosen.
     */
    final void takePicture() {
        try {
            // Uses the same user-id and millis naming as the crop output, so a capture and its
            // crop get different files.
            File file = new File(getContext().getExternalCacheDir(),LoginController.getMasterUserId()+"_" + System.currentTimeMillis() + ".png");
            mTakePictureDestinationUri = CommonUtils.getUriForFile(getContext(),file);

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 设置系统相机拍摄照片完成后图片文件的存放地址
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mTakePictureDestinationUri);
            startActivityForResult(intent, REQUEST_TAKE_PICTURE);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The RESULT_ERROR branch is checked separately from the RESULT_OK check.
        if (resultCode == Activity.RESULT_OK) {
            // Gallery results carry the picked image in data.getData(); a null URI shows a toast
            // and no crop starts.
            if (requestCode == REQUEST_SELECT_PICTURE) {
                if(data.getData()!=null){
                    startCropActivity(data.getData());
                }else{
                    ToastUtil.showMessage("没有收到图像地址");
                }

            } else if (requestCode == REQUEST_TAKE_PICTURE) {
                if(mTakePictureDestinationUri!=null){
                    startCropActivity(mTakePictureDestinationUri);
                }else{
                    ToastUtil.showMessage("没有收到图像地址");
                }
            } else if (requestCode == UCrop.REQUEST_CROP) {
                // UCrop.getOutput pulls the cropped file URI from the result intent, which then
                // goes to the subclass hook.
                handleCropResult(UCrop.getOutput(data));
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            // UCrop.getError pulls the crop failure from the intent, and it is only printed.
            final Throwable cropError = UCrop.getError(data);
            cropError.printStackTrace();
        }
    }

    private void checkService() {
        if (mKaiShuService == null) {
            mKaiShuService = new KaishuServiceImpl();
        }
    }

    /**
     * Called on the handler after the profile update succeeds, with the CDN URL parsed as a Uri.
     */
    protected abstract void updataIconSuccess(Uri uri);

    /**
     * Called on the handler when the network is down, the user is logged out, the service returns
     * null or the request errors; it is not called when the OSS upload itself fails.
     */
    protected abstract void updataIconFail();

    /**
     * The object key is kstory/headimgs/ plus the local file name, so 42_123456.png becomes
     * cdnHost() + "kstory/headimgs/42_123456.png" as the new head URL. The local file is deleted
     * after both success and failure of the upload.
     */
    public void updatCustomIcon(Uri  cropUri, final View icon_progress) {
        final File imageFile = new File(cropUri.getPath());
        AliOssUploadHelper ossHelper = new AliOssUploadHelper(KaishuApplication.getContext());

        ossHelper.upload(imageFile.getPath(), "kstory/headimgs/" + imageFile.getName(), new OSSCompletedCallback() {
            @SuppressLint("CheckResult")
            @Override
            public void onSuccess(OSSRequest request, OSSResult result) {

                final String headurl = AliOssUploadHelper.cdnHost() + "kstory/headimgs/" + imageFile.getName();
                if(imageFile != null && imageFile.exists()){
                    imageFile.delete();
                }
                // With no network after the upload, the profile is not updated and the progress
                // view is hidden.
                if (!CommonBaseUtils.isNetworkAvailable()) {
                    handler.post(() -> {
                        updataIconFail();
                        icon_progress.setVisibility(View.GONE);
                    });
                    return;
                }

                // A logged-out user gets a SuspendLoginActivityEvent on the bus, and the subclass
                // is told the update failed.
                if(!LoginController.isLogined()){
                    BusProvider.getInstance().post(new SuspendLoginActivityEvent());
                    handler.post(() -> {
                        updataIconFail();
                        icon_progress.setVisibility(View.GONE);
                    });
                    return;
                }
                checkService();
                // bindToLifecycle ties the subscription to the fragment's lifecycle, and the
                // default schedulers set the threads for the request and its callbacks.
                mKaiShuService.headimgUpdate(headurl)
                        .compose(bindToLifecycle())
                        .compose(CustomSchedulers.getInstance()
                                .<PublicUseBean>applyDefaultSchedulers())
                        .subscribe(new Consumer<PublicUseBean>() {
                            @Override
                            public void accept(PublicUseBean userSimpleInfoBean) {
                                // Any non-null response counts as success; its content is not
                                // inspected.
                                if (userSimpleInfoBean != null) {
                                    // The URL is set and ModifyIconAndName is posted before the
                                    // handler runs, and again inside it, so listeners get the
                                    // event twice.
                                    LoginController.getMasterUser().setHeadimgurl(headurl);
                                    BusProvider.getInstance().post(new ModifyIconAndName());
                                    handler.post(() -> {
                                        AnalysisBehaviorPointRecoder.my_home_update_headportrait();

                                        icon_progress.setVisibility(View.GONE);
                                        if (!TextUtils.isEmpty(headurl)) {
                                            updataIconSuccess(Uri.parse(headurl));
                                        }

                                        LoginController.getMasterUser().setHeadimgurl(headurl);
                                        BusProvider.getInstance().post(new ModifyIconAndName());

                                        // Saves the changed master user locally after the new URL
                                        // is set.
                                        LoginController.syncLoginInfoToLocal();
                                        ToastUtil.showMessage("头像更新成功");
                                    });
                                }else{
                                    handler.post(() -> {
                                        updataIconFail();
                                        icon_progress.setVisibility(View.GONE);
                                        ToastUtil.showMessage("头像更新失败");
                                    });
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                // Errors hide the progress view and notify the subclass, but no
                                // toast is shown.
                                handler.post(() -> {
                                    updataIconFail();
                                    icon_progress.setVisibility(View.GONE);
                                });
                            }
                        });
            }

            @Override
            public void onFailure(OSSRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // Touches the view directly, not through the handler, and does not call
                // updataIconFail.
                icon_progress.setVisibility(View.GONE);
                ToastUtil.showMessage("上传失败");
                if(imageFile != null && imageFile.exists()){
                    imageFile.delete();
                }
            }
        });
    }

    /**
     * Receives the URI from the UCrop.REQUEST_CROP branch; it does nothing here, so a subclass
     * decides what happens to the cropped file, and updatCustomIcon is the upload path that takes
     * such a file URI.
     */
    protected void handleCropResult(@NonNull Uri result) {
    }
}
