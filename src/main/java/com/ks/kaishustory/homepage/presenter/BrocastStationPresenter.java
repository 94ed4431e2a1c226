/*
 * Picks the broadcast-station tab that matches the server's current time region and tells the view
 * to switch its pager to it. The region WAKE_UP maps to tab 0, SLEEP maps to tab 2, and any other
 * non-null region maps to tab 1.
 */
package com.ks.kaishustory.homepage.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.homepage.presenter.view.BrocastStaionView;
import com.ks.kaishustory.homepage.service.BrocastStationService;
import com.ks.kaishustory.homepage.service.impl.BrocastStationServiceImpl;
import com.ks.kaishustory.homepage.ui.activity.BroadcastingStationActivity;
import com.ks.kaishustory.presenter.BasePresenter;

public class BrocastStationPresenter extends BasePresenter<BrocastStaionView> {

    private final BrocastStationService mService;

    private final String WAKE_UP = "WAKE_UP";
    private final String SLEEP = "SLEEP";
    /**
     * Last tab chosen. It starts at 0, persists across calls, and is reused when offline or when
     * the region is null.
     */
    private int mIndex;

    public BrocastStationPresenter(BroadcastingStationActivity activity, BrocastStaionView mView) {
        super(activity, mView);
        mService = new BrocastStationServiceImpl();
    }



    /**
     * 根据当前时段切换tab，请求失败时回到传入的tab
     */
    @SuppressLint("CheckResult")
    public void requestCurrentTimeRegion(int restoreIndex) {
        if(!isNetWorkAvailableWithTip()){
            // When offline the view is still switched, but to the stored index rather than to
            // restoreIndex.
            mView.switchViewPagerIndex(mIndex);
            return;
        }
        bindLifecycleSchedulers(
                mService.getCurrentTimeRegion()
        ).subscribe(result -> {
            if (result != null) {
                String fmRegion = result.fmRegion;
                if (fmRegion != null) {
                    if (WAKE_UP.equals(fmRegion)) { // 叫床铃
                        mIndex = 0;
                    } else if (SLEEP.equals(fmRegion)) { //催眠曲
                        mIndex = 2;
                    } else { // 白噪音
                        mIndex = 1;
                    }
                }
                // A null region keeps the previous mIndex. For example, after an earlier SLEEP it
                // switches to tab 2 again.
                mView.switchViewPagerIndex(mIndex);
            }
        }, throwable -> {
            // On failure the caller's index wins and is stored. For example, restoreIndex 2
            // switches to tab 2 and becomes the value used by later offline calls.
            mIndex = restoreIndex;
            mView.switchViewPagerIndex(mIndex);
        });
    }
}
