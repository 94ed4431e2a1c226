/*
 * Binds one shopping order's detail into a multi-type RecyclerView list. Each
 * ShoppingOrderDetailShowItem carries an item type that picks one of ten registered layouts, and
 * convert sends it to a matching set…UI method that fills the views and stores beans as view tags.
 * Clicks work in two steps: binding attaches tags and registers child ids, then innerItemListner
 * reads those tags back to open refund, after-sale, invoice, product or sub-order screens and to
 * report clicks to the hosting activity. A group-buy countdown and the trade status bar hold
 * timers that destroy stops. isCycleSubOrder, given at construction or through setCycleSubOrder,
 * hides prices and several info rows while rows are bound.
 */
package com.ks.kaishustory.pages.shopping.adapter;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.SystemClock;
import android.support.constraint.Group;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.physical_ecommerce.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.shopping.ShoppingCommonOrder;
import com.ks.kaishustory.bean.shopping.ShoppingOrderDetailBean;
import com.ks.kaishustory.bean.shopping.ShoppingOrderDetailShowItem;
import com.ks.kaishustory.bean.shopping.ShoppingOrderDetailSku;
import com.ks.kaishustory.event.ShoppingOrderNeedFreshEvent;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.pages.shopping.ShoppingAskForSaleAfterAndRefundActivity;
import com.ks.kaishustory.pages.shopping.ShoppingInvoicePdfActivity;
import com.ks.kaishustory.pages.shopping.ShoppingOrderDetailActivity;
import com.ks.kaishustory.pages.shopping.ShoppingProductDetailActivity;
import com.ks.kaishustory.pages.shopping.ShoppingSaleAfterProgressDetailActivity;
import com.ks.kaishustory.pages.shopping.ShoppingSubOrderDetailActivity;
import com.ks.kaishustory.pages.shopping.presenter.IShoppingButtonClick;
import com.ks.kaishustory.pages.shopping.shoppingcustomview.ShoppingOrderDetailStatusBar;
import com.ks.kaishustory.pages.shopping.shoppingcustomview.ShoppingOrderDetailStatusBarTopMost;
import com.ks.kaishustory.pages.shopping.shoppingcustomview.ShoppingOrderListTagTextView;
import com.ks.kaishustory.pages.shopping.shoppingdialog.ShoppingInvoiceDialog;
import com.ks.kaishustory.pages.shopping.shoppingdialog.ShoppingInvoiceEmailDialog;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CalculateTools;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.sobot.chat.utils.SobotChatManager;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.MessageFormat;
import java.util.concurrent.TimeUnit;

/**
 * Adapter-wide state is the last status bar bound, one running group countdown and the end time
 * remembered for it. One instance therefore tracks a single countdown at a time, and a later group
 * row replaces the earlier one.
 */
public class ShoppingOrderDetailAdapter extends BaseMultiItemQuickAdapter<ShoppingOrderDetailShowItem, BaseViewHolder> {

    /**
     * Host context. Several paths cast it to Activity, KSAbstractActivity,
     * ShoppingOrderDetailActivity or IShoppingButtonClick, so the code relies on it being an
     * activity of all those types.
     */
    private Context mContext;
    /**
     * When true, goods rows hide unit and price, the info row skips the invoice entry and submit
     * time, and both status bars receive the flag together with their data.
     */
    private boolean isCycleSubOrder;

    /**
     * Currency prefix of the yuan sign plus a space. The two constants below add "+ " for freight
     * and "- " for discounts, so a coupon price of "5.00" shows as "- ¥ 5.00".
     */
    private static final String RMB_PREFIX_NORMAL = "\u00A5 ";
    private static final String RMB_PREFIX = "+ " + RMB_PREFIX_NORMAL;
    private static final String RMB_PREFIX_NEGATIVE = "- " + RMB_PREFIX_NORMAL;
    /**
     * Holds the ShoppingOrderDetailStatusBar bound most recently by setTradeStatusUI so that
     * destroy can stop its timer. Earlier bars are not tracked.
     */
    private ShoppingOrderDetailStatusBar statusBar;

    public ShoppingOrderDetailAdapter(Context context, boolean isCycleSubOrder) {
        // Passing null starts the adapter with no items. The order rows are supplied later through
        // the base adapter's data methods.
        super(null);
        mContext = context;
        this.isCycleSubOrder = isCycleSubOrder;

        // Converted to pixels once here. convert later pulls the row at position 1 up by this
        // amount so that it overlaps the first row.
        mMarginTopFirstView =  context.getResources().getDimension(R.dimen.ks_dp_30);

        // Each number is an item type tied to one layout. convert switches on the same numbers, so
        // a new type has to be added both here and in that switch.
        addItemType(11, R.layout.item_shopping_order_detail_top_trade_status_adapter_topmost);
        addItemType(1, R.layout.item_shopping_order_detail_top_trade_status_adapter);
        addItemType(2, R.layout.item_shopping_order_detail_title);
        addItemType(6, R.layout.item_shopping_order_detail_title_cycle);
        addItemType(3, R.layout.item_shopping_order_detail_goods);
        addItemType(7, R.layout.item_shopping_order_detail_goods_cycle);
        addItemType(9, R.layout.item_shopping_order_detail_goods_group);
        addItemType(4, R.layout.item_shopping_order_detail_price);
        addItemType(10, R.layout.item_shopping_order_invoice);
        addItemType(5, R.layout.item_shopping_order_detail_ext);
    }

    /**
     * Field initializers run before the constructor body even though this one is declared after
     * it, so the value set in the constructor is the one that stands.
     */
    private float mMarginTopFirstView = 0.0f;

    /**
     * Handles the per-sku operation button. The order comes from the view's plain tag and the sku
     * from the tag keyed R.id.shopping_sku, both set in setOrderGoodsUI. The action is chosen by
     * the button's current text. A null view or a missing tag ends the method without doing
     * anything.
     */
    public static void onItemChildClick_Opration(Context context, View view) {
        if (view == null) {
            return;
        }
        TextView tv = (TextView) view;
        ShoppingCommonOrder shoppingOrderDetailBean = (ShoppingCommonOrder) view.getTag();
        if (shoppingOrderDetailBean == null) {
            return;
        }
        ShoppingOrderDetailSku sku = (ShoppingOrderDetailSku) tv.getTag(R.id.shopping_sku);
        if (sku == null) {
            return;
        }
        // Refund text: when the order is awaiting receipt, the request goes to the after-sale
        // form; otherwise it goes to the refund form. Both forms get the trade number, sku id and
        // order item id as strings.
        if ("申请退款".equals(tv.getText().toString())) {
            if (shoppingOrderDetailBean.isUnReceiveGoods()) {
                ShoppingAskForSaleAfterAndRefundActivity.startActivityByService(context, shoppingOrderDetailBean.getTradeNo(), String.valueOf(sku.getSkuId()), String.valueOf(sku.getOrderItemId()));
                // This analytics callback requires the context to implement IShoppingButtonClick.
                // The event name tells after-sale apart from refund.
                IShoppingButtonClick shoppingSuccesBottomAnalyseListener = ((IShoppingButtonClick)context);
                if (shoppingSuccesBottomAnalyseListener != null) {
                    shoppingSuccesBottomAnalyseListener.button_click_PT("to_after_sale", "");
                }
            } else {
                ShoppingAskForSaleAfterAndRefundActivity.startActivityByRefund(context, shoppingOrderDetailBean.getTradeNo(), String.valueOf(sku.getSkuId()), String.valueOf(sku.getOrderItemId()));
                IShoppingButtonClick shoppingSuccesBottomAnalyseListener = ((IShoppingButtonClick)context);
                if (shoppingSuccesBottomAnalyseListener != null) {
                    shoppingSuccesBottomAnalyseListener.button_click_PT("to_refund", "");
                }
            }
        } else if ("申请售后".equals(tv.getText().toString())) {
            // After-sale text always opens the after-sale form, whatever the order state.
            ShoppingAskForSaleAfterAndRefundActivity.startActivityByService(context, shoppingOrderDetailBean.getTradeNo(), String.valueOf(sku.getSkuId()), String.valueOf(sku.getOrderItemId()));
            IShoppingButtonClick shoppingSuccesBottomAnalyseListener = ((IShoppingButtonClick)context);
            if (shoppingSuccesBottomAnalyseListener != null) {
                shoppingSuccesBottomAnalyseListener.button_click_PT("to_after_sale", "");
            }
        } else if ("售后中".equals(tv.getText().toString()) ||
                "售后成功".equals(tv.getText().toString())) {
            // Both in-progress and successful after-sale open the progress page for the sku's
            // refund number and type. Any other text, including an empty one, does nothing.
            ShoppingSaleAfterProgressDetailActivity.startActivity(context, sku.getRefundNo(), sku.getRefundType());
        }
    }

    /**
     * Routes clicks for rows bound by this adapter. Whole-row clicks go to
     * onSimpleItemClick_ItemView, and child clicks are dispatched by view id. A child id only
     * fires if the row registered it with addOnClickListener while binding.
     */
    public final BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            super.onSimpleItemClick(adapter, view, position);

            onSimpleItemClick_ItemView(view);
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // These ids match the ones registered in setInvoiceLayout (the three invoice buttons)
            // and setOrderGoodsUI (the operation and join-class buttons).
            if (view.getId() == R.id.tv_modify_invoice) {
                onItemChildClick_ModifyInvoice(view);
            } else if (view.getId() == R.id.tv_sendmail_invoice) {
                onItemChildClick_SendEmail(view);
            } else if (view.getId() == R.id.tv_look_invoice) {
                onItemChildClick_LookInvoice(view);
            } else if (view.getId() == R.id.tv_can_opration) {
                onItemChildClick_Opration(mContext, view);
            } else if (view.getId() == R.id.tv_joinclass && view.getTag() != null
                    && view.getTag() instanceof ShoppingOrderDetailSku) {
                // The instanceof check in the condition guards this cast. The class page URL is
                // the H5 target for joinGroup with the sku content id appended as productId.
                ShoppingOrderDetailSku skuBean = (ShoppingOrderDetailSku) view.getTag();
                if (skuBean == null) {
                    return;
                }
                // Reports join_class before opening the web page titled 我的班级 (my class).
                ShoppingOrderDetailActivity shoppingOrderDetailActivity = (ShoppingOrderDetailActivity) mContext;
                if (shoppingOrderDetailActivity != null) {
                    shoppingOrderDetailActivity.button_click_PT("join_class", "");
                }
                KsRouterHelper.commonWebView("我的班级", HttpRequestHelper.getFMXLYTargetH5Url("joinGroup") + "?productId=" + skuBean.getContentId(), 0, 1100);
            }
            // The base handler runs after the local dispatch for every child id, including ones
            // not handled above.
            super.onItemChildClick(adapter, view, position);
        }
    };

    /**
     * 虚拟商品跳转逻辑
     */
    private void fictitiousSKUJumpLogic(ShoppingOrderDetailSku sku) {
        // Sku kinds are checked in order and the first match wins. Story skus and micro-course
        // audio both open the VIP product detail by content id. Member cards open the member page,
        // and camp classes open the training camp by content id. Video and unmatched kinds do
        // nothing.
        if (sku.isStorySKU()) {
            CommonProductsBean productsBean = new CommonProductsBean();
            productsBean.setProductid((int) sku.getContentId());
            KsRouterHelper.vipProductDetail(productsBean, false, false, 0, "e_order_details");
        } else if (sku.isMemberCardSKU()) {
            //跳VIP会员详情
            KsRouterHelper.openMember("e_order_details");
        } else if (sku.isCampJoinClass()) {
            KsRouterHelper.trainingCampDetail(String.valueOf(sku.getContentId()), "e_order_details");
        } else if (sku.isWeikeAudio()) {
            CommonProductsBean productsBean = new CommonProductsBean();
            productsBean.setProductid((int) sku.getContentId());
            KsRouterHelper.vipProductDetail(productsBean, false, false, 0, "e_order_details");
        } else if (sku.isWeikeVideo()) {
            //微课视频：todo：如何跳转
        }
    }

    /**
     * The row's own tag picks the target. Goods rows are tagged with a sku and cycle rows with a
     * CycleInfoListBean. Rows tagged null, such as sub-items of an unpaid bundle order, ignore the
     * click.
     */
    private void onSimpleItemClick_ItemView(View view) {
        Object object = view.getTag();
        if (object == null) {
            return;
        }

        if (object instanceof ShoppingOrderDetailSku) {
            ShoppingOrderDetailSku sku = (ShoppingOrderDetailSku) object;
            // Virtual skus go through fictitiousSKUJumpLogic and send no analytics. Physical skus
            // open the product detail and report both the sku id and the product id.
            if (sku.isFictitiousSKU()) {
                fictitiousSKUJumpLogic(sku);
            } else {
                ShoppingProductDetailActivity.startActivity(mContext, sku.getProductId());

                ShoppingOrderDetailActivity shoppingOrderDetailActivity = (ShoppingOrderDetailActivity) mContext;
                if (shoppingOrderDetailActivity != null) {
                    shoppingOrderDetailActivity.content_click_PT(String.valueOf(sku.getSkuId()), String.valueOf(sku.getProductId()));
                }
            }
        } else if (object instanceof ShoppingOrderDetailBean.CycleInfoListBean) {
            ShoppingOrderDetailBean.CycleInfoListBean cycleInfoListBean = (ShoppingOrderDetailBean.CycleInfoListBean) object;
            // Opens the sub-order page for this delivery's trade number, passing true, and records
            // a child_order click.
            ShoppingSubOrderDetailActivity.startActivity(mContext, cycleInfoListBean.getTradeNo(), true);

            ShoppingOrderDetailActivity shoppingOrderDetailActivity = (ShoppingOrderDetailActivity) mContext;
            if (shoppingOrderDetailActivity != null) {
                shoppingOrderDetailActivity.button_click_PT("child_order", "");
            }
        }
    }

    /**
     * The tag is set only when setInvoiceLayout shows the modify button. While
     * isCanOperationApplyInvoice is false a toast blocks editing; otherwise the invoice dialog
     * opens with the current invoice info and this adapter.
     */
    private void onItemChildClick_ModifyInvoice(View view) {
        ShoppingOrderDetailBean shoppingOrderDetailBean = (ShoppingOrderDetailBean) view.getTag();
        if (shoppingOrderDetailBean != null) {
            if (!shoppingOrderDetailBean.isCanOperationApplyInvoice()) {
                ToastUtil.showCenterToast("当前订单正在售后中，请稍后查看");
            } else {
                //修改发票
                //mContext 只能是 Activity
                ShoppingInvoiceDialog.popCouponDialog((Activity) mContext, shoppingOrderDetailBean.getTradeNo(), shoppingOrderDetailBean.getInvoiceInfo(), this);
            }
        }
    }

    /**
     * Requests the invoice picture for the tagged order's trade number. A button left without a
     * tag does nothing.
     */
    private void onItemChildClick_LookInvoice(View view) {
        ShoppingOrderDetailBean shoppingOrderDetailBean = (ShoppingOrderDetailBean) view.getTag();
        if (shoppingOrderDetailBean != null) {
            ShoppingInvoicePdfActivity.requestInvoicePic(mContext, shoppingOrderDetailBean.getTradeNo());
        }
    }

    /**
     * An empty trade number opens no dialog. The receiver email pre-fills the dialog when invoice
     * info exists; otherwise an empty string is passed.
     */
    private void onItemChildClick_SendEmail(View view) {
        ShoppingOrderDetailBean shoppingOrderDetailBean = (ShoppingOrderDetailBean) view.getTag();
        if (shoppingOrderDetailBean != null) {
            String tradeNo = shoppingOrderDetailBean.getTradeNo();
            if (TextUtils.isEmpty(tradeNo)) {
                return;
            }
            String email = "";
            if (shoppingOrderDetailBean.getInvoiceInfo() != null) {
                email = shoppingOrderDetailBean.getInvoiceInfo().getReceiverEmail();
            }
            ShoppingInvoiceEmailDialog.popInvoiceDialog(tradeNo, email, (Activity) mContext);
        }
    }

    /**
     * Only rows bound after this call see the new value, because nothing here notifies the adapter
     * to rebind.
     */
    public void setCycleSubOrder(boolean cycleSubOrder) {
        isCycleSubOrder = cycleSubOrder;
    }


    /**
     * Stops the status bar timer and the group countdown. The countdown is also tied to the
     * activity DESTROY event. Clearing the field lets a later group bind start from scratch.
     */
    public void destroy() {
        if (statusBar != null) {
            statusBar.timerObservableDestroy();
        }
        if (mTimerObservable != null) {
            mTimerObservable.dispose();
            mTimerObservable = null;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, ShoppingOrderDetailShowItem item, int position) {
        // Pulls the second row up by mMarginTopFirstView. The margin is negated, so a 90 px
        // dimension gives a top margin of -90.
        if (position == 1) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.topMargin = -(int) mMarginTopFirstView;
                helper.itemView.setLayoutParams(layoutParams);
            }
        }

        // Uses the same type numbers registered in the constructor. A type with no case here
        // leaves the row unbound.
        switch (item.getItemType()) {
            case 1:
                setTradeStatusUI(helper, item);
                break;
            case 2:
                setTitleUI(helper, item);
                break;
            case 3:
                setOrderGoodsUI(helper, item);
                break;
            case 4:
                setPriceLayout(helper, item);
                break;
            case 5:
                setExtInfoLayout(helper, item);
                break;
            case 6:
                setCycleTitleUI(helper, item);
                break;
            case 7:
                setOrderGoodsUICycle(helper, item);
                break;
            case 9:
                setOrderGoodsUIGroup(helper, item);
                break;
            case 10:
                setInvoiceLayout(helper, item);
                break;
            case 11:
                setTradeStatusUI_TOPMOST(helper, item);
                break;
        }
    }

    /**
     * The convert view itself is cast to the status bar, so this layout's root must be that custom
     * view. The reference is kept for destroy.
     */
    private void setTradeStatusUI(BaseViewHolder helper, ShoppingOrderDetailShowItem item) {
        ShoppingOrderDetailStatusBar statusBar = (ShoppingOrderDetailStatusBar) helper.getConvertView();
        this.statusBar = statusBar;
        if (statusBar != null && item != null) {
            statusBar.setData(item, isCycleSubOrder);
        }
    }

    private void setTradeStatusUI_TOPMOST(BaseViewHolder helper, ShoppingOrderDetailShowItem item) {
        // The topmost bar is not stored, so destroy does nothing to it.
        ShoppingOrderDetailStatusBarTopMost statusBar = (ShoppingOrderDetailStatusBarTopMost) helper.itemView;
        if (statusBar != null) {
            statusBar.setData(item, isCycleSubOrder);
        }
    }

    private void setTitleUI(BaseViewHolder helper, ShoppingOrderDetailShowItem item) {
        TextView tvCycleNum = helper.getView(R.id.tv_cycle_num);
        if (item == null || tvCycleNum == null) {
            return;
        }
        ShoppingOrderDetailBean shoppingOrderDetailBean = item.shoppingOrderDetailBean;
        if (shoppingOrderDetailBean == null) {
            return;
        }

        // Only non-normal orders with a positive sort get text; sort 3 shows 第3次 (third time).
        // Otherwise the text view is left untouched.
        if (!shoppingOrderDetailBean.isNormalOrder()) {
            //周期订单
            if (shoppingOrderDetailBean.getSort() > 0) {
                tvCycleNum.setText("第" + shoppingOrderDetailBean.getSort() + "次");
            }
        }
    }

    private void setCycleTitleUI(BaseViewHolder helper, ShoppingOrderDetailShowItem item) {
        TextView tvTitle = helper.getView(R.id.tv_cycle_title);
        if (item == null || tvTitle == null) {
            return;
        }
        ShoppingOrderDetailBean shoppingOrderDetailBean = item.shoppingOrderDetailBean;
        if (shoppingOrderDetailBean == null) {
            tvTitle.setText("");
            return;
        }

        // The count comes from the list size, so five cycle entries give "配送计划 | 共配送5次". A
        // non-cycle order or a missing list clears the title.
        if (shoppingOrderDetailBean.isCycleOrder() && shoppingOrderDetailBean.getCycleInfoList() != null) {
            tvTitle.setText("配送计划 | 共配送" + shoppingOrderDetailBean.getCycleInfoList().size() + "次");
        } else {
            tvTitle.setText("");
        }
    }


    /**
     * Fills one goods row and then picks the operation button text in this order: after-sale state
     * from the refund fields, then refund or after-sale offers by order state, then the
     * virtual-sku override. That text later drives onItemChildClick_Opration.
     */
    private void setOrderGoodsUI(BaseViewHolder helper, ShoppingOrderDetailShowItem item) {
        // Sets one of the two backgrounds on every bind, so a recycled row never keeps the other
        // style.
        if (item.isHaveRoundCorner()) {
            helper.getConvertView().setBackgroundResource(R.drawable.radius_shape_shopping_item_v2);
        } else {
            helper.getConvertView().setBackgroundColor(Color.parseColor("#ffffff"));
        }
        SimpleDraweeView sdvGoodsIcon = helper.getView(R.id.sdv_item_order_detail_goods_icon);
        ShoppingOrderListTagTextView tvName = helper.getView(R.id.tv_item_order_detail_goods_name);
        TextView tvProperty = helper.getView(R.id.tv_item_order_detail_goods_sku_property);
        TextView tvPrice = helper.getView(R.id.tv_item_order_detail_goods_price);
        final TextView tvLabel = helper.getView(R.id.tv_product_label);
        TextView tvUnit = helper.getView(R.id.unit);
        TextView tvJoinclass = helper.getView(R.id.tv_joinclass);
        TextView countTv = helper.getView(R.id.tv_order_detail_goods_count);
        final TextView tvOpration = helper.getView(R.id.tv_can_opration);

        // Reset before the early return below, so a recycled row cannot keep a join-class button
        // from a previous sku.
        tvJoinclass.setVisibility(View.GONE);
        if (item == null || item.skuListBean == null) {
            return;
        }
        ShoppingOrderDetailSku skuListBean = item.skuListBean;
        if (!TextUtils.isEmpty(skuListBean.getImageUrl())) {
            ImagesUtils.bindFresco(sdvGoodsIcon, skuListBean.getImageUrl());
        } else {
            FrescoUtils.bindFrescoFromResource(sdvGoodsIcon, R.drawable.default_can_scale_bg);
        }

        if (TextUtils.isEmpty(skuListBean.getSkuSpec())) {
            tvProperty.setText("");
        } else {
            tvProperty.setText(skuListBean.getSkuSpec());
        }

        // Sub-orders hide unit and price entirely; other rows show the sku price formatted by
        // CalculateTools.
        if (isCycleSubOrder) {
            tvUnit.setVisibility(View.GONE);
            tvPrice.setVisibility(View.GONE);
        } else {
            tvUnit.setVisibility(View.VISIBLE);
            tvPrice.setVisibility(View.VISIBLE);
            tvPrice.setText(CalculateTools.saveDoubleNumber(skuListBean.getPrice()));
        }
        // Quantity is shown as "x " plus the number, so 2 becomes "x 2".
        countTv.setText("x " + skuListBean.getNum());

        if (!StringUtils.isEmpty(skuListBean.getPromotionMemberTag())) {
            tvLabel.setVisibility(View.VISIBLE);
            tvLabel.setText(skuListBean.getPromotionMemberTag());
        } else {
            tvLabel.setVisibility(View.GONE);
        }

        // Hidden and emptied here so that every branch below starts from a blank button.
        tvOpration.setVisibility(View.GONE);
        tvOpration.setText("");

        ShoppingOrderDetailBean detailBean = item.shoppingOrderDetailBean;
        if (detailBean != null) {
            //订单
            if (detailBean.isTuanOrder()) {
                tvName.setInfo("拼团", skuListBean.getSkuName());
            } else if (!TextUtils.isEmpty(skuListBean.getPromotionTag())) {
                tvName.setInfo(skuListBean.getPromotionTag(), skuListBean.getSkuName());
            } else {
                tvName.setInfo("", skuListBean.getSkuName());
            }

            // Refund status 130 leaves the button hidden, so the order-state offers below can
            // still apply. Statuses 110 and 120 set a label, which skips those offers.
            if (!TextUtils.isEmpty(skuListBean.getRefundNo())) {
                //sku有售后中售后成功
                //售后中，110；售后成功 120；售后关闭 130(售后成功 130后的 申请成功，但C端不感知)
                if (skuListBean.getRefundStatus() == 110) {
                    tvOpration.setVisibility(View.VISIBLE);
                    tvOpration.setText("售后中");
                } else if (skuListBean.getRefundStatus() == 130) {

                } else if (skuListBean.getRefundStatus() == 120) {
                    tvOpration.setVisibility(View.VISIBLE);
                    tvOpration.setText("售后成功");
                }
            }

            // Offers are considered only when no after-sale label was set. A finished order whose
            // sku allows after-sale shows 申请售后 (apply for after-sale). Awaiting shipment or
            // receipt shows 申请退款 (apply for refund). Any other state keeps the button hidden.
            if (tvOpration.getVisibility() != View.VISIBLE) {
                //订单，非虚拟商品
                if (detailBean.isUnSend()) {
                    //待发货
                    if (skuListBean.isShowApplyAfterSale()) {
                        tvOpration.setVisibility(View.VISIBLE);
                        tvOpration.setText("申请退款");
                    }
                } else if (detailBean.isUnReceiveGoods()) {
                    //待收货
                    if (skuListBean.isShowApplyAfterSale()) {
                        tvOpration.setVisibility(View.VISIBLE);
                        tvOpration.setText("申请退款");
                    }
                } else if (detailBean.isFinished()) {
                    //已完成
                    if (skuListBean.isShowApplyAfterSale()) {
                        //申请售后
                        tvOpration.setVisibility(View.VISIBLE);
                        tvOpration.setText("申请售后");
                    }
                } else {
                    tvOpration.setVisibility(View.GONE);
                }
            }
            // onItemChildClick_Opration needs both tags: the plain tag holds the common order and
            // the keyed tag holds the sku. They are set even when the button stays hidden.
            tvOpration.setTag(detailBean.toCommonOrder());
            tvOpration.setTag(R.id.shopping_sku, skuListBean);

        } else {
            tvName.setInfo("", skuListBean.getSkuName());
        }
        // For virtual skus a content tag replaces the name prefix. Refund status 120 forces 售后成功
        // and clears the order tag, so a click on it returns early in onItemChildClick_Opration.
        if (skuListBean.isFictitiousSKU()) {
            if (!TextUtils.isEmpty(skuListBean.getContentTag())) {
                tvName.setInfo(skuListBean.getContentTag(), skuListBean.getSkuName());
            }
            boolean refundStrueVirtual = false;
            /** 虚拟商品 售后逻辑  */
            if (skuListBean.getRefundStatus() == 120) {
                refundStrueVirtual = true;
                tvOpration.setVisibility(View.VISIBLE);
                tvOpration.setTag(null);
                tvOpration.setText("售后成功");
            }

            // Course skus always get the 课程 prefix. The join-class button appears only for
            // camp-class skus without a successful refund, on orders that are neither unpaid nor
            // closed.
            if (skuListBean.isWeikeCourseSKU()) {
                tvName.setInfo("课程", skuListBean.getSkuName());
                if (!refundStrueVirtual && skuListBean.isCampJoinClass() && !detailBean.isUnPay() && !detailBean.isClosed()) {
                    //进入班级  未支付时 不展示
                    tvJoinclass.setVisibility(View.VISIBLE);
                    tvJoinclass.setTag(skuListBean);
                    helper.addOnClickListener(R.id.tv_joinclass);
                }
            }
        }

        // Registered on every bind, even when the button is hidden, so the child id always reaches
        // innerItemListner.
        helper.addOnClickListener(R.id.tv_can_opration);
        // Sub-items of an unpaid bundle order get a null row tag, which makes
        // onSimpleItemClick_ItemView ignore their clicks. All other rows are tagged with the sku.
        if (item.shoppingOrderDetailBean != null && item.shoppingOrderDetailBean.isZutaoOrder()
                && detailBean.isUnPay()) {
            //组套商品，选购时的子商品，不用赋值 tag，即不能点击，
            helper.itemView.setTag(null);
        } else {
            helper.itemView.setTag(skuListBean);
        }
    }

    /**
     * Draws one delivery in the cycle timeline. The last index hides the dot and the connecting
     * line: with 5 cycles, index 4 does. INVISIBLE keeps their space so the row alignment does not
     * shift. A negative index is never treated as last.
     */
    private void setOrderGoodsUICycle(BaseViewHolder helper, ShoppingOrderDetailShowItem item) {
        TextView tvCycleIndex = helper.getView(R.id.tv_cycle_index);
        TextView tvTime = helper.getView(R.id.tv_cycle_time);
        TextView tvTitle = helper.getView(R.id.tv_cycle_title);
        TextView tvDesc = helper.getView(R.id.tv_cycle_desc);
        TextView tvStatus = helper.getView(R.id.tv_cycle_status);
        View ivRound = helper.getView(R.id.iv_round);
        View viewLine = helper.getView(R.id.view_line);

        if (item == null || item.cycleOne == null) {
            return;
        }

        if (item.getCycleOneIndex() >= 0 && item.getCycleOneIndex() == item.getHowManyCycles() - 1) {
            ivRound.setVisibility(View.INVISIBLE);
            viewLine.setVisibility(View.INVISIBLE);
        } else {
            ivRound.setVisibility(View.VISIBLE);
            viewLine.setVisibility(View.VISIBLE);
        }

        ShoppingOrderDetailBean.CycleInfoListBean cycleInfoListBean = item.cycleOne;

        tvCycleIndex.setText(cycleInfoListBean.getIndexStr());
        tvTime.setText(cycleInfoListBean.getDeliveryDate());
        tvTitle.setText(cycleInfoListBean.getSkuName());
        tvDesc.setText(cycleInfoListBean.getSkuSpec());
        tvStatus.setText(cycleInfoListBean.getStatusStr());
        // Status text colour: 70 is blue, 50 is orange, and 100 or any other value is grey.
        if (cycleInfoListBean.getStatus() == 100) {
            tvStatus.setTextColor(Color.parseColor("#9b9b9b"));
        } else if (cycleInfoListBean.getStatus() == 70) {
            tvStatus.setTextColor(Color.parseColor("#4d88ff"));
        } else if (cycleInfoListBean.getStatus() == 50) {
            tvStatus.setTextColor(Color.parseColor("#ffac2d"));
        } else {
            tvStatus.setTextColor(Color.parseColor("#9b9b9b"));
        }
        // This tag makes a click on the row open the delivery's sub-order page.
        helper.itemView.setTag(cycleInfoListBean);
    }

    /**
     * The single countdown subscription for the group row. Each bind replaces it rather than
     * adding another.
     */
    private Disposable mTimerObservable;
    /**
     * The GroupInfo instance the end time was computed for, compared by reference. Rebinding the
     * same instance continues the countdown, while a new instance, for example after a refresh,
     * restarts it from its own remaining time.
     */
    private ShoppingOrderDetailBean.GroupInfo mGroupEndInfo;
    /**
     * End point on the elapsedRealtime clock, which keeps counting during deep sleep and is
     * unaffected by wall-clock changes.
     */
    private long mGroupEndTimeMs;

    /**
     * Group status 1 shows a ticking countdown, 2 shows success and 3 shows failure. Other values
     * leave both texts as they were. The head-icon list is rebuilt below and receives the success
     * flag.
     */
    private void setOrderGoodsUIGroup(BaseViewHolder helper, ShoppingOrderDetailShowItem item) {
        TextView tvStatu = helper.getView(R.id.tv_item_order_detail_group_statutv);
        TextView tvTime = helper.getView(R.id.tv_item_order_detail_group_timetv);

        ShoppingOrderDetailBean.GroupInfo groupInfo = item.groupInfo;
        if (groupInfo == null) {
            return;
        }

        boolean isGroupSuccess = false;
        /** 已拼单成功 2， 已拼团失败 3， 拼团中1 */
        if (groupInfo.getGroupStatus() == 1) {
            //拼团中
            tvStatu.setText("拼团中");
            tvTime.setVisibility(View.VISIBLE);
            int remCount = groupInfo.getRemainCount();
            // The remaining time is read in milliseconds when this group info is first bound and
            // kept as an end time, then what is left is turned into whole seconds. A negative
            // value or anything under 1000 ms gives 0 or less, which takes the failure branch
            // below.
            if (mGroupEndInfo != groupInfo) {
                mGroupEndInfo = groupInfo;
                mGroupEndTimeMs = SystemClock.elapsedRealtime() + groupInfo.getRemainTime();
            }
            // If 90500 ms remain when first bound, the end lies 90.5 s ahead; binding again 10 s
            // later gives (80500) / 1000 = 80 seconds.
            long remTimeSec = (mGroupEndTimeMs - SystemClock.elapsedRealtime()) / 1000;
            if (remTimeSec > 0) {

                // Any earlier countdown is disposed so that only one interval writes to the views.
                if (mTimerObservable != null) {
                    mTimerObservable.dispose();
                }

                //每秒倒计时一次
                mTimerObservable = Observable
                        .interval(0, 1L, TimeUnit.SECONDS, Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(((KSAbstractActivity) mContext).bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(aLong -> {
                            // The interval emits 0 at once and then once a second on an io thread,
                            // delivered on the main thread. Tick n shows remTimeSec minus n,
                            // counted from this bind. For example, 3725 seconds shows 01小时02分05秒
                            // at tick 0.
                            try {
                                long showSec = remTimeSec - aLong;
                                if (showSec > 0) {
                                    // Hours are not wrapped, so %02d only pads to at least two
                                    // digits and more than 99 hours shows three.
                                    long hour = showSec / 60 / 60;
                                    long min = (showSec / 60) % 60;
                                    long sec = showSec % 60;
                                    tvTime.setText("还差" + remCount + "人拼团成功，剩" + String.format("%02d", hour) + "小时" + String.format("%02d", min) + "分" + String.format("%02d", sec) + "秒结束");
                                } else {
                                    //倒计时结束，刷新订单
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            BusProvider.getInstance().post(new ShoppingOrderNeedFreshEvent());
                                        }
                                    },1000);

                                    // The interval stops once zero is reached. Because this
                                    // callback runs on the main thread, the Handler posts
                                    // ShoppingOrderNeedFreshEvent one second later on the main
                                    // looper, and the text is set to zeros meanwhile.
                                    mTimerObservable.dispose();

                                    tvTime.setText("还差" + remCount + "人拼团成功，剩00时00分00秒结束");
                                }
                            } catch (Exception e) {
                                // An exception while formatting falls back to the failure display,
                                // the same as an error from the stream in the next callback.
                                e.printStackTrace();
                                tvStatu.setText("拼团失败");
                                tvTime.setVisibility(View.GONE);
                            }
                        }, throwable -> {
                            //拼团失败
                            tvStatu.setText("拼团失败");
                            tvTime.setVisibility(View.GONE);
                        });
            } else {
                //拼团失败
                tvStatu.setText("拼团失败");
                tvTime.setVisibility(View.GONE);
            }
        } else if (groupInfo.getGroupStatus() == 2) {
            //拼单成功
            tvStatu.setText("拼单成功");
            tvTime.setVisibility(View.GONE);
            // Passed to the head-icon adapter below so that it can style the avatars for a
            // completed group.
            isGroupSuccess = true;
        } else if (groupInfo.getGroupStatus() == 3) {
            //拼团失败
            tvStatu.setText("拼团失败");
            tvTime.setVisibility(View.GONE);
        }


        if (groupInfo.getUserHeadIcons() != null && !groupInfo.getUserHeadIcons().isEmpty()) {
            RecyclerView mRecyclerView = helper.getView(R.id.recycler_item_order_grouphead);
            // The horizontal layout manager is set only once per RecyclerView, but a new head
            // adapter is created and set on every bind.
            if (mRecyclerView.getLayoutManager() == null) {
                LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                mRecyclerView.setLayoutManager(layoutManager);
            }
            ShoppingOrderGroupHeadListAdapter mAdapter = new ShoppingOrderGroupHeadListAdapter(mContext, isGroupSuccess);
            mAdapter.setListData(item.groupInfo.getUserHeadIcons());
            mRecyclerView.setAdapter(mAdapter);
        }
    }


    private void setPriceLayout(BaseViewHolder helper, ShoppingOrderDetailShowItem item) {
        TextView tvAllPrice = helper.getView(R.id.tv_order_total_price);
        TextView yhq_label = helper.getView(R.id.tv_goods_yhq);
        TextView yhq_value = helper.getView(R.id.tv_order_use_coupon);
        TextView manjian_label = helper.getView(R.id.tv_order_manjian);
        TextView manjian_value = helper.getView(R.id.tv_order_manjianValue);
        TextView vipDec = helper.getView(R.id.tv_order_vip_dec);
        TextView vipPrice = helper.getView(R.id.tv_order_vip_price);
        TextView yf_label = helper.getView(R.id.tv_goods_yf);
        TextView yf_value = helper.getView(R.id.tv_order_freight_price);

        Group group = helper.getView(R.id.shifujine_view);
        TextView tvPrice = helper.getView(R.id.tv_goods_actual_price);

        if (item == null || item.shoppingOrderDetailBean == null) {
            return;
        }

        ShoppingOrderDetailBean detailBean = item.shoppingOrderDetailBean;
        // The paid-amount group is hidden for payType 0 or for any state outside finished,
        // awaiting receipt, unsent, in service, closed or waiting for group. An unpaid order
        // therefore hides it.
        if (detailBean.getPayType() == 0 ||
                !(detailBean.isFinished() || detailBean.isUnReceiveGoods() || detailBean.isUnSend() || detailBean.isServiceing() || detailBean.isClosed() || detailBean.isWaitGroup())) {
            //货到付款，未支付
            group.setVisibility(View.GONE);
        } else {
            group.setVisibility(View.VISIBLE);
            tvPrice.setText(detailBean.getPrice());
        }

        // The total gets the "¥ " prefix. Freight gets "+ ¥ " and is shown only when the receiver
        // address is not hidden.
        tvAllPrice.setText(RMB_PREFIX_NORMAL + detailBean.getTotalPrice());

        if (!item.shoppingOrderDetailBean.isHideReceiverAddress()) {
            yf_label.setVisibility(View.VISIBLE);
            yf_value.setVisibility(View.VISIBLE);
            yf_value.setText(RMB_PREFIX + detailBean.getFreightPrice());
        } else {
            yf_label.setVisibility(View.GONE);
            yf_value.setVisibility(View.GONE);
        }

        // Both discount values are written before visibility is decided, so hidden rows still hold
        // text.
        yhq_value.setText(RMB_PREFIX_NEGATIVE + detailBean.getCouponPrice());
        manjian_value.setText(RMB_PREFIX_NEGATIVE + detailBean.getActivityDiscountAmount());

        // Group-buy orders hide the coupon and reduction rows. Bundle orders relabel the reduction
        // row and show it whatever the amount. Other orders show the coupon row and show the
        // reduction row only when the amount parses above 0, so "0.00" hides it.
        if (detailBean.isTuanOrder()) {
            yhq_label.setVisibility(View.GONE);
            yhq_value.setVisibility(View.GONE);
            manjian_label.setVisibility(View.GONE);
            manjian_value.setVisibility(View.GONE);
        } else if (detailBean.isZutaoOrder()) {
            yhq_label.setVisibility(View.GONE);
            yhq_value.setVisibility(View.GONE);

            manjian_label.setText("商品组套优惠");//要写死了
            manjian_label.setVisibility(View.VISIBLE);
            manjian_value.setVisibility(View.VISIBLE);
        } else {
            yhq_label.setVisibility(View.VISIBLE);
            yhq_value.setVisibility(View.VISIBLE);

            manjian_label.setText("满减优惠");//要写死了
            if (!TextUtils.isEmpty(detailBean.getActivityDiscountAmount()) && Double.parseDouble(detailBean.getActivityDiscountAmount()) > 0) {
                manjian_label.setVisibility(View.VISIBLE);
                manjian_value.setVisibility(View.VISIBLE);
            } else {
                manjian_label.setVisibility(View.GONE);
                manjian_value.setVisibility(View.GONE);
            }
        }

        //会员抵扣
        if (StringUtils.isEmpty(detailBean.vipDiscountAmountDesc) || detailBean.vipDiscountAmount <= 0 || !MemberUtils.isMember()) {
            //不显示
            vipDec.setVisibility(View.GONE);
            vipPrice.setVisibility(View.GONE);
        } else {
            vipDec.setVisibility(View.VISIBLE);
            vipPrice.setVisibility(View.VISIBLE);
            String decValue = "";
            if (!StringUtils.isEmpty(detailBean.vipDiscountAmountDesc))
                decValue = detailBean.vipDiscountAmountDesc;
            vipDec.setText(decValue);
            // MessageFormat fills {0} with the formatted amount, giving "- ¥ " followed by the
            // number. This row shows only with a non-empty description, a positive amount and a
            // current member according to MemberUtils.
            vipPrice.setText(MessageFormat.format("- ¥ {0}", CalculateTools.saveDoubleNumber(detailBean.vipDiscountAmount)));
        }
    }

    /**
     * The three button ids are registered before the data checks, so their clicks reach
     * innerItemListner even when the order data is missing. Each handler reads the order from the
     * button's tag, and a button without a tag does nothing.
     */
    private void setInvoiceLayout(BaseViewHolder helper, ShoppingOrderDetailShowItem item) {
        if (item == null) {
            return;
        }
        TextView tvInvoicePerson = helper.getView(R.id.tv_invoice_person);
        View tvModifyInvoice = helper.getView(R.id.tv_modify_invoice);
        View tvLookInvoice = helper.getView(R.id.tv_look_invoice);
        View tvSendmailInvoice = helper.getView(R.id.tv_sendmail_invoice);
        TextView tvInvoiceContent = helper.getView(R.id.tv_invoice_content);

        helper.addOnClickListener(R.id.tv_modify_invoice);
        helper.addOnClickListener(R.id.tv_look_invoice);
        helper.addOnClickListener(R.id.tv_sendmail_invoice);

        if (item == null || item.shoppingOrderDetailBean == null) {
            return;
        }

        ShoppingOrderDetailBean shoppingOrderDetailBean = item.shoppingOrderDetailBean;
        if (shoppingOrderDetailBean.getInvoiceInfo() == null) {
            return;
        }
        // Person invoices show the invoice title and others show the company name. The "" +
        // concatenation turns a null value into the text "null".
        if (shoppingOrderDetailBean.getInvoiceInfo().isPersonType()) {
            tvInvoicePerson.setText("" + shoppingOrderDetailBean.getInvoiceInfo().getInvoiceTitle());
        } else {
            tvInvoicePerson.setText("" + shoppingOrderDetailBean.getInvoiceInfo().getCompanyName());
        }

        if (shoppingOrderDetailBean.getInvoiceInfo().isProductDetailType()) {
            tvInvoiceContent.setText("商品明细");
        } else {
            tvInvoiceContent.setText("商品类别");
        }

        // Three states. An issued invoice shows the view and email buttons. isInvoiceChonghong
        // hides all three. Otherwise only modify can appear, and only when applying is allowed and
        // an email is on file.
        if (shoppingOrderDetailBean.getInvoiceInfo().isInvoiceOpenOver()) {
            tvModifyInvoice.setVisibility(View.GONE);
            tvLookInvoice.setVisibility(View.VISIBLE);
            tvSendmailInvoice.setVisibility(View.VISIBLE);
            tvLookInvoice.setTag(shoppingOrderDetailBean);
            tvSendmailInvoice.setTag(shoppingOrderDetailBean);
        } else if (shoppingOrderDetailBean.getInvoiceInfo().isInvoiceChonghong()) {
            tvModifyInvoice.setVisibility(View.GONE);
            tvLookInvoice.setVisibility(View.GONE);
            tvSendmailInvoice.setVisibility(View.GONE);
        } else {
            tvModifyInvoice.setVisibility(View.GONE);
            tvLookInvoice.setVisibility(View.GONE);
            tvSendmailInvoice.setVisibility(View.GONE);
            tvSendmailInvoice.setTag(null);

            if (shoppingOrderDetailBean.isShowApplyInvoice() && !TextUtils.isEmpty(shoppingOrderDetailBean.getInvoiceInfo().getReceiverEmail())) {
                //如果 邮箱有值，容许修改邮箱

                tvModifyInvoice.setVisibility(View.VISIBLE);
                tvModifyInvoice.setTag(shoppingOrderDetailBean);
            }

        }

    }

    /**
     * Fills the order info block. Every row is hidden first and then revealed according to order
     * kind and status code, so a recycled view never keeps rows from another order.
     */
    private void setExtInfoLayout(BaseViewHolder helper, final ShoppingOrderDetailShowItem item) {
        TextView beizhu_value = helper.getView(R.id.tv_order_beizhu_context);

        TextView order_id_value = helper.getView(R.id.tv_order_id_context); //订单号

        TextView order_submit_time_value = helper.getView(R.id.order_submit_time_context); //下单时间

        TextView pay_method_value = helper.getView(R.id.pay_method_context); //支付方式
        TextView pay_time_value = helper.getView(R.id.pay_time_context);  //支付时间

        TextView copy_order_id = helper.getView(R.id.tv_copy_orderno);

        TextView send_time_value = helper.getView(R.id.send_time_context); //发货时间
        TextView over_time_value = helper.getView(R.id.over_time_context); //完结时间

        TextView close_time_value = helper.getView(R.id.close_time_context); //关闭时间

        TextView peisong_value = helper.getView(R.id.peisong_type_context); //配送方式

        TextView firstsend_time_value = helper.getView(R.id.firstsend_time_context);  //预计配送时间

        View beizhulayout = helper.getView(R.id.view_order_beizhu);
        View orderidlayout = helper.getView(R.id.view_order_id);
        View submitlayout = helper.getView(R.id.view_order_submit_time);
        View paymentlayout = helper.getView(R.id.view_pay_method);
        View paytimelayout = helper.getView(R.id.view_pay_time);
        View sendlayout = helper.getView(R.id.view_send_time);
        View overlayout = helper.getView(R.id.view_over_time);
        View closelayout = helper.getView(R.id.view_close_time);
        View peisonglayout = helper.getView(R.id.view_peisong_type);
        View firstsendlayout = helper.getView(R.id.view_firstsend_time);
        View invoicelayout = helper.getView(R.id.view_invoice);
        View tv_append_invoice = helper.getView(R.id.tv_append_invoice);

        beizhulayout.setVisibility(View.GONE);
        orderidlayout.setVisibility(View.GONE);
        submitlayout.setVisibility(View.GONE);
        paymentlayout.setVisibility(View.GONE);
        paytimelayout.setVisibility(View.GONE);
        sendlayout.setVisibility(View.GONE);
        overlayout.setVisibility(View.GONE);
        closelayout.setVisibility(View.GONE);
        peisonglayout.setVisibility(View.GONE);
        firstsendlayout.setVisibility(View.GONE);
        firstsendlayout.setVisibility(View.GONE);
        invoicelayout.setVisibility(View.GONE);


        // The apply-invoice entry appears only for non-sub orders with no invoice email yet and
        // isShowApplyInvoice true. It complements the modify button in setInvoiceLayout, which
        // needs an email. The click re-checks isCanOperationApplyInvoice at click time and opens
        // the dialog with no existing info.
        if (!isCycleSubOrder) {
            if (item != null && item.shoppingOrderDetailBean != null) {
                if (item.shoppingOrderDetailBean.getInvoiceInfo() == null || TextUtils.isEmpty(item.shoppingOrderDetailBean.getInvoiceInfo().getReceiverEmail())) {
                    //申请开票
                    if (item.shoppingOrderDetailBean.isShowApplyInvoice()) {
                        invoicelayout.setVisibility(View.VISIBLE);
                        tv_append_invoice.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (item.shoppingOrderDetailBean.isCanOperationApplyInvoice()) {
                                    ShoppingInvoiceDialog.popCouponDialog((Activity) mContext, item.shoppingOrderDetailBean.getTradeNo(), null, null);
                                } else {
                                    ToastUtil.showCenterToast("当前订单正在售后中，请稍后查看");
                                }

                            }
                        });
                    }
                }
            }
        }

        // gotoCustomService may send the user to login instead of the chat. The customer click is
        // reported in either case.
        helper.getView(R.id.tv_kefu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoCustomService();
                ShoppingOrderDetailActivity shoppingOrderDetailActivity = (ShoppingOrderDetailActivity) mContext;
                if (shoppingOrderDetailActivity != null) {
                    shoppingOrderDetailActivity.button_click_PT("customer", "");
                }

            }
        });

        if (item != null && item.shoppingOrderDetailBean != null) {

            ShoppingOrderDetailBean shoppingOrderDetailBean = item.shoppingOrderDetailBean;


            copy_order_id.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Copies the trade number to the system clipboard. The success toast and the
                    // to_copy analytics go through the activity cast.
                    String orderNo = shoppingOrderDetailBean.getTradeNo();
                    ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboardManager.setText(orderNo);

                    ShoppingOrderDetailActivity shoppingOrderDetailActivity = (ShoppingOrderDetailActivity) mContext;
                    if (shoppingOrderDetailActivity != null) {
                        ToastUtil.showCenterToast(shoppingOrderDetailActivity, "复制成功");
                        shoppingOrderDetailActivity.button_click_PT("to_copy", "");
                    }
                }
            });

            // Remark and order id rows are shown for every order kind. Submit time is shown only
            // when not a sub-order.
            if (!TextUtils.isEmpty(shoppingOrderDetailBean.getRemark())) {
                beizhulayout.setVisibility(View.VISIBLE);
                beizhu_value.setText(shoppingOrderDetailBean.getRemark());
            }
            orderidlayout.setVisibility(View.VISIBLE);
            order_id_value.setText(shoppingOrderDetailBean.getTradeNo());

            if (!isCycleSubOrder) {
                //非 子订单，或 周期租套标题 子订单
                submitlayout.setVisibility(View.VISIBLE);
                order_submit_time_value.setText(shoppingOrderDetailBean.getCreateTime());
            }

            // Normal, group-buy and bundle orders. Status 10 adds nothing. 45 and 50 add the
            // payment method when its text is present, plus the pay time. 70 also adds the send
            // time. 99 adds the close time. 100 adds send and finish times. Any other code adds
            // nothing more.
            if (shoppingOrderDetailBean.isNormalOrder() || shoppingOrderDetailBean.isTuanOrder() || shoppingOrderDetailBean.isZutaoOrder()) {
                switch (shoppingOrderDetailBean.getStatus()) {
                    case 10: //待支付
                        break;
                    case 45:
                    case 50: {
                        if (TextUtils.isEmpty(shoppingOrderDetailBean.getPayTypeStr())) {
                            paymentlayout.setVisibility(View.GONE);
                        } else {
                            paymentlayout.setVisibility(View.VISIBLE);
                            pay_method_value.setText(shoppingOrderDetailBean.getPayTypeStr());
                        }

                        paytimelayout.setVisibility(View.VISIBLE);
                        pay_time_value.setText(shoppingOrderDetailBean.getPayTime());
                    }
                    break;
                    case 70:
                        if (TextUtils.isEmpty(shoppingOrderDetailBean.getPayTypeStr())) {
                            paymentlayout.setVisibility(View.GONE);
                        } else {
                            paymentlayout.setVisibility(View.VISIBLE);
                            pay_method_value.setText(shoppingOrderDetailBean.getPayTypeStr());
                        }

                        paytimelayout.setVisibility(View.VISIBLE);
                        pay_time_value.setText(shoppingOrderDetailBean.getPayTime());

                        // A send time starting with "1970" keeps the send row hidden; any other
                        // value is shown as is.
                        if (shoppingOrderDetailBean.getSendTime().startsWith("1970")) {
                            sendlayout.setVisibility(View.GONE);
                        } else {
                            sendlayout.setVisibility(View.VISIBLE);
                            send_time_value.setText(shoppingOrderDetailBean.getSendTime());
                        }
                        break;
                    case 99: //已关闭
                        closelayout.setVisibility(View.VISIBLE);
                        close_time_value.setText(shoppingOrderDetailBean.getCloseTime());
                        break;
                    case 100: //已完结
                        if (TextUtils.isEmpty(shoppingOrderDetailBean.getPayTypeStr())) {
                            paymentlayout.setVisibility(View.GONE);
                        } else {
                            paymentlayout.setVisibility(View.VISIBLE);
                            pay_method_value.setText(shoppingOrderDetailBean.getPayTypeStr());
                        }

                        paytimelayout.setVisibility(View.VISIBLE);
                        pay_time_value.setText(shoppingOrderDetailBean.getPayTime());

                        if (shoppingOrderDetailBean.getSendTime().startsWith("1970")) {
                            sendlayout.setVisibility(View.GONE);
                        } else {
                            sendlayout.setVisibility(View.VISIBLE);
                            send_time_value.setText(shoppingOrderDetailBean.getSendTime());
                        }

                        overlayout.setVisibility(View.VISIBLE);
                        over_time_value.setText(shoppingOrderDetailBean.getFinishTime());
                        break;
                }
            } else {
                // 周期订单
                switch (shoppingOrderDetailBean.getStatus()) {
                    // Cycle orders. The delivery plan is shown when present for statuses 10, 98,
                    // 99 and 100. Status 10 also shows the first delivery date. Status 50 adds
                    // nothing, and 70 adds only the send time.
                    case 10: //待支付
                        if (!TextUtils.isEmpty(shoppingOrderDetailBean.getDeliveryPlan())) {
                            peisonglayout.setVisibility(View.VISIBLE);
                            peisong_value.setText(shoppingOrderDetailBean.getDeliveryPlan());
                        } else {
                            peisonglayout.setVisibility(View.GONE);
                        }
                        firstsendlayout.setVisibility(View.VISIBLE);
                        firstsend_time_value.setText(shoppingOrderDetailBean.getFirstDeliveryDate());
                        break;
                    case 50:
                        break;
                    case 70:
                        if (shoppingOrderDetailBean.getSendTime().startsWith("1970")) {
                            sendlayout.setVisibility(View.GONE);
                        } else {
                            sendlayout.setVisibility(View.VISIBLE);
                            send_time_value.setText(shoppingOrderDetailBean.getSendTime());
                        }
                        break;
                    case 98: //待成团
                        if (TextUtils.isEmpty(shoppingOrderDetailBean.getPayTypeStr())) {
                            paymentlayout.setVisibility(View.GONE);
                        } else {
                            paymentlayout.setVisibility(View.VISIBLE);
                            pay_method_value.setText(shoppingOrderDetailBean.getPayTypeStr());
                        }

                        paytimelayout.setVisibility(View.VISIBLE);
                        pay_time_value.setText(shoppingOrderDetailBean.getPayTime());

                        if (!TextUtils.isEmpty(shoppingOrderDetailBean.getDeliveryPlan())) {
                            peisonglayout.setVisibility(View.VISIBLE);
                            peisong_value.setText(shoppingOrderDetailBean.getDeliveryPlan());
                        } else {
                            peisonglayout.setVisibility(View.GONE);
                        }
                        break;
                    case 99: //已关闭
                        closelayout.setVisibility(View.VISIBLE);
                        close_time_value.setText(shoppingOrderDetailBean.getCloseTime());

                        if (!TextUtils.isEmpty(shoppingOrderDetailBean.getDeliveryPlan())) {
                            peisonglayout.setVisibility(View.VISIBLE);
                            peisong_value.setText(shoppingOrderDetailBean.getDeliveryPlan());
                        } else {
                            peisonglayout.setVisibility(View.GONE);
                        }
                        break;
                    case 100: //已完结
                        if (TextUtils.isEmpty(shoppingOrderDetailBean.getPayTypeStr())) {
                            paymentlayout.setVisibility(View.GONE);
                        } else {
                            paymentlayout.setVisibility(View.VISIBLE);
                            pay_method_value.setText(shoppingOrderDetailBean.getPayTypeStr());
                        }

                        paytimelayout.setVisibility(View.VISIBLE);
                        pay_time_value.setText(shoppingOrderDetailBean.getPayTime());

                        if (!TextUtils.isEmpty(shoppingOrderDetailBean.getDeliveryPlan())) {
                            peisonglayout.setVisibility(View.VISIBLE);
                            peisong_value.setText(shoppingOrderDetailBean.getDeliveryPlan());
                        } else {
                            peisonglayout.setVisibility(View.GONE);
                        }

                        overlayout.setVisibility(View.VISIBLE);
                        over_time_value.setText(shoppingOrderDetailBean.getFinishTime());
                        // For sub-orders the finished case hides the pay time shown just above and
                        // shows the send time instead, again skipping a value that starts with
                        // "1970".
                        if (isCycleSubOrder) {
                            //待开发货时，还不知道发货时间。 子订单，展示单独的一行，子订单才有发货时间
                            paytimelayout.setVisibility(View.GONE);
                            if (shoppingOrderDetailBean.getSendTime().startsWith("1970")) {
                                sendlayout.setVisibility(View.GONE);
                            } else {
                                sendlayout.setVisibility(View.VISIBLE);
                                send_time_value.setText(shoppingOrderDetailBean.getSendTime());
                            }
                        }
                        break;
                }
            }

            //0元支付，支付方式
            if (!TextUtils.isEmpty(item.shoppingOrderDetailBean.getPrice()) &&
                    "0.00".equals(String.format("%.2f", Double.parseDouble(item.shoppingOrderDetailBean.getPrice()))) &&
                    item.shoppingOrderDetailBean.getPayType() == 9) {
                // Zero-price orders with payType 9 hide the payment row even if a status case
                // showed it. The price is parsed and formatted to two decimals, so "0" and "0.000"
                // both match "0.00".
                paymentlayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 跳转到客服中心
     */
    private void gotoCustomService() {
        // Needs a context and a logged-in user. A logged-out user is sent to phone login instead
        // of the customer-service chat, which opens with mContext.
        if (mContext == null) {
            return;
        }
        if (!LoginController.isLogined()) {
            KsRouterHelper.loginByPhone(0);
            return;
        }
        SobotChatManager.get().startSobotChat(mContext);
    }
}
