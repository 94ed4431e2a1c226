/*
 * Drives the KB balance screen by fetching the current balance and the list of charge plans and
 * handing both to the view. When the network is reachable, the charge plan list comes from it and
 * is then written to a local cache. When offline, the cached copy is read back instead. Every
 * request goes through bindLifecycleSchedulers from the base presenter, so results arrive tied to
 * the screen's lifecycle.
 */
package com.ks.kaishustory.minepage.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.bean.ChargePlanItemData;
import com.ks.kaishustory.minepage.presenter.view.KBBalanceView;
import com.ks.kaishustory.minepage.service.impl.HomeMineChargeServiceImpl;
import com.ks.kaishustory.minepage.ui.activity.KBBalanceActivity;
import com.ks.kaishustory.presenter.BasePresenter;
import com.ks.kaishustory.service.KaishuService;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;

public class KBBalancePresenter extends BasePresenter<KBBalanceView> {

    /**
     * Created lazily by checkKaiShuService on the first balance query, unlike mService, which
     * exists from construction.
     */
    private KaishuService mKaishuService;
    private final HomeMineChargeServiceImpl mService = new HomeMineChargeServiceImpl();

    public KBBalancePresenter(KBBalanceActivity activity, KBBalanceView view) {
        super(activity, view);
    }

    @SuppressLint("CheckResult")
    public void updateKBbalance() {

        // Returns quietly when offline, with no tip and no onLoadingFinish call.
        if (!isNetworkAvailableNoTip()) {
            return;
        }

        checkKaiShuService();
        bindLifecycleSchedulers(mKaishuService.queryCurrentKbBlance())
                .subscribe(data -> {
                    // Loading ends on both success and error, but the view receives a balance only
                    // when the response is non-null.
                    mView.onLoadingFinish();
                    if (data != null) {
                        mView.onQueryCurrentBkCountSuccess(data);
                    }
                }, throwable -> {
                    mView.onLoadingFinish();
                });
    }

    private void checkKaiShuService() {
        if (mKaishuService == null) {
            mKaishuService = new KaishuServiceImpl();
        }
    }

    @SuppressLint("CheckResult")
    public void onRefreshGridview() {
        if (!isNetWorkAvailableWithTip()) {
            // Offline, the cached plan list is shown instead; the online path never reads the
            // cache.
            restoreFromeCache();
            return;
        }
        bindLifecycleSchedulers(mService.rechargePlanlist()).subscribe(rechargePlanData -> {
            // Only a response that is non-null and reports isOK is cached and shown; otherwise the
            // view is left as it was.
            if (rechargePlanData != null && rechargePlanData.isOK()) {
                saveKbListToLocal(rechargePlanData);
                mView.onRefreshKbListSuccess(rechargePlanData);
            }
        }, throwable -> {
        });
    }

    @SuppressLint("CheckResult")
    public void restoreFromeCache() {
        bindLifecycleSchedulers(mService.restoreBkListFromeCache())
                .subscribe(chargePlanItemData -> {
                    if (chargePlanItemData != null && chargePlanItemData.list != null && chargePlanItemData.list.size() > 0) {
                        mView.onSetUpChargeList(chargePlanItemData.list);
                    }
                }, throwable -> {
                });
    }

    /**
     * 保存KB的充值方案列表
     */
    @SuppressLint("CheckResult")
    private void saveKbListToLocal(ChargePlanItemData data) {
        bindLifecycleSchedulers(mService.saveKbListToLocal(data)).subscribe(aBoolean -> {
        }, throwable -> {
        });

    }

}
