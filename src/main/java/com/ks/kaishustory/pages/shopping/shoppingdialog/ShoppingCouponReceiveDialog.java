/*
 * Shows a bottom-sheet list of coupons and lets the user claim one. popCouponDialog builds the
 * dialog and calls setCouponRecycleView, which puts a new adapter in the static field and wires
 * claim clicks. The list stays empty until setAdapterData supplies items, and dismissing the
 * dialog clears the adapter so that later data is dropped. A claim click checks phone binding and
 * login, then sends the claim request. After a successful claim or an error, it posts a
 * ShoppingRefreshCoupon event carrying the shown SKU id.
 */
package com.ks.kaishustory.pages.shopping.shoppingdialog;

import android.app.Activity;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.physical_ecommerce.R;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.shopping.ShoppingCommonResultBean;
import com.ks.kaishustory.bean.shopping.ShoppingPDetailCouponBeanData;
import com.ks.kaishustory.bean.shopping.ShoppingPromotionTicketMultiItem;
import com.ks.kaishustory.event.ShoppingRefreshCoupon;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.network.exception.ApiException;
import com.ks.kaishustory.pages.shopping.ShoppingProductDetailActivity;
import com.ks.kaishustory.pages.shopping.adapter.ShoppingCouponAdapter;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.ToastUtil;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.List;

/**
 * description :  领取优惠券
 */
public class ShoppingCouponReceiveDialog {

    /**
     * 优惠券列表
     * @param activity
     * @param titlePosition
     */
    public static void popCouponDialog(Activity activity, int titlePosition) {

        if (activity == null) {
            return;
        }

        ViewHolder holder = new ViewHolder(R.layout.shopping_dialog_coupon_select);
        //设置dialog相关属性
        final DialogPlus dialog = DialogPlus.newDialog(activity)
                .setContentHolder(holder)
                .setGravity(Gravity.BOTTOM)
                .setOnDismissListener(dialog1 -> {
                    // Clearing the static adapter makes setAdapterData do nothing once the dialog
                    // is gone.
                    adapter = null;
                })
                .setOnCancelListener(null)
                .setExpanded(false)//密度填充，充满屏
                .setCancelable(true)//可以返回键取消弹框
                .create();


        //设置优惠券的列表信息
        setCouponRecycleView((RecyclerView) dialog.findViewById(R.id.review_list), activity);
        //优惠券的关闭
        dialog.findViewById(R.id.sdv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        dialog.show();
    }

    /**
     * Shared by setCouponRecycleView and setAdapterData, and it holds only the adapter of the most
     * recently built list.
     */
    private static ShoppingCouponAdapter adapter;

    /**
     * 设置优惠券列表
     *
     * @param mRecyclerView
     */
    public static void setCouponRecycleView(RecyclerView mRecyclerView, Activity activity) {
        // Returns with no changes for a null view or activity. Otherwise each call replaces the
        // static adapter, so only the latest list receives setAdapterData.
        if (mRecyclerView == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(activity);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new ShoppingCouponAdapter(activity);
        // Child clicks arrive in onItemChildClick, and only the tv_obtain button is handled. The
        // coupon is read from that view's tag, so the adapter must tag it with a
        // ShoppingPromotionTicketMultiItem.
        mRecyclerView.addOnItemTouchListener(new BaseAdapterOnItemClickListener() {

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_obtain) {//领取优惠券
                    // Without a bound phone the user gets a toast and the forced bind route, and
                    // nothing is claimed.
                    if (ShoppingProductDetailActivity.isNeedBindPhoneNum()) {//弹框提示
                        ToastUtil.showCenterToast("为保证账户安全，请先绑定手机号");
                        KsRouterHelper.forceBindMobile();
                        return;
                    }
                    Object tag = view.getTag();
                    if (tag != null && tag instanceof ShoppingPromotionTicketMultiItem) {
                        ShoppingPromotionTicketMultiItem data = (ShoppingPromotionTicketMultiItem) tag;
                        ShoppingPDetailCouponBeanData.ShoppingDetailCouponBean mShoppingDetailCouponBean = data.mShoppingDetailCouponBean;
                        if (mShoppingDetailCouponBean != null && mShoppingDetailCouponBean.isUnReceive()) {//去领取的状态
                            // The activity is cast to ShoppingProductDetailActivity here and in
                            // both callbacks. This list must therefore be hosted by that activity
                            // type, or the cast throws.
                            ShoppingProductDetailActivity activity1 = (ShoppingProductDetailActivity) activity;
                            if (activity1 != null) {
                                activity1.popup_click_PT("select_ticket", "coupon_click", mShoppingDetailCouponBean.getCouponCode());
                            }
                            // Claims only for a logged-in user with a non-empty master user id. A
                            // logged-in user with an empty id gets neither a request nor a login
                            // prompt.
                            if (LoginController.isLogined() && !TextUtils.isEmpty(LoginController.getMasterUserId())) {

                                ShoppingHttpRequestHelper.shoppingPromotionReceive(data.mShoppingDetailCouponBean.getCouponCode(), data.mShoppingDetailCouponBean.getPromotionId(), new StringCallbackRequestCall<ShoppingCommonResultBean>() {
                                    @Override
                                    public PublicUseBean onResponse(ShoppingCommonResultBean response) {
                                        if (response != null && response.isOK()) {
                                            ToastUtil.showCenterToast("领取成功");
                                            ShoppingProductDetailActivity activity1 = (ShoppingProductDetailActivity) activity;
                                            // The refresh event is posted only when the shown SKU
                                            // id is positive. onError posts the same event, so the
                                            // coupons refresh after a success or an error, but not
                                            // after a non-OK response.
                                            if (activity1 != null && activity1.getShowSku() != null && activity1.getShowSku().getSkuId() > 0) {
                                                //刷新优惠券
                                                BusProvider.getInstance().post(new ShoppingRefreshCoupon(activity1.getShowSku().getSkuId()));
                                            }
                                        }
                                        return super.onResponse(response);
                                    }

                                    @Override
                                    public void onError(ApiException e) {
                                        super.onError(e);
                                        ShoppingProductDetailActivity activity1 = (ShoppingProductDetailActivity) activity;
                                        if (activity1 != null && activity1.getShowSku() != null && activity1.getShowSku().getSkuId() > 0) {
                                            //刷新优惠券
                                            BusProvider.getInstance().post(new ShoppingRefreshCoupon(activity1.getShowSku().getSkuId()));
                                        }
                                    }
                                });
                            } else if (!LoginController.isLogined()) {
                                //去登录
                                KsRouterHelper.loginByPhone(0);
                            }
                        } else if (mShoppingDetailCouponBean != null && mShoppingDetailCouponBean.isReceived()) {//已领取
                        } else if (mShoppingDetailCouponBean != null && mShoppingDetailCouponBean.isRobbed()) {//已抢完
                        }


                    }
                }
            }

        });
        // Any RuntimeException from bindToRecyclerView is only logged, and setAdapter below
        // attaches the adapter either way.
        try {
            adapter.bindToRecyclerView(mRecyclerView);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        mRecyclerView.setAdapter(adapter);
    }


    /**
     * 设置数据
     */
    public static void setAdapterData(List<ShoppingPromotionTicketMultiItem> promotionTicketMultiItems) {
        // The update is posted through a Handler on the calling thread's Looper, so this must be
        // called from a thread that has one, and it runs after the current message. A null adapter
        // drops the data. The catch also covers the adapter being cleared by a dismiss before the
        // runnable runs.
        if (adapter != null) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        adapter.setNewData(promotionTicketMultiItems);
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


}
