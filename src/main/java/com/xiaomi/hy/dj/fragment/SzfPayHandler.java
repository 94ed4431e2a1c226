/*
 * Connects PayFlowHandler's steps to NewHySzfPayFragment. The activity, app info and purchase
 * start come from the fragment, and the pay controller is stored on the fragment, made the first
 * time it is asked for.
 */
package com.xiaomi.hy.dj.fragment;

import android.app.Activity;
import android.os.Looper;

import com.xiaomi.hy.dj.model.AppInfo;
import com.xiaomi.hy.dj.pay.PayController;

/** The task answers of NewHySzfPayFragment. */
class SzfPayHandler extends PayFlowHandler {
    final NewHySzfPayFragment fragment;

    SzfPayHandler(NewHySzfPayFragment fragment, Looper looper) {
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
        if (fragment.payController == null) {
            fragment.payController = new PayController(fragment.getActivity());
        }
        return fragment.payController;
    }

    @Override
    void handlePayResult(int resultCode) {
        // Makes sure the fragment holds a controller before its handlePayResult gets the result
        // code.
        payController();
        fragment.handlePayResult(resultCode);
    }
}
