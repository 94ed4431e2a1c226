/*
 * Builds the list of floors for a group-booking detail screen from one detail request, then adds
 * more floors from follow-up requests. requestData asks the service for the group detail using the
 * view's group id and order number. It places a product-info item and an activity item first,
 * optionally adds a rules item, and hands the list to initData. A recommendation request is always
 * started, and a direct-join request only when the group failed while the activity is still
 * running. Their results reach the view through separate add calls.
 */
package com.ks.kaishustory.pages.shopping.presenter;

import android.annotation.SuppressLint;
import android.util.Log;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.shopping.ShoppingCartRecommendData;
import com.ks.kaishustory.bean.shopping.ShoppingGroupBookingDetailBean;
import com.ks.kaishustory.bean.shopping.ShoppingGroupBookingDetailMutiitem;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;

import java.util.ArrayList;
import java.util.List;

public class ShoppingGroupBookingDetailPresenter implements ShoppingGroupBookingDetailContract.Presenter {

    private static final int GROUP_BOOKING_STATUS_PROCESSING = 1;
    private static final int GROUP_BOOKING_STATUS_SUCCESS = 2;
    private static final int GROUP_BOOKING_STATUS_FAILED = 3;
    private static final int ACTIVITY_STATUS_PROCESSING = 1;//活动进行中
    private static final int ACTIVITY_STATUS_ENDED = 2;//活动已结束
    private static final int ACTIVITY_STATUS_UNKOWN = 0; //停用 保留
    private static final int GROUP_BOOKING_UNJOIN = 0;//未开团状态
    private static final int GROUP_BOOKING_JOINED = 1;//已开团状态
    private ShoppingGroupBookingDetailContract.View mView;

    public ShoppingGroupBookingDetailPresenter(ShoppingGroupBookingDetailContract.View view) {
        mView = view;
    }

    @SuppressLint("CheckResult")
    @Override
    public void requestData() {
        new KaishuServiceImpl().requestGroupDetail("", mView.getGroupId(), mView.getOrderNo())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(shoppingGroupBookingDetailBean -> {
                    List<ShoppingGroupBookingDetailMutiitem> datas = new ArrayList<>();
                    //楼层分配
                    int groupStatus = shoppingGroupBookingDetailBean.getGroupStatus();
                    // Item types for the two fixed floors. The recommend floor uses 4 and the
                    // direct-join floor uses 5.
                    int productInfoFloor = 1;
                    int addressFloor = 3;

                    createProductInfoFloor(shoppingGroupBookingDetailBean,datas,productInfoFloor);//加载数据
                    createActivityFloor(shoppingGroupBookingDetailBean,datas,addressFloor);//加载数据
                    // && binds tighter than ||. Rules are shown for status 1 or 2 with any
                    // activity status, and for status 3 only when the activity status is 2. For
                    // example, status 3 with activity 1 gets no rules but triggers the direct-join
                    // floor below, and status 3 with activity 0 gets neither.
                    if (groupStatus == GROUP_BOOKING_STATUS_PROCESSING || groupStatus == GROUP_BOOKING_STATUS_SUCCESS
                            || groupStatus == GROUP_BOOKING_STATUS_FAILED && shoppingGroupBookingDetailBean.getActivityStatus() == ACTIVITY_STATUS_ENDED){
                        datas.add(ShoppingGroupBookingDetailMutiitem.rulesItem());
                    }
                    if (groupStatus == GROUP_BOOKING_STATUS_FAILED && shoppingGroupBookingDetailBean.getActivityStatus() == ACTIVITY_STATUS_PROCESSING){
                        createDirectJoinGroupFloor(shoppingGroupBookingDetailBean);
                    }

                    // The recommendation request is started before initData is called, so the view
                    // has to accept the recommend item whenever it arrives relative to the initial
                    // list.
                    createRecommendFloorItem(shoppingGroupBookingDetailBean);
                    mView.initData(datas);
                }, throwable -> {
                    // On failure the view still gets an empty initial list. A recommendation
                    // request is also sent, and its item carries a null detail bean.
                    List<ShoppingGroupBookingDetailMutiitem> datas = new ArrayList<>();

                    createRecommendFloorItem(null);
                    mView.initData(datas);

                    Log.e("yjl", "error: " + throwable.toString());
                });
    }

    /**
     * Wraps the whole detail bean as one item of the given type. The caller passes 3 here and 1
     * for the product-info floor.
     */
    private void createActivityFloor(ShoppingGroupBookingDetailBean shoppingGroupBookingDetailBean, List<ShoppingGroupBookingDetailMutiitem> datas, int groupStatusFloor) {
        ShoppingGroupBookingDetailMutiitem mutiitemItem = new ShoppingGroupBookingDetailMutiitem();
        mutiitemItem.setItemType(groupStatusFloor);
        mutiitemItem.setShoppingGroupBookingDetailBean(shoppingGroupBookingDetailBean);
        datas.add(mutiitemItem);
    }

    private void createProductInfoFloor(ShoppingGroupBookingDetailBean shoppingGroupBookingDetailBean, List<ShoppingGroupBookingDetailMutiitem> datas, int productInfoFloor) {
        ShoppingGroupBookingDetailMutiitem mutiitemItem = new ShoppingGroupBookingDetailMutiitem();
        mutiitemItem.setItemType(productInfoFloor);
        mutiitemItem.setShoppingGroupBookingDetailBean(shoppingGroupBookingDetailBean);
        datas.add(mutiitemItem);
    }

    /**
     * Fetches group entries for the product with the fixed arguments 1 and 10, then adds one
     * type-5 item holding them. On error only a stack trace is printed and no floor is added.
     */
    @SuppressLint("CheckResult")
    private void createDirectJoinGroupFloor(ShoppingGroupBookingDetailBean shoppingGroupBookingDetailBean) {
        new KaishuServiceImpl().requestTuanInDetailPage(shoppingGroupBookingDetailBean.getProductId(),1,10)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(shoppingScrollLoopTuanData -> {
                    ShoppingGroupBookingDetailMutiitem mutiitem = new ShoppingGroupBookingDetailMutiitem();
                    mutiitem.setItemType(5);
                    mutiitem.setShoppingGroupBookingDetailBean(shoppingGroupBookingDetailBean);
                    mutiitem.setShoppingScrollTuanList(shoppingScrollLoopTuanData.getList());
                    mView.addDirectJoinGroupItemData(mutiitem);
                }, throwable -> {
                        if (throwable!=null)
                        throwable.printStackTrace();
                });
    }

    /**
     * 请求推荐数据 购物车的推荐抽象成支付完成的推荐
     */
    private void createRecommendFloorItem(ShoppingGroupBookingDetailBean shoppingGroupBookingDetailBean) {
        // Each response becomes one type-4 item holding the result list and the given detail bean,
        // which is null on the error path.
        ShoppingHttpRequestHelper.getPayResultRecommendProduct(new StringCallbackRequestCall<ShoppingCartRecommendData>() {
            @Override
            public PublicUseBean onResponse(ShoppingCartRecommendData shoppingCartRecommendData) {
                List<ShoppingCartRecommendData.RecommendProduct> resultList = shoppingCartRecommendData.getResultList();
                ShoppingGroupBookingDetailMutiitem recommendItem = new ShoppingGroupBookingDetailMutiitem();
                recommendItem.setShoppingGroupBookingDetailBean(shoppingGroupBookingDetailBean);
                recommendItem.setItemType(4);
                recommendItem.setRecommendProductList(resultList);
                mView.addRecommendItemData(recommendItem);
                return super.onResponse(shoppingCartRecommendData);
            }
        });
    }
}
