package com.xiaomi.hy.dj.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.hy.dj.order.ResultCodes;

/** Ends the pay screen when the payment way broadcasts that it is done, with the result code it gives. */
class PayEndReceiver extends BroadcastReceiver {
    final NewHyPayEcoFragment fragment;

    PayEndReceiver(NewHyPayEcoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.handlePayResult(intent.getIntExtra("code", ResultCodes.RESULT_4000));
    }
}
