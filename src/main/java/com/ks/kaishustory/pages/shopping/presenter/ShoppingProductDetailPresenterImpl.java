/*
 * Drives the product detail screen by firing separate requests for the advert, base info, cart
 * count, a type-"2" info record and the discount (满减) info. Each result is pushed into the
 * activity. The base-info reply chains further requests for recommendations, detail ext and the
 * selector. The advert reply can trigger an image-size lookup on an IO thread, delivered on the
 * main thread. Every callback checks the activity for null, so after relieveRelation any later
 * response is dropped.
 */
package com.ks.kaishustory.pages.shopping.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.shopping.ShoppingAdverInfo;
import com.ks.kaishustory.bean.shopping.ShoppingManJianData;
import com.ks.kaishustory.bean.shopping.ShoppingPDetailBase;
import com.ks.kaishustory.bean.shopping.ShoppingPDetailBaseData;
import com.ks.kaishustory.bean.shopping.ShoppingPDetailExt;
import com.ks.kaishustory.bean.shopping.ShoppingPDetailProductLiteList;
import com.ks.kaishustory.bean.shopping.ShoppingPublicUseBeanString;
import com.ks.kaishustory.bean.shopping.ShoppingSelector;
import com.ks.kaishustory.bean.shopping.ShoppingUFOBean;
import com.ks.kaishustory.network.exception.ApiException;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.pages.shopping.ShoppingProductDetailActivity;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.request.ShoppingImageSizeRequest;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ShoppingProductDetailPresenterImpl implements IShoppingProductDetailPresenter.IPresetner {
    private ShoppingProductDetailActivity activity;

    public ShoppingProductDetailPresenterImpl(ShoppingProductDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Drops the activity so callbacks that finish afterwards skip rendering instead of using a
     * gone screen.
     */
    public void relieveRelation() {
        activity = null;
    }

    @Override
    public void requestData(long productId) {
        // The five requests are issued one after another without waiting on each other; the group
        // info request is not among them.
        requestAdverInfo(productId);
        requestBaseInfo(productId);
        requestCardCount();
        requestUFOInfo(productId,"2");
        requestManjianInfo(productId);
    }

    private void requestAdverInfo(final long productId) {
        if (activity == null) return;
        // Non-positive ids send no request.
        if (productId <= 0) return;
        ShoppingHttpRequestHelper.shoppingDetailAdverInfo(productId, new StringCallbackRequestCall<ShoppingAdverInfo>() {
            @Override
            public PublicUseBean onResponse(ShoppingAdverInfo data) {
                // An advert is rendered only when its id is positive; an image URL then starts a
                // size lookup used to resize the advert view.
                if (data != null && data.getAdvertId() > 0 && activity != null) {
                    activity.renderAdverInfo(data);
                    if (!TextUtils.isEmpty(data.getImageUrl())) {
                        requestImageSize(data.getImageUrl());
                    }
                }
                return super.onResponse(data);
            }
        });
    }

    private void requestImageSize(final String imageUrl) {
        // The size lookup runs on an IO thread; a null result emits nothing, so the consumer below
        // is not called.
        Observable.create(new ObservableOnSubscribe<int[]>() {
            @Override
            public void subscribe(final ObservableEmitter<int[]> emitter) throws Exception {
                // Checking disposal before and after the lookup avoids emitting to a subscriber
                // that has already gone away.
                if (emitter.isDisposed()) return;
                int[] imageSize = ShoppingImageSizeRequest.getImageSize(imageUrl);
                if (imageSize != null) {
                    Log.e("requestImageSize", "subscribe: "+imageSize[0]+ " "+imageSize[1]);
                    if(!emitter.isDisposed()) {
                        emitter.onNext(imageSize);
                    }
                }
            }
        })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<int[]>() {
            @Override
            public void accept(int[] data) throws Exception {
                // Delivered on the main thread; skipped if the activity was released or is
                // finishing.
                if (data != null && activity != null && !activity.isFinishing()) {
                    activity.resizeAdverImageView(data);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (throwable != null)
                    throwable.printStackTrace();
            }
        });
    }

    public void requestBaseInfo(final long productId) {
        if (activity == null) return;
        if (productId <= 0) return;
        ShoppingHttpRequestHelper.shoppingProductDetail(productId, new StringCallbackRequestCall<ShoppingPDetailBaseData>() {
            @Override
            public PublicUseBean onResponse(ShoppingPDetailBaseData data) {
                if (activity != null) {
                    // The loading dialog is dismissed before the data is checked, so an empty
                    // reply still closes it.
                    activity.dismissLoadingDialog();
                    if (data != null && data.getProductBase() != null) {
                        //基本信息
                        activity.renderUI(data);
                        //推荐
                        requestRecommendList(data.getProductBase());
                        // For an invalid product the base UI and recommendations still load, but
                        // detail ext and the selector are not requested.
                        if (!data.isInvalide()) {
                            //详情ext
                            requestProductDetailExt(data.getProductBase());
                            //选择器
                            requestSelectorInfoData(data.getProductBase().getSelectorId());
                        }
                    }
                }
                return super.onResponse(data);
            }

            @Override
            public void netError() {
                super.netError();
                if (activity != null) activity.dismissLoadingDialog();
            }

            @Override
            public void onError(ApiException error) {
                super.onError(error);
                // Error code 3500 switches the activity to its exception page; the dialog is
                // dismissed for every error code.
                if (error != null && error.getCode() == 3500) {
                    if (activity != null){
                        activity.showExceptionPage();
                    }
                }
                if (activity != null) activity.dismissLoadingDialog();
            }
        });
    }

    public void requestCardCount() {
        // Without a login or a master user id the cart badge is set to 0 and no request is sent.
        if (!LoginController.isLogined() || TextUtils.isEmpty(LoginController.getMasterUserId())) {
            if (activity != null) activity.renderSkuNumOnCar(0);
        } else {
            ShoppingHttpRequestHelper.shoppingTrandCardCount(new StringCallbackRequestCall<ShoppingPublicUseBeanString>() {
                @Override
                public PublicUseBean onResponse(ShoppingPublicUseBeanString data) {
                    if (activity != null && data != null) {
                        activity.renderSkuNumOnCar(data.getCount());
                    }
                    return super.onResponse(data);
                }
            });
        }
    }

    public void requestManjianInfo(long productId) {
        // Unlike the other requests there is no product id or activity check before sending, and
        // the result is passed on even when null.
        ShoppingHttpRequestHelper.requestManJian(productId, new StringCallbackRequestCall<ShoppingManJianData>(){
            @Override
            public PublicUseBean onResponse(ShoppingManJianData data) {
                if (activity != null) {
                    activity.renderManjianInfo(data);
                }
                return super.onResponse(data);
            }
        });
    }


    public void requestTuanInfo(long productId, int pno, int psize) {
        // Returns quietly, without a request, when the helper's check fails.
        if (!ShoppingHttpRequestHelper.isCanRequestOnlyNetNoTip(null))
            return;
        // Not triggered by requestData; results reach the activity only when non-null and isOK.
        new KaishuServiceImpl().requestTuanInDetailPage(productId, pno, psize).compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(data -> {
                    if (data != null && data.isOK()){
                        if (activity != null) {
                            activity.renderTuanInfo(data);
                        }
                    }

                }, e -> {
                    if (e != null)
                        e.printStackTrace();
                });
    }

    public void requestRecommendList(final ShoppingPDetailBase base) {
        if (base == null) return;
        ShoppingHttpRequestHelper.shoppingProductRecommend(base.getProductId(), new StringCallbackRequestCall<ShoppingPDetailProductLiteList>() {
            @Override
            public PublicUseBean onResponse(ShoppingPDetailProductLiteList data) {
                if (activity != null && data != null)
                    activity.renderRecommendUI(data.getResultList());
                return super.onResponse(data);
            }
        });
    }

    public void requestProductDetailExt(final ShoppingPDetailBase base) {
        if (base == null) return;
        ShoppingHttpRequestHelper.shoppingProductDetailExt(base.getProductId(), new StringCallbackRequestCall<ShoppingPDetailExt>() {
            @Override
            public PublicUseBean onResponse(ShoppingPDetailExt data) {
                if (activity != null && data != null) {
                    activity.renderProductExtUI(data);
                }
                return super.onResponse(data);
            }
        });
    }

    public void requestSelectorInfoData(final long selectorId) {
        // A non-positive selector id renders an empty selector without a request.
        if (selectorId <= 0) {
            if (activity != null) activity.renderShoppingSelectorView(null);
            return;
        }
        ShoppingHttpRequestHelper.shoppingProductSelectorInfo(selectorId, new StringCallbackRequestCall<ShoppingSelector>() {
            @Override
            public PublicUseBean onResponse(ShoppingSelector data) {
                // A non-OK reply renders nothing, while an error reply renders an empty selector.
                if (data != null && data.isOK()) {
                    if (activity != null) activity.renderShoppingSelectorView(data);
                }
                return super.onResponse(data);
            }

            @Override
            public void onError(ApiException error) {
                super.onError(error);
                if (activity != null) activity.renderShoppingSelectorView(null);
            }
        });
    }

    /**
     * requestData passes the order type as the string "2".
     */
    public void requestUFOInfo(long productId,String orderType) {
        if (activity == null) return;
        if(productId<=0) return;
        ShoppingHttpRequestHelper.requestUFOInfo(productId,orderType, new StringCallbackRequestCall<ShoppingUFOBean>() {
            @Override
            public PublicUseBean onResponse(ShoppingUFOBean data) {
                if (activity != null && data != null) {
                    activity.renderUFO(data);
                }
                return super.onResponse(data);
            }

            @Override
            public void netError() {
                super.netError();
                // Network and API failures both dismiss the loading dialog, matching
                // requestBaseInfo.
                if (activity != null) activity.dismissLoadingDialog();
            }

            @Override
            public void onError(ApiException error) {
                super.onError(error);
                if (activity != null) activity.dismissLoadingDialog();
            }
        });
    }
}
