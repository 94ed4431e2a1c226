/*
 * Callbacks for a product detail screen. They cover price hints, the detail bean with related
 * products, and a prompt built from a SevenPackBean and a VipProductPurchaseDialogShow. They also
 * cover pre-purchase info, product updates and like results.
 */
package com.ks.kaishustory.homepage.presenter.view;

import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.NewProductDetailBean;
import com.ks.kaishustory.bean.ProductPreBuyInfo;
import com.ks.kaishustory.bean.VipProductPurchaseDialogShow;
import com.ks.kaishustory.bean.WrapProduct;
import com.ks.kaishustory.bean.home.SevenPackBean;
import com.ks.kaishustory.presenter.view.BaseView;

/**
 * 产品详情相关接口
 */
public interface BaseProductDetailView extends BaseView {
    /**
     * 设置量贩优惠
     */
    void showActivityPrice(int avtivityPrice);
    /**
     * 赠送0的折扣
     */
    void setZeroItm();

    /**
     * 请求成功
     */
    void refreshProductInfo(NewProductDetailBean newProductDetailBean, CommonProductsBean productsBean);

    /**
     * 请求成功
     */
    void setDetailInfoData(NewProductDetailBean newProductDetailBean);

    /**
     * 相关产品
     */
    void setExcatllyProduct(CommonProductsBean bean);

    /**
     * getUserWindow  提示信息
     */
    void onGetUserWindow(SevenPackBean sevenPackBean ,VipProductPurchaseDialogShow productPurchaseDialogShow);

    /**
     * 用户预购信息
     */
    void onGetHasPreMemeberInfo(ProductPreBuyInfo preMemeberInfo);

    /**
     * 更新产品信息
     */
    void updateProductData(CommonProductsBean product);

    /**
     * 用户点赞取消点赞接口
     */
    void refreshLikeData();


    /**
     * Like and unlike each have their own parameterless success callback, separate from
     * refreshLikeData.
     */
    void toLikeSuccess();

    void toUnLikeSuccess();

    /**
     * Takes a WrapProduct; this is the only member that uses that type.
     */
    void initppRecycleView(WrapProduct wrapProduct);

}
