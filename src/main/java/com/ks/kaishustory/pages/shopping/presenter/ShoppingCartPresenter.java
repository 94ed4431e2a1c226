/*
 * Presenter for the shopping-cart screen. It fetches the cart detail and the recommendation list
 * together with Observable.zip, flattens the grouped cart data into one list of adapter rows
 * (group titles and product rows), copies the price totals into fields and hands everything to the
 * view in one refreshCartDetail call. Each build also collects running flash-sale promotions that
 * have time left and drives a one-second countdown that updates their title views. Delete and
 * clear requests post a ShoppingCarDataRefreshEvent on success, while select requests update the
 * view directly. The normal and invalid row lists are rebuilt on every load and exposed through
 * getters.
 */
package com.ks.kaishustory.pages.shopping.presenter;

import android.util.Log;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.shopping.ShoppingCarBeanMultiItem;
import com.ks.kaishustory.bean.shopping.ShoppingCartDetailBeanData;
import com.ks.kaishustory.bean.shopping.ShoppingCartItemBean;
import com.ks.kaishustory.bean.shopping.ShoppingCartPromotionBean;
import com.ks.kaishustory.bean.shopping.ShoppingCartRecommendData;
import com.ks.kaishustory.bean.shopping.ShoppingCommonResultBean;
import com.ks.kaishustory.event.ShoppingCarDataRefreshEvent;
import com.ks.kaishustory.network.ApiServiceShopping;
import com.ks.kaishustory.network.response.CustomResponseTransformer;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.network.shopping.net.KsShoppingApiManager;
import com.ks.kaishustory.pages.shopping.shoppingcustomview.ShoppingCarMiaoshaTitleView;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.ShoppingCartUtils;
import com.ks.ksutils.ListUtils;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * 购物车
 */
public class ShoppingCartPresenter implements IShoppingCartPresenter.IPresenter {

    /**
     * A proxy is fetched from the manager singleton on each call; both the detail and
     * recommendation observables go through it.
     */
    public static ApiServiceShopping getShoppingService() {
        return KsShoppingApiManager.getInstance().getProxy(ApiServiceShopping.class);
    }

    /**
     * The network callbacks check this for null, but the zip subscriber in
     * getShoppingCartDetailAndRecommendList calls it directly.
     */
    private final IShoppingCartPresenter.IView mView;
    /**
     * Binds the two cart requests until the fragment's DESTROY event and binds the countdown timer
     * with bindToLifecycle.
     */
    private LifecycleProvider<FragmentEvent> lifecycleProvider;
    //是否全选
    private int checkedAll = 0;

    /**
     * This and the amount fields below are copied from the detail response inside the zip function
     * and passed unchanged to refreshCartDetail.
     */
    private double totalPrice;

    private double discountAmount;

    private double skuTotalPrice;

    private double fullReduceDiscountAmount;

    private double couponDiscountAmount;

    //vip折扣描述字段
    private String vipDiscountPriceContent;
    //vip折扣金额字段
    private double vipDiscountPrice;

    /**
     * Invalid-group product rows from the last build. handleShopCartShowItem clears and refills
     * this list, and getInvalidItemList returns this same instance.
     */
    private List<ShoppingCarBeanMultiItem> invalidItemList = new ArrayList<>();
    /**
     * Product rows whose item type is 10000 or 10007. Rows of type 10008 and 10001 are not added
     * here.
     */
    private List<ShoppingCarBeanMultiItem> normalGoodsItemList = new ArrayList<>();
    /**
     * True when the cart rows alone are empty; it is set before recommendation rows are appended.
     */
    private boolean isShopCartEmpty = true;

    public ShoppingCartPresenter(IShoppingCartPresenter.IView mView, LifecycleProvider<FragmentEvent> lifecycleProvider) {
        this.mView = mView;
        this.lifecycleProvider = lifecycleProvider;
    }

    /**
     * Detail request: unwraps the result, is bound to fragment DESTROY and uses the default
     * schedulers.
     */
    private Observable<ShoppingCartDetailBeanData> getShoppingCardDetailObservable() {
        return ShoppingCartPresenter.getShoppingService().shoppingTrandCardDetail()
                .compose(CustomResponseTransformer.handleResult())
                .compose(lifecycleProvider.bindUntilEvent(FragmentEvent.DESTROY))
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    /**
     * Turns each group into rows. Groups of type 10007 or 10001 get a title row, and each SKU
     * becomes a product row flagged first or last within its group. Example: a full-reduction
     * group with three SKUs yields a 10006 title, then head, body and tail product rows. The
     * shared lists and the countdown set are cleared first so rows from an earlier load do not
     * remain.
     */
    private List<ShoppingCarBeanMultiItem> handleShopCartShowItem(final ShoppingCartDetailBeanData detailBeanData) {
        normalGoodsItemList.clear();
        invalidItemList.clear();
        allMiaoshaCountDownPromotionBean.clear();
        List<ShoppingCarBeanMultiItem> productList = new ArrayList<>();
        //如果返回数据为空 直接返回即可
        if (ListUtils.isEmpty(detailBeanData.cartItemList)) {
            // With no groups, an empty list is returned and the countdown is not restarted.
            return productList;
        }

        final List<ShoppingCartDetailBeanData.CartItemListBean> cartDetailToShowList = detailBeanData.cartItemList;
        for (int i = 0, size = cartDetailToShowList.size(); i < size; i++) {
            ShoppingCartDetailBeanData.CartItemListBean beanToShow = cartDetailToShowList.get(i);
            // Group types 1 to 4 map to item types 10000, 10001, 10007 and 10008. Any other group
            // type gives 0, which matches no head case, so that group's first SKU adds no row.
            int itemType = getItemTypeByGroupType(beanToShow, i);
            //每一组
            List<ShoppingCartItemBean> skuList = beanToShow.skuList;
            // A group with no SKUs contributes no rows at all.
            if (ListUtils.isEmpty(skuList)) {
                continue;
            }

            // Reset for each group, so rows never link to the previous group's title.
            ShoppingCarBeanMultiItem preTitleItem = null;
            ShoppingCarBeanMultiItem preBodyItem = null;
            for (int j = 0; j < skuList.size(); j++) {
                ShoppingCartItemBean skuBeanToShow = skuList.get(j);
                // Promotions are scanned for every SKU in the group, whatever its position.
                if (!ListUtils.isEmpty(skuBeanToShow.getSkuPromotionList())) {
                    for (int k = 0; k < skuBeanToShow.getSkuPromotionList().size(); k++) {
                        ShoppingCartPromotionBean skuPromotionBean = skuBeanToShow.getSkuPromotionList().get(k);
                        //收集正在进行且需要倒计时的秒杀促销
                        if (skuPromotionBean != null
                                && skuPromotionBean.isMiaoshaPromotion()
                                && skuPromotionBean.isMiaoShaIng()
                                && skuPromotionBean.skuPromotionLimitTime > 0) {
                            // The set holds each promotion object once, even when it is reached
                            // more than once.
                            allMiaoshaCountDownPromotionBean.add(skuPromotionBean);
                        }
                    }
                }
                //分组处理
                if (j == 0) {
                    //0 头
                    switch (itemType) {
                        // Plain groups have no title row, so the product's title is null. A
                        // single-SKU group's row is both first and last.
                        case 10000:
                        case 10008:
                            //直接增加一个产品item即可
                            preBodyItem = ShoppingCarBeanMultiItem.createProductItem(itemType, skuList.get(j), null);
                            preBodyItem.isFirstInList = true;
                            if (skuList.size() == 1) {
                                preBodyItem.isLastInList = true;
                            }
                            productList.add(preBodyItem);
                            break;
                        // The title and the first product row are added only when the first SKU
                        // carries a promotion list. The title uses the first promotion whose type
                        // is 10.
                        case 10007:
                                /*
                                 *顶部是店铺满减标题
                                 * 再生成一个商品item
                                 *
                                 * */
                            if (!ListUtils.isEmpty(skuBeanToShow.getSkuPromotionList())) {
                                preTitleItem = ShoppingCarBeanMultiItem.createActivityTitleItem(10006, getFirstReduceList(skuBeanToShow.getSkuPromotionList()));
                                preTitleItem.groupRelationId = beanToShow.groupRelationId;
                                preTitleItem.groupLink = beanToShow.groupLink;
                                preTitleItem.groupName = beanToShow.groupName;
                                productList.add(preTitleItem);
                                // The title was just appended, so this is its index in the flat
                                // list. For example, with two rows before it, positionInAll is 2.
                                preTitleItem.positionInAll = productList.indexOf(preTitleItem);
                                preBodyItem = ShoppingCarBeanMultiItem.createProductItem(itemType, skuList.get(j), preTitleItem);
                                preBodyItem.isFirstInList = true;
                                if (skuList.size() == 1) {
                                    preBodyItem.isLastInList = true;
                                }
                                productList.add(preBodyItem);
                                //计算选中状态选中添加选中项
                                if (skuList.get(j) != null && skuList.get(j).getSelected()) {
                                    preTitleItem.selectedSkuList.add(preBodyItem);
                                }
                            }
                            break;
                        // The invalid group's title is built without any promotion data.
                        case 10001:
                            preTitleItem = ShoppingCarBeanMultiItem.invlidTitleItem();
                            productList.add(preTitleItem);
                            preTitleItem.positionInAll = productList.indexOf(preTitleItem);
                            preBodyItem = ShoppingCarBeanMultiItem.createProductItem(itemType, skuList.get(j), preTitleItem);
                            if (skuList.size() == 1) {
                                preBodyItem.isLastInList = true;
                            }
                            preBodyItem.isFirstInList = true;
                            productList.add(preBodyItem);
                            break;
                    }
                } else if (j == skuList.size() - 1) {
                    //尾
                    preBodyItem = ShoppingCarBeanMultiItem.createProductItem(itemType, skuList.get(j), preTitleItem);
                    // Tail and body rows link to the group's title item, which is null for plain
                    // groups.
                    preBodyItem.isLastInList = true;
                    productList.add(preBodyItem);
                    // Only full-reduction groups track selected SKUs on their title.
                    if (itemType == 10007) {
                        //计算选中状态选中添加选中项
                        if (skuList.get(j) != null && skuList.get(j).getSelected() && preTitleItem != null) {
                            preTitleItem.selectedSkuList.add(preBodyItem);
                        }
                    }
                } else {
                    //身
                    preBodyItem = ShoppingCarBeanMultiItem.createProductItem(itemType, skuList.get(j), preTitleItem);
                    productList.add(preBodyItem);
                    if (itemType == 10007) {
                        //计算选中状态选中添加选中项
                        if (skuList.get(j) != null && skuList.get(j).getSelected() && preTitleItem != null) {
                            preTitleItem.selectedSkuList.add(preBodyItem);
                        }
                    }
                }
                //维护需要单独集合的并集合到this 对象的成员列表里
                switch (itemType) {
                    // Types 10000 and 10007 go to the normal list and 10001 to the invalid list.
                    // 10008 goes to neither.
                    case 10000:
                    case 10007:
                        normalGoodsItemList.add(preBodyItem);
                        break;
                    case 10001:
                        invalidItemList.add(preBodyItem);
                        break;
                }
                //计算满减的优惠
                if (preTitleItem != null && preTitleItem.itemType == 10006) {
                    // Recalculated after each SKU, so once the last SKU is added the title
                    // reflects every selected row in the group.
                    calculateReductionPrice(preTitleItem);
                }
            }
        }
        //有倒计时数据时，停掉之前的倒计时并重新启动
        if (allMiaoshaCountDownPromotionBean.size() > 0) {
            // startMiaoshaTimer disposes any running timer first, so only one interval is active.
            startMiaoshaTimer();
        }
        return productList;
    }

    /**
     * Handle for the running countdown. It is disposed before a restart and in destoyGlobalTimer.
     */
    private Disposable timerObservable;

    //存放所有需要倒计时的秒杀促销对象
    private Set<ShoppingCartPromotionBean> allMiaoshaCountDownPromotionBean = new HashSet<>();

    /**
     * Ticks every second on the io scheduler and delivers on the main thread. Each tick subtracts
     * 1000 from every collected promotion that still has time left. Example: 2500 becomes 1500,
     * then 500, then -500, which is clamped to 0 and triggers one refresh event. After that, the >
     * 0 check skips the promotion, so its refresh is posted only once.
     */
    private void startMiaoshaTimer() {
        if (timerObservable != null) {
            timerObservable.dispose();
        }
        Log.e("miaosha", "startMiaoshaTimer: " + allMiaoshaCountDownPromotionBean.size());
        //隔1秒倒计时一次，刷新对应view的倒计时
        timerObservable = Observable.interval(1, 1, TimeUnit.SECONDS, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//线程切换  回归主线程刷新数据
                .compose(lifecycleProvider.bindToLifecycle())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {//定时器跳动回调
                        Log.e("miaosha", "accept: 倒计时");
                        if (allMiaoshaCountDownPromotionBean.size() > 0) {
                            Iterator<ShoppingCartPromotionBean> iterator = allMiaoshaCountDownPromotionBean.iterator();
                            ShoppingCartPromotionBean promotionBean;
                            while (iterator.hasNext()) {
                                promotionBean = iterator.next();
                                if (promotionBean != null && promotionBean.skuPromotionLimitTime > 0) {
                                    promotionBean.skuPromotionLimitTime -= 1000;
                                    if (promotionBean.skuPromotionLimitTime <= 0) {
                                        promotionBean.skuPromotionLimitTime = 0;
                                        Log.e("miaosha", "刷新购物车");
                                        BusProvider.getInstance().post(new ShoppingCarDataRefreshEvent());
                                    }
                                    //mView可能为空
                                    if (mView != null && mView.getAdapter() != null) {
                                        // The adapter maps each promotion to its title view.
                                        // Matching the tag by identity updates the view only while
                                        // it is still bound to this promotion.
                                        ShoppingCarMiaoshaTitleView miaoshaTitleView = mView.getAdapter().dataMiaoshaViewMap.get(promotionBean);
                                        if (miaoshaTitleView != null && miaoshaTitleView.getTag() != null && miaoshaTitleView.getTag() == promotionBean) {
                                            miaoshaTitleView.setStaticInfo(promotionBean);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {//定时器错误回调
                        // An error ends the interval under RxJava's rules, so the countdown stops
                        // until startMiaoshaTimer runs again.
                        LogUtil.e("限时折扣throwable");
                        throwable.printStackTrace();
                    }
                });
    }

    /*
     * 销毁计时器
     * */
    public void destoyGlobalTimer() {
        // Clearing the field after dispose lets a later start begin without disposing a finished
        // handle.
        Log.e("miaosha", "destoyGlobalTimer: ");
        if (timerObservable != null) {
            timerObservable.dispose();
            timerObservable = null;
        }
    }

    /*获取第一个满减促销*/
    private ShoppingCartPromotionBean getFirstReduceList(List<ShoppingCartPromotionBean> beanList) {
        // Returns the first promotion of type 10, or null if there is none. The list must not be
        // null; the caller checks that it is non-empty.
        for (ShoppingCartPromotionBean bean : beanList) {
            if (bean.skuPromotionType == 10) {//满减优惠
                return bean;
            }
        }
        return null;
    }

    /*
     * 计算满减组的满减金额
     * */
    private void calculateReductionPrice(ShoppingCarBeanMultiItem titleItem) {
        // The second argument passed to the utility is null here.
        ShoppingCartUtils.calculateFullReduce(titleItem, null);
    }

    /*处理购物车的商品item的类型*/
    private int getItemTypeByGroupType(ShoppingCartDetailBeanData.CartItemListBean beanToShow, int realPositionInList) {
        // Example: groupType 3 returns 10007, which makes handleShopCartShowItem emit a 10006
        // title.
        int itemType = 0;
        switch (beanToShow.groupType) {
            case 1:
                itemType = 10000;
                break;
            case 2:
                //失效商品
                itemType = 10001;
                break;
            case 3:
                //满减组
                itemType = 10007;
                break;
            case 4:
                itemType = 10008;
                break;
        }
        return itemType;
    }

    /*
     * 获取购物车导航栏
     * */
    @Override
    public void getShoppingCarNavigation() {
        // The navigation bar is refreshed only for a non-null response that reports OK.
        ShoppingHttpRequestHelper.shoppingCartNavigation(new StringCallbackRequestCall<ShoppingCommonResultBean>() {
            @Override
            public PublicUseBean onResponse(ShoppingCommonResultBean response) {
                if (mView != null && response!=null && response.isOK()) {
                    //刷新标题
                    mView.refreshNavigationBar(response);
                }
                return super.onResponse(response);
            }
        });
    }

    /**
     * Recommendation request with the same lifecycle binding and default schedulers as the detail
     * request.
     */
    private Observable<ShoppingCartRecommendData> getShoppingCarRecommendObservable() {
        return ShoppingCartPresenter.getShoppingService().shoppingTrandCardRecommend()
                .compose(lifecycleProvider.bindUntilEvent(FragmentEvent.DESTROY))
                .compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    /**
     * Adds a title row followed by one row per product. Odd indices get a right margin: with three
     * products, p0 is false, p1 is true and p2 is false. An empty result list yields no rows, not
     * even the title.
     */
    private List<ShoppingCarBeanMultiItem> handleRecommendData(ShoppingCartRecommendData mShoppingCartRecommendData) {
        List<ShoppingCarBeanMultiItem> itemList = new ArrayList<>();
        if (!ListUtils.isEmpty(mShoppingCartRecommendData.getResultList())) {
            itemList.add(ShoppingCarBeanMultiItem.createCartRecommendProductItemTitle());
            List<ShoppingCartRecommendData.RecommendProduct> list = mShoppingCartRecommendData.getResultList();
            for (int i = 0; i < list.size(); i++) {
                ShoppingCartRecommendData.RecommendProduct item = list.get(i);
                if (i % 2 == 1) {
                    item.setRightMargin(true);
                } else {
                    item.setRightMargin(false);
                }
                itemList.add(ShoppingCarBeanMultiItem.createCartRecommendProductItem(item));
            }
        }
        return itemList;
    }

    /**
     * 单个删除商品
     *
     * @param ids
     * @param position
     */
    @Override
    public void deleteShoppingCartProduct(List<Long> ids, int position) {
        // On success the cart is not edited locally. The refresh event is posted so the list is
        // reloaded instead.
        ShoppingHttpRequestHelper.shoppingCarProductDelete(ids, new StringCallbackRequestCall<ShoppingCommonResultBean>() {
            @Override
            public PublicUseBean onResponse(ShoppingCommonResultBean response) {
                if (mView != null && response!=null && response.isOK()) {
                    //刷新购物车
                    BusProvider.getInstance().post(new ShoppingCarDataRefreshEvent());
                }
                return super.onResponse(response);
            }
        });
    }

    /**
     * 编辑模式下批量删除商品
     *
     * @param idsToDelete
     */
    @Override
    public void deleteShoppingCartProductByEdit(List<ShoppingCartItemBean> idsToDelete) {
        // An empty selection sends no request. The SKU ids are collected in the order given.
        if (idsToDelete.size() > 0) {
            ArrayList<Long> ids = new ArrayList<>();
            for (int i = 0; i < idsToDelete.size(); i++) {
                ids.add(idsToDelete.get(i).getSkuId());
            }
            ShoppingHttpRequestHelper.shoppingCarProductDelete(ids, new StringCallbackRequestCall<ShoppingCommonResultBean>() {
                @Override
                public PublicUseBean onResponse(ShoppingCommonResultBean response) {
                    if (mView != null && response!=null && response.isOK()) {
                        //刷新购物车
                        BusProvider.getInstance().post(new ShoppingCarDataRefreshEvent());
                    }
                    return super.onResponse(response);
                }
            });
        }
    }

    /**
     * 清除所有失效商品
     *
     * @param idsToDelete
     */
    @Override
    public void clearShoppingCartInvalidProduct(List<ShoppingCarBeanMultiItem> idsToDelete) {
        // Rows without an item bean are skipped. The request is still sent if that leaves no ids.
        if (idsToDelete.size() > 0) {
            ArrayList<Long> ids = new ArrayList<>();
            for (int i = 0; i < idsToDelete.size(); i++) {
                ShoppingCartItemBean tempBean = idsToDelete.get(i).shoppingCartItemBean;
                if (tempBean != null) {
                    ids.add(tempBean.getSkuId());
                }
            }
            ShoppingHttpRequestHelper.shoppingCarProductClear(ids, new StringCallbackRequestCall<ShoppingCommonResultBean>() {
                @Override
                public PublicUseBean onResponse(ShoppingCommonResultBean response) {
                    if (mView != null && response!=null && response.isOK()) {
                        //刷新购物车
                        BusProvider.getInstance().post(new ShoppingCarDataRefreshEvent());
                    }
                    return super.onResponse(response);
                }
            });
        }
    }

    /**
     * 选中或取消选中商品
     *
     * @param idsNeedSelect 需要更改选中状态的商品
     * @param selected      是否选中
     * @param isSelectAll   是否全选操作
     */
    @Override
    public boolean shoppingCartSelect(final List<ShoppingCarBeanMultiItem> idsNeedSelect, final boolean selected, final boolean isSelectAll) {
        // The boolean comes back from the helper at once, before any response arrives. The view
        // receives the same arguments only when the response reports OK.
        boolean canOperate = ShoppingHttpRequestHelper.shoppingCartProductSelect(isSelectAll, idsNeedSelect, selected, new StringCallbackRequestCall<ShoppingCommonResultBean>() {
            @Override
            public PublicUseBean onResponse(ShoppingCommonResultBean response) {
                if (mView != null) {
                    if (response != null && response.isOK()) {
                        //刷新购物车
                        mView.refreshSelectProduct(idsNeedSelect, selected, isSelectAll);
                    }
                }

                return super.onResponse(response);
            }
        });
        return canOperate;
    }

    /**
     * Returns the live list, which the next load clears and refills.
     */
    public List<ShoppingCarBeanMultiItem> getInvalidItemList() {
        return invalidItemList;
    }

    public List<ShoppingCarBeanMultiItem> getNormalGoodsItemList() {
        return normalGoodsItemList;
    }

    @Override
    public void getShoppingCartDetailAndRecommendList() {
        // zip emits only when both requests succeed, so the view gets cart and recommendations
        // together. If either request fails, only the error consumer runs.
        Observable.zip(getShoppingCardDetailObservable(), getShoppingCarRecommendObservable(),
                new BiFunction<ShoppingCartDetailBeanData, ShoppingCartRecommendData, List<ShoppingCarBeanMultiItem>>() {

                    @Override
                    public List<ShoppingCarBeanMultiItem> apply(final ShoppingCartDetailBeanData shoppingCartDetailBeanData, ShoppingCartRecommendData shoppingCartRecommendData) throws Exception {
                        // The totals are stored in fields so the subscriber can pass them along
                        // with the row list.
                        checkedAll = shoppingCartDetailBeanData.checkedAll;
                        totalPrice = shoppingCartDetailBeanData.totalPrice;
                        discountAmount = shoppingCartDetailBeanData.discountAmount;
                        skuTotalPrice = shoppingCartDetailBeanData.skuTotalPrice;
                        //vip折扣描述字段
                        vipDiscountPriceContent = shoppingCartDetailBeanData.vipDiscountAmountDesc;
                        //vip折扣金额字段
                        vipDiscountPrice = shoppingCartDetailBeanData.vipDiscountAmount;
                        fullReduceDiscountAmount = shoppingCartDetailBeanData.fullReduceDiscountAmount;
                        couponDiscountAmount = shoppingCartDetailBeanData.couponDiscountAmount;
                        // The rows are copied into a new list so the recommendation rows can be
                        // appended after them.
                        List<ShoppingCarBeanMultiItem> showItemList = new ArrayList<>(handleShopCartShowItem(shoppingCartDetailBeanData));
                        //设置标识购物车是否为空
                        isShopCartEmpty = showItemList.isEmpty();
                        if (shoppingCartRecommendData != null) {
                            showItemList.addAll(handleRecommendData(shoppingCartRecommendData));//增加推荐商品到合集之后 防止影响是否为空的判断
                        }
                        return showItemList;
                    }
                }).subscribe(new Consumer<List<ShoppingCarBeanMultiItem>>() {
            // Unlike the other callbacks, this subscriber does not check mView for null.
            @Override
            public void accept(List<ShoppingCarBeanMultiItem> shoppingCarBeanMultiItems) throws Exception {
                //刷新购物车
                mView.refreshCartDetail(shoppingCarBeanMultiItems, checkedAll,
                        totalPrice, discountAmount, skuTotalPrice, fullReduceDiscountAmount,
                        couponDiscountAmount, vipDiscountPriceContent, vipDiscountPrice, isShopCartEmpty);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // On failure the dialog is dismissed and only the error message is logged; the
                // cart view is not refreshed.
                mView.dismissDialog();
                LogUtil.e(throwable.getMessage());
            }
        });
    }
}
