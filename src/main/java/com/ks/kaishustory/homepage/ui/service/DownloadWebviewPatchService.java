/*
 * Keeps the offline web resources in GlobalConfig.PROGRAM_PATH current on a background thread. It
 * makes sure a local app.zip exists (copied from assets if missing), takes its MD5 and asks
 * MainTabServiceImpl for a patch. With no patch, no network or a failed request, it only unzips
 * app.zip when the local resources are empty. Otherwise it obtains the patch in external storage,
 * merges it with app.zip into newapp.zip, unzips that and reports the outcome. mLocalAppZipMd5 and
 * mPatchMd5 are shared state that the reporting methods read, so both must be set before a report
 * is sent.
 */
package com.ks.kaishustory.homepage.ui.service;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.download.DownloadHelper;
import com.ks.kaishustory.download.DownloadListener;
import com.ks.kaishustory.homepage.service.impl.MainTabServiceImpl;
import com.ks.kaishustory.utils.AppUtils;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.KvUtils;
import com.ks.ksbsdiff.KsBsDiffPatcher;
import com.ks.ksbsdiff.webview.FileHelper;
import com.ks.ksbsdiff.webview.GlobalConfig;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

/**
 * 类描述：用于差分下载webview的离线资源文件，全程在子线程运行
 **/
public class DownloadWebviewPatchService extends IntentService {

    /**
     * External storage root, where the downloaded "patch" file and an older "app.zip" location
     * live.
     */
    private static final String mSDPath;
    /**
     * Key-value flag that defaults to true and is set to false after the one-time cleanup in
     * checkFirstLoadRes.
     */
    private static final String DOWNLOAD_SERVICE_FIRST = "download_service_first";
    private static final int JOB_ID = 3;

    static {
        mSDPath = Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * MD5 of the local app.zip, set before the server request; it is sent as the patch query and
     * included in every report.
     */
    private String mLocalAppZipMd5;
    private MainTabServiceImpl mainTabService;
    /**
     * Set only once the server returns a patch; while it is empty, uploadDownloadOrPatchResult
     * sends nothing.
     */
    private String mPatchMd5;

    public DownloadWebviewPatchService() {
        super("DownloadWebviewPatch");
    }

    public static void start(Context c) {
        try {
            if (AppUtils.isAppInForground(c)) {
                Intent i = new Intent(c, DownloadWebviewPatchService.class);
                c.startService(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onHandleIntent(@NonNull Intent intent) {
        final FileHelper instance = FileHelper.getInstance();//是否第一次拉取webview名单，解决版本覆盖安装时，硬盘上还保存着webview资源依旧不会重新再拷贝一次asset下的名单资源。
        checkFirstLoadRes(instance);
        // 本地没有app.zip时从assets拷贝一份
        File appZipFile = new File(getFilesDir(), "app.zip");
        if (!appZipFile.exists()) {
            instance.copyAssetFile(getApplication().getAssets(), "app.zip", appZipFile);
        }
        // The MD5 identifies the local package to the server; if it comes back empty, the service
        // stops without unzipping or reporting.
        mLocalAppZipMd5 = instance.md5(appZipFile);
        if (TextUtils.isEmpty(mLocalAppZipMd5)) {
            return;
        }
        //没有网络
        if (!CommonBaseUtils.isNetworkAvailableNoTip()) {
            // Offline, only the bundled package is extracted, and only when no resources are
            // present; nothing is reported.
            unZipIfLocalEmpty(instance, appZipFile);
            return;
        }
        checkService();
        // Both subscription and observation use the io scheduler, so the unzip, download and patch
        // work in the callbacks stays off the main thread.
        mainTabService.webviewPatchCheck(mLocalAppZipMd5)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(data -> {
                    // A null reply or an empty patch MD5 or URL means there is no patch; the local
                    // package is then extracted only if the resource folder is empty.
                    if (data == null || TextUtils.isEmpty(data.patchMD5) || TextUtils.isEmpty(data.patchDownloadUrl)) {
                        //解压app.zip
                        if (instance.localRescourceisEmpty()) {
                            File mFile = new File(GlobalConfig.PROGRAM_PATH);
                            if (!mFile.exists())
                                mFile.mkdirs();
                            instance.unZip(appZipFile, mFile.getAbsolutePath());
                        }
                        return;
                    }
                    //下载补丁并合成新的app.zip
                    this.mPatchMd5 = data.patchMD5;
                    // The patch MD5 is kept in the field just above because the reporting methods
                    // read the field rather than a parameter.
                    downloadPathFromNet(data.patchMD5, data.patchDownloadUrl, appZipFile);
                }, e -> {
                    // On a request error the service falls back to local extraction; the failure
                    // report is sent only if a patch MD5 was already stored.
                    unZipIfLocalEmpty(instance, appZipFile);
                    uploadDownloadOrPatchResult(true, 0);
                });
    }

    /**
     * Extracts app.zip into PROGRAM_PATH, creating the folder first, but only when FileHelper
     * reports the local resources as empty.
     */
    private void unZipIfLocalEmpty(FileHelper instance, File appZipFile) {
        if (instance.localRescourceisEmpty()) {
            File mFile = new File(GlobalConfig.PROGRAM_PATH);
            if (!mFile.exists())
                mFile.mkdirs();
            instance.unZip(appZipFile, mFile.getAbsolutePath());
        }
    }

    /**
     * On the first run according to the stored flag, it deletes extracted resources and any
     * app.zip and patch left in external storage. Clearing the flag afterwards makes this cleanup
     * happen only once.
     */
    private void checkFirstLoadRes(FileHelper helper) {
        boolean isFirst = (boolean) KvUtils.get(DOWNLOAD_SERVICE_FIRST, true);
        if (isFirst) {
            if (!helper.localRescourceisEmpty()) {
                helper.deleteFile(new File(GlobalConfig.PROGRAM_PATH));
            }
            File appZipFile = new File(mSDPath, "app.zip");
            if (appZipFile.exists()) {
                appZipFile.delete();
            }
            File patchZipFile = new File(mSDPath, "patch");
            if (patchZipFile.exists()) {
                patchZipFile.delete();
            }
            KvUtils.put(DOWNLOAD_SERVICE_FIRST, false);
        }
    }

    private void checkService() {
        if (mainTabService == null)
            mainTabService = new MainTabServiceImpl();
    }

    /**
     * isFromNet is false when an existing verified patch was reused, and such runs are not
     * reported. result is 1 after a successful merge and extraction and 0 on failure. A report
     * also needs network and both MD5 values; the server reply is ignored, and an analytics event
     * with the same data is recorded.
     */
    @SuppressLint("CheckResult")
    private void uploadDownloadOrPatchResult(boolean isFromNet, int result) {
        if (!isFromNet) {//false时不提交服务器
            return;
        }
        //没有网络
        if (!CommonBaseUtils.isNetworkAvailableNoTip()) {
            return;
        }
        checkService();
        String version = DeviceUtils.getVersionName();
        String localAppZipMd5 = mLocalAppZipMd5;
        String patchMD5 = mPatchMd5;
        if (!TextUtils.isEmpty(localAppZipMd5) && !TextUtils.isEmpty(patchMD5)) {
            mainTabService.uploadDownloadOrPatchResult(version, "Android", localAppZipMd5, patchMD5, result)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(data -> {
                    }, e -> {
                    });
            AnalysisBehaviorPointRecoder.webview_resource_optimization(createJson(result));
        }
    }

    /**
     * The patch always lives at external storage/"patch". A valid existing file is applied
     * directly with isFromNet false; otherwise it is downloaded and applied with isFromNet true,
     * and a failed download is reported as 0.
     */
    private void downloadPathFromNet(final String patchMD5, String patchURL, final File appZipFile) {
        final FileHelper instance = FileHelper.getInstance();
        final File patchZipFile = new File(mSDPath, "patch");
        boolean isDownload = checkDownloadPatch(instance, patchZipFile, patchMD5);
        if (!isDownload) {
            updateLocalRes(patchZipFile, patchMD5, appZipFile, false);
            return;
        }
        DownloadHelper mDownloadHelper = new DownloadHelper("http://www.baidu.com", new DownloadListener() {
            @Override
            public void onFinishDownload(File file) {
                updateLocalRes(file, patchMD5, appZipFile, true);
            }

            @Override
            public void onFail(Throwable e) {
                uploadDownloadOrPatchResult(true, 0);
            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onStartDownload() {

            }
        });
        mDownloadHelper.downloadFile(patchURL, mSDPath, "patch");
    }

    /**
     * Returns false only when an existing patch's MD5 equals the expected one. A mismatched or
     * unreadable file is deleted so that the download starts clean. For example, a local MD5 "x"
     * against an expected "y" deletes the file and returns true.
     */
    private boolean checkDownloadPatch(FileHelper helper, File patchZipFile, final String patchMD5) {
        boolean isDownload = true;
        if (patchZipFile.exists()) {
            String md5 = helper.md5(patchZipFile);
            if (!TextUtils.isEmpty(md5)) {
                if (TextUtils.equals(md5, patchMD5)) {//本地补丁已经下载，不应在执行下载工作
                    isDownload = false;
                } else {
                    patchZipFile.delete();
                }
            } else {
                patchZipFile.delete();
            }
        }
        return isDownload;
    }

    @SuppressLint("StaticFieldLeak")
    private void updateLocalRes(File patchZipFile, String patchMD5, File appZipFile, boolean isFromNet) {
        if (patchZipFile.exists()) {
            String md5 = FileHelper.getInstance().md5(patchZipFile);
            // The MD5 is checked again because a downloaded file may be incomplete; on a mismatch
            // the patch is deleted and nothing is reported.
            if (!TextUtils.isEmpty(md5) && TextUtils.equals(md5, patchMD5)) {
                // Observable.just receives a value, so ksbsDiffPatch runs right here on the
                // calling thread before subscribeOn takes effect; only the unzip in map runs on
                // the io scheduler.
                Observable.just(ksbsDiffPatch(appZipFile, patchZipFile))
                        .subscribeOn(Schedulers.io())
                        .map(outFile -> {
                            // If the merge produced no file, it is passed on without unzipping,
                            // and onNext then returns without a report.
                            if (outFile != null && !outFile.exists()) {
                                return outFile;
                            }
                            FileHelper.getInstance().unZip(outFile, GlobalConfig.PROGRAM_PATH);
                            return outFile;
                        })
                        .observeOn(Schedulers.io())
                        .subscribe(new Observer<File>() {

                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(File outZipFile) {
                                if (outZipFile == null || !outZipFile.exists()) {
                                    return;
                                }
                                // The merged newapp.zip is removed once its contents are
                                // extracted, then success is reported.
                                outZipFile.delete();
                                //upload更新包更新结果给服务器
                                //上传本地资源名和补丁名、上传成功或失败
                                uploadDownloadOrPatchResult(isFromNet, 1);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Any error from the unzip step is reported as a failure (0).
                                uploadDownloadOrPatchResult(isFromNet, 0);
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            } else {
                if (patchZipFile.exists()) {
                    patchZipFile.delete();
                }
            }
        }
    }

    /**
     * 用本地app.zip和补丁合成新的newapp.zip
     */
    private File ksbsDiffPatch(File appZipFile, File patchZipFile) {
        // Creates PROGRAM_PATH if needed and writes the merged package there as newapp.zip. The
        // path is returned whether or not the merge wrote the file, and callers check existence.
        File dstFile = new File(GlobalConfig.PROGRAM_PATH);
        if (!dstFile.exists()) {
            dstFile.mkdirs();
        }
        dstFile = new File(GlobalConfig.PROGRAM_PATH, "newapp.zip");
        KsBsDiffPatcher.ksBsPatch(appZipFile.getAbsolutePath(), patchZipFile.getAbsolutePath(), dstFile.getAbsolutePath());
        return dstFile;
    }

    /**
     * Builds the analytics payload from the two stored MD5 values and the result code.
     */
    private String createJson(int result) {
        JSONObject uploadBehaviorJsonObject = new JSONObject();
        uploadBehaviorJsonObject.put("packageMD5", mLocalAppZipMd5);
        uploadBehaviorJsonObject.put("patchMD5", mPatchMd5);
        uploadBehaviorJsonObject.put("result", result);
        return uploadBehaviorJsonObject.toJSONString();
    }
}
