/*
 * Shows a course settings screen that displays a QR code image, opens the course detail or account
 * binding pages, and saves a second QR image into the device gallery. Purchase info arrives as a
 * serializable intent extra that startActivity writes and initData reads; onClick dispatches taps
 * by view id. Saving checks the network, records a behavior event, shows a loading dialog and
 * requests the storage permission, then downLoadImg fetches the image through Fresco. downLoadImg
 * and its subscriber share mDownLoadImageCnt to retry up to twice, 700 ms apart, before reporting
 * failure. The lifecycle overrides only wrap the superclass calls with performance tracing hooks.
 */
package com.ks.kaishustory.coursepage.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivityBottomBar;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.AlreadyBuyInfoBean;
import com.ks.kaishustory.pages.photopicker.utils.AndroidLifecycleUtils;
import com.ks.kaishustory.service.KaishuService;
import com.ks.kaishustory.utils.BitmapUtil;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.view.TranslateDraweeView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.Setting;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

@NBSInstrumented
public class CourseBindWechatActivity extends KSAbstractActivityBottomBar {
    /**
     * Intent extra key shared by startActivity, which writes it, and initData, which reads it; the
     * value must be a Serializable AlreadyBuyInfoBean.
     */
    public static final String PARAM_ALREADY_INFO = "already_buy_info";
    private final String TITLE_NAME = "课程设置";
    /**
     * Image shown on screen; a different URL, SAVE_QR_CODE, is the one written to the gallery.
     */
    private final String SHOW_QR_CODE = "https://cdn.storyapp.example/camp/qrcode_kstx.jpg";
    private final String SAVE_QR_CODE = "https://cdn.storyapp.example/camp/qrcode_kstx_save.jpg";
    private final int WECHAT_BINDED = 1;
    private TranslateDraweeView mIvQrCode;
    private AlreadyBuyInfoBean mInfo;
    private boolean mBindWechat;
    private boolean mBindPhone;
    private TextView mBtnBindWechat;
    private KaishuService mKaishuService;
    /**
     * Number of retries already scheduled for the current save; it is reset to 0 on success or
     * once it passes 1, so one save makes at most three fetch attempts.
     */
    private int mDownLoadImageCnt = 0;


    /**
     * Non-Activity contexts such as the application context have no task to launch into, so
     * Android requires FLAG_ACTIVITY_NEW_TASK there; Activity contexts launch into their own task.
     */
    public static void startActivity(Context context, AlreadyBuyInfoBean infoBean) {
        Intent intent = new Intent(context, CourseBindWechatActivity.class);
        if(!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(PARAM_ALREADY_INFO, infoBean);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_course_bind_wechat;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ((ImageView)findViewById(R.id.iv_back)).setImageResource(R.drawable.title_back);
        TextView titleName = (TextView)findViewById(R.id.bar_title_detais_pro_detail);
        mBtnBindWechat = (TextView)findViewById(R.id.btn_bind_wechat);
        titleName.setText(TITLE_NAME);

        // The activity itself is the listener for all three clickable views, and onClick tells
        // them apart by view id.
        findViewById(R.id.layout_course_detail).setOnClickListener(this);
        findViewById(R.id.btn_save_qrcode).setOnClickListener(this);
        mBtnBindWechat.setOnClickListener(this);

        mIvQrCode = (TranslateDraweeView)findViewById(R.id.iv_desc_img);

        // Must run after mIvQrCode is looked up, because initData loads the displayed QR image
        // into it.
        initData();
    }

    private void initData() {
        // Null when the extra is absent; every later use of mInfo is guarded, so the screen still
        // works, only without analytics or the detail link.
        mInfo = (AlreadyBuyInfoBean) getIntent().getSerializableExtra(PARAM_ALREADY_INFO);
        ImagesUtils.bindFresco(mIvQrCode, SHOW_QR_CODE);
    }

    @Instrumented
    @Override
    public void onClick(View v) {
        // Entry and exit tracing calls must be paired, which is why the early return below also
        // calls onClickEventExit.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        super.onClick(v);
        if(v.getId() == R.id.layout_course_detail) {
            if(mInfo != null) KsRouterHelper.trainingCampDetail(String.valueOf(mInfo.getProductId()), "product_detail", "fmxly_detail_more");
        } else if(v.getId() == R.id.btn_bind_wechat) {
            if(mInfo != null) AnalysisBehaviorPointRecoder.fmxly_detail_more_bind_qr_code(String.valueOf(mInfo.getProductId()), mInfo.getStageId());
            // Runs even when mInfo is null; only the analytics event depends on the purchase info.
            KsRouterHelper.accountBind();
        } else if(v.getId() == R.id.btn_save_qrcode) {
            // Checked before the loading dialog is shown, so an offline tap only shows a toast and
            // leaves no dialog to dismiss.
            if(!CommonBaseUtils.isNetworkAvailable()){
                ToastUtil.showMessage(getResources().getString(R.string.string_network_error_hint));
                NBSActionInstrumentation.onClickEventExit();
                return ;
            }
            if(mInfo != null) AnalysisBehaviorPointRecoder.fmxly_detail_more_save_qr_code(String.valueOf(mInfo.getProductId()), mInfo.getStageId());
            showLoadingDialog();
            // The first, second and fourth callbacks all start the same download, so the save is
            // attempted on each of those outcomes; the settings callback does nothing.
            requestPermission(new Action<List<String>>() {
                @Override
                public void onAction(List<String> data) {
                    //授权成功
                    downLoadImg(Uri.parse(SAVE_QR_CODE));
                }
            }, new Action<List<String>>() {
                @Override
                public void onAction(List<String> permissions) {
                    downLoadImg(Uri.parse(SAVE_QR_CODE));
                }
            }, new Setting.Action() {
                @Override
                public void onAction() {

                }
            }, new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    VdsAgent.onClick(this, view);

                    downLoadImg(Uri.parse(SAVE_QR_CODE));

                    NBSActionInstrumentation.onClickEventExit();
                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
    /**
     * Fetches and decodes the image through Fresco, then the subscriber either writes it to the
     * gallery or schedules a retry. Each retry calls this method again with the same uri, so the
     * only state carried between attempts is mDownLoadImageCnt.
     */
    private void downLoadImg(final Uri uri) {
        Log.e("downLoadImg", "startDownload: " + mDownLoadImageCnt);
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setProgressiveRenderingEnabled(true)
                .build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(request, this);

        // CallerThreadExecutor runs the callbacks on whatever thread delivers the result, which is
        // why the toasts below are posted to the main thread through observeOn.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(@Nullable Bitmap bitmap) {
                Log.e("downLoadImg", "onNewResultImpl: " + mDownLoadImageCnt);
                // Skips all work, including dismissing the dialog, once the activity is destroyed.
                if(AndroidLifecycleUtils.isUnDestroyed(getContext())) {
                    // A null or recycled bitmap gets neither a retry nor a toast; control goes
                    // straight to dismissing the dialog.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        if (BitmapUtil.addImageToGallery(context, bitmap)) {
                            mDownLoadImageCnt = 0;
                            Observable.just(getResources().getString(R.string.string_image_download_success_hint)).observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(msg -> ToastUtil.showMessage(msg));
                        } else {
                            // Example: a first failure at count 0 retries and sets it to 1, a
                            // second at 1 retries and sets it to 2, and a third at 2 exceeds 1, so
                            // it resets to 0 and shows the failure toast, three attempts in all.
                            if (mDownLoadImageCnt > 1) {
                                mDownLoadImageCnt = 0;
                                dismissLoadingDialog();
                                Observable.just(getResources().getString(R.string.string_image_download_failed_hint)).observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(msg -> ToastUtil.showMessage(msg));
                                // Returns early because the dialog was already dismissed just
                                // above.
                                return;
                            }
                            reDownloadImage();
                        }
                    }
                    dismissLoadingDialog();
                }
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                Log.e("downLoadImg", "onFailureImpl: " + mDownLoadImageCnt);
                // Uses the same limit and the same counter as a failed gallery write, so fetch
                // failures and write failures together allow two retries.
                if(mDownLoadImageCnt > 1) {
                    mDownLoadImageCnt = 0;
                    // The dialog is dismissed only while the activity is alive, but the failure
                    // toast below is shown either way.
                    if(AndroidLifecycleUtils.isUnDestroyed(getContext())) {
                        dismissLoadingDialog();
                    }
                    Observable.just(getResources().getString(R.string.string_image_download_failed_hint)).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(msg->ToastUtil.showMessage(msg));
                } else {
                    reDownloadImage();
                }
            }

            // Increments first so the limit check in the next callback counts this retry; the 700
            // ms timer is observed on the main thread, which then starts a fresh fetch.
            private void reDownloadImage() {
                mDownLoadImageCnt++;
                Log.e("downLoadImg", "redownload: " + mDownLoadImageCnt);
                Observable.timer(700, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                Log.e("downLoadImg", "start redownload: " + mDownLoadImageCnt);
                                downLoadImg(uri);
                            }
                        });
            }
        }, CallerThreadExecutor.getInstance());
    }

    @Override
    protected String getTitleName() {
        // Title bar text and page name both reuse TITLE_NAME.
        return TITLE_NAME;
    }

    @Override
    protected String getUmPageName() {
        return TITLE_NAME;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected int marginBottom(String content) {
        return -1;
    }
    public NBSTraceUnit _nbs_trace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and its end hook runs after it, so the superclass
        // setup falls inside the measured span.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Each of these lifecycle overrides brackets the superclass call with begin and end hooks;
        // onStop only reports the stop before calling super.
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
