/*
 * Shows the top block of a product detail page: the product name with tags, the sale and
 * crossed-out prices, a subtitle, and a flash-sale reminder bar the user can toggle. setText
 * passes product and SKU data to setInfo, which picks the name tags and decides which price views
 * show. setMiaoShaNotice binds the reminder bar and routes clicks to requestMiaoshaRemind, which
 * calls the service to either cancel or subscribe. The notice bean's subscribed flag is shared
 * state between the click listener and the response handlers. The handlers assume the view sits in
 * a ShoppingProductDetailActivity, which they refresh.
 */
package com.ks.kaishustory.pages.shopping.shoppingcustomview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.physical_ecommerce.R;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.shopping.ShoppingMiaoshaCancelTip;
import com.ks.kaishustory.bean.shopping.ShoppingMiaoshaNoticelBean;
import com.ks.kaishustory.bean.shopping.ShoppingMiaoshaTip;
import com.ks.kaishustory.bean.shopping.ShoppingPDetailBase;
import com.ks.kaishustory.bean.shopping.ShoppingPDetailSku;
import com.ks.kaishustory.event.SuspendLoginActivityEvent;
import com.ks.kaishustory.network.exception.ApiException;
import com.ks.kaishustory.pages.shopping.ShoppingProductDetailActivity;
import com.ks.kaishustory.pages.shopping.shoppingdialog.ShoppingBindPhoneDialog;
import com.ks.kaishustory.service.KaishuService;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.ToastUtil;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class ShoppingProductPrimaryInfoView extends LinearLayout {
    private ShoppingOrderListTagTextView shopping_product_name;
    private TextView shopping_product_price;
    private TextView shopping_product_price_hua;
    private TextView shopping_product_simplesay;
    private View view_price;
    private View view_miaoshanotice;
    private View ll_notice;
    private TextView tv_notice;
    private ImageView iv_miaosha_alarm;
    private TextView tv_miaosha_content;
    private TextView shopping_rmb_logo;
    private TextView shopping_member_discount;
    private TextView shopping_member_discount2;

    /**
     * Inflates no layout, so every view field stays null; setMiaoShaNotice and setInfo then return
     * early through their null checks.
     */
    public ShoppingProductPrimaryInfoView(Context context) {
        super(context);
    }

    /**
     * Inflates the layout into this view and caches its children. The currency sign, both
     * member-discount labels and the flash-sale bar start hidden until data is bound.
     */
    public ShoppingProductPrimaryInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.shopping_product_primary_info_view, this, true);
        view_price = findViewById(R.id.view_price);
        shopping_rmb_logo = (TextView) findViewById(R.id.rmb_logo);
        shopping_product_name = (ShoppingOrderListTagTextView) findViewById(R.id.shopping_product_name);
        shopping_product_price = (TextView) findViewById(R.id.shopping_product_price);
        shopping_member_discount = (TextView) findViewById(R.id.shopping_member_discount);
        shopping_member_discount2 = (TextView) findViewById(R.id.shopping_member_discount2);
        shopping_product_price_hua = (TextView) findViewById(R.id.shopping_product_price_hua);
        // setFlags replaces the paint's flag set with strike-through plus anti-aliasing, so the
        // old price renders crossed out.
        shopping_product_price_hua.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        shopping_product_simplesay = (TextView) findViewById(R.id.shopping_product_simplesay);
        shopping_rmb_logo.setVisibility(GONE);
        shopping_member_discount.setVisibility(GONE);
        shopping_member_discount2.setVisibility(GONE);

        view_miaoshanotice = findViewById(R.id.view_miaoshanotice);
        view_miaoshanotice.setVisibility(GONE);
        tv_miaosha_content = (TextView) findViewById(R.id.tv_miaosha_content);
        ll_notice = findViewById(R.id.ll_notice);
        tv_notice = (TextView) findViewById(R.id.tv_notice);
        iv_miaosha_alarm = (ImageView) findViewById(R.id.iv_miaosha_alarm);
    }


    public ShoppingProductPrimaryInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A null bean hides the bar. The click listener reads isSubscribed at click time, not bind
     * time, so after a response flips the bean, the next click takes the opposite branch.
     */
    public void setMiaoShaNotice(final ShoppingMiaoshaNoticelBean tMiaoShaNotice,final long skuId){
        if (tMiaoShaNotice == null){
            if (view_miaoshanotice != null) {
                view_miaoshanotice.setVisibility(GONE);
            }
            return;
        }
        if (view_miaoshanotice != null){
            view_miaoshanotice.setVisibility(VISIBLE);
            tv_miaosha_content.setText(tMiaoShaNotice.getAppointTxt());
            // The label comes from the subscribed state, and the alarm icon shows only while the
            // user is not subscribed.
            tv_notice.setText(tMiaoShaNotice.isSubscribed() ? "取消提醒" : "预约提醒");
            iv_miaosha_alarm.setVisibility(tMiaoShaNotice.isSubscribed() ? GONE : VISIBLE);
            ll_notice.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestMiaoshaRemind(tMiaoShaNotice.isSubscribed(),tMiaoShaNotice,skuId);
                }
            });
        }
    }

    /**
     * The login check comes first, so a logged-out user gets a login event even when the bean or
     * SKU is invalid. A null bean or a skuId of zero or less does nothing. isTiped true cancels
     * the reminder; false subscribes through the subscribe helper. A new service instance is built
     * on each call.
     */
    public void requestMiaoshaRemind(boolean isTiped, final ShoppingMiaoshaNoticelBean tMiaoShaNotice,  final long skuId){
        if (!LoginController.isLogined()) {
            BusProvider.getInstance().post(new SuspendLoginActivityEvent());
            return;
        }
        if(tMiaoShaNotice == null){
            return;
        }
        if (skuId <= 0){
            return;
        }

        final KaishuService kaishuService = new KaishuServiceImpl();
        if (isTiped) {
            kaishuService.requestMiaoshaCancelTip(String.valueOf(tMiaoShaNotice.getActivityId()), skuId).subscribe(new Consumer<ShoppingMiaoshaCancelTip>() {
                @Override
                public void accept(ShoppingMiaoshaCancelTip t) {
                    if (t == null) {
                        return;
                    }
                    // Only a successful cancel resets the bean to not subscribed and restores the
                    // label and alarm icon. The other flags are checked separately, so one
                    // response can show more than one toast.
                    if (tv_notice != null && t.isCancleOk()) {
                        tMiaoShaNotice.setNoSubscribed();
                        tv_notice.setText("预约提醒");
                        iv_miaosha_alarm.setVisibility(VISIBLE);
                        ToastUtil.showCenterToast(getContext(), "取消成功");
                    }
                    if (t.isUserAvoid()) {
                        ToastUtil.showCenterToast(getContext(), "用户不满足条件");
                    }
                    // When the activity has already started, the host is cast to
                    // ShoppingProductDetailActivity and refreshed so the page shows the live sale
                    // state.
                    if (t.isActivityAtFirst()) {
                        ToastUtil.showCenterToast(getContext(), "活动已开始");
                        ShoppingProductDetailActivity context = (ShoppingProductDetailActivity) getContext();
                        if (context != null) {
                            context.onRefresh();
                        }
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    if (throwable != null) {
                        throwable.printStackTrace();
                    }
                    // On failure the stack trace is printed, any API display message is shown, and
                    // the page is refreshed so the bar matches the server state.
                    final ShoppingProductDetailActivity context = (ShoppingProductDetailActivity) getContext();
                    if (context != null){
                        showExceptionTip(throwable);
                        context.onRefresh();
                    }
                }
            });
        } else {
            subscribe(kaishuService,tMiaoShaNotice, skuId);
        }
    }

    /**
     * Only an ApiException with a non-empty display message produces a toast; any other error
     * shows nothing to the user.
     */
    private void showExceptionTip(Throwable throwable){
        if (throwable instanceof ApiException){
            //接口错误
            ApiException apiException = (ApiException) throwable;
            if (!TextUtils.isEmpty(apiException.getDisplayMessage())){
                ToastUtil.showCenterToast(getContext(), apiException.getDisplayMessage());
            }
        }
    }

    @SuppressLint("CheckResult")
    private void subscribe(final KaishuService kaishuService, final ShoppingMiaoshaNoticelBean tMiaoShaYugao, final long skuId) {
        kaishuService.requestMiaoshaTip(String.valueOf(tMiaoShaYugao.getActivityId()), skuId).subscribe(new Consumer<ShoppingMiaoshaTip>() {
                    @Override
                    public void accept(ShoppingMiaoshaTip t) {
                        if (t == null) {
                            return;
                        }
                        // A fresh successful subscription and an already-subscribed answer (below)
                        // lead to the same state: the bean is marked subscribed, the label
                        // switches to cancel, and the alarm icon hides.
                        if (tv_notice != null && t.isTipOk()) {

                            tMiaoShaYugao.setSubscribed();
                            tv_notice.setText("取消提醒");
                            iv_miaosha_alarm.setVisibility(GONE);
                            ToastUtil.showCenterToast(getContext(), "预约成功，将在开抢前3分钟提醒你");
                        }

                        // The timeout tip is independent of the subscription result and can appear
                        // alongside it.
                        if (t.isShowTimeoutTip()){
                            ToastUtil.showCenterToast(getContext(), "时间快到了，快做好秒杀准备吧~");
                        }

                        if (tv_notice != null && t.isAlreadTip() ){
                            tMiaoShaYugao.setSubscribed();
                            tv_notice.setText("取消提醒");
                            iv_miaosha_alarm.setVisibility(GONE);
                            ToastUtil.showCenterToast(getContext(), "预约成功，将在开抢前3分钟提醒你");
                        }

                        // Any open bind-phone dialog is dismissed before a new one may be shown,
                        // so two never stack.
                        ShoppingBindPhoneDialog.dismissMiaoshaDialog();
                        if (t.isNeedBindPhone()){
                            // After the phone is bound, retry the subscription
                            ShoppingBindPhoneDialog.popMiaoshaDialog(200, String.valueOf(tMiaoShaYugao.getActivityId()),skuId, (KSAbstractActivity) getContext(), new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    subscribe(kaishuService,tMiaoShaYugao,skuId);
                                }
                            });
                        }

                        if (t.isActivityAtFirst()){
                            ToastUtil.showCenterToast(getContext(), "活动已开始");
                            ShoppingProductDetailActivity context = (ShoppingProductDetailActivity) getContext();
                            if (context != null) {
                                context.onRefresh();
                            }
                        }
                    }
                },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Unlike the cancel path, the refresh and tip here run only when a
                        // throwable is actually passed.
                        if (throwable != null) {
                            throwable.printStackTrace();
                            final ShoppingProductDetailActivity context = (ShoppingProductDetailActivity) getContext();
                            if (context != null) {
                                showExceptionTip(throwable);
                                context.onRefresh();
                            }
                        }
                    }
                });
    }

    /**
     * A null chain is ignored. Otherwise the product name, source code, cycle flag and subtitle go
     * to setInfo along with the SKU.
     */
    public void setText(ShoppingPDetailBase chain,ShoppingPDetailSku detailSku) {
        if (chain == null) {
            return;
        }
        setInfo(detailSku, chain.getProductName(), chain.getSource(), chain.isCycle(), chain.getProductSubName());
    }

    /**
     * Builds the name tags and sets price visibility from the SKU's promotion state. It does
     * nothing when the layout was never inflated.
     */
    private void setInfo(ShoppingPDetailSku detailSku, String productName, int source, boolean cycle, String productSubName) {
        if (shopping_product_name == null) {
            return;
        }
        // The currency sign is revealed only here, once a price is actually set.
        shopping_rmb_logo.setVisibility(VISIBLE);
        shopping_product_price.setText(detailSku.getSalePrice());

        //商品名称 tag
        List<Integer> tag_bgs = new ArrayList<>();
        List<String> tag_texts = new ArrayList<>();
        // A preview promotion gets the new-product tag instead of any source tag. Source 1 and
        // source 2 map to two different red tags, and any other source adds no tag. Example:
        // source 2, cycle true, no preview gives tags "自营" (red) and "周期购" (green).
        if (detailSku.isYuGaoPromotion()){
            tag_texts.add("新品");
            tag_bgs.add(R.drawable.shopping_ddetai_red_bg);
        } else {
            if (source == 1) {
                tag_texts.add("自有");
                tag_bgs.add(R.drawable.shopping_ddetai_red_bg);
            } else if (source == 2) {
                tag_texts.add("自营");
                tag_bgs.add(R.drawable.shopping_ddetai_red_bg);
            }
        }

        if (cycle) {
            tag_texts.add("周期购");
            tag_bgs.add(R.drawable.shopping_green_cyclebuy_bg);
        }
        shopping_product_name.setContentAndTag(productName, tag_texts, tag_bgs);

        // Limited-time, preview, group-buy and valid flash-sale SKUs all hide the crossed-out
        // price and the price row. Only the flash-sale case sets isLogicSpecial, which skips the
        // shared price logic below.
        boolean isLogicSpecial = false;
        if (detailSku.isLimitTimeViewShow()){
            shopping_product_price_hua.setVisibility(GONE);
            view_price.setVisibility(GONE);
        } else if (detailSku.isYuGaoPromotion()){
            shopping_product_price_hua.setVisibility(GONE);
            view_price.setVisibility(GONE);
        } else if (detailSku.isTuanProduct()){
            shopping_product_price_hua.setVisibility(GONE);
            view_price.setVisibility(GONE);
        } else if (detailSku.isMiaoshaPromotion()
                && detailSku.getMiaoshaSKUBean() != null && detailSku.getMiaoshaSKUBean().getSkuId() > 0){
            shopping_product_price_hua.setVisibility(GONE);
            view_price.setVisibility(GONE);
            isLogicSpecial = true;
        }else {
            shopping_product_price_hua.setVisibility(VISIBLE);
            view_price.setVisibility(VISIBLE);
        }

        // An empty subtitle also clears the text, so stale text from an earlier product cannot
        // linger.
        if (!TextUtils.isEmpty(productSubName)) {
            shopping_product_simplesay.setVisibility(VISIBLE);
            shopping_product_simplesay.setText(productSubName);
        } else {
            shopping_product_simplesay.setVisibility(GONE);
            shopping_product_simplesay.setText("");
        }
        // For every case except a valid flash sale, the shared utility fills the price,
        // crossed-out price and both member-discount views from the SKU.
        if (!isLogicSpecial) {
            ShoppingPriceLogicShowUtil.setPriceLogicPrimaryView(shopping_product_price, shopping_product_price_hua, shopping_member_discount, shopping_member_discount2, detailSku);
        }
    }

}
