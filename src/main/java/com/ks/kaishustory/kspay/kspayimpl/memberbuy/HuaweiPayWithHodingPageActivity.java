/*
 * Turns one Huawei pay request into one H5PayFinishEvent on the bus. startActivity packs the
 * serializable parameters into the intent. onCreate reads them back, runs the HMS payment, maps
 * the raw code to the page's result code and then finishes.
 */
package com.ks.kaishustory.kspay.kspayimpl.memberbuy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.pay.PayResultInfo;
import com.ks.kaishustory.bean.payment.HuaweiPayParam;
import com.ks.kaishustory.event.H5PayFinishEvent;
import com.ks.kaishustory.kspay.utils.HuaweiAgentPayHelper;
import com.ks.kaishustory.utils.BusProvider;

/**
 * Holding page for a monthly (renewal) Huawei payment started from an H5 or RN page: it starts the
 * payment, tells the page the result (0 paid, -2 cancelled, -1 failed, -1001 unknown) and closes.
 */
public class HuaweiPayWithHodingPageActivity extends Activity {

    /**
     * Intent key that startActivity writes and onCreate reads; the two must match.
     */
    private static final String EXTRA_PARAM = "huawei_pay_param";

    public static void startActivity(Context context, HuaweiPayParam param) {
        Intent intent = new Intent(context, HuaweiPayWithHodingPageActivity.class);
        intent.putExtra(EXTRA_PARAM, param);
        // Starting an activity from a non-Activity context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HuaweiPayParam param = (HuaweiPayParam) getIntent().getSerializableExtra(EXTRA_PARAM);
        if (param == null) {
            // Without parameters nothing can be paid, so the page is told -1 (failed) and the
            // holding page closes at once.
            BusProvider.getInstance().post(new H5PayFinishEvent(-1));
            finish();
            return;
        }
        HMSAgent.Pay.pay(HuaweiAgentPayHelper.createPayReq(param), new PayHandler() {
            @Override
            public void onResult(int rst, PayResultInfo payInfo) {
                // Codes not listed below stay -1001. For example, rst 0 with a null payInfo is
                // reported as unknown, not as paid.
                int resultCode = -1001;
                if (rst == 0 && payInfo != null) {
                    resultCode = 0;
                } else if (rst == -1005 || rst == 30002 || rst == 30005) {
                    resultCode = -1;
                } else if (rst == 30000) {
                    resultCode = -2;
                }
                BusProvider.getInstance().post(new H5PayFinishEvent(resultCode));
                finish();
            }
        });
    }
}
