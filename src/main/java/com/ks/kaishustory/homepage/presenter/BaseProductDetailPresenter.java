/*
 * Loads a product's detail through HomeProductService and pushes the pieces to a
 * BaseProductDetailView. It also handles liking, unliking, pre-purchase member info, the VIP
 * center activity price and the user pop-up window. Each request is wrapped by
 * bindLifecycleSchedulers or by the fragment's lifecycle binding, and its result or failure is
 * routed to view callbacks. Like and unlike also keep FavorProductCacheUtil in step with the
 * server. Unlike and the VIP price go through a KaishuService that is created on first use and
 * then reused.
 */
package com.ks.kaishustory.homepage.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.VipProductPurchaseDialogShow;
import com.ks.kaishustory.homepage.presenter.view.BaseProductDetailView;
import com.ks.kaishustory.homepage.service.HomeProductService;
import com.ks.kaishustory.homepage.service.impl.HomeProductServiceImpl;
import com.ks.kaishustory.homepage.ui.fragment.BaseProductDetailFragment;
import com.ks.kaishustory.presenter.BasePresenter;
import com.ks.kaishustory.service.KaishuService;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.utils.FavorProductCacheUtil;
import com.ks.kaishustory.utils.ToastUtil;

public class BaseProductDetailPresenter  extends BasePresenter<BaseProductDetailView> {


    /**
     * Serves the detail, like, pre-member and user-window requests; it is built once in the
     * constructor.
     */
    private final HomeProductService mService;

    /**
     * Stays null until checkKaishuService runs; both methods that use it call that check first.
     */
    private KaishuService mKaiShuService;

    public BaseProductDetailPresenter(BaseProductDetailFragment fragment, BaseProductDetailView mView) {
        super(fragment, mView);
        mService = new HomeProductServiceImpl();
    }

    /**
     * 获取产品详情
     */
    @SuppressLint("CheckResult")
    public void getDetailData(String pid) {
        // With no network the user gets a tip, and nothing is requested or shown.
        if(!isNetWorkAvailableWithTip()){
            return;
        }
        Integer productid = Integer.valueOf(pid);
        // Ids of zero or below are dropped before any request, so "0" or "-3" leave the view
        // unchanged.
        if(productid == null || productid <= 0){
            return;
        }
        // A null result does nothing, while a result without a product, or any error, shows the
        // empty state through setZeroItm.
        bindLifecycleSchedulers(
                mService.getProductDetail(productid)
        ).subscribe(result -> {
            if(result != null) {
                // 产品
                CommonProductsBean liveGroupBuyingBean = result.product;
                if(liveGroupBuyingBean == null){
                    mView.setZeroItm();
                    return;
                }
                // The like state is refreshed first. Then the main info, the child products, the
                // detail text and the reasons-to-buy block are all filled from this same response.
                mView.refreshLikeData();
                mView.refreshProductInfo(result, liveGroupBuyingBean);
                // 子产品 套包
                mView.initppRecycleView(liveGroupBuyingBean.getChildproductinfo());
                // 详情 介绍
                mView.setDetailInfoData(result);
                // 必买理由
                mView.setExcatllyProduct(liveGroupBuyingBean);

            }
        }, throwable -> {
            mView.setZeroItm();
        });
    }


    /**
     * 刷新产品信息
     */
    @SuppressLint("CheckResult")
    public void refreshProductDetail(String pid) {
        // Unlike getDetailData, this refresh stays silent when offline and only hands the product
        // to updateProductData, leaving the other sections as they are.
        if(!isNetworkAvailableNoTip()){
            return;
        }
        bindLifecycleSchedulers(
                mService.getProductDetail(Integer.valueOf(pid))
        ).subscribe(result -> {
            if(result != null) {
                // 产品
                CommonProductsBean liveGroupBuyingBean = result.product;
                if(liveGroupBuyingBean == null){
                    mView.setZeroItm();
                    return;
                }
                mView.updateProductData(liveGroupBuyingBean);
            }
        }, throwable -> {
            mView.setZeroItm();
        });
    }


    /**
     * 请求预购成员信息
     */
    @SuppressLint("CheckResult")
    public void requestHasPreMemberInfo(int id){
        if(!isNetworkAvailableNoTip()){
            return;
        }
        // Null results and failures are ignored, so the view only hears about a successful answer.
        bindLifecycleSchedulers(
                mService.requestHasPreMemberInfo(id)
        ).subscribe(result -> {
            if(result != null){
               mView.onGetHasPreMemeberInfo(result);
            }
        }, throwable -> {
        });
    }

    /**
     * 喜欢
     */
    @SuppressLint("CheckResult")
    public void toLike(String type, String id) {
        // Liking goes through HomeProductService, while unliking goes through KaishuService.
        if(!isNetWorkAvailableWithTip()) return;

        bindLifecycleSchedulers(
                mService.toLikeProduct(id)
        ).subscribe(result -> {
            if (result != null) {
                // The local favourites cache is touched only for a non-empty id that is not the
                // literal text "null". The view is still told of success once the server answered.
                if (!TextUtils.isEmpty(id) && !"null".equals(id)){
                    //喜欢产品的缓存
                    FavorProductCacheUtil.addFovorProductId(Integer.parseInt(id));
                }

                mView.toLikeSuccess();
            }
        }, throwable -> {
            // After a failure the view reloads its like state, so the like button matches the
            // server again.
            ToastUtil.showMessage("添加喜欢失败");
            mView.refreshLikeData();
        });

    }

    /**
     * 取消喜欢
     */
    @SuppressLint("CheckResult")
    public void toUnLike(String type, String id) {
        if(!isNetWorkAvailableWithTip()) return;
        // Creates mKaiShuService on first use, so it must run before the unlike request is built.
        checkKaishuService();
        bindLifecycleSchedulers(
                mKaiShuService.toUnLikeProduct(id)
        ).subscribe(result -> {
            if (result != null) {
                if (!TextUtils.isEmpty(id) && !"null".equals(id)){
                    //喜欢产品的缓存
                    FavorProductCacheUtil.removeFovorProductId(Integer.parseInt(id));
                }
                mView.toUnLikeSuccess();
            }
        }, throwable -> {
            ToastUtil.showMessage("取消喜欢失败");
            mView.refreshLikeData();
        });

    }

    private void checkKaishuService(){
        if(mKaiShuService == null){
            mKaiShuService = new KaishuServiceImpl();
        }
    }

    /**
     * 获取会员中心展示价格，有活动价时展示
     */
    public void queryVipCenterShowPrice(AbstractFatherFragment fragment) {
        if(!isNetWorkAvailableWithTip()) return;
        checkKaishuService();
        // Bound with the passed fragment's lifecycle instead of bindLifecycleSchedulers.
        mKaiShuService.queryVipCenterShowPrice().
                compose(fragment.bindToLifecycle()).subscribe(vipShowPrice -> {
                    // Only a positive activity price reaches the view; a price of 0 or a null
                    // answer leaves the normal price showing.
                    if(vipShowPrice != null && vipShowPrice.getActivityPrice() > 0){
                        mView.showActivityPrice(vipShowPrice.getActivityPrice());
                    }
                    Log.d("showPrice", "queryVipCenterShowPrice: ");
                }
                , throwable -> throwable.printStackTrace());

    }

    /**
     * 获取用户弹窗
     */
    public void getUserWindow(VipProductPurchaseDialogShow vipProductPurchaseDialogShow){
        // There is no network check here. The dialog argument is handed back with the window
        // result so the view can use both together.
        bindLifecycleSchedulers(
                mService.getUserWindow()
        ).subscribe(result -> {
            if (result != null){
                mView.onGetUserWindow(result,vipProductPurchaseDialogShow);
            }
        }, throwable -> {
            throwable.printStackTrace();
        });

    }
}
