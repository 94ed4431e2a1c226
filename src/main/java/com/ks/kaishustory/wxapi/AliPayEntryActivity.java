/*
 * Shows the outcome of an Alipay purchase or balance top-up, building the screen first from launch
 * extras and then from the server's order status. initView reads the extras, wires every button
 * and branches on the Alipay result code. Success starts a status query through the
 * PaymentPresenter, while failure and cancel switch straight to the error layout. The presenter
 * answers through refreshPauResult, which stores order details in fields and picks payIng, payOk
 * or payError; those fields then decide what the bottom buttons show and where they lead. A
 * pending status is polled again by an Rx timer kept in compositeDisposableTimer and cleared in
 * onDestroy, and pull-to-refresh enters the same path.
 */
package com.ks.kaishustory.wxapi;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivityBottomBar;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.CampSubMsgBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.HomeUfoBean;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.PayResultCampInfo;
import com.ks.kaishustory.bean.payment.PublicStatusBean;
import com.ks.kaishustory.event.FinishActivityEvent;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.kspay.R;
import com.ks.kaishustory.kspay.protocal.PaymentPresenter;
import com.ks.kaishustory.kspay.protocal.contract.PaymentContract;
import com.ks.kaishustory.kspay.utils.PayEventFreshUtil;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.StarterUtils;
import com.ks.kaishustory.utils.share.CommonShareCleanUtils;
import com.ks.kaishustory.view.TwinkingFreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sobot.chat.utils.SobotChatManager;
import com.umeng.socialize.media.UMImage;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import com.yanzhenjie.permission.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 支付宝回调页面
 */
@NBSInstrumented
public class AliPayEntryActivity extends KSAbstractActivityBottomBar implements SwipeRefreshLayout.OnRefreshListener, PaymentContract.View {
    public NBSTraceUnit _nbs_trace;
    private TextView tv_result, tv_paychannel;
    private TextView tv_name;
    private ImageView payicon;
    /**
     * Product name from the launch intent; an empty value makes initView finish the screen, and it
     * also fills the share title and the analytics JSON.
     */
    private String buyname;
    private String paymoney;
    /**
     * Order number from the "order" extra; without it reQuery never polls and only stops the
     * refresh spinner.
     */
    private String orderNo;
    /**
     * Alipay result code passed by the launcher, read once in initView to choose the first state
     * shown.
     */
    private String resultStatus;
    private String paychannelStr;
    /**
     * Starts as the "dataFrom" extra (0 when absent) and is overwritten by every status reply; the
     * value 3 selects the gift layout and the gift analytics.
     */
    private int dataFrom;
    /**
     * True for a balance top-up rather than a purchase; it switches the texts, hides the coupon
     * row and the main button, and routes the order link to the top-up record list.
     */
    private boolean bCharge;
    private View view_myorder;
    private RelativeLayout mCouponLayout;
    private TextView mCouponTv;
    private TextView mTipTv;
    private TextView tv_money;
    private TextView mPlayNowBtn;//去开播按钮
    private View mPayNameLayout;//名称item
    private View mPayStyleLayout;//支付方式item
    private View mPayPriceLayout;//支付价格
    private View mFailedBottomView;//失败页面底部view
    private TextView mFailedBackTv;
    private boolean isHaveCoupon = false;//是否有优惠券
    private CheckBox mSubCheckBox;
    /**
     * Set from issubscribe == 1 in each status reply; together with mContentId > 0 it shows the
     * subscribe checkbox.
     */
    private boolean isCanSubscribe = false; //课程是否可以订阅 默认不可订阅

    /**
     * Created in setContentViewBefore; every later use calls it without a null check.
     */
    private PaymentContract.Presenter mPresenter;
    private TwinklingRefreshLayout refreshLayout;
    /**
     * Holds the pending re-query timers so onDestroy can cancel them all; it is created on the
     * first poll.
     */
    CompositeDisposable compositeDisposableTimer;
    /**
     * Value of hasGroupWechat that sends the main button to the join-group web page instead of the
     * camp detail.
     */
    private final int HAS_GROUP = 1;
    private String mProductId;
    /**
     * msgId and message come from the latest status reply and feed popShareSheet's link and texts.
     */
    private int msgId;
    private String message;
    /**
     * Gift order id from the status reply; below 1 the "look gift" link ignores taps.
     */
    private int giveOrderId;
    /**
     * Filled from the status reply; 0 or less hides the subscribe checkbox and makes its listener
     * do nothing.
     */
    private int mContentId;//专辑ID


    private View giftBottomLayout;
    private String shareIconUrl;
    /**
     * Banner view and caption, looked up on the first getUFOData call and filled or hidden by
     * refreshFudaiInfo.
     */
    private SimpleDraweeView fudai_2018;
    private TextView tv_fudaitip;
    /**
     * Stays 0 until refreshCampProductInfo sets it, so it is compared with HAS_GROUP only after
     * that reply.
     */
    private int hasGroupWechat;
    /**
     * Content type from the status reply; 0 before the first reply, which sends the main button to
     * its generic product branch.
     */
    private int mContentType;
    /**
     * Product id from the status reply, -1 until then; used for navigation, analytics and share
     * JSON, unlike mProductId, which comes from the intent.
     */
    private int mTempProductId = -1;

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        // Creates the presenter once, before the layout is set, so initView and onResume can use
        // it; the null check keeps an existing instance.
        if (mPresenter == null) {
            mPresenter = new PaymentPresenter(this);

        }
    }


    @Override
    protected void onResume() {
        // Lifecycle hooks here only wrap the default calls with NetworkBench tracing.
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // Runs checkWxBind on every return to the front, with whatever content type the latest
        // status reply set.
        mPresenter.checkWxBind(this, mContentType);
        NBSAppInstrumentation.activityResumeEndIns();
    }

    private void payOk() {
        // Text follows bCharge; types 11, 19 and 22 relabel the main button, 16 and 18 also post a
        // FinishActivityEvent on the bus, and any other type keeps the layout's label.
        if (bCharge) {
            tv_result.setText("充值成功");
        } else {
            tv_result.setText("支付成功");
        }
        if (mContentType == 11 ||
                mContentType == 19 ||
                mContentType == 22) {
            mPlayNowBtn.setText("去学习");
        } else if (mContentType == 16 || mContentType == 18) {
            BusProvider.getInstance().post(new FinishActivityEvent());
            mPlayNowBtn.setText("加入班级学习群");
        }
        tv_result.setTextColor(Color.parseColor("#ffac2d"));
        payicon.setImageResource(R.drawable.ic_pay_suc);
        // payNormalUI runs after the label is set, so its visibility rules decide whether the
        // button shows; checkWxBind is repeated because refreshPauResult has just updated
        // mContentType.
        payNormalUI();
        mPresenter.checkWxBind(this, mContentType);
    }

    private void payError() {
        // Failure differs from cancel only in its texts and the back button label; both end in
        // payExcepUI.
        if (bCharge) {
            tv_result.setText("充值失败");
        } else {
            tv_result.setText("支付失败");
        }
        tv_result.setTextColor(Color.parseColor("#494949"));
        payicon.setImageResource(R.drawable.ic_pay_fail);
        mFailedBackTv.setText("返回重试");
        payExcepUI();
    }

    private void payCancel() {
        if (bCharge) {
            tv_result.setText("充值取消");
        } else {
            tv_result.setText("支付取消");
        }
        tv_result.setTextColor(Color.parseColor("#494949"));
        payicon.setImageResource(R.drawable.ic_pay_fail);
        mFailedBackTv.setText("返回");
        payExcepUI();
    }

    private void payIng() {
        // This text is the flag reQuery looks for: while it stays, further polls are allowed, and
        // any later state text stops them.
        tv_result.setText("交易中...");
        tv_result.setTextColor(Color.parseColor("#ffac2d"));
        payicon.setImageResource(R.drawable.ic_pay_ing);
        payIngUI();
    }

    private void payIngUI() {
        // Order matters: payNormalUI shows the rows first, then both bottom buttons are hidden;
        // calling payNormalUI again would bring the main button back.
        payNormalUI();
        mPlayNowBtn.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(mPlayNowBtn, View.GONE);
        mFailedBackTv.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(mFailedBackTv, View.GONE);
    }

    /**
     * 支付异常ui
     */
    private void payExcepUI() {
        // Each setVisibility is mirrored to VdsAgent so the GrowingIO SDK records the change.
        // Order rows become INVISIBLE and keep their space, while the success-only controls become
        // GONE.
        mFailedBottomView.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(mFailedBottomView, View.VISIBLE);
        mFailedBackTv.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(mFailedBackTv, View.VISIBLE);
        mPayNameLayout.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(mPayNameLayout, View.INVISIBLE);
        mPayPriceLayout.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(mPayPriceLayout, View.INVISIBLE);
        mCouponLayout.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(mCouponLayout, View.INVISIBLE);
        mPayStyleLayout.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(mPayStyleLayout, View.INVISIBLE);
        view_myorder.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(view_myorder, View.GONE);
        giftBottomLayout.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(giftBottomLayout, View.GONE);
        mSubCheckBox.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(mSubCheckBox, View.GONE);
    }

    /**
     * 支付正常ui
     */
    private void payNormalUI() {
        // The bottom area stays visible in every state; only its back button is hidden here, since
        // success offers other exits.
        mFailedBottomView.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(mFailedBottomView, View.VISIBLE);
        mFailedBackTv.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(mFailedBackTv, View.GONE);
        mPayNameLayout.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(mPayNameLayout, View.VISIBLE);
        mPayPriceLayout.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(mPayPriceLayout, View.VISIBLE);
        mPayStyleLayout.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(mPayStyleLayout, View.VISIBLE);
        if (!bCharge && isHaveCoupon) {
            //充值不显示，有优惠券则显示优惠券额度
            mCouponLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mCouponLayout, View.VISIBLE);
        } else {
            mCouponLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mCouponLayout, View.GONE);
        }

        //显示底部右下角支付成功提示按钮
        if (dataFrom == 3) {
            // Gift purchases replace the order link with the gift share bar.
            view_myorder.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(view_myorder, View.GONE);
            giftBottomLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(giftBottomLayout, View.VISIBLE);
        } else {
            view_myorder.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(view_myorder, View.VISIBLE);
            giftBottomLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(giftBottomLayout, View.GONE);
            // A top-up has nothing to open, so only the record link remains.
            if (bCharge) {
                mPlayNowBtn.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mPlayNowBtn, View.GONE);
                mTipTv.setText("查看充值记录");
            } else {
                mPlayNowBtn.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mPlayNowBtn, View.VISIBLE);
                mTipTv.setText("查看订单");
            }
            //课程购买不显示底部文字
            int tipVisibility = (mContentType == 16 || mContentType == 18) ? View.GONE : View.VISIBLE;
            mTipTv.setVisibility(tipVisibility);
            VdsAgent.onSetViewVisibility(mTipTv, tipVisibility);
        }

        //有专辑id且可以被订阅时显示订阅多选框
        if (isCanSubscribe && mContentId > 0) {
            mSubCheckBox.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mSubCheckBox, View.VISIBLE);
        } else {
            mSubCheckBox.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mSubCheckBox, View.GONE);
        }

    }

    /**
     * 再次请求订单状态，与支付成功结果是同一个接口
     *
     * @param delayLong 延时时间
     */
    private void reQuery(int delayLong) {
        // Without an order number there is nothing to query, so only the spinner is stopped.
        if (TextUtils.isEmpty(orderNo)) {
            refreshLayout.finishRefreshing();
            return;
        } else {
            // The check uses the text at call time, not when the timer fires, so a reply that
            // lands during the delay does not cancel a timer already started.
            if (tv_result.getText().toString().contains("交易中") || tv_result.getText().toString().contains("支付中")) {
                // After delayLong ms the timer, observed on the main thread, stops the refresh
                // animation and queries without a loading dialog; if that reply is still pending
                // and the presenter passes reQuery true, refreshPauResult schedules the next poll
                // 5000 ms later.
                final Disposable disposable = Observable.timer(delayLong, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                refreshLayout.finishRefreshing();
                                paystatusQuery(false);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                            }
                        });
                // Every timer is added so onDestroy can dispose all pending polls; the container
                // is created on first use.
                if (compositeDisposableTimer == null) {
                    compositeDisposableTimer = new CompositeDisposable();
                }
                compositeDisposableTimer.add(disposable);
            } else {
                // Not pending, so there is nothing to wait for and the pull-to-refresh ends at
                // once.
                refreshLayout.finishRefreshing();
            }


        }
    }

    @Override
    protected String getTitleName() {
        // bCharge is set only in initView, so a call made earlier returns the purchase title.
        if (bCharge) {
            return "充值详情";
        } else {
            return "支付详情";
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Pull-to-refresh only: overscroll and load-more are turned off.
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        TwinkingFreshLayout headerView = new TwinkingFreshLayout(getContext());
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Defers the real refresh by 100 ms through a Handler on the current thread's
                // looper, then reuses onRefresh.
                new Handler().postDelayed(() -> AliPayEntryActivity.this.onRefresh(), 100);
            }
        });
        // These extras come from startActivity or startActivityByGift; only the gift launcher sets
        // dataFrom.
        buyname = getIntent().getStringExtra("buyname");
        paymoney = getIntent().getStringExtra("paymoney");
        resultStatus = getIntent().getStringExtra("resultStatus");
        orderNo = getIntent().getStringExtra("order");
        bCharge = getIntent().getBooleanExtra("bCharge", false);
        dataFrom = getIntent().getIntExtra("dataFrom", 0); //支付页当前数据来源，3 为赠送页面
        paychannelStr = getIntent().getStringExtra("paychannelStr");
        mProductId = getIntent().getStringExtra("productId");
        AnalysisBehaviorPointRecoder.pay_success_show(orderNo);


        // finish() does not return, so the rest of setup, including the presenter calls, still
        // runs on a finishing screen.
        if (TextUtils.isEmpty(buyname)) {
            finish();
        }

        tv_paychannel = (TextView) findViewById(R.id.tv_paychannel);
        // A missing channel label defaults to the Alipay text.
        if (TextUtils.isEmpty(paychannelStr)) {
            tv_paychannel.setText("支付宝支付");
        } else {
            tv_paychannel.setText(paychannelStr);
        }

        if (dataFrom == 3) {
            JSONObject json = new JSONObject();
            json.put("product_name", buyname);
            AnalysisBehaviorPointRecoder.gift_buy_success_show(json.toString());
        }

        tv_result = (TextView) findViewById(R.id.tv_result);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_name.setText(buyname);
        tv_money = (TextView) findViewById(R.id.tv_money);
        // Shows the launcher's amount at first; a success reply replaces it with the server's
        // total minus any coupon.
        tv_money.setText(String.format("¥%s", CommonUtils.getNewFormatDouble1204(paymoney)));
        view_myorder = findViewById(R.id.view_myorder);
        payicon = (ImageView) findViewById(R.id.payicon);
        mPlayNowBtn = (TextView) findViewById(R.id.payresult_play_now_btn);
        // Branches on the content type from the latest status reply, and every branch ends in
        // finish(). Before any reply the type is 0 and the generic branch runs with product id -1.
        mPlayNowBtn.setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            if (mContentType == 11) {
                // With a chat group the button opens the join-group H5 page for mTempProductId;
                // otherwise it opens the camp detail page.
                if (hasGroupWechat == HAS_GROUP) {
                    AnalysisBehaviorPointRecoder.pay_success_join_now(getPonitString());
                    BusProvider.getInstance().post(new FinishActivityEvent());
                    KsRouterHelper.commonWebView("我的班级", HttpRequestHelper.getFMXLYTargetH5Url("joinGroup")+"?productId="+mTempProductId, 0, 1101);
                } else {
                    BusProvider.getInstance().post(new FinishActivityEvent());
                    KsRouterHelper.trainingCampDetail(String.valueOf(mTempProductId), "pay_successalipay");
                }
            }else if (mContentType == 19) {
                // Same flow as type 11, but the page URL adds sourceType=1 and a different request
                // code is used.
                if (hasGroupWechat == HAS_GROUP) {
                    AnalysisBehaviorPointRecoder.pay_success_join_now(getPonitString());
                    BusProvider.getInstance().post(new FinishActivityEvent());
                    KsRouterHelper.commonWebView("我的班级",HttpRequestHelper.getFMXLYTargetH5Url("joinGroup") + "?productId=" + mTempProductId + "&sourceType=1" , 0, 1102);
                } else {
                    BusProvider.getInstance().post(new FinishActivityEvent());
                    KsRouterHelper.trainingCampDetail(String.valueOf(mTempProductId), "pay_successalipay");
                }
            } else if (mContentType == 16 || mContentType == 18){
                // Builds a CampSubMsgBean from the intent's product id and hands it to
                // SubscribeMessageUtil with a fixed template key.
                CampSubMsgBean campSubMsgBean = new CampSubMsgBean();
                campSubMsgBean.setProductId(mProductId);
                SubscribeMessageUtil.setCampSubMsgBean(campSubMsgBean);
                SubscribeMessageUtil.jumpWechatTempleteMessage("100002");
            }else if (mContentType == 22){
                BusProvider.getInstance().post(new FinishActivityEvent());
                KsRouterHelper.trainingCampSmallClassDetail(mProductId, "pay_successalipay");
            } else {
                // Any other type opens the product by mTempProductId and type; type 13 uses a
                // different StarterUtils overload.
                AnalysisBehaviorPointRecoder.pay_success_lestion_now(getPonitString());
                CommonProductsBean product = new CommonProductsBean();
                product.setProductid(mTempProductId);
                product.setContenttype(mContentType);
                if (product.getContenttype() == 13) {
                    StarterUtils.startActivity(context, product, null, "pay", 1);
                } else {
                    StarterUtils.startActivity(context, product, null, "pay", false, true);
                }
            }
            finish();
        });


        mPayNameLayout = findViewById(R.id.pay_result_name_layout);
        mPayPriceLayout = findViewById(R.id.pay_result_price_layout);
        mCouponLayout = (RelativeLayout) findViewById(R.id.pay_result_coupon_layout);
        mPayStyleLayout = findViewById(R.id.pay_result_style_layout);
        mCouponTv = (TextView) findViewById(R.id.pay_result_coupon_tv);
        mTipTv = (TextView) findViewById(R.id.pay_result_to_tip_tv);
        mSubCheckBox = (CheckBox) findViewById(R.id.pay_result_sub_checkbox);
        mSubCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                //订阅/取消订阅
                if (mContentId <= 0) {
                    return;
                }
                if (isChecked) {

                    mPresenter.subscribeAlbum(AliPayEntryActivity.this, mContentId);
                } else {
                    mPresenter.cancelSubscribeAblum(AliPayEntryActivity.this, mContentId);
                }
            }
        });
        mFailedBottomView = findViewById(R.id.payresult_failed_bottom_view);
        mFailedBackTv = (TextView) findViewById(R.id.payresult_failed_back_btn);
        mFailedBackTv.setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            finish();
        });
        ((TextView) findViewById(R.id.payresult_failed_phone_tv)).setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            // The dial intent is built only inside the action passed for CALL_PHONE, so no call
            // starts before that action runs.
            requestPermission(new Action<List<String>>() {
                @Override
                public void onAction(List<String> permissions) {
                    startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000")));
                }
            }, null, null, new String[]{Manifest.permission.CALL_PHONE});
        });

        // Opens the top-up records or the order list depending on bCharge, then closes this
        // screen.
        view_myorder.setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            AnalysisBehaviorPointRecoder.pay_success_order_detail(getPonitString());
            if (bCharge) {
                KsRouterHelper.myChargeRecordList();
            } else {
                KsRouterHelper.myOrder();
            }
            finish();
        });

        // Sets the first tip text and title; payNormalUI later rewrites the tip with the same
        // rule.
        if (bCharge) {
            mTipTv.setText("查看充值记录");
            setTitle("充值详情");
        } else {
            mTipTv.setText("查看订单");
            setTitle("支付详情");
        }


        //赠送相关操作
        giftBottomLayout = findViewById(R.id.payresult_view_gift);
        ((TextView) findViewById(R.id.payresult_gift_sharefriend_btn)).setOnClickListener(view -> {
            // Shares the gift link built from the latest status reply; msgId and giveOrderId are 0
            // if no reply has arrived.
            VdsAgent.lambdaOnClick(view);
            popShareSheet(getShareJson(), "pay");
            AnalysisBehaviorPointRecoder.pay_success_send_gift(getPonitString());
        });

        ((TextView) findViewById(R.id.pay_result_to_lookgift_tv)).setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            // giveOrderId is 0 until a status reply provides it, so early taps are ignored.
            if (giveOrderId < 1) {
                return;
            }
            AnalysisBehaviorPointRecoder.pay_success_gift_detail(getPonitString());
            AnalysisBehaviorPointRecoder.gift_buy_success_click_showgift(getPonitString());
            KsRouterHelper.giftCardInfo(String.valueOf(giveOrderId));
        });

        // Only success asks the server for the real status, with a loading dialog; failure and
        // cancel are drawn from the client code alone. Any other value, including a missing extra,
        // runs none of the state methods here.
        if (TextUtils.equals(resultStatus, "9000")) {// 支付成功
            paystatusQuery(true);
        } else if (TextUtils.equals(resultStatus, "4000")) {
            payError();
        } else if (TextUtils.equals(resultStatus, "6001")) {//用户取消支付
            payCancel();
        }

        ((TextView) findViewById(com.ks.kaishustory.R.id.tv_sobotchat)).setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            SobotChatManager.get().startSobotChat(context);
        });

        // The banner query uses the intent's product id, not the one from the status reply.
        getUFOData(mProductId);
    }

    private void getUFOData(String productId){
        // Looks up the views and binds the bundled GIF only on the first call; later calls, such
        // as from onRefresh, only query again.
        if (fudai_2018 == null){
            fudai_2018 = (SimpleDraweeView) findViewById(com.ks.kaishustory.R.id.fudai_2018);
            tv_fudaitip = (TextView) findViewById(com.ks.kaishustory.R.id.tv_fudaitip);
            FrescoUtils.bindGifFromAsset(fudai_2018, "fudai_2018");
        }
        mPresenter.queryFudaiInfo(this, productId);
    }

    @Override
    public void refreshFudaiInfo(HomeUfoBean fudaibean) {
        // Needs a reply with errcode 0 and a non-empty image URL; anything else, including null,
        // hides the banner.
        if (fudaibean != null && fudaibean.errcode == 0 && fudaibean.ufo != null && fudaibean.ufo != null && !TextUtils.isEmpty(fudaibean.ufo.imgurl)) {
            AdBanner fudai = fudaibean.ufo;
            tv_fudaitip.setText(fudai.title);
            Uri uri = Uri.parse(fudai.imgurl);
            AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                    .setUri(uri)
                    .setAutoPlayAnimations(true) //设置加载图片完成后是否直接进行播放
                    .build();
            fudai_2018.setController(draweeController);
            fudai_2018.setVisibility(View.VISIBLE);
            tv_fudaitip.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tv_fudaitip, View.VISIBLE);
            // The AdBanner is stored as the view tag, so the click handler always uses the banner
            // from the latest reply.
            fudai_2018.setTag(fudai);
            fudai_2018.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                AdBanner tag = (AdBanner) v.getTag();
                if (tag == null) {
                    return;
                }
                AnalysisBehaviorPointRecoder.pay_success_get_bag(getPonitString());
                KaishuJumpUtils.commonNormalSkip(getContext(), tag, "pay_success");
            });
        } else {
            fudai_2018.setVisibility(View.GONE);
            tv_fudaitip.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tv_fudaitip, View.GONE);
        }
    }

    private String getPonitString() {
        // Analytics payload with keys product_id and product_name; product_id is -1 until a status
        // reply arrives.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("product_id", mTempProductId);
        jsonObject.put("product_name", buyname);
        return jsonObject.toString();
    }


    private String getShareJson() {
        // Same data as getPonitString but with hyphenated keys, passed to the share dialog as its
        // JSON argument.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("product-id", mTempProductId);
        jsonObject.put("product-name", buyname);
        return jsonObject.toString();
    }


    /**
     * 订单状态查询
     *
     * @param withLoading 是否有loading框
     */
    private void paystatusQuery(boolean withLoading) {
        // Every status query goes through here; reQuery passes false so background polls show no
        // dialog.
        mPresenter.queryPayStatus(this, bCharge, orderNo, dataFrom, withLoading);
    }

    /**
     * 支付结果返回
     *
     * @param statusBean
     * @param reQuery
     */
    @Override
    public void refreshPauResult(PublicStatusBean statusBean, boolean reQuery) {
        // Null replies or a non-zero errcode are ignored, leaving every field and view as it was.
        if (statusBean != null && statusBean.errcode == 0) {
            if (!bCharge) {
                //是否有优惠券
                String couponPrice = statusBean.couponprice;
                // Example: couponprice "5" sets isHaveCoupon and shows the saved amount, while "0"
                // or an empty value clears the flag; top-ups skip this and keep the flag
                // unchanged.
                double couponPriceF = 0;
                if (TextUtils.isEmpty(couponPrice)) {
                    isHaveCoupon = false;
                } else {
                    couponPriceF = Double.parseDouble(couponPrice);
                    if (couponPriceF > 0) {
                        isHaveCoupon = true;
                        mCouponTv.setText(String.format("已优惠%s元", CommonUtils.getNewFormatDouble1204(couponPriceF)));
                    } else {
                        isHaveCoupon = false;
                    }
                }
            }

            //分享相关内容
            msgId = statusBean.msgid;
            message = statusBean.message;
            giveOrderId = statusBean.giveorderid;
            shareIconUrl = statusBean.iconurl;
            // The server's dataFrom replaces the intent value before the switch, so it is what
            // payNormalUI checks for the gift layout.
            dataFrom = statusBean.datafrom;
            mContentId = statusBean.contentid;
            mContentType = statusBean.contenttype;
            mTempProductId = statusBean.productid;
            isCanSubscribe = statusBean.issubscribe == 1;
            //支付状态: 2 已付款 3进行中 5 失败
            switch (statusBean.paystatus) {
                // Any status other than 2, 3 or 5 changes no view.
                case 3:
                    payIng();
                    // Polls again only when the caller allows it, after 5000 ms.
                    if (reQuery) {
                        reQuery(5000);
                    }
                    break;
                case 2:
                    payOk();
                    //付款后的实收的价格
                    try {
                        // Example: totalprice "30" with couponprice "5" shows ¥ and 25 formatted
                        // by getNewFormatDouble1204; a parse error is caught and leaves the
                        // launcher's amount.
                        if (isHaveCoupon) {
                            double couponPrice1 = Double.parseDouble(statusBean.couponprice);
                            double totalPrice = Double.parseDouble(statusBean.totalprice);
                            double realPayPrice = totalPrice - couponPrice1;
                            String realPayPriceStr = CommonUtils.getNewFormatDouble1204(realPayPrice);
                            tv_money.setText(String.format("¥%s", realPayPriceStr));
                        } else {
                            String realPayPriceStr = CommonUtils.getNewFormatDouble1204(statusBean.totalprice);
                            tv_money.setText(String.format("¥%s", realPayPriceStr));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Except for gifts, passes the order and its sub-product ids (an empty list
                    // when none) to PayEventFreshUtil.
                    if (dataFrom != 3) {
                        ArrayList<Integer> productIdList = new ArrayList<>();
                        if (statusBean.subproductids != null && statusBean.subproductids.size() > 0) {
                            productIdList.addAll(statusBean.subproductids);
                        }
                        PayEventFreshUtil.fresh(productIdList, orderNo);
                    }
                    break;
                case 5:
                    payError();
                    break;
            }
            //查询班级信息
            if (mContentType == 11 || mContentType == 19 ) {
                // Type 1 for content 19 and 0 for content 11; the query uses the intent's product
                // id.
                int type = mContentType == 19 ? 1 : 0;
                mPresenter.queryCampProductInfo(this, mProductId, type);
            }
        }
    }

    @Override
    public void refreshCampProductInfo(PayResultCampInfo info) {
        // Only stores the group flag; the main button reads it on click, so a tap before this
        // reply acts as if there were no group.
        if (info != null && info.isOK()) {
            hasGroupWechat = info.getHasGroupWechat();
            LogUtil.d("hasGroupWechat aliPay "+hasGroupWechat);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.pay_result;
    }

    public static void startActivity(Context context, String paychannelStr, String buyname, String paymoney, boolean bCharge, String resultStatus, String order, String productId) {
        // Leaves out dataFrom, so initView reads 0 and the normal order layout is used.
        Intent in = new Intent(context, AliPayEntryActivity.class);
        in.putExtra("paychannelStr", paychannelStr);
        in.putExtra("buyname", buyname);
        in.putExtra("paymoney", paymoney);
        in.putExtra("resultStatus", resultStatus);
        in.putExtra("order", order);
        in.putExtra("bCharge", bCharge);
        in.putExtra("productId", productId);
        // 如果context不是Activity，则启动Activity+FLAG_ACTIVITY_NEW_TASK
        if (!(context instanceof Activity)) {
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(in);
    }

    public static void startActivityByGift(Context context, String paychannelStr, String buyname, String paymoney, boolean bCharge, String resultStatus, String order, int dataFrom, String productId) {
        // Adds dataFrom, where 3 selects the gift layout until a status reply supplies its own
        // value.
        Intent in = new Intent(context, AliPayEntryActivity.class);
        in.putExtra("paychannelStr", paychannelStr);
        in.putExtra("buyname", buyname);
        in.putExtra("paymoney", paymoney);
        in.putExtra("resultStatus", resultStatus);
        in.putExtra("order", order);
        in.putExtra("bCharge", bCharge);
        in.putExtra("dataFrom", dataFrom);
        in.putExtra("productId", productId);
        // 如果context不是Activity，则启动Activity+FLAG_ACTIVITY_NEW_TASK
        if (!(context instanceof Activity)) {
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(in);
    }

    @Override
    protected String getUmPageName() {
        return "我的订单";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    public void onRefresh() {
        // A 10 ms delay makes the poll run almost at once; the banner is reloaded as well.
        reQuery(10);
        getUFOData(mProductId);
    }


    private void popShareSheet(String json, String info) {
        // Returns without sharing when no user is available, since the link needs the user id.
        MasterUser masterUser = LoginController.getMasterUser();
        if (masterUser == null) {
            return;
        }
        //分享链接中 guid 是用户id，msgid 是礼物内容id，goid 是礼物订单id
        String shareUrl = HttpRequestHelper.getH5ShareRequestUrl() + "?type=gift&guid=" + masterUser.getUserid() + "&msgid=" + msgId + "&goid=" + giveOrderId + "&referid=" + masterUser.getUserid();
        UMImage shareImg;
        // Falls back to the launcher icon when the status reply had no icon URL.
        if (TextUtils.isEmpty(shareIconUrl)) {
            shareImg = new UMImage(getContext(), R.mipmap.launch_icon);
        } else {
            shareImg = new UMImage(getContext(), shareIconUrl);
        }
        String shareTitle = "《" + buyname + "》电子兑换卡，送给你";
        // The reply's message serves as both description texts and inside the Weibo title.
        String weibo_shareTitle = "#晨光童话#" + this.message + "(分享自@晨光童话)";
        CommonShareCleanUtils.shareCommonDialog(this, info, shareUrl,
                shareTitle, this.message, this.message,
                weibo_shareTitle, shareImg, json, CommonShareCleanUtils.ShortType.TYPE_COMMON);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dataFrom == 3) {
            AnalysisBehaviorPointRecoder.gift_buy_success_back();
        }
        // Clearing disposes every pending timer, so no poll touches views after destruction.
        if (compositeDisposableTimer != null) {
            compositeDisposableTimer.clear();
        }
    }

    @Override
    protected int marginBottom(String pageName) {
        return -1;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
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
