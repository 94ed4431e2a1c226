/*
 * Shows the outcome of buying a member gift card and lets the buyer share the card or open its
 * detail. Three static starters pack order data into Intent extras, and initView reads them back,
 * then picks the success, in-progress or failure layout from the status code. For statuses 2 and 3
 * it also asks the presenter for the current payment status. The reply reaches refreshResult,
 * which overwrites the share and analytics fields and redraws the matching layout. Pull-to-refresh
 * repeats the same query, so the screen can move from in-progress to success or failure.
 */
package com.ks.kaishustory.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivityBottomBar;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.MemberGiftBuyPayParamData;
import com.ks.kaishustory.bean.payment.HuaweiPayParam;
import com.ks.kaishustory.bean.payment.PublicStatusBean;
import com.ks.kaishustory.member.R;
import com.ks.kaishustory.presenter.PayResultPresenter;
import com.ks.kaishustory.presenter.view.PayResultContract;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.CommonUtils;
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

@Route(path = "/ks_member_center/member_gift_card_buy_result")
@NBSInstrumented
public class MemberGiftCardBuyResultActivity extends KSAbstractActivityBottomBar implements SwipeRefreshLayout.OnRefreshListener, PayResultContract.View {

    public NBSTraceUnit _nbs_trace;

    /**
     * Created in setContentViewBefore because initView's status query dereferences it, so it must
     * exist before initView runs.
     */
    private PayResultContract.Presenter mPresenter;

    private TwinklingRefreshLayout refreshLayout;
    private TextView tv_result;
    private TextView tv_name;
    private TextView tv_money;
    private TextView tv_paychannel;
    private ImageView payicon;
    private View giftBottomLayout;
    /**
     * order is the order number sent to the status query; orderId identifies the order for the
     * detail screen, the share link and analytics.
     */
    private String order;
    private String orderId;
    private String buyname;
    private String paymoney;
    private boolean bCharge;
    private View view_myorder;
    private String shareIconUrl;

    /**
     * Stays -1 when the extra is missing or the WeChat starter cannot parse its string, until
     * refreshResult replaces it with the server's productid.
     */
    private int mProductId = -1;
    private int mContentId;
    private int mContentType;
    /**
     * Missing extra gives -1, which matches none of 2, 3 or 5, so initView then applies no status
     * layout and makes no query.
     */
    private int resultStatus;

    private int msgId;
    private String message;
    private int giveOrderId;
    private int dataFrom;

    private TextView mPlayNowBtn;
    private View mPayNameLayout;
    private View mPayPriceLayout;
    private RelativeLayout mCouponLayout;
    private View mPayStyleLayout;
    private TextView mCouponTv;
    private TextView mTipTv;
    private CheckBox mSubCheckBox;

    private View mFailedBottomView;
    private TextView mFailedBackTv;

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        mPresenter =new PayResultPresenter(this);
    }

    @Override
    protected int marginBottom(String from) {
        return -1;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Over-scroll and load-more are disabled, so pulling the header down is the only way to
        // re-query the payment status.
        refreshLayout = findViewById(R.id.swipe_refresh_widget);
        TwinkingFreshLayout headerView = new TwinkingFreshLayout(getContext());
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // The query runs 100 ms after the pull on a Handler of the thread that calls this
                // listener, and onRefresh closes the header before the reply arrives.
                new Handler().postDelayed(() -> MemberGiftCardBuyResultActivity.this.onRefresh(), 100);
            }
        });
        tv_paychannel = findViewById(R.id.tv_paychannel);
        mProductId = getIntent().getIntExtra("productid", -1);
        buyname = getIntent().getStringExtra("buyname");
        paymoney = getIntent().getStringExtra("paymoney");
        resultStatus = getIntent().getIntExtra("resultStatus", -1);
        order = getIntent().getStringExtra("order");
        orderId = getIntent().getStringExtra("orderid");
        // None of the three starters here puts bCharge, so when launched through them it stays
        // false for every status query.
        bCharge = getIntent().getBooleanExtra("bCharge", false);

        // msgId, message and giveOrderId default to 0 or null for the WeChat starter, which does
        // not put them, until refreshResult supplies server values.
        msgId = getIntent().getIntExtra("msgid", 0);
        message = getIntent().getStringExtra("message");
        giveOrderId = getIntent().getIntExtra("giveorderid", 0);
        // The key "shareIonUrl" must match the starters' putExtra key exactly, or the share icon
        // falls back to the bundled drawable.
        shareIconUrl = getIntent().getStringExtra("shareIonUrl");

        dataFrom = getIntent().getIntExtra("datafrom", 0);
        getIntent().getIntExtra("issubscribe", 0);
        mContentId = getIntent().getIntExtra("contentid", 0);
        mContentType = getIntent().getIntExtra("contenttype", 0);

        String payTypeName = getIntent().getStringExtra("payTypeName");
        tv_paychannel.setText(payTypeName);

        AnalysisBehaviorPointRecoder.pay_success_show(orderId);

        tv_result = findViewById(R.id.tv_result);
        tv_name = findViewById(R.id.tv_name);
        // A null name leaves the layout's default text; otherwise the fixed prefix is removed, for
        // example "星光童话：Annual" becomes "Annual".
        if(buyname!=null){
            tv_name.setText(buyname.replace("星光童话：",""));
        }
        tv_money = findViewById(R.id.tv_money);
        // paymoney is the raw string from the starter and is formatted by CommonUtils before the ¥
        // sign is prepended.
        tv_money.setText(String.format("¥%s",CommonUtils.getNewFormatDouble1204(paymoney)));
        view_myorder = findViewById(R.id.view_myorder);
        payicon = findViewById(R.id.payicon);
        mPlayNowBtn = findViewById(R.id.payresult_play_now_btn);
        mPlayNowBtn.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(mPlayNowBtn, View.GONE);
        giftBottomLayout = findViewById(R.id.payresult_view_gift);
        TextView payresult_gift_sharefriend_btn = findViewById(R.id.payresult_gift_sharefriend_btn);
        // Logs an analytics point with product_id and product_name, then opens the WeChat-only
        // share sheet with the hyphen-keyed JSON.
        payresult_gift_sharefriend_btn.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            AnalysisBehaviorPointRecoder.pay_success_send_gift(getPonitString());
            popShareSheet(getShareJson(),"pay");
        });
        TextView pay_result_tolookgift = findViewById(R.id.pay_result_to_lookgift_tv);
        pay_result_tolookgift.setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            AnalysisBehaviorPointRecoder.pay_success_gift_detail(getPonitString());
            AnalysisBehaviorPointRecoder.gift_buy_success_click_showgift(getPonitString());
            // The detail screen is opened by orderId, not by the order number.
            MemberGiftCardDetailActivity.startActivityWithId(this,orderId);
        });
        mPayNameLayout = findViewById(R.id.pay_result_name_layout);
        mPayPriceLayout = findViewById(R.id.pay_result_price_layout);
        mCouponLayout = findViewById(R.id.pay_result_coupon_layout);
        mPayStyleLayout = findViewById(R.id.pay_result_style_layout);
        mCouponTv = findViewById(R.id.pay_result_coupon_tv);
        mTipTv = findViewById(R.id.pay_result_to_tip_tv);
        mSubCheckBox = findViewById(R.id.pay_result_sub_checkbox);
        mCouponLayout.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(mCouponLayout, View.GONE);
        mSubCheckBox.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(mSubCheckBox, View.GONE);
        mCouponTv.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(mCouponTv, View.GONE);
        mFailedBottomView = findViewById(R.id.payresult_failed_bottom_view);
        mFailedBackTv = findViewById(R.id.payresult_failed_back_btn);
        mFailedBackTv.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            finish();
        });
        TextView phoneTv = findViewById(R.id.payresult_failed_phone_tv);

        TextView tv_sobotchat = findViewById(R.id.tv_sobotchat);
        tv_sobotchat.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            SobotChatManager.get().startSobotChat(context);
        });

        // Success and in-progress both also query the server so the layout reflects the latest
        // status, while failure (5) is shown without a query.
        if (resultStatus == 2) {
            payOk();
            onRefresh();
        } else if (resultStatus == 5) {
            payError();
        } else if (resultStatus == 3) {
            payIngUI();
            onRefresh();
        }
    }

    /**
     * Returns without feedback when no user is logged in, because the link needs the giver's user
     * id.
     */
    private void popShareSheet(String shareJson,String from) {
        MasterUser masterUser = LoginController.getMasterUser();
        if (masterUser == null) {
            return;
        }
        String title = "星光年卡会员送给你";
        String content = "免费畅听海量精品儿童内容，我买了一份送给你家宝贝儿，希望宝贝儿一起快乐成长！";
        StringBuffer sb = new StringBuffer();
        String shareText = "星光年卡会员送给你家宝贝儿，免费畅听海量精品儿童内容，希望宝贝儿一起快乐成长！";

        // With user id 7, msgId 3 and orderId "99" the query reads
        // ?type=gift&guid=7&msgid=3&goid=99&referid=7&cardType=1; a null orderId is concatenated
        // as the text "null".
        sb.append(HttpRequestHelper.getH5ShareRequestUrl() + "?type=gift");
        sb.append("&guid=" + masterUser.getUserid());//送礼者的用户ID
        sb.append("&msgid=" + msgId);//消息ID
        sb.append("&goid=" + orderId);//礼物ID
        sb.append("&referid=" + masterUser.getUserid());
        sb.append("&cardType=1");

        // An empty or null shareIconUrl uses the bundled gift-card drawable, otherwise the image
        // is loaded from that URL.
        CommonShareCleanUtils.shareOnlyWeixinDialog(this,from,sb.toString(),title,content,shareText,
                TextUtils.isEmpty(shareIconUrl) ? new UMImage(context, R.drawable.member_gift_card_share) : new UMImage(context, shareIconUrl),shareJson, CommonShareCleanUtils.ShortType.TYPE_COMMON);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.pay_result;
    }

    /**
     * Carries only the basic order fields, so the share fields depend on a later refreshResult;
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the screen.
     */
    public static void startActivityByWechat(Context context, String productid, String buyname, String paymoney, int resultStatus, String order, String orderId, String payTypeName, int datafrom) {
        Intent intent = new Intent(context, MemberGiftCardBuyResultActivity.class);
        intent.putExtra("productid", parseProductId(productid));
        intent.putExtra("buyname", buyname);
        intent.putExtra("paymoney", paymoney);
        intent.putExtra("resultStatus", resultStatus);
        intent.putExtra("order", order);
        intent.putExtra("orderid", orderId);
        intent.putExtra("datafrom", datafrom);
        intent.putExtra("payTypeName", payTypeName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Copies every field from the HuaweiPayParam, including msgid, giveorderid and iconurl, so
     * sharing works before any status query returns.
     */
    public static void startActivityByHuaWei(Context context, HuaweiPayParam huaweiPayParam, String payTypeName) {
        Intent intent = new Intent(context, MemberGiftCardBuyResultActivity.class);
        intent.putExtra("productid", huaweiPayParam.productid);
        intent.putExtra("buyname", huaweiPayParam.productName);
        intent.putExtra("paymoney", huaweiPayParam.totalprice);
        intent.putExtra("resultStatus", huaweiPayParam.paystatus);
        intent.putExtra("order", huaweiPayParam.orderno);
        intent.putExtra("orderid", huaweiPayParam.orderid);

        intent.putExtra("msgid", huaweiPayParam.msgid);
        intent.putExtra("message", huaweiPayParam.message);
        intent.putExtra("giveorderid", huaweiPayParam.giveorderid);
        intent.putExtra("shareIonUrl", huaweiPayParam.iconurl);

        intent.putExtra("datafrom", huaweiPayParam.datafrom);
        intent.putExtra("issubscribe", huaweiPayParam.issubscribe);
        intent.putExtra("contentid", huaweiPayParam.contentid);
        intent.putExtra("contenttype", huaweiPayParam.contenttype);
        intent.putExtra("payTypeName", payTypeName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Same extras as the Huawei starter, but productId comes from the caller instead of the pay
     * parameter object.
     */
    public static void startActivity(Context context, int productId, MemberGiftBuyPayParamData.MemberGiftBuyPayParam memberGiftBuyPayParam, String payTypeName) {
        Intent intent = new Intent(context, MemberGiftCardBuyResultActivity.class);
        intent.putExtra("productid", productId);
        intent.putExtra("buyname", memberGiftBuyPayParam.productName);
        intent.putExtra("paymoney", memberGiftBuyPayParam.totalprice);
        intent.putExtra("resultStatus", memberGiftBuyPayParam.paystatus);
        intent.putExtra("order", memberGiftBuyPayParam.orderno);
        intent.putExtra("orderid", memberGiftBuyPayParam.orderid);

        intent.putExtra("msgid", memberGiftBuyPayParam.msgid);
        intent.putExtra("message", memberGiftBuyPayParam.message);
        intent.putExtra("giveorderid", memberGiftBuyPayParam.giveorderid);
        intent.putExtra("shareIonUrl", memberGiftBuyPayParam.iconurl);

        intent.putExtra("datafrom", memberGiftBuyPayParam.datafrom);
        intent.putExtra("issubscribe", memberGiftBuyPayParam.issubscribe);
        intent.putExtra("contentid", memberGiftBuyPayParam.contentid);
        intent.putExtra("contenttype", memberGiftBuyPayParam.contenttype);
        intent.putExtra("payTypeName", payTypeName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Integer.parseInt throws NumberFormatException for null too, so "12" gives 12 while null, ""
     * or "abc" all give -1.
     */
    private static int parseProductId(String productid) {
        try {
            return Integer.parseInt(productid);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    @Override
    protected String getTitleName() {
        return "支付详情";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "pay_success";
    }

    @Override
    protected String getUmPageName() {
        return "我的订单";
    }

    /**
     * Closes the refresh header first, then starts the asynchronous status query whose answer
     * arrives in refreshResult.
     */
    @Override
    public void onRefresh() {
        refreshLayout.finishRefreshing();
        paystatusQuery(false);
    }

    private void paystatusQuery(boolean isRefresh){
        // The isRefresh argument is not passed on; the query uses bCharge, the order number and
        // dataFrom.
        mPresenter.queryPayStatus(this,bCharge,order,dataFrom);
    }

    @Override
    public void refreshResult(PublicStatusBean resp) {
        // A null response leaves the current layout and fields unchanged.
        if(resp==null){
            return;
        }
        // These overwrite the Intent values, so later shares and analytics use the server's msgid,
        // productid and icon; buyname and paymoney keep the Intent values.
        this.msgId = resp.result.msgid;
        this.message = resp.result.message;
        this.giveOrderId = resp.result.giveorderid;

        this.shareIconUrl = resp.result.iconurl;
        this.dataFrom = resp.result.datafrom;

        this.mContentId = resp.result.contentid;
        this.mContentType = resp.result.contenttype;
        this.mProductId = resp.result.productid;

        // Any status other than 2, 3 or 5 keeps the texts from the updated fields but leaves the
        // current layout as it is.
        switch (resp.result.paystatus){
            case 2: {
                payOk();
                break;
            }
            case 3: {
                // Unlike initView's in-progress branch, this path also sets the status text and
                // icon before applying the in-progress layout.
                payIng();
                break;
            }
            case 5: {
                payError();
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses dataFrom as last updated by refreshResult, so a server value of 3 triggers the back
        // event even if the Intent carried another value.
        if(dataFrom==3){
            AnalysisBehaviorPointRecoder.gift_buy_success_back();
        }
    }

    /**
     * Underscore keys feed the analytics calls; getShareJson uses hyphen keys for the share
     * dialog, and the two spellings are not interchangeable.
     */
    private String getPonitString(){
        JSONObject object = new JSONObject();
        object.put("product_id",mProductId);
        object.put("product_name",buyname);
        return object.toString();
    }

    private String getShareJson(){
        JSONObject object = new JSONObject();
        object.put("product-id",mProductId);
        object.put("product-name",buyname);
        return object.toString();
    }
    /**
     * Sets text, colour and icon first, then payNormalUI decides which sections are visible.
     */
    private void payOk() {
        tv_result.setText("支付成功");
        tv_result.setTextColor(Color.parseColor("#ffac2d"));
        payicon.setImageResource(R.drawable.ic_pay_suc);
        mTipTv.setText("查看订单");
        payNormalUI();

    }

    /**
     * The back button text invites a retry; payCancel differs only in that text and the status
     * label.
     */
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

    private void payIng() {
        tv_result.setText("交易中...");
        tv_result.setTextColor(Color.parseColor("#ffac2d"));
        payicon.setImageResource(R.drawable.ic_pay_ing);
        mTipTv.setText("查看订单");
        payIngUI();
    }

    /**
     * Reuses the success layout and then hides the play button and back button again, so the order
     * of these two steps matters.
     */
    private void payIngUI() {
        payNormalUI();
        mPlayNowBtn.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(mPlayNowBtn, View.GONE);
        mFailedBackTv.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(mFailedBackTv, View.GONE);
    }

    /**
     * The detail rows go INVISIBLE rather than GONE, keeping their space so the failure block
     * stays in the same position.
     */
    private void payExcepUI(){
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
        mFailedBottomView.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(mFailedBottomView, View.VISIBLE);
    }

    /**
     * Shows the detail rows and gift share block but hides the back button and coupon row, so a
     * later success after in-progress shows the same layout.
     */
    private void payNormalUI(){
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
        mCouponLayout.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(mCouponLayout, View.GONE);
        view_myorder.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(view_myorder, View.GONE);
        giftBottomLayout.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(giftBottomLayout, View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the traced span covers the base class's setup,
        // including initView.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
