/*
 * Turns an order-confirmation response into list rows and binds each row to its layout: product
 * rows first, then one summary row with prices, coupon, freight, member tag, remark box and
 * invoice entry. createOrderListData builds the rows on an io thread and hands them to setListData
 * on the main thread; the adapter then calls convert for each visible row. Binding reads live
 * values from the hosting activity (unselected usable coupon count, bottom price, invoice data),
 * so those must be current before a rebind. Two pieces of state leak out of the work:
 * isPeriodicPurchase, set while building, and etOrderRemark, set while binding.
 */
package com.ks.kaishustory.pages.shopping.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.physical_ecommerce.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.shopping.ShoppingConfirmOrderBeanData;
import com.ks.kaishustory.bean.shopping.ShoppingConfirmOrderMultiItem;
import com.ks.kaishustory.event.ShoppingOrderHideHeaderEvent;
import com.ks.kaishustory.pages.shopping.ShoppingConfirmOrderActivity;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CalculateTools;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.kaishustory.view.shopping.ShoppingProductTagTextView;
import com.sobot.chat.utils.DateUtil;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

//初始加载界面adapter

public class ShoppingConfirmOrderAadpter extends BaseMultiItemQuickAdapter<ShoppingConfirmOrderMultiItem, BaseViewHolder> {
    //是否周期购
    private boolean isPeriodicPurchase;
    //用户自行填写的订单备注
    private EditText etOrderRemark;

    /**
     * Set during the background build: true only when the first SKU's product flag is 2, false
     * when it is 1. It keeps its old value when the last build did not reach that check, such as a
     * type 4 order, an empty SKU list or any other flag.
     */
    public boolean isPeriodicPurchase() {
        return isPeriodicPurchase;
    }

    /**
     * Returns the remark box from the most recent bind of a 200 or 300 row, or of a 400 row that
     * shows an address. It is null until one of those rows has been bound, and it always points at
     * the view holder that bound last.
     */
    public EditText getEtOrderRemark() {
        return etOrderRemark;
    }

    /**
     * The list that setListData clears and refills, then hands to setNewData, so the adapter keeps
     * being given this same list object.
     */
    private ArrayList<ShoppingConfirmOrderMultiItem> mAllDataList = new ArrayList<>();
    //是否有拼团
    private boolean isOpenTuan = false;
    /**
     * May be null; convert and invocieShowLogic check it before reading the coupon count or
     * invoice data, and the invoice row is left untouched when it is null.
     */
    private ShoppingConfirmOrderActivity mShoppingConfirmOrderActivity;

    /**
     * Passes null data to the base class, so rows arrive only through setListData. isOpenTuan only
     * decides whether the coupon row is hidden when no coupon is selected.
     */
    public ShoppingConfirmOrderAadpter(ShoppingConfirmOrderActivity mShoppingConfirmOrderActivity, boolean isOpenTuan) {
        super(null);
        this.mShoppingConfirmOrderActivity = mShoppingConfirmOrderActivity;
        this.isOpenTuan = isOpenTuan;
        // Each code must match getItemType of a row. Code 100 binds a product row; 200, 300 and
        // 400 bind the normal, periodic and combination summary rows, each with its own layout.
        addItemType(100, R.layout.shopping_order_confirm_item_layout);
        addItemType(200, R.layout.shopping_confirm_normal_order_info);
        addItemType(300, R.layout.shopping_confirm_periodic_order_info);
        addItemType(400, R.layout.shopping_confirm_zuhe_order_info);
    }

    @Override
    protected void convert(BaseViewHolder holder, ShoppingConfirmOrderMultiItem item, int position) {
        // Rows may come from recycled holders, so most branches below set both the shown and
        // hidden states instead of relying on layout defaults.
        int viewType = item.getItemType();
        switch (viewType) {
            case 100:
                // The position flags pick the header and the card background. With three products,
                // index 0 shows the title with the plain background, index 1 hides the title with
                // the plain background, and index 2 hides the title with the v2 background. A
                // single product gets both the title and the v2 background.
                if (item.isFirst() && item.isLast()) {
                    holder.getView(R.id.rlLostEffectTitle).setVisibility(View.VISIBLE);
                    holder.getView(R.id.llayout).setBackgroundResource(R.drawable.radius_shape_shopping_item_v2);
                } else if (item.isFirst()) {
                    holder.getView(R.id.rlLostEffectTitle).setVisibility(View.VISIBLE);
                    holder.getView(R.id.llayout).setBackgroundResource(R.drawable.radius_shape_shopping_item);
                } else if (item.isLast()) {
                    holder.getView(R.id.rlLostEffectTitle).setVisibility(View.GONE);
                    holder.getView(R.id.llayout).setBackgroundResource(R.drawable.radius_shape_shopping_item_v2);
                } else {
                    holder.getView(R.id.rlLostEffectTitle).setVisibility(View.GONE);
                    holder.getView(R.id.llayout).setBackgroundResource(R.drawable.radius_shape_shopping_item);
                }
                ShoppingProductTagTextView textView = holder.getView(R.id.flTitle);
                // The row itself is stored as the tag, so a click handler can reach the bound item
                // from the view.
                holder.itemView.setTag(item);
                TextView tvProductNumber = holder.getView(R.id.tvProductNumber);
                // The count comes from the bean as a string and is shown with an x prefix, for
                // example "2" becomes "x2".
                String number = item.shoppingConfirmOderItemBean.getNumberString();
                tvProductNumber.setText("x" + number);
                //商品价格
                ((TextView) holder.getView(R.id.tvProductPrice)).setText(CalculateTools.saveDoubleNumber(item.shoppingConfirmOderItemBean.getPrice()));
                //商品描述 规格
                if (item.shoppingConfirmOderItemBean.getSkuSpec() != null) {
                    ((TextView) holder.getView(R.id.tvProductInfo)).setText(item.shoppingConfirmOderItemBean.getSkuSpec());
                }
                //商品icon
                if (item.shoppingConfirmOderItemBean.isMatterSKU()) {
                    // Matter SKUs take their badge from the promotion tag and other SKUs from the
                    // content tag. With no tag, resource 0 and an empty label are passed, so only
                    // the SKU name is drawn.
                    if (item.shoppingConfirmOderItemBean.getPromotionTag() != null && !TextUtils.isEmpty(item.shoppingConfirmOderItemBean.getPromotionTag())) {
                        textView.setTvProductIcon(R.drawable.shopping_order_item_bg_zekou, item.shoppingConfirmOderItemBean.getPromotionTag(), item.shoppingConfirmOderItemBean.getSkuName());//热销 以及 各种标签
                    } else {
                        textView.setTvProductIcon(0, "", item.shoppingConfirmOderItemBean.getSkuName());
                    }
                } else {
                    if (item.shoppingConfirmOderItemBean.getContentTag() != null && !TextUtils.isEmpty(item.shoppingConfirmOderItemBean.getContentTag())) {
                        textView.setTvProductIcon(R.drawable.shopping_order_item_bg_zekou, item.shoppingConfirmOderItemBean.getContentTag(), item.shoppingConfirmOderItemBean.getSkuName());//热销 以及 各种标签
                    } else {
                        textView.setTvProductIcon(0, "", item.shoppingConfirmOderItemBean.getSkuName());
                    }
                }
                // The label is hidden first so a recycled holder does not keep the previous row's
                // label; it is shown again only when a member promotion tag is present.
                TextView tvLabel = (TextView) holder.getView(R.id.tvProductLabel);
                tvLabel.setVisibility(View.GONE);
                //商品标签 如包邮
                if (item.shoppingConfirmOderItemBean.getPromotionMemberTag() != null && !TextUtils.isEmpty(item.shoppingConfirmOderItemBean.getPromotionMemberTag())) {
                    tvLabel.setVisibility(View.VISIBLE);
                    tvLabel.setText(item.shoppingConfirmOderItemBean.getPromotionMemberTag());
                    tvLabel.setBackgroundResource(R.drawable.shopping_cart_layout_shape_promotion_lable);
                }
                //商品图片
                if (item.shoppingConfirmOderItemBean.getImageUrl() != null) {
                    // Fresco loads the image into the drawee only when the bean has a non-null
                    // URL.
                    ImagesUtils.bindFresco((SimpleDraweeView) holder.getView(R.id.productImage), item.shoppingConfirmOderItemBean.getImageUrl());
                }

                break;

            case 200:
                // The full-reduction row is hidden when the activity discount is empty or parses
                // to zero or less. For example "5" shows "- ¥5" exactly as the server sent it,
                // while "0" hides the row.
                View manjian_layout = holder.getView(R.id.lllayout_manjian);
                TextView tvManjian = (TextView) holder.getView(R.id.tvTextManjianValue);
                if (TextUtils.isEmpty(item.getActivityDiscountAmount()) || Double.parseDouble(item.getActivityDiscountAmount()) <= 0) {
                    manjian_layout.setVisibility(View.GONE);
                } else {
                    manjian_layout.setVisibility(View.VISIBLE);
                    tvManjian.setText("- ¥" + item.getActivityDiscountAmount());
                }

                //VIP 优惠
                View lllayout_confirm_normal_order_vip_price = holder.getView(R.id.lllayout_confirm_normal_order_vip_price);
                TextView tv_confirm_normal_order_vip_dec = (TextView) holder.getView(R.id.tv_confirm_normal_order_vip_dec);
                TextView tv_confirm_normal_order_vip_price = (TextView) holder.getView(R.id.tv_confirm_normal_order_vip_price);
                // The VIP row needs all three at once: a description, a positive amount and a
                // current member. The amount is formatted with saveDoubleNumber.
                if (TextUtils.isEmpty(item.vipDiscountAmountDesc) || item.vipDiscountAmount <= 0 || !MemberUtils.isMember()) {
                    lllayout_confirm_normal_order_vip_price.setVisibility(View.GONE);
                } else {
                    lllayout_confirm_normal_order_vip_price.setVisibility(View.VISIBLE);
                    tv_confirm_normal_order_vip_dec.setText(item.vipDiscountAmountDesc);
                    tv_confirm_normal_order_vip_price.setText(MessageFormat.format("- ¥{0}", CalculateTools.saveDoubleNumber(item.vipDiscountAmount)));
                }

                ((TextView) holder.getView(R.id.tvTextTotalPrice)).setText("¥" + item.getProduct_total_price());
                TextView tv_coupon = (TextView) holder.getView(R.id.tvTextCouponPrice);
                View lllayout_conpon = holder.getView(R.id.lllayout_conpon);
                // A selected coupon (id above zero) shows the row in bold. When a promotion price
                // is present it is parsed and rounded to two places, for example "12.5" becomes "-
                // ¥12.50" in red.
                if (item.getCoupon_id() > 0) {
                    lllayout_conpon.setVisibility(View.VISIBLE);
                    tv_coupon.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    if (!TextUtils.isEmpty(item.getPromotion_price())) {
                        tv_coupon.setText("- ¥" + String.format("%.2f", Double.parseDouble(item.getPromotion_price())));
                        tv_coupon.setTextColor(Color.parseColor("#ff4a26"));
                    }
                } else {
                    // With no coupon the row is hidden in group-buy mode and shown otherwise, with
                    // grey placeholder text. If the activity reports unselected usable coupons,
                    // for example 3, the text becomes "3张可用" in red.
                    if (isOpenTuan) {
                        lllayout_conpon.setVisibility(View.GONE);
                    } else {
                        lllayout_conpon.setVisibility(View.VISIBLE);
                    }
                    tv_coupon.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tv_coupon.setText("无可用优惠券");
                    tv_coupon.setTextColor(Color.parseColor("#9b9b9b"));

                    if (mShoppingConfirmOrderActivity != null && mShoppingConfirmOrderActivity.getNotSelectCanUse() > 0) {
                        tv_coupon.setText(String.format("%d张可用", mShoppingConfirmOrderActivity.getNotSelectCanUse()));
                        tv_coupon.setTextColor(Color.parseColor("#ff4a26"));
                    }
                }

                ((TextView) holder.getView(R.id.tvTextExpressFeeValue)).setText("+ ¥" + item.getFreight_price());

                // The remark box is captured during binding, which is how getEtOrderRemark gets
                // its value.
                etOrderRemark = ((EditText) holder.getView(R.id.etOrderRemarkContent));


                // The coupon id goes on the view's tag so the child-click handler can tell whether
                // a coupon is already selected. addOnClickListener routes the tap to the adapter's
                // item-child click listener.
                holder.getView(R.id.tvTextCouponPrice).setTag(item.getCoupon_id());
                //优惠券  tvTextCouponPrice
                holder.addOnClickListener(R.id.tvTextCouponPrice);

                // Member tag: a non-zero freight shows the prompt to join membership for free
                // shipping. A zero or null freight shows the member free-shipping tag only to a
                // logged-in real member, and hides it otherwise. A freight that fails to parse is
                // caught, leaving the tag as the recycled view had it.
                try {
                    if (item.getFreight_price() != null && Double.parseDouble(item.getFreight_price()) != 0.0) {
                        holder.getView(R.id.tvMemberTag).setVisibility(View.VISIBLE);
                        ((TextView) holder.getView(R.id.tvMemberTag)).setText("开通凯叔会员免邮费");
                        holder.addOnClickListener(R.id.tvMemberTag);
                    } else {
                        if (LoginController.isLogined() && MemberUtils.isRealMember()) {
                            holder.getView(R.id.tvMemberTag).setVisibility(View.VISIBLE);
                            ((TextView) holder.getView(R.id.tvMemberTag)).setText("会员免邮");
                            holder.addOnClickListener(R.id.tvMemberTag);
                        } else {
                            holder.getView(R.id.tvMemberTag).setVisibility(View.GONE);
                        }
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // The invoice row follows the same rule for normal and periodic summaries, so both
                // branches call the shared helper last.
                invocieShowLogic(holder, item);

                break;
            case 300:
                // The periodic summary captures the remark box first, before any parsing below can
                // throw.
                etOrderRemark = ((EditText) holder.getView(R.id.etOrderRemarkContent));

                View manjian_layout1 = holder.getView(R.id.lllayout_manjian);
                TextView tvManjian1 = (TextView) holder.getView(R.id.tvTextManjianValue);
                if (TextUtils.isEmpty(item.getActivityDiscountAmount()) || Double.parseDouble(item.getActivityDiscountAmount()) <= 0) {
                    manjian_layout1.setVisibility(View.GONE);
                } else {
                    manjian_layout1.setVisibility(View.VISIBLE);
                    tvManjian1.setText("- ¥" + item.getActivityDiscountAmount());
                }

                //VIP 优惠
                View lllayout_confirm_periodic_order_vip_price = holder.getView(R.id.lllayout_confirm_periodic_order_vip_price);
                TextView tv_confirm_periodic_order_vip_dec = (TextView) holder.getView(R.id.tv_confirm_periodic_order_vip_dec);
                TextView tv_confirm_periodic_order_vip_price = (TextView) holder.getView(R.id.tv_confirm_periodic_order_vip_price);
                if (TextUtils.isEmpty(item.vipDiscountAmountDesc) || item.vipDiscountAmount <= 0 || !MemberUtils.isMember()) {
                    lllayout_confirm_periodic_order_vip_price.setVisibility(View.GONE);
                } else {
                    lllayout_confirm_periodic_order_vip_price.setVisibility(View.VISIBLE);
                    tv_confirm_periodic_order_vip_dec.setText(item.vipDiscountAmountDesc);
                    tv_confirm_periodic_order_vip_price.setText(MessageFormat.format("- ¥{0}", item.vipDiscountAmount));
                }


                TextView tvDelivery = (TextView) holder.getView(R.id.tvTextDelivery);
                //发货时间
                TextView tvDeliveryTime = (TextView) holder.getView(R.id.tvTextDeliveryTime);
                tvDelivery.setText(item.getDistribution());
                // Both delivery dates are read as epoch milliseconds by new Date(long), and the
                // first one is shown in DateUtil.DATE_FORMAT2.
                long firsttIME = item.getFirst_delivery_date();
                long latestTime = item.getLatest_delivery_date();
                tvDeliveryTime.setText(DateUtil.DATE_FORMAT2.format(new Date(firsttIME)));
                //显示设置稍后发货
                if (latestTime < firsttIME) {
                    tvDeliveryTime.setCompoundDrawables(null, null, null, null);
                } else {
                    Drawable drawableRight = mContext.getResources().getDrawable(R.drawable.shopping_confirm_order_arrow_right);
                    // setCompoundDrawables draws nothing for a drawable with empty bounds, so the
                    // bounds are set to the drawable's intrinsic size first.
                    drawableRight.setBounds(0, 0, drawableRight.getIntrinsicWidth(), drawableRight.getIntrinsicHeight());
                    tvDeliveryTime.setCompoundDrawables(null, null, drawableRight, null);
                    holder.addOnClickListener(R.id.tvTextDeliveryTime);
                    tvDeliveryTime.setTag(item);
                }

                ((TextView) holder.getView(R.id.tvTextTotalPrice)).setText("¥" + item.getProduct_total_price());

                TextView tv_coupon_1 = (TextView) holder.getView(R.id.tvTextCouponPrice);
                View lllayout3 = holder.getView(R.id.lllayout3);
                // Same coupon rule as the normal summary, but on lllayout3 and without changing
                // the typeface.
                if (item.getCoupon_id() > 0) {
                    lllayout3.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(item.getPromotion_price())) {
                        tv_coupon_1.setText("- ¥" + String.format("%.2f", Double.parseDouble(item.getPromotion_price())));
                        tv_coupon_1.setTextColor(Color.parseColor("#ff4a26"));
                    }
                } else {
                    if (isOpenTuan) {
                        lllayout3.setVisibility(View.GONE);
                    } else {
                        lllayout3.setVisibility(View.VISIBLE);
                    }
                    tv_coupon_1.setTextColor(Color.parseColor("#9b9b9b"));
                    tv_coupon_1.setText("无可用优惠券");

                    if (mShoppingConfirmOrderActivity != null && mShoppingConfirmOrderActivity.getNotSelectCanUse() > 0) {
                        tv_coupon_1.setText(String.format("%d张可用", mShoppingConfirmOrderActivity.getNotSelectCanUse()));
                        tv_coupon_1.setTextColor(Color.parseColor("#ff4a26"));
                    }
                }

                ((TextView) holder.getView(R.id.tvTextExpressFeeValue)).setText("+ ¥" + item.getFreight_price());
                holder.getView(R.id.tvTextCouponPrice).setTag(item.getCoupon_id());
                //打开优惠券
                holder.addOnClickListener(R.id.tvTextCouponPrice);

                try {
                    // Unlike the normal summary, a null freight here counts as non-zero and shows
                    // the join-membership prompt. Only a freight that parses to exactly 0.0
                    // reaches the logged-in real-member check.
                    if (item.getFreight_price() == null || Double.parseDouble(item.getFreight_price()) != 0.0) {
                        holder.getView(R.id.tvMemberTag).setVisibility(View.VISIBLE);
                        ((TextView) holder.getView(R.id.tvMemberTag)).setText("开通凯叔会员免邮费");
                        holder.addOnClickListener(R.id.tvMemberTag);
                    } else {
                        if (LoginController.isLogined() && MemberUtils.isRealMember()) {
                            holder.getView(R.id.tvMemberTag).setVisibility(View.VISIBLE);
                            ((TextView) holder.getView(R.id.tvMemberTag)).setText("会员免邮");
                            holder.addOnClickListener(R.id.tvMemberTag);
                        } else {
                            holder.getView(R.id.tvMemberTag).setVisibility(View.GONE);
                        }
                    }


                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                invocieShowLogic(holder, item);

                break;
            // The combination discount is parsed and formatted to two places without an emptiness
            // check, for example "3.5" becomes "- ¥3.50".
            case 400:
                ((TextView) holder.getView(R.id.tvTextTotalPrice)).setText("¥" + item.getProduct_total_price());
                holder.setText(R.id.tvTextZuhePrice, "- ¥" + String.format("%.2f", Double.parseDouble(item.getActivityDiscountAmount())));

                //如果是组合产品  并且没有收货地址，不显示 运费标签 和 运费
                if (item.isHideReceiverAddress()) {
                    holder.getView(R.id.lllayout_zuhe_freight).setVisibility(View.GONE);
                    holder.getView(R.id.lllayout_zuhe_order_tips).setVisibility(View.GONE);
                } else {
                    ((TextView) holder.getView(R.id.tvTextExpressFeeValue)).setText("+ ¥" + item.getFreight_price());
                    etOrderRemark = ((EditText) holder.getView(R.id.etOrderRemarkContent));
                    holder.getView(R.id.tvMemberTag).setVisibility(View.GONE);
                }

                break;
        }
    }

    /**
     * Shows or hides the invoice entry based on the activity's bottom price, and fills its title
     * from the activity's invoice data.
     */
    private void invocieShowLogic(BaseViewHolder holder, ShoppingConfirmOrderMultiItem item) {

        if (mShoppingConfirmOrderActivity == null) {
            return;
        }
        // The price is compared as text. Only "0", "0.0" and "0.00" hide the invoice row; an empty
        // string or "0.000" keeps it visible.
        String price = mShoppingConfirmOrderActivity.getBottomShowPrice();
        //如果订单金额为0，不显示发票信息
        if (!TextUtils.isEmpty(price) && ("0.00".equals(price) || "0.0".equals(price) || "0".equals(price))) {
            holder.getView(R.id.lllayout_fapiao).setVisibility(View.GONE);
        } else {

            holder.getView(R.id.lllayout_fapiao).setVisibility(View.VISIBLE);
            //发票信息的显示
            holder.addOnClickListener(R.id.lllayout_fapiao);
            TextView tvFapiaoInfo = (TextView) holder.getView(R.id.tvTextFapiaoInfo);
            // The summary item is tagged on the invoice row, and its click is routed to the
            // child-click listener, so the handler knows which order the invoice belongs to.
            holder.getView(R.id.lllayout_fapiao).setTag(item);

            // A local copy of the field is checked again before the invoice data is read. With no
            // invoice data the row stays visible but its text is left unchanged.
            ShoppingConfirmOrderActivity mShoppingConfirmOrderActivity = this.mShoppingConfirmOrderActivity;
            if (mShoppingConfirmOrderActivity == null || mShoppingConfirmOrderActivity.getInvoiceData() == null) {
                return;
            }
            // A company invoice shows the company name and a personal one shows the invoice title.
            // An empty value leaves the recycled text in place.
            if (mShoppingConfirmOrderActivity.getInvoiceData().isCompanyType()) {
                if (!TextUtils.isEmpty(mShoppingConfirmOrderActivity.getInvoiceData().getCompanyName())) {
                    tvFapiaoInfo.setText(mShoppingConfirmOrderActivity.getInvoiceData().getCompanyName());
                }
            } else {
                if (!TextUtils.isEmpty(mShoppingConfirmOrderActivity.getInvoiceData().getInvoiceTitle())) {
                    tvFapiaoInfo.setText(mShoppingConfirmOrderActivity.getInvoiceData().getInvoiceTitle());
                }
            }
        }
    }

    /**
     * Builds the row list off the main thread and applies it on the main thread. A null response
     * returns before anything is scheduled, so the current rows stay.
     */
    public void createOrderListData(final ShoppingConfirmOrderBeanData response) {
        if (response == null) {
            return;
        }
        Single.create(new SingleOnSubscribe<Object>() {
            @Override
            public void subscribe(SingleEmitter<Object> e) throws Exception {
                ArrayList data = new ArrayList();
                // Order type 4 builds product rows plus a combination summary. Every other type
                // builds product rows plus a summary chosen by the first SKU's flag.
                switch (response.getOrderType()) {
                    //组合商品
                    case 4:
                        List<ShoppingConfirmOrderBeanData.ShoppingConfirmOderItemBean> zuhe_SkuList = response.getSkuList();
                        if (zuhe_SkuList != null && zuhe_SkuList.size() > 0) {
                            for (int i = 0; i < zuhe_SkuList.size(); i++) {
                                ShoppingConfirmOrderBeanData.ShoppingConfirmOderItemBean bean = zuhe_SkuList.get(i);
                                // Marks position for the card backgrounds. With sizes 1, 2 and 4:
                                // size 1 gives one row that is both first and last; size 2 gives
                                // first then last; size 4 gives first, two unmarked rows, then
                                // last.
                                if (i == 0 && i == zuhe_SkuList.size() - 1) {
                                    ShoppingConfirmOrderMultiItem shoppingConfirmOrderMultiItem = ShoppingConfirmOrderMultiItem.createSkuItem(bean);
                                    shoppingConfirmOrderMultiItem.setFirst(true);
                                    shoppingConfirmOrderMultiItem.setLast(true);
                                    data.add(shoppingConfirmOrderMultiItem);
                                } else if (i == 0) {
                                    ShoppingConfirmOrderMultiItem shoppingConfirmOrderMultiItem = ShoppingConfirmOrderMultiItem.createSkuItem(bean);
                                    shoppingConfirmOrderMultiItem.setFirst(true);
                                    data.add(shoppingConfirmOrderMultiItem);
                                } else if (i == zuhe_SkuList.size() - 1) {
                                    ShoppingConfirmOrderMultiItem shoppingConfirmOrderMultiItem = ShoppingConfirmOrderMultiItem.createSkuItem(bean);
                                    shoppingConfirmOrderMultiItem.setLast(true);
                                    data.add(shoppingConfirmOrderMultiItem);
                                } else {
                                    data.add(ShoppingConfirmOrderMultiItem.createSkuItem(bean));
                                }
                            }
                            //隐藏收货地址
                            if (response.isHideReceiverAddress()) {
                                // The header-hiding event is posted from the io thread, and only
                                // when there is at least one SKU and the response asks to hide the
                                // address.
                                BusProvider.getInstance().post(new ShoppingOrderHideHeaderEvent());
                            }
                            // The combination summary carries the hide-address flag and gets no
                            // VIP discount fields, so its row never shows a VIP price.
                            ShoppingConfirmOrderMultiItem zuhe_info = ShoppingConfirmOrderMultiItem.createZuheInfoItem(response.isHideReceiverAddress());
                            zuhe_info.setProduct_total_price(response.getProductTotalPrice()); //商品总额
                            zuhe_info.setCoupon_id(response.getCouponId()); //优惠券id
                            zuhe_info.setPromotion_price(response.getPromotionPrice());   //优惠券金额
                            zuhe_info.setFreight_price(response.getFreightPrice()); //运费
                            zuhe_info.setPrice(response.getPrice());  //实付款
                            zuhe_info.setActivityDiscountAmount(response.getActivityDiscountAmount());
                            data.add(zuhe_info);
                        }
                        break;
                    default:
                        List<ShoppingConfirmOrderBeanData.ShoppingConfirmOderItemBean> skuList = response.getSkuList();
                        if (skuList != null && skuList.size() > 0) {
                            for (int i = 0; i < skuList.size(); i++) {
                                ShoppingConfirmOrderBeanData.ShoppingConfirmOderItemBean bean = skuList.get(i);
                                if (i == 0 && i == skuList.size() - 1) {
                                    ShoppingConfirmOrderMultiItem shoppingConfirmOrderMultiItem = ShoppingConfirmOrderMultiItem.createSkuItem(bean);
                                    shoppingConfirmOrderMultiItem.setFirst(true);
                                    shoppingConfirmOrderMultiItem.setLast(true);
                                    data.add(shoppingConfirmOrderMultiItem);
                                } else if (i == 0) {
                                    ShoppingConfirmOrderMultiItem shoppingConfirmOrderMultiItem = ShoppingConfirmOrderMultiItem.createSkuItem(bean);
                                    shoppingConfirmOrderMultiItem.setFirst(true);
                                    data.add(shoppingConfirmOrderMultiItem);
                                } else if (i == skuList.size() - 1) {
                                    ShoppingConfirmOrderMultiItem shoppingConfirmOrderMultiItem = ShoppingConfirmOrderMultiItem.createSkuItem(bean);
                                    shoppingConfirmOrderMultiItem.setLast(true);
                                    data.add(shoppingConfirmOrderMultiItem);
                                } else {
                                    data.add(ShoppingConfirmOrderMultiItem.createSkuItem(bean));
                                }
                            }

                            // The summary type comes from the first SKU alone. Flag 1 adds a
                            // normal summary and flag 2 a periodic one with delivery info; any
                            // other flag adds no summary row.
                            ShoppingConfirmOrderBeanData.ShoppingConfirmOderItemBean first = skuList.get(0);
                            if (first.getProductFlag() == 1) {
                                isPeriodicPurchase = false;
                                ShoppingConfirmOrderMultiItem normal_info = ShoppingConfirmOrderMultiItem.createNormalInfoItem();

                                normal_info.setProduct_total_price(response.getProductTotalPrice()); //商品总额
                                normal_info.setCoupon_id(response.getCouponId()); //优惠券id
                                normal_info.setPromotion_price(response.getPromotionPrice());   //优惠券金额
                                normal_info.setFreight_price(response.getFreightPrice()); //运费
                                normal_info.setPrice(response.getPrice());  //实付款
                                normal_info.setActivityDiscountAmount(response.getActivityDiscountAmount());
                                normal_info.vipDiscountAmount = response.vipDiscountAmount;
                                normal_info.vipDiscountAmountDesc = response.vipDiscountAmountDesc;
                                data.add(normal_info);
                            } else if (first.getProductFlag() == 2) {
                                //周期购
                                isPeriodicPurchase = true;
                                ShoppingConfirmOrderMultiItem periodic_info = ShoppingConfirmOrderMultiItem.createPeriodicInfoItem();

                                periodic_info.setProduct_total_price(response.getProductTotalPrice()); //商品总额
                                periodic_info.setCoupon_id(response.getCouponId()); //优惠券id
                                periodic_info.setPromotion_price(response.getPromotionPrice());   //优惠券金额
                                periodic_info.setFreight_price(response.getFreightPrice()); //运费
                                periodic_info.setPrice(response.getPrice());  //实付款

                                //设置发货时间
                                periodic_info.setDistribution(first.getDistribution());
                                periodic_info.setFirst_delivery_date(response.getFirstDeliveryDate());
                                periodic_info.setActivityDiscountAmount(response.getActivityDiscountAmount());
                                periodic_info.vipDiscountAmount = response.vipDiscountAmount;
                                periodic_info.vipDiscountAmountDesc = response.vipDiscountAmountDesc;
                                periodic_info.setLatest_delivery_date(response.getLatestDeliveryDate());
                                data.add(periodic_info);
                            }

                        }

                        break;
                }
                // An empty list is still emitted, for example when there are no SKUs, so
                // setListData then clears the current rows.
                e.onSuccess(data);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // The emitted value is always the ArrayList built above, so the raw cast matches
                // what subscribe produced.
                ArrayList datalist = (ArrayList) o;
                //赋值
                setListData(datalist);
            }
        });
    }


    /**
     * Replaces the backing list in place and pushes it to the adapter. An empty input clears
     * mAllDataList and skips setNewData, but still notifies the adapter of the change.
     */
    public void setListData(List<ShoppingConfirmOrderMultiItem> response) {
        //设置列表数据
        mAllDataList.clear();
        // The list is refilled in place rather than replaced, so the adapter keeps receiving the
        // same list object.
        mAllDataList.addAll(response);
        if (mAllDataList.size() > 0) {
            setNewData(mAllDataList);
        }
        // Called after every refill, empty or not, so an emptied list is still redrawn.
        notifyDataSetChanged();

    }


}
