/*
 * Forwards a CMB recharge straight to CMBPayEntryActivity, passing the activity and the server's
 * charge result unchanged, with no checks or stored state.
 */
package com.ks.kaishustory.kspay.kspayimpl.recharge;

import android.app.Activity;

import com.ks.kaishustory.bean.ChargePayResultParam;
import com.ks.kaishustory.kspay.inter.AbstractPayCallBack;
import com.ks.kaishustory.kspay.kspayimpl.CMBPayEntryActivity;

public class CMBPayChargeCallBack extends AbstractPayCallBack {

    @Override
    public void cmbPayChargeCallBack(Activity activity, ChargePayResultParam chargePayResultParam) {
        CMBPayEntryActivity.startActivityForKBCharge(activity, chargePayResultParam);
    }

}
