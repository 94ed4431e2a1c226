/*
 * Shows and sends a reservation for a product whose sale has not opened yet. setYugaoText sets the
 * button's label and enabled state. yugaoSubscribeRequest sends the request and acts on the reply.
 * A new or repeated reservation updates the sku, the button and the sku dialog. A reply that asks
 * for a phone number opens the bind-phone dialog, whose click runs the same request again; other
 * replies show a toast, and an error is only printed.
 */
package com.ks.kaishustory.pages.shopping.shoppingdialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.shopping.ShoppingPDetailSku;
import com.ks.kaishustory.bean.shopping.ShoppingYugaoTip;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.utils.ToastUtil;
import com.orhanobut.dialogplus.DialogPlus;

import io.reactivex.functions.Consumer;

/**
 * 预约（预告商品开抢提醒）：按钮文字，以及预约请求与各种结果的处理。
 */
public class ShoppingYugaoUtils {

    /** Bind-phone dialog type for a reservation (200 is a flash sale). */
    private static final int BIND_PHONE_TYPE_YUGAO = 210;

    /**
     * Private constructor: the class only has static helpers and is never instantiated.
     */
    private ShoppingYugaoUtils() {
    }

    /** The reservation button: "已预约" and disabled once reserved, "预约提醒" before. */
    public static void setYugaoText(TextView tv, boolean subscribed) {
        // A null view is ignored, so callers can pass a button that may be missing from the
        // layout.
        if (tv == null) {
            return;
        }
        tv.setText(subscribed ? "已预约" : "预约提醒");
        // Disabling the button after a reservation stops the user from sending the same request
        // again.
        tv.setEnabled(!subscribed);
    }

    /**
     * Reserves the sku. On success (or when it was reserved before) the button turns to "已预约",
     * the sku is marked reserved and the sku dialog, if any, closes. A user without a phone number
     * is asked to bind one and the reservation is retried after.
     */
    public static void yugaoSubscribeRequest(final Activity activity, final TextView tv, final DialogPlus skuDialog,
                                             final int num, final ShoppingPDetailSku sku, final long skuId) {
        // Nothing is requested without an activity or with a non-positive sku id; for example
        // skuId 0 returns at once with no message.
        if (activity == null || skuId <= 0) {
            return;
        }
        // A new service object is made for each call; the first consumer below handles the reply
        // and the second handles a failure.
        new KaishuServiceImpl().requestYuGaoSubscribe(skuId)
                .subscribe(new Consumer<ShoppingYugaoTip>() {
                    @Override
                    public void accept(ShoppingYugaoTip tip) {
                        // A null reply is dropped with no toast and no change to the button.
                        if (tip == null) {
                            return;
                        }
                        // A repeated reservation is treated like a new one, so both end in the
                        // same reserved state.
                        if (tip.isSubscribeOk() || tip.isAlreadSubscribed()) {
                            if (sku != null) {
                                // Marks the sku reserved, so later reads of its appointment status
                                // see 1.
                                sku.setAppointStatus(1);
                            }
                            setYugaoText(tv, true);
                            // The toast text depends on whether a coupon was handed out with the
                            // reservation.
                            ToastUtil.showCenterToast(tip.isSendedCoupon() ? "预约成功，优惠券已发放" : "预约成功，开抢前将提醒你");
                            // Only a dialog that is showing is dismissed; a null or closed dialog
                            // is left alone.
                            if (skuDialog != null && skuDialog.isShowing()) {
                                skuDialog.dismiss();
                            }
                        } else if (tip.isNeedBindPhone()) {
                            // The bind-phone dialog needs a KSAbstractActivity; any other activity
                            // gets no dialog and no message.
                            if (activity instanceof KSAbstractActivity) {
                                // The dialog gets type 210, an empty string and the sku id; its
                                // click listener retries the reservation.
                                ShoppingBindPhoneNewDialog.popDialog(BIND_PHONE_TYPE_YUGAO, "", skuId, (KSAbstractActivity) activity, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The retry reuses every argument, so if the reply again
                                        // asks for a phone number, the dialog opens again.
                                        yugaoSubscribeRequest(activity, tv, skuDialog, num, sku, skuId);
                                    }
                                });
                            }
                        } else if (tip.isUserNotSuitable()) {
                            ToastUtil.showCenterToast("该活动仅限部分用户参与");
                        } else if (tip.isCannotSubscrib()) {
                            // A reply that matches none of these cases shows nothing.
                            ToastUtil.showCenterToast("暂时无法预约");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // A failure is only printed; the button keeps its current text and state.
                        throwable.printStackTrace();
                    }
                });
    }
}
