/*
 * Product requests: details by id, pre-buy member info, liking, a product list by layout id, a
 * user window, and a Long with no arguments.
 */
package com.ks.kaishustory.homepage.service;

import com.ks.kaishustory.bean.NewProductDetailBean;
import com.ks.kaishustory.bean.ProdocutListBean33;
import com.ks.kaishustory.bean.ProductPreBuyInfo;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.home.SevenPackBean;

import io.reactivex.Observable;

public interface HomeProductService {
    Observable<NewProductDetailBean> getProductDetail(int productId);

    Observable<ProductPreBuyInfo>  requestHasPreMemberInfo(int id);

    /**
     * Takes the product id as a String, while getProductDetail takes an int.
     */
    Observable<PublicUseBean> toLikeProduct(String productId);

    Observable<ProdocutListBean33> getProductDetailList(int layoutId);

    Observable<SevenPackBean> getUserWindow();

    Observable<Long> handleScrollPositionFormTime();
}
