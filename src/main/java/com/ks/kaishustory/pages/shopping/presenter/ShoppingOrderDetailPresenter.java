/*
 * Loads a shopping order's detail, or a cycle-purchase sub-order's detail, and turns the response
 * bean into an ordered list of display rows for the view. It also sends the confirm-receipt,
 * address-edit and delivery-time-edit requests. Every network result comes back through a
 * StringCallbackRequestCall. A loading dialog is shown before each detail request and closed in
 * both the success and the error callback. Each successful edit or receipt shows a toast and calls
 * the view's fresh so the screen can reload.
 */
package com.ks.kaishustory.pages.shopping.presenter;

import android.text.TextUtils;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.shopping.ShoppingCommonResultBean;
import com.ks.kaishustory.bean.shopping.ShoppingOrderDetailBean;
import com.ks.kaishustory.bean.shopping.ShoppingOrderDetailShowItem;
import com.ks.kaishustory.bean.shopping.ShoppingPublicUseBeanString;
import com.ks.kaishustory.network.exception.ApiException;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ShoppingOrderDetailPresenter implements IShoppingOrderDetailContract.Presenter {
    /**
     * May be null; every callback checks it before touching the view, so a response that arrives
     * without a view only closes the dialog or shows the toast.
     */
    private IShoppingOrderDetailContract.View mView;
    private ShoppingOrderDetailShowItem firstTradeStatusItem;

    public ShoppingOrderDetailPresenter(IShoppingOrderDetailContract.View view) {
        this.mView = view;
    }

    public void shoppingTradeOrderAddressEdit(String tradeNo, int type, int invoiceId, StringCallbackRequestCall requestCall) {
        // Success needs a non-null result with both isOK and isFlag true; anything else falls
        // through to the base callback without a toast or refresh.
        ShoppingHttpRequestHelper.shoppingTradeOrderAddressEdit(tradeNo, type, invoiceId, new StringCallbackRequestCall<ShoppingCommonResultBean>() {
            @Override
            public PublicUseBean onResponse(ShoppingCommonResultBean data) {
                if (data != null && data.isOK() && data.isFlag()) {
                    ToastUtil.showCenterToast("修改成功");
                    if (mView != null) {
                        mView.fresh();
                    }
                }
                return super.onResponse(data);
            }
        });
    }

    //获取订单详情
    @Override
    public void requestShoppingOrderDetail(String tradeNo) {
        // The dialog opened here is closed in both onResponse and onError, so neither outcome
        // leaves it on screen.
        showLoadingDialog();
        ShoppingHttpRequestHelper.getShoppingOrderDetail(tradeNo, new StringCallbackRequestCall<ShoppingOrderDetailBean>() {
            @Override
            public PublicUseBean onResponse(ShoppingOrderDetailBean data) {
                if (mView != null) {
                    // The view gets the built row list first, then the raw bean through the other
                    // overload of the same method.
                    mView.onGetShoppingOrderDetail(createShowItems(data));
                    mView.onGetShoppingOrderDetail(data);
                }
                // Runs even when the view is null, after the view has been updated.
                dismissLoadingDialog();
                return super.onResponse(data);
            }

            @Override
            public void onError(ApiException e) {
                dismissLoadingDialog();
                super.onError(e);
            }
        });
    }

    //获取周期购subOrder
    @Override
    public void requestShoppingCycleSubOrderDetail(String tradeNo) {
        showLoadingDialog();
        ShoppingHttpRequestHelper.shoppingTradeCycleSubOrderDetail(tradeNo, new StringCallbackRequestCall<ShoppingOrderDetailBean>() {
            @Override
            public PublicUseBean onResponse(ShoppingOrderDetailBean detailBean) {
                if (mView != null) {
                    // An order type of 0 is rewritten to 2 on the bean itself, before the rows are
                    // built, so both the rows and the bean passed to the view carry type 2.
                    if (detailBean != null && detailBean.getOrderType() == 0) {
                        detailBean.setOrderType(2);
                    }
                    // Passing true leaves out the price row for sub-orders.
                    mView.onGetShoppingOrderDetail(createShowItems(detailBean, true));
                    mView.onGetShoppingOrderDetail(detailBean);
                }
                dismissLoadingDialog();
                return super.onResponse(detailBean);
            }

            @Override
            public void onError(ApiException e) {
                dismissLoadingDialog();
                super.onError(e);
            }
        });
    }

    // 确认收货
    @Override
    public void requestConfirmReceipt(String tradeNo, String orderId) {
        ShoppingHttpRequestHelper.shoppingTradeOrderReceive(tradeNo, orderId, new StringCallbackRequestCall<ShoppingPublicUseBeanString>() {
            @Override
            public PublicUseBean onResponse(ShoppingPublicUseBeanString data) {
                // Success here is judged only by errCode() being 0, not by the isOK/isFlag pair
                // used by the edit calls.
                if (data != null && data.errCode() == 0) {
                    ToastUtil.showCenterToast("确认收货成功");
                    if (mView != null) {
                        mView.fresh();
                    }
                }
                return super.onResponse(data);
            }
        });
    }

    @Override
    public void shoppingTradeOrderTimeEdit(String subTradeNo, long delaySeconds, int type) {
        ShoppingHttpRequestHelper.shoppingTradeOrderTimeEdit(subTradeNo, delaySeconds, type, new StringCallbackRequestCall<ShoppingCommonResultBean>() {
            @Override
            public PublicUseBean onResponse(ShoppingCommonResultBean data) {
                // Only isFlag is checked here, so a result whose flag is set counts as success
                // whatever isOK would say.
                if (data != null && data.isFlag()) {
                    ToastUtil.showCenterToast("修改成功");
                    if (mView != null) {
                        mView.fresh();
                    }
                }
                return super.onResponse(data);
            }
        });
    }

    public void showLoadingDialog() {
        if (mView != null) {
            mView.showLoadingDialog();
        }
    }

    private List<ShoppingOrderDetailShowItem> createShowItems(ShoppingOrderDetailBean data) {
        return createShowItems(data, false);

    }

    public void dismissLoadingDialog() {
        if (mView != null) {
            mView.dismissLoadingDialog();
        }
    }

    public ShoppingOrderDetailShowItem getFirstTradeStatusItem() {
        return firstTradeStatusItem;
    }

    /**
     * Rows are appended in a fixed order: top status, status header, group goods, SKU title and
     * goods, cycle title and goods, price, invoice, ext. Each middle section is added only when
     * its data exists.
     */
    private List<ShoppingOrderDetailShowItem> createShowItems(ShoppingOrderDetailBean data, boolean isCycleSubOrder) {

        // A null bean yields an empty list, so the view can still render with no rows.
        if (data == null) {
            return new ArrayList<>();
        }
        List<ShoppingOrderDetailShowItem> items = new ArrayList<>();
        //订单状态总头
        ShoppingOrderDetailShowItem topMostItem = ShoppingOrderDetailShowItem.createTradeStatusItemTopMost(data);
        // The top status row is always first and is added for any non-null bean.
        items.add(topMostItem);
        //订单状态头
        if (!data.isHideReceiverAddress()){
            // Added only when the bean does not ask to hide the receiver address.
            ShoppingOrderDetailShowItem tradeStatusItem = ShoppingOrderDetailShowItem.createTradeStatusItem(data);
            items.add(tradeStatusItem);
        }

        //拼团商品
        if (data.getGroupInfo() != null) {
            ShoppingOrderDetailShowItem item = ShoppingOrderDetailShowItem.createGoodsItemGroup(data);
            items.add(item);
        }

        //sku
        if (data.getSkuList() != null && data.getSkuList().size() > 0) {
            //分类标题
            items.add(ShoppingOrderDetailShowItem.createTitleItem(data));

            for (int i = 0; i < data.getSkuList().size(); i++) {
                ShoppingOrderDetailShowItem item = ShoppingOrderDetailShowItem.createGoodsItem(data,data.getSkuList().get(i));
                // Only the last SKU row gets rounded corners; with 3 SKUs that is index 2.
                if (i == data.getSkuList().size() - 1){
                    item.setHaveRoundCorner(true);
                }
                items.add(item);
            }
        }
        //期数-商品
        if (data.getCycleInfoList() != null && data.getCycleInfoList().size() > 0) {
            //分类标题
            items.add(ShoppingOrderDetailShowItem.createTitleItemCycle(data));
            int size = data.getCycleInfoList().size();
            for (int i = 0; i < data.getCycleInfoList().size(); i++) {
                final ShoppingOrderDetailBean.CycleInfoListBean cycleInfoListBean = data.getCycleInfoList().get(i);
                // Writes a 1-based position label into each cycle bean before building its row;
                // with 3 periods the labels are "1/3期", "2/3期", "3/3期".
                cycleInfoListBean.setIndexStr(String.format("%d/%d期", i + 1, size));
                final ShoppingOrderDetailShowItem item = ShoppingOrderDetailShowItem.createGoodsItemCycle(data,cycleInfoListBean,size,i);
                items.add(item);
            }
        }

        if (!isCycleSubOrder){
            //价格
            ShoppingOrderDetailShowItem priceItem = ShoppingOrderDetailShowItem.createOrderPriceLayout(data);
            items.add(priceItem);
        }

        //发票信息
        if (data.getInvoiceInfo() != null && !TextUtils.isEmpty(data.getInvoiceInfo().getReceiverEmail()) && (TextUtils.isEmpty(data.getTotalPrice()) || !"0.00".equals(data.getTotalPrice())
        && !"0.0".equals(data.getTotalPrice()) && !"0".equals(data.getTotalPrice()))) {
            // Because && binds tighter than ||, the invoice row needs an invoice with a receiver
            // email plus either an empty total or a total that is none of "0.00", "0.0", "0". So
            // "12.50" and "" show it, while "0.00" hides it.
            ShoppingOrderDetailShowItem invoiceItem = ShoppingOrderDetailShowItem.createOrderInvoiceLayout(data);
            items.add(invoiceItem);
        }
        //订单ext
        ShoppingOrderDetailShowItem extItem = ShoppingOrderDetailShowItem.createOrderExtLayout(data);
        // The ext row is always last, whether or not any other section was added.
        items.add(extItem);

        return items;
    }
}
