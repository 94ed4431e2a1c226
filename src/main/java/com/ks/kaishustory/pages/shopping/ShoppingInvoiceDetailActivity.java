/*
 * Shows the invoice details for one order and offers two actions on them. startActivity puts the
 * order id into the Intent, and initContentView reads it back, wires the send-mail and
 * view-invoice buttons, binds the text views and then requests the detail. The response is stored
 * in mShoppingInvoiceDetailData, and renderUI copies it into the views. renderUI also caches the
 * receiver email in mEmail, which the send-mail button reads at click time. The view-invoice
 * button hands the same order id to ShoppingInvoicePdfActivity.requestInvoicePic, which opens the
 * PDF page only when the server returns file URLs.
 */
package com.ks.kaishustory.pages.shopping;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.example.physical_ecommerce.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.shopping.ShoppingInvoiceDetailData;
import com.ks.kaishustory.bean.shopping.ShoppingInvoiceInfo;
import com.ks.kaishustory.network.exception.ApiException;
import com.ks.kaishustory.pages.shopping.shoppingdialog.ShoppingInvoiceEmailDialog;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import me.jessyan.autosize.internal.CustomAdapt;

@NBSInstrumented
public class ShoppingInvoiceDetailActivity extends BaseCommonAudioColumnActivity implements CustomAdapt {
    public NBSTraceUnit _nbs_trace;
    private TextView tvInvoiceState;
    private TextView tvOrderNo;
    private TextView tvOrderTime;
    private TextView tvInvoiceType;
    private TextView tvInvoiceTitle;
    private TextView tvInvoiceContent;
    private TextView tv_look_invoice;
    private TextView tv_sendmail_invoice;

    /**
     * Returned by both getTitleName and getUmPageName, so the toolbar title and the analytics page
     * name stay the same.
     */
    private String finalString = "发票详情";

    /**
     * Overwritten in initContentView by the "tradeNo" extra, which is null if the extra is absent;
     * requstInvoiceDetail then returns without a request.
     */
    private String tradeNo = "";
    /**
     * Stays "" until a detail response reaches renderUI, so a send-mail click before that passes
     * an empty email to the dialog.
     */
    private String mEmail = "";

    /**
     *
     * @param context
     * @param tradeNo  订单id
     */
    public static void startActivity(Context context, String tradeNo) {
        // A null context starts nothing and throws nothing.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ShoppingInvoiceDetailActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an Activity is started from a non-Activity
        // context such as the application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // The key must match the one read in initContentView.
        intent.putExtra("tradeNo", tradeNo);
        context.startActivity(intent);
    }

    /**
     * Null until the first successful detail response; renderUI returns early while it is null.
     */
    private ShoppingInvoiceDetailData mShoppingInvoiceDetailData;


    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // The share view is made INVISIBLE, so it keeps its space in the layout; the null check
        // covers layouts that lack it.
        View view_share = findViewById(R.id.view_share);
        if (view_share!=null){
            view_share.setVisibility(View.INVISIBLE);
            // Each visibility change is reported to the instrumentation agent right after it is
            // made.
            VdsAgent.onSetViewVisibility(view_share, View.INVISIBLE);
        }

        tradeNo = getIntent().getStringExtra("tradeNo");

        tv_sendmail_invoice = (TextView) findViewById(R.id.tv_sendmail_invoice);
        tv_look_invoice = (TextView) findViewById(R.id.tv_look_invoice);
        tv_sendmail_invoice.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                // tradeNo and mEmail are read at click time, so the dialog gets the latest email
                // from renderUI.
                ShoppingInvoiceEmailDialog.popInvoiceDialog(tradeNo,mEmail,ShoppingInvoiceDetailActivity.this);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        tv_look_invoice.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                // Opens nothing if the invoice query returns no URLs; see requestInvoicePic.
                ShoppingInvoicePdfActivity.requestInvoicePic(getContext(),tradeNo);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // All views are bound before the request at the end of this method, so a response always
        // finds them set.
        tvInvoiceState = (TextView) findViewById(R.id.tvInvoiceState);
        tvOrderNo = (TextView) findViewById(R.id.tvOrderNo);
        tvOrderTime = (TextView) findViewById(R.id.tvOrderTime);
        tvInvoiceType = (TextView) findViewById(R.id.tvInvoiceType);
        tvInvoiceTitle = (TextView) findViewById(R.id.tvInvoiceTitle);
        tvInvoiceContent = (TextView) findViewById(R.id.tvInvoiceContent);


        requstInvoiceDetail(tradeNo);
    }

    /**
     * An empty or null tradeNo sends no request, and the views keep their layout text.
     */
    public void requstInvoiceDetail(String tradeNo){
        if (TextUtils.isEmpty(tradeNo)){
            return;
        }

        ShoppingHttpRequestHelper.queryInvoiceDetailInfo(tradeNo,new StringCallbackRequestCall<ShoppingInvoiceDetailData>(){
            @Override
            public PublicUseBean onResponse(ShoppingInvoiceDetailData shoppingInvoiceDetailData) {
                // The data is stored before renderUI runs because renderUI reads only the field.
                // onError just delegates, so a failed request leaves the screen unchanged.
                mShoppingInvoiceDetailData = shoppingInvoiceDetailData;

                renderUI();

                return super.onResponse(shoppingInvoiceDetailData);
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
            }
        });

    }

    private void renderUI(){
        if (mShoppingInvoiceDetailData == null || mShoppingInvoiceDetailData.getInvoiceInfo() == null){
            return;
        }
        // Only tvInvoiceState is checked, on the basis that all views are bound together in
        // initContentView.
        if (tvInvoiceState == null)return;

        ShoppingInvoiceInfo invoiceInfo = mShoppingInvoiceDetailData.getInvoiceInfo();
        // This is the only place mEmail is updated, and the send-mail button reads it.
        mEmail = invoiceInfo.getReceiverEmail();

        tvInvoiceState.setText("发票状态："+invoiceInfo.getStrInvoiceStatus());
        tvOrderNo.setText("订单编号："+mShoppingInvoiceDetailData.getTradeNo());
        tvOrderTime.setText("下单时间："+mShoppingInvoiceDetailData.getCreateTime());
        // The type text is fixed and does not come from the response.
        tvInvoiceType.setText("发票类型：电子普通发票");
        // Personal invoices show invoiceTitle; otherwise the company name is shown as the title.
        if (invoiceInfo.isPersonType()){
            tvInvoiceTitle.setText("发票抬头："+invoiceInfo.getInvoiceTitle());
        }else{
            tvInvoiceTitle.setText("发票抬头："+invoiceInfo.getCompanyName());
        }
        tvInvoiceContent.setText("发票内容："+(invoiceInfo.isProductDetailType()?"商品明细":"商品类别"));


        // When isInvoiceOpenOver is true, the button is visible and enabled. When only
        // isInvoiceChonghong is true, it is visible but disabled. Otherwise it is hidden with
        // GONE. Because isInvoiceOpenOver is checked first, it wins if both flags are true.
        if (invoiceInfo.isInvoiceOpenOver()){
            tv_look_invoice.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tv_look_invoice, View.VISIBLE);
            tv_look_invoice.setEnabled(true);
        }else if (invoiceInfo.isInvoiceChonghong()){
            tv_look_invoice.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tv_look_invoice, View.VISIBLE);
            tv_look_invoice.setEnabled(false);
        }else{
            tv_look_invoice.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tv_look_invoice, View.GONE);
        }


    }

    @Override
    protected String getUmPageName() {
        return finalString;
    }

    @Override
    protected int marginBottom(String umEvent) {
        return -1;
    }

	@Override
	protected int getLayoutResId() {
		return R.layout.shopping_activity_invoice_detail;
	}

	@Override
	protected String getTitleName() {
		return finalString;
	}

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

	//=====================适配单位修改=======================
    @Override
    public boolean isBaseOnWidth() {
        return true;
    }

    @Override
    public float getSizeInDp() {
        return 360;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate so that the measured creation time includes the
        // base class setup.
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
        // The state monitor is told before super.onStart runs, and the end marker is recorded
        // after it.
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
