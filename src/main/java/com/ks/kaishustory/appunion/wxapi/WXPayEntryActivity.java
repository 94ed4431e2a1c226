/*
 * Shows the result of a WeChat payment and routes the user onward from it. The WeChat SDK hands
 * the result to onResp through api.handleIntent. The extData string attached to the pay request
 * picks the flow. "h5" and "rn" become bus events and close the page. The "payshopping",
 * "memberpay" and "member_buy_gift_card" formats are routed to other screens after a 100 ms delay,
 * and the page then closes. Any other extData is split into order fields, and the presenter is
 * asked for the order status. That answer comes back through refreshPauResult, which stores the
 * order fields and picks the success, pending or failure layout.
 */
package com.ks.kaishustory.appunion.wxapi;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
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
import com.ks.kaishustory.bean.payment.PublicStatusBean;
import com.ks.kaishustory.event.FinishActivityEvent;
import com.ks.kaishustory.event.H5PayFinishEvent;
import com.ks.kaishustory.event.RNPayFinishEvent;
import com.ks.kaishustory.event.ShoppingPayCancelEvent;
import com.ks.kaishustory.event.ShoppingPayFinishEvent;
import com.ks.kaishustory.event.vip.MemberPayCancelEvent;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.kspay.R;
import com.ks.kaishustory.kspay.protocal.PaymentPresenter;
import com.ks.kaishustory.kspay.protocal.contract.PaymentContract;
import com.ks.kaishustory.kspay.utils.PayEventFreshUtil;
import com.ks.kaishustory.kspay.utils.ShoppingTuanOrderUtil;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.StarterUtils;
import com.ks.kaishustory.utils.share.CommonShareCleanUtils;
import com.ks.kaishustory.view.TwinkingFreshLayout;
import com.ks.kaishustory.wxapi.SubscribeMessageUtil;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.sobot.chat.utils.SobotChatManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.media.UMImage;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Acts both as the WeChat callback handler and as the presenter's view. Presenter answers arrive
 * in refreshFudaiInfo, refreshPauResult and refreshCampProductInfo, and those callbacks update the
 * same fields that the click listeners read.
 */
public class WXPayEntryActivity extends KSAbstractActivityBottomBar implements IWXAPIEventHandler, SwipeRefreshLayout.OnRefreshListener, PaymentContract.View {


    private IWXAPI api;

    private TwinklingRefreshLayout refreshLayout;

    private TextView tv_paychannel;
    private TextView tv_result;
    private TextView tv_name, tv_money;
    private View view_myorder;
    private ImageView payicon;


    private TextView mPlayNowBtn;


    /**
     * Message id from the status answer; popShareSheet puts it into the gift share link.
     */
    private int msgId;
    private String message;
    /**
     * Id of the gift order from the status answer; the gift detail click does nothing while it is
     * below 1.
     */
    private int giveOrderId;
    private String shareIconUrl;
    /**
     * A value of 3 marks a gift purchase: the order entry is hidden, the gift layout is shown, the
     * product refresh is skipped, and a back event is logged on destroy. It is set from the
     * optional sixth extData field and then overwritten by the status answer.
     */
    private int dataFrom;
    /**
     * Stays 0 until refreshPauResult fills it. Types 11, 19 and 22 relabel the action button, and
     * types 16 and 18 hide the order tip.
     */
    private int mContentType;
    private int mProductId;
    private int mContentId;
    private boolean isCanSubscribe; // 是否支持订阅
    /**
     * Compared with hasGroupWechat, which stays 0 until refreshCampProductInfo reports otherwise,
     * so a camp purchase defaults to the camp detail route.
     */
    private final int HAS_GROUP = 1;
    private int hasGroupWechat;

    /**
     * Stays empty until handlePayResponse parses extData. While it is empty, onResp stops before
     * showing any result and reQuery does not poll.
     */
    private String orderNo = "";
    /**
     * -1 means no product id has been parsed, and in that case onResp skips the product refresh.
     */
    private int productid = -1;
    /**
     * 1 marks a top-up ("充值") rather than a purchase. This switches titles, result texts and the
     * order link, and it tells the status query which kind of order to look up.
     */
    private int icharge = 0;

    private View mPayNameLayout;
    private View mPayPriceLayout;
    private RelativeLayout mCouponLayout;
    private View mPayStyleLayout;
    private TextView mCouponTv;
    private TextView mTipTv;
    /**
     * Set only for purchases, in refreshPauResult; payNormalUI shows the coupon row only when this
     * is true.
     */
    private boolean isHaveCoupon;
    private CheckBox mSubCheckBox; // 订阅

    private View giftBottomLayout;// 支付成功送人层

    private View mFailedBottomView;
    private TextView mFailedBackTv;


    private TextView tv_fudaitip;
    private SimpleDraweeView fudai_2018;

    private PaymentContract.Presenter mPresenter;

    /**
     * Holds the delayed status queries scheduled by reQuery, so onDestroy can clear them before
     * they fire on a finished page.
     */
    CompositeDisposable compositeDisposableTimer;
    /**
     * Created with the activity on the main thread, so the 100 ms delayed routing in the flow
     * handlers runs on the UI thread.
     */
    private Handler mHandler = new Handler();



    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        // The presenter is built before the content view so that it already exists when initView,
        // which can trigger onResp, and onResume use it.
        mPresenter = new PaymentPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume. Before the first status answer, mContentType is still 0.
        mPresenter.checkWxBind(this, mContentType);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.pay_result;
    }

    //支付成功
    private void payOk() {
        // A top-up shows "充值成功" and a purchase shows "支付成功".
        if (icharge == 1) {
            tv_result.setText("充值成功");
        } else {
            tv_result.setText("支付成功");
        }
        // Camp types 11, 19 and 22 relabel the button "去学习". Types 16 and 18 also post
        // FinishActivityEvent so that other listening screens can close.
        if (mContentType == 11 || mContentType == 19 || mContentType == 22) {
            mPlayNowBtn.setText("去学习");
        } else if (mContentType == 16 || mContentType == 18) {
            BusProvider.getInstance().post(new FinishActivityEvent());
            mPlayNowBtn.setText("加入班级学习群");
        }
        tv_result.setTextColor(Color.parseColor("#ffac2d"));
        payicon.setImageResource(R.drawable.ic_pay_suc);
        // Lays out the detail rows only after the labels above are set, because payNormalUI reads
        // icharge, dataFrom and mContentType to decide visibility.
        payNormalUI();

        // Checks the binding again now that mContentType comes from the status answer instead of
        // its default.
        mPresenter.checkWxBind(this, mContentType);

    }

    //支付失败
    private void payError() {
        if (icharge == 1) {
            tv_result.setText("充值失败");
        } else {
            tv_result.setText("支付失败");
        }
        tv_result.setTextColor(Color.parseColor("#494949"));
        payicon.setImageResource(R.drawable.ic_pay_fail);
        mFailedBackTv.setText("返回重试");
        // Shows the back button labelled "返回重试" and hides the order details.
        payExcepUI();
    }

    //支付取消
    private void payCancel() {
        if (icharge == 1) {
            tv_result.setText("充值取消");
        } else {
            tv_result.setText("支付取消");
        }

        tv_result.setTextColor(Color.parseColor("#494949"));

        view_myorder.setVisibility(View.VISIBLE);
        payicon.setImageResource(R.drawable.ic_pay_fail);
        mFailedBackTv.setText("返回");
        // Shares the failure layout but labels the back button "返回" only.
        payExcepUI();
    }


    // 交易中
    private void payIng() {
        tv_result.setText("交易中...");
        tv_result.setTextColor(Color.parseColor("#ffac2d"));
        payicon.setImageResource(R.drawable.ic_pay_ing);
        // Pending status uses the orange colour of success together with its own icon.
        payIngUI();
    }

    /**
     * 支付结算中一些布局调整
     */
    private void payIngUI() {
        // Starts from the normal success layout and then hides both action buttons, so nothing can
        // be clicked while the order is still settling.
        payNormalUI();

        mPlayNowBtn.setVisibility(View.GONE);
        mFailedBackTv.setVisibility(View.GONE);
    }

    /**
     * 支付异常一些布局调整
     */
    private void payExcepUI() {
        // The detail rows are made INVISIBLE so they keep their space, while the order entry, the
        // gift layer and the subscription box are removed with GONE.
        mFailedBottomView.setVisibility(View.VISIBLE);
        mFailedBackTv.setVisibility(View.VISIBLE);
        mPayNameLayout.setVisibility(View.INVISIBLE);
        mPayPriceLayout.setVisibility(View.INVISIBLE);
        mCouponLayout.setVisibility(View.INVISIBLE);
        mPayStyleLayout.setVisibility(View.INVISIBLE);
        view_myorder.setVisibility(View.GONE);
        giftBottomLayout.setVisibility(View.GONE);
        mSubCheckBox.setVisibility(View.GONE);

    }

    /**
     * 支付正常一些布局调整
     */
    private void payNormalUI() {
        mFailedBottomView.setVisibility(View.VISIBLE);
        mFailedBackTv.setVisibility(View.GONE);
        mPayNameLayout.setVisibility(View.VISIBLE);
        mPayPriceLayout.setVisibility(View.VISIBLE);
        mPayStyleLayout.setVisibility(View.VISIBLE);

        // The coupon row appears only for a purchase whose status answer had a positive coupon
        // price.
        if (icharge != 1 && isHaveCoupon) {
            mCouponLayout.setVisibility(View.VISIBLE);
        } else {
            mCouponLayout.setVisibility(View.GONE);
        }

        // 赠送订单不显示订单入口
        if (dataFrom == 3) {
            view_myorder.setVisibility(View.GONE);
            giftBottomLayout.setVisibility(View.VISIBLE);
        } else {
            view_myorder.setVisibility(View.VISIBLE);
            giftBottomLayout.setVisibility(View.GONE);
            // Top-ups have no content to open, so the play button is hidden and the tip links to
            // the top-up records instead.
            if (icharge == 1) {
                mPlayNowBtn.setVisibility(View.GONE);
                mTipTv.setText("查看充值记录");
            } else {
                mPlayNowBtn.setVisibility(View.VISIBLE);
                mTipTv.setText("查看订单");
            }
            // Types 16 and 18 hide the order tip even for a normal purchase.
            mTipTv.setVisibility(mContentType == 16 || mContentType == 18 ? View.GONE : View.VISIBLE);
        }

        // The subscribe box needs both the server's issubscribe flag and a positive content id.
        if (isCanSubscribe && mContentId > 0) {
            mSubCheckBox.setVisibility(View.VISIBLE);
        } else {
            mSubCheckBox.setVisibility(View.GONE);
        }
    }

    @Override
    protected String getTitleName() {
        if (icharge == 1) {
            return "充值详情";
        } else {
            return "支付详情";
        }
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
    protected int marginBottom(String entryFrom) {
        return -1;
    }

    @Override
    protected void initView(Bundle bundle) {
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        TwinkingFreshLayout headerView = new TwinkingFreshLayout(getContext());
        // Only pull-down refresh is used; over-scroll and load-more are turned off.
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout tkLayout) {
                // Waits 100 ms on a new main-thread Handler before running onRefresh, which
                // re-queries the status and reloads the lucky bag.
                new Handler().postDelayed(() -> WXPayEntryActivity.this.onRefresh(), 100);
            }
        });

        tv_paychannel = (TextView) findViewById(R.id.tv_paychannel);
        tv_paychannel.setText("微信支付");
        tv_result = (TextView) findViewById(R.id.tv_result);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_money = (TextView) findViewById(R.id.tv_money);
        view_myorder = findViewById(R.id.view_myorder);
        payicon = (ImageView) findViewById(R.id.payicon);
        mPlayNowBtn = (TextView) findViewById(R.id.payresult_play_now_btn);
        // Chooses where to go by content type, and every branch then closes this page. Types 11
        // and 19 open the class group web page when the camp has a WeChat group, and otherwise
        // open the camp detail page.
        mPlayNowBtn.setOnClickListener(v -> {

            if (mContentType == 11) {
                if (hasGroupWechat == HAS_GROUP) {
                    AnalysisBehaviorPointRecoder.pay_success_join_now(getPonitString());
                    BusProvider.getInstance().post(new FinishActivityEvent());
                    KsRouterHelper.commonWebView("我的班级", HttpRequestHelper.getFMXLYTargetH5Url("joinGroup") + "?productId=" + productid, 0, 1101);
                } else {
                    BusProvider.getInstance().post(new FinishActivityEvent());
                    KsRouterHelper.trainingCampDetailAutoNotice(String.valueOf(productid), "pay_successwechat");
                }
            } else if (mContentType == 19) {
                if (hasGroupWechat == HAS_GROUP) {
                    AnalysisBehaviorPointRecoder.pay_success_join_now(getPonitString());
                    BusProvider.getInstance().post(new FinishActivityEvent());
                    // Same as type 11, except that the URL adds sourceType=1 and the request code
                    // is 1102 instead of 1101.
                    KsRouterHelper.commonWebView("我的班级", HttpRequestHelper.getFMXLYTargetH5Url("joinGroup") + "?productId=" + productid + "&sourceType=1", 0, 1102);
                } else {
                    BusProvider.getInstance().post(new FinishActivityEvent());
                    KsRouterHelper.trainingCampDetailAutoNotice(String.valueOf(productid), "pay_successwechat");
                }
            } else if (mContentType == 13) {

                CommonProductsBean bean = new CommonProductsBean();
                bean.setProductid(productid);
                bean.setContenttype(mContentType);

                StarterUtils.startActivity(getContext(), bean, null, "pay", 1);
            } else if (mContentType == 16 || mContentType == 18) {
                CampSubMsgBean campSubMsgBean = new CampSubMsgBean();
                campSubMsgBean.setProductId(String.valueOf(mProductId));
                // The product id is stored before the jump so that the subscription message flow
                // can read it afterwards.
                SubscribeMessageUtil.setCampSubMsgBean(campSubMsgBean);

                SubscribeMessageUtil.jumpWechatTempleteMessage("100002");
            } else if (mContentType == 22) {
                BusProvider.getInstance().post(new FinishActivityEvent());
                KsRouterHelper.trainingCampSmallClassDetail(String.valueOf(mProductId), "pay_successalipay");
            } else {
                AnalysisBehaviorPointRecoder.pay_success_lestion_now(getPonitString());
                CommonProductsBean bean = new CommonProductsBean();
                bean.setProductid(productid);
                bean.setContenttype(mContentType);

                // Any type not matched above opens the product page with the "pay" source and
                // records a play-now analytics event.
                StarterUtils.startActivity(getContext(), bean, null, "pay", false, true);

            }
            finish();
        });

        mPayNameLayout = findViewById(R.id.pay_result_name_layout);// 支付商品名称Layout
        mPayPriceLayout = findViewById(R.id.pay_result_price_layout);// 支付价格Layout
        mCouponLayout = (RelativeLayout) findViewById(R.id.pay_result_coupon_layout);// 优惠券Layout
        mPayStyleLayout = findViewById(R.id.pay_result_style_layout);// 支付方式Layout
        mCouponTv = (TextView) findViewById(R.id.pay_result_coupon_tv);
        mTipTv = (TextView) findViewById(R.id.pay_result_to_tip_tv);
        // Top-ups open the top-up record list and purchases open the order list; either way the
        // page closes.
        view_myorder.setOnClickListener(v -> {
            AnalysisBehaviorPointRecoder.pay_success_order_detail(getPonitString());
            //查看我的订单
            if (icharge == 1) {
                KsRouterHelper.myChargeRecordList();
            } else {
                KsRouterHelper.myOrder();
            }
            finish();
        });

        giftBottomLayout = findViewById(R.id.payresult_view_gift);
        TextView shareTv = findViewById(R.id.payresult_gift_sharefriend_btn);
        shareTv.setOnClickListener(v -> {
            // Shares the gift link built from msgId and giveOrderId, which come from the latest
            // status answer.
            popShareSheet(getShareJson(), "pay");
            AnalysisBehaviorPointRecoder.pay_success_send_gift(getPonitString());
        });

        TextView lookGift = findViewById(R.id.pay_result_to_lookgift_tv);
        lookGift.setOnClickListener(v -> {
            if (giveOrderId < 1) {
                return;
            }
            AnalysisBehaviorPointRecoder.pay_success_gift_detail(getPonitString());
            AnalysisBehaviorPointRecoder.gift_buy_success_click_showgift(getPonitString());
            KsRouterHelper.giftCardInfo(String.valueOf(giveOrderId));
        });

        mSubCheckBox = (CheckBox) findViewById(R.id.pay_result_sub_checkbox);
        mSubCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Subscribing needs a content id. A toggle made before refreshPauResult sets one
                // is ignored, and the box stays checked or unchecked anyway.
                if (mContentId <= 0) {
                    return;
                }
                if (isChecked) {
                    mPresenter.subscribeAlbum(WXPayEntryActivity.this, mContentId);
                } else {
                    mPresenter.cancelSubscribeAblum(WXPayEntryActivity.this, mContentId);
                }
            }
        });

        mFailedBottomView = findViewById(R.id.payresult_failed_bottom_view);
        mFailedBackTv = (TextView) findViewById(R.id.payresult_failed_back_btn);
        mFailedBackTv.setOnClickListener(v -> {
            finish();
        });

        TextView phoneTv = (TextView) findViewById(R.id.payresult_failed_phone_tv);
        phoneTv.setOnClickListener(v -> {
            // The call starts only after the CALL_PHONE permission is granted.
            requestPermission(permissions -> {
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:4001234567")));
            }, null, null,
                    new String[]{Manifest.permission.CALL_PHONE});
        });

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // Passes the intent that started the activity to the SDK, which reports the pay result to
        // onResp. onResp uses the views looked up above, so this step comes after them.
        api.handleIntent(getIntent(), this);
        findViewById(R.id.view_wholepay).setOnClickListener(v -> {
            // onResp disables refreshLayout when a result arrives and enables it again only on
            // errCode 0, so tapping the page re-queries only after a successful payment.
            if (refreshLayout.isEnabled()) {
                reQuery(10);
            }
        });

        findViewById(R.id.tv_sobotchat).setOnClickListener(v -> {
            SobotChatManager.get().startSobotChat(context);
        });
    }

    /**
     * 获取福袋数据
     */
    private void getUFOData(String productId) {
        // The lucky-bag views are looked up and given their asset GIF on the first call only;
        // later calls just ask the presenter again.
        if (fudai_2018 == null) {
            fudai_2018 = (SimpleDraweeView) findViewById(R.id.fudai_2018);
            tv_fudaitip = (TextView) findViewById(R.id.tv_fudaitip);
            FrescoUtils.bindGifFromAsset(fudai_2018, "fudai_2018");
        }
        mPresenter.queryFudaiInfo(this, productId);
    }

    @Override
    public void refreshFudaiInfo(HomeUfoBean homeUfoBean) {
        // The banner is shown only when errcode is 0, ufo is present and imgurl is non-empty;
        // every other case hides both views.
        if (homeUfoBean != null && homeUfoBean.errcode == 0 && homeUfoBean.ufo != null) {
            AdBanner ufo = homeUfoBean.ufo;
            if (ufo != null && !TextUtils.isEmpty(ufo.imgurl)) {
                this.tv_fudaitip.setText(ufo.title);
                Uri uri = Uri.parse(ufo.imgurl);
                AbstractDraweeController mGifController = Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true).build();
                fudai_2018.setController(mGifController);
                fudai_2018.setVisibility(View.VISIBLE);
                tv_fudaitip.setVisibility(View.VISIBLE);
                // The banner is kept as the view tag so the click handler always uses the latest
                // one received.
                fudai_2018.setTag(ufo);
                fudai_2018.setOnClickListener(v -> {
                    Object tag = v.getTag();
                    if (tag == null) {
                        return;
                    }
                    AdBanner banner = (AdBanner) tag;
                    AnalysisBehaviorPointRecoder.pay_success_get_bag(getPonitString());
                    KaishuJumpUtils.commonNormalSkip(getContext(), banner, "pay_success");
                });
            } else {
                fudai_2018.setVisibility(View.GONE);
                tv_fudaitip.setVisibility(View.GONE);
            }
        } else {
            fudai_2018.setVisibility(View.GONE);
            tv_fudaitip.setVisibility(View.GONE);
        }
    }

    private String getPonitString() {
        // Analytics payload with underscore keys; getShareJson builds the same data with
        // hyphenated keys for the share dialog.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("product_id", "" + productid);
        jsonObject.put("product_name", tv_name.getText().toString());
        return jsonObject.toString();
    }

    private String getShareJson() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("product-id", "" + productid);
        jsonObject.put("product-name", tv_name.getText().toString());
        return jsonObject.toString();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The activity can be reused, so the new intent replaces the old one before the SDK reads
        // the result from it.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Pull-to-refresh stays off unless the switch below sees a successful payment.
        refreshLayout.setEnabled(false);
        LogUtil.e("onPayFinish, errCode = " + resp.errCode);
        Log.e("payDebug", "onResp=" + resp.errCode);
        // Responses for other WeChat commands are ignored.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {

            PayResp payResp = null;
            if (resp instanceof PayResp) {
                payResp = (PayResp) resp;
                Log.e("payDebug", "payResp=" + payResp);
                if (!TextUtils.isEmpty(payResp.extData)) {
                    // For "h5", ERR_COMM maps to -1 and ERR_USER_CANCEL maps to -2; every other
                    // code, success included, maps to 0.
                    if ("h5".equals(payResp.extData)) {
                        int resultCode = 0;
                        if (resp.errCode == BaseResp.ErrCode.ERR_COMM) {
                            resultCode = -1;
                        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                            resultCode = -2;
                        }
                        BusProvider.getInstance().post(new H5PayFinishEvent(resultCode));
                        finish();
                        return;
                    } else if ("rn".equals(payResp.extData)) {
                        // For "rn", the error maps to 1 and the cancel maps to 2; every other code
                        // maps to 0.
                        int resultCode = 0;
                        if (resp.errCode == BaseResp.ErrCode.ERR_COMM) {
                            resultCode = 1;
                        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                            resultCode = 2;
                        }
                        BusProvider.getInstance().post(new RNPayFinishEvent(resultCode));
                        finish();
                        return;
                    } else {
                        // handlePayResponse returns true when it has routed the result elsewhere.
                        // It returns false after filling the order fields so that this page goes
                        // on to show the result.
                        boolean handled = handlePayResponse(resp, payResp);
                        if (handled) return;
                    }
                }
            }

            // Empty extData leaves orderNo at "" and ends handling here, as does a response that
            // is not a PayResp.
            if (payResp == null || TextUtils.isEmpty(orderNo)) {
                return;
            }
            AnalysisBehaviorPointRecoder.pay_success_show(orderNo);
            if (mTipTv != null) {
                if (icharge == 1) {
                    mTipTv.setText("查看充值记录");
                    setTitle("充值详情");
                } else {
                    mTipTv.setText("查看订单");
                    setTitle("支付详情");
                }
            }

            // Success enables refresh, refreshes the bought product and asks for the order status
            // with isNeedCheckWxStart true, so a pending answer polls once more. Cancel and error
            // set their layouts without a query. Any other errCode leaves the page as it is.
            switch (resp.errCode) {
                case 0: {//  正常返回码（支付成功）
                    this.refreshLayout.setEnabled(true);
                    // 商品进行刷新
                    if (productid != -1 && dataFrom != 3) {
                        ArrayList<Integer> ids = new ArrayList<>();
                        ids.add(productid);
                        PayEventFreshUtil.fresh(ids, orderNo);
                    }
                    paystatusQuery(true);
                }
                break;
                case -2: {//  用户取消
                    finish();
                    payCancel();
                    break;
                }
                case -1: {//  错误
                    payError();
                    break;
                }
            }

        }
    }

    private boolean handlePayResponse(BaseResp resp, PayResp payResp) {
        Log.e("payDebug", "payResp.extData=" + payResp.extData);
        // String.split drops trailing empty fields, so the length checks below count only up to
        // the last non-empty field. For example, "payshopping;x;123" has length 3 and gives the
        // order id "123".
        String[] dataParms = payResp.extData.split(";");

        if (dataParms[0].equals("payshopping") && dataParms.length == 3) {
            //商城支付
            findViewById(R.id.view_wholepay).setVisibility(View.GONE);
            String orderId = dataParms[2];
            handleShoppingPay(resp, orderId);
            return true;
        } else if (dataParms[0].equals("memberpay") && dataParms.length == 8) {
            findViewById(R.id.view_wholepay).setVisibility(View.GONE);
            //会员开通
            String orderNo = dataParms[2];
            long productId = Long.parseLong(dataParms[3]);//productId
            int contentType = Integer.parseInt(dataParms[5]);
            int choseType = Integer.parseInt(dataParms[6]);
            int chosedProid = Integer.parseInt(dataParms[7]);

            LogUtil.e("wxPayResult, resp errCode:" + resp.errCode);

            // Routing waits 100 ms and then closes the page, whatever errCode was.
            mHandler.postDelayed(() -> {
                switch (resp.errCode) {
                    case 0: {//  正常返回码（支付成功）
                        // The list added here holds the productId parsed from extData; the check
                        // uses the parsed values.
                        if (productId != -1 && contentType != 3) {
                            ArrayList<Integer> ids = new ArrayList<>();
                            ids.add((int) productId);
                            PayEventFreshUtil.fresh(ids, orderNo);
                        }
                        // Success passes 4 in the fourth argument, while the error branch passes 3
                        // in the same place.
                        KsRouterHelper.memberOpenResult(0, choseType, chosedProid, 4, orderNo, contentType, "", false, String.valueOf(productId));
                    }
                    break;
                    case -2: {//  用户取消
                        BusProvider.getInstance().post(new MemberPayCancelEvent());
                        break;
                    }
                    case -1: {//  错误
                        KsRouterHelper.memberOpenResult(0, choseType, chosedProid, 3, orderNo, contentType, "", false, String.valueOf(productId));
                        break;
                    }
                }
                finish();
            }, 100);
            return true;
        } else if (handlerMemberGiftBuy(resp, dataParms)) {
            return true;
        }
        //微信支付
        tv_name.setText(dataParms[0]);
        // For example, "Story;9.9;A100;25;0;3" shows "Story" and the formatted 9.9, sets orderNo
        // "A100", productid 25 and icharge 0, and marks the order as a gift because dataFrom is 3.
        tv_money.setText(String.format("¥%s", CommonUtils.getNewFormatDouble1204(dataParms[1])));
        orderNo = dataParms[2];
        productid = Integer.parseInt(dataParms[3]);
        icharge = Integer.parseInt(dataParms[4]);
        // The sixth field is optional. When it is present, the gift-purchase show event is also
        // logged with the product name.
        if (dataParms.length > 5) {
            dataFrom = Integer.parseInt(dataParms[5]);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("product_name", dataParms[0]);
            AnalysisBehaviorPointRecoder.gift_buy_success_show(jsonObject.toString());
        }
        // The lucky bag is requested once the product id is known.
        getUFOData(String.valueOf(productid));
        return false;
    }

    private void handleShoppingPay(BaseResp resp, String orderId) {
        // Success posts ShoppingPayFinishEvent and then opens either the group-buy detail or the
        // shop result page, or stays on no page when isTuanNotJump holds. Cancel and error both
        // post ShoppingPayCancelEvent and open the order detail.
        mHandler.postDelayed(() -> {
            switch (resp.errCode) {
                case 0: {//  正常返回码（支付成功）
                    BusProvider.getInstance().post(new ShoppingPayFinishEvent(orderId));
                    if (ShoppingTuanOrderUtil.isTuanAndJump(orderId)) {
                        KsRouterHelper.ShoppingGroupBookingDetail(0, orderId);
                    } else if (!ShoppingTuanOrderUtil.isTuanNotJump(orderId)) {
                        KsRouterHelper.shoppingPayResult(orderId);
                    }
                }
                break;
                case -2: {//  用户取消
                    BusProvider.getInstance().post(new ShoppingPayCancelEvent(orderId));
                    KsRouterHelper.shoppingOrderDetail(orderId);
                    break;
                }
                case -1: {//  错误
                    BusProvider.getInstance().post(new ShoppingPayCancelEvent(orderId));
                    KsRouterHelper.shoppingOrderDetail(orderId);
                    break;
                }
            }
            finish();
        }, 100);
    }

    private boolean handlerMemberGiftBuy(BaseResp resp, String[] dataParms) {
        boolean isMemberGiftBuy = false;
        // The gift-card format has exactly seven fields: openId, productId, orderNo, an integer
        // price, channelId and cardId.
        if (dataParms[0].equals("member_buy_gift_card") && dataParms.length == 7) {
            isMemberGiftBuy = true;
            String openId = dataParms[1];
            String productId = dataParms[2];
            String orderNo = dataParms[3];
            int payPrice = Integer.parseInt(dataParms[4]);
            String channelId = dataParms[5];
            String cardId = dataParms[6];

            mHandler.postDelayed(() -> {
                // Success opens the card detail, and an error opens the purchase result page with
                // "微信支付". Any other code only closes this page after the 100 ms delay.
                switch (resp.errCode) {
                    case 0: {//  正常返回码（支付成功）
                        KsRouterHelper.memberGiftCardCardDetail(cardId, true);
                    }
                    break;
                    case -1: {//  错误
                        KsRouterHelper.memberGiftCardBuyResultByWeWechat(openId, productId, orderNo, 5, channelId, cardId, "微信支付", payPrice);
                        break;
                    }
                }
                finish();
            }, 100);
        }
        return isMemberGiftBuy;
    }

    private void paystatusQuery(boolean isNeedCheckWxStart) {
        // icharge == 1 tells the presenter to look up a top-up rather than a purchase.
        mPresenter.queryPayStatus(this, icharge == 1, orderNo, dataFrom, isNeedCheckWxStart);
    }

    @Override
    public void refreshPauResult(PublicStatusBean orderStatusBean, boolean isNeedCheckWxStart) {
        // Answers that are null or have a non-zero errcode change nothing.
        if (orderStatusBean != null && orderStatusBean.errcode == 0) {
            if (icharge != 1) {
                String couponpriceRest = orderStatusBean.couponprice;
                // A blank or non-positive couponprice means no coupon. A positive value sets
                // isHaveCoupon and fills the coupon text before payOk lays out the rows.
                if (TextUtils.isEmpty(couponpriceRest)) {
                    isHaveCoupon = false;
                } else {
                    double couponprice = Double.parseDouble(couponpriceRest);
                    if (couponprice <= 0) {
                        isHaveCoupon = false;
                    } else {
                        isHaveCoupon = true;
                        mCouponTv.setText(String.format("已优惠%s元", CommonUtils.getNewFormatDouble1204(couponprice)));
                    }
                }
            }
            // These server values overwrite the ones parsed from extData. dataFrom in particular
            // is replaced here before the layout methods read it.
            msgId = orderStatusBean.msgid;
            message = orderStatusBean.message;
            giveOrderId = orderStatusBean.giveorderid;
            shareIconUrl = orderStatusBean.iconurl;
            dataFrom = orderStatusBean.datafrom;
            mProductId = orderStatusBean.productid;
            mContentId = orderStatusBean.contentid;
            mContentType = orderStatusBean.contenttype;
            isCanSubscribe = orderStatusBean.issubscribe == 1 ? true : false;
            // Status 2 is success, 3 is pending and 5 is failure; any other status leaves the
            // current layout unchanged.
            switch (orderStatusBean.paystatus) {
                case 2://成功
                    payOk();
                    try {
                        if (isHaveCoupon) {
                            // The amount shown is the total minus the coupon. For example,
                            // totalprice "19.9" with couponprice "5" formats 14.9. A parse failure
                            // is caught and leaves the price parsed from extData.
                            double couponprice = Double.parseDouble(orderStatusBean.couponprice);
                            String newPrice = CommonUtils.getNewFormatDouble1204(Double.parseDouble(orderStatusBean.totalprice) - couponprice);
                            tv_money.setText(String.format("¥%s", newPrice));
                        } else {
                            tv_money.setText(String.format("¥%s", CommonUtils.getNewFormatDouble1204(orderStatusBean.totalprice)));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (dataFrom != 3) {
                        ArrayList<Integer> ids = new ArrayList<>();
                        // All sub-product ids of the order are refreshed; when there are none, an
                        // empty list is still passed with the order number.
                        if (orderStatusBean.subproductids != null && orderStatusBean.subproductids.size() > 0) {
                            ids.addAll(orderStatusBean.subproductids);
                        }
                        PayEventFreshUtil.fresh(ids, orderNo);
                    }
                    break;
                case 3://支付中
                    payIng();
                    // Only the query started from onResp passes true. reQuery's own query passes
                    // false, so a pending status is re-queried automatically once after 5000 ms,
                    // and after that only by a pull or a tap.
                    if (isNeedCheckWxStart) {
                        reQuery(5000);
                    }
                    break;
                case 5://支付失败
                    payError();
                    break;
            }
            // Camp types 11 and 19 fetch the group info that the play button needs; 19 is sent as
            // the small-class flag 1.
            if (mContentType == 11 || mContentType == 19) {
                boolean isSmallClass = mContentType == 19;
                mPresenter.queryCampProductInfo(this, String.valueOf(mProductId), isSmallClass ? 1 : 0);
            }
        }
    }

    @Override
    public void refreshCampProductInfo(PayResultCampInfo payResultCampInfo) {
        if (payResultCampInfo != null && payResultCampInfo.errcode == 0) {
            // Updated only on errcode 0; otherwise the default 0 keeps the camp detail route.
            hasGroupWechat = payResultCampInfo.getHasGroupWechat();
            LogUtil.d("hasGroupWechat wxPay " + hasGroupWechat);
        }
    }

    private void reQuery(int timeDelay) {
        // With no order number there is nothing to query, so the refresh spinner is simply
        // stopped.
        if (TextUtils.isEmpty(orderNo)) {
            refreshLayout.finishRefreshing();
            return;
        }
        // The result text serves as the pending marker: only "交易中" or "支付中" schedules a new query;
        // any other text just stops the spinner.
        if (tv_result.getText().toString().contains("交易中") || tv_result.getText().toString().contains("支付中")) {
            // The timer runs on the io scheduler, and its result is observed on the main thread,
            // where the spinner is stopped and the status is queried without further automatic
            // polling.
            Disposable disposable = Observable.timer(timeDelay, TimeUnit.MILLISECONDS).
                    subscribeOn(Schedulers.io()).
                    unsubscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(item -> {
                        refreshLayout.finishRefreshing();
                        paystatusQuery(false);
                    }, error -> {

                    });
            if (compositeDisposableTimer == null) {
                compositeDisposableTimer = new CompositeDisposable();
            }
            compositeDisposableTimer.add(disposable);

        } else {
            refreshLayout.finishRefreshing();
        }
    }

    @Override
    public void onRefresh() {
        reQuery(10);
        // Pull-to-refresh also reloads the lucky bag, using productid, which is still -1 if no
        // order was parsed.
        getUFOData(String.valueOf(productid));
    }

    private void popShareSheet(String jsonObject, String entryFrom) {
        // Sharing needs a logged-in user, because the link carries that user's id as both guid and
        // referid.
        if (!LoginController.isLogined()) {
            return;
        }
        MasterUser masterUser = LoginController.getMasterUser();
        String shareUrl = HttpRequestHelper.getH5ShareRequestUrl() + "?type=gift&guid=" + masterUser.getUserid() + "&msgid=" + msgId + "&goid=" + giveOrderId + "&referid=" + masterUser.getUserid();
        UMImage image;
        // Without an icon URL from the status answer, the launcher icon is used as the share
        // image.
        if (TextUtils.isEmpty(shareIconUrl)) {
            image = new UMImage(getContext(), R.mipmap.launch_icon);
        } else {
            image = new UMImage(getContext(), shareIconUrl);
        }
        String shareTitle = "《" + tv_name.getText().toString() + "》电子兑换卡，送给你";
        String shareText = "#童话屋#" + message + "(分享自@童话屋)";
        CommonShareCleanUtils.shareCommonDialog(this, entryFrom, shareUrl, shareTitle, message, message, shareText, image, jsonObject, CommonShareCleanUtils.ShortType.TYPE_COMMON);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Gift purchases log a back event. The pending timers are cleared so that no status query
        // runs after the page is gone.
        if (dataFrom == 3) {
            AnalysisBehaviorPointRecoder.gift_buy_success_back();
        }
        if(compositeDisposableTimer != null){
            compositeDisposableTimer.clear();
        }
    }
}
