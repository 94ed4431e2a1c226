/*
 * Loads pages of shopping orders for the order-list fragment and turns each page into a flat list
 * of typed rows for its adapter. request picks one of three network calls by list type, each
 * sending the current page and a fixed page size. Every success callback runs the same row
 * conversion and hands the rows to the fragment, either as the first page or as a later page. An
 * empty or missing result, or an error in the two refund-list calls, makes the fragment render its
 * empty state for that page.
 */
package com.ks.kaishustory.pages.shopping.presenter;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.shopping.ShoppingMyOrderListData;
import com.ks.kaishustory.bean.shopping.ShoppingOrderDetailSku;
import com.ks.kaishustory.bean.shopping.ShoppingOrderListMultiItem;
import com.ks.kaishustory.network.exception.ApiException;
import com.ks.kaishustory.pages.shopping.fragment.ShoppingOrderListFragment;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;

import java.util.ArrayList;
import java.util.List;

public class ShoppingMyOrderListPresenterImpl implements ShoppingMyOrderListContract.Presenter {

    private ShoppingOrderListFragment fragment;

    /**
     * Sent with currentPage as the page-size argument of all three list requests; nothing changes
     * it.
     */
    private int requestPageNum = 10;

    /**
     * Every render call goes to the fragment given here, and each callback checks it for null
     * before use.
     */
    public ShoppingMyOrderListPresenterImpl(ShoppingOrderListFragment contentFragment){
        this.fragment = contentFragment;
    }

    /**
     * Builds rows for each order in this sequence: a type-0 row, then one type-1 row per SKU, then
     * a type-2 row (most list types) or a type-5 row (type 68) built from the first SKU, then an
     * optional type-3 or type-4 row. For example, an order with two SKUs that is in a button state
     * yields rows 0, 1, 1, 2, 3 in list type 1; 0, 1, 1, 5 in type 68; and 0, 1, 1, 3 in type 69.
     */
    public static List<ShoppingOrderListMultiItem> reateShowItmeForAdapter(List<ShoppingMyOrderListData.MyOrderBean> dataList, int type){
        List<ShoppingOrderListMultiItem> multiList = new ArrayList<>();

        for(ShoppingMyOrderListData.MyOrderBean bean : dataList){
            multiList.add(new ShoppingOrderListMultiItem(0, bean, null));

            for(ShoppingOrderDetailSku sku : bean.getSkuList()){
                multiList.add(new ShoppingOrderListMultiItem(1, bean, sku));
            }

            // hasButton is true when the order is in any of the five listed states. It decides
            // both the trailing button row and whether the content row gets rounded corners.
            boolean hasButton = bean.isUnPay() || bean.isUnReceiveGoods() || bean.isSaleAfterIng() || bean.isSaleAfterOK() || bean.isSaleAfterClosed();

            //68、69 为售后列表类型
            if(type != 68 && type != 69){
                //取第一个商品
                ShoppingOrderDetailSku skuBean = bean.getSkuList().get(0);
                ShoppingOrderListMultiItem contentItem = new ShoppingOrderListMultiItem(2,bean,skuBean);
                multiList.add(contentItem);

                // The content row only gets rounded corners when no button row follows it. Type 99
                // is excluded because it always appends a type-4 row after the content row.
                if(!hasButton && type != 99){
                    contentItem.setPriceRoundConer(true);
                }
            }else if(type == 68){
                //取第一个商品
                ShoppingOrderDetailSku skuBean = bean.getSkuList().get(0);
                ShoppingOrderListMultiItem refundItem = new ShoppingOrderListMultiItem(5,bean,skuBean);
                multiList.add(refundItem);
                // Type 68 never gets a button row, so the refund row is always the order's last
                // row and is always rounded.
                refundItem.setPriceRoundConer(true);
            }

            //等上面分情况完成后，决定什么情况下 显示按钮
            if(hasButton && type != 99 && type != 68){
                ShoppingOrderListMultiItem item = new ShoppingOrderListMultiItem(3,bean, null);
                multiList.add(item);
            }else if(type == 99){
                ShoppingOrderListMultiItem item = new ShoppingOrderListMultiItem(4,bean, null);
                multiList.add(item);
            }
        }

        return multiList;
    }

    /**
     * Used for type 69; it calls shoppingTradeRefundList and otherwise handles the page the same
     * way as the other two request methods.
     */
    private void requestTradeRefundList(final int currentPage, final int type){
        ShoppingHttpRequestHelper.shoppingTradeRefundList(currentPage, requestPageNum, new StringCallbackRequestCall<ShoppingMyOrderListData>(){
            @Override
            public PublicUseBean onResponse(ShoppingMyOrderListData response) {
                if(response != null && response.getDataList() != null && response.getDataList().size()>0){
                    List<ShoppingOrderListMultiItem> showDatas = reateShowItmeForAdapter(response.getDataList(), type);
                    if(fragment != null){
                        // Comparing currentPage with the fragment's first page index chooses
                        // between renderUIFirstPage and renderUIOtherPage.
                        if(currentPage == fragment.getFirstPageIndex()){
                            fragment.renderUIFirstPage(showDatas);
                        }else {
                            fragment.renderUIOtherPage(showDatas);
                        }
                    }
                }else {
                    if(fragment != null){
                        fragment.renderEmpty(currentPage);
                    }
                }
                // Returns the base callback's result, so its own response handling still runs
                // after rendering.
                return super.onResponse(response);
            }

            @Override
            public void onError(ApiException e) {
                // The base error handling runs first, and then the page is rendered empty.
                super.onError(e);
                if(fragment != null){
                    fragment.renderEmpty(currentPage);
                }
            }
        });
    }


    /**
     * Used for type 68; it matches requestTradeRefundList except that it calls
     * shoppingCanRefundList.
     */
    private void requestCanRefundList(final int currentPage, final int type){
        ShoppingHttpRequestHelper.shoppingCanRefundList(currentPage, requestPageNum,new StringCallbackRequestCall<ShoppingMyOrderListData>(){
            @Override
            public PublicUseBean onResponse(ShoppingMyOrderListData response) {
                if(response != null && response.getDataList() != null && response.getDataList().size()>0){
                    List<ShoppingOrderListMultiItem> showDatas = reateShowItmeForAdapter(response.getDataList(), type);
                    if(fragment != null){
                        if(currentPage == fragment.getFirstPageIndex()){
                            fragment.renderUIFirstPage(showDatas);
                        }else {
                            fragment.renderUIOtherPage(showDatas);
                        }
                    }
                }else {
                    if(fragment != null){
                        fragment.renderEmpty(currentPage);
                    }
                }
                return super.onResponse(response);
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                if(fragment != null){
                    fragment.renderEmpty(currentPage);
                }
            }
        });
    }

    /**
     * Used for every type other than 68 and 69. It is the only one of the three requests that also
     * sends type to the server.
     */
    private void requestOrderList(final int currentPage, final int type){
        ShoppingHttpRequestHelper.shoppingTradeOrderList(currentPage, requestPageNum, type, new StringCallbackRequestCall<ShoppingMyOrderListData>(){
            @Override
            public PublicUseBean onResponse(ShoppingMyOrderListData response) {
                if(response != null && response.getDataList() != null && response.getDataList().size()>0){
                    List<ShoppingOrderListMultiItem> showDatas = reateShowItmeForAdapter(response.getDataList(), type);
                    if(fragment != null){
                        if(currentPage == fragment.getFirstPageIndex()){
                            fragment.renderUIFirstPage(showDatas);
                        }else {
                            fragment.renderUIOtherPage(showDatas);
                        }
                    }
                }else {
                    if(fragment != null){
                        fragment.renderEmpty(currentPage);
                    }
                }
                return super.onResponse(response);
            }
        });
    }

    /**
     * Dispatches on type alone. currentPage is passed through unchanged to the chosen request and
     * is later compared with the fragment's first page index.
     */
    @Override
    public void request(int currentPage, int type) {
        if(type == 69){
            requestTradeRefundList(currentPage, type);
        }else if(type == 68){
            requestCanRefundList(currentPage, type);
        }else {
            requestOrderList(currentPage, type);
        }
    }

}
