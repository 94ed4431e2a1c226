/*
 * Builds and shows a bottom-sheet payment dialog for an order, then hands the chosen method and
 * the whole order to PayMoneyUtils. The dialog offers K-coin, Huawei, WeChat or Alipay payment.
 * The sheet keeps the current choice only as the visibility of per-row check marks. A shared click
 * listener toggles those marks, and the confirm button reads them back to decide which payment
 * call to make. After the sheet is shown, queryCurrentKBbalance fetches the K-coin balance
 * asynchronously, enables or disables the K-coin row and preselects a default mark. The static
 * mHandler is passed to the Alipay call and turns the posted Alipay results into a result screen
 * or a member-result route.
 */
package com.ks.kaishustory.kspay.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.MyCouponItem;
import com.ks.kaishustory.bean.MyOrderBeanData;
import com.ks.kaishustory.event.SuspendLoginActivityEvent;
import com.ks.kaishustory.kspay.R;
import com.ks.kaishustory.kspay.protocal.AliPayResult;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.impl.PaymentServiceImpl;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.ChannelUtils;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.wxapi.AliPayEntryActivity;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.List;

/**
 * 支付窗口
 */
public class PayUiUtils {

    private static List<MyCouponItem> mCouponItems;
    private static int tempCouponId;
    private static double tempCouponPrice;
    /**
     * Reset to 0 on every paySelectSheet call, then read later by the balance callback as the
     * argument to the ChannelUtils channel checks that pick which check mark becomes the default.
     */
    private static int staticIConsiderChannels;

    @Deprecated
    public static void paySelectSheet(final Activity activity, final MyOrderBeanData.OrderBean orderBean)
    {
        // Returns without showing anything when there is no activity, no order or no product, so
        // callers get no feedback in those cases.
        if (activity == null || orderBean == null || orderBean.getProducts() == null || orderBean.getProducts().size() == 0) {
            return;
        }

        List<CommonProductsBean> commonProductsBeans = orderBean.getProducts();

        // Only the first product supplies the dialog title and the analytics fields, while the
        // payment calls still receive the whole orderBean.
        final CommonProductsBean commonProductsBean = commonProductsBeans.get(0);
        if (commonProductsBean == null) {
            return;
        }

        staticIConsiderChannels = 0;//每次弹窗重置为0

        final int contettype = commonProductsBean.getContenttype();

        // Content type 4 is reported with the label "微课" and every other type with "收费故事", both
        // here and in the dismiss listener.
        if (contettype == 4) {
            AnalysisBehaviorPointRecoder.pay_dialog_show(commonProductsBean.getProductname(), "微课");
        } else {
            AnalysisBehaviorPointRecoder.pay_dialog_show(commonProductsBean.getProductname(), "收费故事");
        }

        ViewHolder holder = new ViewHolder(R.layout.dialog_pay_channel);
        // The dismiss listener runs on every dismissal, so the cancel analytics event is also
        // recorded when confirm or the close button dismisses the sheet.
        final DialogPlus plus = DialogPlus.newDialog(activity)
                .setContentHolder(holder)
                .setGravity(Gravity.BOTTOM)
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        if (contettype == 4)
                        {
                            AnalysisBehaviorPointRecoder.pay_dialog_cancel(commonProductsBean.getProductname(), "微课");
                        }
                        else
                        {
                            AnalysisBehaviorPointRecoder.pay_dialog_cancel(commonProductsBean.getProductname(), "收费故事");
                        }
                    }
                })
                .setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(true)
                .create();

        // One listener serves every row; a fast-click check drops rapid repeat taps before any
        // selection or payment happens.
        View.OnClickListener listener = view ->
        {
            if (CommonUtils.isFastClick()) {
                return;
            }

            // Selecting K coin shows checkview1 and hides the other marks, so the confirm branch
            // below finds only this mark visible.
            if (view.getId() == R.id.kbpay) {    //K币支付
                AnalysisBehaviorPointRecoder.pay_dialog_click_type(commonProductsBean.getProductname(), "K币支付");
                plus.findViewById(R.id.checkview1).setVisibility(View.VISIBLE);
                plus.findViewById(R.id.checkview2).setVisibility(View.INVISIBLE);
                plus.findViewById(R.id.checkview3).setVisibility(View.INVISIBLE);
                plus.findViewById(R.id.huawei_checkview).setVisibility(View.INVISIBLE);
            } else if (view.getId() == R.id.huaweipay) {
                AnalysisBehaviorPointRecoder.pay_dialog_click_type(commonProductsBean.getProductname(), "华为支付");
                plus.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                plus.findViewById(R.id.huawei_checkview).setVisibility(View.VISIBLE);
            } else if (view.getId() == R.id.weixinpay) {
                AnalysisBehaviorPointRecoder.pay_dialog_click_type(commonProductsBean.getProductname(), "微信支付");
                plus.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                plus.findViewById(R.id.checkview2).setVisibility(View.VISIBLE);
                plus.findViewById(R.id.checkview3).setVisibility(View.INVISIBLE);
            } else if (view.getId() == R.id.alipay) {
                AnalysisBehaviorPointRecoder.pay_dialog_click_type(commonProductsBean.getProductname(), "支付宝");
                plus.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                plus.findViewById(R.id.checkview2).setVisibility(View.INVISIBLE);
                plus.findViewById(R.id.checkview3).setVisibility(View.VISIBLE);
            } else if (view.getId() == R.id.view_confirm) { //确认付款
                // Marks are checked in a fixed order (K coin, Huawei, WeChat, Alipay), and the
                // first visible one wins. If none is visible, no payment starts, but the sheet is
                // still dismissed.
                if (plus.findViewById(R.id.checkview1).getVisibility() == View.VISIBLE) {
                    //K币支付
                    AnalysisBehaviorPointRecoder.pay_dialog_pay(String.valueOf(commonProductsBean.getProductid()), String.valueOf(commonProductsBean.getRealityprice()), "K币支付");
                    // K-coin and Huawei payments need the activity; WeChat takes only the order.
                    PayMoneyUtils.rekbPay(activity, orderBean);
                } else if (plus.findViewById(R.id.huawei_checkview).getVisibility() == View.VISIBLE) {
                    //华为支付
                    AnalysisBehaviorPointRecoder.pay_dialog_pay(String.valueOf(commonProductsBean.getProductid()), String.valueOf(commonProductsBean.getRealityprice()), "华为支付");
                    PayMoneyUtils.reHuaweiPay(activity, orderBean);
                } else if (plus.findViewById(R.id.checkview2).getVisibility() == View.VISIBLE) {
                    //微信支付
                    AnalysisBehaviorPointRecoder.pay_dialog_pay(String.valueOf(commonProductsBean.getProductid()), String.valueOf(commonProductsBean.getRealityprice()), "微信支付");
                    PayMoneyUtils.reWechatPay(orderBean);
                } else if (plus.findViewById(R.id.checkview3).getVisibility() == View.VISIBLE) {
                    //支付宝
                    AnalysisBehaviorPointRecoder.pay_dialog_pay(String.valueOf(commonProductsBean.getProductid()), String.valueOf(commonProductsBean.getRealityprice()), "支付宝");
                    // Alipay receives mHandler so its result comes back through handleMessage
                    // below.
                    PayMoneyUtils.reAliPay(activity, orderBean, mHandler);
                }
                if (plus != null && plus.isShowing()) {
                    plus.dismiss();
                }

            } else if (view.getId() == R.id.view_close_sheet) {
                if (plus != null && plus.isShowing()) {
                    plus.dismiss();
                }
            }
        };

        // On the Huawei channel only the K-coin and Huawei rows are offered; elsewhere the Huawei
        // row is hidden and the WeChat and Alipay rows are wired. The K-coin, confirm and close
        // views are wired in both cases.
        if(ChannelUtils.isHuweiChanel()){
            plus.findViewById(R.id.weixinpay).setVisibility(View.GONE);
            plus.findViewById(R.id.alipay).setVisibility(View.GONE);
            plus.findViewById(R.id.huaweipay).setOnClickListener(listener);
        }else{
            plus.findViewById(R.id.huaweipay).setVisibility(View.GONE);
            plus.findViewById(R.id.weixinpay).setOnClickListener(listener);
            plus.findViewById(R.id.alipay).setOnClickListener(listener);
        }
        plus.findViewById(R.id.kbpay).setOnClickListener(listener);
        plus.findViewById(R.id.view_confirm).setOnClickListener(listener);
        plus.findViewById(R.id.view_close_sheet).setOnClickListener(listener);

        TextView mKbTextView = (TextView) plus.findViewById(R.id.textview_kb);

        //优惠券信息展示
        TextView couponTv = (TextView) plus.findViewById(R.id.pay_coupon_desc_tv);
        View itemView = plus.findViewById(R.id.pay_coupoon_item);
        MyCouponItem couponItem = orderBean.getCoupon();
        // The coupon row appears only when the coupon has a non-empty price string, shown as
        // read-only text. For example, a couponprice of "5" is displayed as "-5" with its arrow
        // hidden and the row unclickable.
        if (couponItem != null && !TextUtils.isEmpty(couponItem.getCouponprice())) {
            plus.findViewById(R.id.pay_coupon_arrow).setVisibility(View.INVISIBLE);
            itemView.setVisibility(View.VISIBLE);
            plus.findViewById(R.id.pay_coupoon_item).setClickable(false);//不可点击
            couponTv.setTextColor(Color.parseColor("#ffac2d"));
            couponTv.setText(String.format("-%s", couponItem.getCouponprice()));
        } else {
            itemView.setVisibility(View.GONE);
        }

        TextView nameTextView = (TextView) plus.findViewById(R.id.payname);
        TextView priceTextView = (TextView) plus.findViewById(R.id.payprice);
        nameTextView.setText(commonProductsBean.getProductname());
        // The price line shows totalprice while the confirm button shows actualprice, both passed
        // through CommonUtils.getNewFormatDouble1204 before the "元" suffix is added.
        priceTextView.setText(String.format("%s元", CommonUtils.getNewFormatDouble1204(orderBean.getTotalprice())));
        Button buttonpay = (Button) plus.findViewById(R.id.view_confirm);
        buttonpay.setText(String.format("确认付款 %s元", CommonUtils.getNewFormatDouble1204(orderBean.getActualprice())));
        plus.show();
        // Runs after show() because the balance callback only updates the sheet while it is
        // showing; the K-coin row is compared against actualprice, not totalprice.
        queryCurrentKBbalance(plus, mKbTextView, orderBean.getActualprice());
    }

    /**
     * Created with the no-argument Handler constructor when the class loads, so it binds to that
     * thread's Looper. Both message kinds carry an Object[] in msg.obj whose meaning is fixed by
     * position.
     */
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // Case 1 layout: [0] AliPayResult, [1] title, [2] content, [3] order number,
                    // [4] numeric result string, [5] balance-pay flag, and an optional [6] status
                    // that defaults to 0 when the array has only six elements.
                    Object[] objs = (Object[]) msg.obj;
                    AliPayResult payResult = (AliPayResult) objs[0];
                    String title = (String) objs[1];
                    String content = (String) objs[2];
                    String orderNum = (String) objs[3];
                    String result = (String) objs[4];
                    boolean isBalancePay = (boolean) objs[5];
                    payResult.getResult();
                    int status = 0;
                    if (objs.length > 6) {
                        status = (int) objs[6];
                    }
                    String resultStatus = payResult.getResultStatus();
                    // On "9000", a positive result with status other than 3 posts a refresh event,
                    // and status 3 opens the gift variant of the result screen. "6001" opens
                    // nothing, and any other code opens the normal result screen carrying that
                    // code.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Integer.parseInt throws NumberFormatException for a non-numeric result;
                        // case 1 has no catch, so that exception leaves handleMessage.
                        if (Integer.parseInt(result) > 0 && status != 3) {
                            PayEventFreshUtil.zhifubaoPayFresh(Integer.parseInt(result), orderNum);
                        }
                        if (status == 3) {
                            AliPayEntryActivity.startActivityByGift(KaishuApplication.getContext(), "支付宝支付", title, content, isBalancePay, resultStatus, orderNum, status, result);
                        } else {
                            AliPayEntryActivity.startActivity(KaishuApplication.getContext(), "支付宝支付", title, content, isBalancePay, resultStatus, orderNum, result);
                        }
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        //状态为6001时不处理
                    } else {
                        AliPayEntryActivity.startActivity(KaishuApplication.getContext(), "支付宝支付", title, content, isBalancePay, resultStatus, orderNum, result);
                    }
                    break;
                }
                case 2: {
                    try {
                        // Case 2 needs at least nine elements: [6] status, [7] product type and
                        // [8] product subtype are read unconditionally, while [1] and [2] are
                        // ignored. Any cast, index or parse failure is caught and only printed.
                        Object[] objs = (Object[]) msg.obj;
                        AliPayResult payResult = (AliPayResult) objs[0];
                        payResult.getResult();
                        String resultStatus = payResult.getResultStatus();
                        String orderNum = (String) objs[3];
                        String result = (String) objs[4];
                        boolean isBalancePay = (boolean) objs[5];
                        int status = (int) objs[6];
                        int productType = (int) objs[7];
                        int productSubType = (int) objs[8];
                        if (TextUtils.equals(resultStatus, "9000")) {
                            if (Integer.parseInt(result) > 0 && status != 3) {
                                PayEventFreshUtil.zhifubaoPayFresh(Integer.parseInt(result), orderNum);
                            }
                        }
                        // Every status except "6001" routes to the member-open result with the
                        // product type, subtype, order number, status and result, including
                        // non-success codes.
                        if (resultStatus != null && TextUtils.equals(resultStatus, "6001")) {

                        } else {
                            KsRouterHelper.memberOpenResult(0, productType, productSubType, 4, orderNum, status, "", false, String.valueOf(result));
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    break;
                }
            }
        }
    };

    /**
     * 获取当前K币余额
     */
    @SuppressLint("CheckResult")
    private static void queryCurrentKBbalance(final DialogPlus plus, TextView textView, double totalPrice) {
        // Without a network the method returns early, so the K-coin row keeps its layout defaults
        // and no default mark is chosen here.
        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }

        // A logged-out user triggers a SuspendLoginActivityEvent instead of the query, leaving the
        // sheet as it is.
        if (!LoginController.isLogined()) {
            BusProvider.getInstance().post(new SuspendLoginActivityEvent());
            return;
        }

        // The thread for delivering results comes from CustomSchedulers' default schedulers;
        // errors are only printed, which leaves the sheet unchanged.
        new PaymentServiceImpl().currencyKBbalance().compose(CustomSchedulers.getInstance().applyDefaultSchedulers()).subscribe(balance -> {
            if (balance != null) {
                // A response that arrives after the sheet has closed is ignored for a non-null
                // balance.
                if (plus != null && plus.isShowing()) {
                    textView.setText(String.format("K币支付（剩余%s K币）", CommonUtils.getNewFormatDouble1204(balance.balance)));
                    textView.setFocusable(false);
                    textView.setClickable(false);
                    // A balance below the price disables and greys the K-coin row and moves the
                    // default mark to a channel-specific option; an equal balance counts as
                    // enough. For example, a balance of 3 against 4.9 on neither the Huawei nor
                    // the Oppo channel selects checkview2, the WeChat mark. A balance of 10
                    // enables K coin and selects checkview1.
                    if (balance.balance < totalPrice) {
                        plus.findViewById(R.id.kbpay).setEnabled(false);
                        textView.setTextColor(Color.parseColor("#999999"));
                        // Channel checks here take staticIConsiderChannels, unlike the sheet
                        // setup, which calls isHuweiChanel without arguments.
                        if(ChannelUtils.isHuweiChanel(staticIConsiderChannels)){
                            plus.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                            plus.findViewById(R.id.huawei_checkview).setVisibility(View.VISIBLE);
                        } else if(ChannelUtils.isOppoChannel(staticIConsiderChannels)){
                            plus.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                            plus.findViewById(R.id.oppo_checkview).setVisibility(View.VISIBLE);
                        }else{
                            plus.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                            plus.findViewById(R.id.checkview2).setVisibility(View.VISIBLE);
                            plus.findViewById(R.id.checkview3).setVisibility(View.INVISIBLE);
                        }
                    } else {
                        // Sufficient balance re-enables the row and makes K coin the default
                        // choice for every channel branch.
                        plus.findViewById(R.id.kbpay).setEnabled(true);
                        textView.setTextColor(Color.parseColor("#333333"));
                        if(ChannelUtils.isHuweiChanel(staticIConsiderChannels)){
                            plus.findViewById(R.id.checkview1).setVisibility(View.VISIBLE);
                            plus.findViewById(R.id.huawei_checkview).setVisibility(View.INVISIBLE);
                        } else if(ChannelUtils.isOppoChannel(staticIConsiderChannels)){
                            plus.findViewById(R.id.checkview1).setVisibility(View.VISIBLE);
                            plus.findViewById(R.id.oppo_checkview).setVisibility(View.INVISIBLE);
                        }else{
                            plus.findViewById(R.id.checkview1).setVisibility(View.VISIBLE);
                            plus.findViewById(R.id.checkview2).setVisibility(View.INVISIBLE);
                            plus.findViewById(R.id.checkview3).setVisibility(View.INVISIBLE);
                        }
                    }
                }
            } else {
                // A null balance is handled like an insufficient one, but without the isShowing
                // check applied to non-null results.
                plus.findViewById(R.id.kbpay).setEnabled(false);
                textView.setTextColor(Color.parseColor("#999999"));
                if(ChannelUtils.isHuweiChanel(staticIConsiderChannels)){
                    plus.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                    plus.findViewById(R.id.huawei_checkview).setVisibility(View.VISIBLE);
                } else if(ChannelUtils.isOppoChannel(staticIConsiderChannels)){
                    plus.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                    plus.findViewById(R.id.oppo_checkview).setVisibility(View.VISIBLE);
                }else{
                    plus.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                    plus.findViewById(R.id.checkview2).setVisibility(View.VISIBLE);
                    plus.findViewById(R.id.checkview3).setVisibility(View.INVISIBLE);
                }
            }
        }, Throwable::printStackTrace);
    }

}
