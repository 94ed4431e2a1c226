/*
 * Builds the morning-call tip text and reports subscription state to a MorningCallTipView. Each
 * public method starts one request on a shared BrocastStationServiceImpl and hands its result to
 * the view. The time-region result is formatted into a display string before it reaches the view.
 * The two subscription calls pass their beans through unchanged. Errors from all three requests
 * are ignored, so the view gets no callback on failure.
 */
package com.ks.kaishustory.homepage.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.ks.kaishustory.homepage.data.protocol.CurrentTimeRegionBean;
import com.ks.kaishustory.homepage.presenter.view.MorningCallTipView;
import com.ks.kaishustory.homepage.service.impl.BrocastStationServiceImpl;
import com.ks.kaishustory.homepage.ui.activity.MorningCallTipActivity;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.presenter.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MorningCallTipPresenter extends BasePresenter<MorningCallTipView> {
    private final BrocastStationServiceImpl mService = new BrocastStationServiceImpl();

    public MorningCallTipPresenter(MorningCallTipActivity context, MorningCallTipView iView) {
        super(context, iView);
    }

    @SuppressLint("CheckResult")
    public void requestMorningCallTime(){
        // The map runs on the io thread chosen by subscribeOn, so the string is built off the main
        // thread. Only the view call is moved to the main thread by observeOn.
        mService.getCurrentTimeRegion()
                .compose(lifecycleProvider.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .map(bean -> apply(bean))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    mView.onGetCurrentTimeRegion(s);
                },throwable -> {});
    }

    /**
     * A null bean yields an empty string rather than a partial message. Otherwise the text embeds
     * the begin-end range, with each end trimmed to hours and minutes.
     */
    private String apply(CurrentTimeRegionBean bean){
        StringBuilder sb = new StringBuilder();
        if(bean != null){
            String begin = getFrommatString(bean.wakeUpBeginTime);
            String end = getFrommatString(bean.wakeUpEndTime);
            sb.append("每周3天，每天(").append(begin).append("-").append(end).append(")\n听5分钟故事\n")
                    .append("就能获得宝拉送出的小礼物喔！");
        }
        return sb.toString();
    }

    /**
     * Keeps only the first two colon-separated fields: "07:30:00" gives "07:30", while "7", null
     * or an empty value gives "".
     */
    private String getFrommatString(String value){
        if(!TextUtils.isEmpty(value)){
            String[] time = value.split(":");
            if(time != null && time.length >= 2){
                StringBuilder sb = new StringBuilder();
                sb.append(time[0]).append(":").append(time[1]);
                return sb.toString();
            }
        }
        return "";
    }

    @SuppressLint("CheckResult")
    public void querySubStatus(){
        bindLifecycleSchedulers(mService.queryCallEarlySubStatus())
                .subscribe(bean -> {
                            if(bean != null){
                                mView.onQuerySubStatus(bean);
                            }
                        },throwable -> {});
    }

    @SuppressLint("CheckResult")
    public void morningcallSubMessage(boolean isSubscribe){
        // Besides bindLifecycleSchedulers, this chain also applies the shared default schedulers
        // from CustomSchedulers.
        bindLifecycleSchedulers(mService.morningcallSubMessage(isSubscribe))
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(bean -> {
                    if(bean != null){
                        mView.onMorningcallSunSuccess(bean);
                    }
                },throwable -> {});
    }
}
