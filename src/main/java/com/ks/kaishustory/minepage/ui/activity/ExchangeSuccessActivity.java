/*
 * Shows the outcome of a redeemed code that is not a membership card, using the ExchangeBean that
 * ExchangeActivity passes under "exchange_key". initContentView closes the screen at once if the
 * bean is missing; otherwise it copies exchangetype and contenttype into fields and fills the
 * name, tip and button texts according to the type. The button's click handler reads those same
 * fields to open the matching screen (balance, main tab, purchases or coupons) and then finishes.
 * An unknown type keeps the layout's default tip and button text, and a click on it only logs the
 * event and closes.
 */
package com.ks.kaishustory.minepage.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.minepage.data.protocol.ExchangeBean;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * des:兑换成功
 *
 */
@NBSInstrumented
public class ExchangeSuccessActivity extends BaseCommonAudioColumnActivity {

    public NBSTraceUnit _nbs_trace;

    /**
     * These are the four exchangetype values that are handled; any other value matches none of the
     * branches below.
     */
    private final String KB  = "kb";
    private final String PRODUCT = "product";
    private final String COUPON = "coupon";
    private final String VIP_RIGHTS = "vip_rights";

    //兑换类型：kb、product、coupon、vip_rights
    private String mExchangeType;
    //主体类型
    private String mContentType;


    @Override
    protected int getLayoutResId() {
        return  R.layout.activity_exchange_success_layout;
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        ExchangeBean data = null;
        // A null extras bundle or a missing key both leave data null, which ends the activity
        // before any view is touched.
        if(bundle!=null){
            data = (ExchangeBean) bundle.getSerializable("exchange_key");
        }
        if(data==null){
            finish();
            return;
        }

        mExchangeType = data.exchangetype;
        mContentType = data.contenttype;

        TextView nameTv = findViewById(R.id.exchange_suc_name_tv);
        TextView tipTv = findViewById(R.id.exchange_suc_tip_tv);
        TextView btnTv = findViewById(R.id.exchange_suc_look_btn);

        if(KB.equals(mExchangeType)){
            // Only the kb type shows an amount, formatted from data.money by
            // CommonUtils.getEffectiveNum; every other type shows contentname.
            nameTv.setText(String.format("%sK币", CommonUtils.getEffectiveNum(data.money)));
            btnTv.setText("立即查看");
            tipTv.setText("已放入\"我的→充值K币\"账户余额");
        }else{
            nameTv.setText(data.contentname);
            if(VIP_RIGHTS.equals(mExchangeType)){
                btnTv.setText("立即体验");
                // expiretime is inserted as text in front of the fixed "24:00".
                tipTv.setText(String.format("有效期至%s24:00", data.expiretime));
            }else if(PRODUCT.equals(mExchangeType)){
                btnTv.setText("立即查看");
                tipTv.setText("已放入\"我的→已购买的\"");
            }else if(COUPON.equals(mExchangeType)){
                btnTv.setText("立即查看");
                tipTv.setText("已放入\"我的→优惠券\"");
            }
        }

        // The handler reads the stored fields rather than the bean, so it follows the same type
        // that chose the texts above.
        btnTv.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            AnalysisBehaviorPointRecoder.exchange_code_choose_story();
            if(KB.equals(mExchangeType)){
                CommonUtils.startActivity(KBBalanceActivity.class, getContext());
            }else if(VIP_RIGHTS.equals(mExchangeType)){
                KsRouterHelper.mainTab(0);
            }else if(PRODUCT.equals(mExchangeType)){
                // The stored content type is passed along to the purchases screen unchanged.
                MyBuyedActivity.startActivityWithOpenType(context, mContentType);
            }else if(COUPON.equals(mExchangeType)){
                MyCouponActivity.startActivity(getContext());
            }

            // finish runs after every branch, including an unknown type for which no screen opens.
            finish();
        });
    }

    @Override
    protected String getUmPageName() {
        return "兑换成功";
    }

    @Override
    protected String getTitleName() {
        return "兑换成功";
    }

    @Override
    protected boolean isFragmentContainer(){
        return false;
    }

    /**
     * Each lifecycle override below only wraps the super call in calls to the performance agent
     * and adds no behavior of its own.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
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
