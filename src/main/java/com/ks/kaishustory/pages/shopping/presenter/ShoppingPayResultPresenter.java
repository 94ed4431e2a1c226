/*
 * Fetches the data for a payment-result page and hands it to the view: a list of recommended
 * products, and an order's payment status, which is polled again while payment is still pending.
 * Both requests report back through the callback's onResponse. Polling shares one counter per
 * presenter, so retries are capped across all queryPayStatus calls on the same instance.
 */
package com.ks.kaishustory.pages.shopping.presenter;

import android.os.Handler;
import android.util.Log;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.shopping.ShoppingCartRecommendData;
import com.ks.kaishustory.bean.shopping.ShoppingPayResultData;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;

import java.util.concurrent.atomic.AtomicInteger;

public class ShoppingPayResultPresenter implements IShoppingPayResultPresenter {

    private final IView mView;

    public ShoppingPayResultPresenter(IView view) {
        this.mView = view;
    }

    public void getRecommendData() {
        ShoppingHttpRequestHelper.getPayResultRecommendProduct(new StringCallbackRequestCall<ShoppingCartRecommendData>() {
            @Override
            public PublicUseBean onResponse(ShoppingCartRecommendData data) {
                if (mView != null) {
                    mView.refreshRecommendData(data);
                }
                return super.onResponse(data);
            }
        });
    }

    /**
     * Retry budget shared by every queryPayStatus call on this presenter and never reset.
     * getAndDecrement yields 2, then 1, then 0, so a pending order is queried at most three times.
     * The third pending reply neither refreshes the view nor retries.
     */
    private AtomicInteger atomicInteger = new AtomicInteger(2);

    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that created
     * the presenter.
     */
    private Handler mHandler = new Handler();

    public void queryPayStatus(String orderId) {
        ShoppingHttpRequestHelper.queryOrderPayStatus(orderId, new StringCallbackRequestCall<ShoppingPayResultData>() {
            @Override
            public PublicUseBean onResponse(ShoppingPayResultData data) {
                // data may be null when the body is empty or unparsable.
                if (data == null) {
                    return super.onResponse(data);
                }
                if (data.isPayWaiting()) {
                    int currentAtomic = atomicInteger.getAndDecrement();
                    if (currentAtomic > 0) {
                        Log.e("pay order retry status", currentAtomic + "");
                        if (mView != null) {
                            mView.refreshPayInfo(data);
                        }
                        // Re-queries the same order id after 400 ms and draws on the same shared
                        // counter.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                queryPayStatus(orderId);
                            }
                        }, 400);
                    }
                } else {
                    // A status that is not pending is shown at once and is never retried.
                    if (mView != null) {
                        mView.refreshPayInfo(data);
                    }
                }
                return super.onResponse(data);
            }
        });
    }
}
