/*
 * Shows a product-detail row that sums up the coupons for the SKU shown by the host
 * ShoppingProductDetailActivity, and keeps the coupon dialog's list in step with that row. A tap
 * logs the click, opens ShoppingCouponReceiveDialog for that SKU and fetches the coupon list
 * again; a ShoppingRefreshCoupon event for the same SKU also triggers a fetch. The fetch hides the
 * row when the list is empty, the product is a group-buy one or the SKU is a preview one.
 * Otherwise it builds the dialog items and a one-line summary off the main thread and applies both
 * on the main thread. The host activity is reached by casting the view's context, and the view
 * listens on the event bus only while it is attached to a window.
 */
package com.ks.kaishustory.pages.shopping.shoppingcustomview;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.physical_ecommerce.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.shopping.ShoppingPDetailCouponBeanData;
import com.ks.kaishustory.bean.shopping.ShoppingPDetailSku;
import com.ks.kaishustory.bean.shopping.ShoppingPromotionTicketMultiItem;
import com.ks.kaishustory.event.ShoppingRefreshCoupon;
import com.ks.kaishustory.pages.shopping.ShoppingProductDetailActivity;
import com.ks.kaishustory.pages.shopping.shoppingdialog.ShoppingCouponReceiveDialog;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.LogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

//商品详情优惠相关模块view
public class ShoppingReceiveCouponView extends RelativeLayout {

    private TextView tv_coupon_current;

    /**
     * Holds the items given to the coupon dialog. It is emptied when each fetch starts and
     * refilled only in the completion action, so it stays empty between those two points.
     */
    private List<ShoppingPromotionTicketMultiItem> promotionTicketMultiItems = new ArrayList<>();
    /**
     * Last successful response, replaced on every OK reply, including a reply that ends up hiding
     * the row.
     */
    private ShoppingPDetailCouponBeanData mShoppingCouponBeanData;
    public ShoppingReceiveCouponView(Context context) {
        super(context);
    }


    /**
     * Set to false when a fetch starts and to true once the reply passes the empty, group-buy and
     * preview checks. That happens before the summary text is built on the background thread.
     */
    private boolean isHavePromotion = false;

    /**
     * Only this constructor inflates the layout and installs the click handler, so the row works
     * when it is created from XML with attributes.
     */
    public ShoppingReceiveCouponView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.shopping_receive_coupon_view, this, true);

        tv_coupon_current = findViewById(R.id.tv_coupon_current);
        setOnClickListener(v->{
            VdsAgent.lambdaOnClick(v);
            ShoppingProductDetailActivity activity = (ShoppingProductDetailActivity) getContext();
            if (activity != null) {
                activity.button_click_PT("get_ticket");
            }
            // The dialog opens first and the fetch runs after it; the fetch's completion action
            // pushes the fresh items into the dialog through the static setAdapterData.
            popCouponDialog();
            request();
        });

    }

    public ShoppingReceiveCouponView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 弹出优惠券弹窗
     */
    private void  popCouponDialog(){
        ShoppingProductDetailActivity activity = (ShoppingProductDetailActivity) getContext();
        if (activity != null){
            ShoppingPDetailSku skuSelector = activity.getShowSku();
            if (skuSelector != null && skuSelector.getSkuId() > 0){
                ShoppingCouponReceiveDialog.popCouponDialog( ((Activity) getContext()),skuSelector.getSkuId());
            }
        }
    }

    /**
     * Starts a fetch only when the host reports a shown SKU with a positive id; otherwise nothing
     * changes, including the visibility and isHavePromotion.
     */
    public void request() {
        ShoppingProductDetailActivity activity = (ShoppingProductDetailActivity) getContext();
        if (activity != null){
            ShoppingPDetailSku skuSelector = activity.getShowSku();
            if (skuSelector != null && skuSelector.getSkuId() > 0){
                requetPromotionListData(skuSelector.getSkuId());
            }
        }
    }

    /**
     * 请求优惠信息
     */
    private void requetPromotionListData(long curSkuId) {
        // Reset before the network call, so a failed or non-OK reply leaves the flag false and the
        // list empty.
        isHavePromotion = false;
        promotionTicketMultiItems.clear();
        ShoppingHttpRequestHelper.shoppingCouponListBySku(curSkuId, new StringCallbackRequestCall<ShoppingPDetailCouponBeanData>() {
            @Override
            public PublicUseBean onResponse(ShoppingPDetailCouponBeanData response) {
                // A null or non-OK reply falls through to the final return and leaves the row's
                // visibility as it was.
                if (response != null && response.isOK()) {
                    mShoppingCouponBeanData = response;
                    if (null == mShoppingCouponBeanData.resultList ||
                            mShoppingCouponBeanData.resultList.size() == 0) {
                        setVisibility(GONE);
                        VdsAgent.onSetViewVisibility(ShoppingReceiveCouponView.this, GONE);
                        return super.onResponse(response);
                    }
                    //拼团产品不展示优惠券
                    ShoppingProductDetailActivity activity = (ShoppingProductDetailActivity) getContext();
                    if (activity != null && activity.getProductBase() != null) {
                        if (activity.getProductBase().isTuanProduct()) {
                            setVisibility(GONE);
                            VdsAgent.onSetViewVisibility(ShoppingReceiveCouponView.this, GONE);
                            return super.onResponse(response);
                        }
                        //预告商品 不显示
                        if (activity.isShowSkuYugao()) {
                            setVisibility(GONE);
                            VdsAgent.onSetViewVisibility(ShoppingReceiveCouponView.this, GONE);
                            return super.onResponse(response);
                        }
                    }

                    isHavePromotion = true;

                    //显示优惠券
                    final StringBuilder stringBuilder = new StringBuilder();
                    // Captured in final locals so the background task reads this reply even if a
                    // later fetch replaces mShoppingCouponBeanData in the meantime.
                    final ShoppingPDetailCouponBeanData couponData = mShoppingCouponBeanData;
                    final List<ShoppingPromotionTicketMultiItem> couponItems = new ArrayList<>();
                    //显示第一行内容前两条
                    Observable.create(new ObservableOnSubscribe<Integer>() {
                        @Override
                        public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                            // Only the first two coupons supply names for the summary. With three
                            // coupons, itemNum stays 2; flag reaches 1 and 2 for the first two,
                            // whose names are appended, then 3 for the third, which is skipped.
                            // The text becomes "A B " with a trailing space, while all three
                            // coupons still become dialog items.
                            int itemNum = 2;
                            if (couponData.resultList.size() <= itemNum) {
                                itemNum = couponData.resultList.size();
                            }
                            int flag = 0;
                            for (int i = 0; i < couponData.resultList.size(); i++) {
                                ShoppingPDetailCouponBeanData.ShoppingDetailCouponBean mShoppingCouponBean = couponData.resultList.get(i);
                                String couponName = mShoppingCouponBean.getCouponName();
                                String ShowcouponName = mShoppingCouponBean.getShowCouponName();
                                ShoppingPromotionTicketMultiItem promotionItem = ShoppingPromotionTicketMultiItem.createItemType(mShoppingCouponBean);
                                // When createItemType returns null, that coupon is left out of the
                                // dialog but still counts towards the two summary names.
                                if (promotionItem != null) {
                                    couponItems.add(promotionItem);
                                }
                                flag++;
                                if (flag <= itemNum) {
                                    // Uses the display name and falls back to the plain coupon
                                    // name when the display name is empty.
                                    if (TextUtils.isEmpty(ShowcouponName)) {
                                        stringBuilder.append(couponName).append(" ");
                                    } else {
                                        stringBuilder.append(ShowcouponName).append(" ");
                                    }
                                }
                            }
                            e.onComplete();
                        }
                    }).subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Integer>() {
                                @Override
                                public void accept(Integer integer) throws Exception {

                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {

                                }
                            }, new Action() {
                                @Override
                                public void run() throws Exception {
                                    // Clearing and then adding replaces the contents in place, so
                                    // setAdapterData receives the same list object every time.
                                    promotionTicketMultiItems.clear();
                                    promotionTicketMultiItems.addAll(couponItems);
                                    ShoppingCouponReceiveDialog.setAdapterData( promotionTicketMultiItems);
                                    if (tv_coupon_current != null ){
                                        // The row is made visible before the host's
                                        // hideReceiveCouponViewByMiaoshaAndYugao runs, so the host
                                        // gets the last say on visibility.
                                        setVisibility(VISIBLE);
                                        VdsAgent.onSetViewVisibility(ShoppingReceiveCouponView.this, VISIBLE);
                                        tv_coupon_current.setText(stringBuilder.toString());
                                        ShoppingProductDetailActivity activity = (ShoppingProductDetailActivity) getContext();
                                        if (activity != null ){
                                            activity.hideReceiveCouponViewByMiaoshaAndYugao();
                                        }
                                    }

                                }
                            });
                }
                return super.onResponse(response);
            }
        });

    }

    public boolean isHavePromotion() {
        return isHavePromotion;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister call in onDetachedFromWindow, so refresh events reach this
        // view only while it is attached.
        BusProvider.getInstance().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        BusProvider.getInstance().unregister(this);
    }

    @Subscribe
    public void onEventRefresh(ShoppingRefreshCoupon event){
        ShoppingProductDetailActivity activity = (ShoppingProductDetailActivity) getContext();
        if (activity != null && activity.getShowSku() != null && activity.getShowSku().getSkuId() > 0){
            if (event !=null && event.getCurSkuId() >0){//刷新当前优惠券
                if (activity.getShowSku().getSkuId() == event.getCurSkuId()) {
                    LogUtil.e("刷新 优化券 "+event.getCurSkuId());
                    request();
                }
            }
        }
    }
}
