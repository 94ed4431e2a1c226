/*
 * Renders a shopping order list in which each order is spread over several rows of a multi-type
 * list: a header row (type 0), one row per SKU (type 1), a price summary row (type 2 or 5) and an
 * action row (type 3). Each row is built from a ShoppingOrderListMultiItem that carries the same
 * order bean. convert binds each row by its view type and stores the bean, the item or the SKU in
 * view tags. The public innerItemListener and the per-button listeners set in convert read those
 * tags back and open detail, invoice, logistics, share, payment or after-sale flows. Successful
 * cancel or revoke requests change the bean's status and post notifyDataSetChanged, while
 * confirm-receipt asks the owning screen to reload; most actions also report a click key to
 * belongFragment.
 */
package com.ks.kaishustory.pages.shopping.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.physical_ecommerce.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.shopping.ShoppingMyOrderListData;
import com.ks.kaishustory.bean.shopping.ShoppingOrderCreateResultBean;
import com.ks.kaishustory.bean.shopping.ShoppingOrderDetailSku;
import com.ks.kaishustory.bean.shopping.ShoppingOrderListMultiItem;
import com.ks.kaishustory.bean.shopping.ShoppingPublicUseBeanString;
import com.ks.kaishustory.kspay.shopping.ShoppingKsPayManager;
import com.ks.kaishustory.kspay.utils.ShoppingTuanOrderUtil;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.pages.shopping.ShoppingExpressDetailActivity;
import com.ks.kaishustory.pages.shopping.ShoppingInvoiceDetailActivity;
import com.ks.kaishustory.pages.shopping.ShoppingOrderDetailActivity;
import com.ks.kaishustory.pages.shopping.ShoppingSaleAfterProgressDetailActivity;
import com.ks.kaishustory.pages.shopping.presenter.IShoppingOrderAndRefund;
import com.ks.kaishustory.pages.shopping.shoppingcustomview.ShoppingOrderListTagTextView;
import com.ks.kaishustory.pages.shopping.shoppingdialog.ShoppingCancelOrderDialog;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.ShoppingCommonUtils;
import com.ks.kaishustory.utils.ShoppingDialogFactory;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.share.CommonShareCleanUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * 订单列表
 */
public class ShoppingMyOrderListAdapter extends BaseMultiItemQuickAdapter<ShoppingOrderListMultiItem,BaseViewHolder> {

    /**
     * Type passed to the constructor and kept as given.
     */
    private int mType;
    /**
     * Owning screen. It receives click reports as a trade number, a cycle flag and an action key
     * through button_click_PT, and it is asked through notifyFresh to reload after a receipt is
     * confirmed.
     */
    IShoppingOrderAndRefund belongFragment;
    /**
     * Passes null data to the base adapter, so the list starts empty until data is set. Each
     * addItemType call maps an item type value to a row layout, so the type each
     * ShoppingOrderListMultiItem reports must be one of 0, 1, 2, 3 or 5, matching the branches in
     * convert.
     */
    public ShoppingMyOrderListAdapter(IShoppingOrderAndRefund belongFragment, int type){
        super(null);
        this.belongFragment = belongFragment;
        mType = type;

        addItemType(0, R.layout.shopping_order_list_item_layout_title);
        addItemType(1, R.layout.shopping_order_list_item_layout_sku);
        addItemType(2, R.layout.shopping_order_list_item_layout_price);
        // Type 5 is a second price layout. convert binds only the totals and background for it,
        // with no share or invoice controls.
        addItemType(5, R.layout.shopping_order_list_item_layout_price_canrefund);
        addItemType(3, R.layout.shopping_order_list_item_layout_opration);
    }



    /**
     * Handles whole-row clicks and child-view clicks from the base adapter. Each handler calls the
     * superclass first and then dispatches on the view it was given.
     */
    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            super.onItemClick(adapter, view, position);
            onItemClick_ItemView(view);
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            super.onItemChildClick(adapter, view, position);
            // Dispatches on the id of the clicked child. Ids not listed here, such as the
            // action-row buttons, get no handling from this listener.
            if(view.getId() == R.id.order_group_share_btn){
                onItemChildClick_OrderGroupShareBtn(view);
            }else if(view.getId() == R.id.tv_invoice_look){
                onItemChildClick_InvoiceLook(view);
            }else if(view.getId() == R.id.tv_can_opration){
                // SKU-row operation button. The shared static handler reads the tags set in
                // convert: the bean's common-order form as the default tag and the SKU under
                // R.id.shopping_sku.
                ShoppingOrderDetailAdapter.onItemChildClick_Opration(mContext, view);
            }
        }
    };

    /**
     * Reads the order bean that convert stores as the tag of every row's convert view, so a tap on
     * any row of an order ends up here. Orders in any of the three after-sale states open the
     * progress page by refund number and refund type. All other orders open the order detail page
     * by trade number.
     */
    private void onItemClick_ItemView(View view){
        ShoppingMyOrderListData.MyOrderBean data = (ShoppingMyOrderListData.MyOrderBean) view.getTag();
        if(data == null)
            return;

        if(data.isSaleAfterIng() || data.isSaleAfterClosed() || data.isSaleAfterOK()){
            ShoppingSaleAfterProgressDetailActivity.startActivity(mContext, data.getRefundNo(), data.getRefundType());
        }else{
            ShoppingOrderDetailActivity.startActivity(mContext, data.getTradeNo());
        }
    }

    /**
     * Unlike the other handlers, the tag here is the whole multi item, which convert sets on the
     * share button, not the bean. Nothing happens unless the item, its bean and its SKU are all
     * present. The "share_friend" click is reported before the share content is built.
     */
    private void onItemChildClick_OrderGroupShareBtn(View view){
        ShoppingOrderListMultiItem item = (ShoppingOrderListMultiItem) view.getTag();
        if(item == null)
            return;

        ShoppingMyOrderListData.MyOrderBean data = item.getMyOrderBean();
        ShoppingOrderDetailSku sku = item.getmSku();
        if(sku == null || data == null)
            return;

        if(belongFragment != null){
            belongFragment.button_click_PT(data.getTradeNo(),false,"share_friend");
        }

        // If the URL helper throws UnsupportedEncodingException, the stack trace is printed and
        // shareLink stays null. That null is then passed to the share dialog as is.
        String shareLink = null;
        try {
            shareLink = HttpRequestHelper.getH5GroupBookingShareRequestUrl(sku.getProductId(), "", ""+data.getGroupId());
        }catch (UnsupportedEncodingException e){

            e.printStackTrace();
        }
        // Title is fixed text followed by the SKU price after
        // ShoppingCommonUtils.stripTrailingZeros, then the SKU name and the product subtitle
        // joined with no separator between them.
        String title = "【仅剩1个名额】 我" + ShoppingCommonUtils.stripTrailingZeros(sku.getPrice())+"元拼了 "+sku.getSkuName()+sku.getProductSubName();
        String text = sku.getProductSubName();
        // The adapter's context is cast to Activity below, so this adapter must be created with an
        // Activity context or the cast throws ClassCastException.
        UMImage umImage = new UMImage(mContext, sku.getImageUrl());

        ShoppingDialogFactory.showShoppingGroupBookingShareDialog(
                (Activity) mContext,
                data.getGroupId(),
                "group_booking",
                shareLink,
                title,
                text,
                "",umImage,
                "", CommonShareCleanUtils.ShortType.TYPE_COMMON,
                SHARE_MEDIA.WEIXIN
        );
    }

    /**
     * The invoice button's tag is the bean only when the invoice is issued. In the 冲红 state
     * convert sets the tag to null, so a click in that state returns here without opening
     * anything.
     */
    private void onItemChildClick_InvoiceLook(View view){
        if(view.getTag() == null)
            return;

        ShoppingMyOrderListData.MyOrderBean data = (ShoppingMyOrderListData.MyOrderBean) view.getTag();
        if(data == null || TextUtils.isEmpty(data.getTradeNo()))
            return;

        ShoppingInvoiceDetailActivity.startActivity(mContext, data.getTradeNo());
    }

    /**
     * Binds one row by its view type. Items without an order bean are skipped entirely. position
     * is captured as final so the action-row listeners can pass it on.
     */
    @Override
    protected void convert(BaseViewHolder helper, ShoppingOrderListMultiItem item, final int position) {
        if(item.getMyOrderBean() == null)
            return;

        // Every row type gets the bean as its convert-view tag, and onItemClick_ItemView reads it
        // from there.
        helper.getConvertView().setTag(item.getMyOrderBean());


        if(helper.getItemViewType() == 0){
            // header
            ShoppingMyOrderListData.MyOrderBean myOrderListData = item.getMyOrderBean();

            TextView tvOrderNo = (TextView) helper.getView(R.id.tvOrderNo);
            TextView tvStatus = (TextView) helper.getView(R.id.tvStatus);

            int status = myOrderListData.getStatus();
            // Status values 110, 120 and 130 make the header show the refund number. Any other
            // status shows the trade number.
            if(status == 110 ||
                    status == 120 ||
                    status == 130){
                // 售后
                tvOrderNo.setText("售后单号："+myOrderListData.getRefundNo());
            }else{
                tvOrderNo.setText("订单编号："+myOrderListData.getTradeNo());
            }

            // Status text comes straight from the bean, whatever the numeric status is.
            tvStatus.setText(myOrderListData.getStatusStr());

        }else if(helper.getItemViewType() == 1){
            // sku
            if(item.getmSku() == null){
                // A SKU row without a SKU keeps only the row tag set above and is not bound
                // further.
                return;
            }

            // The button is hidden first because rows are recycled. Each branch below turns it on
            // only where it applies, so a label from an earlier binding cannot carry over.
            TextView tvCanOpration = helper.getView(R.id.tv_can_opration);
            tvCanOpration.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tvCanOpration, View.GONE);

            // A refund label takes priority. It applies only when the SKU has a refund number:
            // refund status 110 shows 售后中 and 120 shows 售后成功. Any other refund status leaves the
            // button hidden so the order-state checks below decide.
            if(!TextUtils.isEmpty(item.getmSku().getRefundNo())){
                if(item.getmSku().getRefundStatus() == 110){
                    tvCanOpration.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(tvCanOpration, View.VISIBLE);
                    tvCanOpration.setText("售后中");
                }else if(item.getmSku().getRefundStatus() == 120){
                    tvCanOpration.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(tvCanOpration, View.VISIBLE);
                    tvCanOpration.setText("售后成功");
                }
            }

            // Runs only when no refund label was shown. Unsent and awaiting-receipt orders show
            // 申请退款, and finished orders show 申请售后. In all three cases the SKU's
            // isShowApplyAfterSale must be true. Any other order state hides the button.
            if(tvCanOpration.getVisibility() != View.VISIBLE){
                if(item.getMyOrderBean().isUnSend()){
                        if(item.getmSku().isShowApplyAfterSale()){
                        // 未发货
                        tvCanOpration.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(tvCanOpration, View.VISIBLE);
                        tvCanOpration.setText("申请退款");
                    }
                }else if(item.getMyOrderBean().isUnReceiveGoods()){
                    if(item.getmSku().isShowApplyAfterSale()){
                        // 待收货
                        tvCanOpration.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(tvCanOpration, View.VISIBLE);
                        tvCanOpration.setText("申请退款");
                    }
                }else if(item.getMyOrderBean().isFinished()){
                    // 已结束
                    if(item.getmSku().isShowApplyAfterSale()){
                        tvCanOpration.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(tvCanOpration, View.VISIBLE);
                        tvCanOpration.setText("申请售后");
                    }
                }else{
                    tvCanOpration.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(tvCanOpration, View.GONE);
                }
            }

            // Both tags are set on every bind, even while the button is hidden, so the shared
            // operation handler always finds the current order and SKU.
            tvCanOpration.setTag(item.getMyOrderBean().toCommonOrder());
            tvCanOpration.setTag(R.id.shopping_sku, item.getmSku());

            // Runs after the checks above and overrides them. A virtual SKU with refund status 120
            // always shows 售后成功, even without a refund number, and its default tag is cleared to
            // null.
            if(item.getmSku().isFictitiousSKU() && item.getmSku().getRefundStatus() == 120){
                tvCanOpration.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(tvCanOpration, View.VISIBLE);
                tvCanOpration.setTag(null);
                tvCanOpration.setText("售后成功");
            }

            // Registers the button as a child click, so innerItemListener's tv_can_opration branch
            // receives it.
            helper.addOnClickListener(R.id.tv_can_opration);

            ShoppingOrderDetailSku data = item.getmSku();
            SimpleDraweeView productImage = (SimpleDraweeView) helper.getView(R.id.productImage);
            ShoppingOrderListTagTextView tagtitle = (ShoppingOrderListTagTextView) helper.getView(R.id.tagtitle);
            // The tag title view is given the whole item rather than just the SKU.
            tagtitle.setInfo(item);

            // 会员标签
            TextView shoppingMemberFlag = (TextView) helper.getView(R.id.shopping_member_flag);
            // Member tag shown only when the promotion text is non-empty. Otherwise it is hidden
            // explicitly, so a recycled row does not keep a previous tag.
            if(!TextUtils.isEmpty(data.getPromotionMemberTag())){
                shoppingMemberFlag.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(shoppingMemberFlag, View.VISIBLE);
                shoppingMemberFlag.setText(data.getPromotionMemberTag());
            }else{
                shoppingMemberFlag.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(shoppingMemberFlag, View.GONE);
            }

            TextView tvProductInfo = (TextView) helper.getView(R.id.tvProductInfo);
            TextView tvProductPrice = (TextView) helper.getView(R.id.tvProductPrice);
            TextView tvProductPriceRatio = (TextView) helper.getView(R.id.tvProductPriceRatio);

            // An empty image URL clears the image with a null URI instead of leaving the previous
            // picture in a recycled view.
            if (!TextUtils.isEmpty(data.getImageUrl())) {
                ImagesUtils.bindFresco(productImage, data.getImageUrl());
            } else {
                productImage.setImageURI((String) null);
            }
            // Spec and price are shown as given, with no currency sign added here.
            tvProductInfo.setText(data.getSkuSpec());
            tvProductPrice.setText(data.getPrice());
            // Quantity is shown as "x" followed by the count. For example, num 2 gives "x2".
            tvProductPriceRatio.setText("x" + data.getNum());
        }else if(helper.getItemViewType() == 2) {
            // price
            ShoppingMyOrderListData.MyOrderBean data = item.getMyOrderBean();

            // The share container and its button belong only to the type 2 layout.
            View orderGroupShareV = helper.getView(R.id.order_group_share_v);
            TextView orderGroupShareBtn = helper.getView(R.id.order_group_share_btn);

             /*团购是否显示分享按钮*/
            if (data.getOrderType() == 3 && data.getStatus() == 45) {
                orderGroupShareV.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(orderGroupShareV, View.VISIBLE);
            } else {
                orderGroupShareV.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(orderGroupShareV, View.GONE);
            }

            View orderInvoiceLookV = helper.getView(R.id.order_invoice_look);
            // Three invoice states. Issued gives an orange, clickable button tagged with the bean.
            // 冲红 gives a gray button whose click is registered but whose tag is null, so the click
            // does nothing. Otherwise the whole invoice area is hidden.
            if(data.isInvoiceOpenOk()){
                orderInvoiceLookV.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(orderInvoiceLookV, View.VISIBLE);
                helper.addOnClickListener(R.id.tv_invoice_look);
                helper.getView(R.id.tv_invoice_look).setTag(data);
                helper.getView(R.id.tv_invoice_look).setBackgroundResource(R.drawable.shopping_button_border_orange);
                ((TextView)helper.getView(R.id.tv_invoice_look)).setTextColor(Color.parseColor("#ffac2d"));

            }else if(data.isInvoiceChonghong()){
                orderInvoiceLookV.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(orderInvoiceLookV, View.VISIBLE);
                helper.getView(R.id.tv_invoice_look).setBackgroundResource(R.drawable.shopping_button_border_gray);
                ((TextView)helper.getView(R.id.tv_invoice_look)).setTextColor(Color.parseColor("#bbbbbb"));
                helper.addOnClickListener(R.id.tv_invoice_look);
                helper.getView(R.id.tv_invoice_look).setTag(null);
            }else{
                orderInvoiceLookV.setTag(null);
                orderInvoiceLookV.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(orderInvoiceLookV, View.GONE);
            }

            TextView tvProductTotal = (TextView) helper.getView(R.id.tvProductTotal);
            TextView tvPayMoney = (TextView) helper.getView(R.id.tvPayMoney);
            TextView tvTotalPriceTitle = (TextView) helper.getView(R.id.tvTotalPriceTitle);

            // Item count is the sum of every SKU's num, not the number of SKUs. For example, SKUs
            // with num 2 and 3 give 共5件商品. getSkuList must not return null, or the loop throws
            // NullPointerException.
            int totalCount = 0;
            for (ShoppingOrderDetailSku refund : data.getSkuList())
                totalCount += refund.getNum();
            tvProductTotal.setText(String.format("共%d件商品", totalCount));
            // Price text is prefixed with ¥ exactly as the bean gives it.
            tvPayMoney.setText("¥" + data.getPrice());

            // Unpaid orders are labelled with the amount due (应付). Every other state is labelled
            // with the amount paid (实付).
            if(data.isUnPay()){
                tvTotalPriceTitle.setText("应付金额:");
            }else{
                tvTotalPriceTitle.setText("实付金额:");
            }

            // set bg
            if(item.isPriceRoundConer()){
                helper.getConvertView().setBackgroundResource(R.drawable.radius_shape_shopping_item_v2);
            }else{
                helper.getConvertView().setBackgroundColor(Color.parseColor("#ffffff"));
            }

            // The tag is the multi item rather than the bean, matching the cast in
            // onItemChildClick_OrderGroupShareBtn.
            orderGroupShareBtn.setTag(item);
           helper.addOnClickListener(R.id.order_group_share_btn);

        }else if(helper.getItemViewType() == 5){
            // price
            ShoppingMyOrderListData.MyOrderBean data = item.getMyOrderBean();

            // Same count, price, title and background rules as type 2, without the share and
            // invoice controls.
            TextView tvProductTotal = (TextView) helper.getView(R.id.tvProductTotal);
            TextView tvPayMoney = (TextView) helper.getView(R.id.tvPayMoney);
            TextView tvTotalPriceTitle = (TextView) helper.getView(R.id.tvTotalPriceTitle);

            int totalCount = 0;
            for (ShoppingOrderDetailSku refund : data.getSkuList())
                totalCount += refund.getNum();
            tvProductTotal.setText(String.format("共%d件商品", totalCount));
            tvPayMoney.setText("¥" + data.getPrice());

            if(data.isUnPay()){
                tvTotalPriceTitle.setText("应付金额:");
            }else{
                tvTotalPriceTitle.setText("实付金额:");
            }

            // set bg
            if(item.isPriceRoundConer()){
                helper.getConvertView().setBackgroundResource(R.drawable.radius_shape_shopping_item_v2);
            }else{
                helper.getConvertView().setBackgroundColor(Color.parseColor("#ffffff"));
            }

        }else if(helper.getItemViewType() == 3){
            // opration
            ShoppingMyOrderListData.MyOrderBean myOrderBean = item.getMyOrderBean();
            // Both buttons are tagged with the bean and registered as child clicks. Each also gets
            // its own OnClickListener below that uses the captured bean directly.
            TextView tvLeftCancel = (TextView) helper.getView(R.id.tvLeftCancel);
            TextView tvRightPay = (TextView) helper.getView(R.id.tvRightPay);
            helper.addOnClickListener(R.id.tvLeftCancel);
            helper.addOnClickListener(R.id.tvRightPay);

            tvLeftCancel.setTag(myOrderBean);
            tvRightPay.setTag(myOrderBean);

            // Both buttons are made visible first, because the state branches only ever hide them.
            // A state that matches no branch leaves both visible with their text not set here.
            tvLeftCancel.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tvLeftCancel, View.VISIBLE);
            tvRightPay.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tvRightPay, View.VISIBLE);

            // States are checked in this order: awaiting receipt, unpaid, then the three
            // after-sale states. The first match sets both labels.
            if(myOrderBean.isUnReceiveGoods()){
                // 待收货
                tvLeftCancel.setText("查看物流");
                tvRightPay.setText("确认收货");

            }else if(myOrderBean.isUnPay()){
                // 待付款
                tvLeftCancel.setText("取消订单");
                tvRightPay.setText("立即付款");

            }else if(myOrderBean.isSaleAfterIng()){
                // In after-sale-in-progress, the revoke button on the left appears only when
                // isShowAfterSale is true. The progress button on the right always shows.
                if (myOrderBean.isShowAfterSale()) {//检查是否可以撤销售后
                    tvLeftCancel.setText("撤销售后");
                    tvLeftCancel.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(tvLeftCancel, View.VISIBLE);
                } else {
                    tvLeftCancel.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(tvLeftCancel, View.GONE);
                }
                tvRightPay.setText("售后进度");
            }else if(myOrderBean.isSaleAfterClosed()){
                // Closed and completed after-sale both leave a single left button that opens the
                // after-sale query.
                tvLeftCancel.setText("售后查询");
                tvRightPay.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(tvRightPay, View.GONE);
            }else if(myOrderBean.isSaleAfterOK()){
                tvLeftCancel.setText("售后查询");
                tvRightPay.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(tvRightPay, View.GONE);
            }

            // Maps the left button to an action based on the order state. Every exit path,
            // including the early return, pairs onClickEventEnter with onClickEventExit.
            tvLeftCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    VdsAgent.onClick(this, v);
                    if(myOrderBean == null) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }

                    // Checks unpaid before awaiting receipt, the reverse of the labelling order
                    // above. The actions match the labels: cancel, logistics, revoke after-sale,
                    // and the progress page for closed or completed after-sale.
                    if(myOrderBean.isUnPay()){
                        tvLeftClickCancleOrder(myOrderBean, position);
                    }else if(myOrderBean.isUnReceiveGoods()){
                        tvLeftClickExpress(myOrderBean, position);
                    }else if(myOrderBean.isSaleAfterIng()){
                        cancleSaleAfter(mContext, myOrderBean);
                    }else if(myOrderBean.isSaleAfterClosed()){
                        ShoppingSaleAfterProgressDetailActivity.startActivity(mContext, myOrderBean.getRefundNo(),myOrderBean.getRefundType());
                    }else if(myOrderBean.isSaleAfterOK()){
                        ShoppingSaleAfterProgressDetailActivity.startActivity(mContext, myOrderBean.getRefundNo(),myOrderBean.getRefundType());
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            // Maps the right button by order state: unpaid pays, awaiting receipt confirms
            // receipt, and after-sale in progress opens the progress page and reports
            // "sales_progress". Closed and completed after-sale hide this button, so they have no
            // branch.
            tvRightPay.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    VdsAgent.onClick(this, v);
                    if(myOrderBean == null) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }

                    if(myOrderBean.isUnPay()){
                        tvRightClickPay(myOrderBean, position);
                    }else if(myOrderBean.isUnReceiveGoods()){
                        tvRightClickConfirmReceipt(myOrderBean, position);
                    }else if(myOrderBean.isSaleAfterIng()){
                        ShoppingSaleAfterProgressDetailActivity.startActivity(mContext, myOrderBean.getRefundNo(),myOrderBean.getRefundType());
                        if(belongFragment != null){
                            belongFragment.button_click_PT(myOrderBean.getTradeNo(), myOrderBean.isCycle(),"sales_progress");
                        }
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
    }
}



    /**
     * 待付款取消
     */
    private void tvLeftClickCancleOrder(final ShoppingMyOrderListData.MyOrderBean tagOrderBean, final int position){
        // Opens the cancel dialog for the trade number. All list changes happen in the callback
        // passed to the dialog.
        if(tagOrderBean == null)
            return;

        /**
         * 取消订单
         */
        ShoppingCancelOrderDialog.popCouponDialog((Activity) mContext, tagOrderBean.getTradeNo(), new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                if(tagOrderBean == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }

                // Sets the bean's status to 99 and removes the entry at position, the position
                // convert received for this action row.
                tagOrderBean.setStatus(99);
                List<ShoppingOrderListMultiItem> data = getData();
                if(data != null)
                    data.remove(position);

                // Uses a Handler created on the calling thread's looper, so the refresh runs after
                // this click callback has returned.
                new Handler().post(new Runnable(){
                    public void run() {
                        notifyDataSetChanged();
                    }
                });

                // Reports "close_order" after the local list has been changed.
                if(belongFragment != null){
                    belongFragment.button_click_PT(tagOrderBean.getTradeNo(), tagOrderBean.isCycle(),"close_order");
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    /**
     * 到物流页面
     * @param myOrderBean
     * @param position
     */
    private void tvLeftClickExpress(ShoppingMyOrderListData.MyOrderBean myOrderBean, final int position){
        // Opens the logistics page for the trade number with an empty second argument, then
        // reports "check_Logistics".
        if(myOrderBean == null)
            return;

        ShoppingExpressDetailActivity.startActivity(mContext, myOrderBean.getTradeNo(), "");

        if(belongFragment != null){
            belongFragment.button_click_PT(myOrderBean.getTradeNo(), myOrderBean.isCycle(),"check_Logistics");
        }
    }

    /**
     * 撤销售后
     * @param myOrderBean
     */
    private void cancleSaleAfter(Context context, final ShoppingMyOrderListData.MyOrderBean myOrderBean) {
        // Does nothing without a context or a bean. The "after_sale" click is reported before the
        // dialog appears, so it is sent even if the user backs out.
        if(context == null)
            return;
        if(myOrderBean == null){
            return;
        }

        if (belongFragment != null) {
            belongFragment.button_click_PT(myOrderBean.getTradeNo(), myOrderBean.isCycle(), "after_sale");
        }

        // Builds a centered, wrap-content, cancelable dialog with a transparent background from
        // the comment_delete_dialog layout. The layout's texts are replaced below.
        ViewHolder holder = new ViewHolder(R.layout.comment_delete_dialog);
        final DialogPlus dialog = DialogPlus.newDialog(context)
                .setContentHolder(holder)
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.CENTER)
                .setOnDismissListener(null)
                .setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(true)
                .setBackgroundColorResId(R.color.transparent).create();
        TextView deleteTipTv = (TextView) dialog.findViewById(R.id.comment_delete_tip_tv);
        deleteTipTv.setText("是否确认撤销售后？");

        // The layout's delete button is relabelled 取消 and only dismisses the dialog. The layout's
        // cancel button is relabelled 确定 and performs the revoke.
        TextView deleteTv = (TextView) dialog.findViewById(R.id.comment_delete_del_btn);
        deleteTv.setText("取消");
        deleteTv.setTextColor(Color.parseColor("#ff4285f4"));

        TextView cancelTv = (TextView) dialog.findViewById(R.id.comment_delete_cancel_btn);
        cancelTv.setText("确定");
        cancelTv.setTextColor(Color.parseColor("#ff4285f4"));

        deleteTv.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if (dialog != null)
                dialog.dismiss();
        });
        // Confirm dismisses the dialog first, then sends the revoke request with the bean's refund
        // number.
        cancelTv.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if (dialog != null)
                dialog.dismiss();

            ShoppingHttpRequestHelper.shoppingTradeRefundCancel(myOrderBean.getRefundNo(), new StringCallbackRequestCall<ShoppingPublicUseBeanString>(){

                @Override
                public PublicUseBean onResponse(ShoppingPublicUseBeanString response) {
                    // Success requires a non-null response, errCode 0 and a true result flag. Only
                    // then is the toast shown and the bean changed.
                    if(response != null && response.errCode() == 0 && response.result().isFlag()){
                        ToastUtil.showCenterToast("撤销售后成功");
                        if(myOrderBean == null)
                            return super.onResponse(response);

                        // Status 130 is one of the values the header treats as after-sale, so the
                        // row keeps showing the refund number after the refresh.
                        myOrderBean.setStatus(130);

                        new Handler().post(new Runnable(){
                            public void run() {
                                notifyDataSetChanged();
                            }
                        });
                    }
                    // super.onResponse is returned on every path, whether the request succeeded or
                    // not.
                    return super.onResponse(response);
                }
            });
        });
        dialog.show();
    }

    /**
     * 立即支付
     * @param myOrderBean
     * @param position
     */
    private void tvRightClickPay(ShoppingMyOrderListData.MyOrderBean myOrderBean, final int position){
        // Rebuilds a ShoppingOrderCreateResultBean from the list bean so an existing order can go
        // through the normal payment flow.
        if(myOrderBean == null)
            return;

        ShoppingOrderCreateResultBean orderCreatedBean = new ShoppingOrderCreateResultBean();
        orderCreatedBean.setTradeNo(myOrderBean.getTradeNo());
        orderCreatedBean.setOrderType(myOrderBean.getOrderType());
        // Price is parsed only when the text is non-empty. For example, "59.9" becomes 59.9.
        // Non-numeric text makes Double.parseDouble throw NumberFormatException.
        if(!TextUtils.isEmpty(myOrderBean.getPrice()))
            orderCreatedBean.setPrice(Double.parseDouble(myOrderBean.getPrice()));

        // Group-buy orders register their trade number with ShoppingTuanOrderUtil before payment
        // starts.
        if(myOrderBean.isTuanOrder()){
            ShoppingTuanOrderUtil.setTradeNoInfo(myOrderBean.getTradeNo(), true, false);
        }

        // Casts the context to Activity. "pay_now" is reported right after payment starts, without
        // waiting for the payment result.
        ShoppingKsPayManager.getKsPayManager().payForShoppingProduct((Activity) mContext, false,orderCreatedBean);
        if(belongFragment != null){
            belongFragment.button_click_PT(myOrderBean.getTradeNo(), myOrderBean.isCycle(),"pay_now");
        }
    }

    /**
     * 确认收货
     * @param myOrderBean
     * @param position
     */
    private void tvRightClickConfirmReceipt(ShoppingMyOrderListData.MyOrderBean myOrderBean, final int position){
        // Shows the confirm dialog and reports "confirm_receipt" at once, whether or not the user
        // goes on to confirm.
        if(myOrderBean == null)
            return;

        confirmReceiceDialog(mContext, myOrderBean);
        if(belongFragment != null){
            belongFragment.button_click_PT(myOrderBean.getTradeNo(), myOrderBean.isCycle(),"confirm_receipt");
        }
    }

    /**
     * 确认收货对话框
     * @param myOrderBean
     */
    private void confirmReceiceDialog(Context context, final ShoppingMyOrderListData.MyOrderBean myOrderBean) {
        // Uses the same dialog layout as the revoke flow, with the same relabelled buttons: 取消
        // dismisses and 确定 confirms.
        if(context == null)
            return;

        ViewHolder holder = new ViewHolder(R.layout.comment_delete_dialog);
        final DialogPlus dialog = DialogPlus.newDialog(context)
                .setContentHolder(holder)
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.CENTER)
                .setOnDismissListener(null)
                .setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(true)
                .setBackgroundColorResId(R.color.transparent).create();
        TextView deleteTipTv = (TextView) dialog.findViewById(R.id.comment_delete_tip_tv);
        deleteTipTv.setText("是否确认收货？");

        TextView deleteTv = (TextView) dialog.findViewById(R.id.comment_delete_del_btn);
        deleteTv.setText("取消");
        deleteTv.setTextColor(Color.parseColor("#ff4285f4"));

        TextView cancelTv = (TextView) dialog.findViewById(R.id.comment_delete_cancel_btn);
        cancelTv.setText("确定");
        cancelTv.setTextColor(Color.parseColor("#ff4285f4"));

        deleteTv.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if (dialog != null)
                dialog.dismiss();
        });
        cancelTv.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if (dialog != null)
                dialog.dismiss();

            // Sends the trade number and the order type, converted to a string, to the receive
            // endpoint.
            ShoppingHttpRequestHelper.shoppingTradeOrderReceive(myOrderBean.getTradeNo(), String.valueOf(myOrderBean.getOrderType()), new StringCallbackRequestCall<ShoppingPublicUseBeanString>(){

                @Override
                public PublicUseBean onResponse(ShoppingPublicUseBeanString response) {
                    // Uses the same success test as the revoke flow: non-null response, errCode 0
                    // and a true result flag.
                    if(response != null && response.errCode() == 0 && response.result().isFlag()){
                        ToastUtil.showCenterToast("确认收货成功");
                        // Unlike the cancel and revoke flows, the bean is not edited locally. The
                        // owning screen is asked to reload the whole list instead.
                        belongFragment.notifyFresh();
                    }
                    return super.onResponse(response);
                }
            });
        });
        dialog.show();

    }


}
