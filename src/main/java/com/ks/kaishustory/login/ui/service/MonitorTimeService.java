/*
 * Runs a ten-minute countdown when the service is created, and does real work only when the
 * countdown reaches zero. At that point it reads a per-user preference flag. If the flag is set,
 * it fetches bind-phone info and may open the single bind-mobile screen, clearing the flag. Every
 * path that finishes the check, including a network failure, stops the service.
 */
package com.ks.kaishustory.login.ui.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.login.data.bean.BindPhoneInfo;
import com.ks.kaishustory.login.service.MainLoginService;
import com.ks.kaishustory.login.service.MainLoginServiceImpl;
import com.ks.kaishustory.login.ui.activity.SingleBindMobileActivity;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.utils.SPUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class MonitorTimeService extends Service {
    /**
     * Holds the countdown subscription so that startTimer can dispose of any earlier one before
     * starting again.
     */
    Disposable timerDisposable;

    MainLoginService mLoginService;

    @Override
    public void onCreate() {
        super.onCreate();
        // This must be assigned before startTimer, because the countdown's final tick calls
        // requestBindInfo, which uses this field.
        mLoginService = new MainLoginServiceImpl();
        startTimer();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        VdsAgent.onServiceStartCommand(this, intent, flags, startId);
        // START_STICKY lets the system recreate the service after it is killed; that runs onCreate
        // again, so the countdown restarts from 600.
        return START_STICKY;
    }

    /**
     * Returns the importance check for the first running process whose name equals this package,
     * and false when there is no ActivityManager or no process matches.
     */
    public boolean isForeground(){
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> tasks = am.getRunningAppProcesses();
            String currentPackageName = getPackageName();
            for (ActivityManager.RunningAppProcessInfo task : tasks) {
                if (task.processName.equals(currentPackageName))
                    return task.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    private void startTimer() {
        if(timerDisposable!=null) timerDisposable.dispose();
        // interval(0, 1s) fires at once and then every second, and take(601) keeps ticks 0 through
        // 600. The last tick therefore arrives about 600 seconds after the start.
        timerDisposable = Observable.interval(0,1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .take(601)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long count) throws Exception {
                        // This turns elapsed ticks into seconds remaining, for example tick 0
                        // gives 600 and tick 600 gives 0.
                        return 10*60-count;
                    }
                })
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long recLen) throws Exception {
                        // Only the final emission does anything; every earlier tick is ignored.
                        if(recLen == 0) {
                            //需要检查是否弹窗
                            boolean needHandle = (boolean)SPUtils.get("key_need_check_show_obtain_gift"+ LoginController.getMasterUserId(), false);
                            // When the flag is missing or false, the service stops without making
                            // a network request.
                            if(!needHandle) { stopSelf(); return; }

                            requestBindInfo();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    private void requestBindInfo(){
        // Each branch of both consumers ends in stopSelf, so the service lives only until this
        // single request settles.
        mLoginService.getHomeDialogBindInfo()
                .compose(CustomSchedulers.<BindPhoneInfo>getInstance().<BindPhoneInfo>applyDefaultSchedulers())
                .subscribe(new Consumer<BindPhoneInfo>() {
                    @Override
                    public void accept(BindPhoneInfo bindPhoneInfo) {
                        // The screen opens only for a non-null response that reports phoneBinded
                        // == 0 and carries a phone guide. Otherwise the service simply stops.
                        if(bindPhoneInfo != null && bindPhoneInfo.getPhoneBinded() == 0 && bindPhoneInfo.getPhoneGuide() != null) {
                            SingleBindMobileActivity.start(MonitorTimeService.this, bindPhoneInfo);
                            // Clearing the flag makes later countdowns for this user end at zero
                            // without requesting again.
                            SPUtils.put("key_need_check_show_obtain_gift"+ LoginController.getMasterUserId(), false);
                        }
                        stopSelf();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        //网络异常，不处理，等下次好了再弹
                        stopSelf();
                    }
                });
    }
}
