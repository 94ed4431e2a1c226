/*
 * Runs a bank card payment through the CMBApi SDK and passes its outcome to the rest of the app.
 * Callers open this screen through one of six static starters. Each starter puts a pay-method code
 * and one or two beans into the intent. onCreate creates the API object, lets it inspect the
 * launching intent, then handlePayMethod turns the beans into a CMBRequest and sends it.
 * onNewIntent and onActivityResult hand returned data to handleIntent with this activity as the
 * handler. onResp then routes success to handlerPayResult, which reads the beans stored by
 * handlePayMethod, posts cancel or failure events otherwise, and closes the screen.
 */
package com.ks.kaishustory.kspay.kspayimpl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;

import cmbapi.CMBApi;
import cmbapi.CMBApiFactory;
import cmbapi.CMBEventHandler;
import cmbapi.CMBRequest;
import cmbapi.CMBResponse;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.bean.ChargePayResultParam;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.MemberGiftBuyPayParamData;
import com.ks.kaishustory.bean.MemberGiftCardBuyBean;
import com.ks.kaishustory.bean.PayParamData;
import com.ks.kaishustory.bean.member.MemberBuyParamData;
import com.ks.kaishustory.bean.member.MemberOpenPageBean;
import com.ks.kaishustory.event.H5PayFinishEvent;
import com.ks.kaishustory.event.RNPayFinishEvent;
import com.ks.kaishustory.event.vip.MemberPayCancelEvent;
import com.ks.kaishustory.kspay.utils.PayEventFreshUtil;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.wxapi.AliPayEntryActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.annotation.CheckForNull;

/**
 * The class is its own CMBEventHandler, and every handleIntent call passes this, so responses go
 * to onResp of the same instance that sent the request.
 */
@NBSInstrumented
public class CMBPayEntryActivity extends Activity implements CMBEventHandler {

    /**
     * Intent extra keys shared by the static starters and handlePayMethod. The object stored under
     * PAY_PARAM has a different type for each pay method, so the key and the method code must stay
     * consistent.
     */
    private static final String PAY_METHOD = "paymethod";
    private static final String PAY_PARAM = "param";
    private static final String PAY_VIPBEAN = "vip_bean";
    private static final String PAY_PRODUCT_BEAN = "product_bean";
    private static final String PAY_MEMBERGIFTCARD_BEAN = "membergiftcard_bean";

    /**
     * Pay-method codes written by the starters and switched on in handlePayMethod and
     * handlerPayResult. An intent without a code reads as -1 and matches no case.
     */
    private static final int PAY_CHARGE = 100;
    private static final int PAY_MEMBER = 101;
    private static final int PAY_PRODUCT = 102;
    private static final int PAY_MEMBER_GIFTCARD = 103;
    private static final int PAY_H5 = 104;
    private static final int PAY_RN = 105;
    public NBSTraceUnit _nbs_trace;
    private int mPayMethod;
    /**
     * Filled only by handlePayMethod for the current method and read later by handlerPayResult.
     * Fields for the other methods stay null, which is why every success branch checks them again.
     */
    @CheckForNull private ChargePayResultParam payResultParam;
    @CheckForNull private MemberBuyParamData payMemberParam;
    @CheckForNull private PayParamData payProductParam;
    @CheckForNull private MemberGiftBuyPayParamData payMemberGiftCardParam;
    @CheckForNull private MemberOpenPageBean.VipPackageBean payVipBean;
    @CheckForNull private CommonProductsBean payProductBean;
    @CheckForNull private MemberGiftCardBuyBean payMemberGiftCardBean;
    /**
     * Null when creation in onCreate threw, so the result callbacks test it before use.
     */
    private CMBApi cmbApi;
    /**
     * Set only in onResp and read only in onResume.
     */
    private boolean FLAG_PAYED;

    /**
     * All six starters follow the same pattern: the payload goes under PAY_PARAM and a fixed
     * method code goes under PAY_METHOD. For example, startH5Pay stores 104, which later selects
     * the shared H5/RN branch that expects a PayParamData.PayParam.
     */
    public static void startH5Pay(Context context, PayParamData.PayParam h5PayParam){
        Intent intent = new Intent(context,CMBPayEntryActivity.class);
        intent.putExtra(PAY_PARAM,h5PayParam);
        intent.putExtra(PAY_METHOD,PAY_H5);
        if (!(context instanceof Activity)) { //如果不是启动 Activity，一定要给 Intent 加这个标志
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    public static void startRNPay(Context context, PayParamData.PayParam rnPayParam){
        Intent intent = new Intent(context,CMBPayEntryActivity.class);
        intent.putExtra(PAY_PARAM,rnPayParam);
        intent.putExtra(PAY_METHOD,PAY_RN);
        if (!(context instanceof Activity)) { //如果不是启动 Activity，一定要给 Intent 加这个标志
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    public static void startActivityForKBCharge(Context context, ChargePayResultParam payParam){
        Intent intent = new Intent(context,CMBPayEntryActivity.class);
        intent.putExtra(PAY_PARAM,payParam);
        intent.putExtra(PAY_METHOD,PAY_CHARGE);
        if (!(context instanceof Activity)) { //如果不是启动 Activity，一定要给 Intent 加这个标志
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Besides the pay parameters, a VIP package bean is stored; handlePayMethod sends no request
     * without it.
     */
    public static void startActivityForMemberBuy(Context context, MemberBuyParamData payParam, MemberOpenPageBean.VipPackageBean vipPackageBean){
        Intent intent = new Intent(context,CMBPayEntryActivity.class);
        intent.putExtra(PAY_PARAM,payParam);
        intent.putExtra(PAY_VIPBEAN,vipPackageBean);
        intent.putExtra(PAY_METHOD,PAY_MEMBER);
        if (!(context instanceof Activity)) { //如果不是启动 Activity，一定要给 Intent 加这个标志
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The product bean is read back with getParcelableExtra, so it travels as a Parcelable even
     * though it is passed into a Serializable-style extra call here.
     */
    public static void startActivityForProductBuy(Context context, PayParamData payParam, CommonProductsBean productbean){
        Intent intent = new Intent(context,CMBPayEntryActivity.class);
        intent.putExtra(PAY_PARAM,payParam);
        intent.putExtra(PAY_PRODUCT_BEAN,productbean);
        intent.putExtra(PAY_METHOD,PAY_PRODUCT);
        if (!(context instanceof Activity)) { //如果不是启动 Activity，一定要给 Intent 加这个标志
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startActivityForMemberGiftCardBuy(Context context, MemberGiftBuyPayParamData payParam, MemberGiftCardBuyBean memberGiftCardBuyBean){
        Intent intent = new Intent(context,CMBPayEntryActivity.class);
        intent.putExtra(PAY_PARAM,payParam);
        intent.putExtra(PAY_MEMBERGIFTCARD_BEAN,memberGiftCardBuyBean);
        intent.putExtra(PAY_METHOD,PAY_MEMBER_GIFTCARD);
        if (!(context instanceof Activity)) { //如果不是启动 Activity，一定要给 Intent 加这个标志
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        LogUtil.e(getClass().getSimpleName()+"onCreate");
        // Only on API level 26, and only for a translucent or floating window, is the declared
        // orientation reset before super.onCreate. API 26 rejects a fixed orientation for such
        // activities, and the reset must be in place before the base class runs.
        if (Build.VERSION.SDK_INT == 26 && isTranslucentOrFloating()) {
            fixOrientation();
        }
        super.onCreate(savedInstanceState);
        try {
            // The app id here is a placeholder literal passed as is; handleIntent runs before
            // handlePayMethod so a bank callback carried in the launching intent is processed
            // first. Any exception in these three steps is printed, reported as a failed payment,
            // and the activity closes.
            cmbApi = CMBApiFactory.createCMBAPI(this,"YOUR_CMB_APP_ID");// 创建 CMBApi 对象
            cmbApi.handleIntent(getIntent(), this);// 处理招行回调 Intent 参数
            handlePayMethod(getIntent());
        }catch (Exception e){
            // Failure events use H5 code -1 and RN code 1, the same values onResp posts for an
            // unknown response code, and they are posted whatever the pay method is.
            e.printStackTrace();
            BusProvider.getInstance().post(new H5PayFinishEvent(-1));
            BusProvider.getInstance().post(new RNPayFinishEvent(1));
            finish();
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Reads the framework's private Window styleable array and calls the hidden
     * ActivityInfo.isTranslucentOrFloating through reflection. Any lookup or invocation error is
     * printed, and the method returns false.
     */
    private boolean isTranslucentOrFloating(){
        boolean isTranslucentOrFloating = false;
        try {
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            try {
                Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
                m.setAccessible(true);
                isTranslucentOrFloating = (boolean)m.invoke(null, ta);
                m.setAccessible(false);
            } finally {
                // The TypedArray is recycled even when the reflective call throws.
                ta.recycle();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return isTranslucentOrFloating;
    }

    /**
     * Replaces screenOrientation in the activity's own ActivityInfo with UNSPECIFIED through the
     * private mActivityInfo field. It returns true on success and false if reflection fails;
     * onCreate ignores the result.
     */
    private boolean fixOrientation(){
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo)field.get(this);
            o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        LogUtil.e(getClass()+"onDestroy");
        super.onDestroy();
    }

    /**
     * 根据不同业务构建招行支付请求并发起支付
     */
    private void handlePayMethod(Intent intent){
        // mPayMethod is assigned before the switch so handlerPayResult and onActivityResult see
        // the same code later. When no case builds a request, nothing is sent and this method does
        // not close the screen.
        if (intent==null) return;
        mPayMethod = intent.getIntExtra(PAY_METHOD, -1);
        CMBRequest request = null;
        switch (mPayMethod){
            case PAY_CHARGE://宝石充值
                Serializable chargeParam = intent.getSerializableExtra(PAY_PARAM);
                // The instanceof check guards the cast. A payload of the wrong type leaves
                // payResultParam null and sends no request.
                if (chargeParam instanceof ChargePayResultParam){
                    payResultParam = (ChargePayResultParam) chargeParam;
                    if (payResultParam!=null&&payResultParam.clientparam!=null){
                        request = new CMBRequest();// 创建 CMBRequest对象
                        // The request body is built by plain concatenation without encoding. For
                        // example, charset UTF-8 and json {"a":1} give
                        // charset=UTF-8&jsonRequestData={"a":1}, and a null charset becomes the
                        // text null.
                        request.mRequestData = "charset="+ payResultParam.clientparam.charset +"&jsonRequestData="+ payResultParam.clientparam.jsonRequestData;
                    }
                }
                break;
            case PAY_MEMBER://会员购买
                // These casts read from getIntent() and throw ClassCastException on a mismatched
                // payload. onCreate catches it, posts failure events and finishes.
                payMemberParam = (MemberBuyParamData) getIntent().getSerializableExtra(PAY_PARAM);
                payVipBean = (MemberOpenPageBean.VipPackageBean) getIntent().getSerializableExtra(PAY_VIPBEAN);
                if (payMemberParam!=null&&payMemberParam.clientparam!=null&&payVipBean!=null){
                    request = new CMBRequest();// 创建 CMBRequest对象
                    request.mRequestData = "charset="+ payMemberParam.clientparam.charset +"&jsonRequestData="+ payMemberParam.clientparam.jsonRequestData;
                }
                break;
            case PAY_PRODUCT://商品购买
                payProductParam = (PayParamData) getIntent().getSerializableExtra(PAY_PARAM);
                payProductBean = (CommonProductsBean) getIntent().getParcelableExtra(PAY_PRODUCT_BEAN);
                if (payProductParam!=null&&payProductParam.clientparam!=null&&payProductBean!=null){
                    Log.e("productName",payProductBean.getProductname());
                    request = new CMBRequest();// 创建 CMBRequest对象
                    request.mRequestData = "charset="+ payProductParam.clientparam.charset +"&jsonRequestData="+ payProductParam.clientparam.jsonRequestData;
                }
                break;
            case PAY_MEMBER_GIFTCARD:
                payMemberGiftCardParam = (MemberGiftBuyPayParamData) getIntent().getSerializableExtra(PAY_PARAM);
                payMemberGiftCardBean = (MemberGiftCardBuyBean) getIntent().getSerializableExtra(PAY_MEMBERGIFTCARD_BEAN);
                if (payMemberGiftCardParam!=null&&payMemberGiftCardParam.clientparam!=null&&payMemberGiftCardBean!=null){
                    request = new CMBRequest();// 创建 CMBRequest对象
                    request.mRequestData = "charset="+ payMemberGiftCardParam.clientparam.charset +"&jsonRequestData="+ payMemberGiftCardParam.clientparam.jsonRequestData;
                }
                break;
            case PAY_H5:
            case PAY_RN:
                // H5 and RN share one branch. Their payload is the inner PayParam itself, so its
                // charset and json are read directly rather than through clientparam.
                PayParamData.PayParam param = (PayParamData.PayParam) getIntent().getSerializableExtra(PAY_PARAM);
                if (param!=null){
                    request = new CMBRequest();// 创建 CMBRequest对象
                    request.mRequestData = "charset="+ param.charset +"&jsonRequestData="+ param.jsonRequestData;
                }
                break;
            default:
                break;
        }
        // The jump URL, H5 URL and method are fixed for every pay method. Only mRequestData
        // differs between the branches above.
        if (request!=null){
            request.mCMBJumpUrl = "cmbmobilebank://CMBLS/FunctionJump?action=gofuncid&funcid=200013&serverid=CMBEUserPay&requesttype=post&cmb_app_trans_parms_start=here";// cmb_app,不变
            request.mH5Url = "https://netpay.cmbchina.com/netpayment/BaseHttp.dll?H5PayJsonSDK";// cmb_https,不变
            request.mMethod = "pay";// 固定值,标识与商户交互的哪种协议
            cmbApi.sendReq(request);// 调用 sendReq 发起银行支付请求
            // The screen stays open so the bank app's result reaches this instance through
            // onNewIntent, and the H5 payment result through onActivityResult.
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("onActivityResult", "onActivityResult");
        try {
            // Reached when handleIntent reports the returned data as not handled. The H5 and RN
            // cancel codes -2 and 2 are posted, the same values onResp uses for response code -1,
            // and the screen closes. Exceptions are only printed.
            if (cmbApi != null && !cmbApi.handleIntent(data, this)) {
                LogUtil.e("paymethod "+mPayMethod);
                if (mPayMethod == PAY_H5) {
                    BusProvider.getInstance().post(new H5PayFinishEvent(-2));
                }
                if (mPayMethod == PAY_RN) {
                    BusProvider.getInstance().post(new RNPayFinishEvent(2));
                }
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        Log.e("onNewIntent", "onNewIntent");
        try {
            // setIntent comes first so that getIntent() on the next line returns the new intent
            // rather than the launching one.
            setIntent(intent);
            // When the bank SDK does not handle the new intent, the screen closes without posting
            // any result event.
            if (cmbApi != null && !cmbApi.handleIntent(getIntent(), this)) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // This condition only writes a log line. FLAG_PAYED is what keeps it from matching once a
        // response has arrived.
        if(cmbApi!=null&&!cmbApi.isCMBAppInstalled()&&!FLAG_PAYED){
            LogUtil.e("onResume","onResume");
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onResp(CMBResponse resp) {
        // Every response code ends in finish(). Code 0 routes to handlerPayResult, code -1 posts
        // MemberPayCancelEvent plus H5 -2 and RN 2, and any other code posts H5 -1 and RN 1.
        FLAG_PAYED = true;
        LogUtil.e("CMBResponse", resp.mRespCode + "");
        if (resp.mRespCode == 0) {
            handlerPayResult();
        } else if (-1 == resp.mRespCode){
            //取消支付,主动取消
            BusProvider.getInstance().post(new MemberPayCancelEvent());
            BusProvider.getInstance().post(new H5PayFinishEvent(-2));
            BusProvider.getInstance().post(new RNPayFinishEvent(2));
        }else{
            // 其他返回码视为支付失败
            BusProvider.getInstance().post(new H5PayFinishEvent(-1));
            BusProvider.getInstance().post(new RNPayFinishEvent(1));
        }
        finish();
    }


    /**
     * Success dispatch by mPayMethod. Each branch runs only when the beans stored by
     * handlePayMethod are present, and any exception is printed so onResp still finishes the
     * screen.
     */
    private void handlerPayResult(){
        LogUtil.e("payResult",""+mPayMethod);
        try {
            switch (mPayMethod){
                case PAY_CHARGE:
                    if (payResultParam!=null&&payResultParam.clientparam!=null){
                        // Charge success opens the result page with the flag argument true, while
                        // product success passes false. The labels and the "9000" string are
                        // passed as they stand.
                        AliPayEntryActivity.startActivity(CMBPayEntryActivity.this, "一网通银行卡支付", payResultParam.clientparam.productName, payResultParam.clientparam.showmoney,
                                true, "9000", payResultParam.clientparam.orderno, String.valueOf(payResultParam.clientparam.productid));
                    }
                    break;
                case PAY_MEMBER:
                    if (payVipBean!=null&&payMemberParam!=null&&payMemberParam.clientparam!=null){
                        KsRouterHelper.memberOpenResult(0,payVipBean.getCardType(),payVipBean.getIsMonthly(),4,payMemberParam.clientparam.orderno,payMemberParam.clientparam.datafrom,"",false, String.valueOf(payMemberParam.clientparam.productid));
                    }
                    break;
                case PAY_PRODUCT:
                    if (payProductParam!=null&&payProductBean!=null&&payProductParam.clientparam!=null){
                        // The refresh runs only for a positive product id that is not datafrom 3.
                        // For example, productid 12 with datafrom 1 refreshes and then opens the
                        // normal result page, while datafrom 3 skips the refresh and opens the
                        // gift page instead.
                        if (payProductParam.clientparam.productid > 0 && payProductParam.clientparam.datafrom != 3) { // 非送人购买，成功后刷新列表
                            Log.e("payresult","payrefresh");
                            PayEventFreshUtil.zhifubaoPayFresh(payProductParam.clientparam.productid, payProductParam.clientparam.orderno);
                        }
                        Log.e("payresult",payProductBean.getProductname()+","+ payProductParam.clientparam.showmoney+"," + "9000"+"," + payProductParam.clientparam.orderno+","+ payProductParam.clientparam.datafrom+","+ String.valueOf(""+ payProductParam.clientparam.productid));
                        if(payProductParam.clientparam.datafrom == 3){//跳转送人页面
                            AliPayEntryActivity.startActivityByGift(CMBPayEntryActivity.this, "一网通银行卡支付", payProductBean.getProductname(), payProductParam.clientparam.showmoney,
                                    false, "9000", payProductParam.clientparam.orderno,payProductParam.clientparam.datafrom,String.valueOf(payProductParam.clientparam.productid));
                        }else {
                            AliPayEntryActivity.startActivity(CMBPayEntryActivity.this, "一网通银行卡支付", payProductBean.getProductname(), payProductParam.clientparam.showmoney,
                                    false, "9000", payProductParam.clientparam.orderno, String.valueOf(payProductParam.clientparam.productid));
                        }
                    }
                    break;
                case PAY_MEMBER_GIFTCARD:
                    // Gift card success routes by clientparam.orderid rather than orderno, unlike
                    // the other branches.
                    if (payMemberGiftCardParam!=null&&payMemberGiftCardParam.clientparam!=null){
                        KsRouterHelper.memberGiftCardCardDetail(payMemberGiftCardParam.clientparam.orderid,true);
                    }
                    break;
                // H5 and RN success post code 0 on the bus. Cancel and failure codes come from
                // onResp, onActivityResult and onCreate.
                case PAY_H5:
                    BusProvider.getInstance().post(new H5PayFinishEvent(0));
                    break;
                case PAY_RN:
                    BusProvider.getInstance().post(new RNPayFinishEvent(0));
                    break;
                default:
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event )
    {
        // These lifecycle and key overrides only report to the tracing agent and then defer to the
        // base class.
        NBSActionInstrumentation.onKeyDownAction( keyCode, this.getClass().getName() );
        return super.onKeyDown( keyCode, event );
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
