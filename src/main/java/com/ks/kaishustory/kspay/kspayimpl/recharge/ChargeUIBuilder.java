/*
 * Builds a bottom-sheet dialog in which the user picks a payment channel for one recharge plan,
 * then starts the charge through the chosen channel. Callers chain withActivity, which creates the
 * dialog at once, with withChargePlanItem, withPayFactory and whthSourceCode, then call build to
 * wire the clicks and hide the rows that do not apply, and finally show. The chosen channel is
 * never stored in a field: it is the one "check" view left visible, and the confirm handler reads
 * those visibilities back. The mPayStarted flag, shared by the confirm handler, show and the
 * dismiss listener, keeps a confirmed payment from being logged as a cancel.
 */
package com.ks.kaishustory.kspay.kspayimpl.recharge;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.AbstractLifecycleActivity;
import com.ks.kaishustory.bean.ChargePlanItem;
import com.ks.kaishustory.bean.CmbPayRemarkBean;
import com.ks.kaishustory.kspay.R;
import com.ks.kaishustory.kspay.inter.impl.ChargePayMethodFactory;
import com.ks.kaishustory.kspay.kspayimpl.BasePayUIBuilder;
import com.ks.kaishustory.utils.ChannelUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.ViewHolder;

/**
 * Instances are never made; the private constructor leaves the nested Builder as the only entry
 * point.
 */
public final class ChargeUIBuilder extends BasePayUIBuilder{

    private ChargeUIBuilder(){

    }



    public static class Builder{

        private AbstractLifecycleActivity mActivity;
        private ChargePlanItem mChargeItem;
        /**
         * Created in withActivity and reused by build and show; while it is null, build and show
         * do nothing.
         */
        private DialogPlus dialogdd;
        private ChargePayMethodFactory mChargePayMethodFactory;
        private String mSourceCode;
        /**
         * Set just before a charge starts and cleared on every show, so the dismiss listener can
         * tell a cancel from a dismiss after confirming.
         */
        private boolean mPayStarted;


        /**
         * A null activity is ignored, and any earlier activity and dialog are kept. This must run
         * before build, because build works only on the dialog created here.
         */
        public Builder withActivity(AbstractLifecycleActivity activity){

            if(activity == null){
                return this;
            }
            this.mActivity = activity;

            DialogPlusBuilder bidlerplus = DialogPlus.newDialog(activity)
                    .setContentHolder(new ViewHolder(R.layout.dialog_charge_channel))
                    .setGravity(Gravity.BOTTOM)
                    .setOnDismissListener(dialog -> {
                        // The plan is read when the dialog is dismissed, not when it is built, so
                        // withChargePlanItem may be called after this method. Dismissing by back
                        // or an outside tap, which setCancelable(true) allows, logs a cancel with
                        // the recharge amount.
                        if(mChargeItem != null && !mPayStarted){
                            AnalysisBehaviorPointRecoder.recharge_KB_cancel(""+mChargeItem.rechargemoney);
                        }
                    })
                    .setOnCancelListener(null)
                    .setExpanded(false)
                    .setCancelable(true);

            dialogdd = bidlerplus.create();
            // Looked up once here so that the asynchronous remark callback in build can write to
            // it later without another lookup.
            tvCmbDesc = (TextView) dialogdd.findViewById(R.id.cmbTvDesc);
            return this;
        }

        /**
         * A null plan is ignored, so an earlier plan stays in place.
         */
        public Builder withChargePlanItem(ChargePlanItem chargePlan){
            if(chargePlan == null){
                return this;
            }
            this.mChargeItem = chargePlan;
            return this;
        }

        private TextView tvCmbDesc;

        /**
         * Does nothing unless both the dialog and the plan are set; calling it before
         * withChargePlanItem leaves every row unwired.
         */
        public Builder build(){

            if (dialogdd != null && mChargeItem != null) {
                // One listener serves every row and both buttons, and switches on the clicked
                // view's id.
                View.OnClickListener clickListener = v -> {

                    VdsAgent.lambdaOnClick(v);
                    // Rapid repeat taps are dropped before any state changes, which keeps a double
                    // tap on confirm from starting two charges.
                    if (CommonUtils.isFastClick()) {
                        return;
                    }
                    final int vid = v.getId();
                    // Selecting WeChat, Alipay or the card option leaves exactly one of
                    // checkview2, checkview3 and cmb_checkview visible and hides checkview1; the
                    // confirm branch relies on that to pick the method.
                    if (vid == R.id.weixinpay) { //微信支付
                        View checkview1 = dialogdd.findViewById(R.id.checkview1);
                        checkview1.setVisibility(View.INVISIBLE);
                        VdsAgent.onSetViewVisibility(checkview1, View.INVISIBLE);
                        View checkview2 = dialogdd.findViewById(R.id.checkview2);
                        checkview2.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(checkview2, View.VISIBLE);
                        View checkview3 = dialogdd.findViewById(R.id.checkview3);
                        checkview3.setVisibility(View.INVISIBLE);
                        VdsAgent.onSetViewVisibility(checkview3, View.INVISIBLE);
                        View cmbCheckview = dialogdd.findViewById(R.id.cmb_checkview);
                        cmbCheckview.setVisibility(View.INVISIBLE);
                        VdsAgent.onSetViewVisibility(cmbCheckview, View.INVISIBLE);

                    } else if (vid == R.id.alipay) { //支付宝支付
                        View checkview1 = dialogdd.findViewById(R.id.checkview1);
                        checkview1.setVisibility(View.INVISIBLE);
                        VdsAgent.onSetViewVisibility(checkview1, View.INVISIBLE);
                        View checkview2 = dialogdd.findViewById(R.id.checkview2);
                        checkview2.setVisibility(View.INVISIBLE);
                        VdsAgent.onSetViewVisibility(checkview2, View.INVISIBLE);
                        View checkview3 = dialogdd.findViewById(R.id.checkview3);
                        checkview3.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(checkview3, View.VISIBLE);
                        View cmbCheckview = dialogdd.findViewById(R.id.cmb_checkview);
                        cmbCheckview.setVisibility(View.INVISIBLE);
                        VdsAgent.onSetViewVisibility(cmbCheckview, View.INVISIBLE);

                    } else if (vid == R.id.huaweipay) {
                        // This branch, and the OPPO and Xiaomi ones, only reveal their own check
                        // without hiding others, since in those channels build shows no other
                        // payment row.
                        View huaweiCheckview = dialogdd.findViewById(R.id.huawei_checkview);
                        huaweiCheckview.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(huaweiCheckview, View.VISIBLE);

                    } else if (vid == R.id.oppopay) {
                        View oppoCheckview = dialogdd.findViewById(R.id.oppo_checkview);
                        oppoCheckview.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(oppoCheckview, View.VISIBLE);

                    } else if (vid == R.id.cmbpay) { // 招行一网通支付
                        View checkview1 = dialogdd.findViewById(R.id.checkview1);
                        checkview1.setVisibility(View.INVISIBLE);
                        VdsAgent.onSetViewVisibility(checkview1, View.INVISIBLE);
                        View checkview2 = dialogdd.findViewById(R.id.checkview2);
                        checkview2.setVisibility(View.INVISIBLE);
                        VdsAgent.onSetViewVisibility(checkview2, View.INVISIBLE);
                        View checkview3 = dialogdd.findViewById(R.id.checkview3);
                        checkview3.setVisibility(View.INVISIBLE);
                        VdsAgent.onSetViewVisibility(checkview3, View.INVISIBLE);
                        View cmbCheckview = dialogdd.findViewById(R.id.cmb_checkview);
                        cmbCheckview.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(cmbCheckview, View.VISIBLE);
                    } else if (vid == R.id.xiaomipay) {
                        View xiaomiCheckview = dialogdd.findViewById(R.id.xiaomi_checkview);
                        xiaomiCheckview.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(xiaomiCheckview, View.VISIBLE);

                    } else if (vid == R.id.view_confirm) { //确认支付
                        // With no factory nothing is charged and mPayStarted stays false, so the
                        // dismiss below is logged as a cancel.
                        if(mChargePayMethodFactory != null) {
                            mPayStarted = true;
                            // The checks run in a fixed order: Huawei, OPPO, Xiaomi, then WeChat,
                            // Alipay, card. If several check views were visible, the first in that
                            // order wins. The Huawei charge gets the application context, WeChat
                            // gets none, and the rest get the activity.
                            if (dialogdd.findViewById(R.id.huawei_checkview).getVisibility() == View.VISIBLE) {
                                AnalysisBehaviorPointRecoder.recharge_KB_pay("华为支付",mSourceCode);
                                // The amount is turned into a string by concatenation; for
                                // example, a rechargemoney of 30 is passed as "30". The card
                                // branch passes the raw value instead.
                                mChargePayMethodFactory.getHuaweiPayMethod()
                                        .charge(mActivity.getApplicationContext(), "" + mChargeItem.rechargemoney, mSourceCode,new HuaweiPayChargeCallBack());
                            } else if (dialogdd.findViewById(R.id.oppo_checkview).getVisibility() == View.VISIBLE) {
                                AnalysisBehaviorPointRecoder.recharge_KB_pay("oppo支付",mSourceCode);
                                mChargePayMethodFactory.getOppoPayMethod()
                                        .charge(mActivity, "" + mChargeItem.rechargemoney, mChargeItem.exchangekb, mSourceCode, new OppoPayChargeCallBack());
                            } else if (dialogdd.findViewById(R.id.xiaomi_checkview).getVisibility() == View.VISIBLE) {
                                mChargePayMethodFactory.getXiaoMiPayMethod()
                                        .charge(mActivity, "" + mChargeItem.rechargemoney, mChargeItem.exchangekb, mSourceCode, new XiaoMiPayChargeCallBack());
                            } else if (dialogdd.findViewById(R.id.checkview2).getVisibility() == View.VISIBLE) {
                                AnalysisBehaviorPointRecoder.recharge_KB_pay("微信支付",mSourceCode);
                                mChargePayMethodFactory.getWechatPayMethod()
                                        .charge("" + mChargeItem.rechargemoney, mChargeItem.exchangekb, mSourceCode, new WechatPayChargeCallBack());
                            } else if (dialogdd.findViewById(R.id.checkview3).getVisibility() == View.VISIBLE) {
                                AnalysisBehaviorPointRecoder.recharge_KB_pay("支付宝",mSourceCode);
                                mChargePayMethodFactory.getAliPayMethod()
                                        .charge(mActivity, "" + mChargeItem.rechargemoney, mChargeItem.exchangekb, mSourceCode, new AliPayChargeCallBack());
                            }else if (dialogdd.findViewById(R.id.cmb_checkview).getVisibility() == View.VISIBLE) {
                                mChargePayMethodFactory.getCmbPayMethod()
                                        .charge(mActivity, mChargeItem.rechargemoney, mChargeItem.exchangekb,mSourceCode, new CMBPayChargeCallBack());
                            }
                        }

                        // The dialog closes after confirm even when no check view was visible and
                        // no charge began.
                        if(dialogdd != null && dialogdd.isShowing()){
                            dialogdd.dismiss();
                        }

                    } else if (vid == R.id.view_close_sheet) {
                        if(dialogdd != null && dialogdd.isShowing()){
                            dialogdd.dismiss();
                        }
                    }
                };

                // The kbpay row is hidden in every channel and never gets a listener.
                View kbpay = dialogdd.findViewById(R.id.kbpay);
                kbpay.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(kbpay, View.GONE);
                // Exactly one of the four branches runs. Each vendor channel hides every other
                // row, wires only its own row and preselects its check, so confirming right away
                // pays through that vendor. For example, on the Xiaomi channel only the xiaomipay
                // row is shown and confirm calls the Xiaomi method.
                if (ChannelUtils.isHuweiChanel()) {//华为渠道
                    View weixinpay = dialogdd.findViewById(R.id.weixinpay);
                    weixinpay.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(weixinpay, View.GONE);
                    View alipay = dialogdd.findViewById(R.id.alipay);
                    alipay.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(alipay, View.GONE);
                    View oppopay = dialogdd.findViewById(R.id.oppopay);
                    oppopay.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(oppopay, View.GONE);
                    View xiaomipay = dialogdd.findViewById(R.id.xiaomipay);
                    xiaomipay.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(xiaomipay, View.GONE);

                    dialogdd.findViewById(R.id.huaweipay).setOnClickListener(clickListener);
                    View huaweiCheckview = dialogdd.findViewById(R.id.huawei_checkview);
                    huaweiCheckview.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(huaweiCheckview, View.VISIBLE);
                } else if (ChannelUtils.isOppoChannel()) {//oppo商店
                    View weixinpay = dialogdd.findViewById(R.id.weixinpay);
                    weixinpay.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(weixinpay, View.GONE);
                    View alipay = dialogdd.findViewById(R.id.alipay);
                    alipay.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(alipay, View.GONE);
                    View huaweipay = dialogdd.findViewById(R.id.huaweipay);
                    huaweipay.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(huaweipay, View.GONE);
                    View xiaomipay = dialogdd.findViewById(R.id.xiaomipay);
                    xiaomipay.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(xiaomipay, View.GONE);
                    dialogdd.findViewById(R.id.oppopay).setOnClickListener(clickListener);
                    View oppoCheckview = dialogdd.findViewById(R.id.oppo_checkview);
                    oppoCheckview.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(oppoCheckview, View.VISIBLE);
                } else if (ChannelUtils.isXiaoMiChanel()) {//小米渠道
                    View weixinpay = dialogdd.findViewById(R.id.weixinpay);
                    weixinpay.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(weixinpay, View.GONE);
                    View alipay = dialogdd.findViewById(R.id.alipay);
                    alipay.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(alipay, View.GONE);
                    View huaweipay = dialogdd.findViewById(R.id.huaweipay);
                    huaweipay.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(huaweipay, View.GONE);
                    View oppopay = dialogdd.findViewById(R.id.oppopay);
                    oppopay.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(oppopay, View.GONE);
                    dialogdd.findViewById(R.id.xiaomipay).setOnClickListener(clickListener);
                    View xiaomiCheckview = dialogdd.findViewById(R.id.xiaomi_checkview);
                    xiaomiCheckview.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(xiaomiCheckview, View.VISIBLE);
                } else {
                    View huaweipay = dialogdd.findViewById(R.id.huaweipay);
                    huaweipay.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(huaweipay, View.GONE);
                    View oppopay = dialogdd.findViewById(R.id.oppopay);
                    oppopay.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(oppopay, View.GONE);
                    View xiaomipay = dialogdd.findViewById(R.id.xiaomipay);
                    xiaomipay.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(xiaomipay, View.GONE);
                    dialogdd.findViewById(R.id.weixinpay).setOnClickListener(clickListener);
                    dialogdd.findViewById(R.id.alipay).setOnClickListener(clickListener);
                    // The card row is shown and wired only on devices whose brand is not Huawei;
                    // otherwise its visibility is left as the layout sets it.
                    if(!DeviceUtils.isHuaweiBrand()){
                        View cmbpay = dialogdd.findViewById(R.id.cmbpay);
                        cmbpay.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(cmbpay, View.VISIBLE);
                        dialogdd.findViewById(R.id.cmbpay).setOnClickListener(clickListener);

                        // The remark arrives through a callback, so it may land after the dialog
                        // is already shown; the text view is null-checked because its lookup in
                        // withActivity may find nothing.
                        requestCmbRemark(new CallBackCmbRemark() {
                            @Override
                            public void cmbRemark(CmbPayRemarkBean cmbPayRemarkBean) {
                                if(tvCmbDesc != null){
                                    tvCmbDesc.setText(cmbPayRemarkBean.cmbRemark);
                                }
                            }
                        });
                    }

                }

                // Confirm and close are wired in every branch, so the sheet can always be
                // confirmed or closed.
                dialogdd.findViewById(R.id.view_confirm).setOnClickListener(clickListener);
                dialogdd.findViewById(R.id.view_close_sheet).setOnClickListener(clickListener);
                ((TextView) dialogdd.findViewById(R.id.tv_paymoney)).setText(String.format("%s元", CommonUtils.getNewFormatDouble1204(mChargeItem.rechargemoney)));
            }
            return this;
        }



        /**
         * Opens the dialog only if it exists, is not already showing and has a plan. Resetting
         * mPayStarted here means a payment confirmed on an earlier showing does not hide a later
         * cancel. It does not require build, but without it no click is wired.
         */
        public void show() {
            if (dialogdd != null && !dialogdd.isShowing() && mChargeItem != null) {
                mPayStarted = false;
                dialogdd.show();
            }
        }

        /**
         * Stored as given, null included; a null factory makes confirm just close the dialog.
         */
        public Builder withPayFactory(ChargePayMethodFactory mChargePayMethodFactory) {
            this.mChargePayMethodFactory = mChargePayMethodFactory;
            return this;
        }

        /**
         * Passed unchanged to every charge call and to the pay analytics events; null is accepted.
         */
        public Builder whthSourceCode(String sourceCode) {
            this.mSourceCode = sourceCode;
            return this;
        }

    }

}
