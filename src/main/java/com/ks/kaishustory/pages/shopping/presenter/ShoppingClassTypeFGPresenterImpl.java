/*
 * Drives the category fragment through the shopping request helper. requestLeft renders the
 * category list and then requests the first category's content. requestSearchTipText renders the
 * default search keyword. requestCategoryContent renders the grid and banners and decides whether
 * to show the empty page. Each callback checks the fragment for null before rendering, then
 * returns the base callback's result.
 */
package com.ks.kaishustory.pages.shopping.presenter;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.shopping.ShoppingCategoryBean;
import com.ks.kaishustory.bean.shopping.ShoppingCategoryData;
import com.ks.kaishustory.bean.shopping.ShoppingCategorySonData;
import com.ks.kaishustory.bean.shopping.ShoppingSearchBeforeBean;
import com.ks.kaishustory.network.exception.ApiException;
import com.ks.kaishustory.pages.shopping.fragment.ShoppingClassTypeFragment;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;

import java.util.List;

public class ShoppingClassTypeFGPresenterImpl implements ShoppingCategoryContract.Presenter {
    private int requestPageNum = 10;
    /**
     * May be null, which every callback tolerates by skipping rendering.
     */
    private ShoppingClassTypeFragment fragment;

    public ShoppingClassTypeFGPresenterImpl(ShoppingClassTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void requestLeft() {
        ShoppingHttpRequestHelper.shoppingCategory(new StringCallbackRequestCall<ShoppingCategoryData>() {
            @Override
            public PublicUseBean onResponse(ShoppingCategoryData response) {
                // A null or empty list renders nothing, so no content request follows either.
                if (response != null && response.getResultList() != null && response.getResultList().size() > 0) {
                    List<ShoppingCategoryBean> data = response.getResultList();
                    if (fragment != null) {
                        // The list is rendered first, then the first entry's id starts the content
                        // request; an id of 0 or below is dropped there.
                        fragment.renderLeft(data);
                        //拿到左侧，再拿右侧
                        requestCategoryContent(data.get(0).getCategoryId());
                    }
                }

                return super.onResponse(response);
            }

        });
    }

    @Override
    public void requestSearchTipText() {
        ShoppingHttpRequestHelper.shoppingSearchHotKeys(new StringCallbackRequestCall<ShoppingSearchBeforeBean>() {
            @Override
            public PublicUseBean onResponse(ShoppingSearchBeforeBean response) {
                // Only a non-null response renders the keyword; errors go to the base handler
                // unchanged.
                if (response != null) {
                    if (fragment != null) {
                        fragment.renderSeachKeyword(response.getDefaultKeyword());
                    }
                }
                return super.onResponse(response);
            }

            @Override
            public void onError(ApiException error) {
                super.onError(error);
            }
        });
    }

    @Override
    public void requestCategoryContent(long categoryId) {
        // Ids of 0 or below send no request and leave the right side as it was.
        if (categoryId <= 0) {
            return;
        }
        ShoppingHttpRequestHelper.shoppingCategorySon(categoryId, new StringCallbackRequestCall<ShoppingCategorySonData>() {
            @Override
            public PublicUseBean onResponse(ShoppingCategorySonData response) {
                if (response != null) {
                    List<ShoppingCategorySonData.ShoppingCategorySonItem> data = response.getCategoryDetailList();
                    if (fragment != null) {
                        // Grid and banners are rendered even when their lists are null or empty.
                        fragment.renderGrid(data);
                        fragment.renderBanner(response.getCategoryBannerList());
                        //是否显示空页面
                        boolean showEmpty = true;
                        if (data != null && data.size() != 0) {
                            showEmpty = false;
                        }
                        if (response.getCategoryBannerList() != null && response.getCategoryBannerList().size() != 0) {
                            showEmpty = false;
                        }
                        fragment.renderEmptyPage(showEmpty);
                    }
                }
                return super.onResponse(response);
            }
        });
    }
}
