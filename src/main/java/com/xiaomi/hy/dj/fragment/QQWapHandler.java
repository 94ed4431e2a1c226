/*
 * Connects PayFlowHandler's steps to NewHyQQWapFragment, reading activity, app info and purchase
 * start from the fragment. The controller is made lazily and released before the result reaches
 * the screen.
 */
package com.xiaomi.hy.dj.fragment;

import android.app.Activity;
import android.os.Looper;

import com.xiaomi.hy.dj.model.AppInfo;
import com.xiaomi.hy.dj.pay.PayController;

/** The task answers of NewHyQQWapFragment; its controller lives here, the screen keeps none. */
class QQWapHandler extends PayFlowHandler {
    final NewHyQQWapFragment fragment;
    /**
     * Null until the flow first asks for a controller, which happens in the pay-info step.
     */
    private PayController payController;

    QQWapHandler(NewHyQQWapFragment fragment, Looper looper) {
        super(looper);
        this.fragment = fragment;
    }

    @Override
    Activity activity() {
        return fragment.getActivity();
    }

    @Override
    AppInfo appInfo() {
        return fragment.appInfo;
    }

    @Override
    void startPurchase() {
        fragment.startPurchase();
    }

    @Override
    PayController payController() {
        if (payController == null) {
            payController = new PayController(fragment.getActivity());
        }
        return payController;
    }

    @Override
    void handlePayResult(int resultCode) {
        // A controller exists only if the flow reached the paying step. In that case it is
        // released before the fragment sees the result, while an earlier failure goes straight to
        // the fragment.
        if (payController != null) {
            payController.release();
        }
        fragment.handlePayResult(resultCode);
    }
}
