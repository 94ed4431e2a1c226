/*
 * Shows the detail screen for one shopping order, identified by the "tradeNo" intent extra, and
 * lets the user act on it from a bottom action bar. initView reads the extras and builds the
 * presenter and the list adapter. Each onResume asks the presenter for the regular or the cycle
 * sub-order detail, or lays a retry view over the screen when there is no network. The presenter
 * answers through onGetShoppingOrderDetail: the bean is stored in mShoppingBaseData and decides
 * which bottom buttons show, and the item list fills the adapter. Button clicks read that stored
 * bean and record analytics. Event-bus events for payment, address selection and refresh requests
 * reload the order, and the activity is on the bus from onCreate to onDestroy.
 */
package com.ks.kaishustory.pages.shopping;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.Group;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.physical_ecommerce.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.shopping.ShoppingOrderCreateResultBean;
import com.ks.kaishustory.bean.shopping.ShoppingOrderDetailBean;
import com.ks.kaishustory.bean.shopping.ShoppingOrderDetailShowItem;
import com.ks.kaishustory.bean.shopping.ShoppingOrderDetailSku;
import com.ks.kaishustory.event.ShoppingOrderDetailFreshEvent;
import com.ks.kaishustory.event.ShoppingOrderNeedFreshEvent;
import com.ks.kaishustory.event.ShoppingSelectAddressEvent;
import com.ks.kaishustory.kspay.shopping.ShoppingKsPayManager;
import com.ks.kaishustory.kspay.utils.ShoppingTuanOrderUtil;
import com.ks.kaishustory.pages.shopping.adapter.ShoppingOrderDetailAdapter;
import com.ks.kaishustory.pages.shopping.presenter.IShoppingButtonClick;
import com.ks.kaishustory.pages.shopping.presenter.IShoppingOrderDetailContract;
import com.ks.kaishustory.pages.shopping.presenter.ShoppingOrderDetailPresenter;
import com.ks.kaishustory.pages.shopping.shoppingdialog.ShoppingCancelOrderDialog;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.ShoppingCommonUtils;
import com.ks.kaishustory.utils.ShoppingDialogFactory;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.share.CommonShareCleanUtils;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.sobot.chat.utils.DateUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Reachable through the router path below as well as startActivity, and serves as the presenter's
 * view, as the click listener for every bottom button and as the IShoppingButtonClick whose
 * button_click_PT and fresh are overridden below.
 */
@NBSInstrumented
@Route(path = "/ks_physical_ecommerce/ShoppingOrderDetail")
public class ShoppingOrderDetailActivity extends KSAbstractActivity implements IShoppingOrderDetailContract.View, IShoppingButtonClick {

    public NBSTraceUnit _nbs_trace;
    /**
     * Used both as the title-bar text and as the page name reported by getUmPageName.
     */
    public final String TITLE = "订单详情";
    private TextView tv_price;
    /**
     * Created once in initView and kept when initView runs again from onNewIntent.
     */
    private ShoppingOrderDetailPresenter mPresenter;

    /**
     * Holds all bottom buttons; initView hides it and only onGetShoppingOrderDetail makes it
     * visible again, once it knows the order's state.
     */
    private ViewGroup bottom_buy;
    private View tv_modify_address;
    private View tv_modify_sendtime;
    private View tv_cancle_order;
    private View tv_pay_rightnow;
    private View tv_confirm_receive_goods;
    private View tv_look_express;
    private View tv_inviteFriend;

    /**
     * Each group switches a set of views in one call: bottomgroup_pay for an unpaid order,
     * bottomgroup_pay_express_receivegoods for an order waiting to be received.
     */
    private Group bottomgroup_pay;
    private Group bottomgroup_pay_express_receivegoods;

    private ShoppingOrderDetailAdapter mAdapter;
    /**
     * Taken from the "tradeNo" extra; initView finishes the activity when it is empty, so the
     * request and analytics paths run only with a non-empty value.
     */
    private String mTradeNo;
    private RecyclerView recyclerView;

    //网络异常提示view
    private ViewGroup rootView;
    /**
     * At most one overlay is attached at a time, because adapterNetworkError removes the previous
     * one before it adds a new one.
     */
    private View viewNetworkError;
    /**
     * Null until the first detail response arrives, which is why the click branches and the
     * analytics methods check it before use.
     */
    private ShoppingOrderDetailBean mShoppingBaseData;

    /**
     * 打开订单详情页
     * @param context
     * @param tradeNo
     */
    public static void startActivity(Context context, String tradeNo) {
        // A null context is ignored without starting anything.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ShoppingOrderDetailActivity.class);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, because there is no current task to add it to.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("tradeNo", tradeNo);
        // This entry point opens only regular orders; the cycle sub-order mode is used only when
        // an intent sets this extra to true.
        intent.putExtra("isCycleSubOrder", false);
        context.startActivity(intent);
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
    protected int getLayoutResId() {
        return R.layout.activity_shopping_order_detail_layout;
    }

    @Override
    protected boolean isBoldTitle() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // initView runs on creation and again from onNewIntent, so both values are read from
        // whichever intent is current.
        mTradeNo = getIntent().getStringExtra("tradeNo");
        isCycleSubOrder = getIntent().getBooleanExtra("isCycleSubOrder", false);
        // An empty number ends the screen at once, and the return skips all view setup, so
        // mPresenter stays null and onRefresh does nothing.
        if (TextUtils.isEmpty(mTradeNo)) {
            this.finish();
            ToastUtil.showCenterToast("订单编号为空");
            return;
        }
        if (mPresenter == null) {
            mPresenter = new ShoppingOrderDetailPresenter(this);
        }
        tv_price = (TextView) findViewById(R.id.tv_price);
        bottom_buy = (ViewGroup) findViewById(R.id.bottom_buy);
        // Hidden until the order state is known, so no action can be tapped before data exists.
        bottom_buy.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(bottom_buy, View.GONE);

        tv_modify_sendtime = findViewById(R.id.tv_modify_sendtime);
        tv_modify_address = findViewById(R.id.tv_modify_address);
        tv_cancle_order = findViewById(R.id.tv_cancle_order);
        tv_pay_rightnow = findViewById(R.id.tv_pay_rightnow);
        tv_confirm_receive_goods = findViewById(R.id.tv_confirm_receive_goods);
        tv_look_express = findViewById(R.id.tv_look_express);
        tv_inviteFriend = findViewById(R.id.tv_invite_friend);
        bottomgroup_pay = (Group) findViewById(R.id.bottomgroup_pay);
        bottomgroup_pay_express_receivegoods = (Group) findViewById(R.id.bottomgroup_pay_express_receivegoods);


        // Every bottom button shares this activity's onClick, which tells them apart by view id.
        tv_modify_address.setOnClickListener(this);
        tv_modify_sendtime.setOnClickListener(this);
        tv_cancle_order.setOnClickListener(this);
        tv_pay_rightnow.setOnClickListener(this);
        tv_inviteFriend.setOnClickListener(this);
        tv_confirm_receive_goods.setOnClickListener(this);
        tv_look_express.setOnClickListener(this);


        recyclerView = (RecyclerView) findViewById(R.id.rv_shopping_order_detail);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        // The adapter and its item touch listener are made only once, so a second initView from
        // onNewIntent does not add the listener twice; on that pass only the cycle flag is
        // updated.
        if (mAdapter == null) {
            mAdapter = new ShoppingOrderDetailAdapter(this, isCycleSubOrder);
            recyclerView.addOnItemTouchListener(mAdapter.innerItemListner);
        } else {
            mAdapter.setCycleSubOrder(isCycleSubOrder);
        }
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The bus is registered here and unregistered in onDestroy, so the @Subscribe methods
        // receive events only while this activity exists.
        NBSTraceEngine.startTracing(this.getClass().getName());
        BusProvider.getInstance().register(this);
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected String getUmPageName() {
        return TITLE;
    }

    @Override
    protected String getTitleName() {
        return TITLE;
    }

    @Override
    protected void onDestroy() {
        // Leaves the bus so no refresh event reaches the destroyed screen, then calls the
        // adapter's destroy.
        super.onDestroy();
        LogUtil.e("WWWWW出去了  2222");
        BusProvider.getInstance().unregister(this);
        if (mAdapter != null) {
            mAdapter.destroy();
        }
    }

    /**
     * False until the first bean arrives. The first response sends the show event, and later
     * resumes send it again from onResume. For example: first open, where onResume skips it and
     * the response sends it; back from the pay screen, where onResume sends it with the bean held
     * at that moment.
     */
    boolean pointShow = false;

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // The order is reloaded on every resume, so a return from pay, address or cancel screens
        // shows fresh state; without network a retry overlay is shown instead, and its retry calls
        // onRefresh.
        if (ShoppingHttpRequestHelper.isCanRequestOnlyNetNoTip(null)) {
            onRefresh(isCycleSubOrder);
        } else {
            adapterNetworkError(v -> {
                VdsAgent.lambdaOnClick(v);
                onRefresh(isCycleSubOrder);
            });
        }
        if (pointShow) {
            show_PT();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * 网络异常 加载提示view
     */
    protected void adapterNetworkError(View.OnClickListener clickListener) {
        // The content root is looked up once and cached for later overlays.
        if (rootView == null) {
            rootView = (ViewGroup) findViewById(android.R.id.content);
        }
        // Drops any overlay left from an earlier resume so repeated offline resumes do not stack
        // views.
        if (rootView != null && viewNetworkError != null) {
            rootView.removeView(viewNetworkError);
            viewNetworkError = null;
        }
        // Inflated without attaching, so viewNetworkError holds the inflated child, which is then
        // added to rootView.
        viewNetworkError = getLayoutInflater().inflate(R.layout.view_adapter_network_error, rootView, false);
        rootView.addView(viewNetworkError);
        // An 8dp elevation lets the overlay draw above the content views it covers.
        ViewCompat.setElevation(viewNetworkError, ScreenUtil.dp2px(8));
        TextView textViewError = (TextView) viewNetworkError.findViewById(R.id.tv_empty);
        if (textViewError != null) {
            textViewError.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(textViewError, View.VISIBLE);
        }
        TextView textViewRetry = (TextView) viewNetworkError.findViewById(R.id.tv_net_retry);
        // On retry the overlay is removed only if the network is now available; the request is
        // sent either way, and an offline retry leaves the overlay in place.
        if (textViewRetry != null && clickListener != null) {
            textViewRetry.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                if (ShoppingHttpRequestHelper.isCanRequestOnlyNetNoTip(null)) {
                    if (rootView != null && viewNetworkError != null) {
                        rootView.removeView(viewNetworkError);
                        viewNetworkError = null;
                    }
                }
                clickListener.onClick(v);
            });
        }
    }

    /**
     * Picks the cycle sub-order or the regular detail request by flag; it does nothing when
     * initView returned early and no presenter exists.
     */
    private void onRefresh(boolean isRequestSubOrder) {
        if (null == mPresenter) {
            return;
        }
        if (isRequestSubOrder) {
            mPresenter.requestShoppingCycleSubOrderDetail(mTradeNo);
        } else {
            mPresenter.requestShoppingOrderDetail(mTradeNo);
        }
    }

    @Override
    public void onGetShoppingOrderDetail(ShoppingOrderDetailBean bean) {
        // A null bottom_buy means initView never built the views, so the response is dropped.
        if (null == bottom_buy) {
            return;
        }
        if (null == bean) {
            return;
        }
        // The bottom bar follows the first matching state: unpaid shows the pay group and price;
        // waiting to be received shows the logistics and receive group; a cycle sub-order not yet
        // sent shows address and delivery-time edits; any other state hides the bar.
        mShoppingBaseData = bean;
        if (!pointShow) {
            pointShow = true;
            show_PT();
        }

        // Each setVisibility in this method is followed by a VdsAgent.onSetViewVisibility call
        // with the same view and value.
        if (mShoppingBaseData.isUnPay()) {

            bottom_buy.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(bottom_buy, View.VISIBLE);
            bottomgroup_pay_express_receivegoods.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(bottomgroup_pay_express_receivegoods, View.GONE);

            bottomgroup_pay.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(bottomgroup_pay, View.VISIBLE);
            tv_modify_address.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tv_modify_address, View.GONE);
            tv_modify_sendtime.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tv_modify_sendtime, View.GONE);
            tv_inviteFriend.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tv_inviteFriend, View.GONE);

            // The price label is written only in the unpaid branch, where the pay group shows it.
            tv_price.setText(bean.getPrice());
        } else if(mShoppingBaseData.isUnReceiveGoods()){
            bottom_buy.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(bottom_buy, View.VISIBLE);
            bottomgroup_pay_express_receivegoods.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(bottomgroup_pay_express_receivegoods, View.VISIBLE);
            bottomgroup_pay.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(bottomgroup_pay, View.GONE);
            tv_modify_address.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tv_modify_address, View.GONE);
            tv_modify_sendtime.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tv_modify_sendtime, View.GONE);
            tv_inviteFriend.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tv_inviteFriend, View.GONE);
        }else if(isCycleSubOrder && mShoppingBaseData.isUnSend()){//周期购订单
            bottom_buy.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(bottom_buy, View.VISIBLE);
            tv_modify_address.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tv_modify_address, View.VISIBLE);
            tv_modify_sendtime.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tv_modify_sendtime, View.VISIBLE);
            tv_inviteFriend.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tv_inviteFriend, View.GONE);
            bottomgroup_pay_express_receivegoods.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(bottomgroup_pay_express_receivegoods, View.GONE);
            bottomgroup_pay.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(bottomgroup_pay, View.GONE);

            // After both edit buttons are shown, the delivery-time button is narrowed: INVISIBLE
            // rather than GONE keeps its layout space when the date may not be changed.
            if(mShoppingBaseData.isCanUpdateDeliveryDate()){
                tv_modify_sendtime.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(tv_modify_sendtime, View.VISIBLE);
            }else{
                tv_modify_sendtime.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(tv_modify_sendtime, View.INVISIBLE);
            }
        }else {
            bottom_buy.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(bottom_buy, View.GONE);
        }

        //拼团订单-待组团
        if (mShoppingBaseData.isTuanOrder()) {
            // This check runs after the state chain above, so a group-buy order that is still
            // forming overrides that choice and shows only invite-friend. A group-buy order in any
            // other state keeps what the chain chose.
            if (mShoppingBaseData.isWaitGroup()) {
                bottom_buy.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(bottom_buy, View.VISIBLE);
                tv_inviteFriend.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(tv_inviteFriend, View.VISIBLE);

                bottomgroup_pay_express_receivegoods.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(bottomgroup_pay_express_receivegoods, View.GONE);
                bottomgroup_pay.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(bottomgroup_pay, View.GONE);
                tv_modify_address.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(tv_modify_address, View.GONE);
                tv_modify_sendtime.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(tv_modify_sendtime, View.GONE);
            }
        }
    }

    @Override
    public void onGetShoppingCycleSubOrderDetail(ShoppingOrderDetailBean bean) {
    }

    @Override
    public void onGetShoppingOrderDetail(List<ShoppingOrderDetailShowItem> bean) {
        // The item list replaces the adapter's rows as a whole.
        if (mAdapter != null) {
            mAdapter.setNewData(bean);
        }
    }



    @Override
    @Instrumented
    public void onClick(View v) {
        // Each return path out of this method calls onClickEventExit once, to match the
        // onClickEventEnter here; that is why the early-return branches call it themselves before
        // returning.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.tv_look_express) {//查看物流
            // Opens logistics only once a bean exists, but the button click is recorded either
            // way.
            if (mShoppingBaseData != null) {
                ShoppingExpressDetailActivity.startActivity(getContext(), mShoppingBaseData.getTradeNo(), "");
            }

            button_click_PT("to_logistics","");

        } else if (i == R.id.tv_cancle_order) {//取消订单
            // The dialog is given a listener that reloads the order, so the screen can show the
            // order's new state.
            ShoppingCancelOrderDialog.popCouponDialog(this, mTradeNo, new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    VdsAgent.onClick(this, v);
                    onRefresh(isCycleSubOrder);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            button_click_PT("to_cancle","");

        } else if (i == R.id.tv_modify_sendtime) {//修改送货时间
            long latestDeliveryDate = mShoppingBaseData.getLatestDeliveryDate();
            long firstDeliveryDateTimeStamp = mShoppingBaseData.getFirstDeliveryDateTimeStamp();
            // The picker opens only if the bean allows a date change and the first delivery time
            // is before the latest. For example, first 1000 and latest 5000 gives a 1000–5000
            // picker range; equal values hide the button and show a "time change not allowed"
            // toast.
            if (mShoppingBaseData.isCanUpdateDeliveryDate() && firstDeliveryDateTimeStamp < latestDeliveryDate) {
                popup_click_PT();

                ShoppingDialogFactory.shoppingDatePickerDialog(getContext(), "修改配送时间", firstDeliveryDateTimeStamp, latestDeliveryDate, new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        VdsAgent.onClick(this, v);
                        // The picker hands back the chosen date as a String tag. It is parsed with
                        // DateUtil.DATE_FORMAT2; a parse failure is caught and printed, and then
                        // no edit request is sent.
                        Object tag = v.getTag();
                        if (tag instanceof String) {
                            SimpleDateFormat simpleDateFormat = DateUtil.DATE_FORMAT2;
                            try {
                                long timeInMillis = simpleDateFormat.parse((String) tag).getTime();
                                mPresenter.shoppingTradeOrderTimeEdit(mShoppingBaseData.getTradeNo(), timeInMillis, mShoppingBaseData.getSort());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            } else {
                // v is the tapped delivery-time button itself, so it disappears and cannot be
                // tapped again on this screen.
                v.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(v, View.GONE);
                ToastUtil.showCenterToast("不允许修改时间");
            }

            button_click_PT("edit_time","");

        } else if (i == R.id.tv_modify_address) {//修改收货地址
            if (mShoppingBaseData == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            ArrayList<String> skuIds = new ArrayList<>();
            // A zutao order sends an empty list; any other order sends one shipping id per SKU, in
            // SKU-list order.
            if(!mShoppingBaseData.isZutaoOrder()){
                for (ShoppingOrderDetailSku skuBean : mShoppingBaseData.getSkuList()) {
                    skuIds.add(skuBean.getShippingId());
                }
            }
            // The address chosen there is applied by onEventSelectAddress, which acts only on
            // events that carry this same trade number.
            ShoppingAddressListSelectActivity.show(getContext(), mShoppingBaseData.getAddressId(), skuIds, mTradeNo);

            button_click_PT("to_edit_address","");

        } else if (i == R.id.tv_pay_rightnow) {//上去支付
            if (mShoppingBaseData == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            // Repackages the existing order as a create-result bean so the pay manager can pay it.
            // The price string is parsed to a double, for example "59.90" becomes 59.9.
            ShoppingOrderCreateResultBean bean = new ShoppingOrderCreateResultBean();
            bean.setLimitTime(mShoppingBaseData.getLimitTime());
            bean.setPrice(Double.parseDouble(mShoppingBaseData.getPrice()));
            bean.setTradeNo(mShoppingBaseData.getTradeNo());
            bean.setOrderType(mShoppingBaseData.getOrderType());

            // For a group-buy order, the trade number is handed to ShoppingTuanOrderUtil with the
            // flags true and false before payment starts.
            if(mShoppingBaseData.isTuanOrder()){
                ShoppingTuanOrderUtil.setTradeNoInfo(mShoppingBaseData.getTradeNo(),true,false);
            }

            ShoppingKsPayManager.getKsPayManager().payForShoppingProduct(getContext(), false, bean);

            button_click_PT("pay_now","");

        } else if (i == R.id.tv_confirm_receive_goods) {//确认收货
            // Receipt is confirmed only through the dialog's confirm button; the click is recorded
            // as soon as the dialog opens.
            confirmReceiceDialog();

            button_click_PT("to_confirm","");

        } else if (i == R.id.tv_invite_friend) {
            // Sharing needs the bean and a SKU list; only the first SKU is used for the link,
            // title and image.
            if (mShoppingBaseData == null || mShoppingBaseData.getSkuList() == null){
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            ShoppingOrderDetailSku skuBean = mShoppingBaseData.getSkuList().get(0);
            if(skuBean == null){
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            button_click_PT("share_friend","");

            String url = null;
            try {
                // The product id is cast to int and the group id turned into a string. If encoding
                // fails, the error is printed and url stays null, but the share dialog still
                // opens.
                url = HttpRequestHelper.getH5GroupBookingShareRequestUrl((int) skuBean.getProductId(),"",mShoppingBaseData.getGroupId()+"");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The title is a fixed lead-in, then the price after stripTrailingZeros, then the SKU
            // name and the product subtitle.
            String title = "【仅剩1个名额】 我" +ShoppingCommonUtils.stripTrailingZeros(mShoppingBaseData.getPrice()) + "元拼了 "+skuBean.getSkuName() + skuBean.getProductSubName();

            String description = skuBean.getProductSubName();
            UMImage image = new UMImage(getContext(),skuBean.getImageUrl());

            ShoppingDialogFactory.showShoppingGroupBookingShareDialog(getContext(), mShoppingBaseData.getGroupId(),"group_booking",url,title,description,"",image,"", CommonShareCleanUtils.ShortType.TYPE_COMMON, SHARE_MEDIA.WEIXIN);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // setIntent comes before initView so a reused instance reads the new order's extras; the
        // onResume that follows then loads that order.
        setIntent(intent);
        initView(null);
    }

    @Subscribe
    public void onEventPayOk(ShoppingOrderDetailFreshEvent event) {
        // Reloads after a payment so the bar leaves the unpaid state.
        onRefresh(isCycleSubOrder);
    }


    /**
     * Read from the intent in initView; it picks the request endpoint, is passed to the adapter,
     * gates the delivery-edit branch and changes the analytics value.
     */
    private boolean isCycleSubOrder;
    @Subscribe
    public void onEventSelectAddress(ShoppingSelectAddressEvent event) {
        if (mTradeNo == null) {
            return;
        }
        // Only a positive addressId for this same trade number triggers an address edit; events
        // for other orders are ignored.
        if(event.getmAddressItem() != null && event.getmAddressItem().addressId >0 ){
            if (mTradeNo.equals(event.getmTradeNo())) {
                mPresenter.shoppingTradeOrderAddressEdit(mTradeNo, event.getmAddressItem().addressId,mShoppingBaseData.getSort(),null);
            }
        }
    }

    @Subscribe
    public void onEventShoppingOrderNeedFreshEvent(ShoppingOrderNeedFreshEvent event) {
        onRefresh(isCycleSubOrder);
    }


    @Override
    public String getKsStatisticPageName() {
        return "e_order_details";
    }

    public void show_PT() {
        if (null == mShoppingBaseData) {
            return;
        }
        if (null == mTradeNo) {
            return;
        }
        // Order status goes through ShoppingPointUtils.order_status, and the order type is
        // "shop_period" for cycle orders and "general" otherwise, the same mapping the other
        // analytics methods use.
        AnalysisBehaviorPointRecoder.e_order_details_show(mTradeNo, ShoppingPointUtils.order_status(mShoppingBaseData.getStatus()), mShoppingBaseData.isCycleOrder() ? "shop_period" : "general",sourceName());
    }

    @Override
    public void button_click_PT(String buttonId, String buttonValue) {
        if (null == mShoppingBaseData) {
            return;
        }
        String button_type = mShoppingBaseData.isCycleOrder() ? "shop_period" : "general";
        // Share clicks are reported as type "spell_group". For a cycle sub-order, the value field
        // carries the trade number in place of buttonValue.
        if("share_friend".equals(buttonId)){
            button_type = "spell_group";
        }
        AnalysisBehaviorPointRecoder.e_order_details_button_click(mTradeNo, ShoppingPointUtils.order_status(mShoppingBaseData.getStatus()),
                button_type,
                buttonId,isCycleSubOrder ? mTradeNo : buttonValue,sourceName());
    }

    public void content_click_PT(String sku_name, String num) {
        if (null == mShoppingBaseData) {
            return;
        }
        AnalysisBehaviorPointRecoder.e_order_details_content_click(mTradeNo, ShoppingPointUtils.order_status(mShoppingBaseData.getStatus()), mShoppingBaseData.isCycleOrder() ? "shop_period" : "general", sku_name, num,sourceName());
    }

    public void popup_click_PT() {
        if (null == mShoppingBaseData) {
            return;
        }
        // Called only when the delivery-date picker opens, so it always reports the fixed
        // "amend_time" popup with "achieve".
        AnalysisBehaviorPointRecoder.e_order_details_popup_click(mTradeNo, ShoppingPointUtils.order_status(mShoppingBaseData.getStatus()), mShoppingBaseData.isCycleOrder() ? "shop_period" : "general", "amend_time", "achieve",sourceName());
    }

    /**
     * 确认收货弹框
     */
    private void confirmReceiceDialog() {
        // Reuses a delete-confirmation layout: the view with id comment_delete_del_btn acts as
        // cancel on the left, and comment_delete_cancel_btn acts as confirm on the right.
        final ViewHolder holder = new ViewHolder(R.layout.comment_delete_dialog);
        final DialogPlus dialog = DialogPlus.newDialog(getContext())
                .setContentHolder(holder)
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.CENTER)
                .setOnDismissListener(null)
                .setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(true)
                .setBackgroundColorResId(R.color.transparent)
                .create();

        TextView tipTv = (TextView) dialog.findViewById(R.id.comment_delete_tip_tv);
        tipTv.setText("是否确认收货？");
        //leftBtn 取消
        TextView leftBtn = (TextView) dialog.findViewById(R.id.comment_delete_del_btn);
        leftBtn.setText("取消");
        leftBtn.setTextColor(Color.parseColor("#ff4285f4"));
        //rightBtn 确定
        TextView rightBtn = (TextView) dialog.findViewById(R.id.comment_delete_cancel_btn);
        rightBtn.setText("确定");
        rightBtn.setTextColor(Color.parseColor("#ff4285f4"));

        // Cancel only closes the dialog; no request is sent.
        leftBtn.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if (dialog != null) {
                dialog.dismiss();
            }
        });

        // Confirm closes the dialog first, then asks the presenter to confirm receipt, passing the
        // order type as a string; nothing is sent if the bean is still null.
        rightBtn.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if (dialog != null) {
                dialog.dismiss();
            }
            if (mPresenter != null) {
                if (mShoppingBaseData != null) {
                    mPresenter.requestConfirmReceipt(mTradeNo, String.valueOf(mShoppingBaseData.getOrderType()));
                }
            }
        });

        dialog.show();
    }

    @Override
    public void fresh() {
        // Lets other code that holds this IShoppingButtonClick ask for a reload with the current
        // cycle flag.
        onRefresh(isCycleSubOrder);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        // Key events reach the base class unchanged; only a tracing call runs before them.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        // The start, restart and stop overrides only wrap the super call with tracing calls and
        // change no screen state.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }


}
