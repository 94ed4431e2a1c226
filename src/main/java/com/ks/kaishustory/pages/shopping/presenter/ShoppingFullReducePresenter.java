/*
 * Loads paged product lists for a full-reduction promotion or for a coupon, wraps each product as
 * a list item, and tells the view whether the load refreshed the list, extended it or failed. Both
 * queries build a JSON body with a fixed page size and send it through the shopping service. The
 * stream is tied to the activity's lifecycle, and the shared result and scheduler transformers are
 * applied before subscribing. Page 1 replaces the list and any later page appends to it. Promotion
 * or coupon header info is pushed separately whenever it is present.
 */
package com.ks.kaishustory.pages.shopping.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.shopping.ShoppingFullReduceMultiItem;
import com.ks.kaishustory.bean.shopping.ShoppingProductPromotionPrice;
import com.ks.kaishustory.network.ApiServiceShopping;
import com.ks.kaishustory.network.response.CustomResponseTransformer;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ShoppingFullReducePresenter implements IShoppingFullReduceContract.Presenter{

    /**
     * Sent as pageSize in both query bodies.
     */
    private final int PAGE_SIZE = 20;
    private ApiServiceShopping mService;

    private final IShoppingFullReduceContract.View mView;

    public ShoppingFullReducePresenter(IShoppingFullReduceContract.View view) {
        mView = view;
        mService = ShoppingHttpRequestHelper.getShoppingService();
    }

    @Override
    public void queryFullReduceProducts(KSAbstractActivity activity, int pageIndex, int sortType, int activityId) {
        String userId = LoginController.getMasterUserId();
        JSONObject params = new JSONObject();
        params.put("activityId", activityId);
        params.put("pageNo", pageIndex);
        params.put("pageSize", PAGE_SIZE);
        params.put("sortType", sortType);
        // userId is added only when a logged-in id exists. An empty or null id sends the request
        // without that key.
        if (!TextUtils.isEmpty(userId)){
            params.put("userId", userId);
        }
        // The JSON object is serialized into a UTF-8 JSON request body for the service call.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());
        mService.queryFullReduceProducts(body)
                .compose(activity.bindToLifecycle())
                .compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(shoppingFullReduceBean -> {
                    if(shoppingFullReduceBean != null){
                        // An empty product list counts as a failure even on later pages. For
                        // example, a page-2 request that returns no items calls refreshDataFailed
                        // instead of loadMoreData.
                        if(shoppingFullReduceBean.getProductPromotionPriceList() == null || shoppingFullReduceBean.getProductPromotionPriceList().size() == 0){
                            mView.refreshDataFailed();
                        }else{
                            // pageIndex 1 refreshes the list and any other index loads more;
                            // isMore is passed along in both cases.
                            if(pageIndex == 1){
                                mView.refreshFullReduceData(convertBean(shoppingFullReduceBean.getProductPromotionPriceList()), shoppingFullReduceBean.isMore());
                            }else{
                                mView.loadMoreData(convertBean(shoppingFullReduceBean.getProductPromotionPriceList()), shoppingFullReduceBean.isMore());
                            }
                        }
                        // The activity header info is refreshed whether or not the product list
                        // was empty.
                        if(shoppingFullReduceBean.getPromotionActivityReturnInfo() != null){
                            mView.refreshPromotionActivityReturnInfo(shoppingFullReduceBean.getPromotionActivityReturnInfo());
                        }
                    }else{
                        mView.refreshDataFailed();
                    }
                }, throwable -> {
                    // Any error in the stream reports a failed load to the view.
                    mView.refreshDataFailed();
                    throwable.printStackTrace();
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void queryCouponProducts(KSAbstractActivity activity, int pageIndex, int sortType, String couponCode) {
        // Same flow as the full-reduction query, but keyed by couponCode and sent without a
        // userId.
        JSONObject params = new JSONObject();
        params.put("couponCode", couponCode);
        params.put("pageNo", pageIndex);
        params.put("pageSize", PAGE_SIZE);
        params.put("sortType", sortType);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());
        mService.queryCouponProducts(body)
                .compose(activity.bindToLifecycle())
                .compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(bean -> {
                    if(bean != null){
                        if(bean.getProductPromotionPriceList() == null || bean.getProductPromotionPriceList().size() == 0){
                            mView.refreshDataFailed();
                        }else{
                            if(pageIndex == 1){
                                mView.refreshFullReduceData(convertBean(bean.getProductPromotionPriceList()), bean.isMore());
                            }else{
                                mView.loadMoreData(convertBean(bean.getProductPromotionPriceList()), bean.isMore());
                            }
                        }
                        // Coupon info comes from the bean's public coupon field and is pushed
                        // whether or not products were found.
                        if(bean.coupon != null){
                            mView.refreshCouponActivityReturnInfo(bean.coupon);
                        }
                    }else{
                        mView.refreshDataFailed();
                    }
                }, e -> {
                    mView.refreshDataFailed();
                    e.printStackTrace();
                });
    }

    /**
     * Wraps each product one-to-one, keeping order. Callers pass only non-null, non-empty lists,
     * and an empty input would give an empty result.
     */
    private List<ShoppingFullReduceMultiItem> convertBean(List<ShoppingProductPromotionPrice> sources) {
        List<ShoppingFullReduceMultiItem> items = new ArrayList<>();
        for (ShoppingProductPromotionPrice source : sources) {
            items.add(new ShoppingFullReduceMultiItem(source));
        }
        return items;
    }
}
