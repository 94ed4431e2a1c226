/*
 * Downloads the three files one recording session needs (background audio, original audio and a
 * lyric file), shows their combined progress, then opens the recording screen. `initView` checks
 * the shared bandu object, the stored voice type and bandu id, and the three URLs from the intent,
 * finishing at once if any is missing. Each file has its own `Observable` that starts a download
 * when subscribed and, on success, stores the file path on the static bandu held by
 * `RecordBeginActivity`. The three are zipped, so the jump happens only after all three report
 * success, while any error ends the screen. `onDestroy` cancels the pending jump and the
 * subscription.
 */
package com.ks.kaishustory.homepage.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.ProgressBar;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.request.FileCallBack;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.MusicServiceUtil;
import com.ks.kaishustory.utils.PrefStore;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function3;

import java.io.File;

@NBSInstrumented
public class RecordDownloadActivity extends KSAbstractActivity {

    private static final int MSG = 4151;
    public NBSTraceUnit _nbs_trace;
    private ProgressBar progressBar;

    /**
     * Source URLs read from the intent extras in `initView`; all three must be non-empty before
     * any download starts.
     */
    private String mBgVoiceUrl;
    private String mOriVoiceUrl;
    private String mKscUrl;

    //背景音进度
    private float downloadProgressFloat1 = 0;

    //原音进度
    private float downloadProgressFloat2 = 0;

    //歌词文件进度
    private float downloadProgressFloat3 = 0;

    /**
     * Voice type and bandu id read from `PrefStore` and passed to every download call; a negative
     * value ends the screen before downloading.
     */
    private int voiceType;
    private int banduId;

    /**
     * Animated image moved horizontally along the progress bar as the downloads advance.
     */
    private SimpleDraweeView gif_fresco;

    /**
     * Holds the zipped subscription so `onDestroy` can dispose it, which also marks each source
     * emitter as disposed.
     */
    Disposable tempDisposable;

    /**
     * Posts the delayed jump to the recording screen; `onDestroy` clears it so no jump fires after
     * the screen is gone.
     */
    private final Handler mJumpHandler = new Handler();

    @Override
    protected String getTitleName() {
        // Title comes from the shared bandu's name, or is empty when no bandu is set.
        if (RecordBeginActivity.getStaticBandu() != null){
            return RecordBeginActivity.getStaticBandu().getName();
        }else{
            return "";
        }
    }

    @Override
    protected String getUmPageName() {
        return "录制下载界面";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    /**
     * Cached measured width of the progress bar in pixels; -1 means not yet read.
     */
    int pbW = -1;

    private void updateProgress() {
        if (progressBar != null) {
            // The width is read once and cached; if the bar is not yet measured it reads 0 and is
            // read again on the next update.
            if(pbW <= 0){
                pbW = progressBar.getMeasuredWidth();
            }
            //总进度是bg + original 两个进度条
            float downloadProgress = (downloadProgressFloat1 + downloadProgressFloat2)/200 * 100;
            progressBar.setProgress((int)downloadProgress);
            // The same fraction moves the image; with `pbW` at 600, a fraction of 0.75 shifts it
            // 450 pixels to the right.
            float translationX = ((downloadProgressFloat1 + downloadProgressFloat2) / 200) * pbW;
            gif_fresco.setTranslationX(translationX);
        }
    }


    private void jumpRecording(){
        // The 200 ms delay runs before the recording screen starts, and this screen finishes right
        // after launching it, so going back does not return here.
        mJumpHandler.postDelayed(() -> {
            Intent intent = new Intent(getContext(), RecordIngActivity.class);
            CommonUtils.startActivity(getContext(), intent);
            finish();
        }, 200);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initView(Bundle savedInstanceState) {
        progressBar = findViewById(R.id.bar);
        gif_fresco = findViewById(R.id.gif_fresco);
        // A maximum of 100 matches the percentage computed in `updateProgress`.
        progressBar.setMax(100);

        // 3: currently playing
        if (MusicServiceUtil.getCurrentPlayState() == 3) {
            MusicServiceUtil.pausePlay();
        }
        // The download callbacks write file paths into this shared object, so the screen cannot
        // continue without it.
        if (RecordBeginActivity.getStaticBandu() == null) {
            finish();
            return;
        }
        voiceType = PrefStore.getInstance().getCurrentRecordVoiceType();
        banduId = PrefStore.getInstance().getCurrentRecordBanduId();
        if (voiceType < 0 || banduId < 0) {
            finish();
            return;
        }
        mBgVoiceUrl = getIntent().getStringExtra("bg_voice_url");
        mOriVoiceUrl = getIntent().getStringExtra("ori_voice_url");
        mKscUrl = getIntent().getStringExtra("ksc_url");

        // If any of the three URLs is missing, the zipped stream could never get all three
        // results, so the screen closes.
        if(StringUtils.isEmpty(mBgVoiceUrl) || StringUtils.isEmpty(mOriVoiceUrl) || StringUtils.isEmpty(mKscUrl)){
            finish();
            return;
        }
        FrescoUtils.bindGifFromAsset(gif_fresco, "recorddownload_run");
        // `zip` pairs the first item from each source; each source emits only its own constant (1,
        // 2 or 3) once its file exists, so the first combined value is 1+2+3 = 6.
        tempDisposable = Observable.zip(getBgVoiceObservable(), getOrivoiceObservable(), getKsulrObservable(),
                new Function3<Integer, Integer, Integer, Integer>() {
                    @Override
                    public Integer apply(Integer integer, Integer integer2, Integer integer3) throws Exception {
                        return integer + integer2 + integer3;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        //integer是个追加的值，1表示bg下载完成，2表示原声下载完成，3表示ksc文件下载完成,1+2+3是6
                        if(integer == 6){
                            jumpRecording();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // `zip` passes on the first error from any source and drops its other
                        // subscriptions, so one failed download is enough to show the failure
                        // toast and close the screen.
                        if (throwable != null){
                            throwable.printStackTrace();
                        }
                        ToastUtil.showMessage("下载失败");
                        finish();
                    }
                });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_recorddownload;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the 200 ms jump first, so finishing or rotating during that delay does not launch
        // the recording screen afterwards.
        mJumpHandler.removeCallbacksAndMessages(null);
        if(tempDisposable != null){
            tempDisposable.dispose();
            tempDisposable = null;
        }
    }

    private Observable<Integer> getBgVoiceObservable(){
        // The download starts only when `zip` subscribes, and `subscribeOn` makes that
        // subscription run on the main thread.
        return Observable.create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(final ObservableEmitter<Integer> e) throws Exception {
                        // Skips starting a download if the screen is already closing.
                        if(getContext().isFinishing()){
                            return;
                        }
                        HttpRequestHelper.downloadBanduFile(getContext(), mBgVoiceUrl, banduId, voiceType, new FileCallBack() {
                            @Override
                            public void inProgress(int progress) {
                                // Stores the latest percentage and redraws the bar from both audio
                                // fractions.
                                downloadProgressFloat1 = progress;
                                updateProgress();
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                // Checks the emitter first so that no error is delivered after
                                // disposal, which happens when `onDestroy` runs or another source
                                // has already failed.
                                if(!e.isDisposed()){
                                    e.onError(throwable);
                                }
                            }

                            @Override
                            public void onResponse(File response) {
                                // Only an existing file counts as success; the path is saved on
                                // the shared bandu before 1 is emitted.
                                if(response != null && response.exists()){
                                    if(getContext().isFinishing() || e.isDisposed()){
                                        return;
                                    }else{
                                        RecordBeginActivity.getStaticBandu().setBgvoiceurlFilePath(response.getAbsolutePath());
                                        if(!e.isDisposed()){
                                            e.onNext(1);
                                        }
                                    }
                                }
                            }
                        });
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same flow as the background source, but for the original audio URL; it emits 2 and saves the
     * original audio path.
     */
    private Observable<Integer> getOrivoiceObservable(){
        return Observable.create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(final ObservableEmitter<Integer> e) throws Exception {
                        if(getContext().isFinishing()){
                            return;
                        }
                        HttpRequestHelper.downloadBanduFile(getContext(), mOriVoiceUrl, banduId, voiceType, new FileCallBack() {
                            @Override
                            public void inProgress(int progress) {
                                // The second half of the progress bar.
                                downloadProgressFloat2 = progress;
                                updateProgress();
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                if(!e.isDisposed()){
                                    e.onError(throwable);
                                }
                            }

                            @Override
                            public void onResponse(File response) {
                                if(response != null && response.exists()){
                                    if(getContext().isFinishing() || e.isDisposed()){
                                        return;
                                    }else{
                                        RecordBeginActivity.getStaticBandu().setOrivoiceurlFilePath(response.getAbsolutePath());
                                        if(!e.isDisposed()){
                                            e.onNext(2);
                                        }
                                    }
                                }
                            }
                        });
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same flow for the lyric file; it emits 3 and saves the lyric path.
     */
    private Observable<Integer> getKsulrObservable(){
        return Observable.create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(final ObservableEmitter<Integer> e) throws Exception {
                        if(getContext().isFinishing()){
                            return;
                        }
                        HttpRequestHelper.downloadBanduFile(getContext(), mKscUrl, banduId, voiceType, new FileCallBack() {
                            @Override
                            public void inProgress(int progress) {
                                // Lyric progress is recorded but `updateProgress` is not called,
                                // and the bar formula ignores it.
                                downloadProgressFloat3 = progress;
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                if(!e.isDisposed()){
                                    e.onError(throwable);
                                }
                            }

                            @Override
                            public void onResponse(File response) {
                                if(response != null && response.exists()){
                                    if(getContext().isFinishing() || e.isDisposed()){
                                        return;
                                    }else{
                                        // The path is stored on the shared bandu before emitting,
                                        // so it is already set when the recording screen opens.
                                        RecordBeginActivity.getStaticBandu().setKscurlFilePath(response.getAbsolutePath());
                                        if(!e.isDisposed()){
                                            e.onNext(3);
                                        }
                                    }
                                }
                            }
                        });
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before `super.onCreate`, so the trace covers the base class setup, which
        // calls `initView`.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // The begin and end instrumentation calls bracket `super`, so the measured time is only
        // the lifecycle call itself.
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
        // Reports the start to the app state monitor before the base class runs; `onStop` mirrors
        // this.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // Reports the stop before the base class runs, pairing with the report in `onStart`.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
