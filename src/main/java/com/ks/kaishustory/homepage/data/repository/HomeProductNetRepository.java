/*
 * Fetches product details, paged product lists, pre-purchase info and the seven-pack window, and
 * sends product likes. Each call forwards to the HomeApiService proxy that KsApiManager supplies
 * at that moment. No method here applies a scheduler, so the subscriber decides threading.
 */
package com.ks.kaishustory.homepage.data.repository;

import com.ks.kaishustory.bean.NewProductDetailBean;
import com.ks.kaishustory.bean.ProdocutListBean33;
import com.ks.kaishustory.bean.ProductPreBuyInfo;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.home.SevenPackBean;
import com.ks.kaishustory.homepage.data.api.HomeApiService;
import com.ks.kaishustory.network.KsApiManager;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public class HomeProductNetRepository {
    //HomeApiService直接访问retrofit
    private HomeApiService getApiService() {
        return KsApiManager.getInstance().getProxy(HomeApiService.class);
    }
    public Observable<PublicUseBean<NewProductDetailBean>> getProductDetail(String productId, int version) {
        // The int version is sent as a String by concatenation; for example, 3 becomes "3".
        return getApiService().getProductDetail(productId,version+"");
    }


    public Observable<PublicUseBean<ProdocutListBean33>> getProductDetailList(String token, int pageNo, int pageSize, int sortType) {
        // token is passed first, exactly as received; unlike the small-knowledge queries, this
        // method does not read the login state itself.
        return getApiService().getProductDetailList(token, pageNo, pageSize, sortType);
    }

    public Observable<PublicUseBean> toLikeProduct(RequestBody requestBody) {
        return getApiService().toLikeProduct(requestBody);
    }

    public Observable<PublicUseBean<ProductPreBuyInfo>> requestHasPreMemberInfo(int beanId) {
        return getApiService().requestHasPreMemberInfo(beanId);
    }

    public Observable<SevenPackBean> getSevenPackWindow() {
        return getApiService().getSevenPackWindow();
    }
}
