/*
 * Shows the outcome of a K-coin payment and offers the next step for the purchased product. The
 * static startActivity packs a KBPayParam into intent extras, and initView copies them into
 * fields. initView then draws a first state from the passed status string and calls onRefresh
 * straight away. Each refresh asks PaymentPresenter for the live pay status and a promotional
 * banner. The presenter answers through refreshPauResult, refreshFudaiInfo and
 * refreshCampProductInfo, which overwrite the intent-derived fields and redraw. mContentType,
 * dataFrom and hasGroupWechat decide which bottom views show and what the main button does.
 */
package com.ks.kaishustory.wxapi;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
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
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivityBottomBar;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.CampSubMsgBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.HomeUfoBean;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.PayResultCampInfo;
import com.ks.kaishustory.bean.payment.KBPayParam;
import com.ks.kaishustory.bean.payment.PublicStatusBean;
import com.ks.kaishustory.event.FinishActivityEvent;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.kspay.R;
import com.ks.kaishustory.kspay.protocal.PaymentPresenter;
import com.ks.kaishustory.kspay.protocal.contract.PaymentContract;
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
import com.sobot.chat.utils.SobotChatManager;
import com.umeng.socialize.media.UMImage;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.Setting;

import java.util.List;

/**
 * Acts both as the pull-to-refresh target and as the presenter's view, so every server answer
 * comes back through the refresh* callbacks below.
 */
public class KBPayEntryActivity extends KSAbstractActivityBottomBar implements SwipeRefreshLayout.OnRefreshListener,PaymentContract.View {
    private String buyname;
    private String paymoney;
    private String orderId;
    private String order;
    private String shareIconUrl;

    private String resultStatus;
    private boolean bCharge;

    /**
     * Only refreshPauResult sets this; until then it is false, so payNormalUI hides the coupon
     * row.
     */
    private boolean isHaveCoupon;
    private String mCouponPrice;
    private int msgId;
    private String message;
    private int giveOrderId;

    private int dataFrom;

    private SimpleDraweeView fudai_2018;
    private TextView tv_fudaitip;
    private ImageView payicon;

    private TwinklingRefreshLayout refreshLayout;
    private TextView tv_paychannel;
    private TextView tv_result;
    private TextView tv_name;
    private TextView tv_money;
    private View view_qq;
    private View mFailedBottomView;
    private View giftBottomLayout;
    private View mPayNameLayout;
    private View mPayPriceLayout;
    private RelativeLayout mCouponLayout;
    private TextView mCouponTv;
    private View mPayStyleLayout;
    private TextView mTipTv;

    private CheckBox mSubCheckBox;

    private TextView mPlayNowBtn;
    private TextView mFailedBackTv;
    private PaymentContract.Presenter mPresenter;

    private boolean isCanSubscribe;
    private int mContentId;
    private int mContentType;
    /**
     * -1 means no product; the same default is used when the "productid" extra is absent, and
     * refreshPauResult later replaces it with the server's product id.
     */
    private int mProductId = -1;
    private final int HAS_GROUP = 1;//已有班级微信群
    /**
     * Stays 0 unless refreshCampProductInfo receives a successful answer, so the button falls back
     * to the detail page until then.
     */
    private int hasGroupWechat;

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        // Created before the content view so that initView, which ends with onRefresh, already has
        // a presenter to query.
        mPresenter = new PaymentPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        TwinkingFreshLayout twinkingFreshLayout = new TwinkingFreshLayout(getContext());
        refreshLayout.setHeaderView(twinkingFreshLayout);
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setEnableOverScroll(false);//点后漏的布局 禁止
        refreshLayout.setEnableLoadmore(false);//点后漏的布局 禁止
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // The pull gesture only schedules the real refresh 100 ms later on the UI thread's
                // looper; onRefresh itself then stops the spinner before querying.
                new Handler().postDelayed(() -> KBPayEntryActivity.this.onRefresh(), 100);
            }
        });
        tv_paychannel = (TextView) findViewById(R.id.tv_paychannel);
        tv_paychannel.setText("K币支付");

        // Extra keys must match those written in startActivity; missing extras give -1, 0, false
        // or null.
        mProductId = getIntent().getIntExtra("productid", -1);
        buyname = getIntent().getStringExtra("buyname");
        paymoney = getIntent().getStringExtra("paymoney");
        resultStatus = getIntent().getStringExtra("resultStatus");
        order = getIntent().getStringExtra("order");
        orderId = getIntent().getStringExtra("orderid");
        bCharge = getIntent().getBooleanExtra("bCharge", false);
        //优惠券
        mCouponPrice = getIntent().getStringExtra("couponPrice");
        msgId = getIntent().getIntExtra("msgid", 0);
        message = getIntent().getStringExtra("message");
        giveOrderId = getIntent().getIntExtra("giveorderid", 0);
        // The key is spelled "shareIonUrl" both here and in startActivity, so both places must
        // change together.
        shareIconUrl = getIntent().getStringExtra("shareIonUrl");
        dataFrom = getIntent().getIntExtra("datafrom", 0);

        // The extra holds 1 for a subscribable product; any other value, including the default 0,
        // disables the subscribe checkbox.
        isCanSubscribe = getIntent().getIntExtra("issubscribe", 0) == 1;
        mContentId = getIntent().getIntExtra("contentid", 0);
        mContentType = getIntent().getIntExtra("contenttype", 0);
        // The show event is logged on every creation, before the product-name check below.
        AnalysisBehaviorPointRecoder.pay_success_show(orderId);
        if (TextUtils.isEmpty(buyname)) {
            finish();
        }
        // dataFrom 3 is a gift-card purchase (see payNormalUI), logged with the product name only.
        if(dataFrom == 3){
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("product_name",buyname);
            AnalysisBehaviorPointRecoder.gift_buy_success_show(jsonObject.toString());
        }
        tv_result = (TextView) findViewById(R.id.tv_result);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_name.setText(buyname);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_money.setText(String.format("¥%s", CommonUtils.getNewFormatDouble1204(paymoney)));
        view_qq = findViewById(R.id.view_myorder);

        payicon = (ImageView) findViewById(R.id.payicon);

        // The label depends on content type: 11, 19 and 22 get the study label, and 16 and 18 get
        // the join-group label. 16 and 18 also post a FinishActivityEvent as soon as the page
        // opens. Other types keep the layout text.
        mPlayNowBtn = (TextView) findViewById(R.id.payresult_play_now_btn);
        //判断显示
        if (mContentType == 11
                ||mContentType == 19
                ||mContentType == 22) {
            mPlayNowBtn.setText("去学习");
        }else if(mContentType == 16
                ||mContentType == 18){
            BusProvider.getInstance().post(new FinishActivityEvent());
            mPlayNowBtn.setText("加入班级学习群");
        }
        mPlayNowBtn.setVisibility(View.VISIBLE);
        // mContentType and hasGroupWechat are read at click time, so values written later by
        // refreshPauResult and refreshCampProductInfo decide the branch, and every branch ends
        // with finish().
        mPlayNowBtn.setOnClickListener(v -> {
            if (mContentType == 11){
                // With a class group the button opens the join-group web page. For product 42 the
                // address ends "joinGroup?productId=42". Without a group it opens the camp detail
                // page.
                if(hasGroupWechat == HAS_GROUP){
                    AnalysisBehaviorPointRecoder.pay_success_join_now(getPonitString());
                    BusProvider.getInstance().post(new FinishActivityEvent());
                    KsRouterHelper.commonWebView("我的班级",HttpRequestHelper.getFMXLYTargetH5Url("joinGroup") + "?productId=" + mProductId,0,1101);
                }else {
                    //去学习页
                    BusProvider.getInstance().post(new FinishActivityEvent());
                    KsRouterHelper.trainingCampDetail(String.valueOf(mProductId),"pay_successkb");
                }
            } else if (mContentType == 13){
                CommonProductsBean item = new CommonProductsBean();
                item.setProductid(mProductId);
                item.setContenttype(mContentType);
                // Type 13 opens the product page through the int-argument StarterUtils overload,
                // without the analytics event of the default branch.
                StarterUtils.startActivity(getContext(), item, null, "pay", 1);
            } else if (mContentType == 16
                    ||mContentType == 18){
                //公众号模板消息引导
                CampSubMsgBean mCampSubMsgBean = new CampSubMsgBean();
                mCampSubMsgBean.setProductId(mProductId+"");
                // The product id is handed to SubscribeMessageUtil as a string before the
                // template-message jump is started.
                SubscribeMessageUtil.setCampSubMsgBean(mCampSubMsgBean);

                SubscribeMessageUtil.jumpWechatTempleteMessage("100002");
            } else if (mContentType == 22){
                BusProvider.getInstance().post(new FinishActivityEvent());
                KsRouterHelper.trainingCampSmallClassDetail(String.valueOf(mProductId),"pay_successalipay");
            }else if(mContentType == 19){
                if(hasGroupWechat == HAS_GROUP){
                    AnalysisBehaviorPointRecoder.pay_success_join_now(getPonitString());
                    BusProvider.getInstance().post(new FinishActivityEvent());
                    // Same flow as type 11, but the address also carries sourceType=1 and the web
                    // view gets request code 1102 instead of 1101.
                    KsRouterHelper.commonWebView("我的班级",HttpRequestHelper.getFMXLYTargetH5Url("joinGroup") + "?productId=" + mProductId + "&sourceType=1",0,1102);
                }else {
                    BusProvider.getInstance().post(new FinishActivityEvent());
                    KsRouterHelper.trainingCampDetail(String.valueOf(mProductId),"pay_successkb");
                }
            } else {
                // Any other content type logs a lesson event and opens the product page with the
                // boolean StarterUtils overload.
                AnalysisBehaviorPointRecoder.pay_success_lestion_now(getPonitString());
                CommonProductsBean item = new CommonProductsBean();
                item.setProductid(mProductId);
                item.setContenttype(mContentType);
                StarterUtils.startActivity(getContext(), item, null, "pay", false, true);
            }
            // Reached after every branch, so this page always closes once its main button is used.
            finish();
        });

        giftBottomLayout = findViewById(R.id.payresult_view_gift);
        TextView mSendGiftBtn = (TextView) findViewById(R.id.payresult_gift_sharefriend_btn);

        mSendGiftBtn.setOnClickListener(v -> {
            AnalysisBehaviorPointRecoder.pay_success_send_gift(getPonitString());
            popShareSheet(getShareJson(),"pay");
        });

        TextView mLookGiftBtn = (TextView) findViewById(R.id.pay_result_to_lookgift_tv);
        mLookGiftBtn.setOnClickListener(v -> {
            // giveOrderId is 0 when neither the intent nor the server supplied one; gift details
            // need a positive id.
            if(giveOrderId < 1){
                return;
            }
            AnalysisBehaviorPointRecoder.pay_success_gift_detail(getPonitString());
            AnalysisBehaviorPointRecoder.gift_buy_success_click_showgift(getPonitString());
            KsRouterHelper.giftCardInfo(String.valueOf(giveOrderId));
        });

        mPayNameLayout = findViewById(R.id.pay_result_name_layout);
        mPayPriceLayout = findViewById(R.id.pay_result_price_layout);
        mCouponLayout = (RelativeLayout) findViewById(R.id.pay_result_coupon_layout);
        mPayStyleLayout = findViewById(R.id.pay_result_style_layout);
        mCouponTv = (TextView) findViewById(R.id.pay_result_coupon_tv);
        // This first coupon row comes from the intent: empty, zero or negative values hide it, and
        // non-numeric text is caught and leaves the layout's default visibility. For "3.5" it
        // shows the formatted amount. If payOk runs below, payNormalUI recomputes the row from
        // isHaveCoupon.
        if (TextUtils.isEmpty(mCouponPrice)) {
            mCouponLayout.setVisibility(View.GONE);
        } else {
            try {
                double couPonValue = Double.parseDouble(mCouponPrice);
                if (couPonValue <= 0) {
                    mCouponLayout.setVisibility(View.GONE);
                } else {
                    mCouponLayout.setVisibility(View.VISIBLE);
                    mCouponTv.setText(String.format("已优惠%s元", CommonUtils.getNewFormatDouble1204(couPonValue)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        mTipTv = (TextView) findViewById(R.id.pay_result_to_tip_tv);
        mSubCheckBox = (CheckBox) findViewById(R.id.pay_result_sub_checkbox);
        mSubCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Without a positive content id the toggle does nothing; otherwise each change
                // sends a subscribe or cancel request for that content.
                if (mContentId <= 0) {
                    return;
                }
                if (isChecked) {
                    mPresenter.subscribeAlbum(KBPayEntryActivity.this, mContentId);
                } else {
                    mPresenter.cancelSubscribeAblum(KBPayEntryActivity.this, mContentId);
                }
            }
        });

        mFailedBottomView = findViewById(R.id.payresult_failed_bottom_view);

        mFailedBackTv = (TextView) findViewById(R.id.payresult_failed_back_btn);
        mFailedBackTv.setOnClickListener(v -> {
            finish();
        });
        TextView mFailedPhoneTv = (TextView) findViewById(R.id.payresult_failed_phone_tv);
        mFailedPhoneTv.setOnClickListener(v -> {
            // The call intent is started only after CALL_PHONE is granted; the denied and settings
            // callbacks are empty, so a refusal just leaves the page as it is.
            requestPermission(new Action<List<String>>() {
                @SuppressLint("MissingPermission")
                @Override
                public void onAction(List<String> data) {

                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+"4000000000"));
                    startActivity(intent);
                }
            }, new Action<List<String>>() {
                @Override
                public void onAction(List<String> data) {

                }
            }, new Setting.Action() {
                @Override
                public void onAction() {

                }
            }, Manifest.permission.CALL_PHONE);

        });

        // The page closes before routing to the order list.
        view_qq.setOnClickListener(v -> {
            finish();
            KsRouterHelper.myOrder();
        });

        // Opens the customer-service chat with the base activity's context.
        findViewById(R.id.tv_sobotchat).setOnClickListener(v -> SobotChatManager.get().startSobotChat(context));

        // Runs after every view lookup because the pay* methods touch all those views. Status "2"
        // draws success, "5" failure, and the third literal cancel; any other value keeps layout
        // defaults until the server answer arrives.
        if (TextUtils.equals(resultStatus, "2")) {
            payOk();
        } else if (TextUtils.equals(resultStatus, "5")){
            payError();
        } else if ((TextUtils.equals(resultStatus, "@@@@@@"))){
            payCancel();
        }

        // Starts the first status and banner queries right away, without waiting for a pull.
        onRefresh();
    }

    /**
     * The banner views are found and the asset GIF bound only on the first call. refreshFudaiInfo
     * relies on this having run before the presenter answers.
     */
    private void getUFOData(String productidStr){
        if(fudai_2018 == null){
            fudai_2018 = (SimpleDraweeView) findViewById(R.id.fudai_2018);
            tv_fudaitip = (TextView) findViewById(R.id.tv_fudaitip);
            FrescoUtils.bindGifFromAsset(fudai_2018,"fudai_2018");
        }

        mPresenter.queryFudaiInfo(this, productidStr);
    }

    /**
     * Analytics payload with underscore keys, e.g. {"product_id":42,"product_name":"…"};
     * getShareJson uses hyphenated keys for the share dialog, so the two are not interchangeable.
     */
    private String getPonitString(){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("product_id",mProductId);
        jsonObject.put("product_name",buyname);
        return jsonObject.toString();
    }

    private String getShareJson(){
        JSONObject obj = new JSONObject();
        obj.put("product-id",mProductId);
        obj.put("product-name",buyname);
        return obj.toString();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.pay_result;
    }

    /**
     * Besides the success layout, asks the presenter to re-check the binding state for the current
     * content type, as onResume also does.
     */
    private void payOk() {
        tv_result.setText("支付成功");
        tv_result.setTextColor(Color.parseColor("#ffac2d"));
        payicon.setImageResource(R.drawable.ic_pay_suc);
        mTipTv.setText("查看订单");
        payNormalUI();
        //更新微信绑定状态
        mPresenter.checkWxBind(this,mContentType);
    }

    private void payError() {
        tv_result.setText("支付失败");
        tv_result.setTextColor(Color.parseColor("#494949"));
        payicon.setImageResource(R.drawable.ic_pay_fail);
        mFailedBackTv.setText("返回重试");
        payExcepUI();
    }

    private void payCancel() {
        tv_result.setText("支付取消");
        tv_result.setTextColor(Color.parseColor("#494949"));
        payicon.setImageResource(R.drawable.ic_pay_fail);
        mFailedBackTv.setText("返回");
        payExcepUI();
    }

    /**
     * The in-progress state reuses the success layout, then hides both the main button and the
     * back button.
     */
    private void payIng() {
        tv_result.setText("交易中...");
        tv_result.setTextColor(Color.parseColor("#ffac2d"));
        payicon.setImageResource(R.drawable.ic_pay_ing);
        mTipTv.setText("查看订单");
        payIngUI();
    }

    private void payIngUI() {
        payNormalUI();
        mPlayNowBtn.setVisibility(View.GONE);
        mFailedBackTv.setVisibility(View.GONE);
    }

    /**
     * 异常相关页面UI
     */
    private void payExcepUI() {
        // Payment info rows become INVISIBLE so they keep their space, while the order link, gift
        // bar and checkbox are GONE.
        mFailedBottomView.setVisibility(View.VISIBLE);
        mFailedBackTv.setVisibility(View.VISIBLE);
        mPayNameLayout.setVisibility(View.INVISIBLE);
        mPayPriceLayout.setVisibility(View.INVISIBLE);
        mCouponLayout.setVisibility(View.INVISIBLE);
        mPayStyleLayout.setVisibility(View.INVISIBLE);
        view_qq.setVisibility(View.GONE);
        giftBottomLayout.setVisibility(View.GONE);
        mSubCheckBox.setVisibility(View.GONE);
        mFailedBottomView.setVisibility(View.VISIBLE);
    }

    /**
     * 正常相关页面UI
     */
    private void payNormalUI() {
        // The coupon row shows only for a non-recharge payment with a positive server coupon.
        // dataFrom 3 swaps the order link for the gift bar, and a recharge hides the order link in
        // either case. The checkbox needs both a subscribable product and a positive content id.
        mFailedBottomView.setVisibility(View.VISIBLE);
        mFailedBackTv.setVisibility(View.GONE);
        mPayNameLayout.setVisibility(View.VISIBLE);
        mPayPriceLayout.setVisibility(View.VISIBLE);
        mPayStyleLayout.setVisibility(View.VISIBLE);

        if (bCharge || !isHaveCoupon) {
            mCouponLayout.setVisibility(View.GONE);
        } else {
            mCouponLayout.setVisibility(View.VISIBLE);
        }
        if(dataFrom == 3){//礼品卡购买
            view_qq.setVisibility(View.GONE);
            giftBottomLayout.setVisibility(View.VISIBLE);
        }else{
            view_qq.setVisibility(View.VISIBLE);
            giftBottomLayout.setVisibility(View.GONE);
            // For content types 16 and 18 the order tip is hidden; any other type shows it.
            mTipTv.setVisibility((mContentType == 16||
                    mContentType == 18)?View.GONE:View.VISIBLE);
        }

        if(bCharge){
            view_qq.setVisibility(View.GONE);
        }

        if (isCanSubscribe && mContentId > 0) {
            mSubCheckBox.setVisibility(View.VISIBLE);
        } else {
            mSubCheckBox.setVisibility(View.GONE);
        }
    }

    @Override
    public void refreshFudaiInfo(HomeUfoBean homeUfoBean) {
        // Any error code or missing banner hides the banner and its caption; both views must
        // already exist from getUFOData.
        if (homeUfoBean == null || homeUfoBean.errcode != 0 || homeUfoBean.ufo == null) {
            fudai_2018.setVisibility(View.GONE);
            tv_fudaitip.setVisibility(View.GONE);
            return;
        }

        AdBanner mUfoBean = homeUfoBean.ufo;
        if (mUfoBean == null || TextUtils.isEmpty(mUfoBean.imgurl)) {
            fudai_2018.setVisibility(View.GONE);
            tv_fudaitip.setVisibility(View.GONE);
            return;
        }

        tv_fudaitip.setText(mUfoBean.title);
        // The server image replaces the asset GIF, and animated images start playing
        // automatically.
        Uri uri = Uri.parse(mUfoBean.imgurl);
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .build();
        fudai_2018.setController(controller);
        fudai_2018.setVisibility(View.VISIBLE);
        tv_fudaitip.setVisibility(View.VISIBLE);
        // The banner is stored as the view's tag, so the click listener always uses the banner
        // from the latest answer.
        fudai_2018.setTag(mUfoBean);
        fudai_2018.setOnClickListener(v -> {
            AdBanner adBanner = (AdBanner) v.getTag();
            if(adBanner == null){
                return;
            }
            AnalysisBehaviorPointRecoder.pay_success_get_bag(getPonitString());
            KaishuJumpUtils.commonNormalSkip(getContext(),adBanner,"pay_success");
        });
    }

    /**
     * Uses an empty fallback message, so only the parameter's own message can reach the page.
     */
    public static void startActivity(Context context, int productid, KBPayParam p, boolean bCharge) {
        startActivity(context, productid, p, bCharge, "");
    }

    public static void startActivity(Context context, int productid, KBPayParam p, boolean bCharge, String msg) {
        Intent intent = new Intent(context, KBPayEntryActivity.class);
        intent.putExtra("productid", productid);
        intent.putExtra("buyname", p.productname);
        intent.putExtra("paymoney", p.totalprice);
        // The status is stored as text, so initView compares it with string literals such as "2".
        intent.putExtra("resultStatus", p.paystatus + "");
        intent.putExtra("order", p.orderno);
        intent.putExtra("orderid", p.orderid);
        intent.putExtra("bCharge", bCharge);
        intent.putExtra("couponPrice", p.couponprice);
        //分享相关
        intent.putExtra("msgid", p.msgid);
        // The parameter's message wins; msg is used only when that is empty.
        intent.putExtra("message", TextUtils.isEmpty(p.message) ? msg : p.message);
        intent.putExtra("giveorderid", p.giveorderid);
        intent.putExtra("shareIonUrl", p.iconurl);
        intent.putExtra("datafrom", p.datafrom);
        //用来商品订阅相关信息
        intent.putExtra("issubscribe", p.issubscribe);
        intent.putExtra("contentid", p.contentid);
        intent.putExtra("contenttype", p.contenttype);
        // NEW_TASK lets callers start this page from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // Stops the spinner first, then queries the pay status as a fresh load and the banner for
        // the current product id.
        refreshLayout.finishRefreshing();
        paystatusQuery(false);
        getUFOData(mProductId+"");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void refreshCampProductInfo(PayResultCampInfo payResultCampInfo) {
        // Only a successful answer updates hasGroupWechat; otherwise the previous value, 0 at
        // first, remains.
        if((payResultCampInfo != null) && (payResultCampInfo.errcode == 0)){
            hasGroupWechat = payResultCampInfo.getHasGroupWechat();
            LogUtil.d("hasGroupWechat kbPay "+hasGroupWechat);
        }
    }

    @Override
    public void refreshPauResult(PublicStatusBean publicStatusBean, boolean isChaPin) {

        // On a null or error answer the page keeps whatever state it already shows.
        if (publicStatusBean == null || publicStatusBean.errcode != 0) {
            return;
        }
        //优惠券
        if (!bCharge) {
            // Coupons apply only to non-recharge payments. For "2.00" isHaveCoupon becomes true
            // and the text is set, but the row's visibility is decided by payNormalUI through
            // payOk or payIng below.
            String couponPrice = publicStatusBean.couponprice;
            if (TextUtils.isEmpty(couponPrice)) {
                isHaveCoupon = false;
            } else {
                double couPonValue = Double.parseDouble(couponPrice);
                if (couPonValue <= 0) {
                    isHaveCoupon = false;
                } else {
                    isHaveCoupon = true;
                    mCouponTv.setText(String.format("已优惠%s元", CommonUtils.getNewFormatDouble1204(couPonValue)));
                }
            }
        }
        // These server values replace the intent values before the redraw, because payNormalUI
        // reads dataFrom, mContentId, mContentType and isCanSubscribe. A blank server message
        // keeps the earlier one.
        msgId = publicStatusBean.msgid;
        if (!TextUtils.isEmpty(publicStatusBean.message)){
            message = publicStatusBean.message;
        }
        giveOrderId = publicStatusBean.giveorderid;
        shareIconUrl = publicStatusBean.iconurl;
        dataFrom = publicStatusBean.datafrom;

        mContentId = publicStatusBean.contentid;
        mContentType = publicStatusBean.contenttype;
        mProductId = publicStatusBean.productid;
        isCanSubscribe = (1 == publicStatusBean.issubscribe);

        // Server codes 2, 3 and 5 mean success, pending and failure; the server path has no cancel
        // branch, and other codes leave the current drawing.
        if (publicStatusBean.paystatus == 2) {//支付成功
            payOk();
        } else if (publicStatusBean.paystatus == 3) {//交易中...
            payIng();
        } else if (publicStatusBean.paystatus == 5) {//交易失败
            payError();
        }
        if(mContentType == 11
            ||mContentType == 19){
            // Type 19 asks as visitor 1 and type 11 as 0; the answer comes back in
            // refreshCampProductInfo and sets hasGroupWechat for the main button.
            int isVisitor = mContentType == 19 ? 1 : 0;
            mPresenter.queryCampProductInfo(this,mProductId+"",isVisitor);
        }
    }

    private void paystatusQuery(boolean isLoadMore) {
        // Queries by order number, not by order id, and passes the current recharge flag and
        // dataFrom.
        mPresenter.queryPayStatus(this,bCharge, order,dataFrom,isLoadMore);
    }

    private void popShareSheet(String shareJson, String source){
        // Without a logged-in user no share link can be built, so nothing opens.
        MasterUser masterUser = LoginController.getMasterUser();
        if (masterUser == null) {
            return;
        }

        // The user id fills both guid and referid. For user "u1", msgId 7 and giveOrderId 9 the
        // query is "?type=gift&guid=u1&msgid=7&goid=9&referid=u1".
        String url = HttpRequestHelper.getH5ShareRequestUrl() + "?type=gift&guid=" + masterUser.getUserid()
                + "&msgid=" + msgId + "&goid=" + giveOrderId + "&referid=" + masterUser.getUserid();

        UMImage image;
        // Without a server icon the app launcher icon is shared instead.
        if(TextUtils.isEmpty(shareIconUrl)){
            image = new UMImage(getContext(), R.mipmap.launch_icon);
        }else{
            image = new UMImage(getContext(), shareIconUrl);
        }

        String title = "《"+buyname +"》"+"电子兑换卡，送给你";

        String description = "#童话小站#"+message+"(分享自@童话小站)";

        // The message is passed twice, as text and summary, while the description wraps it in the
        // share tag text.
        CommonShareCleanUtils.shareCommonDialog(this, source, url, title, message, message, description, image, shareJson,
                CommonShareCleanUtils.ShortType.TYPE_COMMON);

    }

    //刷新微信绑定状态
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the page, including the first display after initView.
        mPresenter.checkWxBind(this,mContentType);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The gift-card back event uses dataFrom as last set, so a server value overrides the
        // intent value.
        if(dataFrom == 3){
            AnalysisBehaviorPointRecoder.gift_buy_success_back();
        }
    }

    @Override
    protected String getTitleName() {
        return "支付详情";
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
    protected int marginBottom(String memberName) {
        return -1;
    }
}
