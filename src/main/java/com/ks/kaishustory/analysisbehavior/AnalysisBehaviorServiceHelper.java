/*
 * Starts and binds the tracking-event service, then periodically uploads stored events to the
 * server and deletes them once a response arrives. bindAnalysisService starts the service, binds
 * it once, and on connection stores it in a shared static field, prunes old data if the table is
 * large, and starts two schedules: the event upload timer and a media-player report every three
 * minutes. Both schedules read the static service field on each tick, so after a disconnect or
 * unbind their checks skip the work. performAccessLog is the upload step both schedules share, and
 * stopReportTimer halts the event schedule.
 */
package com.ks.kaishustory.analysisbehavior;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ks.kaishustory.BaseBridgeApp;
import com.ks.kaishustory.bean.AnalysisEventItem;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.utils.AppUtils;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaistory.providercenter.constants.GlobalConstant;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class AnalysisBehaviorServiceHelper {

    /**
     * Non-null only from onServiceConnected until unbind or disconnect; it is read from background
     * threads by the scheduled tasks.
     */
    public static AnalysisBehaviorService analysisyService;
    public static ServiceConnection analysisyConn;
    private static Disposable mDisposable;
    private static CountDownTimer countdownTimer;
    /**
     * Read by takeWhile in startReportTimer; setting it false ends the event stream at its next
     * tick.
     */
    private static boolean bReportTimer = false;
    private static Disposable mEventDisposeable;

    private static void startAnalysisService() {
        Intent serviceIntent = new Intent(BaseBridgeApp.getContext(), AnalysisBehaviorService.class);
        // The service is started only when not already running, and is also started before binding
        // below.
        boolean isRunning = AppUtils.isServiceRunning(BaseBridgeApp.getContext(), AnalysisBehaviorService.class.getName());
        if (!isRunning) {
            try {
                BaseBridgeApp.getContext().startService(serviceIntent);

            } catch (Exception e) {
                // A failed start is only logged; the bind in bindAnalysisService is still
                // attempted.
                LogUtil.e("打点服务：", e.getMessage());
            }
        }
    }


    public static void bindAnalysisService(final ServiceConnection connection) {
        // Both set means already connected, and the connection argument of this call is then
        // ignored.
        if (analysisyService != null && analysisyConn != null) {
            return;
        }

        startAnalysisService();
        Intent serviceIntent = new Intent(BaseBridgeApp.getContext(), AnalysisBehaviorService.class);
        // The connection is built once and captures the first caller's argument; later calls
        // before unbind reuse it, so their own connection is never notified.
        if (analysisyConn == null) {
            analysisyConn = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder binder) {
                    if (!(binder instanceof AnalysisBehaviorService.AnalysisBinder)) {
                        return;
                    }
                    AnalysisBehaviorService adService = ((AnalysisBehaviorService.AnalysisBinder) binder).getService();
                    // Ignoring a repeat callback for the same instance keeps the pruning and both
                    // schedules from being started twice.
                    if (adService == null || adService == analysisyService) {
                        return;
                    }

                    analysisyService = adService;
                    if (connection != null) {
                        connection.onServiceConnected(name, binder);
                    }
                    // asyncData returns at once and prunes on an IO thread, so the timers below
                    // may start before pruning finishes.
                    asyncData();
                    startReportTimer();
                    startMediaPlayerReport();
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    if (connection != null) {
                        connection.onServiceDisconnected(name);
                    }
                    // The schedules stay subscribed; their null checks make them skip work until a
                    // new connection sets the field again.
                    analysisyService = null;
                }
            };
        }

        if (analysisyService == null) {
            BaseBridgeApp.getContext().bindService(serviceIntent, analysisyConn, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * 启动时，判断打点数据是否大于阈值，若大于等于阈值，则删除n天前的数据
     */
    @SuppressLint("CheckResult")
    private static void asyncData() {
        // A single item is emitted only so that the size check and deletion run on an IO thread.
        Observable.just(1)
                .observeOn(Schedulers.io())
                .subscribe(integer -> {
                    // The threshold comes from preferences and defaults to 1000; for example 1200
                    // stored events with the default deletes data older than one day, while 999
                    // deletes nothing.
                    int keyMaxCount = (int) SPUtils.get(GlobalConstant.KEY_MAX_COUNT, 1000);
                    if (analysisyService != null) {
                        List<AnalysisEventItem> events = analysisyService.getAllAnalysisEvent();
                        if (events == null) {
                            return;
                        }
                        if (events.size() >= keyMaxCount) {
                            //删除1天之前的数据
                            analysisyService.deleteBeforeNDayData(1);
                        }
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * 定时上报mediaplayer监听的信息
     */
    private static void startMediaPlayerReport() {
        try {
            if (mDisposable != null && !mDisposable.isDisposed()) {
                mDisposable.dispose();
            }
            // First tick after 60 s, then one every 180 s; any earlier subscription is disposed
            // just above so only one schedule runs.
            mDisposable = Observable.interval(60 * 1000, 3 * 60 * 1000, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            handleMediaPlayerReport();
                        }
                    }, Throwable::printStackTrace);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The service reference is cleared first so scheduled ticks stop using it; the connection is
     * unbound and dropped so the next bind creates a fresh one.
     */
    public static void unbindnalysisService() {
        if (analysisyService != null) {
            analysisyService = null;
        }

        if (analysisyConn != null) {
            BaseBridgeApp.getContext().unbindService(analysisyConn);
            analysisyConn = null;
        }
    }

    /**
     * 上报媒体播放策略统计数据
     */
    @SuppressLint("CheckResult")
    private static void handleMediaPlayerReport() {
        // Offline ticks are skipped, and stored rows wait for a later tick.
        if (!CommonBaseUtils.isNetworkAvailableNoTip()) {
            return;
        }
        if (analysisyService != null) {
            List<AnalysisEventItem> mediaPlayerInfos = analysisyService.getAllMediaPlayerAnalysisEvent();
            if (mediaPlayerInfos == null) {
                return;
            }
            // An empty table sends nothing, so no request is made and nothing is deleted.
            if (mediaPlayerInfos.size() > 0) {
                String data = JSON.toJSONString(mediaPlayerInfos);
                if (TextUtils.isEmpty(data)) {
                    return;
                }
                LogUtil.i("MediaPlayerReport", "report media player info size:" + mediaPlayerInfos.size());
                // With the media flag set, a successful upload deletes as many media rows as were
                // uploaded, oldest first.
                performAccessLog(mediaPlayerInfos.size(), analysisyService, data, true);
            }
        }
    }

    /**
     * 打点上传Timer启动
     */
    public static void startReportTimer() {
        // Disposing the previous subscription means a restart with new preference values leaves
        // only one upload timer running.
        if (mEventDisposeable != null && !mEventDisposeable.isDisposed()) {
            mEventDisposeable.dispose();
        }
        // The interval is in seconds and defaults to 15. A log count of 0 means the whole table is
        // uploaded and then the uploaded rows are deleted; a positive count means that many rows at a time.
        int timeInterval = (int) SPUtils.get(GlobalConstant.KEY_TIME_INTERVAL, 15);
        int logCount = (int) SPUtils.get(GlobalConstant.KEY_LOG_COUNT, 0);
        // Must be true before the stream is built, otherwise takeWhile would end it at the first
        // tick.
        bReportTimer = true;
        // Each tick passes through the stages in order: still enabled, service bound, table not
        // empty, network up with rows present, and only then the read and upload in map.
        mEventDisposeable = Observable
                .interval(timeInterval, TimeUnit.SECONDS, Schedulers.trampoline())
                .takeWhile(aLong -> {
                    return bReportTimer;
                })
                .filter(aLong ->
                        analysisyService != null && analysisyConn != null
                )
                .filter(aLong -> {
                    LogUtil.d("analyTAG", "检查 event 数量");
                    // When the table is empty the recorder's exit sync is called and this tick
                    // uploads nothing.
                    boolean bZero = analysisyService.getEventItemCount() == 0;
                    if (bZero) {
                        LogUtil.e("baoing00000");
                        AnalysisBehaviorPointRecoder.syncDatebaseWhenExit();
                    }
                    return !bZero;
                })
                .filter(aLong -> {
                    List<AnalysisEventItem> tempEventList = analysisyService.getAllAnalysisEvent();
                    return CommonBaseUtils.isNetworkAvailableNoTip() && tempEventList != null &&
                            tempEventList.size() > 0;
                })
                .map(aLong1 -> {

                    List<AnalysisEventItem> eventList = null;
                    // For example, a log count of 50 reads at most 50 rows per tick, while 0 reads
                    // the whole table.
                    if (logCount != 0) {
                        eventList = analysisyService.getAnalysisEventItemByCount(logCount);
                    } else {
                        eventList = analysisyService.getAllAnalysisEvent();
                    }

                    if (eventList == null || eventList.isEmpty()) {
                        return Observable.just("empty to upload");
                    }
                    String jsonData = JSON.toJSONString(eventList);
                    if (TextUtils.isEmpty(jsonData)) {
                        return Observable.just("empty to upload");
                    }
                    if (performAccessLog(eventList.size(), analysisyService, jsonData, false)) {
                        return Observable.just("to upload event...");
                    }
                    return Observable.just("empty to upload");
                })
                .subscribeOn(CustomSchedulers.getInstance().io())
                .subscribe(observable -> {
                    LogUtil.e("analyTAG", "上传成功 " + String.valueOf(observable));
                }, e -> {
                    LogUtil.e("analyTAG", "上传失败！" + e);
                });
    }


    /**
     * The request is sent asynchronously and the method returns before any response; rows are
     * deleted in flatMap only when the response is non-null. logCount picks what is deleted: that
     * many media rows when isMediaPlayerEvent is set, otherwise every event row for 0 or that many
     * rows for a positive count.
     */
    public static boolean performAccessLog(int logCount, AnalysisBehaviorService analysisBehaviorService, String jsonData, boolean isMediaPlayerEvent) {
        if (!CommonBaseUtils.isNetworkAvailableNoTip()) {
            return true;
        }
        new KaishuServiceImpl()
                .accesslogs(jsonData)
                .flatMap(new Function<PublicUseBean, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(PublicUseBean success) {
                        if (success != null && analysisBehaviorService != null) {
                            if (isMediaPlayerEvent) {
                                analysisBehaviorService.deleteMediaPlayerEventsByCount(logCount);
                            } else {
                                if (logCount == 0) {
                                    analysisBehaviorService.deleteAllEventItem();
                                } else {
                                    analysisBehaviorService.deleteEventItemByCount(logCount);
                                }
                            }
                        }
                        return Observable.just(success);
                    }
                })
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(o -> {
                    if (o != null) {
                        LogUtil.d("performAccessLog", "performAccessLog delete data complete.");
                    }
                }, e -> {
                    // A failed request deletes nothing, so the same rows are sent again on a later
                    // tick.
                    e.printStackTrace();
                });
        return false;
    }

    public static void stopReportTimer() {
        if (mEventDisposeable != null && !mEventDisposeable.isDisposed()) {
            mEventDisposeable.dispose();
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        // Clearing the flag also ends a stream that was not disposed, at its next takeWhile check.
        bReportTimer = false;
    }
}
