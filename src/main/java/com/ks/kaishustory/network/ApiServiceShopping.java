/*
 * Each method maps one shop endpoint for Retrofit and returns an RxJava Observable of the parsed
 * reply. GETs put their arguments into the URL through @Query or @Path, while every POST takes a
 * ready-built okhttp RequestBody, so the caller assembles the JSON itself. Every method carries
 * the same JSON Content-Type header, and on a POST Retrofit uses it as the body's media type in
 * place of the RequestBody's own. Most replies are PublicUseBean with a typed payload; some are a
 * bare PublicUseBean, and a few map straight to a bean with no wrapper.
 */
package com.ks.kaishustory.network;

import com.ks.kaishustory.bean.MyCouponNewListBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.shopping.ShoppingAddressAddResult;
import com.ks.kaishustory.bean.shopping.ShoppingAddressListData;
import com.ks.kaishustory.bean.shopping.ShoppingAddressListDataNew;
import com.ks.kaishustory.bean.shopping.ShoppingAdverInfo;
import com.ks.kaishustory.bean.shopping.ShoppingBottomBarBean;
import com.ks.kaishustory.bean.shopping.ShoppingCartDetailBeanData;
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
import com.ks.kaishustory.bean.shopping.ShoppingFullReduceBean;
import com.ks.kaishustory.bean.shopping.ShoppingInvoiceDetailData;
import com.ks.kaishustory.bean.shopping.ShoppingInvoicePicInfoData;
import com.ks.kaishustory.bean.shopping.ShoppingManJianData;
import com.ks.kaishustory.bean.shopping.ShoppingMyOrderListData;
import com.ks.kaishustory.bean.shopping.ShoppingOptimizationWrapBean;
import com.ks.kaishustory.bean.shopping.ShoppingOrderCountBean;
import com.ks.kaishustory.bean.shopping.ShoppingOrderCouponResultData;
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
import com.ks.kaishustory.bean.shopping.ShoppingRefundProgressResultData;
import com.ks.kaishustory.bean.shopping.ShoppingRefundResultBeanData;
import com.ks.kaishustory.bean.shopping.ShoppingSaleAfterResultData;
import com.ks.kaishustory.bean.shopping.ShoppingSearchBeforeBean;
import com.ks.kaishustory.bean.shopping.ShoppingSearchResultBean;
import com.ks.kaishustory.bean.shopping.ShoppingSearchWordBean;
import com.ks.kaishustory.bean.shopping.ShoppingSelector;
import com.ks.kaishustory.bean.shopping.ShoppingSelectorProductData;
import com.ks.kaishustory.bean.shopping.ShoppingUFOBean;
import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The shop's requests (cart, products, addresses, orders, after-sale, invoices, search,
 * categories). Relative paths, appended to the shop's base address.
 */
public interface ApiServiceShopping {

    @GET("mall/trand/card/detail")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<ShoppingCartDetailBeanData>> shoppingTrandCardDetail();

    /**
     * A primitive long is always sent, so productId 1001 gives mall/product/detail?productId=1001.
     * The recommend, ext, sku price, selector info, selector recommend, coupon by sku, man jian
     * and adver calls use the same single productId query.
     */
    @GET("mall/product/detail")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<ShoppingPDetailBaseData>> shoppingProductDetail(@Query("productId") long productId);

    @GET("mall/product/recommend")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<ShoppingPDetailProductLiteList>> shoppingProductRecommend(@Query("productId") long productId);

    @GET("mall/product/detail/ext")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<ShoppingPDetailExt>> shoppingProductDetailExt(@Query("productId") long productId);

    @GET("mall/product/sku/price")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<ShoppingPDetailSku>> shoppingProductSkuPrice(@Query("productId") long productId);

    /**
     * The count arrives as ShoppingPublicUseBeanString inside PublicUseBean. Order receive and
     * refund cancel return that type at the top level, so the converter reads it at a different
     * JSON depth in each case.
     */
    @GET("mall/trand/card/count")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<ShoppingPublicUseBeanString>> shoppingTrandCardCount();

    /**
     * Declared with the raw PublicUseBean type, so the reply carries no typed payload. Address
     * remove, default set and edit, and the two invoice calls are declared the same way.
     */
    @POST("mall/trand/card/add")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean> shoppingTrandCardAdd(@Body RequestBody body);

    /**
     * ShoppingCommonResultBean is the shared payload for this edit and for navigation, card
     * remove, cart empty and select, promotion receive, refund send, order time edit, address
     * check and order address edit.
     */
    @POST("mall/trand/card/edit")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<ShoppingCommonResultBean>> shoppingTrandCardEdit(@Body RequestBody body);

    @GET("mall/cart/show/navigation")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<ShoppingCommonResultBean>> shoppingCartShowNavigation();

    @GET("mall/trand/card/recommend")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<ShoppingCartRecommendData>> shoppingTrandCardRecommend();

    @GET("mall/express/address/list")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<ShoppingAddressListData>> shoppingExpressAddressList();

    @POST("mall/express/address/remove")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean> shoppingExpressAddressRemove(@Body RequestBody body);

    @POST("mall/express/address/default/set")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean> shoppingExpressAddressDefaultSet(@Body RequestBody body);

    /**
     * Fetched by POST, so its keys go in the JSON body rather than in the query string as in the
     * GET detail calls.
     */
    @POST("mall/express/detail")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<ShoppingExpress>> shoppingExpressDetail(@Body RequestBody body);

    @POST("mall/express/address/edit")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean> shoppingExpressAddressEdit(@Body RequestBody body);

    /**
     * Adding an address returns ShoppingAddressAddResult at the top level, unlike the other
     * address writes, which return a bare PublicUseBean.
     */
    @POST("mall/express/address/add")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<ShoppingAddressAddResult> shoppingExpressAddressAdd(@Body RequestBody body);

    @GET("mall/product/selector/info")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<ShoppingSelector>> shoppingProductSelectorInfo(@Query("productId") long productId);

    /**
     * tradeNo is a String query, and Retrofit leaves a null value out of the URL, so a null here
     * requests the path with no tradeNo at all. The cycle sub-order call below takes the same
     * query and parses into the same ShoppingOrderDetailBean.
     */
    @GET("mall/trade/order/detail")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<ShoppingOrderDetailBean>> shoppingTradeOrderDetail(@Query("tradeNo") String tradeNo);

    @GET("mall/trade/cycle/sub/order/detail")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<ShoppingOrderDetailBean>> shoppingTradeCycleSubOrderDetail(@Query("tradeNo") String tradeNo);

    @POST("mall/trade/order/receive")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<ShoppingPublicUseBeanString> shoppingTradeOrderReceive(@Body RequestBody body);

    /**
     * Refund list, order list, invoice order list and can-refund list all parse into
     * ShoppingMyOrderListData, so a change to that model touches all four calls. Their inputs
     * travel in the body.
     */
    @POST("mall/trade/refund/list")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<ShoppingMyOrderListData>> shoppingTradeRefundList(@Body RequestBody body);

    @POST("mall/trade/refund/cancel")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<ShoppingPublicUseBeanString> shoppingTradeRefundCancel(@Body RequestBody body);

    @POST("mall/trade/order/list")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<ShoppingMyOrderListData>> shoppingTradeOrderList(@Body RequestBody body);

    @GET("mall/coupon/list/by/sku")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<ShoppingPDetailCouponBeanData>> shoppingCouponListBySku(@Query("productId") long productId);

    @POST("mall/trand/card/remove")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<ShoppingCommonResultBean>> shoppingTrandCardRemove(@Body RequestBody body);

    /**
     * Order cancel wraps ShoppingPublicUseBeanString in PublicUseBean, while order receive above
     * returns it bare, so the two order actions are read from different JSON shapes.
     */
    @POST("mall/trade/order/cancel")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<ShoppingPublicUseBeanString>> shoppingTradeOrderCancel(@Body RequestBody body);

    @POST("mall/cart/empty")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<ShoppingCommonResultBean>> shoppingCartEmpty(@Body RequestBody body);

    @POST("mall/cart/select")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<ShoppingCommonResultBean>> shoppingCartSelect(@Body RequestBody body);

    /**
     * Receiving a promotion returns the shared ShoppingCommonResultBean payload. The promotion
     * must be named in the body, since the method takes nothing else.
     */
    @POST("mall/promotion/receive")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<ShoppingCommonResultBean>> shoppingPromotionReceive(@Body RequestBody body);

    @GET("mall/product/selector/recommend/data")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<ShoppingSelectorProductData>> shoppingProductSelectorRecommendData(@Query("productId") long productId);

    @POST("mall/order/confirm")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<ShoppingConfirmOrderBeanData>> shoppingOrderConfirm(@Body RequestBody body);

    /**
     * The province address list uses ShoppingAddressListDataNew, a different model from the
     * address list above.
     */
    @GET("mall/query/province/address")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<ShoppingAddressListDataNew>> shoppingQueryProvinceAddress();

    /**
     * The default address maps straight into ShoppingAddressListData.AddressItem with no
     * PublicUseBean wrapper, so the JSON root itself must hold the item's fields.
     */
    @GET("mall/query/default/address")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<ShoppingAddressListData.AddressItem> shoppingQueryDefaultAddress();

    @POST("mall/trade/order/create")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<ShoppingOrderCreateResultBean>> shoppingTradeOrderCreate(@Body RequestBody body);

    /**
     * Shares ShoppingCartRecommendData with the cart recommend call, so one model parses both
     * recommendation lists.
     */
    @GET("mall/pay/result/recommend")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<ShoppingCartRecommendData>> shoppingPayResultRecommend();

    /**
     * paySource replaces {pay_source}, so 3 gives trade/order/list/pay/info/3. This path and the
     * limit-time one start with trade/ rather than mall/, so they resolve under the base address
     * without the mall segment.
     */
    @GET("trade/order/list/pay/info/{pay_source}")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<ShoppingPayInfoResultBean>> shoppingQueryPayInfo(@Path("pay_source") long paySource);

    /**
     * User promotions are read by POST into ShoppingOrderCouponResultData. getCouponList further
     * down reads a different coupon model, MyCouponNewListBean.
     */
    @POST("mall/promotion/list/user")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<ShoppingOrderCouponResultData>> shoppingPromotionListUser(@Body RequestBody body);

    @GET("mall/pay/result/status")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<ShoppingPayResultData>> shoppingPayResultStatus(@Query("tradeNo") String tradeNo);

    /**
     * Refund apply and refund send are both POSTs. Apply answers with
     * ShoppingRefundResultBeanData, and send answers with the shared ShoppingCommonResultBean.
     */
    @POST("mall/refund/apply")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<ShoppingRefundResultBeanData>> shoppingRefundApply(@Body RequestBody body);

    /**
     * After-sale detail, refund progress and refund confirm are keyed by refundNo. Confirm's
     * payload is the nested ShoppingSaleAfterResultData.SkuItemBean, one item type of the detail
     * model rather than a model of its own.
     */
    @GET("mall/sale/after/detail")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<ShoppingSaleAfterResultData>> shoppingSaleAfterDetail(@Query("refundNo") String refundNo);

    /**
     * Looks a company up by expressNo, whereas the list call below takes no parameter and returns
     * ShoppingExpressCompanyListData.
     */
    @GET("mall/query/express/company")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<ShoppingExpressCompanyBeanData>> shoppingQueryExpressCompany(@Query("expressNo") String expressNo);

    @GET("mall/express/company/list")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<ShoppingExpressCompanyListData>> shoppingExpressCompanyList();

    @GET("mall/query/refund/progress")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<ShoppingRefundProgressResultData>> shoppingQueryRefundProgress(@Query("refundNo") String refundNo);

    @POST("mall/refund/send")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<ShoppingCommonResultBean>> shoppingRefundSend(@Body RequestBody body);

    /**
     * Editing an order's time and its address are POSTs with the shared ShoppingCommonResultBean
     * payload, and the order they change is named only in the body.
     */
    @POST("mall/trade/order/time/edit")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<ShoppingCommonResultBean>> shoppingTradeOrderTimeEdit(@Body RequestBody body);

    @POST("mall/express/address/check")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<ShoppingCommonResultBean>> shoppingExpressAddressCheck(@Body RequestBody body);

    @POST("mall/trade/order/address/edit")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<ShoppingCommonResultBean>> shoppingTradeOrderAddressEdit(@Body RequestBody body);

    /**
     * tradeNo is percent-encoded into {tradeNo}, so TN01 gives trade/order/limit/time/TN01. The
     * reply is read straight into ShoppingOrderLimitTimeBeanData with no wrapper.
     */
    @GET("trade/order/limit/time/{tradeNo}")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<ShoppingOrderLimitTimeBeanData> shoppingTradeOrderLimitTime(@Path("tradeNo") String tradeNo);

    @GET("mall/trade/refund/confirm")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<ShoppingSaleAfterResultData.SkuItemBean>> shoppingTradeRefundConfirm(@Query("refundNo") String refundNo);

    /**
     * The only call whose payload type, MyCouponNewListBean, comes from the general bean package
     * rather than bean.shopping.
     */
    @POST("mall/get/coupon/list")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<MyCouponNewListBean>> getCouponList(@Body RequestBody body);

    /**
     * Hot keys take no parameter, while result lists and search words send their input in a POST
     * body.
     */
    @GET("mall/search/hot/keys")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<ShoppingSearchBeforeBean>> shoppingSearchHotKeys();

    @POST("mall/search/list/result")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<ShoppingSearchResultBean>> shoppingSearchListResult(@Body RequestBody body);

    @GET("mall/category")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<ShoppingCategoryData>> shoppingCategory();

    @POST("mall/category/product/list")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<ShoppingCategoryProductListData>> shoppingCategoryProductList(@Body RequestBody body);

    /**
     * categoryId is a long query, so 12 gives mall/category/son?categoryId=12. Category product
     * lists instead pass their filter in a POST body.
     */
    @GET("mall/category/son")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<ShoppingCategorySonData>> shoppingCategorySon(@Query("categoryId") long categoryId);

    /**
     * All four ints are primitives and always sent, in declared order: 1, 20, 0, 0 give
     * mall/request/optimization/list?pageNo=1&pageSize=20&sortType=0&filterType=0.
     */
    @GET("mall/request/optimization/list")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<ShoppingOptimizationWrapBean>> requestOptimizationList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("sortType") int sortType, @Query("filterType") int filterType);

    /**
     * The UFO info reply is read as ShoppingUFOBean at the top level, with no PublicUseBean
     * wrapper.
     */
    @POST("mall/request/mall/ufo/info")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<ShoppingUFOBean> requestMallUFOInfo(@Body RequestBody body);

    /**
     * Invoice edit and the email send below both return a bare PublicUseBean, so callers get only
     * the wrapper.
     */
    @POST("mall/mall/invoice/edit")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean> mallInvoiceEdit(@Body RequestBody body);

    @POST("mall/mall/invoice/send/email")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean> mallInvoiceSendEmail(@Body RequestBody body);

    /**
     * The popup and order count calls take no parameter and return typed payloads inside
     * PublicUseBean.
     */
    @GET("mall/request/dialog/popup")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<ShoppingDialogPopupBean>> requestDialogPopup();

    @GET("mall/request/order/count/info")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<ShoppingOrderCountBean>> requestOrderCountInfo();

    @GET("mall/request/man/jian")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<ShoppingManJianData>> requestManJian(@Query("productId") long productId);

    /**
     * Invoice detail and picture info are both looked up by tradeNo and parse into separate
     * models.
     */
    @GET("mall/query/invoice/detail/info")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<ShoppingInvoiceDetailData>> queryInvoiceDetailInfo(@Query("tradeNo") String tradeNo);

    @GET("mall/query/invoice/pic/info")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<ShoppingInvoicePicInfoData>> queryInvoicePicInfo(@Query("tradeNo") String tradeNo);

    @GET("mall/query/shopping/bottom/bar")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<ShoppingBottomBarBean>> queryShoppingBottomBar();

    @GET("mall/detail/adver/info")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<ShoppingAdverInfo>> shoppingDetailAdverInfo(@Query("productId") long productId);

    @POST("mall/invoice/order/list")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<ShoppingMyOrderListData>> shoppingInvoiceOrderList(@Body RequestBody body);

    @POST("mall/can/refund/list")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<ShoppingMyOrderListData>> shoppingCanRefundList(@Body RequestBody body);

    @POST("mall/search/words")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<ShoppingSearchWordBean>> shoppingSearchWords(@Body RequestBody body);

    /**
     * Full-reduce products and coupon products share ShoppingFullReduceBean, so one model parses
     * both lists. Each takes its filter in the POST body.
     */
    @POST("mall/query/full/reduce/products")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<ShoppingFullReduceBean>> queryFullReduceProducts(@Body RequestBody body);

    @POST("mall/query/coupon/products")
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    Observable<PublicUseBean<ShoppingFullReduceBean>> queryCouponProducts(@Body RequestBody body);
}
