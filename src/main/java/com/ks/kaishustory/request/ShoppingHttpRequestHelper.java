/*
 * Static helpers that send the shopping-mall requests through the ApiServiceShopping proxy and
 * hand each result back through a StringCallbackRequestCall. Each request method starts with one
 * of the gate checks: login plus network, with or without posting a login event, or network only
 * through the normal or the NoTip check. The gate tells the callback netOk or netError before
 * anything is sent, and a failed gate makes the method return false. After the gate, the method
 * builds a JSON RequestBody or a plain call argument, calls the service, usually composes
 * CustomResponseTransformer.handleResult() and the default schedulers, and forwards success to
 * onResponse. Failures go to dealWithException, which toasts an ApiException's display message
 * except for code 0, and some methods also call onError. Three order and coupon calls first
 * assemble the sku list in a Single on a new thread and then send the request from the main
 * thread.
 */
package com.ks.kaishustory.request;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.physical_ecommerce.R;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.MyCouponNewListBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.shopping.ShoppingAddressAddResult;
import com.ks.kaishustory.bean.shopping.ShoppingAddressListData;
import com.ks.kaishustory.bean.shopping.ShoppingAddressListDataNew;
import com.ks.kaishustory.bean.shopping.ShoppingAdverInfo;
import com.ks.kaishustory.bean.shopping.ShoppingBottomBarBean;
import com.ks.kaishustory.bean.shopping.ShoppingCarBeanMultiItem;
import com.ks.kaishustory.bean.shopping.ShoppingCartDetailBeanData;
import com.ks.kaishustory.bean.shopping.ShoppingCartItemBean;
import com.ks.kaishustory.bean.shopping.ShoppingCartRecommendData;
import com.ks.kaishustory.bean.shopping.ShoppingCategoryData;
import com.ks.kaishustory.bean.shopping.ShoppingCategoryProductListData;
import com.ks.kaishustory.bean.shopping.ShoppingCategorySonData;
import com.ks.kaishustory.bean.shopping.ShoppingCommonResultBean;
import com.ks.kaishustory.bean.shopping.ShoppingConfirmOrderBeanData;
import com.ks.kaishustory.bean.shopping.ShoppingDialogPopupBean;
import com.ks.kaishustory.bean.shopping.ShoppingExpress;
import com.ks.kaishustory.bean.shopping.ShoppingExpressCompanyBeanData;
import com.ks.kaishustory.bean.shopping.ShoppingExpressCompanyListData;
import com.ks.kaishustory.bean.shopping.ShoppingInvoiceDetailData;
import com.ks.kaishustory.bean.shopping.ShoppingInvoiceInfo;
import com.ks.kaishustory.bean.shopping.ShoppingInvoicePicInfoData;
import com.ks.kaishustory.bean.shopping.ShoppingManJianData;
import com.ks.kaishustory.bean.shopping.ShoppingMyOrderListData;
import com.ks.kaishustory.bean.shopping.ShoppingOptimizationBean;
import com.ks.kaishustory.bean.shopping.ShoppingOptimizationWrapBean;
import com.ks.kaishustory.bean.shopping.ShoppingOrderCountBean;
import com.ks.kaishustory.bean.shopping.ShoppingOrderCouponResultData;
import com.ks.kaishustory.bean.shopping.ShoppingOrderCreate;
import com.ks.kaishustory.bean.shopping.ShoppingOrderCreateResultBean;
import com.ks.kaishustory.bean.shopping.ShoppingOrderDetailBean;
import com.ks.kaishustory.bean.shopping.ShoppingOrderLimitTimeBeanData;
import com.ks.kaishustory.bean.shopping.ShoppingPDetailBaseData;
import com.ks.kaishustory.bean.shopping.ShoppingPDetailCouponBeanData;
import com.ks.kaishustory.bean.shopping.ShoppingPDetailExt;
import com.ks.kaishustory.bean.shopping.ShoppingPDetailProductLiteList;
import com.ks.kaishustory.bean.shopping.ShoppingPDetailSku;
import com.ks.kaishustory.bean.shopping.ShoppingPayInfoResultBean;
import com.ks.kaishustory.bean.shopping.ShoppingPayResultData;
import com.ks.kaishustory.bean.shopping.ShoppingPublicUseBeanString;
import com.ks.kaishustory.bean.shopping.ShoppingRefund;
import com.ks.kaishustory.bean.shopping.ShoppingRefundProgressResultData;
import com.ks.kaishustory.bean.shopping.ShoppingRefundResultBeanData;
import com.ks.kaishustory.bean.shopping.ShoppingSaleAfterResultData;
import com.ks.kaishustory.bean.shopping.ShoppingSearchBeforeBean;
import com.ks.kaishustory.bean.shopping.ShoppingSearchResultBean;
import com.ks.kaishustory.bean.shopping.ShoppingSearchWordBean;
import com.ks.kaishustory.bean.shopping.ShoppingSelector;
import com.ks.kaishustory.bean.shopping.ShoppingSelectorProductData;
import com.ks.kaishustory.bean.shopping.ShoppingUFOBean;
import com.ks.kaishustory.event.SuspendLoginActivityEvent;
import com.ks.kaishustory.network.ApiServiceShopping;
import com.ks.kaishustory.network.exception.ApiException;
import com.ks.kaishustory.network.response.CustomResponseTransformer;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.network.shopping.net.KsShoppingApiManager;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.ChannelUtils;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaishustory.utils.ToastUtil;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Holds no instance state: the only fields are two int constants read by getCouponList, and every
 * method is static, so callers use the class directly without creating an instance.
 */
public class ShoppingHttpRequestHelper {
    /**
     * Gate for requests that need a logged-in user but should not open the login flow. When
     * LoginController reports no login, it calls netError and returns false without checking the
     * network. Otherwise it reports the network check to the callback as netOk or netError and
     * returns that same flag. A logged-out user and a missing network both reach the callback as
     * netError, so the callback alone cannot tell the two apart. A null callback is accepted, and
     * then only the return value carries the answer.
     */
    public static boolean isCanRequestNoJump(StringCallbackRequestCall callback) {
        if (!LoginController.isLogined()) {            //判断是否登录
            if (callback != null) {
                callback.netError();
            }
            return false;
        }
        // Reached only after the login check has passed; this one network flag decides both the
        // callback notification and the return value, so the two always agree.
        boolean isNetAvailable = CommonBaseUtils.isNetworkAvailable();
        if (callback != null) {
            if (isNetAvailable) {
                callback.netOk();
            } else {
                callback.netError();
            }
        }
        return isNetAvailable;
    }




    /**
     * Page size sent by getCouponList. The other paged methods take their page size from the
     * caller, except shoppingSearchWords, which sends a fixed 20.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * Looks up the ApiServiceShopping proxy from the KsShoppingApiManager singleton on every call.
     * The request methods all go through this lookup instead of keeping a service reference, so
     * this class stores no service state of its own.
     */
    public static ApiServiceShopping getShoppingService() {
        return KsShoppingApiManager.getInstance().getProxy(ApiServiceShopping.class);
    }

    /**
     * Fetches the cart detail behind the network gate with tip, with no login check. On success
     * the bean from the transformed stream goes to onResponse. On failure an ApiException is
     * passed to onError before dealWithException shows its toast, while any other Throwable goes
     * only through dealWithException, which ignores it. The method returns false both when the
     * gate fails and after the request has started, so the callback's netOk or netError, not the
     * return value, tells whether a request went out.
     */
    public static boolean getShoppingCartData(StringCallbackRequestCall<ShoppingCartDetailBeanData> stringCallbackRequestCall) {
        if (!isCanRequestOnlyNetWithTip(stringCallbackRequestCall)) {
            return false;
        }
        // handleResult is composed before the default schedulers, so the transformed value, not
        // the raw service response, is what reaches the success consumer on the scheduler that
        // applyDefaultSchedulers sets up.
        getShoppingService().shoppingTrandCardDetail()
                .compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingCartDetailBeanData>() {
                    @Override
                    public void accept(ShoppingCartDetailBeanData dataBean) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(dataBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // onError is called only for an ApiException; any other kind of failure
                        // gives the callback no signal at all, so a caller that waits for
                        // onResponse or onError can wait forever on, for example, a parse failure.
                        if (stringCallbackRequestCall != null && throwable instanceof ApiException) {
                            stringCallbackRequestCall.onError((ApiException) throwable);
                        }
                        // dealWithException runs after onError, so the callback is told about the
                        // failure before any toast is requested.
                        dealWithException(throwable);
                    }
                });
        // Returns false even though the request is now in flight; the result arrives later through
        // the callback.
        return false;
    }

    /**
     * Same gate as isCanRequestNoJump, except that a logged-out user also causes a
     * SuspendLoginActivityEvent to be posted on the BusProvider bus before netError. Whatever
     * subscribes to that event decides what happens next. The address-book methods use this gate,
     * so calling them while logged out posts that event and sends no request.
     */
    public static boolean isCanRequestWithJump(StringCallbackRequestCall callback) {
        if (!LoginController.isLogined()) {            //判断是否登录
            // Posted before the callback's netError, so subscribers to the bus event react first;
            // the method still returns false and never reaches the network check.
            BusProvider.getInstance().post(new SuspendLoginActivityEvent());
            if (callback != null) callback.netError();
            return false;
        }

        boolean isNetAvailable = CommonBaseUtils.isNetworkAvailable();
        if (callback != null) {
            if (isNetAvailable) {
                callback.netOk();
            } else {
                callback.netError();
            }
        }

        return isNetAvailable;
    }

    /**
     * Central toast handler for request failures. Only ApiException is handled; any other
     * Throwable, including null, falls through without effect. The switch on the code gives two
     * outcomes: -1 and every other non-zero code show the display message as a centered toast when
     * it is non-empty, while code 0 shows nothing. For example, an ApiException with code 500 and
     * message "busy" toasts "busy"; code 0 with the same message stays silent.
     */
    public static void dealWithException(Throwable throwable) {
        if (throwable instanceof ApiException) {
            ApiException tApiException = (ApiException) throwable;
            switch (tApiException.getCode()) {
                // The -1 branch shows the same toast as the default branch; it reads the message
                // again through a cast of the original throwable rather than through the local
                // variable.
                case -1:
                    if (tApiException != null && !TextUtils.isEmpty(((ApiException) throwable).getDisplayMessage())) {
                        ToastUtil.showCenterToast(((ApiException) throwable).getDisplayMessage());
                    }
                    break;
                // Code 0 is the only code that never produces a toast, whatever its display
                // message holds.
                case 0:

                    break;
                default:
                    // A null or empty display message also suppresses the toast, so such errors
                    // pass without any message to the user.
                    if (!TextUtils.isEmpty(tApiException.getDisplayMessage())) {
                        ToastUtil.showCenterToast(tApiException.getDisplayMessage());
                    }
                    break;
            }
        }
    }

    /**
     * 单个商品详情
     */
    public static boolean shoppingProductDetail(long productId, StringCallbackRequestCall<ShoppingPDetailBaseData> stringCallbackRequestCall) {
        // Product detail is fetched for any user who has network, because this gate has no login
        // check. Like the other product-page calls, it returns false whether or not the request
        // was sent, and failures follow the usual pattern: onError for an ApiException, then the
        // toast from dealWithException.
        if (!isCanRequestOnlyNetWithTip(stringCallbackRequestCall)) {
            return false;
        }

        // productId goes to the service as a call argument rather than in a JSON body, so no
        // RequestBody is built here.
        getShoppingService().shoppingProductDetail(productId)
                .compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingPDetailBaseData>() {
                    @Override
                    public void accept(ShoppingPDetailBaseData dataBean) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(dataBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (stringCallbackRequestCall != null && throwable instanceof ApiException) {
                            stringCallbackRequestCall.onError((ApiException) throwable);
                        }
                        dealWithException(throwable);
                    }
                });
        return false;
    }

    /**
     * 本方法提供给未登录用户使用
     */
    public static boolean isCanRequestOnlyNetWithTip(StringCallbackRequestCall callback) {
        // No login check here: the callback is told netOk or netError from
        // CommonBaseUtils.isNetworkAvailable(), and the same flag is returned. This variant and
        // isCanRequestOnlyNetNoTip differ only in which CommonBaseUtils method they call.
        boolean isNetAvailable = CommonBaseUtils.isNetworkAvailable();
        if (callback != null) {
            if (isNetAvailable) {
                callback.netOk();
            } else {
                callback.netError();
            }
        }
        return isNetAvailable;
    }

    /**
     * 获取推荐商品列表 (猜你喜欢接口)
     */
    public static boolean shoppingProductRecommend(long productId, StringCallbackRequestCall<ShoppingPDetailProductLiteList> stringCallbackRequestCall) {
        // The product page mixes gate variants: detail and sku price use the WithTip check, while
        // this recommendation list, the extra info and the selector info use the NoTip check.
        if (!isCanRequestOnlyNetNoTip(stringCallbackRequestCall)) {
            return false;
        }

        getShoppingService().shoppingProductRecommend(productId)
                .compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingPDetailProductLiteList>() {
                    @Override
                    public void accept(ShoppingPDetailProductLiteList dataBean) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(dataBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (stringCallbackRequestCall != null && throwable instanceof ApiException) {
                            stringCallbackRequestCall.onError((ApiException) throwable);
                        }
                        dealWithException(throwable);
                    }
                });
        return false;
    }


    /**
     * Network-only gate that calls CommonBaseUtils.isNetworkAvailableNoTip(), reports netOk or
     * netError, and returns the flag. Several methods near the end of the class also call
     * onError(null) when this gate returns false, so their callbacks receive netError first and
     * then onError(null).
     */
    public static boolean isCanRequestOnlyNetNoTip(StringCallbackRequestCall callback) {
        boolean isNetAvailable = CommonBaseUtils.isNetworkAvailableNoTip();
        if (callback != null) {
            if (isNetAvailable) {
                callback.netOk();
            } else {
                callback.netError();
            }
        }
        return isNetAvailable;
    }

    /**
     * 商品详情附加信息
     */
    public static boolean shoppingProductDetailExt(long productId, StringCallbackRequestCall<ShoppingPDetailExt> stringCallbackRequestCall) {
        // Extra product information keyed by productId. The gate, the return value of false in
        // both outcomes, and the error routing all match shoppingProductRecommend.
        if (!isCanRequestOnlyNetNoTip(stringCallbackRequestCall)) {
            return false;
        }

        getShoppingService().shoppingProductDetailExt(productId)
                .compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingPDetailExt>() {
                    @Override
                    public void accept(ShoppingPDetailExt dataBean) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(dataBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (stringCallbackRequestCall != null && throwable instanceof ApiException) {
                            stringCallbackRequestCall.onError((ApiException) throwable);
                        }
                        dealWithException(throwable);
                    }
                });
        return false;
    }

    /**
     * 获取商品sku价格列表
     */
    public static boolean shoppingProductSkuPrice(long productId, StringCallbackRequestCall<ShoppingPDetailSku> stringCallbackRequestCall) {
        // Sku price list for one product, behind the WithTip gate. Success delivers the
        // transformed ShoppingPDetailSku; an ApiException reaches onError before the toast, and
        // the method returns false either way.
        if (!isCanRequestOnlyNetWithTip(stringCallbackRequestCall)) {
            return false;
        }

        getShoppingService().shoppingProductSkuPrice(productId)
                .compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingPDetailSku>() {
                    @Override
                    public void accept(ShoppingPDetailSku dataBean) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(dataBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (stringCallbackRequestCall != null && throwable instanceof ApiException) {
                            stringCallbackRequestCall.onError((ApiException) throwable);
                        }
                        dealWithException(throwable);
                    }
                });
        return false;
    }

    /**
     * Asks for the cart count with only the WithTip network gate and no login check. There are no
     * arguments; the result type is ShoppingPublicUseBeanString, and failures follow the
     * onError-for-ApiException plus toast pattern.
     */
    public static boolean shoppingTrandCardCount(StringCallbackRequestCall<ShoppingPublicUseBeanString> stringCallbackRequestCall) {
        if (!isCanRequestOnlyNetWithTip(stringCallbackRequestCall)) {
            return false;
        }

        getShoppingService().shoppingTrandCardCount()
                .compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingPublicUseBeanString>() {
                    @Override
                    public void accept(ShoppingPublicUseBeanString dataBean) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(dataBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (stringCallbackRequestCall != null && throwable instanceof ApiException) {
                            stringCallbackRequestCall.onError((ApiException) throwable);
                        }
                        dealWithException(throwable);
                    }
                });
        return false;
    }

    /**
     * 商品添加至购物车
     */
    public static boolean shoppingTrandCardAdd(long skuId, int productNum,
                                               StringCallbackRequestCall<PublicUseBean<String>> stringCallbackRequestCall) {
        // Adds a quantity of one sku to the cart. The gate is network only, so a logged-out user
        // still sends the request, and whatever the server returns for that case reaches the
        // callback.
        if (!isCanRequestOnlyNetWithTip(stringCallbackRequestCall)) {
            return false;
        }

        // The body holds two fields, num and skuId; for example skuId 42 with productNum 2 gives a
        // JSON object with num 2 and skuId 42.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("num", productNum);
        jsonObject.put("skuId", skuId);
        // Every RequestBody in this class is created with this same application/json;
        // charset=utf-8 media type.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        // There is no handleResult step in this chain: the PublicUseBean the service emits is
        // handed to onResponse as it arrives, so any status it carries is left for the callback to
        // read.
        getShoppingService().shoppingTrandCardAdd(requestBody)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(new Consumer<PublicUseBean>() {
                    @Override
                    public void accept(PublicUseBean dataBean) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(dataBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Failures are not passed to dealWithException here, so no toast appears; only
                    // an ApiException reaches the callback, through onError.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (stringCallbackRequestCall != null && throwable instanceof ApiException) {
                            stringCallbackRequestCall.onError((ApiException) throwable);
                        }
                    }
                });
        // False is returned after the request has started, the same as when the gate fails.
        return false;
    }

    /**
     * 增加或减少购物车商品数量
     */
    public static boolean shoppingCartProductEditNumber(int num, long skuId, StringCallbackRequestCall<ShoppingCommonResultBean> stringCallbackRequestCall) {
        // Sets the cart quantity of one sku. It sends the same num/skuId body shape as
        // shoppingTrandCardAdd, but to the edit endpoint and through handleResult.
        if (!isCanRequestOnlyNetWithTip(stringCallbackRequestCall)) {
            return false;
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("num", num);
        jsonObject.put("skuId", skuId);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        getShoppingService().shoppingTrandCardEdit(requestBody)
                .compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingCommonResultBean>() {
                    @Override
                    public void accept(ShoppingCommonResultBean dataBean) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(dataBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Any failure, whether an ApiException or not, reaches the callback as
                    // onError(null), so the callback never sees the error code; the toast from
                    // dealWithException follows.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onError(null);
                        }
                        dealWithException(throwable);
                    }
                });
        // Returns true once the request has started and false only when the gate fails, unlike the
        // product and cart-add calls above.
        return true;
    }

    /**
     * 商城导航数据请求
     */
    public static boolean shoppingCartNavigation(StringCallbackRequestCall<ShoppingCommonResultBean> stringCallbackRequestCall) {
        // Navigation data for the mall. The gate and error handling match
        // shoppingCartProductEditNumber: onError(null) on any failure, followed by the toast.
        if (!isCanRequestOnlyNetWithTip(stringCallbackRequestCall)) {
            return false;
        }
        getShoppingService().shoppingCartShowNavigation()
                .compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingCommonResultBean>() {
                    @Override
                    public void accept(ShoppingCommonResultBean dataBean) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(dataBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onError(null);
                        }
                        dealWithException(throwable);
                    }
                });
        return true;
    }


    /**
     * 购物车猜你喜欢
     */
    public static boolean shoppingCartRecommend(StringCallbackRequestCall<ShoppingCartRecommendData> stringCallbackRequestCall) {
        if (!isCanRequestOnlyNetWithTip(stringCallbackRequestCall)) {
            return false;
        }

        // Cart recommendations. Success goes to onResponse through handleResult; there is no
        // request body.
        getShoppingService().shoppingTrandCardRecommend()
                .compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingCartRecommendData>() {
                    @Override
                    public void accept(ShoppingCartRecommendData dataBean) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(dataBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Failures only go to dealWithException; the callback receives no onError, so
                    // it hears nothing when the request fails.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dealWithException(throwable);
                    }
                });
        return true;
    }

    public static boolean getShoppingAddressListData(StringCallbackRequestCall<ShoppingAddressListData> stringCallbackRequestCall) {
        // The address list needs a login: with the WithJump gate, a logged-out user triggers the
        // SuspendLoginActivityEvent and the method returns false without a request.
        if (!isCanRequestWithJump(stringCallbackRequestCall)) {
            return false;
        }

        getShoppingService().shoppingExpressAddressList()
                .compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingAddressListData>() {
                    @Override
                    public void accept(ShoppingAddressListData dataBean) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(dataBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (stringCallbackRequestCall != null && throwable instanceof ApiException) {
                            stringCallbackRequestCall.onError((ApiException) throwable);
                        }
                        dealWithException(throwable);
                    }
                });
        return true;
    }


    /**
     * Deletes one saved address. It is gated on login with the login event, and its result is
     * passed to the callback without handleResult.
     */
    public static boolean removeShoppingAddress(String addressId, StringCallbackRequestCall<PublicUseBean> stringCallbackRequestCall) {
        if (!isCanRequestWithJump(stringCallbackRequestCall)) {
            return false;
        }

        JSONObject jsonObject = new JSONObject();
        // addressId arrives as a String and is sent as an int. Integer.parseInt throws
        // NumberFormatException for text such as "" or "12a", or for values beyond the int range,
        // and that exception reaches the caller synchronously after the gate has already reported
        // netOk.
        jsonObject.put("addressId", Integer.parseInt(addressId));

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        // No handleResult step: the raw PublicUseBean goes to onResponse, and an ApiException goes
        // to onError before the toast.
        getShoppingService().shoppingExpressAddressRemove(requestBody)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(new Consumer<PublicUseBean>() {
                    @Override
                    public void accept(PublicUseBean dataBean) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(dataBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (stringCallbackRequestCall != null && throwable instanceof ApiException) {
                            stringCallbackRequestCall.onError((ApiException) throwable);
                        }
                        dealWithException(throwable);
                    }
                });
        return true;
    }



    public static boolean setDefaultShoppingAddress(
            String addressId, StringCallbackRequestCall<PublicUseBean> stringCallbackRequestCall) {

        // Marks one address as the default. The gate, the String-to-int conversion of addressId
        // and the error routing match removeShoppingAddress; only the endpoint differs.
        if (!isCanRequestWithJump(stringCallbackRequestCall)) {
            return false;
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("addressId", Integer.parseInt(addressId));
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        getShoppingService().shoppingExpressAddressDefaultSet(requestBody)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(new Consumer<PublicUseBean>() {
                    @Override
                    public void accept(PublicUseBean dataBean) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(dataBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (stringCallbackRequestCall != null && throwable instanceof ApiException) {
                            stringCallbackRequestCall.onError((ApiException) throwable);
                        }
                        dealWithException(throwable);
                    }
                });
        return true;
    }

    /**
     * 查询物流详情
     */
    public static boolean shoppingExpressDetail(String tradeNo, String mobile, StringCallbackRequestCall<ShoppingExpress>
            stringCallbackRequestCall) {
        // Looks up shipping progress by trade number and mobile number, behind only the NoTip
        // network gate, so no login is required.
        if (!isCanRequestOnlyNetNoTip(stringCallbackRequestCall)) {
            return false;
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("tradeNo", tradeNo);
        jsonObject.put("mobile", mobile);
        // expressNo is always sent as an empty string; only tradeNo and mobile come from the
        // caller.
        jsonObject.put("expressNo", "");
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        getShoppingService().shoppingExpressDetail(requestBody)
                .compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingExpress>() {
                    @Override
                    public void accept(ShoppingExpress dataBean) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(dataBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (stringCallbackRequestCall != null && throwable instanceof ApiException) {
                            stringCallbackRequestCall.onError((ApiException) throwable);
                        }
                        dealWithException(throwable);
                    }
                });
        return true;
    }

    /**
     * 更改地址
     */
    public static boolean updateShoppingAddress(ShoppingAddressListData.AddressItem addressItem, StringCallbackRequestCall<PublicUseBean> stringCallbackRequestCall) {
        // Edits an existing address. It needs a login through the WithJump gate and also a
        // non-empty master user id, and it sends every field of the address item.
        if (!isCanRequestWithJump(stringCallbackRequestCall)) {
            return false;
        }
        // The master user id is checked after the gate, so when it is empty the method returns
        // false with no request, after the callback has already received netOk.
        String masterId = LoginController.getMasterUserId();
        if (TextUtils.isEmpty(masterId)) {
            return false;
        }

        JSONObject jsonObject = new JSONObject();
        // Unlike createShoppingAddress, this body starts with addressId; the remaining fields are
        // copied from addressItem as they are.
        jsonObject.put("addressId", addressItem.addressId);
        jsonObject.put("receiveName", addressItem.receiveName);
        jsonObject.put("receiveMobile", addressItem.receiveMobile);
        jsonObject.put("detailAddress", addressItem.detailAddress);
        jsonObject.put("addressStatus", addressItem.addressStatus);
        // Each region code is sent as the number 0 when the item's code is null or empty, and as
        // the item's string otherwise. For example, provinceCode "" becomes 0 while "12" stays the
        // string "12", so the JSON value type differs between the two cases.
        jsonObject.put("provinceCode", TextUtils.isEmpty(addressItem.provinceCode) ? 0 : addressItem.provinceCode);
        jsonObject.put("provinceName", addressItem.provinceName);
        jsonObject.put("cityCode", TextUtils.isEmpty(addressItem.cityCode) ? 0 : addressItem.cityCode);
        jsonObject.put("cityName", addressItem.cityName);
        jsonObject.put("countyCode", TextUtils.isEmpty(addressItem.countyCode) ? 0 : addressItem.countyCode);
        jsonObject.put("countyName", addressItem.countyName);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        // The edit result is not passed through handleResult; onResponse gets the emitted
        // PublicUseBean.
        getShoppingService().shoppingExpressAddressEdit(requestBody)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(new Consumer<PublicUseBean>() {
                    @Override
                    public void accept(PublicUseBean dataBean) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(dataBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (stringCallbackRequestCall != null && throwable instanceof ApiException) {
                            stringCallbackRequestCall.onError((ApiException) throwable);
                        }
                        dealWithException(throwable);
                    }
                });
        return true;
    }

    /**
     * Creates a new address. It builds the same body as updateShoppingAddress without addressId
     * and skips the master-user-id check. The ShoppingAddressAddResult is passed to onResponse
     * without handleResult.
     */
    public static boolean createShoppingAddress(ShoppingAddressListData.AddressItem addressItem, StringCallbackRequestCall<ShoppingAddressAddResult> stringCallbackRequestCall) {
        if (!isCanRequestWithJump(stringCallbackRequestCall)) {
            return false;
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("receiveName", addressItem.receiveName);
        jsonObject.put("receiveMobile", addressItem.receiveMobile);
        jsonObject.put("detailAddress", addressItem.detailAddress);
        jsonObject.put("addressStatus", addressItem.addressStatus);
        jsonObject.put("provinceCode", TextUtils.isEmpty(addressItem.provinceCode) ? 0 : addressItem.provinceCode);
        jsonObject.put("provinceName", addressItem.provinceName);
        jsonObject.put("cityCode", TextUtils.isEmpty(addressItem.cityCode) ? 0 : addressItem.cityCode);
        jsonObject.put("cityName", addressItem.cityName);
        jsonObject.put("countyCode", TextUtils.isEmpty(addressItem.countyCode) ? 0 : addressItem.countyCode);
        jsonObject.put("countyName", addressItem.countyName);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        getShoppingService().shoppingExpressAddressAdd(requestBody)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingAddressAddResult>() {
                    @Override
                    public void accept(ShoppingAddressAddResult dataBean) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(dataBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (stringCallbackRequestCall != null && throwable instanceof ApiException) {
                            stringCallbackRequestCall.onError((ApiException) throwable);
                        }
                        dealWithException(throwable);
                    }
                });
        return true;
    }

    /**
     * 商品选项、规格
     *
     * @param productId              商品id
     */
    public static boolean shoppingProductSelectorInfo(long productId, StringCallbackRequestCall<ShoppingSelector> stringCallbackRequestCall) {

        // Options and specs for one product, behind the NoTip gate. It returns false whether or
        // not the request is sent, and an ApiException reaches onError before the toast.
        if (!isCanRequestOnlyNetNoTip(stringCallbackRequestCall)) {
            return false;
        }

        getShoppingService().shoppingProductSelectorInfo(productId)
                .compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingSelector>() {
                    @Override
                    public void accept(ShoppingSelector dataBean) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(dataBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (stringCallbackRequestCall != null && throwable instanceof ApiException) {
                            stringCallbackRequestCall.onError((ApiException) throwable);
                        }
                        dealWithException(throwable);
                    }
                });
        return false;
    }

    /**
     * 获取订单详情
     */
    public static boolean getShoppingOrderDetail(String tradeNo,
                                                 StringCallbackRequestCall<ShoppingOrderDetailBean> stringCallbackRequestCall) {
        // Order detail by trade number, with only the NoTip network gate. The success and failure
        // consumers here do not declare throws Exception, unlike most others, but the routing is
        // the same: onResponse, or onError for an ApiException, then the toast.
        if (!isCanRequestOnlyNetNoTip(stringCallbackRequestCall)) {
            return false;
        }

        getShoppingService().shoppingTradeOrderDetail(tradeNo)
                .compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingOrderDetailBean>() {
                    @Override
                    public void accept(ShoppingOrderDetailBean dataBean) {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(dataBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (stringCallbackRequestCall != null && throwable instanceof ApiException) {
                            stringCallbackRequestCall.onError((ApiException) throwable);
                        }
                        dealWithException(throwable);
                    }
                });
        return false;
    }

    public static boolean shoppingTradeCycleSubOrderDetail(String tradeNo,
                                                           StringCallbackRequestCall<ShoppingOrderDetailBean> stringCallbackRequestCall) {
        // Same flow as getShoppingOrderDetail, but it calls the cycle sub-order endpoint; both
        // deliver a ShoppingOrderDetailBean and both return false in every case.
        if (!isCanRequestOnlyNetNoTip(stringCallbackRequestCall)) {
            return false;
        }

        getShoppingService().shoppingTradeCycleSubOrderDetail(tradeNo)
                .compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingOrderDetailBean>() {
                    @Override
                    public void accept(ShoppingOrderDetailBean dataBean) {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(dataBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (stringCallbackRequestCall != null && throwable instanceof ApiException) {
                            stringCallbackRequestCall.onError((ApiException) throwable);
                        }
                        dealWithException(throwable);
                    }
                });
        return false;
    }

    public static boolean shoppingTradeOrderReceive(
            String tradeNo, String operateType, StringCallbackRequestCall<ShoppingPublicUseBeanString> stringCallbackRequestCall) {

        // Confirms receipt for an order with the NoTip gate. The result is passed through without
        // handleResult.
        if (!isCanRequestOnlyNetNoTip(stringCallbackRequestCall)) {
            return false;
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("tradeNo", tradeNo);
        // The operateType argument is sent under the key orderType.
        jsonObject.put("orderType", operateType);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        // No handleResult step, so the ShoppingPublicUseBeanString emitted by the service reaches
        // onResponse unchanged.
        getShoppingService()
                .shoppingTradeOrderReceive(requestBody)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingPublicUseBeanString>() {
                    @Override
                    public void accept(ShoppingPublicUseBeanString dataBean) {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(dataBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (stringCallbackRequestCall != null && throwable instanceof ApiException) {
                            stringCallbackRequestCall.onError((ApiException) throwable);
                        }
                        dealWithException(throwable);
                    }
                });
        return false;
    }



    public static boolean shoppingTradeRefundList(
            int pageNo, int pageSize, StringCallbackRequestCall<ShoppingMyOrderListData> stringCallbackRequestCall) {

        // Pages the refund list for the current user. The caller supplies pageNo and pageSize, and
        // the user id comes from LoginController.
        if (!isCanRequestOnlyNetNoTip(stringCallbackRequestCall)) {
            return false;
        }
        // userId is read at call time. This gate has no login check, so when nobody is logged in,
        // whatever getMasterUserId returns is sent as it is.
        String masterUserId = LoginController.getMasterUserId();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", masterUserId);
        jsonObject.put("pageNo", pageNo);
        jsonObject.put("pageSize", pageSize);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        getShoppingService().shoppingTradeRefundList(requestBody)
                .compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingMyOrderListData>() {
                    @Override
                    public void accept(ShoppingMyOrderListData dataBean) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(dataBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (stringCallbackRequestCall != null && throwable instanceof ApiException) {
                            stringCallbackRequestCall.onError((ApiException) throwable);
                        }
                        dealWithException(throwable);
                    }
                });
        return false;
    }

    public static boolean shoppingTradeRefundCancel(
            String refundNo, StringCallbackRequestCall<ShoppingPublicUseBeanString> stringCallbackRequestCall) {

        // Cancels a refund by refundNo, which is the only field in the body. The response skips
        // handleResult, and the method returns false in both outcomes.
        if (!isCanRequestOnlyNetNoTip(stringCallbackRequestCall)) {
            return false;
        }
        String masterUserId = LoginController.getMasterUserId();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("refundNo", refundNo);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        getShoppingService().shoppingTradeRefundCancel(requestBody)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingPublicUseBeanString>() {
                    @Override
                    public void accept(ShoppingPublicUseBeanString dataBean) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(dataBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (stringCallbackRequestCall != null && throwable instanceof ApiException) {
                            stringCallbackRequestCall.onError((ApiException) throwable);
                        }
                        dealWithException(throwable);
                    }
                });

        return false;
    }

    public static boolean shoppingTradeOrderList(
            int pageNo, int pageSize, int orderStatus, StringCallbackRequestCall<ShoppingMyOrderListData> stringCallbackRequestCall) {

        // Pages through orders filtered by status. The caller gives pageNo, pageSize and status,
        // and userId comes from LoginController, as in shoppingTradeRefundList.
        if (!isCanRequestOnlyNetNoTip(stringCallbackRequestCall)) {
            return false;
        }
        String masterUserId = LoginController.getMasterUserId();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("pageNo", pageNo);
        jsonObject.put("pageSize", pageSize);
        jsonObject.put("status", orderStatus);
        jsonObject.put("userId", masterUserId);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        getShoppingService().shoppingTradeOrderList(requestBody)
                .compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingMyOrderListData>() {
                    @Override
                    public void accept(ShoppingMyOrderListData dataBean) {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(dataBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (stringCallbackRequestCall != null && throwable instanceof ApiException) {
                            stringCallbackRequestCall.onError((ApiException) throwable);
                        }
                        dealWithException(throwable);
                    }
                });
        return false;
    }




    /**
     * 当前商品优惠券领取
     */
    public static boolean shoppingCouponListBySku(
            long productId, StringCallbackRequestCall<ShoppingPDetailCouponBeanData> stringCallbackRequestCall) {

        // Coupons offered for a product. The productId argument is passed straight to
        // shoppingCouponListBySku as a call argument, and the method returns false either way.
        if (!isCanRequestOnlyNetNoTip(stringCallbackRequestCall)) {
            return false;
        }
        getShoppingService().shoppingCouponListBySku(productId)
                .compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingPDetailCouponBeanData>() {
                    @Override
                    public void accept(ShoppingPDetailCouponBeanData dataBean) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(dataBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (stringCallbackRequestCall != null && throwable instanceof ApiException) {
                            stringCallbackRequestCall.onError((ApiException) throwable);
                        }
                        dealWithException(throwable);
                    }
                });
        return false;
    }


    /**
     * 删除购物车中商品
     */
    public static boolean shoppingCarProductDelete(List<Long> skuIdList, StringCallbackRequestCall<ShoppingCommonResultBean> stringCallbackRequestCall) {
        // Removes the listed skus from the cart, behind the NoTip gate. Success goes through
        // handleResult to onResponse.
        if (!isCanRequestOnlyNetNoTip(stringCallbackRequestCall)) {
            return false;
        }
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        // Each sku id is copied into a JSONArray, so the list [5, 9] becomes a skuIdList of [5,
        // 9]; an empty list sends an empty array and still makes the request.
        for (Long skuId : skuIdList) {
            jsonArray.add(skuId);
        }
        jsonObject.put("skuIdList", jsonArray);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        getShoppingService().shoppingTrandCardRemove(requestBody)
                .compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingCommonResultBean>() {
                    @Override
                    public void accept(ShoppingCommonResultBean dataBean) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(dataBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Only the toast handler runs on failure; the callback gets no onError.
                        dealWithException(throwable);
                    }
                });
        return true;
    }

    /**
     * 订单取消功能
     */
    public static boolean shoppingTradeOrderCancel(
            String orderId, String reason, StringCallbackRequestCall<ShoppingPublicUseBeanString> stringCallbackRequestCall) {

        // Cancels an order with a reason. It returns true once the request has started.
        if (!isCanRequestOnlyNetNoTip(stringCallbackRequestCall)) {
            return false;
        }
        // The empty-order check runs after the gate, so netOk has already been reported when an
        // empty orderId makes the method return false.
        if (TextUtils.isEmpty(orderId)) return false;

        JSONObject jsonObject = new JSONObject();
        // orderId is sent under the key tradeNo and reason under remark.
        jsonObject.put("tradeNo", orderId);
        jsonObject.put("remark", reason);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        getShoppingService().shoppingTradeOrderCancel(requestBody)
                .compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingPublicUseBeanString>() {
                    @Override
                    public void accept(ShoppingPublicUseBeanString dataBean) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(dataBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dealWithException(throwable);
                    }
                });

        return true;
    }

    /**
     * 清空购物车商品
     */
    public static boolean shoppingCarProductClear(List<Long> skuIdList, StringCallbackRequestCall<ShoppingCommonResultBean> stringCallbackRequestCall) {
        // Sends the same skuIdList body as shoppingCarProductDelete, but to the cart-empty
        // endpoint; the caller decides which skus are listed, and failures only toast.
        if (!isCanRequestOnlyNetNoTip(stringCallbackRequestCall)) {
            return false;
        }
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        for (Long skuId : skuIdList) {
            jsonArray.add(skuId);
        }

        jsonObject.put("skuIdList", jsonArray);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        getShoppingService().shoppingCartEmpty(requestBody)
                .compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingCommonResultBean>() {
                    @Override
                    public void accept(ShoppingCommonResultBean dataBean) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(dataBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dealWithException(throwable);
                    }
                });
        return true;
    }


    /**
     * 购物车页面商品选择
     * selectAll是否是全选
     */
    public static boolean shoppingCartProductSelect(boolean selectAll, List<ShoppingCarBeanMultiItem> dataList,
                                                    boolean isSelect, StringCallbackRequestCall<ShoppingCommonResultBean> stringCallbackRequestCall) {
        // Selects or deselects cart items on the server, either one sku or all of them. Failures
        // only toast, and the callback gets no onError.
        if (!isCanRequestOnlyNetWithTip(stringCallbackRequestCall)) {
            return false;
        }
        JSONObject jsonObject = new JSONObject();
        // For select-all the skuId key is set to null; otherwise only the first element of
        // dataList supplies skuId, so a list of three items sends the sku of the first item alone.
        if (selectAll) {
            jsonObject.put("skuId", null);
        } else {
            // An empty dataList, or a first item without a shoppingCartItemBean, returns false
            // with no request, after the gate has reported netOk.
            if (dataList.size() > 0) {
                ShoppingCarBeanMultiItem shoppingCarBeanMultiItem = dataList.get(0);
                if (shoppingCarBeanMultiItem.shoppingCartItemBean != null) {
                    jsonObject.put("skuId", shoppingCarBeanMultiItem.shoppingCartItemBean.getSkuId());
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }

        // isSelect is encoded as the number 1 or 0, not as a JSON boolean.
        jsonObject.put("selected", isSelect ? 1 : 0);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        getShoppingService().shoppingCartSelect(requestBody)
                .compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingCommonResultBean>() {
                    @Override
                    public void accept(ShoppingCommonResultBean dataBean) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(dataBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dealWithException(throwable);
                    }
                });
        return true;
    }

    /**
     * 领取优惠券
     */
    public static boolean shoppingPromotionReceive(String couponCode, long couponId, StringCallbackRequestCall<ShoppingCommonResultBean> stringCallbackRequestCall) {
        // Claims a coupon behind the NoTip gate. Any failure ends in onError(null), so the
        // callback never gets the ApiException itself.
        if (!isCanRequestOnlyNetNoTip(stringCallbackRequestCall)) {
            return false;
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("couponCode", couponCode);
        // The couponId argument is sent under the key promotionId, together with couponCode.
        jsonObject.put("promotionId", couponId);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        getShoppingService().shoppingPromotionReceive(requestBody)
                .compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingCommonResultBean>() {
                    @Override
                    public void accept(ShoppingCommonResultBean dataBean) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(dataBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Here the toast is requested before onError(null), the reverse of the
                        // order in shoppingCartProductEditNumber.
                        dealWithException(throwable);
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onError(null);
                        }
                    }
                });
        return true;
    }

    /**
     * 获取商品推荐列表
     *
     * @param productId                商品id
     */
    public static boolean shoppingProductSelectorRecommend(long productId, StringCallbackRequestCall<ShoppingSelectorProductData> stringCallbackRequestCall) {

        // Recommended products for a product's selector, behind the NoTip gate. An ApiException
        // reaches onError before the toast, and the method returns false in both outcomes.
        if (!isCanRequestOnlyNetNoTip(stringCallbackRequestCall)) {
            return false;
        }

        getShoppingService().shoppingProductSelectorRecommendData(productId)
                .compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingSelectorProductData>() {
                    @Override
                    public void accept(ShoppingSelectorProductData dataBean) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(dataBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (stringCallbackRequestCall != null && throwable instanceof ApiException) {
                            stringCallbackRequestCall.onError((ApiException) throwable);
                        }
                        dealWithException(throwable);
                    }
                });
        return false;
    }

    /**
     * 开始结算
     */
    public static boolean shoppingCartOrderConfirm(List<ShoppingCartItemBean> shoppingCartItemBeanList, long couponId, long groupId, int orderType, long suitId,
                                                   StringCallbackRequestCall<ShoppingConfirmOrderBeanData> stringCallbackRequestCall) {
        // Starts checkout for cart items or for a suit. It returns true as soon as the first stage
        // is subscribed, before any confirm request exists.
        if (!isCanRequestOnlyNetNoTip(stringCallbackRequestCall)) {
            return false;
        }
        // The sku array is built inside Single.create on a new thread; the confirm body is then
        // built, and the request sent, from a consumer that runs on the Android main thread.
        Single.create(new SingleOnSubscribe<Object>() {
            @Override
            public void subscribe(SingleEmitter<Object> emitter) throws Exception {
                //如果是套餐为购物车商品列表传空
                if (suitId>0){
                    emitter.onSuccess(new JSONArray());
                    return;
                }
                // When suitId is not positive and the list is null or empty, the emitter never
                // signals, so no confirm request is sent and the callback receives neither
                // onResponse nor onError, only the earlier netOk.
                if (shoppingCartItemBeanList != null && shoppingCartItemBeanList.size() > 0) {
                    JSONArray jsonArray = new JSONArray();
                    for (int i = 0; i < shoppingCartItemBeanList.size(); i++) {
                        ShoppingCartItemBean shoppingCarBeanMultiItem = shoppingCartItemBeanList.get(i);
                        JSONObject jsonObject = new JSONObject();
                        // Each entry keeps only num and skuId; for two items, sku 3 with num 1 and
                        // sku 8 with num 2, the array is [{num:1, skuId:3}, {num:2, skuId:8}].
                        jsonObject.put("num", shoppingCarBeanMultiItem.getSkuNum());
                        jsonObject.put("skuId", shoppingCarBeanMultiItem.getSkuId());
                        jsonArray.add(jsonObject);
                    }
                    emitter.onSuccess(jsonArray);
                }
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        JSONObject jsonObject = new JSONObject();
                        JSONArray jsonArray = (JSONArray) o;
                        jsonObject.put("skuList", jsonArray);
                        // couponId is always sent, even when zero, while groupId, orderType and
                        // suitId are added only when positive. For example, couponId 0, groupId 0,
                        // orderType 4 and suitId 7 give skuList [], couponId 0, orderType 4 and
                        // suitId 7.
                        jsonObject.put("couponId", couponId);

                        if (groupId > 0) {
                            jsonObject.put("groupId", groupId);
                        }
                        if (orderType > 0) {
                            jsonObject.put("orderType", orderType);
                        }
                        if (suitId > 0) {   //套餐
                            jsonObject.put("suitId", suitId);
                        }

                        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

                        getShoppingService().shoppingOrderConfirm(requestBody)
                                .compose(CustomResponseTransformer.handleResult())
                                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                                .subscribe(new Consumer<ShoppingConfirmOrderBeanData>() {
                                    @Override
                                    public void accept(ShoppingConfirmOrderBeanData dataBean) throws Exception {
                                        if (stringCallbackRequestCall != null) {
                                            stringCallbackRequestCall.onResponse(dataBean);
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        // The toast runs first; after it, an ApiException is
                                        // passed to onError as it is, and any other failure
                                        // arrives as onError(null).
                                        dealWithException(throwable);
                                        ApiException tApiException = null;
                                        if (throwable != null && throwable instanceof ApiException) {
                                            tApiException = (ApiException) throwable;
                                        }
                                        if (stringCallbackRequestCall != null) {
                                            stringCallbackRequestCall.onError(tApiException);
                                        }
                                    }
                                });
                    }
                });
        return true;
    }

    /**
     * 获取省/市/区级联数据
     */
    public static boolean shoppingQueryProvinceAddress(StringCallbackRequestCall<ShoppingAddressListDataNew> stringCallbackRequestCall) {
        // Province, city and district data for address pickers, behind the WithTip gate. The
        // callback is used without a null check in the success path.
        if (!isCanRequestOnlyNetWithTip(stringCallbackRequestCall)) {
            return false;
        }
        getShoppingService().shoppingQueryProvinceAddress()
                .compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingAddressListDataNew>() {
                                @Override
                                public void accept(ShoppingAddressListDataNew dataBean) throws Exception {
                                    // A null bean, or one whose isOK() is false, is dropped
                                    // silently: the callback gets neither onResponse nor onError.
                                    if (dataBean == null) {
                                        return;
                                    }
                                    if (dataBean.isOK()) {
                                        stringCallbackRequestCall.onResponse(dataBean);
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    // Transport and ApiException failures only toast; the callback
                                    // is not told.
                                    dealWithException(throwable);
                                }
                            }
                );
        return true;
    }

    /**
     * Requests the default address without handleResult. The callback receives the value of
     * result() called on the emitted AddressItem, not the item itself, and failures only toast.
     */
    public static boolean shoppingQueryDefaultAddress(StringCallbackRequestCall<ShoppingAddressListData.AddressItem> stringCallbackRequestCall) {
        if (!isCanRequestOnlyNetWithTip(stringCallbackRequestCall)) {
            return false;
        }
        getShoppingService().shoppingQueryDefaultAddress()
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingAddressListData.AddressItem>() {
                    @Override
                    public void accept(ShoppingAddressListData.AddressItem dataBean) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(dataBean.result());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dealWithException(throwable);
                    }
                });
        return true;
    }

    /**
     * Builds and submits an order. As in shoppingCartOrderConfirm, the sku array is built on a new
     * thread and the create request is sent from the main thread. Here the list comes from
     * shoppingOrderCreate and there is no suitId short-circuit, so an order without skus emits
     * nothing and sends no request. The activity argument is used only for the failure toast.
     */
    public static boolean shoppingCreateOrder(Activity activity,
                                              final ShoppingOrderCreate shoppingOrderCreate,
                                              final ShoppingInvoiceInfo tInvoiceInfo,
                                              final boolean isCartEntry,
                                              StringCallbackRequestCall<ShoppingOrderCreateResultBean> stringCallbackRequestCall) {

        if (!isCanRequestOnlyNetWithTip(stringCallbackRequestCall)) {
            return false;
        }

        Single.create(new SingleOnSubscribe<Object>() {
            @Override
            public void subscribe(SingleEmitter<Object> e) throws Exception {
                // Only a non-null, non-empty sku list leads to onSuccess; each entry again keeps
                // just num and skuId.
                if (shoppingOrderCreate.getSkuList() != null && shoppingOrderCreate.getSkuList().size() > 0) {
                    JSONArray jsonArray = new JSONArray();
                    for (int i = 0; i < shoppingOrderCreate.getSkuList().size(); i++) {
                        ShoppingCartItemBean shoppingCarBeanMultiItem = shoppingOrderCreate.getSkuList().get(i);
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("num", shoppingCarBeanMultiItem.getSkuNum());
                        jsonObject.put("skuId", shoppingCarBeanMultiItem.getSkuId());
                        jsonArray.add(jsonObject);
                    }
                    e.onSuccess(jsonArray);
                }
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        JSONObject jsonObject = new JSONObject();
                        JSONArray jsonArray = (JSONArray) o;

                        // clientImei is always sent as an empty string.
                        jsonObject.put("clientImei", "");
                        jsonObject.put("couponId", shoppingOrderCreate.getCouponId());
                        jsonObject.put("remark", shoppingOrderCreate.getRemark());
                        // firstSendTime is included only when positive, while couponId, remark and
                        // addressId are always sent, even when zero or null.
                        if (shoppingOrderCreate.getFirstSendTime() > 0) {
                            jsonObject.put("firstSendTime", shoppingOrderCreate.getFirstSendTime());
                        }
                        jsonObject.put("addressId", shoppingOrderCreate.getAddressId());
                        // The channel name is lowercased and prefixed, so a channel reported as
                        // "StoreX" gives orderChannel "app-store-storex"; orderSource is fixed to
                        // "android".
                        jsonObject.put("orderChannel", "app-store-" + ChannelUtils.getUmengChannel().toLowerCase());
                        jsonObject.put("orderSource", "android");
                        jsonObject.put("isCartEntry", isCartEntry);
                        jsonObject.put("skuList", jsonArray);
                        jsonObject.put("orderType", shoppingOrderCreate.getOrderType()); //下单传递订单类型，为套餐添加"orderType": 4
                        // groupId is added only when positive, the same rule
                        // shoppingCartOrderConfirm applies.
                        if (shoppingOrderCreate.getGroupId() > 0) {
                            jsonObject.put("groupId", shoppingOrderCreate.getGroupId());
                        }
                        /**
                         * 套餐 添加 suitId
                         */
                        if (shoppingOrderCreate.getSuitId() > 0) {
                            // A positive suitId with an orderType other than 4 only raises a
                            // toast; suitId is still added and the request still goes out.
                            if (shoppingOrderCreate.getOrderType() != 4) {
                                ToastUtil.showCenterToast("suitid 大于0 但是ordertype 不一致");
                            }
                            jsonObject.put("suitId", shoppingOrderCreate.getSuitId());
                        }
                        // Invoice data is attached only when tInvoiceInfo is non-null and has a
                        // receiver email; isPersonType() picks between the person form and the
                        // company form.
                        if (tInvoiceInfo != null && !TextUtils.isEmpty(tInvoiceInfo.getReceiverEmail())) {
                            if (tInvoiceInfo.isPersonType()) {
                                jsonObject.put("invoiceInfo", tInvoiceInfo.toInvoicePerson());
                            } else {
                                jsonObject.put("invoiceInfo", tInvoiceInfo.toInvoiceCompany());
                            }
                        }

                        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

                        getShoppingService().shoppingTradeOrderCreate(requestBody)
                                .compose(CustomResponseTransformer.handleResult())
                                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                                .subscribe(new Consumer<ShoppingOrderCreateResultBean>() {
                                    @Override
                                    public void accept(ShoppingOrderCreateResultBean dataBean) throws Exception {
                                        if (stringCallbackRequestCall != null) {
                                            stringCallbackRequestCall.onResponse(dataBean);
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        // On failure a toast with the ApiException message is
                                        // shown, using the given activity, and the callback gets
                                        // onError; non-ApiException failures arrive as onError(null).
                                        ApiException tApiException = null;
                                        if (throwable instanceof ApiException) {
                                            tApiException = (ApiException) throwable;
                                            ToastUtil.showCenterToast(activity, tApiException.getDisplayMessage());
                                        }
                                        if (stringCallbackRequestCall != null) {
                                            stringCallbackRequestCall.onError(tApiException);
                                        }
                                    }
                                });
                    }
                });
        return true;
    }

    /**
     * Recommended products on the pay-result screen. There is no body or argument, and failures
     * only toast.
     */
    public static boolean getPayResultRecommendProduct(StringCallbackRequestCall<ShoppingCartRecommendData> stringCallbackRequestCall) {
        if (!isCanRequestOnlyNetWithTip(stringCallbackRequestCall)) {
            return false;
        }
        getShoppingService().shoppingPayResultRecommend()
                .compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingCartRecommendData>() {
                    @Override
                    public void accept(ShoppingCartRecommendData dataBean) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(dataBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dealWithException(throwable);
                    }
                });
        return true;
    }

    /**
     * Passes the fixed argument 1 to shoppingQueryPayInfo, which the caller cannot change;
     * failures only toast and the callback hears nothing.
     */
    public static boolean queryPayInfoType(StringCallbackRequestCall<ShoppingPayInfoResultBean> stringCallbackRequestCall) {
        if (!isCanRequestOnlyNetWithTip(stringCallbackRequestCall)) {
            return false;
        }

        getShoppingService().shoppingQueryPayInfo(1)
                .compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingPayInfoResultBean>() {
                    @Override
                    public void accept(ShoppingPayInfoResultBean dataBean) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(dataBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dealWithException(throwable);
                    }
                });
        return true;
    }

    /**
     * Usable coupons for a list of cart items. It builds the sku array on a new thread like
     * shoppingCreateOrder; an empty list emits nothing, so no coupon request is sent. Failures
     * only toast, and the callback is never given onError.
     */
    public static boolean shoppingQueryPromotionCouponList(final List<ShoppingCartItemBean> shoppingCartItemBeanList,
                                                           final StringCallbackRequestCall<ShoppingOrderCouponResultData> stringCallbackRequestCall) {
        if (!isCanRequestOnlyNetWithTip(stringCallbackRequestCall)) {
            return false;
        }
        Single.create(new SingleOnSubscribe<Object>() {
            @Override
            public void subscribe(SingleEmitter<Object> e) throws Exception {
                if (shoppingCartItemBeanList.size() > 0) {
                    JSONArray jsonArray = new JSONArray();
                    for (int i = 0; i < shoppingCartItemBeanList.size(); i++) {
                        ShoppingCartItemBean shoppingCarBeanMultiItem = shoppingCartItemBeanList.get(i);
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("num", shoppingCarBeanMultiItem.getSkuNum());
                        jsonObject.put("skuId", shoppingCarBeanMultiItem.getSkuId());
                        jsonArray.add(jsonObject);
                    }
                    e.onSuccess(jsonArray);
                }
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Only skuList is sent; this body has no coupon, group or order-type
                        // fields.
                        JSONObject jsonObject = new JSONObject();
                        JSONArray jsonArray = (JSONArray) o;
                        jsonObject.put("skuList", jsonArray);

                        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

                        getShoppingService().shoppingPromotionListUser(requestBody)
                                .compose(CustomResponseTransformer.handleResult())
                                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                                .subscribe(new Consumer<ShoppingOrderCouponResultData>() {
                                    @Override
                                    public void accept(ShoppingOrderCouponResultData dataBean) throws Exception {
                                        if (stringCallbackRequestCall != null) {
                                            stringCallbackRequestCall.onResponse(dataBean);
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        dealWithException(throwable);
                                    }
                                });
                    }
                });
        return true;
    }

    /**
     * Payment status of one order by trade number. The result goes through handleResult, and
     * failures only toast.
     */
    public static boolean queryOrderPayStatus(String tradeNo, StringCallbackRequestCall<ShoppingPayResultData> stringCallbackRequestCall) {
        if (!isCanRequestOnlyNetWithTip(stringCallbackRequestCall)) {
            return false;
        }
        getShoppingService().shoppingPayResultStatus(tradeNo)
                .compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingPayResultData>() {
                    @Override
                    public void accept(ShoppingPayResultData dataBean) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(dataBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dealWithException(throwable);
                    }
                });
        return true;
    }

    /**
     * Submits a refund application built from a ShoppingRefund bean. Failures only toast.
     */
    public static boolean tradeRefundApply(ShoppingRefund shoppingRefund, StringCallbackRequestCall<ShoppingRefundResultBeanData> stringCallbackRequestCall) {
        if (!isCanRequestOnlyNetWithTip(stringCallbackRequestCall)) {
            return false;
        }

        // The whole ShoppingRefund bean is serialized with StringUtils.bean2Json, so the request
        // fields are whatever that serializer writes for the bean; no per-field mapping happens
        // here.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), StringUtils.bean2Json(shoppingRefund));

        getShoppingService().shoppingRefundApply(requestBody)
                .compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingRefundResultBeanData>() {
                    @Override
                    public void accept(ShoppingRefundResultBeanData dataBean) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(dataBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dealWithException(throwable);
                    }
                });
        return true;
    }

    /**
     * After-sale detail for one refund number. Failures only toast, and the callback receives no
     * onError.
     */
    public static boolean tradeRefundDetail(String refundNo, StringCallbackRequestCall<ShoppingSaleAfterResultData> stringCallbackRequestCall) {
        if (!isCanRequestOnlyNetWithTip(stringCallbackRequestCall)) {
            return false;
        }

        getShoppingService().shoppingSaleAfterDetail(refundNo)
                .compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingSaleAfterResultData>() {
                    @Override
                    public void accept(ShoppingSaleAfterResultData dataBean) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(dataBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dealWithException(throwable);
                    }
                });
        return true;
    }

    /**
     * Finds the express company for a tracking number. Any failure reaches the callback as
     * onError(null) before the toast.
     */
    public static boolean queryExpressCompanyByNo(String expressNo, StringCallbackRequestCall<ShoppingExpressCompanyBeanData> stringCallbackRequestCall) {
        if (!isCanRequestOnlyNetWithTip(stringCallbackRequestCall)) {
            return false;
        }

        getShoppingService().shoppingQueryExpressCompany(expressNo)
                .compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingExpressCompanyBeanData>() {
                    @Override
                    public void accept(ShoppingExpressCompanyBeanData dataBean) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(dataBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onError(null);
                        }
                        dealWithException(throwable);
                    }
                });
        return true;
    }

    /**
     * Full list of express companies, with no arguments; failures only toast.
     */
    public static boolean queryExpressCompanyList(StringCallbackRequestCall<ShoppingExpressCompanyListData> stringCallbackRequestCall) {
        if (!isCanRequestOnlyNetWithTip(stringCallbackRequestCall)) {
            return false;
        }

        getShoppingService().shoppingExpressCompanyList()
                .compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingExpressCompanyListData>() {
                    @Override
                    public void accept(ShoppingExpressCompanyListData dataBean) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(dataBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dealWithException(throwable);
                    }
                });
        return true;
    }

    /**
     * Refund progress by refundNo. An ApiException reaches onError before the toast, and other
     * failures only toast.
     */
    public static boolean queryRefundProgress(String refundNo, StringCallbackRequestCall<ShoppingRefundProgressResultData> stringCallbackRequestCall) {
        if (!isCanRequestOnlyNetWithTip(stringCallbackRequestCall)) {
            return false;
        }
        getShoppingService().shoppingQueryRefundProgress(refundNo)
                .compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingRefundProgressResultData>() {
                    @Override
                    public void accept(ShoppingRefundProgressResultData dataBean) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(dataBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (stringCallbackRequestCall != null && throwable instanceof ApiException) {
                            stringCallbackRequestCall.onError((ApiException) throwable);
                        }
                        dealWithException(throwable);
                    }
                });

        return true;
    }

    /**
     * Reports the return shipment for a refund. The three string arguments go into the body under
     * their own names, and failures only toast.
     */
    public static boolean shoppingRefundSend(String refundNo, String expressCompanyName, String expressNo,
                                             StringCallbackRequestCall<ShoppingCommonResultBean> stringCallbackRequestCall) {
        if (!isCanRequestOnlyNetWithTip(stringCallbackRequestCall)) {
            return false;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("expressCompanyName", expressCompanyName);
        jsonObject.put("expressNo", expressNo);
        jsonObject.put("refundNo", refundNo);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        getShoppingService().shoppingRefundSend(requestBody)
                .compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingCommonResultBean>() {
                    @Override
                    public void accept(ShoppingCommonResultBean dataBean) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(dataBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dealWithException(throwable);
                    }
                });
        return true;
    }

    /**
     * Changes the send time of an order. sendTime and sort are sent with tradeNo as given; no
     * range check is made here.
     */
    public static boolean shoppingTradeOrderTimeEdit(String tradeNo, long sendTime, int sort,
                                                     StringCallbackRequestCall<ShoppingCommonResultBean> stringCallbackRequestCall) {
        if (!isCanRequestOnlyNetWithTip(stringCallbackRequestCall)) {
            return false;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("tradeNo", tradeNo);
        jsonObject.put("sendTime", sendTime);
        jsonObject.put("sort", sort);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        getShoppingService().shoppingTradeOrderTimeEdit(requestBody)
                .compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingCommonResultBean>() {
                    @Override
                    public void accept(ShoppingCommonResultBean dataBean) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(dataBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dealWithException(throwable);
                    }
                });
        return true;
    }

    /**
     * Checks whether an address can take the given shipping types. Failures only toast.
     */
    public static boolean shoppingExpressAddressCheck(int addressId, List<String> shipTypeList,
                                                      StringCallbackRequestCall<ShoppingCommonResultBean> stringCallbackRequestCall) {
        if (!isCanRequestOnlyNetWithTip(stringCallbackRequestCall)) {
            return false;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("addressId", addressId);
        // The shipTypeList is put under the key shippingIdList, and fastjson writes the List as a
        // JSON array.
        jsonObject.put("shippingIdList", shipTypeList);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        getShoppingService().shoppingExpressAddressCheck(requestBody)
                .compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingCommonResultBean>() {
                    @Override
                    public void accept(ShoppingCommonResultBean dataBean) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(dataBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dealWithException(throwable);
                    }
                });
        return true;
    }

    /**
     * Moves an order to another address. The body has tradeNo, addressId and sort, mirroring
     * shoppingTradeOrderTimeEdit.
     */
    public static boolean shoppingTradeOrderAddressEdit(String tradeNo, int addressId, int sort,
                                                        StringCallbackRequestCall<ShoppingCommonResultBean> stringCallbackRequestCall) {
        if (!isCanRequestOnlyNetWithTip(stringCallbackRequestCall)) {
            return false;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("tradeNo", tradeNo);
        jsonObject.put("addressId", addressId);
        jsonObject.put("sort", sort);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        getShoppingService().shoppingTradeOrderAddressEdit(requestBody)
                .compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingCommonResultBean>() {
                    @Override
                    public void accept(ShoppingCommonResultBean dataBean) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(dataBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dealWithException(throwable);
                    }
                });
        return true;
    }

    public static boolean shoppingOrderLimitTime(String tradeNo,
                                                 StringCallbackRequestCall<ShoppingOrderLimitTimeBeanData>
                                                         stringCallbackRequestCall) {
        // Time limit for an order. No handleResult step, so the emitted
        // ShoppingOrderLimitTimeBeanData is passed to onResponse as it is.
        if (!isCanRequestOnlyNetWithTip(stringCallbackRequestCall)) {
            return false;
        }
        getShoppingService().shoppingTradeOrderLimitTime(tradeNo)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingOrderLimitTimeBeanData>() {
                    @Override
                    public void accept(ShoppingOrderLimitTimeBeanData dataBean) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(dataBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dealWithException(throwable);
                    }
                });
        return true;
    }

    /**
     * Confirms a refund by refundNo; the callback type is the nested SkuItemBean of
     * ShoppingSaleAfterResultData, and failures only toast.
     */
    public static boolean shoppingTradeRefundConfirm(String refundNo, StringCallbackRequestCall<ShoppingSaleAfterResultData.SkuItemBean> stringCallbackRequestCall) {
        if (!isCanRequestOnlyNetWithTip(stringCallbackRequestCall)) {
            return false;
        }
        getShoppingService().shoppingTradeRefundConfirm(refundNo)
                .compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingSaleAfterResultData.SkuItemBean>() {
                    @Override
                    public void accept(ShoppingSaleAfterResultData.SkuItemBean dataBean) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(dataBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dealWithException(throwable);
                    }
                });
        return true;
    }

    /**
     * Constant sent as the type field of getCouponList's body; nothing else in this class reads
     * it.
     */
    private static final int TYPE = 2;
    /**
     * Pages the user's coupons by status. page is the caller's page number and the page size is
     * fixed at PAGE_SIZE, so page 3 asks with pageNo 3 and pageSize 10.
     */
    public static boolean getCouponList(int status, int page, StringCallbackRequestCall<MyCouponNewListBean> stringCallbackRequestCall) {
        if (!isCanRequestOnlyNetWithTip(stringCallbackRequestCall)) {
            return false;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("couponStatus", status);
        jsonObject.put("type", TYPE);
        jsonObject.put("pageNo", page);
        jsonObject.put("pageSize", PAGE_SIZE);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        getShoppingService().getCouponList(requestBody)
                .compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(new Consumer<MyCouponNewListBean>() {
                    @Override
                    public void accept(MyCouponNewListBean dataBean) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(dataBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The toast is requested before onError(null), and the callback never gets
                        // the ApiException.
                        dealWithException(throwable);
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onError(null);
                        }
                    }
                });

        return true;
    }

    /**
     * 获取搜索关键词
     */
    public static boolean shoppingSearchHotKeys(StringCallbackRequestCall<ShoppingSearchBeforeBean> stringCallbackRequestCall) {
        // Hot search keywords, with no arguments and the WithTip gate; failures only toast.
        if(!isCanRequestOnlyNetWithTip(stringCallbackRequestCall)) {
            return false;
        }
        getShoppingService().shoppingSearchHotKeys()
                .compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingSearchBeforeBean>() {
                    @Override
                    public void accept(ShoppingSearchBeforeBean dataBean) throws Exception {
                        if(stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(dataBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dealWithException(throwable);
                    }
                });
        return true;
    }

    /**
     * 搜索列表页
     */
    public static boolean shoppingSearchListResult(int categoryId, String keyword,
                                                   int matchType, int pageNo, int pageSize,
                                                   int sortType, StringCallbackRequestCall<ShoppingSearchResultBean> stringCallbackRequestCall)
    {
        // Sends all six search parameters unchanged, with no defaults applied, so a categoryId of
        // 0 is sent as 0. Failures only toast.
        if (!isCanRequestOnlyNetWithTip(stringCallbackRequestCall)) {
            return false;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("categoryId",categoryId);
        jsonObject.put("keyword",keyword);
        jsonObject.put("matchType",matchType);
        jsonObject.put("pageNo",pageNo);
        jsonObject.put("pageSize",pageSize);
        jsonObject.put("sortType",sortType);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        getShoppingService().shoppingSearchListResult(requestBody)
                .compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingSearchResultBean>() {
                    @Override
                    public void accept(ShoppingSearchResultBean dataBean) throws Exception {
                        if(stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(dataBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dealWithException(throwable);
                    }
                });
        return true;
    }

    /**
     *
     * 首页分类页面获取所有分类接口
     *
     */
    public static boolean shoppingCategory(StringCallbackRequestCall<ShoppingCategoryData> stringCallbackRequestCall) {
        // All categories for the category page, with no arguments; failures only toast.
        if(!isCanRequestOnlyNetWithTip(stringCallbackRequestCall)) {
            return false;
        }
        getShoppingService().shoppingCategory()
                .compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingCategoryData>() {
                    @Override
                    public void accept(ShoppingCategoryData dataBean) throws Exception {
                        if(stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(dataBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dealWithException(throwable);
                    }
                });
        return true;
    }

    //商品分类下面的商品列表信息

    public static boolean shoppingCategoryProductList(long categoryId, int pageNo, int pageSize,
                                                      StringCallbackRequestCall<ShoppingCategoryProductListData> stringCallbackRequestCall){
        // Products of one category, paged by the caller's pageNo and pageSize, with the same error
        // handling as shoppingCategory.
        if (!isCanRequestOnlyNetWithTip(stringCallbackRequestCall)) {
            return false;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("categoryId",categoryId);
        jsonObject.put("pageNo",pageNo);
        jsonObject.put("pageSize",pageSize);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        getShoppingService().shoppingCategoryProductList(requestBody)
                .compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingCategoryProductListData>() {
                    @Override
                    public void accept(ShoppingCategoryProductListData dataBean) throws Exception {
                        if(stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(dataBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dealWithException(throwable);
                    }
                });
        return true;
    }

    /**
     * 商品分类下面的子商品列表
     */
    public static boolean shoppingCategorySon(long categoryId, StringCallbackRequestCall<ShoppingCategorySonData> stringCallbackRequestCall){
        // Sub-categories of one category; categoryId goes as a call argument, and failures only
        // toast.
        if (!isCanRequestOnlyNetWithTip(stringCallbackRequestCall)) {
            return false;
        }
        getShoppingService().shoppingCategorySon(categoryId)
                .compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingCategorySonData>() {
                    @Override
                    public void accept(ShoppingCategorySonData subCategoryData) throws Exception {
                        if(stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(subCategoryData);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dealWithException(throwable);
                    }
                });
        return true;
    }

    /**
     * CheckResult is suppressed because the Disposable returned by subscribe is not kept, so this
     * request cannot be cancelled from here.
     */
    @SuppressLint("CheckResult")
    public static boolean requestOptimizationList(int pageNo, int pageSize, int sortTpye,int filterType,
                                                                         StringCallbackRequestCall<ShoppingOptimizationWrapBean> stringCallbackRequestCall) {
        if (!isCanRequestOnlyNetWithTip(stringCallbackRequestCall)) {
            return false;
        }
        // This chain sets its own schedulers instead of applyDefaultSchedulers. apply(bean) runs
        // in map before observeOn, so the tag lists are built before the result moves to the main
        // thread, and onResponse gets the decorated bean.
        getShoppingService().requestOptimizationList(pageNo,pageSize,sortTpye,filterType)
                .compose(CustomResponseTransformer.handleResult())
                .subscribeOn(Schedulers.io())
                .map(bean->apply(bean))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ShoppingOptimizationWrapBean>() {
                    @Override
                    public void accept(ShoppingOptimizationWrapBean bean) throws Exception {
                        if(stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(bean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any failure becomes onError(null) before the toast.
                        if(stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onError(null);
                        }
                        dealWithException(throwable);
                    }
                });
        return true;
    }

    public static boolean requestUFOInfo(long productId,String showLocation, StringCallbackRequestCall<ShoppingUFOBean> stringCallbackRequestCall) {

        // Bar or banner data for a display location, behind the NoTip gate; the result skips
        // handleResult.
        if (!isCanRequestOnlyNetNoTip(stringCallbackRequestCall)) {
            return false;
        }
        JSONObject jsonObject = new JSONObject();

        // productId is included only when positive, so a call with 0 sends only showLocation.
        if (productId>0){
            jsonObject.put("productId",productId);
        }
        jsonObject.put("showLocation", showLocation);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        // The emitted ShoppingUFOBean goes to onResponse unchanged, and failures only toast.
        getShoppingService().requestMallUFOInfo(requestBody)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingUFOBean>() {
                    @Override
                    public void accept(ShoppingUFOBean bean) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(bean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dealWithException(throwable);
                    }
                });
        return true;
    }


    /**
     * 开票
     */
    public static boolean mallInvoiceEdit(
            ShoppingInvoiceInfo tInvoiceInfo,
            StringCallbackRequestCall<PublicUseBean> stringCallbackRequestCall){
        // Submits invoice details. It returns true once the request has started.
        if (!isCanRequestOnlyNetNoTip(stringCallbackRequestCall)) {
            return false;
        }

        // A null invoice returns false after netOk has already been reported.
        if(tInvoiceInfo == null){
            return false;
        }
        JSONObject jsonObject = new JSONObject();
        // tradeNo is added only when it is non-empty.
        if(!TextUtils.isEmpty(tInvoiceInfo.getTradeNo())) {
            jsonObject.put("tradeNo",tInvoiceInfo.getTradeNo());
        }
        jsonObject.put("invoiceContentType", tInvoiceInfo.getInvoiceContentType());
        // Person-type invoices send invoiceTitle; other types send companyName and
        // taxpayerIdentificationNumber instead, never both sets.
        if(tInvoiceInfo.isPersonType()) {
            jsonObject.put("invoiceTitle",tInvoiceInfo.getInvoiceTitle());
        }
        else{
            jsonObject.put("companyName",tInvoiceInfo.getCompanyName());
            jsonObject.put("taxpayerIdentificationNumber",tInvoiceInfo.getTaxpayerIdentificationNumber());
        }
        // These four fields are sent for both invoice types.
        jsonObject.put("invoiceTitleType",tInvoiceInfo.getInvoiceTitleType());
        jsonObject.put("invoiceType",tInvoiceInfo.getInvoiceType());
        jsonObject.put("receiverEmail",tInvoiceInfo.getReceiverEmail());
        jsonObject.put("receiverMobile",tInvoiceInfo.getReceiverMobile());

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        getShoppingService().mallInvoiceEdit(requestBody)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(new Consumer<PublicUseBean>() {
                    @Override
                    public void accept(PublicUseBean bean) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(bean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (stringCallbackRequestCall != null && throwable instanceof ApiException) {
                            stringCallbackRequestCall.onError((ApiException) throwable);
                        }
                        dealWithException(throwable);
                    }
                });
        return true;
    }

    /**
     * Emails an invoice for an order. The result is not passed through handleResult.
     */
    public static boolean mallInvoiceSendEmail(String tradeNo, String email,
                                               StringCallbackRequestCall<PublicUseBean> stringCallbackRequestCall) {
        if (!isCanRequestOnlyNetNoTip(stringCallbackRequestCall)) {
            return false;
        }
        // Empty tradeNo or email returns false after the gate has reported netOk; no request is
        // made.
        if(TextUtils.isEmpty(tradeNo)){
            return false;
        }
        if(TextUtils.isEmpty(email)){
            return false;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("tradeNo",tradeNo);
        jsonObject.put("email",email);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        getShoppingService().mallInvoiceSendEmail(requestBody)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(new Consumer<PublicUseBean>() {
                               @Override
                               public void accept(PublicUseBean bean) throws Exception {
                                   if (stringCallbackRequestCall != null) {
                                       stringCallbackRequestCall.onResponse(bean);
                                   }
                               }
                           }
                        , new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (stringCallbackRequestCall != null && throwable instanceof ApiException) {
                            stringCallbackRequestCall.onError((ApiException) throwable);
                        }
                        dealWithException(throwable);
                    }
                });
        return true;
    }


    /**
     * Popup data for the home screen. Any failure is turned into onError(null) before the toast.
     */
    public static boolean requestHomeDialogPopup(StringCallbackRequestCall<ShoppingDialogPopupBean> stringCallbackRequestCall){
        if (!isCanRequestOnlyNetNoTip(stringCallbackRequestCall)) {
            return false;
        }
        getShoppingService().requestDialogPopup()
                .compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingDialogPopupBean>() {
                    @Override
                    public void accept(ShoppingDialogPopupBean bean) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(bean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onError(null);
                        }
                        dealWithException(throwable);
                    }
                });
        return true;
    }

    /**
     * Order counts, with no arguments; error routing matches requestHomeDialogPopup.
     */
    public static boolean requestOrderCountInfo(StringCallbackRequestCall<ShoppingOrderCountBean> stringCallbackRequestCall){
        if (!isCanRequestOnlyNetNoTip(stringCallbackRequestCall)) {
            return false;
        }
        getShoppingService().requestOrderCountInfo()
                .compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingOrderCountBean>() {
                    @Override
                    public void accept(ShoppingOrderCountBean bean) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(bean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onError(null);
                        }
                        dealWithException(throwable);
                    }
                });
        return true;
    }


    /**
     * Fetches ShoppingManJianData for one productId; any failure becomes onError(null) before the
     * toast.
     */
    public static boolean requestManJian(final long productId, StringCallbackRequestCall<ShoppingManJianData> stringCallbackRequestCall){
        if (!isCanRequestOnlyNetNoTip(stringCallbackRequestCall)) {
            return false;
        }
        getShoppingService().requestManJian(productId)
                .compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingManJianData>() {
                    @Override
                    public void accept(ShoppingManJianData data) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onError(null);
                        }
                        dealWithException(throwable);
                    }
                });
        return true;
    }


    /**
     * Invoice details for an order; any failure becomes onError(null) before the toast.
     */
    public static boolean queryInvoiceDetailInfo(
            String tradeNo, StringCallbackRequestCall<ShoppingInvoiceDetailData> stringCallbackRequestCall){
        if (!isCanRequestOnlyNetNoTip(stringCallbackRequestCall)) {
            return false;
        }

        getShoppingService().queryInvoiceDetailInfo(tradeNo)
                .compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingInvoiceDetailData>() {
                    @Override
                    public void accept(ShoppingInvoiceDetailData dataBean) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(dataBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onError(null);
                        }
                        dealWithException(throwable);
                    }
                });
        return true;
    }

    /**
     * Invoice picture info for an order, with the same flow as queryInvoiceDetailInfo.
     */
    public static boolean queryInvoicePicInfo(
            String tradeNo, StringCallbackRequestCall<ShoppingInvoicePicInfoData> stringCallbackRequestCall){
        if (!isCanRequestOnlyNetNoTip(stringCallbackRequestCall)) {
            return false;
        }

        getShoppingService().queryInvoicePicInfo(tradeNo)
                .compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingInvoicePicInfoData>() {
                    @Override
                    public void accept(ShoppingInvoicePicInfoData dataBean) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onResponse(dataBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (stringCallbackRequestCall != null) {
                            stringCallbackRequestCall.onError(null);
                        }
                        dealWithException(throwable);
                    }
                });
        return true;
    }

    /**
     * Decorates each list entry in place and returns the same bean. relTitle is built and the tags
     * and mIds lists are replaced with new ones. A null bean or a null list passes through
     * unchanged.
     */
    private static ShoppingOptimizationWrapBean apply(ShoppingOptimizationWrapBean bean) {
        if (bean != null) {
            List<ShoppingOptimizationBean> tempList = bean.getList();
            if (tempList != null) {
                for (ShoppingOptimizationBean tShoppingOptimizationBean : tempList) {
                    // relTitle is title, one space, then subTitle; for example title "A" and
                    // subTitle "B" give "A B".
                    tShoppingOptimizationBean.setRelTitle(new StringBuilder(tShoppingOptimizationBean.getTitle())
                            .append(" ")
                            .append(tShoppingOptimizationBean.getSubTitle())
                            .toString());
                    // tags and mIds are parallel lists, since every added tag is paired with a
                    // drawable, so index i of mIds is the background for tag i.
                    List<String> tags = new ArrayList<>();
                    List<Integer> mIds = new ArrayList<>();
                    if (tShoppingOptimizationBean.labels != null && tShoppingOptimizationBean.labels.size() > 0) {
                        for (int i = 0; i < tShoppingOptimizationBean.labels.size(); i++) {
                            // The label "抢购" also sets showPromation; it is still added as a tag
                            // like every other label.
                            if ("抢购".equals(tShoppingOptimizationBean.labels.get(i))) {
                                tShoppingOptimizationBean.setShowPromation(true);
                            }
                            tags.add(tShoppingOptimizationBean.labels.get(i));
                            mIds.add(R.drawable.shape_tags_bg1);
                        }
                    }
                    // Source 1 adds "自有" and source 2 adds "自营", both on the first background;
                    // other sources add nothing.
                    if (tShoppingOptimizationBean.getSource() == 1) {
                        tags.add("自有");
                        mIds.add(R.drawable.shape_tags_bg1);
                    } else if (tShoppingOptimizationBean.getSource() == 2) {
                        tags.add("自营");
                        mIds.add(R.drawable.shape_tags_bg1);
                    }

                    // productFlag 2 adds "周期购" on the second background. For example, labels
                    // ["抢购", "新品"] with source 2 and flag 2 give tags [抢购, 新品, 自营, 周期购] with
                    // backgrounds [bg1, bg1, bg1, bg2] and showPromation true.
                    if (tShoppingOptimizationBean.getProductFlag() == 2) {
                        tags.add("周期购");
                        mIds.add(R.drawable.shape_tags_bg2);
                    }

                    tShoppingOptimizationBean.setTags(tags);
                    tShoppingOptimizationBean.setmIds(mIds);
                }
            }
        }
        return bean;
    }




    /**
     * When the NoTip gate fails, the callback hears netError from the gate and then onError(null)
     * from here. Failures after the request go only to onError(null); dealWithException is not
     * called, so no toast is shown.
     */
    public static boolean queryShoppingBottomBar(final StringCallbackRequestCall<ShoppingBottomBarBean> requestCall){
        if(!isCanRequestOnlyNetNoTip(requestCall)){
            if (requestCall != null)
                requestCall.onError(null);
            return false;
        }
        getShoppingService().queryShoppingBottomBar()
                .compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingBottomBarBean>() {
                    @Override
                    public void accept(ShoppingBottomBarBean bean) throws Exception {
                        if (requestCall != null)
                            requestCall.onResponse(bean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (requestCall != null)
                            requestCall.onError(null);
                    }
                });
        return true;
    }


    /**
     * Advertising info for a product. The gate-failure and error handling match
     * queryShoppingBottomBar: onError(null) and no toast.
     */
    public static boolean shoppingDetailAdverInfo(final long productId, final StringCallbackRequestCall<ShoppingAdverInfo> requestCall){
        if(!isCanRequestOnlyNetNoTip(requestCall)){
            if (requestCall != null)
                requestCall.onError(null);
            return  false;
        }
        getShoppingService().shoppingDetailAdverInfo(productId)
                .compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingAdverInfo>() {
                    @Override
                    public void accept(ShoppingAdverInfo info) throws Exception {
                        if (requestCall !=null)
                            requestCall.onResponse(info);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (requestCall !=null)
                            requestCall.onError(null);
                    }
                });
        return true;
    }


    /**
     * Orders listed for invoicing, paged by the caller. The body has only pageNo and pageSize, and
     * failures give onError(null) with no toast.
     */
    public static boolean shoppingInvoiceOrderList(final int pageNo, final int pageSize, final StringCallbackRequestCall<ShoppingMyOrderListData> requestCall){
        if(!isCanRequestOnlyNetNoTip(requestCall)) {
            if (requestCall != null)
                requestCall.onError(null);
            return false;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("pageNo", pageNo);
        jsonObject.put("pageSize", pageSize);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        getShoppingService().shoppingInvoiceOrderList(requestBody)
                .compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingMyOrderListData>() {
                    @Override
                    public void accept(ShoppingMyOrderListData data) throws Exception {
                        if (requestCall != null)
                            requestCall.onResponse(data);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (requestCall != null)
                            requestCall.onError(null);
                    }
                });
        return true;
    }



    /**
     * Orders that can be refunded, with the same body, paging and error handling as
     * shoppingInvoiceOrderList.
     */
    public static boolean shoppingCanRefundList(final int pageNo, final int pageSize, final StringCallbackRequestCall<ShoppingMyOrderListData> requestCall){
        if(!isCanRequestOnlyNetNoTip(requestCall)) {
            if (requestCall != null)
                requestCall.onError(null);
            return false;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("pageNo", pageNo);
        jsonObject.put("pageSize", pageSize);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        getShoppingService().shoppingCanRefundList(requestBody)
                .compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingMyOrderListData>() {
                    @Override
                    public void accept(ShoppingMyOrderListData data) throws Exception {
                        if (requestCall != null)
                            requestCall.onResponse(data);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (requestCall != null)
                            requestCall.onError(null);
                    }
                });
        return true;
    }

    /**
     * Search word suggestions for a category and keyword. Failures give onError(null) with no
     * toast.
     */
    public static boolean shoppingSearchWords(int categoryId, String searchWords, final StringCallbackRequestCall<ShoppingSearchWordBean> requestCall) {
        if(!isCanRequestOnlyNetNoTip(requestCall)) {
            if (requestCall != null)
                requestCall.onError(null);
            return false;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("categoryId",categoryId);
        jsonObject.put("keyword",searchWords);
        // Page 1 with size 20 is fixed here; the caller controls only categoryId and the keyword.
        jsonObject.put("pageNo",1);
        jsonObject.put("pageSize",20);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        getShoppingService().shoppingSearchWords( requestBody )
                .compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(new Consumer<ShoppingSearchWordBean>() {
                    @Override
                    public void accept(ShoppingSearchWordBean bean) throws Exception {
                        if (requestCall != null) {
                            requestCall.onResponse(bean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (requestCall != null)
                            requestCall.onError(null);
                    }
                });
        return true;
    }

}
