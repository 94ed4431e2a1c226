/*
 * Renders an invoice list in which each order is split into several multi-item rows, each bound by
 * its view type: a header with the order or refund number and status, one row per product, a
 * totals row, and a row of invoice action buttons. convert stores the order bean as the tag of the
 * row view and of each active action button. The public innerItemListener later reads those tags
 * back to choose the target: order detail, after-sale progress, invoice detail, the email dialog
 * or the reissue-invoice dialog. Both dialogs cast mContext to Activity, so the adapter needs an
 * Activity context.
 */
package com.ks.kaishustory.pages.shopping.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.physical_ecommerce.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.bean.shopping.ShoppingMyOrderListData;
import com.ks.kaishustory.bean.shopping.ShoppingOrderDetailSku;
import com.ks.kaishustory.bean.shopping.ShoppingOrderListMultiItem;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.pages.shopping.ShoppingInvoiceDetailActivity;
import com.ks.kaishustory.pages.shopping.ShoppingOrderDetailActivity;
import com.ks.kaishustory.pages.shopping.ShoppingSaleAfterProgressDetailActivity;
import com.ks.kaishustory.pages.shopping.fragment.ShoppingInvoiceListFragment;
import com.ks.kaishustory.pages.shopping.shoppingcustomview.ShoppingOrderListTagTextView;
import com.ks.kaishustory.pages.shopping.shoppingdialog.ShoppingInvoiceDialog;
import com.ks.kaishustory.pages.shopping.shoppingdialog.ShoppingInvoiceEmailDialog;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.ksutils.DpUtils;

public class ShoppingInvoiceListAdapter extends BaseMultiItemQuickAdapter<ShoppingOrderListMultiItem, BaseViewHolder> {

    private ShoppingInvoiceListFragment belongFragment;

    public ShoppingInvoiceListAdapter(ShoppingInvoiceListFragment belongFragment) {
        super(null);
        this.belongFragment = belongFragment;
        // Each key here is the item type that ShoppingOrderListMultiItem reports and that convert
        // branches on through getItemViewType, so the two must stay in step.
        addItemType(0, R.layout.shopping_order_list_item_layout_title);
        addItemType(1, R.layout.shopping_order_list_item_layout_sku);
        addItemType(2, R.layout.shopping_invoice_list_item_layout_price);
        addItemType(4, R.layout.shopping_invoice_list_item_layout_opration);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShoppingOrderListMultiItem item, int position) {
        // A row without an order bean is skipped entirely, because every branch below reads that
        // bean.
        if (item.getMyOrderBean() == null) {
            return;
        }
        // Sets 6dp left and right margins while keeping the existing top and bottom margins; the
        // cast assumes the row sits in a RecyclerView.
        if (helper.getConvertView().getLayoutParams() != null) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) helper.getConvertView().getLayoutParams();
            if (params != null) {
                params.setMargins(DpUtils.dp2px(6.0f), params.topMargin, DpUtils.dp2px(6.0f), params.bottomMargin);
            }
        }
        // onItemClick_ItemView reads this tag to decide where a row tap leads, so every bound row
        // carries its order.
        helper.getConvertView().setTag(item.getMyOrderBean());

        if (helper.getItemViewType() == 0) {
            ShoppingMyOrderListData.MyOrderBean orderBean = item.getMyOrderBean();
            TextView tv_orderNo = (TextView) helper.getView(R.id.tvOrderNo);
            TextView tv_status = (TextView) helper.getView(R.id.tvStatus);

            int status = orderBean.getStatus();
            // Orders with status 110, 120 or 130 show their refund number; any other status, for
            // example 100, shows the trade number.
            if (status == 110 || status == 120 || status == 130) {
                tv_orderNo.setText("售后单号：" + orderBean.getRefundNo());       //售后中的订单设为售后单号
            } else {
                tv_orderNo.setText("订单编号：" + orderBean.getTradeNo());
            }
            tv_status.setText(orderBean.getStatusStr());

        } else if (helper.getItemViewType() == 1) {
            if (item.getmSku() == null) {
                return;
            }
            ShoppingOrderDetailSku sku = item.getmSku();
            SimpleDraweeView productImage = (SimpleDraweeView) helper.getView(R.id.productImage);

            ShoppingOrderListTagTextView tagtitle = (ShoppingOrderListTagTextView) helper.getView(R.id.tagtitle);
            // The tag title view receives the whole multi-item, not just the SKU.
            tagtitle.setInfo(item);
            TextView tv_member_tag = (TextView) helper.getView(R.id.shopping_member_flag);
            // Visibility is set in both branches because row views are recycled. Each
            // setVisibility is paired with a VdsAgent call that reports the same value.
            if (!TextUtils.isEmpty(sku.getPromotionMemberTag())) {
                tv_member_tag.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(tv_member_tag, View.VISIBLE);
                tv_member_tag.setText(sku.getPromotionMemberTag());
            } else {
                tv_member_tag.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(tv_member_tag, View.GONE);
            }
            TextView tv_productInfo = (TextView) helper.getView(R.id.tvProductInfo);
            TextView tv_productPrice = (TextView) helper.getView(R.id.tvProductPrice);
            TextView tv_productPriceRatio = (TextView) helper.getView(R.id.tvProductPriceRatio);
            // With an empty image URL the image is cleared, so a recycled view does not keep the
            // previous product's picture.
            if (!TextUtils.isEmpty(sku.getImageUrl())) {
                ImagesUtils.bindFresco(productImage, sku.getImageUrl());
            } else {
                productImage.setImageURI((Uri) null);
            }
            tv_productInfo.setText(sku.getSkuSpec());

            tv_productPrice.setText(sku.getPrice());
            // The quantity is prefixed with "x", so a num of 3 shows as "x3".
            tv_productPriceRatio.setText("x" + sku.getNum());
        } else if (helper.getItemViewType() == 2) {
            ShoppingMyOrderListData.MyOrderBean orderBean = item.getMyOrderBean();
            TextView tv_totalSkuNum = (TextView) helper.getView(R.id.tvProductTotal);
            TextView tvPayMoney = (TextView) helper.getView(R.id.tvPayMoney);
            TextView tv_payTitle = (TextView) helper.getView(R.id.tvTotalPriceTitle);

            // Adds up the quantities of every SKU in the order, so SKUs with num 2 and 1 show
            // "共3件商品". getSkuList must not be null here.
            int skuNum = 0;
            for (ShoppingOrderDetailSku sku : orderBean.getSkuList()) {
                skuNum += sku.getNum();
            }
            tv_totalSkuNum.setText(String.format("共%d件商品", skuNum));
            tvPayMoney.setText("¥" + orderBean.getPrice());

            // The title depends on isUnPay: unpaid orders show the amount due, the others show the
            // amount paid.
            if (orderBean.isUnPay()) {
                tv_payTitle.setText("应付金额:");
            } else {
                tv_payTitle.setText("实付金额:");
            }

            // 只需要在itemview最低端圆角即可「价格类型」
            if (item.isPriceRoundConer()) {
                helper.getConvertView().setBackgroundResource(R.drawable.radius_shape_shopping_item_v2);
            } else {
                // The else branch resets the background to white so that a recycled view does not
                // keep the rounded drawable.
                helper.getConvertView().setBackgroundColor(Color.parseColor("#ffffff"));
            }
        } else if (helper.getItemViewType() == 4) {
            ShoppingMyOrderListData.MyOrderBean orderBean = item.getMyOrderBean();

            TextView bukaiInvoice = (TextView) helper.getView(R.id.bukaiInvoice);
            TextView tvLookInvoice = (TextView) helper.getView(R.id.tvLookInvoice);
            TextView tvSendEmail = (TextView) helper.getView(R.id.tvSendInvoice);
            // All three buttons start hidden, and the checks below reveal only the ones that
            // apply, so a recycled row never keeps buttons from an earlier order.
            bukaiInvoice.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(bukaiInvoice, View.GONE);
            tvLookInvoice.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tvLookInvoice, View.GONE);
            tvSendEmail.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tvSendEmail, View.GONE);

            if (orderBean == null) {
                return;
            }
            //优先展示补开发票按钮
            if ((orderBean.getInvoiceInfo() == null || TextUtils.isEmpty(orderBean.getInvoiceInfo().getReceiverEmail())) && orderBean.isShowApplyInvoice()) {
                // The reissue button appears when the order allows applying and there is no
                // invoice info or no receiver email. This check is independent of the one below,
                // so it can appear alongside the look and send buttons.
                bukaiInvoice.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(bukaiInvoice, View.VISIBLE);
                helper.addOnClickListener(R.id.bukaiInvoice);
                bukaiInvoice.setTag(orderBean);
            }
            // Both buttons are clickable and carry the order bean. The look button is gray and the
            // send button orange.
            if (orderBean.isInvoiceOpenOk() && orderBean.getInvoiceInfo() != null) {    //发票已经开好且有发票详情
                tvLookInvoice.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(tvLookInvoice, View.VISIBLE);
                tvSendEmail.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(tvSendEmail, View.VISIBLE);
                helper.addOnClickListener(R.id.tvLookInvoice);
                tvLookInvoice.setTag(orderBean);
                tvLookInvoice.setBackgroundResource(R.drawable.shopping_button_border_gray);
                tvLookInvoice.setTextColor(Color.parseColor("#888888"));

                tvLookInvoice.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(tvLookInvoice, View.VISIBLE);
                helper.addOnClickListener(R.id.tvSendInvoice);
                tvSendEmail.setTag(orderBean);
                tvSendEmail.setBackgroundResource(R.drawable.shopping_button_border_orange);
                tvSendEmail.setTextColor(Color.parseColor("#ffac2d"));
            } else {
                //已冲红
                if (orderBean.isInvoiceChonghong()) {
                    // Both buttons are shown in light gray and still get click listeners, but
                    // their tags are null, so onItemChildClick_InvoiceLook and
                    // onItemChildClick_SendEmail return without acting.
                    tvLookInvoice.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(tvLookInvoice, View.VISIBLE);
                    tvSendEmail.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(tvSendEmail, View.VISIBLE);

                    tvLookInvoice.setBackgroundResource(R.drawable.shopping_button_border_gray);
                    tvLookInvoice.setTextColor(Color.parseColor("#bbbbbb"));
                    helper.addOnClickListener(R.id.tvLookInvoice);
                    tvLookInvoice.setTag(null);

                    tvSendEmail.setBackgroundResource(R.drawable.shopping_button_border_gray);
                    tvSendEmail.setTextColor(Color.parseColor("#bbbbbb"));
                    helper.addOnClickListener(R.id.tvSendInvoice);
                    tvSendEmail.setTag(null);
                }else{
                //未开票 or 开票失败
                    tvLookInvoice.setTag(null);
                    // Neither button was revealed in this case; clearing the tags makes sure a
                    // stale bean from an earlier binding cannot trigger navigation.
                    tvSendEmail.setTag(null);
                }
            }
        }
    }


    /**
     * 内部item点击响应事件
     */
    public BaseAdapterOnItemClickListener<ShoppingOrderListMultiItem> innerItemListener = new BaseAdapterOnItemClickListener<ShoppingOrderListMultiItem>() {

        // A row tap calls the base handler first, then routes through the order bean tagged on the
        // row view in convert.
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            super.onItemClick(adapter, view, position);
            onItemClick_ItemView(view);
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            super.onItemChildClick(adapter, view, position);
            // Only child views registered with addOnClickListener in convert reach this method,
            // and the view id selects the handler.
            if (view.getId() == R.id.tvSendInvoice) {
                onItemChildClick_SendEmail(view);
            } else if (view.getId() == R.id.tvLookInvoice) {
                onItemChildClick_InvoiceLook(view);
            } else if (view.getId() == R.id.bukaiInvoice) {
                onItemChildClick_BukaiInvoice(view);
            }
        }
    };

    /**
     * 售后相关订单跳售后进度详情，其他订单跳订单详情
     */
    private void onItemClick_ItemView(View view) {
        // This tag is the order bean set on the row view in convert; a null tag means no
        // navigation.
        ShoppingMyOrderListData.MyOrderBean orderBean = (ShoppingMyOrderListData.MyOrderBean) view.getTag();
        if (orderBean == null) {
            return;
        }
        //售后中、售后完成、售后关闭的订单跳售后进度详情
        boolean isOrderItem = orderBean.isSaleAfterIng() || orderBean.isSaleAfterClosed() || orderBean.isSaleAfterOK();
        //售后中的订单
        if (isOrderItem) {
            // Orders in after-sale progress, closed after-sale or finished after-sale open the
            // progress page with the refund number and refund type. All others open order detail
            // by trade number.
            ShoppingSaleAfterProgressDetailActivity.startActivity(mContext,
                    orderBean.getRefundNo(), orderBean.getRefundType());
        } else {
            ShoppingOrderDetailActivity.startActivity(mContext, orderBean.getTradeNo());
        }
    }

    /**
     * 接收发票到邮件
     */
    private void onItemChildClick_SendEmail(View view) {
        if (view == null || view.getTag() == null) {
            return;
        }
        ShoppingMyOrderListData.MyOrderBean orderBean = (ShoppingMyOrderListData.MyOrderBean) view.getTag();
        if (orderBean == null || TextUtils.isEmpty(orderBean.getTradeNo())) {
            return;
        }
        // Without invoice info, the dialog receives an empty string in place of an email address.
        String emailAddress = "";
        if (orderBean.getInvoiceInfo() != null) {
            emailAddress = orderBean.getInvoiceInfo().getReceiverEmail();
        }
        // mContext must be an Activity, or this cast throws.
        ShoppingInvoiceEmailDialog.popInvoiceDialog(orderBean.getTradeNo(), emailAddress, (Activity) mContext);
    }

    /**
     * 查看发票
     */
    private void onItemChildClick_InvoiceLook(View view) {
        // A null tag, set in convert for the light-gray and not-issued states, makes the tap do
        // nothing.
        if (view.getTag() != null) {
            ShoppingMyOrderListData.MyOrderBean orderBean = (ShoppingMyOrderListData.MyOrderBean) view.getTag();
            if (orderBean == null || TextUtils.isEmpty(orderBean.getTradeNo())) {
                return;
            }
            ShoppingInvoiceDetailActivity.startActivity(mContext, orderBean.getTradeNo());
        }
    }

    /**
     * 补开发票
     */
    private void onItemChildClick_BukaiInvoice(View view) {
        if (view == null || view.getTag() == null) {
            return;
        }
        ShoppingMyOrderListData.MyOrderBean orderBean = (ShoppingMyOrderListData.MyOrderBean) view.getTag();
        if (orderBean == null || TextUtils.isEmpty(orderBean.getTradeNo())) {
            return;
        }

        // Opens the reissue dialog with only the trade number; the last two arguments are passed
        // as null.
        ShoppingInvoiceDialog.popCouponDialog((Activity) mContext, orderBean.getTradeNo(), null, null);
    }
}
