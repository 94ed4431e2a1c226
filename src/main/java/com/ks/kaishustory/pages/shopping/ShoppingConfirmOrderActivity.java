/*
 * Android screen where a shopper confirms a mall order and then creates and pays for it. The
 * static startActivity first asks the server for confirm data and opens the screen only when a
 * response arrives; initView then reads the intent extras, adds the address header and loads data
 * through onRefresh. The presenter reports back through the IView callbacks:
 * refreshDefaultAddress, refreshOrderList, refreshBottomView and refreshOrderCreateResult.
 * Selected address, coupon id, delivery time and invoice data are held in fields and gathered into
 * a ShoppingOrderCreate when the commit button is tapped. EventBus events for address changes and
 * payment results update or close the page.
 */
package com.ks.kaishustory.pages.shopping;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.physical_ecommerce.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.shopping.ShoppingAddressListData;
import com.ks.kaishustory.bean.shopping.ShoppingCartItemBean;
import com.ks.kaishustory.bean.shopping.ShoppingConfirmOrderBeanData;
import com.ks.kaishustory.bean.shopping.ShoppingConfirmOrderMultiItem;
import com.ks.kaishustory.bean.shopping.ShoppingInvoiceInfo;
import com.ks.kaishustory.bean.shopping.ShoppingOrderCouponResultData;
import com.ks.kaishustory.bean.shopping.ShoppingOrderCreate;
import com.ks.kaishustory.bean.shopping.ShoppingOrderCreateResultBean;
import com.ks.kaishustory.event.ShoppingOrderHideHeaderEvent;
import com.ks.kaishustory.event.ShoppingPayCancelEvent;
import com.ks.kaishustory.event.ShoppingPayFinishEvent;
import com.ks.kaishustory.event.ShoppingRemoveAddressEvent;
import com.ks.kaishustory.event.ShoppingSelectAddressEvent;
import com.ks.kaishustory.kspay.shopping.ShoppingKsPayManager;
import com.ks.kaishustory.kspay.utils.ShoppingTuanOrderUtil;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.network.exception.ApiException;
import com.ks.kaishustory.pages.shopping.adapter.ShoppingConfirmOrderAadpter;
import com.ks.kaishustory.pages.shopping.presenter.IShoppingOrderConfirmPresenter;
import com.ks.kaishustory.pages.shopping.presenter.ShoppingOrderConfirmPresenterImpl;
import com.ks.kaishustory.pages.shopping.shoppingdialog.ShoppingCouponSelectDialog;
import com.ks.kaishustory.pages.shopping.shoppingdialog.ShoppingInvoiceDialog;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.ShoppingDialogFactory;
import com.calvetix.app.libmedia.utils.FastClickChecker;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sobot.chat.utils.DateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;

/**
 * 商城-确认订单 页面
 */
@Route(path = "/ks_physical_ecommerce/ShoppingConfirmOrderActivity")
@NBSInstrumented
public class ShoppingConfirmOrderActivity extends BaseShoppingConfirmOrderActivity implements IShoppingOrderConfirmPresenter.IView {

    public NBSTraceUnit _nbs_trace;

    private ShoppingOrderConfirmPresenterImpl shoppingOrderConfirmPresenter;
    private ShoppingConfirmOrderAadpter shoppingConfirmOrderAadpter;

    /**
     * Starts at 0, becomes -1 when the coupon dialog returns no coupon, and is replaced by the
     * server's coupon id in refreshOrderList; it is sent with every confirm request made in
     * onRefresh and with order creation.
     */
    private int mSelectCouponId = 0;//用户选择的优惠券id
    private boolean isCartEntry = false;//是否是购物车进入
    private boolean isOpenTuan = false;//是否开团
    private long mGroupId = -1L;//已开团的团id
    /**
     * Set only in the coupon dialog callback and read by other code through getNotSelectCanUse;
     * choosing a coupon resets it to 0.
     */
    private int mNotSelectCanUse = 0;//用户没选择任何优惠券时，可用优惠券的数量
    private long mSuitId = -1L;//套餐id

    //界面进入参数
    public static void startActivity(Context context, boolean isCartEntry, ArrayList<ShoppingCartItemBean> list, boolean isOpenTuan, long alreadyTuanId, long suitId) {
        // orderType stays -1 for a normal order, becomes 3 for opening a group, and becomes 4
        // whenever suitId is positive, even if isOpenTuan is also true. For example,
        // isOpenTuan=true, alreadyTuanId=88, suitId=5 gives orderType 4 but groupId still 88.
        int mOrderType = -1;
        long mGroupId = -1;
        if (isOpenTuan) {
            mOrderType = 3;
            mGroupId = alreadyTuanId;
        }
        if(suitId > 0){
            mOrderType = 4;
        }

        //请求确认页面接口  orderType  groupId 接口  给商城提供（开团或者已团）
        ShoppingHttpRequestHelper.shoppingCartOrderConfirm(list,0,mGroupId,mOrderType,suitId, new StringCallbackRequestCall<ShoppingConfirmOrderBeanData>() {
            @Override
            public PublicUseBean onResponse(ShoppingConfirmOrderBeanData response) {
                if (response != null) {
                    Intent intent = new Intent(context, ShoppingConfirmOrderActivity.class);
                    intent.putExtra("isCartEntry",isCartEntry);
                    intent.putExtra("data",list);
                    intent.putExtra("isOpenTuan",isOpenTuan);
                    intent.putExtra("alreadyTuanId",alreadyTuanId);
                    intent.putExtra("suitId",suitId);
                    // Starting an activity from a non-Activity context needs
                    // FLAG_ACTIVITY_NEW_TASK, so it is added in that case.
                    if (!(context instanceof Activity))
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                return super.onResponse(response);
            }

            @Override
            public void onError(ApiException exception) {
                if (exception != null) {
                    exception.printStackTrace();
                }
            }
        });
    }


    /**
     * Epoch milliseconds of the first delivery date, seeded from the server in refreshOrderList
     * and overwritten when the user picks a date; it is put on the order only for periodic
     * purchases.
     */
    private long mFirstSendTime;

    private TextView tvDetailAdress;//详细地址
    private TextView tvTextName;//收货人名字
    private TextView tvTextPhone;//收货人电话
    private TextView tvPrice;
    private TextView tvCommitOrder;
    private View emptyAddressView;// 没地址的情况
    private View defaultAddressView;// 默认地址，选中的地址

    private View mHeaderView;

    private ShoppingAddressListData.AddressItem mAddressItem;// 当前选中的地址，用来post时用
    private ArrayList<ShoppingCartItemBean> mShoppingCartItemBeanArrayList;
    //首次确认页 服务端返回数据
    private ShoppingConfirmOrderBeanData mConfirmOrderBeanData;
    //最近一次 返回的确认页数据
    private ShoppingConfirmOrderBeanData mShoppingConfirmOrderResult;

    /**
     * Never null by default; the invoice dialog edits this object and the same instance is passed
     * to the presenter's orderCreate.
     */
    private ShoppingInvoiceInfo mInvoiceData = new ShoppingInvoiceInfo();
    public ShoppingInvoiceInfo getInvoiceData() {
        return mInvoiceData;
    }

    public void setInvoiceData(ShoppingInvoiceInfo mInvoiceData) {
        this.mInvoiceData = mInvoiceData;
    }

    public int getNotSelectCanUse() {
        return mNotSelectCanUse;
    }

    /**
     * Created in initView, guards the commit button against repeated taps, and is cleared in
     * onDestroy.
     */
    private FastClickChecker fastClickChecker;

    /**
     * Registered as an item touch listener on the recycler view in initView; only onItemChildClick
     * does work, choosing the action by the id of the tapped child view.
     */
    private BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            int itemid = view.getId();
            if(itemid == R.id.lllayout_fapiao) //用户打发票
            {
                // The dialog receives the shared invoice object and the row's info text view to
                // display the result.
                ShoppingInvoiceDialog.popCouponDialog(ShoppingConfirmOrderActivity.this, mInvoiceData, (TextView)view.findViewById(R.id.tvTextFapiaoInfo));
            }
            else if(itemid == R.id.tvTextDeliveryTime){
                //选择日期的事件
                Object obj = view.getTag();
                // The row passes its data through the view tag; without a
                // ShoppingConfirmOrderMultiItem tag the tap does nothing.
                if(obj != null && obj instanceof ShoppingConfirmOrderMultiItem) {
                    ShoppingConfirmOrderMultiItem item = (ShoppingConfirmOrderMultiItem) obj;
                    long firstTime = item.getFirst_delivery_date();//最早交付日期
                    long lastTime = item.getLatest_delivery_date();//最近交付日期
                    long nowTime = item.getCurrent_time();//当前日期
                    // The picker's lower bound is clamped to the current time and written back to
                    // the item, so a later open starts from the same clamped value.
                    if (firstTime < nowTime) {//最早交付时间早于当前时间，最早交付时间挪到当前时间
                        firstTime = nowTime;
                        item.setFirst_delivery_date(firstTime);
                    }
                    ShoppingDialogFactory.shoppingDatePickerDialog(getContext(), "", firstTime, lastTime, new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            VdsAgent.onClick(this, v);
                            Object tag = v.getTag();
                            // The picker reports the chosen date as a String tag in
                            // DateUtil.DATE_FORMAT2; if parsing fails, both mFirstSendTime and the
                            // shown text keep their old values.
                            if (tag instanceof String) {
                                SimpleDateFormat dateformat = DateUtil.DATE_FORMAT2;
                                try {
                                    String mtime = (String) tag;
                                    Date date = dateformat.parse(mtime);
                                    mFirstSendTime = date.getTime();
                                    ((TextView)view).setText(mtime);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                }
            }else if(itemid == R.id.tvTextCouponPrice){
                // The coupon row carries an Integer tag; without it the dialog is not opened. The
                // dialog is seeded with the current coupon id and the cart items.
                if(view.getTag() instanceof Integer){
                    ShoppingCouponSelectDialog.popCouponDialog(mSelectCouponId,ShoppingConfirmOrderActivity.this,mShoppingCartItemBeanArrayList, new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            VdsAgent.onClick(this, v);
                            Object tag = v.getTag();
                            // A coupon item tag means the user picked a coupon; any other tag is
                            // treated as the count of usable coupons with none chosen.
                            if(null != tag && tag instanceof ShoppingOrderCouponResultData.CreateOrderCouponItemBean)
                            {
                                ShoppingOrderCouponResultData.CreateOrderCouponItemBean couItem = (ShoppingOrderCouponResultData.CreateOrderCouponItemBean)tag;
                                ((TextView)view).setText("- ¥" + String.format("%.2f",couItem.getCouponDiscountAmount()));
                                ((TextView)view).setTextColor(Color.parseColor("#ff4a26"));
                                mSelectCouponId  = couItem.getCouponId();
                                mNotSelectCanUse = 0;
                                if(mShoppingConfirmOrderResult != null) {
                                    try {
                                        String dataTotal = mShoppingConfirmOrderResult.getPrice();//订单总和
                                        String nonActivityPrice = mShoppingConfirmOrderResult.getPromotionPrice(); //不使用优惠劵得价格
                                        // Displayed total is price plus promotionPrice minus the
                                        // coupon discount, e.g. "100.00" + "10.00" - 15.0 = 95.00.
                                        // A string that cannot be parsed leaves the old price
                                        // shown.
                                        double confirm = Double.parseDouble(dataTotal) + Double.parseDouble(nonActivityPrice) - couItem.getCouponDiscountAmount();
                                        setBottomShowPrice(String.format("%.2f",confirm), true);
                                    }
                                    catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            }
                            else{
                                try{
                                    //用户没选择任何优惠劵，重置优惠劵相关信息，另外需要所有可用优惠劵得信息展示
                                    int allUseCouponCount = (Integer)tag;
                                    mSelectCouponId = -1;
                                    if(allUseCouponCount > 0){
                                        mNotSelectCanUse = allUseCouponCount;
                                        ((TextView)view).setText(String.format("%d张可用",allUseCouponCount));
                                        ((TextView)view).setTextColor(Color.parseColor("#ff4a26"));
                                    }
                                    else{
                                        mNotSelectCanUse = 0;
                                        ((TextView)view).setText("无可用优惠券");
                                        ((TextView)view).setTextColor(Color.parseColor("#9b9b9b"));
                                    }
                                    double dataTotal = Double.parseDouble(mShoppingConfirmOrderResult.getPrice());//订单总和
                                    double nonActivityPrice = Double.parseDouble(mShoppingConfirmOrderResult.getPromotionPrice());//不使用活动得价格
                                    // With no coupon the total is just price plus promotionPrice,
                                    // e.g. "100.00" + "10.00" gives "110.00".
                                    double confirm = dataTotal + nonActivityPrice;
                                    setBottomShowPrice(String.format("%.2f",confirm), true);
                                }
                                catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                            // Runs after either branch, so the server recalculates with the new
                            // coupon id; refreshOrderList may then replace mSelectCouponId with
                            // the server's value.
                            onRefresh();
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                }
            }else if(itemid == R.id.tvMemberTag){
                //跳去会员页
                TextView tvMemberTag = findViewById(R.id.tvMemberTag);
                // The label text decides the target: text starting with "开通" opens the membership
                // purchase flow, anything else opens the member benefits page.
                if(null != tvMemberTag) {
                    String text = tvMemberTag.getText().toString();
                    if (text.startsWith("开通")) {
                        KsRouterHelper.openMember("shopping_order_confirm");
                    }else{
                        KsRouterHelper.memberBenefitsActivity();
                    }
                }
            }
        }

        @Override
        public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

        }
    };

    @Override
    public String getKsStatisticPageName() {
        return "e_pay_order";
    }

    @Override
    public void finishSelf() {
        finish();
    }

    @Override
    public void hideAddress() {
        // Removes every header from the adapter, including the address header added in initView.
        getAdapter().removeAllHeaderView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy so the @Subscribe handlers
        // below only fire while the screen exists.
        BusProvider.getInstance().register(this);
        show_PT();//进页面
        NBSAppInstrumentation.activityCreateEndIns();
    }

    public void show_PT() {
        AnalysisBehaviorPointRecoder.e_pay_order_show(sourceName());
    }

    @Subscribe
    public void onEventSelectAddress(ShoppingSelectAddressEvent addressEvent) {//选择了地址后更新默认地址
        this.mAddressItem = addressEvent.getmAddressItem();
        refreshDefaultAddress(mAddressItem);
    }


    @Override
    public void refreshDefaultAddress(ShoppingAddressListData.AddressItem addressItem) {
        try {
            // Only an address with a positive id counts as selected; null or id 0 shows the
            // empty-address view instead.
            if (null != addressItem && addressItem.addressId > 0) {
                //数据不为空，更新界面，并保存数据
                emptyAddressView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(emptyAddressView, View.GONE);
                defaultAddressView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(defaultAddressView, View.VISIBLE);
                String provinceName = addressItem.provinceName;
                String cityName = addressItem.cityName;
                String countyName = addressItem.countyName;
                String detailAddress = addressItem.detailAddress;//详细地址
                tvDetailAdress.setText(provinceName + cityName + countyName + detailAddress);
                tvTextName.setText(addressItem.receiveName);
                // The mobile is masked as the first three and the characters from index 7 onward,
                // e.g. "12345678901" becomes "123****8901". A number shorter than 7 characters
                // throws here, the catch below prints it, and mAddressItem is left unchanged.
                String head = addressItem.receiveMobile.substring(0, 3);
                String tail = addressItem.receiveMobile.substring(7);
                String info = String.format("%s****%s", head, tail);
                tvTextPhone.setText(info);
                this.mAddressItem = addressItem;
            } else {
                emptyAddressView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(emptyAddressView, View.VISIBLE);
                defaultAddressView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(defaultAddressView, View.GONE);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void refreshOrderList(ShoppingConfirmOrderBeanData beanData) {
        // The latest confirm data is stored only when the adapter exists, but the loading dialog
        // is dismissed either way.
        if(shoppingConfirmOrderAadpter != null) {
            mShoppingConfirmOrderResult = beanData;
            // The server's coupon id replaces the local selection, so the next order uses what the
            // server applied.
            mSelectCouponId = beanData.getCouponId();
            shoppingConfirmOrderAadpter.createOrderListData(beanData);
            mFirstSendTime = beanData.getFirstDeliveryDate();   //初始第一次选择日期后
        }
        dismissLoadingDialog();
    }

    @Override
    public void refreshBottomView(ShoppingConfirmOrderBeanData mData) {
        // Stored even when null; the commit handler reads its hide-address flag and order type
        // from this object.
        mConfirmOrderBeanData = mData;
        if(null != tvPrice && null != mConfirmOrderBeanData)
        {
            try {
                // The server price is reformatted to two decimals, e.g. "99.5" becomes "99.50",
                // which is the form the zero-pay check later compares against.
                String total = String.format("%.2f",Double.parseDouble(mConfirmOrderBeanData.getPrice()));
                setBottomShowPrice(total, false);
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the shown price text, or an empty string before tvPrice is bound in initView.
     */
    public String getBottomShowPrice()
    {
        if(null == tvPrice){
            return "";
        }
        return tvPrice.getText().toString();
    }
    private void setBottomShowPrice(String price_with2,boolean isUpdateList)
    {
        if(null == tvPrice){
            return ;
        }
        tvPrice.setText(price_with2);
        // The adapter is redrawn after every price change so its rows rebind against the current
        // data.
        if(shoppingConfirmOrderAadpter != null) {
            shoppingConfirmOrderAadpter.notifyDataSetChanged();
        }
    }

    @Override
    public void refreshOrderCreateResult(ShoppingOrderCreateResultBean mData) {
        // An order counts as created only when the result is OK and carries a non-empty trade
        // number.
        if(mData != null && mData.isOK() && !TextUtils.isEmpty(mData.getTradeNo())){
            button_click_PT(mData.getTradeNo());

            //获取此订单具体 价格，如果为0，直接生成订单。否则走支付流程
            boolean isZeroPay = false;  //默认不是0
            // Zero-pay is decided from the displayed price text, so it must match one of the three
            // literal forms; "0.00" from refreshBottomView matches, while "0.001" or "-0.00" would
            // go to payment.
            String showPrice = tvPrice.getText().toString();
            if(!TextUtils.isEmpty(showPrice)){
                if("0.00".equals(showPrice) || "0.0".equals(showPrice) || "0".equals(showPrice)){
                    isZeroPay = true;
                }
            }
            if(isZeroPay){
                //免费生成
                if (isOpenTuan) {
                    //开团流程
                    KsRouterHelper.ShoppingGroupBookingDetail(0 , mData.getTradeNo());
                } else {
                    ShoppingPayResultActivity.startActivity(getContext(), mData.getTradeNo());
                }
                finish();
            }
            else{

                // For group opening the trade number is recorded through ShoppingTuanOrderUtil
                // before payment starts.
                if(isOpenTuan) {
                    //开团活动，记录订单号
                    ShoppingTuanOrderUtil.setTradeNoInfo(mData.getTradeNo() , true , true);
                }


                // The payment result comes back through ShoppingPayFinishEvent or
                // ShoppingPayCancelEvent, which close this screen.
                ShoppingKsPayManager.getKsPayManager().payForShoppingProduct(getContext(),true,mData);
            }
        }
        else{
            // This is reached when mData is null, not OK, or has an empty tradeNo. A null mData
            // shows a generic message.
            ShoppingDialogFactory.showShoppingMessageDialog(getContext(),mData != null ? mData.message() : "创建订单失败");
        }
    }

    public void button_click_PT(String orderId) {
        AnalysisBehaviorPointRecoder.e_pay_order_button_click(orderId, "get_order", sourceName());
    }

    @Override
    public void dismissLoading() {
        dismissLoadingDialog();
    }

    @Subscribe
    public void onEventRemoveAddress(ShoppingRemoveAddressEvent addressDeleteEvent) {//删除默认地址时，更新默认地址显示
        // Only removing the currently selected address triggers a reload of the default address;
        // other removals are ignored.
        if (null != mAddressItem && addressDeleteEvent.getmAddressItem().addressId == mAddressItem.addressId) {//移除的是默认地址
            mAddressItem = null;
            shoppingOrderConfirmPresenter.queryDefaultAddress();
        }
    }

    @Subscribe
    public void onEventPayCancel(ShoppingPayCancelEvent event) {
        finish();
    }

    @Subscribe
    public void onEventPayFinish(ShoppingPayFinishEvent event) {
        finish();
    }

    /**
     * Shares the name of the handler above, but EventBus dispatches by parameter type, so this one
     * handles ShoppingOrderHideHeaderEvent and removes the address header.
     */
    @Subscribe
    public void onEventPayFinish(ShoppingOrderHideHeaderEvent event) {
        getAdapter().removeAllHeaderView();
    }

    /**
     * 初始化一些控件
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        // The extras are read before super.initView and the first getAdapter call, because the
        // adapter is built once with whatever isOpenTuan holds at that moment. Missing ids default
        // to -1.
        mShoppingCartItemBeanArrayList = (ArrayList<ShoppingCartItemBean>) this.getIntent().getSerializableExtra("data");
        isCartEntry = this.getIntent().getBooleanExtra("isCartEntry",false);
        isOpenTuan = this.getIntent().getBooleanExtra("isOpenTuan",false);
        mGroupId = this.getIntent().getLongExtra("alreadyTuanId",-1);//默认-1
        mSuitId = this.getIntent().getLongExtra("suitId", -1L);//默认-1

        super.initView(savedInstanceState);
        fastClickChecker = new FastClickChecker();
        mHeaderView = creatHeaderView();
        // The header and its views are bound only once, guarded by bHeadered; if it is skipped,
        // the address text views stay null.
        if(null != getAdapter() && mHeaderView != null && !bHeadered){
            getAdapter().addHeaderView(mHeaderView);

            emptyAddressView = mHeaderView.findViewById(R.id.emptyView);
            defaultAddressView = mHeaderView.findViewById(R.id.addressView);
            tvDetailAdress = (TextView) defaultAddressView.findViewById(R.id.tvDetailAddress);
            tvTextName = (TextView) defaultAddressView.findViewById(R.id.tvTextName);
            tvTextPhone = (TextView) defaultAddressView.findViewById(R.id.tvTextPhone);

            // Tapping the empty state opens the address editor; the new address is expected back
            // through ShoppingSelectAddressEvent.
            emptyAddressView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    VdsAgent.onClick(this, v);
                    Intent intent = new Intent(getContext(),ShoppingAddressSaveActivity.class);
                    startActivity(intent);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            defaultAddressView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    VdsAgent.onClick(this, v);
                    // 0 is passed when no address is selected.
                    int defaultAddressId = mAddressItem != null?mAddressItem.addressId:0;
                    if(mShoppingConfirmOrderResult != null && mShoppingConfirmOrderResult.getSkuList() != null) {
                        //收集各商品的 shipping ID
                        ArrayList<String> uniqueIds = new ArrayList<>();
                        // Collects every non-empty shipping id from the latest confirm data;
                        // duplicates are kept. The address list opens only after confirm data with
                        // a sku list has arrived.
                        for (ShoppingConfirmOrderBeanData.ShoppingConfirmOderItemBean subItem : mShoppingConfirmOrderResult.getSkuList()) {
                            if (subItem != null && !TextUtils.isEmpty(subItem.getShippingId())) {
                                uniqueIds.add(subItem.getShippingId());
                            }
                        }
                        ShoppingAddressListSelectActivity.show(ShoppingConfirmOrderActivity.this.getContext(), defaultAddressId, uniqueIds, "");
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            bHeadered = true;
        }

        shoppingOrderConfirmPresenter = new ShoppingOrderConfirmPresenterImpl(this);
        new ArrayList<>();

        tvPrice = (TextView) findViewById(R.id.tvPrice);
        tvCommitOrder = (TextView) findViewById(R.id.tvCommitOrder);

        fastClickChecker.setView(new int[]{R.id.tvCommitOrder});

        tvCommitOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                VdsAgent.onClick(this, view);
                // Taps on tvCommitOrder that FastClickChecker reports as fast are dropped, so one
                // order request goes out per accepted tap.
                if(!fastClickChecker.isFastClick(view.getId())) {
                    ShoppingOrderCreate shoppingOrderCreate = new ShoppingOrderCreate();

                    // The address is required only when confirm data exists and does not hide the
                    // receiver; in that case a missing address stops the submit with a message.
                    if(mConfirmOrderBeanData !=null &&!mConfirmOrderBeanData.isHideReceiverAddress()) {
                        if(mAddressItem == null){
                            ShoppingDialogFactory.showShoppingMessageDialog(getContext(),"收货地址不能为空");
                            NBSActionInstrumentation.onClickEventExit();
                            return ;
                        }

                        shoppingOrderCreate.setAddressId(mAddressItem.addressId);
                    }
                    if(mShoppingCartItemBeanArrayList != null) {
                        shoppingOrderCreate.setSkuList(mShoppingCartItemBeanArrayList);
                    }

                    if(shoppingConfirmOrderAadpter != null){
                        if(shoppingConfirmOrderAadpter.getEtOrderRemark() != null) {
                            shoppingOrderCreate.setRemark(shoppingConfirmOrderAadpter.getEtOrderRemark().getText().toString().trim());
                        }
                    }
                    // The first delivery time is sent only for periodic purchase orders.
                    if (shoppingConfirmOrderAadpter.isPeriodicPurchase()) {
                        shoppingOrderCreate.setFirstSendTime(mFirstSendTime);
                    }

                    shoppingOrderCreate.setCouponId(mSelectCouponId);
                    if(mConfirmOrderBeanData != null) {
                        // The order type comes from the stored confirm data, while groupId and
                        // suitId come from the intent extras.
                        shoppingOrderCreate.setOrderType(mConfirmOrderBeanData.getOrderType());
                    }
                    shoppingOrderCreate.setGroupId(mGroupId);
                    shoppingOrderCreate.setSuitId(mSuitId);


                    // For a suit order (type 4 with a positive suit id) the sku list is rebuilt
                    // from the server's confirm items, keeping only sku id and quantity, and
                    // replaces the cart list set above.
                    if (mShoppingConfirmOrderResult != null && mShoppingConfirmOrderResult.getOrderType() == 4 && mSuitId > 0) {
                        //套餐 特殊处理
                        ArrayList<ShoppingCartItemBean> setmealSkuList = new ArrayList<>();
                        for (ShoppingConfirmOrderBeanData.ShoppingConfirmOderItemBean subItem : mShoppingConfirmOrderResult.getSkuList()) {
                            ShoppingCartItemBean goods = new ShoppingCartItemBean();
                            goods.setSkuNum(subItem.getNum());
                            goods.setSkuId(subItem.getSkuId());
                            setmealSkuList.add(goods);
                        }
                        shoppingOrderCreate.setSkuList(setmealSkuList);
                    }

                    // The result returns asynchronously through refreshOrderCreateResult.
                    shoppingOrderConfirmPresenter.orderCreate(ShoppingConfirmOrderActivity.this,shoppingOrderCreate,mInvoiceData,isCartEntry);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Pull-to-refresh is turned off; reloads happen only through onRefresh calls in this
        // class.
        refreshLayout.setEnableRefresh(false);

        getRecyclerView().addOnItemTouchListener(innerItemListner);

        // With no network an error page is shown and confirmNoNetPage is set so onResume can
        // retry; its button retries only once the network is back.
        if(!ShoppingHttpRequestHelper.isCanRequestOnlyNetNoTip(null)){
            confirmNoNetPage = true;
            showNetworkErrorPage(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    VdsAgent.onClick(this, v);
                    //重新加载数据
                    if (ShoppingHttpRequestHelper.isCanRequestOnlyNetNoTip(null)) {
                        removeNetworkErrorPage();
                        confirmNoNetPage = false;
                        ShoppingConfirmOrderActivity.this.onRefresh();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            },false);
        }
        else
        {
            onRefresh();
        }


    }

    //断网后，网络恢复，重新刷新
    private boolean confirmNoNetPage = false;
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // Retries the load when the screen returns to the foreground after the offline page was
        // shown and the network is back.
        if(confirmNoNetPage && ShoppingHttpRequestHelper.isCanRequestOnlyNetNoTip(null)){
            removeNetworkErrorPage();
            confirmNoNetPage = false;
            onRefresh();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    private View creatHeaderView(){
        // Inflated without a parent so it can be added as an adapter header.
        return LayoutInflater.from(getContext()).inflate(R.layout.shopping_confirm_order_item_default_address,null);
    }

    @Override
    public void onRefresh() {
        showLoadingDialog();
        // 查询默认地址

        if (mAddressItem == null || mAddressItem.addressId <= 0) {
            shoppingOrderConfirmPresenter.queryDefaultAddress();
        }

        // Opening a group sends order type 3 with the group id and no suit; otherwise group and
        // type are -1 and the suit id is sent. Both send the current coupon id.
        if (isOpenTuan) {
            //开团
            shoppingOrderConfirmPresenter.getTradeOrderConfirmData(this, mSelectCouponId, mGroupId, 3, -1, mShoppingCartItemBeanArrayList, "");
        } else {
            shoppingOrderConfirmPresenter.getTradeOrderConfirmData(this, mSelectCouponId, -1, -1, mSuitId,mShoppingCartItemBeanArrayList,"");
        }

    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // Created lazily on first use and reused afterwards; isOpenTuan is fixed at creation.
        if (shoppingConfirmOrderAadpter == null) {
            shoppingConfirmOrderAadpter = new ShoppingConfirmOrderAadpter(this,isOpenTuan);
        }
        return shoppingConfirmOrderAadpter;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected boolean isBoldTitle() {
        return true;
    }

    @Override
    protected String getUmPageName() {
        return getResources().getString(R.string.shopping_confirm_order_title);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.shopping_confirm_order_activity_layout;
    }

    @Override
    protected String getTitleName() {
        return getResources().getString(R.string.shopping_confirm_order_title);
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the event bus so no handler runs on a destroyed screen.
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
        if(fastClickChecker != null){
            fastClickChecker.ksClearCheckView();
        }
    }

    @Override
    protected int marginBottom(String mUmPageName) {
        return -1;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
