/*
 * Checks the outcome of a membership payment and loads follow-up content for the result screen.
 * requestPayingResult reads the order from the view and polls the payment status. It uses the
 * atomicInteger counter across polls, so a pending order is queried again at most three times
 * before the view gets state 1. requestAdverList loads result-page banners, which apply filters.
 * requestMemberInfo only triggers a member info refresh.
 */
package com.ks.kaishustory.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.AdBannerListData;
import com.ks.kaishustory.presenter.view.IMemberOpenResultView;
import com.ks.kaishustory.service.MemberService;
import com.ks.kaishustory.service.PaymentService;
import com.ks.kaishustory.service.impl.MemberServiceImpl;
import com.ks.kaishustory.service.impl.PaymentServiceImpl;
import com.ks.kaishustory.ui.activity.MemberOpenResultActivity;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.vip.MemberUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class MemberOpenResultPresenter extends BasePresenter<IMemberOpenResultView> {

    private final MemberService mService;
    private PaymentService mPayMementService;

    public MemberOpenResultPresenter(MemberOpenResultActivity activity, IMemberOpenResultView view) {
        super(activity, view);
        mService = new MemberServiceImpl();
    }

    //<editor-fold desc="轮询刷新支付结果">
    private AtomicInteger atomicInteger = new AtomicInteger(3);

    /**
     * 同步方法
     * 获取支付结果 - 三次后停止查询
     */
    public void requestPayingResult() {
        // The class lock covers only reading the order and starting the request; answers arrive
        // later, outside it. Without a view the query runs with -1 and an empty order number.
        synchronized (MemberOpenResultPresenter.class) {
            int dataFrom = -1;
            String orderNo = "";
            if (mView != null) {
                dataFrom = mView.getDataFrom();
                orderNo = mView.getOrderNo();
            }
            refreshPayOrderStatus(dataFrom, orderNo);
        }
    }

    @SuppressLint("CheckResult")
    private void refreshPayOrderStatus(int dataFrom, String orderNo) {
        if (!isNetWorkAvailableWithTip()) {
            return;
        }
        if (!isLogined()) {
            return;
        }
        // A new PaymentServiceImpl is created for every query, including each re-query.
        checkPaymentApiService();
        bindLifecycleSchedulers(mPayMementService.queryPayStatus(false, orderNo, dataFrom))
                .subscribe(paymentOrderQueryStatusBean -> {
                    if (paymentOrderQueryStatusBean != null) {
                        // Status 2 passes the end time and the monthly flag with state 2. Status 5
                        // gives state 3, and any other status is treated as still paying.
                        switch (paymentOrderQueryStatusBean.paystatus) {
                            case 2: {
                                if (mView != null) {
                                    mView.refreshPayResultView(paymentOrderQueryStatusBean.endtime,
                                            paymentOrderQueryStatusBean.hasbuymonthly, 2);
                                }
                                break;
                            }
                            case 5: { //支付失败
                                if (mView != null) {
                                    mView.refreshPayResultView(0, false, 3);
                                }
                                break;
                            }
                            default: { //支付中
                                // Trace: the counter at 3 gives a re-query and becomes 2, then 1,
                                // then 0. At the fourth pending answer getAndDecrement returns 0,
                                // so state 1 is shown. That makes four queries in all.
                                if (atomicInteger.getAndDecrement() > 0) {
                                    //轮询查询
                                    refreshPayOrderStatus(dataFrom, orderNo);
                                } else {
                                    if (mView != null) {
                                        mView.refreshPayResultView(0, false, 1);
                                    }
                                }
                                break;
                            }
                        }
                    }
                }, throwable -> {
                    // A failed query ends polling at once with state 1.
                    if (mView != null) {
                        mView.refreshPayResultView(0, false, 1);
                    }
                });
    }

    //</editor-fold>

    private void checkPaymentApiService() {
        mPayMementService = new PaymentServiceImpl();
    }

    //<editor-fold desc="查询会员信息">
    public void requestMemberInfo() {
        MemberUtils.refreshMemberInfo(null);
    }

    //</editor-fold>


    //<editor-fold desc="请求广告位">
    @SuppressLint("CheckResult")
    public void requestAdverList(String orderNo) {
        if (!isNetworkAvailableNoTip()) {
            return;
        }
        bindLifecycleSchedulers(mService.getMemberPayResultAdver(orderNo))
                .compose(lifecycleProvider.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .map(this::apply)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    if (mView != null) {
                        mView.refreshAdver(list);
                    }
                }, throwable -> {
                });
    }

    /**
     * Null data or a null list gives an empty list. Otherwise only banners whose content type and
     * id KaishuJumpUtils supports are kept, in their original order.
     */
    private List<AdBanner> apply(AdBannerListData data) {
        List<AdBanner> list = new ArrayList<>();
        if (data != null) {
            if (data.list != null) {
                for (AdBanner adBanner : data.list) {
                    //是否支持内容id
                    if (KaishuJumpUtils.isSupportedType(adBanner.contenttype, adBanner.contentid)) {
                        list.add(adBanner);
                    }
                }
            }
        }
        return list;
    }
    //</editor-fold>
}
